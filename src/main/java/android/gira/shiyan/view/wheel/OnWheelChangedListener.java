/*
 * oldValue and newValue are item indexes; WheelView calls this only when they differ.
 */
package android.gira.shiyan.view.wheel;

/**
 * Hears the current item of a WheelView change, by a drag or by setCurrentItem.
 */
public interface OnWheelChangedListener {
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
