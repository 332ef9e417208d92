/*
 * Robolectric tests for jobs and résumés. They cover listing both by a job duty, opening a job,
 * publishing a résumé, and deleting or failing to delete one of my own résumés. They also cover
 * editing a stored job and a stored résumé. Each test signs in as u1 and serves region names, so
 * the Region value 110101 in a reply can appear as "北京北京市东城区". In the edit tests, a stored record
 * fills the form, the edit button unlocks it and the save button posts it. The saved body must
 * keep the values taken from the record.
 */
package com.sydedex.chatuidemo.activity.near;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.AppTestRunner;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.activity.function.MyReleaseResume;
import com.sydedex.chatuidemo.activity.function.ReleaseResume;
import com.sydedex.chatuidemo.activity.others.ResumeInfo;
import com.sydedex.chatuidemo.activity.others.JobsInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs and résumés: listed by duty, published, and deleted from my own list. */
@RunWith(AppTestRunner.class)
public class JobsTest {
    /**
     * One job; its Salary 4 must show as "3000-5000" and its Region as the place name, as asserted
     * below.
     */
    static final String JOBS = "[{\"id\":7,\"Title\":\"Android developer\",\"CompanyName\":\"Acme\","
            + "\"ContackPerson\":\"Li\",\"Tel\":\"123\",\"Salary\":4,\"Region\":110101,\"AddTime\":\"2015-06-12T08:30:00\"}]";
    /**
     * Two résumés, id 3 then id 4; Degree 5 on the first must show as "本科". The deletion tests
     * rely on id 3 being row 0 and id 4 being row 1.
     */
    static final String RESUMES = "[{\"id\":3,\"Title\":\"Java job wanted\",\"RealName\":\"Wang Fang\",\"Sex\":2,"
            + "\"BirthDay\":\"1990-05-01T00:00:00\",\"Degree\":5,\"WorkExp\":3,\"AddTime\":\"2015-06-12T08:30:00\"},"
            + "{\"id\":4,\"Title\":\"Driver\",\"RealName\":\"Zhao Lei\",\"Sex\":1,"
            + "\"BirthDay\":\"1985-01-01T00:00:00\",\"Degree\":2,\"WorkExp\":5,\"AddTime\":\"2015-06-13T09:00:00\"}]";

    @Before
    public void serve() throws Exception {
        TestSupport.serve();
        TestSupport.signIn("u1", "u1", "tok");
        TestSupport.replyRegions();
    }

    @Test
    public void jobsAndResumesOfADutyAreListedAndAJobOpens() throws Exception {
        // The jobduty extra becomes the last path part of both list requests.
        TestSupport.reply("http://api.jobsearch.example/Employ/GetJobSerchList/1/10/15005001", JOBS);
        TestSupport.reply("http://api.jobsearch.example/Employ/GetDefaultResumeList/1/10/15005001", RESUMES);
        SearchJobActivity activity = Robolectric.buildActivity(SearchJobActivity.class,
                new Intent().putExtra("rb", "1").putExtra("jobduty", "15005001")).setup().get();
        ListView jobs = activity.findViewById(R.id.searchjob_list);
        ListView resumes = activity.findViewById(R.id.searchperson_list);
        // Waiting for the place name means the region lookup is done as well as the list request.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(jobs).contains("北京北京市东城区")));
        assertTrue(TestSupport.rows(jobs).contains("Android developer"));
        assertTrue(TestSupport.rows(jobs).contains("3000-5000"));
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(resumes).contains("Wang Fang")));
        assertTrue(TestSupport.rows(resumes).contains("本科"));

        TestSupport.clickRow(jobs, 0);
        Intent next = TestSupport.started(activity);
        assertEquals(JobsInfo.class.getName(), next.getComponent().getClassName());
        // Opening a job row passes that job's id, 7, as an int extra.
        assertEquals(7, next.getIntExtra("id", 0));

        // the résumé tab asks for all résumés again
        ((RadioButton) activity.findViewById(R.id.radio_person)).setChecked(true);
        // The résumé tab requests the list with the literal "null" where the duty was, so the duty
        // filter is dropped.
        assertTrue(TestSupport.awaitRequest("GetDefaultResumeList/1/10/null") != null);
    }

    @Test
    public void aResumeIsPublished() throws Exception {
        TestSupport.reply("http://api.example/Employ/PostResume", "{\"Code\":1}");
        ReleaseResume activity = Robolectric.buildActivity(ReleaseResume.class).setup().get();
        ((EditText) activity.findViewById(R.id.resume_title)).setText("Cook");
        ((EditText) activity.findViewById(R.id.resume_name)).setText("Liu Yang");
        ((EditText) activity.findViewById(R.id.resume_tel)).setText("13800000000");
        ((RadioButton) activity.findViewById(R.id.resume_rb2)).setChecked(true);
        activity.findViewById(R.id.btn_resume).performClick();
        String body = TestSupport.awaitRequest("Employ/PostResume").body;
        // The body is form-encoded, so the space in the name becomes '+'; Sex=2 comes from
        // resume_rb2 and UserId from the signed-in u1.
        assertTrue(body, body.contains("Title=Cook") && body.contains("RealName=Liu+Yang")
                && body.contains("Tel=13800000000") && body.contains("Sex=2") && body.contains("UserId=u1"));
        // After a Code 1 reply the screen is expected to close.
        assertTrue(TestSupport.waitUntil(activity::isFinishing));
    }

    @Test
    public void myResumeIsDeletedAfterTheServerAgrees() throws Exception {
        TestSupport.reply("https://api.example/Employ/GetResumeByUserId/u1", RESUMES);
        TestSupport.reply("https://api.example/Employ/DeleteResume", "1");
        Activity activity = Robolectric.buildActivity(MyReleaseResume.class).setup().get();
        ListView list = activity.findViewById(R.id.mylist);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(list).contains("Zhao Lei")));

        // The long-click listener is called directly on row 0 with a null view; the first dialog
        // item deletes résumé 3.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        String body = TestSupport.awaitRequest("Employ/DeleteResume").body;
        assertTrue(body, body.contains("id=3") && body.contains("UserId=u1"));
        // Only the deleted row disappears, and only after the reply "1"; Zhao Lei stays.
        assertTrue(TestSupport.waitUntil(() -> !TestSupport.rows(list).contains("Wang Fang")));
        assertTrue(TestSupport.rows(list).contains("Zhao Lei"));
    }

    @Test
    public void aRefusedDeletionKeepsTheResumeAndItsRow() throws Exception {
        TestSupport.reply("https://api.example/Employ/GetResumeByUserId/u1", RESUMES);
        // The reply "0" refuses the deletion.
        TestSupport.reply("https://api.example/Employ/DeleteResume", "0");
        Activity activity = Robolectric.buildActivity(MyReleaseResume.class).setup().get();
        ListView list = activity.findViewById(R.id.mylist);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.rows(list).contains("Zhao Lei")));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.awaitRequest("Employ/DeleteResume");
        // settle lets the refusal be handled before the rows are checked.
        TestSupport.settle();

        TestSupport.clickRow(list, 1);
        // Row 1 still opens résumé 4, so the refused deletion left both the rows and their data
        // unchanged.
        assertEquals(4, TestSupport.started(activity).getIntExtra("id", 0));
    }

    @Test
    public void myJobIsEditedAndSavedWithTheSalaryItShows() throws Exception {
        // The stored Salary 3 must show as "2000-3000" and go back unchanged as Salary=3 when only
        // the title is edited.
        TestSupport.reply("http://api.jobs.example/Employ/GetJobById/7", "{\"Title\":\"Android developer\",\"UserId\":\"u1\","
                + "\"Tel\":\"123\",\"ContactPerson\":\"Li\",\"Description\":\"apps\",\"AddTime\":\"2015-06-12T08:30:00\","
                + "\"CompanyId\":1,\"id\":7,\"Region\":110101,\"JobDuty\":15005001,\"Salary\":3}");
        TestSupport.reply("http://api.jobs.example/Employ/UpdateJob", "1");
        JobsInfo activity = Robolectric.buildActivity(JobsInfo.class,
                new Intent().putExtra("id", 7).putExtra("flag", 1)).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.text(activity.getWindow().getDecorView()).contains("2000-3000")));
        // The edit button must be pressed before the title is changed and saved.
        activity.findViewById(R.id.edit_info).performClick();
        ((EditText) activity.findViewById(R.id.tv_title)).setText("Senior developer");
        // settle lets the text change be handled before the save reads the form.
        TestSupport.settle();
        activity.findViewById(R.id.btn_job).performClick();
        String body = TestSupport.awaitRequest("https://api.jobs.example/Employ/UpdateJob").body;
        assertTrue(body, body.contains("id=7") && body.contains("Title=Senior+developer") && body.contains("Salary=3"));
        // Saving must not reload the job, so there is a single detail request.
        assertEquals(1, TestSupport.sent("https://api.jobs.example/Employ/GetJobById/7").size());
    }

    @Test
    public void myResumeShowsTheReplysChoicesAndIsSavedWithTheSexNowChosen() throws Exception {
        // The stored résumé has Sex 1, Degree 5, WorkExp 4 and SalaryExpect 4; every value except
        // Sex must come back unchanged.
        TestSupport.reply("http://api.jobsite.example/Employ/GetResumeById/4", "{\"Title\":\"Driver\",\"RealName\":\"Zhao Lei\","
                + "\"Tel\":\"139\",\"SelfAppraise\":\"\",\"BirthDay\":\"1985-01-01T00:00:00\",\"Sex\":1,\"Degree\":5,"
                + "\"WorkExp\":4,\"JobExpect\":0,\"SalaryExpect\":4}");
        TestSupport.reply("http://api.jobsite.example/Employ/UpdateResume", "1");
        // The reply is there before the screen is first laid out.
        ActivityController<ResumeInfo> controller = Robolectric.buildActivity(ResumeInfo.class,
                new Intent().putExtra("id", 4).putExtra("flag", 2)).create();
        // The loop sleeps while the main looper is idle, that is, until the load reply has been
        // queued. The start and resume steps are held back until then.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(5);
        }
        ResumeInfo activity = controller.start().resume().visible().get();
        RadioButton female = activity.findViewById(R.id.resume_rb2);
        // rb1 checked shows that Sex 1 from the reply reached the form.
        assertTrue(TestSupport.waitUntil(() -> ((RadioButton) activity.findViewById(R.id.resume_rb1)).isChecked()));
        activity.findViewById(R.id.edit_info).performClick();
        // Choosing female after unlocking the form must turn into Sex=2 in the saved body.
        female.setChecked(true);
        activity.findViewById(R.id.btn_resume).performClick();
        String body = TestSupport.awaitRequest("https://api.jobsite.example/Employ/UpdateResume").body;
        assertTrue(body, body.contains("RealName=Zhao+Lei") && body.contains("Sex=2") && body.contains("Degree=5")
                && body.contains("WorkExp=4") && body.contains("SalaryExpect=4"));
        // The degree spinner still sits at position 5, the stored Degree, after saving.
        assertEquals(5, ((Spinner) activity.findViewById(R.id.spinner_resume_degree)).getSelectedItemPosition());
        // A single detail request means neither the layout nor the save loads the résumé again.
        assertEquals(1, TestSupport.sent("https://api.jobsite.example/Employ/GetResumeById/4").size());
    }
}
