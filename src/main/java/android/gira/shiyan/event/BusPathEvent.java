/*
 * Event exposing one AMap BusPath through getBusPath.
 */
package android.gira.shiyan.event;

import com.amap.api.services.route.BusPath;

public class BusPathEvent {

    private BusPath busPath;

    public BusPath getBusPath() {
        return busPath;
    }
}
