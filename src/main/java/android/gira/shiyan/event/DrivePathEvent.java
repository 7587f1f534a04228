/*
 * Event carrying one DrivePath from the AMap route API, read back through getDrivePath.
 */
package android.gira.shiyan.event;

import com.amap.api.services.route.DrivePath;

public class DrivePathEvent {

    private DrivePath drivePath;

    public DrivePathEvent(DrivePath path) {
        drivePath = path;
    }

    public DrivePath getDrivePath() {
        return drivePath;
    }
}
