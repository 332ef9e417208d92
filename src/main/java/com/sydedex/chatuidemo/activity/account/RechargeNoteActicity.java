/*
 * Shows the user's recharge records as an expandable list grouped by month, with paging driven by
 * pull-to-refresh. init() fetches page 1 through GetAsnyRequest; HandlerReceive parses the reply
 * with SendGiftNoteActivity.getReceiveInfo, replaces listGroup and installs a new adapter. Pulling
 * from the end runs an AsyncTask that requests the next page with HttpClient, merges groups whose
 * month already exists into that group's children, appends the rest and refreshes the adapter.
 * pageNo is shared state: it is incremented before each load and rolled back when the load fails.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.contact.ReceiveGiftAdapter;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.utils.ReceiveGiftDataInfo;
import com.sydedex.chatuidemo.utils.ReceiveGiftInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RechargeNoteActicity extends Activity implements
		View.OnClickListener {

	private ImageView back;
	private ReceiveGiftAdapter giftAdapter;
	/**
	 * Group data behind the adapter. The adapter sees later changes only while both refer to the
	 * same list, which is why HandlerReceive creates a new adapter after reassigning it.
	 */
	private List<ReceiveGiftInfo> listGroup = new ArrayList<ReceiveGiftInfo>();
	private List<ReceiveGiftDataInfo> listChild;
	ExpandableListView expandableListView;
	private PullToRefreshExpandableListView mPullRefreshListView;
	/**
	 * Page index of the last page loaded, starting at 1; pageCount is the page size sent in the
	 * URL path.
	 */
	private int pageNo =1 ;
	private int pageCount =12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechargekx_note);
		init();
	}

	private void init() {
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		// Built with third argument 0 over the still-empty list; HandlerReceive replaces it with
		// one built with 1 once the first page arrives.
		giftAdapter = new ReceiveGiftAdapter(this, listGroup, 0);

		mPullRefreshListView = (PullToRefreshExpandableListView) this
				.findViewById(R.id.pull_refresh_expandable_list);
		expandableListView = mPullRefreshListView.getRefreshableView();
		expandableListView.setGroupIndicator(null);
		expandableListView.setDivider(null);

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {

						// Only a pull from the end loads more; a pull from the start just ends the
						// refresh state without reloading.
						if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							new AsyncTask<Object, Object, List<ReceiveGiftInfo>>() {
								@Override
								protected List<ReceiveGiftInfo> doInBackground(
										Object... params) {
									// Advanced before the request so the URL asks for the next
									// page; for example, after page 1 this requests page 2 with 12
									// rows.
									pageNo++;
									Log.v("asdf", "onLoad..." + pageNo);
									String url = "http://api.shop-service.example/v1/KaixinImage/GetRechageRecord/"
											+ DemoApplication.getUserId(null)
											+ "/"
											+ pageNo
											+ "/" + pageCount+"?token="
												+ DemoApplication.getInstance()
														.getShopToken();
									HttpClient httpClient = new DefaultHttpClient();
									HttpGet httpGet = new HttpGet(url);
									try {
										HttpResponse httpResponse = httpClient
												.execute(httpGet);
										// Any status other than 200, or a thrown exception, falls
										// through to the rollback below.
										if (httpResponse.getStatusLine()
												.getStatusCode() == 200) {
											String jsonString = EntityUtils
													.toString(httpResponse
															.getEntity());
											List<ReceiveGiftInfo> list = SendGiftNoteActivity.getReceiveInfo(jsonString);
												Log.v("asdf", list.size()
														+ "-------->>size");
												return list;
										}
									} catch (ClientProtocolException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									} finally {
										// Runs on every path, including the early return, so each
										// load releases its client's connections.
										httpClient.getConnectionManager().shutdown();
									}
									// Undoes the increment so that a failed page is requested
									// again on the next pull.
									pageNo--;
									return null;
								}

								@Override
								protected void onPostExecute(
										List<ReceiveGiftInfo> result) {
									// A failed load is treated as an empty page, so the merge loop
									// and the 'no more' toast still run.
									if (result == null) {
										result = new ArrayList<ReceiveGiftInfo>();
									}
									System.out.println("***" + result.size());
									// groups merged into an existing month are removed after iterating
									List<ReceiveGiftInfo> merged = new ArrayList<ReceiveGiftInfo>();
									// For each new group, a listGroup entry whose getMonth()
									// compares == to it takes its children. For example, if
									// listGroup ends with month 5 and the new page starts with
									// month 5, those rows join the existing group instead of
									// adding a second header.
									for (ReceiveGiftInfo receiveGiftInfo : result) {
										for (ReceiveGiftInfo receiveGiftInfo2 : listGroup) {
											try {
												if(receiveGiftInfo2.getMonth() == receiveGiftInfo.getMonth()){
													for(ReceiveGiftDataInfo info:receiveGiftInfo.getList()){
														receiveGiftInfo2.getList().add(info);
													}
													merged.add(receiveGiftInfo);
												}
											} catch (Exception e) {
												Toast.makeText(RechargeNoteActicity.this, "暂时没有更多明细可以显示！", Toast.LENGTH_LONG).show();
											}
										}
									}
									// Removal happens after the loops so result is not changed
									// while it is being iterated; what remains are months not yet
									// shown.
									result.removeAll(merged);

									// Only months not already present are appended as new groups;
									// an empty remainder shows the toast instead.
									if (result != null&&result.size()!=0) {
										listGroup.addAll(result);
									} else {
										Toast.makeText(RechargeNoteActicity.this, "暂时没有更多明细可以显示！", Toast.LENGTH_LONG).show();
									}
									// The notify runs in both branches so merged children appear
									// too, and then the pull view leaves its refreshing state.
									giftAdapter.notifyDataSetChanged();
									mPullRefreshListView.onRefreshComplete();
								}
							}.execute();
						} else {
							mPullRefreshListView.onRefreshComplete();
						}
					}
				});

		expandableListView.setAdapter(giftAdapter);

		// First page load; its reply reaches HandlerReceive with what 0.
		String url = "http://api.shop-service.example/v1/KaixinImage/GetRechageRecord/"
				+ DemoApplication.getUserId(null) + "/" + pageNo + "/" + pageCount + "?token="
				+ DemoApplication.getInstance().getShopToken();
		new GetAsnyRequest(url, HandlerReceive);

	}

	/**
	 * Handles the first page: what 0 carries the body in obj, and other codes are ignored, so a
	 * failed first load changes nothing on screen.
	 */
	private Handler HandlerReceive = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				String result = msg.obj.toString();
				System.out.println("------" + result);
				// Reassigning listGroup detaches it from the current adapter, so a new adapter
				// must be set for the data to show; later pages then append to this new list.
				listGroup = SendGiftNoteActivity.getReceiveInfo(result);
				// An empty first page keeps the existing adapter and only shows the toast.
				if (listGroup.size() > 0)
					expandableListView.setAdapter(giftAdapter = new ReceiveGiftAdapter(
							RechargeNoteActicity.this, listGroup, 1));
						else
							Toast.makeText(RechargeNoteActicity.this, "暂时没有更多明细可以显示！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}
	}

}
