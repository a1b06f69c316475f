/*
 * Fetches the update file, compares its version with the installed one, and asks the user whether
 * to update. On yes it downloads the APK with a progress dialog and opens the system installer
 * through a FileProvider Uri. Network callbacks run off the UI thread, so dialog and activity work
 * is posted with runOnUiThread.
 */
package app.wisdom.school.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import app.wisdom.school.common.constant.SystemConfig;
import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.UpdatePluginEntity;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Checks the update file for a newer version and offers to download and install it.
 * mode 0: a check the user asked for, which also reports "up to date" and failures;
 * mode 1: a silent check that speaks only when there is an update.
 */
public class UpdateApk {

    /**
     * The fetched file must hold JSON with version and url keys, matching UpdatePluginEntity.
     */
    private static final String UPDATE_URL = "http://203.0.113.10/plugin.txt";

    private final Activity activity;
    private final String version;
    private final int mode;

    public UpdateApk(Activity activity, String version, int mode) {
        this.activity = activity;
        this.version = version;
        this.mode = mode;
    }

    public void update() {
        // The GET is sent with no headers; the answer arrives on an OkHttp thread.
        new OkHttp3Utlis().getOkHttp(UPDATE_URL, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notice("检查更新失败，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full as text; a reply that does not parse gives null.
                final UpdatePluginEntity entity = JSONHelper.getObject(response.body().string(), UpdatePluginEntity.class);
                // A null entity, a missing version or a non-numeric part throws here, and each
                // case ends as the failure notice.
                try {
                    // An equal or older remote version stops here with the up-to-date notice.
                    if (!isNewer(entity.getVersion(), version)) {
                        notice("当前已是最新版本");
                        return;
                    }
                } catch (Exception e) {
                    notice("检查更新失败，请稍后再试");
                    return;
                }
                // The dialog is built on the UI thread, because this callback runs on a network
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(activity)
                                .setTitle("版本更新")
                                .setMessage("发现新版本 v" + entity.getVersion() + "，是否下载更新？")
                                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        download(entity.getUrl());
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                });
            }
        });
    }

    /**
     * Mode 0 shows the message; mode 1 stays silent.
     */
    private void notice(String msg) {
        if (mode == 0) {
            SystemUtils.showToast(activity, msg);
        }
    }

    /**
     * Compares dotted version numbers part by part, e.g. "1.10" is newer than "1.9".
     */
    private static boolean isNewer(String remote, String local) {
        // Splits on literal dots: "1.10" gives {"1","10"}, so parts compare as numbers, not text.
        String[] r = remote.split("\\.");
        String[] l = local.split("\\.");
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            // A missing part counts as 0, so "1.2" and "1.2.0" are equal and isNewer returns
            // false.
            int a = i < r.length ? Integer.parseInt(r[i].trim()) : 0;
            int b = i < l.length ? Integer.parseInt(l[i].trim()) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private void download(String url) {
        // A horizontal bar shows the 0 to 100 values sent to onDownloading.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载请稍候.....");
        progressDialog.show();
        // Uses the same folder and last-segment name as the download util, so this File points at
        // the written APK.
        final File apk = new File(SystemConfig.AndroidConfig.FILEPLUGIN, url.substring(url.lastIndexOf("/") + 1));
        OkHttp3DownloadUtil.get().download(url, SystemConfig.AndroidConfig.FILEPLUGIN, new OkHttp3DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The authority is the package name plus ".fileprovider", which must match
                        // a provider declared for FILEPLUGIN.
                        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk),
                                "application/vnd.android.package-archive");
                        // The read grant lets the installer open the content Uri; NEW_TASK starts
                        // it as its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(intent);
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                // Progress comes from the download thread, so the bar is updated on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setProgress(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // The stack trace is printed, and then the dialog is dismissed and a toast shown.
                e.printStackTrace();
                progressDialog.dismiss();
                SystemUtils.showToast(activity, "下载失败，请稍后再试");
            }
        });
    }
}
