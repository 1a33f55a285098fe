package com.calvafen.common_base.mvp.view;

import androidx.annotation.DrawableRes;

/**
 * A view that can show or hide an empty-data page, optionally with an image and title.
 */
public interface INoDataView{
    /**
     * 显示无数据页面
     * @param isNoData
     */
    void showNoDataView(boolean isNoData);

    /**
     * 显示无数据页面
     *
     * @param isNoData
     */
    void showNoDataView(boolean isNoData, int imgRes);

    /**
     * 显示无数据页面
     *
     * @param isNoData
     */
    void showNoDataView(boolean isNoData, @DrawableRes int imgRes, String title);

    /**
     * 隐藏无数据页面
     *
     */
    void hideNoDataView();

}
