/*
 * Robolectric tests of the three ways to register: a personal account, a merchant account and the
 * SMS-code check. Each starts the stub server, reaches a screen either through LoginActivity's
 * chooser or with a hand-built intent, types into the form fields and clicks submit. The tests
 * check the toast for a rejected form, then the body of the registration request, the token or
 * user name kept by the app and, where relevant, the chat-service account request.
 */
package com.sydedex.chatuidemo.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.activity.function.UserAgreementActivity;
import com.sydedex.chatuidemo.activity.others.MessageCheck;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs under the project's runner with the stub server.
 */
@RunWith(AppTestRunner.class)
public class SignUpTest {

    /**
     * No sign-in here, because registration runs before any session exists.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
    }

    /**
     * Sets a field's text directly, without simulating key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for a request to url whose body holds part. */
    private static boolean sentWith(String url, String part) {
        // Polls the recorded requests, since the request is sent after the click returns.
        return TestSupport.waitUntil(() -> TestSupport.sent(url).stream().anyMatch(r -> r.body.contains(part)));
    }

    /** The sign-up screen LoginActivity's register button leads to, as the n-th choice. */
    private static Intent fromLogin(int which) {
        // registerEventHandler shows a chooser dialog; clicking item which (0 personal, 1 merchant
        // in these tests) starts the matching sign-up screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.registerEventHandler(null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        return TestSupport.started(login);
    }

    /**
     * The agreement link is checked first; then a form with no nickname must show a toast and send
     * nothing, and a full form must post, finish the screen and keep the phone number as the user
     * name.
     */
    @Test
    public void personalSignUpPostsTheFormAndGoesToLogin() throws Exception {
        TestSupport.reply("http://wwwtest.shop-portal.example/recommend/Register", "{\"Success\":\"true\",\"Data\":\"13800000000\"}");
        Intent intent = fromLogin(0);
        assertEquals(RegisterGeRen.class.getName(), intent.getComponent().getClassName());
        RegisterGeRen screen = Robolectric.buildActivity(RegisterGeRen.class, intent).setup().get();

        screen.findViewById(R.id.agreement_tv).performClick();
        Activity agreement = Robolectric.buildActivity(UserAgreementActivity.class, TestSupport.started(screen)).setup().get();
        assertTrue(TestSupport.text(agreement.findViewById(R.id.content)).contains("注册账号即表示您同意遵守本协议"));

        type(screen, R.id.phonenum, "13800000000");
        type(screen, R.id.password, "pw1");
        type(screen, R.id.confirm_password, "pw1");
        type(screen, R.id.email, "a@b.com");
        screen.findViewById(R.id.register_btn).performClick();
        assertEquals("昵称不能为空!", ShadowToast.getTextOfLatestToast());
        TestSupport.settle();
        // settle runs first so that an early request would already be recorded.
        assertTrue(TestSupport.sent("recommend/Register").isEmpty());

        type(screen, R.id.name, "Ann");
        screen.findViewById(R.id.register_btn).performClick();
        String body = TestSupport.awaitRequest("https://wwwtest.shop-portal.example/recommend/Register").body;
        assertTrue(body, body.contains("mobile=13800000000") && body.contains("nickName=Ann") && body.contains("sign="));
        assertTrue(TestSupport.waitUntil(() -> shadowOf(screen).getNextStartedActivity() != null || screen.isFinishing()));
        assertTrue(screen.isFinishing());
        assertEquals("13800000000", DemoApplication.getInstance().getUserName());
    }

    /**
     * The offered number reply "8001:靓号" must fill the login name with "8001". Mismatched
     * passwords are refused first; a matching pair registers, creates chat user C5 and keeps token
     * t5.
     */
    @Test
    public void merchantSignUpTakesTheOfferedNumberAndMakesItsChatUser() throws Exception {
        TestSupport.reply("http://www.numbershop.example/BeautifulNumber/RandomNumberbForMicAPP/1", "8001:靓号");
        TestSupport.reply("http://api.merchant.example/Company/Register", "{\"id\":\"5\",\"UserId\":\"C5\",\"Token\":\"t5\"}");
        Intent intent = fromLogin(1);
        assertEquals(RegisterShangHu.class.getName(), intent.getComponent().getClassName());
        RegisterShangHu screen = Robolectric.buildActivity(RegisterShangHu.class, intent).setup().get();
        EditText loginName = (EditText) screen.findViewById(R.id.loginName);
        assertTrue(TestSupport.waitUntil(() -> "8001".equals(loginName.getText().toString())));

        type(screen, R.id.companyName, "Acme");
        type(screen, R.id.companyPwd, "pw");
        type(screen, R.id.companyConfirmPwd, "px");
        screen.findViewById(R.id.companyRegister).performClick();
        assertEquals("两次输入的密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.companyConfirmPwd, "pw");
        screen.findViewById(R.id.companyRegister).performClick();
        String body = TestSupport.awaitRequest("https://api.merchant.example/Company/Register").body;
        assertTrue(body, body.contains("UserName=8001") && body.contains("CompanyName=Acme"));
        assertTrue(sentWith("a1.easemob.com", "\"username\":\"C5\""));
        assertEquals("t5", DemoApplication.getInstance().getToken());
    }

    /**
     * The typed code is compared with the randomSMS extra, "4321": "1111" is refused with a toast.
     * The right code posts the form with sex "男" sent as "1", keeps token t7, creates chat user U7
     * and starts the next screen with hint 0.
     */
    @Test
    public void onlyTheSmsCodeRegistersAndLeadsToPhoneLogin() throws Exception {
        TestSupport.reply("http://api.service.example/user/reg", "{\"id\":7,\"UserId\":\"U7\",\"Token\":\"t7\"}");
        Intent intent = new Intent().putExtra("phonenum", "13900000000").putExtra("name", "Ann").putExtra("pwd", "pw")
                .putExtra("age", "30").putExtra("sex", "男").putExtra("randomSMS", "4321").putExtra("account", "ann");
        MessageCheck screen = Robolectric.buildActivity(MessageCheck.class, intent).setup().get();
        type(screen, R.id.write_message, "1111");
        screen.findViewById(R.id.commit).performClick();
        assertEquals("随机码输入错误！", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.write_message, "4321");
        screen.findViewById(R.id.commit).performClick();
        String body = TestSupport.awaitRequest("user/reg").body;
        assertTrue(body, body.contains("\"Mobile\":\"13900000000\"") && body.contains("\"Sex\":\"1\""));
        assertTrue(TestSupport.waitUntil(() -> screen.isFinishing()));
        assertEquals(0, shadowOf(screen).getNextStartedActivity().getIntExtra("hint", 1));
        assertEquals("t7", DemoApplication.getInstance().getToken());
        assertTrue(sentWith("a1.easemob.com", "\"username\":\"U7\""));
    }
}
