/*
 * Finds the back button, title, pager and action text of ImageLoadActivity by id and assigns them
 * to the activity's fields. unbind sets the same four fields back to null. The single-argument
 * constructor searches the window's decor view, so the content layout must already be set.
 */
package com.valvinix.colexiu.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvinix.colexiu.R;

public class ImageLoadActivity_ViewBinding implements Unbinder {
    private ImageLoadActivity target;

    @UiThread
    public ImageLoadActivity_ViewBinding(ImageLoadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageLoadActivity_ViewBinding(ImageLoadActivity target, View source) {
        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The ViewPager field takes the view whose id is recyclerView; if that view has another
        // type, the lookup throws.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'viewPager'", ViewPager.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageLoadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.tvTitle = null;
        target.viewPager = null;
        target.tvAction = null;
    }
}
