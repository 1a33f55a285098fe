/*
 * Collects keyframed scale values, a duration and an optional interpolator for one sprite, and
 * build turns them into an ObjectAnimator that drives the sprite's scale through the SCALE
 * property. The setters return this, so calls chain in any order before build. Each scale call
 * adds one more property holder to the same animator.
 */
package com.valvinix.colexiu.widget.loading.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.animation.Interpolator;

import com.valvinix.colexiu.widget.loading.animation.interpolator.KeyFrameInterpolator;
import com.valvinix.colexiu.widget.loading.sprite.Sprite;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a repeating key-frame animation of a sprite's properties.
 */
public class SpriteAnimatorBuilder {
    /**
     * Property wrapper so the animator reads and writes the scale through getScale and setScale
     * rather than finding a setter by its name.
     */
    private static final Property<Sprite, Float> SCALE = new Property<Sprite, Float>(Float.class, "scale") {
        @Override
        public Float get(Sprite sprite) {
            return sprite.getScale();
        }

        @Override
        public void set(Sprite sprite, Float value) {
            sprite.setScale(value);
        }
    };

    private final Sprite sprite;
    private final List<PropertyValuesHolder> holders = new ArrayList<>();
    private Interpolator interpolator;
    /**
     * Length of one cycle in milliseconds; it stays 2000 unless duration is called.
     */
    private long duration = 2000;

    public SpriteAnimatorBuilder(Sprite sprite) {
        this.sprite = sprite;
    }

    /**
     * values[i] is reached at fractions[i] of the cycle.
     */
    public SpriteAnimatorBuilder scale(float[] fractions, float... values) {
        // Fractions and values are paired by index, so values needs at least as many entries as
        // fractions. Extra values are ignored, and too few throw ArrayIndexOutOfBoundsException.
        // For example, fractions {0, 0.5, 1} with values {1, 0, 1} shrink the sprite to nothing at
        // mid-cycle and back to full size at the end.
        Keyframe[] keyframes = new Keyframe[fractions.length];
        for (int i = 0; i < fractions.length; i++) {
            keyframes[i] = Keyframe.ofFloat(fractions[i], values[i]);
        }
        holders.add(PropertyValuesHolder.ofKeyframe(SCALE, keyframes));
        return this;
    }

    public SpriteAnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public SpriteAnimatorBuilder easeInOut(float... fractions) {
        this.interpolator = KeyFrameInterpolator.easeInOut(fractions);
        return this;
    }

    /**
     * Repeats forever; the sprite's animation delay shifts the first cycle only.
     */
    public ValueAnimator build() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(sprite, holders.toArray(new PropertyValuesHolder[0]));
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setStartDelay(sprite.getAnimationDelay());
        // Without an easeInOut call the animator keeps ObjectAnimator's default interpolator.
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        return animator;
    }
}
