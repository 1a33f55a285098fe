/*
 * Draws a ring sized from the view's smaller side. A gray full circle comes first, then a
 * primary-colour arc from the top, then the percentage and the type label. setProgress clamps the
 * value, requests a redraw and then notifies the listener. setType only requests a redraw.
 */
package com.valvinix.colexiu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valvinix.colexiu.R;

/**
 * Ring progress (0 to 100) with the percentage and a type label in the centre. Every
 * setProgress call is reported to the listener.
 */
public class RoundProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw, so onDraw allocates no rectangle.
     */
    private final RectF oval = new RectF();
    private final int ringColor;
    private final int progressColor;
    private int progress;
    private String type = "";
    private OnProgressListener onProgressListener;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringColor = ContextCompat.getColor(context, R.color.gray);
        progressColor = ContextCompat.getColor(context, R.color.colorPrimary);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(ContextCompat.getColor(context, R.color.black_333));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped before storing and reporting: 130 becomes 100 and -5
        // becomes 0. The listener receives the clamped value.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
        if (onProgressListener != null) {
            onProgressListener.onProgress(this.progress);
        }
    }

    public void setType(String type) {
        // Null is stored as an empty string, so drawText in onDraw never receives null.
        this.type = type == null ? "" : type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Before layout, width or height is 0, so nothing is drawn.
        if (size <= 0) return;
        // For a 160 px square, stroke = 10 and radius = 70. The stroke is centred on the radius,
        // so the ring spans 65 to 75 px from the centre and stays inside the 80 px half-side.
        float stroke = size / 16;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2 - stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(ringColor);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        ringPaint.setColor(progressColor);
        // Starting at -90 degrees puts the arc's start at 12 o'clock, and a positive sweep runs
        // clockwise. At 25 the sweep is 90 degrees, ending at 3 o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ringPaint);
        textPaint.setTextSize(size / 6);
        // cy is the text baseline, so the percentage sits just above centre. For a 160 px view the
        // label below uses 16 px text on a baseline about 26.7 px lower.
        canvas.drawText(progress + "%", cx, cy, textPaint);
        textPaint.setTextSize(size / 10);
        canvas.drawText(type, cx, cy + size / 6, textPaint);
    }

    public interface OnProgressListener {
        void onProgress(int progress);
    }
}
