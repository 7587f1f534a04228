/*
 * Event carrying one WalkPath from the AMap route API, read back through getWalkPath.
 */
package android.gira.shiyan.event;

import com.amap.api.services.route.WalkPath;

public class WalkPathEvent {

    private WalkPath walkPath;

    public WalkPathEvent(WalkPath walkPath) {
        this.walkPath = walkPath;
    }

    public WalkPath getWalkPath() {
        return walkPath;
    }
}
