package com.valvinix.colexiu.util;

import com.valvinix.colexiu.widget.BaseDialog;
import com.valvinix.colexiu.widget.ViewConvertListener;
import com.valvinix.colexiu.widget.ViewHolder;

/**
 * A BaseDialog for any layout: init().setLayoutId(..).setConvertListener(..) then the BaseDialog
 * setters and show(..).
 */
public class CommonDialog extends BaseDialog {
    private ViewConvertListener convertListener;

    public static CommonDialog init() {
        return new CommonDialog();
    }

    public CommonDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public CommonDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public int intLayoutId() {
        return layoutId;
    }

    /**
     * A dialog restored by the system has lost its listener: it is closed instead of shown unbound.
     */
    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        } else {
            dismissAllowingStateLoss();
        }
    }
}
