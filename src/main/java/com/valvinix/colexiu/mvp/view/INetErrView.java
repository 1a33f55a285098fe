package com.valvinix.colexiu.mvp.view;

/**
 * 加载网络失败视图接口
 */

public interface INetErrView {

    /**
     * 显示网络错误视图
     *
     */
    void showNetWorkErrView(int errCode);

    /**
     * 显示网络连接失败
     */
    void showNetWorkErrView();

    /**
     * 隐藏网络错误视图
     */
    void hideNetWorkErrView();
}
