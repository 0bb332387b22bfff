/*
 * Supplies fixed values for the AppConfig2 interface: dark mode on, client type "driver",
 * background location on, the advanced SCTX init flag on, and a route line width of 36.
 */
package com.valdevia.main;

import androidx.annotation.Keep;

import unnamed.AppConfig2;

@Keep
public class MainServiceImpl implements AppConfig2 {

    @Override
    public boolean isDarkMode() {
        return true;
    }

    @Override
    public String getClientType() {
        return "driver";
    }

    @Override
    public boolean isLocateInBackground() {
        return true;
    }

    @Override
    public boolean isEnableAdvanceInitSCTX() {
        return true;
    }

    @Override
    public int getRouteLineWidth() {
        return 36;
    }
}
