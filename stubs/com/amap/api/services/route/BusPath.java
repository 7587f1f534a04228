package com.amap.api.services.route;

import java.util.List;

/** Stand-in for a path that AMap's bus route search finds (the search service can't be had here). */
public class BusPath extends RoutePath {

    private final float walkDistance;
    private final List<BusStep> steps;

    BusPath(float distance, long duration, float walkDistance, List<BusStep> steps) {
        super(distance, duration);
        this.walkDistance = walkDistance;
        this.steps = steps;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
