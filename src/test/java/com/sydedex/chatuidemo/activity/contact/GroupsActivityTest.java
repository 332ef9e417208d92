/*
 * Tests opening a group chat from the groups screen and sending into it. One group is created by
 * signed-in user 1001 and is expected in mygroup_list. A second group, 777, owned by 1003, is
 * stored locally and is expected as the only entry in addgroup_list. Clicking that entry must
 * start ChatActivity with the group's type and id. A text sent from that chat must end up in
 * conversation 777 as a group message addressed to 777.
 */
package com.sydedex.chatuidemo.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydedex.chatuidemo.AppTestRunner;

@RunWith(AppTestRunner.class)
public class GroupsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
        TestSupport.chatSignIn("1001");
    }

    @Test
    public void aGroupChatOpensFromTheGroupsListAndSendsToTheGroup() throws Exception {
        // Created by the signed-in user with 1002 as a member, so it counts as one of the user's
        // own groups.
        EMGroupManager.getInstance().createPrivateGroup("Mine", "", new String[] { "1002" }, true);
        // Owned by 1003 rather than 1001, so this group is expected in the list of joined groups.
        EMGroup joined = new EMGroup("777");
        joined.setGroupName("Team");
        joined.setOwner("1003");
        EMGroupManager.getInstance().createOrUpdateLocalGroup(joined);

        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        ListView mine = (ListView) groups.findViewById(R.id.mygroup_list);
        ListView added = (ListView) groups.findViewById(R.id.addgroup_list);
        assertEquals("Mine\n", TestSupport.text(mine.getAdapter().getView(0, null, mine)));
        assertEquals(1, added.getAdapter().getCount());
        added.performItemClick(added.getAdapter().getView(0, null, added), 0, 0);
        Intent intent = TestSupport.started(groups);
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent must carry chatType 2 and group id 777; ChatActivity is built from
        // this same intent below.
        assertEquals(2, intent.getIntExtra("chatType", 0));
        assertEquals("777", intent.getStringExtra("groupId"));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The top bar is expected to show the group's name, Team, not its id.
        assertTrue(TestSupport.text(chat.findViewById(R.id.top_bar)).contains("Team"));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("hello all");
        chat.findViewById(R.id.btn_send).performClick();
        // The conversation is looked up by group id, so the message lands under 777 rather than
        // under a user.
        EMMessage last = EMChatManager.getInstance().getConversation("777").getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, last.getChatType());
        assertEquals("777", last.getTo());
    }
}
