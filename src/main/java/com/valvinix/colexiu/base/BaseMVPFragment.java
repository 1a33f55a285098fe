package com.valvinix.colexiu.base;

import android.os.Bundle;

import com.valvinix.colexiu.mvp.BasePresenter;

/**
 * Fragment with a presenter. It is created in onCreate, before the final onCreateView runs
 * initView and initData.
 */
public abstract class BaseMVPFragment<P extends BasePresenter> extends BaseFragment {
    protected P presenter;

    protected abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
