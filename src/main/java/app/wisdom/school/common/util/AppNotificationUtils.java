/*
 * Posts one high-importance notification per push message. A tap fires a broadcast to
 * NotificationBroadcast that carries the message JSON and a click action. The channel is created
 * on every call, which is harmless once it already exists.
 */
package app.wisdom.school.common.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.wisdom.school.common.entity.AppPushEntity;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.push.NotificationBroadcast;

/**
 * Posts a push message as a notification; a tap hands the message's JSON to NotificationBroadcast.
 */
public class AppNotificationUtils {

    private static final String CHANNEL_ID = "push";

    private final Context context;

    public AppNotificationUtils(Context context) {
        this.context = context;
    }

    public void sendNotification(AppPushEntity entity) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Only takes effect on API 26+, where a notification needs a channel.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName("消息推送").build());

        Intent intent = new Intent(context, NotificationBroadcast.class);
        // The raw JSON goes along, so the receiver can rebuild the whole message rather than only
        // the title and text shown here.
        intent.putExtra(NotificationBroadcast.EXTRA_KEY_MSG, entity.getJson());
        intent.putExtra(NotificationBroadcast.EXTRA_KEY_ACTION, NotificationBroadcast.ACTION_CLICK);
        // The current millisecond count, cut to an int, serves as both the PendingIntent request
        // code and the notification id. Each post therefore gets its own entry and its own click
        // intent instead of replacing the last one.
        int id = (int) System.currentTimeMillis();
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code, so the
        // tap always carries this message's extras.
        PendingIntent clickIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // setAutoCancel removes the notification once the user taps it.
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(entity.getData().getTitle())
                .setContentText(entity.getData().getContent())
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(clickIntent)
                .build());
    }
}
