/*
 * Shows the detail of one rule item picked by the ITEM_ID intent extra. Cached JSON is rendered
 * first, then a POST to the dispatch endpoint fetches fresh JSON, which goes through the same
 * bindView path and replaces the cache. After details are bound, a five-second timer sends a
 * second request under another service code and, once it gets a response, broadcasts an update
 * action. The download button appears only when the item has an attachment. Tapping it opens the
 * local copy under SystemConfig.AndroidConfig.FILEDOC if present, or downloads it with a progress
 * dialog first; PDFs go to PDFDetailAcitvity and Word files to an external viewer.
 */
package app.wisdom.school.host.activity.detail;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.wisdom.school.common.constant.SystemConfig;
import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.dao.AppCacheDao;
import app.wisdom.school.common.entity.AppRuleDetailEntity;
import app.wisdom.school.common.util.FileTools;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3DownloadUtil;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.common.util.XutilsManage;
import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 规章制度
 */

public class RuleDetailAcitvity extends CustomBaseActivity {
    @BindView(R.id.app_common_title_1)
    TextView app_common_title_1;
    @BindView(R.id.app_common_title_2)
    TextView app_common_title_2;
    @BindView(R.id.app_common_title_3)
    TextView app_common_title_3;
    @BindView(R.id.app_common_title_4)
    TextView app_common_title_4;
    @BindView(R.id.app_common_title_5)
    TextView app_common_title_5;
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_download_btn)
    Button app_common_download_btn;

    /**
     * Last parsed response, overwritten by every bindView call and read later by the download
     * listener and openDocView, so those rely on a bind having already got past the null check.
     */
    private AppRuleDetailEntity entity;
    /**
     * Serves both as the cache key and as the id request parameter; if the extra is absent it
     * stays null, and "" + ITEM_ID then sends the text "null".
     */
    private String ITEM_ID = "";
    private ZLoadingDialog dialog;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_rule_detail_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("规章详情");
        ITEM_ID = this.getIntent().getStringExtra("ITEM_ID");
        // Hidden until bindView finds a non-empty attachment string, so the listener can't run
        // before entity holds data.
        app_common_download_btn.setVisibility(View.GONE);
        // Cache is read first so stored content shows at once while the request is pending; both
        // paths end in bindView.
        loadCacheData();
        updateListData();
    }

    private void loadCacheData() {
        try {
            // Cache entries are keyed by item id plus the same service code the detail request
            // uses; any failure here, including a null DAO, is caught and leaves the views empty
            // until the network answers.
            AppCacheDao appCacheDao = XutilsManage.loadAppCacheData(ITEM_ID,"LTUMAPP001003004000");
            if (!TextUtils.isEmpty(appCacheDao.getContent())) {
                bindView(appCacheDao.getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops quietly on JSON that doesn't parse and toasts the server message when success isn't
     * "true". Otherwise it switches to the UI thread, because it is called both from onCreate and
     * from the OkHttp callback thread.
     */
    private void bindView(final String json) {
        entity = JSONHelper.getObject(json, AppRuleDetailEntity.class);

        if (entity == null) {
            return;
        }
        if (!entity.getSuccess().equals("true")) {
            SystemUtils.showToast(this, entity.getMsg());
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only responses that passed the success check are written; a cache load writes
                // the same JSON back.
                XutilsManage.saveAppCacheData(ITEM_ID, "LTUMAPP001003004000", json);
                try {
                    // A withredtitle of "1" paints the title red; any other value uses the normal
                    // font colour.
                    if (entity.getData().getWithredtitle().equals("1")) {
                        app_common_title_1.setTextColor(getResources().getColor(R.color.app_font_color_EE2E00));
                    } else {
                        app_common_title_1.setTextColor(getResources().getColor(R.color.app_common_font_color));
                    }
                    app_common_title_1.setText(entity.getData().getTitle());
                    app_common_title_2.setText("来源:" + entity.getData().getOrigin());
                    app_common_title_3.setText("时间" + entity.getData().getTime());
                    app_common_title_4.setText("发布:" + entity.getData().getIssuedept());
                    app_common_title_5.setText(entity.getData().getOffcialdocumnettype());
                    app_common_download_btn.setOnClickListener(downloadClickListener);

                    // Attachments is a single URL string; an empty one hides the button, while a
                    // null one throws and is caught below, which skips markReadTimer.start.
                    if (entity.getData().getAttachments().length() == 0) {
                        app_common_download_btn.setVisibility(View.GONE);
                    } else {
                        app_common_download_btn.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Starts the mark-as-read countdown after a successful bind, whether from cache or
                // network.
                markReadTimer.start();
            }
        });

    }

    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Local name is the URL text after the last '/', e.g. ".../files/rule.pdf" gives
                // "rule.pdf", the same rule downloadFile uses to open the finished download.
                String name = getNameFromUrl(entity.getData().getAttachments());
                if (checkFile(SystemConfig.AndroidConfig.FILEDOC + name)) {
                    openDocView(SystemConfig.AndroidConfig.FILEDOC + name);
                } else {
                    downloadFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Chooses the viewer by the text after the last '.', e.g. "rule.docx" gives "docx"; the match
     * is case-sensitive and any other extension does nothing.
     */
    private void openDocView(String url) {
        String type = url.substring(url.lastIndexOf(".") + 1);

        if (type.equals("pdf")) {
            Intent mainIntent = new Intent(this, PDFDetailAcitvity.class);
            mainIntent.putExtra("ITEM_PATH", url);
            mainIntent.putExtra("ITEM_TITLE", entity.getData().getTitle());
            startActivity(mainIntent);
        } else if (type.equals("docx") || type.equals("doc")) {
            // A content Uri from the app's FileProvider authority (package name + ".fileprovider")
            // is what lets another app reach a file in this app's storage.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(url)); // 路径为所要打开文件的路径
            openFile(this, uri);
        }
    }

    public void openFile(Context context, Uri uri) {

        try {

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  // 设置标记
            intent.setAction(Intent.ACTION_VIEW);  // 动作，查看
            intent.setData(uri);  // 设置 Uri
            // Grants the receiving app read access to the content Uri; without it the viewer can't
            // open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            Intent.createChooser(intent, "请选择对应的软件打开该附件！");

        } catch (ActivityNotFoundException e) {

            // Reached when no installed app handles ACTION_VIEW for this Uri.
            Toast.makeText(context, "sorry附件不能打开，请下载相关软件！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断本地是否有文件
     */
    private boolean checkFile(String path) {
        File file = new File(path);
        return FileTools.isExists(file);
    }


    /**
     * Builds a fresh dialog on each call and stores it in dialog, which updateListData shows and
     * its callbacks cancel.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }


    /**
     * Declared before markReadTimer so its 5000 ms is already assigned when the timer's
     * initializer runs; the 1000 ms tick has no effect because onTick is empty.
     */
    private int WAIT_TIME = 5000;
    // 详情显示 WAIT_TIME 毫秒后调用 updateTypeData
    private CountDownTimer markReadTimer = new CountDownTimer(WAIT_TIME, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            markReadTimer.cancel();
            updateTypeData();
        }
    };

    /******服务交互*******/
    /**
     * 获取最新数据
     */
    private void updateListData() {
        // Fetches the current detail under the detail service code, with the userid taken from
        // shared preferences as a header.
        showLoad();
        dialog.show();
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("id", "" + ITEM_ID);
        //组装请求头
        Map<String, String> headParams = new HashMap<>();
        headParams.put("servicecode", "LTUMAPP001003004000");
        headParams.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headParams);
        new OkHttp3Utlis().
                postOkhttpForHead("http://203.0.113.10:8088/dispatch/", paramValues, headParams, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                        // The loading dialog is dismissed on failure too; any cached content stays
                        // on screen.
                        dialog.cancel();
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        try {
                            String requestResult = response.body().string();
                            XLog.e(requestResult);
                            // Runs on the OkHttp callback thread; bindView does its own switch to
                            // the UI thread.
                            bindView(requestResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismisses the dialog even when reading or binding the body threw.
                        dialog.cancel();
                    }
                });
    }

    /**
     * 通知服务端后发送更新广播
     */
    private void updateTypeData() {
        // Called when the read timer finishes; it reports the item under a second service code and
        // broadcasts "app.wisdom.school.host.update" for any response, without checking its
        // content. Failures are only logged.
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("id", "" + ITEM_ID);
        //组装请求头
        Map<String, String> headParams = new HashMap<>();
        headParams.put("servicecode", "LTUMAPP001003006000");
        headParams.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headParams);
        new OkHttp3Utlis().
                postOkhttpForHead("http://203.0.113.10:8088/dispatch/", paramValues, headParams, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        try {
                            String requestResult = response.body().string();
                            XLog.e(requestResult);
                            Intent intent = new Intent();
                            intent.setAction("app.wisdom.school.host.update");
                            sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /******文件下载*******/
    private void initProgressDialog() {
        // 创建ProgressDialog对象
        progressDialog = new ProgressDialog(this);
        // 设置进度条风格，风格为长形
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置ProgressDialog 标题
        progressDialog.setTitle("系统提示");
        // 设置ProgressDialog 提示信息
        progressDialog.setMessage("正在下载请稍候.....");
        // 显示ProgressDialog
        progressDialog.show();
    }

    /**
     * Saves the attachment into FILEDOC through OkHttp3DownloadUtil. On success it opens the file
     * by the same name-from-URL rule the click listener checks, so the next tap finds it locally.
     */
    private void downloadFile() {
        initProgressDialog();

        String destFileDir = SystemConfig.AndroidConfig.FILEDOC;

        OkHttp3DownloadUtil.get().download(entity.getData().getAttachments(), destFileDir, new OkHttp3DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.cancel();
                        String name = getNameFromUrl(entity.getData().getAttachments());
                        openDocView(SystemConfig.AndroidConfig.FILEDOC + name);
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress goes straight to the dialog, whose default maximum is 100.
                        progressDialog.setProgress(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed(Exception e) {
                SystemUtils.showToast(RuleDetailAcitvity.this, "文件下载失败");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.cancel();
                    }
                });
                e.printStackTrace();
            }
        });
    }

    /**
     * With no '/' in the URL, lastIndexOf returns -1, so the whole string comes back.
     */
    private String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

}
