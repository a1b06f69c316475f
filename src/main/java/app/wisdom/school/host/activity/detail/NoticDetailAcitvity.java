/*
 * Shows one notice selected by the ITEM_ID extra. Any cached JSON for it is rendered at once, then
 * a POST to the dispatch endpoint fetches a fresh copy and renders it again. bindView is the
 * single path for both sources. On a successful reply it stores the JSON as the new cache, fills
 * the three title lines and the web view, and starts a five-second timer. When the timer ends, a
 * second POST with another service code and the same id is sent, and its reply is only logged.
 */
package app.wisdom.school.host.activity.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.dao.AppCacheDao;
import app.wisdom.school.common.entity.AppNoticDetailEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.common.util.XutilsManage;
import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NoticDetailAcitvity extends CustomBaseActivity {


    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_title_1)
    TextView app_common_title_1;
    @BindView(R.id.app_common_title_2)
    TextView app_common_title_2;
    @BindView(R.id.app_common_title_3)
    TextView app_common_title_3;
    @BindView(R.id.app_common_web_view)
    WebView app_common_web_view;
    private ZLoadingDialog dialog;
    private String ITEM_ID = "";
    private AppNoticDetailEntity entity;

    /**
     * Delay before updateNoticData runs. The timer ticks every 1000 ms but onTick does nothing, so
     * only onFinish matters.
     */
    private int WAIT_TIME = 5000;//毫秒
    private CountDownTimer markReadTimer = new CountDownTimer(WAIT_TIME, 1000) {
        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {
            markReadTimer.cancel();
            updateNoticData();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_notic_detail_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("通知详情");
        ITEM_ID = getIntent().getStringExtra("ITEM_ID");
        // The cache is read before the request starts, so a cached notice is visible while the
        // request runs; the network reply later overwrites the same views.
        loadCacheData();
        updateListData();

    }

    /**
     * 加载缓存数据
     */
    private void loadCacheData() {
        // Any exception is caught and printed, including the NullPointerException raised if no
        // cache object comes back. A missing cache therefore just leaves the views empty until the
        // network reply.
        try {
            AppCacheDao dao = XutilsManage.loadAppCacheData(ITEM_ID, "LTUMAPP001003003000");
            if (!TextUtils.isEmpty(dao.getContent())) {
                bindView(dao.getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindView(String json) {
        // Unparseable JSON yields null and leaves the views as they were. success is compared with
        // the string "true"; any other value shows msg as a toast instead.
        entity = JSONHelper.getObject(json, AppNoticDetailEntity.class);
        if (entity == null) {
            return;
        }
        if (entity.getSuccess().equals("true")) {
            // View updates are posted to the main thread because bindView is also called from the
            // network callback, which may run off it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only replies that reach this branch are cached, so a failed reply never
                    // replaces a good cached copy; a bind from the cache simply writes the same
                    // JSON back.
                    XutilsManage.saveAppCacheData(ITEM_ID, "LTUMAPP001003003000", json);
                    app_common_title_1.setText(entity.getData().getTitle());
                    app_common_title_2.setText(entity.getData().getIssuedept());
                    app_common_title_3.setText(entity.getData().getTime());
                    // With a null base URL, relative links in the notice content have nothing to
                    // resolve against. The style block is appended after the content.
                    app_common_web_view.loadDataWithBaseURL(null, entity.getData().getContent() + css(), "text/html", "UTF-8", null);
                    //设置屏幕内容加载完成之后的监听
                    app_common_web_view.setWebViewClient(new WebViewClient() {
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // After the page loads, the web view is measured with no size limits
                            // and then given MATCH_PARENT in both directions, which requests a new
                            // layout at the parent's full size.
                            int w = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            int h = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            // 重新测量
                            app_common_web_view.measure(w, h);
                            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT); //需要设置

                            app_common_web_view.setLayoutParams(linearParams);
                        }
                    });
                    // start is reached on every successful bind, from the cache path as well as
                    // the network path.
                    markReadTimer.start();
                }
            });

        } else {
            SystemUtils.showToast(this, entity.getMsg());
        }
    }

    /**
     * Builds a new loading dialog on every call, replacing the field; updateListData shows it, and
     * both network outcomes cancel it.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5);
    }

    private void updateListData() {
        showLoad();
        dialog.show();
        Map<String, String> params = new HashMap<>();
        // getStringExtra returns null when the extra is absent; the id sent is then the text
        // "null", because "" + null gives "null".
        params.put("id", "" + ITEM_ID);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("servicecode", "LTUMAPP001003003000");
        // userid is read from shared preferences on each request, and the whole header map is
        // written to the log.
        headers.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headers);
        OkHttp3Utlis httpUtlis = new OkHttp3Utlis();
        httpUtlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read in full before bindView runs; dialog.cancel follows whether or
                // not the reply parsed.
                final String json = response.body().string();
                XLog.e(json);
                bindView(json);
                dialog.cancel();
            }
        });
    }

    /**
     * Uses the same endpoint and id as updateListData but service code LTUMAPP001003005000 and no
     * loading dialog. A failure is only logged and is not retried.
     */
    private void updateNoticData() {
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + ITEM_ID);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("servicecode", "LTUMAPP001003005000");
        headers.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headers);
        OkHttp3Utlis httpUtlis = new OkHttp3Utlis();
        httpUtlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String json = response.body().string();
                XLog.e(json);
            }
        });
    }

    /**
     * Caps images at 99% of the page width with auto height, so wide pictures shrink and keep
     * their aspect ratio.
     */
    private String css() {
        return "<style type=\"text/css\">" +
                "img{max-width:99% !important;height:auto;}" +
                "</style>";
    }
}
