/*
 * drawSelf paints an anti-aliased disc centred in the draw bounds, with the shorter side as its
 * diameter, so a non-square rect still gives a round circle.
 */
package com.valvinix.colexiu.widget.loading.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A filled circle in the sprite's colour, inside its draw bounds.
 */
public abstract class CircleSprite extends Sprite {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void drawSelf(Canvas canvas) {
        Rect bounds = getDrawBounds();
        paint.setColor(getColor());
        // Combines the two alphas: sprite alpha 255 with colour alpha 128 gives 255*128/255 = 128.
        // Multiplying first keeps integer precision, and this call replaces the alpha that
        // setColor just set.
        paint.setAlpha(getAlpha() * (getColor() >>> 24) / 255);
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
    }
}
