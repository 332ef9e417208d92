/*
 * Creates a chat group in two steps. save checks that a name was typed and opens
 * GroupPickContactsActivity for the member list. When that returns RESULT_OK, a worker thread
 * creates a public or private group, with or without a 1000-member limit, as the two checkboxes
 * select. The limit checkbox depends on membership level, taken from the cached
 * AllSettingFragment.vipString or fetched through vip_handler, and "普通用户" unchecks it. On success
 * the activity finishes with RESULT_OK.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.contact.GroupPickContactsActivity;
import com.sydedex.chatuidemo.activity.setting.AllSettingFragment;
import com.sydedex.chatuidemo.task.GetAsnyRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建群聊
 * 
 */
public class NewGroupActivity extends Activity {
	private EditText groupNameEditText;
	private ProgressDialog progressDialog;
	private EditText introductionEditText;
	private CheckBox checkBox;
	/**
	 * Selects the 1000-member limit; may only stay checked for levels other than "普通用户".
	 */
	private CheckBox checkBox_Max;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_group);
		groupNameEditText = (EditText) findViewById(R.id.edit_group_name);
		introductionEditText = (EditText) findViewById(R.id.edit_group_introduction);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		checkBox_Max = (CheckBox) findViewById(R.id.checkbox_max);
		checkBox_Max.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// With no cached level, the box stays checked until vip_handler handles the reply.
				// The listener ignores isChecked, so unchecking the box also runs it.
				if(AllSettingFragment.vipString == null){
					String vip_url = "http://api.service.example/User/Id/"+DemoApplication.getUserId(null)+"?token="+DemoApplication.getInstance().getToken();
					new GetAsnyRequest(vip_url,vip_handler);
				}else if(AllSettingFragment.vipString.trim().equals("普通用户")){
					Toast.makeText(NewGroupActivity.this, "您当前的套餐没有权限设置！", 1).show();
					checkBox_Max.setChecked(false);
				}
				
			}
		});
	}
	public void save(View v) {
		String name = groupNameEditText.getText().toString();
		if (TextUtils.isEmpty(name)) {
			// AlertDialog here is this package's class, started as an Activity with the text in
			// "msg".
			Intent intent = new Intent(this, AlertDialog.class);
			intent.putExtra("msg", "群组名称不能为空");
			startActivity(intent);
		} else {
			// 进群选人页面
			 startActivityForResult(new Intent(this,GroupPickContactsActivity.class).putExtra("groupName", name),0);
		}
	}

	
	/**
	 * Expects what 0 with the response JSON string in obj, or what -1 on failure.
	 */
	Handler vip_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 请求成功返回
			case 0:
				String vipString = (String) msg.obj;
				System.out.println(vipString+"-----");
				try {
					JSONObject jsonObject = new JSONObject(vipString);
					int id = jsonObject.getInt("id");
					// An id below 1 shows an error and leaves the limit box as it was.
					if (id < 1) {
						Toast.makeText(NewGroupActivity.this,
								"设置失败", Toast.LENGTH_SHORT).show();
						break;
					}
					// The fetched level is only compared, never cached, so every toggle while
					// vipString is null sends a new request.
					String VipLevelStr = jsonObject.getString("VipLevelStr");
					if(VipLevelStr.trim().equals("普通用户")){
						Toast.makeText(NewGroupActivity.this, "您当前的套餐没有权限设置！", 1).show();
						checkBox_Max.setChecked(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			case -1:
				try {
					Toast.makeText(NewGroupActivity.this,
							"设置失败！", Toast.LENGTH_SHORT).show();
				} catch (NullPointerException e) {
					Log.d("asdf", "获取等级失败!!!");
				}
				break;

			}
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick creates nothing and leaves this screen open.
		if (resultCode == RESULT_OK) {

			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在创建群聊...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			new Thread(new Runnable() {
				public void run() {

					String groupName = groupNameEditText.getText().toString().trim();
					String desc = introductionEditText.getText().toString();
					// The picked member names come back in the "newmembers" extra.
					String[] members = data.getStringArrayExtra("newmembers");
					try {
						// 创建群聊
						if (checkBox.isChecked()) {
							//创建公开群，此种群，是可以被搜索到的，群成员可以主动加入
							if (checkBox_Max.isChecked()) {
								EMGroupManager.getInstance().createPublicGroup(groupName, desc, members, true,1000);// 最大成员数1000
							} else {
								EMGroupManager.getInstance().createPublicGroup(groupName, desc, members, true);
							}
						} else {
							// 创建不公开群，此种群，是不可以被搜索到的，群成员不可以主动加入
							if (checkBox_Max.isChecked()) {
								EMGroupManager.getInstance().createPrivateGroup(groupName, desc, members, true,1000);// 最大成员数1000
							} else {
								EMGroupManager.getInstance().createPrivateGroup(groupName, desc, members, true);//创建私密群
							}
						}
						
						//如果要操作UI，可以使用runOnUiThread
						runOnUiThread(new Runnable() {
							public void run() {
								progressDialog.dismiss();
								setResult(RESULT_OK);
								finish();
							}
						});
					} catch (final Exception e) {
						runOnUiThread(new Runnable() {
							public void run() {
								progressDialog.dismiss();
								Toast.makeText(NewGroupActivity.this, "创建群组失败:" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}).start();

		}
	}

	public void back(View view) {
		finish();
	}
}
