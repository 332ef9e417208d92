/*
 * Robolectric tests of start-up and sign-in. The splash (IsFristCome) checks for an update, then
 * leads to the guide on the first run or the welcome screen later, and both end at LoginActivity;
 * a differing server version holds the splash on an offer dialog until it is declined. Sign-in
 * tests type into LoginActivity, stub the login reply and check whether the main screen starts and
 * what the app keeps: user id, token, user name and login way. A last test starts LoginActivity
 * with stored company credentials and expects it to sign in by itself through the company login.
 */
package com.sydedex.chatuidemo.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydedex.chatuidemo.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs under the project's runner with the stub server.
 */
@RunWith(AppTestRunner.class)
public class StartAndLoginTest {

    /**
     * Stubbed update check address; its Version decides whether the splash offers an update.
     */
    private static final String UPDATE = "http://update.service.example/app/update.json";
    /**
     * Stubbed personal sign-in address.
     */
    private static final String LOGIN = "http://api.example/user/LoginCheck";

    /**
     * Only starts the stub server; no user is signed in.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
    }

    /** Runs the splash's update check and animation until it starts the next screen. */
    private static Intent next(Activity screen) {
        // Up to 10 rounds of settling plus one second of main-looper time each, for the splash's
        // timed steps; null if no screen started by then.
        for (int i = 0; i < 10; i++) {
            TestSupport.settle();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /**
     * A reply with version 1.0 and no message leads on without an offer. The first launch goes to
     * the guide; paging to the last page and pressing start leads to login. A second launch goes
     * to the welcome screen instead, which also ends at login.
     */
    @Test
    public void firstRunShowsTheGuideThenLoginAndLaterRunsTheWelcome() throws Exception {
        TestSupport.reply(UPDATE, "{\"Version\":\"1.0\",\"Url\":\"http://update.service.example/a.apk\",\"Message\":\"\"}");
        Intent next = next(Robolectric.buildActivity(IsFristCome.class).setup().get());
        assertEquals(FristWelcome.class.getName(), next.getComponent().getClassName());

        FristWelcome guide = Robolectric.buildActivity(FristWelcome.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        guide.findViewById(R.id.btn_start).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        next = next(Robolectric.buildActivity(IsFristCome.class).setup().get());
        assertEquals(Welcome.class.getName(), next.getComponent().getClassName());
        Welcome welcome = Robolectric.buildActivity(Welcome.class, next).setup().get();
        assertEquals(LoginActivity.class.getName(), next(welcome).getComponent().getClassName());
    }

    /**
     * Version 2.0 brings the offer with the reply's Message. The splash must have asked once and
     * started nothing; declining lets it go on to the guide.
     */
    @Test
    public void anotherVersionOnTheServerOffersTheUpdateAndLaterGoesOn() throws Exception {
        TestSupport.reply(UPDATE, "{\"Version\":\"2.0\",\"Url\":\"http://update.service.example/a.apk\",\"Message\":\"新版本\"}");
        IsFristCome splash = Robolectric.buildActivity(IsFristCome.class).setup().get();
        // The splash's "请稍等..." is an alert dialog too: wait for the offer that follows it.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本", shadowOf(dialog).getMessage().toString());
        assertEquals(1, TestSupport.sent("https://update.service.example/app/update.json").size());
        assertNull(shadowOf(splash).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(FristWelcome.class.getName(), next(splash).getComponent().getClassName());
    }

    /**
     * Fills user name and password and presses the personal sign-in button; the result arrives
     * later.
     */
    private LoginActivity login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.personLogin).performClick();
        return login;
    }

    /**
     * A reply with a nonzero id and a token must open the main screen and keep U7, tk7 and the
     * typed user name; the main screen must then build with that intent.
     */
    @Test
    public void goodSignInStoresTheUserAndOpensTheMainScreen() throws Exception {
        TestSupport.reply(LOGIN, "{\"id\":\"7\",\"UserId\":\"U7\",\"Token\":\"tk7\",\"NickName\":\"Alice\","
                + "\"BasicUrl\":\"http://api.example/\",\"Photo\":\"null\"}");
        LoginActivity login = login("alice", "pw");
        assertTrue(TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(TestSupport.sent("https://api.example/user/LoginCheck").get(0).body.contains("username=alice"));
        assertEquals("U7", DemoApplication.getUserId(null));
        assertEquals("tk7", DemoApplication.getInstance().getToken());
        assertEquals("alice", DemoApplication.getInstance().getUserName());
        assertNotNull(Robolectric.buildActivity(MainActivity.class, main).setup().get());
    }

    /**
     * An id of "0" shows the refusal toast for both the personal and the company button and keeps
     * no token. A reply that is not JSON shows "登录失败 " instead, and no screen starts either way.
     */
    @Test
    public void refusedSignInStaysOnTheLoginScreen() throws Exception {
        TestSupport.reply(LOGIN, "{\"id\":\"0\"}");
        LoginActivity login = login("alice", "wrong");
        assertTrue(TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("登录验证失败,账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(DemoApplication.getInstance().getToken());

        // Clears toasts so the next wait sees only the company button's toast.
        ShadowToast.reset();
        TestSupport.reply("http://api.example/Company/Login", "{\"id\":\"0\"}");
        login.findViewById(R.id.businessLogin).performClick();
        assertTrue(TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("登录验证失败,账号或密码错误", ShadowToast.getTextOfLatestToast());

        TestSupport.reply(LOGIN, "Service Unavailable");
        login.findViewById(R.id.personLogin).performClick();
        assertTrue(TestSupport.waitUntil(() -> ShadowToast.showedToast("登录失败 ")));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * With stored credentials and login way 1, the login screen signs in by itself through
     * Company/Login, and the stored way must still be 1 afterwards.
     */
    @Test
    public void aCompanysAutomaticSignInStaysACompanySignIn() throws Exception {
        TestSupport.reply("http://api.example/Company/Login", "{\"id\":\"5\",\"UserId\":\"C5\",\"Token\":\"tk5\","
                + "\"CompanyName\":\"Acme\"}");
        DemoApplication.getInstance().setUserName("acme");
        DemoApplication.getInstance().setPassword("pw");
        DemoApplication.getInstance().setLoginWay(1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        assertTrue(TestSupport.sent("https://api.example/Company/Login").get(0).body.contains("UserName=acme"));
        assertEquals(1, DemoApplication.getInstance().getLoginWay());
    }
}
