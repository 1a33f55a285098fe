/*
 * Interpolator that applies a wrapped curve separately inside each keyframe segment, so the output
 * touches every keyframe value at the same input. easeInOut and pathInterpolator build one from a
 * curve and a fraction list.
 */
package com.valvinix.colexiu.widget.loading.animation.interpolator;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

/**
 * A customized key frames interpolator
 */

public class KeyFrameInterpolator implements Interpolator {

    private TimeInterpolator interpolator;

    /**
     * Must be ascending for the segment search. With fewer than two entries the whole input passes
     * straight to the wrapped curve.
     */
    private float[] fractions;

    public KeyFrameInterpolator(TimeInterpolator interpolator, float... fractions) {
        this.interpolator = interpolator;
        this.fractions = fractions;
    }

    public static KeyFrameInterpolator easeInOut(float... fractions) {
        KeyFrameInterpolator keyFrameInterpolator = new KeyFrameInterpolator(Ease.inOut());
        keyFrameInterpolator.setFractions(fractions);
        return keyFrameInterpolator;
    }

    public static KeyFrameInterpolator pathInterpolator(float x1, float y1, float x2, float y2,
                                                        float... fractions) {
        KeyFrameInterpolator keyFrameInterpolator = new KeyFrameInterpolator(
                PathInterpolatorCompat.create(x1, y1, x2, y2));
        keyFrameInterpolator.setFractions(fractions);
        return keyFrameInterpolator;
    }

    public void setFractions(float... fractions) {
        this.fractions = fractions;
    }

    @Override
    public synchronized float getInterpolation(float input) {
        // Finds the first segment containing the input and rescales it. Example with {0, 0.4, 0.8,
        // 1}: input 0.2 has span 0.4 and local value 0.5, the ease-in-out curve gives 0.5, and the
        // result is 0.2. A boundary input matches the earlier segment.
        if (fractions.length > 1) {
            for (int i = 0; i < fractions.length - 1; i++) {
                float start = fractions[i];
                float end = fractions[i + 1];
                float span = end - start;
                if (input >= start && input <= end) {
                    return start + interpolator.getInterpolation((input - start) / span) * span;
                }
            }
        }
        // Reached when the input lies outside every segment, or when there are no segments at all.
        return interpolator.getInterpolation(input);
    }

}
