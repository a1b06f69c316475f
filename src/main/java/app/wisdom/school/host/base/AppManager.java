/*
 * Keeps a process-wide static stack of live activities, which CustomBaseActivity fills in onCreate
 * and empties in onDestroy. getActivityStack returns the same stack object, not a copy.
 */
package app.wisdom.school.host.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 功能描述: 应用中打开的页面栈,页面创建时入栈,销毁时出栈<br>
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<>();

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
