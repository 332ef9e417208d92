/*
 * Collects a receiving address from five text fields and posts it to the shop service, either as a
 * new address or as an update. When the launching intent carries a serialized AddressListInfo
 * under "addressInfo", init() pre-fills the fields from it, and onClick later copies its id into
 * addressList, which switches the request to the update endpoint. setData() must succeed before
 * any request is built: it trims and checks every field, then fills addressList, which JsonTool
 * turns into RequestParams. The reply arrives on handler, which shows a result toast and closes
 * the screen on success.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.AddressListInfo;
import com.sydedex.chatuidemo.utils.JsonTool;
import com.loopj.android.http.RequestParams;

public class ReceivingAddressAddActivity extends Activity implements
		View.OnClickListener {
	private EditText input_city;
	private EditText input_address;
	private EditText input_post;
	private EditText input_mobile;
	private EditText input_name;
	private TextView add_address;
	private ImageView back;
	private String city;
	private String address;
	private String post;
	private String mobile;
	private String name;
	/**
	 * Outgoing request model, created once in init() and reused across clicks, so values set by
	 * setData() and the id set in onClick stay in place between attempts.
	 */
	private com.sydedex.chatuidemo.utils.AddressListInfo addressList;
	private Context context;
	/**
	 * Address being edited, or null when adding; whether it is null alone decides between add and
	 * update.
	 */
	AddressListInfo info = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_receiving_address);
		init();
	}

	private void init() {
		context = this;
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		add_address = (TextView) this.findViewById(R.id.add_address);
		add_address.setOnClickListener(this);

		addressList = new com.sydedex.chatuidemo.utils.AddressListInfo();
		input_city = (EditText) this.findViewById(R.id.input_city);
		input_address = (EditText) this.findViewById(R.id.input_address);
		input_post = (EditText) this.findViewById(R.id.input_post);
		input_mobile = (EditText) this.findViewById(R.id.input_mobile);
		input_name = (EditText) this.findViewById(R.id.input_name);

		// getSerializableExtra returns null when the extra is absent, which leaves the fields
		// empty for a new address.
		info = (AddressListInfo) getIntent().getSerializableExtra("addressInfo");
		if (info != null) {
			input_city.setText(info.getCity());
			input_address.setText(info.getAddress());
			input_post.setText(info.getPost());
			input_mobile.setText(info.getMobile());
			input_name.setText(info.getName());
		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.add_address:
			// A failed validation has already shown a toast, so no request is sent.
			if (!setData())
				break;
			String url;
			if (info != null) {
				// The id links the update to the stored address; the add branch never sets it.
				addressList.setId(info.getId());
				url = "http://api.shop-service.example/v1/ChongSong/updateAdress?token="
						+ DemoApplication.getInstance().getShopToken();
				RequestParams params = JsonTool
						.getAddressInfoJsonReq(addressList);
				Log.d("TAG", params.toString());
				new PostAsnyRequest(url, params, handler);
			} else {
				url = "http://api.shop-service.example/v1/ChongSong/AddAdress?token="
						+ DemoApplication.getInstance().getShopToken();
				RequestParams params = JsonTool
						.getAddressInfoJsonReq(addressList);
				new PostAsnyRequest(url, params, handler);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Receives request results: what 10 carries the response body in obj, and -1 marks a failed
	 * request; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				Log.v("asdf", msg.obj.toString() + "---添加地址");
				// A body that trims to "0" counts as failure, for example " 0\n"; any other body,
				// including an empty one, is treated as success and closes the screen.
				if (msg.obj.toString().trim().equals("0"))
					Toast.makeText(ReceivingAddressAddActivity.this,
							"添加失败!", Toast.LENGTH_SHORT).show();
				else {
					Toast.makeText(ReceivingAddressAddActivity.this,
							"添加成功!", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			case -1:
				Toast.makeText(ReceivingAddressAddActivity.this, "添加失败",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns true only when all five trimmed fields are non-empty. Fields are checked in the
	 * order city, address, post, mobile, name, and only the first empty one is reported.
	 * Whitespace-only input counts as empty because of trim().
	 */
	private boolean setData() {
		city = input_city.getText().toString().trim();
		address = input_address.getText().toString().trim();
		post = input_post.getText().toString().trim();
		mobile = input_mobile.getText().toString().trim();
		name = input_name.getText().toString().trim();

		if (city.isEmpty()) {
			Toast.makeText(ReceivingAddressAddActivity.this, "请输入地区！",
					Toast.LENGTH_SHORT).show();
		} else if (address.isEmpty()) {
			Toast.makeText(ReceivingAddressAddActivity.this, "请输入详细地址！",
					Toast.LENGTH_SHORT).show();
		} else if (post.isEmpty()) {
			Toast.makeText(ReceivingAddressAddActivity.this, "请输入邮编！",
					Toast.LENGTH_SHORT).show();
		} else if (mobile.isEmpty()) {
			Toast.makeText(ReceivingAddressAddActivity.this, "请输入联系号码！",
					Toast.LENGTH_SHORT).show();
		} else if (name.isEmpty()) {
			Toast.makeText(ReceivingAddressAddActivity.this, "请输入收货人姓名！",
					Toast.LENGTH_SHORT).show();
		} else {
			addressList.setCity(city);
			addressList.setAddress(address);
			addressList.setPost(post);
			addressList.setMobile(mobile);
			addressList.setName(name);

			// Phone and user name do not come from the form: phone gets a fixed value and the user
			// name comes from DemoApplication.getUserId(null).
			addressList.setPhone("**");
			addressList.setUserName(DemoApplication.getUserId(null));
			return true;
			}
		return false;
	}

}
