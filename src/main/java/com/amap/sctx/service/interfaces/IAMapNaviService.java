package com.amap.sctx.service.interfaces;

import com.amap.sctx.driver.overlay.CustomOverlayScene;

/**
 * The route-sharing navigation service.
 */
public interface IAMapNaviService {
    void destroy();

    void addCustomOverlayScene(CustomOverlayScene scene);

    void removeCustomOverlayScene(CustomOverlayScene scene);
}
