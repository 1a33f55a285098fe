/*
 * Lists songs by name and author from the rows passed to setData, which replaces the list and
 * redraws every row. onBind fills each row from the entry at its position.
 */
package com.valvinix.colexiu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.adapter.BaseRecyclerAdapter;
import com.valvinix.colexiu.base.adapter.BaseViewHolder;
import com.valvinix.colexiu.bean.QuListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Songs of one instrument and grade; a tap opens the score.
 */
public class QuLibrayAdapter extends BaseRecyclerAdapter<QuLibrayAdapter.ViewHolder> {
    private final Context context;
    /**
     * Starts empty so getItemCount is 0 before data arrives. setData keeps the caller's list
     * itself, so it must not be null.
     */
    private List<QuListBean.RowsBean> list = new ArrayList<>();

    public QuLibrayAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<QuListBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_qu_libray, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends BaseViewHolder {
        TextView tvSongName;
        TextView tvSongAuthor;

        ViewHolder(View itemView) {
            super(itemView);
            tvSongName = itemView.findViewById(R.id.tv_song_name);
            tvSongAuthor = itemView.findViewById(R.id.tv_song_author);
        }

        @Override
        protected void onBind(int position) {
            QuListBean.RowsBean bean = list.get(position);
            tvSongName.setText(bean.getSongName());
            tvSongAuthor.setText(bean.getSongAuthor());
            // The author line is GONE when the author is null or empty, so a row with only a name
            // shrinks instead of leaving a blank line.
            tvSongAuthor.setVisibility(TextUtils.isEmpty(bean.getSongAuthor()) ? View.GONE : View.VISIBLE);
        }
    }
}
