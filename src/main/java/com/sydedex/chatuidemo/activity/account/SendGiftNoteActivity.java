/*
 * Shows the gifts this user has sent, grouped by month in an expandable list with pull-to-refresh.
 * init sets up the list and requests page 1 through GetAsnyRequest. HandlerReceive parses that
 * reply with getReceiveInfo, installs a new adapter and expands every group. Pulling from the end
 * loads the next page in an AsyncTask and merges groups whose month is already shown into those
 * groups. The remaining groups are appended to listGroup, and the adapter is refreshed. pageNo and
 * listGroup are shared by both paths, and merged data has to go into the list the current adapter
 * holds.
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
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SendGiftNoteActivity.java
 * @Description: 发出的礼物界面
 */
public class SendGiftNoteActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private PullToRefreshExpandableListView mPullRefreshListView;
	private ReceiveGiftAdapter giftAdapter;
	/**
	 * The list the adapter displays; HandlerReceive replaces it with page 1, and the load-more
	 * task appends to it.
	 */
	private List<ReceiveGiftInfo> listGroup = new ArrayList<ReceiveGiftInfo>();
	private List<ReceiveGiftInfo> listGroupAdd = new ArrayList<ReceiveGiftInfo>();
	private List<ReceiveGiftDataInfo> listChild;
	ExpandableListView expandableListView;
	/**
	 * The last page loaded, starting at 1. The load-more task raises it before fetching and lowers
	 * it again on failure.
	 */
	private int pageNo = 1;
	/**
	 * Number of records requested per page.
	 */
	private int pageCount = 12;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendgift_note);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		// The first adapter wraps the still-empty list; HandlerReceive swaps in a new one when
		// page 1 has data.
		giftAdapter = new ReceiveGiftAdapter(SendGiftNoteActivity.this,
				listGroup, 0);

		mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_expandable_list);
		expandableListView = mPullRefreshListView.getRefreshableView();
		// Removes the default expand arrow and the dividers between rows.
		expandableListView.setGroupIndicator(null);
		expandableListView.setDivider(null);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						// Only a pull from the end loads more. A pull from the start just ends the
						// refresh animation in the else branch, so the top is never reloaded.
						if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							new AsyncTask<Object, Object, List<ReceiveGiftInfo>>() {

								@Override
								protected List<ReceiveGiftInfo> doInBackground(
										Object... params) {
									// Raised before building the URL so the request asks for the
									// next page; after page 1, this asks for page 2.
									pageNo++;
									Log.v("asdf", "onLoad..." + pageNo);
									String url = "https://api.giftrecord.example/v1/KaixinImage/GetGiveRecord/"
											+ DemoApplication.getInstance().getUserId_2()
											+ "/"
											+ pageNo
											+ "/"
											+ pageCount
											+ "?token="
											+ DemoApplication.getInstance()
													.getShopToken();
									// A new client is used for each load, and its connection
									// manager is shut down in finally.
									HttpClient client = new DefaultHttpClient();
									HttpGet request = new HttpGet(url);
									try {
										HttpResponse response = client
												.execute(request);
										if (response.getStatusLine()
												.getStatusCode() == 200) {
											String result = EntityUtils
													.toString(response
															.getEntity());
											List<ReceiveGiftInfo> lists = getReceiveInfo(result);
											Log.v("asdf",lists.size()+"-------->>size");
											return lists;
										}
									} catch (ClientProtocolException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									} finally {
										client.getConnectionManager().shutdown();
									}
									// Reached on a non-200 status or an I/O error. Undoing the
									// increment makes the next pull retry the same page: page 2
									// fails, pageNo returns to 1, and the next pull asks for 2
									// again.
									pageNo--;
									return null;
								}

								@Override
								protected void onPostExecute(
										List<ReceiveGiftInfo> result) {
									if (result != null) {
										System.out.println("***"+result.size());
										// 同月份的明细合并到已有分组，合并后的分组从新结果中移除
										Iterator<ReceiveGiftInfo> iterator = result.iterator();
										while (iterator.hasNext()) {
											ReceiveGiftInfo RGI = iterator.next();
											for (ReceiveGiftInfo receiveGiftInfo : listGroup) {
												if (receiveGiftInfo.getMonth() == RGI
														.getMonth()) {
													try {
														if(receiveGiftInfo.getMonth() == RGI.getMonth()){
															for (ReceiveGiftDataInfo receiveGiftDataInfo : RGI.getList()) {
																receiveGiftInfo
																		.getList()
																		.add(receiveGiftDataInfo);
															}
															// Removing the merged group keeps it from being
															// added a second time, and break stops at the first
															// matching month.
															iterator.remove();
															break;
														}
													} catch (Exception e) {
														Toast.makeText(SendGiftNoteActivity.this, "暂时没有更多明细可以显示！",
																Toast.LENGTH_LONG).show();
														
													}
												}
											}
										}
									}
									// null means the request failed; an empty list means no new
									// groups remain after merging.
									if (null == result
											|| 0 == result.size()) {
										Toast.makeText(SendGiftNoteActivity.this, "暂时没有更多明细可以显示！",
												Toast.LENGTH_LONG).show();
									} else {
										listGroup.addAll(result);
									}
									giftAdapter.notifyDataSetChanged();
									// Called on every path so the refresh indicator is always
									// hidden.
									mPullRefreshListView.onRefreshComplete();
								}
							}.execute();

						} else {
							mPullRefreshListView.onRefreshComplete();
						}
					}
				});
		expandableListView.setAdapter(giftAdapter);
		// The page-1 URL has the same shape as the load-more one: user id, page, page size and
		// token.
		String url = "https://api.giftrecord.example/v1/KaixinImage/GetGiveRecord/"+ DemoApplication.getInstance().getUserId_2() + "/" + pageNo + "/"
				+ pageCount + "?token="+ DemoApplication.getInstance().getShopToken();
		new GetAsnyRequest(url, HandlerReceive);

	}

	private Handler HandlerReceive = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only what 0 is handled; any other message is ignored.
			case 0:
				String result = msg.obj.toString();
				// Reassigning listGroup makes later merges write into the same list the new
				// adapter holds.
				listGroup = getReceiveInfo(result);
				if (listGroup.size() > 0) {
					giftAdapter = new ReceiveGiftAdapter(
							SendGiftNoteActivity.this, listGroup, 4);
					expandableListView.setAdapter(giftAdapter);
					openData();
				} else {
					Toast.makeText(SendGiftNoteActivity.this,
							"暂时没有更多明细可以显示！", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 解析按月分组的礼物记录json
	 * 
	 * @param result
	 * @return
	 */
	public static List<ReceiveGiftInfo> getReceiveInfo(String result) {
		// Expects a JSON array of objects with Month and list. On JSONException it returns the
		// groups finished so far and drops the one being parsed. An empty or non-array string
		// yields an empty list.
		List<ReceiveGiftInfo> listGroup = new ArrayList<ReceiveGiftInfo>();
		try {
			JSONArray rootObject = new JSONArray(result);
			ReceiveGiftInfo RGI;
			JSONObject jsonObject;
			for (int i = 0; i < rootObject.length(); i++) {
				RGI = new ReceiveGiftInfo();
				jsonObject = (JSONObject) rootObject.opt(i);
				RGI.setMonth(jsonObject.getInt("Month"));
				List<ReceiveGiftDataInfo> listChild = new ArrayList<ReceiveGiftDataInfo>();
				// A month with an empty list still becomes a group with an empty child list.
				if(jsonObject.getJSONArray("list").length()>0){
					JSONArray	ss = new JSONArray(jsonObject.getJSONArray("list").toString());
					for (int j = 0; j < ss.length(); j++) {
						JSONObject child = (JSONObject) ss.opt(j);
						ReceiveGiftDataInfo receiveGiftDataInfo = new ReceiveGiftDataInfo();
						receiveGiftDataInfo.setUserId(child.getString("UserId"));
						receiveGiftDataInfo.setSideUserId(child
								.getString("SideUserId"));
						receiveGiftDataInfo.setSideUserName(child
								.getString("SideUserName"));
						receiveGiftDataInfo.setType(child.getInt("Type"));
						receiveGiftDataInfo.setMoney(child.getInt("Money"));
						receiveGiftDataInfo.setAddTime(child
								.getString("AddTime"));
						receiveGiftDataInfo.setProdId(child.getInt("ProdId"));
						receiveGiftDataInfo.setProdName(child.getString("ProdName"));
						receiveGiftDataInfo.setId(child.getInt("id"));
						listChild.add(receiveGiftDataInfo);
					}
				}
				RGI.setList(listChild);
				listGroup.add(RGI);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listGroup;
	}

	private void openData() {
		// Expands every group so each record shows without tapping.
		for (int i = 0; i < giftAdapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}
	}
}
