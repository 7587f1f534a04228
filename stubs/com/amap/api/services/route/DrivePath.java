package com.amap.api.services.route;

import java.util.List;

/** Stand-in for a path that AMap's drive route search finds (the search service can't be had here). */
public class DrivePath extends RoutePath {

    private final String strategy;
    private final List<DriveStep> steps;

    DrivePath(float distance, long duration, String strategy, List<DriveStep> steps) {
        super(distance, duration);
        this.strategy = strategy;
        this.steps = steps;
    }

    public String getStrategy() {
        return strategy;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
