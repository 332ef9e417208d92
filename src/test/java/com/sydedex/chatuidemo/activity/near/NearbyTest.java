/*
 * Drives the nearby-people and nearby-shop screens in Robolectric against canned server replies
 * and checks both the requests they send and the rows they show. Each test starts the stub server
 * and signs in before building any activity, because the screens read the user and the location
 * when they are created. The first test goes from people to shops to a shop's details, and the
 * intent each screen starts is passed to the next one. The other tests cover list paging, taps on
 * the list's non-data rows, a new search word, and a keyword search whose result opens a details
 * screen.
 */
package com.sydedex.chatuidemo.activity.near;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.widget.AutoListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** People and shops near the device's location. */
@RunWith(AppTestRunner.class)
public class NearbyTest {

    @Test
    public void peopleAndShopsNearTheLocationAreListedAndPeopleRefreshed() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("u1", "u1", "tok");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // One fixed location is given to both the GPS and the network providers, so the screen
        // gets the same coordinates whichever provider it asks; the request bodies below are
        // checked for exactly these values.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.25);
        here.setLatitude(39.5);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // The location-saving call gets a success code so that it does not interfere with the
        // people search that follows.
        TestSupport.reply("http://api.example/User/SaveLocation", "{\"Code\":\"1\"}");
        // A single person is served, so after the pull-down further on the list should still hold
        // exactly one data row.
        TestSupport.reply("http://api.example/User/GetSerchLocal", "[{\"UserId\":\"u7\",\"NickName\":\"Xiao Mei\","
                + "\"Photo\":\"\",\"Sdf\":\"hi\",\"Sex\":\"2\",\"BirthDay\":\"1995-01-01\",\"Distance\":\"120\","
                + "\"VipLevelStr\":\"\",\"CurrJob\":11,\"UserPower\":null}]");

        NearPersonActivity people = Robolectric.buildActivity(NearPersonActivity.class,
                new Intent().putExtra("CurrJob", "11")).setup().get();
        // The people search is form-encoded, and its coordinates and job filter come from the
        // location set above and the CurrJob extra.
        String body = TestSupport.awaitRequest("User/GetSerchLocal").body;
        assertTrue(body, body.contains("longitude=116.25") && body.contains("latitude=39.5")
                && body.contains("CurrJob=11"));
        ListView near = people.findViewById(R.id.near_list);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(near).contains("Xiao Mei")));
        // A pull-down sends the search a second time. The drain that follows lets the reply finish
        // before the rows are counted.
        TestSupport.pullDown((AutoListView) near);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.sent("User/GetSerchLocal").size() == 2));
        TestSupport.drain();
        // Header and footer rows are subtracted from the count. A result of 1 shows that the
        // refresh replaced the list instead of appending the same person again.
        assertEquals(1, near.getAdapter().getCount() - near.getHeaderViewsCount() - near.getFooterViewsCount());

        // This reply is registered before the shop screen is built, because the screen searches as
        // soon as setup runs.
        TestSupport.reply("http://backend.example/Local/Shop", "[{\"id\":\"31\",\"ShopName\":\"Foot Spa\","
                + "\"MainWork\":\"massage\",\"Address\":\"Main St 3\",\"ShopSmallPic\":\"null\"}]");
        NearStoreActivity shops = Robolectric.buildActivity(NearStoreActivity.class,
                new Intent().putExtra("ShopType", "2")).setup().get();
        String search = TestSupport.awaitRequest("Local/Shop").body;
        assertTrue(search, search.contains("longitude=116.25") && search.contains("ShopType=2"));
        ListView list = shops.findViewById(R.id.nearStore_list);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(list).contains("Foot Spa")));

        // Tapping the first shop row must start the details screen and pass the shop's id along
        // from the reply.
        TestSupport.clickRow(list, 0);
        Intent next = TestSupport.started(shops);
        assertEquals(NearStoreInfo.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra("id"));
        TestSupport.reply("http://backend.example/Shop/Id/31", "{\"ShopName\":\"Foot Spa\",\"ShopSmallPic\":\"\","
                + "\"MainWork\":\"foot massage\",\"Tel\":\"010-1234\",\"Address\":\"Main St 3\",\"ShopPic\":\"\",\"ShopType\":\"2\"}");
        // The started intent is reused as it is, so the details screen receives the id the list
        // put into it.
        NearStoreInfo info = Robolectric.buildActivity(NearStoreInfo.class, next).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.text(info.getWindow().getDecorView()).contains("010-1234")));
        // Exactly one detail request shows that the details screen fetched the shop once.
        assertEquals(1, TestSupport.sent("https://backend.example/Shop/Id/31").size());
    }

    @Test
    public void aTapOnTheShopListsEndRowsIsIgnoredAndANewWordSearchesFromPageOne() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("u1", "u1", "tok");
        // The location is set directly on the application here, so no location provider is
        // involved.
        DemoApplication.setLocation("116.25", "39.5");
        StringBuilder page = new StringBuilder("[");
        // Ten shops make a full page with ids 1 to 10, which lets the list offer load-more.
        for (int i = 1; i <= 10; i++) {
            page.append(i == 1 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"ShopName\":\"Shop ").append(i)
                    .append("\",\"MainWork\":\"massage\",\"Address\":\"Main St\",\"ShopSmallPic\":\"null\"}");
        }
        TestSupport.reply("http://backend.example/Local/Shop", page + "]");
        NearStoreActivity shops = Robolectric.buildActivity(NearStoreActivity.class,
                new Intent().putExtra("ShopType", "2")).setup().get();
        AutoListView list = shops.findViewById(R.id.nearStore_list);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(list).contains("Shop 10")));
        // Loading more sends a second request to the same URL. That URL serves the same ten shops
        // again, so the count becomes 20.
        TestSupport.loadMore(list);
        assertTrue(TestSupport.waitUntil(() -> list.getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 20));

        // the pull-down head and the load-more foot are rows of id -1
        for (int position : new int[] {0, list.getCount() - 1}) {
            // A null view is passed, so the click depends only on the position and the id. Neither
            // click should start an activity, which the null check below confirms.
            list.performItemClick(null, position, list.getItemIdAtPosition(position));
        }
        assertNull(TestSupport.started(shops));

        ((EditText) shops.findViewById(R.id.store_search)).setText("spa");
        // Typing into the search box starts a request with the word in its path. The test name
        // calls the 1 in this path page one, even though page two had already loaded; the 10
        // matches the ten-row pages served here.
        String url = TestSupport.awaitRequest("Local/Shop/spa/").url;
        assertTrue(url, url.contains("/10000/1/10?"));
    }

    @Test
    public void shopsOfTheHeardWordsAreFoundAndOneOpens() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("u1", "u1", "tok");
        // The reply is registered under the activity's own URL constant, so the test follows any
        // change to that address.
        TestSupport.reply(NearDianPingStore.URL, "{\"status\":\"OK\",\"businesses\":[{\"name\":\"Noodle House\","
                + "\"photo_url\":\"\",\"categories\":[\"noodles\",\"snacks\"],\"telephone\":\"010-8888\","
                + "\"address\":\"West Rd 9\"}]}");
        // Three heard phrases are passed. The keyword check below shows that only the first one is
        // searched, with its space URL-encoded as %20.
        NearDianPingStore search = Robolectric.buildActivity(NearDianPingStore.class, new Intent()
                .putExtra("key", new String[] {"noodles nearby", "ok", "restaurant"})).setup().get();
        String url = TestSupport.awaitRequest("find_businesses").url;
        assertTrue(url, url.contains("keyword=noodles%20nearby"));
        ListView list = search.findViewById(R.id.dianping_list);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(list).contains("Noodle House")));

        TestSupport.clickRow(list, 0);
        // The intent started by the row tap is used to build the details screen, so the business
        // data reaches it through that intent.
        NearDianPingStoreInfo info = Robolectric.buildActivity(NearDianPingStoreInfo.class,
                TestSupport.started(search)).setup().get();
        String text = TestSupport.text(info.getWindow().getDecorView());
        // The details text shows the two categories joined with a space, together with the phone
        // and address from the reply.
        assertTrue(text, text.contains("noodles snacks") && text.contains("010-8888") && text.contains("West Rd 9"));
    }
}
