// Stand-in for PageIndicatorView's animation types (the library is not served by any registry).
package com.rd.animation.type;

public enum AnimationType {
    NONE
}
