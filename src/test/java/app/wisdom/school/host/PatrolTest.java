/*
 * Robolectric tests of the patrol screens: the list with its place filter, description search and
 * paging; the add form with its person picker and time dialog; and how each screen behaves when
 * the server answers null or with a failure. rows() forces a layout so the RecyclerView attaches
 * its rows, then reads one TextView from each. firstPageFails() and loadMore() together show that
 * a list whose first page failed can still fill itself by paging. Every swapped op is put back in
 * a finally block so other tests see the original.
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
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.util.TimeTools;
import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.activity.home.page.work.patrol.PatrolAddAcitvity;
import app.wisdom.school.host.activity.home.page.work.patrol.PatrolListAcitvity;
import app.wisdom.school.host.activity.home.page.work.patrol.PatrolPeopleAcitvity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import dispatch.DispatchServer;

import java.time.Duration;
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
public class PatrolTest {

    @Before
    public void setUp() {
        // Every test starts from AppTestSupport's logged-in state.
        AppTestSupport.loggedIn();
    }

    /** The texts of one view of each row a list shows, laid out at full length. */
    private static List<String> rows(Activity screen, int id) {
        RecyclerView list = screen.findViewById(R.id.app_common_list);
        // Under Robolectric a RecyclerView attaches no children until it is measured and laid out,
        // so a fixed 480 by 5000 px frame is forced; rows below 5000 px are not read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        List<String> texts = new ArrayList<>();
        // A list with no adapter yet yields an empty list instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static boolean all(List<String> texts, String text) {
        // Empty is false on purpose, so a wait on all() keeps waiting until rows appear instead of
        // passing on an empty list.
        return !texts.isEmpty() && texts.stream().allMatch(text::equals);
    }

    /** Answers the first page of a list with an error and a later one with the first page. */
    private static DispatchServer.Op firstPageFails(String servicecode) {
        // The original op is returned, so the caller can restore it after the wrapped one has been
        // used.
        DispatchServer.Op op = DispatchServer.OPS.get(servicecode);
        DispatchServer.OPS.put(servicecode, req -> {
            // A start of "1" is the first page, and that request gets the failure answer.
            if (req.get("start").equals("1")) {
                return DispatchServer.fail("服务器正忙");
            }
            // Every later page request is rewritten to start at 1, so a load-more after the
            // failure receives the first page's rows.
            req.form.put("start", "1");
            return op.answer(req);
        });
        return op;
    }

    /** Lets the list's delayed first refresh run and its reply land. */
    private static void settle() {
        // Runs every main-looper task scheduled within the next 200 ms, then lands the server
        // replies those tasks requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AppTestSupport.landReplies();
    }

    /** Pulls up for more and waits until the footer is put away again. */
    private static void loadMore(Activity screen) {
        SmartRefreshLayout layout = screen.findViewById(R.id.app_common_refreshLayout);
        View footer = null;
        // The last ClassicsFooter among the layout's children is used; with none, the visibility
        // check below fails with a NullPointerException.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ClassicsFooter) {
                footer = layout.getChildAt(i);
            }
        }
        final View shown = footer;
        layout.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idle();
        // The footer must show once the load starts, so a load-more that never begins fails here
        // rather than passing on a footer that was never shown.
        assertEquals(View.VISIBLE, shown.getVisibility());
        // The footer is hidden once the load has ended, whether the page arrived or failed.
        waitFor(() -> shown.getVisibility() == View.GONE);
    }

    @Test
    public void aNewPatrolWithItsPersonShowsInTheList() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.app_home_foot_layout_3).performClick();
        home.findViewById(R.id.app_home_work_function_layout_3).performClick();
        // The list is built from the intent the work card started, as real navigation would give
        // it.
        final PatrolListAcitvity list = Robolectric.buildActivity(PatrolListAcitvity.class, nextStarted(home)).setup().get();
        // A known description appearing shows that the first page has been answered and drawn.
        waitFor(() -> rows(list, R.id.app_common_summary_tv_5).contains("巡逻说明:查寝，各寝室均已熄灯就寝"));
        assertTrue(rows(list, R.id.app_common_summary_tv_1).contains("地点:校门口"));
        Spinner place = list.findViewById(R.id.app_common_search_type_edt);
        // Position 0 is the all-places entry, and the server's places follow it.
        assertEquals("全部", place.getItemAtPosition(0));
        assertEquals("校门口", place.getItemAtPosition(1));
        // Outstanding replies are landed before the filter changes, so the filtered answer is what
        // the wait below sees.
        AppTestSupport.landReplies();
        place.setSelection(1);
        waitFor(() -> all(rows(list, R.id.app_common_summary_tv_1), "地点:校门口"));
        // Titles are the recorder's name and the patrol time, separated by two spaces.
        assertTrue(rows(list, R.id.app_common_title_tv).contains("张明  2026-12-15 07:20"));

        list.findViewById(R.id.app_user_apply_add_layout).performClick();
        final PatrolAddAcitvity add = Robolectric.buildActivity(PatrolAddAcitvity.class, nextStarted(list)).setup().get();
        final Spinner where = add.findViewById(R.id.app_common_edit_1);
        final Spinner status = add.findViewById(R.id.app_common_edit_3);
        // Both spinners fill from separate requests, so the form is used only once both have
        // adapters.
        waitFor(() -> where.getAdapter() != null && status.getAdapter() != null);
        assertEquals("张明", ((TextView) add.findViewById(R.id.app_common_edit_add_1)).getText().toString());
        // The date field defaults to today in yyyy-MM-dd.
        assertEquals(TimeTools.getSystemDateTime("yyyy-MM-dd"), ((TextView) add.findViewById(R.id.app_common_edit_2)).getText().toString());
        assertEquals("异常", status.getItemAtPosition(1));

        add.findViewById(R.id.app_common_edit_add_2).performClick();
        final PatrolPeopleAcitvity people = Robolectric.buildActivity(PatrolPeopleAcitvity.class, nextStarted(add)).setup().get();
        waitFor(() -> rows(people, R.id.app_home_index_address_name_tv).contains("张明"));
        EditText search = people.findViewById(R.id.app_common_search_edt);
        search.requestFocus();
        // The Enter key is sent to the focused view, so focus is set on the view and also recorded
        // in the activity's shadow.
        shadowOf(people).setCurrentFocus(search);
        search.setText("李");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Every row left after the search is the one matching name.
        waitFor(() -> all(rows(people, R.id.app_home_index_address_name_tv), "李红"));
        ((RecyclerView) people.findViewById(R.id.app_common_list)).getChildAt(0).findViewById(R.id.app_home_index_address_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a person finishes the picker and fills the add form's person field.
        assertTrue(people.isFinishing());
        assertEquals("李红", ((TextView) add.findViewById(R.id.app_common_edit_add_2)).getText().toString());

        add.findViewById(R.id.app_user_family_add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting with no description is refused before any request is made.
        assertEquals("请输入巡逻说明", ShadowToast.getTextOfLatestToast());
        where.setSelection(5);
        status.setSelection(1);
        add.findViewById(R.id.app_common_edit_2_1).performClick();
        AlertDialog clock = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker time = clock.findViewById(R.id.app_common_time_picker_time);
        time.setHour(21);
        time.setMinute(40);
        clock.findViewById(R.id.app_common_time_picker_ok_btn).performClick();
        // The chosen time is written back as HH:mm.
        assertEquals("21:40", ((TextView) add.findViewById(R.id.app_common_edit_2_1)).getText().toString());
        ((EditText) add.findViewById(R.id.app_common_edit_4)).setText("食堂后门未上锁");
        ((EditText) add.findViewById(R.id.app_common_edit_5)).setText("已上锁并报告后勤处");
        add.findViewById(R.id.app_user_family_add_btn).performClick();
        // Only a successful save finishes the form.
        waitFor(add::isFinishing);

        waitFor(() -> rows(list, R.id.app_common_summary_tv_5).contains("巡逻说明:食堂后门未上锁"));
        // Returning from the form refreshes the list with the place filter back at all places.
        assertEquals(0, place.getSelectedItemPosition());
        List<String> titles = rows(list, R.id.app_common_title_tv);
        // The new row's title uses the picked person's name, today's date and the chosen time.
        int at = titles.indexOf("李红  " + TimeTools.getSystemDateTime("yyyy-MM-dd") + " 21:40");
        assertTrue(titles.toString(), at >= 0);
        assertEquals("地点:食堂", rows(list, R.id.app_common_summary_tv_1).get(at));
        assertEquals("状态:异常", rows(list, R.id.app_common_summary_tv_2).get(at));
        assertEquals("异常处理:已上锁并报告后勤处", rows(list, R.id.app_common_summary_tv_6).get(at));
        JsonObject stored = null;
        for (JsonElement e : DispatchServer.table("patrols")) {
            // If several rows share this description the last one wins; if none does, stored stays
            // null and the asserts below fail.
            if (DispatchServer.str(e.getAsJsonObject(), "description").equals("食堂后门未上锁")) {
                stored = e.getAsJsonObject();
            }
        }
        // The picked person is stored as patrolbyuserid, while userid is the logged-in user who
        // filled the form.
        assertEquals("u1002", DispatchServer.str(stored, "patrolbyuserid"));
        assertEquals("u1001", DispatchServer.str(stored, "userid"));
        assertEquals("p6", DispatchServer.str(stored, "patrolplace_id"));
    }

    @Test
    public void thePatrolListSurvivesFailedRepliesAndSearchesTheDescriptions() {
        DispatchServer.Op places = DispatchServer.OPS.get("LTUMAPP001004001014");
        // With the place list answered by null, the search and paging below must still work.
        DispatchServer.OPS.put("LTUMAPP001004001014", req -> null);
        try {
            PatrolListAcitvity list = Robolectric.buildActivity(PatrolListAcitvity.class).setup().get();
            AppTestSupport.landReplies();
            EditText search = list.findViewById(R.id.app_common_search_edt);
            shadowOf(list).setCurrentFocus(search);
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            // An empty search still sends a request; its failure is told by toast and the screen
            // stays usable.
            waitFor(() -> "数据请求异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            loadMore(list);
        } finally {
            DispatchServer.OPS.put("LTUMAPP001004001014", places);
        }

        DispatchServer.Op patrols = firstPageFails("LTUMAPP001004001023");
        // Declared outside the try so the search after the op is restored works on the same
        // screen.
        final PatrolListAcitvity list;
        try {
            list = Robolectric.buildActivity(PatrolListAcitvity.class).setup().get();
            waitFor(() -> ((Spinner) list.findViewById(R.id.app_common_search_type_edt)).getAdapter() != null);
            // The first page fails here, and loadMore must then recover the rows through the
            // wrapped op.
            settle();
            loadMore(list);
        } finally {
            DispatchServer.OPS.put("LTUMAPP001004001023", patrols);
        }
        EditText search = list.findViewById(R.id.app_common_search_edt);
        shadowOf(list).setCurrentFocus(search);
        search.setText("寝室");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A description search for 寝室 matches exactly two patrols.
        waitFor(() -> rows(list, R.id.app_common_summary_tv_5).size() == 2);
        assertTrue(rows(list, R.id.app_common_summary_tv_5).contains("巡逻说明:305寝室使用违规电器"));
    }

    @Test
    public void theAddFormAndThePersonPickerSurviveFailedReplies() {
        DispatchServer.Op statuses = DispatchServer.OPS.get("LTUMAPP001006001004");
        // The status list is answered with a failure, so the status spinner has nothing to choose.
        DispatchServer.OPS.put("LTUMAPP001006001004", req -> DispatchServer.fail("服务器正忙"));
        try {
            PatrolAddAcitvity add = Robolectric.buildActivity(PatrolAddAcitvity.class).setup().get();
            waitFor(() -> ((Spinner) add.findViewById(R.id.app_common_edit_1)).getAdapter() != null);
            AppTestSupport.landReplies();
            fill(add);
            // The form refuses to submit without a status even though a person, place and
            // description are filled.
            assertEquals("请选择巡逻状态", ShadowToast.getTextOfLatestToast());
        } finally {
            DispatchServer.OPS.put("LTUMAPP001006001004", statuses);
        }

        DispatchServer.Op save = DispatchServer.OPS.get("LTUMAPP001004001015");
        DispatchServer.OPS.put("LTUMAPP001004001015", req -> null);
        try {
            PatrolAddAcitvity add = Robolectric.buildActivity(PatrolAddAcitvity.class).setup().get();
            waitFor(() -> ((Spinner) add.findViewById(R.id.app_common_edit_3)).getAdapter() != null
                    && ((Spinner) add.findViewById(R.id.app_common_edit_1)).getAdapter() != null);
            fill(add);
            waitFor(() -> "添加失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            // A save answered by null keeps the form open so the entry is not lost.
            assertFalse(add.isFinishing());
        } finally {
            DispatchServer.OPS.put("LTUMAPP001004001015", save);
        }

        DispatchServer.Op people = firstPageFails("LTUMAPP001004001013");
        try {
            PatrolPeopleAcitvity picker = Robolectric.buildActivity(PatrolPeopleAcitvity.class).setup().get();
            // Lets the picker's first page fail before paging is tried.
            settle();
            loadMore(picker);
        } finally {
            DispatchServer.OPS.put("LTUMAPP001004001013", people);
        }
    }

    /** Picks 李红, writes a description and submits the form. */
    private static void fill(PatrolAddAcitvity add) {
        // The form takes its person from this broadcast, so the picker screen is not needed to
        // fill it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("app.wisdom.school.host.people.add")
                .putExtra("select_id", "u1002").putExtra("select_name", "李红"));
        ((EditText) add.findViewById(R.id.app_common_edit_4)).setText("操场照明损坏");
        // Idling delivers the broadcast to the form before the submit.
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.app_user_family_add_btn).performClick();
        // Idling runs the submit's handler so the caller can read the resulting toast.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
