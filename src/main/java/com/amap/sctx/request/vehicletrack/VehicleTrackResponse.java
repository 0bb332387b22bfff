/*
 * Holds a track query result, filled through setters: the code, message, detail and TrackData.
 * Only the code and the data have getters, so the message and detail cannot be read back here.
 */
package com.amap.sctx.request.vehicletrack;

/**
 * A track query's reply: code (0 for success), message, detail and the track.
 */
public class VehicleTrackResponse {
    private int code;
    private String message;
    private String detail;
    private TrackData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public TrackData getData() {
        return data;
    }

    public void setData(TrackData data) {
        this.data = data;
    }
}
