/*
 * Tests the coin shop from the product grid to a placed order, for user 1001 against prepared
 * answers. The store grid opens a product page, where picking an attribute option asks for that
 * option's stock. Ordering carries the chosen item and option to OrderConfirmationActivtity, which
 * loads the address, takes the quantity and sends AddOrder when pay is pressed. A product page
 * started without extras reads static fields of KaiXinBiStore, so some tests set those directly.
 * reOrder() starts the confirmation with its own product and price while the statics name another;
 * the tests check that the order, the change of address, the payment and the balance check all use
 * what was passed in.
 */
package com.sydedex.chatuidemo.activity.account;

import static com.sydedex.chatuidemo.TestSupport.awaitRequest;
import static com.sydedex.chatuidemo.TestSupport.reply;
import static com.sydedex.chatuidemo.TestSupport.text;
import static com.sydedex.chatuidemo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;

import java.net.URLDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydedex.chatuidemo.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The coin shop lists products; a product page leads to an order of the chosen item. */
@RunWith(AppTestRunner.class)
public class WalletShopTest {
    private static final String SHOP = "http://api.shop.example/v1/";
    /**
     * One saved address for user 1001; its City and Address join to 北京朝阳路1号 in the order.
     */
    private static final String ADDRESS = "[{\"id\":3,\"Name\":\"张三\",\"City\":\"北京\",\"Address\":\"朝阳路1号\","
            + "\"Post\":\"100000\",\"Phone\":\"**\",\"Mobile\":\"13800000000\",\"UserName\":\"1001\"}]";

    @Before
    public void setUp() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("alice", "1001", "tok");
    }

    /**
     * Waits for the AddOrder request and decodes its URL-encoded body so tests can look for plain
     * key=value pairs.
     */
    private static String addOrderSent() throws Exception {
        return URLDecoder.decode(awaitRequest("ChongSong/AddOrder").body, "UTF-8");
    }

    @Test
    public void productPageLeadsToAnOrderOfTheChosenItemQuantityAndAddress() throws Exception {
        reply(SHOP + "KaixinShop/GetProdClassify/null", "{\"data\":[{\"Name\":\"精选\",\"id\":1},"
                + "{\"Name\":\"热卖\",\"id\":2},{\"Name\":\"新品\",\"id\":3}]}");
        reply(SHOP + "KaixinShop/GetProductList/1/1/10", "[{\"id\":7,\"Title\":\"保温杯\",\"SalePrice\":30,"
                + "\"Price\":59.0,\"Classify\":1,\"SmallImg\":\"/Upload/cup.jpg\",\"Stock\":5},{\"id\":8,"
                + "\"Title\":\"雨伞\",\"SalePrice\":20,\"Price\":39.0,\"Classify\":1,\"SmallImg\":\"/Upload/u.jpg\",\"Stock\":9}]");
        KaiXinBiStore store = Robolectric.buildActivity(KaiXinBiStore.class).setup().get();
        GridView grid = (GridView) store.findViewById(R.id.store_gridview);
        assertTrue(waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        // The grid asks for its product list once.
        assertEquals(1, TestSupport.sent("https://api.shop.example/v1/KaixinShop/GetProductList/1/1/10").size());
        // Clicking item 0 (product 7) starts the product page, and that intent is reused to build
        // the page below.
        grid.performItemClick(null, 0, 0);
        Intent info = TestSupport.started(store);

        // Product 7 has one attribute group with two options, ids 11 and 12.
        reply("http://api.store.example/v1/KaixinShop/GetProdDetail/7", "{\"id\":7,\"Title\":\"保温杯\","
                + "\"SalePrice\":30,\"Price\":59.0,\"Classify\":1,\"Contents\":\"<p>杯</p>\",\"SmallImg\":\"/Upload/cup.jpg\","
                + "\"Imgs\":\"\",\"Stock\":5,\"State\":1,\"ClassAttributeKey\":\"1\",\"ClassAttrituteValue\":\"颜色\","
                + "\"BottleScore\":0,\"ConSumptionScore\":0,\"ProList\":[{\"clakey\":1,\"claval\":\"颜色\",\"ListPro\":"
                + "[{\"id\":11,\"Name\":\"红\",\"ParentId\":1,\"ProClassId\":1},{\"id\":12,\"Name\":\"蓝\",\"ParentId\":1,\"ProClassId\":1}]}]}");
        // Stock for product 7 with option 11 is 4.
        reply("http://api.store.example/v1/KaixinShop/GetProdCountBy/7;11", "{\"ProId\":11,\"count\":4}");
        KaiXinBiStoreInfo product = Robolectric.buildActivity(KaiXinBiStoreInfo.class, info).setup().get();
        // The option buttons exist only once the detail answer is shown, so the test waits for the
        // view with id 10 before checking it.
        assertTrue(waitUntil(() -> product.findViewById(10) != null));
        ((RadioButton) product.findViewById(10)).setChecked(true);
        // Checking that button asks for the stock of 7;11 once and shows 4.
        assertTrue(waitUntil(() -> text(product.findViewById(R.id.kxb_store_stock1)).contains("4")));
        assertEquals(1, TestSupport.sent("https://api.store.example/v1/KaixinShop/GetProdCountBy/7;11").size());
        product.findViewById(R.id.order_confirmation).performClick();
        Intent confirm = TestSupport.started(product);
        // The chosen option reaches the confirmation as "group:option " with a trailing space.
        assertEquals("颜色:红 ", confirm.getStringExtra("type"));

        reply(SHOP + "ChongSong/GetAddressByUserId/1001", ADDRESS);
        // AddOrder answers with the order number as a JSON string.
        reply(SHOP + "ChongSong/AddOrder", "\"20160304001\"");
        reply(SHOP + "ChongSong/Gouwubi/1001", "100");
        OrderConfirmationActivtity order = Robolectric.buildActivity(OrderConfirmationActivtity.class, confirm).setup().get();
        assertTrue(waitUntil(() -> text(order.findViewById(R.id.receive_name)).contains("张三")));
        assertTrue(text(order.findViewById(R.id.producte_name)).contains("保温杯"));
        // Two presses on add_ll raise the quantity from 1 to 3, as GoodsCount=3 in the body shows.
        order.findViewById(R.id.add_ll).performClick();
        order.findViewById(R.id.add_ll).performClick();
        order.findViewById(R.id.payment).performClick();
        String body = addOrderSent();
        assertTrue(body, body.contains("ProductId=7") && body.contains("GoodsCount=3")
                && body.contains("ReciveName=张三") && body.contains("Address=北京朝阳路1号"));
    }

    @Test
    public void productWithoutAttributesCanBeOrdered() throws Exception {
        // Started without extras, the product page takes its product, stock and image from these
        // statics, as its request for GetProdDetail/8 shows.
        KaiXinBiStore.producteId = 8;
        KaiXinBiStore.stock = 9;
        KaiXinBiStore.image = "/Upload/u.jpg";
        // No attributes: ProList is empty and the attribute keys are null.
        reply("http://api.store.example/v1/KaixinShop/GetProdDetail/8", "{\"id\":8,\"Title\":\"雨伞\",\"SalePrice\":20,"
                + "\"Price\":39.0,\"Classify\":1,\"Contents\":null,\"SmallImg\":\"/Upload/u.jpg\",\"Imgs\":\"\",\"Stock\":9,"
                + "\"State\":1,\"ClassAttributeKey\":null,\"ClassAttrituteValue\":null,\"BottleScore\":0,"
                + "\"ConSumptionScore\":0,\"ProList\":[]}");
        KaiXinBiStoreInfo product = Robolectric.buildActivity(KaiXinBiStoreInfo.class).setup().get();
        assertTrue(waitUntil(() -> !TestSupport.sent("GetProdDetail/8").isEmpty()));
        // settle lets the detail answer be applied before the order button is pressed.
        TestSupport.settle();
        product.findViewById(R.id.order_confirmation).performClick();
        Intent confirm = TestSupport.started(product);
        assertEquals(OrderConfirmationActivtity.class.getName(), confirm.getComponent().getClassName());
    }

    @Test
    public void productWithANullScoreIsShownWithItsAttributes() throws Exception {
        KaiXinBiStore.producteId = 7;
        // BottleScore is null, and the page must still list the option.
        reply("http://api.store.example/v1/KaixinShop/GetProdDetail/7", "{\"id\":7,\"Title\":\"保温杯\","
                + "\"SalePrice\":30,\"Price\":59.0,\"Classify\":1,\"Contents\":\"<p>杯</p>\",\"SmallImg\":\"/Upload/cup.jpg\","
                + "\"Imgs\":\"\",\"Stock\":5,\"State\":1,\"ClassAttributeKey\":\"1\",\"ClassAttrituteValue\":\"颜色\","
                + "\"BottleScore\":null,\"ConSumptionScore\":0,\"ProList\":[{\"clakey\":1,\"claval\":\"颜色\",\"ListPro\":"
                + "[{\"id\":11,\"Name\":\"红\",\"ParentId\":1,\"ProClassId\":1}]}]}");
        KaiXinBiStoreInfo product = Robolectric.buildActivity(KaiXinBiStoreInfo.class).setup().get();
        // The attribute block shows the group name and then each option, one per line.
        assertTrue(waitUntil(() -> text(product.findViewById(R.id.ll_out)).contains("颜色\n红\n")));
    }

    /** A re-order of product 9 at 45 from the orders list, after the shop last showed product 7 at 30. */
    private static OrderConfirmationActivtity reOrder() throws Exception {
        // The statics name product 7 at 30 while the intent names 9 at 45, so a body with 9 and 45
        // shows that the intent won.
        KaiXinBiStore.producteId = 7;
        KaiXinBiStore.salePrice = 30;
        reply(SHOP + "ChongSong/AddOrder", "\"20160304002\"");
        reply(SHOP + "ChongSong/Gouwubi/1001", "100");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmationActivtity.class)
                .putExtra("flag", 1).putExtra("producteId", 9).putExtra("image", "Upload/p.jpg")
                .putExtra("title", "茶叶").putExtra("salePrice", 45).putExtra("price", 80.0).putExtra("stock", 9)
                .putExtra("mobile", "13800000000").putExtra("revicename", "张三").putExtra("address", "北京朝阳路1号")
                .putExtra("post", "100000").putExtra("count", 2);
        return Robolectric.buildActivity(OrderConfirmationActivtity.class, intent).setup().get();
    }

    @Test
    public void reOrderIsForTheProductPassedInNotTheLastOneViewed() throws Exception {
        OrderConfirmationActivtity order = reOrder();
        // The quantity shown is the passed count of 2.
        assertEquals("2", text(order.findViewById(R.id.producte_num)).trim());
        order.findViewById(R.id.payment).performClick();
        String body = addOrderSent();
        // GoodsSalePriceSum carries the passed 45, not the shop's 30.
        assertTrue(body, body.contains("ProductId=9") && body.contains("GoodsCount=2") && body.contains("GoodsSalePriceSum=45"));
    }

    @Test
    public void aReOrderSentToAnotherAddressKeepsItsProduct() throws Exception {
        OrderConfirmationActivtity order = reOrder();
        // Opens the address picker, whose intent is replayed into the picker below.
        order.findViewById(R.id.receiving_address).performClick();
        // Set after the click but before the picker is built, because the picker asks for
        // addresses during setup.
        reply("http://shopapi.example/v1/ChongSong/GetAddressByUserId/1001", ADDRESS.replace("张三", "李四"));
        ReceivingAddressActivity pick = Robolectric.buildActivity(ReceivingAddressActivity.class,
                TestSupport.started(order)).setup().get();
        ListView list = (ListView) pick.findViewById(R.id.address_list);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        list.performItemClick(null, 0, 0);
        // Picking starts a fresh confirmation whose intent must still carry product 9, now with
        // the new name 李四.
        OrderConfirmationActivtity again = Robolectric.buildActivity(OrderConfirmationActivtity.class,
                TestSupport.started(pick)).setup().get();
        assertTrue(text(again.findViewById(R.id.receive_name)).contains("李四"));
        again.findViewById(R.id.payment).performClick();
        String body = addOrderSent();
        assertTrue(body, body.contains("ProductId=9") && body.contains("ReciveName=李四"));
    }

    @Test
    public void theFirstPressOnPayPaysWhenTheCoinsSuffice() throws Exception {
        reply("http://api.wallet.example/Pay/ChongSong/GetTokenBeforePayingOrder", "\"k1\"");
        reOrder().findViewById(R.id.payment).performClick();
        assertNotNull(awaitRequest("ChongSong/AddOrder"));
        // Waits for both the order and the balance (100) requests; settle then lets their answers
        // apply before the pay dialog is pressed.
        awaitRequest("ChongSong/Gouwubi/1001");
        TestSupport.settle();
        // The dialog's finish button asks for the token once and pays order 20160304002, the
        // number AddOrder returned.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_finish).performClick();
        assertNotNull(awaitRequest("GouWuBiZhiFuForOrder/20160304002"));
        assertEquals(1, TestSupport.sent("https://api.wallet.example/Pay/ChongSong/GetTokenBeforePayingOrder").size());
    }

    @Test
    public void anOrderTheServerNeitherMadeNorPricedIsNotPaid() throws Exception {
        OrderConfirmationActivtity order = reOrder();
        // Removes the AddOrder and balance answers that reOrder set, so both requests fail.
        TestSupport.unreply(SHOP + "ChongSong/AddOrder");
        TestSupport.unreply(SHOP + "ChongSong/Gouwubi/1001");
        order.findViewById(R.id.payment).performClick();
        // Each failure shows its own toast.
        assertTrue(waitUntil(() -> ShadowToast.showedToast("获取余额失败") && ShadowToast.showedToast("生成订单失败")));
        // The pay dialog still opens, but pressing finish must not ask for a token when there is
        // neither an order nor a balance.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_finish).performClick();
        TestSupport.settle();
        assertTrue(TestSupport.sent("GetTokenBeforePayingOrder").isEmpty());
    }

    @Test
    public void coinsAreCheckedAgainstTheOrdersOwnPriceNotTheShopsLast() throws Exception {
        OrderConfirmationActivtity order = reOrder();
        // Set after reOrder so that the balance answered is 40, not reOrder's 100; 40 covers the
        // shop's 30 but not the order's own 45.
        reply(SHOP + "ChongSong/Gouwubi/1001", "40");
        order.findViewById(R.id.payment).performClick();
        // The press ends in the insufficient-balance toast.
        assertTrue(waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
    }
}
