/*
 * Shows a fixed list of seven sample groups. Three parallel arrays are turned into one map per
 * row, with the keys group_image, group_name and group_introduce, and the maps go to
 * NearBusinessAdapter. The back button finishes the activity.
 */
package com.sydedex.chatuidemo.activity.near;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.adapter.near.NearBusinessAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearBusinessActivity extends Activity implements View.OnClickListener{
	private ImageView back;
	private List<Map<String,Object>> list;
	private ListView nearGroup_list;
	private NearBusinessAdapter nearGroupAdapter;
	/**
	 * The three arrays are index-aligned; showList loops to images.length, so groupname and
	 * introduce must be at least as long or an ArrayIndexOutOfBoundsException follows.
	 */
	private int images[] = {
			R.drawable.icon,
			R.drawable.icon,
			R.drawable.icon,
			R.drawable.icon,
			R.drawable.icon,
			R.drawable.icon,
			R.drawable.icon
	};
	private String groupname[] = {
			"生活彩妆交流",
			"LOL租安大区",
			"东北精英",
			"遊戲*朋友",
			"8090后",
			"高端交友群",
			"创业群"
	};
	private String introduce[] = {
			"Welcome to beauty of the girls",
			"本群只限祖安",
			"希望东北老乡有个交友平台",
			"陌陌争霸游戏",
			"一起玩转世界",
			"寻寻觅觅只为遇见你",
			"不断努力，争取成功！"
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_group);
		init();
	}
	private void init(){
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		nearGroup_list = (ListView) findViewById(R.id.nearGroup_list);
		showList();
	}
	private void showList(){
		list = new ArrayList<Map<String,Object>>();
		for(int i=0;i<images.length;i++){
			Map<String,Object> map = new HashMap<String, Object>();
			// The drawable resource id is stored as a boxed Integer under group_image.
			map.put("group_image", images[i]);
			map.put("group_name", groupname[i]);
			map.put("group_introduce", introduce[i]);
			list.add(map);
		}
		nearGroupAdapter = new NearBusinessAdapter(list, NearBusinessActivity.this);
		nearGroup_list.setAdapter(nearGroupAdapter);
		// Called after setAdapter, with both the bound adapter and the list view.
		MyAlbum.setListHeight(nearGroupAdapter, nearGroup_list);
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
