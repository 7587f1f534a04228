package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;

/** Stand-in for a taxi ride within a bus step (the search service can't be had here; none is found). */
public class TaxiItem implements Serializable {

    private String mSname;
    private LatLonPoint origin;
    private LatLonPoint destination;

    public String getmSname() {
        return mSname;
    }

    public LatLonPoint getOrigin() {
        return origin;
    }

    public LatLonPoint getDestination() {
        return destination;
    }
}
