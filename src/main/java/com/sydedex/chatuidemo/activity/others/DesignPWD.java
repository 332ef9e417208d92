/*
 * Lets the signed-in user change their password. A submit click copies the three trimmed inputs
 * into fields and checks them in order. It posts the user id with the old and new passwords to the
 * UpdatePassWord endpoint, adding the session token as a query parameter. The reply comes back as
 * a Message to the handler, which picks a toast from the result string. On success it opens a
 * dialog that can't be dismissed; its OK logs out, opens LoginActivity and clears the stored
 * password.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.loopj.android.http.RequestParams;

public class DesignPWD extends Activity implements View.OnClickListener{
	private ImageView back;
	
	private EditText newPWD,corfirmPWD,oldPWD;
	private Button submmitPwd;
	
	/**
	 * Snapshots taken on each submit click; submmitPWD and postParam read these fields rather than
	 * the views, so they must be set before submmitPWD runs.
	 */
	private String newPWD_string,corfirmPWD_string,oldPWD_string;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.design_pwd);
		init();
		
	}
	private void init() {
		back=(ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		oldPWD=(EditText) this.findViewById(R.id.oldPWD);
		newPWD=(EditText) this.findViewById(R.id.newPWD);
		corfirmPWD=(EditText) this.findViewById(R.id.corfirmPWD);
		submmitPwd=(Button) this.findViewById(R.id.submmitPwd);
		submmitPwd.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submmitPwd:
			// Trimming makes an all-space entry count as empty. Only the first failed check is
			// reported: with both old and new empty, only the old-password toast shows.
			oldPWD_string=oldPWD.getText().toString().trim();
			newPWD_string=newPWD.getText().toString().trim();
			corfirmPWD_string=corfirmPWD.getText().toString().trim();
			if(oldPWD_string.equals("")){
				Toast.makeText(DesignPWD.this, "原密码不能为空！", Toast.LENGTH_SHORT).show();
			}else if(newPWD_string.equals("")){
				Toast.makeText(DesignPWD.this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
			}else if(corfirmPWD_string.equals("")){
				Toast.makeText(DesignPWD.this, "请再次输入新密码！", Toast.LENGTH_SHORT).show();
			}else if(newPWD_string.equals(corfirmPWD_string)){
				submmitPWD();
				
			}else{
				Toast.makeText(DesignPWD.this, "两次输入的新密码不一致！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	private void submmitPWD() {
		String url="http://userapi.example/User/UpdatePassWord"+"?token="+DemoApplication.getInstance().getToken();
		RequestParams params=postParam(DemoApplication.getUserId(null), oldPWD_string, newPWD_string);
		// The outcome is not returned here; it arrives later in handler as a Message.
		new PostAsnyRequest(url, params, handler);
	}
	/**
	 * The form keys UserId, OldPassWord and NewPassWord are sent exactly as spelled, so renaming
	 * them changes what the server receives.
	 */
	private RequestParams postParam(String UserId, String OldPassWord,String NewPassWord) {
		RequestParams params=new RequestParams();
		params.put("UserId",UserId);
		params.put("OldPassWord",OldPassWord);
		params.put("NewPassWord",NewPassWord);
		return params;
	}
	/**
	 * Created as a field initializer while the activity is built on the main thread, so its toasts
	 * and the dialog run on the UI thread.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 10 carries the server reply in obj, compared as an exact string: "1" means
			// success, "-1" means wrong old password, and anything else is a generic failure.
			case 10:
				String result=msg.obj.toString();
				Log.d("asdf","返回结果："+result);
				if(result.equals("1")){
					Toast.makeText(DesignPWD.this, "修改密码成功！", Toast.LENGTH_SHORT).show();
					dialog();
				}else if(result.equals("-1")){
					Toast.makeText(DesignPWD.this, "原密码错误！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(DesignPWD.this, "修改密码失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			// what -1 is the request failure path and carries no reply body.
			case -1:
				Toast.makeText(DesignPWD.this, "修改密码失败！！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * setCancelable(false) means back or an outside tap can't close it, so OK is the only way out
	 * and the user always goes through re-login.
	 */
	private void dialog() {
		new android.app.AlertDialog.Builder(this).setTitle("提示")
				.setMessage("需要退出当前账号，重新登陆！").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Logs out first, then opens LoginActivity, then blanks the saved password
						// so it can't be reused for a later automatic login.
						DemoApplication.getInstance().logout();
						startActivity(new Intent(DesignPWD.this,
								LoginActivity.class));
						DemoApplication.getInstance().setPassword("");//退出登陆后将密码置空

					}
				}).create().show();
	}
}
