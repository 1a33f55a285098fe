/*
 * Lets presenters show and hide the initial full-screen loading indicator.
 */
package com.valvinix.colexiu.mvp.view;

public interface ILoadView {

    /**
     * 显示等待加载框
     */
    void showInitLoadView();


    /**
     * 隐藏等待加载框
     */
    void hideInitLoadView();
}
