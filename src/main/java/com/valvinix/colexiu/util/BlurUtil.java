/*
 * Produces a blurred copy of a bitmap with RenderScript's intrinsic blur and leaves the input
 * bitmap unchanged.
 */
package com.valvinix.colexiu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtil {

    private BlurUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        RenderScript rs = RenderScript.create(context);
        // The result is written into this new bitmap rather than into the input.
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output = Allocation.createFromBitmap(rs, outBitmap);
        // U8_4 treats each pixel as four 8-bit channels, so the bitmaps are expected to use a
        // four-byte-per-pixel config.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // The intrinsic blur accepts radii above 0 and up to 25; other values make this call
        // throw.
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(output);
        output.copyTo(outBitmap);
        // Pixels are copied out before the allocations, the script and the context are destroyed.
        input.destroy();
        output.destroy();
        scriptIntrinsicBlur.destroy();
        rs.destroy();
        return outBitmap;
    }
}
