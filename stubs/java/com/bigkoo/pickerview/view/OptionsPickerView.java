// Stand-in for Android-PickerView's OptionsPickerView (the library is not served by any
// registry): a plain dialog listing the options of one column; the selected row is centred in the
// builder's colours, and confirming hands its index to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private final List<T> items = new ArrayList<>();
    private AlertDialog dialog;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<T> optionsItems) {
        items.clear();
        items.addAll(optionsItems);
    }

    public void show() {
        List<String> labels = new ArrayList<>();
        for (T item : items) {
            // Items are shown through toString here, followed by the label. Android-PickerView
            // shows getPickerViewText for items that implement IPickerViewData.
            labels.add(item + options.label);
        }
        int selected = options.selected >= 0 && options.selected < items.size() ? options.selected : 0;
        final int[] choice = {selected};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(options.context,
                android.R.layout.simple_list_item_single_choice, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(options.textSizeContent);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(options.textColorCenter);
                return view;
            }
        };
        TextView title = new TextView(options.context);
        title.setText(options.titleText);
        title.setTextColor(options.titleColor);
        title.setBackgroundColor(options.titleBgColor);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 32, 0, 32);
        dialog = new AlertDialog.Builder(options.context)
                .setCustomTitle(title)
                .setSingleChoiceItems(adapter, selected, (d, which) -> choice[0] = which)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (options.listener != null && !items.isEmpty()) {
                        options.listener.onOptionsSelect(choice[0], 0, 0, null);
                    }
                })
                .create();
        dialog.show();
        ListView list = dialog.getListView();
        list.setBackgroundColor(options.bgColor);
        list.setDivider(new ColorDrawable(options.dividerColor));
        list.setDividerHeight(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(options.submitColor);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(options.cancelColor);
    }
}
