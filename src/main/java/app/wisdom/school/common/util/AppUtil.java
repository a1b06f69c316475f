/*
 * Converts dp to pixels using the screen density of the application context.
 */
package app.wisdom.school.common.util;

import app.wisdom.school.host.base.AppApplication;

/**
 * Helpers that work from the application context.
 */
public class AppUtil {

    public static int dip2px(float dpValue) {
        float scale = AppApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest. For example, 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
