/*
 * Lists the user's outgoing or incoming transfer records in a pull-to-refresh list, with one tab
 * for each, chosen by the radio group. The first page of a tab is requested through
 * PostAsnyRequest. Its reply reaches handlerOut as a message with what 10 and a JSON array, and
 * that array replaces the shown list and adapter. Pulling up from the end of the list runs an
 * AsyncTask that posts a JSON body for the next page and appends the records it gets back. The tab
 * switch and the pull task share flag, pageNo and loadGen: a tab switch resets the page and bumps
 * loadGen, so a pull still in flight is dropped.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.account.AccountsNotesAdapter;
import com.sydedex.chatuidemo.db.entity.AccountNoteInfo;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户收支明细
 *
 */
public class AccountsNotesActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

	private ImageView back;
	private ListView listView;
	private List<AccountNoteInfo> noteInfos;
	private AccountsNotesAdapter accountsNotesAdapter;
	private RadioGroup radioGroup;
	private RadioButton radio_inDeail,radio_outDeail;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Last page shown for the current tab. A tab switch sets it back to 1, and a pull moves it up
	 * by one only after that page's records have arrived.
	 */
	private int pageNo = 1;  //页号
	private int pageCount = 12;  //请求条数
	private String shopToken = ""; 
	private String userId = "";
	/**
	 * Both endpoints carry the shop token in the query string. The token is read once in init, so
	 * a token changed later is not picked up here.
	 */
	private String outUrl = "",inUrl="";
	/**
	 * Current tab: 0 for outgoing, 1 for incoming. The pull task reads it when it starts, to pick
	 * the endpoint.
	 */
	int flag=0;
	/**
	 * Bumped on every tab change. A pull task remembers the value it started with and throws its
	 * result away if the two differ: started at 3, tab switched so it becomes 4, reply ignored.
	 */
	private int loadGen = 0;  //切换标签计数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accounts_notes);
		init();
	}
	
	/**
	 *添加监听 
	 */
	private void init(){

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		// The token and user id must be read before the URLs and request params below are built
		// from them.
		shopToken = DemoApplication.getInstance().getShopToken();
		userId = DemoApplication.getInstance().getUserId(null);
		
		noteInfos = new ArrayList<AccountNoteInfo>();
		accountsNotesAdapter = new AccountsNotesAdapter(this, noteInfos,0);
	
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		
		outUrl = "https://api.wallet.example/v1/KaixinImage/GetOut_TransferRecord?token="+shopToken;
		inUrl = "https://api.wallet.example/v1/KaixinImage/GetIn_TransferRecord?token="+shopToken;
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = mPullRefreshListView.getRefreshableView();
		// Only a pull from the bottom of the list is enabled, and onRefresh checks the mode again
		// before loading.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		RequestParams params = postParams(userId, pageNo, pageCount);
		// Loads page 1 of the outgoing tab, which matches flag's starting value of 0.
		new PostAsnyRequest(outUrl, params, new handlerOut(0));
		
		// changeNote reads flag, which is still 0 here; the pull-up listener it sets asks for the
		// tab that flag names when it runs.
		changeNote();
	}
	
	/**
	 * 刷新设置
	 */
	private void changeNote(){

		if (flag == 0) {
			//默认明细为转账（出）
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
						new AsyncTask<Object, Object, List<AccountNoteInfo>>() {

							private int tab, page, gen;

							@Override
							protected void onPreExecute() {
								// Tab, page and generation are captured on the UI thread before
								// the background work starts. A tab switch during the request
								// therefore cannot change which endpoint or page it uses, only
								// whether its result is kept.
								tab = flag;
								page = pageNo + 1;
								gen = loadGen;
							}

							@Override
							protected List<AccountNoteInfo> doInBackground(Object... params) {
								// The next page is taken from pageNo when the load starts and is
								// stored back only after a non-empty reply, so a failed pull
								// retries that page. With the default size of 12, page 2 asks for
								// records 13 to 24.
								HttpClient client = new DefaultHttpClient();
								HttpPost post = new HttpPost(tab == 0 ? outUrl : inUrl);
								post.setHeader("Content-Type", "application/json");
								String entitys = postInfo(userId, page, pageCount);
								try {
									StringEntity entity = new StringEntity(entitys, "UTF-8");
									post.setEntity(entity);
									HttpResponse response = client.execute(post);
									// Any other status, or a network or encoding failure caught
									// below, ends in a null return, which onPostExecute treats
									// like an empty page.
									if (response.getStatusLine().getStatusCode() == 200) {
										// 请求和响应都成功了
										HttpEntity dataEntity = response.getEntity();
										String json = EntityUtils.toString(dataEntity);
										List<AccountNoteInfo> noteInfos = new Gson().fromJson(json,
												new TypeToken<ArrayList<AccountNoteInfo>>() {
												}.getType());
										System.out.println("转账数据（出）--："+noteInfos.toString());
										return noteInfos;
									}
									
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (ClientProtocolException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} finally {
									// Each load makes its own client and shuts its connections
									// down, whether the request returned or threw.
									client.getConnectionManager().shutdown();
								}
								return null;
							}
							protected void onPostExecute(List<AccountNoteInfo> result) {
								// The refresh indicator must still be finished before a stale
								// result is dropped, or the list would stay in its loading state.
								if (gen != loadGen) {
									mPullRefreshListView.onRefreshComplete();
									return;
								}
								if (result == null || result.size() == 0) {
									Toast.makeText(AccountsNotesActivity.this, "没有更多明细可以显示了！", Toast.LENGTH_LONG).show();
								}else {
									// New records are appended to the list the shown adapter
									// holds (handlerOut keeps both fields in step).
									noteInfos.addAll(result);
									// Only a non-empty page advances pageNo, for example from 1 to
									// 2 after the first pull returns records.
									pageNo = page;
								}
								// need to call adapter.notifyDatasetChanged,
								// after adding data need to update your listview
								accountsNotesAdapter.notifyDataSetChanged();
								mPullRefreshListView.onRefreshComplete();
							};
						}.execute();
					} else {
						mPullRefreshListView.onRefreshComplete();
					}
				}
			});
			listView.setAdapter(accountsNotesAdapter);
		}else{
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
						new AsyncTask<Object, Object, List<AccountNoteInfo>>() {

							@Override
							protected List<AccountNoteInfo> doInBackground(Object... params) {
								// This branch moves pageNo up before the request is sent, whatever
								// the reply turns out to be.
								pageNo++;
								HttpClient client = new DefaultHttpClient();
								HttpPost post = new HttpPost(inUrl);
								post.setHeader("Content-Type", "application/json");
								String entitys = postInfo(userId, pageNo, pageCount);
								try {
									StringEntity entity = new StringEntity(entitys, "UTF-8");
									post.setEntity(entity);
									HttpResponse response = client.execute(post);
									if (response.getStatusLine().getStatusCode() == 200) {
										// 请求和响应都成功了
										HttpEntity dataEntity = response.getEntity();
										String json = EntityUtils.toString(dataEntity);
										List<AccountNoteInfo> noteInfos = new Gson().fromJson(json,
												new TypeToken<ArrayList<AccountNoteInfo>>() {
												}.getType());
										System.out.println("转账数据(进)--："+noteInfos.toString());
										return noteInfos;
									}
									
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (ClientProtocolException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} finally {
									client.getConnectionManager().shutdown();
								}
								return null;
							}
							protected void onPostExecute(List<AccountNoteInfo> result) {
								if (result == null || result.size() == 0) {
									Toast.makeText(AccountsNotesActivity.this, "没有更多明细可以显示了！", Toast.LENGTH_LONG).show();
								}else {
									noteInfos.addAll(result);
								}
								// need to call adapter.notifyDatasetChanged,
								// after adding data need to update your listview
								accountsNotesAdapter.notifyDataSetChanged();
								mPullRefreshListView.onRefreshComplete();
							};
						}.execute();
					} else {
						mPullRefreshListView.onRefreshComplete();
					}
				}
			});
			// Adapter type 1 is the one used for incoming records.
			accountsNotesAdapter = new AccountsNotesAdapter(this, noteInfos,1);
			listView.setAdapter(accountsNotesAdapter);
		}
	}
	
	/**
	 * 发送的参数
	 * @return 返回发送的参数
	 */
	private String postInfo(String UserId,int PageNo,int PageSize){
		// Builds the JSON body for a pull with keys UserId, PageNo and PageSize. A JSONException
		// is only printed, so the body may then lack some keys.
		JSONObject object = new JSONObject();
		try {
			object.put("UserId", UserId);
			object.put("PageNo", PageNo);
			object.put("PageSize", PageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return object.toString();
	}
	
	/**
	 * Receives the first page of a tab. Its flag chooses adapter type 0 for outgoing or 1 for
	 * incoming, so each tab's rows are drawn by the matching adapter mode.
	 */
	class handlerOut extends Handler{
			int flag = 0;//0-表示默认访问转账（出）

		public handlerOut(int flag) {
			super();
			this.flag = flag;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				
				String string = msg.obj.toString();
				// The parsed list replaces the noteInfos field rather than filling the old list,
				// so later pulls append to this new list, which the new adapter also holds.
				noteInfos = new Gson().fromJson(string,
						new TypeToken<ArrayList<AccountNoteInfo>>() {
						}.getType());
				if (noteInfos.size() > 0) {
					if (flag==0) {
						//默认访问转账（出）
						System.out.println("转账明细（出）-----"+String.valueOf(noteInfos));
						// A fresh adapter is set for the first page and kept in
						// accountsNotesAdapter, which a later pull notifies.
						listView.setAdapter(accountsNotesAdapter = new AccountsNotesAdapter(AccountsNotesActivity.this, noteInfos,0));
					}else{
						System.out.println("转账明细（进）-----"+String.valueOf(noteInfos));
						listView.setAdapter(accountsNotesAdapter = new AccountsNotesAdapter(AccountsNotesActivity.this, noteInfos,1));
					}
				} else {
					// With an empty reply no adapter is set, so the list keeps whatever it showed
					// before, which is nothing after a tab switch.
					mPullRefreshListView.onRefreshComplete();
					Toast.makeText(AccountsNotesActivity.this, "没有更多明细可以显示了！", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int checkedRadioButtonId = group.getCheckedRadioButtonId();
		// loadGen is bumped before either branch, so even an id that matches neither case makes
		// any pull in flight discard its result.
		loadGen++;
		switch (checkedRadioButtonId) {
		case R.id.radio_outDeail:
			// The list is emptied at once so the old tab's rows are not shown while the new first
			// page loads. pageNo goes back to 1 so that the next pull asks for page 2.
			listView.setAdapter(null);
			pageNo = 1;
			// 转账明细（出）
			flag = 0;
			RequestParams params = postParams(userId, pageNo, pageCount);
			new PostAsnyRequest(outUrl, params, new handlerOut(0));
			
			break;
		case R.id.radio_inDeail:
			listView.setAdapter(null);
			pageNo = 1;
			// 转账明细（进）
			flag = 1;
			RequestParams params2 = postParams(userId, pageNo, pageCount);
			new PostAsnyRequest(inUrl, params2, new handlerOut(1));
			break;

		default:
			break;
		}
	}
	
	/**
	 * 请求明细的参数
	 * @return 请求参数
	 */
	private RequestParams postParams(String UserId,int PageNo,int PageSize){
		// Form parameters for the first-page request, using the same keys as the JSON body that
		// postInfo builds.
		RequestParams params = new RequestParams();
		params.put("UserId", UserId);
		params.put("PageNo", PageNo);
		params.put("PageSize", PageSize);
		return params;
	}

}
