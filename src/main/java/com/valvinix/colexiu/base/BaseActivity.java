/*
 * Gives each screen a common frame: the shared root layout holds three ViewStubs, the subclass
 * layout is inflated into the content stub, and the no-data and network-error panels are inflated
 * the first time they are shown or hidden. The final onCreate fixes the order of setup, so
 * subclasses plug in through getLayoutResId, initViewState, initView and initData rather than
 * overriding it. showLoading, showUploadLoading and hideLoading share one loading dialog through
 * the dialogFragment and isShowDialog fields. onDestroy undoes the receiver, EventBus and
 * ActivityManager registrations, and onResume and onPause report to MobclickAgent.
 */
package com.valvinix.colexiu.base;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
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
import com.valvinix.colexiu.R;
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

public abstract class BaseActivity extends AppCompatActivity implements IView {
    protected Context mContext;
    /**
     * Stays null unless registerNetworkChangeReceiver ran; onDestroy checks it before
     * unregistering.
     */
    private NetworkChangeReceiver receiver;
    private DialogFragment dialogFragment;
    // no data
    protected NoDataView mNoDataView;
    /**
     * True when no loading dialog is open or being opened; showLoading and showUploadLoading open
     * one only while it is true.
     */
    private boolean isShowDialog = true;
    protected NetErrorView mNetErrorView;
    private View stubContentView;
    private ViewStub mViewStubError;
    private ViewStub mViewStubNoData;
    private ViewStub mViewStubContent;
    /**
     * Text view of the upload dialog, captured in onShow so a later showUploadLoading call can
     * change its message while the dialog is open.
     */
    private TextView tvLoading;

    /**
     * Final, so subclasses cannot reorder setup: views are inflated and bound before initViewState
     * and initView run, and initData runs last.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must come before initCommonView, which looks the three stubs up in this layout.
        setContentView(R.layout.fragment_root);
        ActivityManager.getInstance().addActivity(this);
        initCommonView();
        // Checked on the runtime class, so annotating a subclass is enough; onDestroy repeats the
        // same check so registration and unregistration stay paired.
        if (getClass().isAnnotationPresent(BindEventBus.class)) EventBusHelper.register(this);
        initViewState(savedInstanceState);
        setStatusBlackBarColor();
        initView();
        initData();
    }

    protected void initViewState(Bundle state) {
    }

    /**
     * Meant to run once per activity, since a ViewStub can be inflated only once; ButterKnife.bind
     * comes after the content inflation so fields bound to the subclass layout can be found.
     */
    public void initCommonView() {
        mViewStubContent = findViewById(R.id.view_stub_content);
        mViewStubNoData = findViewById(R.id.view_stub_nodata);
        mViewStubError = findViewById(R.id.view_stub_error);
        mViewStubContent.setLayoutResource(getLayoutResId());
        stubContentView = mViewStubContent.inflate();
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected void initData() {
    }

    /**
     * Watches CONNECTIVITY_ACTION broadcasts; keeping the receiver in a field lets onDestroy
     * unregister and release it.
     */
    private void registerNetworkChangeReceiver() {
        receiver = new NetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver.onDestroy();
            receiver = null;
        }
        if (getClass().isAnnotationPresent(BindEventBus.class)) EventBusHelper.unregister(this);
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public void showInitLoadView() {

    }

    @Override
    public void hideInitLoadView() {
    }

    @Override
    public void showLoading() {
        // A failure here is ignored, so the loading dialog just does not appear this time.
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (isShowDialog) {
                if (dialogFragment == null) {
                    // Both are set before the dialog opens, so repeated calls while it is opening
                    // do not stack a second dialog, and hideLoading can close it before it shows.
                    // The dismiss listener restores both fields.
                    isShowDialog = false;
                    dialogFragment = DailogUtil.showInCenter(fragmentManager, R.layout.load, new DailogUtil.ShowListener() {
                        @Override
                        public void onShow(ViewHolder holder, BaseDialog dialog) {
                            dialog.getDialog().setOnDismissListener(dialog1 -> {
                                dialogFragment = null;
                                isShowDialog = true;
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
            // When showInCenter throws, dialogFragment was never assigned, so the null field sets
            // the flag back to true and the next call can retry; if a dialog is already recorded
            // the flag stays false.
            isShowDialog = dialogFragment == null;
        }
    }

    @Override
    public void hideLoading() {
        try {
            // Also closes a dialog that has not shown yet. Resets the state directly as well, so a
            // new showLoading works even if the dismiss listener has not fired yet.
            if (dialogFragment != null) {
                // dismissAllowingStateLoss does not throw when the activity state has already been
                // saved, so this can be called late in the lifecycle.
                dialogFragment.dismissAllowingStateLoss();
                dialogFragment = null;
                isShowDialog = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same single-dialog scheme as showLoading, but with a message: a null or empty msg falls back
     * to the default upload text. While a dialog is already open or opening, a call only replaces
     * the text, so repeated calls can report progress without a new dialog.
     */
    public void showUploadLoading(String msg) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (isShowDialog) {
                if (dialogFragment == null) {
                    isShowDialog = false;
                    dialogFragment = DailogUtil.showInCenter(fragmentManager, R.layout.load, false, new DailogUtil.ShowListener() {
                        @Override
                        public void onShow(ViewHolder holder, BaseDialog dialog) {
                            tvLoading = ((TextView) holder.getView(R.id.tv_loading));
                            if (!TextUtils.isEmpty(msg)) {
                                tvLoading.setText(msg);
                            } else tvLoading.setText("上传中...");
                            dialog.getDialog().setOnDismissListener(dialog1 -> {
                                dialogFragment = null;
                                isShowDialog = true;
                            });
                        }
                    });
                }
            } else {
                // Here msg is set as given, with no fallback for an empty value.
                if (dialogFragment != null && tvLoading != null) {
                    tvLoading.setText(msg);
                }
            }
        } catch (Exception e) {
            isShowDialog = dialogFragment == null;
        }
    }


    @Override
    public void showNetWorkErrView(int stub) {

    }

    /**
     * Shows the network-error panel, inflating it on first use.
     */
    @Override
    public void showNetWorkErrView() {
        showNetWorkErrView(true);
    }

    @Override
    public void hideNetWorkErrView() {
        showNetWorkErrView(false);
    }

    @Override
    public void showNoDataView(boolean showRefresh) {
        showNoDataView(true, showRefresh);
    }

    @Override
    public void showNoDataView(boolean showRefresh, int resId) {
        showNoDataView(true, showRefresh, resId, "暂无数据");
    }

    /**
     * Hiding still inflates the no-data panel if it was never shown, because the private helper
     * always creates it first.
     */
    @Override
    public void hideNoDataView() {
        showNoDataView(false, false);
    }

    @Override
    public void showNoDataView(boolean showRefresh, int resId, String txt) {
        showNoDataView(true, showRefresh, resId, txt);
    }

    /**
     * Inflates the no-data panel on first call and places it 200 dp below the top; the cast
     * assumes the panel's parent in the stub layout is a RelativeLayout.
     */
    private void showNoDataView(boolean show, boolean showRefresh) {
        if (mNoDataView == null) {
            View view = mViewStubNoData.inflate();
            mNoDataView = view.findViewById(R.id.view_no_data);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNoDataView.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dp2px(getApplicationContext(), 200), 0, 0);
            mNoDataView.setLayoutParams(layoutParams);
        }
        // The refresh button is wired only when asked for, and here it closes the activity; with
        // showRefresh false, a listener set by an earlier call stays in place.
        if (showRefresh) {
            mNoDataView.setRefreshBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Subclass hook, called before the visibility change with true when the panel is being
        // hidden and false when it is shown.
        childIsRefresh(!show);
        mNoDataView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void childIsRefresh(boolean b) {
    }

    /**
     * The image and text are applied only when showing, so hiding keeps the last contents for the
     * next time the panel appears.
     */
    private void showNoDataView(boolean show, boolean showRefresh, int resId, String txt) {
        showNoDataView(show, showRefresh);
        if (show) {
            mNoDataView.setNoDataView(resId, txt);
        }
    }

    /**
     * Same lazy inflation and 200 dp offset as the no-data panel. The retry listener is attached
     * once at inflation: a tap with no network does nothing, otherwise it hides the panel and
     * calls initData again.
     */
    private void showNetWorkErrView(boolean show) {
        if (mNetErrorView == null) {
            View view = mViewStubError.inflate();
            mNetErrorView = ((NetErrorView) view.findViewById(R.id.view_net_error));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNetErrorView.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dp2px(getApplicationContext(), 200), 0, 0);
            mNetErrorView.setLayoutParams(layoutParams);
            mNetErrorView.setRefreshBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) return;
                    hideNetWorkErrView();
                    initData();
                }
            });
        }
        childIsRefresh(!show);
        mNetErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * 设置状态栏颜色
     */
    public void setStatusBlackBarColor() {
        // Called from onCreate, so each screen starts with dark status bar text on a transparent
        // bar; setStatusBarColor switches to light text afterwards.
        ImmersionBar.with(this).keyboardEnable(true).transparentStatusBar().statusBarDarkFont(true, 0.2f).autoDarkModeEnable(false).flymeOSStatusBarFontColor(R.color.black).init();
    }

    /**
     * 设置白色字体状态栏
     */
    public void setStatusBarColor() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false, 0.2f).autoDarkModeEnable(false).flymeOSStatusBarFontColor(R.color.white).keyboardEnable(true).init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause below so MobclickAgent sees when this screen gains and loses the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
