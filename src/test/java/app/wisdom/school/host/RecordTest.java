/*
 * Runs the user-tab record screens against DispatchServer. Some tests swap handlers in its static
 * OPS map so that they answer null or fail, and always restore them in finally. Screens are opened
 * the way a user would open them: fromUserTab clicks through HomeActivity, and next() asserts
 * which activity was started and builds it from that intent. Changes made in a child screen are
 * checked on the parent screen, which stays alive. Replies land on later looper turns, so every
 * check after a tap goes through waitFor. Toast checks reset ShadowToast first so that only the
 * toast from that tap counts.
 */
package app.wisdom.school.host;

import static app.wisdom.school.host.AppTestSupport.laidOut;
import static app.wisdom.school.host.AppTestSupport.nextStarted;
import static app.wisdom.school.host.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.activity.user.UserFamilyAcitvity;
import app.wisdom.school.host.activity.user.UserFamilyAddAcitvity;
import app.wisdom.school.host.activity.user.UserFamilyUpdateAcitvity;
import app.wisdom.school.host.activity.user.UserPerformanceAcitvity;
import app.wisdom.school.host.activity.user.UserPerformanceAddAcitvity;
import app.wisdom.school.host.activity.user.UserPerformanceDetailAcitvity;
import app.wisdom.school.host.activity.user.info.UserDetailFormAcitvity;
import app.wisdom.school.host.activity.user.info.UserInfoAcitvity;

import com.google.gson.JsonObject;

import dispatch.DispatchServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's records from the user tab: family members, the profile and the performance reviews.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    @Before
    public void setUp() {
        AppTestSupport.loggedIn();
    }

    /** Opens the user tab of the home screen, taps one of its entries and starts what it opens. */
    private static <T extends Activity> T fromUserTab(int entry, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.app_home_foot_layout_5).performClick();
        // The user tab's entries exist only after the fifth footer item is clicked. waitFor polls
        // until the wanted entry is in the view tree, since clicking a missing view would throw.
        waitFor(() -> home.findViewById(entry) != null);
        home.findViewById(entry).performClick();
        return next(home, screen);
    }

    /**
     * Reads the intent the parent started and fails at once if it names another screen. It then
     * builds the named screen from that same intent, so its extras arrive, and runs it through
     * setup to the resumed state.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Setting the selection only requests a layout. The measure and layout pass applies it, and
     * that is when the spinner's item-selected listener runs; 400 by 100 just gives it room to lay
     * out.
     */
    private static void select(Activity activity, int id, int position) {
        Spinner spinner = activity.findViewById(id);
        spinner.setSelection(position);
        spinner.measure(0, 0);
        spinner.layout(0, 0, 400, 100);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String toastAfterTap(Activity activity, int id) {
        // Resetting first makes the latest toast null. Waiting for a non-null text then returns
        // only a toast raised by this tap, not one left over from an earlier step.
        ShadowToast.reset();
        tap(activity, id);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The family row whose title names the member, or null; the list reloads 100 ms after a pull. */
    private static View row(RecyclerView list, String name) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Layout creates the view holders that findViewHolderForAdapterPosition reads. With no
        // adapter yet the loop never runs and the method returns null, so waitFor keeps polling.
        laidOut(list);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            // Titles join the relation and the name with two carriage returns, as asserted below,
            // so matching the end finds a row by name.
            if (text(item, R.id.app_common_title_tv).endsWith(name)) {
                return item;
            }
        }
        return null;
    }

    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        // Tapping the field opens the picker that holds the OK button. DatePicker counts months
        // from 0, so month 1 is passed as 0 and the field later reads -01-.
        tap(activity, field);
        ((DatePicker) activity.findViewById(R.id.app_common_time_picker)).updateDate(year, month - 1, day);
        tap(activity, R.id.app_common_time_picker_ok_btn);
    }

    @Test
    public void familyMemberIsAddedEditedAndDeleted() {
        UserFamilyAcitvity family = fromUserTab(R.id.app_home_user_function_layout_4, UserFamilyAcitvity.class);
        RecyclerView list = family.findViewById(R.id.app_common_list);
        // The list starts with a member from the server. Each summary line pairs a label and a
        // value separated by two spaces.
        waitFor(() -> row(list, "王芳") != null);
        assertEquals("工作  在职", text(row(list, "王芳"), R.id.app_common_summary_tv_2));

        tap(family, R.id.app_user_family_add_layout);
        UserFamilyAddAcitvity add = next(family, UserFamilyAddAcitvity.class);
        // A tap before the save button has a listener would do nothing, so the test waits for the
        // listener before filling the form.
        waitFor(() -> add.findViewById(R.id.app_user_family_add_btn).hasOnClickListeners());
        type(add, R.id.app_user_family_add_type_edit, "岳母");
        // These two position-1 selections are what the new row shows on its second and third
        // summary lines.
        select(add, R.id.app_user_family_job_type, 1);
        select(add, R.id.app_user_family_add_work_type, 1);
        type(add, R.id.app_user_family_add_name_edt, "周慧琴");
        type(add, R.id.app_user_family_add_tel_edt, "13911112222");
        type(add, R.id.app_user_family_add_job_edt, "扬州市第三中学");
        type(add, R.id.app_user_family_add_addr_edt, "扬州市邗江区文昌西路18号");
        pickDate(add, R.id.app_user_family_add_data_edt, 1962, 1, 8);
        tap(add, R.id.app_user_family_add_btn);
        // Saving finishes the add screen. The family list then reloads on its own, and row()
        // advances the looper 100 ms on each poll so that the reload can land.
        waitFor(add::isFinishing);
        waitFor(() -> row(list, "周慧琴") != null);
        View added = row(list, "周慧琴");
        assertEquals("岳母\r\r周慧琴", text(added, R.id.app_common_title_tv));
        assertEquals("生日  1962-01-08", text(added, R.id.app_common_summary_tv_1));
        assertEquals("工作  退休", text(added, R.id.app_common_summary_tv_2));
        assertEquals("是否住校  是", text(added, R.id.app_common_summary_tv_3));
        assertEquals("联系电话  13911112222", text(added, R.id.app_common_summary_tv_4));

        added.findViewById(R.id.app_user_family_layout).performClick();
        // Tapping the row's layout opens the edit screen for that member. Its fields come back
        // filled, with the date in the same zero-padded form.
        UserFamilyUpdateAcitvity edit = next(family, UserFamilyUpdateAcitvity.class);
        waitFor(() -> edit.findViewById(R.id.app_user_family_add_btn).hasOnClickListeners());
        assertEquals("岳母", text(edit.getWindow().getDecorView(), R.id.app_user_family_add_type_edit));
        assertEquals("1962-01-08", text(edit.getWindow().getDecorView(), R.id.app_user_family_add_data_edt));
        type(edit, R.id.app_user_family_add_tel_edt, "13933334444");
        // The handler for this op is kept and swapped for one that answers null. The finally block
        // puts it back even if the assert fails, so the retry below and later tests get the normal
        // reply.
        DispatchServer.Op update = DispatchServer.OPS.get("LTUMAPP001006001009");
        DispatchServer.OPS.put("LTUMAPP001006001009", req -> null);
        try {
            // A null reply shows a failure toast and leaves the screen open, which lets the next
            // lines save again from the same form.
            assertEquals("添加失败，请稍后再试", toastAfterTap(edit, R.id.app_user_family_add_btn));
        } finally {
            DispatchServer.OPS.put("LTUMAPP001006001009", update);
        }
        assertFalse(edit.isFinishing());
        tap(edit, R.id.app_user_family_add_btn);
        waitFor(edit::isFinishing);
        // Waiting on the phone line shows that the edited record was reloaded. The title and work
        // lines confirm that untouched fields kept their values.
        waitFor(() -> text(row(list, "周慧琴"), R.id.app_common_summary_tv_4).equals("联系电话  13933334444"));
        assertEquals("岳母\r\r周慧琴", text(row(list, "周慧琴"), R.id.app_common_title_tv));
        assertEquals("工作  退休", text(row(list, "周慧琴"), R.id.app_common_summary_tv_2));

        row(list, "周慧琴").findViewById(R.id.app_user_family_del_btn).performClick();
        waitFor(() -> row(list, "周慧琴") == null);
        // The last check reads the server's own record, showing that the delete reached the server
        // and not only the list.
        assertNull(DispatchServer.find("family", "name", "周慧琴"));
    }

    @Test
    public void familyAddNamesEachEmptyField() {
        // The form reports only the first empty field on each tap, in the fixed order relation,
        // name, phone, work unit, address, birth date. Filling each field in turn therefore
        // uncovers the next message, and the screen never closes.
        UserFamilyAddAcitvity add = Robolectric.buildActivity(UserFamilyAddAcitvity.class).setup().get();
        waitFor(() -> add.findViewById(R.id.app_user_family_add_btn).hasOnClickListeners());
        assertEquals("请输入关系", toastAfterTap(add, R.id.app_user_family_add_btn));
        type(add, R.id.app_user_family_add_type_edit, "姐姐");
        assertEquals("请输入姓名", toastAfterTap(add, R.id.app_user_family_add_btn));
        type(add, R.id.app_user_family_add_name_edt, "张丽");
        assertEquals("请输入电话号码", toastAfterTap(add, R.id.app_user_family_add_btn));
        type(add, R.id.app_user_family_add_tel_edt, "13955556666");
        assertEquals("请输入工作单位", toastAfterTap(add, R.id.app_user_family_add_btn));
        type(add, R.id.app_user_family_add_job_edt, "苏州工业园区");
        assertEquals("请输入住址", toastAfterTap(add, R.id.app_user_family_add_btn));
        type(add, R.id.app_user_family_add_addr_edt, "苏州市星湖街1号");
        assertEquals("请选择出生日期", toastAfterTap(add, R.id.app_user_family_add_btn));
        assertFalse(add.isFinishing());
    }

    @Test
    public void profileEditIsSavedAndShown() {
        UserInfoAcitvity info = fromUserTab(R.id.app_home_user_function_layout_5, UserInfoAcitvity.class);
        // The info screen fills from the server after it opens. The 17th summary line starts with
        // a value that the save below changes.
        waitFor(() -> text(info.getWindow().getDecorView(), R.id.app_common_summary_tv_1).equals("张明"));
        assertEquals("有", text(info.getWindow().getDecorView(), R.id.app_common_summary_tv_17));

        tap(info, R.id.app_user_detail_update_layout);
        UserDetailFormAcitvity form = next(info, UserDetailFormAcitvity.class);
        // Edits start only once the form shows the loaded name.
        waitFor(() -> text(form.getWindow().getDecorView(), R.id.app_common_edit_1).equals("张明"));
        type(form, R.id.app_common_edit_12, "20241688");
        type(form, R.id.app_common_edit_13, "南京市栖霞区仙林大道163号");
        pickDate(form, R.id.app_common_edit_26, 2008, 6, 30);
        select(form, R.id.app_common_edit_18, 0);
        ShadowToast.reset();
        tap(form, R.id.app_common_btn_save);
        // Saving shows a success toast and finishes the form. The info screen then reloads, so its
        // checks wait for the new value on the 12th line before reading the rest.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(true, form.isFinishing());

        waitFor(() -> text(info.getWindow().getDecorView(), R.id.app_common_summary_tv_12).equals("20241688"));
        // Fields the form left alone are checked as well, so a save that dropped them would show
        // here.
        View shown = info.getWindow().getDecorView();
        assertEquals("南京市栖霞区仙林大道163号", text(shown, R.id.app_common_summary_tv_13));
        assertEquals("2008-06-30", text(shown, R.id.app_common_summary_tv_26));
        assertEquals("无", text(shown, R.id.app_common_summary_tv_17));
        assertEquals("男", text(shown, R.id.app_common_summary_tv_3));
        assertEquals("教务处", text(shown, R.id.app_common_summary_tv_18));
        assertEquals("全职", text(shown, R.id.app_common_summary_tv_21));
    }

    @Test
    public void profileFormChecksNameIdAndPhone() {
        UserDetailFormAcitvity form = Robolectric.buildActivity(UserDetailFormAcitvity.class).setup().get();
        // Waits for the loaded name, then empties one required field at a time.
        waitFor(() -> text(form.getWindow().getDecorView(), R.id.app_common_edit_1).length() > 0);
        type(form, R.id.app_common_edit_1, "");
        assertEquals("请输入姓名", toastAfterTap(form, R.id.app_common_btn_save));
        type(form, R.id.app_common_edit_1, "张明");
        type(form, R.id.app_common_edit_4, "");
        assertEquals("请输入身份证", toastAfterTap(form, R.id.app_common_btn_save));
        type(form, R.id.app_common_edit_4, "320113198501011234");
        type(form, R.id.app_common_edit_10, "");
        assertEquals("请输入手机号", toastAfterTap(form, R.id.app_common_btn_save));
        // Both a 12-digit and a 10-digit number get the wrong-number message. The 11-digit number
        // used in the error test below passes this check.
        type(form, R.id.app_common_edit_10, "138000000012");
        assertEquals("请输入正确手机号", toastAfterTap(form, R.id.app_common_btn_save));
        type(form, R.id.app_common_edit_10, "1380000000");
        assertEquals("请输入正确手机号", toastAfterTap(form, R.id.app_common_btn_save));
        assertFalse(form.isFinishing());
    }

    @Test
    public void familyListAndProfileFormLiveThroughErrorRepliesAndAMissingBirthDate() {
        DispatchServer.Op family = DispatchServer.OPS.get("LTUMAPP001006001006");
        DispatchServer.Op types = DispatchServer.OPS.get("LTUMAPP001006001018");
        DispatchServer.Op user = DispatchServer.OPS.get("LTUMAPP001006001000");
        DispatchServer.Op save = DispatchServer.OPS.get("LTUMAPP001006001022");
        Map<String, String> sent = new HashMap<>();
        // An array cell lets the lambda count calls, because a captured local has to be
        // effectively final.
        int[] calls = {0};
        // The family list request now fails with a busy message and is counted. The option-list
        // request fails the same way.
        DispatchServer.OPS.put("LTUMAPP001006001006", req -> {
            calls[0]++;
            return DispatchServer.fail("服务器正忙");
        });
        DispatchServer.OPS.put("LTUMAPP001006001018", req -> DispatchServer.fail("服务器正忙"));
        try {
            UserFamilyAcitvity members = Robolectric.buildActivity(UserFamilyAcitvity.class).setup().get();
            UserDetailFormAcitvity form = Robolectric.buildActivity(UserDetailFormAcitvity.class).setup().get();
            // Waits until the loading dialog has closed and the failed list request has been made
            // exactly once.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && calls[0] == 1);
            AppTestSupport.landReplies();
            // The failed reply leaves nothing cached under the family screen's class name.
            assertEquals("", SystemUtils.getSharedPreferences(members, UserFamilyAcitvity.class.getName()));
            type(form, R.id.app_common_edit_1, "张明");
            type(form, R.id.app_common_edit_4, "320113198203150031");
            type(form, R.id.app_common_edit_10, "13800000001");
            // Name, ID and an 11-digit phone pass the form's checks. The refusal therefore comes
            // from the failed option list, and the toast shows the server's failure text with a
            // try-later suffix.
            assertEquals("服务器正忙，请稍后再试", toastAfterTap(form, R.id.app_common_btn_save));

            // For the second part the option list works again. The profile reply is the normal one
            // with its three birth fields removed, and the save handler records the form it was
            // sent.
            DispatchServer.OPS.put("LTUMAPP001006001018", types);
            DispatchServer.OPS.put("LTUMAPP001006001000", req -> {
                JsonObject reply = user.answer(req);
                reply.getAsJsonObject("data").remove("birthyear");
                reply.getAsJsonObject("data").remove("birthmonth");
                reply.getAsJsonObject("data").remove("birthday");
                return reply;
            });
            DispatchServer.OPS.put("LTUMAPP001006001022", req -> {
                sent.putAll(req.form);
                return DispatchServer.ok(new JsonObject());
            });
            // A new form is built after the swaps so that it loads the profile without a birth
            // date.
            UserDetailFormAcitvity undated = Robolectric.buildActivity(UserDetailFormAcitvity.class).setup().get();
            waitFor(() -> text(undated.getWindow().getDecorView(), R.id.app_common_edit_1).equals("张明"));
            assertEquals("保存成功", toastAfterTap(undated, R.id.app_common_btn_save));
            // With no birth date loaded, the save still succeeds and sends each birth field as an
            // empty string rather than leaving it out.
            assertEquals(Arrays.asList("", "", ""), Arrays.asList(sent.get("birthyear"), sent.get("birthmonth"), sent.get("birthday")));
        } finally {
            // All four handlers are put back, including the option list already restored above,
            // because OPS outlives this test.
            DispatchServer.OPS.put("LTUMAPP001006001006", family);
            DispatchServer.OPS.put("LTUMAPP001006001018", types);
            DispatchServer.OPS.put("LTUMAPP001006001000", user);
            DispatchServer.OPS.put("LTUMAPP001006001022", save);
        }
    }

    @Test
    public void performanceReviewIsFiledOnceAYear() {
        UserPerformanceAcitvity performance = fromUserTab(R.id.app_home_user_function_layout_8, UserPerformanceAcitvity.class);
        // The details link has no id, so every touchable TextView with that label is clicked.
        // next() then asserts that the detail screen opened.
        for (View v : performance.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals("查看考核详情")) {
                v.performClick();
            }
        }
        next(performance, UserPerformanceDetailAcitvity.class);

        tap(performance, R.id.app_user_family_add_layout);
        UserPerformanceAddAcitvity add = next(performance, UserPerformanceAddAcitvity.class);
        waitFor(() -> add.findViewById(R.id.app_user_apply_add_btn).hasOnClickListeners());
        // Title and then content are required, and each is reported on its own while it is empty.
        assertEquals("请输入标题", toastAfterTap(add, R.id.app_user_apply_add_btn));
        type(add, R.id.app_user_apply_add_title_edt, "本年度履职考核自评");
        assertEquals("请输入内容", toastAfterTap(add, R.id.app_user_apply_add_btn));
        type(add, R.id.app_user_apply_add_content_edt, "完成数控技术专业教学任务，带领学生参加市技能大赛。");
        // Clearing earlier broadcasts makes index 0 below the one this save sends.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        tap(add, R.id.app_user_apply_add_btn);
        waitFor(add::isFinishing);
        // The server record carries the logged-in user and the annual type, and the save also
        // sends the app's add broadcast.
        JsonObject review = DispatchServer.find("performance", "title", "本年度履职考核自评");
        assertEquals("u1001", DispatchServer.str(review, "userid"));
        assertEquals("annual", DispatchServer.str(review, "assesstype"));
        assertEquals("app.wisdom.school.host.add",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        ShadowToast.reset();
        // Opening the form again for the same year shows the already-added message and leaves the
        // save button unclickable, so a second review for that year cannot be sent from it.
        tap(performance, R.id.app_user_family_add_layout);
        UserPerformanceAddAcitvity again = next(performance, UserPerformanceAddAcitvity.class);
        waitFor(() -> "该年年度考核已添加".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.findViewById(R.id.app_user_apply_add_btn).isClickable());
    }
}
