/*
 * Builds a FrameLayout tile from view_class_video_list_item, with a container for the video and
 * two labels on top. addVideoView moves a shared video view into the container and keeps it as the
 * only video there. setData fills the name and role labels, setHideRole controls the role label,
 * and clear empties the container and both labels.
 */
package com.midalix.grading_test_teaching.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalix.grading_test_teaching.R;
import com.midalix.grading_test_teaching.model.ClassMember;
import com.midalix.grading_test_teaching.model.Role;

/**
 * One video tile: the user's video with the name and the role on top of it.
 */
public class ClassVideoListItem extends FrameLayout {
    private LinearLayout videoContainer;
    private TextView tvUserName;
    private TextView tvRole;
    /**
     * Kept because setData resets the role label's visibility, and this keeps it hidden across
     * later setData calls.
     */
    private boolean hideRole = false;

    public ClassVideoListItem(Context context) {
        this(context, null);
    }

    public ClassVideoListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this tile.
        LayoutInflater.from(context).inflate(R.layout.view_class_video_list_item, this, true);
        videoContainer = findViewById(R.id.ll_video_container);
        tvUserName = findViewById(R.id.tv_user_name);
        tvRole = findViewById(R.id.tv_role);
    }

    public void setHideRole(boolean hideRole) {
        this.hideRole = hideRole;
        tvRole.setVisibility(hideRole ? View.GONE : View.VISIBLE);
    }

    /**
     * Takes the video off the tile and empties the labels.
     */
    public void clear() {
        videoContainer.removeAllViews();
        tvUserName.setText("");
        tvRole.setText("");
    }

    /**
     * Shows the view as the tile's only video; it is first taken from any other parent.
     */
    public void addVideoView(View videoView, LinearLayout.LayoutParams params) {
        // Already in this tile: return rather than remove and re-add it.
        if (videoView.getParent() == videoContainer) {
            return;
        }
        // A view can have only one parent, and addView throws IllegalStateException if the view is
        // still attached elsewhere.
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        // Drops any previous video, so the container never holds two videos.
        videoContainer.removeAllViews();
        videoContainer.addView(videoView, params);
    }

    public void setData(ClassMember member) {
        // A null member leaves the labels unchanged.
        if (member == null) {
            return;
        }
        tvUserName.setText(member.getUserName());
        tvRole.setText(getRoleName(member.getRole()));
        tvRole.setVisibility(hideRole ? View.GONE : View.VISIBLE);
    }

    /**
     * Any role other than the three listed, including null, is shown as a student.
     */
    private int getRoleName(Role role) {
        if (role == Role.MainTeacher) {
            return R.string.live_role_main_teacher;
        } else if (role == Role.AssistantTeacher) {
            return R.string.live_role_assistant_teacher;
        } else if (role == Role.LISTENER) {
            return R.string.live_role_listener;
        }
        return R.string.live_role_student;
    }
}
