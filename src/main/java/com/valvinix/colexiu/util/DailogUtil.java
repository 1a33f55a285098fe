/*
 * Shows dialogs built with CommonDialog from a given layout at the center, bottom or top of the
 * screen. Each method chains the layout, a convert listener that receives the view holder and the
 * dialog, the dim amount, the gravity and an optional outside-cancel or animation setting. It then
 * shows the dialog through the given FragmentManager. One overload wires a title, content and two
 * buttons itself; the others hand the holder and dialog to a ShowListener so the caller fills the
 * layout.
 */
package com.valvinix.colexiu.util;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.widget.BaseDialog;
import com.valvinix.colexiu.widget.ViewConvertListener;
import com.valvinix.colexiu.widget.ViewHolder;

/**
 * DialogFragment工具类
 */

public class DailogUtil {


    /**
     * 中间显示
     *
     * @param title    标题
     * @param content  内容
     * @param listener 回调
     */
    public static void showInCenter(FragmentManager fragmentManager, int resId, final String title, final String content, final OnDialogButtonClickListener listener) {
        // Defaults outCancel to true, so a tap outside the dialog closes it.
        showInCenter(fragmentManager, resId, title, content, true, listener);
    }

    /**
     * 中间显示
     *
     * @param outCancel 点外边是否消失
     */
    public static void showInCenter(FragmentManager fragmentManager, int resId, final String title, final String content, boolean outCancel, final OnDialogButtonClickListener listener) {
        CommonDialog.init()
                .setLayoutId(resId)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseDialog dialog) {
                        // The layout resId must contain tv_title, tv_content, btn_cancel and
                        // btn_commit, because each is used below without a null check.
                        TextView tvTitle = holder.getView(R.id.tv_title);
                        TextView tvContent = holder.getView(R.id.tv_content);
                        TextView btnCancel = holder.getView(R.id.btn_cancel);
                        TextView btnCommit = holder.getView(R.id.btn_commit);
                        tvTitle.setText(title);
                        tvContent.setText(content);
                        // The listener runs before dismiss, so it still sees the open dialog;
                        // listener must be non-null, or the click throws before dismissing.
                        btnCancel.setOnClickListener(v -> {
                            listener.onCancel(v);
                            dialog.dismiss();
                        });
                        btnCommit.setOnClickListener(v -> {
                            listener.onCommit(v);
                            dialog.dismiss();
                        });
                    }
                })
                .setDimAmount(0.2f)
                .setOutCancel(outCancel)
                .setGravity(Gravity.CENTER)
                .show(fragmentManager);
    }


    /**
     * 中间显示
     *
     * @param listener 回调
     * @param resId    xml id
     */
    public static BaseDialog showInCenter(FragmentManager fragmentManager, int resId, final ShowListener listener) {
        // Returns the dialog from show so the caller can dismiss it later; outside-cancel is left
        // at CommonDialog's default here.
        return CommonDialog.init()
                .setLayoutId(resId)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseDialog dialog) {
                        // All layout filling and button wiring is left to the caller's
                        // ShowListener.
                        listener.onShow(holder, dialog);
                    }
                })
                .setDimAmount(0.5f)
                .setGravity(Gravity.CENTER)
                .show(fragmentManager);
    }

    /**
     * 中间显示
     *
     * @param listener 回调
     * @param outCancel 点外边是否消失
     * @param resId    xml id
     */
    public static BaseDialog showInCenter(FragmentManager fragmentManager, int resId, boolean outCancel, final ShowListener listener) {
        // outCancel decides whether tapping outside closes the dialog.
        return CommonDialog.init()
                .setLayoutId(resId)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseDialog dialog) {
                        listener.onShow(holder, dialog);
                    }
                })
                .setDimAmount(0.5f)
                .setOutCancel(outCancel)
                .setGravity(Gravity.CENTER)
                .show(fragmentManager);
    }


    /**
     * 中间显示
     *
     * @param animStyle 动画 xml id
     * @param listener 回调
     * @param resId    xml id
     */
    public static void showInCenter(FragmentManager fragmentManager, int resId, int animStyle, final ShowListener listener) {
        // animStyle is an animation style id, separate from the layout id resId.
        CommonDialog.init()
                .setLayoutId(resId)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseDialog dialog) {
                        listener.onShow(holder, dialog);
                    }
                })
                .setAnimStyle(animStyle)
                .setDimAmount(0.5f)
                .setGravity(Gravity.CENTER)
                .show(fragmentManager);
    }


    /**
     * 底部显示
     *
     * @param listener 回调
     * @param resId    xml id
     */
    public static void showInBottom(FragmentManager fragmentManager, int resId, final ShowListener listener) {
        // Unlike the returning center helpers, this one gives the caller the dialog only inside
        // onShow.
        CommonDialog.init()
                .setLayoutId(resId)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseDialog dialog) {
                        listener.onShow(holder, dialog);
                    }
                })
                .setAnimStyle(R.style.BottomAnimation)
                .setDimAmount(0.5f)
                .setGravity(Gravity.BOTTOM)
                .show(fragmentManager);
    }

    /**
     * 顶部显示
     *
     * @param listener 回调
     * @param resId    xml id
     */
    public static void showInTop(FragmentManager fragmentManager, int resId, final ShowListener listener) {
        CommonDialog.init()
                .setLayoutId(resId)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseDialog dialog) {
                        listener.onShow(holder, dialog);
                    }
                })
                .setAnimStyle(R.style.TopAnimation)
                .setDimAmount(0.5f)
                .setGravity(Gravity.TOP)
                .show(fragmentManager);
    }

    /**
     * 弹出显示回调
     */
    public interface ShowListener {
        /**
         * Receives the view holder and the dialog so the caller can look up views and dismiss the
         * dialog.
         */
        void onShow(ViewHolder holder, final BaseDialog dialog);
    }

    /**
     * Both callbacks get the clicked button view, and the dialog is dismissed right after either
     * one returns.
     */
    public interface OnDialogButtonClickListener {
        void onCommit(View view);

        void onCancel(View view);
    }
}
