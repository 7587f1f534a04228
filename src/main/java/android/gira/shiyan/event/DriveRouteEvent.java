package android.gira.shiyan.event;

import com.amap.api.services.route.DrivePath;

/**
 * The isMain flag of the screen that chose the route, plus a DrivePath. The constructor takes the
 * flag first and then the path, as the bus and walk route events do.
 */
public class DriveRouteEvent {

    private DrivePath drivePath;

    private boolean main;

    public DriveRouteEvent(boolean main, DrivePath path) {
        this.main = main;
        drivePath = path;
    }

    public DrivePath getDrivePath() {
        return drivePath;
    }

    public boolean isMain() {
        return main;
    }
}
