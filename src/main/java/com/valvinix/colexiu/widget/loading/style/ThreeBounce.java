/*
 * Loading indicator made of three circles in a row, each scaling from 0 up to 1 and back. Each
 * circle starts 160ms after the previous one, so the pulse travels left to right.
 */
package com.valvinix.colexiu.widget.loading.style;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.valvinix.colexiu.widget.loading.animation.SpriteAnimatorBuilder;
import com.valvinix.colexiu.widget.loading.sprite.CircleSprite;
import com.valvinix.colexiu.widget.loading.sprite.Sprite;
import com.valvinix.colexiu.widget.loading.sprite.SpriteContainer;

/**
 * ThreeBounce Style
 */

public class ThreeBounce extends SpriteContainer {
    @Override
    public Sprite[] onCreateChild() {
        return new Sprite[]{new Bounce(), new Bounce(), new Bounce()};
    }

    @Override
    public void onChildCreated(Sprite... sprites) {
        super.onChildCreated(sprites);
        sprites[1].setAnimationDelay(160);
        sprites[2].setAnimationDelay(320);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Rect shortRect = clipSquare(bounds);
        // Example: a clipped width of 140 gives cw 10, so each dot is 20 wide, at x offsets 0, 35
        // and 70 from the left edge.
        int cw = shortRect.width() / 14;
        // A 2 * cw box centred vertically.
        int top = shortRect.centerY() - cw;
        int bottom = shortRect.centerY() + cw;
        for (int i = 0; i < getChildCount(); i++) {
            int startX = shortRect.width() * i / 4 + shortRect.left;
            int endX = startX + cw * 2;
            Sprite child = getChildAt(i);
            child.setDrawBounds(startX, top, endX, bottom);
        }
    }

    private class Bounce extends CircleSprite {

        Bounce() {
            setScale(0f);
        }

        @Override
        public ValueAnimator onCreateAnimation() {
            float[] fractions = new float[]{0f, 0.4f, 0.8f, 1f};
            // A delayed dot stays hidden until its first cycle, also after stop() reset the scale.
            setScale(0f);

            // Over the 1400ms cycle a dot grows until 40% (560ms), shrinks to 0 by 80% (1120ms),
            // then stays hidden. Easing applies within each of these segments.
            return new SpriteAnimatorBuilder(this).
                    scale(fractions, 0f, 1f, 0f, 0f).
                    duration(1400).
                    easeInOut(fractions).
                    build();
        }
    }
}
