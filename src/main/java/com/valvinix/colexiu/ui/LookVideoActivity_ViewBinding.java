/*
 * Resolves four views of LookVideoActivity by id into the activity's fields: the list, the back
 * button, the title and a LinearLayout container. unbind sets them back to null. When only the
 * activity is given, the lookup searches its decor view. If an id is absent or the view's type
 * differs, it throws an exception that names the field.
 */
package com.valvinix.colexiu.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvinix.colexiu.R;

public class LookVideoActivity_ViewBinding implements Unbinder {
    private LookVideoActivity target;

    @UiThread
    public LookVideoActivity_ViewBinding(LookVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LookVideoActivity_ViewBinding(LookVideoActivity target, View source) {
        this.target = target;

        target.videoList = Utils.findRequiredViewAsType(source, R.id.list_item_recycler, "field 'videoList'", RecyclerView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Despite its name, activityRecyclerView is bound as a LinearLayout, not a RecyclerView.
        target.activityRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view, "field 'activityRecyclerView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LookVideoActivity target = this.target;
        // Calling unbind twice throws rather than clearing fields of an activity that is already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoList = null;
        target.btnBack = null;
        target.tvTitle = null;
        target.activityRecyclerView = null;
    }
}
