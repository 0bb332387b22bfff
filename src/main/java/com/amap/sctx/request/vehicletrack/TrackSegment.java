/*
 * Holds one stretch of a TrackData: its duration, distance, start and end times, and its points in
 * order. Only the point list can be read back; the totals have setters only.
 */
package com.amap.sctx.request.vehicletrack;

import java.util.LinkedList;

/**
 * One segment of a recorded track and its points.
 */
public class TrackSegment {
    private long duration;
    private long distance;
    private long startTime;
    private long endTime;
    /**
     * Null until setPoints is called; getPoints returns the same list, so changes made by a caller
     * show up here.
     */
    private LinkedList<TrackPoint> points;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public LinkedList<TrackPoint> getPoints() {
        return points;
    }

    public void setPoints(LinkedList<TrackPoint> points) {
        this.points = points;
    }
}
