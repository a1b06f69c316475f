/*
 * Shows a short or long toast centred on screen, with the message in a TextView of white text on
 * black, padded by AppUtil.dip2px values, in place of the toast's default view. Null or empty
 * messages show nothing. Both methods are static synchronized, so calls lock on the class and run
 * one at a time, with the context from AppApplication.getContext().
 */
package app.wisdom.school.common.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import app.wisdom.school.host.base.AppApplication;

public class ToastUtil {

    public static synchronized void showShortToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Toast.makeText needs a thread with a Looper, usually the main thread. setView below
            // replaces the text view that makeText builds.
            Toast toast = Toast.makeText(AppApplication.getContext(), msg, Toast.LENGTH_SHORT);
            TextView textView = new TextView(AppApplication.getContext());
            textView.setBackgroundColor(Color.BLACK);
            textView.setTextColor(Color.WHITE);
            textView.setText(msg);
            textView.setPadding(AppUtil.dip2px(10f),AppUtil.dip2px(8f),AppUtil.dip2px(10f),AppUtil.dip2px(8f));
            toast.setGravity(Gravity.CENTER,0,0);
            // This repeats the duration already given to makeText.
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(textView);
            toast.show();

        }
    }

    public static synchronized void showLongToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast toast = Toast.makeText(AppApplication.getContext(), msg, Toast.LENGTH_LONG);
            TextView textView = new TextView(AppApplication.getContext());
            textView.setBackgroundColor(Color.BLACK);
            textView.setTextColor(Color.WHITE);
            textView.setText(msg);
            textView.setPadding(AppUtil.dip2px(10f),AppUtil.dip2px(8f),AppUtil.dip2px(10f),AppUtil.dip2px(8f));
            toast.setGravity(Gravity.CENTER,0,0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(textView);
            toast.show();
        }
    }
}
