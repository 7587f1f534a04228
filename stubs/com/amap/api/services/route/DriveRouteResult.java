package com.amap.api.services.route;

import java.util.List;

/** Stand-in for the answer of AMap's drive route search (the search service can't be had here). */
public class DriveRouteResult {

    private final List<DrivePath> paths;

    DriveRouteResult(List<DrivePath> paths) {
        this.paths = paths;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
