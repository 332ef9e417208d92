/*
 * Exercises the one-to-one chat screen on top of the chat SDK's EMChatManager, with chat user 1001
 * talking to 1002. Received messages are put into the local store with importMessage before a
 * screen is built, so the screens read them from the conversation. Results of child screens are
 * fed back with receiveResult, which runs the receiving screen's onActivityResult. rows joins the
 * text of every row an adapter builds, so tests can match message text and order. Because chat
 * options are shared across tests, a test that changes them puts them back in finally.
 */
package com.sydedex.chatuidemo.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.activity.MainActivity;
import com.sydedex.chatuidemo.activity.account.LuckyMoneySingleActivity;
import com.sydedex.chatuidemo.activity.account.MyCollect;
import com.sydedex.chatuidemo.activity.account.MyExpression;
import com.sydedex.chatuidemo.activity.near.ShowBigImage;
import com.sydedex.chatuidemo.activity.others.AlertDialog;
import com.sydedex.chatuidemo.activity.others.Transfer2FriendActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import com.sydedex.chatuidemo.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ChatActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
        TestSupport.chatSignIn("1001");
    }

    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Builds each row with no convert view. This needs an adapter to be set already.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(TestSupport.text(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void aSentTextShowsInTheChatAndInTheConversationList() {
        // Adds 1002 as a friend named Bob, so the chat's title bar can show that name.
        TestSupport.friend("1002", "Bob", 0);
        EMMessage received = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        received.setFrom("1002");
        received.addBody(new TextMessageBody("hi there"));
        // The imported message gives the conversation list one row before MainActivity starts.
        EMChatManager.getInstance().importMessage(received, true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView conversations = (ListView) main.get().findViewById(R.id.list);
        assertTrue(TestSupport.waitUntil(() -> conversations.getAdapter() != null
                && conversations.getAdapter().getCount() == 1));
        // Clicking that row starts the chat with userId 1002, and the same intent then builds
        // ChatActivity.
        conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
        Intent intent = TestSupport.started(main.get());
        assertEquals("1002", intent.getStringExtra("userId"));

        // Pausing and stopping the main screen here lets the later restart and resume reload the
        // conversation list.
        main.pause().stop();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertTrue(TestSupport.text(chat.findViewById(R.id.top_bar)).contains("Bob"));
        send(chat, "hello Bob");
        ListView list = (ListView) chat.findViewById(R.id.list);
        // Two rows, the imported message and the sent one. Sending then clears the input, and the
        // last message is addressed to 1002 with status SUCCESS.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(rows(list).contains("hi there\n") && rows(list).contains("hello Bob\n"));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
        EMMessage last = EMChatManager.getInstance().getConversation("1002").getLastMessage();
        assertEquals("1002", last.getTo());
        assertEquals(EMMessage.Status.SUCCESS, last.status);

        main.restart().resume();
        // After returning, the conversation row ends with the latest text, and it must not begin
        // with a line holding just 1.
        assertTrue(TestSupport.waitUntil(() -> rows(conversations).endsWith("hello Bob\n")));
        assertFalse(rows(conversations).startsWith("1\n"));
    }

    @Test
    public void anEmptyTextIsNotSent() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "1002"))
                .setup().get();
        // Empty input must leave the conversation with no messages at all.
        send(chat, "");
        assertEquals(0, EMChatManager.getInstance().getConversation("1002").getMsgCount());
    }

    @Test
    public void theChatsOwnScreensStartAndARedPacketIsSentAsAPacketMessage() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", "1002").putExtra("usernick", "Bob")).setup().get();
        // buttons and screens pair by index. The packet button comes last, so the intent it starts
        // is left in packet for the result below.
        int[] buttons = { R.id.container_to_group, R.id.btn_collect, R.id.btn_expression, R.id.btn_transfer, R.id.btn_packet };
        Class<?>[] screens = { ChatInfo.class, MyCollect.class, MyExpression.class, Transfer2FriendActivity.class,
                LuckyMoneySingleActivity.class };
        Intent packet = null;
        for (int i = 0; i < buttons.length; i++) {
            chat.findViewById(buttons[i]).performClick();
            packet = TestSupport.started(chat);
            assertEquals(screens[i].getName(), packet.getComponent().getClassName());
        }
        // The packet screen receives the peer's id as toChatUserName.
        assertEquals("1002", packet.getStringExtra("toChatUserName"));

        // A result with amount 5 and a note must make the chat send an image message flagged
        // isPacket that carries the amount as an attribute.
        Intent result = new Intent().putExtra("lucky_money_money", "5").putExtra("lucky_money_mark", "恭喜发财");
        shadowOf(chat).receiveResult(packet, Activity.RESULT_OK, result);
        EMMessage sent = EMChatManager.getInstance().getConversation("1002").getLastMessage();
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
        assertTrue(sent.getBooleanAttribute("isPacket", false));
        assertEquals("5", sent.getStringAttribute("lucky_money_money", null));
    }

    @Test
    public void chatDetailsClearTheHistoryOnlyWhenConfirmed() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "1002"))
                .setup().get();
        send(chat, "to be cleared");
        chat.findViewById(R.id.container_to_group).performClick();
        // Chat details open from the top bar's container with the intent the chat started.
        ChatInfo info = Robolectric.buildActivity(ChatInfo.class, TestSupport.started(chat)).setup().get();
        EMConversation conversation = EMChatManager.getInstance().getConversation("1002");

        info.findViewById(R.id.deleteAll).performClick();
        // Clearing goes through the AlertDialog screen. A cancelled result keeps the 1 message,
        // and only an OK result removes it.
        Intent ask = TestSupport.started(info);
        assertEquals(AlertDialog.class.getName(), ask.getComponent().getClassName());
        shadowOf(info).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(1, conversation.getMsgCount());
        info.findViewById(R.id.deleteAll).performClick();
        shadowOf(info).receiveResult(TestSupport.started(info), Activity.RESULT_OK, null);
        assertEquals(0, conversation.getMsgCount());
    }

    @Test
    public void chatDetailsLeaveNotificationsOffWhenTheUserTurnedThemOff() {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        // All three notification switches are off before the chat opens. The details screen must
        // show cb_notice unchecked, and building it must not turn notifications back on.
        options.setNotificationEnable(false);
        options.setNoticeBySound(false);
        options.setNoticedByVibrate(false);
        try {
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "1002"))
                    .setup().get();
            chat.findViewById(R.id.container_to_group).performClick();
            ChatInfo info = Robolectric.buildActivity(ChatInfo.class, TestSupport.started(chat)).setup().get();
            assertFalse(((CheckBox) info.findViewById(R.id.cb_notice)).isChecked());
            assertFalse(options.getNotificationEnable());
        } finally { // the chat SDK stand-in's switches outlive the test
            options.setNotificationEnable(true);
            options.setNoticeBySound(true);
            options.setNoticedByVibrate(true);
        }
    }

    @Test
    public void aReceivedPictureOpensBig() throws Exception {
        // A real 10 by 10 JPEG on disk, so the big-picture screen decodes an actual file, and its
        // drawable width of 10 shows that this file was loaded.
        File photo = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        EMMessage received = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
        received.setFrom("1002");
        received.addBody(new ImageMessageBody(photo));
        EMChatManager.getInstance().importMessage(received, true);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "1002"))
                .setup().get();
        ListView list = (ListView) chat.findViewById(R.id.list);
        ImageView picture = list.getAdapter().getView(0, null, list).findViewById(R.id.iv_sendPicture);
        // The picture only becomes clickable after it has loaded, so the test waits before
        // clicking.
        assertTrue(TestSupport.waitUntil(picture::isClickable));
        picture.performClick();
        Intent big = TestSupport.started(chat);
        assertEquals(ShowBigImage.class.getName(), big.getComponent().getClassName());
        ShowBigImage shown = Robolectric.buildActivity(ShowBigImage.class, big).setup().get();
        assertEquals(10, ((ImageView) shown.findViewById(R.id.image)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aLongPressedTextIsCollectedAndListedInFavourites() {
        EMMessage received = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        received.setFrom("1002");
        received.addBody(new TextMessageBody("keep this"));
        EMChatManager.getInstance().importMessage(received, true);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "1002"))
                .setup().get();
        ListView list = (ListView) chat.findViewById(R.id.list);
        // The long-click listener is called directly for row 0 with no view, and it starts
        // ContextMenu.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Intent toMenu = TestSupport.started(chat);
        ContextMenu menu = Robolectric.buildActivity(ContextMenu.class, toMenu).setup().get();
        TextView collect = menu.findViewById(R.id.collect);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        // The menu's result code and intent are passed back to the chat, which collects the
        // message. The favourites list opened from btn_collect then contains its text.
        shadowOf(chat).receiveResult(toMenu, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());

        chat.findViewById(R.id.btn_collect).performClick();
        MyCollect favourites = Robolectric.buildActivity(MyCollect.class, TestSupport.started(chat)).setup().get();
        assertTrue(rows(favourites.findViewById(R.id.collect_list)).contains("keep this\n"));
    }
}
