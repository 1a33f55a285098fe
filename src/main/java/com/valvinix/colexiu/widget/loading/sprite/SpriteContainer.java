/*
 * Groups child sprites under one sprite. The constructor gets them from onCreateChild and makes
 * itself their callback, and colour, drawing, start, stop and isRunning then fan out to every
 * child. The container has no animation of its own, so its start only starts the children.
 */
package com.valvinix.colexiu.widget.loading.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A sprite made of child sprites, which it colours, draws, starts and stops together.
 */
public abstract class SpriteContainer extends Sprite {
    private final Sprite[] sprites;

    public SpriteContainer() {
        // onCreateChild runs inside this constructor, before the subclass's own field
        // initialisers, so it must build the children without them.
        sprites = onCreateChild();
        for (Sprite sprite : sprites) {
            // Being each child's callback lets a child's per-frame invalidate reach this container
            // and then its host.
            sprite.setCallback(this);
        }
        onChildCreated(sprites);
    }

    public abstract Sprite[] onCreateChild();

    public void onChildCreated(Sprite... sprites) {
    }

    public int getChildCount() {
        return sprites.length;
    }

    public Sprite getChildAt(int index) {
        return sprites[index];
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        for (Sprite sprite : sprites) {
            sprite.setColor(color);
        }
    }

    @Override
    public ValueAnimator onCreateAnimation() {
        return null;
    }

    @Override
    protected void drawSelf(Canvas canvas) {
        // Children draw in array order, so later ones land on top, all under the container's own
        // scale applied in Sprite.draw.
        for (Sprite sprite : sprites) {
            sprite.draw(canvas);
        }
    }

    @Override
    public void start() {
        super.start();
        for (Sprite sprite : sprites) {
            sprite.start();
        }
    }

    @Override
    public void stop() {
        super.stop();
        for (Sprite sprite : sprites) {
            sprite.stop();
        }
    }

    @Override
    public boolean isRunning() {
        for (Sprite sprite : sprites) {
            // The container counts as running while any child runs, even though it has no animator
            // itself.
            if (sprite.isRunning()) return true;
        }
        return super.isRunning();
    }

    /**
     * The largest square centred in rect.
     */
    public Rect clipSquare(Rect rect) {
        // For rect 0,0,100,60: size is 60 and the centre is (50,30), giving 20,0,80,60. An odd
        // size loses a pixel, since 61/2 is 30 on each side.
        int size = Math.min(rect.width(), rect.height());
        int cx = rect.centerX();
        int cy = rect.centerY();
        return new Rect(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
    }
}
