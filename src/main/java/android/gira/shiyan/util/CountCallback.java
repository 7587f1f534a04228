package android.gira.shiyan.util;

/**
 * Click callback of the list adapters: receives the position or count that was tapped.
 */
public interface CountCallback {
    void onCountChanged(int count);
}
