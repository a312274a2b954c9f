/*
 * Launches MainActivity, checks that the application holds an app-open ad by then, and checks that
 * taking the activity to the background and back leaves MyApplication's appOpenAd null again.
 */
package com.talvavel.ependininshortasozleri;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** In a process of its own (pom.xml): ProcessLifecycleOwner follows the first app that starts it. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void comingToTheForegroundLoadsAnAppOpenAdThenShowsIt() {
        ActivityController<MainActivity> controller = AppStart.launch();
        MyApplication application = (MyApplication) controller.get().getApplication();
        assertNotNull(application.appOpenAd);

        // With one activity, stopping it and then starting it again is what the process lifecycle
        // sees as leaving and regaining the foreground.
        controller.pause().stop();
        AppStart.idle();
        controller.start().resume();
        assertNull(application.appOpenAd);
    }
}
