package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for one step of a drive path (the search service can't be had here): its points; with
 * no road network here, its road has no name.
 */
public class DriveStep implements Serializable {

    private final List<LatLonPoint> polyline;

    DriveStep(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    public String getRoad() {
        return "";
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
