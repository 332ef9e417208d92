/*
 * Follows a voice search from the MainZhao hub to the search screen under Robolectric. The hub's
 * voice button starts UnderstanderDemo, whose settings button starts UnderstanderSettings and
 * whose start button shows a dialog. The test types the words into that dialog and confirms them.
 * The words then end up in the key extra of the intent that starts NearDianPingStore.
 */
package com.sydedex.chatuidemo.activity.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.activity.near.NearDianPingStore;
import com.sydedex.chatuidemo.activity.others.MainZhao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydedex.chatuidemo.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class UnderstanderDemoTest {

    @Test
    public void voiceSearchHandsTheHeardWordsToTheSearch() {
        MainZhao hub = Robolectric.buildActivity(MainZhao.class).setup().get();
        hub.findViewById(R.id.search_voice).performClick();
        Intent voice = shadowOf(hub).getNextStartedActivity();
        assertEquals(UnderstanderDemo.class.getName(), voice.getComponent().getClassName());

        UnderstanderDemo demo = Robolectric.buildActivity(UnderstanderDemo.class, voice).setup().get();
        demo.findViewById(R.id.image_understander_set).performClick();
        Intent settings = shadowOf(demo).getNextStartedActivity();
        assertEquals(UnderstanderSettings.class.getName(), settings.getComponent().getClassName());
        // This activity is built only so that a crash while opening the settings screen fails the
        // test; nothing on it is checked.
        Robolectric.buildActivity(UnderstanderSettings.class, settings).setup();

        demo.findViewById(R.id.start_understander).performClick();
        TestSupport.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content is searched for its first EditText and its first Button, so the
        // first Button found must be the one that submits.
        ViewGroup words = (ViewGroup) dialog.findViewById(android.R.id.content);
        ((EditText) find(words, EditText.class)).setText("附近的火锅店");
        find(words, Button.class).performClick();
        TestSupport.settle();

        Intent search = shadowOf(demo).getNextStartedActivity();
        assertEquals(NearDianPingStore.class.getName(), search.getComponent().getClassName());
        // The words appear twice, then restaurant, and the toast shows the same three strings in
        // list form.
        assertArrayEquals(new String[]{"附近的火锅店", "附近的火锅店", "restaurant"}, search.getStringArrayExtra("key"));
        assertEquals("[附近的火锅店, 附近的火锅店, restaurant]", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The search is depth-first in child order: a matching view is returned before its children,
     * and null comes back when nothing matches, which makes the caller fail with
     * NullPointerException.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
