/*
 * Backs a grid of beat cells. setData sets how many cells there are and clears the highlight.
 * notifyPosition moves the highlight, and getView marks as selected only the cell whose index
 * matches.
 */
package com.midalix.grading_test_teaching.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.midalix.grading_test_teaching.R;

/**
 * The metronome's beat cells: one per beat of the bar, the current beat lit.
 */
public class MetronomeAdapter extends BaseAdapter {
    private final Context context;
    private int beats = 0;
    /**
     * -1 matches no index, so no cell is lit.
     */
    private int position = -1;

    public MetronomeAdapter(Context context) {
        this.context = context;
    }

    public void setData(int beats, double delayMillis) {
        this.beats = beats;
        // Resetting the position means a new bar starts with nothing lit.
        this.position = -1;
        notifyDataSetChanged();
    }

    public void notifyPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beats;
    }

    @Override
    public Object getItem(int position) {
        // The item is the index itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_metronome, parent, false);
        }
        boolean current = position == this.position;
        // Set on every bind, so a recycled view does not keep a previous highlight.
        view.setSelected(current);
        return view;
    }
}
