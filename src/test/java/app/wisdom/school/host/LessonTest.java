/*
 * Robolectric tests that walk the lesson timetable from the home screen, step week by week to both
 * ends, open lessons (including a cell shared by two classes, which goes through a choice popup),
 * and then take, count, amend and fail a roll call on the detail screen. Lesson cells are found by
 * walking the timetable's view tree. A cell's day comes from its column index and its period from
 * its top margin. Week stepping compares the week label before and after a tap to detect either
 * end, then waits for the table to be redrawn. Server answers come from DispatchServer.OPS, and
 * every test that swaps an op restores it in a finally block so later tests see the original.
 */
package app.wisdom.school.host;

import static app.wisdom.school.host.AppTestSupport.waitFor;
import static app.wisdom.school.host.AppTestSupport.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.activity.home.page.work.lesson.LessonActivity;
import app.wisdom.school.host.activity.home.page.work.lesson.LessonDetailAcitvity;
import app.wisdom.school.host.custom.timetable.TimetableView;

import com.google.gson.JsonObject;

import dispatch.DispatchServer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LessonTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from AppTestSupport's logged-in state rather
        // than from the login screen.
        AppTestSupport.loggedIn();
    }

    private static String text(Activity screen, int id) {
        // Searches from the window's decor view, so any view in the activity's layout can be read
        // by id.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // The cast fails if the id names a view that is not a TextView, and the call fails with a
        // NullPointerException if no view has that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The timetable as a user opens it: home, the work tab, the 课程 card. */
    private static LessonActivity timetable() {
        // setup() runs the full create/start/resume cycle, so the home screen is laid out before
        // its tab and card are tapped.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.app_home_foot_layout_3).performClick();
        home.findViewById(R.id.app_home_work_function_layout_add_1).performClick();
        // The timetable is built from the intent the home screen actually started, so it gets the
        // same extras as real navigation would give it.
        final LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class, nextStarted(home)).setup().get();
        // A known Tuesday lesson appearing shows that the current week's data has arrived and been
        // drawn, which every cell helper below depends on.
        waitFor(() -> !cells(lesson, "电工基础").isEmpty());
        return lesson;
    }

    /** The drawn lessons of that name. */
    private static List<View> cells(LessonActivity lesson, String name) {
        List<View> found = new ArrayList<>();
        // The walk is depth-first in child order, so get(0) on the result is the first matching
        // cell in layout order.
        collect(lesson.findViewById(R.id.app_common_class_timetableView), name, found);
        return found;
    }

    private static void collect(View view, String name, List<View> found) {
        // Requiring a FrameLayout grandparent limits matches to drawn lesson cells, so a TextView
        // elsewhere that happens to hold the same text is ignored. A matching TextView is not a
        // ViewGroup, so the walk never descends into it.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(name)
                && view.getParent().getParent() instanceof FrameLayout) {
            // The grandparent is collected, so callers can click the whole cell and read its
            // layout params.
            found.add((View) view.getParent().getParent());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), name, found);
            }
        }
    }

    /** The day (1 = Monday) of a drawn lesson: its column after the period column. */
    private static int day(View cell) {
        // The cell's parent is a day column; index 0 of the row container is the period column, so
        // a column at index 2 is Tuesday.
        View column = (View) cell.getParent();
        return ((ViewGroup) column.getParent()).indexOfChild(column);
    }

    /** The first period row of a drawn lesson. */
    private static int period(View cell) {
        // Converts a 50dp row height to pixels, rounding half up; at density 1.0 this is 50 px.
        int row = (int) (50 * cell.getResources().getDisplayMetrics().density + 0.5f);
        // Integer division maps any margin inside a row to that row. For example, a top margin of
        // 100 px gives 100 / 50 + 1 = 3, the third period.
        return ((FrameLayout.LayoutParams) cell.getLayoutParams()).topMargin / row + 1;
    }

    /** Taps a week button: false at either end, else true once that week's timetable is drawn. */
    private static boolean step(LessonActivity lesson, int button) {
        final TimetableView table = lesson.findViewById(R.id.app_common_class_timetableView);
        // Remembering the first child lets the wait below tell a redrawn table from the old one.
        final View before = table.getChildAt(0);
        String label = text(lesson, R.id.app_lesson_tv_cls_name);
        lesson.findViewById(button).performClick();
        // Idling the main looper runs the click handler and any toast it posts before the label is
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        // An unchanged week label means the button was refused at the first or last week, and the
        // toast it showed is left for the caller to check.
        if (label.equals(text(lesson, R.id.app_lesson_tv_cls_name))) {
            return false;
        }
        // This wait ends only once the table's first child has been replaced by a new one.
        waitFor(() -> table.getChildAt(0) != before);
        return true;
    }

    private static LocalDate monday(int offset) {
        // previousOrSame keeps today when today is a Monday, so offset 0 is the Monday of the
        // current week and offset -1 is the Monday of the week before.
        return LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusWeeks(offset);
    }

    private static String dates(int offset) {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("MM/dd");
        // Both ends use MM/dd and are joined by a tilde, spanning Monday to Sunday of the shifted
        // week.
        return monday(offset).format(format) + "~" + monday(offset).plusDays(6).format(format);
    }

    @Test
    public void theTimetableShowsEachWeeksLessonsAndOpensThem() {
        LessonActivity lesson = timetable();
        assertEquals("课表", text(lesson, R.id.app_common_head_tv_title));
        assertEquals(dates(0), text(lesson, R.id.app_lesson_tv_time));
        // The current week number depends on today's date, so it is parsed from the label instead
        // of being hard-coded; the total is always 20.
        Matcher label = Pattern.compile("当前:第(\\d+)周\\(共20周\\)").matcher(text(lesson, R.id.app_lesson_tv_cls_name));
        assertTrue(label.matches());
        int week = Integer.parseInt(label.group(1));
        View cell = cells(lesson, "电工基础").get(0);
        // Day 2 and period 3 mean the lesson is drawn on Tuesday, starting in the third row.
        assertEquals(2, day(cell));
        assertEquals(3, period(cell));
        assertEquals(1, cells(lesson, "实训楼B105#机电2301班").size());

        int offset = 0;
        // Each successful step moves exactly one week, so the count of steps is the offset from
        // the current week.
        while (step(lesson, R.id.app_common_btn_next)) {
            offset++;
        }
        assertEquals("已经是最后一周了", ShadowToast.getTextOfLatestToast());
        // For example, starting in week 7 gives 13 forward steps before the last week refuses.
        assertEquals(20 - week, offset);
        assertEquals("当前:第20周(共20周)", text(lesson, R.id.app_lesson_tv_cls_name));
        // The date range follows the offset, so the header moved one calendar week per step.
        assertEquals(dates(offset), text(lesson, R.id.app_lesson_tv_time));
        assertTrue(cells(lesson, "机械制图").isEmpty());
        assertEquals(4, day(cells(lesson, "液压与气动").get(0)));

        while (step(lesson, R.id.app_common_btn_pre)) {
            offset--;
        }
        assertEquals("已经是第一周了", ShadowToast.getTextOfLatestToast());
        // Stepping back from week 20 to week 1 brings the offset to 1 - week, for example -6 when
        // the test started in week 7.
        assertEquals(1 - week, offset);
        assertEquals("当前:第1周(共20周)", text(lesson, R.id.app_lesson_tv_cls_name));
        assertEquals(dates(offset), text(lesson, R.id.app_lesson_tv_time));
        assertTrue(cells(lesson, "液压与气动").isEmpty());
        assertEquals(2, cells(lesson, "机械制图").size());

        // two classes in one cell: the popup asks which
        cells(lesson, "钳工实训").get(0).performClick();
        ShadowAlertDialog popup = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("请选择一项课程", popup.getTitle().toString());
        // Items read as lesson@room#class in server order, so clicking item 1 chooses the second
        // class.
        assertArrayEquals(new CharSequence[]{"钳工实训@实训楼B108#机电2301班", "钳工实训@实训楼B109#汽修2302班"}, popup.getItems());
        popup.clickOnItem(1);
        Intent detail = nextStarted(lesson);
        assertEquals(LessonDetailAcitvity.class.getName(), detail.getComponent().getClassName());
        // The detail id joins the lesson key with the ISO date of the shown week's Monday, so the
        // same lesson gets a different id in each week.
        assertEquals("k6@" + monday(offset), detail.getStringExtra("ITEM_ID"));
        assertEquals("第1周", detail.getStringExtra("ITEM_WEEK"));

        View drawing = cells(lesson, "机械制图").get(0);
        assertEquals(1, day(drawing));
        // A cell holding a single class starts the detail screen directly, with no popup.
        drawing.performClick();
        assertEquals("k1@" + monday(offset), nextStarted(lesson).getStringExtra("ITEM_ID"));
    }

    @Test
    public void aRollCallIsTakenCountedAndAmended() {
        LessonActivity lesson = timetable();
        // The previous week's lesson is the one used, so the test requires today to be past week
        // 1.
        assertTrue(step(lesson, R.id.app_common_btn_pre));
        // Keeps only the week part of the label, for example 第6周, to compare against the detail
        // header.
        String week = text(lesson, R.id.app_lesson_tv_cls_name).replaceAll("当前:(.*)\\(.*", "$1");
        cells(lesson, "电工基础").get(0).performClick();
        Intent intent = nextStarted(lesson);
        final LessonDetailAcitvity detail = Robolectric.buildActivity(LessonDetailAcitvity.class, intent).setup().get();
        final ViewGroup students = detail.findViewById(R.id.app_sub_detail_students_layout);
        // Six rows means the student list has been answered and built; the counts below depend on
        // all six being present.
        waitFor(() -> students.getChildCount() == 6);
        assertEquals("电工基础  机电2301班", text(detail, R.id.app_sub_detail_title_tv));
        assertEquals("实训楼B105", text(detail, R.id.app_sub_detail_tv_1));
        // monday(-1) plus one day is the Tuesday of the previous week, matching the day found in
        // the timetable.
        assertEquals(week + "--" + monday(-1).plusDays(1) + "(星期二)", text(detail, R.id.app_sub_detail_tv_2));
        assertEquals("第3-4节", text(detail, R.id.app_sub_detail_tv_3));
        assertEquals("张明", text(detail, R.id.app_sub_detail_tv_4));
        assertEquals("6人", text(detail, R.id.app_sub_detail_tv_5));
        assertEquals("可以进行点名---未点名", text(detail, R.id.app_sub_detail_tv_4_type));
        assertEquals("确认提交点名", text(detail, R.id.app_common_btn_2));
        assertEquals("正常(未设置)", text(students.getChildAt(0), R.id.app_common_summary_tv_2));

        // Status position 1 sets the student to late, but only locally: the label reads set, not
        // taken, until the roll call is submitted.
        mark(students.getChildAt(0), 1, "迟到十分钟");
        assertEquals("迟到(已设置)", text(students.getChildAt(0), R.id.app_common_summary_tv_2));
        detail.findViewById(R.id.app_common_btn_2).performClick();
        // A first submit asks for confirmation; its positive button leads to the evaluation form,
        // which is shown once the looper idles.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog submit = ShadowAlertDialog.getLatestAlertDialog();
        ((MaterialRatingBar) submit.findViewById(R.id.app_common_edit_1)).setRating(4);
        ((EditText) submit.findViewById(R.id.app_common_edit_2)).setText("课堂纪律良好");
        ((EditText) submit.findViewById(R.id.app_common_edit_3)).setText("已提醒迟到学生按时到课");
        submit.findViewById(R.id.app_common_ok_btn).performClick();
        // The type line flips to taken only after the server has accepted the submit.
        waitFor(() -> text(detail, R.id.app_sub_detail_tv_4_type).equals("可以进行点名---已点名"));
        // Counts are built from the submitted statuses, one line per status and joined by CRLF: 6
        // students with 1 late gives 5 normal.
        assertEquals("正常:5人\r\n迟到:1人", text(detail, R.id.app_sub_detail_tv_sign));
        assertEquals("课堂纪律良好", text(detail, R.id.app_sub_detail_tv_evaluate));
        assertEquals("已提醒迟到学生按时到课", text(detail, R.id.app_sub_detail_tv_dealdescription));
        assertEquals(4f, ((MaterialRatingBar) detail.findViewById(R.id.app_sub_detail_tv_score)).getRating(), 0);
        assertEquals("迟到(已点名)", text(students.getChildAt(0), R.id.app_common_summary_tv_2));
        assertEquals("评价:迟到十分钟", text(students.getChildAt(0), R.id.app_common_summary_tv_3));
        // Once a roll call exists, the same button amends it.
        assertEquals("修改点名", text(detail, R.id.app_common_btn_2));

        mark(students.getChildAt(1), 4, "病假");
        // An amendment goes straight to the form with no confirmation step, and the form is
        // prefilled with the stored evaluation.
        detail.findViewById(R.id.app_common_btn_2).performClick();
        submit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("课堂纪律良好", ((EditText) submit.findViewById(R.id.app_common_edit_2)).getText().toString());
        submit.findViewById(R.id.app_common_ok_btn).performClick();
        waitFor(() -> text(detail, R.id.app_sub_detail_tv_sign).contains("请假:1人"));
        // Moving one more student, to leave, drops normal from 5 to 4.
        assertTrue(text(detail, R.id.app_sub_detail_tv_sign).startsWith("正常:4人"));
        JsonObject stored = DispatchServer.find("lesson-rollcalls", "id", intent.getStringExtra("ITEM_ID"));
        // The rating is stored as a decimal string, so 4 becomes "4.0".
        assertEquals("4.0", DispatchServer.str(stored, "score"));
        assertEquals("leave", DispatchServer.str(stored.getAsJsonObject("list").getAsJsonObject("st2302"), "classrollcallstatus_id"));
        // A student who was never given a remark is stored with an empty note rather than a
        // missing one.
        assertEquals("", DispatchServer.str(stored.getAsJsonObject("list").getAsJsonObject("st2303"), "note"));

        // an amendment answered by no JSON is told and leaves every student to be marked
        DispatchServer.Op amend = DispatchServer.OPS.get("LTUMAPP001004001024");
        DispatchServer.OPS.put("LTUMAPP001004001024", req -> null);
        try {
            detail.findViewById(R.id.app_common_btn_2).performClick();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.app_common_ok_btn).performClick();
            waitFor(() -> "服务器正忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restoring the op in finally means a timed-out wait cannot leave the null answer in
            // place for later tests.
            DispatchServer.OPS.put("LTUMAPP001004001024", amend);
        }
        mark(students.getChildAt(2), 1, "");
        // An empty remark is accepted, and the row still shows the status as set.
        assertEquals("迟到(已设置)", text(students.getChildAt(2), R.id.app_common_summary_tv_2));

        // without the status list a student's roll call is not taken
        DispatchServer.Op statuses = DispatchServer.OPS.get("LTUMAPP001006001004");
        DispatchServer.OPS.put("LTUMAPP001006001004", req -> null);
        try {
            LessonDetailAcitvity again = Robolectric.buildActivity(LessonDetailAcitvity.class, intent).setup().get();
            final ViewGroup rows = again.findViewById(R.id.app_sub_detail_students_layout);
            // A fresh detail screen for the same intent reloads the students but gets no status
            // list.
            waitFor(() -> rows.getChildCount() == 6);
            // Pending replies are landed here so the status request has been answered before a
            // student row is tapped.
            AppTestSupport.landReplies();
            rows.getChildAt(0).performClick();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.app_common_ok_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // With nothing to choose in the status spinner, confirming the row stops at a toast
            // instead of marking the student.
            assertEquals("请选择状态", ShadowToast.getTextOfLatestToast());
        } finally {
            DispatchServer.OPS.put("LTUMAPP001006001004", statuses);
        }
    }

    /** Taps a student and marks the status at that place of the list, with a remark. */
    private static void mark(View student, int status, String remark) {
        student.performClick();
        AlertDialog sign = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) sign.findViewById(R.id.app_common_sp_1)).setSelection(status);
        ((EditText) sign.findViewById(R.id.app_common_edit_1)).setText(remark);
        sign.findViewById(R.id.app_common_ok_btn).performClick();
        // Idling runs the dialog's click handler, so callers can read the row's label straight
        // after.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
