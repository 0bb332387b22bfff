// Stand-in for the AMap walk route answer (the app searches drive routes only).
package com.amap.api.services.route;

public class WalkRouteResult {
}
