package com.amap.api.maps.model;

/**
 * Stand-in for AMap's my-location layer style (the map engine can't be had here): it keeps what
 * it is given.
 */
public class MyLocationStyle {

    private long interval;
    private int strokeColor;
    private int radiusFillColor;
    private boolean showMyLocation;

    /**
     * Only kept; nothing is drawn or timed by these here.
     */
    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }
}
