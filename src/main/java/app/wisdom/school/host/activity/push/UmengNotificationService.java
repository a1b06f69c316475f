/*
 * Receives push messages through UmengMessageService, takes the payload from the "body" extra and
 * passes it on unchanged to MyNotificationService under the "UmengMsg" extra via startService.
 */
package app.wisdom.school.host.activity.push;

import android.content.Context;
import android.content.Intent;

import com.elvishew.xlog.XLog;
import com.umeng.message.UmengMessageService;

/**
 * 功能描述:集成友盟推送,自定义接收推送消息,转交给MyNotificationService处理<br>
 */
public class UmengNotificationService extends UmengMessageService {
    @Override
    public void onMessage(Context context, Intent intent) {
        String json = intent.getStringExtra("body");
        XLog.e("onMessage:" + json);
        Intent service = new Intent();
        service.setClass(context, MyNotificationService.class);
        service.putExtra("UmengMsg", json);
        context.startService(service);
    }
}
