/*
 * Links ViewBigPictureActivity's btnBack and photoView fields to the views with ids btn_back and
 * img, and clears both fields again in unbind.
 */
package com.valvinix.colexiu.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.valvinix.colexiu.R;

public class ViewBigPictureActivity_ViewBinding implements Unbinder {
    private ViewBigPictureActivity target;

    @UiThread
    public ViewBigPictureActivity_ViewBinding(ViewBigPictureActivity target) {
        // With no root view given, the views are looked up in the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ViewBigPictureActivity_ViewBinding(ViewBigPictureActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view
        // has another type, so a layout mismatch shows up at bind time.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.photoView = Utils.findRequiredViewAsType(source, R.id.img, "field 'photoView'", PhotoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewBigPictureActivity target = this.target;
        // A second unbind throws, because the first unbind sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding on to these views after unbind.
        target.btnBack = null;
        target.photoView = null;
    }
}
