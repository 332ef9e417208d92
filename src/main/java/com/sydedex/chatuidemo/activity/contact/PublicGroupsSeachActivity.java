/*
 * Looks up a group on the chat server by the ID typed into the text field and shows its name in a
 * result row. A tap on the search button runs searchGroup, which fetches on a new background
 * thread and then posts back to the UI thread. On success it reveals the row; on failure it hides
 * the row and shows an error toast. The found group is kept in the public static searchedGroup,
 * which init clears so an earlier result does not linger, and enterToDetails opens the group
 * detail screen.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.sydedex.chatuidemo.R;

public class PublicGroupsSeachActivity extends Activity implements View.OnClickListener{
	private ImageView back;
	private EditText idET;
	private TextView nameText;
	private Button btn_search;
	private ProgressBar progressBar;
	private RelativeLayout containerLayout;
	/**
	 * Static, so it is shared across instances; it stays null until a search succeeds and is set
	 * back to null when a search fails.
	 */
	public  static EMGroup searchedGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_groups_search);
		init();
	}
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		containerLayout = (RelativeLayout) findViewById(R.id.rl_searched_group);
		idET = (EditText) findViewById(R.id.et_search_id);
		nameText = (TextView) findViewById(R.id.name);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		searchedGroup = null;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_search:
			searchGroup();    //搜索群
			break;
		default:
			break;
		}
	}
	
	private void searchGroup() {
		// The progress bar is shown first and hidden again straight away when the field is empty,
		// so an empty ID never starts a request.
		progressBar.setVisibility(View.VISIBLE);
		if(TextUtils.isEmpty(idET.getText())){
			progressBar.setVisibility(View.INVISIBLE);
		}else{
			new Thread(new Runnable() {
				public void run() {	
					try {
						// The call blocks, which is acceptable only because this runs on the
						// worker thread; the result is shown through runOnUiThread because views
						// can only be changed on the main thread.
						searchedGroup = EMGroupManager.getInstance().getGroupFromServer(idET.getText().toString());//在此没必要使用异步方式获取，因为不在主线程
						runOnUiThread(new Runnable() {
							public void run() {
								progressBar.setVisibility(View.INVISIBLE);
								containerLayout.setVisibility(View.VISIBLE);
								nameText.setText(searchedGroup.getGroupName());
							}
						});
					} catch (final EaseMobException e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								progressBar.setVisibility(View.INVISIBLE);
								searchedGroup = null;
								containerLayout.setVisibility(View.GONE);
								int errorCode=e.getErrorCode();
								
								// Codes -1017 and -1018 get their own messages, for a group that
								// does not exist and a group that is full; any other code falls
								// back to a generic try-again message.
								switch (errorCode) {
								case -1017:
									Toast.makeText(getApplicationContext(), "该群组不存在", Toast.LENGTH_SHORT).show();
									break;
								case -1018:
									Toast.makeText(getApplicationContext(), "该群组已人满", Toast.LENGTH_SHORT).show();
									break;
								default:
									Toast.makeText(getApplicationContext(), "请求添加失败！请稍后重试！", Toast.LENGTH_SHORT).show();
									break;
								}
							}
						});	
					}
				}
			}).start();
		}
	}
	
	/**
	 * Passes no extras; the found group remains available in the static searchedGroup.
	 */
	public void enterToDetails(View view){
		startActivity(new Intent(this, GroupSimpleDetailActivity.class));
	}
}
