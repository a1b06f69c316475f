/*
 * Drives the home screen's index and notice pages and the detail screens they open, against the
 * in-process dispatch server and under Robolectric. Tests seed or change server tables, build
 * activities, and then poll until asynchronous replies have been drawn. Helpers lay out the page's
 * recycler list and flatten the texts of a view, so whole rows can be matched as strings. Several
 * tests swap a server operation for one that fails and restore it in finally. Others reset
 * FileProvider's cached roots or inspect ViewPager internals through reflection.
 */
package app.wisdom.school.host;

import static app.wisdom.school.host.AppTestSupport.nextStarted;
import static app.wisdom.school.host.AppTestSupport.spinning;
import static app.wisdom.school.host.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.wisdom.school.common.constant.SystemConfig;
import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppDefaultListEntity;
import app.wisdom.school.common.util.TimeTools;
import app.wisdom.school.host.activity.detail.CommonQQX5WebActivity;
import app.wisdom.school.host.activity.detail.JavaScriptManage;
import app.wisdom.school.host.activity.detail.NoticDetailAcitvity;
import app.wisdom.school.host.activity.detail.PDFDetailAcitvity;
import app.wisdom.school.host.activity.detail.RuleDetailAcitvity;
import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.activity.home.page.IndexView;
import app.wisdom.school.host.activity.home.page.msg.NoticView;
import app.wisdom.school.host.activity.home.page.work.lesson.LessonDetailAcitvity;
import app.wisdom.school.host.activity.image.ShowImageAcitvity;
import app.wisdom.school.host.activity.news.NewsAcitvity;
import app.wisdom.school.host.activity.work.WorkApplyAcitvity;
import app.wisdom.school.host.adapter.home.index.AppCommonRecyclerAdapter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import dispatch.DispatchServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    /**
     * Set only by tests that need the home activity; each test builds its own.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        AppTestSupport.loggedIn();
    }

    private static void addRule(String id, String title) {
        // Every field the rule screens read is given a value, and readers starts empty, so the new
        // rule shows as unread for the logged-in user.
        JsonObject rule = JsonParser.parseString("{withredtitle: '0', origin: '教务处', time: '2025-11-03', issuedept: '教务处',"
                + " sumary: '', offcialdocumnettype: '教务〔2025〕9号', attachments: '', readers: []}").getAsJsonObject();
        rule.addProperty("id", id);
        rule.addProperty("title", title);
        DispatchServer.table("rules").add(rule);
    }

    /** The index page's rule row that shows the title, or null. */
    private static View ruleRow(RecyclerView list, String title) {
        // Row 3 of the index list holds the rules block. The loop returns the first child whose
        // flattened text contains the title, and null when none does, which tests use to check
        // that a rule is absent.
        ViewGroup rules = row(list, 3).findViewById(R.id.app_home_index_news_content);
        for (int i = 0; i < rules.getChildCount(); i++) {
            if (text(rules.getChildAt(i)).contains(title)) {
                return rules.getChildAt(i);
            }
        }
        return null;
    }

    private HomeActivity openHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The list of the page that holds the given view. */
    private static RecyclerView listOf(View inPage) {
        // Walks up from any view on a page until it reaches the ancestor holding the page's list.
        // The view must sit inside such a page.
        View page = inPage;
        while (page.findViewById(R.id.app_common_list) == null) {
            page = (View) page.getParent();
        }
        RecyclerView list = page.findViewById(R.id.app_common_list);
        // A fixed 1080 x 8000 measure and layout on every call makes the list create view holders
        // for all rows, including rows added by a later refresh. Without it,
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Lays the list out again before the lookup, so the holder reflects the current adapter
        // contents.
        return listOf(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** All the texts shown inside a view, one after another. */
    private static String text(View view) {
        if (view instanceof TextView) {
            // Each text ends with "|", so a row of dept, time and title TextViews flattens to
            // "dept|time|title|" and can be matched exactly.
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // Views that are neither text nor groups add nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Waits for a refresh, letting the screens' 100 ms refresh delay pass on the main looper. */
    private static void refreshed(Callable<Boolean> condition) {
        // Each poll first advances the main looper clock by 100 ms, so delayed refresh posts can
        // fire before the condition is checked again.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    @Test
    public void indexShowsDateWeekBannersHeadlinesTodosAndRules() {
        addRule("r-index", "实习学生考勤办法");
        home = openHome();
        TextView week = home.findViewById(R.id.app_home_index_title_week_tv);
        // The week label is filled only once the first index reply has been drawn.
        refreshed(() -> week.getText().length() > 0);
        assertTrue(week.getText().toString().matches("第\\d+周"));
        assertEquals(TimeTools.getDayByWeekForCN() + "\n" + TimeTools.getSystemDateTime("yyyy.MM.dd", new Date()),
                ((TextView) home.findViewById(R.id.app_home_index_title_date_tv)).getText().toString());
        RecyclerView list = listOf(week);
        // Four rows: banners at 0, headlines at 1, to-dos at 2 and rules at 3, matching the
        // positions used below.
        assertEquals(4, list.getAdapter().getItemCount());

        ViewPager banners = row(list, 0).findViewById(R.id.app_common_model_focus_layout);
        assertEquals(2, banners.getAdapter().getCount());
        ImageView picture = banners.getChildAt(0).findViewById(R.id.app_home_index_focus_img);
        // The banner picture loads asynchronously, so its drawable is polled rather than asserted
        // at once.
        waitFor(() -> picture.getDrawable() != null);

        ViewGroup headlines = row(list, 1).findViewById(R.id.app_home_index_headline_txt);
        assertTrue(text(headlines).contains("关于开展秋季学生宿舍安全检查的通知"));
        // A headline click opens the web screen with the notice's page address and id as extras.
        headlines.getChildAt(0).performClick();
        Intent web = nextStarted(home);
        assertEquals(CommonQQX5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://203.0.113.10:8088/files/notice.html?id=n1", web.getStringExtra("WEB_URL"));
        assertEquals("n1", web.getStringExtra("WEB_ID"));

        ViewGroup todos = row(list, 2).findViewById(R.id.app_home_index_upcoming_list_layout);
        // A lesson to-do opens the lesson detail; the second to-do opens the work application with
        // its own id.
        assertEquals("课程  电工基础 机电2301班  2025-10-14 10:00|", text(todos.getChildAt(0).findViewById(R.id.app_home_index_upcomming_title_tv)));
        todos.getChildAt(0).performClick();
        Intent lesson = nextStarted(home);
        assertEquals(LessonDetailAcitvity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("k2@2025-10-13", lesson.getStringExtra("ITEM_ID"));
        todos.getChildAt(1).performClick();
        Intent apply = nextStarted(home);
        assertEquals(WorkApplyAcitvity.class.getName(), apply.getComponent().getClassName());
        assertEquals("a1", apply.getStringExtra("ITEM_ID"));

        View rule = ruleRow(list, "实习学生考勤办法");
        assertTrue(text(rule).contains("(未读)"));
        assertTrue(text(ruleRow(list, "教师课堂教学规范")).contains("(已读)"));
        rule.performClick();
        Intent detail = nextStarted(home);
        assertEquals(RuleDetailAcitvity.class.getName(), detail.getComponent().getClassName());
        assertEquals("r-index", detail.getStringExtra("ITEM_ID"));
        // Idling the main looper lets the read mark posted after the click redraw the rules row.
        // The same list object then shows the rule as read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(ruleRow(list, "实习学生考勤办法")).contains("(已读)"));
    }

    @Test
    public void indexRefreshesOnPullAndShowsTheLastReplyFirstOnTheNextStart() {
        addRule("r-cache", "校园网络使用管理办法");
        home = openHome();
        RecyclerView list = listOf(home.findViewById(R.id.app_home_index_title_week_tv));
        // The first start stores the reply. The rule is then removed on the server and a new one
        // added, so the next start can tell cached rows from fresh ones.
        refreshed(() -> list.getAdapter() != null && ruleRow(list, "校园网络使用管理办法") != null);
        DispatchServer.table("rules").remove(DispatchServer.find("rules", "id", "r-cache"));
        addRule("r-pull", "实训车间6S管理规定");

        HomeActivity next = openHome();
        RecyclerView nextList = listOf(next.findViewById(R.id.app_home_index_title_week_tv));
        // The second start shows the cached rule before any refresh. The server reply that follows
        // replaces it with the new rule.
        assertTrue(ruleRow(nextList, "校园网络使用管理办法") != null);
        refreshed(() -> ruleRow(nextList, "实训车间6S管理规定") != null);
        assertTrue(ruleRow(nextList, "校园网络使用管理办法") == null);

        addRule("r-pull2", "学生社团活动管理细则");
        SmartRefreshLayout pull = (SmartRefreshLayout) nextList.getParent();
        // A synthetic drag from y=10 to y=400 on the refresh layout starts a pull refresh, which
        // must fetch the rule added just before.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 400, 0));
        refreshed(() -> ruleRow(nextList, "学生社团活动管理细则") != null);
    }

    @Test
    public void noticesFilterByColumnAndSearchOpenTheirPageAndRefreshOnUpdate() {
        home = openHome();
        home.findViewById(R.id.app_home_foot_layout_2).performClick();
        // The notice columns are only laid out after the second tab is chosen.
        View unread = home.findViewById(R.id.app_home_msg_notic_column_2);
        RecyclerView list = listOf(unread);
        refreshed(() -> list.getAdapter() != null && text(list).contains("2025级新生军训总结表彰大会安排"));
        // Rows flatten to department, time and title, in that order.
        assertTrue(text(list).contains("学生处|2025-10-13 08:30|关于开展秋季学生宿舍安全检查的通知|"));

        // Choosing a column filters the list, so the test waits until the other column's notice
        // has gone.
        unread.performClick();
        refreshed(() -> !text(listOf(list)).contains("军训"));
        assertTrue(text(list).contains("关于开展秋季学生宿舍安全检查的通知"));
        home.findViewById(R.id.app_home_msg_notic_column_3).performClick();
        refreshed(() -> !text(listOf(list)).contains("宿舍安全检查"));
        assertTrue(text(list).contains("军训"));

        home.findViewById(R.id.app_home_msg_notic_column_1).performClick();
        // The first column shows every notice again, at least three of them, before the search
        // narrows the list.
        refreshed(() -> list.getAdapter().getItemCount() >= 3);
        EditText search = home.findViewById(R.id.app_common_search_edt);
        // Gives the search box focus as a user tap would; a later test covers searching without
        // it.
        shadowOf(home).setCurrentFocus(search);
        search.setText("技能竞赛");
        home.findViewById(R.id.app_common_search_img).performClick();
        refreshed(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("机电工程系|2025-10-08 09:15|机电专业技能竞赛报名通知|", text(listOf(list)));

        // The only match sits at position 0, and its click opens the web page of that notice.
        row(list, 0).findViewById(R.id.app_home_index_msg_notic_layout).performClick();
        Intent web = nextStarted(home);
        assertEquals(CommonQQX5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://203.0.113.10:8088/files/notice.html?id=n3", web.getStringExtra("WEB_URL"));
        assertEquals("n3", web.getStringExtra("WEB_ID"));

        JsonObject added = JsonParser.parseString("{id: 'n-update', title: '技能竞赛集训安排', dept: '机电工程系', time: '2025-10-09 10:00',"
                + " url: 'http://203.0.113.10:8088/files/notice.html?id=n-update', images: [], readers: [], content: ''}").getAsJsonObject();
        DispatchServer.table("notices").add(added);
        // The update broadcast makes the page reload with the search text still applied. The new
        // matching notice then joins the old one, giving two rows, and appears first.
        home.sendBroadcast(new Intent("app.wisdom.school.host.update"));
        refreshed(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(text(listOf(list)).startsWith("机电工程系|2025-10-09 10:00|技能竞赛集训安排|"));
    }

    @Test
    public void noticeDetailShowsItsBodyMarksItReadAndKeepsTheCachedCopy() {
        // An empty url and an HTML body mean the detail screen must render the content itself.
        JsonObject notice = JsonParser.parseString("{id: 'n-detail', title: '期中教学检查安排', dept: '教务处', time: '2025-09-20 09:00',"
                + " url: '', images: [], readers: [], content: '<p>11月17日起检查教案与作业批改。</p>'}").getAsJsonObject();
        DispatchServer.table("notices").add(notice);
        Intent intent = new Intent().putExtra("ITEM_ID", "n-detail");
        NoticDetailAcitvity detail = Robolectric.buildActivity(NoticDetailAcitvity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.app_common_title_1);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("期中教学检查安排", title.getText().toString());
        assertEquals("教务处", ((TextView) detail.findViewById(R.id.app_common_title_2)).getText().toString());
        assertEquals("2025-09-20 09:00", ((TextView) detail.findViewById(R.id.app_common_title_3)).getText().toString());
        com.tencent.smtt.sdk.WebView web = detail.findViewById(R.id.app_common_web_view);
        // The body is loaded through loadDataWithBaseURL, with the notice's HTML first and a style
        // that limits image width added after it.
        assertTrue(shadowOf((android.webkit.WebView) web.getView()).getLastLoadDataWithBaseURL().data.startsWith("<p>11月17日起检查教案与作业批改。</p>"));
        assertTrue(shadowOf((android.webkit.WebView) web.getView()).getLastLoadDataWithBaseURL().data.contains("img{max-width:99% !important;"));

        // The stored JsonObject is the server's own row, so the read mark is seen directly. It
        // arrives only after five seconds of idle main looper.
        assertFalse(notice.getAsJsonArray("readers").toString().contains("u1001"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> notice.getAsJsonArray("readers").toString().contains("u1001"));

        // With the notice gone from the server, a new detail screen still shows the cached title
        // at once. The server's not-found toast then arrives and leaves that title in place.
        DispatchServer.table("notices").remove(notice);
        NoticDetailAcitvity again = Robolectric.buildActivity(NoticDetailAcitvity.class, intent).setup().get();
        assertEquals("期中教学检查安排", ((TextView) again.findViewById(R.id.app_common_title_1)).getText().toString());
        waitFor(() -> "通知不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("期中教学检查安排", ((TextView) again.findViewById(R.id.app_common_title_1)).getText().toString());
    }

    @Test
    public void ruleDetailDownloadsItsPdfOpensItAndMarksTheRuleRead() {
        // Removes any earlier download, so the first click below has to fetch the file.
        new File(SystemConfig.AndroidConfig.FILEDOC + "rule-r1.pdf").delete();
        home = openHome();
        RecyclerView list = listOf(home.findViewById(R.id.app_home_index_title_week_tv));
        refreshed(() -> list.getAdapter() != null && ruleRow(list, "学生宿舍管理规定（修订）") != null);
        ruleRow(list, "学生宿舍管理规定（修订）").performClick();
        RuleDetailAcitvity rule = Robolectric.buildActivity(RuleDetailAcitvity.class, nextStarted(home)).setup().get();
        TextView title = rule.findViewById(R.id.app_common_title_1);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("学生宿舍管理规定（修订）", title.getText().toString());
        assertEquals(rule.getResources().getColor(R.color.app_font_color_EE2E00), title.getCurrentTextColor());
        // The four header views are flattened with text()'s separators and compared as one string.
        assertEquals("来源:学生处|时间2025-09-05|发布:校长办公室|校发〔2025〕12号|",
                text(rule.findViewById(R.id.app_common_title_2)) + text(rule.findViewById(R.id.app_common_title_3))
                        + text(rule.findViewById(R.id.app_common_title_4)) + text(rule.findViewById(R.id.app_common_title_5)));

        View download = rule.findViewById(R.id.app_common_download_btn);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        // The progress dialog has reached 100 by the time the PDF viewer is started with the local
        // path.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Intent pdf = nextStarted(rule);
        assertEquals(100, progress.getProgress());
        assertEquals(SystemConfig.AndroidConfig.FILEDOC + "rule-r1.pdf", pdf.getStringExtra("ITEM_PATH"));
        PDFDetailAcitvity viewer = Robolectric.buildActivity(PDFDetailAcitvity.class, pdf).setup().get();
        // The downloaded PDF opens on page 1 of 2.
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.app_common_pdf_page_tv)).getText().toString());
        // A second click opens the existing file at the same path.
        download.performClick();
        assertEquals(pdf.getStringExtra("ITEM_PATH"), shadowOf(rule).getNextStartedActivity().getStringExtra("ITEM_PATH"));

        JsonObject stored = DispatchServer.find("rules", "id", "r1");
        // After five seconds of idle time the rule is marked read on the server, and an update
        // broadcast goes out so other screens can refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> stored.getAsJsonArray("readers").toString().contains("u1001"));
        waitFor(() -> shadowOf(rule.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "app.wisdom.school.host.update".equals(i.getAction())));
    }

    @Test
    public void aDocAttachmentGoesToAViewerAndARuleWithoutOneHasNoButton() throws Exception {
        addRule("r-doc", "教职工考勤制度");
        // The attachment is a .doc address, not a PDF.
        DispatchServer.find("rules", "id", "r-doc").addProperty("attachments", "http://203.0.113.10:8088/files/kaoqin.doc");
        File local = new File(SystemConfig.AndroidConfig.FILEDOC + "kaoqin.doc");
        local.getParentFile().mkdirs();
        // A one-byte local copy already exists, so the button goes to a viewer.
        Files.write(local.toPath(), new byte[]{1});
        // SystemConfig fixes the app's folder when it first loads and FileProvider keeps the roots it first reads, as on a
        // device; here each test has a storage folder of its own, so the provider reads its roots anew from the app's one.
        ShadowEnvironment.setExternalStorageDirectory(local.getParentFile().getParentFile().getParentFile().toPath());
        // sCache is a private static map in FileProvider, reached by reflection. Clearing it makes
        // the provider rebuild its roots for this test's storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        RuleDetailAcitvity rule = Robolectric.buildActivity(RuleDetailAcitvity.class, new Intent().putExtra("ITEM_ID", "r-doc")).setup().get();
        View download = rule.findViewById(R.id.app_common_download_btn);
        waitFor(() -> download.getVisibility() == View.VISIBLE);
        download.performClick();
        Intent view = shadowOf(rule).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is handed out as a content URI under the provider's doc path, with read
        // permission granted to the viewer.
        assertEquals("content://app.wisdom.school.host.fileprovider/doc/kaoqin.doc", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        RuleDetailAcitvity plain = Robolectric.buildActivity(RuleDetailAcitvity.class, new Intent().putExtra("ITEM_ID", "r2")).setup().get();
        TextView title = plain.findViewById(R.id.app_common_title_1);
        // Visibility is decided once the rule has loaded, so the test waits for the title before
        // checking that the button is gone.
        waitFor(() -> title.getText().length() > 0);
        assertEquals(View.GONE, plain.findViewById(R.id.app_common_download_btn).getVisibility());
    }

    @Test
    public void webPageBridgeOpensThePicturesOfItsNotice() {
        home = openHome();
        RecyclerView list = listOf(home.findViewById(R.id.app_home_index_title_week_tv));
        refreshed(() -> list.getAdapter() != null);
        ((ViewGroup) row(list, 1).findViewById(R.id.app_home_index_headline_txt)).getChildAt(0).performClick();
        CommonQQX5WebActivity page = Robolectric.buildActivity(CommonQQX5WebActivity.class, nextStarted(home)).setup().get();
        // The web view is the first child of the content view; getView gives the platform WebView
        // whose shadow records loads.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getView();
        assertEquals("http://203.0.113.10:8088/files/notice.html?id=n1", shadowOf(web).getLastLoadedUrl());

        // The page's script bridge is registered under the name "android".
        JavaScriptManage bridge = (JavaScriptManage) shadowOf(web).getJavascriptInterface("android");
        assertEquals("0.941", bridge.getSysVerSion());
        // Asking for picture "2" opens the image screen for this notice, and its counter then
        // reads "2/2". Paging to item 0 changes the counter to "1/2".
        bridge.ShowPicSrc("2");
        Intent pictures = nextStarted(page);
        assertEquals("n1", pictures.getStringExtra("NID"));
        ShowImageAcitvity gallery = Robolectric.buildActivity(ShowImageAcitvity.class, pictures).setup().get();
        TextView counter = gallery.findViewById(R.id.app_common_photo_tv_size);
        waitFor(() -> "2/2".equals(counter.getText().toString()));
        ViewPager pager = gallery.findViewById(R.id.app_home_content_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(0);
        assertEquals("1/2", counter.getText().toString());

        // Started with only the notice id, the image screen shows the first of the two pictures.
        ShowImageAcitvity first = Robolectric.buildActivity(ShowImageAcitvity.class, new Intent().putExtra("NID", "n1")).setup().get();
        TextView firstCounter = first.findViewById(R.id.app_common_photo_tv_size);
        waitFor(() -> ((ViewPager) first.findViewById(R.id.app_home_content_viewpager)).getAdapter() != null);
        assertEquals("1/2", firstCounter.getText().toString());
    }

    @Test
    public void newsOpensWithItsTitle() {
        NewsAcitvity news = Robolectric.buildActivity(NewsAcitvity.class).setup().get();
        assertEquals("联系人", ((TextView) news.findViewById(R.id.app_common_head_tv_title)).getText().toString());
    }

    @Test
    public void anErrorReplyLeavesTheIndexAndItsCacheAsTheyWere() {
        home = openHome();
        TextView week = home.findViewById(R.id.app_home_index_title_week_tv);
        RecyclerView list = listOf(week);
        // Waits until the first refresh has finished and the header has stopped spinning, so the
        // failing operation swapped in next only answers the pull below.
        refreshed(() -> week.getText().length() > 0 && !spinning((View) list.getParent(), MaterialHeader.class));
        AtomicInteger answered = new AtomicInteger();
        // put returns the operation it replaces, and finally puts it back so the shared map is
        // unchanged for later tests.
        DispatchServer.Op index = DispatchServer.OPS.put("LTUMAPP001002001000", req -> {
            answered.incrementAndGet();
            return DispatchServer.fail("系统维护中");
        });
        try {
            SmartRefreshLayout pull = (SmartRefreshLayout) list.getParent();
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 400, 0));
            refreshed(() -> answered.get() == 1 && !spinning((View) list.getParent(), MaterialHeader.class));
            // After the failed reply the list still has its four rows and the week label, and the
            // cached banner list stays in preferences.
            assertEquals(4, listOf(list).getAdapter().getItemCount());
            assertTrue(week.getText().toString().matches("第\\d+周"));
            assertTrue(SystemUtils.getSharedPreferences(home, IndexView.class.getName()).contains("bannerlist"));
        } finally {
            DispatchServer.OPS.put("LTUMAPP001002001000", index);
        }
    }

    @Test
    public void noticesEndTheRefreshOnABadReplyKeepTheirCacheAndSearchWithoutFocus() {
        home = openHome();
        home.findViewById(R.id.app_home_foot_layout_2).performClick();
        RecyclerView list = listOf(home.findViewById(R.id.app_home_msg_notic_column_2));
        refreshed(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3 && !spinning((View) list.getParent(), MaterialHeader.class));
        AtomicInteger answered = new AtomicInteger();
        // The first request gets a null reply and every later one gets a failure. Both must end
        // the refresh spinner.
        DispatchServer.Op notices = DispatchServer.OPS.put("LTUMAPP001003001000", req -> answered.incrementAndGet() == 1 ? null : DispatchServer.fail("系统维护中"));
        try {
            // Clicking the column again sends a new request, which receives the null reply.
            home.findViewById(R.id.app_home_msg_notic_column_2).performClick();
            refreshed(() -> answered.get() == 1 && !spinning((View) list.getParent(), MaterialHeader.class));
            assertTrue(SystemUtils.getSharedPreferences(home, NoticView.class.getName()).contains("messagelist"));
            ((EditText) home.findViewById(R.id.app_common_search_edt)).setText("技能竞赛");
            home.findViewById(R.id.app_common_search_img).performClick();
            refreshed(() -> answered.get() == 2 && !spinning((View) list.getParent(), MaterialHeader.class));
            // The bad replies leave the earlier notices in the list.
            assertTrue(list.getAdapter().getItemCount() >= 3);
        } finally {
            DispatchServer.OPS.put("LTUMAPP001003001000", notices);
        }
    }

    @Test
    public void theBannersOfARebindTurnAloneAndStopWithTheScreenAndAnOtherModuleShowsNothing() throws Exception {
        // The controller is kept so the activity can be paused, stopped and destroyed later.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView list = listOf(controller.get().findViewById(R.id.app_home_index_title_week_tv));
        refreshed(() -> list.getAdapter() != null);
        RecyclerView.ViewHolder focus = listOf(list).findViewHolderForAdapterPosition(0);
        ViewPager banners = focus.itemView.findViewById(R.id.app_common_model_focus_layout);
        // Binding the banner row three times must leave exactly one page change listener. The
        // private listener list is read through reflection to count them.
        for (int i = 0; i < 3; i++) {
            ((AppCommonRecyclerAdapter) list.getAdapter()).onBindViewHolder(focus, 0);
        }
        Field listeners = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
        listeners.setAccessible(true);
        assertEquals(1, ((List<?>) listeners.get(banners)).size());

        AppTestSupport.landReplies();
        // Once the screen is destroyed, six seconds of idle main looper must leave the banner on
        // the same page, so auto-turning has stopped.
        controller.pause().stop().destroy();
        int shown = banners.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(shown, banners.getCurrentItem());

        AppDefaultListEntity other = new AppDefaultListEntity();
        // An entity of type "9" gets a view holder whose view has zero height, so it shows
        // nothing.
        other.setType("9");
        AppCommonRecyclerAdapter adapter = new AppCommonRecyclerAdapter(controller.get(), Collections.singletonList(other), null);
        assertEquals(0, adapter.createViewHolder(new FrameLayout(controller.get()), adapter.getItemViewType(0)).itemView.getHeight());
    }
}
