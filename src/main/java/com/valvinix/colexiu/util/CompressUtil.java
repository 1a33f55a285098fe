/*
 * A holder that cannot be instantiated, with one static compress method that returns null for any
 * input.
 */
package com.valvinix.colexiu.util;

import android.graphics.Bitmap;

public class CompressUtil {

    private CompressUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static Bitmap compress(Bitmap src, int w, int h) {
        return null;
    }
}
