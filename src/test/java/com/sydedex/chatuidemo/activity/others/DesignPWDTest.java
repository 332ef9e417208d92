/*
 * Covers the change-password screen. setUp starts the stub server, signs a user in and opens
 * DesignPWD, and submit fills the three password fields and clicks the submit button. The first
 * test follows a successful change through the request, a confirmation dialog and the sign-out to
 * LoginActivity. The second covers the two refusals: a local mismatch check and a server
 * rejection.
 */
package com.sydedex.chatuidemo.activity.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydedex.chatuidemo.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class DesignPWDTest {
    /**
     * The canned reply registered for this endpoint decides the outcome: "1" leads to the success
     * dialog and "-1" to the wrong-old-password toast.
     */
    private static final String URL = "http://userapi.example/User/UpdatePassWord";
    private DesignPWD screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
        // The user id and token given here must reappear in the request, as UserId=u1 in the body
        // and ?token=tk on the URL.
        TestSupport.signIn("13800000000", "u1", "tk");
        screen = Robolectric.buildActivity(DesignPWD.class).setup().get();
    }

    private void submit(String old, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.oldPWD)).setText(old);
        ((EditText) screen.findViewById(R.id.newPWD)).setText(fresh);
        ((EditText) screen.findViewById(R.id.corfirmPWD)).setText(confirm);
        screen.findViewById(R.id.submmitPwd).performClick();
    }

    @Test
    public void passwordChangeIsSentThenSignsOutToLogin() throws Exception {
        TestSupport.reply(URL, "1");
        submit("secret", "fresh1", "fresh1");
        Backend.Request sent = TestSupport.awaitRequest("UpdatePassWord");
        assertTrue(sent.url.endsWith("?token=tk"));
        for (String part : new String[]{"UserId=u1", "OldPassWord=secret", "NewPassWord=fresh1"}) {
            assertTrue(sent.body, sent.body.contains(part));
        }
        // The dialog only appears once the reply has been handled, so the test polls for it
        // instead of checking at once.
        assertTrue(TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the sign-out and the start of LoginActivity run before they are checked.
        TestSupport.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // After sign-out the stored password is an empty string but the token is null.
        assertEquals("", DemoApplication.getInstance().getPassword());
        assertNull(DemoApplication.getInstance().getToken());
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        // The two new passwords differ, so the screen refuses locally; no reply is registered yet,
        // and the count below shows that no request went out.
        submit("secret", "fresh1", "fresh2");
        assertEquals("两次输入的新密码不一致！", ShadowToast.getTextOfLatestToast());

        TestSupport.reply(URL, "-1");
        submit("wrong", "fresh1", "fresh1");
        assertTrue(TestSupport.waitUntil(() -> "原密码错误！".equals(ShadowToast.getTextOfLatestToast())));
        // Exactly one request was sent, the one from the second submit, which proves the
        // mismatched submit sent nothing.
        assertEquals(1, TestSupport.sent("UpdatePassWord").size());
        // A refused change must neither show the success dialog nor leave the screen.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
