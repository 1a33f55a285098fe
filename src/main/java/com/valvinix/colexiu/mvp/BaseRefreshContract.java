/*
 * Pairs a presenter that reloads data or loads more with a view that can switch pull-to-refresh
 * and load-more on or off. The view also receives refresh, load-more and auto-load events and is
 * told when each operation ends through stopRefresh and stopLoadMore.
 */
package com.valvinix.colexiu.mvp;

import com.valvinix.colexiu.mvp.view.IView;

public interface BaseRefreshContract {

    /**
     * PresenterRefresh层
     */
    interface Presenter {

        /**
         * 加载数据
         */
        void refreshData();

        /**
         * 加载更多数据
         */
        void loadMoreData();

    }

    /**
     * Extends IView, so implementers also supply the loading, no-data and network-error displays.
     */
    interface View extends IView {

        /**
         * 开启上拉加载刷新功能
         */
        void enableLoadMore(boolean isEnable);

        /**
         * 开启下拉刷新
         */
        void enableRefresh(boolean isEnable);

        /***
         * 自动刷新
         */
        void autoLoadData();

        /**
         * 上拉加载更多事件
         */
        void onLoadMoreEvent();

        /**
         * 下拉刷事件
         */
        void onRefreshEvent();


        /**
         * 自动刷新数据
         */
        void onAutoLoadEvent();

        /**
         * 刷新完成
         */
        void stopRefresh();

        /**
         * 加载更多完成
         */
        void stopLoadMore();

    }
}
