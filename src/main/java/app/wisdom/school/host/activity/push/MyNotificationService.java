/*
 * Takes the push message text from the UmengMsg extra, wraps it as the custom field of a new
 * UMessage and hands it to the message handler configured on PushAgent. The service stops itself
 * after each start, and START_NOT_STICKY keeps the system from restarting it after it is killed.
 */
package app.wisdom.school.host.activity.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

/**
 * 功能描述: 处理 UmengNotificationService 转来的推送消息,交给应用设置的推送消息处理<br>
 */
public class MyNotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UMessage msg = new UMessage();
        msg.custom = intent.getStringExtra("UmengMsg");
        PushAgent.getInstance(this).getMessageHandler().handleMessage(this, msg);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
