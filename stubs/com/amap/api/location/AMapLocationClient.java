/*
 * One Runnable reposts itself before it reports, so removeCallbacks in start and stop cancels the
 * whole chain.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's location client (the device can't be had here): once started it reports,
 * on the main thread and then every two seconds until stopped, the position that the settings
 * location.lat, location.lng and location.city give (by default the app's own default position);
 * onDestroy ends it.
 */
public class AMapLocationClient {

    static final long INTERVAL = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, INTERVAL);
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(Double.parseDouble(System.getProperty("location.lat", "32.629052")),
                        Double.parseDouble(System.getProperty("location.lng", "110.798576")),
                        System.getProperty("location.city", "十堰市"), 0));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Stored but never read: option settings such as the interval are ignored, unlike AMap's
     * client.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    /** Ends the client: it reports no more, and forgets its listener. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
