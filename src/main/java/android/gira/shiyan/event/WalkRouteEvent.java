package android.gira.shiyan.event;

import com.amap.api.services.route.WalkPath;

/**
 * Success flag plus WalkPath; the constructor takes the flag first, then the path.
 */
public class WalkRouteEvent {

    private WalkPath walkPath;

    private boolean success;

    public WalkRouteEvent(boolean s, WalkPath path) {
        this.success = s;
        this.walkPath = path;
    }

    public boolean isSuccess() {
        return success;
    }

    public WalkPath getWalkPath() {
        return walkPath;
    }
}
