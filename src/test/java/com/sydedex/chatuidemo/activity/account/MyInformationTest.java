/*
 * Loads a profile from server replies, checks each field MyInformation shows, then edits the
 * nickname in EditInformation and checks the posted update. detail builds the GetDetail reply and
 * is public so other tests can reuse it. The region replies turn HomeRegion 330106 into a
 * province, city and district name. The editor is built from the intent MyInformation started, so
 * it opens with the profile that was just loaded.
 */
package com.sydedex.chatuidemo.activity.account;

import static com.sydedex.chatuidemo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.contact.EditInformation;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class MyInformationTest {

    /** A GetDetail reply (JsonTool.getUserInfoFromJson's fields). */
    public static String detail(String id, String nick, int sex) {
        // Fields given the text "null" stand for empty values; the edit test checks that they are
        // posted empty, not as the placeholder shown for unfilled fields.
        return "{\"UserId\":\"" + id + "\",\"Degree\":5,\"School\":\"北京大学\",\"NickName\":\"" + nick + "\",\"Sdf\":\"天天向上\","
                + "\"Sex\":" + sex + ",\"BirthDay\":\"1990-05-12T00:00:00\",\"Animal\":6,\"Nation\":0,\"Region\":0,\"Token\":\"t\","
                + "\"AffectionState\":1,\"Interest\":\"读书\",\"FavoriteCity\":\"杭州\",\"HomeRegion\":330106,\"RegularyLivingCity\":\"上海\","
                + "\"WR\":\"null\",\"UserName\":\"" + id + "name\",\"Weight\":60,\"BodyType\":2,\"Religion\":0,\"CurrJob\":2,\"JobState\":0,"
                + "\"RecentBusiness\":\"null\",\"WhatNeed\":\"null\",\"WhatJob\":\"null\",\"Height\":\"175\",\"BGImage\":\"null\","
                + "\"AddTime\":\"2015-01-02T10:00:00\",\"Photo\":\"null\"}";
    }

    @Test
    public void showsTheServersProfileAndPostsAnEdit() throws Exception {
        serve();
        signIn("xm", "u1", "tok");
        reply("http://api.example/User/GetDetail/u1", detail("u1", "小明", 1));
        reply("http://api.example/GetVisitNum/u1", "7");
        // The province list gives code 33, whose city file lists 西湖区 under 330106, the user's
        // HomeRegion; together they show as 浙江省杭州市西湖区.
        reply("http://api.example/region/province.json", "[{\"id\":1,\"Code\":33,\"Name\":\"浙江省\",\"ShortName\":\"浙\"}]");
        reply("http://region-api.example/region/33.json", "[{\"id\":2,\"Code\":3301,\"Name\":\"杭州市\",\"ShortName\":\"杭\","
                + "\"regions\":[{\"id\":3,\"Code\":330106,\"Name\":\"西湖区\",\"ShortName\":\"西湖\"}]}]");
        MyInformation info = Robolectric.buildActivity(MyInformation.class).setup().get();
        TextView nick = info.findViewById(R.id.myinfo_nickname);
        assertTrue(waitUntil(() -> nick.getText().length() > 0));
        // These two waits assert nothing; they only give the visit count and the home region time
        // to load before the view text is read.
        waitUntil(() -> "7".contentEquals(((TextView) info.findViewById(R.id.visitCount)).getText()));
        waitUntil(() -> ((TextView) info.findViewById(R.id.myinfo_homeregion)).getText().length() > 0);
        String shown = text(info.getWindow().getDecorView());
        // 男, 本科 and 马 are how Sex 1, Degree 5 and Animal 6 are shown. 175cm and 60kg add units to
        // Height and Weight.
        for (String s : new String[] { "小明", "男", "本科", "北京大学", "马", "金牛座", "175cm", "60kg", "2015-01-02", "天天向上", "7", "浙江省杭州市西湖区" }) {
            // The trailing newline makes each value match only at the end of a shown line, so "7"
            // cannot match inside another value.
            assertTrue(s + " in " + shown, shown.contains(s + "\n"));
        }

        info.findViewById(R.id.edit_info).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals(EditInformation.class.getName(), edit.getComponent().getClassName());
        EditInformation editor = Robolectric.buildActivity(EditInformation.class, edit).setup().get();
        assertEquals("小明", ((EditText) editor.findViewById(R.id.fixinfo_et_nickname)).getText().toString());
        ((EditText) editor.findViewById(R.id.fixinfo_et_nickname)).setText("大明");
        // The reply is registered before the click because the editor posts the update as soon as
        // finish_info is pressed.
        reply("http://api.example/User/UpdateDetail", "1");
        editor.findViewById(R.id.finish_info).performClick();
        String body = URLDecoder.decode(awaitRequest("User/UpdateDetail").body, "UTF-8");
        // Degree=5 shows that fields left untouched are sent along with the edited nickname.
        assertTrue(body, body.contains("NickName=大明") && body.contains("UserId=u1") && body.contains("Degree=5"));
        assertFalse(body, body.contains("未填写")); // the fields the server left empty (WR, WhatNeed...) stay empty
        assertTrue(waitUntil(editor::isFinishing));
    }
}
