/*
 * Lists the user's saved delivery addresses and lets one be picked for order confirmation. The
 * list is requested in onStart, so it reloads whenever the screen becomes visible again, for
 * example after returning from the add-address screen. handler either turns the response into
 * list_address and a new adapter or shows a failure toast. In both cases it dismisses the progress
 * dialog that init shows.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.account.ReceivingAddressAdapter;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.utils.AddressListInfo;
import com.sydedex.chatuidemo.utils.JsonTool;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;

import java.security.NoSuchAlgorithmException;
import java.util.List;

//收货地址
public class ReceivingAddressActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private String tokenString=null;
	
	private ImageView back;
	private TextView add_address;
	private ListView address_list;
	
	private CustomProgressDialog dialog ;
	
	private String url;
	
	private List<AddressListInfo> list_address;
	private ReceivingAddressAdapter receivingAddressAdapter;
	private AddressListInfo addressListInfo;
	
	/**
	 * what 0 carries the response body as a String; -1 marks a failed request.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String addressListString=(String) msg.obj;
				
				
				Log.d("ffffff", addressListString+"  地址列表");
				
				// Kept in a field because onItemClick looks up the chosen entry by list position.
				list_address=JsonTool.getAddressInfo(addressListString);

				receivingAddressAdapter=new ReceivingAddressAdapter(ReceivingAddressActivity.this, list_address);
				address_list.setAdapter(receivingAddressAdapter);
				receivingAddressAdapter.notifyDataSetChanged();
				dialog.dismiss();
				break;
			case -1:
				dialog.dismiss();
				Toast.makeText(ReceivingAddressActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receiving_address);
		try {
			tokenString=DemoApplication.getInstance().getUserId(null)+"%"+
					OrderConfirmationActivtity.MD5Encoding(DemoApplication.getInstance().getUserId(null)+
							DemoApplication.getInstance().getPassword());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} 
		init();
	}
	
	private void init(){
		// Shown before any request starts; handler dismisses it on success or failure.
		dialog = new CustomProgressDialog(ReceivingAddressActivity.this,"正在获取数据...");
		dialog.show();
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		add_address=(TextView) findViewById(R.id.add_address);
		add_address.setOnClickListener(this);
		address_list=(ListView) findViewById(R.id.address_list);
		// Picking an address is enabled only when the caller did not pass the noIntent extra; with
		// that extra, the list is display-only.
		if(getIntent().getStringExtra("noIntent")==null){
			address_list.setOnItemClickListener(this);
		}
	}
	
	@Override
	protected void onStart() {
		super.onRestart();
		url="http://shopapi.example/v1/ChongSong/"+
				"GetAddressByUserId/"+DemoApplication.getInstance().getUserId(null)+"?token="+
				DemoApplication.getInstance().getShopToken();
		
		// The response is delivered to handler, which parses it and rebuilds the adapter.
		new GetAsnyRequest(url, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.add_address:
			intentActivity(ReceivingAddressAddActivity.class);
			break;
		default:
			break;
		}
	}

	private void intentActivity(Class<?> cl){
		Intent intent=new Intent(ReceivingAddressActivity.this, cl);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The position maps straight onto list_address, since the adapter was built from that
		// list.
		addressListInfo=list_address.get(position);
		Intent intent=new Intent(ReceivingAddressActivity.this,OrderConfirmationActivtity.class);
		// Forwards every extra this screen was started with, so the order screen keeps its own
		// data and receives the chosen address on top.
		intent.putExtras(getIntent());
		intent.putExtra("selectName", addressListInfo.getName());
		intent.putExtra("selectMobile", addressListInfo.getMobile());
		// City and street are joined with no separator into one address string.
		intent.putExtra("selectAddress", addressListInfo.getCity()+addressListInfo.getAddress());
		intent.putExtra("selectPost", addressListInfo.getPost());
		startActivity(intent);
		// Finishing here keeps this screen off the back stack once an address is picked.
		finish();
	}
	
}
