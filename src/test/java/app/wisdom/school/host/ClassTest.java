/*
 * Tests for the class overview, reached from the user tab's third function, and for the standalone
 * class list, all answered by DispatchServer. The overview shows a header for the picked class,
 * with tabs for its people, its class assessments and its teachers' assessments. The helpers open
 * each screen from the intent the previous one started and read the shown tab's rows as joined
 * strings. The picked class index is kept in shared preferences under "user_class_index", so a
 * reopened overview shows that class, and an index past the end of the class list shows the first
 * class. Ops swapped for failing answers are restored in finally.
 */
package app.wisdom.school.host;

import static app.wisdom.school.host.AppTestSupport.laidOut;
import static app.wisdom.school.host.AppTestSupport.nextStarted;
import static app.wisdom.school.host.AppTestSupport.spinning;
import static app.wisdom.school.host.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.activity.user.UserClassAboutAcitvity;
import app.wisdom.school.host.activity.user.UserClassAcitvity;
import app.wisdom.school.host.activity.user.UserClassExamDetailAcitvity;

import com.scwang.smartrefresh.header.MaterialHeader;

import dispatch.DispatchServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The class overview from the user page: the class, its people, its assessments and its teachers.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassTest {

    @Before
    public void setUp() {
        AppTestSupport.loggedIn();
    }

    /**
     * Builds a new HomeActivity on every call, so a later overview sees only what earlier ones
     * stored, not their in-memory state.
     */
    private static UserClassAboutAcitvity overview() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.app_home_foot_layout_5).performClick();
        home.findViewById(R.id.app_home_user_function_layout_3).performClick();
        return open(UserClassAboutAcitvity.class, nextStarted(home));
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The target is checked before building, so a wrong launch fails with both class names
        // instead of failing inside the wrong screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The joined texts of some views in every row of the tab's list. */
    private static List<String> rows(Activity overview, int... ids) {
        // The list is looked up under the common content layout, so this reads whichever tab is
        // shown now. Each row's texts for the given ids are joined with single spaces and trimmed,
        // so name, phone and number give one string per person; a null adapter gives an empty
        // list.
        RecyclerView list = laidOut(overview.findViewById(R.id.app_home_common_content_layout).findViewById(R.id.app_common_list));
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(text(list.findViewHolderForAdapterPosition(i).itemView, id)).append(' ');
            }
            rows.add(row.toString().trim());
        }
        return rows;
    }

    @Test
    public void overviewShowsTheClassItsPeopleAssessmentsAndTeachersAndRemembersThePick() {
        UserClassAboutAcitvity overview = overview();
        View shown = overview.getWindow().getDecorView();
        // The class header and the people list load separately, so the wait covers both.
        waitFor(() -> text(shown, R.id.app_user_class_name_tv).equals("机电2301班") && rows(overview, R.id.app_user_class_about_people_name_tv).size() > 0);
        assertEquals("全日制|中职|三年制|2023级", text(shown, R.id.app_user_class_remark_tv));
        assertEquals("机电技术应用专业，42人。2025年获校级文明班级，数控车工技能兴趣小组有12名学生。", text(shown, R.id.app_user_class_summary_tv));
        assertEquals(Arrays.asList("王磊 13951230101 2023010101", "刘佳琪 13951230102 2023010102", "赵宇航 13951230103 2023010103"),
                rows(overview, R.id.app_user_class_about_people_name_tv, R.id.app_user_class_about_people_phone_tv, R.id.app_user_class_about_people_id_tv));

        overview.findViewById(R.id.app_user_class_name_tv).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        // Picking item 1 changes the header at once and stores "1" as a string. The newly picked
        // class's people load later, so they are waited for.
        shadowOf(popup).clickOnItem(1);
        assertEquals("汽修2101班", text(shown, R.id.app_user_class_name_tv));
        assertEquals("1", SystemUtils.getSharedPreferences(overview, "user_class_index"));
        waitFor(() -> rows(overview, R.id.app_user_class_about_people_name_tv).equals(Arrays.asList("刘洋", "钱志强")));

        overview.findViewById(R.id.app_user_class_about_column_3).performClick();
        // One field is waited for because the tab loads its rows later; the next line then reads
        // three other fields of the same rows.
        waitFor(() -> rows(overview, R.id.app_user_class_about_teacher_remark_1_tv).equals(Arrays.asList("被考核人:黄伟", "被考核人:张明")));
        assertEquals(Arrays.asList("班主任工作 93 年级组长:黄伟", "机械制图 95 年级组长:黄伟"), rows(overview,
                R.id.app_user_class_about_teacher_title_tv, R.id.app_user_class_about_teacher_score_tv, R.id.app_user_class_about_teacher_remark_2_tv));

        overview.findViewById(R.id.app_user_class_about_column_2).performClick();
        ViewGroup content = overview.findViewById(R.id.app_home_common_content_layout);
        // The class assessment rows may not exist yet, so the lookup is null-checked before its
        // text is read. The title joins the period and its score with five spaces.
        waitFor(() -> content.findViewById(R.id.app_user_class_about_cls_title_tv) != null
                && text(content, R.id.app_user_class_about_cls_title_tv).equals("2025年10月上旬     97.0"));
        View period = content.findViewById(R.id.app_user_class_about_cls_parent_layout);
        // Tapping a period expands it, which turns the child record's container VISIBLE.
        period.performClick();
        View record = content.findViewById(R.id.app_user_class_about_cls_child_layout);
        assertEquals(View.VISIBLE, ((View) record.getParent()).getVisibility());
        assertEquals("课堂纪律(97.0)", text(record, R.id.app_user_class_about_cls_child_name_tv));
        assertEquals("张明,黄伟:2025年10月上旬", text(record, R.id.app_user_class_about_cls_child_summary_tv));
        record.performClick();
        UserClassExamDetailAcitvity detail = open(UserClassExamDetailAcitvity.class, nextStarted(overview));
        View exam = detail.getWindow().getDecorView();
        waitFor(() -> text(exam, R.id.app_work_check_add_all_score_tv).equals("考核结果:97.0"));
        assertEquals("课堂纪律", text(exam, R.id.app_common_head_tv_title));
        assertEquals("张明,黄伟", text(exam, R.id.app_work_check_add_people_edt));
        assertEquals("上课玩手机", text(exam, R.id.app_work_check_child_title_tv));
        assertEquals("-3分", text(exam, R.id.app_work_check_child_score_tv));
        assertEquals("扣分:-3.0", text(exam, R.id.app_work_check_add_score_tv));

        // A fresh overview shows the second class because index "1" was stored above.
        UserClassAboutAcitvity again = overview();
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.app_user_class_name_tv).equals("汽修2101班"));

        // Only two classes exist, so index "2" is past the end and the overview falls back to the
        // first class.
        SystemUtils.setSharedPreferences(overview, "user_class_index", "2");
        UserClassAboutAcitvity fewer = overview();
        waitFor(() -> text(fewer.getWindow().getDecorView(), R.id.app_user_class_name_tv).equals("机电2301班"));
    }

    @Test
    public void classListAndPeopleStopRefreshingOnAnErrorReply() {
        DispatchServer.Op classes = DispatchServer.OPS.get("LTUMAPP001006001010");
        DispatchServer.Op people = DispatchServer.OPS.get("LTUMAPP001006001011");
        int[] calls = {0, 0};
        // calls[0]++ == 0 holds only on the first call, so the class list fails once and answers
        // normally after that. The people op fails on every call.
        DispatchServer.OPS.put("LTUMAPP001006001010", req -> calls[0]++ == 0 ? DispatchServer.fail("服务器正忙") : classes.answer(req));
        DispatchServer.OPS.put("LTUMAPP001006001011", req -> {
            calls[1]++;
            return DispatchServer.fail("服务器正忙");
        });
        try {
            UserClassAcitvity list = Robolectric.buildActivity(UserClassAcitvity.class).setup().get();
            // The class list screen gets the failing first answer, and its refresh header must
            // stop spinning afterwards.
            waitFor(() -> calls[0] == 1 && !spinning(list.findViewById(R.id.app_common_refreshLayout), MaterialHeader.class));
            UserClassAboutAcitvity overview = overview();
            // The overview's class request gets a normal answer and its people request fails. Its
            // refresh must stop, and the header must still show the first class.
            waitFor(() -> calls[1] == 1 && !spinning(overview.findViewById(R.id.app_home_common_content_layout).findViewById(R.id.app_common_refreshLayout), MaterialHeader.class));
            assertEquals("机电2301班", text(overview.getWindow().getDecorView(), R.id.app_user_class_name_tv));
        } finally {
            DispatchServer.OPS.put("LTUMAPP001006001010", classes);
            DispatchServer.OPS.put("LTUMAPP001006001011", people);
        }
    }

    @Test
    public void classListScreenListsTheUsersClassesAndOpensOne() {
        UserClassAcitvity classes = Robolectric.buildActivity(UserClassAcitvity.class).setup().get();
        RecyclerView list = classes.findViewById(R.id.app_common_list);
        waitFor(() -> laidOut(list).getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("机电2301班", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.app_home_index_address_name_tv));
        assertEquals("汽修2101班", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.app_home_index_address_name_tv));
        // Tapping the second row starts a screen with that class's id under "ITEM_ID".
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.app_home_index_address_layout).performClick();
        assertEquals("cls2101", nextStarted(classes).getStringExtra("ITEM_ID"));
    }
}
