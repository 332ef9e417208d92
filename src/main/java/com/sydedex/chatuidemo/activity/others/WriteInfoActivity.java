/*
 * Composes a text post and sends it to the server; once the server assigns an id, a copy is saved
 * in the local DynamicDao store. A TextWatcher lets the announce button react only while the text
 * field is non-empty. onClick calls WriteToServer, whose handler parses the reply and calls
 * WriteToLocal with the returned id before closing the screen.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.db.DBHelper;
import com.sydedex.chatuidemo.db.DynamicDao;
import com.sydedex.chatuidemo.db.entity.DynamicDT;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteInfoActivity extends Activity implements View.OnClickListener{
	private static Context context;
	private TextView cancel;
	private TextView announce;
	EditText write_content;
	DynamicDao dynamicDao;
	DynamicDT dynamicDT;
	DBHelper helper;
	SQLiteDatabase db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_info);
		init();
	}
	private void init() {
		cancel = (TextView)findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		announce=(TextView)findViewById(R.id.announce);
		write_content = (EditText)findViewById(R.id.write_content);
		// beforeTextChanged greys out and disables announce on every edit. onTextChanged then
		// re-enables it by attaching the click listener when text remains, because
		// setOnClickListener also makes the view clickable again.
		write_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!TextUtils.isEmpty(write_content.getText().toString())){
					announce.setTextColor(Color.WHITE);
					announce.setOnClickListener(WriteInfoActivity.this);
				}else{
					announce.setTextColor(Color.LTGRAY);
					announce.setClickable(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				announce.setTextColor(Color.LTGRAY);
				announce.setClickable(false);
			}
			@Override
			public void afterTextChanged(Editable s) {
				}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel://取消
			finish();
			break;
		case R.id.announce://发表
			String content =write_content.getText().toString(); 
			WriteToServer(content);
			break;
		}
	}
	
	/**
	 * Stores the post with the server id as PKId, an empty title and the current short date-time;
	 * a new DynamicDao is created on each call.
	 */
	public void WriteToLocal(int pKId,String content)
	{
		Date now = new Date();
		DateFormat d = DateFormat.getDateTimeInstance(
				DateFormat.SHORT, DateFormat.SHORT);
		String time = d.format(now);
		dynamicDao = new DynamicDao(this);
		dynamicDT = new DynamicDT();
		dynamicDT.setPKId(pKId);
		dynamicDT.setTitle("");
		dynamicDT.setTime(time);
		dynamicDT.setContent(content);
		dynamicDao.insertData(dynamicDT);
	}
	
	/**
	 * @param content
	 *            Content (String类型)用户发表的文字内容
	 */
	public void WriteToServer(final String content)
	{
		final String url = "http://micapi.dynamic.example//Actv/Send?token="+DemoApplication.getInstance().getToken();
		RequestParams params = new RequestParams();
		params.put("UserId", String.valueOf(DemoApplication.getUserId(WriteInfoActivity.context)));
		params.put("Content", content);
		// Tapping outside does not dismiss the dialog, so it stays until the reply handler closes
		// it.
		final CustomProgressDialog pd = new CustomProgressDialog(WriteInfoActivity.this,"正在发表...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		// A new handler is made for each call and captures pd and content, so each request
		// dismisses its own dialog and saves its own text.
		Handler WriteHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what)
				{
				case 10:
					pd.dismiss();
					String Talkjson = msg.obj.toString();
					System.out.println("发说说返回结果----->" + Talkjson);
					try {
						JSONObject jsonObject = new JSONObject(Talkjson);
						//获取Code的值
						int talkJieguo = jsonObject.getInt("Code");
						// 大于0表示成功，并且ID为Code的值
						
						if(talkJieguo > 0){
							WriteToLocal(talkJieguo,content);
							finish();
						}
						else {
							Toast.makeText(WriteInfoActivity.this, jsonObject.getString("Info"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
					
					break;
				// When the request fails, the dialog is closed and nothing is stored locally.
				case -1:
					pd.dismiss();
					Toast.makeText(WriteInfoActivity.this,"发表失败"+msg.toString(), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		new PostAsnyRequest(url, params, WriteHandler);
		
		
	}
	
}
