package android.gira.shiyan.event;

import com.amap.api.services.route.WalkPath;

/**
 * The isMain flag of the screen that chose the route, plus a WalkPath; the constructor takes the
 * flag first, then the path.
 */
public class WalkRouteEvent {

    private WalkPath walkPath;

    private boolean main;

    public WalkRouteEvent(boolean main, WalkPath path) {
        this.main = main;
        this.walkPath = path;
    }

    public boolean isMain() {
        return main;
    }

    public WalkPath getWalkPath() {
        return walkPath;
    }
}
