/*
 * Drives the send-code button on the SMS verification screens. showImageCode shows a dialog with
 * an image code from the server and passes the typed code to a listener; the owning screen later
 * calls dismissDialog and startTimer. startTimer disables the button for a sixty-second countdown
 * and re-enables it afterwards. The owner must call cancel when it is destroyed, which stops the
 * countdown.
 */
package com.valvinix.colexiu.ui.user;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valvinix.colexiu.R;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.util.DailogUtil;
import com.valvinix.colexiu.util.ToastUtil;
import com.valvinix.colexiu.widget.BaseDialog;

/**
 * 发送短信验证码：先弹图形验证码，校验通过后发送按钮倒计时
 */
public class SendCodeHelper {
    private final TextView btnSendCode;
    /**
     * Set when the dialog's content is built and cleared by dismissDialog; only the most recent
     * dialog is kept.
     */
    private BaseDialog dialog;
    /**
     * At most one countdown runs, because startTimer cancels the old one first.
     */
    private CountDownTimer timer;

    public SendCodeHelper(TextView btnSendCode) {
        this.btnSendCode = btnSendCode;
    }

    /**
     * 图形验证码弹窗，点图片换一张，确定后把输入的验证码交给 listener
     */
    public void showImageCode(FragmentManager fragmentManager, String phone, OnImageCodeListener listener) {
        DailogUtil.showInCenter(fragmentManager, R.layout.dialog_image_code, (holder, baseDialog) -> {
            dialog = baseDialog;
            ImageView ivCode = holder.getView(R.id.iv_image_code);
            EditText etCode = holder.getView(R.id.et_image_code);
            // phone picks the image on the server, so each dialog shows the code for the number
            // entered when it opened.
            loadImage(ivCode, phone);
            ivCode.setOnClickListener(v -> loadImage(ivCode, phone));
            holder.getView(R.id.btn_cancel).setOnClickListener(v -> baseDialog.dismiss());
            holder.getView(R.id.btn_commit).setOnClickListener(v -> {
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.getInstance().show(v.getContext(), "请输入图形验证码");
                    return;
                }
                // The dialog stays open; it closes only through its cancel button or a later
                // dismissDialog call.
                listener.onImageCode(code);
            });
        });
    }

    private void loadImage(ImageView imageView, String phone) {
        Glide.with(imageView).load(APIService.base + APIService.getLoginImage + phone)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void startTimer() {
        cancel();
        btnSendCode.setEnabled(false);
        // Runs for 60 000 ms in total, with a tick every 1 000 ms.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 45 800 ms left shows "45s".
                btnSendCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // This is the only place the button is re-enabled; cancel leaves it disabled.
                btnSendCode.setEnabled(true);
                btnSendCode.setText(R.string.send_code_again);
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface OnImageCodeListener {
        void onImageCode(String code);
    }
}
