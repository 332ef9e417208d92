/*
 * Shows the signed-in user's chat groups in two lists and opens a group chat when a row is tapped.
 * Groups whose owner matches the current user id go in one list, all other groups in the other,
 * and a third list shows every group. getGroupList rebuilds all three adapters in onCreate and
 * again in onResume, so groups created or joined on other screens appear on return. Each ListView
 * carries a string tag that onItemClick uses to choose its backing list. The add button builds a
 * new popup on every tap and dims the window while it shows; the popup's dismiss listener restores
 * full opacity.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.activity.others.NewGroupActivity;
import com.sydedex.chatuidemo.activity.others.PublicGroupsActivity;
import com.sydedex.chatuidemo.adapter.contact.GroupListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊列表界面
 * 
 */
public class GroupsActivity extends Activity implements OnItemClickListener, OnClickListener,
		OnTouchListener {
	/**
	 * Tag values put on the three lists; onItemClick compares the parent's tag with these to
	 * decide which list the tapped row belongs to.
	 */
	private final String MYGROUP = "MYGROUP";
	private final String ADDGROUP = "ADDGROUP";
	private final String SEARCHGROUP = "SEARCHGROUP";
	private ListView mygroup_list;
	private ListView addgroup_list;
	private ListView searchgroup_list;
	private ImageView add_pop;
	private EditText query;
	private ImageButton clearSearch;
	protected List<EMGroup> allGroupList;
	private List<EMGroup> myGroupList;
	private List<EMGroup> addGroupList;
	private ScrollView scrollview;
	private TextView tv_mygroup;
	private TextView tv_addgroup;
	private PopupWindow pop;
	private InputMethodManager inputMethodManager;
	/**
	 * Points at the live activity only between onCreate and onDestroy; other code reading it gets
	 * null once the activity is destroyed.
	 */
	public static GroupsActivity instance;
	private GroupListAdapter mylistAdapter;
	private GroupListAdapter addlistAdapter;
	private GroupListAdapter searchListAdapter;
	private TextView new_group;
	private TextView search_group;
	private String userId;
	/**
	 * Horizontal offset for the popup, recomputed in showPop before each showAsDropDown call.
	 */
	private int xPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_groups);
		instance = this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		mygroup_list = (ListView) findViewById(R.id.mygroup_list);
		addgroup_list = (ListView) findViewById(R.id.addgroup_list);
		searchgroup_list = (ListView) findViewById(R.id.searchgroup_list);
		tv_mygroup = (TextView) findViewById(R.id.tv_mygroup);
		tv_addgroup = (TextView) findViewById(R.id.tv_addgroup);
		add_pop = (ImageView) findViewById(R.id.add_pop);
		add_pop.setOnClickListener(this);
		// Must be set before getGroupList runs, because that method compares every group owner
		// with this id.
		userId = DemoApplication.getUserId(null);
		getGroupList();
		// Tags are read only in onItemClick, so setting them after the first getGroupList call
		// still takes effect before any tap.
		mygroup_list.setTag(MYGROUP);
		addgroup_list.setTag(ADDGROUP);
		searchgroup_list.setTag(SEARCHGROUP);
		mygroup_list.setOnItemClickListener(this);
		addgroup_list.setOnItemClickListener(this);
		searchgroup_list.setOnItemClickListener(this);
		// Only the two split lists hide the keyboard on touch; searchgroup_list gets no touch
		// listener.
		mygroup_list.setOnTouchListener(this);
		addgroup_list.setOnTouchListener(this);
		query = (EditText) findViewById(R.id.query);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		// Reloading here picks up groups created in NewGroupActivity, joined through
		// PublicGroupsActivity, or left during a chat.
		getGroupList();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	public void back(View view) {
		finish();
	}

	/**
	 * 获取群聊列表 
	 * 
	 */
	private void getGroupList() {
		// Every call builds new lists and new adapters rather than updating the old ones.
		allGroupList = EMGroupManager.getInstance().getAllGroups();
		if (allGroupList.size() > 0) {
			myGroupList = new ArrayList<EMGroup>();
			addGroupList = new ArrayList<EMGroup>();
			for (int i = 0; i < allGroupList.size(); i++) {
				// The owner is trimmed, but the user id is only lowercased. For example, user id
				// "Tom01" becomes "tom01": owner "tom01 " goes to myGroupList, and owner "amy"
				// goes to addGroupList.
				if (allGroupList.get(i).getOwner().trim().equals(userId.toLowerCase())) {
					myGroupList.add(allGroupList.get(i));
				}else {
					addGroupList.add(allGroupList.get(i));
				}
			}
			mylistAdapter = new GroupListAdapter(this, R.layout.row_group, myGroupList);
			mygroup_list.setAdapter(mylistAdapter);
			addlistAdapter = new GroupListAdapter(this, R.layout.row_group, addGroupList);
			addgroup_list.setAdapter(addlistAdapter);
			// Each height adjustment has its own try, so a NullPointerException in one still lets
			// the other list and the search adapter be set up.
			try {
				MyAlbum.setListHeight(mylistAdapter,
						mygroup_list);
			} catch (NullPointerException e) {
			}
			try {
				MyAlbum.setListHeight(addlistAdapter,
						addgroup_list);
			} catch (NullPointerException e) {
			}

			// The search list is backed by allGroupList itself, so its indices match the lookups
			// onItemClick does for SEARCHGROUP.
			searchListAdapter = new GroupListAdapter(this, R.layout.row_group,
					allGroupList);
			searchgroup_list.setAdapter(searchListAdapter);
			
			mylistAdapter.notifyDataSetChanged();
			addlistAdapter.notifyDataSetChanged();
			searchListAdapter.notifyDataSetChanged();
		} else {
			// With no groups, clearing the adapters removes rows left over from an earlier load,
			// for example after leaving the last group elsewhere and resuming.
			mygroup_list.setAdapter(null);
			addgroup_list.setAdapter(null);
			searchgroup_list.setAdapter(null);
			tv_mygroup.setVisibility(View.GONE);
			tv_addgroup.setVisibility(View.GONE);
			Toast.makeText(this, "您还没有任何群组！", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every row opens ChatActivity with chatType 2 and the tapped group's id.
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("chatType", 2);
		// The tag picks the backing list, and the row id, converted through a string to an int, is
		// the index into that list.
		if (parent.getTag().equals(MYGROUP)) {
			intent.putExtra("groupId", myGroupList.get(Integer.parseInt(id + "")).getGroupId());
		}else if (parent.getTag().equals(ADDGROUP)) {
			intent.putExtra("groupId", addGroupList.get(Integer.parseInt(id + "")).getGroupId());
		}else if (parent.getTag().equals(SEARCHGROUP)) {
			intent.putExtra("groupId", allGroupList.get(Integer.parseInt(id + "")).getGroupId());
		}
		startActivityForResult(intent, 0);
	}



	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_pop:
			// showPop must run first, because it creates pop and sets the xPos used by
			// showAsDropDown.
			showPop();
			if (pop.isShowing()) {
				pop.dismiss();
			}else {
				// Anchors the popup below add_pop, shifted by xPos horizontally and 10 pixels
				// down.
				pop.showAsDropDown(add_pop, xPos, 10);
				 
			}
			break;
		// new_group and search_group are views inside the popup with this activity as their
		// listener. Each choice dismisses pop, which triggers the alpha restore.
		case R.id.new_group:
			startActivityForResult(new Intent(this, NewGroupActivity.class), 0);
			pop.dismiss();
			break;
		case R.id.search_group:
			startActivity(new Intent(this, PublicGroupsActivity.class));
			pop.dismiss();
			break;
		default:
			break;
		}
	}
	
	 public void showPop(){
	        View view = LayoutInflater.from(this).inflate(R.layout.add_group_pop, null);
	        // Created non-focusable, then made focusable below so that the back key reaches the
	        // popup.
	        pop = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, false);
	        // 设置点击返回键和touch其它位置可以dismiss pop窗口
	        pop.setOutsideTouchable(true);
	        pop.setFocusable(true);
	        // 需要设置一下此参数，点击外边可消失
	        ColorDrawable cd = new ColorDrawable(0);
	        pop.setBackgroundDrawable(cd);
	        
	        // 获取颜色的本地引用
	        final WindowManager.LayoutParams mLayoutParams = this.getWindow().getAttributes();
	        // 调节颜色为半透明
	        mLayoutParams.alpha = 0.4f;
	        this.getWindow().setAttributes(mLayoutParams);
	        
	        // getWidth returns the width given to the constructor, here WRAP_CONTENT (-2), so xPos
	        // works out to 1.
	        xPos = -pop.getWidth() / 2;
	        new_group = (TextView) view.findViewById(R.id.new_group);
	        search_group = (TextView) view.findViewById(R.id.search_group);
	        new_group.setOnClickListener(this);
	        search_group.setOnClickListener(this);
	        
	        
	        // 设置添加屏幕监听器
	        pop.setOnDismissListener(new OnDismissListener() {
	            @Override
	            public void onDismiss() {
	                // 界面显示完毕，调节颜色恢复为原样
	                popShadowDismiss();
	            }
	        });
	    }

	    /**
	     * 恢复原样
	     */
		public void popShadowDismiss() {
			// Puts alpha back to 1 on the window attributes, reversing the 0.4 that showPop set.
			final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
			lp.alpha = 1f;
			this.getWindow().setAttributes(lp);
		}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hides the keyboard only when a view has focus and the soft input mode is not exactly
		// SOFT_INPUT_STATE_HIDDEN. Returning false lets the list still scroll and handle clicks.
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& this.getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		return false;
	}

}
