/*
 * Shows a user's cash detail records, page by page and grouped by month, in a pull-to-refresh
 * expandable list. init() sets an adapter over the empty listGroup, wires the refresh listener,
 * and sends the first-page request through GetAsnyRequest with HandlerReceive as its target. That
 * handler parses the response text from a what==0 message and rebinds the list with a new adapter.
 * Pulling from the end fetches the next page on an AsyncTask, merges it into listGroup and
 * notifies the adapter. pageNo is shared by both paths and is rolled back when a page fetch yields
 * nothing.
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

//现金明细
public class CashNoteActivity extends Activity implements View.OnClickListener{

	private ImageView back;
	private PullToRefreshExpandableListView mPullRefreshListView;
	ExpandableListView expandableListView;
	private ReceiveGiftAdapter giftAdapter;
	
	/**
	 * Starts as an empty list so the adapter built in init() has non-null data; the handler
	 * replaces it wholesale and load-more appends to it in place.
	 */
	private List<ReceiveGiftInfo> listGroup= new ArrayList<ReceiveGiftInfo>();
	private List<ReceiveGiftDataInfo> listChild;
	
	/**
	 * One-based page index sent in the request path; load-more increments it before each request
	 * and decrements it again if no list comes back, so the same page is asked for on the next
	 * pull.
	 */
	private int pageNo = 1;
	/**
	 * Page size sent with each request: 12 records per page.
	 */
	private int pageCount = 12;
	 /**
	  * No-arg Handler binds to the looper of the thread creating the activity, the main thread, so
	  * handleMessage may touch views.
	  */
	 private Handler HandlerReceive = new Handler() {
         @Override
         public void handleMessage(Message msg) {
             switch (msg.what) {
                 case 0:
                 	String result = msg.obj.toString();
         			
         			System.out.println("------"+result);
         			//解析返回的数据，按月份分组
         			listGroup = SendGiftNoteActivity.getReceiveInfo(result);
         			if(listGroup.size()>0){
         				expandableListView.setAdapter(giftAdapter = new ReceiveGiftAdapter(CashNoteActivity.this,listGroup,2));
         				
         			}else {
         				Toast.makeText(CashNoteActivity.this, "暂时没有更多明细可以显示！", Toast.LENGTH_LONG).show();
         			}
         				
                     break;
             }
         }
     };
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cashkx_note);
		init();
	}
	private void init(){
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		//添加适配器
		giftAdapter = new ReceiveGiftAdapter(CashNoteActivity.this,listGroup,0);
		
		//下拉刷新控件
		mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_expandable_list);
		
		//android可扩张列表查看
		expandableListView = mPullRefreshListView.getRefreshableView();
		
		expandableListView.setGroupIndicator(null);//去掉箭头 
		expandableListView.setDivider(null); 
		
		//刷新监听器
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// The listener fires for both pull directions; only pulling from the end loads
				// data, while pulling from the start just ends the refresh.
				if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					//底部加载 
					new AsyncTask<Object, Object, List<ReceiveGiftInfo>>() {
						@Override
						protected List<ReceiveGiftInfo> doInBackground(Object... params) {
							// Incremented before the request, so after the initial page 1 the
							// first pull asks for page 2.
							pageNo += 1;
							Log.v("asdf", "onLoad..."+pageNo);
							DemoApplication application = DemoApplication.getInstance();
				     		String userId = application.getUserId(null);
				     		String mTocken = "";
	 			     		mTocken = application.getShopToken();
	 			     		
	 			     		// Path carries user id, page and page size, with the token as a query
	 			     		// parameter; e.g. page 2 of 12 ends in "/2/12?token=...".
	 			     		String API_Url ="https://api.service.example/v1/KaixinImage/GetWithDrawRecord/"+userId+"/"+pageNo+"/"+pageCount+"?token="+mTocken;
	 			     		HttpClient httpClient =new DefaultHttpClient();
	 			     		HttpGet httpGet = new HttpGet(API_Url);
	 			     		HttpResponse httpResponse = null;
	 			     		try {
	 							httpResponse = httpClient.execute(httpGet);
	 							// Only a 200 response is parsed; any other status falls through to
	 							// the rollback below.
	 							if(httpResponse.getStatusLine().getStatusCode()==200){
	 								String mReString = EntityUtils.toString(httpResponse.getEntity());
	 								//截取json数据
		 		     				List<ReceiveGiftInfo>  listItem = SendGiftNoteActivity.getReceiveInfo(mReString);
		 		     				Log.v("asdf",listItem.size()+"-------->>size");
		 		     				return listItem;
	 							}
	 						} catch (ClientProtocolException e) {
	 							e.printStackTrace();
	 						} catch (IOException e) {
	 							e.printStackTrace();
	 						} finally {
	 							// Runs whether the request returned, failed or threw, releasing
	 							// the connections of this per-request client.
	 							httpClient.getConnectionManager().shutdown();
	 						}
							// Reached on a non-200 status or an exception; undoing the increment
							// keeps pageNo pointing at the last page loaded.
							pageNo -= 1;
							return null;
						}
						@Override
						protected void onPostExecute(List<ReceiveGiftInfo> result) {
							
							System.out.println("***"+(result == null ? 0 : result.size()));
							if(result != null){
								//遍历副本，以便在循环中从result删除
								for(ReceiveGiftInfo info : new ArrayList<ReceiveGiftInfo>(result)){
									for(ReceiveGiftInfo gInfo : listGroup){
										try{
											if(gInfo.getMonth() == info.getMonth()){//如果取回来的日期跟初始的日期相同，
												//遍历取回来结果中的细目列表。
												for(ReceiveGiftDataInfo receiveDataInfo : info.getList()){
													// Fetched rows go to the end of the existing month's
													// group, in the order they were returned.
													gInfo.getList().add(receiveDataInfo);
												}
												//删除被添加到原日期列表中的 已日期的整理数组，已避免重复日期的显示
												result.remove(info);
											}
										}catch (Exception e) {
											// An exception while merging one pair shows the toast
											// and moves on to the next group.
											Toast.makeText(CashNoteActivity.this, "暂时没有更多明细可以显示！", Toast.LENGTH_LONG).show();
										}
									}
								}
							}
							// After merging, result holds only months not yet shown; when every
							// fetched month was merged it is empty and the toast shows, although
							// rows were added.
							if(result==null || result.size()==0)
								Toast.makeText(CashNoteActivity.this, "暂时没有更多明细可以显示！", Toast.LENGTH_LONG).show();
							else {
								// New months are appended after the existing groups, in returned
								// order.
								listGroup.addAll(result);;
							}
							// Runs on success and failure alike; onRefreshComplete below then
							// hides the refresh header, which would otherwise stay visible.
							giftAdapter.notifyDataSetChanged();
							// Call onRefreshComplete when the list has been refreshed.
							mPullRefreshListView.onRefreshComplete();
						}
					}.execute();
				} else {
					//顶部刷新 
					mPullRefreshListView.onRefreshComplete();
				}
			}
		});
		
		// Bound before the first request so the empty list is on screen while it loads.
		expandableListView.setAdapter(giftAdapter);
		
		//默认调取接口 查看
		DemoApplication application = DemoApplication.getInstance();
		String userId = application.getUserId(null);
		String mTocken = "";
 		mTocken = application.getShopToken();
 		String API_Url ="https://api.service.example/v1/KaixinImage/GetWithDrawRecord/"+userId+"/"+pageNo+"/"+pageCount+"?token="+mTocken;
 		// Initial request is for page 1, since pageNo has not yet been changed.
 		new GetAsnyRequest(API_Url, HandlerReceive);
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
}
