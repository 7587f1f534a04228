/*
 * Holds the request code, result code and data intent of one onActivityResult call, so EventBus
 * subscribers can react to it.
 */
package android.gira.shiyan.event;

import android.content.Intent;

public class ActivityResultEvent {

    private int requestCode;

    private int resultCode;

    private Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public Intent getData() {
        return data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
