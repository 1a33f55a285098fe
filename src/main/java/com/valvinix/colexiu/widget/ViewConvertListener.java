package com.valvinix.colexiu.widget;

/**
 * Binds a CommonDialog's views once its layout is inflated.
 */
public interface ViewConvertListener {
    void convertView(ViewHolder holder, BaseDialog dialog);
}
