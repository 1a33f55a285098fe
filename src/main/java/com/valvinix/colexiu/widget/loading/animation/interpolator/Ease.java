/*
 * Supplies a standard ease-in-out cubic Bezier curve, with control points (0.42, 0) and (0.58, 1).
 */
package com.valvinix.colexiu.widget.loading.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * Standard easing functions
 */
public class Ease {

    public static Interpolator inOut() {
        return PathInterpolatorCompat.create(0.42f, 0.0f, 0.58f, 1.0f);
    }
}
