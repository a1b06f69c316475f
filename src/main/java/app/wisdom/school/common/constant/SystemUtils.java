/*
 * Small static helpers: string preferences kept in one private file, toasts posted to the main
 * thread, dp-to-pixel conversion and device facts. All preference methods go through prefs, so
 * they share PREFS_NAME, and clearing removes every key stored through them.
 */
package app.wisdom.school.common.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Preferences, toasts and device facts used across the app.
 */
public class SystemUtils {

    private static final String PREFS_NAME = "app_wisdom_school";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a key that was never set.
     */
    public static String getSharedPreferences(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setSharedPreferences(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value even before the write ends.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void clearSharedPreferences(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * Shows a short toast on the main thread, so it may be called from any thread.
     */
    public static void showToast(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5. Negative results are truncated toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getMobileInfo(SystemConfig.MobileInfo info, Context context) {
        // A null info makes this switch throw NullPointerException.
        switch (info) {
            case DeviceId:
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            default:
                return Build.MODEL;
        }
    }

    /**
     * The platform's API level, as text.
     */
    public static String getMoblieSDK() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
