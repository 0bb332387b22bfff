// Stand-in for the AMap navi SDK's cruise-mode statistics; passed to navi listeners, no members read.
package com.amap.api.navi.model;

public class AimLessModeStat {
}
