/*
 * A ScrollView that tells a listener whether the view is near the top, meaning scrollY is under
 * 100, and when it reaches the bottom. It stops intercepting touches once a gesture moves sideways
 * past the touch slop plus 10 px, so horizontal children keep the gesture. On Gingerbread and
 * later, state comes from onOverScrolled. Below that, onScrollChanged works it out from the view's
 * geometry.
 */
package android.gira.shiyan.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class SmartScrollView extends ScrollView {
    private boolean atBottom = false;
    private boolean atTop = true;
    /**
     * 我们需要监听是否滑动到底部,是否滑动到顶部
     */
    private OnScanScrollChangedListener scanListener;
    private float touchDownX;
    private int touchSlop;
    private boolean allowIntercept;

    public SmartScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    /**
     * onTopChanged is called on every notification, even when the value has not changed;
     * onBottomReached fires only while atBottom is set.
     */
    private void notifyScrollState() {

        if (scanListener != null) {

            scanListener.onTopChanged(atTop);

        }

        if (atBottom && scanListener != null)

            scanListener.onBottomReached();

    }



    /**
     * Returning 0 stops the view scrolling on its own to show a focused child.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:

                touchDownX = ev.getX();

                // Each new touch-down allows interception again.
                allowIntercept = true;

                break;

            case MotionEvent.ACTION_MOVE:

                float eventX = ev.getX();

                float xDistance = Math.abs(eventX - touchDownX);

                // For example, with a touch slop of 16, moving more than 26 px sideways blocks
                // interception for the rest of that gesture.
                if (xDistance > touchSlop + 10)

                    allowIntercept = false;

                break;

        }

        // The parent still sees every event for its own tracking, but the scroll view takes over
        // only when the flag also allows it.
        return super.onInterceptTouchEvent(ev) && allowIntercept;

    }



    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                             boolean clampedY) {

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        //滑到顶部

        if (scrollY < 100) {

            atTop = true;

            atBottom = false;

        }

        //滑到底部

        else {

            atTop = false;

            // Bottom counts as reached only when the vertical over-scroll was clamped at the
            // limit.
            atBottom = clampedY;

        }

        notifyScrollState();

    }



    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);

        // Older versions compute the state from geometry; for example, scrollY 500, height 800 and
        // no padding reach the bottom of a 1300 px child.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {

            if (getScrollY() < 100) {

                atTop = true;

                atBottom = false;

            } else if (getScrollY() + getHeight() - getPaddingTop()
                    - getPaddingBottom() == getChildAt(0).getHeight()) {

                atBottom = true;

                atTop = false;

            }

            else {

                atTop = false;

                atBottom = false;

            }

            notifyScrollState();

        }
    }



    /**
     * 设置滑动接口
     *
     * @param listener
     */
    public void setScanScrollChangedListener(OnScanScrollChangedListener listener) {
        scanListener = listener;
    }

    /**
     * Callbacks fed by notifyScrollState.
     */
    public interface OnScanScrollChangedListener {
        void onTopChanged(boolean atTop);

        void onBottomReached();
    }
}
