/*
 * Exercises the profile screen for another user. open starts OtherInformation for a user id and
 * waits until the name view fills, since the profile is loaded from the stub server after startup.
 * Each test registers canned replies under HOST before opening. The tests check the shown profile
 * and the intents for chat, posts and adding a friend. They also cover an unset degree, the static
 * BgMusicUrl being reset between profiles, and the partner screen's spinner selections.
 */
package com.sydedex.chatuidemo.activity.others;

import static com.sydedex.chatuidemo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.MyInformationTest;
import com.sydedex.chatuidemo.activity.contact.ChatActivity;
import com.sydedex.chatuidemo.activity.contact.FriendDynamicActivity;
import com.sydedex.chatuidemo.activity.contact.ManageFriend;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class OtherInformationTest {

    /**
     * Base URL for the profile endpoints; the partner data in the last test comes from a different
     * host.
     */
    private static final String HOST = "http://api.app-server.example/";

    /**
     * Returns only once tv_name has text, so later checks do not race the main profile load; other
     * fields fed by separate requests may still be loading.
     */
    private OtherInformation open(String userId) {
        Intent intent = new Intent().putExtra("toChatUsername", userId);
        OtherInformation other = Robolectric.buildActivity(OtherInformation.class, intent).setup().get();
        TextView name = other.findViewById(R.id.tv_name);
        assertTrue(waitUntil(() -> name.getText().length() > 0));
        return other;
    }

    @Test
    public void showsTheirProfileAndLeadsToChatFriendshipAndPosts() throws Exception {
        serve();
        signIn("xm", "u1", "tok");
        // MyInformationTest.detail builds the profile reply, and its values supply the texts
        // checked below.
        reply(HOST + "User/GetDetail/u2", MyInformationTest.detail("u2", "小红", 0));
        reply(HOST + "GetVisitNum/u2", "9");
        reply(HOST + "User/Id/u2", "{\"id\":2,\"VipLevelStr\":\"普通用户\"}");
        OtherInformation other = open("u2");
        // The visit count comes from its own request, so it is awaited separately before the whole
        // window is read.
        waitUntil(() -> "9".contentEquals(((TextView) other.findViewById(R.id.visitCount)).getText()));
        String shown = text(other.getWindow().getDecorView());
        // Each value must appear as a complete text followed by a newline, not merely inside a
        // longer text.
        for (String s : new String[] { "小红", "女", "本科", "u2name", "2015-01-02", "天天向上", "9" }) {
            assertTrue(s + " in " + shown, shown.contains(s + "\n"));
        }

        other.findViewById(R.id.bt_sendMessage).performClick();
        Intent chat = shadowOf(other).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u2", chat.getStringExtra("userId"));
        assertEquals("小红", chat.getStringExtra("usernick"));

        other.findViewById(R.id.mydynamic).performClick();
        Intent posts = shadowOf(other).getNextStartedActivity();
        assertEquals(FriendDynamicActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals("u2", posts.getStringExtra("otheruserid"));

        other.findViewById(R.id.bt_addFriend).performClick();
        // The add-friend click opens a dialog whose view is an EditText for the greeting.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(ask).getView()).setText("我是小明");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Advances the main looper by two seconds so the delayed start of ManageFriend can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent manage = shadowOf(other).getNextStartedActivity();
        assertEquals(ManageFriend.class.getName(), manage.getComponent().getClassName());
        assertEquals("apply", manage.getStringExtra("Handle"));
        // The apply request carries the typed greeting as Info.
        assertEquals("我是小明", manage.getStringExtra("Info"));
    }

    @Test
    public void anUnsetDegreeShowsEmptyAndTheRestOfTheProfile() throws Exception {
        serve();
        signIn("xm", "u1", "tok");
        // Swaps the degree of 5 for -1; the degree view must then stay empty while other fields,
        // such as otherinfo_sdf, still fill.
        reply(HOST + "User/GetDetail/u2", MyInformationTest.detail("u2", "小红", 0).replace("\"Degree\":5", "\"Degree\":-1"));
        OtherInformation other = open("u2");
        assertEquals("", ((TextView) other.findViewById(R.id.otherinfo_degree)).getText().toString());
        assertEquals("天天向上", ((TextView) other.findViewById(R.id.otherinfo_sdf)).getText().toString());
    }

    @Test
    public void theLastProfilesMusicIsNotCarriedOver() throws Exception {
        serve();
        signIn("xm", "u1", "tok");
        reply(HOST + "User/GetDetail/u2", MyInformationTest.detail("u2", "小红", 0));
        // BgMusicUrl is a static on OtherInformation, so it outlives a single screen; u2 gets a
        // music URL here, and u3 gets no background reply.
        reply(HOST + "User/GetUserBackImage/u2", "{\"id\":5,\"UserId\":\"u2\",\"BgImages\":\"null\",\"BgMusicUrl\":\"m/u2.mp3\"}");
        reply(HOST + "User/GetDetail/u3", MyInformationTest.detail("u3", "小刚", 1));
        open("u2");
        assertTrue(waitUntil(() -> "m/u2.mp3".equals(OtherInformation.BgMusicUrl)));
        open("u3");
        // Waits until u3's background request has gone out; by then the static must be null, not
        // u2's URL.
        waitUntil(() -> !sent("GetUserBackImage/u3").isEmpty());
        assertNull(OtherInformation.BgMusicUrl);
    }

    @Test
    public void theirPartnerProfileShowsTheMateReplysValues() throws Exception {
        serve();
        signIn("xm", "u1", "tok");
        reply(HOST + "User/GetDetail/u2", MyInformationTest.detail("u2", "小红", 0));
        // Every field named in keys is set to 2 in the mate reply, so each spinner checked below
        // should select position 2.
        String[] keys = { "Salary", "HaveChildren", "HaveHouse", "HaveCar", "Smoke", "Drink", "HouseHold", "CookLevel",
                "LifeCustom", "WorkCustom", "Appearance", "ObjReq_height", "ObjReq_degree", "ObjReq_haveHouse", "ObjReq_salary" };
        String mate = "{\"UserId\":\"u2\",\"ObjReq_minBirth\":\"1990-01-01\",\"ObjReq_maxBirth\":\"1995-01-01\"";
        for (String key : keys) {
            mate += ",\"" + key + "\":2";
        }
        // mate was built without its closing brace, which is appended here.
        reply("https://api.example/Mate/GetByUserId/u2", mate + "}");
        OtherInformation other = open("u2");
        other.findViewById(R.id.search_partner).performClick();
        // Builds PartnerInfoActivity from the intent the partner button started.
        PartnerInfoActivity partner = Robolectric.buildActivity(PartnerInfoActivity.class, started(other)).setup().get();
        int[] lists = { R.id.partner_selfrating, R.id.partner_income, R.id.partner_children, R.id.partner_house,
                R.id.partner_buycar, R.id.partner_smoke, R.id.partner_drink, R.id.partner_homeworking,
                R.id.partner_cooklevel, R.id.partner_lifehabit, R.id.partner_workrule, R.id.objpartner_degree,
                R.id.objpartner_income, R.id.objpartner_house };
        Spinner last = partner.findViewById(R.id.partner_workrule);
        // The work-rule spinner reaching position 2 signals that the mate reply has been applied,
        // after which all spinners are checked at once.
        assertTrue(waitUntil(() -> last.getSelectedItemPosition() == 2));
        for (int id : lists) {
            assertEquals(2, ((Spinner) partner.findViewById(id)).getSelectedItemPosition());
        }
    }
}
