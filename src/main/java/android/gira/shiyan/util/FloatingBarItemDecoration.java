/*
 * Draws sticky section headers for a RecyclerView whose sections start at the adapter positions
 * keyed in the titles map. getItemOffsets reserves headerHeight above each section's first item,
 * onDraw paints that item's header into the gap, and onDrawOver paints a bar pinned at the top
 * with the title of the section holding the first visible item. When the next item starts another
 * section, the pinned bar is shifted up so the incoming header pushes it out. Requires a
 * LinearLayoutManager.
 */
package android.gira.shiyan.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.shiyan.wudanglvyou.R;

import java.util.Map;

public class FloatingBarItemDecoration extends RecyclerView.ItemDecoration {

    private final String tag = FloatingBarItemDecoration.class.getSimpleName();

    private Context context;
    /**
     * 悬浮框的高
     */
    private int headerHeight;

    /**
     * Full font height from the top to the bottom metric, used with textBottom to center text
     * vertically in a header.
     */
    private int textHeight;

    /**
     * Horizontal gap added to the item's left padding where header text starts.
     */
    private int textPadding;

    private int textBottom;

    /**
     * Maps the adapter position of each section's first item to its header text; it is read on
     * every layout and draw pass.
     */
    private Map<Integer, String> titles;

    /**
     * 笔 用于绘制悬浮框背景矩形
     */
    private Paint headerPaint;

    private Paint textPaint;

    public FloatingBarItemDecoration(Context context, Map<Integer, String> headers) {
        this.context = context;
        Resources res = this.context.getResources();

        this.titles = headers;

        headerHeight = res.getDimensionPixelSize(R.dimen.px80);

        headerPaint = new Paint();
        headerPaint.setColor(ContextCompat.getColor(this.context, R.color.tv_f9f8fe));

        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(this.context, R.color.tv_797979));
        textPaint.setTextSize(this.context.getResources().getDimensionPixelSize(R.dimen.px28));

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        textBottom = (int) fontMetrics.bottom;

        textPadding = res.getDimensionPixelOffset(R.dimen.px10);
    }

    /**
     * 获取item的偏移量,为悬浮框的高度
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = layoutParams.getViewAdapterPosition();

        int offset;

        if (titles.containsKey(position)) {
            offset = headerHeight;
        } else {
            offset = 0;
        }

        outRect.set(0, offset, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = layoutParams.getViewAdapterPosition();

            if (titles.containsKey(position)) {
                drawHeader(c, left, right, view, layoutParams, position);
            }
        }
    }

    /**
     * 根据下一个viewHolder处理位移动画
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Throws ClassCastException for any other layout manager.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(position);
        // No holder is bound for it while adapter updates are pending; the next pass draws the bar.
        if (holder == null) {
            return;
        }
        View view = holder.itemView;

        // The pinned title comes from the nearest section start at or before the first visible
        // item; it is null when none exists, and then nothing is pinned.
        String title = findTitle(position);
        if (title == null) {
            return;
        }

        boolean flag = false;

        String nextTitle = findTitle(position + 1);
        if (nextTitle != null) {

            // findTitle(position + 1) returns the same title unless position + 1 starts a new
            // section, so the push applies only at a section boundary.
            if (!title.equals(findTitle(position + 1))) {
                if (view.getHeight() + view.getTop() < headerHeight) {
                    flag = true;

                    c.save();
                    // Shifts the bar up by how far the first item's bottom sits above
                    // headerHeight; with headerHeight 80, top -50 and height 100, the bottom is at
                    // 50 and the bar moves up 30.
                    c.translate(0, view.getHeight() + view.getTop() - headerHeight);
                }
            }
        }

        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, headerPaint);
        // The baseline centers the text in the bar: with headerHeight 80 and textHeight 30, the
        // text box ends 25 above the bar's bottom, and subtracting textBottom gives the baseline.
        c.drawText(title, view.getPaddingLeft() + textPadding, parent.getPaddingTop() + headerHeight - ((headerHeight - textHeight) / 2) - textBottom, textPaint);

        if (flag) {
            c.restore();
        }
    }

    private void drawHeader(Canvas canvas, int left, int right, View view, RecyclerView.LayoutParams layoutParams, int position) {
        // The header fills the headerHeight gap above the item's top margin, which is the space
        // getItemOffsets reserved.
        int top = view.getTop() - layoutParams.topMargin;
        canvas.drawRect(left, top - headerHeight, right, top, headerPaint);
        canvas.drawText(titles.get(position), view.getPaddingLeft() + textPadding, top - ((headerHeight - textHeight) / 2) - textBottom, textPaint);
    }

    private String findTitle(int position) {
        // Walks back one position at a time until a key is found; for keys 0 and 5, position 3
        // gets the title of 0.
        while (position >= 0) {
            if (titles.containsKey(position)) {
                return titles.get(position);
            }
            position--;
        }
        return null;
    }
}
