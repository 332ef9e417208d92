/*
 * Robolectric tests for the gift shop opened from a chat with 1002. The shop loads gift classes,
 * the user's coin balance and the gifts of class 3. Buying a gift pays on the server, saves the
 * gift picture under external storage and sends it into the conversation as an image message.
 * setUp sets a balance of 10 and two gifts priced 10 and 11, so one is affordable and one is not.
 * The results are shared through the static fields kxCount, giftUri and ChatActivity.flagGift,
 * which the assertions read directly.
 */
package com.sydedex.chatuidemo.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydedex.chatuidemo.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class GiftExchangeActicityTest {

    private static final String SHOP = "http://api.giftshop.example/v1/";

    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
        TestSupport.chatSignIn("1001");
        TestSupport.reply(SHOP + "KaixinImage/GetImageBaseURL", "\"http://api.giftshop.example/img/\"");
        // The only class has id 3, which reappears in the path of the gifts request below.
        TestSupport.reply(SHOP + "KaixinImage/GetAllImageClass/1/30", "[{\"id\":3,\"Name\":\"花\"}]");
        TestSupport.reply(SHOP + "User/GetKaixinCount/1001", "10");
        TestSupport.reply(SHOP + "KaixinImage/GetImagesListByClassId/3/1/30",
                "[{\"Name\":\"玫瑰\",\"ImgUrl\":\"rose.png\",\"Price\":10,\"id\":5},"
                        + "{\"Name\":\"钻戒\",\"ImgUrl\":\"ring.png\",\"Price\":11,\"id\":6}]");
        TestSupport.reply(SHOP + "KaixinImage/PayImages", "{\"State\":1,\"Info\":\"\"}");
        // The picture body is the four-character text "rose"; the first test expects the saved
        // file to be exactly 4 bytes.
        TestSupport.reply("http://api.giftshop.example/img/rose.png", "rose");
    }

    private static void click(GridView grid, int position) {
        // Building the cell view first gives the click a real view, as a user tap would.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void aGiftWithinTheBalanceIsBoughtAndSentAndOneBeyondItIsRefused() throws Exception {
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", "1002")).setup();
        chat.get().findViewById(R.id.btn_gift).performClick();
        Intent intent = TestSupport.started(chat.get());
        assertEquals(GiftExchangeActicity.class.getName(), intent.getComponent().getClassName());
        GiftExchangeActicity shop = Robolectric.buildActivity(GiftExchangeActicity.class, intent).setup().get();
        GridView gifts = (GridView) shop.findViewById(R.id.grid_gift);
        // The balance lands in the static kxCount, so both the gifts request and the balance
        // request must be done before clicking.
        assertTrue(TestSupport.waitUntil(() -> gifts.getAdapter() != null && GiftExchangeActicity.kxCount == 10));
        assertTrue(TestSupport.text(gifts.getAdapter().getView(1, null, gifts)).contains("钻戒"));

        // Gift 1 costs 11 against a balance of 10, so a refusal dialog appears and nothing is
        // paid; the single PayImages request counted later confirms this.
        click(gifts, 1);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的开心币数量不足以支付此次礼品，请先充值!", shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Gift 0 costs exactly 10, equal to the balance, and must be allowed after confirming.
        click(gifts, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(shop::isFinishing));
        String body = TestSupport.sent("PayImages").get(0).body;
        // The pay body names gift id 5, buyer 1001 and receiver 1002, the last taken from the chat
        // intent's userId.
        assertTrue(body, body.contains("id=5") && body.contains("UserId=1001") && body.contains("GiveUserId=1002"));
        assertEquals(1, TestSupport.sent("PayImages").size());

        // After the chat resumes, its last message must be the gift image carrying its price in
        // giftCost, and flagGift must be back at 0.
        chat.pause().resume();
        EMMessage gift = EMChatManager.getInstance().getConversation("1002").getLastMessage();
        assertEquals(EMMessage.Type.IMAGE, gift.getType());
        assertEquals(10, gift.getIntAttribute("giftCost", 0));
        assertEquals(0, ChatActivity.flagGift);
        assertEquals(4, new File(GiftExchangeActicity.giftUri).length());
        // The saved picture lies under the external storage directory.
        assertTrue(GiftExchangeActicity.giftUri.startsWith(Environment.getExternalStorageDirectory().getPath()));
    }

    @Test
    public void aGiftWhosePictureFailsToComeIsNotSentAndAShopWithoutClassesStillOpens() throws Exception {
        // Without the picture reply the download fails after payment is confirmed; the shop must
        // stay open, show "赠送失败！" and leave flagGift at 0.
        TestSupport.unreply("http://api.giftshop.example/img/rose.png");
        GiftExchangeActicity shop = Robolectric.buildActivity(GiftExchangeActicity.class).setup().get();
        GridView gifts = (GridView) shop.findViewById(R.id.grid_gift);
        assertTrue(TestSupport.waitUntil(() -> gifts.getAdapter() != null && GiftExchangeActicity.kxCount == 10));
        click(gifts, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> ShadowToast.showedToast("赠送失败！")));
        assertFalse(shop.isFinishing());
        assertEquals(0, ChatActivity.flagGift);

        TestSupport.reply(SHOP + "KaixinImage/GetAllImageClass/1/30", "[]");
        GiftExchangeActicity empty = Robolectric.buildActivity(GiftExchangeActicity.class).setup().get();
        GridView classes = (GridView) empty.findViewById(R.id.grid_classify);
        assertTrue(TestSupport.waitUntil(() -> classes.getAdapter() != null));
        // An empty class list still gets an adapter, with zero cells, rather than leaving the grid
        // without one.
        assertEquals(0, classes.getAdapter().getCount());
    }
}
