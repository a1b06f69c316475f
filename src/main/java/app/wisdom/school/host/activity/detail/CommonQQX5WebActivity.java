/*
 * Shows the page named by the WEB_URL intent extra in a WebView built in code, and exposes a
 * JavaScriptManage object to the page under the name "android". A broadcast receiver registered
 * for the action app.wisdom.school.host.image lives as long as the activity. Each broadcast it
 * receives opens ShowImageAcitvity with this page's WEB_ID as NID and the broadcast's index extra
 * as INDEX. onDestroy unregisters the receiver and destroys the WebView, so both are released
 * together.
 */
package app.wisdom.school.host.activity.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import app.wisdom.school.host.activity.image.ShowImageAcitvity;
import app.wisdom.school.host.base.CustomBaseActivity;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 功能描述: 通用网页,加载 WEB_URL,页面通过 JavaScriptManage 调用本地功能,点击图片打开图片浏览<br>
 */
public class CommonQQX5WebActivity extends CustomBaseActivity {

    private String WEB_ID = "";
    private WebView webView;
    private ImageReceiver imageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WEB_ID = getIntent().getStringExtra("WEB_ID");
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptManage(this, this), "android");
        // A plain WebViewClient keeps links that the page opens inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("WEB_URL"));
        imageReceiver = new ImageReceiver();
        registerReceiver(imageReceiver, new IntentFilter("app.wisdom.school.host.image"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(imageReceiver);
        webView.destroy();
    }

    private class ImageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent image = new Intent(CommonQQX5WebActivity.this, ShowImageAcitvity.class);
            image.putExtra("NID", WEB_ID);
            image.putExtra("INDEX", intent.getStringExtra("index"));
            startActivity(image);
        }
    }
}
