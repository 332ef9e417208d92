/*
 * Shows a list of nearby users. When the location client reports a fix, the listener stores the
 * coordinates and posts a first-page search whose reply reaches the handler. The handler parses
 * that reply into the static users list and builds the adapter. Only when that first page is
 * non-empty does initAdapter attach pull-to-refresh and load-more listeners. Those listeners
 * re-post the same search as a JSON body on background threads, reusing the stored coordinates and
 * the sex and CurrJob filters from the launching intent, and they share pageNo: refresh resets it
 * to 1 and load-more bumps it. Tapping a row opens a chat with that user, while the search popup
 * only leads to a membership prompt.
 */
package com.sydedex.chatuidemo.activity.near;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.contact.ChatActivity;
import com.sydedex.chatuidemo.adapter.near.NearPersonAdapter;
import com.sydedex.chatuidemo.domain.User;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.NearPersonTask;
import com.sydedex.chatuidemo.widget.AutoListView;
import com.sydedex.chatuidemo.widget.AutoListView.OnLoadListener;
import com.sydedex.chatuidemo.widget.AutoListView.OnRefreshListener;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.stat.StatService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back button, the search text and the popup buttons, and as
 * the row click listener for the list.
 */
public class NearPersonActivity extends Activity implements OnClickListener,
		OnItemSelectedListener, OnItemClickListener {

	private View nearView;
	private ProgressBar pb;
	private ImageView back;
	private AutoListView near_list;
	private PopupWindow popcommon_search;
	private TextView common_cancle, common_submit;
	private TextView searchTextView;
	/**
	 * Replaced by a new list in init and again by every first-page reply. The adapter and
	 * onItemClick both read whichever list is current.
	 */
	public static List<User> users;
	private NearPersonAdapter nearPersonAdapter;
	private LocationClient mloLocationClient; // 声明LocationClient类
	private double longitude;
	private double latitude;
	private ImageLoader loader;
	/**
	 * Set to the tapped user's photo just before the chat screen starts.
	 */
	public static String picname;
	/**
	 * Page requested next: the first load uses 1, refresh resets it to 1, and load-more increments
	 * it before each request.
	 */
	private int pageNo = 1;
	private int pageCount = 10;
	/**
	 * Filters taken from the launching intent. They are null when the extra is absent, and they
	 * are sent unchanged with every request.
	 */
	private String sex=null;
	private String CurrJob=null;
	private TextView near_people;
	Window window;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nearperson_list);
		init();
		InitBDLocation();
	}
	@SuppressLint("NewApi")
	private void init() {
		sex=getIntent().getStringExtra("sex");
		CurrJob=getIntent().getStringExtra("CurrJob");
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		pb = (ProgressBar) this.findViewById(R.id.progressBar);
		searchTextView = (TextView) this.findViewById(R.id.search_near);
		near_people=(TextView)findViewById(R.id.near_people);
		searchTextView.setOnClickListener(this);
		near_list = (AutoListView) this.findViewById(R.id.near_list);
		users = new ArrayList<User>();
		loader = ImageLoader.getInstance();
		// The shared ImageLoader is initialised with default settings each time this screen is
		// created, before the adapter receives it.
		loader.init(ImageLoaderConfiguration.createDefault(this));
		// Gives the back button zero width and hides it, so the title starts at the left edge.
		LayoutParams params=new LayoutParams(0, LayoutParams.MATCH_PARENT);
		back.setLayoutParams(params);
		back.setVisibility(View.INVISIBLE);
		
		near_people=(TextView) findViewById(R.id.near_people);
		near_people.setTextSize(18);
		Drawable drawable= getResources().getDrawable(R.drawable.near_writer);
		// The left bound of -5 stretches the icon 5 pixels past its normal left edge; the drawable
		// only shows because bounds are set before setCompoundDrawables.
		drawable.setBounds(-5, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		near_people.setCompoundDrawables(drawable, null, null, null);
		
		
		
	}
	private void InitBDLocation() {
		// Uses the application context, so the client is not tied to this activity instance.
		mloLocationClient = new LocationClient(getApplicationContext());
		mloLocationClient.registerLocationListener(bdLocationListener); // 注册LocationListener监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Coordinates arrive in bd09ll and are passed to the server unchanged.
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		mloLocationClient.setLocOption(option);
		mloLocationClient.start();
	}
	// 接收定位信息
	private BDLocationListener bdLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Every fix overwrites the coordinates and starts a new first-page search. Later
			// refresh and load requests read these fields.
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			Log.v("asdf",
					longitude + "--经纬度--" + latitude);
			// Publishes the position app-wide as strings.
			DemoApplication.setLocation(String.valueOf(longitude), String.valueOf(latitude));
			String jsonreq = NearPersonTask.getjsonReq(longitude, latitude);
			new NearPersonTask().execute(jsonreq);
			String url = "https://api.example/User/GetSerchLocal?token=" + DemoApplication.getInstance().getToken();
			RequestParams params = new RequestParams();
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			// The same radius value is sent by the refresh and load-more requests.
			params.put("radius", 19999);
			params.put("pageNo", pageNo);
			params.put("countPerPage", pageCount);
			params.put("sex", sex);
			params.put("CurrJob", CurrJob);
			// The reply is expected on the handler below.
			new PostAsnyRequest(url, params, handler);
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}
	};

	@SuppressLint("HandlerLeak")
	private android.os.Handler handler = new android.os.Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// what 10 carries the reply JSON as msg.obj; what -1 reports a failed request. Both
			// hide the progress bar.
			switch (msg.what) {
			case 10:
				pb.setVisibility(View.INVISIBLE);
				String jsonString = (String) msg.obj;
				Log.d("oo", jsonString + "  附近人");
				// Replaces the list and builds a fresh adapter, so any rows paged in earlier are
				// dropped.
				users = NearPersonTask.getNearUsers(jsonString);
				initAdapter();
				break;
			case -1:
				pb.setVisibility(View.INVISIBLE);
				Toast.makeText(NearPersonActivity.this, "加载附近的人失败...", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onStop() {
		mloLocationClient.stop();
		super.onStop();
	}

	/**
	 * Builds the JSON body with the same keys as the first request's form fields. With org.json,
	 * putting a null sex or CurrJob removes that key, so an absent filter is simply left out. On
	 * JSONException the partly filled object is still returned.
	 */
	private String getJsonParam(Double longitude,Double latitude,int radius,int pageNO,int countPerPage,String sex,String CurrJob) {
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("longitude", longitude);
			jsonObject.put("latitude", latitude);
			jsonObject.put("radius", radius);
			jsonObject.put("pageNo", pageNO);
			jsonObject.put("countPerPage", countPerPage);
			jsonObject.put("sex", sex);
			jsonObject.put("CurrJob", CurrJob);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	private void initAdapter() {
		nearPersonAdapter = new NearPersonAdapter(users, this, loader);
		near_list.setAdapter(nearPersonAdapter);
		near_list.setOnItemClickListener(this);
		// An empty first page gets a result size of 1, and no refresh or load-more listener is
		// attached.
		if (users.size() == 0) {
			near_list.setResultSize(1);
		} else {
			near_list.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh() {
					new AsyncTask<Object, Object, List<User>>() {

						@Override
						protected List<User> doInBackground(Object... arg0) {
							pageNo=1;
							String url = "https://api.example/User/GetSerchLocal?token=" + DemoApplication.getInstance().getToken();
							HttpClient httpClient = new DefaultHttpClient();
							HttpPost httpPost = new HttpPost(url);
							httpPost.setHeader("Content-Type", "application/json");
							try {
								// pageNo was just reset, so refresh always fetches page 1.
								String param=getJsonParam(longitude, latitude, 19999, pageNo, pageCount,sex,CurrJob);
								StringEntity stringEntity = new StringEntity(param, "UTF-8");
								System.out.println("附近人数据----：" + param);
								httpPost.setEntity(stringEntity);
								HttpResponse response = httpClient.execute(httpPost);
								System.out.println("附近人数据--："+response.getStatusLine().getStatusCode());
								System.out.println("附近人数据--："+HttpStatus.SC_OK);
								// Any status other than 200 falls through and returns null, which
								// onPostExecute ignores.
								if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
									String json = EntityUtils.toString(response.getEntity());
									List<User> users = NearPersonTask.getNearUsers(json);
									System.out.println("附近人数据："+users.toString());
									return users;
								}
							} catch (ClientProtocolException e1) {
								e1.printStackTrace();
								StatService.reportException(null,e1);
								System.out.println("----->"+e1.toString());
							} catch (IOException e1) {
								e1.printStackTrace();
								StatService.reportException(null,e1);
								System.out.println("----->"+e1.toString());
							} finally {
								// Shuts the client down on success, error and non-200 paths alike;
								// each request uses its own client.
								httpClient.getConnectionManager().shutdown();
							}
							return null;
						}

						@Override
						protected void onPostExecute(List<User> result) {
							super.onPostExecute(result);
							near_list.onRefreshComplete();
							if (result != null && result.size() > 0) {
								// Drops entries equal to the fresh ones, then puts the fresh page
								// first. For example, users [A,B,C] and result [B,D] give
								// [B,D,A,C].
								users.removeAll(result);
								users.addAll(0, result);
								// Reports the merged count, for example 4 in the trace above.
								near_list.setResultSize(users.size());
								nearPersonAdapter.notifyDataSetChanged();
							}
						}
					}.execute();

				}
			});
			near_list.setOnLoadListener(new OnLoadListener() {
				@Override
				public void onLoad() {
					Log.v("asdf", "onLoad...");
					new AsyncTask<Object, Object, List<User>>() {
						@Override
						protected List<User> doInBackground(Object... arg0) {
							// pageNo is incremented even when the request later fails. Starting
							// from 1, two loads request pages 2 and then 3.
							pageNo = pageNo + 1;
							Log.v("asdf", "onLoad..." + pageNo);
							String url = "https://api.example/User/GetSerchLocal?token=" + DemoApplication.getInstance().getToken();
							HttpClient httpClient = new DefaultHttpClient();
							HttpPost httpPost = new HttpPost(url);
							httpPost.setHeader("Content-Type", "application/json");
							try {
								String param = getJsonParam(longitude, latitude, 19999, pageNo, pageCount,sex,CurrJob);
								StringEntity stringEntity = new StringEntity(param, "UTF-8");
								System.out.println("附近人数据----：" + param);
								httpPost.setEntity(stringEntity);
								 // Only load-more sets 30-second connect and read timeouts; the
								 // refresh client keeps its defaults.
								 httpClient.getParams().setParameter(
										CoreConnectionPNames.CONNECTION_TIMEOUT, 30000); // 设置请求超时30秒
								 httpClient.getParams().setParameter(
										CoreConnectionPNames.SO_TIMEOUT, 30000);
								HttpResponse response = httpClient.execute(httpPost);
								System.out.println("附近人数据--："+response.getStatusLine().getStatusCode());
								System.out.println("附近人数据--："+HttpStatus.SC_OK);
								if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
									String json = EntityUtils.toString(response.getEntity());
									List<User> users = NearPersonTask.getNearUsers(json);
									System.out.println("附近人数据--："+users.toString());
									return users;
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
						protected void onPostExecute(List<User> result) {
							near_list.onLoadComplete();
							// A non-empty page appends rows and reports 10, which equals
							// pageCount. An empty or failed page reports 1, the same value used
							// for an empty first page.
							if (result != null && result.size() > 0) {
								users.addAll(result);
								near_list.setResultSize(10);
							} else {
								near_list.setResultSize(1);
							}
							nearPersonAdapter.notifyDataSetChanged();
						}
					}.execute();
				}
			});
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Location updates stop when the screen pauses; onStop stops the client again.
		if (mloLocationClient != null) {
			mloLocationClient.stop();
		}
	}

	public void showPopCommonSearch() {
		nearView = LayoutInflater.from(this).inflate(
				R.layout.pop_common_search, null);
		// Builds a new popup on every tap; a width of -1 is match-parent.
		popcommon_search = new PopupWindow(nearView, -1,
				LayoutParams.WRAP_CONTENT, false);
		popcommon_search.setBackgroundDrawable(new BitmapDrawable());// 自动关闭所需代码
		popcommon_search.setOutsideTouchable(true);// 自动关闭所需代码
		common_cancle = (TextView) nearView.findViewById(R.id.common_cancle);
		common_submit = (TextView) nearView.findViewById(R.id.common_submit);
		common_cancle.setOnClickListener(this);
		common_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search_near:
			 showPopCommonSearch();
			 // Opens the popup directly below the tapped search text.
			 popcommon_search.showAsDropDown(arg0);
			break;
		case R.id.common_cancle:
			 popcommon_search.dismiss();
			break;
		case R.id.common_submit:
			// Submit never applies a filter; it only shows the membership dialog.
			showDialog();
			break;
		}
	}

	private void showDialog() {
		// No button has a listener, so both buttons only dismiss the dialog.
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("高级筛选仅限会员使用，是否开通？")
				.setNegativeButton("确认开通", null)
				.setPositiveButton("取消", null).show();
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		User user = null;
		try {
			// Looks up the user by the row id, converted to int through a string. An id outside
			// users returns without opening a chat.
			user = users.get(Integer.parseInt(id + ""));
		} catch (IndexOutOfBoundsException e) {
			return;
		}
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("userId", user.getUsername());
		// Records the photo in the static field and also passes it as an extra.
		picname = user.getPhoto();
		intent.putExtra("usernick", user.getNick());
		intent.putExtra("photo", picname);
		startActivity(intent);
	}
}
