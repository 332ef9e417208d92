/*
 * Checks that the AlertDialog activity builds its content from intent extras and reports the
 * user's choice back through the activity result.
 */
package com.sydedex.chatuidemo.activity.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydedex.chatuidemo.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AlertDialogTest {

    /** ChatInfo's "clear history" question: message, a cancel button, no title; OK answers RESULT_OK. */
    @Test
    public void asksAndAnswersTheCaller() {
        // These extras ask for a message, a cancel button and no title, so the content text holds
        // just the message and then the two button labels, in that order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertDialog.class)
                .putExtra("titleIsCancel", true).putExtra("msg", "是否清空所有聊天记录").putExtra("cancel", true);
        Activity dialog = Robolectric.buildActivity(AlertDialog.class, intent).setup().get();

        assertEquals("是否清空所有聊天记录\n取消\n确定\n", TestSupport.text(dialog.findViewById(android.R.id.content)));
        // Clicking OK must set RESULT_OK for the caller and close the dialog.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertTrue(dialog.isFinishing());
    }
}
