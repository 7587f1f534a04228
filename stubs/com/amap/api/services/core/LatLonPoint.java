package com.amap.api.services.core;

import java.io.Serializable;

/**
 * Stand-in for AMap search's coordinate (the search service can't be had here): a latitude and a
 * longitude, equal when both are.
 */
public class LatLonPoint implements Serializable {

    /**
     * Serializable here, while AMap's LatLonPoint is Parcelable.
     */
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLonPoint && ((LatLonPoint) o).latitude == latitude && ((LatLonPoint) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }
}
