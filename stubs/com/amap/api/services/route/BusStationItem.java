package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;

/** Stand-in for a bus stop (the search service can't be had here). */
public class BusStationItem implements Serializable {

    private final String busStationName;
    private final LatLonPoint latLonPoint;

    BusStationItem(String busStationName, LatLonPoint latLonPoint) {
        this.busStationName = busStationName;
        this.latLonPoint = latLonPoint;
    }

    public String getBusStationName() {
        return busStationName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
