/*
 * Shows the local user's RTC video full-size in a share container. When the shared ClassViewModel
 * emits user info, the user's RadioRtcVideoView is taken from VideoViewManager by user id, or
 * created and registered there. RTC chat is started once per view, and once the start request
 * reports back, setShareVideo moves the view into the container. Because the view manager holds
 * the video views, the same view may first have to be detached from another parent.
 */
package com.midalix.grading_test_teaching.ui.fragmnet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.rongcloud.rtc.RongRTCConfig;
import cn.rongcloud.rtc.stream.local.RongRTCCapture;

import com.midalix.grading_test_teaching.R;
import com.midalix.grading_test_teaching.common.ShowToastObserver;
import com.midalix.grading_test_teaching.model.RequestState;
import com.midalix.grading_test_teaching.model.UserInfo;
import com.midalix.grading_test_teaching.rtc.RtcManager;
import com.midalix.grading_test_teaching.ui.BaseFragment;
import com.midalix.grading_test_teaching.ui.view.ClassVideoListItem;
import com.midalix.grading_test_teaching.ui.view.RadioRtcVideoView;
import com.midalix.grading_test_teaching.viewmodel.ClassViewModel;
import com.calvafen.common_base.util.LOG;
import com.valvinix.colexiu.util.ToastUtil;

public class ShareScreenFragment extends BaseFragment {
    private UserInfo userInfo;
    ClassVideoListItem shareVideoView;
    private ClassViewModel classViewModel;
    private String roomId;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_share_screen;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        shareVideoView = (ClassVideoListItem) findView(R.id.class_share_videoview);
        shareVideoView.setHideRole(true);
        shareVideoView.clear();
    }

    @Override
    protected void onInitViewModel() {
        super.onInitViewModel();
        classViewModel = ViewModelProviders.of(getActivity()).get(ClassViewModel.class);

        classViewModel.getRoomId().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                roomId = s;
            }
        });


        classViewModel.getUserInfo().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo info) {
                userInfo = info;
                RadioRtcVideoView rtcVideoView;
                // Views are cached per user id, so repeated user info emissions reuse one view
                // instead of creating another.
                if (!VideoViewManager.getInstance().containsKey(info.getUserId())) {
                    rtcVideoView = new RadioRtcVideoView(getActivity());
                    VideoViewManager.getInstance().put(info.getUserId(), rtcVideoView);
                } else {
                    rtcVideoView = VideoViewManager.getInstance().get(info.getUserId());
                }
                if (!rtcVideoView.isBindVideo()) {
                    // Marked bound before the request starts, so a later emission for the same
                    // user does not start a second chat.
                    rtcVideoView.setBindVideo(true);
                    classViewModel.startRtcChat(rtcVideoView).observe(ShareScreenFragment.this, new ShowToastObserver(getActivity()) {
                        @Override
                        public void onChanged(RequestState requestState) {
                            super.onChanged(requestState);

                            LOG.e("startRtcChat:" + requestState.getErrorCode().getCode());


                            // Runs whatever the request result; the error code is only logged.
                            setShareVideo();


                        }
                    });
                }

            }
        });


    }


    public void setShareVideo() {


        // Nothing happens until user info has arrived, which is also when the view manager entry
        // read below is created.
        if (userInfo == null) return;
        shareVideoView.setVisibility(View.VISIBLE);
        RadioRtcVideoView rtcVideoView = VideoViewManager.getInstance().get(userInfo.getUserId());

        // A view can have only one parent; removeAllViews clears every child of that old parent,
        // not just this view.
        if (rtcVideoView.isHasParent())
            ((ViewGroup) rtcVideoView.getParent()).removeAllViews();
        shareVideoView.addVideoView(rtcVideoView, getItemLayoutParams());
        shareVideoView.setData(userInfo);

        // Both z-order flags are cleared so the video is not layered above the rest of the window.
        rtcVideoView.setZOrderOnTop(false);
        rtcVideoView.setZOrderMediaOverlay(false);


    }


    /**
     * Fills the container in both directions.
     */
    private LinearLayout.LayoutParams getItemLayoutParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }


    private void setAudioScenario(boolean isMusicMode, boolean isNeedSync) {
        // Switches local capture between the MUSIC and DEFAULT audio scenarios.
        RongRTCCapture.getInstance().changeAudioScenario(isMusicMode ? RongRTCConfig.AudioScenario.MUSIC : RongRTCConfig.AudioScenario.DEFAULT, () -> {

            if (RtcManager.getInstance().getNsLevel() == 0) {
                new RongRTCConfig.Builder()
                        .setEchoCancel(RongRTCConfig.AECMode.AEC_MODE2)
                        .setNoiseSuppression(RongRTCConfig.NSMode.NS_MODE0)
                        .enableAGCControl(false).enableHighPassFilter(false);
            }
            new RongRTCConfig.Builder()
                    .enableStereo(true);

        });
        // Announces with a toast whether music mode is now on or off, then syncs to the room's
        // other devices when isNeedSync is set.
        if (isMusicMode) {
            ToastUtil.getInstance().show(getContext(), "音乐模式已开启");
        } else {
            ToastUtil.getInstance().show(getContext(), "音乐模式已关闭");
        }
        if (isNeedSync && classViewModel != null) {
            classViewModel.deviceSyncMusicMode(roomId, isMusicMode);
        }


    }


}
