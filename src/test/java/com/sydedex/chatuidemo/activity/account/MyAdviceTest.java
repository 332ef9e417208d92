/*
 * Drives the advice screen through a successful and a failed submission, checking the posted form
 * body, the toast and that the screen closes on success. Each call to send builds a fresh
 * MyAdvice, so the second submission runs on a new activity. The signed-in user and the registered
 * server replies carry over to it.
 */
package com.sydedex.chatuidemo.activity.account;

import static com.sydedex.chatuidemo.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.EditText;

import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.R;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MyAdviceTest {

    /**
     * Each call starts a new activity, types the words into the message field and presses the
     * confirm button. The caller then waits for the outcome.
     */
    private MyAdvice send(String words) {
        MyAdvice advice = Robolectric.buildActivity(MyAdvice.class).setup().get();
        ((EditText) advice.findViewById(R.id.sendmessage)).setText(words);
        advice.findViewById(R.id.btn_yes).performClick();
        return advice;
    }

    @Test
    public void adviceIsSentAndAnEmptyOneRefused() throws Exception {
        serve();
        signIn("xm", "u1", "tok");
        reply("http://api.feedback.example/User/SubmitAdvice", "1");
        MyAdvice advice = send("希望加上夜间模式");
        // The body is URL-encoded, so it is decoded before it is matched against the Chinese text.
        String body = URLDecoder.decode(awaitRequest("User/SubmitAdvice").body, "UTF-8");
        assertTrue(body, body.contains("UserId=u1") && body.contains("用户意见：希望加上夜间模式"));
        assertTrue(waitUntil(advice::isFinishing));
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());

        // The new reply of "0" makes the server refuse, and this time the message is empty.
        reply("http://api.feedback.example/User/SubmitAdvice", "0");
        send("");
        assertTrue(waitUntil(() -> "提交失败!".equals(ShadowToast.getTextOfLatestToast())));
    }
}
