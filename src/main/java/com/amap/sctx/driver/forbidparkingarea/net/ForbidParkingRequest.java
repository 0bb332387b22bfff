/*
 * Mutable request bean for the no-parking query, filled through setters before the request is
 * sent. Every field starts at its default: null for the references and 0 for the status, until it
 * is set.
 */
package com.amap.sctx.driver.forbidparkingarea.net;

import com.amap.api.maps.model.LatLng;

/**
 * What the no-parking query sends: order, its stage, path id, path ends and the route's links ahead.
 */
public class ForbidParkingRequest {
    /**
     * The order id the query is about.
     */
    private String cpOrderId;
    /**
     * The order's current stage as an int code, sent as given.
     */
    private int currentStatus;
    private String uuid;
    private LatLng startLatLng;
    private LatLng endLatLng;
    /**
     * The links ahead are kept as a single text value, not a list. Callers join the ids before
     * setting it.
     */
    private String linkIds;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public LatLng getStartLatLng() {
        return startLatLng;
    }

    /**
     * Start and end positions are stored by reference.
     */
    public void setStartLatLng(LatLng startLatLng) {
        this.startLatLng = startLatLng;
    }

    public LatLng getEndLatLng() {
        return endLatLng;
    }

    public void setEndLatLng(LatLng endLatLng) {
        this.endLatLng = endLatLng;
    }

    public String getLinkIds() {
        return linkIds;
    }

    public void setLinkIds(String linkIds) {
        this.linkIds = linkIds;
    }
}
