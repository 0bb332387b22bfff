/*
 * Mutable bean for one past accident. It is filled through setters, and only the event id and road
 * name can be read back.
 */
package com.amap.sctx.driver.historyaccident;

/**
 * One past accident: id, times, kind, road and position.
 */
public class HistoryAccidentEventInfo {
    /**
     * Event id and the three time values are longs, stored as given with no unit conversion.
     */
    private long eventId;
    private long updateTime;
    private int evtTypeSubId;
    private String roadName;
    private long startDate;
    /**
     * The position is kept as separate longitude and latitude doubles, not as a LatLng, and is set
     * through two separate calls.
     */
    private double lng;
    private double lat;

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setEvtTypeSubId(int evtTypeSubId) {
        this.evtTypeSubId = evtTypeSubId;
    }

    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
