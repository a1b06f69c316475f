/*
 * Exposes methods that script in a web page can call through the JavaScript bridge. Each
 * @JavascriptInterface method does one of four things. It answers a query about the app or screen,
 * shows a toast or dialog on the host activity, sends a broadcast carrying a URL, or passes page
 * content to a callback. All of them use the activity and context given at construction. The
 * callback is set only by the three-argument constructor; the two-argument form leaves it null.
 */
package app.wisdom.school.host.activity.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JavaScriptManage {

    /**
     * Taken from the activity when this object is built; the broadcasts below build their own
     * local intents instead.
     */
    private Intent intent;
    private Activity activity;
    private Context context;
    /**
     * Starts as an empty string rather than null, so getId returns "" until setId is called.
     */
    private String id = "";
    /**
     * Null when built with the two-argument constructor, which is why htmlContent checks it.
     */
    private AppJavaSrciptCallBack appJavaSrciptCallBack;

    public JavaScriptManage(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        intent = activity.getIntent();
    }

    public JavaScriptManage(Activity activity, Context context, AppJavaSrciptCallBack appJavaSrciptCallBack) {
        this.activity = activity;
        this.context = context;
        intent = activity.getIntent();
        this.appJavaSrciptCallBack = appJavaSrciptCallBack;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Reads versionName of this app's own package; if the lookup throws NameNotFoundException, the
     * trace is printed and the empty string is returned.
     */
    @JavascriptInterface
    public String getSysVerSion() {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @JavascriptInterface
    public void getToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the default display's pixel height as a decimal string, since the bridge hands text
     * to the page; for example 1920 becomes "1920". A fresh DisplayMetrics is filled on every
     * call.
     */
    @JavascriptInterface
    public String getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels + "";
    }

    /**
     * Same as getScreenHeight but returns widthPixels, for example "1080".
     */
    @JavascriptInterface
    public String getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels + "";
    }

    /**
     * Shows a one-button dialog with a fixed confirm label; pressing it dismisses the dialog and
     * calls closeOptionsMenu on the activity.
     */
    @JavascriptInterface
    public void commonAlert(String titleText, String messageText) {
        //初始化Dialog对象
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titleText);
        builder.setMessage(messageText);
        builder.setCancelable(true);//返回键弹出框消失
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.closeOptionsMenu();
            }
        });
        // Overrides the setCancelable(true) a few lines above; the later call is the one that
        // takes effect.
        builder.setCancelable(false);//返回键弹出框不消失
        builder.create();//创建对话框->不可消失
        builder.show();//显示对话框
    }

    //Alert
    @JavascriptInterface
    public void showAlert(String titleText, String messageText, String sure, String sureTips, int sureType) {
        //初始化Dialog对象
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Both button labels come from the page: sure labels the positive button and sureTips the
        // negative one. The positive button only dismisses; the negative one also calls
        // closeOptionsMenu.
        builder.setTitle(titleText);
        builder.setMessage(messageText);
        builder.setCancelable(true);//返回键弹出框消失
        builder.setPositiveButton(sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton(sureTips, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.closeOptionsMenu();
            }
        });
        builder.setCancelable(false);//返回键弹出框不消失
        builder.create();//创建对话框->不可消失
        builder.show();//显示对话框
    }

    @JavascriptInterface
    public void showVideo(String url) {

    }

    //不做详情，直接播放音频
    @JavascriptInterface
    public void showAudio(String url) {
        // Nothing is played here; the URL is broadcast with action app.wisdom.school.host.add
        // under the extra "path" for whichever receiver handles that action.
        Intent intent = new Intent();
        intent.setAction("app.wisdom.school.host.add");
        intent.putExtra("path", url);
        activity.sendBroadcast(intent);

    }

    @JavascriptInterface
    public void ShowPicSrc(String url) {
        // The URL travels under the extra key "index", not "path", so a receiver for the image
        // action must read that key.
        Intent intent = new Intent();
        intent.setAction("app.wisdom.school.host.image");
        intent.putExtra("index", url);
        activity.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void attDownLoad(String url) {

    }

    @JavascriptInterface
    public void htmlContent(String content) {
        // Content from the page is dropped silently when no callback was supplied.
        if (null != appJavaSrciptCallBack) {
            appJavaSrciptCallBack.sendMsg(content);
        }
    }
}
