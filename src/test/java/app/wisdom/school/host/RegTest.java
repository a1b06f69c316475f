/*
 * Walks the registration flow against DispatchServer. Each next button on UserRegAddAcitvity saves
 * its step before the StepsView bar advances, and prev goes back without saving. Step four lists
 * certificates and opens the certificate form, whose picked photo is saved as a smaller .jpg and
 * uploaded. Other tests build a step view or form alone with NO_STEPS as its callback. They swap
 * OPS handlers to answer null or fail so the refusal toasts can be checked. Every swapped handler
 * is restored in finally because OPS is static.
 */
package app.wisdom.school.host;

import static app.wisdom.school.host.AppTestSupport.waitFor;
import static app.wisdom.school.host.AppTestSupport.laidOut;
import static app.wisdom.school.host.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemConfig;
import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.activity.user.reg.CPUserRegStepThreeView;
import app.wisdom.school.host.activity.user.reg.UserEduAddAcitvity;
import app.wisdom.school.host.activity.user.reg.UserRegAddAcitvity;
import app.wisdom.school.host.activity.user.reg.UserRegCallBack;
import app.wisdom.school.host.activity.user.reg.UserRegStepThreeView;
import app.wisdom.school.host.activity.user.reg.UserRegStepTwoView;
import app.wisdom.school.host.activity.user.reg.UserResumeAddAcitvity;

import com.google.gson.JsonObject;

import dispatch.DispatchServer;

import io.canner.stepsview.StepsView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The second registration from the user tab: its four steps, a certificate with its photo, and an
 * education record.
 */
@RunWith(RobolectricTestRunner.class)
public class RegTest {

    /** The steps' callback for a step shown outside the registration. */
    private static final UserRegCallBack NO_STEPS = new UserRegCallBack() {
        // Every step move does nothing. A step view built alone with this callback therefore stays
        // put, and only its saves and toasts can be observed.
        public void newxStep(int position) { }
        public void PrevStep(int position) { }
        public void changeStep(int position) { }
        public int getStep() { return 3; }
        public void onError(int position) { }
        public void onFinish() { }
    };

    @Before
    public void setUp() {
        AppTestSupport.loggedIn();
    }

    /** Waits for the toast and clears it. */
    private static void toasted(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing matters because the same message is expected several times in a row. Without
        // it, the next wait would match the old toast at once.
        ShadowToast.reset();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Fails if the parent started another screen, then builds the started one from its intent
        // so its extras arrive.
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static UserRegAddAcitvity registrationFromUserTab() {
        // The fifth footer item shows the user tab, whose seventh entry opens the registration.
        // That entry is waited for before it is clicked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.app_home_foot_layout_5).performClick();
        waitFor(() -> home.findViewById(R.id.app_home_user_function_layout_7) != null);
        home.findViewById(R.id.app_home_user_function_layout_7).performClick();
        return next(home, UserRegAddAcitvity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Selects an item once the spinner has its list. */
    private static void select(Activity activity, int id, int position) {
        // The option lists come from the server, so a spinner can be empty at first. Waiting for
        // more items than the position makes sure that item exists.
        waitFor(() -> ((Spinner) activity.findViewById(id)).getCount() > position);
        Spinner spinner = activity.findViewById(id);
        spinner.setSelection(position);
        spinner.measure(0, 0);
        spinner.layout(0, 0, 400, 100);
    }

    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        tap(activity, field);
        ((DatePicker) activity.findViewById(R.id.app_common_time_picker)).updateDate(year, month - 1, day);
        tap(activity, R.id.app_common_time_picker_ok_btn);
    }

    /** The steps marked done on the step bar, as a string of 1s and 0s. */
    private static String stepBar(Activity activity) {
        StepsView bar = activity.findViewById(R.id.app_user_reg_step_layout);
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // A selected child marks a step, so "1100" means steps one and two are marked after
            // the first next.
            marks.append(bar.getChildAt(i).isSelected() ? 1 : 0);
        }
        return marks.toString();
    }

    /** The titles of the certificates step 4 lists. */
    private static String certificates(Activity reg) {
        // Laid out first so that every row has a view holder. The titles are joined one per line.
        RecyclerView list = laidOut(reg.findViewById(R.id.app_common_list));
        StringBuilder titles = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            titles.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.app_common_title_tv)).getText()).append('\n');
        }
        return titles.toString();
    }

    private static void fillStepOne(Activity reg, String name) {
        type(reg, R.id.app_common_edit_1, name);
        pickDate(reg, R.id.app_common_edit_2, 1990, 4, 12);
        type(reg, R.id.app_common_edit_3, "320113199004120031");
        select(reg, R.id.app_common_sp_1, 0);
        select(reg, R.id.app_common_sp_3, 0);
        select(reg, R.id.app_common_sp_4, 1);
    }

    private static void fillStepThree(Activity reg, String school) {
        select(reg, R.id.app_common_sp_1, 1);
        select(reg, R.id.app_common_sp_3, 1);
        pickDate(reg, R.id.app_common_edit_2, 2012, 6, 30);
        type(reg, R.id.app_common_edit_3, school);
        type(reg, R.id.app_common_edit_4, "机械设计制造及其自动化");
    }

    @Test
    public void stepsSaveGoBackAndReachTheCertificates() {
        UserRegAddAcitvity reg = registrationFromUserTab();
        assertEquals("入职申请表", text(reg, R.id.app_common_head_tv_title));
        // A fresh registration marks only step one.
        assertEquals("1000", stepBar(reg));

        fillStepOne(reg, "张明");
        tap(reg, R.id.app_common_btn_next);
        waitFor(() -> "1100".equals(stepBar(reg)));
        // Step one's save is stored for the logged-in user. The birth date is split into year,
        // month and day fields that join back to the picked date.
        JsonObject saved = DispatchServer.find("reg-registrations", "userid", "u1001");
        assertEquals("张明", DispatchServer.str(saved, "name"));
        assertEquals("1990-04-12", DispatchServer.str(saved, "birthyear") + "-" + DispatchServer.str(saved, "birthmonth") + "-" + DispatchServer.str(saved, "birthday"));
        assertEquals("320113199004120031", DispatchServer.str(saved, "personidcode"));
        assertEquals("league", DispatchServer.str(saved, "politicalstatus"));

        // Step two's spinners are changed and then left with prev, which saves nothing. The stored
        // department stays empty until next is pressed on step two.
        select(reg, R.id.app_common_sp_1, 1);
        select(reg, R.id.app_common_sp_2, 1);
        select(reg, R.id.app_common_sp_3, 1);
        select(reg, R.id.app_common_sp_4, 0);
        tap(reg, R.id.app_common_btn_prew);
        assertEquals("1000", stepBar(reg));
        // saved is the stored record itself, so later saves show up in it without another find.
        assertEquals("", DispatchServer.str(saved, "dept"));
        tap(reg, R.id.app_common_btn_next);
        waitFor(() -> "1100".equals(stepBar(reg)));
        tap(reg, R.id.app_common_btn_next);
        waitFor(() -> "1110".equals(stepBar(reg)));
        assertEquals("student lecturer", DispatchServer.str(saved, "dept") + " " + DispatchServer.str(saved, "job"));
        assertEquals("onjob", DispatchServer.str(saved, "teacherqualificationcode"));
        assertEquals("1", DispatchServer.str(saved, "fullorparttime"));

        // Going back from step three keeps step two's full-time selection on screen.
        tap(reg, R.id.app_common_btn_prew);
        assertEquals("1100", stepBar(reg));
        assertEquals("全职", ((Spinner) reg.findViewById(R.id.app_common_sp_3)).getSelectedItem());
        tap(reg, R.id.app_common_btn_next);
        waitFor(() -> "1110".equals(stepBar(reg)));

        fillStepThree(reg, "南京工程学院");
        tap(reg, R.id.app_common_btn_next);
        // Step three's save toasts success and stores an education record under the school that
        // was typed in.
        waitFor(() -> "1111".equals(stepBar(reg)));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(DispatchServer.find("reg-educations", "graduateduniversity", "南京工程学院"));

        // Step four lists the certificates already on the server. Prev and next around it keep the
        // bar in step, and its add entry opens the certificate form.
        waitFor(() -> certificates(reg).contains("数控车工高级技师"));
        assertTrue(certificates(reg).contains("中等职业学校教师资格证"));
        tap(reg, R.id.app_common_btn_prew);
        assertEquals("1110", stepBar(reg));
        tap(reg, R.id.app_common_btn_next);
        waitFor(() -> "1111".equals(stepBar(reg)));
        tap(reg, R.id.app_user_family_add_layout);
        assertEquals("资格证书", text(next(reg, UserResumeAddAcitvity.class), R.id.app_common_head_tv_title));
    }

    @Test
    public void certificateWithItsPhotoShowsInStepFour() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the folder SplashActivity makes
        File resources = new File(SystemConfig.AndroidConfig.FILERESOURCES);
        // The folder is made here and emptied, so that exactly one saved image can be counted
        // below.
        resources.mkdirs();
        for (File earlier : resources.listFiles()) {
            earlier.delete();
        }
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "certificate.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 1200 by 1800 PNG in the cache dir is the photo that gets picked.
            Bitmap.createBitmap(1200, 1800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        UserRegAddAcitvity reg = registrationFromUserTab();
        fillStepOne(reg, "张明");
        tap(reg, R.id.app_common_btn_next);
        waitFor(() -> "1100".equals(stepBar(reg)));
        select(reg, R.id.app_common_sp_2, 0);
        tap(reg, R.id.app_common_btn_next);
        waitFor(() -> "1110".equals(stepBar(reg)));
        fillStepThree(reg, "江苏理工学院");
        tap(reg, R.id.app_common_btn_next);
        waitFor(() -> certificates(reg).contains("数控车工高级技师"));
        tap(reg, R.id.app_user_family_add_layout);
        UserResumeAddAcitvity form = next(reg, UserResumeAddAcitvity.class);

        select(form, R.id.app_common_sp_1, 1);
        type(form, R.id.app_common_edit_1, "全国计算机等级考试二级证书");
        type(form, R.id.app_common_edit_2, "教育部考试中心");
        pickDate(form, R.id.app_common_edit_3, 2016, 12, 20);
        assertEquals("2016-12-20", text(form, R.id.app_common_edit_3));

        tap(form, R.id.app_user_resume_add_pic_btn);
        // The button asks for content with a result. receiveResult hands back the PNG's file URI
        // as the chosen item, and one thumbnail is added once it is handled.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ViewGroup thumbnails = form.findViewById(R.id.app_common_img_layout);
        waitFor(() -> thumbnails.getChildCount() == 1);
        // The picked image is saved in the resources folder as a .jpg whose name is 14 digits.
        File[] saved = new File(SystemConfig.AndroidConfig.FILERESOURCES).listFiles((dir, name) -> name.matches("\\d{14}\\.jpg"));
        assertEquals(1, saved.length);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), size);
        // Only the bounds are decoded. The 1200-pixel-wide source comes out 600 wide, and an
        // upload record titled with the file name shows that it was sent.
        assertEquals(600, size.outWidth);
        assertNotNull(DispatchServer.find("uploads", "title", saved[0].getName()));

        tap(form, R.id.app_user_resume_add_btn);
        waitFor(form::isFinishing);
        // The stored certificate keeps the issuer and lists the upload by the saved file's name.
        JsonObject stored = DispatchServer.find("reg-certificates", "name", "全国计算机等级考试二级证书");
        assertEquals("教育部考试中心", DispatchServer.str(stored, "issuer"));
        assertEquals(saved[0].getName(), DispatchServer.str(stored.getAsJsonArray("picturelist").get(0).getAsJsonObject(), "title"));
        // The row title joins the name and the bracketed certificate type, picked at position 1 of
        // the type spinner, with two carriage returns.
        waitFor(() -> certificates(reg).contains("全国计算机等级考试二级证书\r\r[职业技能等级证书]"));
        RecyclerView list = laidOut(reg.findViewById(R.id.app_common_list));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ViewGroup pictures = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.app_common_flexlayout);
            if (pictures.getChildCount() > 0) {
                // dip2px turns the expected 200 dp width and 15 dp left margin into pixels at the
                // test display's density, so they compare with what the rows set.
                assertEquals(SystemUtils.dip2px(reg, 200), pictures.getChildAt(0).getLayoutParams().width);
                assertEquals(SystemUtils.dip2px(reg, 15), ((ViewGroup.MarginLayoutParams) pictures.getChildAt(0).getLayoutParams()).leftMargin);
            }
        }
    }

    @Test
    public void educationFormStoresARecord() {
        UserRegAddAcitvity host = Robolectric.buildActivity(UserRegAddAcitvity.class).setup().get();
        // The step-three list view is built alone inside a registration activity, and its add
        // entry starts the education form from that host.
        CPUserRegStepThreeView list = new CPUserRegStepThreeView(host, NO_STEPS, 3);
        list.getView().findViewById(R.id.app_user_family_add_layout).performClick();
        UserEduAddAcitvity edu = next(host, UserEduAddAcitvity.class);
        assertEquals("教育背景", text(edu, R.id.app_common_head_tv_title));
        select(edu, R.id.app_common_sp_1, 2);
        select(edu, R.id.app_common_sp_3, 2);
        pickDate(edu, R.id.app_common_edit_1, 2013, 9, 1);
        // The second date picked is the one stored below as the graduation time.
        pickDate(edu, R.id.app_common_edit_2, 2016, 6, 30);
        type(edu, R.id.app_common_edit_3, "东南大学");
        type(edu, R.id.app_common_edit_4, "车辆工程");
        tap(edu, R.id.app_user_resume_add_btn);
        waitFor(edu::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = DispatchServer.find("reg-educations", "graduateduniversity", "东南大学");
        assertEquals("u1001", DispatchServer.str(stored, "userid"));
        assertEquals("college", DispatchServer.str(stored, "educationid"));
        assertEquals("车辆工程", DispatchServer.str(stored, "educationfield"));
        assertEquals("2016-06-30", DispatchServer.str(stored, "graduatedtime"));
    }

    @Test
    public void requiredFieldsStopTheSaves() {
        // Step one reports only the first missing field on each tap, in the order name, birth
        // date, ID number, and the bar stays on step one.
        UserRegAddAcitvity reg = Robolectric.buildActivity(UserRegAddAcitvity.class).setup().get();
        tap(reg, R.id.app_common_btn_next);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.app_common_edit_1, "张明");
        tap(reg, R.id.app_common_btn_next);
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());
        pickDate(reg, R.id.app_common_edit_2, 1990, 4, 12);
        tap(reg, R.id.app_common_btn_next);
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        assertEquals("1000", stepBar(reg));

        UserResumeAddAcitvity form = Robolectric.buildActivity(UserResumeAddAcitvity.class).setup().get();
        waitFor(() -> form.findViewById(R.id.app_user_resume_add_btn).hasOnClickListeners());
        // Each tap on the certificate form reports the first empty field. Filling that field with
        // x and clearing the toast lets the next tap show the next message.
        String[] toasts = {"请输入整数名称", "请输入颁发机构", "请输入颁发日期"};
        int[] fields = {R.id.app_common_edit_1, R.id.app_common_edit_2, R.id.app_common_edit_3};
        for (int i = 0; i < toasts.length; i++) {
            tap(form, R.id.app_user_resume_add_btn);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            type(form, fields[i], "x");
            ShadowToast.reset();
        }
    }

    @Test
    public void withoutTheOptionListsTheSavesStopWithAMessage() {
        // put returns the handler it replaces, which is kept for the finally block. The
        // option-list op now answers null.
        DispatchServer.Op types = DispatchServer.OPS.put("LTUMAPP001006001018", req -> null);
        try {
            UserRegAddAcitvity reg = Robolectric.buildActivity(UserRegAddAcitvity.class).setup().get();
            View two = new UserRegStepTwoView(reg, NO_STEPS, 2).getView();
            View three = new UserRegStepThreeView(reg, NO_STEPS, 3).getView();
            UserEduAddAcitvity edu = Robolectric.buildActivity(UserEduAddAcitvity.class).setup().get();
            Robolectric.buildActivity(UserResumeAddAcitvity.class).setup();
            // each loading dialog closes after its reply is bound
            waitFor(() -> ShadowDialog.getShownDialogs().size() == 5 && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

            // Step one is filled but is still refused with the busy message, and the bar does not
            // move.
            type(reg, R.id.app_common_edit_1, "张明");
            pickDate(reg, R.id.app_common_edit_2, 1990, 4, 12);
            type(reg, R.id.app_common_edit_3, "320113199004120031");
            tap(reg, R.id.app_common_btn_next);
            toasted("服务器正忙，请稍后再试");
            assertEquals("1000", stepBar(reg));
            // These step views use NO_STEPS, so only the toast shows what their next buttons did.
            two.findViewById(R.id.app_common_btn_next).performClick();
            toasted("服务器正忙，请稍后再试");
            // The same three fields are filled on step three and on the education form so that
            // their required checks pass. The refusals then come from the missing option lists.
            for (int field : new int[] {R.id.app_common_edit_2, R.id.app_common_edit_3, R.id.app_common_edit_4}) {
                ((TextView) three.findViewById(field)).setText("x");
                type(edu, field, "x");
            }
            three.findViewById(R.id.app_common_btn_next).performClick();
            toasted("服务器正忙，请稍后再试");
            tap(edu, R.id.app_user_resume_add_btn);
            toasted("服务器正忙，请稍后再试");
        } finally {
            DispatchServer.OPS.put("LTUMAPP001006001018", types);
        }
    }

    @Test
    public void anUnreadableReplyToASaveShowsAMessage() {
        // All four save ops answer null, and the original handlers are kept by op code.
        String[] saves = {"LTUMAPP001006001014", "LTUMAPP001006001015", "LTUMAPP001006001016", "LTUMAPP001006001017"};
        Map<String, DispatchServer.Op> kept = new HashMap<>();
        for (String save : saves) {
            kept.put(save, DispatchServer.OPS.put(save, req -> null));
        }
        try {
            UserRegAddAcitvity reg = Robolectric.buildActivity(UserRegAddAcitvity.class).setup().get();
            fillStepOne(reg, "张明");
            tap(reg, R.id.app_common_btn_next);
            toasted("服务器正忙，请稍后再试");
            // Each failing save is refused with the busy message and the bar stays. Restoring that
            // one op lets the same tap succeed and move on.
            DispatchServer.OPS.put(saves[0], kept.get(saves[0]));
            tap(reg, R.id.app_common_btn_next);
            waitFor(() -> "1100".equals(stepBar(reg)));
            select(reg, R.id.app_common_sp_2, 0);
            tap(reg, R.id.app_common_btn_next);
            toasted("服务器正忙，请稍后再试");
            DispatchServer.OPS.put(saves[1], kept.get(saves[1]));
            tap(reg, R.id.app_common_btn_next);
            waitFor(() -> "1110".equals(stepBar(reg)));
            fillStepThree(reg, "南京工程学院");
            tap(reg, R.id.app_common_btn_next);
            toasted("服务器正忙，请稍后再试");
            // With the remaining save ops still answering null, step three does not advance.
            assertEquals("1110", stepBar(reg));

            // The education form, built on its own, also hits a stubbed save and shows the same
            // message.
            UserEduAddAcitvity edu = Robolectric.buildActivity(UserEduAddAcitvity.class).setup().get();
            select(edu, R.id.app_common_sp_3, 0);
            pickDate(edu, R.id.app_common_edit_2, 2016, 6, 30);
            type(edu, R.id.app_common_edit_3, "东南大学");
            type(edu, R.id.app_common_edit_4, "车辆工程");
            tap(edu, R.id.app_user_resume_add_btn);
            toasted("服务器正忙，请稍后再试");

            UserResumeAddAcitvity form = Robolectric.buildActivity(UserResumeAddAcitvity.class).setup().get();
            waitFor(() -> form.findViewById(R.id.app_user_resume_add_btn).hasOnClickListeners());
            type(form, R.id.app_common_edit_1, "全国计算机等级考试二级证书");
            type(form, R.id.app_common_edit_2, "教育部考试中心");
            // The date is typed in as text, which is enough for the form's filled-field check.
            type(form, R.id.app_common_edit_3, "2016-12-20");
            tap(form, R.id.app_user_resume_add_btn);
            // The certificate form reports an unreadable reply with a different message of its
            // own.
            toasted("服务器不给力");
        } finally {
            // Every kept handler goes back, including the two already restored above.
            kept.forEach(DispatchServer.OPS::put);
        }
    }
}
