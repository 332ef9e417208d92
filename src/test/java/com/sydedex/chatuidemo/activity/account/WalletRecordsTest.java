package com.sydedex.chatuidemo.activity.account;

import static com.sydedex.chatuidemo.TestSupport.reply;
import static com.sydedex.chatuidemo.TestSupport.sent;
import static com.sydedex.chatuidemo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Transfer records and coin records: first page and the next ones. */
@RunWith(RobolectricTestRunner.class)
public class WalletRecordsTest {
    private static final String OUT = "https://api.wallet.example/v1/KaixinImage/GetOut_TransferRecord";
    private static final String IN = "https://api.wallet.example/v1/KaixinImage/GetIn_TransferRecord";

    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("alice", "1001", "tok");
    }

    private static String records(String channel, int n) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"Channel\":\"").append(channel)
                    .append("\",\"AddTime\":\"2016-03-04T12:30:45\",\"Info\":\"\",\"Money\":").append(i + 1).append(",\"State\":0}");
        }
        return sb.append("]").toString();
    }

    private static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void transferRecordsLoadAndPageOnPullUp() throws Exception {
        reply(OUT, records("微购", 12));
        AccountsNotesActivity notes = Robolectric.buildActivity(AccountsNotesActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) notes.findViewById(R.id.pull_refresh_list);
        ListView list = pull.getRefreshableView();
        assertTrue(waitUntil(() -> count(list) == 12));
        pull.setRefreshing();
        assertTrue(waitUntil(() -> count(list) == 24));
        assertTrue(sent("GetOut_TransferRecord").get(1).body.contains("\"PageNo\":2"));
    }

    @Test
    public void incomingTabPagesIncomingRecords() throws Exception {
        reply(OUT, records("out", 12));
        reply(IN, records("in", 12));
        AccountsNotesActivity notes = Robolectric.buildActivity(AccountsNotesActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) notes.findViewById(R.id.pull_refresh_list);
        ListView list = pull.getRefreshableView();
        assertTrue(waitUntil(() -> count(list) == 12));
        notes.findViewById(R.id.radio_inDeail).performClick();
        assertTrue(waitUntil(() -> count(list) == 12 && !sent("GetIn_TransferRecord").isEmpty()));
        pull.setRefreshing();
        assertTrue(waitUntil(() -> count(list) == 24));
        assertEquals(2, sent("GetIn_TransferRecord").size());
        assertEquals(1, sent("GetOut_TransferRecord").size());
    }

    @Test
    public void coinRecordsAskForAFullFirstPageThenTheNext() throws Exception {
        String page = "[{\"Month\":3,\"list\":[{\"UserId\":\"1001\",\"SideUserId\":\"1002\",\"SideUserName\":\"Bob\","
                + "\"Type\":1,\"Money\":20,\"AddTime\":\"2016-03-04T12:30:45\",\"ProdId\":0,\"ProdName\":\"null\",\"id\":1}]}]";
        reply("http://api.service.example/v1/KaixinImage/GetWithDrawRecord/1001/1/12", page);
        reply("http://api.service.example/v1/KaixinImage/GetWithDrawRecord/1001/2/12",
                page.replace("\"Month\":3", "\"Month\":2"));
        CashNoteActivity cash = Robolectric.buildActivity(CashNoteActivity.class).setup().get();
        PullToRefreshExpandableListView pull =
                (PullToRefreshExpandableListView) cash.findViewById(R.id.pull_refresh_expandable_list);
        ExpandableListView list = pull.getRefreshableView();
        assertTrue(waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1));
        pull.setRefreshing();
        assertTrue(waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2));
        assertEquals(2, ((com.sydedex.chatuidemo.utils.ReceiveGiftInfo) list.getExpandableListAdapter().getGroup(1)).getMonth());
    }
}
