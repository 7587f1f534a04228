package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for one step of a walk (the search service can't be had here): its heading, what to
 * do, its length, its points and the road it runs along (see Leg).
 */
public class WalkStep implements Serializable {

    private final String action;
    private final String instruction;
    private final float distance;
    private final List<LatLonPoint> polyline;
    private final String road;

    WalkStep(String action, String instruction, float distance, List<LatLonPoint> polyline, String road) {
        this.action = action;
        this.instruction = instruction;
        this.distance = distance;
        this.polyline = polyline;
        this.road = road;
    }

    public String getAction() {
        return action;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getRoad() {
        return road;
    }

    public float getDistance() {
        return distance;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
