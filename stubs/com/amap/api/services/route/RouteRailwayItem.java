package com.amap.api.services.route;

import java.io.Serializable;
import java.util.List;

/** Stand-in for a train ride within a bus step (the search service can't be had here; none is found). */
public class RouteRailwayItem implements Serializable {

    private String name;
    private String trip;
    private RailwayStationItem departurestop;
    private RailwayStationItem arrivalstop;
    private List<RailwayStationItem> viastops;

    public String getName() {
        return name;
    }

    public String getTrip() {
        return trip;
    }

    public RailwayStationItem getDeparturestop() {
        return departurestop;
    }

    public RailwayStationItem getArrivalstop() {
        return arrivalstop;
    }

    public List<RailwayStationItem> getViastops() {
        return viastops;
    }
}
