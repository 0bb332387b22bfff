// Stand-in for the AMap navi exit sign: directions and exit names.
package com.amap.api.navi.model;

public class AMapExitDirectionInfo {
    private final String[] directionInfo;
    private final String[] exitNameInfo;

    public AMapExitDirectionInfo(String[] directionInfo, String[] exitNameInfo) {
        this.directionInfo = directionInfo;
        this.exitNameInfo = exitNameInfo;
    }

    public String[] getDirectionInfo() {
        return directionInfo;
    }

    public String[] getExitNameInfo() {
        return exitNameInfo;
    }
}
