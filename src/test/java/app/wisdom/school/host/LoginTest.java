package app.wisdom.school.host;

import static app.wisdom.school.host.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.host.activity.home.HomeActivity;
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

    private LoginActivity login;

    @Before
    public void setUp() {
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
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("u1001", SystemUtils.getSharedPreferences(context, "userid"));
        assertEquals("张明", SystemUtils.getSharedPreferences(context, "user_name"));
        assertEquals("signuptotrack,into_the_door,patrol,check_assess,schedule", SystemUtils.getSharedPreferences(context, "user_fun"));
        assertEquals("true", SystemUtils.getSharedPreferences(context, "user_job"));
    }

    @Test
    public void emptyAccountShowsItsToast() {
        type("", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
    }
}
