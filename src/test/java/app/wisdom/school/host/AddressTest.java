/*
 * Robolectric tests of the address book tab, the user tab and the screens they open, driven
 * through clicks against DispatchServer's tables and operations. Each test starts from logged-in
 * prefs, builds HomeActivity, switches tabs, and follows each started intent into a newly built
 * activity through next. Lists are read only after a tall layout binds every row, and every load
 * is awaited with waitFor, because replies reach the main looper later. Tests that swap an entry
 * of DispatchServer.OPS or add a table row undo it in finally, since that state outlives the test.
 */
package app.wisdom.school.host;

import static app.wisdom.school.host.AppTestSupport.nextStarted;
import static app.wisdom.school.host.AppTestSupport.spinning;
import static app.wisdom.school.host.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.host.activity.addrbook.AddressBookDetailAcitvity;
import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.activity.user.DeptAcitvity;
import app.wisdom.school.host.activity.user.SettingActivity;
import app.wisdom.school.host.activity.user.UserClassAboutAcitvity;
import app.wisdom.school.host.activity.user.UserFamilyAcitvity;
import app.wisdom.school.host.activity.user.UserPerformanceAcitvity;
import app.wisdom.school.host.activity.user.apply.UserApplyAcitvity;
import app.wisdom.school.host.activity.user.apply.UserApplyAddAcitvity;
import app.wisdom.school.host.activity.user.apply.UserApplyTypeListAcitvity;
import app.wisdom.school.host.activity.user.flow.FlowStudentListAcitvity;
import app.wisdom.school.host.activity.user.info.UserInfoAcitvity;
import app.wisdom.school.host.activity.user.reg.UserRegAddAcitvity;
import app.wisdom.school.host.custom.sidebar.AZSideBarView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import dispatch.DispatchServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The address book, the user page and what it opens: the department and the user's applications.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        // Starts the server and writes the prefs of the first seeded user, so every screen loads
        // as that user.
        AppTestSupport.loggedIn();
    }

    /**
     * The tab is the view id of a footer item; its page loads after the click, so callers wait for
     * its content.
     */
    private static HomeActivity home(int tab) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(tab).performClick();
        return home;
    }

    /**
     * Fails if the started screen is another class; the new activity is built from the very
     * intent, so its extras reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Exact specs fix the size: a height of 20000 binds every row for reading, while a short
     * height leaves a window whose first visible row shows where the list scrolled.
     */
    private static RecyclerView laidOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list;
    }

    /** The text of one view in every row of a list. */
    private static List<String> texts(RecyclerView list, int id) {
        laidOut(list, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(list.findViewHolderForAdapterPosition(i).itemView, id));
        }
        return texts;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A Spinner reports a new selection to its listener only when laid out, so the measure and
     * layout make the screen react to the choice.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.measure(0, 0);
        spinner.layout(0, 0, 400, 100);
    }

    /** The address of the picture Glide was asked to show in the view. */
    private static Object picture(ImageView view) throws Exception {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    /**
     * The five texts are compared as one list so a mismatch shows them all; the call button must
     * open the dialer with the phone number, not place a call.
     */
    private static void assertCard(Activity card, String name, String phone, String dept, String job, String sex) throws Exception {
        View shown = card.getWindow().getDecorView();
        assertEquals(Arrays.asList(name, phone, dept, job, sex), Arrays.asList(text(shown, R.id.app_address_detail_name_tv),
                text(shown, R.id.app_address_detail_tel_tv), text(shown, R.id.app_address_detail_dept_tv),
                text(shown, R.id.app_address_detail_job_tv), text(shown, R.id.app_address_detail_sex_tv)));
        assertEquals("http://203.0.113.10:8088/files/head.png", picture(card.findViewById(R.id.app_address_detail_head_img)));
        card.findViewById(R.id.app_address_detail_call_img).performClick();
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }

    @Test
    public void addressBookGroupsByLetterFiltersSearchesAndOpensTheCard() throws Exception {
        HomeActivity home = home(R.id.app_home_foot_layout_4);
        TextView count = home.findViewById(R.id.app_home_index_title_count_tv);
        // The count's grandparent is the tab page, and the search and list views are looked up
        // inside it.
        View page = (View) count.getParent().getParent();
        Spinner types = page.findViewById(R.id.app_common_search_type_edt);
        RecyclerView list = page.findViewById(R.id.app_common_list);
        // The count shows staff plus the character 人, for example 13 rows give 13人, and the
        // spinner waits for its six department entries.
        int staff = DispatchServer.table("userinfo").size() + DispatchServer.table("staff").size();
        waitFor(() -> count.getText().toString().equals(staff + "人") && types.getCount() == 6);
        assertEquals(Arrays.asList("白云飞", "陈静", "范丽娟", "郭涛", "黄伟", "李红", "马超", "欧阳慧", "孙强", "王强", "吴丽", "张明", "赵敏"),
                texts(list, R.id.app_home_index_address_name_tv));
        // Height of a letter header in pixels: 24 density-independent pixels, which is 24 at
        // density 1.0; rows without a header have a top decoration of 0.
        int title = (int) (24 * home.getResources().getDisplayMetrics().density);
        for (int i = 0; i < staff; i++) {
            // every row but the second W and the second Z starts its letter's group
            assertEquals("row " + i, i == 10 || i == 12 ? 0 : title, list.getLayoutManager().getTopDecorationHeight(list.findViewHolderForAdapterPosition(i).itemView));
        }

        AZSideBarView sidebar = page.findViewById(R.id.app_common_sidebar);
        // The side bar gets a 40 by 1100 frame so the touch at height 850 falls on a letter;
        // laying the list out 300 tall applies the jump, whose group begins at row 8.
        sidebar.layout(0, 0, 40, 1100);
        sidebar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 850, 0));
        laidOut(list, 300);
        assertEquals(8, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // Picking the third department reloads the list, so the count is awaited before its three
        // members are read in letter order.
        assertEquals("学生处", types.getItemAtPosition(2));
        select(types, 2);
        waitFor(() -> count.getText().toString().equals("3人"));
        assertEquals(Arrays.asList("李红", "欧阳慧", "吴丽"), texts(list, R.id.app_home_index_address_name_tv));

        EditText search = page.findViewById(R.id.app_common_search_edt);
        // the typing user's focus, which Robolectric's activity keeps apart from the views
        shadowOf(home).setCurrentFocus(search);
        // The search runs on the list already narrowed to that department, and leaves a single
        // row.
        search.setText("欧阳");
        page.findViewById(R.id.app_common_search_img).performClick();
        assertEquals(Arrays.asList("欧阳慧"), texts(list, R.id.app_home_index_address_name_tv));
        // Clicking the only row opens the contact card with that person's details.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertCard(next(home, AddressBookDetailAcitvity.class), "欧阳慧", "13800000009", "学生处", "团委书记", "女");
    }

    @Test
    public void userPageShowsTheProfileAndOpensEachEntry() throws Exception {
        HomeActivity home = home(R.id.app_home_foot_layout_5);
        // The profile loads after the tab opens, so the name is awaited before the other fields
        // are read.
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.app_home_user_name_tv).equals("张明"));
        assertEquals("13800000001", text(home.getWindow().getDecorView(), R.id.app_home_user_tel_tv));
        assertEquals("教务处", text(home.getWindow().getDecorView(), R.id.app_home_user_dept_tv));
        assertEquals("http://203.0.113.10:8088/files/head.png", picture(home.findViewById(R.id.app_home_user_pic_img)));
        // Parallel to screens below: entry i must open screens[i], and the update button and the
        // fifth entry both open the user info screen.
        int[] entries = {R.id.app_home_user_function_layout_1, R.id.app_home_user_function_layout_2, R.id.app_home_user_function_layout_3,
                R.id.app_home_user_function_layout_4, R.id.app_home_user_function_layout_5, R.id.app_home_user_update_btn,
                R.id.app_home_user_function_layout_6, R.id.app_home_user_function_layout_7, R.id.app_home_user_function_layout_8,
                R.id.app_home_user_function_layout_9};
        Class<?>[] screens = {DeptAcitvity.class, UserApplyAcitvity.class, UserClassAboutAcitvity.class, UserFamilyAcitvity.class,
                UserInfoAcitvity.class, UserInfoAcitvity.class, SettingActivity.class, UserRegAddAcitvity.class, UserPerformanceAcitvity.class,
                FlowStudentListAcitvity.class};
        assertEquals(View.VISIBLE, home.findViewById(R.id.app_home_user_function_layout_7).getVisibility());
        for (int i = 0; i < entries.length; i++) {
            // Each click starts its screen at once, and getNextStartedActivity consumes that
            // intent, so each pass reads only its own click's screen.
            home.findViewById(entries[i]).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // The department entry passes the department name as the TITLE extra, which the
            // department screen shows as its heading.
            if (i == 0) {
                assertEquals("教务处", opened.getStringExtra("TITLE"));
            }
        }

        // user_job false hides the seventh entry on a home built afterwards; the first home was
        // built with true.
        SystemUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "user_job", "false");
        HomeActivity other = home(R.id.app_home_foot_layout_5);
        assertEquals(View.GONE, other.findViewById(R.id.app_home_user_function_layout_7).getVisibility());
    }

    @Test
    public void departmentListsItsMembersByLetterAndOpensTheCard() throws Exception {
        HomeActivity home = home(R.id.app_home_foot_layout_5);
        // The department entry needs the profile's department, so it is awaited before the click.
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.app_home_user_dept_tv).equals("教务处"));
        home.findViewById(R.id.app_home_user_function_layout_1).performClick();
        DeptAcitvity dept = next(home, DeptAcitvity.class);
        assertEquals("教务处", text(dept.getWindow().getDecorView(), R.id.app_common_head_tv_title));
        RecyclerView list = dept.findViewById(R.id.app_common_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("陈静", "郭涛", "黄伟", "张明"), texts(list, R.id.app_home_index_address_name_tv));
        // Row 1 is the second member in letter order.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertCard(next(dept, AddressBookDetailAcitvity.class), "郭涛", "13800000011", "教务处", "计算机专业教师", "男");
    }

    @Test
    public void departmentEndsItsRefreshOnAnErrorReply() {
        // Saved so finally can put the original back for later tests.
        DispatchServer.Op members = DispatchServer.OPS.get("LTUMAPP001006001001");
        // A one-element array, because the lambda can change an element but not a local variable.
        int[] calls = {0};
        DispatchServer.OPS.put("LTUMAPP001006001001", req -> {
            calls[0]++;
            return DispatchServer.fail("用户不存在");
        });
        try {
            DeptAcitvity dept = Robolectric.buildActivity(DeptAcitvity.class).setup().get();
            // One call and a hidden MaterialHeader mean the screen asked once and ended its
            // refresh even though the reply was an error; the list then never gets an adapter.
            waitFor(() -> calls[0] == 1 && !spinning(dept.findViewById(R.id.app_common_refreshLayout), MaterialHeader.class));
            assertNull(((RecyclerView) dept.findViewById(R.id.app_common_list)).getAdapter());
        } finally {
            DispatchServer.OPS.put("LTUMAPP001006001001", members);
        }
    }

    @Test
    public void applicationIsFiledFromTheTypeListAndShownInMyList() {
        HomeActivity home = home(R.id.app_home_foot_layout_5);
        home.findViewById(R.id.app_home_user_function_layout_2).performClick();
        UserApplyAcitvity mine = next(home, UserApplyAcitvity.class);
        RecyclerView applies = mine.findViewById(R.id.app_common_list);
        // A seeded application must already show in the user's list before a new one is filed.
        waitFor(() -> texts(applies, R.id.app_home_index_upcomming_title_tv).contains("家长来访接待  2025-10-12 08:20"));

        mine.findViewById(R.id.app_user_apply_add_layout).performClick();
        UserApplyTypeListAcitvity types = next(mine, UserApplyTypeListAcitvity.class);
        RecyclerView typeList = types.findViewById(R.id.app_common_list);
        waitFor(() -> typeList.getAdapter() != null);
        List<String> names = texts(typeList, R.id.app_common_tv_title);
        assertTrue(names.containsAll(Arrays.asList("入职申请", "面试申请", "事假申请")));
        // The clicked type opens the form; its spinner is awaited until it holds one entry fewer
        // than the type list, and then index 1 is chosen.
        typeList.findViewHolderForAdapterPosition(names.indexOf("面试申请")).itemView.performClick();
        UserApplyAddAcitvity form = next(types, UserApplyAddAcitvity.class);
        Spinner type = form.findViewById(R.id.app_user_apply_add_type);
        waitFor(() -> type.getCount() == names.size() - 1);
        select(type, 1);
        assertEquals("事假申请", type.getSelectedItem());
        // Submitting with no reason only shows a toast, and the form stays open.
        form.findViewById(R.id.app_user_apply_add_btn).performClick();
        waitFor(() -> "请输入申请理由".equals(ShadowToast.getTextOfLatestToast()));

        String reason = "母亲住院手术，申请事假一天（11月3日）";
        ((EditText) form.findViewById(R.id.app_user_apply_add_content_edt)).setText(reason);
        DispatchServer.Op apply = DispatchServer.OPS.get("LTUMAPP001006001003");
        // An operation that returns null makes the app show its failure toast; finally restores
        // the real one before the retry.
        DispatchServer.OPS.put("LTUMAPP001006001003", req -> null);
        try {
            form.findViewById(R.id.app_user_apply_add_btn).performClick();
            waitFor(() -> "申请失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            DispatchServer.OPS.put("LTUMAPP001006001003", apply);
        }
        // A failed submit keeps the form open so the user can send it again.
        assertFalse(form.isFinishing());
        form.findViewById(R.id.app_user_apply_add_btn).performClick();
        // A successful submit closes the form, and the list screen, still alive beneath, reloads
        // and shows the new reason.
        waitFor(form::isFinishing);
        waitFor(() -> texts(applies, R.id.app_home_index_upcomming_summary_tv).contains(reason));
        // The stored record must carry the logged-in user, the leave type, a pending review status
        // and the reviewer.
        JsonObject stored = DispatchServer.find("applies", "summary", reason);
        assertEquals(Arrays.asList("u1001", "leaveapplyfor", "needreview", "u1004"), Arrays.asList(DispatchServer.str(stored, "userid"),
                DispatchServer.str(stored, "applyfortype"), DispatchServer.str(stored, "reviewstatus"), DispatchServer.str(stored, "reviewer_id")));
    }

    @Test
    public void addressBookOutlivesBadRepliesAndSearchesWithoutFocusOrNames() {
        AtomicInteger answered = new AtomicInteger();
        // Map.put returns the entry it replaces, so types and book hold the originals for
        // restoring.
        DispatchServer.Op types = DispatchServer.OPS.put("LTUMAPP001006001018", req -> {
            answered.incrementAndGet();
            return null;
        });
        DispatchServer.Op book = DispatchServer.OPS.put("LTUMAPP001005001000", req -> {
            answered.incrementAndGet();
            return DispatchServer.fail("系统维护中");
        });
        // A staff row with no name, to show the list and its search survive a missing name.
        JsonObject nameless = new JsonObject();
        nameless.addProperty("userid", "u1099");
        nameless.addProperty("phone", "13800000099");
        DispatchServer.table("staff").add(nameless);
        try {
            HomeActivity home = home(R.id.app_home_foot_layout_4);
            TextView count = home.findViewById(R.id.app_home_index_title_count_tv);
            View page = (View) count.getParent().getParent();
            RecyclerView list = page.findViewById(R.id.app_common_list);
            EditText search = page.findViewById(R.id.app_common_search_edt);
            KeyEvent enter = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
            search.setText("欧阳");
            // Both the null reply and the error reply are awaited before searching, so the search
            // runs over no data.
            waitFor(() -> answered.get() == 2);
            page.findViewById(R.id.app_common_search_img).performClick();
            // With nothing loaded, searching by the button gives no rows, and neither does the
            // enter key once the field has focus.
            assertEquals(0, list.getAdapter().getItemCount());
            shadowOf(home).setCurrentFocus(search);
            search.dispatchKeyEvent(enter);
            assertEquals(0, list.getAdapter().getItemCount());

            // The real address book operation is back before the pull, so the refresh loads the
            // full tables.
            DispatchServer.OPS.put("LTUMAPP001005001000", book);
            SmartRefreshLayout pull = (SmartRefreshLayout) list.getParent();
            // A press near the top and a release 390 pixels lower make the pull gesture that
            // starts a refresh.
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 400, 0));
            int staff = DispatchServer.table("userinfo").size() + DispatchServer.table("staff").size();
            // The count includes the nameless row, since it is counted from both tables.
            waitFor(() -> count.getText().toString().equals(staff + "人"));
            // Both the enter key and the button now find the single matching name, the nameless
            // row notwithstanding.
            search.dispatchKeyEvent(enter);
            assertEquals(Arrays.asList("欧阳慧"), texts(list, R.id.app_home_index_address_name_tv));
            page.findViewById(R.id.app_common_search_img).performClick();
            assertEquals(Arrays.asList("欧阳慧"), texts(list, R.id.app_home_index_address_name_tv));
        } finally {
            DispatchServer.OPS.put("LTUMAPP001006001018", types);
            // Restoring again in finally keeps the original even if the test failed before the
            // restore above.
            DispatchServer.OPS.put("LTUMAPP001005001000", book);
            DispatchServer.table("staff").remove(nameless);
        }
    }
}
