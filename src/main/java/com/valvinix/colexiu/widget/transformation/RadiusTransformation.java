/*
 * Glide transformation that centre-crops an image to the requested size, then draws it as a
 * rounded rectangle onto a new ARGB_8888 bitmap. equals, hashCode and updateDiskCacheKey all
 * depend only on the radius, so two instances with the same radius share cache entries.
 */
package com.valvinix.colexiu.widget.transformation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RadiusTransformation extends BitmapTransformation {

    private static final String ID = "com.bumptech.glide.transformations.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private float radius = 0f;

    public RadiusTransformation(Context context, int dp) {
        super();
        // Converts dp to pixels using the system display metrics, not the given context. For
        // example, the default of 5dp at density 3 gives a radius of 15px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    public RadiusTransformation(Context context) {
        this(context, 5);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The output has the source's size. It is taken from Glide's pool when possible, and
        // allocated directly otherwise.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The source and the output have the same size, so the shader maps each pixel to the same
        // position. The rounded-rectangle shape then clips the corners.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    public String getId() {
        return getClass().getName() + Math.round(radius);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the exact float radius, so instances built with the same dp on the same device
        // are equal.
        return o instanceof RadiusTransformation && radius == ((RadiusTransformation) o).radius;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Appends the radius as four bytes, in ByteBuffer's default big-endian order, after the ID
        // bytes. A different radius therefore gives a different disk cache key.
        byte[] radiusData = ByteBuffer.allocate(4).putFloat(radius).array();
        messageDigest.update(radiusData);
    }
}
