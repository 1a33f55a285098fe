/*
 * A RecyclerView adapter base that sends item taps, long presses and sub-view taps to listener
 * interfaces set from outside. Each bind stores the row's adapter position as the item view's tag
 * and lets the holder fill the row through onBind. The adapter registers itself as click handler
 * only when the matching listener is already set, and its handlers read the tag back to report the
 * position.
 */
package com.valvinix.colexiu.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<V extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;
    public OnSubViewClickListener onSubViewClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnSubViewClickListener(OnSubViewClickListener onSubViewClickListener) {
        this.onSubViewClickListener = onSubViewClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        // The tag is rewritten on every bind, which replaces the position left on a recycled view,
        // so a click reports the row now shown.
        baseViewHolder.itemView.setTag(position);
        baseViewHolder.onBind(position);
        if (onItemClickListener != null) {
            baseViewHolder.itemView.setOnClickListener(this);
        }
        if (onItemLongClickListener != null) {
            baseViewHolder.itemView.setOnLongClickListener(this);
        }
        if (onSubViewClickListener != null) {
            baseViewHolder.setSubViewClickListener(onSubViewClickListener, position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            int position = (Integer) v.getTag();
            onItemClickListener.onItemClick(position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() != null) {
            int position = (Integer) v.getTag();
            onItemLongClickListener.onItemLongClick(position);
        }
        // Returning true consumes the long press, so no ordinary click follows it, even when the
        // view has no tag.
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int pos);
    }

    public interface OnSubViewClickListener {
        void onSubViewClick(View v, int pos);
    }
}
