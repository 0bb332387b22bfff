/*
 * Holds one track: its duration, distance, start and end times, and its segments in order, each a
 * TrackSegment of TrackPoints. Only the distance and the segments can be read back; the other
 * values have setters only.
 */
package com.amap.sctx.request.vehicletrack;

import java.util.LinkedList;

/**
 * A recorded track: totals and its segments.
 */
public class TrackData {
    private long duration;
    private long distance;
    private long startTime;
    private long endTime;
    /**
     * Null until setSegments is called; the getter returns the same list, so changes made by a
     * caller show up here.
     */
    private LinkedList<TrackSegment> segments;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDistance() {
        return distance;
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

    public LinkedList<TrackSegment> getSegments() {
        return segments;
    }

    public void setSegments(LinkedList<TrackSegment> segments) {
        this.segments = segments;
    }
}
