/*
 * Robolectric tests for how user 1001 manages friend 1002: sending a friend request with a remark
 * and a group, moving the friend between groups, and changing the remark, blacklisting and
 * deleting. setUp builds MainActivity after chat sign-in and only then assigns
 * ContactlistFragment.groupList three fixed groups with ids 0 to 2. This makes list position 2
 * stand for group id 2, "同事", and id 1 for "黑名单". Each test checks both the request body sent and
 * the contact map held by DemoApplication.
 */
package com.sydedex.chatuidemo.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMContactManager;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.activity.MainActivity;
import com.sydedex.chatuidemo.domain.Group;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydedex.chatuidemo.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class FriendManagementTest {

    /**
     * Group moves post here; blacklisting in the last test also posts here, as a move to group id
     * 1.
     */
    private static final String UPDATE_GROUP = "http://api.example/Group/UpdateUsersGroup";

    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
        TestSupport.chatSignIn("1001");
        Robolectric.buildActivity(MainActivity.class).setup();
        ContactlistFragment.groupList = Arrays.asList(group(0, "我的好友"), group(1, "黑名单"), group(2, "同事"));
    }

    /**
     * A Group with only an id and a name is enough for the picker rows.
     */
    private static Group group(int id, String name) {
        Group group = new Group();
        group.setGroupid(id);
        group.setGroupName(name);
        return group;
    }

    /**
     * Presses the positive button on the most recently shown AlertDialog, which confirms the
     * blacklist and delete prompts.
     */
    private static void confirmLatestDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aFriendRequestSendsTheRemarkAndTheChosenGroup() throws Exception {
        TestSupport.reply("http://api.chatdemo.example/Friends/Apply", "{\"Code\":1}");
        Intent intent = new Intent().putExtra("UserId", "1002").putExtra("Handle", "apply").putExtra("Info", "hi");
        ManageFriend manage = Robolectric.buildActivity(ManageFriend.class, intent).setup().get();
        ((EditText) manage.findViewById(R.id.beizhuming)).setText("小杰");

        manage.findViewById(R.id.layout_addToGroup).performClick();
        // The started intent is used both to build MyGroup and to hand its result back, so the two
        // sides match.
        Intent pick = TestSupport.started(manage);
        MyGroup groups = Robolectric.buildActivity(MyGroup.class, pick).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.allGroup);
        // Position 2 picks group id 2. The result intent from MyGroup is then delivered to
        // ManageFriend by hand as RESULT_OK.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        org.robolectric.Shadows.shadowOf(manage).receiveResult(pick, android.app.Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(groups).getResultIntent());
        assertEquals("同事", TestSupport.text(manage.findViewById(R.id.currGroup)).trim());

        manage.findViewById(R.id.send_msg).performClick();
        // This body is JSON, unlike the form bodies elsewhere: the remark travels as Info and the
        // group id as a number.
        String body = TestSupport.awaitRequest("https://api.chatdemo.example/Friends/Apply").body;
        assertTrue(body, body.contains("\"UserId\":\"1001\"") && body.contains("\"FriendId\":\"1002\""));
        assertTrue(body, body.contains("\"Info\":\"小杰\"") && body.contains("\"GroupId\":2"));
    }

    @Test
    public void aFriendIsMovedToAnotherGroup() throws Exception {
        // 1002 starts as friend Bob in group 0, so the move below has a known origin.
        TestSupport.friend("1002", "Bob", 0);
        TestSupport.reply("http://api.chatdemo.example/Group/UpdateUsersGroup", "1");
        // With flag=true, picking a group sends the update at once and closes MyGroup, rather than
        // returning a choice.
        Intent intent = new Intent().putExtra("UserId", "1002").putExtra("flag", true);
        MyGroup groups = Robolectric.buildActivity(MyGroup.class, intent).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.allGroup);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        TestSupport.waitUntil(groups::isFinishing);
        String body = TestSupport.awaitRequest("UpdateUsersGroup").body;
        assertTrue(body, body.contains("FriendId=1002") && body.contains("GroupId=2"));
        // The local contact must follow the server, moving from group 0 to group 2.
        assertEquals(2, DemoApplication.getInstance().getContactList().get("1002").getGroupIdFrom());
    }

    @Test
    public void aFriendIsRemarkedBlacklistedAndDeleted() throws Exception {
        TestSupport.friend("1002", "Bob", 0);
        Intent intent = new Intent().putExtra("FriendId", "1002");

        TestSupport.reply("http://api.example/Friends/UpdateInfo", "{\"Code\":1}");
        ChatInfoExtra extra = Robolectric.buildActivity(ChatInfoExtra.class, intent).setup().get();
        // The remark dialog uses its own layout, so its EditText and confirm button are found by
        // id instead of through the standard dialog buttons.
        extra.findViewById(R.id.ps_name).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.change_content)).setText("Bobby");
        dialog.findViewById(R.id.queding).performClick();
        assertTrue(TestSupport.sent("UpdateInfo").get(0).body.contains("\"Info\":\"Bobby\""));
        // The new remark is written into the local contact as well as sent as Info.
        assertEquals("Bobby", DemoApplication.getInstance().getContactList().get("1002").getInfo());

        TestSupport.reply(UPDATE_GROUP, "1");
        // A fresh ChatInfoExtra is built for each action because blacklisting and deleting both
        // finish it.
        extra = Robolectric.buildActivity(ChatInfoExtra.class, intent).setup().get();
        extra.findViewById(R.id.black_name).performClick();
        confirmLatestDialog();
        TestSupport.waitUntil(extra::isFinishing);
        assertTrue(TestSupport.awaitRequest("UpdateUsersGroup").body.contains("GroupId=1"));
        // Blacklisting both moves 1002 to group 1 and adds them to the chat SDK's blacklist, and
        // the local contact moves too.
        assertTrue(EMContactManager.getInstance().getBlackListUsernames().contains("1002"));
        assertEquals(1, DemoApplication.getInstance().getContactList().get("1002").getGroupIdFrom());

        TestSupport.reply("http://api.example/Friends/Delete", "1");
        extra = Robolectric.buildActivity(ChatInfoExtra.class, intent).setup().get();
        extra.findViewById(R.id.info_delete).performClick();
        confirmLatestDialog();
        TestSupport.waitUntil(extra::isFinishing);
        // Delete sends the id under the key FriendsId, and the friend then leaves the local
        // contact map.
        assertTrue(TestSupport.awaitRequest("Friends/Delete").body.contains("FriendsId=1002"));
        assertFalse(DemoApplication.getInstance().getContactList().containsKey("1002"));
    }
}
