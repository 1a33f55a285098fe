package com.valvinix.colexiu.mvp.view;

import androidx.annotation.DrawableRes;

/**
 * 加载无数据视图接口
 *
 */
public interface INoDataView {

    /**
     * 显示无数据视图
     *
     * @param showRefresh 是否显示刷新按钮
     * @param imgResId  自定义显示的图片ID
     * @param nodataText 无数据时显示的文字
     */
    void showNoDataView(boolean showRefresh, @DrawableRes int imgResId, String nodataText);

    /**
     * 显示无数据视图
     *
     * @param showRefresh 是否显示刷新按钮
     * @param imgResId  自定义显示图片ID
     */
    void showNoDataView(boolean showRefresh, int imgResId);

    /**
     * 显示无数据视图
     *
     * @param showRefresh 是否显示刷新按钮
     */
    void showNoDataView(boolean showRefresh);

    /**
     * 隐藏无数据视图
     */
    void hideNoDataView();
}
