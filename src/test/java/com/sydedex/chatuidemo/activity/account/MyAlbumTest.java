/*
 * Exercises the album screen against server replies: listing entries, deleting one with a success
 * or a failure reply, changing the cover through InfoBackground, and opening a photo-wall picture
 * in the pager. albumWithTwoEntries signs in, registers the list and delete replies, builds
 * MyAlbum and waits for its list adapter, so each test starts from the same two entries. The cover
 * test passes the started intent into InfoBackground and feeds that screen's result back to the
 * album with receiveResult, as the system would on return.
 */
package com.sydedex.chatuidemo.activity.account;

import static com.sydedex.chatuidemo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.others.InfoBackground;
import com.sydedex.chatuidemo.activity.others.ViewPagerActivity;

import java.io.File;
import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class MyAlbumTest {

    /** The album of 春游 (two photos) and 秋游, listed, with the server answering a delete with deleteReply. */
    private static MyAlbum albumWithTwoEntries(String deleteReply) throws Exception {
        // Replies are registered before the activity is built because the album fetches its list
        // as it starts.
        serve();
        signIn("xm", "u1", "tok");
        reply("http://api.example/Album/GetByUserId", "[{\"id\":11,\"Info\":\"春游\",\"AddTime\":\"2015-03-05T10:00:00\","
                + "\"Photo\":[\"a.jpg\",\"b.jpg\"]},{\"id\":12,\"Info\":\"秋游\",\"AddTime\":\"2015-10-01T10:00:00\",\"Photo\":[\"c.jpg\"]}]");
        reply("http://api.example/Actv/Delete", deleteReply);
        MyAlbum album = Robolectric.buildActivity(MyAlbum.class).setup().get();
        ListView list = album.findViewById(R.id.photo_list);
        // The adapter is set only after the fetched list arrives, so its presence marks the load
        // as done.
        assertTrue(waitUntil(() -> list.getAdapter() != null));
        return album;
    }

    @Test
    public void listsPhotosDeletesOneAndSetsTheCover() throws Exception {
        MyAlbum album = albumWithTwoEntries("1");
        ListView list = album.findViewById(R.id.photo_list);
        assertEquals(2, list.getAdapter().getCount());
        String first = text(list.getAdapter().getView(0, null, list));
        // The month is taken from the first entry's AddTime, and 共2张 from its two photos.
        assertTrue(first, first.contains("春游") && first.contains("3月") && first.contains("共2张"));

        // A long click on position 0 opens a dialog whose first item deletes that entry, so the
        // request must carry id 11, the id of 春游.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(URLDecoder.decode(awaitRequest("Actv/Delete").body, "UTF-8").contains("id=11"));
        // The entry leaves the list only after the server's "1" reply, so the count is awaited
        // rather than checked at once.
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == 1));
        assertTrue(text(list.getAdapter().getView(0, null, list)).contains("秋游"));

        album.findViewById(R.id.myalbum_cover).performClick();
        ShadowActivity.IntentForResult cover = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(InfoBackground.class.getName(), cover.intent.getComponent().getClassName());
        // The background choices are registered only now, before InfoBackground is built, because
        // that screen fetches them as it starts.
        reply("http://api.backend.example/User/GetBGImage/PersonBack/u1", "[\"bg/1.jpg\",\"bg/2.jpg\"]");
        reply("http://api.backend.example/User/SetBGImage", "{\"Code\":\"1\",\"Info\":\"ok\"}");
        InfoBackground pick = Robolectric.buildActivity(InfoBackground.class, cover.intent).setup().get();
        GridView grid = pick.findViewById(R.id.info_background_gridview);
        assertTrue(waitUntil(() -> grid.getAdapter() != null));
        // Position 1 picks the second image, bg/2.jpg, and the SetBGImage body must name it
        // together with the PersonBack type.
        grid.performItemClick(null, 1, 1);
        String body = URLDecoder.decode(awaitRequest("User/SetBGImage").body, "UTF-8");
        assertTrue(body, body.contains("ImgUrl=bg/2.jpg") && body.contains("ImgType=PersonBack"));
        assertEquals(InfoBackground.CHANGE_BACKGROUND, shadowOf(pick).getResultCode());

        // A cached background file is planted so the test can see it removed once the album takes
        // the new cover.
        File cached = new File(Environment.getExternalStorageDirectory(), "MIC/CacheImages/background.jpg");
        cached.getParentFile().mkdirs();
        cached.createNewFile(); // the old cover, cached
        // Counting the earlier requests lets the wait below spot a fresh background fetch caused
        // by the result, rather than one left over from startup.
        int asked = sent("User/GetUserBackImage/u1").size();
        shadowOf(album).receiveResult(cover.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertTrue(waitUntil(() -> sent("User/GetUserBackImage/u1").size() > asked));
        assertFalse(cached.exists());
    }

    @Test
    public void aPhotoTheServerFailsToDeleteStaysListed() throws Exception {
        MyAlbum album = albumWithTwoEntries("0");
        ListView list = album.findViewById(R.id.photo_list);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertNotNull(awaitRequest("Actv/Delete"));
        // drain lets the refused delete be handled fully before the list is read, so an unchanged
        // count shows the entry was kept.
        drain();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(text(list.getAdapter().getView(0, null, list)).contains("春游"));
    }

    @Test
    public void aPhotoOfTheWallOpensBigFromTheServer() throws Exception {
        serve();
        signIn("xm", "u1", "tok");
        // The big picture's request is built on this base URL, which is why the awaited path
        // starts with api.example.
        DemoApplication.getInstance().setUrl("http://api.example/");
        reply("http://albumapi.example/Album/GetLatestAlbumByUserId", "[{\"Photo\":\"2016/hike1.jpg;\",\"AddTimeEx\":\"\"},"
                + "{\"Photo\":\"2016/hike2.jpg;\",\"AddTimeEx\":\"\"}]");
        PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class).setup().get();
        GridView grid = wall.findViewById(R.id.photo_gv);
        assertTrue(waitUntil(() -> grid.getAdapter() != null));
        // Clicking the second cell starts ViewPagerActivity, and started(wall) hands that intent
        // on so the pager loads the second photo.
        grid.getAdapter().getView(1, null, grid).performClick();
        Robolectric.buildActivity(ViewPagerActivity.class, started(wall)).setup();
        assertNotNull(awaitRequest("api.example/data/2016/hike2.jpg"));
    }
}
