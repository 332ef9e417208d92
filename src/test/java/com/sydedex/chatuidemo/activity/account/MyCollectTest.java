/*
 * Checks the favourites screen when it is opened from a chat. It lists stored rows, deletes one
 * after confirmation from both the list and the database, and sends a chosen row back into the
 * chat's input. Rows are written straight through CollectDao before the activity is built. The
 * chat side is observed through ChatActivity's static fields, not through a running chat screen.
 */
package com.sydedex.chatuidemo.activity.account;

import static com.sydedex.chatuidemo.TestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.contact.ChatActivity;
import com.sydedex.chatuidemo.db.CollectDao;
import com.sydedex.chatuidemo.db.entity.CollectDT;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class MyCollectTest {

    /**
     * Every row gets the same time, so time alone does not set the order in which the rows are
     * shown.
     */
    private static void save(CollectDao dao, String name, String content) {
        CollectDT dt = new CollectDT();
        dt.setName(name);
        dt.setContent(content);
        dt.setTime("2015-06-01 10:00");
        dao.insertData(dt);
    }

    @Test
    public void listsDeletesAndSendsFavouritesToTheChat() {
        CollectDao dao = new CollectDao(RuntimeEnvironment.getApplication());
        dao.deleteData(); // DBHelper's one helper keeps the rows of an earlier test
        save(dao, "小红", "明天见");
        save(dao, "小刚", "收到");
        // The chat2collect extra of 1 opens the screen in the mode the last step relies on, where
        // a confirmed click fills the chat input.
        Intent fromChat = new Intent(RuntimeEnvironment.getApplication(), MyCollect.class).putExtra("chat2collect", 1);
        MyCollect collect = Robolectric.buildActivity(MyCollect.class, fromChat).setup().get();
        ListView list = collect.findViewById(R.id.collect_list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 0 holds 收到, the row inserted last.
        assertTrue(text(list.getAdapter().getView(0, null, list)).contains("收到"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // settle lets the delete finish before both the adapter and the table are checked.
        settle();
        assertEquals(1, list.getAdapter().getCount());
        List<CollectDT> left = new ArrayList<CollectDT>();
        dao.queryAllData(left);
        assertEquals(1, left.size());
        assertEquals("明天见", left.get(0).getContent());

        // A real EditText is placed in the static field because the confirmed click writes the
        // favourite's text into it.
        ChatActivity.mEditTextContent = new EditText(collect);
        list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("明天见", ChatActivity.mEditTextContent.getText().toString());
        // flagCollect set to 1 and the screen finishing show that the text was handed to the chat
        // and the list closed.
        assertEquals(1, ChatActivity.flagCollect);
        assertTrue(collect.isFinishing());
    }
}
