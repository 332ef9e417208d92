/*
 * Shows a paged list of nearby appointments, filtered by one of four categories picked with radio
 * buttons. The first page of each category is fetched through PostAsnyRequest with form
 * parameters. MyHandle parses that reply into the shared appointments list, and showListData wraps
 * the list in an adapter and sets up paging. Pull-to-refresh and load-more then run AsyncTasks
 * that post a JSON body to the same endpoint and change that same list and pageNo in place.
 * Tapping a row opens RendezvousInfoActivity with the chosen Appointment.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.others.RendezvousAdapter;
import com.sydedex.chatuidemo.db.entity.Appointment;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.widget.AutoListView;
import com.loopj.android.http.RequestParams;
import com.tencent.stat.StatService;

import java.io.IOException;
import java.util.List;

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
 * 约邂 活动
 */
public class RendezvousActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	private ImageView back;
	private ImageView apply_rendezvous;

	private RadioGroup radioGroup1;

	private AutoListView list_rendezvous;
	private RadioButton radio0;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;

	private RendezvousAdapter rendezvousAdapter;

	/**
	 * Null until MyHandle receives its first successful reply, which replaces it with a new list.
	 * The refresh and load tasks then clear or append to this same instance, which the current
	 * adapter holds.
	 */
	private List<Appointment> appointments;

	/**
	 * Last page fetched. It is reset to 1 on every category switch and every refresh, and raised
	 * by MyAsyncTaskLoad on its background thread.
	 */
	private int pageNo = 1;
	private int pageCount = 10;
	/**
	 * Read once when the activity is constructed. Index 0 is sent as longitude and index 1 as
	 * latitude; Double.parseDouble throws if either is not numeric.
	 */
	String[] location = DemoApplication.getLocation();
	private int screenWidth;
	private int screenHeigh;
	/**
	 * 0 until a first page of at least 10 rows has been shown, then 1. showListData uses it to
	 * decide whether to set up paging from scratch or only re-register its listeners.
	 */
	int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rendezvous);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		list_rendezvous = (AutoListView) findViewById(R.id.list_rendezvous);
		apply_rendezvous = (ImageView) findViewById(R.id.apply_rendezvous);

		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup1.setTag(0);
		radio0 = (RadioButton) findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio3 = (RadioButton) findViewById(R.id.radio3);

		apply_rendezvous.setOnClickListener(this);

		String url = null;
		RequestParams params = null;
		// The extra picks the starting category, defaulting to 1. Values 1 to 4 send MtType 1, 4,
		// 2 and 3 in that order; any other value checks no radio and sends no request.
		int type = getIntent().getIntExtra("type", 1);
		switch (type) {
		case 1:
			radio0.setChecked(true);
			pageNo = 1;
			flag = 0;
			// Drops the old rows right away, so the previous category's list is not shown while
			// the new page loads.
			list_rendezvous.setAdapter(null);
			url = "https://api.example/Appointments/LocalSerch?token="
					+ DemoApplication.getInstance().getToken();
			params = getParam(Double.parseDouble(location[0]),
					Double.parseDouble(location[1]), 19999, pageNo, pageCount,
					1);
			System.out.println("约会数据----：" + params.toString());
			// MyHandle keeps the MtType, so the refresh and load tasks started later from
			// showListData ask for the same category.
			new PostAsnyRequest(url, params, new MyHandle(1));
			break;
		case 2:
			radio1.setChecked(true);
			pageNo = 1;
			flag = 0;
			list_rendezvous.setAdapter(null);
			url = "https://api.example/Appointments/LocalSerch?token="
					+ DemoApplication.getInstance().getToken();
			params = getParam(Double.parseDouble(location[0]),
					Double.parseDouble(location[1]), 19999, pageNo, pageCount,
					4);
			System.out.println("约会数据----：" + params.toString());
			new PostAsnyRequest(url, params, new MyHandle(4));
			break;
		case 3:
			radio2.setChecked(true);
			pageNo = 1;
			flag = 0;
			list_rendezvous.setAdapter(null);
			url = "https://api.example/Appointments/LocalSerch?token="
					+ DemoApplication.getInstance().getToken();
			params = getParam(Double.parseDouble(location[0]),
					Double.parseDouble(location[1]), 19999, pageNo, pageCount,
					2);
			System.out.println("约会数据----：" + params.toString());
			new PostAsnyRequest(url, params, new MyHandle(2));
			break;
		case 4:
			radio3.setChecked(true);
			pageNo = 1;
			flag = 0;
			list_rendezvous.setAdapter(null);
			url = "https://api.example/Appointments/LocalSerch?token="
					+ DemoApplication.getInstance().getToken();
			params = getParam(Double.parseDouble(location[0]),
					Double.parseDouble(location[1]), 19999, pageNo, pageCount,
					3);
			System.out.println("约会数据----：" + params.toString());
			new PostAsnyRequest(url, params, new MyHandle(3));
			break;

		default:
			break;
		}

		// Registered only after the initial setChecked above, so checking the starting radio does
		// not send a second request for the same page.
		radioGroup1.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.apply_rendezvous:
			intentActivity(ApplyRendezvousActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * Opens the given activity with no extras.
	 */
	private void intentActivity(Class<?> class1) {
		Intent intent = new Intent(RendezvousActivity.this, class1);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (arg3 < 0) {
			return;
		}
		Intent intent = new Intent(RendezvousActivity.this,
				RendezvousInfoActivity.class);
		// The Appointment goes into the extra as is. This compiles only because the putExtra
		// overload accepts it as Serializable or Parcelable.
		intent.putExtra("data", appointments.get((int) arg3));
		startActivity(intent);
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		String url = null;
		RequestParams params = null;
		// Reads the checked id from the group rather than from arg1; both name the same button
		// here. Radios 0 to 3 map to MtType 1, 4, 2 and 3, the same order as the intent's type
		// extra.
		int i = arg0.getCheckedRadioButtonId();
		switch (i) {
		case R.id.radio0:
			pageNo = 1;
			flag = 0;
			list_rendezvous.setAdapter(null);
			url = "https://api.example/Appointments/LocalSerch?token="
					+ DemoApplication.getInstance().getToken();
			params = getParam(Double.parseDouble(location[0]),
					Double.parseDouble(location[1]), 19999, pageNo, pageCount,
					1);
			System.out.println("约会数据----：" + params.toString());
			new PostAsnyRequest(url, params, new MyHandle(1));
			break;
		case R.id.radio1:
			pageNo = 1;
			flag = 0;
			list_rendezvous.setAdapter(null);
			url = "https://api.example/Appointments/LocalSerch?token="
					+ DemoApplication.getInstance().getToken();
			params = getParam(Double.parseDouble(location[0]),
					Double.parseDouble(location[1]), 19999, pageNo, pageCount,
					4);
			System.out.println("约会数据----：" + params.toString());
			new PostAsnyRequest(url, params, new MyHandle(4));
			break;
		case R.id.radio2:
			pageNo = 1;
			flag = 0;
			list_rendezvous.setAdapter(null);
			url = "https://api.example/Appointments/LocalSerch?token="
					+ DemoApplication.getInstance().getToken();
			params = getParam(Double.parseDouble(location[0]),
					Double.parseDouble(location[1]), 19999, pageNo, pageCount,
					2);
			System.out.println("约会数据----：" + params.toString());
			new PostAsnyRequest(url, params, new MyHandle(2));
			break;
		case R.id.radio3:
			pageNo = 1;
			flag = 0;
			list_rendezvous.setAdapter(null);
			url = "https://api.example/Appointments/LocalSerch?token="
					+ DemoApplication.getInstance().getToken();
			params = getParam(Double.parseDouble(location[0]),
					Double.parseDouble(location[1]), 19999, pageNo, pageCount,
					3);
			System.out.println("约会数据----：" + params.toString());
			new PostAsnyRequest(url, params, new MyHandle(3));
			break;

		default:
			break;
		}
	}

	/**
	 * Called for each first page MyHandle delivers. It builds a fresh adapter around the current
	 * appointments list, and i is the MtType that refresh and load reuse.
	 */
	private void showListData(final int i) {
		rendezvousAdapter = new RendezvousAdapter(RendezvousActivity.this,
				appointments);
		list_rendezvous.setAdapter(rendezvousAdapter);
		list_rendezvous.setOnItemClickListener(this);

		if (flag == 0) {
			// A short first page means no more data. For example, 7 rows turn off both load and
			// refresh and remove the header, while 10 rows enable both and set flag to 1.
			if (appointments.size() < 10) {
				list_rendezvous.setResultSize(appointments.size());
				list_rendezvous.loadEnable = false;
				list_rendezvous.refreshEnable = false;
				list_rendezvous.removeHeaderView(list_rendezvous.header);
			} else {
				flag = 1;
				list_rendezvous.setResultSize(appointments.size());
				list_rendezvous.loadEnable = true;
				list_rendezvous.refreshEnable = true;
				list_rendezvous
						.setOnRefreshListener(new AutoListView.OnRefreshListener() {
							@SuppressWarnings("unchecked")
							@Override
							public void onRefresh() {
								new MyAsyncTask(i).execute();
							}
						});
				list_rendezvous.setOnLoadListener(new AutoListView.OnLoadListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onLoad() {
						new MyAsyncTaskLoad(i).execute();
					}
				});
			}
		} else {
			// With flag already 1, only the listeners are replaced so they carry the new category.
			// The enable switches and result size are left as they were.
			list_rendezvous.setOnRefreshListener(new AutoListView.OnRefreshListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onRefresh() {
					new MyAsyncTask(i).execute();
				}
			});
			list_rendezvous.setOnLoadListener(new AutoListView.OnLoadListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onLoad() {
					new MyAsyncTaskLoad(i).execute();
				}
			});
		}

	}

	/**
	 * Pull-to-refresh task. It re-fetches page 1 of the given MtType on a worker thread and
	 * replaces the list contents.
	 */
	private class MyAsyncTask extends AsyncTask<Object, Object, List<Appointment>> {
		int type;
		
		public MyAsyncTask(int type){
			this.type = type;
		}

		@Override
		protected List<Appointment> doInBackground(Object... arg0) {
			String url = "https://api.example/Appointments/LocalSerch?token="
					+ DemoApplication.getInstance().getToken();
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost request = new HttpPost(url);
			request.setHeader("Content-Type", "application/json");
			String jsonParam;
			try {
				// Page 1 is fixed here because a refresh always restarts from the top.
				jsonParam = getJsonParam(Double.parseDouble(location[0]),
						Double.parseDouble(location[1]), 19999, 1,
						pageCount, type);
				StringEntity entity = new StringEntity(jsonParam, "UTF-8");
				System.out.println("约会数据----：" + jsonParam);
				request.setEntity(entity);
				HttpResponse response = httpClient.execute(request);
				// Any status other than 200 skips parsing and falls through to return null, which
				// onPostExecute treats as no change.
				if (response.getStatusLine().getStatusCode() == 200) {
					String result = EntityUtils.toString(response.getEntity());
					List<Appointment> appointment = new Gson().fromJson(result,
							new TypeToken<List<Appointment>>() {
							}.getType());
					return appointment;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				StatService.reportException(null, e);
			} catch (IOException e) {
				e.printStackTrace();
				StatService.reportException(null, e);
			} finally {
				// Each task makes its own client, and it is shut down after success, failure or
				// exception alike.
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Appointment> result) {
			super.onPostExecute(result);
			// Called before the null check, so the refresh indicator stops even when the request
			// failed.
			list_rendezvous.onRefreshComplete();
			if (result != null) {
				// Clearing and refilling keeps the list instance the adapter holds, so
				// notifyDataSetChanged shows the new rows; assigning a new list would leave the
				// adapter on the old one.
				appointments.clear();
				appointments.addAll(result);
				pageNo = 1;
				list_rendezvous.setResultSize(appointments.size());
				rendezvousAdapter.notifyDataSetChanged();
			}
		};
	}

	/**
	 * Load-more task. It fetches the next page of the given MtType and appends it to the shared
	 * list.
	 */
	private class MyAsyncTaskLoad extends
			AsyncTask<Object, Object, List<Appointment>> {
		int type;
		
		public MyAsyncTaskLoad(int type){
			this.type = type;
		}

		@Override
		protected List<Appointment> doInBackground(Object... arg0) {
			// Advances the shared page counter before the request is built. For example, after the
			// first page it sends pageNo 2.
			pageNo++;
			String url = "https://api.example/Appointments/LocalSerch?token="
					+ DemoApplication.getInstance().getToken();
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost request = new HttpPost(url);
			request.setHeader("Content-Type", "application/json");
			String jsonParam;
			try {
				jsonParam = getJsonParam(Double.parseDouble(location[0]),
						Double.parseDouble(location[1]), 19999, pageNo,
						pageCount, type);
				StringEntity entity = new StringEntity(jsonParam, "UTF-8");
				System.out.println("约会数据----：" + jsonParam);
				request.setEntity(entity);
				HttpResponse response = httpClient.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					String result = EntityUtils.toString(response.getEntity());
					List<Appointment> appointment = new Gson().fromJson(result,
							new TypeToken<List<Appointment>>() {
							}.getType());
					return appointment;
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
			return null;
		}

		@Override
		protected void onPostExecute(List<Appointment> result) {
			super.onPostExecute(result);
			// Called before the null check, so the loading footer stops even on failure.
			list_rendezvous.onLoadComplete();
			if (result != null) {
				appointments.addAll(result);
				// Passes only this batch's size, whereas the refresh task passes the total list
				// size.
				list_rendezvous.setResultSize(result.size());
				rendezvousAdapter.notifyDataSetChanged();
			}
		};
	}

	/**
	 * Receives PostAsnyRequest's reply on the main thread. what 10 carries the JSON array in obj,
	 * and -1 shows a failure toast.
	 */
	private class MyHandle extends Handler {
		private int i;

		public MyHandle(int i) {
			this.i = i;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				String obj = msg.obj.toString();
				// Replaces the shared list with a new object. The adapter built next in
				// showListData is the one that holds it.
				appointments = new Gson().fromJson(obj,
						new TypeToken<List<Appointment>>() {
						}.getType());
				Log.d("asdf", "约会：" + obj);
				showListData(i);
				break;
			case -1:
				Toast.makeText(RendezvousActivity.this, "获取约会信息失败！",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Form parameters for PostAsnyRequest. They use the same six keys that getJsonParam puts in
	 * the JSON body for the AsyncTasks.
	 */
	private RequestParams getParam(Double longitude, Double latitude,
			int radius, int pageNo, int countPerPage, int MtType) {
		RequestParams params = new RequestParams();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("radius", radius);
		params.put("pageNo", pageNo);
		params.put("countPerPage", countPerPage);
		params.put("MtType", MtType);
		return params;
	}

	private String getJsonParam(Double longitude, Double latitude, int radius,
			int pageNo, int countPerPage, int MtType) {
		JSONObject object = new JSONObject();
		try {
			object.put("longitude", longitude);
			object.put("latitude", latitude);
			object.put("radius", radius);
			object.put("pageNo", pageNo);
			object.put("countPerPage", countPerPage);
			object.put("MtType", MtType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
}
