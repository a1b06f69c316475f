/*
 * Adds Robolectric's test lifecycle to the app's application. Only afterTest does work: it calls
 * AppTestSupport.landReplies so pending replies are delivered before the next test begins.
 */
package app.wisdom.school.host;

import app.wisdom.school.host.base.AppApplication;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app's application in the tests: after each test, the replies still on their way reach that
 * test's screens, not the next test's.
 */
public class TestAppApplication extends AppApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        AppTestSupport.landReplies();
    }
}
