/*
 * Shows the user's received-gift records as an expandable list with one group per month. The first
 * page is requested through GetAsnyRequest, and its result reaches HandlerReceive. HandlerReceive
 * parses the JSON with getReceiveInfo and installs a fresh adapter. Pulling from the end of the
 * list fetches the next page on an AsyncTask. Each returned month is merged into a shown group
 * with the same month, and the remaining months are appended. pageNo is the paging cursor shared
 * by both paths.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *收礼明细，按月分组，上拉加载更多
 *
 */
public class ReceiveGiftNoteActivity extends Activity implements View.OnClickListener{
	private ImageView back;
	private PullToRefreshExpandableListView mPullRefreshListView;
	ExpandableListView expandableListView;
	private ReceiveGiftAdapter giftAdapter;
	/**
	 * Month groups shown by the adapter. The first-page handler replaces this list as a whole, and
	 * later pages grow it in place.
	 */
	private List<ReceiveGiftInfo> listGroup=new ArrayList<ReceiveGiftInfo>();
	/**
	 * Scratch list that getReceiveInfo rebuilds for each parsed month, so each group keeps its own
	 * instance.
	 */
	private List<ReceiveGiftDataInfo> listChild;
	/**
	 * Page cursor sent in the request path. It starts at 1 for the first load, is raised before
	 * each pull-up request and is lowered again when that request fails, so a failed page is
	 * retried on the next pull.
	 */
	private int pageNo = 1;
	/**
	 * Page size, sent in the request path after pageNo.
	 */
	private int pageCount = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receivegift_note);
		
		init();
	}
	
	private void init(){
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		// Installed on the still-empty list so the view has an adapter before the first page
		// arrives; HandlerReceive later swaps in a new one.
		giftAdapter = new ReceiveGiftAdapter(ReceiveGiftNoteActivity.this, listGroup, 0);
		
		mPullRefreshListView=(PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_expandable_list);
		expandableListView=mPullRefreshListView.getRefreshableView();
		expandableListView.setGroupIndicator(null);
		expandableListView.setDivider(null);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// Only pulling from the end loads more. Any other refresh mode ends the refresh
				// indicator at once, so the control does not stay in its refreshing state.
				if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					//上拉
					new AsyncTask<Object, Object, List<ReceiveGiftInfo>>() {   
						
						@Override
						protected List<ReceiveGiftInfo> doInBackground(Object... params) {   
							// Advanced before the URL is built, so the first pull-up asks for page
							// 2 after the initial page 1.
							pageNo++;
							Log.v("asdf", "onLoad..."+pageNo);
							// The path carries user id, page number and page size, for example
							// .../GetReceivedRecord/7/2/12?token=... for user 7 on the first pull.
							String url = "https://shopapi.example/v1/KaixinImage/"+
									"GetReceivedRecord/"+DemoApplication.getInstance().getUserId(null)+"/"+pageNo+"/"+pageCount+
									"?token="+DemoApplication.getInstance().getShopToken();
							HttpClient client = new DefaultHttpClient();
							HttpGet get = new HttpGet(url);
							try {
								HttpResponse response = client.execute(get);
								// Any status other than 200 falls through to the rollback below,
								// as does a thrown exception.
								if (response.getStatusLine().getStatusCode() == 200) {
									String jsonString = EntityUtils.toString(response.getEntity());
									List<ReceiveGiftInfo> list = getReceiveInfo(jsonString);
									
									Log.v("asdf", list.size()+"-------->>size");
									return list;
								}
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								// Runs on success and on failure, so each attempt shuts down the
								// connections of the client it created.
								client.getConnectionManager().shutdown();
							}
							// Reached only when no list was returned; undoes the increment so the
							// same page is requested again.
							pageNo--;
							return null;
						}   
						
						@Override
						protected void onPostExecute(List<ReceiveGiftInfo> result) {  
							// request failed: treat as no more data
							if(result==null){
								result=new ArrayList<ReceiveGiftInfo>();
							}
							System.out.println("***"+result.size());
							
							// Iterates over a copy because matched groups are removed from result
							// inside the loop. Example: shown months 5 and 4, new page months 4
							// and 3; month 4's records are appended to the shown month-4 group and
							// dropped from result, leaving only month 3 to be added as a new
							// group.
							for(ReceiveGiftInfo receiveGiftInfo : new ArrayList<ReceiveGiftInfo>(result)){
								for(ReceiveGiftInfo receiveGiftInfo2 : listGroup){
									try {
										if(receiveGiftInfo2.getMonth() == receiveGiftInfo.getMonth()){
											for(ReceiveGiftDataInfo receiveGiftDataInfo2 : receiveGiftInfo.getList()){
												receiveGiftInfo2.getList().add(receiveGiftDataInfo2);
											}
											result.remove(receiveGiftInfo);
										}
									} catch (Exception e) {
										Toast.makeText(ReceiveGiftNoteActivity.this, "暂时没有更多明细可以显示！",
												Toast.LENGTH_LONG).show();
									}
									
								}
							}
							// Months that were not merged become new groups at the end; an empty
							// remainder shows the no-more-data toast instead.
							if(result!=null&&result.size()!=0){
								listGroup.addAll(result); 
							}else{
								Toast.makeText(ReceiveGiftNoteActivity.this, "暂时没有更多明细可以显示！",
										Toast.LENGTH_LONG).show();	
							}
							
							// Redraws for both merged and appended records, then releases the pull
							// indicator.
							giftAdapter.notifyDataSetChanged();
							mPullRefreshListView.onRefreshComplete();  
							} }.execute(); 
				} else {
					mPullRefreshListView.onRefreshComplete();
				}
			}
		});
		
		expandableListView.setAdapter(giftAdapter);
		String url="https://shopapi.example/v1/KaixinImage/"+
				"GetReceivedRecord/"+DemoApplication.getInstance().getUserId(null)+"/"+pageNo+"/"+pageCount
				+"?token="+DemoApplication.getInstance().getShopToken();
		// Loads page 1; HandlerReceive treats a message with what 0 as the response body.
		new GetAsnyRequest(url, HandlerReceive);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.back:
			finish();
			break;
		}
	}
	
	private Handler HandlerReceive=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// msg.obj carries the response body, which is parsed as a JSON array of month
				// groups.
				String Stringlist=msg.obj.toString();
				System.out.println("------"+Stringlist);
				// Replaces the field, so later pull-up merges work on this new list, which is also
				// the one handed to the new adapter.
				listGroup=getReceiveInfo(Stringlist);
				if(listGroup.size()>0){
					giftAdapter
					=new ReceiveGiftAdapter(ReceiveGiftNoteActivity.this,listGroup,3);
					expandableListView.setAdapter(giftAdapter);
				}else{
					Toast.makeText(ReceiveGiftNoteActivity.this, "暂时没有更多明细可以显示！",
							Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Parses a JSON array of objects with Month and list into month groups, each holding its
	 * records. A JSONException stops parsing: groups finished before it are returned and the group
	 * being read is dropped, so bad input yields a partial or empty list, never null.
	 */
	private List<ReceiveGiftInfo> getReceiveInfo(String stringList){
		List<ReceiveGiftInfo> listGroup=new ArrayList<ReceiveGiftInfo>();
		try {
			JSONArray jsonArray=new JSONArray(stringList);
			for (int i = 0; i < jsonArray.length(); i++) {
				ReceiveGiftInfo receiveGiftInfo=new ReceiveGiftInfo();
				JSONObject jsonObject=(JSONObject) jsonArray.opt(i);
				receiveGiftInfo.setMonth(jsonObject.getInt("Month"));
				listChild=new ArrayList<ReceiveGiftDataInfo>();
				// An empty list array still yields a group, with an empty record list.
				if(jsonObject.getJSONArray("list").length()>0){
					JSONArray jsonArray2=new JSONArray(jsonObject.getJSONArray("list").toString());
					for (int j = 0; j < jsonArray2.length(); j++) {
						JSONObject jsonObject2=(JSONObject) jsonArray2.opt(j);
						ReceiveGiftDataInfo receiveGiftDataInfo=new ReceiveGiftDataInfo();
						receiveGiftDataInfo.setUserId(jsonObject2.getString("UserId"));
						receiveGiftDataInfo.setSideUserId(jsonObject2.getString("SideUserId"));
						receiveGiftDataInfo.setSideUserName(jsonObject2.getString("SideUserName"));
						receiveGiftDataInfo.setType(jsonObject2.getInt("Type"));
						receiveGiftDataInfo.setMoney(jsonObject2.getInt("Money"));
						receiveGiftDataInfo.setAddTime(jsonObject2.getString("AddTime"));
						receiveGiftDataInfo.setProdId(jsonObject2.getInt("ProdId"));
						receiveGiftDataInfo.setProdName(jsonObject2.getString("ProdName"));
						receiveGiftDataInfo.setId(jsonObject2.getInt("id"));
						
						listChild.add(receiveGiftDataInfo);
					}
				}
				
				receiveGiftInfo.setList(listChild);
				listGroup.add(receiveGiftInfo);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listGroup;
	}
}
