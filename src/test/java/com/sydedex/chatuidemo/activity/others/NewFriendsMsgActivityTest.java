/*
 * Covers the new-friends screen, which lists friend invitations stored in the local database. The
 * accept button on an invitation leads to ManageFriend, which posts the acceptance. The test
 * writes an invitation row directly into the table, accepts it, and then opens a fresh list screen
 * to read the updated status.
 */
package com.sydedex.chatuidemo.activity.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMContactManager;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.activity.contact.ManageFriend;
import com.sydedex.chatuidemo.db.DbOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydedex.chatuidemo.AppTestRunner;

@RunWith(AppTestRunner.class)
public class NewFriendsMsgActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts the stub server and signs in to chat as user 1001 before any screen is
        // built.
        TestSupport.serve();
        TestSupport.chatSignIn("1001");
    }

    /**
     * Renders the first row of the adapter and returns its text, one line per text view. A fresh
     * view is requested each time, so the text reflects the current data.
     */
    private static String row(NewFriendsMsgActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.list);
        return TestSupport.text(list.getAdapter().getView(0, null, list));
    }

    @Test
    public void anInvitationIsListedAndAccepted() throws Exception {
        // Status 0 with isInviteFromMe 0 stores a pending invitation that was received from user
        // 1003.
        ContentValues values = new ContentValues();
        values.put("username", "1003");
        values.put("nickname", "Carol");
        values.put("reason", "加个好友");
        values.put("status", 0);
        values.put("isInviteFromMe", 0);
        DbOpenHelper.getInstance(DemoApplication.getInstance()).getWritableDatabase().insert("new_friends_msgs", null,
                values);
        TestSupport.reply("http://api.chatdemo.example/Friends/Accept", "{\"Code\":1}");

        NewFriendsMsgActivity screen = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
        // The row shows the nickname, the reason and the accept button label.
        assertEquals("Carol\n加个好友\n同意\n", row(screen));
        ListView list = (ListView) screen.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.user_state).performClick();
        Intent agree = TestSupport.started(screen);
        assertEquals(ManageFriend.class.getName(), agree.getComponent().getClassName());
        // The intent carries "agree" as Handle, which puts ManageFriend into accept mode.
        assertEquals("agree", agree.getStringExtra("Handle"));

        ManageFriend manage = Robolectric.buildActivity(ManageFriend.class, agree).setup().get();
        manage.findViewById(R.id.send_msg).performClick();
        assertTrue(TestSupport.waitUntil(manage::isFinishing));
        // The accept request is sent as JSON, with the signed-in user and the inviter's id.
        String body = TestSupport.sent("https://api.chatdemo.example/Friends/Accept").get(0).body;
        assertTrue(body, body.contains("\"UserId\":\"1001\"") && body.contains("\"FriendId\":\"1003\""));
        assertTrue(EMContactManager.getInstance().getContactUserNames().contains("1003"));
        // A newly built list screen reloads the table and shows the changed button label, so the
        // status was saved.
        assertEquals("Carol\n加个好友\n已同意\n",
                row(Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get()));
    }
}
