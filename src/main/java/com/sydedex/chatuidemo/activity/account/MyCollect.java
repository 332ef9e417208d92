/*
 * Shows the user's saved favourites from the collectinfo table in a list. When nothing is saved, a
 * picture and caption are shown in its place. onCreate builds the DAO first. init then wires the
 * views and creates the backing list, and showLayout fills that list and binds the adapter;
 * showLayout needs both of the earlier steps. A long press deletes one favourite from the database
 * and from the list after a confirmation dialog. When the activity is started with a positive
 * chat2collect extra, a tap instead hands the favourite's text and image to the chat screen
 * through static fields and closes.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.contact.ChatActivity;
import com.sydedex.chatuidemo.adapter.setting.CollectAdapter;
import com.sydedex.chatuidemo.db.CollectDao;
import com.sydedex.chatuidemo.db.DBHelper;
import com.sydedex.chatuidemo.db.entity.CollectDT;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏Activity
 *
 */
public class MyCollect extends Activity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private ImageView back;				//返回
	private ImageView collect_image;	//收藏内容默认背景
	private TextView collect_text;		//收藏内容说明背景
	private ListView collect_list;		//收藏内容的列表
	private CollectAdapter collectAdapter;	//收藏内容的适配器
	/**
	 * Set to 1 once a non-empty list has been bound; nothing in this class sets it back to 0.
	 */
	static int tag = 0;
	/**
	 * Image of the favourite chosen for sending; it is static, so it stays set after this activity
	 * finishes.
	 */
	public static String imageUri;
	private CollectDao collectDao;			//收藏内容数据库操作类
	List<CollectDT> list ;					//收藏内容java实体类
	DBHelper dbHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollect);
		
		collectDao = new CollectDao(this);	//初始又收藏内容数据库操作类
		init();
		showLayout();
	}
	/**
	 * 初始化控件
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		collect_image = (ImageView) findViewById(R.id.collect_image);
		collect_text = (TextView) findViewById(R.id.collect_text);
		collect_list = (ListView) findViewById(R.id.collect_list);
		collect_list.setOnItemLongClickListener(this);
		
		// Tapping to send is wired only in chat2collect mode; otherwise taps do nothing and only
		// long presses act.
		if (getIntent().getIntExtra("chat2collect", 0) > 0) {
			collect_list.setOnItemClickListener(this);
		}
		list = new ArrayList<CollectDT>();
	}
		
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	/**
	 * 此处判断收藏内容是否为空，若为空则显示默认背景，否则显示收藏的内容
	 */
	private void showLayout(){
		collectDao.queryAllData(list);
		// An empty ArrayList prints as [], so this tests whether queryAllData put anything into
		// list.
		if(list.toString().equals("[]")){
	        collect_image.setVisibility(View.VISIBLE);
	        collect_text.setVisibility(View.VISIBLE);
		}else{
			collect_image.setVisibility(View.GONE);
			collect_text.setVisibility(View.GONE);
			collect_list.setVisibility(View.VISIBLE);
			collectAdapter = new CollectAdapter(list, this);
	        collect_list.setAdapter(collectAdapter);
	        collectAdapter.notifyDataSetChanged();
	        tag = 1;
		}
		
		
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
	
	/**
	 * 长按操作，可以删除收藏
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
		new android.app.AlertDialog.Builder(this)
		.setTitle("清除数据")
		.setMessage("确定删除此条收藏的内容")
		.setPositiveButton("确定", 
				new DialogInterface.OnClickListener(){  
					@Override  
					public void onClick(DialogInterface dialogInterface, int i) {  
						dbHelper = DBHelper.getInstace(MyCollect.this);
						SQLiteDatabase db = dbHelper.getReadableDatabase(); 	
						String sql = "DELETE FROM "+ "collectinfo" +" WHERE " + "_id" + "=" + position;
						// Every row is read and printed before the delete, and the cursor is
						// closed before the database is.
						Cursor cursor = db.rawQuery("select * from collectinfo",null);
						while (cursor.moveToNext()) {
							String _id = cursor.getString(cursor.getColumnIndex("_id"));
							String image = cursor.getString(cursor.getColumnIndex("image"));
							System.out.println("查询结果---->>"+_id+image);
						}
						cursor.close();
						
						System.out.println(position+"");
						// The row is matched by the item's stored _id, not by its position, so
						// gaps in the ids still hit the right row; position only indexes list,
						// which lines up with the adapter rows.
						db.delete("collectinfo", "_id=?", new String[]{list.get(position).get_id() + ""});
						db.close();
						// The in-memory list is shrunk to match, so the adapter drops the deleted
						// row without a fresh query.
						list.remove(position);
						collectAdapter.notifyDataSetChanged();
						
					}
		}).setNegativeButton("取消", null).create().show();
		return true;
	}
	
	/**
	 * 实现收藏内容列表的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认发送该条收藏的内容嘛？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Text and image are each copied only when present, so a text-only favourite
				// leaves imageUri as it was.
				if (list.get(position).getContent() != null) {
					ChatActivity.mEditTextContent.setText(list.get(position).getContent());
				}
				
				if (list.get(position).getImage() != null) {
					imageUri = list.get(position).getImage();
					System.out.println("````````"+imageUri.toString());
					
				}
				
				// flagCollect is raised even if neither field was set, and the activity then
				// closes so the chat screen comes back.
				ChatActivity.flagCollect = 1;
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
