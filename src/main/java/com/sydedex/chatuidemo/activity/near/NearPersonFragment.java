/*
 * Shows nearby users found from the device location and lets the user open a chat with one of
 * them. onActivityCreated runs init (views, image loader, progress dialog) and then starts
 * location updates. Each location fix stores the coordinates, publishes them to DemoApplication
 * and fires two requests. One of them reports back through handler, which parses the users into
 * the static users list and calls initAdapter. initAdapter wires pull-to-refresh (page 1, merged
 * at the top) and load-more (next page, appended), and both mutate that same list in place.
 * Tapping a row opens ChatActivity for that user.
 */
package com.sydedex.chatuidemo.activity.near;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.MainActivity;
import com.sydedex.chatuidemo.activity.contact.ChatActivity;
import com.sydedex.chatuidemo.activity.others.MainZhao;
import com.sydedex.chatuidemo.adapter.near.NearPersonAdapter;
import com.sydedex.chatuidemo.domain.User;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.utils.NearPersonTask;
import com.sydedex.chatuidemo.widget.AutoListView;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.stat.StatService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 附近的人fragment
 * 
 */
public class NearPersonFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener{
	/** 定位服务 */
	private LocationClient mloLocationClient;
	/** 震动服务 */
	public Vibrator mVibrator;
	/**
	 * Written by the location listener and read by every request URL; both stay 0.0 until the
	 * first fix arrives.
	 */
	private double longitude;
	private double latitude;
	private AutoListView near_list;
	/**
	 * Public and static, so it outlives this fragment; init and handler reassign it, while refresh
	 * and load-more change the list the current adapter was built on.
	 */
	public static List<User> users = new ArrayList<User>();
	private ImageLoader loader;
	/** 自定义菊花 */
	private CustomProgressDialog dialog;
	/**
	 * Starts at 1; refresh resets it to 1 and load-more advances it, while pageCount fixes the
	 * page size at 10 rows in every URL.
	 */
	private int pageNo = 1;
	private int pageCount = 10;
	private NearPersonAdapter nearPersonAdapter;
	Window window;
	/**
	 * Holds the photo of the last tapped user; stays "-1" until a row is tapped.
	 */
	public static String picname = "-1";
	private ImageView back,iv_ResideMenu;
	private TextView searchTextView;
	private TextView near_people;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.e("NearFragment","onCreateView--------");
		return inflater.inflate(R.layout.near_person, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("NearFragment","onActivityCreated--------");
		init();
		InitBDLocation();
	}

	private void init() {
		
		// A fresh list per view creation, so rows left in the static field by an earlier instance
		// are not shown.
		users = new ArrayList<User>();
		dialog = new CustomProgressDialog(getActivity(), "正在加载数据...");
		// Stays on screen until handler receives either result code.
		dialog.show();
		
		back = (ImageView) getView().findViewById(R.id.back);
		/** 图片加载类 */
		loader = ImageLoader.getInstance();
		// Initialises the shared ImageLoader singleton with a default configuration before the
		// adapter uses it.
		loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		
		searchTextView = (TextView) getView().findViewById(R.id.search_near);
		searchTextView.setOnClickListener(this);
		
		near_list = (AutoListView) getView().findViewById(R.id.near_list);
		
		iv_ResideMenu = (ImageView) getView().findViewById(R.id.iv_ResideMenu);
		iv_ResideMenu.setOnClickListener(this);
		
	}

	/**
	 * Called from handler after each successful load, so every location fix builds a new adapter
	 * over the current users list and re-registers the listeners.
	 */
	private void initAdapter() {
		Context context = DemoApplication.getInstance();
		
		nearPersonAdapter = new NearPersonAdapter(users, context, loader);
		near_list.setAdapter(nearPersonAdapter);

		near_list.setOnItemClickListener(this);
		near_list.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				AsyncTask<Object, Object, List<User>> at = new AsyncTask<Object, Object, List<User>>() {
					@Override
					protected List<User> doInBackground(Object... params) {
						// Local list that hides the static field inside this method; stays null
						// unless the server answers 200.
						List<User> users = null;
						pageNo = 1;
						// Path order is longitude, latitude, the fixed 10000, page, page size,
						// then the token query; for example page 1 with size 10 ends in
						// "/1/10?token=...".
						String path = "https://api.chat.example/User/Local"
								+ "/" + longitude + "/" + latitude + "/" + 10000
								+ "/" + pageNo + "/" + pageCount + "?token="
								+ DemoApplication.getInstance().getToken();
						HttpClient client = new DefaultHttpClient();
						HttpGet request = new HttpGet(path);
						try {
							HttpResponse response = client.execute(request);
							if (response.getStatusLine().getStatusCode() == 200) {
								String jsonStr = EntityUtils.toString(response.getEntity());
								Log.v("asdf", "------->>" + jsonStr);
								users = NearPersonTask.getNearUsers(jsonStr);
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
							StatService.reportException(null, e);
						} catch (IOException e) {
							e.printStackTrace();
							StatService.reportException(null, e);
						} finally {
							// Runs on every path, including after an exception, so the client
							// never leaves its connections open.
							client.getConnectionManager().shutdown();
						}
						System.out.println(System.lineSeparator());
						return users;
					}

					// Runs on the UI thread; here users is the static list again, not the local
					// one from doInBackground.
					protected void onPostExecute(List<User> result) {
						super.onPostExecute(result);
						near_list.onRefreshComplete();
						if (result != null) {
							// Drops rows equal to fetched ones, then puts the fetched page first:
							// [A,B,C] with result [B,D] becomes [A,C], then [B,D,A,C].
							users.removeAll(result);
							users.addAll(0, result);
							near_list.setResultSize(users.size());
							nearPersonAdapter.notifyDataSetChanged();
						}
					}
				};
				at.execute();
			}
		});
		near_list.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				Log.v("asdf", "onLoad...");
				AsyncTask<Object, Object, List<User>> at = new AsyncTask<Object, Object, List<User>>() {
					@Override
					protected List<User> doInBackground(Object... params) {
						// Advanced on the background thread before the URL is built, so the first
						// load after a refresh asks for page 2.
						pageNo++;
						Log.v("asdf", "onLoad..." + pageNo);
						String path = "https://api.chat.example/User/Local"
								+ "/" + longitude + "/" + latitude + "/" + 10000
								+ "/" + pageNo + "/" + pageCount + "?token="
								+ DemoApplication.getInstance().getToken();
						HttpClient client = new DefaultHttpClient();
						HttpGet request = new HttpGet(path);
						try {
							HttpResponse response = client.execute(request);
							if (response.getStatusLine().getStatusCode() == 200) {
								String jsonStr = EntityUtils.toString(response.getEntity());
								List<User> list1 = NearPersonTask.getNearUsers(jsonStr);
								Log.v("asdf", list1.size() + "-------->>size");
								return list1;
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							client.getConnectionManager().shutdown();
						}
						// Reached on a non-200 status or a caught exception, so onPostExecute sees
						// null.
						return null;
					}

					protected void onPostExecute(List<User> result) {
						near_list.onLoadComplete();
						try {
							// A null result throws NullPointerException here and lands in the
							// catch, so setResultSize gets 10 when rows arrived and 1 for an empty
							// or missing page; the adapter is notified either way.
							if (result.size() > 0) {
								users.addAll(result);
								near_list.setResultSize(10);
							} else {
								near_list.setResultSize(1);
							}
						} catch (Exception e) {
							near_list.setResultSize(1);
						}

						nearPersonAdapter.notifyDataSetChanged();
					}
				};
				at.execute();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mloLocationClient != null) {
			mloLocationClient.stop();
		}
	}

	/**
	 * Registers bdLocationListener before start so that the first fix is delivered.
	 */
	private void InitBDLocation() {
		mloLocationClient = new LocationClient(getActivity().getApplicationContext());
		mloLocationClient.registerLocationListener(bdLocationListener);
		mVibrator = (Vibrator) getActivity().getApplicationContext().getSystemService("vibrator");
		LocationClientOption locationOption = new LocationClientOption();
		locationOption.setOpenGps(true);
		locationOption.setCoorType("bd09ll");
		// 1000*60*60*6 = 21,600,000 ms, which asks for a new fix every six hours.
		locationOption.setScanSpan(1000 * 60 * 60 * 6);
		locationOption.setAddrType("all");
		mloLocationClient.setLocOption(locationOption);
		mloLocationClient.start();
	}

	/**
	 * Every fix overwrites the coordinates and triggers both requests, so handler may rebuild the
	 * list once per fix.
	 */
	public BDLocationListener bdLocationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			Log.v("asdf", longitude + "--经纬度--" + latitude + "--:" + location.getLocType());
			DemoApplication.setLocation(String.valueOf(longitude), String.valueOf(latitude));
			String path = null;
			path = NearPersonTask.getjsonReq(longitude, latitude);
			// The request path comes from NearPersonTask.getjsonReq, and that task handles its own
			// result.
			new NearPersonTask().execute(path);
			String url = "https://api.chat.example/User/Local/" + longitude + "/" + latitude + "/"
					+ 10000 + "/" + pageNo + "/" + pageCount + "?token="
					+ DemoApplication.getInstance().getToken();
			// 日志中不输出token
			Log.d("oo", url.substring(0, url.indexOf("?token=")));
			// Passes handler along; handler reacts to what 0 with a JSON string in obj, and to
			// what -1.
			new GetAsnyRequest(url,handler);
		}
		@Override
		public void onReceivePoi(BDLocation arg0) {
		}
	};
	AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] res) {
			dialog.dismiss();
			String jsonString = new String(res);
			Log.d("oo", jsonString + "  附近人");
			// 附近人
			users = NearPersonTask.getNearUsers(jsonString);
			Log.d("oo", "附近人数：" + users.size());
			// 设置adapter
			initAdapter();
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			dialog.dismiss();
			Toast.makeText(getActivity(), "加载附近的人失败...", Toast.LENGTH_SHORT).show();
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any other what value is ignored, which leaves the progress dialog showing.
			switch (msg.what) {
			case 0:				
				dialog.dismiss();
				String jsonString = (String) msg.obj;
				Log.d("oo", jsonString + "  附近人");
				// 附近人
				users = NearPersonTask.getNearUsers(jsonString);
				Log.d("oo", "附近人数：" + users.size());
				// 设置adapter
				initAdapter();
				break;
				
			case -1:
				dialog.dismiss();
				Toast.makeText(getActivity(), "加载附近的人失败...", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ResideMenu:
			MainActivity parentActivity = (MainActivity) getActivity();
			// Assumes the hosting activity is MainActivity; the cast fails with any other host.
			parentActivity.getResideMenu().openMenu(0);
			break;

		case R.id.search_near:
			startActivity(new Intent(getActivity(), MainZhao.class));
			break;
		}
	}

	@Override
	public void onStop() {
		mloLocationClient.stop();
		super.onStop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		User user = null;
		try {
			// Looks the user up by the row id rather than by position; an id outside the list
			// returns without opening a chat.
			user = users.get(Integer.parseInt(id + ""));
		} catch (IndexOutOfBoundsException e) {
			return;
		}
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		intent.putExtra("userId", user.getUsername());
		// Stored in the static picname before launch, as well as being passed as the "photo"
		// extra.
		picname = user.getPhoto();
		intent.putExtra("usernick", user.getNick());
		intent.putExtra("photo", picname);
		startActivity(intent);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
}
