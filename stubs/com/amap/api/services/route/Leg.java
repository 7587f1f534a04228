package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the route search stand-in: between each two points a route goes first along the
 * meridian to the second point's latitude, then along the parallel to it. Each such straight leg
 * has its length from the coordinates and its heading.
 */
final class Leg {

    final LatLonPoint from;
    final LatLonPoint to;
    final String heading;
    final float distance;

    private Leg(LatLonPoint from, LatLonPoint to, String heading) {
        this.from = from;
        this.to = to;
        this.heading = heading;
        double lat1 = Math.toRadians(from.getLatitude()), lat2 = Math.toRadians(to.getLatitude());
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        this.distance = (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    static List<Leg> through(List<LatLonPoint> points) {
        List<Leg> legs = new ArrayList<>();
        for (int i = 1; i < points.size(); i++) {
            LatLonPoint a = points.get(i - 1), b = points.get(i);
            LatLonPoint corner = new LatLonPoint(b.getLatitude(), a.getLongitude());
            legs.add(new Leg(a, corner, b.getLatitude() >= a.getLatitude() ? "向北" : "向南"));
            legs.add(new Leg(corner, b, b.getLongitude() >= a.getLongitude() ? "向东" : "向西"));
        }
        return legs;
    }

    List<LatLonPoint> polyline() {
        List<LatLonPoint> polyline = new ArrayList<>();
        polyline.add(from);
        polyline.add(to);
        return polyline;
    }

    WalkStep walkStep() {
        return new WalkStep(heading, heading + "步行" + Math.round(distance) + "米", distance, polyline());
    }
}
