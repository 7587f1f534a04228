package android.gira.shiyan.event;

import com.amap.api.services.route.DrivePath;

/**
 * A success flag plus a DrivePath. The constructor takes the flag first and then the path, as the
 * bus and walk route events do.
 */
public class DriveRouteEvent {

    private DrivePath drivePath;

    private boolean success;

    public DriveRouteEvent(boolean s, DrivePath dp) {
        this.success = s;
        drivePath = dp;
    }

    public DrivePath getDrivePath() {
        return drivePath;
    }

    public boolean isSuccess() {
        return success;
    }
}
