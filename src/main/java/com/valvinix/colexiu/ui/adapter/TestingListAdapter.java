/*
 * Draws the device-check progress as one row per step, from the list and current step given to
 * setData. Each mark's image comes from its entry's state. The line after a mark is green before
 * the current step and gray from there on, and the last row hides its line since no step follows.
 */
package com.valvinix.colexiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.adapter.BaseRecyclerAdapter;
import com.valvinix.colexiu.base.adapter.BaseViewHolder;
import com.valvinix.colexiu.bean.EquipmentTestingBean;

import java.util.List;

/**
 * The device-check progress row: one mark per step coloured by its state (1 passed, 2 failed,
 * 3 current, 4 not reached), joined by a line that is coloured up to the current step.
 */
public class TestingListAdapter extends BaseRecyclerAdapter<TestingListAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held as given and read for its size in getItemCount, so it must not be null.
     */
    private List<EquipmentTestingBean> list;
    /**
     * 1-based number of the current step. It defaults to 1, so before setData no line is green.
     */
    private int step = 1;

    public TestingListAdapter(Context context, List<EquipmentTestingBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<EquipmentTestingBean> list, int step) {
        this.list = list;
        this.step = step;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_testing_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends BaseViewHolder {
        ImageView ivState;
        View viewLine;

        ViewHolder(View itemView) {
            super(itemView);
            ivState = itemView.findViewById(R.id.iv_state);
            viewLine = itemView.findViewById(R.id.view_line);
        }

        @Override
        protected void onBind(int position) {
            // Any state outside 1 to 3, not only 4, falls through to the gray circle.
            switch (list.get(position).getState()) {
                case 1:
                    ivState.setImageResource(R.mipmap.ic_green_circle);
                    break;
                case 2:
                    ivState.setImageResource(R.mipmap.ic_orange_circle);
                    break;
                case 3:
                    ivState.setImageResource(R.drawable.bg_testing_current);
                    break;
                default:
                    ivState.setImageResource(R.mipmap.ic_gray_circle);
                    break;
            }
            // INVISIBLE rather than GONE, so the last row still keeps the space the line takes.
            viewLine.setVisibility(position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            // The line at position p is green when p < step - 1. With step 3, the lines after
            // positions 0 and 1 are green, joining steps 1, 2 and 3, and the rest are gray.
            viewLine.setBackgroundColor(ContextCompat.getColor(context, position < step - 1 ? R.color.green : R.color.gray));
        }
    }
}
