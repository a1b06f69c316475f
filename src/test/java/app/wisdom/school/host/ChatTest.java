/*
 * Robolectric tests for the home screen's parents' chat list, the student picker that starts a new
 * chat, and the chat screen, all answered by the in-process DispatchServer. setUp builds a
 * logged-in HomeActivity and opens the message tab's parents' list, which every test reaches
 * through the field parents. The helpers row, text and find lay out a RecyclerView by hand and
 * locate rows by the text they show. openChat builds the chat activity from the intent the home
 * screen fired. Tests seed the server's "imsessions" and "immessages" tables or swap an entry of
 * OPS, and put a swapped op back in a finally block so later tests get the stored answers again.
 */
package app.wisdom.school.host;

import static app.wisdom.school.host.AppTestSupport.nextStarted;
import static app.wisdom.school.host.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.dao.AppImClassDao;
import app.wisdom.school.common.util.TimeTools;
import app.wisdom.school.common.util.XutilsManage;
import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.activity.home.page.msg.ParentView;
import app.wisdom.school.host.activity.im.ImAcitvity;
import app.wisdom.school.host.activity.im.ImClassAcitvity;
import app.wisdom.school.host.adapter.im.IMRecyclerAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dispatch.DispatchServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Built fresh for each test. openChat and the picker tests read the next intent it started, so
     * nothing else may be launched from it between a tap and that read.
     */
    private HomeActivity home;
    private RecyclerView parents;

    @Before
    public void setUp() {
        AppTestSupport.loggedIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The footer tab click shows the message page and the second click picks its parents'
        // list; the lookups below find nothing until both have run.
        home.findViewById(R.id.app_home_foot_layout_2).performClick();
        home.findViewById(R.id.app_home_msg_parent_layout).performClick();
        // The list is looked up inside the message page's content layout because app_common_list
        // is an id that other screens' lists use as well.
        parents = home.findViewById(R.id.app_home_msg_content_layout).findViewById(R.id.app_common_list);
    }

    /**
     * Scrolls to position, measures the list with exact 480 by 800 pixel specs and lays it out, so
     * the holder for position is bound before it is fetched. A position of -1 or past the item
     * count yields no holder, so a failed find ends here in a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The view under id must be a TextView; a missing id throws a NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The position of the first row whose view id shows the text, or -1. */
    private static int find(RecyclerView list, int id, String text) {
        // Lays out each row in turn through row and re-reads the adapter on every pass; a null
        // adapter ends the search with -1. The match uses contains, so a fragment of a message
        // finds the row that shows the whole message.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i), id).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** A drag down over the refresh layout, as a user pulls the list at its top. */
    private static void pull(RecyclerView list) {
        // Scrolls to the top first, because the drag below is meant for a list at its top. The
        // events go to the list's parent: a DOWN at y 10 and an UP at y 400, sharing one down time
        // and 100 ms apart, with no MOVE events between them.
        row(list, 0);
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /**
     * Builds a row shaped like the "immessages" table. talk is the id of the session the message
     * belongs to, and direct is "send" or "receive", which the chat shows with the right or the
     * left holder.
     */
    private static JsonObject message(String id, String talk, String direct, String time, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("id", id);
        message.addProperty("talk", talk);
        message.addProperty("direct", direct);
        message.addProperty("time", time);
        message.addProperty("content", content);
        return message;
    }

    /**
     * Counts server rows whose talk and content both match exactly, so a send that stored the text
     * twice gives 2.
     */
    private static int count(String talk, String content) {
        int n = 0;
        for (JsonElement row : DispatchServer.table("immessages")) {
            JsonObject message = row.getAsJsonObject();
            n += DispatchServer.str(message, "talk").equals(talk) && DispatchServer.str(message, "content").equals(content) ? 1 : 0;
        }
        return n;
    }

    /** Taps the chat named name in the parents' list and opens the chat it starts. */
    private ImAcitvity openChat(String name) {
        // The list loads asynchronously, so the name is waited for first. The tap goes to the
        // row's inner parent layout, not to the row view, and the chat is built from home's next
        // started intent, which must be the one this tap fired.
        waitFor(() -> find(parents, R.id.app_home_index_msg_parent_name_tv, name) >= 0);
        row(parents, find(parents, R.id.app_home_index_msg_parent_name_tv, name))
                .findViewById(R.id.app_home_index_msg_parent_layout).performClick();
        return Robolectric.buildActivity(ImAcitvity.class, nextStarted(home)).setup().get();
    }

    /**
     * Reads the merged chat list, filters it by a name fragment, then adds a newer server message
     * and pulls to refresh.
     */
    @Test
    public void parentsListShowsTheMergedChatsFiltersByNameAndRefreshes() throws Exception {
        // One name appearing is taken as the whole list having loaded; the next row is looked up
        // without a wait of its own.
        waitFor(() -> find(parents, R.id.app_home_index_msg_parent_name_tv, "刘芳") >= 0);
        View row = row(parents, find(parents, R.id.app_home_index_msg_parent_name_tv, "王建国"));
        // A row shows the time and content of that chat's latest message exactly as the server
        // stored them.
        assertEquals("2025-10-12 19:23:02", text(row, R.id.app_home_index_msg_parent_time_tv));
        assertEquals("谢谢老师，周末我们会督促他复习。", text(row, R.id.app_home_index_msg_parent_content_tv));
        // The loaded chats are also written to the local database, read back here through
        // XutilsManage by user_id.
        assertEquals("刘芳", XutilsManage.getDbManager().selector(AppImClassDao.class)
                .where("user_id", "=", "t3002").findFirst().getName());

        EditText search = home.findViewById(R.id.app_home_msg_content_layout).findViewById(R.id.app_common_search_edt);
        shadowOf(home).setCurrentFocus(search);
        search.setText("刘");
        // The search image applies the typed fragment; only one chat name contains it, so one row
        // is left.
        home.findViewById(R.id.app_home_msg_content_layout).findViewById(R.id.app_common_search_img).performClick();
        assertEquals(1, parents.getAdapter().getItemCount());
        assertEquals("刘芳", text(row(parents, 0), R.id.app_home_index_msg_parent_name_tv));

        // The message goes straight into the server table. Only the pull makes the list fetch it,
        // and its content is then matched by a fragment.
        DispatchServer.table("immessages").add(message("m9101", "t3002", "receive", "2025-10-14 07:30:00", "老师早，思雨今天的药带好了。"));
        pull(parents);
        waitFor(() -> find(parents, R.id.app_home_index_msg_parent_content_tv, "思雨今天的药带好了") >= 0);
    }

    /**
     * The picker lists students with their parent's name appended in brackets. A student whose
     * family is not registered gives a toast and leaves the picker open. A registered one starts
     * ImAcitvity with the student id, session id and name as extras, and finishes the picker.
     */
    @Test
    public void pickerOpensAChatForARegisteredFamilyOnly() {
        home.findViewById(R.id.app_home_msg_content_layout).findViewById(R.id.app_im_add_layout).performClick();
        ImClassAcitvity picker = Robolectric.buildActivity(ImClassAcitvity.class, nextStarted(home)).setup().get();
        RecyclerView students = picker.findViewById(R.id.app_common_list);
        waitFor(() -> find(students, R.id.app_user_class_about_people_name_tv, "陈浩") >= 0);
        assertTrue(text(row(students, find(students, R.id.app_user_class_about_people_name_tv, "王小明")),
                R.id.app_user_class_about_people_name_tv).contains("(家长:王建国)"));

        row(students, find(students, R.id.app_user_class_about_people_name_tv, "陈浩")).performClick();
        // Runs whatever the click posted on the main looper before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("此同学家长还未注册，不能进行沟通聊天", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        row(students, find(students, R.id.app_user_class_about_people_name_tv, "王小明")).performClick();
        Intent chat = nextStarted(picker);
        assertEquals(ImAcitvity.class.getName(), chat.getComponent().getClassName());
        assertEquals("s2001", chat.getStringExtra("id"));
        assertEquals("t3001", chat.getStringExtra("talk"));
        assertEquals("王小明", chat.getStringExtra("name"));
        assertTrue(picker.isFinishing());
    }

    /**
     * Seeds a session with 55 messages, then checks paging, the empty-send toast and a real send.
     */
    @Test
    public void chatShowsHistoryLoadsOlderPagesAndSendsTypedText() {
        JsonObject talk = new JsonObject();
        talk.addProperty("id", "t9201");
        talk.addProperty("userid", "u1001");
        talk.addProperty("studentid", "s9201");
        talk.addProperty("name", "吴海燕");
        talk.addProperty("pic", "");
        DispatchServer.table("imsessions").add(talk);
        // Message i gets id "m92" followed by 100 + i, so i = 1 gives "m92101", and a time whose
        // minute is i, so i = 5 gives minute 05. Even i is "send" and odd i is "receive".
        for (int i = 1; i <= 55; i++) {
            DispatchServer.table("immessages").add(message("m92" + (100 + i), "t9201", i % 2 == 0 ? "send" : "receive",
                    String.format("2025-10-09 10:%02d:00", i), "第" + i + "条"));
        }
        ImAcitvity chat = openChat("吴海燕");
        TextView title = chat.findViewById(R.id.app_common_head_tv_title);
        assertEquals("吴海燕", title.getText().toString());
        RecyclerView list = chat.findViewById(R.id.app_common_list);
        // The first load stops at the newest 50 of the 55 messages, so positions 0 to 49 hold
        // messages 6 to 55.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 50);
        assertEquals("第6条", text(row(list, 0), R.id.app_im_content_tv));
        // Message 6 is even, a "send", so it uses the right holder; message 55 is odd, a
        // "receive", so it uses the left holder.
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof IMRecyclerAdapter.IMRightViewHolder);
        assertEquals("第55条", text(row(list, 49), R.id.app_im_content_tv));
        assertTrue(list.findViewHolderForAdapterPosition(49) instanceof IMRecyclerAdapter.IMLeftViewHolder);

        // Pulling at the top loads the 5 older messages above the first page, which moves message
        // 1 to position 0.
        pull(list);
        waitFor(() -> list.getAdapter().getItemCount() == 55);
        assertEquals("第1条", text(row(list, 0), R.id.app_im_content_tv));

        EditText edit = chat.findViewById(R.id.app_im_msg_edit);
        shadowOf(chat).setCurrentFocus(edit);
        // Nothing has been typed, so the send shows a toast and the list keeps its 55 rows.
        chat.findViewById(R.id.app_im_send_msg_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(55, list.getAdapter().getItemCount());

        edit.setText("吴女士您好，明天家长会请准时参加。");
        chat.findViewById(R.id.app_im_send_msg_layout).performClick();
        // A sent message both clears the edit field and is appended at position 55. count then
        // proves the server stored it exactly once.
        waitFor(() -> edit.getText().length() == 0 && list.getAdapter().getItemCount() == 56);
        assertEquals("吴女士您好，明天家长会请准时参加。", text(row(list, 55), R.id.app_im_content_tv));
        assertEquals(1, count("t9201", "吴女士您好，明天家长会请准时参加。"));
    }

    /**
     * The second screen's first adapter is captured so the wait ends only once a loaded adapter
     * replaces it. Its count must then equal the first screen's rather than grow with each open.
     */
    @Test
    public void aChatOpenedAgainShowsEachMessageOnce() {
        RecyclerView first = openChat("王建国").findViewById(R.id.app_common_list);
        waitFor(() -> first.getAdapter().getItemCount() > 0);
        int shown = first.getAdapter().getItemCount();
        RecyclerView again = openChat("王建国").findViewById(R.id.app_common_list);
        RecyclerView.Adapter<?> cached = again.getAdapter();
        waitFor(() -> again.getAdapter() != cached);
        assertEquals(shown, again.getAdapter().getItemCount());
    }

    @Test
    public void aNewChatKeepsItsSessionAndShowsARepliedMessageOnThePoll() {
        home.findViewById(R.id.app_home_msg_content_layout).findViewById(R.id.app_im_add_layout).performClick();
        ImClassAcitvity picker = Robolectric.buildActivity(ImClassAcitvity.class, nextStarted(home)).setup().get();
        RecyclerView students = picker.findViewById(R.id.app_common_list);
        waitFor(() -> find(students, R.id.app_user_class_about_people_name_tv, "赵婷婷") >= 0);
        row(students, find(students, R.id.app_user_class_about_people_name_tv, "赵婷婷")).performClick();
        ImAcitvity chat = Robolectric.buildActivity(ImAcitvity.class, nextStarted(picker)).setup().get();
        RecyclerView list = chat.findViewById(R.id.app_common_list);
        RecyclerView.Adapter<?> empty = list.getAdapter();
        // The screen starts with an adapter that is replaced once its history has loaded, so the
        // send below is made against the loaded list.
        waitFor(() -> list.getAdapter() != empty);

        EditText edit = chat.findViewById(R.id.app_im_msg_edit);
        shadowOf(chat).setCurrentFocus(edit);
        edit.setText("赵婷婷家长您好，下周一实习分组请确认。");
        chat.findViewById(R.id.app_im_send_msg_layout).performClick();
        waitFor(() -> edit.getText().length() == 0 && list.getAdapter().getItemCount() == 1);
        JsonObject talk = null;
        // The send created a session row for the student. The loop keeps the last row with that
        // student id, whose id the reply below must carry as talk.
        for (JsonElement row : DispatchServer.table("imsessions")) {
            if (DispatchServer.str(row.getAsJsonObject(), "studentid").equals("s2004")) {
                talk = row.getAsJsonObject();
            }
        }
        assertNotNull(talk);
        assertEquals("赵强", DispatchServer.str(talk, "name"));

        // The reply is written straight into the server table with a time later than any other
        // seeded row.
        DispatchServer.table("immessages").add(message("m9301", DispatchServer.str(talk, "id"), "receive",
                "2099-01-01 08:00:00", "收到，谢谢老师。"));
        // Advancing the main looper by 5 seconds runs the delayed work the chat has scheduled, so
        // its poll can fetch the reply without any request from the test.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("收到，谢谢老师。", text(row(list, 1), R.id.app_im_content_tv));
        // The "receive" row uses the left holder at position 1, after the sent message. The
        // parents' list then shows the same reply as that chat's latest content.
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof IMRecyclerAdapter.IMLeftViewHolder);
        waitFor(() -> find(parents, R.id.app_home_index_msg_parent_content_tv, "收到，谢谢老师。") >= 0);
    }

    @Test
    public void anErrorReplyEndsTheRefreshKeepsTheListAndItsCacheAndSearchNeedsNoFocus() {
        // The second child of the list's parent is treated as the refresh header; its GONE
        // visibility marks a refresh as ended.
        View header = ((ViewGroup) parents.getParent()).getChildAt(1);
        waitFor(() -> find(parents, R.id.app_home_index_msg_parent_name_tv, "刘芳") >= 0 && header.getVisibility() == View.GONE);
        AtomicInteger answered = new AtomicInteger();
        // OPS.put returns the op it replaced, which is kept in chats and restored in finally. The
        // replacing op counts its calls and always answers with a failure.
        DispatchServer.Op chats = DispatchServer.OPS.put("LTUMAPP001003002000", req -> {
            answered.incrementAndGet();
            return DispatchServer.fail("系统维护中");
        });
        try {
            pull(parents);
            // After the failed reply the header must hide again, and the cached copy in shared
            // preferences under ParentView's name must remain.
            waitFor(() -> answered.get() == 1 && header.getVisibility() == View.GONE);
            assertTrue(SystemUtils.getSharedPreferences(home, ParentView.class.getName()).contains("parentslist"));
            View page = home.findViewById(R.id.app_home_msg_content_layout);
            ((EditText) page.findViewById(R.id.app_common_search_edt)).setText("刘");
            // No focus is set on the search field here, unlike the first test, and the filter
            // still applies.
            page.findViewById(R.id.app_common_search_img).performClick();
            assertEquals(1, parents.getAdapter().getItemCount());
            assertEquals("刘芳", text(row(parents, 0), R.id.app_home_index_msg_parent_name_tv));
        } finally {
            DispatchServer.OPS.put("LTUMAPP001003002000", chats);
        }
    }

    @Test
    public void aChatShowsOnlyItsOwnHistorySendsWhenTheHistoryFailedAndStopsPollingWhenClosed() {
        // A first chat is opened and loaded so the chat below can be checked for rows carried over
        // from it.
        RecyclerView first = openChat("王建国").findViewById(R.id.app_common_list);
        waitFor(() -> first.getAdapter().getItemCount() > 0);
        waitFor(() -> find(parents, R.id.app_home_index_msg_parent_name_tv, "刘芳") >= 0);
        row(parents, find(parents, R.id.app_home_index_msg_parent_name_tv, "刘芳"))
                .findViewById(R.id.app_home_index_msg_parent_layout).performClick();
        // The tap's intent is kept but not built yet, so the history op can be swapped before that
        // chat starts.
        Intent liu = nextStarted(home);

        DispatchServer.Op history = DispatchServer.OPS.get("LTUMAPP001003002002");
        int[] asked = {0};
        try {
            DispatchServer.OPS.put("LTUMAPP001003002002", req -> {
                // Counts only requests whose touserid equals this chat's talk extra, and answers
                // each of them with a failure.
                asked[0] += req.get("touserid").equals(liu.getStringExtra("talk")) ? 1 : 0;
                return DispatchServer.fail("服务器正忙");
            });
            ImAcitvity chat = Robolectric.buildActivity(ImAcitvity.class, liu).setup().get();
            RecyclerView list = chat.findViewById(R.id.app_common_list);
            // Right after setup the chat shows no rows, so nothing leaks in from the first chat;
            // after its history fails it must still send.
            assertEquals(0, list.getAdapter().getItemCount());
            waitFor(() -> asked[0] == 1);
            DispatchServer.OPS.put("LTUMAPP001003002002", history);
            EditText edit = chat.findViewById(R.id.app_im_msg_edit);
            shadowOf(chat).setCurrentFocus(edit);
            edit.setText("刘女士您好，思雨的药已按时服用。");
            chat.findViewById(R.id.app_im_send_msg_layout).performClick();
            waitFor(() -> find(list, R.id.app_im_content_tv, "思雨的药已按时服用") >= 0);

            // From here each matching request is counted and then passed on to the stored op.
            DispatchServer.OPS.put("LTUMAPP001003002002", req -> {
                asked[0] += req.get("touserid").equals(liu.getStringExtra("talk")) ? 1 : 0;
                return history.answer(req);
            });
            // A second screen for the same chat is set up and then paused, stopped and destroyed
            // at once.
            ActivityController<ImAcitvity> closed = Robolectric.buildActivity(ImAcitvity.class, liu).setup();
            closed.pause().stop().destroy();
            // A second of real time passes so that replies already in flight land before the
            // baseline is read.
            long settled = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > settled);
            int polls = asked[0];
            // Advancing the main looper by 6 seconds and then waiting another second must leave
            // the count at the baseline once that screen is destroyed.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            long later = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > later);
            assertEquals(polls, asked[0]);
        } finally {
            DispatchServer.OPS.put("LTUMAPP001003002002", history);
            // Takes the sent message out of the shared table. The loop breaks right after the
            // removal, because going on iterating after removing from the array would risk a
            // ConcurrentModificationException.
            for (JsonElement row : DispatchServer.table("immessages")) {
                if (DispatchServer.str(row.getAsJsonObject(), "content").equals("刘女士您好，思雨的药已按时服用。")) {
                    DispatchServer.table("immessages").remove(row);
                    break;
                }
            }
        }
    }

    @Test
    public void chatTimesReadWholeDatesAndTwentyFourHours() {
        long now = System.currentTimeMillis();
        String clock = new SimpleDateFormat("HH:mm").format(new Date(now));
        // A millisecond time and a "yy-MM-dd HH:mm" string from today both read as the today
        // prefix plus the 24-hour clock.
        assertEquals("今天 " + clock, TimeTools.getChatTime(now));
        assertEquals("今天 " + clock, TimeTools.getChatTime(new SimpleDateFormat("yy-MM-dd HH:mm").format(new Date(now))));
        // A time one month back is shown in full as "yy-MM-dd HH:mm".
        long monthAgo = java.time.ZonedDateTime.now().minusMonths(1).toInstant().toEpochMilli();
        assertEquals(new SimpleDateFormat("yy-MM-dd HH:mm").format(new Date(monthAgo)), TimeTools.getChatTime(monthAgo));

        assertEquals("2025-10-14 14:05", TimeTools.parse2String("2025-10-14 14:05"));
        // A string with seconds parses back to the same instant; a date-only string parses to
        // midnight of that day.
        assertEquals("2025-10-14 14:05:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(TimeTools.parseStringToDate("2025-10-14 14:05:00")));
        assertEquals("2025-10-14 00:00:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(TimeTools.parseSimpleStringToDate("2025-10-14")));

        Locale locale = Locale.getDefault();
        try {
            // Today and yesterday are checked under Locale.US, and the default locale is restored
            // in finally. Yesterday is now minus 86,400,000 ms, that is 24 hours.
            Locale.setDefault(Locale.US);
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), TimeTools.getTodayDate());
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)), TimeTools.getYesterdayDate());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
