// Stand-in for the script engine's callback handle (AJX3): carries native results back to the page.
package com.autonavi.minimap.ajx3.core;

public interface JsFunctionCallback {
    Object callback(Object... args);
}
