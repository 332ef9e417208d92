package com.sydedex.chatuidemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.support.v4.view.ViewPager;

import com.sydedex.chatuidemo.activity.account.FristWelcome;
import com.sydedex.chatuidemo.activity.account.IsFristCome;
import com.sydedex.chatuidemo.backend.Backend;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        Backend.start(Paths.get(System.getProperty("backend.data", "stubs/backend/data")));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(IsFristCome.class, launcher).setup().get();
        show(screen);
        for (int step = 0; step < 20; step++) {
            TestSupport.settle();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                if (screen instanceof FristWelcome) {
                    // a first-time user swipes through the guide and taps its start button
                    ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
                    pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                    screen.findViewById(R.id.btn_start).performClick();
                }
                continue;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, next).setup().get();
            show(screen);
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        System.out.print(TestSupport.text(screen.getWindow().getDecorView()));
    }
}
