/*
 * Lists messages with title, content and creation time, and marks unread ones with a dot. setData
 * replaces the whole list and redraws all rows. onBind fills each row from the entry at its
 * position.
 */
package com.valvinix.colexiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.adapter.BaseRecyclerAdapter;
import com.valvinix.colexiu.base.adapter.BaseViewHolder;
import com.valvinix.colexiu.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * System messages; an unread one (readStatus 0) carries a red dot.
 */
public class MessageAdapter extends BaseRecyclerAdapter<MessageAdapter.ViewHolder> {
    private final Context context;
    /**
     * Starts empty so getItemCount is 0 before data arrives. setData keeps the caller's list
     * itself, so it must not be null.
     */
    private List<MessageBean.RowsBean> list = new ArrayList<>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MessageBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends BaseViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        /**
         * Held as a plain View, so the dot in item_message can be any kind of view.
         */
        View ivDot;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivDot = itemView.findViewById(R.id.iv_dot);
        }

        @Override
        protected void onBind(int position) {
            // Texts are set as given; a null title, content or time shows as empty text.
            MessageBean.RowsBean bean = list.get(position);
            tvTitle.setText(bean.getTitle());
            tvContent.setText(bean.getContent());
            tvTime.setText(bean.getCreateTime());
            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up.
            // Any readStatus other than 0, not just 1, counts as read.
            ivDot.setVisibility(bean.getReadStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
