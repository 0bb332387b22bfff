// Stand-in for the AMap navi SDK's route notice (a closure or event on the route): its type, place,
// road, reason and whether the route was changed for it.
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
    private final int notifyType;
    private final boolean success;
    private final double latitude;
    private final double longitude;
    private final String roadName;
    private final String reason;
    private final String subTitle;

    public AMapNaviRouteNotifyData(int notifyType, boolean success, double latitude, double longitude, String roadName,
                                   String reason, String subTitle) {
        this.notifyType = notifyType;
        this.success = success;
        this.latitude = latitude;
        this.longitude = longitude;
        this.roadName = roadName;
        this.reason = reason;
        this.subTitle = subTitle;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public boolean isSuccess() {
        return success;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getRoadName() {
        return roadName;
    }

    public String getReason() {
        return reason;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
