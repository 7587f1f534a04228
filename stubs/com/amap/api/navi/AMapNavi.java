package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's navigation engine (the engine can't be had here): it reports itself ready
 * to each listener added, and computes drive routes from the start through the waypoints to the
 * end and walk routes from start to end, on the main thread. A route without a start or an end
 * fails. Started guidance is reported; nothing is announced.
 */
public class AMapNavi {

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final List<NaviLatLng> route = new ArrayList<>();
    private boolean useInnerVoice;
    private boolean navigating;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitNaviSuccess();
            }
        });
    }

    /** The route preferences as one flag each: avoid congestion, avoid speed, save cost, prefer highway, several routes. */
    public int strategyConvert(boolean congestion, boolean avoidSpeed, boolean cost, boolean highway, boolean multipleRoute) {
        // Plain flags here; AMap's strategyConvert returns its own strategy codes instead.
        return (congestion ? 1 : 0) | (avoidSpeed ? 2 : 0) | (cost ? 4 : 0) | (highway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        List<NaviLatLng> points = new ArrayList<>();
        if (from != null && !from.isEmpty() && to != null && !to.isEmpty()) {
            points.add(from.get(0));
            if (wayPoints != null) {
                points.addAll(wayPoints);
            }
            points.add(to.get(0));
        }
        return calculate(points);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        List<NaviLatLng> points = new ArrayList<>();
        if (from != null && to != null) {
            points.add(from);
            points.add(to);
        }
        return calculate(points);
    }

    private boolean calculate(List<NaviLatLng> points) {
        route.clear();
        route.addAll(points);
        final AMapCalcRouteResult result = new AMapCalcRouteResult(points.isEmpty() ? -1 : 0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    if (result.getErrorCode() == 0) {
                        listener.onCalculateRouteSuccess(result);
                    } else {
                        listener.onCalculateRouteFailure(result);
                    }
                }
            }
        });
        return !points.isEmpty();
    }

    /** Starts guidance along the calculated route; there is none to follow before a calculation. */
    public boolean startNavi(int type) {
        // Only onStartNavi is called; AMap's engine then reports locations, guidance text and
        // arrival along the route.
        navigating = !route.isEmpty();
        if (navigating) {
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                listener.onStartNavi(type);
            }
        }
        return navigating;
    }

    public void stopNavi() {
        navigating = false;
    }

    /**
     * Only kept; nothing is spoken here.
     */
    public void setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        route.clear();
        synchronized (AMapNavi.class) {
            instance = null;
        }
    }
}
