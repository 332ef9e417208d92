/*
 * Drives the region picker. Provinces come from one canned list, and each province's cities with
 * their districts come from a JSON file named by the province code. The test chooses a city row in
 * the expandable list, then a district from the dialog that row opens, and checks the names and
 * code in the result intent.
 */
package com.sydedex.chatuidemo.activity.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The region picker lists the server's provinces and cities and returns the chosen district. */
@RunWith(AppTestRunner.class)
public class ChooseProvinceTest {

    @Test
    public void aDistrictIsChosen() throws Exception {
        TestSupport.serve();
        TestSupport.reply(ChooseProvince.PROVINCE_URL, "[{\"id\":1,\"Code\":110000,\"Name\":\"Beijing\",\"ShortName\":\"\"},"
                + "{\"id\":2,\"Code\":310000,\"Name\":\"Shanghai\",\"ShortName\":\"\"}]");
        TestSupport.reply("http://region-api.example/region/310000.json", "[{\"id\":3,\"Code\":310100,"
                + "\"Name\":\"Shanghai City\",\"ShortName\":\"\",\"regions\":[{\"id\":4,\"Code\":310101,"
                + "\"Name\":\"Huangpu\",\"ShortName\":\"\"},{\"id\":5,\"Code\":310104,\"Name\":\"Xuhui\",\"ShortName\":\"\"}]}]");
        ChooseProvince activity = Robolectric.buildActivity(ChooseProvince.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.elv_province);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Only Shanghai's file is replied, so the wait holds until group 1 has its one city, while
        // Beijing stays at 0 children.
        assertTrue(TestSupport.waitUntil(() -> adapter.getGroupCount() == 2 && adapter.getChildrenCount(1) == 1));
        assertEquals(0, adapter.getChildrenCount(0));

        list.expandGroup(1);
        // Flat position 2 counts the two group rows, then the first child of the expanded group 1.
        list.performItemClick(null, 2, 0); // Beijing, Shanghai, Shanghai City
        // Item 1 of the dialog is the second district, Xuhui, whose code 310104 must come back as
        // region_code.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Shanghai", result.getStringExtra("province_name"));
        assertEquals("Shanghai City", result.getStringExtra("city_name"));
        assertEquals("Xuhui", result.getStringExtra("region_name"));
        assertEquals(310104, result.getIntExtra("region_code", 0));
    }
}
