/*
 * Tests for follow-up students, opened from the work tab's first card: the list with paging and
 * search, a student's records, and the form that adds a record. The form takes its dates and times
 * through picker dialogs, its teacher from a people screen, and two option spinners. The helpers
 * check that each started intent targets the expected screen and build that screen from it, so the
 * test follows the extras the app passed. Tests that focus on the form build it straight from
 * extras and send the teacher pick as a broadcast. Ops swapped for failing or null answers are
 * restored in finally.
 */
package app.wisdom.school.host;

import static app.wisdom.school.host.AppTestSupport.laidOut;
import static app.wisdom.school.host.AppTestSupport.waitFor;
import static app.wisdom.school.host.AppTestSupport.nextStarted;
import static app.wisdom.school.host.AppTestSupport.spinning;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.activity.home.page.work.patrol.PatrolPeopleAcitvity;
import app.wisdom.school.host.activity.user.flow.FlowAddFormAcitvity;
import app.wisdom.school.host.activity.user.flow.FlowStudentDetailAcitvity;
import app.wisdom.school.host.activity.user.flow.FlowStudentListAcitvity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import dispatch.DispatchServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Follow-up students from the work tab's card: the list, a student's records and a new record.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {

    @Before
    public void setUp() {
        AppTestSupport.loggedIn();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, so waits can run before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row that shows the text in the view of the given id, or null. */
    private static View row(RecyclerView list, int id, String shown) {
        // Lays the list out once, then compares each row's text for exact equality; a title must
        // match including its spacing.
        laidOut(list);
        for (int i = 0; i < count(list); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (text(item, id).equals(shown)) {
                return item;
            }
        }
        return null;
    }

    private static FlowStudentListAcitvity studentsFromWorkTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.app_home_foot_layout_3).performClick();
        // The work page's card exists only after the tab has loaded, so the click waits for it.
        waitFor(() -> home.findViewById(R.id.app_home_work_function_layout_1) != null);
        home.findViewById(R.id.app_home_work_function_layout_1).performClick();
        return next(home, FlowStudentListAcitvity.class);
    }

    private static View pickerDialog(Activity form, int field) {
        form.findViewById(field).performClick();
        // The latest AlertDialog is taken to be the picker that the field click just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog.getWindow().getDecorView();
    }

    private static void pickDate(Activity form, int field, int year, int month, int day) {
        // month is 1-based here but 0-based in DatePicker, so 10 is passed as 9.
        View dialog = pickerDialog(form, field);
        ((DatePicker) dialog.findViewById(R.id.app_common_time_picker)).updateDate(year, month - 1, day);
        dialog.findViewById(R.id.app_common_time_picker_ok_btn).performClick();
    }

    private static void pickTime(Activity form, int field, int hour, int minute) {
        View dialog = pickerDialog(form, field);
        TimePicker picker = dialog.findViewById(R.id.app_common_time_picker_time);
        // Hours are in 24-hour form, so 14 is an afternoon hour.
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.findViewById(R.id.app_common_time_picker_ok_btn).performClick();
    }

    private static void select(Activity activity, int id, int position) {
        Spinner spinner = activity.findViewById(id);
        spinner.setSelection(position);
        // A measure spec of 0 is UNSPECIFIED with size 0. After the new selection the spinner is
        // laid out at a fixed 400 by 100.
        spinner.measure(0, 0);
        spinner.layout(0, 0, 400, 100);
    }

    @Test
    public void studentsPageAndSearchAndANewRecordShowsInTheirRecords() {
        FlowStudentListAcitvity students = studentsFromWorkTab();
        RecyclerView list = students.findViewById(R.id.app_common_list);
        waitFor(() -> count(list) == 5);
        ((SmartRefreshLayout) students.findViewById(R.id.app_common_refreshLayout)).autoLoadMore();
        // The first page holds 5 students, and loading more adds the sixth.
        waitFor(() -> count(list) == 6);

        EditText search = students.findViewById(R.id.app_common_search_edt);
        search.setText("陈浩然");
        shadowOf(students).setCurrentFocus(search);
        // An Enter key-up on the focused search field starts the search; no button is pressed.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> count(list) == 1);
        View student = row(list, R.id.app_common_title_tv, "陈浩然(男)  跟进中");
        assertEquals("电话:13912340001", text(student, R.id.app_common_summary_tv_1));

        student.performClick();
        FlowStudentDetailAcitvity detail = next(students, FlowStudentDetailAcitvity.class);
        assertEquals("陈浩然", text(detail.getWindow().getDecorView(), R.id.app_student_tv_name));
        assertEquals("13912340001", text(detail.getWindow().getDecorView(), R.id.app_student_tv_remark));
        assertEquals("跟进中", text(detail.getWindow().getDecorView(), R.id.app_student_detail_type_2));
        RecyclerView records = detail.findViewById(R.id.app_common_list);
        // The detail's records load after the screen opens, so a known record is waited for before
        // its follower and type are read.
        waitFor(() -> row(records, R.id.app_student_follow_tv_remark, "随家长参观数控实训车间，对五轴加工中心很感兴趣") != null);
        assertEquals("跟进人:张明    来校参观", text(row(records, R.id.app_student_follow_tv_remark,
                "随家长参观数控实训车间，对五轴加工中心很感兴趣"), R.id.app_student_follow_tv_name));

        detail.findViewById(R.id.app_student_follow_btn_add).performClick();
        FlowAddFormAcitvity form = next(detail, FlowAddFormAcitvity.class);
        // The form opens with the student's name already filled in.
        assertEquals("陈浩然", text(form.getWindow().getDecorView(), R.id.app_common_edit_1));
        pickDate(form, R.id.app_common_edit_3, 2025, 10, 16);
        pickTime(form, R.id.app_common_edit_4, 14, 5);
        pickDate(form, R.id.app_common_edit_3_1, 2025, 11, 1);
        pickTime(form, R.id.app_common_edit_4_1, 9, 30);
        // The picked 1-based date and 24-hour time read back as "yyyy-MM-dd" and "HH:mm".
        assertEquals("2025-10-16", text(form.getWindow().getDecorView(), R.id.app_common_edit_3));
        assertEquals("09:30", text(form.getWindow().getDecorView(), R.id.app_common_edit_4_1));

        form.findViewById(R.id.app_common_sp_1).performClick();
        // Tapping the teacher field opens the people screen; a row tapped there returns that
        // teacher to the form.
        PatrolPeopleAcitvity people = next(form, PatrolPeopleAcitvity.class);
        RecyclerView teachers = people.findViewById(R.id.app_common_list);
        waitFor(() -> row(teachers, R.id.app_home_index_address_name_tv, "李红") != null);
        row(teachers, R.id.app_home_index_address_name_tv, "李红").performClick();
        waitFor(() -> text(form.getWindow().getDecorView(), R.id.app_common_sp_1).equals("李红"));

        // select picks position 2 of the first spinner, so it must hold at least 3 items; the
        // second must hold at least 1.
        waitFor(() -> ((Spinner) form.findViewById(R.id.app_common_sp_2)).getCount() > 2
                && ((Spinner) form.findViewById(R.id.app_common_sp_3)).getCount() > 0);
        select(form, R.id.app_common_sp_2, 2);
        select(form, R.id.app_common_sp_3, 0);
        ((EditText) form.findViewById(R.id.app_common_edit_5)).setText("约定周六带家长来校面谈奖学金申请");
        form.findViewById(R.id.app_common_btn_save).performClick();
        // A successful save finishes the form.
        waitFor(form::isFinishing);

        waitFor(() -> row(records, R.id.app_student_follow_tv_remark, "约定周六带家长来校面谈奖学金申请") != null);
        View added = row(records, R.id.app_student_follow_tv_remark, "约定周六带家长来校面谈奖学金申请");
        assertEquals("跟进人:李红    上门家访", text(added, R.id.app_student_follow_tv_name));
        // The record's time joins the picked date and the picked time, followed by ":00" seconds.
        assertEquals("跟进时间:2025-10-16 14:05:00", text(added, R.id.app_student_follow_tv_time));
        assertEquals("报名意向:意向强烈", text(added, R.id.app_student_follow_tv_type));
        // The list row, still alive behind the detail, shows the next contact date at 00:00:00 and
        // not the time picked for that contact.
        waitFor(() -> "下次联系时间:2025-11-01 00:00:00".equals(text(row(list, R.id.app_common_title_tv, "陈浩然(男)  跟进中"), R.id.app_common_summary_tv_5)));
    }

    /** A new record form for a student who has none. */
    private static FlowAddFormAcitvity recordForm() {
        // The form is built straight from these extras rather than from the detail screen.
        Intent intent = new Intent().putExtra("ITEM_ID", "s2").putExtra("ITEM_NAME", "enrollstudent").putExtra("ITEM_STU_NAME", "林雨欣");
        return Robolectric.buildActivity(FlowAddFormAcitvity.class, intent).setup().get();
    }

    /** What the teacher list sends back when 李红 is picked. */
    private static void pickTeacher(Activity form) {
        form.sendBroadcast(new Intent("app.wisdom.school.host.people.add").putExtra("select_id", "u1002").putExtra("select_name", "李红"));
    }

    @Test
    public void recordNeedsDatesATimeATeacherAndBothOptionLists() {
        DispatchServer.Op options = DispatchServer.OPS.get("LTUMAPP001006001004");
        // The options op answers null for "joinintention" and delegates for every other category,
        // so one option list never fills.
        DispatchServer.OPS.put("LTUMAPP001006001004", req -> req.get("category").equals("joinintention") ? null : options.answer(req));
        try {
            FlowAddFormAcitvity form = recordForm();
            // The save button gets its listener only after the form has loaded, so clicking
            // earlier would test nothing.
            waitFor(() -> form.findViewById(R.id.app_common_btn_save).hasOnClickListeners());
            // Clears earlier toasts, so each assertion below reads the toast the last save
            // produced.
            ShadowToast.reset();
            form.findViewById(R.id.app_common_btn_save).performClick();
            // Each save names the first missing field, in this order: date, time, next date,
            // teacher. Once all four are set, the unfilled option list leads to the busy-server
            // toast.
            assertEquals("请选择跟进日期", ShadowToast.getTextOfLatestToast());
            pickDate(form, R.id.app_common_edit_3, 2025, 10, 16);
            form.findViewById(R.id.app_common_btn_save).performClick();
            assertEquals("请选择跟进时间", ShadowToast.getTextOfLatestToast());
            pickTime(form, R.id.app_common_edit_4, 14, 5);
            form.findViewById(R.id.app_common_btn_save).performClick();
            assertEquals("请选择下次跟进日期", ShadowToast.getTextOfLatestToast());
            pickDate(form, R.id.app_common_edit_3_1, 2025, 11, 1);
            form.findViewById(R.id.app_common_btn_save).performClick();
            assertEquals("请选择跟进老师", ShadowToast.getTextOfLatestToast());
            pickTeacher(form);
            waitFor(() -> text(form.getWindow().getDecorView(), R.id.app_common_sp_1).equals("李红"));
            form.findViewById(R.id.app_common_btn_save).performClick();
            assertEquals("服务器正忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        } finally {
            DispatchServer.OPS.put("LTUMAPP001006001004", options);
        }
    }

    @Test
    public void aRecordTheServerCannotReadStaysOnTheForm() {
        FlowAddFormAcitvity form = recordForm();
        pickDate(form, R.id.app_common_edit_3, 2025, 10, 16);
        pickTime(form, R.id.app_common_edit_4, 14, 5);
        pickDate(form, R.id.app_common_edit_3_1, 2025, 11, 1);
        pickTeacher(form);
        waitFor(() -> ((Spinner) form.findViewById(R.id.app_common_sp_2)).getCount() > 0
                && ((Spinner) form.findViewById(R.id.app_common_sp_3)).getCount() > 0 && text(form.getWindow().getDecorView(), R.id.app_common_sp_1).equals("李红"));
        DispatchServer.Op add = DispatchServer.OPS.get("LTUMAPP001004001018");
        // The add op answers null; the form must show the failure toast and stay open.
        DispatchServer.OPS.put("LTUMAPP001004001018", req -> null);
        try {
            ShadowToast.reset();
            form.findViewById(R.id.app_common_btn_save).performClick();
            waitFor(() -> "添加失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(form.isFinishing());
        } finally {
            DispatchServer.OPS.put("LTUMAPP001004001018", add);
        }
    }

    @Test
    public void loadingMoreAfterAFailedFirstPageEnds() {
        DispatchServer.Op page = DispatchServer.OPS.get("LTUMAPP001004001016");
        int[] calls = {0};
        // The first page request fails and later ones delegate to the stored op.
        DispatchServer.OPS.put("LTUMAPP001004001016", req -> calls[0]++ == 0 ? DispatchServer.fail("服务器正忙") : page.answer(req));
        try {
            FlowStudentListAcitvity students = Robolectric.buildActivity(FlowStudentListAcitvity.class).setup().get();
            SmartRefreshLayout layout = students.findViewById(R.id.app_common_refreshLayout);
            waitFor(() -> calls[0] == 1);
            layout.autoLoadMore();
            // Idling the main looper starts the load more, so the footer spins before the request
            // ends.
            shadowOf(getMainLooper()).idle();
            assertTrue(spinning(layout, ClassicsFooter.class));
            waitFor(() -> !spinning(layout, ClassicsFooter.class));
            // The footer stops and the list stays empty.
            assertEquals(0, count(students.findViewById(R.id.app_common_list)));
        } finally {
            DispatchServer.OPS.put("LTUMAPP001004001016", page);
        }
    }

    @Test
    public void aStudentsRecordsAreNotShownForTheNextStudent() {
        // ITEM_VALUE_1 carries the student id, here "s1", and "s2" for the second screen below.
        Intent first = new Intent().putExtra("ITEM_VALUE_1", "s1").putExtra("ITEM_VALUE_2", "陈浩然").putExtra("ITEM_VALUE_9", "enrollstudent");
        FlowStudentDetailAcitvity detail = Robolectric.buildActivity(FlowStudentDetailAcitvity.class, first).setup().get();
        RecyclerView records = detail.findViewById(R.id.app_common_list);
        waitFor(() -> count(records) == 2);
        DispatchServer.Op follows = DispatchServer.OPS.get("LTUMAPP001004001017");
        int[] calls = {0};
        // From here every records request fails, so the second screen gets no records of its own.
        DispatchServer.OPS.put("LTUMAPP001004001017", req -> {
            calls[0]++;
            return DispatchServer.fail("服务器正忙");
        });
        try {
            Intent second = new Intent().putExtra("ITEM_VALUE_1", "s2").putExtra("ITEM_VALUE_2", "林雨欣").putExtra("ITEM_VALUE_9", "enrollstudent");
            FlowStudentDetailAcitvity next = Robolectric.buildActivity(FlowStudentDetailAcitvity.class, second).setup().get();
            waitFor(() -> calls[0] == 1);
            // Pending replies land before the count is read; the second screen must show none of
            // the first student's 2 records.
            AppTestSupport.landReplies();
            assertEquals(0, count(next.findViewById(R.id.app_common_list)));
        } finally {
            DispatchServer.OPS.put("LTUMAPP001004001017", follows);
        }
    }
}
