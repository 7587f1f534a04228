package android.gira.shiyan.event;

import com.amap.api.services.route.BusPath;

/**
 * Pairs the isMain flag of the screen that chose the route with a BusPath; the constructor takes
 * the flag first.
 */
public class BusRouteEvent {

    private BusPath busPath;

    private boolean main;

    public BusRouteEvent(boolean main, BusPath path) {
        this.busPath = path;
        this.main = main;
    }

    public boolean isMain() {
        return main;
    }

    public BusPath getBusPath() {
        return busPath;
    }
}
