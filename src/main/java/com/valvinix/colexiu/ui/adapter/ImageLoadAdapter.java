/*
 * Gives a ViewPager one full-size image page per address in the array from setData, loading each
 * one with Glide. Each page's ImageView is also the key object, so isViewFromObject compares
 * identity and destroyItem just removes that view.
 */
package com.valvinix.colexiu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.valvinix.colexiu.R;

/**
 * One page per score image.
 */
public class ImageLoadAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Starts as an empty array so getCount is 0 before setData. setData keeps the caller's array,
     * so it must not be null.
     */
    private String[] urls = new String[0];

    public ImageLoadAdapter(Context context) {
        this.context = context;
    }

    public void setData(String[] urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER keeps the whole image visible at its own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = urls[position];
        // bg_loading serves as both placeholder and error image, so a failed load looks the same
        // as one still in progress.
        Glide.with(context).load(url).placeholder(R.mipmap.bg_loading).error(R.mipmap.bg_loading).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
