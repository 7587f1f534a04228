/*
 * Builds an AlertDialog from the given text, adds a confirm and a cancel button through the shared
 * show method, and shows it at once. The text shown (the number for showTelDialog, the message for
 * showCommonDialog) is handed back to whichever callback method matches the button tapped.
 */
package android.gira.shiyan.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialogs. The callback hears which button was tapped.
 */
public enum DialogHelper {

    instance;

    /**
     * Both methods get the text the dialog showed, so one callback can serve several dialogs.
     */
    public interface DialogCallback {
        void onConfirm(Object value);

        void onCancel(Object value);
    }

    /**
     * Shows the title and the number, with a confirm (dial) and a cancel button.
     */
    public void showTelDialog(Context context, String title, String tel, String confirm, String cancel, DialogCallback callback) {
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(tel), tel, confirm, cancel, callback);
    }

    public void showCommonDialog(Context context, String message, String confirm, String cancel, DialogCallback callback) {
        show(new AlertDialog.Builder(context).setMessage(message), message, confirm, cancel, callback);
    }

    /**
     * The AlertDialog closes itself after either button's callback runs; closing it with the back
     * key calls neither callback method.
     */
    private void show(AlertDialog.Builder builder, final Object value, String confirm, String cancel, final DialogCallback callback) {
        builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onConfirm(value);
            }
        }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onCancel(value);
            }
        }).show();
    }
}
