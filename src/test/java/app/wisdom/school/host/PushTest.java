/*
 * Checks how a custom push message becomes a system notification and where tapping it leads.
 * push() builds the message JSON for a user id and type, hands it to the push library's message
 * handler, runs the main looper so the notification gets posted, and returns the first one posted
 * or null. tap() takes the broadcast saved in the notification's content intent, delivers it to
 * NotificationBroadcast and returns the activity that started. Whether AppManager's activity stack
 * is empty decides between the home screen and the screen for the message type, so each test sets
 * that stack before tapping.
 */
package app.wisdom.school.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import app.wisdom.school.host.activity.detail.NoticDetailAcitvity;
import app.wisdom.school.host.activity.detail.RuleDetailAcitvity;
import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.activity.im.ImAcitvity;
import app.wisdom.school.host.activity.push.NotificationBroadcast;
import app.wisdom.school.host.activity.work.WorkApplyAcitvity;
import app.wisdom.school.host.base.AppManager;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() {
        AppTestSupport.loggedIn();
        app = RuntimeEnvironment.getApplication();
        manager = app.getSystemService(NotificationManager.class);
        manager.cancelAll();
    }

    /**
     * The type goes into the title, the content and the type field, so type "待办" gives the title
     * "待办提醒" and the text "请查看待办" checked below. Returning null on an empty list is what lets a
     * dropped push be asserted.
     */
    private Notification push(String userid, String type) {
        UMessage msg = new UMessage();
        msg.custom = "{\"success\":\"true\",\"data\":{\"userid\":\"" + userid + "\",\"title\":\"" + type
                + "提醒\",\"content\":\"请查看" + type + "\",\"type\":\"" + type + "\",\"id\":\"p1\",\"url\":\"http://203.0.113.10:8088/notic/p1\"}}";
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, msg);
        ShadowLooper.idleMainLooper();
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    /** Taps the notification: its intent reaches NotificationBroadcast; returns what that opened. */
    private Intent tap(Notification notification) {
        Intent broadcast = shadowOf(notification.contentIntent).getSavedIntent();
        new NotificationBroadcast().onReceive(app, broadcast);
        // Clearing the notifications here means the next push() reads only its own notification at
        // index 0.
        manager.cancelAll();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aPushForTheUserBecomesANotificationThatOpensHome() {
        Notification notification = push("u1001", "待办");
        assertEquals("待办提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("请查看待办", notification.extras.getString(Notification.EXTRA_TEXT));
        // With an empty stack the tap opens HomeActivity and passes the message text in the
        // PUSH_MSG extra.
        AppManager.getActivityStack().clear();
        Intent home = tap(notification);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getStringExtra("PUSH_MSG").contains("请查看待办"));
    }

    @Test
    public void aTapWhileTheAppIsOpenOpensTheItemByType() {
        // A non-empty stack makes each tap open the screen for the message type. The stack is
        // cleared at the end because AppManager holds it statically, so later tests would still
        // see it.
        AppManager.getActivityStack().push(new Activity());
        assertEquals(WorkApplyAcitvity.class.getName(), tap(push("u1001", "待办")).getComponent().getClassName());
        assertEquals(NoticDetailAcitvity.class.getName(), tap(push("u1001", "通知")).getComponent().getClassName());
        assertEquals(RuleDetailAcitvity.class.getName(), tap(push("u1001", "规章制度")).getComponent().getClassName());
        assertEquals(ImAcitvity.class.getName(), tap(push("u1001", "聊天")).getComponent().getClassName());
        AppManager.getActivityStack().clear();
    }

    @Test
    public void aPushForAnotherUserIsDropped() {
        // Only pushes for the logged-in user u1001 are shown, so the handler posts nothing for
        // this id.
        assertNull(push("u1002", "通知"));
    }
}
