/*
 * Base for presenters. It holds the attached view weakly and runs each network Observable on a new
 * thread, with results delivered on the Android main thread. Every subscription is kept in one
 * CompositeDisposable so detachView can cancel them together. Subclasses build API services with
 * create, createNoToken or createUpFile, each backed by a different Retrofit client singleton,
 * then pass the call and a BaseObserver to addSubscribe. attachView must run before getView,
 * because getView dereferences viewRef directly.
 */
package com.valvinix.colexiu.mvp;

import androidx.appcompat.app.AppCompatActivity;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.http.RetrofitClient;
import com.valvinix.colexiu.http.RetrofitClientNoToken;
import com.valvinix.colexiu.http.RetrofitClientUpFile;
import com.valvinix.colexiu.mvp.view.IView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends IView> implements IPresenter<V> {

    /**
     * Weak, so the presenter does not keep the view reachable by itself; get() returns null once
     * the view is collected.
     */
    protected WeakReference<V> viewRef;
    /**
     * Set only by the second constructor. The no-argument constructor leaves it null, and
     * unsubscribe sets it back to null.
     */
    protected AppCompatActivity mContext;
    /**
     * Stays null until the first addSubscribe call.
     */
    protected CompositeDisposable compositeDisposable;

    public BasePresenter() {

    }

    public BasePresenter(AppCompatActivity mContext) {
        this.mContext = mContext;
    }

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    @Override
    public void detachView() {
        // From here on isViewAttached returns false, and getView cannot be called until attachView
        // runs again.
        viewRef = null;
        unsubscribe();// view 销毁时解除订阅
    }

    @Override
    public boolean isViewAttached() {
        // False before attachView and after detachView.
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public V getView() {
        // Precondition: attachView has run and detachView has not, otherwise viewRef is null.
        // Returns null if the view was garbage-collected.
        return viewRef.get();
    }

    //将所有的 Disposable 放入集中处理
    public void addSubscribe(Observable<?> o, BaseObserver d) {
        // Created on the first subscription. unsubscribe() only clears it, so it takes new
        // subscriptions afterwards.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // subscribeWith returns the observer it was given, so d itself is what the composite
        // tracks and later disposes.
        BaseObserver observer = o.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(d);
        compositeDisposable.add(observer);
    }

    //取消订阅
    public void unsubscribe() {
        if (compositeDisposable != null) {
            // Disposing the tracked observers stops them, so responses that arrive afterwards are
            // not delivered to their onSuccess or onError.
            compositeDisposable.clear();
        }
        // The context is dropped as well, so any callback that still runs sees a null mContext.
        mContext = null;
    }


    /**
     * The three factories differ only in which client singleton builds the service interface.
     */
    protected <T> T create(Class<T> clazz) {
        return RetrofitClient.getInstance().getRetrofit().create(clazz);
    }

    protected <T> T createNoToken(Class<T> clazz) {
        return RetrofitClientNoToken.getInstance().getRetrofit().create(clazz);
    }

    protected <T> T createUpFile(Class<T> clazz) {
        return RetrofitClientUpFile.getInstance().getRetrofit().create(clazz);
    }

}
