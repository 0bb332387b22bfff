// Stand-in for an AMap drive route: its legs, length and time.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
    private final List<DriveStep> steps;

    DrivePath(List<DriveStep> steps) {
        this.steps = steps;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        float sum = 0;
        for (DriveStep step : steps) {
            sum += step.getDistance();
        }
        return sum;
    }

    public long getDuration() {
        return (long) (getDistance() / RouteSearch.SPEED);
    }
}
