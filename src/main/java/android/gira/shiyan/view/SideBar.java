/*
 * Divides its height evenly among 26 letters and "#", draws each letter centred in its row and
 * colours the touched one. A touch maps to a row index; a new index is reported to the listener
 * and written into the text view, and lifting or cancelling clears the mark and hides the text
 * view.
 */
package android.gira.shiyan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

/**
 * The letter index beside the city list. Touching or sliding over a letter reports it and shows it
 * large in the given text view until the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * Index of the touched letter, -1 while no finger is down.
     */
    private int choose = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(getResources().getColor(i == choose ? R.color.colorPrimary : R.color.text_gray));
            // The baseline sits half the text height below the row's middle, so each letter is
            // centred in its row.
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * i + rowHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(GONE);
            }
        } else {
            // With a height of 540 and a touch at y 100, 100 / 540 * 27 = 5, the letter F. A
            // finger a little above the top truncates to 0 and still picks A; indexes outside the
            // letters are dropped.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            // Only a change of letter is reported, so sliding within one row calls the listener
            // once.
            if (index != choose && index >= 0 && index < LETTERS.length) {
                choose = index;
                if (listener != null) {
                    listener.onTouchingLetterChanged(LETTERS[index]);
                }
                if (textView != null) {
                    textView.setText(LETTERS[index]);
                    textView.setVisibility(VISIBLE);
                }
            }
        }
        invalidate();
        // Returning true keeps the whole gesture coming to this view.
        return true;
    }
}
