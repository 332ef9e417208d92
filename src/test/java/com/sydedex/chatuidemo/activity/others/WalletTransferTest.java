/*
 * Tests the wallet screens against stubbed server replies: showing two balances, choosing a
 * contact and sending a transfer confirmed with a password dialog, checking the transfer amount,
 * and looking up a phone number for a top-up. The signed-in user id 1001 appears in the balance
 * URLs and in the transfer body. Friend data reaches the transfer screen through intent extras set
 * by the contact picker, or set by hand in the test.
 */
package com.sydedex.chatuidemo.activity.others;

import static com.sydedex.chatuidemo.TestSupport.awaitRequest;
import static com.sydedex.chatuidemo.TestSupport.reply;
import static com.sydedex.chatuidemo.TestSupport.text;
import static com.sydedex.chatuidemo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.domain.User;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.sydedex.chatuidemo.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet's balances, a transfer to a friend and a phone top-up. */
@RunWith(AppTestRunner.class)
public class WalletTransferTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
        // The third sign-in argument, 1001, is the id that appears in the request URLs and bodies
        // below.
        TestSupport.signIn("alice", "1001", "tok");
    }

    @Test
    public void zeroWalletShowsBothBalances() throws Exception {
        reply("http://shopapi.example/v1/ChongSong/Gouwubi/1001", "35");
        reply("http://shopapi.example/v1/ChongSong/weigouRestMoney/1001", "120.5");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The balance screen is opened through the wallet, and the intent that the wallet starts
        // is used to build it.
        wallet.findViewById(R.id.dibs).performClick();
        DibsActivity dibs = Robolectric.buildActivity(DibsActivity.class, TestSupport.started(wallet)).setup().get();
        // Both balances are requested by user id and arrive separately, so the test waits until
        // both are shown.
        assertTrue(waitUntil(() -> text(dibs.findViewById(R.id.weigou)).contains("120.5")
                && text(dibs.findViewById(R.id.gouwubi)).contains("35")));
    }

    @Test
    public void transferToAFriendSendsAmountAndPassword() throws Exception {
        User bob = new User();
        bob.setUsername("1002");
        bob.setNick("Bob");
        bob.setPhoto("b.jpg");
        Map<String, User> contacts = new HashMap<String, User>();
        contacts.put("1002", bob);
        // A single contact is put in the application's list, so row 0 of the picker is Bob.
        DemoApplication.getInstance().setContactList(contacts);
        TransferMoneyActivity pick = Robolectric.buildActivity(TransferMoneyActivity.class).setup().get();
        ListView list = (ListView) pick.findViewById(R.id.list);
        // A null view and id 0 are passed, so only the position selects the contact.
        list.performItemClick(null, 0, 0);
        Intent next = TestSupport.started(pick);
        assertEquals("1002", next.getStringExtra("username"));

        // The balance is fetched when the transfer screen opens, and a transfer is checked against
        // it.
        reply("http://api.shop.example/v1/ChongSong/weigouRestMoney/1001", "100");
        reply("http://api.shop.example/v1/KaixinImage/TransferMoney", "{\"State\":1,\"Info\":\"\"}");
        Transfer2FriendActivity transfer = Robolectric.buildActivity(Transfer2FriendActivity.class, next).setup().get();
        assertTrue(text(transfer.findViewById(R.id.friendName)).contains("Bob"));
        ((EditText) transfer.findViewById(R.id.et_sendMoney)).setText("50");
        ((EditText) transfer.findViewById(R.id.et_content)).setText("lunch");
        // Submitting opens a password dialog instead of sending at once, and the transfer is only
        // sent after the password is confirmed.
        transfer.findViewById(R.id.submit).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pwd)).setText("654321");
        dialog.findViewById(R.id.pay_finish).performClick();
        // The body is URL-decoded before matching. The typed amount 50 is sent as Money=50.0, so
        // it is parsed as a decimal number.
        String body = URLDecoder.decode(awaitRequest("https://api.shop.example/v1/KaixinImage/TransferMoney").body, "UTF-8");
        assertTrue(body, body.contains("UserId=1001") && body.contains("ToUserId=1002")
                && body.contains("PayPass=654321") && body.contains("Money=50.0") && body.contains("Mark=lunch"));
        assertTrue(waitUntil(transfer::isFinishing));
    }

    @Test
    public void transferOfALoneDotIsRefusedAndOfTheWholeBalanceAsksForThePassword() throws Exception {
        reply("http://api.shop.example/v1/ChongSong/weigouRestMoney/1001", "100");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Transfer2FriendActivity.class)
                .putExtra("username", "1002").putExtra("friendName", "Bob");
        Transfer2FriendActivity transfer = Robolectric.buildActivity(Transfer2FriendActivity.class, intent).setup().get();
        ((EditText) transfer.findViewById(R.id.et_sendMoney)).setText(".");
        transfer.findViewById(R.id.submit).performClick();
        assertEquals("请输入转账金额！！", ShadowToast.getTextOfLatestToast());
        // Settle and reset clear the first toast, so the later null check sees only what the
        // second submit produced.
        TestSupport.settle();
        ShadowToast.reset();
        ((EditText) transfer.findViewById(R.id.et_sendMoney)).setText("100");
        transfer.findViewById(R.id.submit).performClick();
        // The test waits for either a dialog or a toast. A null toast then means the password
        // dialog appeared and no error was shown.
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null || ShadowToast.getTextOfLatestToast() != null));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("100元", text(ShadowDialog.getLatestDialog().findViewById(R.id.cost)).trim());
    }

    @Test
    public void topUpLooksUpWhereTheNumberIsFrom() throws Exception {
        reply("http://service.example/WebServices/MobileCodeWS.asmx/getMobileCodeInfo",
                "13812345678：江苏 南京 江苏移动全球通卡");
        PrepaidActivity prepaid = Robolectric.buildActivity(PrepaidActivity.class).setup().get();
        EditText number = (EditText) prepaid.findViewById(R.id.input_phonenum);
        // The digits are typed one at a time so the field's formatting runs after each key. Eleven
        // digits are grouped 3-4-4, as "138 1234 5678".
        for (char c : "13812345678".toCharArray()) {
            number.append(String.valueOf(c));
        }
        assertEquals("138 1234 5678", number.getText().toString());
        // The lookup request carries the digits without the spaces the field adds.
        assertTrue(awaitRequest("mobileCode=13812345678") != null);
        // Only the first two space-separated words after the number in the reply are shown as the
        // area.
        assertEquals("江苏 南京", text(prepaid.findViewById(R.id.phone_area)).trim());
    }
}
