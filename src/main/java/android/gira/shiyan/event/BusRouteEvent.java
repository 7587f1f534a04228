package android.gira.shiyan.event;

import com.amap.api.services.route.BusPath;

/**
 * Pairs a success flag with a BusPath; the constructor takes the flag first.
 */
public class BusRouteEvent {

    private BusPath busPath;

    private boolean success;

    public BusRouteEvent(boolean s, BusPath path) {
        this.busPath = path;
        this.success = s;
    }

    public boolean isSuccess() {
        return success;
    }

    public BusPath getBusPath() {
        return busPath;
    }
}
