/*
 * Shows the blocked contacts from the chat SDK's blacklist. onResume runs DisplayTask, which binds
 * BlackItems as it stands, then starts a thread that calls refresh. refresh builds a User for each
 * blocked username through getBlackList and getUserInfo, which makes one blocking HTTP request per
 * name. It then swaps BlackItems on the UI thread and runs DisplayTask again to rebind the list.
 * Tapping a row opens that user's profile.
 */
package com.sydedex.chatuidemo.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.chat.EMContactManager;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.contact.ContactlistFragment;
import com.sydedex.chatuidemo.activity.others.OtherInformation;
import com.sydedex.chatuidemo.adapter.setting.BlackAdapter;
import com.sydedex.chatuidemo.domain.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackInfo extends Activity {
	private ImageView back;
	private ListView blacklist;
	private BlackAdapter adapter;
	/**
	 * Backs the adapter. refresh replaces the whole list and never edits it in place.
	 */
	public List<User> BlackItems;
	private String FriendId,FriendName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_list);
		
		init();
		// Starts empty, so the first DisplayTask in onResume binds an empty list before any
		// network results arrive.
		BlackItems=new ArrayList<User>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				getBlackList();
			}
		});
	}

	private void init() {
		List<String> black=EMContactManager.getInstance().getBlackListUsernames();
		back=(ImageView)findViewById(R.id.back);
		blacklist=(ListView)findViewById(R.id.blacklist);
		ViewGroup.LayoutParams params = blacklist.getLayoutParams();
		// Row height is 50 per entry plus one divider between each pair, then passed through
		// dip2px; for 3 users with divider 2 that is 3*50+2*2=154.
		params.height = ContactlistFragment.DensityUtil.dip2px(getApplicationContext(),(black.size()*50+blacklist.getDividerHeight()*(black.size()-1)));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//跳转
		blacklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int arg2, long arg3) {
				// The position maps to the adapter's User, whose username was lowercased in
				// getUserInfo, and is sent as "toChatUsername".
				String userid = adapter.getItem(arg2).getUsername();
				Intent intent = new Intent(BlackInfo.this,OtherInformation.class);
				intent.putExtra("toChatUsername", userid);
				startActivity(intent);
			}
		});
	}
	
	private List<User> getBlackList() {
		List<String> Items=EMContactManager.getInstance().getBlackListUsernames();
		List<User> users=new ArrayList<User>();
		// Requests run one after another and each blocks, so this must stay off the main thread;
		// Android rejects network calls there.
		for(int i=0;i<Items.size();i++){
			getUserInfo(Items.get(i), users);
		}
		return users;
	}
	
	/**
	 * 获取好友信息
	 */
	private void getUserInfo(String userid, List<User> users) {
		// The application token is appended as a query parameter for each lookup.
		String group_url = "https://api.example/User/Id/"+userid+"?token="+DemoApplication.getInstance().getToken();
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(group_url);
		HttpResponse httpResponse;
		try {
			httpResponse = httpClient.execute(httpGet);
			// Only a 200 response adds a user; other statuses and any exception skip that name, so
			// the result can be shorter than the blacklist.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String jsonString = EntityUtils.toString(httpResponse.getEntity());
				User user = new User();
				JSONObject data=new JSONObject(jsonString);
				user.setNick(data.getString("NickName"));
				user.setPhoto(data.getString("Photo"));
				user.setUsername(data.getString("UserId").toLowerCase());
				users.add(user);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception e ){
			e.printStackTrace();
		}
	}
	
	private void refresh() {
		final List<User> users = getBlackList();
		// The swap and the rebind run on the UI thread, the same thread display reads BlackItems
		// on.
		runOnUiThread(new Runnable() {
			public void run() {
				BlackItems = users;
				new DisplayTask().execute("");
			}
		});
	}
	
	private void display() {
		// A new adapter is built on every refresh instead of notifying the old one.
		adapter = new BlackAdapter(getApplicationContext(),R.layout.row_black,BlackItems);
		blacklist.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first task shows the current items at once; the thread below replaces them when its
		// lookups finish.
		new DisplayTask().execute("");
		new Thread(new Runnable() {
			public void run() {
				refresh();
			}
		}).start();
	}
	
	/**
	 * doInBackground does no work. The task exists only so onPostExecute calls display on the main
	 * thread.
	 */
	class DisplayTask extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			display();
		}
	}
}
