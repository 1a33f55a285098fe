/*
 * Shows one video tile per class member in a vertical list and places each member's RTC video view
 * in that member's tile. ClassViewModel drives the fragment: a new member list rebuilds the tiles,
 * the initial stream list and each added stream subscribe that user, and each removed stream
 * unsubscribes. Video views live in the shared VideoViewManager, and a view's bindVideo flag marks
 * a subscription that is active or pending. showVideo joins a tile and a view only when both
 * exist, so members and streams can arrive in either order.
 */
package com.midalix.grading_test_teaching.ui.fragmnet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.valvinix.colexiu.util.DensityUtil;
import com.midalix.grading_test_teaching.R;
import com.midalix.grading_test_teaching.common.ShowToastObserver;
import com.midalix.grading_test_teaching.model.ClassMember;
import com.midalix.grading_test_teaching.model.RequestState;
import com.midalix.grading_test_teaching.model.StreamResource;
import com.midalix.grading_test_teaching.model.VideoClassMemberData;
import com.midalix.grading_test_teaching.ui.BaseFragment;
import com.midalix.grading_test_teaching.ui.view.ClassVideoListItem;
import com.midalix.grading_test_teaching.ui.view.RadioRtcVideoView;
import com.midalix.grading_test_teaching.viewmodel.ClassViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The examiners' video tiles, main examiner first. Each examiner's stream is subscribed into a
 * view kept in VideoViewManager and shown in the examiner's tile.
 */
public class VideoListFragment extends BaseFragment {
    private LinearLayout llVideoList;
    private ClassViewModel classViewModel;
    private OnVideoViewItemClickListener onVideoViewItemClickListener;
    /**
     * Tiles by user id for the members shown now; showMembers replaces the whole map, so members
     * who left the list are no longer reachable here.
     */
    private Map<String, ClassVideoListItem> items = new HashMap<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        llVideoList = findView(R.id.ll_video_list);
    }

    @Override
    protected void onInitViewModel() {
        // Scoped to the activity, so this fragment observes the same ClassViewModel instance as
        // the activity and its other fragments.
        classViewModel = ViewModelProviders.of(getActivity()).get(ClassViewModel.class);
        classViewModel.getVideoMembersList().observe(this, new Observer<VideoClassMemberData>() {
            @Override
            public void onChanged(VideoClassMemberData data) {
                showMembers(data.getMember());
            }
        });
        classViewModel.getInitVideoList().observe(this, new Observer<List<StreamResource>>() {
            @Override
            public void onChanged(List<StreamResource> streamResources) {
                // Tiles may not exist yet for these users; their video is placed later, when
                // showMembers calls showVideo.
                for (StreamResource resource : streamResources) {
                    subscribe(resource.userId);
                }
            }
        });
        classViewModel.getVideoAddedUser().observe(this, new Observer<StreamResource>() {
            @Override
            public void onChanged(StreamResource resource) {
                subscribe(resource.userId);
            }
        });
        classViewModel.getVideoRemovedUser().observe(this, new Observer<StreamResource>() {
            @Override
            public void onChanged(StreamResource resource) {
                unSubscribe(resource.userId);
            }
        });
    }

    /**
     * Builds one tile per member in the given order, reusing the tiles of members already shown.
     */
    private void showMembers(List<ClassMember> members) {
        // Reusing a member's old tile keeps its attached video across rebuilds; for example,
        // members [A, B] followed by [B, C] reuse B's tile, create C's, and drop A's.
        Map<String, ClassVideoListItem> shown = new HashMap<>();
        // All tiles are detached and added again, so the on-screen order always follows the new
        // list.
        llVideoList.removeAllViews();
        if (members != null) {
            // Each tile is 120 dp tall, converted to pixels for the device density.
            int height = DensityUtil.dp2px(getContext(), 120);
            for (final ClassMember member : members) {
                ClassVideoListItem item = items.get(member.getUserId());
                if (item == null) {
                    item = new ClassVideoListItem(getContext());
                }
                // The listener is set again on each rebuild, so a click reports the ClassMember
                // from the latest list even on a reused tile.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onVideoViewItemClickListener != null) {
                            onVideoViewItemClickListener.onItemClick(member);
                        }
                    }
                });
                item.setData(member);
                llVideoList.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                shown.put(member.getUserId(), item);
            }
        }
        items = shown;
        // Once the tiles exist, each shown member who is already subscribed gets their video.
        for (String userId : items.keySet()) {
            showVideo(userId);
        }
    }

    private void subscribe(String userId) {
        // Reuses the shared view when one exists; a new view is registered, so later lookups from
        // any screen return this same view.
        RadioRtcVideoView videoView = VideoViewManager.getInstance().get(userId);
        if (videoView == null) {
            videoView = new RadioRtcVideoView(getActivity());
            VideoViewManager.getInstance().put(userId, videoView);
        }
        // The flag is set before the request, so a user who appears in both the initial list and
        // an added event, or twice while a request is pending, is subscribed only once.
        if (!videoView.isBindVideo()) {
            videoView.setBindVideo(true);
            final RadioRtcVideoView view = videoView;
            classViewModel.subscribeResource(userId, videoView).observe(this, new ShowToastObserver<RequestState>(getActivity()) {
                @Override
                public void onChanged(RequestState requestState) {
                    super.onChanged(requestState);
                    // After the base observer has handled the state, a failure clears the flag so
                    // a later added event can subscribe again.
                    if (requestState.getState() == RequestState.State.FAILED) {
                        view.setBindVideo(false);
                    }
                }
            });
        }
        // The view is placed at once, before the subscription completes; this returns without
        // effect when the user has no tile yet.
        showVideo(userId);
    }

    private void unSubscribe(String userId) {
        RadioRtcVideoView videoView = VideoViewManager.getInstance().get(userId);
        // Unknown users and views that are not bound are ignored, so a repeated remove event does
        // nothing.
        if (videoView == null || !videoView.isBindVideo()) {
            return;
        }
        videoView.setBindVideo(false);
        // The view is taken off its tile but stays in VideoViewManager, so a later subscribe
        // reuses it.
        if (videoView.isHasParent()) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        classViewModel.unSubscribeResource(userId);
    }

    /**
     * Puts the user's subscribed video into the user's tile, when both exist.
     */
    private void showVideo(String userId) {
        ClassVideoListItem item = items.get(userId);
        RadioRtcVideoView videoView = VideoViewManager.getInstance().get(userId);
        // addVideoView returns early when the view is already in this tile, so calling this
        // repeatedly is harmless.
        if (item == null || videoView == null || !videoView.isBindVideo()) {
            return;
        }
        item.addVideoView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * With no listener set, tile clicks do nothing.
     */
    public void setOnVideoViewItemClickListener(OnVideoViewItemClickListener listener) {
        this.onVideoViewItemClickListener = listener;
    }

    public interface OnVideoViewItemClickListener {
        void onItemClick(ClassMember member);
    }
}
