package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

/**
 * Stand-in for a line on AMap's map (the map engine can't be had here): the points and look it
 * was added with.
 */
public class Polyline {

    private final AMap map;
    private final PolylineOptions options;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }

    public float getWidth() {
        return options.getWidth();
    }

    public boolean isDottedLine() {
        return options.isDottedLine();
    }

    public void remove() {
        map.getPolylines().remove(this);
    }
}
