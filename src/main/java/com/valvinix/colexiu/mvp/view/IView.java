package com.valvinix.colexiu.mvp.view;

/**
 * View层
 */
public interface IView extends ILoadView, INoDataView, INetErrView {

    /**
     * 展示等待框
     */
    void showLoading();
    
    /**
     * 隐藏等待框
     */
    void hideLoading();

}
