/*
 * Runs the app's launch through SplashActivity and checks which screen it opens once its 3 s delay
 * ends. Each run builds the splash with an optional PUSH_MSG extra, idles the main looper past the
 * delay, and reads the next started activity. The stored "userid" and "user_init_state" decide
 * between login and home. A first start also records the version and device type and creates the
 * FILEDOC directory. The last test covers a splash left before its delay, and three denied
 * permissions that lead to a showing dialog.
 */
package app.wisdom.school.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.wisdom.school.common.constant.SystemConfig;
import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.activity.splash.SplashActivity;
import app.wisdom.school.host.activity.user.LoginActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the app from its launcher, SplashActivity, inside AppApplication. Run alone, it is
 * the README's start command and prints the screen the start reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() {
        // Started before the application is used by any step below.
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // With all three granted, the splash goes straight to its delayed start. The last test
        // denies the same three to reach the other path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the splash screen and returns the screen it opens after its 3 s. */
    private Intent start(String pushMsg) {
        // A null pushMsg leaves the extra null; a JSON string is carried through to the next
        // screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).putExtra("PUSH_MSG", pushMsg)).setup().get();
        // 3100 ms is 100 ms past the 3 s delay, so the delayed start has already run when the
        // result is read.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        // Null if the splash started nothing; the callers dereference it, so a missing start fails
        // there with a NullPointerException.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartStoresTheDeviceAndShowsLogin() {
        Intent next = start(null);
        // The regex drops everything up to the last dot, so
        // "app.wisdom.school.host.activity.user.LoginActivity" prints as "LoginActivity".
        System.out.println("started: " + next.getComponent().getClassName().replaceAll(".*\\.", ""));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0.941", SystemUtils.getSharedPreferences(app, "appversion"));
        assertEquals("Android", SystemUtils.getSharedPreferences(app, "devicetype"));
        assertTrue(new File(SystemConfig.AndroidConfig.FILEDOC).isDirectory());
    }

    @Test
    public void aSavedUserGoesHomeUnlessTheVersionChanged() {
        // A userid plus a user_init_state equal to the current version "0.941" route to home, and
        // the push message arrives unchanged as that screen's extra.
        SystemUtils.setSharedPreferences(app, "user_init_state", "0.941");
        SystemUtils.setSharedPreferences(app, "userid", "u1001");
        Intent home = start("{\"data\":{\"type\":\"通知\"}}");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("{\"data\":{\"type\":\"通知\"}}", home.getStringExtra("PUSH_MSG"));

        // An empty userid sends the start to login even though the stored version still matches.
        SystemUtils.setSharedPreferences(app, "userid", "");
        assertEquals(LoginActivity.class.getName(), start(null).getComponent().getClassName());

        SystemUtils.setSharedPreferences(app, "userid", "u1001");
        // An older stored version "0.940" sends the start to login and is then overwritten with
        // "0.941".
        SystemUtils.setSharedPreferences(app, "user_init_state", "0.940");
        assertEquals(LoginActivity.class.getName(), start(null).getComponent().getClassName());
        assertEquals("0.941", SystemUtils.getSharedPreferences(app, "user_init_state"));
    }

    @Test
    public void leavingTheSplashOpensNothingAndADenialAsksAgain() {
        // The splash is paused, stopped and destroyed before its delay runs out. Idling past 3 s
        // must then start nothing.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        // Denied permissions make the splash ask for them. The asked list is read back, and a
        // rationale is flagged for each entry so the denial path offers to ask again.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        for (String permission : asked) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // The three results line up with three requested permissions; if the splash asked for a
        // different number, the arrays would no longer match.
        splash.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Runs the posted work so the dialog exists and is showing before it is checked.
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
