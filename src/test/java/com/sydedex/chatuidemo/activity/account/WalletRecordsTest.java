/*
 * Tests the coin wallet's record screens for user 1001 against prepared answers. Helpers build the
 * JSON these screens read: transfers() makes a flat list of transfer records, month() makes one
 * month group holding copies of RECORD, and count() counts rows safely when there is no adapter.
 * The transfer screen lists outgoing records first and incoming ones on a radio tab; refreshing
 * asks for the next page, and a failed page is asked for again. The coin and gift record screens
 * group records by month in an expandable list, ask for pages of 12, and merge a month that runs
 * onto the next page into its existing group.
 */
package com.sydedex.chatuidemo.activity.account;

import static com.sydedex.chatuidemo.TestSupport.reply;
import static com.sydedex.chatuidemo.TestSupport.sent;
import static com.sydedex.chatuidemo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydedex.chatuidemo.AppTestRunner;

/** Coin balances; transfer records by direction; coin records by month, first page and the next ones. */
@RunWith(AppTestRunner.class)
public class WalletRecordsTest {
    /**
     * One coin record, copied into every month group; only how many each month holds matters to
     * these tests.
     */
    private static final String RECORD = "{\"UserId\":\"1001\",\"SideUserId\":\"1002\",\"SideUserName\":\"Bob\","
            + "\"Type\":1,\"Money\":20,\"AddTime\":\"2016-03-04T12:30:45\",\"ProdId\":0,\"ProdName\":\"花\",\"id\":1}";

    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("alice", "1001", "tok");
    }

    /**
     * Money runs from 1 to n, so the first row of any list carries 1.
     */
    private static String transfers(String channel, int n) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"Channel\":\"").append(channel)
                    .append("\",\"AddTime\":\"2016-03-04T12:30:45\",\"Info\":\"\",\"Money\":").append(i + 1).append(",\"State\":0}");
        }
        return sb.append("]").toString();
    }

    /**
     * Builds {"Month":m,"list":[...]} with that many copies of RECORD; month(3, 2) is month 3 with
     * two records.
     */
    private static String month(int month, int records) {
        StringBuilder sb = new StringBuilder("{\"Month\":" + month + ",\"list\":[");
        for (int i = 0; i < records; i++) {
            sb.append(i == 0 ? "" : ",").append(RECORD);
        }
        return sb.append("]}").toString();
    }

    /**
     * A missing adapter counts as 0, so waits can poll before the first load arrives.
     */
    private static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void coinBalanceAndGiftTotalsLoad() throws Exception {
        String api = "http://api.service.example/v1/";
        reply(api + "User/GetKaixinCount/1001", "320");
        reply(api + "KaixinImage/SumReceivedMoney/1001", "45");
        reply(api + "KaixinImage/SumGiveMoney/1001", "12");
        KaiXinBi coins = Robolectric.buildActivity(KaiXinBi.class).setup().get();
        // Each figure comes from its own request: 320 coins, 45 received and 12 given.
        assertTrue(waitUntil(() -> "320".equals(text(coins, R.id.tv_kxCount)) && "45".equals(text(coins, R.id.tv_receiveCount))
                && "12".equals(text(coins, R.id.tv_sendCount))));
    }

    private static String text(KaiXinBi coins, int id) {
        return ((TextView) coins.findViewById(id)).getText().toString();
    }

    @Test
    public void transferRecordsLoadForEachDirection() throws Exception {
        // Outgoing gets 12 records and incoming gets 3, so the row count shows which direction is
        // on screen.
        reply("https://api.wallet.example/v1/KaixinImage/GetOut_TransferRecord", transfers("转出", 12));
        reply("https://api.wallet.example/v1/KaixinImage/GetIn_TransferRecord", transfers("转入", 3));
        AccountsNotesActivity notes = Robolectric.buildActivity(AccountsNotesActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) notes.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue(waitUntil(() -> count(list) == 12));
        // The first request asks for page 1.
        assertTrue(sent("GetOut_TransferRecord").get(0).body.contains("PageNo=1"));
        // The incoming tab replaces the 12 outgoing rows with its 3.
        notes.findViewById(R.id.radio_inDeail).performClick();
        assertTrue(waitUntil(() -> count(list) == 3));
        TextView money = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.child_money);
        // The first incoming record has Money 1, shown with a sign as +1.
        assertEquals("+1", money.getText().toString());
    }

    @Test
    public void aFailedPullUpAsksForThatPageAgain() throws Exception {
        String out = "https://api.wallet.example/v1/KaixinImage/GetOut_TransferRecord";
        reply(out, transfers("转出", 12));
        AccountsNotesActivity notes = Robolectric.buildActivity(AccountsNotesActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) notes.findViewById(R.id.pull_refresh_list);
        ListView list = pull.getRefreshableView();
        assertTrue(waitUntil(() -> count(list) == 12));
        // With the answer removed, the next page request fails.
        TestSupport.unreply(out);
        pull.setRefreshing();
        assertTrue(waitUntil(() -> !pull.isRefreshing()));
        // The refresh ends and the 12 rows already listed stay.
        assertEquals(12, count(list));

        // Once the answer is restored, the next refresh appends 12 more, for 24.
        reply(out, transfers("转出", 12));
        pull.setRefreshing();
        assertTrue(waitUntil(() -> count(list) == 24));
        // Request 0 was page 1, request 1 the failed page 2, and request 2 the retry; the retry
        // asks for page 2 again, so the failure did not advance the page.
        String failed = sent("GetOut_TransferRecord").get(1).body;
        String again = sent("GetOut_TransferRecord").get(2).body;
        assertTrue(failed + " / " + again, failed.contains("\"PageNo\":2") && again.contains("\"PageNo\":2"));
    }

    @Test
    public void coinRecordsAskForAFullFirstPageThenTheNext() throws Exception {
        // Page 1 is full: 12 records of month 3, matching the page size in the URL.
        reply("http://api.service.example/v1/KaixinImage/GetWithDrawRecord/1001/1/12", "[" + month(3, 12) + "]");
        reply("http://api.service.example/v1/KaixinImage/GetWithDrawRecord/1001/2/12", "[" + month(2, 1) + "]");
        CashNoteActivity cash = Robolectric.buildActivity(CashNoteActivity.class).setup().get();
        PullToRefreshExpandableListView pull =
                (PullToRefreshExpandableListView) cash.findViewById(R.id.pull_refresh_expandable_list);
        ExpandableListView list = pull.getRefreshableView();
        assertTrue(waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1));
        assertEquals(12, list.getExpandableListAdapter().getChildrenCount(0));
        // The refresh fetches page 2, whose month 2 becomes a second group.
        pull.setRefreshing();
        assertTrue(waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2));
        // Exactly two record requests were sent, for pages 1 and 2.
        assertEquals(2, sent("https://api.service.example/v1/KaixinImage/GetWithDrawRecord/1001/").size());
    }

    @Test
    public void receivedGiftsOfAMonthShownJoinThatMonth() throws Exception {
        String url = "http://shopapi.example/v1/KaixinImage/GetReceivedRecord/1001/";
        // Page 1 has one record of month 3; page 2 adds two more to month 3 and one to month 2.
        reply(url + "1/12", "[" + month(3, 1) + "]");
        reply(url + "2/12", "[" + month(3, 2) + "," + month(2, 1) + "]");
        ReceiveGiftNoteActivity gifts = Robolectric.buildActivity(ReceiveGiftNoteActivity.class).setup().get();
        PullToRefreshExpandableListView pull =
                (PullToRefreshExpandableListView) gifts.findViewById(R.id.pull_refresh_expandable_list);
        ExpandableListView list = pull.getRefreshableView();
        assertTrue(waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1));
        pull.setRefreshing();
        // Waits for the refresh to end rather than for a group count, because the merge leaves the
        // count at 2 either way.
        assertTrue(waitUntil(() -> !pull.isRefreshing()));
        ExpandableListAdapter shown = list.getExpandableListAdapter();
        assertEquals(2, shown.getGroupCount());
        // Month 3 merges 1 + 2 = 3 records in group 0, and month 2 keeps its 1 record in group 1.
        assertEquals(3, shown.getChildrenCount(0));
        assertEquals(1, shown.getChildrenCount(1));
        // Exactly two requests were sent, even though page 1 held only one record.
        assertEquals(2, sent("https://shopapi.example/v1/KaixinImage/GetReceivedRecord/1001/").size());
    }

    @Test
    public void sentGiftsAreListedByMonth() throws Exception {
        reply("http://api.giftrecord.example/v1/KaixinImage/GetGiveRecord/1001/1/12", "[" + month(3, 2) + "]");
        SendGiftNoteActivity gifts = Robolectric.buildActivity(SendGiftNoteActivity.class).setup().get();
        ExpandableListView list = ((PullToRefreshExpandableListView)
                gifts.findViewById(R.id.pull_refresh_expandable_list)).getRefreshableView();
        assertTrue(waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // One page with two records of month 3 gives a single group of 2, and only page 1 is asked
        // for.
        assertEquals(1, sent("https://api.giftrecord.example/v1/KaixinImage/GetGiveRecord/1001/1/12").size());
    }
}
