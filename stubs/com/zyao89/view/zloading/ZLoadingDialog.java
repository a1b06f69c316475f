package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for ZLoading's ZLoadingDialog: a dialog with a spinner and a hint text.
 */
public class ZLoadingDialog extends Dialog {

    private ZLoadingView loadingView;
    private TextView hintView;

    public ZLoadingDialog(Context context) {
        super(context);
        loadingView = new ZLoadingView(context);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(loadingView);
        layout.addView(hintView);
        setContentView(layout);
    }

    /**
     * The type is ignored here, while ZLoading draws the animation it names.
     */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        loadingView.setIndeterminateTintList(ColorStateList.valueOf(color));
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        hintView.setText(text);
        return this;
    }

    public ZLoadingDialog setHintTextSize(float size) {
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        hintView.setTextColor(color);
        return this;
    }

    /**
     * Ignored here, while ZLoading uses it to change the animation's duration.
     */
    public ZLoadingDialog setDurationTime(double percent) {
        return this;
    }
}
