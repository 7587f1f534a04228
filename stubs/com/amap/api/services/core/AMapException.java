package com.amap.api.services.core;

/** Stand-in for AMap search's result codes (the search service can't be had here). */
public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
}
