/*
 * Base activity that builds every screen in the same fixed order: it sets a root layout holding
 * three view stubs, inflates the subclass layout into the content stub, binds views, styles the
 * status bar, and only then calls the subclass hooks initViewState, initView and initData. A
 * single loading dialog is shared by showLoading, showUploadLoading and hideLoading through the
 * isShowDialog and dialogFragment pair. The no-data and network-error views are inflated from
 * their stubs the first time they are shown or hidden, and their refresh buttons call initData
 * again. onDestroy undoes the receiver, EventBus and ActivityManager registrations.
 */
package com.calvafen.common_base.base;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.calvafen.common_base.R;
import com.valvinix.colexiu.annotation.BindEventBus;
import com.valvinix.colexiu.manager.ActivityManager;
import com.valvinix.colexiu.mvp.view.IView;
import com.valvinix.colexiu.receiver.NetworkChangeReceiver;
import com.valvinix.colexiu.util.DailogUtil;
import com.valvinix.colexiu.util.DensityUtil;
import com.valvinix.colexiu.util.EventBusHelper;
import com.valvinix.colexiu.util.NetworkUtil;
import com.valvinix.colexiu.widget.BaseDialog;
import com.valvinix.colexiu.widget.NetErrorView;
import com.valvinix.colexiu.widget.NoDataView;
import com.valvinix.colexiu.widget.ViewHolder;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity implements IView {

    /**
     * All three stubs come from fragment_root. The content stub is filled in onCreate, and the
     * other two are inflated later on demand.
     */
    private ViewStub mViewStubContent; //内容区
    private ViewStub mViewStubNoData; //空数据
    private ViewStub mViewStubError; //Error
    private View stubContentView; //内容区实例
    protected Context mContext;

    /**
     * Stays null until registerNetworkChangeReceiver runs, so onDestroy only unregisters it when
     * it is set.
     */
    private NetworkChangeReceiver receiver; // 网络监听广播
    protected NetErrorView mNetErrorView;
    protected NoDataView mNoDataView;

    /**
     * A new dialog needs both isShowDialog true and dialogFragment null. The dismiss listener and
     * hideLoading restore both values.
     */
    private boolean isShowDialog = true;// 解决出现两个弹框重合的问题
    private DialogFragment dialogFragment;// 记录弹框
    /**
     * The upload dialog's text view, captured in onShow, so later showUploadLoading calls can
     * change the message of the open dialog.
     */
    private TextView tvLoading;

    /**
     * Final, so subclasses customise the screen only through getLayoutResId, initViewState,
     * initView and initData, which are called last, after the common setup.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must come before initCommonView, which looks up the stubs by id in this layout.
        setContentView(R.layout.fragment_root);
        ActivityManager.getInstance().addActivity(this);
        initCommonView();
        // 设置状态栏颜色
        setStatusBarColor();
        // The same annotation check guards unregistering in onDestroy, so registration and
        // unregistration always pair up for a given class.
        if (this.getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusHelper.register(this);
        }
        initViewState(savedInstanceState);
        initView();
        initData();
    }

    public void initCommonView() {
        mViewStubContent = findViewById(R.id.view_stub_content);
        mViewStubNoData = (ViewStub) findViewById(R.id.view_stub_nodata);
        mViewStubError = (ViewStub) findViewById(R.id.view_stub_error);

        // The layout must be set before inflate. A ViewStub replaces itself when inflated, so this
        // can run only once per activity.
        mViewStubContent.setLayoutResource(getLayoutResId()); //使用viewstub inflate一个布局
        stubContentView = mViewStubContent.inflate();

        // Binding happens after the content inflation so fields annotated in the subclass resolve
        // to views from getLayoutResId.
        ButterKnife.bind(this);
    }

    /**
     * Alternative to the default status-bar style set in onCreate, giving dark status-bar text for
     * light screens.
     */
    public void setStatusBlackBarColor() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(true,0.2f)   //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                .autoDarkModeEnable(false)
                .flymeOSStatusBarFontColor(R.color.black)        //修改flyme OS状态栏字体颜色
                .init();
    }

    // 注册网络状态监听广播
    private void registerNetworkChangeReceiver() {
        receiver = new NetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receiver, filter);
    }

    protected abstract int getLayoutResId();

    protected void initViewState(Bundle savedInstanceState) {
    }

    protected abstract void initView();

    protected void initData() {
    }



    /**
     * Releases, in the same activity, what onCreate and registerNetworkChangeReceiver set up. The
     * receiver is nulled so a repeated call skips it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver.onDestroy();
            receiver = null;
        }
        if (this.getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusHelper.unregister(this);
        }
        ActivityManager.getInstance().finishActivity(this);
    }

    public void setStatusBarColor() {
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void showLoading() {
        try {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // Both values are set before the dialog actually shows. A second call in between is
            // therefore ignored, at most one loading dialog exists, and hideLoading can close it
            // before it shows. The dismiss listener resets both values.
            if (isShowDialog && dialogFragment == null) {
                isShowDialog = false;
                dialogFragment = DailogUtil.showInCenter(supportFragmentManager, R.layout.load, new DailogUtil.ShowListener() {
                    @Override
                    public void onShow(ViewHolder holder, BaseDialog baseDialog) {
                        // The listener is attached in onShow because the dialog object exists only
                        // once the fragment shows it.
                        baseDialog.getDialog().setOnDismissListener(dialogInterface -> {
                            dialogFragment = null;
                            isShowDialog = true;
                        });
                    }
                });
            }
        } catch (Exception e) {
            // If showInCenter threw before returning, dialogFragment is still null and
            // isShowDialog returns to true, so a later call can try again.
            isShowDialog = dialogFragment == null;
        }
    }

    @Override
    public void hideLoading() {
        try {
            // Also closes a dialog that has not shown yet.
            if (dialogFragment != null) {
                // dismissAllowingStateLoss also works after the state has been saved. Any other
                // exception is swallowed and the fields keep their values.
                dialogFragment.dismissAllowingStateLoss();
                dialogFragment = null;
                isShowDialog = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The first call opens the dialog with the message, or "上传中..." when it is empty. Later calls
     * while the dialog is open only replace the text, so showUploadLoading("50%") followed by
     * showUploadLoading("80%") updates one dialog.
     */
    public void showUploadLoading(String message) {
        try {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            if (isShowDialog && dialogFragment == null) {
                isShowDialog = false;
                dialogFragment = DailogUtil.showInCenter(supportFragmentManager, R.layout.load, false, new DailogUtil.ShowListener() {
                    @Override
                    public void onShow(ViewHolder holder, BaseDialog baseDialog) {
                        tvLoading = holder.getView(R.id.tv_loading);
                        if (!TextUtils.isEmpty(message)) {
                            tvLoading.setText(message);
                        } else {
                            tvLoading.setText("上传中...");
                        }
                        baseDialog.getDialog().setOnDismissListener(dialogInterface -> {
                            dialogFragment = null;
                            isShowDialog = true;
                        });
                    }
                });
            } else if (!isShowDialog && dialogFragment != null) {
                if (tvLoading != null) {
                    tvLoading.setText(message);
                }
            }
        } catch (Exception e) {
            isShowDialog = dialogFragment == null;
        }
    }

    @Override
    public void showInitLoadView() {

    }

    @Override
    public void hideInitLoadView() {

    }

    @Override
    public void showNetWorkErrView() {
        showNetWorkErrView(true);
    }

    @Override
    public void hideNetWorkErrView() {
        showNetWorkErrView(false);
    }

    @Override
    public void showNoDataView(boolean isShowReload) {
        showNoDataView(true, isShowReload);
    }

    /**
     * Uses the default text "暂无数据" with the given image.
     */
    @Override
    public void showNoDataView(boolean isShowReload, int imgResId) {
        showNoDataView(true, isShowReload, imgResId, "暂无数据");
    }

    @Override
    public void showNetWorkErrView(int errType) {

    }

    @Override
    public void hideNoDataView() {
        showNoDataView(false, false);
    }

    @Override
    public void showNoDataView(boolean isShowReload, int imgResId, String text) {
        showNoDataView(true, isShowReload, imgResId, text);
    }

    /**
     * The stub is inflated on the first call, even one made by hideNoDataView, and the view gets a
     * 200dp top margin. Later calls reuse the same view.
     */
    private void showNoDataView(boolean isShow, boolean isShowReload) {
        if (mNoDataView == null) {
            mNoDataView = (NoDataView) mViewStubNoData.inflate().findViewById(R.id.view_no_data);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNoDataView.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dp2px(getApplicationContext(), 200f), 0, 0);
            mNoDataView.setLayoutParams(layoutParams);
        }

        // The click listener is only replaced when a reload is requested. Otherwise a listener set
        // earlier stays active. A click reruns initData and then hides the view.
        if (isShowReload) {
            mNoDataView.setRefreshBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                    hideNoDataView();
                }
            });
        }

        // Receives true when the view is being hidden, letting a subclass refresh its own content.
        childIsRefresh(!isShow);
        mNoDataView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 如果当前控件在fragment或者dialog中，此方法表示fragment或者dialog中是否刷新显示
     */
    protected void childIsRefresh(boolean isShow) {

    }

    /**
     * Image and text are applied only when showing, after the delegate has made sure the view
     * exists.
     */
    private void showNoDataView(boolean isShow, boolean isShowReload, int imgResId, String text) {
        showNoDataView(isShow, isShowReload);
        if (isShow) {
            mNoDataView.setNoDataView(imgResId, text);
        }
    }

    /**
     * Same lazy inflation as the no-data view, but the refresh listener is set once at inflation.
     * A click does nothing while NetworkUtil reports no network.
     */
    private void showNetWorkErrView(boolean isShow) {
        if (mNetErrorView == null) {
            mNetErrorView = (NetErrorView) mViewStubError.inflate().findViewById(R.id.view_net_error);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNetErrorView.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dp2px(getApplicationContext(), 200f), 0, 0);
            mNetErrorView.setLayoutParams(layoutParams);
            mNetErrorView.setRefreshBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                        return;
                    }
                    // Hiding before initData means that any show call made during initData stays
                    // in effect.
                    hideNetWorkErrView();
                    initData();
                }
            });
        }

        childIsRefresh(!isShow);
        mNetErrorView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause calls are paired so MobclickAgent can measure the page session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
