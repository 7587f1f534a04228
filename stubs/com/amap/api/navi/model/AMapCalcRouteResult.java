package com.amap.api.navi.model;

/** Stand-in for the outcome of an AMap navigation route calculation (the navigation engine can't be had here). */
public class AMapCalcRouteResult {

    private final int errorCode;

    public AMapCalcRouteResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
