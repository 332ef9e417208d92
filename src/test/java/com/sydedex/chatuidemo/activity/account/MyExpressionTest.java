/*
 * Takes the first expression pack from the list once and checks that a second attempt is stopped.
 * ChatActivity.SmileNum is a static count that the taking step raises. Starting it at 2 lets the
 * test see it reach 3. After that, clicking the same pack shows a dialog instead of opening
 * ExpressionInfo.
 */
package com.sydedex.chatuidemo.activity.account;

import static com.sydedex.chatuidemo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.contact.ChatActivity;
import com.sydedex.chatuidemo.activity.others.ExpressionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class MyExpressionTest {

    @Test
    public void aPackIsTakenOnceAndThenShownAsTaken() {
        ChatActivity.SmileNum = 2;
        MyExpression packs = Robolectric.buildActivity(MyExpression.class).setup().get();
        ListView list = packs.findViewById(R.id.ex_listview);
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(packs).getNextStartedActivity();
        assertEquals(ExpressionInfo.class.getName(), open.getComponent().getClassName());

        ExpressionInfo info = Robolectric.buildActivity(ExpressionInfo.class, open).setup().get();
        // Pressing tv_smile on the detail screen takes the pack, which raises the count and closes
        // that screen.
        info.findViewById(R.id.tv_smile).performClick();
        assertTrue(waitUntil(() -> ChatActivity.SmileNum == 3));
        assertTrue(info.isFinishing());

        list.performItemClick(null, 0, 0);
        // The second click starts no activity, and its dialog says the pack is already downloaded.
        assertNull(shadowOf(packs).getNextStartedActivity());
        assertEquals("此表情已下载...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
