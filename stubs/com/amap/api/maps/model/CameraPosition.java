package com.amap.api.maps.model;

/**
 * Stand-in for AMap's camera position (the map engine can't be had here): where the map looks and
 * at what zoom.
 */
public class CameraPosition {

    /**
     * No tilt or bearing here.
     */
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
