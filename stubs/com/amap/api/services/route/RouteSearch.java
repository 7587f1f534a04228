package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AMap's route search (the search service can't be had here): with no road network,
 * a route between two points goes along the meridian and then along the parallel (see Leg), its
 * length computed from the coordinates and its time from the speed of the kind of route: 40 km/h
 * driving, 4.3 km/h walking (1.2 m/s), 20 km/h on the bus. A drive goes through the points passed
 * by in order; areas and roads to avoid can't be told apart here. A bus route walks the first leg
 * and rides a line of the city asked for along the second, with a stop every 800 m. One path is
 * found; it reaches the listener on the main thread with code 1000, if a listener is still set then.
 */
public class RouteSearch {

    static final float DRIVE_SPEED = 40 / 3.6f;
    static final float WALK_SPEED = 1.2f;
    static final float BUS_SPEED = 20 / 3.6f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the route at once on the calling thread from the coordinates alone, where AMap's asks
     * its route service over the network; only the listener call waits for the main thread here.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> points = new ArrayList<>();
        points.add(query.fromAndTo.from);
        if (query.passedByPoints != null) {
            points.addAll(query.passedByPoints);
        }
        points.add(query.fromAndTo.to);
        List<DriveStep> steps = new ArrayList<>();
        float distance = 0;
        for (Leg leg : Leg.through(points)) {
            steps.add(new DriveStep(leg.polyline(), leg.road));
            distance += leg.distance;
        }
        final DriveRouteResult result = new DriveRouteResult(Collections.singletonList(
                new DrivePath(distance, Math.round(distance / DRIVE_SPEED), String.valueOf(query.mode), steps)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        List<WalkStep> steps = new ArrayList<>();
        float distance = 0;
        for (Leg leg : Leg.through(query.fromAndTo.points())) {
            steps.add(leg.walkStep());
            distance += leg.distance;
        }
        final WalkRouteResult result = new WalkRouteResult(Collections.singletonList(
                new WalkPath(distance, Math.round(distance / WALK_SPEED), steps)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWalkRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        List<Leg> legs = Leg.through(query.fromAndTo.points());
        Leg walk = legs.get(0), ride = legs.get(1);
        RouteBusLineItem line = new RouteBusLineItem(query.city + "公交", new BusStationItem("上车站", ride.from),
                new BusStationItem("下车站", ride.to), (int) (ride.distance / 800), ride.polyline());
        BusStep step = new BusStep(new RouteBusWalkItem(Collections.singletonList(walk.walkStep())), line);
        final BusRouteResult result = new BusRouteResult(Collections.singletonList(new BusPath(walk.distance + ride.distance,
                Math.round(walk.distance / WALK_SPEED + ride.distance / BUS_SPEED), walk.distance, Collections.singletonList(step))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBusRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public static class FromAndTo {

        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        List<LatLonPoint> points() {
            List<LatLonPoint> points = new ArrayList<>();
            points.add(from);
            points.add(to);
            return points;
        }
    }

    public static class DriveRouteQuery {

        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
        }
    }

    public static class WalkRouteQuery {

        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class BusRouteQuery {

        private final FromAndTo fromAndTo;
        private final String city;

        /**
         * mode and nightFlag are dropped, where AMap uses them to choose the bus strategy and
         * whether night lines are included.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.city = city;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }
}
