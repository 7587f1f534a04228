package com.amap.api.services.route;

import java.util.List;

/** Stand-in for a path that AMap's walk route search finds (the search service can't be had here). */
public class WalkPath extends RoutePath {

    private final List<WalkStep> steps;

    WalkPath(float distance, long duration, List<WalkStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}
