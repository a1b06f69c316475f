/*
 * Checks the logged-in home screen under Robolectric: the bottom bar and the view pager stay in
 * step, the device is reported to the server, and back asks for a second press. Each test gets a
 * fresh activity built in setUp, and the pager is looked up once and shared by the checks.
 */
package app.wisdom.school.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ImageView;

import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.custom.viewpager.AppViewPager;

import dispatch.DispatchServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private HomeActivity home;
    private AppViewPager pager;

    @Before
    public void setUp() {
        // The login state must be in place before the activity is built, because setup() runs its
        // whole create-to-resume cycle at once.
        AppTestSupport.loggedIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pager = home.findViewById(R.id.app_home_content_viewpager);
    }

    /**
     * Finds which drawable resource an icon was created from, so a test can compare it with the
     * checked or unchecked mipmap.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsFollowTheBarAndSwipes() {
        home.findViewById(R.id.app_home_foot_layout_4).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.mipmap.app_home_phone_check, icon(R.id.app_home_foot_layout_img_4));
        assertEquals(R.mipmap.app_home_home_uncheck, icon(R.id.app_home_foot_layout_img_1));
        home.findViewById(R.id.app_home_foot_layout_3).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.mipmap.app_home_work_check, icon(R.id.app_home_foot_layout_img_3));
        // Turning the pager directly, with no tab click, must still move the highlight to the
        // fifth tab and clear the third one.
        pager.setCurrentItem(4);
        assertEquals(R.mipmap.app_home_user_check, icon(R.id.app_home_foot_layout_img_5));
        assertEquals(R.mipmap.app_home_work_uncheck, icon(R.id.app_home_foot_layout_img_3));
    }

    @Test
    public void reportsTheDeviceOnCreate() {
        // The device report goes out in the background, so the test polls the dispatch server's
        // devices table until a row for the test user appears.
        AppTestSupport.waitFor(() -> DispatchServer.find("devices", "userid", "u1001") != null);
    }

    @Test
    public void backOnceAsksForASecondPress() {
        // A single back press only shows a toast and must not close the screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}
