/*
 * Checks that each entry point on the MainZhao hub starts the right discover screen with extras
 * taken from the choice. The entry points are a store grid cell, a job grid cell, the result
 * returned from ChooseJobActivity and the voice search button. Each block clicks, then reads the
 * intent the hub started through TestSupport.started, so it checks only its own launch.
 */
package com.sydedex.chatuidemo.activity.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.activity.choose.ChooseJobActivity;
import com.sydedex.chatuidemo.activity.near.NearStoreActivity;
import com.sydedex.chatuidemo.activity.near.SearchJobActivity;
import com.sydedex.chatuidemo.activity.voice.UnderstanderDemo;
import com.sydedex.chatuidemo.db.job.BaseJobClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The search hub starts each discover screen with the choice made on it. */
@RunWith(AppTestRunner.class)
public class MainZhaoTest {

    @Test
    public void theHubStartsTheChosenSearch() throws Exception {
        TestSupport.serve();
        MainZhao hub = Robolectric.buildActivity(MainZhao.class).setup().get();

        GridView stores = hub.findViewById(R.id.gv_nearStore);
        // Cell 3 of the store grid must start NearStoreActivity with ShopType "3" and no search
        // key.
        stores.performItemClick(null, 3, 3);
        Intent store = TestSupport.started(hub);
        assertEquals(NearStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("3", store.getStringExtra("ShopType"));
        assertNull(store.getStringExtra("key"));

        GridView jobs = hub.findViewById(R.id.gv_searchJob);
        // Cell 4 of the job grid must start SearchJobActivity with rb "2" and a fixed jobduty
        // code.
        jobs.performItemClick(null, 4, 4);
        Intent job = TestSupport.started(hub);
        assertEquals(SearchJobActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("2", job.getStringExtra("rb"));
        assertEquals("15005002", job.getStringExtra("jobduty"));

        hub.findViewById(R.id.ll_morejob).performClick();
        Intent choose = TestSupport.started(hub);
        assertEquals(ChooseJobActivity.class.getName(), choose.getComponent().getClassName());
        BaseJobClass nanny = new BaseJobClass();
        nanny.setCode(15005001);
        nanny.setName("Nanny");
        // Feeds the answer back as if ChooseJobActivity had returned RESULT_JOB with a
        // BaseJobClass under "data"; the hub must then start a search whose jobduty is that
        // object's code as a string, here "15005001".
        shadowOf(hub).receiveResult(choose, ChooseJobActivity.RESULT_JOB, new Intent().putExtra("data", nanny));
        Intent chosen = TestSupport.started(hub);
        assertEquals(SearchJobActivity.class.getName(), chosen.getComponent().getClassName());
        assertEquals("15005001", chosen.getStringExtra("jobduty"));

        hub.findViewById(R.id.search_voice).performClick();
        // The voice button must start UnderstanderDemo.
        assertEquals(UnderstanderDemo.class.getName(), TestSupport.started(hub).getComponent().getClassName());
    }
}
