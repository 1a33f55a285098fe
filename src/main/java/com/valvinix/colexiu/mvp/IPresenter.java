/*
 * Lifecycle contract: a view is attached, checked with isViewAttached, read with getView, and
 * detached when it goes away.
 */
package com.valvinix.colexiu.mvp;

import com.valvinix.colexiu.mvp.view.IView;

/**
 * Presenter层接口
 */
public interface IPresenter<V extends IView> {

    void attachView(V view);

    void detachView();

    boolean isViewAttached();

    V getView();


}
