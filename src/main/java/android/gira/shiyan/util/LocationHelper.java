/*
 * Keeps one AMapLocationClient for the whole process, built lazily on the application context in
 * Hight_Accuracy mode. Each onCreate installs a new listener that replaces the previous one, so
 * only the latest callback hears a fix, and then starts the client.
 */
package android.gira.shiyan.util;

import android.gira.shiyan.App;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Starts locating for the whole app. The first good fix is kept in CacheManager, which the
 * distance texts and route starts read, then locating stops and the callback hears the fix.
 */
public enum LocationHelper {

    instance;

    private AMapLocationClient locationClient;

    /**
     * Calling it again after a fix restarts locating with the existing client and options.
     */
    public void onCreate(final LocationCallback callback) {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(App.getInstance().getApplicationContext());
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
        }
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Errors keep the stored position and leave the client running for the next fix.
                if (location != null && location.getErrorCode() == 0) {
                    CacheManager.instance.savaLat(location.getLatitude());
                    CacheManager.instance.savaLng(location.getLongitude());
                    CacheManager.instance.savaCity(location.getCity());
                    // Stopping before the callback means one onCreate call yields at most one fix.
                    locationClient.stopLocation();
                    callback.onLocated(location);
                }
            }
        });
        locationClient.startLocation();
    }

    /**
     * What the caller wants done with a fix; nothing by default.
     */
    public static abstract class LocationCallback {

        public void onLocated(AMapLocation location) {
        }
    }
}
