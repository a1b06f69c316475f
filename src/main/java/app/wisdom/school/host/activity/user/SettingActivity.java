/*
 * Settings screen that shows the logged-in user's avatar, name and phone, the stored app version
 * and the size of two cache folders, and turns taps on its rows into an avatar change, a cache
 * wipe, a logout or an update check. Changing the avatar runs checkPermission, then the Matisse
 * picker, then onActivityResult, which shrinks and saves the chosen image and passes its path to
 * uploadPic. Profile loading and avatar upload both post to the dispatch endpoint with a
 * servicecode header and the stored userid. Both report back on OkHttp's callback thread, so view
 * changes are posted with runOnUiThread. The shared zLoadingDialog field is rebuilt by showLoad
 * before each request and cancelled from that request's callbacks.
 */
package app.wisdom.school.host.activity.user;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.wisdom.school.common.constant.SystemConfig;
import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppHomeUserInfoEntity;
import app.wisdom.school.common.entity.AppImageUploadEntity;
import app.wisdom.school.common.entity.AppPushEntity;
import app.wisdom.school.common.util.DataCleanManager;
import app.wisdom.school.common.util.GlideImageEngine;
import app.wisdom.school.common.util.ImageFilePath;
import app.wisdom.school.common.util.ImageLoaderUtil;
import app.wisdom.school.common.util.ImageUtil;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.common.util.UpdateApk;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.push.NotificationBroadcast;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

public class SettingActivity extends CustomBaseActivity implements
    EasyPermissions.PermissionCallbacks {
  /**
   * Request code handed to Matisse.forResult; onActivityResult matches it to know that an image
   * pick has finished.
   */
  public final static int INPUT_FILE_REQUEST_CODE = 1;
  private final static int FILECHOOSER_RESULTCODE = 2;

  /**
   * These views are filled in by ButterKnife.bind in onCreate and stay null until then, so nothing
   * may touch them before setContentView and bind have run.
   */
  @BindView(R.id.app_setting_img_head) ImageView app_setting_img_head;
  @BindView(R.id.app_setting_txt_name) TextView app_setting_txt_name;
  @BindView(R.id.app_setting_txt_sex) TextView app_setting_txt_sex;
  @BindView(R.id.app_setting_txt_phone) TextView app_setting_txt_phone;
  @BindView(R.id.app_setting_layout_function_1) FrameLayout app_setting_layout_function_1;
  @BindView(R.id.app_setting_layout_function_2) FrameLayout app_setting_layout_function_2;
  @BindView(R.id.app_setting_layout_function_3) FrameLayout app_setting_layout_function_3;
  @BindView(R.id.app_setting_layout_function_4) FrameLayout app_setting_layout_function_4;
  @BindView(R.id.app_setting_layout_function_5) FrameLayout app_setting_layout_function_5;
  @BindView(R.id.app_setting_layout_function_6) FrameLayout app_setting_layout_function_6;
  @BindView(R.id.app_setting_layout_function_version) FrameLayout app_setting_layout_function_version;
  @BindView(R.id.app_setting_txt_cache) TextView app_setting_txt_cache;
  @BindView(R.id.app_common_head_tv_title) TextView app_common_head_tv_title;
  @BindView(R.id.app_setting_txt_ver_num) TextView app_setting_txt_ver_num;

  /**
   * Replaced by showLoad before each network call; a callback cancels whichever instance the field
   * holds when it runs.
   */
  private ZLoadingDialog zLoadingDialog;
  /**
   * Parsed profile response; bindUser sets it and reads it back inside its UI-thread runnable.
   */
  private AppHomeUserInfoEntity appUserDetailEntity;


  /**
   * setContentView must run before ButterKnife.bind so the bound ids exist in the view tree, and
   * bind must run before initView because initView uses the bound views.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.app_setting_layout);
    ButterKnife.bind(this);
    initView();
  }

  /**
   * Registers the shared listener on all seven rows, though the listener acts on only four ids;
   * the version label is "v" followed by the stored appversion string.
   */
  private void initView() {
    app_common_head_tv_title.setText("设置");
    String version=SystemUtils.getSharedPreferences(this,"appversion");
    app_setting_layout_function_1.setOnClickListener(onClickListener);
    app_setting_layout_function_2.setOnClickListener(onClickListener);
    app_setting_layout_function_3.setOnClickListener(onClickListener);
    app_setting_layout_function_4.setOnClickListener(onClickListener);
    app_setting_layout_function_5.setOnClickListener(onClickListener);
    app_setting_layout_function_6.setOnClickListener(onClickListener);
    app_setting_layout_function_version.setOnClickListener(onClickListener);
    app_setting_txt_ver_num.setText("v"+version);

    // The cache figure is the sum of the app cache dir and the FILERESOURCES folder, the same two
    // folders clearCache measures again afterwards; any failure while sizing leaves the label
    // unchanged.
    try {
      long fileSize = DataCleanManager.getFolderSize(this.getCacheDir()) + DataCleanManager
          .getFolderSize(new File(SystemConfig.AndroidConfig.FILERESOURCES ));
      app_setting_txt_cache.setText(DataCleanManager.getFormatSize(fileSize ) + "");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A non-empty stored userid means someone is logged in, and only then is the profile fetched;
    // otherwise the avatar view is hidden and the name and phone keep their layout text.
    if (!TextUtils.isEmpty(SystemUtils.getSharedPreferences(this,"userid"))) {
      updateListData();
    } else {
      app_setting_img_head.setVisibility(View.GONE);
    }
  }

  /**
   * One listener for all rows, dispatched by view id; rows 2, 3 and 4 reach default and do
   * nothing.
   */
  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      switch (v.getId()) {
        // Row 1 starts the avatar change, which begins with the camera permission check because
        // the picker below allows capture.
        case R.id.app_setting_layout_function_1:
          checkPermission();
          break;
        case R.id.app_setting_layout_function_5:
          clearCache();
          break;
        case R.id.app_setting_layout_function_6:
          logout();
          break;
        case R.id.app_setting_layout_function_version:
          checkVersion();
          break;
        default:
          break;
      }
    }
  };



  /**
   * Builds an UpdateApk from this activity and the stored version string, with 0 as its third
   * argument, and starts its update flow.
   */
  private void checkVersion() {
    String version=SystemUtils.getSharedPreferences(this,"appversion");
    UpdateApk updateApk = new UpdateApk(this, version, 0);
    updateApk.update();
  }

  /**
   * Clears cached data in several places, then measures the same two folders initView measured, so
   * the label shows what is left.
   */
  private void clearCache() {
    DataCleanManager.clearAllCache(this);
    //清除APP缓存
    File appDir = this.getCacheDir();
    // Only direct children are deleted, and File.delete returns false for a directory that still
    // has contents, so a subfolder holding files survives and so does this folder.
    if (appDir != null && appDir.exists() && appDir.isDirectory()) {
      for (File item : appDir.listFiles()) {
        item.delete();
      }
      appDir.delete();
    }
    File imgdir = new File(SystemConfig.AndroidConfig.FILERESOURCES);
    if (imgdir.exists() && imgdir.isDirectory()) {
      for (File item : imgdir.listFiles()) {
        item.delete();
      }
      imgdir.delete();
    }
    // The external cache dir is touched only while shared storage is mounted; getExternalCacheDir
    // may return null, and the next check handles that.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      File dir = getApplicationContext().getExternalCacheDir();
      if (dir != null && dir.exists() && dir.isDirectory()) {
        for (File item : dir.listFiles()) {
          item.delete();
        }
        dir.delete();
      }
    }
    // deleteDatabase returns false for a name that does not exist, so none of these calls needs a
    // prior check.
    deleteDatabase("filedownlog");
    deleteDatabase("filedown");
    deleteDatabase("webview.db");
    deleteDatabase("webviewCache.db");
    SystemUtils.showToast(this, "缓存已清理");
    try {
      long fileSize = DataCleanManager.getFolderSize(this.getCacheDir()) + DataCleanManager
          .getFolderSize(new File(SystemConfig.AndroidConfig.FILERESOURCES ));
      app_setting_txt_cache.setText(DataCleanManager.getFormatSize(fileSize ) + "");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }




  /**
   * Does nothing when no one is logged in; otherwise it asks for confirmation before clearing
   * anything.
   */
  private void logout() {
    if (TextUtils.isEmpty(SystemUtils.getSharedPreferences(this,"userid"))) {
      return;
    }
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    alertDialog.create();
    alertDialog.setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // The four user keys are blanked first and clearSharedPreferences runs after, so
        // initView's userid test sees an empty value the next time the screen opens.
        SystemUtils.setSharedPreferences(SettingActivity.this,"userid","");
        SystemUtils.setSharedPreferences(SettingActivity.this,"user_name","");
        SystemUtils.setSharedPreferences(SettingActivity.this,"user_phone","");
        SystemUtils.setSharedPreferences(SettingActivity.this,"user_pic","");
        SystemUtils.clearSharedPreferences(SettingActivity.this.getApplication());
        Toast.makeText(SettingActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
        // Sends the broadcast action app.wisdom.school.host.login with extra action=logout for
        // receivers elsewhere, then closes this screen.
        Intent intent = new Intent();
        intent.setAction("app.wisdom.school.host.login");
        intent.putExtra("action", "logout");
        SettingActivity.this.sendBroadcast(intent);
        SettingActivity.this.finish();
      }
    });
    alertDialog.setTitle("系统提示");
    alertDialog.setMessage("是否要退出登录?");
    alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

      }
    });
    alertDialog.show();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  private void openInputFileAppImage() {
    // The picker opens only for a logged-in user.
    if (TextUtils.isEmpty(SystemUtils.getSharedPreferences(this,"userid"))) {
      return;
    }
    // Allows a single image, with in-picker camera capture stored through the named FileProvider
    // authority; the result returns to onActivityResult under INPUT_FILE_REQUEST_CODE.
    Matisse.from(this)
        .choose(MimeType.ofImage())//图片类型
        .countable(true)//true:选中后显示数字;false:选中后显示对号
        .capture(true)
        .captureStrategy(
            new CaptureStrategy(true, "app.culture.xishan.cn.xishanculture.fileprovider"))
        .maxSelectable(1)//可选的最大数
        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        .thumbnailScale(0.35f)//图片缩放比例
        .imageEngine(new GlideImageEngine())//图片加载引擎
        .forResult(INPUT_FILE_REQUEST_CODE);
  }

  /**
   * Permissions checked before the picker opens; onPermissionsGranted compares this array's length
   * with the granted list.
   */
  private String[] PERMISSION_ARRAY = new String[] {
      Manifest.permission.CAMERA

  };
  /**
   * Text for the rationale and denial dialogs, one entry per line.
   */
  private String[] PERMISSION_ARRAY_INFO = new String[] { "相机,用于二维码扫描和AR体验功能" };

  /**
   * If the camera permission is already held, the picker opens at once. Otherwise EasyPermissions
   * asks with request code 0, and the answer comes back through onPermissionsGranted or
   * onPermissionsDenied.
   */
  private void checkPermission() {

    if (EasyPermissions.hasPermissions(this, PERMISSION_ARRAY)) {
      XLog.e("权限已经申请");
      openInputFileAppImage();
    } else {
      // With the single entry, the rationale becomes "App授权操作", a newline, the entry, and a
      // closing newline.
      StringBuffer stringBuffer = new StringBuffer();
      for (String info : PERMISSION_ARRAY_INFO) {
        stringBuffer.append(info);
        stringBuffer.append("\n");
      }
      EasyPermissions.requestPermissions(this, "App授权操作" + "\n" + stringBuffer, 0, PERMISSION_ARRAY);
    }
  }

  /**
   * Passes the system result on to EasyPermissions, which calls this activity's
   * PermissionCallbacks methods.
   */
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
    // With one requested permission, a granted list of size 1 opens the picker; any other size
    // runs checkPermission again, which asks for whatever is still missing.
    if (perms.size()==PERMISSION_ARRAY.length){
      openInputFileAppImage();
    }else{
      checkPermission();
    }
  }

  /**
   * Only a permanent denial shows a dialog; an ordinary denial just returns, and the row can be
   * tapped again.
   */
  @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
    StringBuffer stringBuffer = new StringBuffer();
    for (String info : PERMISSION_ARRAY_INFO) {
      stringBuffer.append(info);
      stringBuffer.append("\n");
    }
    // drop the trailing newline
    stringBuffer.replace(stringBuffer.length() - 1, stringBuffer.length(), "");
    // Both dialog buttons finish this activity; "是" first opens the system details page for this
    // app.
    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      Toast.makeText(this, "App需要以下权限才能正常运行,请重新授权", Toast.LENGTH_SHORT).show();
      //应用的某些权限被拒绝,且不再提示
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
      alertDialog.setMessage("此功能需要" + stringBuffer + "权限，否则无法正常使用，是否打开设置");
      alertDialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          Intent intent = new Intent();
          intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
          // A package: URI naming this app, which ACTION_APPLICATION_DETAILS_SETTINGS needs to
          // open the right app's page.
          Uri uri = Uri.fromParts("package", getPackageName(), null);
          intent.setData(uri);
          startActivity(intent);
          finish();
        }
      });
      alertDialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          finish();
        }
      });
      alertDialog.show();
    }
  }

  private String PIC_PATH = "";

  /**
   * For INPUT_FILE_REQUEST_CODE only a RESULT_OK result is handled, so a cancelled pick does
   * nothing.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (requestCode == FILECHOOSER_RESULTCODE) {
      Uri result = null;
      Uri results = null;
      if (intent == null || resultCode != RESULT_OK) {
        result = null;
      } else {
        result = intent.getData();
      }
      if (result == null) {
        results = null;
      } else {
        String path = ImageFilePath.getPath(this, result);
        if (TextUtils.isEmpty(path)) {
          return;
        }
        results = Uri.parse("file:///" + path);
      }
    } else if (requestCode == INPUT_FILE_REQUEST_CODE && resultCode == RESULT_OK) {
      // maxSelectable(1) in the picker makes the first path the only one.
      List<String> paths = Matisse.obtainPathResult(intent);
      String fileDir = SystemConfig.AndroidConfig.FILERESOURCES;
      // The saved file is named by the current local time as fourteen digits from year to second,
      // followed by ".jpg", inside FILERESOURCES.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
      Date date = new Date(System.currentTimeMillis());
      String filename = formatter.format(date) + ".jpg";
      // The picked image is scaled down with 480 by 800 target bounds before saving, so the upload
      // sends the reduced copy, not the original.
      Bitmap bitmap = ImageUtil.getSmallBitmap(paths.get(0),480,800);
      ImageUtil.savaImage(this,bitmap,fileDir+filename);

      uploadPic(fileDir+filename);
    }
  }

  /**
   * Shows a fresh loading dialog, then posts the saved file as the multipart part "files" with the
   * upload servicecode and the userid header. On success the avatar view shows the local file.
   */
  private void uploadPic(final String filePath) {
    showLoad();
    zLoadingDialog.show();
    Map<String, String> map = new HashMap<>();
    Map<String, String> headMap = new HashMap<>();
    headMap.put("servicecode", "LTUMAPP001006001020");
    headMap.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
    new OkHttp3Utlis().postFileOkhttpForHead("http://203.0.113.10:8088/dispatch/", map, headMap, "files", filePath, new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        XLog.e(e.toString());
        SystemUtils.showToast(SettingActivity.this, "图片上传失败，请稍后再试");
        zLoadingDialog.cancel();
      }

      @Override public void onResponse(Call call, Response response) throws IOException {
        // A body that fails to parse gives null and a generic message; a success value of "false"
        // shows the server's own msg instead.
        final AppImageUploadEntity appImageUploadEntity = JSONHelper.getObject(response.body().string(), AppImageUploadEntity.class);
        zLoadingDialog.cancel();
        if (appImageUploadEntity == null) {
          SystemUtils.showToast(SettingActivity.this, "服务器不给力");
          return;
        }
        if (appImageUploadEntity.getSuccess().equals("false")) {
          SystemUtils.showToast(SettingActivity.this, appImageUploadEntity.getMsg());
          return;
        }
        // The avatar is drawn from the local file path, not from anything in the reply, and on the
        // UI thread because this callback runs on an OkHttp thread.
        runOnUiThread(new Runnable() {
          @Override public void run() {
            ImageLoaderUtil.loadAvatarUrlWithRadius(SettingActivity.this, filePath, app_setting_img_head, 360, R.mipmap.app_defaul_user_head);
          }
        });
      }
    });
  }
  /**
   * Runs on the OkHttp callback thread: parsing happens there and only the view changes are posted
   * to the UI thread; a null parse leaves the views as they are.
   */
  private void bindUser(final String json) {
    appUserDetailEntity = JSONHelper.getObject(json, AppHomeUserInfoEntity.class);
    if (appUserDetailEntity == null) {
      return;
    }
    runOnUiThread(new Runnable() {
      @Override public void run() {
        app_setting_img_head.setVisibility(View.VISIBLE);
        ImageLoaderUtil.loadAvatarUrlWithRadius(SettingActivity.this, appUserDetailEntity.getData().getHeader(), app_setting_img_head, 360, R.mipmap.app_defaul_user_head);
        app_setting_txt_name.setText(appUserDetailEntity.getData().getUsername());
        app_setting_txt_phone.setText(appUserDetailEntity.getData().getPhone());
      }
    });
  }

  /**
   * Builds the loading dialog without showing it, then posts an empty form with the profile
   * servicecode and userid headers; the reply goes to bindUser and the dialog is cancelled on
   * success or failure.
   */
  private void updateListData() {
    showLoad();
    //Okhttp获取数据
    HashMap<String, String> params = new HashMap<>();
    Map<String, String> head = new HashMap<>();
    head.put("servicecode","LTUMAPP001006001000");
    head.put("userid",SystemUtils.getSharedPreferences(SettingActivity.this, "userid"));
    XLog.e("userid:" + head);

    final OkHttp3Utlis okHttp3 = new OkHttp3Utlis();
    okHttp3.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, head, new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        XLog.e(e.toString());
        zLoadingDialog.cancel();
      }

      @Override public void onResponse(Call call, Response response) throws IOException {
       // response.body().string() can be read only once, so the text is kept in json for both the
       // log and bindUser.
       final String json = response.body().string();
        XLog.e(json);
        bindUser(json);
        zLoadingDialog.cancel();
      }
    });
  }

  /**
   * Replaces zLoadingDialog with a newly configured instance without showing it; callers call show
   * themselves when they need it.
   */
  private void showLoad() {
    zLoadingDialog = new ZLoadingDialog(this);
    zLoadingDialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
        .setLoadingColor(Color.RED)
        .setHintText("加载中，请稍后")
        .setHintTextSize(16) // 设置字体大小 dp
        .setHintTextColor(Color.GRAY)  // 设置字体颜色
        .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
    ;
  }

  private void showNotification() {
    AppPushEntity appPushEntity=new AppPushEntity();
    appPushEntity.setJson("aaa");
    int id = new Random(System.nanoTime()).nextInt();
    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    Notification.Builder builder = new Notification.Builder(this);
    builder.setContentTitle("测试标题").setContentText("测试标题").setTicker("")
        .setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.ic_launcher)
        .setAutoCancel(true);
    Notification notification = builder.getNotification();
    PendingIntent contentIntent = getClickPendingIntent(this, appPushEntity);
    PendingIntent deletePendingIntent = getDismissPendingIntent(this, appPushEntity);
    notification.deleteIntent = deletePendingIntent;
    notification.contentIntent = contentIntent;
    notificationManager.notify(id, notification);
  }

  /**
   * Click and dismiss intents both target NotificationBroadcast, carrying the entity's json as MSG
   * and an ACTION extra. The time-based request code keeps the PendingIntents apart, and
   * FLAG_CANCEL_CURRENT replaces an earlier one that has the same code.
   */
  public PendingIntent getClickPendingIntent(Context context, AppPushEntity postInfo) {
    Intent localIntent = new Intent();
    localIntent.setClass(context, NotificationBroadcast.class);
    localIntent.putExtra("MSG", postInfo.getJson());
    localIntent.putExtra("ACTION", NotificationBroadcast.ACTION_CLICK);
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), localIntent,
            PendingIntent.FLAG_CANCEL_CURRENT);
    return pendingIntent;
  }

  public PendingIntent getDismissPendingIntent(Context context, AppPushEntity dissmissInfo) {
    Intent localIntent = new Intent();
    localIntent.setClass(context, NotificationBroadcast.class);
    localIntent.putExtra("MSG", dissmissInfo.getJson());
    localIntent.putExtra("ACTION", NotificationBroadcast.ACTION_DISMISS);
    // Adding 1 gives the dismiss intent a different request code from a click intent made in the
    // same millisecond.
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1), localIntent,
            PendingIntent.FLAG_CANCEL_CURRENT);
    return pendingIntent;
  }
}
