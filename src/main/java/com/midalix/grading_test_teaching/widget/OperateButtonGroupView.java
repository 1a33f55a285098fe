/*
 * Builds a horizontal, vertically centered row from a list of OperateItem, using a CheckBox for
 * CHECKBOX items and a Button for all other items. initView replaces any earlier row and records
 * each view under its item id. setItemVisibility, setItemEnabled and getView then act on a view by
 * that id; unknown ids are ignored by the setters and give null from getView. Clicks and check
 * changes go to the listener together with their item.
 */
package com.midalix.grading_test_teaching.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of operate buttons: a CheckBox for each CHECKBOX item and a Button for each BUTTON item,
 * looked up again by the item's id.
 */
public class OperateButtonGroupView extends LinearLayout {
    /**
     * Maps item id to view; when two items share an id, the later one overwrites the earlier, so
     * only the last is reachable by id.
     */
    private final SparseArray<View> itemViews = new SparseArray<>();

    public OperateButtonGroupView(Context context) {
        this(context, null);
    }

    public OperateButtonGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void initView(List<OperateItem> items, final OnOperateItemListener listener) {
        // Both the views and the id map are cleared, so a second initView leaves no stale views
        // behind.
        removeAllViews();
        itemViews.clear();
        for (final OperateItem item : items) {
            TextView view;
            if (item.type == OperateItem.Type.CHECKBOX) {
                CheckBox checkBox = new CheckBox(getContext());
                // Removes the check mark, so the item's background drawable is all that shows.
                checkBox.setButtonDrawable(null);
                // This also fires when code calls setChecked and the state changes, not only on
                // taps.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (listener != null) {
                            listener.onCheckedChanged(buttonView, item, isChecked);
                        }
                    }
                });
                view = checkBox;
            } else {
                Button button = new Button(getContext());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClicked(v, item);
                        }
                    }
                });
                view = button;
            }
            view.setBackgroundResource(item.bgResId);
            // The TextView and View minimum sizes and the padding are all zeroed, so the Button
            // theme defaults do not force the view larger than item.width by item.height.
            view.setMinWidth(0);
            view.setMinHeight(0);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            view.setPadding(0, 0, 0, 0);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            // A textResId of 0 means no text; setText(0) would throw Resources.NotFoundException.
            if (item.textResId != 0) {
                view.setText(item.textResId);
            }
            // Size and left margin are used as raw pixels; the left margin sets the gap from the
            // previous item.
            LayoutParams params = new LayoutParams(item.width, item.height);
            params.leftMargin = item.left;
            addView(view, params);
            itemViews.put(item.id, view);
        }
    }

    public void setItemVisibility(int itemId, int visibility) {
        View view = itemViews.get(itemId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setItemEnabled(int itemId, boolean enabled) {
        View view = itemViews.get(itemId);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int itemId) {
        return (T) itemViews.get(itemId);
    }
}
