/*
 * FilterListPopup implements it to map the tapped position back to its option.
 */
package android.gira.shiyan.util;

/**
 * Click callback of the list adapters: receives the position that was tapped.
 */
public interface CountCallback {
    void onItemClick(int position);
}
