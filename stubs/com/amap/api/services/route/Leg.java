package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the route search stand-in: between each two points a route goes first along the
 * meridian to the second point's latitude, then along the parallel to it. Each such straight leg
 * has its length from the coordinates and its heading, and runs along the named road that passes
 * within 300 m of its middle, from the list of roads in the JSON file that the setting road.data
 * names (by default roads.json beside this file); else along a road with no name.
 */
final class Leg {

    final LatLonPoint from;
    final LatLonPoint to;
    final String heading;
    final float distance;
    final String road;

    private Leg(LatLonPoint from, LatLonPoint to, String heading) {
        this.from = from;
        this.to = to;
        this.heading = heading;
        this.distance = metres(from, to);
        this.road = roadAt(new LatLonPoint((from.getLatitude() + to.getLatitude()) / 2, (from.getLongitude() + to.getLongitude()) / 2));
    }

    private static float metres(LatLonPoint from, LatLonPoint to) {
        double lat1 = Math.toRadians(from.getLatitude()), lat2 = Math.toRadians(to.getLatitude());
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static String roadAt(LatLonPoint middle) {
        try (Reader reader = new InputStreamReader(new FileInputStream(System.getProperty("road.data",
                "stubs/com/amap/api/services/route/roads.json")), StandardCharsets.UTF_8)) {
            for (Road road : new Gson().fromJson(reader, Road[].class)) {
                for (double[] point : road.points) {
                    if (metres(middle, new LatLonPoint(point[0], point[1])) <= 300) {
                        return road.name;
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return "";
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
        return new WalkStep(heading, heading + "步行" + Math.round(distance) + "米", distance, polyline(), road);
    }

    /** A named road and the points it passes, as [latitude, longitude]. */
    static class Road {
        String name;
        double[][] points;
    }
}
