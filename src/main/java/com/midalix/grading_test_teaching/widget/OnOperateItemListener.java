/*
 * Callbacks that OperateButtonGroupView forwards, each with the OperateItem involved.
 */
package com.midalix.grading_test_teaching.widget;

import android.view.View;

public interface OnOperateItemListener {
    void onItemClicked(View view, OperateItem item);

    void onCheckedChanged(View view, OperateItem item, boolean isChecked);
}
