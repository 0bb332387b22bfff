// Stand-in for the AMap overlay base type (markers and lines).
package com.amap.api.maps.model;

public abstract class BaseOverlay {
}
