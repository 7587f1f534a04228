package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;

/** Stand-in for a railway station (the search service can't be had here). */
public class RailwayStationItem implements Serializable {

    private String name;
    private LatLonPoint location;

    public String getName() {
        return name;
    }

    public LatLonPoint getLocation() {
        return location;
    }
}
