/*
 * Drives the job picker through one canned list of job classes that form three levels, shown one
 * level at a time. The first list holds Services and Trade, clicking Services shows only
 * Housekeeping, and clicking that shows Nanny. The test checks that back steps up a level, and
 * that choosing a third-level class returns it with RESULT_JOB and finishes the picker.
 */
package com.sydedex.chatuidemo.activity.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.db.job.BaseJobClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The job picker walks the server's job classes level by level and returns the chosen one. */
@RunWith(AppTestRunner.class)
public class ChooseJobTest {

    @Test
    public void aThirdLevelJobIsChosen() throws Exception {
        TestSupport.serve();
        TestSupport.reply(ChooseJobActivity.JOB_URL, "{\"data\":[{\"code\":15000000,\"name\":\"Services\"},"
                + "{\"code\":15005000,\"name\":\"Housekeeping\"},{\"code\":15005001,\"name\":\"Nanny\"},"
                + "{\"code\":16000000,\"name\":\"Trade\"}]}");
        ChooseJobActivity activity = Robolectric.buildActivity(ChooseJobActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.job_list);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(list).contains("Trade")));

        TestSupport.clickRow(list, 0);
        assertEquals("Housekeeping\n", TestSupport.rows(list));
        TestSupport.clickRow(list, 0);
        assertTrue(TestSupport.rows(list).contains("Nanny"));
        // Back goes up one level instead of leaving, which brings back the second-level list.
        activity.onBackPressed();
        assertEquals("Housekeeping\n", TestSupport.rows(list));
        // Two clicks go down to Nanny again and choose it.
        TestSupport.clickRow(list, 0);
        TestSupport.clickRow(list, 0);

        assertEquals(ChooseJobActivity.RESULT_JOB, shadowOf(activity).getResultCode());
        BaseJobClass chosen = (BaseJobClass) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals(15005001, chosen.getCode());
        assertEquals("Nanny", chosen.getName());
        assertTrue(activity.isFinishing());
    }
}
