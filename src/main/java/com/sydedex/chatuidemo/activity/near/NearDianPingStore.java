/*
 * Searches nearby businesses for the first element of the "key" array. onCreate builds the request
 * URL from the keyword and, when a location is known, the coordinates and a 5000 radius, then
 * passes it with handler to GetAsnyRequest. The handler treats what 0 as a reply whose obj is the
 * response text, and what -1 as a failure. stores is shared by the handler and onItemClick, so a
 * clicked row indexes the same map that was shown.
 */
package com.sydedex.chatuidemo.activity.near;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.task.GetAsnyRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近商户（大众点评）：按语音搜索听到的词（"key"：[0] 说的话，[1] 回答，[2] 服务名）查找附近商户，
 * 点击一家打开 NearDianPingStoreInfo（"data"：name、image、mainwork、phone、address）。
 */
public class NearDianPingStore extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public static final String URL = "http://api.dianping.com/v1/business/find_businesses";

	private ImageView back;
	private TextView dianping_key;
	private ListView dianping_list;
	/**
	 * Replaced rather than filled when a reply arrives, so clicks always index the list currently
	 * bound to the adapter.
	 */
	private List<Map<String, Object>> stores = new ArrayList<Map<String, Object>>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				stores = getStores(msg.obj.toString());
				// Each row takes the name, mainwork and address entries of its map. The image and
				// phone entries are kept only for the detail screen.
				dianping_list.setAdapter(new SimpleAdapter(NearDianPingStore.this, stores,
						R.layout.store_list_item,
						new String[] { "name", "mainwork", "address" },
						new int[] { R.id.store_name, R.id.store_mainwork, R.id.store_address }));
				// An empty list covers two cases: a reply with no businesses, and a reply
				// getStores could not parse.
				if (stores.isEmpty()) {
					Toast.makeText(NearDianPingStore.this, "附近没有找到商户", Toast.LENGTH_SHORT).show();
				}
				break;
			case -1:
				Toast.makeText(NearDianPingStore.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_dianping_store);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		dianping_key = (TextView) findViewById(R.id.dianping_key);
		dianping_list = (ListView) findViewById(R.id.dianping_list);
		dianping_list.setOnItemClickListener(this);

		String[] key = getIntent().getStringArrayExtra("key");
		// A missing or empty "key" array leaves the keyword empty, and the request is still sent.
		String keyword = key != null && key.length > 0 ? key[0] : "";
		dianping_key.setText(keyword);
		// The keyword is URL-encoded so spaces and Chinese characters survive in the query string;
		// for example, a space becomes "+".
		String url = URL + "?keyword=" + encode(keyword);
		String[] location = DemoApplication.getLocation();
		// Coordinates are added only when both are known. location[0] is sent as longitude and
		// location[1] as latitude.
		if (location[0] != null && location[1] != null) {
			url += "&longitude=" + location[0] + "&latitude=" + location[1] + "&radius=5000";
		}
		// The request object is not kept; its result comes back only through handler.
		new GetAsnyRequest(url, handler);
	}

	/**
	 * Falls back to the raw text if the UTF-8 encoding call throws.
	 */
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "utf-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** 从点评的回复 {"status":"OK","businesses":[...]} 中取出每家商户 */
	private static List<Map<String, Object>> getStores(String res) {
		// Each business becomes a map with name, image, mainwork, phone and address entries.
		// optString gives an empty string for an absent field. Categories are joined with single
		// spaces, so ["Hotpot","Sichuan"] becomes "Hotpot Sichuan", and a missing array gives an
		// empty mainwork.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			JSONArray businesses = new JSONObject(res).getJSONArray("businesses");
			for (int i = 0; i < businesses.length(); i++) {
				JSONObject b = businesses.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", b.optString("name"));
				map.put("image", b.optString("photo_url"));
				JSONArray categories = b.optJSONArray("categories");
				StringBuilder mainwork = new StringBuilder();
				for (int j = 0; categories != null && j < categories.length(); j++) {
					if (j > 0) {
						mainwork.append(" ");
					}
					mainwork.append(categories.optString(j));
				}
				map.put("mainwork", mainwork.toString());
				map.put("phone", b.optString("telephone"));
				map.put("address", b.optString("address"));
				list.add(map);
			}
		} catch (JSONException e) {
			// A parse error keeps the businesses read before it, so a partial list can be
			// returned.
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, NearDianPingStoreInfo.class);
		// Maps built by getStores are HashMaps, which are Serializable, so this cast holds.
		intent.putExtra("data", (Serializable) stores.get(position));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
