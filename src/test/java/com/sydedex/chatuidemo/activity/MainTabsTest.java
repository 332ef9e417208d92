/*
 * Robolectric tests of the main screen's tabs, run as user "alice" with id U1 and token "tok".
 * Each test stubs server replies with TestSupport.reply, seeds contacts or incoming chat messages,
 * builds MainActivity, switches tabs by clicking the bottom buttons and then checks the rendered
 * rows, the screens started and the requests sent. The small helpers build that state: user and
 * contacts fill the app's contact map, receive imports messages, fix sets the device's last
 * location, and settingsOfAVerifiedUser with realName reach the real-name screen through the
 * settings tab. Several checks poll with TestSupport.waitUntil because the replies are handled on
 * later passes of the main thread.
 */
package com.sydedex.chatuidemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.activity.account.KaiXinBi;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.account.MyCollect;
import com.sydedex.chatuidemo.activity.contact.ChatActivity;
import com.sydedex.chatuidemo.activity.contact.ChatHistoryFragment;
import com.sydedex.chatuidemo.activity.contact.ChatInfoExtra;
import com.sydedex.chatuidemo.activity.contact.ContactSearch;
import com.sydedex.chatuidemo.activity.contact.ContactlistFragment;
import com.sydedex.chatuidemo.activity.function.MyWallet;
import com.sydedex.chatuidemo.activity.near.NearStoreActivity;
import com.sydedex.chatuidemo.activity.near.SearchJobActivity;
import com.sydedex.chatuidemo.activity.others.MainZhishu;
import com.sydedex.chatuidemo.activity.others.RealName;
import com.sydedex.chatuidemo.activity.setting.AllSettingFragment;
import com.sydedex.chatuidemo.domain.Group;
import com.sydedex.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Uses the project's runner so the app class and the stub server are in place.
 */
@RunWith(AppTestRunner.class)
public class MainTabsTest {

    /**
     * Prefix of the user-detail address; tests append a user id, for example "U1" for the
     * signed-in user.
     */
    private static final String USER = "http://api.example/User/Id/";

    /**
     * Runs before each test: starts the stub server, signs in, and resets the static flag that one
     * test sets to true, so tests do not depend on their order.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("alice", "U1", "tok");
        DemoApplication.isFromLogin = false;
    }

    /**
     * Builds a contact; group must match a GroupId in the stubbed group list for the contact to be
     * counted there.
     */
    private static User user(String id, String nick, int group, boolean online) {
        User u = new User();
        u.setUsername(id);
        u.setNick(nick);
        u.setGroupId(group);
        u.setUserState(online);
        return u;
    }

    /**
     * Keyed by username, so two users with the same id keep only the last one. Replaces the whole
     * contact list.
     */
    private static void contacts(User... users) {
        Map<String, User> map = new HashMap<String, User>();
        for (User u : users) {
            map.put(u.getUsername(), u);
        }
        DemoApplication.getInstance().setContactList(map);
    }

    /**
     * Imports an incoming text message; the given time orders conversations, the newest first.
     */
    private static void receive(String from, String text, long time) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.setMsgTime(time);
        m.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().importMessage(m, true);
    }

    /**
     * Clicks a bottom-bar button and settles, so the tab's fragment is on screen before the test
     * looks it up.
     */
    private static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        TestSupport.settle();
    }

    /** The device's last fix, which the nearby tab stores as the user's location. */
    private static void fix() {
        // Longitude 116.4 and latitude 39.9 are the values later expected in the nearby URL and
        // the saved-location body.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.4);
        fix.setLatitude(39.9);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * setup() takes the activity through create, start and resume, the way a real launch does.
     */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        return main;
    }

    /** The conversations tab's unread number in the bottom bar. */
    /** The settings tab of a user the server lists as verified with card idCard. */
    private static MainActivity settingsOfAVerifiedUser(String idCard) throws Exception {
        // id 1 passes the settings tab's id check, so both the level and these verification fields
        // are kept; IDCState 1 marks the user as verified.
        TestSupport.reply(USER + "U1", "{\"id\":1,\"VipLevelStr\":\"普通用户\",\"IDCState\":1,\"IdCard\":\"" + idCard
                + "\",\"IDCRealName\":\"张三\",\"IDCEffTime\":\"2016-03-04T12:00:00\"}");
        MainActivity main = main();
        tab(main, R.id.btn_setting);
        return main;
    }

    /** The real-name screen that the settings tab's 实名认证 entry starts. */
    private static RealName realName(MainActivity main) {
        // The click records the intent; building RealName from it runs the screen with the extras
        // the settings tab added.
        main.findViewById(R.id.business_realname).performClick();
        return Robolectric.buildActivity(RealName.class, TestSupport.started(main)).setup().get();
    }

    /**
     * Returns "" when the badge is hidden, which is how zero unread shows.
     */
    private static String tabUnread(MainActivity main) {
        View label = main.findViewById(R.id.btn_container_conversation).findViewById(R.id.unread_msg_number);
        return label.getVisibility() == View.VISIBLE ? TestSupport.text(label).trim() : "";
    }

    /**
     * Bob is a known contact; Carol is not, so her row needs the User/Id/u3 reply. Carol's message
     * at 3000 is newer than Bob's at 2000, so she is row 0; each row starts with its unread count
     * (1 and 2), and the tab badge is their sum, 3.
     */
    @Test
    public void conversationsListContactsAndOthersWithUnreadCounts() throws Exception {
        contacts(user("u2", "Bob", 10, true));
        TestSupport.reply(USER + "u3", "{\"UserId\":\"u3\",\"NickName\":\"Carol\",\"Sex\":1,"
                + "\"BirthDay\":\"1990-01-01\",\"Photo\":\"null\",\"Sdf\":\"\"}");
        receive("u2", "hi", 1000);
        receive("u2", "there", 2000);
        receive("u3", "hello", 3000);
        MainActivity main = main();
        ListView list = (ListView) main.findViewById(R.id.list);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        String carol = TestSupport.text(list.getAdapter().getView(0, null, list));
        String bob = TestSupport.text(list.getAdapter().getView(1, null, list));
        assertTrue(carol, carol.startsWith("1\nCarol\n") && carol.endsWith("hello\n"));
        assertTrue(bob, bob.startsWith("2\nBob\n") && bob.endsWith("there\n"));
        assertNotNull(TestSupport.awaitRequest("https://api.example/User/Id/u3"));
        assertEquals("3", tabUnread(main));

        // The menu icon in the conversation list opens the side menu.
        main.findViewById(R.id.iv_ResideMenu).performClick();
        assertEquals(View.VISIBLE, main.getResideMenu().getVisibility());
    }

    /**
     * Lays out a single row off screen to check that the text column does not overlap the avatar.
     */
    @Test
    public void aConversationsLastMessageStartsRightOfItsAvatar() throws Exception {
        contacts(user("u2", "Bob", 10, true));
        receive("u2", "hi", 1000);
        ListView list = (ListView) main().findViewById(R.id.list);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        // Exactly 480 pixels wide; a height spec of 0 is UNSPECIFIED, so the row takes its natural
        // height.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, 480, row.getMeasuredHeight());
        assertTrue(row.findViewById(R.id.message).getLeft() > row.findViewById(R.id.avatar).getRight());
    }

    /**
     * The long-press menu is simulated: the item carries AdapterContextMenuInfo for position 0,
     * the only row.
     */
    @Test
    public void deletingAConversationFromItsLongPressMenuDropsItAndItsUnreadCount() throws Exception {
        contacts(user("u2", "Bob", 10, true));
        receive("u2", "hi", 1000);
        MainActivity main = main();
        ListView list = (ListView) main.findViewById(R.id.list);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        assertEquals("1", tabUnread(main));
        RoboMenuItem item = new RoboMenuItem(R.id.delete_message) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        };
        assertTrue(ChatHistoryFragment.instance.onContextItemSelected(item));
        assertEquals(0, list.getAdapter().getCount());
        // Deletion must reach the chat SDK, not only the adapter, or the conversation would come
        // back on the next reload.
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("u2"));
        assertEquals("", tabUnread(main));
    }

    /**
     * Group 10 holds Bob (online) and Carol, so its header reads 1/2; group 11 holds only Dave,
     * offline, so 0/1. IsSpread true makes group 0 start expanded.
     */
    @Test
    public void contactsAreListedByTheServersGroupsLeadToChatAndReloadOnRefresh() throws Exception {
        contacts(user("u2", "Bob", 10, true), user("u3", "Carol", 10, false), user("u4", "Dave", 11, false));
        TestSupport.reply("http://api.example/Group/GetUsersGroup/U1",
                "[{\"GroupId\":10,\"GroupName\":\"我的好友\",\"IsSpread\":true},{\"GroupId\":11,\"GroupName\":\"同事\"}]");
        MainActivity main = main();
        tab(main, R.id.btn_address_list);
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.groupListView);
        assertTrue(TestSupport.waitUntil(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == 2));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals("我的好友\n1/2\n", TestSupport.text(adapter.getGroupView(0, true, null, list)));
        assertEquals("同事\n0/1\n", TestSupport.text(adapter.getGroupView(1, false, null, list)));
        assertTrue(list.isGroupExpanded(0));
        String bob = TestSupport.text(adapter.getChildView(0, 0, false, null, list))
                + TestSupport.text(adapter.getChildView(0, 1, true, null, list));
        assertTrue(bob, bob.contains("Bob") && bob.contains("[在线]") && bob.contains("Carol"));

        // Flat position 1 is the first child of the expanded group 0, because position 0 is that
        // group's header.
        list.performItemClick(null, 1, 0);
        Intent chat = TestSupport.started(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(((User) adapter.getChild(0, 0)).getUsername(), chat.getStringExtra("userId"));
        main.findViewById(R.id.search_bar_view).performClick();
        assertEquals(ContactSearch.class.getName(), TestSupport.started(main).getComponent().getClassName());

        // Eve joins group 11 without a new server reply; refreshContactlist must rebuild the
        // adapter from the contact map, giving group 11 two children.
        DemoApplication.getInstance().getContactList().put("u5", user("u5", "Eve", 11, true));
        MainActivity.ma.refreshContactlist();
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
    }

    /**
     * The nearby-shops and unblock actions are run without opening the nearby or contacts tabs
     * first.
     */
    @Test
    public void shopsNearbyAndUnblockingWorkBeforeTheNearbyAndContactsTabsAreShown() throws Exception {
        // groupList is static and may be left over from another test; emptying it lets the
        // waitUntil below see a fresh load.
        ContactlistFragment.groupList = new ArrayList<Group>();
        TestSupport.reply("http://api.example/Group/GetUsersGroup/U1", "[{\"GroupId\":10,\"GroupName\":\"我的好友\"}]");
        TestSupport.reply("http://api.example/Group/UpdateUsersGroup", "1");
        fix();
        MainActivity main = main();
        tab(main, R.id.btn_discovery);
        main.findViewById(R.id.near_store).performClick();
        Robolectric.buildActivity(NearStoreActivity.class, TestSupport.started(main)).setup();
        // The shop request must carry the device fix set by fix().
        assertTrue(TestSupport.awaitRequest("Local/Shop").body.contains("longitude=116.4"));

        assertTrue(TestSupport.waitUntil(() -> !ContactlistFragment.groupList.isEmpty()));
        EMContactManager.getInstance().addUserToBlackList("u2", false);
        Robolectric.buildActivity(ChatInfoExtra.class, new Intent().putExtra("FriendId", "u2")).setup().get()
                .findViewById(R.id.black_off).performClick();
        // Unblocking posts the contact's group, here 10, the only group the stub lists.
        assertTrue(TestSupport.awaitRequest("UpdateUsersGroup").body.contains("GroupId=10"));
    }

    /**
     * With isFromLogin true, the main screen loads friends from the server instead of using a
     * seeded list.
     */
    @Test
    public void afterSignInTheContactsShowTheServersFriendsOnlineState() throws Exception {
        DemoApplication.isFromLogin = true;
        TestSupport.reply("http://api.example/Group/GetUsersGroup/U1", "[{\"GroupId\":10,\"GroupName\":\"我的好友\"}]");
        TestSupport.reply("http://api.example/Friends/GetFriends/U1", "[{\"UserId\":\"u2\",\"NickName\":\"Bob\","
                + "\"BirthDay\":\"1990-01-01\",\"Info\":\"\",\"Photo\":\"null\",\"Sdf\":\"\",\"Sex\":\"1\","
                + "\"VipLevel\":\"3\",\"Power\":0,\"GroupId\":10,\"UserName\":\"bob\",\"OnlineState\":\"online\"}]");
        MainActivity main = main();
        assertTrue(TestSupport.waitUntil(() -> DemoApplication.IsLoadSuccessFromLogin));
        tab(main, R.id.btn_address_list);
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.groupListView);
        assertTrue(TestSupport.waitUntil(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getChildrenCount(0) == 1));
        // Bob's OnlineState "online" counts as online, so the header shows 1 of 1.
        assertEquals("我的好友\n1/1\n", TestSupport.text(list.getExpandableListAdapter().getGroupView(0, true, null, list)));
    }

    /**
     * The job search entry passes rb "1"; the meeting entry opens a placeholder screen whose
     * message comes from the "msg" extra.
     */
    @Test
    public void discoverEntriesStartTheirScreens() throws Exception {
        MainActivity main = main();
        tab(main, R.id.btn_discovery);
        main.findViewById(R.id.search_job).performClick();
        Intent next = TestSupport.started(main);
        assertEquals(SearchJobActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("rb"));
        main.findViewById(R.id.booking_meeting).performClick();
        assertEquals("功能正在研发中，敬请期待！", TestSupport.started(main).getStringExtra("msg"));
    }

    /**
     * The stub reply lists the signed-in user ("u1", "Me") and one other person; only the other
     * may be shown.
     */
    @Test
    public void nearbyShowsThePeopleTheServerNamesAtTheDevicesFixButNotMe() throws Exception {
        fix();
        String person = "{\"UserId\":\"%s\",\"NickName\":\"%s\",\"Photo\":\"null\",\"Sdf\":\"hey\",\"Sex\":\"1\","
                + "\"BirthDay\":\"1990-01-01\",\"Distance\":\"%s\",\"CurrJob\":0,\"VipLevelStr\":\"VIP1\",\"UserPower\":null}";
        // The longitude and latitude in this address come from fix(); the request is only matched
        // if the tab uses them.
        TestSupport.reply("http://api.chat.example/User/Local/116.4/39.9/10000/1/10",
                "[" + String.format(person, "u1", "Me", "0m") + "," + String.format(person, "U9", "Zoe", "120m") + "]");
        MainActivity main = main();
        tab(main, R.id.btn_near);
        ListView list = (ListView) main.findViewById(R.id.near_list);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null));
        String rows = TestSupport.rows(list);
        assertTrue(rows, rows.contains("Zoe") && rows.contains("120m") && !rows.contains("Me\n"));
        assertNotNull(TestSupport.awaitRequest("https://api.chat.example/User/Local/116.4/39.9/10000/1/10"));
        assertTrue(TestSupport.awaitRequest("User/SaveLocation").body.contains("116.4"));
    }

    /**
     * The entries in entries and screens are paired by index: clicking entries[i] must start
     * screens[i].
     */
    @Test
    public void settingsShowTheLevelAndTheirEntriesStartTheirScreens() throws Exception {
        MainActivity main = settingsOfAVerifiedUser("110101199003071234");
        assertTrue(TestSupport.waitUntil(() -> "普通用户".equals(AllSettingFragment.vipString)));
        assertTrue(TestSupport.text(main.findViewById(R.id.tv_vip)).contains("普通用户"));
        assertNotNull(TestSupport.awaitRequest("https://api.example/User/Id/U1"));
        int[] entries = { R.id.business_collect, R.id.business_wallet, R.id.business_kxb, R.id.business_realname,
                R.id.business_zhishubi };
        Class<?>[] screens = { MyCollect.class, MyWallet.class, KaiXinBi.class, RealName.class, MainZhishu.class };
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), TestSupport.started(main).getComponent().getClassName());
        }
        // A verified user's real-name screen shows the verification.
        RealName realName = realName(main);
        String shown = TestSupport.text(realName.findViewById(R.id.real_name_yes));
        assertTrue(shown, realName.findViewById(R.id.real_name_yes).isShown() && shown.contains("110101********1234")
                && shown.contains("张三") && shown.contains("2016-03-04"));

        main.findViewById(R.id.exit_settings).performClick();
        // Confirming exit must clear the token, start the login screen and finish the main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals(LoginActivity.class.getName(), TestSupport.started(main).getComponent().getClassName());
        assertNull(DemoApplication.getInstance().getToken());
        assertTrue(main.isFinishing());
    }

    /**
     * A 15-digit card keeps its first 6 and last 4 digits with 8 stars between them:
     * "110101900307123" shows as "110101********7123".
     */
    @Test
    public void aVerifiedUsersOlderFifteenDigitCardShowsMasked() throws Exception {
        MainActivity main = settingsOfAVerifiedUser("110101900307123");
        assertTrue(TestSupport.waitUntil(() -> TestSupport.text(main.findViewById(R.id.tv_vip)).contains("普通用户")));
        RealName realName = realName(main);
        String shown = TestSupport.text(realName.findViewById(R.id.real_name_yes));
        assertTrue(shown, shown.contains("110101********7123") && shown.contains("张三") && shown.contains("2016-03-04"));
    }
}
