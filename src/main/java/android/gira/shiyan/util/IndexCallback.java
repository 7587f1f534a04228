/*
 * Carries only an int position; what it indexes is up to the caller.
 */
package android.gira.shiyan.util;

/**
 * Callback that receives the index of the entry acted on, such as a picture to delete.
 */
public interface IndexCallback {
    void onIndexChanged(int index);
}
