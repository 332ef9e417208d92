/*
 * Drives the wallet's red-packet screens in Robolectric against answers prepared per URL, with the
 * server reset and user "1001" signed in before each test. The single-packet form is filled
 * through form(), and its send button is clickable only for a valid sum. A send checks the
 * balance, asks for a password in a dialog, and returns the packet to the chat as the activity
 * result. On the group form, the total is the amount per packet times the count. The opening
 * screen sends one transfer, keeps it to one across a recreate, and leads on to the details
 * screen.
 */
package com.sydedex.chatuidemo.activity.account;

import static com.sydedex.chatuidemo.TestSupport.awaitRequest;
import static com.sydedex.chatuidemo.TestSupport.reply;
import static com.sydedex.chatuidemo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;

import java.net.URLDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydedex.chatuidemo.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A red packet is sent within its limits, refused past them and opened by its receiver. */
@RunWith(AppTestRunner.class)
public class WalletLuckyMoneyTest {
    /**
     * Balance lookup for user 1001, the id that setUp signs in; the tests answer it with a plain
     * number of coins.
     */
    private static final String BALANCE = "http://api.shop-service.example/v1/ChongSong/weigouRestMoney/1001";

    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("alice", "1001", "tok");
    }

    /**
     * Addresses the form to user "1002", shown as "Bob", and runs it through setup so its views
     * exist before the sum is typed; the button's clickable state then reflects that sum.
     */
    private static LuckyMoneySingleActivity form(String sum) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckyMoneySingleActivity.class)
                .putExtra("toChatUserName", "1002").putExtra("toChatUserNick", "Bob");
        LuckyMoneySingleActivity form = Robolectric.buildActivity(LuckyMoneySingleActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.input_sum)).setText(sum);
        return form;
    }

    @Test
    public void packetWithinBalanceAndCapIsSentToTheChat() throws Exception {
        reply(BALANCE, "100");
        // Answered with an empty body; the send still goes through, as the assertions below show.
        reply("http://open.baidu.com/special/time/", "");
        LuckyMoneySingleActivity form = form("88.5");
        // 88.5 is within the cap and has one decimal, so the button is live before any balance is
        // known.
        assertTrue(form.findViewById(R.id.send_packet).isClickable());
        form.findViewById(R.id.send_packet).performClick();
        // The password dialog appears only after the balance of 100 is found to cover 88.5;
        // waitUntil polls until that check has finished.
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pwd) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pwd)).setText("123456");
        dialog.findViewById(R.id.pay_finish).performClick();
        // Pressing pay_finish finishes the form with RESULT_OK, and the chat screen reads the
        // packet from the result extras checked next.
        assertTrue(waitUntil(form::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Intent result = shadowOf(form).getResultIntent();
        assertEquals("88.5", result.getStringExtra("lucky_money_money"));
        assertEquals("123456", result.getStringExtra("password"));
        assertEquals("Bob", result.getStringExtra("user_receive"));
        // No message was typed, so this greeting is the mark the form fills in on its own.
        assertEquals("恭喜发财，大吉大利！", result.getStringExtra("lucky_money_mark"));
        // Exactly one send request reached the wallet service.
        assertEquals(1, TestSupport.sent("https://api.shop-service.example/v1/ChongSong/weigouRestMoney").size());
    }

    @Test
    public void packetsPastTheCapOrTheBalanceAreRefused() throws Exception {
        // 250 and 200.5 are past the cap, 3000000000 is beyond Integer.MAX_VALUE (2147483647) and
        // must be refused rather than wrapped, and 1.234 has three decimals where two are allowed;
        // each case gets a fresh form.
        assertFalse(form("250").findViewById(R.id.send_packet).isClickable());
        assertFalse(form("3000000000").findViewById(R.id.send_packet).isClickable());
        assertFalse(form("200.5").findViewById(R.id.send_packet).isClickable());
        assertFalse(form("1.234").findViewById(R.id.send_packet).isClickable());
        // A balance of 50 is below the 88 asked for, so the press ends in the insufficient-balance
        // toast.
        reply(BALANCE, "50");
        LuckyMoneySingleActivity form = form("88");
        form.findViewById(R.id.send_packet).performClick();
        assertTrue(waitUntil(() -> "您的余额不足!".equals(ShadowToast.getTextOfLatestToast())));
        // The latest dialog is not the password one, so no password is asked for; this also relies
        // on some dialog having been shown, because getLatestDialog would otherwise return null.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.pwd));
    }

    @Test
    public void groupFormTakesNoAmountOfALoneDot() throws Exception {
        LuckyMoneyGroupActivity group = Robolectric.buildActivity(LuckyMoneyGroupActivity.class).setup().get();
        // radio_normal selects the fixed-amount mode whose fields are filled next.
        group.findViewById(R.id.radio_normal).performClick();
        ((EditText) group.findViewById(R.id.input_individual_amount)).setText(".");
        ((EditText) group.findViewById(R.id.normal_input_number_of_money)).setText("3");
        // A lone "." counts as no amount, so the button stays off even though 3 packets are given.
        assertFalse(group.findViewById(R.id.normal_send_packet).isClickable());
        ((EditText) group.findViewById(R.id.input_individual_amount)).setText("2.5");
        assertTrue(group.findViewById(R.id.normal_send_packet).isClickable());
        // 2.5 × 3 packets = 7.5, shown with the yuan sign; trim drops padding around the text.
        assertEquals("7.5元", TestSupport.text(group.findViewById(R.id.total_amount_normal)).trim());
    }

    @Test
    public void receiverOpensThePacketAndTheMoneyIsTransferred() throws Exception {
        reply("http://api.shop-service.example/v1/KaixinImage/TransferMoney", "{\"State\":1,\"Info\":\"\"}");
        // userId lists the sender and then the receiver, so the body must carry UserId=1002 and
        // ToUserId=1001.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckyMoneyPacket.class)
                .putExtra("userId", new String[] {"1002", "1001"}).putExtra("user_send", "Bob")
                .putExtra("user_receive", "Alice").putExtra("lucky_money_date", "2016-03-04 12:30")
                .putExtra("lucky_money_money", "88.5").putExtra("user_message", "恭喜")
                .putExtra("password", "123456").putExtra("token", "st");
        // The controller is kept so that the same activity can be recreated later.
        ActivityController<LuckyMoneyPacket> screen = Robolectric.buildActivity(LuckyMoneyPacket.class, intent).setup();
        // The body is URL-encoded, so it is decoded before the plain substring checks.
        String body = URLDecoder.decode(awaitRequest("KaixinImage/TransferMoney").body, "UTF-8");
        assertTrue(body, body.contains("UserId=1002") && body.contains("ToUserId=1001")
                && body.contains("Money=88.5") && body.contains("PayPass=123456"));
        assertTrue(waitUntil(() -> "拆红包成功！".equals(ShadowToast.getTextOfLatestToast())));
        // The screen made anew (a rotation) transfers no money again.
        LuckyMoneyPacket packet = screen.recreate().get();
        // settle and drain let any request the recreated screen starts go out before the count
        // below.
        TestSupport.settle();
        TestSupport.drain();
        assertEquals(1, TestSupport.sent("KaixinImage/TransferMoney").size());
        // The details button starts LuckyMoneyDetailsActivity, and its intent is replayed into a
        // new activity to check that the sum carried over.
        packet.findViewById(R.id.details).performClick();
        Intent details = TestSupport.started(packet);
        assertEquals(LuckyMoneyDetailsActivity.class.getName(), details.getComponent().getClassName());
        LuckyMoneyDetailsActivity shown = Robolectric.buildActivity(LuckyMoneyDetailsActivity.class, details).setup().get();
        assertTrue(TestSupport.text(shown.findViewById(R.id.sum)).contains("88.5元"));
    }
}
