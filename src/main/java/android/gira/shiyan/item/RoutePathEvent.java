/*
 * Event object that wraps one route path, drive, bus or walk, chosen by which constructor is used.
 * Each constructor sets only its own field, so the other two getters return null. A subscriber
 * tells the kind by the non-null getter.
 */
package android.gira.shiyan.item;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.WalkPath;

public class RoutePathEvent {
    private DrivePath drivePath;
    private BusPath busPath;
    private WalkPath walkPath;

    public RoutePathEvent(BusPath busPath) {
        this.busPath = busPath;
    }

    public RoutePathEvent(DrivePath drivePath) {
        this.drivePath = drivePath;
    }

    public RoutePathEvent(WalkPath walkPath) {
        this.walkPath = walkPath;

    }

    public DrivePath getDrivePath() {
        return drivePath;
    }

    public BusPath getBusPath() {
        return busPath;
    }

    public WalkPath getWalkPath() {
        return walkPath;
    }
}
