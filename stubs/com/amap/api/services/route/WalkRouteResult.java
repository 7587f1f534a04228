package com.amap.api.services.route;

import java.util.List;

/** Stand-in for the answer of AMap's walk route search (the search service can't be had here). */
public class WalkRouteResult {

    private final List<WalkPath> paths;

    WalkRouteResult(List<WalkPath> paths) {
        this.paths = paths;
    }

    public List<WalkPath> getPaths() {
        return paths;
    }
}
