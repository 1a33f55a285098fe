package com.calvafen.common_base.widget.transformation;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Glide transformation that crops the image to a centred circle: Glide's own CircleCrop.
 */
public class CircleTransformation extends CircleCrop {
}
