/*
 * Cannot be instantiated; create passes the two control points straight to androidx, whose curve
 * is fixed at (0,0) and (1,1), so only the easing between those ends changes.
 */
package com.valvinix.colexiu.widget.loading.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * Cubic Bézier interpolator; hands on to androidx's implementation.
 */
public final class PathInterpolatorCompat {

    private PathInterpolatorCompat() {
    }

    public static Interpolator create(float controlX1, float controlY1, float controlX2, float controlY2) {
        return androidx.core.view.animation.PathInterpolatorCompat.create(controlX1, controlY1, controlX2, controlY2);
    }
}
