/*
 * A LinearLayout subclass that holds a listener field typed from the imported third-party package,
 * plus two flags enabled by default.
 */
package android.gira.shiyan.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.iflytek.cloud.thirdparty.ah;


public class RecignizerLayout extends LinearLayout {
    private ah.a_2 listener = null;

    protected boolean resultEnabled = true;
    protected boolean partialEnabled = true;

    public RecignizerLayout(Context context) {
        super(context);
    }
}
