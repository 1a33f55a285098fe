/*
 * Shows one row per exam, with its name and a time range. setData replaces the whole list and
 * redraws every row. Rows come from item_examination_level_list, and the ViewHolder's onBind fills
 * each one from the entry at its position.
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
import com.valvinix.colexiu.bean.ExaminationLevelListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The exams the student is registered for; a tap opens the exam's repertoire.
 */
public class ExaminationLevelListAdapter extends BaseRecyclerAdapter<ExaminationLevelListAdapter.ViewHolder> {
    private final Context context;
    /**
     * Starts empty so getItemCount is 0 before data arrives. setData keeps the caller's list
     * itself rather than a copy, so it must not be null.
     */
    private List<ExaminationLevelListBean.RowsBean> list = new ArrayList<>();

    public ExaminationLevelListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ExaminationLevelListBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_examination_level_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends BaseViewHolder {
        TextView tvName;
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
        }

        @Override
        protected void onBind(int position) {
            ExaminationLevelListBean.RowsBean bean = list.get(position);
            tvName.setText(bean.getName());
            // Start and end set gives, for example, "09:00 ~ 10:00". Start with no end gives the
            // start alone. An end with no start gives " ~ 10:00". Neither gives null or "", and
            // the view is then hidden.
            String time = bean.getExamStartTime();
            if (!TextUtils.isEmpty(bean.getExamEndTime())) {
                time = (time == null ? "" : time) + " ~ " + bean.getExamEndTime();
            }
            tvTime.setText(time);
            // GONE rather than INVISIBLE, so the row closes up when there is no time to show.
            tvTime.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
        }
    }
}
