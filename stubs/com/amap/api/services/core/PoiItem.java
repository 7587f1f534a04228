package com.amap.api.services.core;

/** Stand-in for a place that AMap's place search finds (the search service can't be had here). */
public class PoiItem {

    /**
     * Never set here: getters give null, and the point (0, 0).
     */
    private String title;
    private String type;
    private String city;
    private double lat;
    private double lng;

    public String getTitle() {
        return title;
    }

    public String getTypeDes() {
        return type;
    }

    public String getCityName() {
        return city;
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(lat, lng);
    }
}
