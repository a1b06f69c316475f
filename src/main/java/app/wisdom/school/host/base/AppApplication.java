/*
 * Application class that sets up logging, xUtils, statistics, the X5 web kernel and push at
 * startup, and exposes itself and a static Context for global access. onCreate stores both
 * references, then init runs the setups in a fixed order. initPush configures the push SDK, and
 * initUpush registers the device, saving its token and sending the app.wisdom.school.host.push
 * broadcast whether registration succeeds or fails. Custom push messages reach messageHandler,
 * which posts work to a main-thread handler, parses the JSON into an AppPushEntity and raises a
 * notification only for the logged-in user. getResources forces the default font scale so text
 * ignores the system font size setting.
 */
package app.wisdom.school.host.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppPushEntity;
import app.wisdom.school.common.util.AppNotificationUtils;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.push.NotificationBroadcast;

import com.baidu.mobstat.StatService;
import com.elvishew.xlog.XLog;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Random;

import org.xutils.x;

public class AppApplication extends MultiDexApplication {

    /**
     * Set in onCreate, so getInstance returns null before that has run.
     */
    private static AppApplication mInstance;

    public static AppApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static references are set before init, so the SDK setups and anything they trigger
        // can already reach the application.
        mInstance = this;
        context = this;
        init();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    private void init() {
        //日志系统
        XLog.init(Integer.MAX_VALUE);
        //xutils
        x.Ext.init(this);
        x.Ext.setDebug(false);

        //初始化统计
        initStat();
        //启动X5浏览器
        initQQX5();
        //初始化推送
        initPush();
    }

    private void initStat() {
        XLog.e("百度统计");
        StatService.start(this);
    }

    private void initPush() {
        String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
        String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
        String APP_CHANNEL = "Umeng";
        UMConfigure.init(this, UMENG_APPKEY, APP_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET);
        initUpush();
    }

    /**
     * Registered with PushAgent in initUpush. Most overrides only log and defer to the SDK
     * defaults; only custom messages get handling from the app.
     */
    private UmengMessageHandler messageHandler = new UmengMessageHandler() {
        //自定义通知栏样式的回调方法
        @Override
        public Notification getNotification(Context context, UMessage msg) {
            XLog.e(msg.custom);
            return super.getNotification(context, msg);
        }

        //用户自定义消息处理方法
        @Override
        public void dealWithCustomMessage(final Context context, final UMessage msg) {
            XLog.e(msg.toString());
            // Posts to handler, which initUpush builds on the main looper before it registers this
            // object, so the work runs on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //调用统计SDK
                    UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                    //自定义消息的内容为msg.custom
                    try {
                        XLog.e("推送:" + msg.custom);
                        // A parse failure, a missing data object or a null field ends in the catch
                        // below, which only prints the stack trace, so no notification is shown.
                        AppPushEntity entity = JSONHelper.getObject(msg.custom, AppPushEntity.class);
                        // Keeps the raw payload on the entity so getJson can pass it on, as the
                        // pending intents below do with the MSG extra.
                        entity.setJson(msg.custom);
                        String _userID = SystemUtils.getSharedPreferences(context, "userid");
                        // A notification is raised only when a user id is stored and it equals the
                        // message's userid; otherwise the message is dropped without notice.
                        if (TextUtils.isEmpty(_userID))return;
                        if(!_userID.equals(entity.getData().getUserid())){return;}

                        new AppNotificationUtils(AppApplication.this).sendNotification(entity);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        //处理消息
        @Override
        public void handleMessage(Context context, UMessage msg) {
            super.handleMessage(context, msg);
            XLog.e(msg.toString());
        }

        @Override
        public int getNotificationDefaults(Context context, UMessage msg) {
            XLog.e(msg.toString());
            return super.getNotificationDefaults(context, msg);
        }

        @Override
        public void dealWithNotificationMessage(Context context, UMessage uMessage) {
            super.dealWithNotificationMessage(context, uMessage);
            XLog.e(uMessage.toString());
        }
    };

    /**
     * Click callbacks defer to the SDK, except for custom actions, which only toast the custom
     * payload.
     */
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

        @Override
        public void openUrl(Context context, UMessage msg) {
            super.openUrl(context, msg);
        }

        @Override
        public void openActivity(Context context, UMessage msg) {
            super.openActivity(context, msg);
        }

        @Override
        public void dealWithCustomAction(Context context, final UMessage msg) {
            Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();

        }

        @Override
        public void launchApp(Context context, UMessage msg) {
            super.launchApp(context, msg);
        }
    };

    private Handler handler;
    private void initUpush(){
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        // The handler must exist before setMessageHandler, because dealWithCustomMessage posts to
        // it.
        handler = new Handler(getMainLooper());
        //通知声音
        mPushAgent.setNotificationPlaySound(1);
        //自定义消息的接纳回调
        mPushAgent.setMessageHandler(messageHandler);

        // The device token is saved under deviceToken only on success. Both outcomes send the same
        // broadcast, so a receiver learns that registration finished and must read deviceToken to
        // see whether it worked.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                XLog.e("deviceToken: " + deviceToken);
                //保存设备标识
                SystemUtils.setSharedPreferences(AppApplication.this, "deviceToken", deviceToken);
                //发送Broadcast
                sendBroadcast(new Intent("app.wisdom.school.host.push"));
            }

            @Override
            public void onFailure(String s, String s1) {
                XLog.e("register failed: " + s + " " + s1);
                //发送Broadcast
                sendBroadcast(new Intent("app.wisdom.school.host.push"));
            }
        });
    }

    /**
     * 展示通知的相关代码
     */
    private void showNotification(AppPushEntity entity) {
        // Each call gets a random id, but cancelAll clears this app's earlier notifications first,
        // so only the new one remains.
        Random random = new Random(System.nanoTime());
        int notifyID = random.nextInt();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(entity.getData().getTitle())
                .setContentText(entity.getData().getContent())
                .setTicker("")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
        ;
        // The click and delete intents are attached to the built notification before notify posts
        // it.
        Notification notification = builder.getNotification();
        PendingIntent clickIntent = getClickPendingIntent(this, entity);
        PendingIntent deleteIntent = getDismissPendingIntent(this, entity);
        notification.deleteIntent = deleteIntent;
        notification.contentIntent = clickIntent;
        notificationManager.notify(notifyID, notification);
    }

    public PendingIntent getClickPendingIntent(Context context, AppPushEntity entity) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationBroadcast.class);
        // 响应点击事件
        intent.putExtra("MSG", entity.getJson());
        intent.putExtra("ACTION", NotificationBroadcast.ACTION_CLICK);// "ACTION"为固定字段
        // The request code is the current millisecond time cast to int, and FLAG_CANCEL_CURRENT
        // replaces any pending intent that already has the same code. Both intents target
        // NotificationBroadcast with MSG and ACTION extras.
        int requestCode = (int) System.currentTimeMillis();
        return PendingIntent
                .getBroadcast(
                        context,
                        requestCode,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Mirrors getClickPendingIntent but carries ACTION_DISMISS, for use as a notification's
     * deleteIntent.
     */
    public PendingIntent getDismissPendingIntent(Context context, AppPushEntity entity) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationBroadcast.class);
        // 响应消息删除事件
        intent.putExtra("MSG", entity.getJson());
        intent.putExtra("ACTION", NotificationBroadcast.ACTION_DISMISS);// "ACTION"为固定字段
        // Adding 1 keeps this code different from a click intent made in the same millisecond, so
        // FLAG_CANCEL_CURRENT does not cancel that one.
        int requestCode = (int) (System.currentTimeMillis() + 1);
        return PendingIntent.getBroadcast(context, requestCode,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }


    /**
     * The callback only logs the kernel result, and nothing else in this class waits on it.
     */
    private void initQQX5() {
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                XLog.e("QQWebView 是否加载完成  = " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), callback);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calls getResources only for its side effect, which resets a non-default font scale
        // before the superclass handles the change.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any fontScale other than 1, for example 1.3 from large system text, is replaced by a
        // default Configuration on every call, so text then uses scale 1.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }


    /**
     * Points to the same object as mInstance, typed as Context, and is null until onCreate runs.
     */
    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Installing here makes the secondary dex files loadable before onCreate runs.
        super.attachBaseContext(base);
        //分包依赖
        MultiDex.install(base);
    }
}
