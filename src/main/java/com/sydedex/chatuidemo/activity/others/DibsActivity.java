/*
 * Shows two balances that come from two GET requests sent one after the other, each with its own
 * handler. A progress dialog stays up until both handlers have reported success, in whichever
 * order they arrive. A failure from either one shows a toast and dismisses the dialog at once.
 * Taps on the detail and pay views open AccountsNotesActivity and PayActivity.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.AccountsNotesActivity;
import com.sydedex.chatuidemo.activity.account.OrderConfirmationActivtity;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;

import java.security.NoSuchAlgorithmException;

public class DibsActivity extends Activity implements View.OnClickListener{
	
	private ImageView back;
	private TextView detail_tv;
	private TextView weigou_tv;//未购余额
	private TextView gouwubi_tv;//购物币余额
	private String weigou;//未购余额
	private String gouwubi;//购物币余额
	private CustomProgressDialog progressDialog = null;
	/**
	 * Set by handler_weigou and handler_gouwubi respectively; isSuccess needs both, so the dialog
	 * closes only after the second reply, whichever comes first.
	 */
	private boolean isSuccess1=false;//查询线程是否结束
	private boolean isSuccess2=false;//查询线程是否结束
	/**
	 * Built as userId + "%" + MD5(userId + password); stays null if MD5Encoding throws
	 * NoSuchAlgorithmException, which is only logged.
	 */
	private String tokenString=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dibs);
		
		init();
		getDataForMoney();
	}
	private void getDataForMoney() {
		progressDialog = new CustomProgressDialog(this, "正在加载数据..");
		// The dialog can't be closed by tapping outside it, so only a handler dismisses it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
		try {
			tokenString=
					DemoApplication.getUserId(null)+"%"+
							OrderConfirmationActivtity.MD5Encoding(DemoApplication.getUserId(null)+DemoApplication.getInstance().getPassword());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}	
		//获取购物币余额
		String url_gouwubi="http://shopapi.example/v1/ChongSong/Gouwubi/"+DemoApplication.getUserId(null)+
				"?token="+DemoApplication.getInstance().getShopToken();
		// Both requests use the shop token, not the login token used elsewhere, and can answer in
		// either order; each handler updates only its own flag and view.
		new GetAsnyRequest(url_gouwubi, handler_gouwubi);
		
		//获取未购余额
		String url_weigou="http://shopapi.example/v1/ChongSong/weigouRestMoney/"+DemoApplication.getUserId(null)+
				"?token="+DemoApplication.getInstance().getShopToken();
		new GetAsnyRequest(url_weigou, handler_weigou);
	}
	private void init() {
		back=(ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		weigou_tv=(TextView) this.findViewById(R.id.weigou);
		gouwubi_tv=(TextView) this.findViewById(R.id.gouwubi);
		detail_tv=(TextView) this.findViewById(R.id.detail);
		detail_tv.setOnClickListener(this);
		findViewById(R.id.tv_pay).setOnClickListener(this);
	}
	/**
	 * 查询未购余额
	 */
	Handler handler_weigou=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 0 is success: obj is trimmed and shown with a "￥ " prefix, e.g. "12.50" becomes
			// "￥ 12.50".
			case 0:
				weigou=msg.obj.toString().trim();
				Log.d("ffffff", weigou+"  weigou");
				weigou_tv.setText("￥ "+weigou);
				isSuccess1=true;
				if(isSuccess()){
					progressDialog.dismiss();	
				}	
				break;
			// Any failure dismisses the dialog even while the other request is still pending.
			case -1:
				Toast.makeText(DibsActivity.this, "获取余额失败", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 查询购物币余额
	 */
	Handler handler_gouwubi=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Same flow as handler_weigou, but it sets isSuccess2 and the gouwubi view.
			case 0:
				gouwubi=msg.obj.toString().trim();
				Log.d("ffffff", gouwubi+"  gouwubi");
				gouwubi_tv.setText("￥ "+gouwubi);
				isSuccess2=true;
				if(isSuccess()){
					progressDialog.dismiss();	
				}	
				break;
			case -1:
				Toast.makeText(DibsActivity.this, "获取余额失败", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};	
	/**
	 * True only after both handlers have received what 0.
	 */
	private boolean isSuccess() {
		return isSuccess1&&isSuccess2;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.detail:
			intentActivity(AccountsNotesActivity.class);
			break;
		case R.id.tv_pay:
			intentActivity(PayActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转页面
	 */
	private void intentActivity(Class<?> class1) {
		Intent intent=new Intent(this, class1);
		startActivity(intent);
	}

}
