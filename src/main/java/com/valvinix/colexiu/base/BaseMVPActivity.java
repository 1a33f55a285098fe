package com.valvinix.colexiu.base;

import android.os.Bundle;

import com.valvinix.colexiu.mvp.BasePresenter;

/**
 * Activity with a presenter. onCreate is final in BaseActivity, so the presenter is created and
 * attached in initViewState, which runs before initView and initData.
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity {
    protected P presenter;

    protected abstract P createPresenter();

    @Override
    protected void initViewState(Bundle state) {
        super.initViewState(state);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
