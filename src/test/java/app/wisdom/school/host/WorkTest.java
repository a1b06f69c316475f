/*
 * Exercises the work tab of HomeActivity and the screens it opens against the seeded tables of
 * DispatchServer. Covered are the cards allowed by the user's functions, the to-do and
 * my-applications lists, approval screens, check records, the gate's leave and return lists, and
 * failing replies. Replies arrive asynchronously, so every check first polls with waitFor. The
 * list helper lays a RecyclerView out 20000 px tall so every row is bound and can be read by
 * adapter position. Tests that swap DispatchServer.OPS entries put the originals back in finally.
 * Tests that add records use ids of their own, so other tests still see the seeded data.
 */
package app.wisdom.school.host;

import static app.wisdom.school.host.AppTestSupport.waitFor;
import static app.wisdom.school.host.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.activity.home.page.work.EnterSearchBackAcitvity;
import app.wisdom.school.host.activity.home.page.work.EnterSearchExitAcitvity;
import app.wisdom.school.host.activity.home.page.work.EnterSearchRootAcitvity;
import app.wisdom.school.host.activity.home.page.work.lesson.LessonActivity;
import app.wisdom.school.host.activity.home.page.work.patrol.PatrolListAcitvity;
import app.wisdom.school.host.activity.user.apply.UserApplyTypeListAcitvity;
import app.wisdom.school.host.activity.user.flow.FlowStudentListAcitvity;
import app.wisdom.school.host.activity.work.WorkApplyAcitvity;
import app.wisdom.school.host.activity.work.WorkCheckAcitvity;
import app.wisdom.school.host.activity.work.WorkCheckAddAcitvity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import dispatch.DispatchServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkTest {

    /**
     * Replaced by every workTab call with a new HomeActivity, so views found on an earlier
     * instance belong to a screen the test no longer uses.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        AppTestSupport.loggedIn();
    }

    /** HomeActivity after a login, on its work tab; returns the work page's content frame. */
    private View workTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Foot item 3 is the work tab; the returned content frame holds the work page's list,
        // search field and refresh layout.
        home.findViewById(R.id.app_home_foot_layout_3).performClick();
        return home.findViewById(R.id.app_home_common_content_layout);
    }

    /** Lets the replies still on their way arrive, as a user waits for a screen to settle. */
    private static void settle() {
        // Returns only after one second of wall-clock time, with the wait run through waitFor like
        // every other wait in these tests.
        final long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list laid out tall enough to hold all its rows, once it has an adapter. */
    private static RecyclerView list(View root) {
        // The adapter is set some time after the screen opens, so reading rows before this wait
        // would find none.
        final RecyclerView list = root.findViewById(R.id.app_common_list);
        waitFor(() -> list.getAdapter() != null);
        // 480×20000 exact specs make the list bind a holder for every row that fits in 20000 px.
        // Rows beyond that have no holder, and rows() would throw a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    /** The texts of one view of each row a list shows. */
    private static List<String> rows(View root, int textId) {
        RecyclerView list = list(root);
        List<String> texts = new ArrayList<>();
        // Reads each adapter position, which works only because list() laid every row out first.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static boolean any(List<String> texts, String part) {
        // A substring match: "陈晨" finds "陈晨(已批准)  计算机2201班".
        return indexOf(texts, part) >= 0;
    }

    private static View row(View root, int index) {
        // Lays the list out again, so the index refers to the rows as they are now, not to an
        // earlier read.
        return list(root).findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * The first row containing part wins. -1 means no match, and passing -1 to row() gives a null
     * holder, so callers rely on a match.
     */
    private static int indexOf(List<String> texts, String part) {
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).contains(part)) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject store(String table, String id) {
        // Finds the record of that table whose "id" field equals id.
        return DispatchServer.find(table, "id", id);
    }

    @Test
    public void theCardsFollowTheUsersNodesAndOpenTheirScreens() {
        workTab();
        // cards[i] must open screens[i]; the two arrays are paired by index, so their order has to
        // stay aligned.
        int[] cards = {R.id.app_home_work_function_layout_1, R.id.app_home_work_function_layout_2, R.id.app_home_work_function_layout_3,
                R.id.app_home_work_function_layout_4, R.id.app_home_work_function_layout_add_1};
        Class<?>[] screens = {FlowStudentListAcitvity.class, EnterSearchRootAcitvity.class, PatrolListAcitvity.class,
                WorkCheckAcitvity.class, LessonActivity.class};
        for (int i = 0; i < cards.length; i++) {
            View card = home.findViewById(cards[i]);
            assertEquals(View.VISIBLE, card.getVisibility());
            card.performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // The functions preference is read when the work tab is built, hence the second workTab.
        // With "patrol,schedule", only card 3 and the added card stay visible.
        SystemUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "user_fun", "patrol,schedule");
        workTab();
        assertEquals(View.GONE, home.findViewById(R.id.app_home_work_function_layout_1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.app_home_work_function_layout_2).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.app_home_work_function_layout_4).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.app_home_work_function_layout_3).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.app_home_work_function_layout_add_1).getVisibility());
    }

    @Test
    public void theToDoListAndMyApplicationsSearchAndOpenTheirRows() {
        View page = workTab();
        List<String> todos = rows(page, R.id.app_home_index_upcomming_title_tv);
        // The seeded to-do list holds the leave request and the assessment. The visitor reception
        // record appears only under my applications.
        assertTrue(todos.toString(), any(todos, "王磊 请假2天"));
        assertTrue(todos.toString(), any(todos, "2025年9月绩效考核"));
        assertFalse(todos.toString(), any(todos, "家长来访接待"));

        EditText search = page.findViewById(R.id.app_common_search_edt);
        // The search field is focused here; a later test searches with nothing focused.
        shadowOf(home).setCurrentFocus(search);
        search.setText("绩效");
        page.findViewById(R.id.app_common_search_img).performClick();
        // The filter has applied once a non-matching row is gone; only then is the matching row's
        // position looked up.
        waitFor(() -> !any(rows(page, R.id.app_home_index_upcomming_title_tv), "王磊"));
        int found = indexOf(rows(page, R.id.app_home_index_upcomming_title_tv), "2025年9月绩效考核");
        row(page, found).findViewById(R.id.app_home_index_upcomming_layout).performClick();
        // Clicking a row starts a screen with that record's id as ITEM_ID, here the seeded "a3".
        assertEquals("a3", nextStarted(home).getStringExtra("ITEM_ID"));

        // Function item 6 switches the same page to my applications, where the add button becomes
        // visible and the list shows the user's own records.
        home.findViewById(R.id.app_home_work_function_layout_6).performClick();
        Button add = home.findViewById(R.id.app_work_apply_add_btn);
        assertEquals(View.VISIBLE, add.getVisibility());
        List<String> mine = rows(page, R.id.app_home_index_upcomming_title_tv);
        assertTrue(mine.toString(), any(mine, "家长来访接待"));
        assertTrue(mine.toString(), any(mine, "试用期转正申请"));
        assertFalse(mine.toString(), any(mine, "王磊"));
        row(page, indexOf(mine, "家长来访接待")).findViewById(R.id.app_home_index_upcomming_layout).performClick();
        assertEquals("a2", nextStarted(home).getStringExtra("ITEM_ID"));
        add.performClick();
        assertEquals(UserApplyTypeListAcitvity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    private WorkApplyAcitvity approval(String id) {
        // Opens the approval screen directly by ITEM_ID, without going through a list.
        return shown(open(WorkApplyAcitvity.class, new Intent(RuntimeEnvironment.getApplication(), WorkApplyAcitvity.class).putExtra("ITEM_ID", id)));
    }

    private static WorkApplyAcitvity shown(WorkApplyAcitvity screen) {
        final ViewGroup chain = screen.findViewById(R.id.app_work_apply_content_layout);
        // The approval chain container gets children only once the record's reply has been
        // applied, so this wait marks a loaded screen.
        waitFor(() -> chain.getChildCount() > 0);
        return screen;
    }

    /** A copy of a seeded application under a title of its own, opened from the to-do list of the work tab. */
    private WorkApplyAcitvity toDo(String seeded, String id, String title) {
        // deepCopy keeps the seeded record unchanged. The copy gets its own id and title, so
        // acting on it leaves "a1" and "a3" as other tests expect.
        JsonObject apply = store("applies", seeded).deepCopy();
        apply.addProperty("id", id);
        apply.addProperty("title", title);
        DispatchServer.table("applies").add(apply);
        View page = workTab();
        // Waits for the new title in the to-do list, then opens it by its row, as a user would,
        // through the intent home starts.
        waitFor(() -> any(rows(page, R.id.app_home_index_upcomming_title_tv), title));
        row(page, indexOf(rows(page, R.id.app_home_index_upcomming_title_tv), title)).findViewById(R.id.app_home_index_upcomming_layout).performClick();
        return shown(open(WorkApplyAcitvity.class, nextStarted(home)));
    }

    @Test
    public void theReviewerScoresAWorkAssessmentAndTheChainMovesOn() {
        final List<String> sent = new ArrayList<>();
        // Records the "action" extra of each broadcast on that action string, so the test can
        // check that the review sent "add".
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra("action"));
            }
        }, new IntentFilter("app.wisdom.school.host.add"));
        WorkApplyAcitvity screen = toDo("a3", "wt1", "2025年10月绩效考核");
        assertEquals("李红", ((TextView) screen.findViewById(R.id.app_work_apply_name_tv)).getText().toString());
        assertEquals("2025-10-09 09:30", ((TextView) screen.findViewById(R.id.app_work_apply_date_tv)).getText().toString());
        assertEquals("2025年10月绩效考核", ((TextView) screen.findViewById(R.id.app_work_apply_content_tv)).getText().toString());
        ViewGroup chain = screen.findViewById(R.id.app_work_apply_content_layout);
        // Two entries in the approval chain; the second names the next reviewer.
        assertEquals(2, chain.getChildCount());
        assertEquals("王强", ((TextView) chain.getChildAt(1).findViewById(R.id.app_work_apply_people_tv)).getText().toString());
        // The action area is visible only to a user who may act. For this kind of record the
        // reject button is hidden and the pass button reads "提交".
        assertEquals(View.VISIBLE, screen.findViewById(R.id.app_common_work_type_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.app_work_apply_unpass_btn).getVisibility());
        Button pass = screen.findViewById(R.id.app_work_apply_pass_btn);
        assertEquals("提交", pass.getText().toString());

        pass.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText score = dialog.findViewById(R.id.app_common_edt_1);
        assertEquals(View.VISIBLE, score.getVisibility());
        // An OK with empty fields shows "请输入意见内容" and leaves the dialog up.
        dialog.findViewById(R.id.app_common_btn_ok).performClick();
        assertEquals("请输入意见内容", ShadowToast.getTextOfLatestToast());
        // Score "92" and the opinion end up stored together as the opinion followed by "（评分:92）"
        // on the first chain step, with status "审核通过" and reviewer "u1003".
        score.setText("92");
        ((EditText) dialog.findViewById(R.id.app_common_edt_2)).setText("工作认真负责");
        dialog.findViewById(R.id.app_common_btn_ok).performClick();
        // The screen finishing marks a successful review; the toast and the broadcast are checked
        // after it.
        waitFor(screen::isFinishing);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sent.contains("add"));
        JsonObject apply = store("applies", "wt1");
        // Entry 0 of the review array is the step the current user just acted on.
        JsonObject step = apply.getAsJsonArray("review").get(0).getAsJsonObject();
        assertEquals("审核通过", step.get("status").getAsString());
        assertEquals("工作认真负责（评分:92）", step.get("review").getAsString());
        assertEquals("u1003", apply.get("reviewer_id").getAsString());
    }

    @Test
    public void aRejectionEndsTheApplicationAndOthersSeeNoButtons() {
        WorkApplyAcitvity screen = toDo("a1", "wt2", "李明 请假1天");
        Button unpass = screen.findViewById(R.id.app_work_apply_unpass_btn);
        assertEquals("不同意", unpass.getText().toString());
        unpass.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The reject dialog hides the score field and asks only for the opinion.
        assertEquals(View.GONE, dialog.findViewById(R.id.app_common_edt_1).getVisibility());
        ((EditText) dialog.findViewById(R.id.app_common_edt_2)).setText("请补交家长证明");
        dialog.findViewById(R.id.app_common_btn_ok).performClick();
        waitFor(screen::isFinishing);
        JsonObject apply = store("applies", "wt2");
        // A rejection sets the record's status to "审核未通过" and its reviewstatus to "failed".
        assertEquals("审核未通过", apply.get("status").getAsString());
        assertEquals("failed", apply.get("reviewstatus").getAsString());

        // After the rejection, and for the seeded "a2" and "a4", no action area shows. The id is
        // the assertion message, so a failure names the record.
        for (String id : new String[]{"wt2", "a2", "a4"}) {
            screen = approval(id);
            assertEquals(id, View.GONE, screen.findViewById(R.id.app_common_work_type_layout).getVisibility());
        }
    }

    /** The stored record of 课堂纪律 for a class in the last period. */
    private static JsonObject check(String cls) {
        // A linear scan of the checks table matching class key, item "ci3" and a fixed title. It
        // returns null when nothing matches, and callers dereference the result.
        for (JsonElement row : DispatchServer.table("checks")) {
            JsonObject c = row.getAsJsonObject();
            if (c.get("objectprimarykey").getAsString().equals(cls) && c.get("usualassessitem").getAsString().equals("ci3")
                    && c.get("title").getAsString().equals("2025-10-3")) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void aCheckRecordIsStoredAndThenShownReadOnly() {
        workTab();
        // Card 4 opens the check menu, whose items are filled in from a reply.
        home.findViewById(R.id.app_home_work_function_layout_4).performClick();
        WorkCheckAcitvity menu = open(WorkCheckAcitvity.class, nextStarted(home));
        ViewGroup items = menu.findViewById(R.id.app_work_check_content_layout);
        waitFor(() -> items.getChildCount() > 0);
        View classItem = null;
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView parent = items.getChildAt(i).findViewById(R.id.app_work_check_parent_title_tv);
            TextView child = items.getChildAt(i).findViewById(R.id.app_work_check_child_title_tv);
            // Each menu child is either a parent header or a child item. Reading whichever exists
            // gives the flat order that the list assertion expects.
            texts.add((parent != null ? parent : child).getText().toString());
            if (child != null && child.getText().toString().equals("课堂纪律")) {
                // Remembers the clickable layout of the 课堂纪律 item. If that item were missing, the
                // click below would throw a NullPointerException.
                classItem = items.getChildAt(i).findViewById(R.id.app_work_check_child_item_layout);
            }
        }
        assertEquals("[宿舍检查, 安全检查, 内务检查, 班级检查, 课堂纪律, 教室卫生]", texts.toString());
        classItem.performClick();
        Intent intent = nextStarted(menu);
        WorkCheckAddAcitvity check = open(WorkCheckAddAcitvity.class, intent);
        Button add = check.findViewById(R.id.app_work_check_add_btn);
        EditText people = check.findViewById(R.id.app_work_check_add_people_edt);
        // the seeded record of 机电2301班 in the first period: shown, not editable
        waitFor(() -> "李红".equals(people.getText().toString()));
        // Lets the remaining replies land before the read-only state is checked.
        settle();
        assertEquals(View.GONE, add.getVisibility());
        List<CheckBox> boxes = new ArrayList<>();
        ViewGroup groups = check.findViewById(R.id.app_work_check_add_content_layout);
        for (int i = 0; i < groups.getChildCount(); i++) {
            ViewGroup group = groups.getChildAt(i).findViewById(R.id.app_work_check_parent_child_layout);
            for (int j = 0; j < group.getChildCount(); j++) {
                boxes.add(group.getChildAt(j).findViewById(R.id.app_work_check_child_check_type));
            }
        }
        // Four boxes across all groups. In the read-only record, the first is ticked and disabled.
        assertEquals(4, boxes.size());
        assertTrue(boxes.get(0).isChecked() && !boxes.get(0).isEnabled());
        assertFalse(boxes.get(1).isChecked());
        assertEquals("考核结果:96.0", ((TextView) check.findViewById(R.id.app_work_check_add_all_score_tv)).getText().toString());

        ((Spinner) check.findViewById(R.id.app_work_check_add_time)).setSelection(2);
        waitFor(() -> add.getVisibility() == View.VISIBLE);
        settle();
        assertTrue(boxes.get(1).isEnabled() && !boxes.get(0).isChecked());
        // Ticking boxes 1 and 3 shows a deduction of 5.0. The stored score 95.0 is the full 100.0
        // less 5.0, and one addendum is kept per ticked box.
        boxes.get(1).performClick();
        boxes.get(3).performClick();
        TextView sum = check.findViewById(R.id.app_work_check_add_score_tv);
        assertEquals("扣分:-5.0", sum.getText().toString());
        // Submitting without assessors shows "请输入考核人员" and keeps the form open.
        add.performClick();
        waitFor(() -> "请输入考核人员".equals(ShadowToast.getTextOfLatestToast()));
        people.setText("张明,王强");
        add.performClick();
        waitFor(check::isFinishing);
        JsonObject stored = check("cls2301");
        // The assessors are stored exactly as typed, comma-separated.
        assertEquals("张明,王强", stored.get("assessorids").getAsString());
        assertEquals("95.0", stored.get("assessscore").getAsString());
        assertEquals(2, stored.getAsJsonArray("usualassessdetailaddendums").size());

        // Reopening with the same intent starts again on the seeded first-period record. Switching
        // to period 2 then shows the just-saved record, read-only with 95.0.
        WorkCheckAddAcitvity again = open(WorkCheckAddAcitvity.class, intent);
        waitFor(() -> "李红".equals(((EditText) again.findViewById(R.id.app_work_check_add_people_edt)).getText().toString()));
        settle();
        ((Spinner) again.findViewById(R.id.app_work_check_add_time)).setSelection(2);
        waitFor(() -> "张明,王强".equals(((EditText) again.findViewById(R.id.app_work_check_add_people_edt)).getText().toString()));
        settle();
        assertEquals(View.GONE, again.findViewById(R.id.app_work_check_add_btn).getVisibility());
        assertEquals("考核结果:95.0", ((TextView) again.findViewById(R.id.app_work_check_add_all_score_tv)).getText().toString());

        // no deduction ticked: the full score
        ((Spinner) again.findViewById(R.id.app_work_check_add_class)).setSelection(1);
        waitFor(() -> again.findViewById(R.id.app_work_check_add_btn).getVisibility() == View.VISIBLE);
        ((EditText) again.findViewById(R.id.app_work_check_add_people_edt)).setText("王强");
        again.findViewById(R.id.app_work_check_add_btn).performClick();
        waitFor(again::isFinishing);
        assertEquals("100.0", check("cls2201").get("assessscore").getAsString());
    }

    private static void confirm(View root, String student) {
        // Finds the student's row by substring, presses its button, then confirms the dialog with
        // its positive button.
        List<String> rows = rows(root, R.id.app_common_title_tv);
        row(root, indexOf(rows, student)).findViewById(R.id.app_common_items_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theGateConfirmsALeaveAndThenTheReturnOfTheWeeksStudents() {
        workTab();
        home.findViewById(R.id.app_home_work_function_layout_2).performClick();
        EnterSearchRootAcitvity gate = open(EnterSearchRootAcitvity.class, nextStarted(home));
        View content = gate.findViewById(R.id.app_user_info_content_layout);
        Spinner week = content.findViewById(R.id.app_common_edit_1);
        waitFor(() -> week.getAdapter() != null);
        // The week selected on load; the steps below move one week ahead and back to it.
        int now = week.getSelectedItemPosition();
        List<String> leaving = rows(content, R.id.app_common_title_tv);
        assertTrue(leaving.toString(), any(leaving, "陈晨(已批准)  计算机2201班") && any(leaving, "王磊"));
        assertFalse(leaving.toString(), any(leaving, "刘洋"));
        assertEquals("确认离校", ((Button) row(content, indexOf(leaving, "陈晨")).findViewById(R.id.app_common_items_btn)).getText().toString());

        // Shows the next week, which holds the student absent from the current list.
        week.setSelection(now + 1);
        waitFor(() -> any(rows(content, R.id.app_common_title_tv), "刘洋"));
        // Delivers the pending replies before switching back, so no late reply for the next week
        // replaces the current week's list.
        AppTestSupport.landReplies();
        week.setSelection(now);
        waitFor(() -> any(rows(content, R.id.app_common_title_tv), "陈晨"));
        confirm(content, "陈晨");
        // A confirmed leave drops out of the list and sets the record's status to "leave".
        waitFor(() -> !any(rows(content, R.id.app_common_title_tv), "陈晨"));
        assertEquals("leave", store("leaves", "l1").get("askforleavestatus_id").getAsString());

        // Tab 2 shows the return list. The content frame is looked up again after the switch.
        gate.findViewById(R.id.app_user_info_layout_2).performClick();
        View back = gate.findViewById(R.id.app_user_info_content_layout);
        waitFor(() -> any(rows(back, R.id.app_common_title_tv), "陈晨(已离校)"));
        List<String> out = rows(back, R.id.app_common_title_tv);
        assertTrue(out.toString(), any(out, "赵雨婷"));
        assertFalse(out.toString(), any(out, "孙浩"));
        assertEquals("确认回校", ((Button) row(back, indexOf(out, "陈晨")).findViewById(R.id.app_common_items_btn)).getText().toString());
        confirm(back, "陈晨");
        waitFor(() -> !any(rows(back, R.id.app_common_title_tv), "陈晨"));
        // A confirmed return drops out of the list and sets the status to "back".
        assertEquals("back", store("leaves", "l1").get("askforleavestatus_id").getAsString());
    }

    @Test
    public void theGateListsAlsoOpenOnTheirOwnWithAllWeeks() {
        // Opened on their own, both lists show students from the current week and the next one
        // together.
        for (Class<? extends Activity> type : new Class[]{EnterSearchExitAcitvity.class, EnterSearchBackAcitvity.class}) {
            Activity list = open(type, new Intent(RuntimeEnvironment.getApplication(), type));
            List<String> rows = rows(list.getWindow().getDecorView(), R.id.app_common_title_tv);
            assertTrue(rows.toString(), any(rows, "刘洋(已批准)") && any(rows, "王磊(已批准)"));
        }
    }

    /** The refresh layout's part of that type: its header or its footer. */
    private static View part(View root, Class<? extends View> type) {
        // Returns the first direct child of the refresh layout of that type, or null if there is
        // none.
        ViewGroup layout = root.findViewById(R.id.app_common_refreshLayout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (type.isInstance(layout.getChildAt(i))) {
                return layout.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theWorkListsEndARefreshWithoutDataAndSearchWithNothingFocused() {
        // The originals are saved first and restored in finally, so the search steps below and
        // later tests hit the seeded operations.
        DispatchServer.Op todos = DispatchServer.OPS.get("LTUMAPP001004001000");
        DispatchServer.Op applies = DispatchServer.OPS.get("LTUMAPP001006001002");
        DispatchServer.OPS.put("LTUMAPP001004001000", req -> DispatchServer.fail("服务器正忙"));
        DispatchServer.OPS.put("LTUMAPP001006001002", req -> DispatchServer.fail("服务器正忙"));
        final View page;
        try {
            page = workTab();
            // The toast expected is the failure message "服务器正忙" followed by "，请稍后再试".
            waitFor(() -> "服务器正忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            // The header hidden again means the refresh ended even though no data came back.
            waitFor(() -> part(page, MaterialHeader.class).getVisibility() == View.GONE);
            // Clears the toast record, so the next wait needs a fresh toast from the
            // my-applications load.
            ShadowToast.reset();
            home.findViewById(R.id.app_home_work_function_layout_6).performClick();
            waitFor(() -> "服务器正忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            waitFor(() -> part(page, MaterialHeader.class).getVisibility() == View.GONE);
        } finally {
            DispatchServer.OPS.put("LTUMAPP001004001000", todos);
            DispatchServer.OPS.put("LTUMAPP001006001002", applies);
        }
        // Search with nothing focused must still reload the list, first under my applications,
        // then under the to-do list after function item 5.
        page.findViewById(R.id.app_common_search_img).performClick();
        waitFor(() -> any(rows(page, R.id.app_home_index_upcomming_title_tv), "家长来访接待"));
        home.findViewById(R.id.app_home_work_function_layout_5).performClick();
        page.findViewById(R.id.app_common_search_img).performClick();
        waitFor(() -> any(rows(page, R.id.app_home_index_upcomming_title_tv), "王磊 请假2天"));
    }

    @Test
    public void theGateListsLoadMoreAfterAFailedFirstPage() {
        // Wrappers that fail page "1". Any other page is rewritten to "1" and answered by the
        // original operation, so loading more returns first-page data.
        String[] codes = {"LTUMAPP001004001012", "LTUMAPP001004001025"};
        DispatchServer.Op[] ops = new DispatchServer.Op[codes.length];
        for (int i = 0; i < codes.length; i++) {
            // Copied into a final local per loop pass, so each lambda calls its own original.
            final DispatchServer.Op op = ops[i] = DispatchServer.OPS.get(codes[i]);
            DispatchServer.OPS.put(codes[i], req -> {
                if (req.get("page").equals("1")) {
                    return DispatchServer.fail("服务器正忙");
                }
                req.form.put("page", "1");
                return op.answer(req);
            });
        }
        try {
            EnterSearchRootAcitvity gate = open(EnterSearchRootAcitvity.class, new Intent(RuntimeEnvironment.getApplication(), EnterSearchRootAcitvity.class));
            for (int tab : new int[]{R.id.app_user_info_layout_1, R.id.app_user_info_layout_2}) {
                gate.findViewById(tab).performClick();
                View content = gate.findViewById(R.id.app_user_info_content_layout);
                waitFor(() -> ((Spinner) content.findViewById(R.id.app_common_edit_1)).getAdapter() != null);
                settle();
                SmartRefreshLayout layout = content.findViewById(R.id.app_common_refreshLayout);
                View footer = part(content, ClassicsFooter.class);
                // One idle shows the footer. Waiting for it to hide proves that loading more ends
                // after a failed first page.
                layout.autoLoadMore();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(View.VISIBLE, footer.getVisibility());
                waitFor(() -> footer.getVisibility() == View.GONE);
            }
        } finally {
            for (int i = 0; i < codes.length; i++) {
                DispatchServer.OPS.put(codes[i], ops[i]);
            }
        }
    }

    @Test
    public void aReviewWhoseReplyDoesNotParseKeepsTheScreen() {
        WorkApplyAcitvity screen = toDo("a1", "wt-unread", "赵敏 请假半天");
        DispatchServer.Op review = DispatchServer.OPS.get("LTUMAPP001004001002");
        try {
            // An operation that answers null: the test expects the busy toast and the screen left
            // open.
            DispatchServer.OPS.put("LTUMAPP001004001002", req -> null);
            screen.findViewById(R.id.app_work_apply_pass_btn).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.app_common_edt_2)).setText("同意");
            dialog.findViewById(R.id.app_common_btn_ok).performClick();
            waitFor(() -> "服务器正忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(screen.isFinishing());
        } finally {
            DispatchServer.OPS.put("LTUMAPP001004001002", review);
        }
    }

    @Test
    public void checksOfAnEmptyScoreOrWithoutTheirRoomListOpenAndASubmitThatDoesNotParseKeepsTheForm() {
        DispatchServer.Op rooms = DispatchServer.OPS.get("LTUMAPP001004001011");
        DispatchServer.Op add = DispatchServer.OPS.get("LTUMAPP001004001007");
        try {
            // Blanks the score of item "ci4" and restores "100" in finally. The menu then passes
            // "" as ITEM_ALL_SCORE for its sixth item.
            store("checkitems", "ci4").addProperty("score", "");
            workTab();
            home.findViewById(R.id.app_home_work_function_layout_4).performClick();
            WorkCheckAcitvity menu = open(WorkCheckAcitvity.class, nextStarted(home));
            ViewGroup items = menu.findViewById(R.id.app_work_check_content_layout);
            waitFor(() -> items.getChildCount() == 6);
            // Child 5 is the sixth menu entry, the one whose score was blanked.
            items.getChildAt(5).findViewById(R.id.app_work_check_child_item_layout).performClick();
            Intent empty = nextStarted(menu);
            assertEquals("", empty.getStringExtra("ITEM_ALL_SCORE"));
            WorkCheckAddAcitvity clean = open(WorkCheckAddAcitvity.class, empty);
            assertEquals("教室卫生", ((TextView) clean.findViewById(R.id.app_common_head_tv_title)).getText().toString());
            EditText people = clean.findViewById(R.id.app_work_check_add_people_edt);
            waitFor(() -> "张明".equals(people.getText().toString()));
            settle();

            // With the room list answering null, a screen opened from these extras must still
            // build its groups.
            DispatchServer.OPS.put("LTUMAPP001004001011", req -> null);
            WorkCheckAddAcitvity roomless = open(WorkCheckAddAcitvity.class, new Intent(RuntimeEnvironment.getApplication(), WorkCheckAddAcitvity.class)
                    .putExtra("ITEM_TITLE", "安全检查").putExtra("ITEM_PARENT", "宿舍检查").putExtra("ITEM_ID", "ci1")
                    .putExtra("ITEM_TYPE", "banji").putExtra("ITEM_ALL_SCORE", "100"));
            waitFor(() -> ((ViewGroup) roomless.findViewById(R.id.app_work_check_add_content_layout)).getChildCount() > 0);
            settle();

            // A submit that answers null: the form shows "添加失败，请稍后再试" and stays open.
            DispatchServer.OPS.put("LTUMAPP001004001007", req -> null);
            ((Spinner) clean.findViewById(R.id.app_work_check_add_time)).setSelection(2);
            waitFor(() -> clean.findViewById(R.id.app_work_check_add_btn).getVisibility() == View.VISIBLE);
            people.setText("张明");
            clean.findViewById(R.id.app_work_check_add_btn).performClick();
            waitFor(() -> "添加失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(clean.isFinishing());
        } finally {
            store("checkitems", "ci4").addProperty("score", "100");
            DispatchServer.OPS.put("LTUMAPP001004001011", rooms);
            DispatchServer.OPS.put("LTUMAPP001004001007", add);
        }
    }
}
