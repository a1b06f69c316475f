package app.wisdom.school.host;

import static app.wisdom.school.host.AppTestSupport.laidOut;
import static app.wisdom.school.host.AppTestSupport.waitFor;
import static app.wisdom.school.host.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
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
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row that shows the text in the view of the given id, or null. */
    private static View row(RecyclerView list, int id, String shown) {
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
        waitFor(() -> home.findViewById(R.id.app_home_work_function_layout_1) != null);
        home.findViewById(R.id.app_home_work_function_layout_1).performClick();
        return next(home, FlowStudentListAcitvity.class);
    }

    private static View pickerDialog(Activity form, int field) {
        form.findViewById(field).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return dialog.getWindow().getDecorView();
    }

    private static void pickDate(Activity form, int field, int year, int month, int day) {
        View dialog = pickerDialog(form, field);
        ((DatePicker) dialog.findViewById(R.id.app_common_time_picker)).updateDate(year, month - 1, day);
        dialog.findViewById(R.id.app_common_time_picker_ok_btn).performClick();
    }

    private static void pickTime(Activity form, int field, int hour, int minute) {
        View dialog = pickerDialog(form, field);
        TimePicker picker = dialog.findViewById(R.id.app_common_time_picker_time);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.findViewById(R.id.app_common_time_picker_ok_btn).performClick();
    }

    private static void select(Activity activity, int id, int position) {
        Spinner spinner = activity.findViewById(id);
        spinner.setSelection(position);
        spinner.measure(0, 0);
        spinner.layout(0, 0, 400, 100);
    }

    @Test
    public void studentsPageAndSearchAndANewRecordShowsInTheirRecords() {
        FlowStudentListAcitvity students = studentsFromWorkTab();
        RecyclerView list = students.findViewById(R.id.app_common_list);
        waitFor(() -> count(list) == 5);
        ((SmartRefreshLayout) students.findViewById(R.id.app_common_refreshLayout)).autoLoadMore();
        waitFor(() -> count(list) == 6);

        EditText search = students.findViewById(R.id.app_common_search_edt);
        search.setText("陈浩然");
        shadowOf(students).setCurrentFocus(search);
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
        waitFor(() -> row(records, R.id.app_student_follow_tv_remark, "随家长参观数控实训车间，对五轴加工中心很感兴趣") != null);
        assertEquals("跟进人:张明    来校参观", text(row(records, R.id.app_student_follow_tv_remark,
                "随家长参观数控实训车间，对五轴加工中心很感兴趣"), R.id.app_student_follow_tv_name));

        detail.findViewById(R.id.app_student_follow_btn_add).performClick();
        FlowAddFormAcitvity form = next(detail, FlowAddFormAcitvity.class);
        assertEquals("陈浩然", text(form.getWindow().getDecorView(), R.id.app_common_edit_1));
        pickDate(form, R.id.app_common_edit_3, 2025, 10, 16);
        pickTime(form, R.id.app_common_edit_4, 14, 5);
        pickDate(form, R.id.app_common_edit_3_1, 2025, 11, 1);
        pickTime(form, R.id.app_common_edit_4_1, 9, 30);
        assertEquals("2025-10-16", text(form.getWindow().getDecorView(), R.id.app_common_edit_3));
        assertEquals("09:30", text(form.getWindow().getDecorView(), R.id.app_common_edit_4_1));

        form.findViewById(R.id.app_common_sp_1).performClick();
        PatrolPeopleAcitvity people = next(form, PatrolPeopleAcitvity.class);
        RecyclerView teachers = people.findViewById(R.id.app_common_list);
        waitFor(() -> row(teachers, R.id.app_home_index_address_name_tv, "李红") != null);
        row(teachers, R.id.app_home_index_address_name_tv, "李红").performClick();
        waitFor(() -> text(form.getWindow().getDecorView(), R.id.app_common_sp_1).equals("李红"));

        waitFor(() -> ((Spinner) form.findViewById(R.id.app_common_sp_2)).getCount() > 2
                && ((Spinner) form.findViewById(R.id.app_common_sp_3)).getCount() > 0);
        select(form, R.id.app_common_sp_2, 2);
        select(form, R.id.app_common_sp_3, 0);
        ((EditText) form.findViewById(R.id.app_common_edit_5)).setText("约定周六带家长来校面谈奖学金申请");
        form.findViewById(R.id.app_common_btn_save).performClick();
        waitFor(form::isFinishing);

        waitFor(() -> row(records, R.id.app_student_follow_tv_remark, "约定周六带家长来校面谈奖学金申请") != null);
        View added = row(records, R.id.app_student_follow_tv_remark, "约定周六带家长来校面谈奖学金申请");
        assertEquals("跟进人:李红    上门家访", text(added, R.id.app_student_follow_tv_name));
        assertEquals("跟进时间:2025-10-16 14:05:00", text(added, R.id.app_student_follow_tv_time));
        assertEquals("报名意向:意向强烈", text(added, R.id.app_student_follow_tv_type));
        waitFor(() -> "下次联系时间:2025-11-01 00:00:00".equals(text(row(list, R.id.app_common_title_tv, "陈浩然(男)  跟进中"), R.id.app_common_summary_tv_5)));
    }

    @Test
    public void recordNeedsDatesAndATeacher() {
        Intent intent = new Intent().putExtra("ITEM_ID", "s2").putExtra("ITEM_NAME", "enrollstudent").putExtra("ITEM_STU_NAME", "林雨欣");
        FlowAddFormAcitvity form = Robolectric.buildActivity(FlowAddFormAcitvity.class, intent).setup().get();
        waitFor(() -> form.findViewById(R.id.app_common_btn_save).hasOnClickListeners());
        ShadowToast.reset();
        form.findViewById(R.id.app_common_btn_save).performClick();
        assertEquals("请选择跟进日期", ShadowToast.getTextOfLatestToast());
        pickDate(form, R.id.app_common_edit_3, 2025, 10, 16);
        form.findViewById(R.id.app_common_btn_save).performClick();
        assertEquals("请选择下次跟进日期", ShadowToast.getTextOfLatestToast());
        pickDate(form, R.id.app_common_edit_3_1, 2025, 11, 1);
        form.findViewById(R.id.app_common_btn_save).performClick();
        assertEquals("请选择跟进老师", ShadowToast.getTextOfLatestToast());
    }
}
