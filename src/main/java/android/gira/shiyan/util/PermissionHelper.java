/*
 * Both public methods go through request, which checks each permission in turn and, at the first
 * one not granted, asks for the whole group at once. When all are already granted nothing is asked
 * and no result reaches the activity.
 */
package android.gira.shiyan.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for the run-time permissions the app needs. The location answer comes back to the
 * activity's onRequestPermissionsResult with request code 1000, the microphone's with 1001.
 */
public enum PermissionHelper {

    instance;

    public void locationPermission(Activity activity) {
        request(activity, 1000, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void AudioPermission(Activity activity) {
        request(activity, 1001, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * With fine location granted and coarse not, the loop reaches coarse and both appear in one
     * request.
     */
    private void request(Activity activity, int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
    }
}
