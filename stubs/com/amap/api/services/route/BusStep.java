package com.amap.api.services.route;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for one step of a bus path (the search service can't be had here): a walk and then a
 * bus line; with no rail or taxi data here, those parts are never set.
 */
public class BusStep implements Serializable {

    private final RouteBusWalkItem walk;
    private final RouteBusLineItem busLine;
    private RouteRailwayItem railway;
    private TaxiItem taxi;

    BusStep(RouteBusWalkItem walk, RouteBusLineItem busLine) {
        this.walk = walk;
        this.busLine = busLine;
    }

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    public RouteBusLineItem getBusLine() {
        return busLine;
    }

    public List<RouteBusLineItem> getBusLines() {
        List<RouteBusLineItem> lines = new ArrayList<>();
        if (busLine != null) {
            lines.add(busLine);
        }
        return lines;
    }

    public RouteRailwayItem getRailway() {
        return railway;
    }

    public TaxiItem getTaxi() {
        return taxi;
    }
}
