package com.amap.api.services.route;

import java.util.List;

/** Stand-in for the answer of AMap's bus route search (the search service can't be had here). */
public class BusRouteResult {

    private final List<BusPath> paths;

    BusRouteResult(List<BusPath> paths) {
        this.paths = paths;
    }

    public List<BusPath> getPaths() {
        return paths;
    }
}
