/*
 * Shows the user's profile on this tab and routes its menu rows. When a cached username exists,
 * onResume fills the name, a birthdate-gender-nation line and a round avatar from
 * SharedPreferences; otherwise it asks MeFragmentPresenter, whose answer comes back through
 * onUserInfo. Pull-to-refresh always asks the presenter. The device-test row first requests
 * microphone and storage permissions, then opens a test dialog or a prompt whose confirm button
 * calls PermissionUtils.toSelfSetting.
 */
package com.valvinix.colexiu.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseMVPFragment;
import com.valvinix.colexiu.bean.UserInfoData;
import com.valvinix.colexiu.constants.Constants;
import com.valvinix.colexiu.contract.MeFranmentContract;
import com.valvinix.colexiu.presenter.MeFragmentPresenter;
import com.valvinix.colexiu.ui.user.MyInformationActivity;
import com.valvinix.colexiu.ui.user.NetworkMonitoringActivity;
import com.valvinix.colexiu.ui.user.SettingActivity;
import com.valvinix.colexiu.util.DailogUtil;
import com.valvinix.colexiu.util.DateUtil;
import com.calvafen.common_base.util.GlideImageLoaderUtils;
import com.valvinix.colexiu.util.PermissionUtils;
import com.valvinix.colexiu.util.SharedPreferenceUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class MeFragment extends BaseMVPFragment<MeFragmentPresenter> implements MeFranmentContract.view {

    @BindView(R.id.tv_network_monitoring)
    TextView tvNetworkMonitoring;
    @BindView(R.id.tv_equipment_testing)
    TextView tvEquipmentTesting;
    @BindView(R.id.tv_me_information)
    TextView tvMeInformation;
    @BindView(R.id.tv_me_setting)
    TextView tvMeSetting;
    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_me;
    }

    @Override
    protected MeFragmentPresenter createPresenter() {
        return new MeFragmentPresenter();
    }

    /**
     * This is left empty because loading is driven by onResume and the refresh listener.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The spinner closes after Constants.RefreshTime regardless of when the user info
            // arrives.
            refreshLayout.finishRefresh(Constants.RefreshTime);
            presenter.queryUserInfo();
        });
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        String nickName = SharedPreferenceUtil.read("username", "");
        // Only the username decides between the cache and the presenter; the other keys fall back
        // to empty strings when missing.
        if (!TextUtils.isEmpty(nickName)) {
            tvName.setText(nickName);
            String birthdate = SharedPreferenceUtil.read("birthdate", "");
            // The line reads formatted birthdate, three spaces, gender, three spaces, nation; a
            // stored gender of "1" becomes 男, and any other value, including the empty default,
            // becomes 女.
            tvIntroduce.setText(DateUtil.dateCurrencyFormat(birthdate) + "   " + (SharedPreferenceUtil.read("gender", "").equals("1") ? "男" : "女") + "   " + SharedPreferenceUtil.read("nation", ""));
            String avatarUrl = SharedPreferenceUtil.read("avatar", "");
            GlideImageLoaderUtils.getInstance().loadCircleImage(getContext(), avatarUrl, R.mipmap.ic_portrait, ivPortrait);
        } else {
            presenter.queryUserInfo();
        }
    }


    /**
     * One handler serves five ids; tv_me_about reaches the default branch and does nothing.
     */
    @OnClick({R.id.tv_me_about, R.id.tv_network_monitoring, R.id.tv_equipment_testing, R.id.tv_me_information, R.id.tv_me_setting})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_me_information://个人资料
                intent = new Intent(getActivity(), MyInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_equipment_testing://设备检测
                addPermissions();
                break;
            case R.id.tv_network_monitoring://网络检测
                intent = new Intent(getActivity(), NetworkMonitoringActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_me_setting://设置
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 添加权限
     */
    @SuppressLint("CheckResult")
    private void addPermissions() {
        // RxPermissions emits a single true only when both permissions are granted; the returned
        // subscription is discarded, which matches the CheckResult suppression above.
        new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(granted -> {
            if (granted) {
                EquipmentTestingFragmentDailog equipmentTestingFragmentDailog = new EquipmentTestingFragmentDailog();
                // The test dialog is shown centered through the child fragment manager with an
                // empty tag.
                equipmentTestingFragmentDailog.setGravity(Gravity.CENTER);
                FragmentManager manager = getChildFragmentManager();
                equipmentTestingFragmentDailog.show(manager, "");
            } else {
                // On refusal a centered prompt says microphone and storage access is needed;
                // cancel only dismisses it, while confirm calls PermissionUtils.toSelfSetting and
                // then dismisses it.
                DailogUtil.showInCenter(getChildFragmentManager(), R.layout.common_popu, (holder, dialog) -> {
                    TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                    TextView tvContent = (TextView) holder.getView(R.id.tv_content);
                    TextView btnCancel = (TextView) holder.getView(R.id.btn_cancel);
                    TextView btnCommit = (TextView) holder.getView(R.id.btn_commit);
                    tvTitle.setText("提示！");
                    tvContent.setText("设备检测需要麦克风、储存权限，去设置？");
                    btnCancel.setOnClickListener(v -> {
                        dialog.dismiss();
                    });
                    btnCommit.setOnClickListener(v -> {
                        PermissionUtils.toSelfSetting(getContext());
                        dialog.dismiss();
                    });
                });
            }
        });

    }

    @Override
    public void onUserInfo(UserInfoData data) {
        // This fills the same views as the cached path in onResume, using the data object's
        // getters; "1".equals keeps a null gender from throwing and shows it as 女.
        tvName.setText(data.getRealName());
        tvIntroduce.setText(DateUtil.dateCurrencyFormat(data.getBirthdate()) + "   " + ("1".equals(data.getGender()) ? "男" : "女") + "   " + data.getNation());
        GlideImageLoaderUtils.getInstance().loadCircleImage(getContext(), data.getAvatar(), R.mipmap.ic_portrait, ivPortrait);
    }
}
