/*
 * Robolectric tests of the login screen. A correct account reaches the home screen and writes the
 * user's fields into shared preferences. A wrong password shows the server's own message and stays
 * on the screen. Empty fields are refused with their own toasts, and the two links open the
 * agreement and privacy pages. Each test gets a started test server and a fresh LoginActivity from
 * setUp, and type() both fills the fields and taps login, so every call to it is a full attempt.
 */
package app.wisdom.school.host;

import static app.wisdom.school.host.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.host.activity.home.HomeActivity;
import app.wisdom.school.host.activity.user.AboutPsActivity;
import app.wisdom.school.host.activity.user.AboutUserActivity;
import app.wisdom.school.host.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Recreated before every test, so no typed text or started intent carries over between tests.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        // The server is started before the activity is built, so any request made while the screen
        // is created or on login reaches it.
        AppTestSupport.startServer();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(String account, String passwd) {
        ((EditText) login.findViewById(R.id.app_login_phone_edt)).setText(account);
        ((EditText) login.findViewById(R.id.app_login_pwd_edt)).setText(passwd);
        login.findViewById(R.id.app_login_login_btn).performClick();
    }

    @Test
    public void storedAccountReachesHomeAndLeavesThePrefs() {
        type("13800000001", "123456");
        // Reaching the home screen is judged only by the class of the next started activity.
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("u1001", SystemUtils.getSharedPreferences(context, "userid"));
        assertEquals("张明", SystemUtils.getSharedPreferences(context, "user_name"));
        assertEquals("13800000001", SystemUtils.getSharedPreferences(context, "user_phone"));
        assertEquals("http://203.0.113.10:8088/files/head.png", SystemUtils.getSharedPreferences(context, "user_pic"));
        // Functions are kept as one comma-separated string, not as a list.
        assertEquals("signuptotrack,into_the_door,patrol,check_assess,schedule", SystemUtils.getSharedPreferences(context, "user_fun"));
        // Stored as the string "true", since every preference here is read back as a string.
        assertEquals("true", SystemUtils.getSharedPreferences(context, "user_job"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        type("13800000001", "111111");
        // The reply arrives asynchronously, so the test waits for the toast; the text comes from
        // the server, not from the client.
        AppTestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login neither starts another screen nor finishes the login screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsShowTheirToasts() {
        type("", "123456");
        // The toast is checked with no wait, so the empty-account check runs synchronously before
        // any request.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type("13800000001", "");
        // The account is checked before the password, so this toast appears only once the account
        // is filled.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLinksOpenTheAgreementAndThePrivacyPolicy() {
        login.findViewById(R.id.app_login_about_user_layout).performClick();
        Intent about = shadowOf(login).getNextStartedActivity();
        AboutUserActivity agreement = Robolectric.buildActivity(AboutUserActivity.class, about).setup().get();
        WebView web = agreement.findViewById(R.id.app_about_user_web);
        // The agreement is a string resource loaded into the WebView with a base URL, so the
        // loaded data is compared with that resource.
        assertEquals(agreement.getString(R.string.app_abuout_user_txt), shadowOf(web).getLastLoadDataWithBaseURL().data);
        login.findViewById(R.id.app_login_ps_layout).performClick();
        // Only the target class of the privacy link is checked; the page itself is not built.
        assertEquals(AboutPsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
