package com.amap.api.services.route;

import java.io.Serializable;
import java.util.List;

/** Stand-in for the walk within a bus step (the search service can't be had here). */
public class RouteBusWalkItem implements Serializable {

    private final List<WalkStep> steps;

    RouteBusWalkItem(List<WalkStep> steps) {
        this.steps = steps;
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}
