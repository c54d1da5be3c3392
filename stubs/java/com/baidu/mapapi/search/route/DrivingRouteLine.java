// Stand-in for the Baidu map SDK's DrivingRouteLine: one planned route, its length in metres, its
// duration in seconds and its points (one step through all of them).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public class DrivingRouteLine {
    private final int distance;
    private final int duration;
    private final List<DrivingStep> steps;

    DrivingRouteLine(int distance, int duration, List<LatLng> points) {
        this.distance = distance;
        this.duration = duration;
        this.steps = Collections.singletonList(new DrivingStep(points));
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    public static class DrivingStep {
        private final List<LatLng> wayPoints;

        DrivingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
