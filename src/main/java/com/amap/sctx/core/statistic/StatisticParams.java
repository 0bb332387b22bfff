/*
 * Collects one statistic event's fields as text in a map keyed by fixed field names. The
 * constructor adds the url, the role and, when known, the position. Each setter then adds or
 * overwrites a single key. toMap hands the collected fields to the reporter.
 */
package com.amap.sctx.core.statistic;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.utils.SctxUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fields of one statistic event, all as text: the base ones (server, role, current position) and
 * those each report adds.
 */
public class StatisticParams {
    /**
     * LinkedHashMap keeps fields in first-insertion order. Overwriting a key with a setter changes
     * its value but not its position.
     */
    private final Map<String, String> map = new LinkedHashMap<>();

    public StatisticParams(String baseUrl, int role, LatLng currentTrackPoint) {
        map.put("url", baseUrl);
        // Numbers are stored in decimal text form, e.g. role 2 is stored as "2".
        map.put("role", String.valueOf(role));
        // A null track point leaves out the "position" key entirely rather than storing a
        // placeholder.
        if (currentTrackPoint != null) {
            map.put("position", SctxUtils.latLngToString(currentTrackPoint));
        }
    }

    /**
     * Callers pass the points already formatted as text.
     */
    public void setPoints(String points) {
        map.put("points", points);
    }

    public void setOrderId(String orderId) {
        map.put("orderId", orderId);
    }

    public void setUserId(String userId) {
        map.put("userId", userId);
    }

    public void setRelayOrder(String relayOrder) {
        map.put("relayOrder", relayOrder);
    }

    public void setRelayOrderId(String relayOrderId) {
        map.put("relayOrderId", relayOrderId);
    }

    public void setOrderStatus(int status) {
        map.put("orderStatus", String.valueOf(status));
    }

    /**
     * Positions are turned into text with the same helper that formats the constructor's position,
     * so all coordinates in the event share one format.
     */
    public void setStartPosition(LatLng position) {
        map.put("startPosition", SctxUtils.latLngToString(position));
    }

    public void setEndPosition(LatLng position) {
        map.put("endPosition", SctxUtils.latLngToString(position));
    }

    public void setTraceData(String traceData) {
        map.put("traceData", traceData);
    }

    /**
     * Times are stored as the decimal text of the given long, with no unit conversion.
     */
    public void setStartTime(long time) {
        map.put("startTime", String.valueOf(time));
    }

    public void setEndTime(long time) {
        map.put("endTime", String.valueOf(time));
    }

    public void setTraceType(int type) {
        map.put("traceType", String.valueOf(type));
    }

    public void setFerry(int ferry) {
        map.put("ferry", String.valueOf(ferry));
    }

    public void setCarInfo(String carInfo) {
        map.put("carInfo", carInfo);
    }

    public void setStartPoi(String poi) {
        map.put("startPoi", poi);
    }

    public void setEndPoi(String poi) {
        map.put("endPoi", poi);
    }

    /**
     * Returns the live map, not a copy, so later setter calls show up in maps already handed out.
     */
    public Map<String, String> toMap() {
        return map;
    }
}
