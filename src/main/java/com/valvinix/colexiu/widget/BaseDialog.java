package com.valvinix.colexiu.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * DialogFragment whose content is the layout of intLayoutId(), bound in convertView(). Gravity,
 * dim, outside-tap cancelling and window animation are set with the chainable setters.
 */
public abstract class BaseDialog extends DialogFragment {
    private static final String LAYOUT_ID = "layout_id";
    private static final String GRAVITY = "gravity";
    private static final String DIM = "dim_amount";
    private static final String OUT_CANCEL = "out_cancel";
    private static final String ANIM = "anim_style";

    @LayoutRes
    protected int layoutId;
    private int gravity = Gravity.CENTER;
    private float dimAmount = 0.5f;
    private boolean outCancel = true;
    @StyleRes
    private int animStyle;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (savedInstanceState != null) {
            layoutId = savedInstanceState.getInt(LAYOUT_ID);
            gravity = savedInstanceState.getInt(GRAVITY);
            dimAmount = savedInstanceState.getFloat(DIM);
            outCancel = savedInstanceState.getBoolean(OUT_CANCEL);
            animStyle = savedInstanceState.getInt(ANIM);
        }
        // Set before the dialog is built, so convertView can still override it on getDialog().
        setCancelable(outCancel);
    }

    /**
     * The dialog keeps the fragment's own dismiss listener when a caller sets another one, so a
     * dialog dismissed directly still removes its fragment.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme()) {
            private DialogInterface.OnDismissListener fragmentListener;

            @Override
            public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
                if (listener == null || fragmentListener == null) {
                    fragmentListener = listener;
                    super.setOnDismissListener(listener);
                    return;
                }
                final DialogInterface.OnDismissListener own = fragmentListener;
                super.setOnDismissListener(d -> {
                    listener.onDismiss(d);
                    own.onDismiss(d);
                });
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutId = intLayoutId();
        View view = inflater.inflate(layoutId, container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) return;
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        params.gravity = gravity;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        window.setAttributes(params);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LAYOUT_ID, layoutId);
        outState.putInt(GRAVITY, gravity);
        outState.putFloat(DIM, dimAmount);
        outState.putBoolean(OUT_CANCEL, outCancel);
        outState.putInt(ANIM, animStyle);
    }

    public BaseDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseDialog setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    /**
     * Shows the dialog under a fresh tag; state loss is allowed, as the dialog is transient.
     */
    public BaseDialog show(FragmentManager manager) {
        manager.beginTransaction()
                .add(this, String.valueOf(System.currentTimeMillis()))
                .commitAllowingStateLoss();
        return this;
    }
}
