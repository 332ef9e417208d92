/*
 * Robolectric tests that drive the settings area of the chat app through its screens: they start
 * activities with prepared intents, click views, and check the next started intent, visible switch
 * images, dialogs, toasts and the HTTP requests captured by TestSupport. Server replies are staged
 * with TestSupport.reply before the action that triggers them, and waitUntil or settle lets
 * background work finish before asserting. setUp signs in user u1 with mobile 13800000000, clears
 * the privacy statics and empties the blacklist, so each test starts from the same state.
 */
package com.sydedex.chatuidemo.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.chat.EMContactManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.activity.account.MyInformation;
import com.sydedex.chatuidemo.activity.contact.ChatBackground;
import com.sydedex.chatuidemo.activity.others.InviteFriend;
import com.sydedex.chatuidemo.backend.Backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydedex.chatuidemo.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SettingsTest {
    /**
     * Endpoint the privacy switches post to; tests stage "-1" for a failed save and "1" for a
     * successful one.
     */
    private static final String POWER = "http://service.example/User/AddShopPower";

    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("13800000000", "u1", "tk");
        // Both classes keep privacy state in static fields that outlive an activity, so they are
        // nulled here or one test's toggles would leak into the next.
        PrivacyManage.openZDX = PrivacyManage.isOpenZDX = PrivacyManage.openZF = PrivacyManage.isOpenZF = null;
        MyInformation.openZDX = MyInformation.isOpenZDX = MyInformation.openZF = MyInformation.isOpenZF = null;
        // Empties the SDK blacklist so blacklistListsUsersAndDropsOneRemoved counts only the users
        // it adds.
        for (String user : EMContactManager.getInstance().getBlackListUsernames()) {
            EMContactManager.getInstance().deleteUserFromBlackList(user);
        }
    }

    /**
     * setup() runs the activity through create, start and resume before settle runs, so views
     * exist and queued work has had a chance to finish.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.settle();
        return activity;
    }

    /**
     * getNextStartedActivity pops the intent from the shadow's queue, so each call returns a new
     * start or null when the click started nothing.
     */
    private static Intent click(Activity from, int id) {
        from.findViewById(id).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void eachSettingsEntryStartsItsScreen() {
        ApplicationSetting settings = start(ApplicationSetting.class, new Intent());
        // entries and screens are parallel arrays: index i pairs a view id with the class name it
        // should open, relative to the activity package.
        int[] entries = {R.id.chat_background, R.id.designPwd, R.id.advice, R.id.Privacy, R.id.receivingAddress};
        String[] screens = {"contact.ChatBackground", "others.DesignPWD", "account.MyAdvice", "setting.PrivacyManage",
                "account.ReceivingAddressActivity"};
        Intent last = null;
        for (int i = 0; i < entries.length; i++) {
            last = click(settings, entries[i]);
            assertEquals("com.sydedex.chatuidemo.activity." + screens[i], screen(last));
        }
        // last is the intent from the receiving-address entry, the final pair in the loop, and it
        // must carry the "noIntent" extra.
        assertEquals("noIntent", last.getStringExtra("noIntent"));

        PrivacyManage privacy = start(PrivacyManage.class, new Intent());
        assertEquals(BlackInfo.class.getName(), screen(click(privacy, R.id.black)));

        QRCodeActivity codes = start(QRCodeActivity.class, new Intent());
        assertEquals(MyQRCode.class.getName(), screen(click(codes, R.id.my_code)));
        Intent invite = click(codes, R.id.extend_code);
        assertEquals(InviteFriend.class.getName(), screen(invite));
        // The invite screen is told by this extra that it was opened from the code page, which the
        // lucky-number test relies on.
        assertEquals("codeInvite", invite.getStringExtra("codeInvite"));
    }

    @Test
    public void aChatBackgroundFromTheGalleryIsUploadedAndOneThatFailsIsNotShownAsSet() throws Exception {
        TestSupport.reply("http://api.example/User/SetBGImage", "{\"Code\":1,\"Info\":\"ok\"}");
        ChatBackground background = start(ChatBackground.class, new Intent());
        File picture = File.createTempFile("chatbg", ".jpg");
        Files.write(picture.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        Intent gallery = click(background, R.id.tv_gallery);
        // The gallery result is fed back with the temp file's URI, so the upload body is expected
        // to contain the file's bytes ("jpeg").
        shadowOf(background).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(TestSupport.sent("User/SetBGImage").get(0).body.contains("jpeg"));
        AlertDialog set = ShadowAlertDialog.getLatestAlertDialog();
        // The success text is checked on the dialog's positive button, not as its message.
        assertEquals("恭喜您，设置成功...", set.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        set.dismiss();
        // With the file deleted, the same gallery result can no longer be uploaded: the assertions
        // that follow expect a failure toast and that the latest dialog is still the earlier
        // success dialog, with no new one shown.
        assertTrue(picture.delete());
        shadowOf(background).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(ShadowToast.showedToast("设置失败！"));
        assertEquals(set, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void checkUpdateOffersOnlyAnotherVersion() throws Exception {
        ApplicationSetting settings = start(ApplicationSetting.class, new Intent());
        // The asserted "already latest" message shows that version 1.0 counts as the current
        // version.
        TestSupport.reply("http://api.example/app/update.json", "{\"Version\":\"1.0\",\"Url\":\"\"}");
        settings.findViewById(R.id.checkUpdate).performClick();
        assertTrue(TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("亲，已经是最新版本了，不需要更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Clearing the remembered dialog makes the next waitUntil wait for a new dialog instead of
        // passing on the old one.
        ShadowAlertDialog.reset();
        TestSupport.reply("http://api.example/app/update.json", "{\"Version\":\"2.0\",\"Url\":\"http://api.example/app/new.apk\"}");
        settings.findViewById(R.id.checkUpdate).performClick();
        assertTrue(TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("软件版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(2, TestSupport.sent("https://api.example/app/update.json").size());
    }

    @Test
    public void privacySwitchPostsItsStateAndShowsTheServers() throws Exception {
        // IsLive 1 for openzdx and 0 for openzf should show the zdx switch as open and the zf
        // switch as closed.
        TestSupport.reply("http://service.example/User/GetShopPowerBy/u1",
                "[{\"IsLive\":1,\"ShopName\":\"openzdx\"},{\"IsLive\":0,\"ShopName\":\"openzf\"}]");
        PrivacyManage privacy = start(PrivacyManage.class, new Intent());
        assertTrue(TestSupport.waitUntil(() -> shown(privacy, R.id.iv_switch_open_zdx)));
        assertFalse(shown(privacy, R.id.iv_switch_close_zdx));
        assertTrue(shown(privacy, R.id.iv_switch_close_zf));

        // The zdx switch is open, so the click posts IsLive=0; the "-1" reply makes the save fail,
        // a toast appears and the open image stays.
        TestSupport.reply(POWER, "-1");
        privacy.findViewById(R.id.rl_switch_zdx).performClick();
        Backend.Request sent = TestSupport.awaitRequest("AddShopPower");
        assertTrue(sent.body, sent.body.contains("ShopName=openzdx") && sent.body.contains("IsLive=0"));
        assertTrue(TestSupport.waitUntil(() -> "设置失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(shown(privacy, R.id.iv_switch_open_zdx));

        // The same click with a "1" reply succeeds and flips the zdx switch to its closed image.
        TestSupport.reply(POWER, "1");
        privacy.findViewById(R.id.rl_switch_zdx).performClick();
        assertTrue(TestSupport.waitUntil(() -> shown(privacy, R.id.iv_switch_close_zdx)));
        assertFalse(shown(privacy, R.id.iv_switch_open_zdx));
    }

    @Test
    public void privacyStateOfTheProfileIsKeptForTheNextVisit() throws Exception {
        // Seeds state as the profile screen would: with openZF "true" and isOpenZF "false" the zf
        // switch starts closed, and the zdx pair is seeded the same way.
        MyInformation.openZDX = MyInformation.openZF = "true";
        MyInformation.isOpenZDX = MyInformation.isOpenZF = "false";
        PrivacyManage privacy = start(PrivacyManage.class, new Intent());
        assertTrue(shown(privacy, R.id.iv_switch_close_zf));
        TestSupport.reply(POWER, "1");
        privacy.findViewById(R.id.rl_switch_zf).performClick();
        assertTrue(TestSupport.waitUntil(() -> shown(privacy, R.id.iv_switch_open_zf)));
        assertTrue(TestSupport.awaitRequest("AddShopPower").body.contains("IsLive=1"));

        // A second instance shows zf open and zdx still closed, so the toggled state survives into
        // the next visit within the same test.
        PrivacyManage again = start(PrivacyManage.class, new Intent());
        assertTrue(shown(again, R.id.iv_switch_open_zf));
        assertTrue(shown(again, R.id.iv_switch_close_zdx));
    }

    @Test
    public void blacklistListsUsersAndDropsOneRemoved() throws Exception {
        EMContactManager.getInstance().addUserToBlackList("u2", false);
        EMContactManager.getInstance().addUserToBlackList("u3", false);
        // Each blacklisted user is looked up by id; the assertions expect the nickname to be the
        // row text, followed by a newline.
        TestSupport.reply("http://api.example/User/Id/u2", "{\"NickName\":\"Bob\",\"Photo\":\"\",\"UserId\":\"U2\"}");
        TestSupport.reply("http://api.example/User/Id/u3", "{\"NickName\":\"Carol\",\"Photo\":\"\",\"UserId\":\"U3\"}");
        ActivityController<BlackInfo> controller = Robolectric.buildActivity(BlackInfo.class).setup();
        TestSupport.settle();
        ListView list = (ListView) controller.get().findViewById(R.id.blacklist);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bob\n", TestSupport.text(list.getAdapter().getView(0, null, list)));
        assertEquals(2, TestSupport.sent("https://api.example/User/Id/").size());

        // Clicking row 0 opens a profile with the SDK username (u2), not the server's UserId (U2).
        list.performItemClick(null, 0, 0);
        Intent profile = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("u2", profile.getStringExtra("toChatUsername"));

        // What the profile's "remove from blacklist" does; back on the list it is gone.
        EMContactManager.getInstance().deleteUserFromBlackList("u2");
        // Pausing and resuming makes the list reload from the blacklist, so only Carol remains.
        controller.pause().resume();
        TestSupport.settle();
        list = (ListView) controller.get().findViewById(R.id.blacklist);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Carol\n", TestSupport.text(list.getAdapter().getView(0, null, list)));
    }

    @Test
    public void invitationQrCodeIsMadeFromTheServersReply() throws Exception {
        // Starts the invite screen from the code page's intent so it carries the codeInvite extra.
        Intent intent = click(start(QRCodeActivity.class, new Intent()), R.id.extend_code);
        InviteFriend invite = start(InviteFriend.class, intent);
        ((EditText) invite.findViewById(R.id.invite_et_phone_num)).setText("13900000000");
        invite.findViewById(R.id.invite_btn_sure).performClick();
        // Confirms the dialog that the sure button opens; the started intent's url is checked up
        // to its sign parameter.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        Intent code = shadowOf(invite).getNextStartedActivity();
        assertEquals(CodeInviteActivity.class.getName(), screen(code));
        String url = code.getStringExtra("url");
        assertTrue(url, url.startsWith("http://wwwtest.invite.example/recommend/CreateRecommendedUrl?userId=u1"
                + "&aimMobile=13900000000&nodeUserName=13800000000&department=1&sign="));

        // The body of the reply to the generated url becomes the QR code's content.
        TestSupport.reply(url, "http://www.invite.example/r/abc");
        CodeInviteActivity shown = start(CodeInviteActivity.class, code);
        ImageView qr = (ImageView) shown.findViewById(R.id.codebg);
        assertTrue(TestSupport.waitUntil(() -> qr.getDrawable() != null));
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // One int per pixel: width * height entries, filled row by row with a stride equal to the
        // width so ZXing can read the bitmap back.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // Decoding the displayed image must give back the exact text the server replied.
        assertEquals("http://www.invite.example/r/abc", new QRCodeReader().decode(binary).getText());

        // A "-2" reply is expected to produce the already-registered toast instead of a code.
        TestSupport.reply(url, "-2");
        start(CodeInviteActivity.class, code);
        assertTrue(TestSupport.waitUntil(() -> "手机号码已经被注册!".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void anInviteNeedsTheLuckyNumberAndPutsItInTheLink() throws Exception {
        InviteFriend invite = start(InviteFriend.class, new Intent().putExtra("codeInvite", "codeInvite"));
        ((EditText) invite.findViewById(R.id.invite_et_phone_num)).setText("13900000000");
        // The first pass confirms an empty lucky number and should only toast; the second confirms
        // "8888" and should start the code screen.
        for (String lucky : new String[] { "", "8888" }) {
            invite.findViewById(R.id.invite_btn_sure).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(lucky);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.settle();
        }
        assertEquals("靓号不能为空", ShadowToast.getTextOfLatestToast());
        String url = shadowOf(invite).getNextStartedActivity().getStringExtra("url");
        // The lucky number takes the nodeUserName slot that otherwise holds the signed-in mobile.
        assertTrue(url, url.contains("aimMobile=13900000000&nodeUserName=8888&"));
        // A second pop returning null proves the empty attempt started no screen.
        assertNull(shadowOf(invite).getNextStartedActivity());
    }
}
