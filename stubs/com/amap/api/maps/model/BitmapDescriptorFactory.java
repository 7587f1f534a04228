package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for AMap's icon factory (the map engine can't be had here): it keeps what it is given.
 */
public final class BitmapDescriptorFactory {

    /**
     * No decoding here: getBitmap gives null.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }
}
