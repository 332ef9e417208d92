package com.sydedex.chatuidemo.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
        TestSupport.chatSignIn("1001");
    }

    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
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
    public void aReceivedMessageIsShownAndReadAndASentTextJoinsTheConversation() {
        EMMessage received = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        received.setFrom("1002");
        received.addBody(new TextMessageBody("hi there"));
        EMChatManager.getInstance().importMessage(received, true);
        EMConversation conversation = EMChatManager.getInstance().getConversation("1002");
        assertEquals(1, conversation.getUnreadMsgCount());

        Intent intent = new Intent().putExtra("userId", "1002").putExtra("usernick", "Bob");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertTrue(TestSupport.text(chat.findViewById(R.id.top_bar)).contains("Bob"));
        assertEquals(0, conversation.getUnreadMsgCount());

        send(chat, "hello Bob");
        ListView list = (ListView) chat.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(rows(list).contains("hi there\n") && rows(list).contains("hello Bob\n"));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
        EMMessage last = conversation.getLastMessage();
        assertEquals("hello Bob", ((TextMessageBody) last.getBody()).getMessage());
        assertEquals("1002", last.getTo());
        assertEquals(EMMessage.Status.SUCCESS, last.status);
    }

    @Test
    public void anEmptyTextIsNotSent() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "1002"))
                .setup().get();
        send(chat, "");
        assertEquals(0, EMChatManager.getInstance().getConversation("1002").getMsgCount());
    }
}
