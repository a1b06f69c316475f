/*
 * Adds helpers to the base activity for the installed version name and for the screen's width,
 * height and density in pixels. The screen getters read the resources' display metrics on every
 * call, so their values follow configuration changes such as rotation. getVersionName returns an
 * empty string when the package lookup fails.
 */
package app.wisdom.school.host.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * 功能描述: 启动页基类,提供版本号和屏幕信息<br>
 */
public class CustomActivity extends CustomBaseActivity {

    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private DisplayMetrics getMetrics() {
        return getResources().getDisplayMetrics();
    }

    public int getWidth() {
        return getMetrics().widthPixels;
    }

    public int getHeight() {
        return getMetrics().heightPixels;
    }

    public float getDensity() {
        return getMetrics().density;
    }
}
