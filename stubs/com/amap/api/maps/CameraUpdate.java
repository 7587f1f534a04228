package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Stand-in for AMap's camera move (the map engine can't be had here): a target and zoom, or a box
 * to show, whose centre becomes the target.
 */
public class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    CameraPosition apply(CameraPosition current) {
        // A box keeps the current zoom here; AMap picks the zoom that fits the box.
        if (bounds != null) {
            return new CameraPosition(new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2), current.zoom);
        }
        return new CameraPosition(target, zoom);
    }
}
