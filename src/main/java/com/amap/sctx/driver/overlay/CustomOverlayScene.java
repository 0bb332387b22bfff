package com.amap.sctx.driver.overlay;

import org.json.JSONArray;

/**
 * Overlays that navigation draws with its own: a named set of overlay descriptions.
 */
public class CustomOverlayScene {
    public final String name;
    public final JSONArray overlays;

    public CustomOverlayScene(String name, JSONArray overlays) {
        this.name = name;
        this.overlays = overlays;
    }
}
