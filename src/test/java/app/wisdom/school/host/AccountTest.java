/*
 * Robolectric tests of the version check and of logout, run against DispatchServer. The check
 * compares the app version held in prefs with the plugin version in DispatchServer.store: equal
 * values bring only a toast from the settings version row, a higher server value brings a dialog
 * at login whose confirm downloads an apk and starts its installer. The store outlives each test
 * in the JVM, so tearDown puts the plugin version back. Logout is reached by clicking through home
 * and settings, and must clear the login prefs and send home to splash.
 */
package app.wisdom.school.host;

import static app.wisdom.school.host.AppTestSupport.nextStarted;
import static app.wisdom.school.host.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import app.wisdom.school.common.constant.SystemConfig;
import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.activity.splash.SplashActivity;
import app.wisdom.school.host.activity.user.LoginActivity;
import app.wisdom.school.host.activity.user.SettingActivity;

import dispatch.DispatchServer;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check and the logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void tearDown() {
        // Puts back the plugin version equal to the one settings() writes; without it the raised
        // version would offer an update to every later test in this JVM.
        DispatchServer.store.getAsJsonObject("plugin").addProperty("version", "0.941");
    }

    private SettingActivity settings(Context context) {
        // Writes the app version before the screen is built, so its check compares 0.941 with the
        // server's 0.941 and finds nothing newer.
        SystemUtils.setSharedPreferences(context, "appversion", "0.941");
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void aCurrentAppShowsNothingOnStartAndSaysSoFromTheVersionRow() {
        AppTestSupport.startServer();
        // Building the login screen runs its startup check too, so the final assertion covers both
        // that check and the version row.
        Robolectric.buildActivity(LoginActivity.class).setup();
        SettingActivity setting = settings(RuntimeEnvironment.getApplication());
        setting.findViewById(R.id.app_setting_layout_function_version).performClick();
        // The reply lands on the main looper some time after the click, so the toast is awaited;
        // idling afterwards lets any late dialog appear before it is asserted absent.
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() {
        AppTestSupport.startServer();
        // 0.950 against the app's 0.941 makes the check at login offer an update, and its dialog
        // must name the new version.
        DispatchServer.store.getAsJsonObject("plugin").addProperty("version", "0.950");
        SystemUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "appversion", "0.941");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("0.950"));
        // the app's folders stay where the first test of this JVM put them
        ShadowEnvironment.setExternalStorageDirectory(new File(SystemConfig.AndroidConfig.FILEPLUGIN).getParentFile().getParentFile().toPath());
        // Confirming starts the download; nextStarted then waits up to twenty seconds for the
        // installer intent, which is started only once the file is written.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = nextStarted(login);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk must sit, with content, in the plugin folder under the external storage set
        // above.
        assertTrue(new File(SystemConfig.AndroidConfig.FILEPLUGIN, "app.apk").length() > 0);
    }

    @Test
    public void logoutClearsThePrefsAndHomeReturnsToSplash() {
        // Writes the logged-in prefs, so home opens as a user and logout has something to clear.
        AppTestSupport.loggedIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.app_home_foot_layout_5).performClick();
        home.findViewById(R.id.app_home_user_function_layout_6).performClick();
        // nextStarted consumes the settings intent, so the next started activity read from home
        // below is the one logout starts.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, nextStarted(home)).setup().get();
        setting.findViewById(R.id.app_setting_layout_function_6).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logout leaves the user id and the function list as empty strings rather than removing
        // them.
        assertEquals("", SystemUtils.getSharedPreferences(setting, "userid"));
        assertEquals("", SystemUtils.getSharedPreferences(setting, "user_fun"));
        Intent splash = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
