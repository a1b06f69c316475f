/*
 * Base activity that adds itself to AppManager's stack after creation and removes itself after
 * destruction, so that stack holds the live instances of its subclasses.
 */
package app.wisdom.school.host.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * 功能描述: 页面基类,页面进出 AppManager 的页面栈<br>
 */
public class CustomBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.removeActivity(this);
    }
}
