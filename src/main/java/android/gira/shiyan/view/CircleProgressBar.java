/*
 * Draws a gray full ring, then a primary-coloured arc over it whose sweep is proportional to
 * progress, and a fixed string resource centred inside. The stroke is 3 dp wide and the text 12
 * sp.
 */
package android.gira.shiyan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.shiyan.wudanglvyou.R;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to 100, with a word in its
 * middle. setProgress may be called from any thread.
 */
public class CircleProgressBar extends View {

    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final String text;
    /**
     * Volatile so a value written on another thread is seen by onDraw on the UI thread;
     * postInvalidate schedules that redraw.
     */
    private volatile int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = getResources().getDisplayMetrics().density * 3;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(getResources().getColor(R.color.text_gray));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(getResources().getColor(R.color.colorPrimary));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12);
        textPaint.setColor(getResources().getColor(R.color.text_dark));
        text = getResources().getString(R.string.skip);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke keeps the ring inside the view bounds instead of
        // clipped at the edges.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, ringPaint);
        // Starting at -90 degrees puts zero at the top: progress 25 sweeps 360 * 25 / 100 = 90
        // degrees, to the right-hand side.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
        // ascent is negative, so subtracting ascent and descent and halving puts the middle of the
        // text at the vertical centre.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
    }
}
