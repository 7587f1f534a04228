package com.amap.api.services.route;

/** Stand-in for the answer of AMap's ride route search (the search service can't be had here; no ride is asked for). */
public class RideRouteResult {
}
