/*
 * Helpers every test class uses: startServer and loggedIn set up DispatchServer and the prefs,
 * waitFor drives the main looper until a condition holds, and nextStarted, laidOut and spinning
 * read activity and view state. waitFor is the one waiting primitive, nextStarted is built on it,
 * and tests wrap every screen load in it because HTTP replies arrive on other threads and run on
 * the main looper later. landReplies first waits out the outstanding calls and then drains the
 * looper.
 */
package app.wisdom.school.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.util.OkHttp3Utlis;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dispatch.DispatchServer;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the dispatch stand-in, a logged-in user's prefs, and waiting for the
 * server's replies while the main looper runs.
 */
public class AppTestSupport {

    /**
     * Lets the replies to the requests still on their way land and run while the test's screens
     * are alive; what they throw there is dropped, as the test is over.
     */
    static void landReplies() {
        // Reads the private static CLIENT by reflection and polls its dispatcher every 10 ms until
        // no call is running or queued; a reflection failure is rethrown unchecked.
        try {
            Field field = OkHttp3Utlis.class.getDeclaredField("CLIENT");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            while (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0) {
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Idles repeatedly because tasks run while idling can post more; what each throws is
        // printed and the draining goes on.
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** Starts the stand-in once, with a term of 20 weeks whose sixth week is this one, whatever the date. */
    public static void startServer() {
        // start throws checked exceptions, so they are rethrown unchecked and fail the calling
        // test at once.
        try {
            DispatchServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        JsonObject term = new JsonObject();
        // with(MONDAY) moves to this week's Monday and five weeks back is week 1, so weeks 1 to 5
        // are past and this week is week 6 on any day. JsonObject.add replaces an earlier
        // lesson-terms entry, so repeated calls keep one term.
        term.addProperty("start", LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(5).toString());
        term.addProperty("weeks", 20);
        JsonArray terms = new JsonArray();
        terms.add(term);
        DispatchServer.store.add("lesson-terms", terms);
    }

    /** The prefs a login of the first seeded user leaves. */
    public static void loggedIn() {
        // Calls startServer itself, so a test needs only this one call.
        startServer();
        android.content.Context context = RuntimeEnvironment.getApplication();
        SystemUtils.setSharedPreferences(context, "userid", "u1001");
        SystemUtils.setSharedPreferences(context, "user_name", "张明");
        SystemUtils.setSharedPreferences(context, "user_phone", "13800000001");
        // The function list is comma separated; user_job true shows the user page's seventh entry.
        SystemUtils.setSharedPreferences(context, "user_fun", "signuptotrack,into_the_door,patrol,check_assess,schedule");
        SystemUtils.setSharedPreferences(context, "user_job", "true");
    }

    /**
     * Runs the main looper, its clock moving on 50 ms a turn (the screens load after short delays),
     * until the condition holds, failing after twenty seconds.
     */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is real time, while each turn moves the looper clock 50 ms; as each turn
        // sleeps at least 20 ms, twenty seconds advance that clock by at most about fifty.
        long end = System.currentTimeMillis() + 20000;
        Exception notYet = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception e) {
                // a view the condition reads is not there yet
                notYet = e;
            }
            try {
                // The real sleep lets the HTTP threads finish replies, which the next idle then
                // runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The last exception the condition threw is kept as the cause, so a view that never
        // appeared shows why.
        throw new AssertionError("condition not met in time", notYet);
    }

    /** Lays the list out on a tall screen, so that every row is bound. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** Whether the refresh layout still shows its header or footer of that class: still refreshes or loads more. */
    public static boolean spinning(View layout, Class<? extends View> part) {
        ViewGroup group = (ViewGroup) layout;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (part.isInstance(group.getChildAt(i))) {
                return group.getChildAt(i).getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    /** Waits until the activity starts another one, and returns its intent. */
    public static Intent nextStarted(final Activity activity) {
        // A one-element array lets the lambda keep the intent; getNextStartedActivity consumes
        // each intent, so every call returns the one after.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
