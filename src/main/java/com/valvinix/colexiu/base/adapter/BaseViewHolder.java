/*
 * A view holder base whose subclasses fill a row in onBind and may override initSubViewClick to
 * listen for clicks on chosen child views. onClick reads the position from the clicked child's tag
 * and forwards the view and that position to the listener stored by setSubViewClickListener.
 */
package com.valvinix.colexiu.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private BaseRecyclerAdapter.OnSubViewClickListener onSubViewClickListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void onBind(int position);

    public void setSubViewClickListener(BaseRecyclerAdapter.OnSubViewClickListener onSubViewClickListener, int pos) {
        this.onSubViewClickListener = onSubViewClickListener;
        initSubViewClick(pos);
    }

    protected void initSubViewClick(int pos) {//设置需要监听点击事件的子View
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            int position = (Integer) v.getTag();
            onSubViewClickListener.onSubViewClick(v, position);
        }
    }
}
