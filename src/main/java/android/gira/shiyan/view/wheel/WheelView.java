/*
 * Measures itself as visibleItems rows of twice the 18 sp text size, draws the items above and
 * below the current one with two primary-coloured lines around the middle row, and turns vertical
 * drags into calls of setCurrentItem. Every change of the current item, from code or touch, goes
 * through setCurrentItem, which notifies all added listeners.
 */
package android.gira.shiyan.view.wheel;

import android.content.Context;
import android.gira.shiyan.view.wheel.adapter.ArrayWheelAdapter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker that shows its adapter's items in rows with the current one in the middle. Dragging up
 * moves to later items, one per row height dragged.
 */
public class WheelView extends View {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height in pixels, twice the text size.
     */
    private final int itemHeight;
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private int visibleItems = 5;
    private float downY;
    private int downItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 18);
        itemHeight = (int) (paint.getTextSize() * 2);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Clamps the current item into the new items; an empty adapter gives 0. The listeners are
        // not told of this change.
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item and tells the listeners; an index outside the items is ignored. */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onWheelChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize asks for visibleItems rows but gives way to an exact or smaller size from
        // the parent.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float centerY = getHeight() / 2f;
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        // With 5 visible items the loop runs from -2 to 2; rows past either end of the items are
        // skipped, leaving blank rows near the first and last item.
        for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            paint.setColor(getResources().getColor(i == 0 ? R.color.text_dark : R.color.text_gray));
            canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f,
                    centerY + i * itemHeight - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downItem = currentItem;
            // Stops parents such as scroll views from taking over the drag once it starts.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            // Steps count from the item and position at ACTION_DOWN, not the previous move:
            // dragging up 130 px with a row height of 50 gives round(2.6) = 3, so downItem + 3,
            // clamped into the items.
            int steps = Math.round((downY - event.getY()) / itemHeight);
            setCurrentItem(Math.max(0, Math.min(downItem + steps, adapter.getItemsCount() - 1)));
        }
        return true;
    }
}
