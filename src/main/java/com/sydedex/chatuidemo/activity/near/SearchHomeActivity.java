/*
 * Lists housing search results for the hometype given in the intent, ten per page. onCreate
 * requests page 1 by GET, and handler parses the JSON array into HomeInfo items and toggles
 * between the list and the empty-content text. setListAdapter rebuilds the adapter each time and
 * wires pull-to-refresh (reload page 1) and load-more (next page) only when the first batch fills
 * a page. A popup with a province button and a type spinner builds POST search parameters; the
 * region code comes back from ChooseProvince through onActivityResult. The POST results are
 * handled by handlerSearch. pageNum and myhomeList are shared by these handlers and the background
 * tasks, and tapping a row opens HomeDeailInfo with that home's id.
 */
package com.sydedex.chatuidemo.activity.near;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.choose.ChooseProvince;
import com.sydedex.chatuidemo.activity.others.HomeDeailInfo;
import com.sydedex.chatuidemo.adapter.near.SearchHomeAdapter;
import com.sydedex.chatuidemo.db.HomeInfo;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.widget.AutoListView;
import com.loopj.android.http.RequestParams;
import com.tencent.stat.StatService;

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

public class SearchHomeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView pop_home;
	private Button btn_province;// 点击选择相应省市

	/**
	 * Request code used to start ChooseProvince and matched again in onActivityResult.
	 */
	public static final int PROVINCE_REQCODE = 10;
	private Spinner spinner_price, spinner_type;// 价格和楼盘类型的下拉框
	private TextView common_cancle, common_submit;// 是否需要确认修改信息

	private ImageView back;
	private TextView tv_nocontent;// 当前没有内容提示
	private PopupWindow pop_searchhome;// 区域搜索
	private View view;// 用于加载view
	/**
	 * Replaced on every full load or search, but refresh and load-more change it in place and then
	 * call notifyDataSetChanged.
	 */
	private List<HomeInfo> myhomeList = null;
	private HomeInfo homeInfo = new HomeInfo();
	private SearchHomeAdapter searchHomeAdapter;
	private AutoListView listview;
	/**
	 * Stays -1 until a region is picked; getJsonReq builds no request while it or type is -1.
	 */
	private int code = -1;// 地区号码
	/**
	 * Holds the spinner position, so the first entry counts as a choice with value 0.
	 */
	private int type = -1;// 房屋类型
	/**
	 * Reset to 1 by refresh and by getJsonReq, and incremented by load-more inside doInBackground
	 * on a worker thread.
	 */
	private int pageNum = 1; // 当前页
	private int countPerPage = 10; // 每页信息数量
	private int flag = 0;
	private String hometype=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchhome);
		init();
		//获取全部
		String urlList = "http://api.example/Housing/Search/"+hometype+"/" + pageNum + "/"+ countPerPage;
		System.out.println(urlList+"````````````");
		new GetAsnyRequest(urlList + "?token=" + DemoApplication.getInstance().getToken(), handler);
	}
	
	private void init() {
		hometype=getIntent().getStringExtra("hometype");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		pop_home = (TextView) findViewById(R.id.pop_home);
		pop_home.setOnClickListener(this);
		tv_nocontent=(TextView)findViewById(R.id.tv_nocontent);
		listview=(AutoListView)findViewById(R.id.searchhome_list);
		listview.setOnItemClickListener(this);
	}

	/*******************************************页面填充数据************************************************/
	/**
	 * 异步获取的数据给ui
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A body that fails to parse yields null and becomes an empty list, so the
			// empty-content text is shown instead of the list.
			case 0:
				String jsonString="";
				jsonString=msg.obj.toString();
				myhomeList=getDataFromJson(jsonString);
				if(myhomeList==null){
					myhomeList=new ArrayList<HomeInfo>();
				}
				
				if(myhomeList.size()==0)
				{
					tv_nocontent.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}else {
					tv_nocontent.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				}
				setListAdapter();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 获取homelist
	 */
	public static ArrayList<HomeInfo> getDataFromJson(String jsonString){
		ArrayList<HomeInfo> list=new ArrayList<HomeInfo>();
		try {
			JSONArray jsonObjs=new JSONArray(jsonString);
			for(int i=0;i<jsonObjs.length();i++){
				JSONObject jobj=(JSONObject) jsonObjs.opt(i);
				HomeInfo homeInfo=new HomeInfo();
				homeInfo.setId(jobj.getInt("id"));
				homeInfo.setUserId(jobj.getString("UserId"));
				homeInfo.setSmallImg(jobj.getString("SmallImg"));
				homeInfo.setAddress(jobj.getString("Address"));
				homeInfo.setPrice(jobj.getInt("Price"));
				homeInfo.setSize(jobj.getInt("Size"));
				homeInfo.setRegion(jobj.getInt("Region"));
				homeInfo.setAddTime(jobj.getString("AddTime"));
				list.add(homeInfo);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	/**
	 * 填充listview
	 */
	private void setListAdapter(){
		searchHomeAdapter = new SearchHomeAdapter(myhomeList, SearchHomeActivity.this);
		listview.setAdapter(searchHomeAdapter);
		//不足一页时，不做分页操作
			if (myhomeList.size() < 10) {
				listview.setResultSize(myhomeList.size());
				listview.loadEnable = false;//滚动监听关闭
			}else {
				listview.setOnRefreshListener(new AutoListView.OnRefreshListener() {
					public void onRefresh() {
						new AsyncTask<Object, Object, List<HomeInfo>>() {
							@Override
							protected List<HomeInfo> doInBackground(Object... params) {
								// Refresh starts again at page 1, so a later load-more asks for
								// page 2.
								pageNum = 1;
								List<HomeInfo> list = null;
								String urlList = "http://api.example/Housing/Search/"+hometype+"/"
										+ pageNum + "/" + countPerPage + "?token="
										+ DemoApplication.getInstance().getToken();
								HttpClient httpClient=new DefaultHttpClient();
								HttpGet httpGet=new HttpGet(urlList);
								try {
									HttpResponse httpResponse= httpClient.execute(httpGet);
									// Only status 200 is parsed. Any other status or an I/O error
									// leaves list null, and onPostExecute then keeps the current
									// items.
									if (httpResponse.getStatusLine().getStatusCode()==200) {
										String jsonString=EntityUtils.toString(httpResponse.getEntity());
										list=getDataFromJson(jsonString);
									}
								} catch (ClientProtocolException e) {
									e.printStackTrace();
									StatService.reportException(null, e);;
								} catch (IOException e) {
									e.printStackTrace();
									StatService.reportException(null, e);;
								} finally {
									// Each task creates its own client, so it is shut down on
									// every path, whether the request succeeded or threw.
									httpClient.getConnectionManager().shutdown();
								}
								return list;
							}
							@Override
							protected void onPostExecute(List<HomeInfo> result) {
								super.onPostExecute(result);
								listview.onRefreshComplete();
								if (result != null) {
									// Cleared and refilled in place so the existing adapter shows
									// the new first page after notifyDataSetChanged.
									myhomeList.clear();
									myhomeList.addAll(result);
									listview.setResultSize(myhomeList.size());
									searchHomeAdapter.notifyDataSetChanged();
								}
							}
						}.execute();
					}
				});
				listview.setOnLoadListener(new AutoListView.OnLoadListener() {
					@Override
					public void onLoad() {
						new AsyncTask<Object, Object, List<HomeInfo>>() {
							@Override
							protected List<HomeInfo> doInBackground(
									Object... params) {
								// Incremented before the URL is built: after page 1 the first load
								// asks for page 2.
								pageNum++;
								Log.v("asdf","onLoad..."+pageNum);
								String urlList = "http://api.example/Housing/Search/"+hometype+"/"+ pageNum + "/"
										+ countPerPage + "?token="
										+ DemoApplication.getInstance().getToken();
								List<HomeInfo> list = null;
								HttpClient httpClient=new DefaultHttpClient();
								HttpGet httpGet=new HttpGet(urlList);
								try {
									HttpResponse httpResponse=	 httpClient.execute(httpGet);
									if (httpResponse.getStatusLine().getStatusCode()==200) {
										String jsonString=EntityUtils.toString(httpResponse.getEntity());
										list=getDataFromJson(jsonString);
										Log.v("asdf",(list == null ? 0 : list.size())+"-------->>size");
										return list;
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
							protected void onPostExecute(List<HomeInfo> result) {
								listview.onLoadComplete();
								if (result != null) {
									myhomeList.addAll(result);
									// Passes only this page's count, for example 10 for a full
									// page or 3 for a final partial one, whereas refresh passes
									// the total.
									listview.setResultSize(result.size());
								}
								// Called even when the request failed, after onLoadComplete has
								// already ended the loading state.
								searchHomeAdapter.notifyDataSetChanged();
							}
						}.execute();
					}
				});
			}
	}
	
	
	
	
	// 显示pop窗口
	public void showPopHomeSearch() {
		// A new view and popup are built on each call, so the spinners and the province label
		// start over. The code and type fields keep earlier values.
		view = LayoutInflater.from(this).inflate(R.layout.pop_searchhome, null);
		pop_searchhome = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, false);
		// 需要设置一下此参数，点击外边可消失
		pop_searchhome.setBackgroundDrawable(new BitmapDrawable());
		pop_searchhome.setOutsideTouchable(true);
		pop_searchhome.setFocusable(true);
		popInit();
	}

	private void popInit() {
		btn_province = (Button) view.findViewById(R.id.btn_province);
		btn_province.setOnClickListener(this);
		common_cancle = (TextView) view.findViewById(R.id.common_cancle);
		common_cancle.setOnClickListener(this);
		common_submit = (TextView) view.findViewById(R.id.common_submit);
		common_submit.setOnClickListener(this);

		spinner_type = (Spinner) view.findViewById(R.id.sp_house_type);
		spinner_price = (Spinner) view.findViewById(R.id.sp_house_price);
		spinner_type
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// The raw position becomes the Type value sent by getJsonReq.
						type = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
		spinner_price
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
		initData();
	}
	// 当前pop frame中所有view进行初始化
	public void initData() {
		btn_province.setText("请选择省市");
	}
	
	
	
	/*******************************************处理事件************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.common_cancle:
			pop_searchhome.dismiss();
			break;
		case R.id.common_submit:
			// Null means region or type has not been chosen yet.
			RequestParams searchip = getJsonReq();
			if (searchip == null) {
				Toast.makeText(SearchHomeActivity.this, "请输入省份和房屋类型", Toast.LENGTH_SHORT).show();
			} else {
				String searchUrl = "http://api.example/Housing/Search";
				Log.v("asdf", searchUrl + "\n" + searchip.toString());
				// 提交搜索条件
				new PostAsnyRequest(searchUrl + "?token=" + DemoApplication.getInstance().getToken(), searchip, handlerSearch);
				pop_searchhome.dismiss();
			}
			break;
		/**
		 * 点击弹出省市选项
		 */
		case R.id.btn_province:
			Intent intent = new Intent(this, ChooseProvince.class);
			startActivityForResult(intent, PROVINCE_REQCODE);
			break;
			case R.id.pop_home:
				// A new popup is created on every tap before isShowing is checked on it.
				showPopHomeSearch();
				if (pop_searchhome.isShowing()) {
					pop_searchhome.dismiss();
				} else {
					pop_searchhome.showAsDropDown(v);
				}
				break;
		default:
			break;
		}
	}

	
	
	/*******************************************选择省市结果处理************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		/**
		 * 得到省市选择结果
		 */
		case PROVINCE_REQCODE:
			if (resultCode == RESULT_OK) {
				String province_name = data.getExtras().getString(
						"province_name");
				String city_name = data.getExtras().getString("city_name");
				String region_name = data.getExtras().getString("region_name");
				// region_code becomes the Region search value. The three names are joined only for
				// the button label.
				code = data.getExtras().getInt("region_code");
				btn_province.setText(province_name+city_name+region_name);
			}
			break;
		default:
			break;
		}
	}
	
	
	// 得到点击搜索框选择信息
		private RequestParams getJsonReq() {
			// For example, region 5 and type 2 give Region "5", Type "2", PageNo "1" and
			// CountPerPage "10", all as strings. pageNum is reset so later paging starts from the
			// new search's first page.
			RequestParams searchip = null;
			if ((code != -1) && (type != -1)) {
				searchip = new RequestParams();
				searchip.put("Region", String.valueOf(code));
				searchip.put("Type", String.valueOf(type));
				pageNum = 1;
				searchip.put("PageNo", String.valueOf(pageNum));
				searchip.put("CountPerPage", String.valueOf(countPerPage));
			} else {
				searchip = null;
			}
			return searchip;
		}
		/**
		 * searchshandler
		 */
		Handler handlerSearch = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 10:
					String jsonstring="";
					jsonstring = msg.obj.toString();
					Log.v("asdf", jsonstring);
					// A literal "null" body empties the current list in place. Any other body is
					// parsed, and setListAdapter rebuilds the adapter and the paging listeners.
					if (jsonstring.equals("null")) {
						myhomeList.clear();
						searchHomeAdapter.notifyDataSetChanged();
					}else {
						myhomeList=getDataFromJson(jsonstring);
						if (myhomeList == null) {
							myhomeList = new ArrayList<HomeInfo>();
						}
						setListAdapter();
					}
					// Runs after either branch, so the empty-content text and the list always
					// match the final size.
					tv_nocontent.setVisibility(myhomeList.size() == 0 ? View.VISIBLE : View.GONE);
					listview.setVisibility(myhomeList.size() == 0 ? View.GONE : View.VISIBLE);
					break;
				default:
					break;
				}
			}
		};
		/**
		 *listview的点击监听事件
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Rows outside the adapter's data, such as header or footer rows, report a negative id
			// and are ignored.
			if(id < 0){
				return;
			}
			Intent intent=new Intent(this,HomeDeailInfo.class);
			// The position is lowered by one before indexing, so the row at position 1 opens the
			// first HomeInfo.
			int homeid=myhomeList.get(position-1).getId();
			intent.putExtra("id", homeid);
			startActivity(intent);
		}
}
