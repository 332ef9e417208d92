/*
 * Lets the user transfer money to a friend whose name, avatar file name and id arrive as intent
 * extras. The avatar comes from a cached file on the SD card if one exists, otherwise from the
 * network. A submit click checks the typed amount, requests the account balance asynchronously,
 * and handler_weigou opens the password dialog only if the balance covers the amount. The dialog's
 * confirm button posts the transfer, and handlerPay reports the result. The fields moneyAll,
 * content, dialog and progressDialog are set in one step and read by the next, so this order must
 * be kept.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.video.util.AsyncImageLoader;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;
import com.sydedex.chatuidemo.widget.RoundImageView;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Transfer2FriendActivity extends Activity implements View.OnClickListener{
	
	private ImageView back;//返回
	private EditText et_sendMoney;//金额
	private EditText et_content;//备注
	private TextView friendName;//好友昵称
	private RoundImageView friendPhoto;//好友头像
	private TextView submit;//提交
	private String UserId;//自己的id
	private String toUserId;//好友id
	private String name;//好友昵称
	private String photo;//好友头像
	private String ShopToken;
	private AsyncImageLoader imageLoader;//异步
	private Dialog dialog;	
	private CustomProgressDialog progressDialog;
	/**
	 * Set on every submit click and then read by handler_weigou and the transfer request, so it
	 * must always hold text that parses as a double, which the checks in onClick ensure.
	 */
	private String moneyAll;//总额
	private String content = "";//备注
	private String pwd;//支付密码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer2friend);
		init();
	}
	private void init(){
		imageLoader = new AsyncImageLoader(this);
		// The user id and shop token are read once, when the screen is built, and go into both
		// request URLs.
		UserId = DemoApplication.getUserId(null);
		ShopToken = DemoApplication.getInstance().getShopToken();
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		et_sendMoney = (EditText) findViewById(R.id.et_sendMoney);
		et_content = (EditText) findViewById(R.id.et_content);
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		//获取昵称
		name = getIntent().getStringExtra("friendName");
		friendName = (TextView) findViewById(R.id.friendName);
		friendName.setText(name);
		//获取头像
		friendPhoto = (RoundImageView) findViewById(R.id.friendPhoto);
		photo = getIntent().getStringExtra("friendPhoto");
		//获取好友id
		toUserId = getIntent().getStringExtra("username");
		//获得头像路径
		String path = "sdcard/myImage/" + DemoApplication.getUserId(null) + "/" + toUserId + "/head.jpg";
		//判断该路径是否存在
		File file = new File(path);
		if(file.exists()){
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			friendPhoto.setImageBitmap(bitmap);
		}else{
			String url = LoginActivity.getBASICIMG()+ "/data/" + photo;
			// A non-null return is shown at once below; otherwise the callback sets the image once
			// the download completes.
			Bitmap bitmap = imageLoader.loadImage(friendPhoto, url, new AsyncImageLoader.ImageDownloadCallBack() {
				@Override
				public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
					imageView.setImageBitmap(bitmap);
				}
			});
			if(bitmap!=null)
				friendPhoto.setImageBitmap(bitmap);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回
			finish();
			break;
		// This button sits inside the transfer dialog and is wired to this listener in showDialog,
		// so dialog is already set whenever this case runs.
		case R.id.pay_dismiss:
			dialog.dismiss();
			break;
		case R.id.submit://提交事件
			if(et_content.getText().toString().trim()!=""){
				content = et_content.getText().toString().trim();				
			}
			moneyAll = et_sendMoney.getText().toString().trim();
			// An empty amount or a lone "." is rejected before any request, because either would
			// fail to parse as a number later.
			if(moneyAll.equals("") || moneyAll.equals(".")){
				Toast.makeText(this, "请输入转账金额！！", Toast.LENGTH_SHORT).show();
			}else{//有数字两位小数
					if(moneyAll.contains(".")){
						System.out.println(moneyAll);
						// The limit of -1 keeps trailing empty parts, so "5." yields ["5", ""] and
						// passes with 0 decimals, while "3.456" yields "456", whose 3 digits
						// trigger the toast.
						if(moneyAll.split("\\.", -1)[1].length()>2){
							Toast.makeText(this, "您输入的金额小数位数超过2位！", Toast.LENGTH_SHORT).show();
						}else{
							// Both valid branches send the same balance request; its reply arrives
							// on handler_weigou, not here.
							String url_weigou ="https://api.shop.example/v1/ChongSong/weigouRestMoney/"+UserId+"?token="+ShopToken;
							new GetAsnyRequest(url_weigou, handler_weigou);
						}
					}else{
						String url_weigou ="https://api.shop.example/v1/ChongSong/weigouRestMoney/"+UserId+"?token="+ShopToken;
						new GetAsnyRequest(url_weigou, handler_weigou);
					}
			}
			break;
		default:
			break;
		}
	}
	Handler handler_weigou = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result = msg.obj.toString().trim();
				Log.d("ffffff", result+"  weigou");
				// The balance body is parsed as a plain number; for example, amount "50" against
				// balance "80.5" opens the dialog, and an equal amount also passes.
				if(Double.parseDouble(moneyAll)<=Double.parseDouble(result)){
					showDialog();
				}else{
					Toast.makeText(Transfer2FriendActivity.this, "您的余额不足！", Toast.LENGTH_SHORT).show();
				}
				break;
			case -1:
				Toast.makeText(Transfer2FriendActivity.this, "获取余额失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	//显示转账界面
	private void showDialog(){
		// A new dialog replaces the field on each check, so pay_dismiss and handlerPay act on the
		// most recent one.
		dialog = new Dialog(this, R.style.Dialog1);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_transfermoney, null);
		dialog.setContentView(view);
		TextView cost = (TextView) view.findViewById(R.id.cost);//转账金额
		final EditText et_pwd = (EditText) view.findViewById(R.id.pwd);//转账密码
		Button pay_dismiss = (Button) view.findViewById(R.id.pay_dismiss);//返回
		Button pay_finish = (Button) view.findViewById(R.id.pay_finish);//支付完成
		cost.setText(moneyAll+"元");
		pay_dismiss.setOnClickListener(this);//返回
		pay_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress dialog is shown before the password is checked, which is why the
				// empty-password branch must dismiss it.
				progressDialog = new CustomProgressDialog(Transfer2FriendActivity.this, "正在转账...");
				progressDialog.show();
				pwd = et_pwd.getText().toString().trim();
				if(pwd.equals("")){
					progressDialog.dismiss();
					Toast.makeText(Transfer2FriendActivity.this, "请输入您的支付密码！", Toast.LENGTH_SHORT).show(); 
				}else{
					String url = "https://api.shop.example/v1/KaixinImage/TransferMoney?token="+ShopToken;
					// The amount is re-parsed from moneyAll, and content is the note captured at
					// the last submit click, not the current text of the note field.
					RequestParams params = postInfo(UserId, toUserId, pwd, Double.parseDouble(moneyAll), content);
					new PostAsnyRequest(url, params, handlerPay);
				}				
			}
		});
		dialog.show();
	}
	/**
	 * Builds the transfer form, whose keys UserId, ToUserId, PayPass, Money and Mark are the names
	 * the transfer request sends.
	 */
	private RequestParams postInfo(String UserId,String ToUserId,String PayPass,Double Money,String Mark){
		RequestParams params = new RequestParams();
		params.put("UserId", UserId);//自己的id
		params.put("ToUserId", ToUserId);//转账对象的id
		params.put("PayPass", PayPass);//支付密码
		params.put("Money", Money);//转账金额
		params.put("Mark", Mark);//转账备注
		return params;
	}
	Handler handlerPay = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 10 carries the transfer response as JSON; a State above 0 counts as success,
			// and otherwise the server's Info text is shown.
			case 10:
				String result = msg.obj.toString();
				try {
					JSONObject jsonObject = new JSONObject(result);
					int state = jsonObject.getInt("State");
					if (state>0) {
						Toast.makeText(Transfer2FriendActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
						Transfer2FriendActivity.this.finish();
						progressDialog.dismiss();
						dialog.dismiss();
					}else{
						progressDialog.dismiss();
						Toast.makeText(Transfer2FriendActivity.this, "支付失败！  "+jsonObject.getString("Info"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Code -1 means the request itself failed, so the progress dialog is closed and a
			// generic failure is shown.
			case -1:
				progressDialog.dismiss();
				Toast.makeText(Transfer2FriendActivity.this, "支付失败！", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
		
	};
}
