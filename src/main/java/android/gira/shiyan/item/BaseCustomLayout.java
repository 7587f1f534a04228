/*
 * Base for item views. Every constructor funnels into init, which reads styled attributes when
 * some were given, inflates the subclass layout into this FrameLayout, and then lets the subclass
 * look up its child views.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class BaseCustomLayout extends FrameLayout {
    public BaseCustomLayout(Context context) {
        super(context);
        init(context, null);
    }

    public BaseCustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseCustomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs from the superclass constructor, before any subclass field initializers. A subclass
     * field with an initializer is therefore reassigned afterwards, so views stored in initViews
     * must go into fields declared without one.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, getStyleId());
            applyAttributes(a);
            // recycle hands the TypedArray back to the system, so it must not be read after this
            // line.
            a.recycle();
        }
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // is what lets findViewById in initViews reach them.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews();
    }

    /**
     * An empty array means no attributes are read. A subclass that needs attributes overrides this
     * together with applyAttributes.
     */
    protected int[] getStyleId() {
        return new int[0];
    }

    protected void applyAttributes(final TypedArray a) {

    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
