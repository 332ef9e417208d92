/*
 * Shows the user's prize record and leads on to entering a delivery address. init starts two
 * requests at once. The prize reply goes to winnerHandler, which picks the no-record or record
 * panel and fills in the prize name and day. The address reply goes to handler, which keeps the
 * last address in info. Only winnerHandler closes the progress dialog. onClick reads info when the
 * address button is tapped, so a tap before the address reply arrives opens the add screen with no
 * existing address.
 */
package com.sydedex.chatuidemo.activity.function;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.ReceivingAddressAddActivity;
import com.sydedex.chatuidemo.activity.setting.MyQRCode;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.utils.AddressListInfo;
import com.sydedex.chatuidemo.utils.JsonTool;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖记录
 *
 */
public class WinningRecordActivity extends Activity implements View.OnClickListener {
	private ImageView back;					//返回按钮
	private TextView toAdd;					//填写地址按钮
	private TextView toShake;				//摇一摇
	private CustomProgressDialog dialog;	//联网加载时的样式,功能同ProgressDialog
	private String url=null;
	private String userId = null;
	private RelativeLayout rl_norecord;
	private RelativeLayout rl_record;		//不同情况
	private TextView name;
	private TextView time;
	/**
	 * Stays null until an address reply with at least one entry arrives; a reply that parses to an
	 * empty list sets it back to null.
	 */
	private AddressListInfo info = null;			//有多条数据时只取最后一条
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.winning_record);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		name = (TextView) findViewById(R.id.name);			
		time = (TextView) findViewById(R.id.time);
		toAdd = (TextView) findViewById(R.id.toAdd);			
		toAdd.setOnClickListener(this);
		rl_record = (RelativeLayout) findViewById(R.id.rl_record);				//有记录时的显示界面
		rl_norecord = (RelativeLayout) findViewById(R.id.rl_norecord);
		toShake = (TextView) findViewById(R.id.toShake);			//文本按钮，关闭当前页面
		toShake.setOnClickListener(this);
		
		// The dialog is shown before both requests, but only winnerHandler's success and failure
		// branches dismiss it; the address reply never touches it.
		dialog = new CustomProgressDialog(this, "正在获取数据...");
		dialog.show();
		userId = DemoApplication.getUserId(null);
		// The url field is reassigned for the address request as soon as the request object for
		// the prize URL is built, so afterwards it holds the address URL.
		url = "http://ad.example/award/getMyAward?userId=" + userId;
		new GetAsnyRequest(url, winnerHandler);	//获取中奖记录
		
		url = "http://api.example/v1/ChongSong/GetAddressByUserId/" + DemoApplication.getUserId(null) + "?token="
				+ DemoApplication.getInstance().getShopToken();
		new GetAsnyRequest(url, handler);		//获取收货地址
	}
	
	/**
	 * Expects what 0 with the response text in obj, or -1 for a failed request; any other value is
	 * ignored.
	 */
	Handler handler = new Handler(){		//获取中奖者的收货地址
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				String result = (String)msg.obj;	//字符串
				Log.d("ffffff", result + "  地址列表");
				// An empty response leaves info as it was; a non-empty one is parsed and the last
				// element wins, e.g. three addresses give index 2.
				if (!"".equals(result)) {
					List<AddressListInfo> addressListInfos = JsonTool.getAddressInfo(result);
					if (addressListInfos.size()>0) {
						info = addressListInfos.get(addressListInfos.size()-1);
					} else {
						info = null;
					}
				} 
				break;

			case -1:
				// Falls through to default, which only breaks, so the toast is the only effect of
				// a failure.
				Toast.makeText(WinningRecordActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		};
	};
	
	private Handler winnerHandler = new Handler() {		//获取是否中奖
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				
				// Dismissed before parsing, so the dialog closes even when the JSON below throws.
				dialog.dismiss();
				String result = msg.obj.toString();
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					// A result of "0" means no prize; any other value reads myAward. A missing key
					// throws JSONException, which is only printed, after the panel switch has
					// already been made.
					if (obj.getString("result").equals("0")) {
						rl_norecord.setVisibility(View.VISIBLE);	//有数据隐藏，无数据显示
						rl_record.setVisibility(View.GONE);
					}else {
						rl_norecord.setVisibility(View.GONE);	//有数据显示，无数据隐藏
						rl_record.setVisibility(View.VISIBLE);
						
						// myAward is read as a string and parsed again into its own object.
						JSONObject awardObj = new JSONObject(obj.getString("myAward"));
						MyAward myAward = new MyAward();
						myAward.setName(awardObj.getString("name"));
						myAward.setWinday(awardObj.getString("winDay"));
						myAward.setWinTime(awardObj.getString("winTime"));
						
						name.setText(myAward.getName());
						time.setText(myAward.getWinday());
						Log.d("TAG", obj.getString("myAward"));
					}

					Log.d("TAG", result + "");		//获取中奖记录的结果
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case -1:
				MyQRCode.showToast(WinningRecordActivity.this, "获取信息失败！");
				dialog.dismiss();
				break;

			default:
				break;
			}
		};
	};
	
	@Override                             
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		// The existing address travels as the addressInfo extra so the add screen can show it;
		// putExtra needs AddressListInfo to be Serializable or Parcelable.
		case R.id.toAdd:
			Intent intent = new Intent(WinningRecordActivity.this,ReceivingAddressAddActivity.class);
			
			if (info != null) {									//已有收货地址时，显示原先的地址信息
				intent.putExtra("addressInfo", info);
			}
			startActivity(intent);
			break;
			
		case R.id.toShake:										//文本：摇一摇
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Holder filled from the parsed myAward object inside winnerHandler.
	 */
	private class MyAward {		
		private String name;
		private String winday;
		private String winTime;
		private String logisticsNo;
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getWinday() {
			return winday;
		}
		public void setWinday(String winday) {
			this.winday = winday;
		}
		public String getWinTime() {
			return winTime;
		}
		public void setWinTime(String winTime) {
			this.winTime = winTime;
		}
		public String getLogisticsNo() {
			return logisticsNo;
		}
		public void setLogisticsNo(String logisticsNo) {
			this.logisticsNo = logisticsNo;
		}
		
	}

}
