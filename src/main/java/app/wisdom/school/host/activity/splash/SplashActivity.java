/*
 * Launch screen that first obtains three runtime permissions, then records device and app details
 * in shared preferences, creates the app's directories and, after a three-second timer, routes to
 * LoginActivity or HomeActivity. initView runs only once the permissions are granted, or at once
 * below Android 6.0. It must run saveUserInfo before the timer fires because login compares
 * against the app version stored there. A push message received as PUSH_MSG is handed on only when
 * the user is already signed in.
 */
package app.wisdom.school.host.activity.splash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import app.wisdom.school.common.constant.SystemConfig;
import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.UpdatePluginEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.activity.user.LoginActivity;
import app.wisdom.school.host.base.CustomActivity;

import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能描述:启动页,判断权限需要实现 EasyPermissions.PermissionCallbacks<br>
 */
public class SplashActivity extends CustomActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Timer length in milliseconds. It is declared above welcomeTime because field initializers
     * run in textual order, so the timer is built with 3000 rather than 0.
     */
    private long waitTime = 3000;
    private String PUSH_MSG = "";
    private ZLoadingDialog dialog;

    //所需要申请的权限数组
    private String[] PERMISSION_ARRAY = {
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Rationale text shown when requesting and when denied; each entry becomes one line, so its
     * length need not match PERMISSION_ARRAY.
     */
    private String[] PERMISSION_ARRAY_INFO = {
            "\u8bbe\u5907\u4fe1\u606f,\u7528\u4e8e\u7ed1\u5b9a\u5e94\u7528\u4fe1\u606f",
            "\u5b58\u50a8\u7a7a\u95f4,\u7528\u6237\u5b58\u50a8\u6570\u636e\u7f13\u5b58\u548c\u7a0b\u5e8f\u66f4\u65b0"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //6.0及以上版本先动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        } else {
            initView();
        }
    }

    /**
     * 页面初始化
     */
    private void initView() {
        setContentView(R.layout.app_splash_layout);
        ButterKnife.bind(this);
        // Null when the activity was started without the extra, which login treats the same as an
        // empty value.
        PUSH_MSG = getIntent().getStringExtra("PUSH_MSG");
        saveUserInfo();
        createFiles();
        welcomeTime.start();
    }

    /**
     * 控制第一次启动进入,重新安装应用重新进入,更新应用后用户登陆
     */
    private void login() {
        // The stored "userid" value serves as the signed-in marker: empty means the user must log
        // in.
        final String token = SystemUtils.getSharedPreferences(this, "userid");
        String userInitState = SystemUtils.getSharedPreferences(this, "user_init_state");
        String appVersion = SystemUtils.getSharedPreferences(this, "appversion");

        // user_init_state holds the app version seen at the previous launch, and empty means first
        // launch, which records the current version and forces a login. Example: it holds "1.0"
        // and saveUserInfo just wrote appversion "1.1", so the else branch stores "1.1" and opens
        // LoginActivity; on the next launch both match and the token decides.
        if (TextUtils.isEmpty(userInitState)) {
            SystemUtils.setSharedPreferences(SplashActivity.this, "user_init_state", appVersion);
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        } else if (TextUtils.equals(userInitState, appVersion)) {

            if (TextUtils.isEmpty(token)) {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            } else {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                // Only this signed-in branch forwards the push message; the login branches drop
                // it.
                if (!TextUtils.isEmpty(PUSH_MSG)) {
                    intent.putExtra("PUSH_MSG", PUSH_MSG);
                }
                startActivity(intent);
                finish();
            }

        } else {
            SystemUtils.setSharedPreferences(SplashActivity.this, "user_init_state", appVersion);
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }

    }

    /**
     * Ticks every second with no work per tick; only onFinish matters, calling login once the 3000
     * ms have elapsed.
     */
    private CountDownTimer welcomeTime = new CountDownTimer(waitTime, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            welcomeTime.cancel();
            login();
        }
    };

    /**
     * 等待
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(SplashActivity.this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("\u5e94\u7528\u521d\u59cb\u5316\u4e2d\uff0c\u8bf7\u7a0d\u540e")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5);
    }

    /**
     * 解析升级对象
     */
    private void intentActivity(String hb) {
        UpdatePluginEntity entity = JSONHelper.getObject(hb, UpdatePluginEntity.class);
    }

    /**
     * 初始化应用根目录
     */
    private void createFiles() {
        // Each path comes from SystemConfig.AndroidConfig. mkdirs also creates missing parent
        // directories, and directories that already exist are left untouched.
        File[] dirs = {
                new File(SystemConfig.AndroidConfig.FILERESOURCES),
                new File(SystemConfig.AndroidConfig.FILECONFIG),
                new File(SystemConfig.AndroidConfig.FILEREBG),
                new File(SystemConfig.AndroidConfig.FILEREHEADIMG),
                new File(SystemConfig.AndroidConfig.FILEDB),
                new File(SystemConfig.AndroidConfig.FILEPLUGIN),
                new File(SystemConfig.AndroidConfig.FILEREVIDEO),
                new File(SystemConfig.AndroidConfig.FILERESOUND),
                new File(SystemConfig.AndroidConfig.FILEDOC)
        };
        for (File dir : dirs) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    /**
     * 创建用户信息
     */
    private void saveUserInfo() {
        // Rewritten on every initView, so values such as appversion match the running build when
        // login reads them.
        SystemUtils.setSharedPreferences(this, "deviceid", SystemUtils.getMobileInfo(SystemConfig.MobileInfo.DeviceId, this));
        SystemUtils.setSharedPreferences(this, "appname", "\u667a\u6167\u6821\u56ed");
        SystemUtils.setSharedPreferences(this, "devicetype", "Android");
        SystemUtils.setSharedPreferences(this, "appversion", getVersionName(this));
        SystemUtils.setSharedPreferences(this, "devicewidth", getWidth() + "");
        SystemUtils.setSharedPreferences(this, "deviceheight", getHeight() + "");
        SystemUtils.setSharedPreferences(this, "deviceheight", getHeight() + "");
        SystemUtils.setSharedPreferences(this, "density", getDensity() + "");
        SystemUtils.setSharedPreferences(this, "devicename", SystemUtils.getMobileInfo(SystemConfig.MobileInfo.BuildName, this));
        SystemUtils.setSharedPreferences(this, "deviceversion", SystemUtils.getMoblieSDK());
        SystemUtils.setSharedPreferences(this, "network", "");
        SystemUtils.setSharedPreferences(this, "tags", "android");
    }

    /**
     * 加载插件升级数据
     */
    private void loadData() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        String UpdataUrl = "http://203.0.113.10/plugin.txt";
        // A failed request ends in the empty onFailure, so intentActivity runs only when an HTTP
        // response arrives, whatever its status code.
        new OkHttp3Utlis().getOkHttp(UpdataUrl, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole response into memory and can be consumed only
                // once.
                final String hb = response.body().string();
                XLog.e(hb);
                intentActivity(hb);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown so login does not open another screen after the splash has
        // closed, for example when the user backs out within the three seconds.
        welcomeTime.cancel();
    }

    private void test() {
    }


    /**
     * 系统授权
     */
    private void checkPermission() {
        //获取权限
        if (EasyPermissions.hasPermissions(this, PERMISSION_ARRAY)) {
            XLog.e("\u6743\u9650\u5df2\u7ecf\u7533\u8bf7");
            initView();
        } else {
            StringBuffer buffer = new StringBuffer();
            for (String s : PERMISSION_ARRAY_INFO) {
                buffer.append(s);
                buffer.append("\n");
            }
            EasyPermissions.requestPermissions(this, "App\u6388\u6743\u64cd\u4f5c\n" + buffer, 0, PERMISSION_ARRAY);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which reports back through
        // onPermissionsGranted and onPermissionsDenied with the granted and denied subsets.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // perms holds only the permissions granted in this result. Example: two of three granted
        // gives 2 != 3, so checkPermission asks again; three of three starts the screen.
        if (perms.size() == PERMISSION_ARRAY.length) {
            initView();
        } else {
            checkPermission();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        StringBuffer buffer = new StringBuffer();
        for (String s : PERMISSION_ARRAY_INFO) {
            buffer.append(s);
            buffer.append("\n");
        }
        //删除末尾的换行
        buffer.replace(buffer.length() - 1, buffer.length(), "");
        // Permanent denial shows the settings dialog. When none was granted the permissions are
        // asked for again; after a partial grant onPermissionsGranted asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(this, "App\u9700\u8981\u4ee5\u4e0b\u6743\u9650\u624d\u80fd\u6b63\u5e38\u8fd0\u884c,\u8bf7\u91cd\u65b0\u6388\u6743", Toast.LENGTH_SHORT).show();
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("\u6b64\u529f\u80fd\u9700\u8981" + buffer + "\u6743\u9650\uff0c\u5426\u5219\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff0c\u662f\u5426\u6253\u5f00\u8bbe\u7f6e");
            //确认拒绝权限，弹出提示框说明
            builder.setPositiveButton("\u662f", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent();
                    // The package URI opens this app's own details page in system settings, where
                    // the user can grant the permissions; the splash then finishes, so the app has
                    // to be launched again afterwards.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    finish();
                }
            });
            builder.setNegativeButton("\u5426", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Declining closes the splash screen without routing anywhere.
                    finish();
                }
            });
            builder.show();
        } else if (perms.size() == PERMISSION_ARRAY.length) {
            checkPermission();
        }
    }

}
