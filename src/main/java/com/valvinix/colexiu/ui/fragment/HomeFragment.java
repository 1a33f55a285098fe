/*
 * Drives the home tab: initData asks HomeFragmentPresenter for the exam list and the
 * unread-message state, and the contract callbacks below draw the results. The exams appear as a
 * ViewPager banner of HomeBannerFragment pages with a page indicator, and the unread state toggles
 * the ivDot marker. Data reloads on pull-to-refresh and on resume while BaseApplication.isRefresh
 * is set, and onPause clears that flag. The shortcut rows open the message list, the level list,
 * or record pages through HtmlActivity.
 */
package com.valvinix.colexiu.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseApplication;
import com.valvinix.colexiu.base.BaseMVPFragment;
import com.valvinix.colexiu.bean.ExaminationBean;
import com.valvinix.colexiu.constants.Constants;
import com.valvinix.colexiu.contract.HomeFranmentContract;
import com.valvinix.colexiu.presenter.HomeFragmentPresenter;
import com.valvinix.colexiu.ui.ExaminationLevelListActivity;
import com.valvinix.colexiu.ui.MessageActivity;
import com.valvinix.colexiu.ui.adapter.TabFragmentPagerAdapter;
import com.valvinix.colexiu.ui.user.HtmlActivity;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseMVPFragment<HomeFragmentPresenter> implements HomeFranmentContract.view {


    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.iv_dot)
    ImageView ivDot;
    @BindView(R.id.banner)
    ViewPager banner;
    @BindView(R.id.pager_indicator)
    PageIndicatorView pagerIndicator;
    @BindView(R.id.ll_registration_record)
    LinearLayout llRegistrationRecord;
    @BindView(R.id.ll_examination_record)
    LinearLayout llExaminationRecord;
    @BindView(R.id.ll_qu_libray)
    LinearLayout llQuLibray;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * This adapter is created on the first onCertifacation call and then kept; later results only
     * swap its fragment list.
     */
    private TabFragmentPagerAdapter bannerAdapter;
    @BindView(R.id.tv_app_name)
    TextView tvAppName;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected HomeFragmentPresenter createPresenter() {
        return new HomeFragmentPresenter();
    }

    @Override
    protected void initData() {
        presenter.queryCertificationPage(null);
        presenter.queryCountOfUnread();
    }

    @Override
    protected void initView(View view) {
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The refresh spinner closes after the fixed Constants.RefreshTime, not when the
            // reload answers.
            refreshLayout.finishRefresh(Constants.RefreshTime);
            initData();
        });
        refreshLayout.setEnableLoadMore(false);
        ivMessage.setOnClickListener(v -> startActivity(new Intent(getActivity(), MessageActivity.class)));
        llQuLibray.setOnClickListener(v -> startActivity(new Intent(getActivity(), ExaminationLevelListActivity.class)));
        llExaminationRecord.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), HtmlActivity.class);
            // Both record rows open HtmlActivity, passing the page address in the url extra and
            // the heading text in the title extra.
            intent.putExtra("url", "https://m.exam.example/#/examRecord");
            intent.putExtra("title", "考试记录");
            startActivity(intent);
        });

        llRegistrationRecord.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), HtmlActivity.class);
            intent.putExtra("url", "https://m.exam.example/#/appRecord");
            intent.putExtra("title", "报考记录");
            startActivity(intent);
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // The data reload and the permission request run only while the shared flag is set; the
        // permission result is ignored.
        if (BaseApplication.isRefresh) {
            initData();
            new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO
                    , Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.CAMERA
                    , Manifest.permission.ACCESS_FINE_LOCATION
            ).subscribe(b -> {
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because the flag is cleared here, later resumes of this tab skip the reload until other
        // code sets it true again.
        BaseApplication.isRefresh = false;
    }

    @Override
    public void onCertifacation(List<ExaminationBean> data) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.clear();
        for (int i = 0; i < data.size(); i++) {
            fragments.add(HomeBannerFragment.newInstance(data.get(i)));
        }
        // The first result builds the adapter on the child fragment manager and attaches it to the
        // pager, after removeAllViews drops any views already in the pager.
        if (bannerAdapter == null) {
            bannerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments);
            banner.removeAllViews();
            banner.setAdapter(bannerAdapter);
        } else {
            bannerAdapter.setFragments(fragments);
        }

        // With three items the indicator has three dots; it is made visible only for more than one
        // item, and only showNoDataView hides it.
        pagerIndicator.setCount(data.size());
        pagerIndicator.setAnimationType(AnimationType.NONE);
        if (data.size() > 1) {
            pagerIndicator.setVisibility(View.VISIBLE);
        }
        // The banner is made visible even when the list is empty.
        banner.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoDataView(boolean isNoNetworkView) {
        // The no-data state hides both the banner and the indicator; hideNoDataView does nothing,
        // so only a later onCertifacation shows them again.
        banner.setVisibility(View.GONE);
        pagerIndicator.setVisibility(View.GONE);
    }

    @Override
    public void hideNoDataView() {

    }

    @Override
    public void queryCountOfUnread(Boolean hasUnread) {
        // The Boolean is unboxed here, so a null value would throw; INVISIBLE rather than GONE
        // keeps the dot's space in the layout.
        if (hasUnread) {
            ivDot.setVisibility(View.VISIBLE);
        } else {
            ivDot.setVisibility(View.INVISIBLE);
        }
    }
}
