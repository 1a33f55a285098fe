/*
 * Glide bitmap transformation that blurs each decoded image with a fixed radius, first making sure
 * the bitmap is ARGB_8888 and then handing it to BlurUtil. equals, hashCode and updateDiskCacheKey
 * depend on the radius alone, so Glide treats two instances with the same radius as the same
 * transformation and caches their output under one key.
 */
package com.calvafen.common_base.widget.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.valvinix.colexiu.util.BlurUtil;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the image (radius 1 to 25 px) through BlurUtil.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.calvafen.common_base.widget.transformation.BlurTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final Context context;
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        this.context = context.getApplicationContext();
        // Clamps the radius into 1..25: 0 becomes 1, 30 becomes 25, and 10 stays 10.
        this.radius = Math.max(1, Math.min(25, radius));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = toTransform.getConfig() == Bitmap.Config.ARGB_8888
                ? toTransform : toTransform.copy(Bitmap.Config.ARGB_8888, false);
        return BlurUtil.blur(context, source, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && radius == ((BlurTransformation) o).radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Writes the radius as four big-endian bytes after the id bytes, so radius 10 adds 00 00
        // 00 0A.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
