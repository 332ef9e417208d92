/*
 * Tests the order list and address screens for user 1001 against prepared shop answers. order()
 * builds one order in the server's JSON shape, varying only id and state, and rows() counts the
 * data rows in a tab's list. The orders screen spreads one paged GetAllOrders feed over three
 * tabs: all orders, state 1 and state 0. A full page of 10 lets the footer load the next page, and
 * a pull-down refresh merges page 1 back in without duplicates. Clicking an unpaid order starts a
 * re-order built from its product's detail. Adding an address requires a postcode, and picking a
 * saved address passes the name and full address to order confirmation.
 */
package com.sydedex.chatuidemo.activity.account;

import static com.sydedex.chatuidemo.TestSupport.awaitRequest;
import static com.sydedex.chatuidemo.TestSupport.reply;
import static com.sydedex.chatuidemo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.widget.AutoListView;

import java.net.URLDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import com.sydedex.chatuidemo.AppTestRunner;

/** Orders listed by state; a delivery address added and picked for an order. */
@RunWith(AppTestRunner.class)
public class WalletOrdersTest {
    /**
     * Base of the shop service; list paths end in user id, page number and page size, as in
     * 1001/1/10.
     */
    private static final String SHOP = "http://api.shop.example/v1/";

    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("alice", "1001", "tok");
    }

    /**
     * Detail of product 7, which every order() row points to; its title is what a re-order
     * carries.
     */
    private static final String CUP = "{\"id\":7,\"Title\":\"保温杯\",\"SalePrice\":30,\"Price\":59.0,"
            + "\"SmallImg\":\"/Upload/cup.jpg\",\"Imgs\":\"\",\"Classify\":1,\"Contents\":\"\",\"Stock\":5,\"State\":1}";

    /**
     * Every order is for product 7 and user 1001 with the same address and prices; state 1 rows go
     * to the second tab and state 0 rows to the third.
     */
    private static String order(int id, int state) {
        return "{\"id\":" + id + ",\"OrderNo\":\"N" + id + "\",\"MoneyType\":0,\"ProductType\":0,"
                + "\"AddTime\":\"2016-03-04T12:30:45.000\",\"State\":" + state + ",\"UserId\":\"1001\",\"PostCode\":\"100000\","
                + "\"Address\":\"北京朝阳路1号\",\"ShopId\":\"1\",\"Content\":\"\",\"GoodsPriceSum\":59.0,\"GoodsSalePriceSum\":30.0,"
                + "\"ScoreSum\":0,\"RedProfitSum\":0.0,\"GoodsCount\":1,\"OrderType\":0,\"ProductId\":7,"
                + "\"Mobile\":\"13800000000\",\"ReciveName\":\"张三\"}";
    }

    /**
     * Returns -1 while the list or its adapter is missing, so waitUntil keeps polling instead of
     * throwing. The adapter is unwrapped because the header/footer wrapper's count includes those
     * extra views.
     */
    private static int rows(OrdersActivity orders, int listId) {
        ListView list = (ListView) orders.findViewById(listId);
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void ordersAreListedByState() throws Exception {
        // Three orders: ids 1 and 3 in state 0, and id 2 in state 1.
        reply(SHOP + "ChongSong/GetAllOrders/1001/1/10", "[" + order(1, 0) + "," + order(2, 1) + "," + order(3, 0) + "]");
        reply(SHOP + "KaixinShop/GetProdDetail/7", CUP);
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        // The first tab lists all 3; tab b then shows only the state-1 order (id 2), and tab c the
        // two state-0 orders.
        assertTrue(waitUntil(() -> rows(orders, R.id.orders_list1) == 3));
        orders.findViewById(R.id.tab_rb_b).performClick();
        assertTrue(waitUntil(() -> rows(orders, R.id.orders_list2) == 1));
        orders.findViewById(R.id.tab_rb_c).performClick();
        assertTrue(waitUntil(() -> rows(orders, R.id.orders_list3) == 2));
    }

    @Test
    public void aFullPageOfOrdersLoadsTheNextAtTheFooterAndARefreshRepeatsNone() throws Exception {
        // A page of exactly 10, the page size in the URL, which is what lets the footer ask for
        // page 2.
        StringBuilder page = new StringBuilder("[");
        for (int i = 1; i <= 10; i++) {
            page.append(i == 1 ? "" : ",").append(order(i, 0));
        }
        reply(SHOP + "ChongSong/GetAllOrders/1001/1/10", page.append("]").toString());
        reply(SHOP + "ChongSong/GetAllOrders/1001/2/10", "[" + order(11, 1) + "," + order(12, 0) + "]");
        reply(SHOP + "KaixinShop/GetProdDetail/7", CUP);
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        assertTrue(waitUntil(() -> rows(orders, R.id.orders_list1) == 10));
        AutoListView list = (AutoListView) orders.findViewById(R.id.orders_list1);
        // Page 2 adds orders 11 and 12, giving 12 rows.
        TestSupport.loadMore(list);
        assertTrue(waitUntil(() -> rows(orders, R.id.orders_list1) == 12));

        // A refresh asks for the first page again and puts its rows first, without repeating those already listed.
        reply(SHOP + "ChongSong/GetAllOrders/1001/1/10", "[" + order(13, 0) + "," + order(1, 0) + "]");
        // Counts the page-1 requests so far, so the wait below sees the refresh's own request.
        int asked = TestSupport.sent("GetAllOrders/1001/1/10").size();
        TestSupport.pullDown(list);
        assertTrue(waitUntil(() -> TestSupport.sent("GetAllOrders/1001/1/10").size() == asked + 1));
        // drain lets the refresh's answer be applied before the rows are counted.
        TestSupport.drain();
        // The refresh returned orders 13 and 1; order 1 is already listed, so only 13 is added,
        // giving 12 + 1 = 13.
        assertEquals(13, rows(orders, R.id.orders_list1));
    }

    @Test
    public void thePaidAndUnpaidTabsLoadMoreAfterAFullFirstPageOfBothKinds() throws Exception {
        StringBuilder page = new StringBuilder("[");
        for (int i = 1; i <= 10; i++) {
            // State is i % 2: odd ids 1, 3, 5, 7 and 9 get state 1 and even ids get state 0, so
            // each tab gets five while the page itself is full at 10.
            page.append(i == 1 ? "" : ",").append(order(i, i % 2));
        }
        reply(SHOP + "ChongSong/GetAllOrders/1001/1/10", page.append("]").toString());
        reply(SHOP + "ChongSong/GetAllOrders/1001/2/10", "[" + order(11, 1) + "," + order(12, 0) + "]");
        reply(SHOP + "KaixinShop/GetProdDetail/7", CUP);
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        int[][] tabs = {{R.id.tab_rb_b, R.id.orders_list2}, {R.id.tab_rb_c, R.id.orders_list3}};
        for (int[] tab : tabs) {
            orders.findViewById(tab[0]).performClick();
            // Each tab starts with 5 rows; page 2 holds one order of each state (11 in state 1, 12
            // in state 0), so each tab reaches 6.
            assertTrue(waitUntil(() -> rows(orders, tab[1]) == 5));
            TestSupport.loadMore((AutoListView) orders.findViewById(tab[1]));
            assertTrue(waitUntil(() -> rows(orders, tab[1]) == 6));
        }
    }

    @Test
    public void anUnpaidOrderIsReorderedWithItsOwnProductsDetailOrNone() throws Exception {
        // Order 2 is rewritten to product 8, which gets no detail answer.
        reply(SHOP + "ChongSong/GetAllOrders/1001/1/10",
                "[" + order(1, 0) + "," + order(2, 0).replace("\"ProductId\":7", "\"ProductId\":8") + "]");
        reply(SHOP + "KaixinShop/GetProdDetail/7", CUP);
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        orders.findViewById(R.id.tab_rb_c).performClick();
        assertTrue(waitUntil(() -> rows(orders, R.id.orders_list3) == 2));
        ListView unpaid = (ListView) orders.findViewById(R.id.orders_list3);
        // Row 0 (product 7) starts a re-order carrying the title fetched for its product.
        TestSupport.clickRow(unpaid, 0);
        assertEquals("保温杯", TestSupport.started(orders).getStringExtra("title"));
        TestSupport.clickRow(unpaid, 1);
        Intent failed = TestSupport.started(orders);
        // Product 8 has no detail, so row 1's re-order still carries the product id but no title.
        assertEquals(8, failed.getIntExtra("producteId", 0));
        assertNull(failed.getStringExtra("title"));
    }

    @Test
    public void addressIsAddedAndPickedForTheOrder() throws Exception {
        // The add-address service answers with the new address id, 5.
        reply("http://api.shop-service.example/v1/ChongSong/AddAdress", "5");
        ReceivingAddressAddActivity add = Robolectric.buildActivity(ReceivingAddressAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.input_name)).setText("张三");
        ((EditText) add.findViewById(R.id.input_mobile)).setText("13800000000");
        ((EditText) add.findViewById(R.id.input_city)).setText("北京");
        ((EditText) add.findViewById(R.id.input_address)).setText("朝阳路1号");
        // The postcode is still empty, so the form stops with a toast asking for it.
        add.findViewById(R.id.add_address).performClick();
        assertEquals("请输入邮编！", ShadowToast.getTextOfLatestToast());
        // settle lets any request started by the press go out, so the empty list below proves that
        // none was sent.
        TestSupport.settle();
        assertTrue(TestSupport.sent("ChongSong/AddAdress").isEmpty());
        ((EditText) add.findViewById(R.id.input_post)).setText("100000");
        add.findViewById(R.id.add_address).performClick();
        String body = URLDecoder.decode(awaitRequest("ChongSong/AddAdress").body, "UTF-8");
        // UserName is the signed-in id 1001, not the typed name.
        assertTrue(body, body.contains("Name=张三") && body.contains("City=北京") && body.contains("UserName=1001"));
        assertTrue(waitUntil(add::isFinishing));

        reply("http://shopapi.example/v1/ChongSong/GetAddressByUserId/1001", "[{\"id\":5,\"Name\":\"张三\",\"City\":\"北京\","
                + "\"Address\":\"朝阳路1号\",\"Post\":\"100000\",\"Phone\":\"**\",\"Mobile\":\"13800000000\",\"UserName\":\"1001\"}]");
        ReceivingAddressActivity pick = Robolectric.buildActivity(ReceivingAddressActivity.class).setup().get();
        ListView list = (ListView) pick.findViewById(R.id.address_list);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // Picking row 0 starts order confirmation with the chosen name and an address built as
        // City + Address, that is "北京" + "朝阳路1号".
        list.performItemClick(null, 0, 0);
        Intent picked = TestSupport.started(pick);
        assertEquals(OrderConfirmationActivtity.class.getName(), picked.getComponent().getClassName());
        assertEquals("张三", picked.getStringExtra("selectName"));
        assertEquals("北京朝阳路1号", picked.getStringExtra("selectAddress"));
    }
}
