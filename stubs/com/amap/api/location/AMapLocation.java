/*
 * Holds a position, city and error code fixed at construction.
 */
package com.amap.api.location;

/**
 * Stand-in for AMap's location fix (the device can't be had here): a position, its city and an
 * error code, 0 for a good fix.
 */
public class AMapLocation {

    private final double latitude;
    private final double longitude;
    private final String city;
    private final int errorCode;

    public AMapLocation(double latitude, double longitude, String city, int errorCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.errorCode = errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
