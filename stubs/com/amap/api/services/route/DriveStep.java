package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for one step of a drive path (the search service can't be had here): its points and
 * the road it runs along (see Leg).
 */
public class DriveStep implements Serializable {

    private final List<LatLonPoint> polyline;
    private final String road;

    DriveStep(List<LatLonPoint> polyline, String road) {
        this.polyline = polyline;
        this.road = road;
    }

    public String getRoad() {
        return road;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
