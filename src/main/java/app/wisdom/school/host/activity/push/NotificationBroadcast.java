/*
 * Handles a tap on a push notification by reading the message JSON from the intent and dropping it
 * when it does not parse or its success value is "false". When AppManager's activity stack is
 * empty, HomeActivity is launched in a new task with the JSON as PUSH_MSG; otherwise
 * IntentToActivity.doIntentToPush routes it. Any exception along the way is printed and the
 * broadcast ends without navigating.
 */
package app.wisdom.school.host.activity.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.wisdom.school.common.entity.AppPushEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.base.AppManager;
import app.wisdom.school.host.base.IntentToActivity;

import com.elvishew.xlog.XLog;

/**
 * 功能描述: 推送通知栏点击事件<br>
 */
public class NotificationBroadcast extends BroadcastReceiver {

    private final static String TAG = "app.wisdom.school.host.activity.push.NotificationBroadcast";
    /**
     * 消息数据
     */
    public static final String EXTRA_KEY_MSG = "MSG";

    /**
     * 操作类型
     */
    public static final String EXTRA_KEY_ACTION = "ACTION";

    /**
     * 点击
     */
    public static final int ACTION_CLICK = 10;

    /**
     * 取消
     */
    public static final int ACTION_DISMISS = 11;

    /**
     * 获取操作类型失败的默认值
     */
    public static final int EXTRA_ACTION_NOT_EXIST = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra(EXTRA_KEY_MSG);
        XLog.e("onMessage:" + json);
        try {
            AppPushEntity pushEntity = JSONHelper.getObject(json, AppPushEntity.class);
            if (pushEntity == null) {
                return;
            }
            if (pushEntity.getSuccess().equals("false")) {
                return;
            }
            //1.先判断stack是否存在task,存在进行处理
            if (AppManager.getActivityStack().empty()) {
                Intent homeIntent = new Intent(context, HomeActivity.class);
                homeIntent.putExtra("PUSH_MSG", json);
                //新开一个Task
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(homeIntent);
            } else {
                IntentToActivity.doIntentToPush(context, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
