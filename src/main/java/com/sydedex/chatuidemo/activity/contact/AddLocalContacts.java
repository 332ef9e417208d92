/*
 * Reads every phone entry from the device contacts provider into maps keyed "head", "name" and
 * "num", and lists them with a letter side bar that scrolls to the first row under a touched
 * letter. Tapping a row normalizes that row's number and returns it to the caller with result code
 * INVITE_OK, then closes the screen. A handler takes replies from the short-link requests: a JSON
 * reply with a Code of 1 or more triggers a follow-up GET, and a what-0 reply is returned with the
 * last chosen number.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.contact.LocalContactAdapter;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.video.util.SideBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取本地联系人
 * 
 */
@SuppressLint("DefaultLocale")
public class AddLocalContacts extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		SideBar.OnTouchingLetterChangedListener {

	private SideBar sidebar;
	private TextView dialog;
	private ListView lv_contacts;
	/**
	 * Rows built by getPhoneContacts; list positions match this list's indexes, so onItemClick
	 * reads it directly by position.
	 */
	private List<HashMap<String, String>> contacts;
	private LocalContactAdapter adapter;

	/**
	 * SORT_KEY_PRIMARY is both read and used as the query order, so rows come back in the same
	 * order their head letters are taken from.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY };
	/**
	 * Result code used on both return paths, the tap in onItemClick and the handler's case 0.
	 */
	public static final int INVITE_OK = 200;
	/**
	 * Last normalized number, written by onItemClick and read again by the handler's case 0.
	 */
	private String toNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addlocalcontact);

		init();
	}

	private void init() {
		lv_contacts = (ListView) findViewById(R.id.lv_contacts);

		sidebar = (SideBar) findViewById(R.id.sidebar_1);
		dialog = (TextView) findViewById(R.id.dialog);
		sidebar.setTextView(dialog);
		sidebar.setOnTouchingLetterChangedListener(this);

		// Contacts are read synchronously before the adapter is built, because the adapter
		// receives this list at construction.
		contacts = getPhoneContacts();
		adapter = new LocalContactAdapter(this, contacts);
		lv_contacts.setAdapter(adapter);
		lv_contacts.setOnItemClickListener(this);
		lv_contacts.setOnItemLongClickListener(this);

	}

	/**
	 * 获取本地所有联系人
	 */
	@SuppressLint("DefaultLocale")
	private List<HashMap<String, String>> getPhoneContacts() {
		List<HashMap<String, String>> my_contacts = new ArrayList<HashMap<String, String>>();

		ContentResolver resolver = AddLocalContacts.this
				.getContentResolver();
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, Phone.SORT_KEY_PRIMARY);

		while (phoneCursor.moveToNext()) {
			HashMap<String, String> hashMap = new HashMap<String, String>();

			String first_head = phoneCursor
					.getString(phoneCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
			String contactName = phoneCursor.getString(phoneCursor
					.getColumnIndex(Phone.DISPLAY_NAME));
			// 得到手机号码
			String phoneNumber = phoneCursor.getString(phoneCursor
					.getColumnIndex(Phone.NUMBER));

			// The head is the upper-cased first character of the sort key, so a sort key of "zhang
			// san" gives "Z".
			hashMap.put("head", first_head.substring(0, 1).toUpperCase());
			hashMap.put("name", contactName);
			hashMap.put("num", phoneNumber);

			Log.v("asdf", first_head + "\n" + contactName + "\n" + phoneNumber);
			my_contacts.add(hashMap);
		}
		// The cursor is closed only after the loop has copied every row into the list.
		phoneCursor.close();
		return my_contacts;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Parses a JSON reply holding an int Code and, on failure, an Info message.
			case 10:
				String short_res = msg.obj.toString();
				Log.v("asdf", short_res);
				try {
					JSONObject json = new JSONObject(short_res);
					int code = json.getInt("Code");
					// A Code of 1 or more is appended as the id of a GET to the short-link
					// service, with this same handler taking its reply.
					if (code >= 1) {
						String s_url = "http://api.service.example/Dwz/Get/id/?id="
								+ code;
						Log.v("asdf", "s_url--->>" + s_url);
						new GetAsnyRequest(s_url, handler);
					} else {
						String info = json.getString("Info");
						Toast.makeText(AddLocalContacts.this,
								"生成网址失败--》》" + info, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Returns the last chosen number together with the reply text as "url", then closes.
			case 0:
				String get_json = msg.obj.toString();
				Log.v("asdf", get_json);

				Intent intent = new Intent();
				intent.putExtra("phone_num", toNum);
				intent.putExtra("url", get_json);
				setResult(INVITE_OK, intent);

				finish();
				break;
			}
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			RadioGroup rg_pool = (RadioGroup) view.findViewById(R.id.rg_pool);
			RadioButton r_btn = (RadioButton) rg_pool.findViewById(rg_pool
					.getCheckedRadioButtonId());
			String tag = (String) r_btn.getTag();

			String hynumber = contacts.get(position).get("num");
			DemoApplication.getInstance().getUserName();

			// 去掉国家区号前缀
			if (hynumber.startsWith("+86"))
				hynumber = hynumber.substring(3);

			// For "+86 138-0000-0000" the step above leaves " 138-0000-0000"; the leading space
			// keeps this check from matching, then spaces and dashes are removed below, giving
			// "13800000000".
			if (hynumber.startsWith("86"))
				hynumber = hynumber.substring(2);

			if (hynumber.contains(" ")) {
				hynumber = hynumber.replace(" ", "");
			}

			if (hynumber.contains("-")) {
				hynumber = hynumber.replace("-", "");
			}

			toNum = hynumber;

			// This path returns only phone_num; the handler's case 0 adds url under the same
			// result code.
			Intent intent = new Intent();
			intent.putExtra("phone_num", toNum);
			setResult(INVITE_OK, intent);

			finish();

	}

	/**
	 * Builds a registration link from the three values as query parameters and posts it as the
	 * form field "url" to the short-link Add endpoint, with handler receiving the reply.
	 */
	private void reqShortUrl(String Hynumber, String tuijiannum,
			String department) {
		String url = "http://www.register.example/api/reg.aspx?Hynumber=" + Hynumber
				+ "&tuijiannum=" + tuijiannum + "&department=" + department;
		String url_path = "http://api.service.example/Dwz/Add";

		RequestParams params = new RequestParams();
		params.put("url", url);
		new PostAsnyRequest(url_path, params, handler);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Toast.makeText(this, position + "", Toast.LENGTH_SHORT).show();

		// Returning true consumes the long press, so no click is delivered after it.
		return true;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// The adapter maps the touched letter to a row position, which the list then jumps to.
		int position = adapter.getSelectionPosition(s);
		lv_contacts.setSelection(position);
	}
}
