/*
 * Application subclass with no members; its behaviour comes entirely from MultiDexApplication.
 */
package app.wisdom.school.host.base;

import androidx.multidex.MultiDexApplication;

public class AppRePluginApplication extends MultiDexApplication {
}
