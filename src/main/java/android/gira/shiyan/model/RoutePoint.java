/*
 * Unlike the text coordinates of the other models, these are doubles, so they serialize as JSON
 * numbers.
 */
package android.gira.shiyan.model;

/**
 * A point on a route, sent as JSON to find the places along it.
 */
public class RoutePoint extends BaseModel {

    private double lat;
    private double lng;

    public RoutePoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
