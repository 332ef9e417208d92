/*
 * Robolectric tests for the friends' feed and for publishing posts. Canned replies are set up
 * first, then activities are built and driven through their views, and the assertions read both
 * the rendered text and the request bodies sent. setUp signs user 1001 into chat before every
 * test, so each request below is expected to carry UserId=1001. The picture test sends nothing and
 * instead reads back rows from the local dynamic table. The empty-feed test reloads the same
 * activity through a stop and restart cycle.
 */
package com.sydedex.chatuidemo.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.activity.others.UpImageActivity;
import com.sydedex.chatuidemo.activity.others.WriteInfoActivity;
import com.sydedex.chatuidemo.db.DynamicDao;
import com.sydedex.chatuidemo.db.UserInfoDao;
import com.sydedex.chatuidemo.db.entity.DynamicDT;
import com.sydedex.chatuidemo.db.entity.UserInfoDT;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.sydedex.chatuidemo.AppTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class FriendDynamicActivityTest {

    /**
     * Template for one post by 1002 (Bob): String.format fills %d with the post id and %s with its
     * text. Likes, reposts and comments are all empty, so the row shows only the nickname and the
     * text.
     */
    private static final String POST = "{\"id\":%d,\"UserId\":\"1002\",\"NickName\":\"Bob\",\"Doc\":\"%s\",\"Link\":\"\","
            + "\"AddTimeEx\":\"1分钟前\",\"ZanCount\":0,\"IsZan\":false,\"zfNickName\":\"\",\"Zans\":[],\"Comments\":[]}";

    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
        TestSupport.chatSignIn("1001");
    }

    @Test
    public void friendsPostsLoadAndANewPostIsSent() throws Exception {
        // All four replies must exist before setup(), because building the activity starts the
        // feed, profile and visit-count requests.
        TestSupport.reply("http://api.example/Actv/RichNew", "[" + String.format(POST, 9, "今天天气好") + "]");
        TestSupport.reply("http://api.example/User/Id/1001", "{\"id\":1,\"VipLevelStr\":\"VIP1\"}");
        TestSupport.reply("http://api.example/Actv/GetVisitDayNum/1001", "3");
        TestSupport.reply("http://api.example/Actv/GetVisitAllNum/1001", "10");
        FriendDynamicActivity feed = Robolectric.buildActivity(FriendDynamicActivity.class).setup().get();
        ListView list = (ListView) feed.findViewById(R.id.dynamic_list);
        // Waiting on both the adapter and the total-views text means the feed and visit-count
        // requests have both finished before anything is read.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null
                && TestSupport.text(feed.findViewById(R.id.total_views_number)).equals("10\n")));
        // Row 0 is built afresh with no convertView, so its text comes from post 9 in the reply.
        String row = TestSupport.text(list.getAdapter().getView(0, null, list));
        // The trailing newlines make the match exact per line, so for example "Bobby" would not
        // satisfy "Bob\n".
        assertTrue(row, row.contains("Bob\n") && row.contains("今天天气好\n"));
        assertTrue(TestSupport.text(feed.findViewById(R.id.friend_dynamic_ll)).contains("VIP1\n"));
        // Exactly one profile request is expected per launch.
        assertEquals(1, TestSupport.sent("https://api.example/User/Id/1001").size());
        String asked = TestSupport.sent("Actv/RichNew").get(0).body;
        // The feed request is form-encoded with the signed-in user and PageNo=1.
        assertTrue(asked, asked.contains("UserId=1001") && asked.contains("PageNo=1"));

        TestSupport.reply("http://micapi.dynamic.example/Actv/Send", "{\"Code\":12,\"Info\":\"\"}");
        WriteInfoActivity write = Robolectric.buildActivity(WriteInfoActivity.class).setup().get();
        ((EditText) write.findViewById(R.id.write_content)).setText("新的说说");
        write.findViewById(R.id.announce).performClick();
        // The writer finishing marks the send as done; the body is read only after that, so the
        // request is already recorded.
        assertTrue(TestSupport.waitUntil(write::isFinishing));
        String sent = TestSupport.sent("Actv/Send").get(0).body;
        // Content is compared URL-encoded in UTF-8, so the body must be form-encoded.
        assertTrue(sent, sent.contains("UserId=1001") && sent.contains("Content=" + java.net.URLEncoder.encode("新的说说", "UTF-8")));
    }

    @Test
    public void aPostPublishedWithAPictureKeepsThePicture() throws Exception {
        UserInfoDT me = new UserInfoDT();
        me.setPhone("1001");
        me.setTitle("Alice");
        // A stored profile for 1001 gives the first post a known author; the second half switches
        // to a user without one.
        new UserInfoDao(RuntimeEnvironment.getApplication()).insertData(me);
        // A real temp file gives the picture a file Uri, passed as the intent data.
        Uri picture = Uri.fromFile(File.createTempFile("post", ".jpg"));
        UpImageActivity up = Robolectric.buildActivity(UpImageActivity.class, new Intent().setData(picture)).setup().get();
        ((EditText) up.findViewById(R.id.dynamic_content)).setText("带图的说说");
        up.findViewById(R.id.dynamic_submmit).performClick();
        List<DynamicDT> posts = new ArrayList<>();
        // The post is read back from DynamicDao rather than from any request; queryData fills the
        // given list.
        new DynamicDao(up).queryData(posts);
        assertEquals("带图的说说", posts.get(0).getContent());
        // The image column keeps the Uri string exactly as it was passed in.
        assertEquals(picture.toString(), posts.get(0).getImage());

        // User 1002 has no UserInfoDao row and this intent has no picture, yet the post must still
        // be stored at index 0.
        DemoApplication.getInstance().setUserName("1002");
        up = Robolectric.buildActivity(UpImageActivity.class, new Intent()).setup().get();
        ((EditText) up.findViewById(R.id.dynamic_content)).setText("没有资料的用户的说说");
        up.findViewById(R.id.dynamic_submmit).performClick();
        posts.clear();
        new DynamicDao(up).queryData(posts);
        assertEquals("没有资料的用户的说说", posts.get(0).getContent());
    }

    @Test
    public void anEmptyFirstPageSaysSoAndALaterPageShowsThePosts() throws Exception {
        TestSupport.reply("http://api.example/Actv/RichNew", "[]");
        ActivityController<FriendDynamicActivity> controller = Robolectric.buildActivity(FriendDynamicActivity.class).setup();
        FriendDynamicActivity feed = controller.get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.text(feed.findViewById(R.id.friend_dynamic_ll)).contains("还没有动态")));
        TestSupport.reply("http://api.example/Actv/RichNew", "[" + String.format(POST, 9, "终于发了") + "]");
        // The pause, stop, restart and resume steps replay returning to the screen on the same
        // instance, which reloads the first page with the new reply.
        controller.pause().stop().restart().resume();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.text(feed.findViewById(R.id.friend_dynamic_ll)).contains("终于发了")));
        // Once posts arrive, the empty-feed notice must be gone, not left above them.
        assertEquals(false, TestSupport.text(feed.findViewById(R.id.friend_dynamic_ll)).contains("还没有动态"));
    }
}
