/*
 * Shows two pageable lists from a job-search web API, one of resumes and one of job postings, with
 * a radio group switching between them. onCreate reads the jobduty and rb extras through init,
 * then starts one GetAsnyRequest per list, each given its own Handler. Each handler parses the
 * JSON with JsonTool into the matching list field, and showPersonListData or showJobListData wraps
 * that list in a fresh adapter. When a first page holds at least 10 entries, refresh and load-more
 * listeners fetch pages on AsyncTask threads with Apache HttpClient and merge them into the same
 * list before notifying the adapter. pageNo and jobduty are shared by both lists, and tapping a
 * row opens a detail screen keyed by the entry's id.
 */
package com.sydedex.chatuidemo.activity.near;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.others.JobsInfo;
import com.sydedex.chatuidemo.activity.others.ResumeInfo;
import com.sydedex.chatuidemo.adapter.near.SearchJobAdapter;
import com.sydedex.chatuidemo.adapter.near.SearchPersonAdapter;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.utils.JobInfo;
import com.sydedex.chatuidemo.utils.JsonTool;
import com.sydedex.chatuidemo.utils.PersonalResumeInfo;
import com.sydedex.chatuidemo.widget.AutoListView;
import com.tencent.stat.StatService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Acts as its own click, tab-change and row-click listener; the row listener tells the two lists
 * apart by the Integer tag set in init.
 */
public class SearchJobActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,AdapterView.OnItemClickListener{
	private RadioGroup radioGroup;
	private	RadioButton radio_job;
	private RadioButton radio_person;
	/**
	 * Tags stored on the two AutoListViews so onItemClick can tell which list was tapped; setTag
	 * autoboxes them to Integer and onItemClick compares them after unboxing.
	 */
	private final int PERSON_TAG = 0;   
	private final int JOB_TAG = 1;
	private AutoListView searchPerson_list;
	private AutoListView searchJob_list;
	private ImageView back;
	private List<PersonalResumeInfo> list_personInfo;
	private SearchPersonAdapter searchPersonAdapter;
	private List<JobInfo> list_jobInfo;
	private SearchJobAdapter searchJobAdapter;
	/**
	 * Shared by both lists: load-more increments it and switching tabs resets it to 1, while
	 * refresh always asks for page 1 without touching it.
	 */
	private int pageNo = 1; // 当前页数
	private int pageCount = 10; // 每页条数
	/**
	 * showJobListData installs the job list's refresh and load listeners only while this is 0.
	 */
	private int flag = 0;
	/**
	 * Last URL segment of every list request; a null value is concatenated as the text null, e.g.
	 * .../GetJobSerchList/1/10/null.
	 */
	private String jobduty = null;
	/**
	 * Chooses the starting tab: "1" keeps the job tab as laid out, and any other value shows the
	 * resume list.
	 */
	private String rb = "1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchjob);
		
		
		
		// init must run first because it sets jobduty and the view fields that the URLs and tab
		// styling below use.
		init();
		String url_person = "http://api.jobsearch.example/Employ/GetDefaultResumeList/" + pageNo + "/" + pageCount + "/" + jobduty;
		Log.d("ffffff", url_person + "**********");
		// Both lists are requested at start-up regardless of rb, each with its own Handler, so the
		// two replies fill separate fields.
		new GetAsnyRequest(url_person, handler);
		
		String url_job = "http://api.jobsearch.example/Employ/GetJobSerchList/" + pageNo + "/" + pageCount + "/" + jobduty;
		Log.d("ffffff", url_job + "**********");
		new GetAsnyRequest(url_job, handlerJob);
		
		// With rb "1" only the job button is greyed and visibility is left as the layout defines
		// it; otherwise the resume list is shown and the job list hidden.
		if(rb.equals("1")){
			radio_job.setTextColor(Color.GRAY);
		}else{
			searchPerson_list.setVisibility(View.VISIBLE);
			searchJob_list.setVisibility(View.GONE);
			radio_person.setTextColor(Color.GRAY);
			radio_job.setTextColor(getResources().getColor(R.color.btn_gray_normal));
		}
	}

	private void init() {

		// getStringExtra yields null for an extra the starting Intent lacks.
		jobduty  = getIntent().getStringExtra("jobduty");
		rb = getIntent().getStringExtra("rb");
		
		// Start empty so both lists exist before any reply; the handlers later replace these
		// references with parsed lists.
		list_personInfo = new ArrayList<PersonalResumeInfo>();
		list_jobInfo = new ArrayList<JobInfo>();
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		searchPerson_list = (AutoListView) findViewById(R.id.searchperson_list);
		searchJob_list = (AutoListView) findViewById(R.id.searchjob_list);
		
		searchPerson_list.setTag(PERSON_TAG);
		searchJob_list.setTag(JOB_TAG);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		radio_job = (RadioButton) findViewById(R.id.radio_job);
		radio_person = (RadioButton) findViewById(R.id.radio_person);	
	}

	/**
	 * Binds list_jobInfo to a new adapter each time a first page arrives; the adapter is rebuilt
	 * because the handler replaces the list object the previous adapter was built around.
	 */
	private void showJobListData() {
		searchJobAdapter = new SearchJobAdapter(list_jobInfo, this);
		searchJob_list.setAdapter(searchJobAdapter);
		
		searchJob_list.setOnItemClickListener(this);
		if (flag == 0) {
			// Fewer than 10 entries, the page size, means there is nothing more to fetch, so
			// loading is switched off and the header removed; e.g. 7 jobs gives setResultSize(7)
			// and no listeners.
			if (list_jobInfo.size() < 10) {
				searchJob_list.setResultSize(list_jobInfo.size());
				searchJob_list.loadEnable = false;
				searchJob_list.removeHeaderView(searchJob_list.header);
			} else {
				// Refresh re-fetches page 1 and merges it in front of the current items.
				searchJob_list.setOnRefreshListener(new AutoListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						new AsyncTask<Object, Object, List<JobInfo>>() {
							@Override
							protected List<JobInfo> doInBackground(
									Object... params) {
								List<JobInfo> jobInfo = null;
								// The page number is the literal 1, so refresh never changes
								// pageNo.
								String url = "http://api.jobsearch.example/Employ/GetJobSerchList/"
										+ 1 + "/" + pageCount + "/" + jobduty;
								// A new client per request; the finally block shuts its connection
								// manager down whether the call succeeded or threw.
								HttpClient httpClient = new DefaultHttpClient();
								HttpGet httpGet = new HttpGet(url);
								try {
									HttpResponse httpResponse = httpClient
											.execute(httpGet);
									// Any non-200 status leaves jobInfo null, which onPostExecute
									// treats as nothing to merge.
									if (httpResponse.getStatusLine()
											.getStatusCode() == HttpStatus.SC_OK) {
										String strResult = EntityUtils
												.toString(httpResponse
														.getEntity());

										jobInfo = JsonTool
												.getJobInfo(strResult);
									}
								} catch (ClientProtocolException e) {
									e.printStackTrace();
									StatService.reportException(null, e);
								} catch (IOException e) {
									e.printStackTrace();
									StatService.reportException(null, e);
								} finally {
									httpClient.getConnectionManager().shutdown();
								}
								return jobInfo;
							}

							@Override
							protected void onPostExecute(
									List<JobInfo> result) {
								super.onPostExecute(result);
								// Runs on the UI thread; the refresh indicator is cleared even
								// when the fetch failed.
								searchJob_list.onRefreshComplete();
								if (result != null) {
									// Entries equal to fetched ones (by JobInfo.equals) are
									// removed before the page goes to the front, so refresh does
									// not duplicate them: with 30 items whose first 10 match,
									// removeAll leaves 20 and addAll(0, …) gives 30 with the new
									// copies first.
									list_jobInfo.removeAll(result);
									list_jobInfo.addAll(0, result);
									// Refresh passes the whole list size, unlike load-more, which
									// passes only the new page's size.
									searchJob_list
											.setResultSize(list_jobInfo
													.size());
									searchJobAdapter.notifyDataSetChanged();
								}
							}

						}.execute();
					}
				});
				searchJob_list.setOnLoadListener(new AutoListView.OnLoadListener() {
					@Override
					public void onLoad() {
						new AsyncTask<Object, Object, List<JobInfo>>() {
							@Override
							protected List<JobInfo> doInBackground(Object... params) {
								// Incremented before the URL is built, so the first load after a
								// page-1 start asks for .../GetJobSerchList/2/10/ followed by
								// jobduty.
								pageNo++;
								Log.v("asdf", "onLoad..." + pageNo);

								String url = "http://api.jobsearch.example/Employ/GetJobSerchList/"
										+ pageNo + "/" + pageCount + "/" + jobduty;
								HttpClient httpClient = new DefaultHttpClient();
								HttpGet httpGet = new HttpGet(url);
								try {
									HttpResponse httpResponse = httpClient
											.execute(httpGet);
									if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
										String strResult = EntityUtils
												.toString(httpResponse
														.getEntity());

										List<JobInfo> temp = JsonTool
												.getJobInfo(strResult);
										Log.v("asdf", temp.size()
												+ "-------->>size");
										// Returning inside try still runs the finally block, so
										// the client is shut down before the page reaches
										// onPostExecute.
										return temp;
									}

								} catch (ClientProtocolException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} finally {
									httpClient.getConnectionManager().shutdown();
								}
								// Reached on a non-200 status or after a caught exception.
								return null;
							}

							@Override
							protected void onPostExecute(
									List<JobInfo> result) {
								// Appends the page at the end and reports only its size; e.g. a
								// page of 4 gives setResultSize(4).
								searchJob_list.onLoadComplete();
								if (result != null) {
									list_jobInfo.addAll(result);
									searchJob_list.setResultSize(result
											.size());
								}
								searchJobAdapter.notifyDataSetChanged();
							}

						}.execute();
					}

				});
			}
		}
	}
	/**
	 * Same flow as showJobListData for resumes, but without the flag check.
	 */
	private void showPersonListData() {
		
		searchPersonAdapter = new SearchPersonAdapter(list_personInfo, this);
		searchPerson_list.setAdapter(searchPersonAdapter);

		searchPerson_list.setOnItemClickListener(this);
		
		// A first page under 10 resumes disables loading and removes the header instead of
		// installing listeners.
		if(list_personInfo.size() < 10){
			searchPerson_list.setResultSize(list_personInfo.size());
			searchPerson_list.loadEnable = false;
			searchPerson_list.removeHeaderView(searchPerson_list.header);
		}else{
			searchPerson_list.setOnRefreshListener(new AutoListView.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					new AsyncTask<Object, Object, List<PersonalResumeInfo>>() {

						@Override
						protected List<PersonalResumeInfo> doInBackground(
								Object... params) {
							List<PersonalResumeInfo> personInfo = null;
							// Refresh asks for page 1 of resumes with the current jobduty.
							String url = "http://api.jobsearch.example/Employ/GetDefaultResumeList/" + 1 + "/" + pageCount + "/" + jobduty;
							HttpClient httpClient = new DefaultHttpClient();
							HttpGet httpGet = new HttpGet(url);
							try {
								HttpResponse httpResponse = httpClient.execute(httpGet);
								if (httpResponse.getStatusLine()
										.getStatusCode() == HttpStatus.SC_OK) {
									String strResult = EntityUtils
											.toString(httpResponse.getEntity());

									personInfo = JsonTool.getPersonInfo(strResult);
								}
							} catch (ClientProtocolException e) {
								e.printStackTrace();
								StatService.reportException(null, e);
							} catch (IOException e) {
								e.printStackTrace();
								StatService.reportException(null, e);
							} finally {
								httpClient.getConnectionManager().shutdown();
							}
							return personInfo;
						}

						@Override
						protected void onPostExecute(
								List<PersonalResumeInfo> result) {
							super.onPostExecute(result);
							searchPerson_list.onRefreshComplete();
							if (result != null) {//刷新更新数据，清除旧数据，添加新数据
								// Only entries equal to fetched ones are dropped, so items from
								// later pages stay after the refreshed page.
								list_personInfo.removeAll(result);
								list_personInfo.addAll(0, result);
								searchPerson_list.setResultSize(list_personInfo.size());
								searchPersonAdapter.notifyDataSetChanged();
								
							}
						}
						
					}.execute();	
				}
			});
			searchPerson_list.setOnLoadListener(new AutoListView.OnLoadListener() {

				@Override
				public void onLoad() {
					new AsyncTask<Object, Object, List<PersonalResumeInfo>>() {
						@Override
						protected List<PersonalResumeInfo> doInBackground(
								Object... params) {
							// Shares pageNo with the job list's load-more.
							pageNo++;
							Log.v("asdf", "onLoad..." + pageNo);

							String url = "http://api.jobsearch.example/Employ/GetDefaultResumeList/" + pageNo + "/" + pageCount + "/" + jobduty;
							HttpClient httpClient = new DefaultHttpClient();
							HttpGet httpGet = new HttpGet(url);
							try {
								HttpResponse httpResponse = httpClient
										.execute(httpGet);
								if (httpResponse.getStatusLine()
										.getStatusCode() == HttpStatus.SC_OK) {
									String strResult = EntityUtils
											.toString(httpResponse.getEntity());

									List<PersonalResumeInfo> temp = JsonTool
											.getPersonInfo(strResult);
									Log.v("asdf", temp.size() + "-------->>size");
									return temp;
								}

							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								httpClient.getConnectionManager().shutdown();
							}
							return null;
						}

						@Override
						protected void onPostExecute(
								List<PersonalResumeInfo> result) {
							searchPerson_list.onLoadComplete();
							// On failure the list is left unchanged but the adapter is still
							// notified.
							if (result != null) {
								list_personInfo.addAll(result);
								searchPerson_list.setResultSize(result.size());
							}
							searchPersonAdapter.notifyDataSetChanged();
						}

					}.execute();
				}

			});
		}	
	}

	@Override
	public void onClick(View v) {
		// Only the back image has this listener, so finish simply closes the screen.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the checked id from the group, the same value RadioGroup passes as checkedId.
		int radioButtonId = group.getCheckedRadioButtonId();
		switch (radioButtonId) {
		case R.id.radio_person:
			// Switching tabs restarts at page 1 and drops the jobduty filter, so the request
			// becomes .../GetDefaultResumeList/1/10/null.
			pageNo = 1;
			jobduty = null;
			searchPerson_list.setVisibility(View.VISIBLE);
			searchJob_list.setVisibility(View.GONE);
			radio_person.setTextColor(Color.GRAY);
			radio_job.setTextColor(getResources().getColor(R.color.btn_gray_normal));
			String url_person = "http://api.jobsearch.example/Employ/GetDefaultResumeList/" + pageNo + "/" + pageCount + "/" + jobduty;
			Log.d("ffffff", url_person + "**********");
			// The reply goes to handler, which replaces list_personInfo and rebuilds its adapter
			// and listeners.
			new GetAsnyRequest(url_person, handler);
			break;
		case R.id.radio_job:
			pageNo = 1;
			jobduty = null;
			searchJob_list.setVisibility(View.VISIBLE);
			searchPerson_list.setVisibility(View.GONE);
			radio_job.setTextColor(Color.GRAY);
			radio_person.setTextColor(getResources().getColor(R.color.btn_gray_normal));
			String url_job = "http://api.jobsearch.example/Employ/GetJobSerchList/" + pageNo + "/" + pageCount + "/" + jobduty;
			Log.d("ffffff", url_job + "**********");
			new GetAsnyRequest(url_job, handlerJob);
			break;
		}
	}

	/**
	 * Receives the resume fetch result: what -1 shows a failure toast, what 0 carries the JSON
	 * string in obj, and other codes are ignored.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case -1:
				Toast.makeText(SearchJobActivity.this, "加载信息失败...", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				String json = (String)msg.obj;
				Log.d("ffffff", json + "  简历");
				
				// Assigns a new list object, so showPersonListData must run next to bind an
				// adapter to it.
				list_personInfo = JsonTool.getPersonInfo(json);
				showPersonListData();
				break;
			}
		}
	};
	
	/**
	 * Same contract as handler, for the job list.
	 */
	private Handler handlerJob = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case -1:
				Toast.makeText(SearchJobActivity.this, "加载信息失败...", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				String json = (String)msg.obj;
				Log.d("ffffff", json  + "  招聘");
				
				list_jobInfo = JsonTool.getJobInfo(json);
				showJobListData();
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		System.out.println(arg2 + "--" +arg3);
		// The row id becomes an int index through its decimal string; a negative id is ignored.
		int beyond = Integer.parseInt(arg3 + "");
		if (beyond < 0) {
			return;
		}
		// getTag returns the Integer set in init, which is unboxed for the comparison.
		if((Integer) arg0.getTag() == PERSON_TAG){
			// An index equal to the list size points one past the last entry, e.g. id 10 with 10
			// items, so the row is made unclickable instead of opening a screen.
			if (beyond == list_personInfo.size()) {
				view.setClickable(false);
			} else {
				Intent intent = new Intent(SearchJobActivity.this, ResumeInfo.class);
				// The detail screen receives the entry's id as the int extra "id".
				int id = list_personInfo.get(beyond).getId();
				Log.d("ffffff", id+"id");
				intent.putExtra("id", id);
				startActivity(intent);
			}
		}else if ((Integer) arg0.getTag() == JOB_TAG) {
			if (beyond == list_jobInfo.size()) {
				view.setClickable(false);
			} else {
				Intent intent = new Intent(SearchJobActivity.this, JobsInfo.class);
				int id = list_jobInfo.get(beyond).getId();
				Log.d("ffffff", id+"id");
				intent.putExtra("id", id);
				startActivity(intent);
			}
		}
	}
}
