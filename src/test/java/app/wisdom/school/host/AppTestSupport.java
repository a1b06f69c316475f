package app.wisdom.school.host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.wisdom.school.common.constant.SystemUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dispatch.DispatchServer;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the dispatch stand-in, a logged-in user's prefs, and waiting for the
 * server's replies while the main looper runs.
 */
public class AppTestSupport {

    /** Starts the stand-in once, with a term of 20 weeks whose sixth week is this one, whatever the date. */
    public static void startServer() {
        try {
            DispatchServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        JsonObject term = new JsonObject();
        term.addProperty("start", LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(5).toString());
        term.addProperty("weeks", 20);
        JsonArray terms = new JsonArray();
        terms.add(term);
        DispatchServer.store.add("lesson-terms", terms);
    }

    /** The prefs a login of the first seeded user leaves. */
    public static void loggedIn() {
        startServer();
        android.content.Context context = RuntimeEnvironment.getApplication();
        SystemUtils.setSharedPreferences(context, "userid", "u1001");
        SystemUtils.setSharedPreferences(context, "user_name", "张明");
        SystemUtils.setSharedPreferences(context, "user_phone", "13800000001");
        SystemUtils.setSharedPreferences(context, "user_fun", "signuptotrack,into_the_door,patrol,check_assess,schedule");
        SystemUtils.setSharedPreferences(context, "user_job", "true");
    }

    /**
     * Runs the main looper, its clock moving on 50 ms a turn (the screens load after short delays),
     * until the condition holds, failing after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        fail("condition not met in time");
    }

    /** Waits until the activity starts another one, and returns its intent. */
    public static Intent nextStarted(final Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
