/*
 * Shows one image, loaded by Glide from the "url" extra, full screen in a zoomable PhotoView with
 * a back button that closes the screen.
 */
package com.valvinix.colexiu.ui;

import android.widget.ImageView;

import butterknife.BindView;

import com.bm.library.PhotoView;
import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseActivity;
import com.calvafen.common_base.util.GlideImageLoaderUtils;

public class ViewBigPictureActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.img)
    PhotoView photoView;

    @Override
    protected void initView() {

        btnBack.setOnClickListener(view -> finish());

        String url = getIntent().getStringExtra("url");
        GlideImageLoaderUtils.getInstance().loadImage(getApplicationContext(), url, photoView);

        // Turns on PhotoView's zoom gesture handling, which is off until enable is called.
        photoView.enable();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_view_big_picture_main;
    }
}
