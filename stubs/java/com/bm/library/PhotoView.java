// Stand-in for bm-library's PhotoView (the library is not served by any registry): an ImageView
// that, once enable() is called, zooms with a pinch (1x to 4x) and returns to 1x on a double tap.
package com.bm.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class PhotoView extends ImageView {
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void enable() {
        ScaleGestureDetector pinch = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(scale * detector.getScaleFactor());
                return true;
            }
        });
        GestureDetector taps = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom(1f);
                return true;
            }
        });
        setOnTouchListener((v, event) -> {
            pinch.onTouchEvent(event);
            taps.onTouchEvent(event);
            return true;
        });
    }

    private void zoom(float to) {
        scale = Math.max(1f, Math.min(4f, to));
        setScaleX(scale);
        setScaleY(scale);
    }
}
