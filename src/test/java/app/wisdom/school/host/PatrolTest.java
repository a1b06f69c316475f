package app.wisdom.school.host;

import static app.wisdom.school.host.AppTestSupport.waitFor;
import static app.wisdom.school.host.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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

import dispatch.DispatchServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PatrolTest {

    @Before
    public void setUp() {
        AppTestSupport.loggedIn();
    }

    /** The texts of one view of each row a list shows, laid out at full length. */
    private static List<String> rows(Activity screen, int id) {
        RecyclerView list = screen.findViewById(R.id.app_common_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static boolean all(List<String> texts, String text) {
        return !texts.isEmpty() && texts.stream().allMatch(text::equals);
    }

    @Test
    public void aNewPatrolWithItsPersonShowsInTheList() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.app_home_foot_layout_3).performClick();
        home.findViewById(R.id.app_home_work_function_layout_3).performClick();
        final PatrolListAcitvity list = Robolectric.buildActivity(PatrolListAcitvity.class, nextStarted(home)).setup().get();
        waitFor(() -> rows(list, R.id.app_common_summary_tv_5).contains("巡逻说明:查寝，各寝室均已熄灯就寝"));
        assertTrue(rows(list, R.id.app_common_summary_tv_1).contains("地点:校门口"));
        Spinner place = list.findViewById(R.id.app_common_search_type_edt);
        assertEquals("全部", place.getItemAtPosition(0));
        assertEquals("校门口", place.getItemAtPosition(1));
        place.setSelection(1);
        waitFor(() -> all(rows(list, R.id.app_common_summary_tv_1), "地点:校门口"));
        assertTrue(rows(list, R.id.app_common_title_tv).contains("张明  2026-12-15 07:20"));

        list.findViewById(R.id.app_user_apply_add_layout).performClick();
        final PatrolAddAcitvity add = Robolectric.buildActivity(PatrolAddAcitvity.class, nextStarted(list)).setup().get();
        final Spinner where = add.findViewById(R.id.app_common_edit_1);
        final Spinner status = add.findViewById(R.id.app_common_edit_3);
        waitFor(() -> where.getAdapter() != null && status.getAdapter() != null);
        assertEquals("张明", ((TextView) add.findViewById(R.id.app_common_edit_add_1)).getText().toString());
        assertEquals(TimeTools.getSystemDateTime("yyyy-MM-dd"), ((TextView) add.findViewById(R.id.app_common_edit_2)).getText().toString());
        assertEquals("异常", status.getItemAtPosition(1));

        add.findViewById(R.id.app_common_edit_add_2).performClick();
        final PatrolPeopleAcitvity people = Robolectric.buildActivity(PatrolPeopleAcitvity.class, nextStarted(add)).setup().get();
        waitFor(() -> rows(people, R.id.app_home_index_address_name_tv).contains("张明"));
        EditText search = people.findViewById(R.id.app_common_search_edt);
        search.requestFocus();
        shadowOf(people).setCurrentFocus(search);
        search.setText("李");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> all(rows(people, R.id.app_home_index_address_name_tv), "李红"));
        ((RecyclerView) people.findViewById(R.id.app_common_list)).getChildAt(0).findViewById(R.id.app_home_index_address_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(people.isFinishing());
        assertEquals("李红", ((TextView) add.findViewById(R.id.app_common_edit_add_2)).getText().toString());

        add.findViewById(R.id.app_user_family_add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入巡逻说明", ShadowToast.getTextOfLatestToast());
        where.setSelection(5);
        status.setSelection(1);
        add.findViewById(R.id.app_common_edit_2_1).performClick();
        AlertDialog clock = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker time = clock.findViewById(R.id.app_common_time_picker_time);
        time.setHour(21);
        time.setMinute(40);
        clock.findViewById(R.id.app_common_time_picker_ok_btn).performClick();
        assertEquals("21:40", ((TextView) add.findViewById(R.id.app_common_edit_2_1)).getText().toString());
        ((EditText) add.findViewById(R.id.app_common_edit_4)).setText("食堂后门未上锁");
        ((EditText) add.findViewById(R.id.app_common_edit_5)).setText("已上锁并报告后勤处");
        add.findViewById(R.id.app_user_family_add_btn).performClick();
        waitFor(add::isFinishing);

        waitFor(() -> rows(list, R.id.app_common_summary_tv_5).contains("巡逻说明:食堂后门未上锁"));
        assertEquals(0, place.getSelectedItemPosition());
        List<String> titles = rows(list, R.id.app_common_title_tv);
        int at = titles.indexOf("李红  " + TimeTools.getSystemDateTime("yyyy-MM-dd") + " 21:40");
        assertTrue(titles.toString(), at >= 0);
        assertEquals("地点:食堂", rows(list, R.id.app_common_summary_tv_1).get(at));
        assertEquals("状态:异常", rows(list, R.id.app_common_summary_tv_2).get(at));
        assertEquals("异常处理:已上锁并报告后勤处", rows(list, R.id.app_common_summary_tv_6).get(at));
        JsonObject stored = null;
        for (JsonElement e : DispatchServer.table("patrols")) {
            if (DispatchServer.str(e.getAsJsonObject(), "description").equals("食堂后门未上锁")) {
                stored = e.getAsJsonObject();
            }
        }
        assertEquals("u1002", DispatchServer.str(stored, "patrolbyuserid"));
        assertEquals("u1001", DispatchServer.str(stored, "userid"));
        assertEquals("p6", DispatchServer.str(stored, "patrolplace_id"));
    }
}
