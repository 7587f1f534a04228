/*
 * showAsDropDown places the popup's top-left corner at the anchor's bottom-left corner.
 */
package android.gira.shiyan.util;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows the filter popups of the list screens below their filter bar.
 */
public enum PopupHelper {

    instance;

    public void showPop(PopupWindow popup, View anchor) {
        popup.showAsDropDown(anchor);
    }
}
