/*
 * Base MVP presenter that holds its view weakly, gathers RxJava subscriptions and hands out
 * Retrofit service proxies. attachView must come before getView. addSubscribe runs each observable
 * on a new thread, delivers results on the main thread and records the subscription. detachView
 * drops the view and clears those subscriptions along with the context.
 */
package com.calvafen.common_base.mvp;

import androidx.appcompat.app.AppCompatActivity;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.http.RetrofitClient;
import com.valvinix.colexiu.http.RetrofitClientNoToken;
import com.valvinix.colexiu.http.RetrofitClientUpFile;
import com.valvinix.colexiu.mvp.IPresenter;
import com.valvinix.colexiu.mvp.view.IView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends IView> implements IPresenter<V> {

    /**
     * Set only by the one-argument constructor and nulled by unsubscribe, so it is null after
     * detachView.
     */
    protected AppCompatActivity mContext;
    protected CompositeDisposable compositeDisposable;
    protected WeakReference<V> viewRef;

    public BasePresenter() {
    }

    public BasePresenter(AppCompatActivity context) {
        this.mContext = context;
    }

    @Override
    public void attachView(V view) {
        // A weak reference lets the view be garbage-collected even while this presenter is still
        // referenced.
        viewRef = new WeakReference<V>(view);
    }

    @Override
    public void detachView() {
        // The subscriptions are cleared, not the container, so the presenter can be attached again
        // and subscribe anew.
        viewRef = null;
        unsubscribe();
    }

    @Override
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public V getView() {
        // Throws if attachView was never called or detachView has run, since viewRef is then null;
        // check isViewAttached first. It may still return null once the view has been collected.
        return viewRef.get();
    }

    public void addSubscribe(Observable<?> observable, BaseObserver observer) {
        // Created lazily on the first subscription.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // Each subscription runs on a new thread and delivers on the main thread. subscribeWith
        // returns the observer passed in.
        BaseObserver disposable = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        compositeDisposable.add(disposable);
    }

    public void unsubscribe() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();// 切断所有的连接
        }
        mContext = null;
    }

    /**
     * 子类使用
     *
     * @param service 接口类
     * @param <T>     实例
     */
    protected <T> T create(Class<T> service) {
        // Services made here use the shared RetrofitClient; createNoToken and createUpFile differ
        // only in which client singleton they draw from.
        return RetrofitClient.getInstance().getRetrofit().create(service);
    }

    /**
     * 没 token 头
     */
    protected <T> T createNoToken(Class<T> service) {
        return RetrofitClientNoToken.getInstance().getRetrofit().create(service);
    }

    /**
     * 上传文件使用
     */
    protected <T> T createUpFile(Class<T> service) {
        return RetrofitClientUpFile.getInstance().getRetrofit().create(service);
    }


}
