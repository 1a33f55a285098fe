/*
 * A base Drawable whose draw scales the canvas and then calls the subclass's drawSelf. start
 * builds the animator from onCreateAnimation on first use and registers itself as its listener.
 * Colour, alpha, scale and start delay are plain fields, read by subclasses and by
 * SpriteAnimatorBuilder. As a Drawable.Callback it forwards child invalidations to its own
 * callback.
 */
package com.valvinix.colexiu.widget.loading.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * An animated drawable part of a loading indicator: it is drawn scaled about the centre of its
 * draw bounds, and its animation (from onCreateAnimation) invalidates it on every frame.
 */
public abstract class Sprite extends Drawable implements ValueAnimator.AnimatorUpdateListener, Animatable, Drawable.Callback {
    private float scale = 1f;
    /**
     * Kept here for drawSelf to use, because Drawable leaves storing the alpha to subclasses; the
     * expected range is 0–255.
     */
    private int alpha = 255;
    private int color;
    /**
     * Milliseconds, read by SpriteAnimatorBuilder.build as the animator's start delay.
     */
    private int animationDelay;
    private ValueAnimator animator;
    /**
     * Kept apart from getBounds: onBoundsChange copies the bounds in, and setDrawBounds lets a
     * parent give a child a smaller area.
     */
    private Rect drawBounds = new Rect();

    public abstract ValueAnimator onCreateAnimation();

    protected abstract void drawSelf(Canvas canvas);

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getAnimationDelay() {
        return animationDelay;
    }

    public Sprite setAnimationDelay(int animationDelay) {
        this.animationDelay = animationDelay;
        return this;
    }

    public Rect getDrawBounds() {
        return drawBounds;
    }

    public void setDrawBounds(int left, int top, int right, int bottom) {
        // A new Rect each time, so a caller still holding the Rect from getDrawBounds keeps the
        // old values rather than seeing them change.
        this.drawBounds = new Rect(left, top, right, bottom);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        setDrawBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        // Scales about the centre: scale 0.5 on bounds 0,0,100,100 draws into 25..75.
        // restoreToCount then undoes it, so the scale does not carry into the next sprite drawn on
        // the same canvas.
        canvas.scale(scale, scale, drawBounds.centerX(), drawBounds.centerY());
        drawSelf(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void start() {
        // The animator is made lazily. A null from onCreateAnimation returns early without
        // starting anything, which SpriteContainer relies on.
        if (animator == null) {
            animator = onCreateAnimation();
            if (animator == null) return;
            animator.addUpdateListener(this);
        }
        // The isStarted check keeps a second start call from restarting the cycle and its delay.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            // end jumps to the final keyframe value. Listeners are removed and the animator is
            // dropped, so the next start builds a fresh one with the current delay. The scale is
            // then reset to 1 so a stopped sprite draws at full size.
            animator.end();
            animator.removeAllUpdateListeners();
            animator = null;
        }
        scale = 1f;
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // A child's invalidateSelf arrives here through the callback, and calling this sprite's
        // own invalidateSelf passes the redraw up to whatever holds it.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
    }
}
