package com.valvinix.colexiu.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.widget.loading.style.ThreeBounce;

/**
 * Indeterminate progress bar drawn as three bouncing dots; ProgressBar starts and stops the
 * animation with the view's visibility.
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThreeBounce sprite = new ThreeBounce();
        sprite.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        setIndeterminate(true);
        setIndeterminateDrawable(sprite);
    }
}
