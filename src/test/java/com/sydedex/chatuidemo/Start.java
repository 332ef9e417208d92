/*
 * Walks the app from its launcher activity through at most twenty rounds. Each round lets pending
 * work run, takes the intent the current screen started and opens it, then prints that screen.
 * When a round finds no new intent, the walk moves on, or it drives the welcome guide.
 */
package com.sydedex.chatuidemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.support.v4.view.ViewPager;

import com.sydedex.chatuidemo.activity.account.FristWelcome;
import com.sydedex.chatuidemo.backend.Backend;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.sydedex.chatuidemo.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * README's start: runs the launcher with the servers' stand-in serving stubs/backend/data, follows the
 * screens the app itself starts, and prints each screen's class and the text it shows.
 */
@RunWith(AppTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The data directory comes from the backend.data system property and falls back to the
        // stubs folder when that is unset.
        Backend.start(Paths.get(System.getProperty("backend.data", "stubs/backend/data")));
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launcher);
        // The twenty rounds bound the walk, so a screen that never starts another one ends the
        // test instead of looping forever.
        for (int step = 0; step < 20; step++) {
            TestSupport.settle();
            // Advancing the main looper's clock by one second lets messages posted with up to a
            // second's delay run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // This call consumes the intent, so each started activity is opened only once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                if (screen instanceof FristWelcome) {
                    // a first-time user swipes through the guide and taps its start button
                    ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
                    // Jumps straight to the guide's last page before btn_start is tapped.
                    pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                    screen.findViewById(R.id.btn_start).performClick();
                }
                continue;
            }
            screen = open(next);
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass fails with a ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible, so its views exist
        // before their text is printed.
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        show(screen);
        return screen;
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        System.out.print(TestSupport.text(screen.getWindow().getDecorView()));
    }
}
