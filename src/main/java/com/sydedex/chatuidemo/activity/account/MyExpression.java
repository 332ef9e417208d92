/*
 * Lists two fixed sticker packs and opens the pack detail screen when one is tapped, unless the
 * count in ChatActivity.SmileNum shows that pack is already installed. setData builds the rows in
 * memory, and a SimpleAdapter maps the touxiang and content keys to each row's image and text
 * views.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.contact.ChatActivity;
import com.sydedex.chatuidemo.activity.others.ExpressionInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的表情Activity
 */
public class MyExpression extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private ListView ex_listview;		//我的表情列表
	private SimpleAdapter adapter;		//表情适配器
	private ImageView back;				//返回
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myexpression);
		init();
		setData();
		ex_listview.setAdapter(adapter);
	}
	/**
	 * 初始化
	 */
	private void init() {
		ex_listview = (ListView) findViewById(R.id.ex_listview);
		ex_listview.setOnItemClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}
	/**
	 * 设置表情数据
	 */
	private void setData() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// Both rows use the same drawable and differ only in the number in their caption, first
		// and second.
		for (int i = 0; i < 2; i++) {
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("touxiang", R.drawable.ee_36);
			maps.put("content", "潇洒的蛋蛋 -- 第"+(i+1)+"版");
			// 添加一条数据
			listItem.add(maps);
		}
		adapter = new SimpleAdapter(this, listItem, R.layout.expression_item,
				new String[] { "touxiang", "content" }, new int[] {
						R.id.touxiang, R.id.content });
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, final View arg1, int arg2, long arg3) {
		// The intent is built on every tap but is only started when neither installed check
		// matches.
		intent = new Intent(this, ExpressionInfo.class);
		//若已经安装过一款表情，则不会进入具体的表情列表页面
		if (ChatActivity.SmileNum >= 3 && arg2 == 0 ) {
			showDialog(MyExpression.this, "此表情已下载...");
		} else if(ChatActivity.SmileNum >= 4 && arg2 == 1 ){
			showDialog(MyExpression.this, "此表情已下载...");
		}else {
			startActivity(intent);
		}
	}

	/**
	 * 消息提示框
	 * @param context
	 * @param msg
	 */
	public static void showDialog(Context context, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		// A null listener means the button just closes the dialog.
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
		
	}
}
