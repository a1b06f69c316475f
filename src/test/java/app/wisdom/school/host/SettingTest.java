/*
 * Drives the settings screen the way a user reaches it: a logged-in home screen, its user tab,
 * then the settings entry. Setup writes a 3 KB file into the cache directory and stores an app
 * version, so the screen has a non-zero cache and a known version to show. The tests read the
 * screen's text views, clear the cache, and push a picked picture through scaling, saving and
 * upload. The upload is checked in DispatchServer's uploads table.
 */
package app.wisdom.school.host;

import static app.wisdom.school.host.AppTestSupport.nextStarted;
import static app.wisdom.school.host.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.wisdom.school.common.constant.SystemConfig;
import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.activity.user.SettingActivity;

import com.google.gson.JsonObject;

import dispatch.DispatchServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen from the user tab: the user's picture, name and phone, the version, the
 * cache, and a new picture.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Built in setUp from the intent the home screen started, so it carries whatever extras home
     * put on it.
     */
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        // Prepares the logged-in state before any screen is built; the name and phone the test
        // expects come from that state.
        AppTestSupport.loggedIn();
        // 3 KB of zero bytes under the cache directory make the shown cache size non-zero. Without
        // this file, the check before clearing could not tell a cleared cache from an empty one.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html"))) {
            out.write(new byte[3 * 1024]);
        }
        // The settings screen shows this stored value with a "v" prefix, so "0.941" is expected as
        // "v0.941".
        SystemUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "appversion", "0.941");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Foot item 5 opens the user tab. Its function item 6 exists only once that tab's content
        // is in place, hence the wait before clicking it.
        home.findViewById(R.id.app_home_foot_layout_5).performClick();
        waitFor(() -> home.findViewById(R.id.app_home_user_function_layout_6) != null);
        home.findViewById(R.id.app_home_user_function_layout_6).performClick();
        // Checks which class the home screen asked for, then builds exactly that intent, so the
        // test fails here rather than on a wrong screen.
        Intent intent = nextStarted(home);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndClearsTheCache() {
        // The name arrives later than the screen's creation, so it is polled. Phone and version
        // are read only after it appears.
        waitFor(() -> text(R.id.app_setting_txt_name).equals("张明"));
        assertEquals("13800000001", text(R.id.app_setting_txt_phone));
        assertEquals("v0.941", text(R.id.app_setting_txt_ver_num));

        // This holds only because of the file written in setUp. The toast marks the end of
        // clearing, after which the label must read exactly "0.00B".
        assertNotEquals("0.00B", text(R.id.app_setting_txt_cache));
        settings.findViewById(R.id.app_setting_layout_function_5).performClick();
        waitFor(() -> "缓存已清理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.00B", text(R.id.app_setting_txt_cache));
    }

    @Test
    public void aPickedPictureIsScaledSavedAndUploaded() throws Exception {
        // Granted before the click; the test then expects the click to open a GET_CONTENT picker
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        // A 960×1600 blank PNG. The saved copy must be 480 wide, i.e. the width halved from 960 to
        // 480.
        ImageIO.write(new BufferedImage(960, 1600, BufferedImage.TYPE_INT_RGB), "png", picked);

        // The uploads table keeps rows from earlier activity, so the new row is expected at index
        // before, not at 0.
        int before = DispatchServer.table("uploads").size();
        settings.findViewById(R.id.app_setting_layout_function_1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the picker as a user would, with RESULT_OK and the PNG's file Uri as the data.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        waitFor(() -> DispatchServer.table("uploads").size() > before);
        // Assumes this upload is the only row appended since the count was taken.
        JsonObject upload = DispatchServer.table("uploads").get(before).getAsJsonObject();
        assertEquals("u1001", DispatchServer.str(upload, "userid"));
        String name = DispatchServer.str(upload, "title");
        // The saved file is FILERESOURCES plus the uploaded title. The title must end in ".jpg",
        // so the PNG input is stored under a JPEG name.
        File saved = new File(SystemConfig.AndroidConfig.FILERESOURCES + name);
        assertTrue(name.endsWith(".jpg"));
        assertEquals(480, ImageIO.read(saved).getWidth());
        // The "bytes" field is Base64. Its decoded length equals the saved file's length, tying
        // the upload to the file on disk.
        assertEquals(saved.length(), Base64.getDecoder().decode(DispatchServer.str(upload, "bytes")).length);
    }
}
