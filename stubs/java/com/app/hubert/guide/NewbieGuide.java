// Stand-in for NewbieGuide's entry point (the library is not served by any registry).
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
