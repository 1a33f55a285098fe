/*
 * Fragment counterpart of the activity base: the final onCreateView inflates the shared root
 * layout, fills its content stub with the subclass layout, binds views and then calls initView and
 * initData, every time the view is created. Classes annotated with BindEventBus are registered in
 * onCreate and unregistered in onDestroy. One loading dialog is tracked with the same
 * dialogFragment and isShowDialog pair and shown on the child fragment manager. The no-data and
 * network-error panels inflate on first use and take a top margin in dp, 100 unless a caller
 * passes another.
 */
package com.valvinix.colexiu.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.valvinix.colexiu.R;
import com.valvinix.colexiu.annotation.BindEventBus;
import com.valvinix.colexiu.mvp.view.IView;
import com.valvinix.colexiu.util.DailogUtil;
import com.valvinix.colexiu.util.DensityUtil;
import com.valvinix.colexiu.util.EventBusHelper;
import com.valvinix.colexiu.util.NetworkUtil;
import com.valvinix.colexiu.widget.BaseDialog;
import com.valvinix.colexiu.widget.NetErrorView;
import com.valvinix.colexiu.widget.NoDataView;
import com.valvinix.colexiu.widget.ViewHolder;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements IView {
    protected Context mContext;
    private boolean isShowDialog = true;
    private DialogFragment dialogFragment;
    /**
     * Set in onCreateView before initCommonView, which binds ButterKnife against this field rather
     * than against its own parameter.
     */
    private View rootView;
    // no data
    protected NoDataView mNoDataView;
    protected NetErrorView mNetErrorView;
    private ViewStub mViewStubError;
    private ViewStub mViewStubNoData;
    private ViewStub mViewStubContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusHelper.register(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads store the context, so mContext is set whichever path runs.
        mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_root, container, false);
        initCommonView(rootView);
        initView(rootView);
        // Runs on every view creation, including a return from the back stack, so initData runs
        // again then.
        initData();
        return rootView;
    }

    protected abstract void initView(View rootView);

    protected abstract void initData();

    protected abstract int getLayoutResId();

    public void initCommonView(View view) {
        mViewStubContent = view.findViewById(R.id.view_stub_content);
        mViewStubNoData = view.findViewById(R.id.view_stub_nodata);
        mViewStubError = view.findViewById(R.id.view_stub_error);
        // A view made again (back from the back stack) inflates its own placeholders.
        mNoDataView = null;
        mNetErrorView = null;
        mViewStubContent.setLayoutResource(getLayoutResId());
        mViewStubContent.inflate();
        // Binds to the rootView field, so this method depends on onCreateView having set it; the
        // view parameter only serves the stub lookups.
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            // Same annotation check as onCreate, so only fragments that were registered are
            // unregistered.
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void showInitLoadView() {
    }

    @Override
    public void hideInitLoadView() {
    }

    @Override
    public void showLoading() {
        // The child fragment manager holds the dialog, tying it to this fragment rather than to
        // the activity.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (isShowDialog) {
            if (dialogFragment == null) {
                // Both are set before the dialog opens, so repeated calls while it is opening do
                // not open a second one, and hideLoading can close it before it shows.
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
    }

    @Override
    public void hideLoading() {
        // Clears the state directly, so showLoading can open a new dialog even before the dismiss
        // listener fires.
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
            dialogFragment = null;
            isShowDialog = true;
        }
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor() {
        ImmersionBar.with(this).keyboardEnable(true).transparentStatusBar().autoDarkModeEnable(false).init();
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBlackBarColor() {
        ImmersionBar.with(this).keyboardEnable(true).transparentStatusBar().statusBarDarkFont(true, 0.2f).autoDarkModeEnable(false).flymeOSStatusBarFontColor(R.color.black_333) //修改flyme OS状态栏字体颜色
                .init();
    }

    /**
     * The int is the panel's top margin in dp.
     */
    @Override
    public void showNetWorkErrView(int marginDp) {
        showNetWorkErrView(true, marginDp);
    }

    @Override
    public void showNetWorkErrView() {
        showNetWorkErrView(true, 100);
    }

    @Override
    public void hideNetWorkErrView() {
        // Hiding also inflates the panel if needed and resets its margin to the 100 dp default.
        showNetWorkErrView(false, 100);
    }

    @Override
    public void showNoDataView(boolean showRefresh) {
        showNoDataView(true, showRefresh, 100);
    }

    @Override
    public void showNoDataView(boolean showRefresh, int marginDp) {
        showNoDataView(true, showRefresh, marginDp);
    }

    @Override
    public void hideNoDataView() {
        showNoDataView(false, false, 100);
    }

    @Override
    public void showNoDataView(boolean showRefresh, int resId, String txt) {
        showNoDataView(true, showRefresh, resId, txt);
    }

    private void showNoDataView(boolean show, boolean showRefresh, int marginDp) {
        if (mNoDataView == null) {
            View view = mViewStubNoData.inflate();
            mNoDataView = view.findViewById(R.id.view_no_data);
        }
        // The margin is applied on every call, so the latest call decides it; for example
        // showNoDataView(true, 40) places the panel 40 dp down, and a later hideNoDataView resets
        // it to 100 dp while hidden.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNoDataView.getLayoutParams();
        layoutParams.setMargins(0, DensityUtil.dp2px(getContext(), marginDp), 0, 0);
        mNoDataView.setLayoutParams(layoutParams);
        if (showRefresh) {
            // Tapping refresh reruns initData and hides the panel; the listener is replaced each
            // time showRefresh is true and kept otherwise.
            mNoDataView.setRefreshBtnClickListener(view -> {
                initData();
                hideNoDataView();
            });
        }
        // The hook gets true when the panel is hidden and false when it is shown, before the
        // visibility changes.
        childIsRefresh(!show);
        mNoDataView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void childIsRefresh(boolean isRefresh) {

    }


    private void showNoDataView(boolean show, boolean showRefresh, int resId, String txt) {
        // This resource-and-text path always uses the 100 dp default margin.
        showNoDataView(show, showRefresh, 100);
        if (show) {
            mNoDataView.setNoDataView(resId, txt);
        }
    }

    private void showNetWorkErrView(boolean show, int marginDp) {
        if (mNetErrorView == null) {
            View view = mViewStubError.inflate();
            mNetErrorView = view.findViewById(R.id.view_net_error);
            // Attached once, when the panel is first inflated: with no network the tap is ignored,
            // otherwise the panel hides and initData runs again.
            mNetErrorView.setRefreshBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtil.isNetworkAvailable(getContext())) return;
                    hideNetWorkErrView();
                    initData();
                }
            });
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNetErrorView.getLayoutParams();
        layoutParams.setMargins(0, DensityUtil.dp2px(getContext(), marginDp), 0, 0);
        mNetErrorView.setLayoutParams(layoutParams);
        childIsRefresh(!show);
        mNetErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }


}
