/*
 * Shows one row per piece of a recorded exam, with its name, a type label and an upload state,
 * read from the list setData stores. The state comes from two fields. A set fileUrl means
 * uploaded; failing that, a set filepath means recorded but not uploaded; otherwise the piece is
 * not yet recorded. The delete view appears whenever filepath is set, and its clicks go through
 * the holder's own listener with the row position kept in the view's tag.
 */
package com.valvinix.colexiu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.adapter.BaseRecyclerAdapter;
import com.valvinix.colexiu.base.adapter.BaseViewHolder;
import com.valvinix.colexiu.bean.SonJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The pieces of a recorded exam with their recording state. A tap records or plays a piece; the
 * delete view, shown once a piece is recorded, is reported as a sub-view click.
 */
public class RecordingVideoAdapter extends BaseRecyclerAdapter<RecordingVideoAdapter.ViewHolder> {
    private final Context context;
    /**
     * Starts empty so getItemCount is 0 before data arrives. setData keeps the caller's list
     * itself, so it must not be null.
     */
    private List<SonJsonBean> list = new ArrayList<>();

    public RecordingVideoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SonJsonBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recording_video, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The screens store a missing path or URL as the text "null".
     */
    private static boolean isSet(String value) {
        // null, "" and the text "null" all count as unset, while a value such as "/sdcard/a.mp4"
        // counts as set.
        return !TextUtils.isEmpty(value) && !"null".equals(value);
    }

    class ViewHolder extends BaseViewHolder {
        TextView tvSongName;
        TextView tvType;
        TextView tvState;
        TextView tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvSongName = itemView.findViewById(R.id.tv_song_name);
            tvType = itemView.findViewById(R.id.tv_type);
            tvState = itemView.findViewById(R.id.tv_state);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }

        @Override
        protected void onBind(int position) {
            SonJsonBean bean = list.get(position);
            tvSongName.setText(bean.getSongName());
            // The two known codes get fixed labels. Any other type is shown as its raw text, and
            // null shows as empty.
            if ("PRACTICE".equals(bean.getType())) {
                tvType.setText("练习曲");
            } else if ("PERFORM".equals(bean.getType())) {
                tvType.setText("演奏曲");
            } else {
                tvType.setText(bean.getType());
            }
            boolean recorded = isSet(bean.getFilepath());
            // The URL is checked first. A piece with both a path and a URL reads 已上传, one with
            // only a path reads 未上传, and one with neither reads 去录制.
            if (isSet(bean.getFileUrl())) {
                tvState.setText("已上传");
                tvState.setTextColor(ContextCompat.getColor(context, R.color.green));
            } else if (recorded) {
                tvState.setText("未上传");
                tvState.setTextColor(ContextCompat.getColor(context, R.color.orange));
            } else {
                tvState.setText("去录制");
                tvState.setTextColor(ContextCompat.getColor(context, R.color.gray));
            }
            // Delete depends only on the local recording, so a piece with a URL but no path has no
            // delete view.
            tvDelete.setVisibility(recorded ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void initSubViewClick(int pos) {
            // The position goes in the view's tag so the click handler, shared through this, can
            // tell which row's delete was tapped. Each call rewrites the tag, so a reused holder
            // reports the row passed in last.
            tvDelete.setTag(pos);
            tvDelete.setOnClickListener(this);
        }
    }
}
