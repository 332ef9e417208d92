/*
 * Shows the recent-conversation list. It holds single chats whose user is found in the local
 * contact map, in NearPersonFragment.users, or fetched from the server by user id, plus groups
 * whose conversation has messages, sorted newest first. The static chatList holds the single-chat
 * users: loadChatHistoryData and addUserInfo fill it, and two handlers append users fetched later.
 * loadAllChatData merges chatList with groups, drops repeated usernames and sorts by last message
 * time, and display or refresh hand that list to a new adapter. Tapping a row opens ChatActivity,
 * long-pressing deletes a conversation, and a header button opens a drop-down popup that dims the
 * window.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.HanziToPinyin;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.MainActivity;
import com.sydedex.chatuidemo.activity.near.NearPersonFragment;
import com.sydedex.chatuidemo.activity.others.MipcaActivityCapture;
import com.sydedex.chatuidemo.activity.others.PublicGroupsActivity;
import com.sydedex.chatuidemo.adapter.contact.ChatHistoryAdapter;
import com.sydedex.chatuidemo.db.InviteMessgeDao;
import com.sydedex.chatuidemo.domain.User;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表FRAGMENT
 * 
 */
public class ChatHistoryFragment extends Fragment implements View.OnClickListener  {

	private ListView listView;
	private ChatHistoryAdapter adapter;
	/**
	 * Usernames already seen by checkUsername during one loadChatHistoryData pass; that method
	 * replaces it with an empty list each time it starts.
	 */
	private List<String> usernameList;
	private Intent intent = null;
	private ImageView add_pop;
	private InputMethodManager inputMethodManager;
	/**
	 * Points at the fragment that most recently ran onActivityCreated.
	 */
	public static ChatHistoryFragment instance;
	public RelativeLayout errorItem;
	/**
	 * Read and cleared in onResume; when true and the fragment is visible, the list is rebuilt.
	 */
	public static boolean isChanged = false;
	/**
	 * Last value passed to onHiddenChanged; onResume skips the rebuild while it is true.
	 */
	private boolean hidden;
	public TextView errorText;
	
	private TextView group_chat;
	private TextView add_friend;
	private TextView sweep ;
	private TextView group_search;
	/**
	 * NickName read from the lookup in the row click handler, passed to ChatActivity as usernick.
	 */
	private String nameString; 

	/** 引用图片加载文理 */
	private ImageLoader loader;
	private PopupWindow pop;
	/**
	 * Horizontal offset for showAsDropDown, set in showPop to minus half the popup width.
	 */
	private int xPos;

	/**
	 * Static single-chat users that have at least one message. It is replaced by an empty list in
	 * onActivityCreated and recreated wherever a NullPointerException or a null check finds it
	 * missing.
	 */
	public static List<User> chatList;

	private  final static Object username = null;
	
	private User user1 = new User();
	private ImageView iv_ResideMenu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_conversation_history, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// chatList is emptied before loadChatHistoryData runs at the end of this method, so each
		// activity creation starts the list from nothing.
		instance = this;
		chatList = new ArrayList<User>();	
		
		loader = ImageLoader.getInstance();
		// The loader is initialised once here with the default configuration and handed to every
		// adapter built later.
		loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		
		
		add_pop = (ImageView) getView().findViewById(R.id.add_pop);
		add_pop.setOnClickListener(this);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		errorItem = (RelativeLayout) getView().findViewById(R.id.rl_error_item);
		errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
		
		listView = (ListView) getView().findViewById(R.id.list);
		iv_ResideMenu = (ImageView) getView().findViewById(R.id.iv_ResideMenu);
		iv_ResideMenu.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 进入聊天页面
				EMContact emContact = adapter.getItem(position);
				// Tapping one's own conversation only shows a toast saying you cannot chat with
				// yourself.
				if (adapter.getItem(position)
						.getUsername()
						.equals(DemoApplication.getInstance().getUserName())) {
					Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getActivity(), ChatActivity.class);
					// it is a group chat
					if (emContact instanceof EMGroup) {
						intent.putExtra("chatType", 2);
						intent.putExtra("groupId",
								((EMGroup) emContact).getGroupId());
						startActivity(intent);
					}
					// it is single chat
					else {		
						// The merged list is rebuilt here and the entry at the tapped position is
						// cast to User to read its photo.
						User user = (User) loadAllChatData().get(position);	
						Log.d("oo", user.toString()+"-------");
						
						
						intent.putExtra("userId", emContact.getUsername());
						// The photo extra is put only when getPhoto is neither null nor the empty
						// literal.
						if(!(user.getPhoto()==null||user.getPhoto()=="")){
							intent.putExtra("photo",user.getPhoto());}
						String nickuser = ((User) emContact).getNick();
						// A nick equal to the username means no real nickname is stored. In that
						// case NickName is fetched first, and ChatActivity starts only from the
						// handler on what 0. A JSON error or any other what value starts nothing.
						if(emContact.getUsername().equals(nickuser)){
							//获取昵称
							String url = "https://api.example/User/Id/"+emContact.getUsername()+"?token="+DemoApplication.getInstance().getToken();
							System.out.println("----------"+emContact.getUsername());
							// The Handler is created on the UI thread, so the response is handled
							// there; what 0 carries the response body in obj.
							new GetAsnyRequest(url, new Handler(){
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									switch (msg.what) {
									case 0:
										String relust = msg.obj.toString();
										JSONObject nameObject;
										try {
											nameObject = new JSONObject(relust);
											 nameString = nameObject.getString("NickName");								
											System.out.println("----------"+relust.toString());
											System.out.println("----------"+nameString);
											intent.putExtra("usernick", nameString);
											// NearPersonFragment.picname is set to the contact's
											// photo before each single-chat launch, in both
											// branches.
											NearPersonFragment.picname = ((User) emContact).getPhoto();
											ChatHistoryFragment.this.startActivity(intent);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
										break;
									default:
										break;
									}
								}
							});
								
						}else{
							NearPersonFragment.picname = ((User) emContact).getPhoto();
							// The stored nick is already a real nickname, so it is passed straight
							// through and the activity starts at once.
							intent.putExtra("usernick", nickuser);
							startActivity(intent);
						}
							
					}
				}
			}
		});
		// 注册上下文菜单
		registerForContextMenu(listView);
		// Touching the list hides the soft keyboard when the window's soft input mode is not the
		// hidden state. Returning false lets scrolling and item clicks proceed as usual.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getActivity().getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		// Fills chatList from the SDK's conversations; users resolved by server lookup arrive
		// later through infoHandler.
		loadChatHistoryData();//加载聊天记录条目
		
	}
	

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Deletion order: the SDK conversation, the chatList entry, rows in the invite-message
		// store, then the adapter row. After that, MainActivity recounts unread messages without
		// the removed conversation.
		if (item.getItemId() == R.id.delete_message) {
			EMContact tobeDeleteUser = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo()).position);
			// 删除此会话
			EMChatManager.getInstance().deleteConversation(
					tobeDeleteUser.getUsername());
			delete(tobeDeleteUser.getUsername());
			InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
			inviteMessgeDao.deleteMessage(tobeDeleteUser.getUsername());
			adapter.remove(tobeDeleteUser);
			adapter.notifyDataSetChanged();
			

			// 更新消息未读数
			((MainActivity) getActivity()).updateUnreadLabel();

			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 显示会话列表
	 */
	public void display() {
        // A new adapter is built over a freshly merged and sorted list each time, instead of
        // updating the old one, and then refreshUI is called.
        adapter = new ChatHistoryAdapter(DemoApplication.getInstance(), R.layout.row_chat_history,
                loadAllChatData(),loader);
        listView.setAdapter(adapter);
        MainActivity.ma.refreshUI();
	}

	public void refresh() {
		// Same rebuild as display, but without the refreshUI call.
		adapter = new ChatHistoryAdapter(DemoApplication.getInstance(), R.layout.row_chat_history,
				loadAllChatData(), loader);
		listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
	}

	/**
	 * 加载所有单聊会话对应的用户
	 */
	private void loadChatHistoryData() {
		usernameList = new ArrayList<String>();
		boolean isInList;
		Map<String, User> contactList = DemoApplication.getInstance()
				.getContactList();
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		Enumeration<String> keys = conversations.keys();
		while (keys.hasMoreElements()) {
			isInList = true;
			String key = keys.nextElement();
			String str = conversations.get(key).getUserName().toLowerCase();
			if (!checkUsername(str)) {
				if (contactList.size() > 0) {
					// 获取本地联系人列表				
					for (User user : contactList.values()) {
						if (user.getUsername() != null
								&& user.getUsername() != "null") {
							// Stored usernames are lowercased in place, so matching is
							// case-insensitive and the shared User objects keep the lowercase
							// form.
							user.setUsername(user.getUsername().toLowerCase());
							if (user.getUsername().equals(str)) {
								EMConversation conversation = EMChatManager
										.getInstance().getConversation(
												user.getUsername());
								// A matched user is added only if its conversation has messages,
								// but isInList is cleared either way, so a match with no messages
								// triggers no further lookup.
								if(conversation.getMsgCount() >0)
								chatList.add(user);
								isInList = false;
								break;
							}
						}
					}
				}
				if (isInList) {
					// 获取临时联系人列表
					for (User user : NearPersonFragment.users) {
						user.setUsername(user.getUsername().toLowerCase());
						if (user.getUsername().equals(str)) {
							EMConversation conversation = EMChatManager
									.getInstance().getConversation(
											user.getUsername());
							if(conversation.getMsgCount() >0)
							chatList.add(user);
							isInList = false;
							break;
						}
					}
					// No local match was found, so the user is requested by the conversation's
					// original-case username; chatList grows only after this method has returned.
					if(isInList){
					String url = "https://api.example/User/Id/"+(conversations.get(key)).getUserName()+"?token="+DemoApplication.getInstance().getToken();
					new GetAsnyRequest(url, infoHandler);
					}
				}
			}
		}
	}


	/**
	 * Runs the same contact-map, nearby-list and server lookup chain for one username, unless
	 * check already finds it in chatList. Server results arrive through Ghandler.
	 */
	public void addUserInfo(String str) {
		if (!check(str)) {
			boolean isInList = true;
				
			Map<String, User> contactList = DemoApplication.getInstance().getContactList();
			if (contactList.size() > 0) {
				// 获取本地联系人列表
				
				for (User user : contactList.values()) {	
					user.setUsername(user.getUsername().toLowerCase());		
					if (user.getUsername().equals(str)) {
						EMConversation conversation = EMChatManager.getInstance().getConversation(user.getUsername());						
						if(conversation.getMsgCount() >0)
						chatList.add(user);
						isInList = false;
						break;
					}
				}
			}
			if (isInList) {
				// 获取临时联系人列表			 
				for (User user : NearPersonFragment.users) {		
					user.setUsername(user.getUsername().toLowerCase());				
					if (user.getUsername().equals(str)) {
						EMConversation conversation = EMChatManager.getInstance().getConversation(user.getUsername());
						if(conversation.getMsgCount()>0)
						chatList.add(user);
						isInList = false;
						break;
					}
				} 
			
				if (isInList) {		
					String url = "https://api.example/User/Id/"+str+"?token="+DemoApplication.getInstance().getToken();
					new GetAsnyRequest(url, Ghandler);
				}
			}
		}
	}

	/**
	 * Returns false and records the name the first time it is seen, true for any repeat.
	 * usernameList must already exist, which loadChatHistoryData ensures.
	 */
	public boolean checkUsername(String str) {
		if (!usernameList.contains(str)) {
			usernameList.add(str);
			return false;
		}
		return true;
	}

	/**
	 * 判断聊天列表有没有此人
	 */
	private boolean check(String str) {
		boolean flag = false;
		if(chatList == null){
			chatList = new ArrayList<User>();
			return false;
		}		
		if (chatList.size() == 0) {
			return false;
		}
		User user = new User();
		Iterator<User> iterator = chatList.iterator();
		while (iterator.hasNext()) {
			user = iterator.next();
			if (user.getUsername().equals(str)) {
				flag = true;
				break;
			}
		}
		if (flag) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 从聊天列表移除对应用户
	 */
	public void delete(String str) {
		int i = -1;
		if (chatList.size() == 0) {
			return;
		}
		User user = new User();
		Iterator<User> iterator = chatList.iterator();
		while (iterator.hasNext()) {
			i++;
			user = iterator.next();
			if (user.getUsername().equals(str)) {
				chatList.remove(i);
				return;
			}
		}
	}

	/**
	 * 获取所有会话
	 */
	private List<EMContact> loadAllChatData() {
		List<EMContact> list = new ArrayList<EMContact>();
		try {
			if (chatList.size() != 0)
				list.addAll(chatList);
		} catch (NullPointerException e) {
			chatList = new ArrayList<User>();
		}
		
		List<EMGroup> grouplist = EMGroupManager.getInstance().getAllGroups();
		Iterator<EMGroup> iteratorGroup = grouplist.iterator();
		while (iteratorGroup.hasNext()) {
			EMGroup emGroup = iteratorGroup.next();
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(emGroup.getGroupId());
			if (conversation.getMsgCount() > 0)
				list.add(emGroup);
		}
		// For each i, j walks down from the end and removes later entries with the same username,
		// so the first occurrence wins. Both bounds are re-read after each removal. Example: [a,
		// b, a, a] loses index 3, then index 2, and leaves [a, b].
		for(int i =0;i<(list.size()-1);i++){
			for(int j = (list.size()-1);j>i;j--){
				if(list.get(i).getUsername().equals(list.get(j).getUsername())){
					list.remove(j);
				}
			}
		}
		// 按最后聊天时间排序
		try {
			sortUserByLastChatTime(list);
		}catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Orders contacts by the time of their conversation's last message, newest first. It returns 1
	 * when contact2 is newer, which puts contact2 ahead. Any exception inside the comparison
	 * propagates to loadAllChatData's catch.
	 */
	private void sortUserByLastChatTime(List<EMContact> contactList) throws Exception{
		Collections.sort(contactList, new Comparator<EMContact>() {
			@Override
			public int compare(final EMContact contact1, final EMContact contact2) {
				EMConversation conversation1 = EMChatManager.getInstance()
						.getConversation(contact1.getUsername());
				EMConversation conversation2 = EMChatManager.getInstance()
						.getConversation(contact2.getUsername());
				EMMessage user2LastMessage = conversation2.getLastMessage();
				EMMessage user1LastMessage = conversation1.getLastMessage();
				if(user2LastMessage.getMsgTime() == user1LastMessage.getMsgTime()){
					return 0;
				}
				else if(user2LastMessage.getMsgTime() > user1LastMessage.getMsgTime()){
					return 1;
				}
				else{
					return -1;
				}
			}
		});
	}

	/**
	 * Replaces each chatList entry whose username is a key in the contact map with the map's User.
	 * The list length does not change.
	 */
	private void refreshChatlistByContact() {
		int flagForRemove = chatList.size();
		if (flagForRemove > 0) {
			Map<String, User> contactList = DemoApplication.getInstance()
					.getContactList();
			for (int i = flagForRemove - 1; i >= 0; i--) {
				String str = chatList.get(i).getUsername();
				if (contactList.containsKey(str))
					chatList.set(i, contactList.get(str));
			}
		}
	}
	
	/**
	 * Handles user-info responses started by loadChatHistoryData. what -1 only logs; what 0 parses
	 * the JSON into a new User and appends it to chatList.
	 */
	private Handler infoHandler  =new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case - 1:
				Log.d("asdf", "历史消息获取用户信息失败！!!");
				break;
			case 0 :
				
				User userInfo = new User();
				String relust = msg.obj.toString();				
				try {
					JSONObject jsonRelust = new JSONObject(relust);
					String UserId = jsonRelust.getString("UserId");
					UserId = UserId.toLowerCase();
					String nickname = jsonRelust.getString("NickName");
					Log.d("yy", "nickname---" + relust);
					String sex;
					if (jsonRelust.getInt("Sex") == 1)
						sex = "男";
					else
						sex = "女";

					// Age is the current calendar year minus the first four characters of
					// BirthDay, so month and day are ignored.
					int oldyear = Integer.parseInt(jsonRelust.getString(
							"BirthDay").substring(0, 4));
					Calendar c = Calendar.getInstance();
					int newyear = c.get(Calendar.YEAR);
					int age = newyear - oldyear; // 年龄

					String photo = jsonRelust.getString("Photo");
					String sdf = jsonRelust.getString("Sdf");

					EMConversation conversation = EMChatManager
							.getInstance().getConversation(UserId);
					int unreadmsg = conversation.getUnreadMsgCount();
					int msgCount = conversation.getMsgCount();
					userInfo.setAge(age + "");
					userInfo.setInfo("--km");
					userInfo.setUsername(UserId);
					userInfo.setNick(nickname);
					userInfo.setSex(sex);
					userInfo.setPhoto(photo);
					userInfo.setSdf(sdf);
					Log.d("yy", "nickname---" + userInfo.getNick());
					userInfo.setUnreadMsgCount(unreadmsg);
					String headerName = jsonRelust.getString("UserId");
					// The header is "#" when UserId starts with a digit. Otherwise it is the first
					// letter of the pinyin token for its first character, uppercased, falling back
					// to "#" when that letter is outside a–z. The original-case UserId is used
					// here.
					if (Character.isDigit(headerName.charAt(0))) {
						userInfo.setHeader("#");
					} else {
						userInfo.setHeader(((HanziToPinyin.Token) HanziToPinyin.getInstance()
								.get(headerName.substring(0, 1)).get(0)).target
								.substring(0, 1).toUpperCase());
						char header = userInfo.getHeader().toLowerCase()
								.charAt(0);
						if (header < 'a' || header > 'z') {
							userInfo.setHeader("#");
						}
					}
					// Only users whose conversation holds messages are appended; nothing here
					// checks whether the username is already in chatList.
					if (msgCount > 0)
						chatList.add(userInfo);
					MainActivity.ma.refreshUI();
					Log.d("yy", "获取所有历史聊天好友："
							+ userInfo.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Same parsing as infoHandler, for responses started by addUserInfo.
	 */
	Handler Ghandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case - 1:
				Log.d("asdf", "历史消息获取用户信息失败！!!");
				break;
			case 0 :
				
				User userInfo = new User();
				String relust = msg.obj.toString();				
				JSONObject jsonRelust;
				try {
					jsonRelust = new JSONObject(relust);
					String UserId = jsonRelust.getString("UserId");
					UserId = UserId.toLowerCase();
					String nickname = jsonRelust.getString("NickName");
					Log.d("yy", "nickname---" + relust);
					String sex;
					if (jsonRelust.getInt("Sex") == 1)
						sex = "男";
					else
						sex = "女";

					int oldyear = Integer.parseInt(jsonRelust.getString(
							"BirthDay").substring(0, 4));
					Calendar c = Calendar.getInstance();
					int newyear = c.get(Calendar.YEAR);
					int age = newyear - oldyear; // 年龄

					String photo = jsonRelust.getString("Photo");
					String sdf = jsonRelust.getString("Sdf");

					EMConversation conversation = EMChatManager
							.getInstance().getConversation(UserId);
					int unreadmsg = conversation.getUnreadMsgCount();
					int msgCount = conversation.getMsgCount();
					userInfo.setAge(age + "");
					userInfo.setInfo("--km");
					userInfo.setUsername(UserId);
					userInfo.setNick(nickname);
					userInfo.setSex(sex);
					userInfo.setPhoto(photo);
					userInfo.setSdf(sdf);
					Log.d("yy", "nickname---" + userInfo.getNick());
					userInfo.setUnreadMsgCount(unreadmsg);
					String headerName = jsonRelust.getString("UserId");
					if (Character.isDigit(headerName.charAt(0))) {
						userInfo.setHeader("#");
					} else {
						userInfo.setHeader(((HanziToPinyin.Token) HanziToPinyin.getInstance()
								.get(headerName.substring(0, 1)).get(0)).target
								.substring(0, 1).toUpperCase());
						char header = userInfo.getHeader().toLowerCase()
								.charAt(0);
						if (header < 'a' || header > 'z') {
							userInfo.setHeader("#");
						}
					}
					if (msgCount > 0)
						chatList.add(userInfo);
					   MainActivity.ma.refreshUI();
					Log.d("yy", "获取所有历史聊天好友："
							+ userInfo.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			default:
				break;
			}
		};
	};
	

	/**
	 * The background step does nothing; the task only exists so that onPostExecute calls display
	 * on the UI thread after the current callback returns.
	 */
	class Dask extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... arg0) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			display();

		}
	}
	/**
	 * When the fragment becomes visible, a rebuild is queued. Right after a successful login,
	 * isFromLogin is cleared, chatList entries are swapped for contact-map users, and another
	 * rebuild is queued. An empty or null chatList is then reloaded from the conversations.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden) {
			new Dask().execute("");
			System.out.println("显示单人消息列表：chatlist++++++"+chatList.toString());
			if (DemoApplication.isFromLogin
					&& DemoApplication.IsLoadSuccessFromLogin) {
				DemoApplication.isFromLogin = false;
				try {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							refreshChatlistByContact();
							new Dask().execute("");
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				if (chatList.size() == 0)
					loadChatHistoryData();			
			} catch (NullPointerException e) {
				chatList = new ArrayList<User>();
				loadChatHistoryData();
			}
		}
	}

	/**
	 * Rebuilds only when isChanged is set and the fragment is visible, after telling the chat
	 * manager the activity resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isChanged) {
			isChanged = false;
			if (!hidden) {
				EMChatManager.getInstance().activityResumed();
				new Dask().execute("");
			}
		}

	}

	/**
	 * The body is empty, so nothing is written to outState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * 转化时间
	 */
	public static String timestamp2Date(String str_num) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = "0";
		try {
			date = sdf.format(new Date(toLong(str_num)));
		} catch (Exception ex) {
		}
		return date;
	}

	/**
	 * Returns 0 for null or any string Long.parseLong rejects.
	 */
	public static long toLong(String obj) {
		long l = 0;
		try {
			l = Long.parseLong(obj);
		} catch (Exception ex) {
		}
		return l;
	}


	/**
	 * 创建添加菜单弹窗并绑定点击事件
	 */
	public void showPop(){
		 View view = LayoutInflater.from(getActivity()).inflate(R.layout.add_pop, null);
		 WindowManager wm = getActivity().getWindowManager();
		int width = (int) (wm.getDefaultDisplay().getWidth() / 2.5);
		int height =  (int) (wm.getDefaultDisplay().getHeight() / 3.2);
		  pop = new PopupWindow(view, width, height, false); 
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		ColorDrawable cd = new ColorDrawable(0);  
		pop.setBackgroundDrawable(cd);

		 WindowManager.LayoutParams mLayoutParams;
		    mLayoutParams = getActivity().getWindow().getAttributes();
		    // Dims the whole window to 40% opacity while the popup is up; the dismiss listener
		    // restores it.
		    mLayoutParams.alpha = 0.4f;
		    getActivity().getWindow().setAttributes(mLayoutParams);
		// With a 432-pixel-wide popup, xPos becomes -216, shifting it left by half its width from
		// the anchor.
		xPos = -pop.getWidth() / 2 ;

		    group_chat = (TextView) view.findViewById(R.id.group_chat);
			add_friend = (TextView) view.findViewById(R.id.add_friend);//去添加好友
			sweep = (TextView) view.findViewById(R.id.sweep);//扫一扫
			group_search= (TextView) view.findViewById(R.id.group_search);
			group_chat.setOnClickListener(this);
			add_friend.setOnClickListener(this);
			sweep.setOnClickListener(this);
			group_search.setOnClickListener(this);	
	           pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
	        	   @Override
	        	   public void onDismiss() {
	        		   popShadowDismiss();
	        		   }
	        	   });	
		
	}
	
	/**
	 * Keeps the intent in the field and starts the given activity class.
	 */
	void intentActivity(final Class<?> targert){	
		 intent = new Intent(getActivity(), targert);
		startActivity(intent);
	}
	
	/**
	 * Resets window opacity to 1, undoing the dimming applied in showPop.
	 */
	public void  popShadowDismiss (){
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 1f;
		getActivity().getWindow().setAttributes(lp);
	}
	
	/**
	 * One listener serves the header buttons and the popup items. Each popup item starts its
	 * activity and then dismisses the popup, which fires popShadowDismiss.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ResideMenu:
			// The host must be MainActivity for this cast; the side menu opens in direction 0.
			MainActivity mainActivity = (MainActivity) getActivity();
			 mainActivity.getResideMenu().openMenu(0);
			break;
		case R.id.group_search:
			 intentActivity(PublicGroupsActivity.class);
			 pop.dismiss();
			break;
		case R.id.sweep:
			intentActivity(MipcaActivityCapture.class);
			 pop.dismiss();
			break;
		case R.id.add_friend:
			intentActivity(AddFriendActivity.class);
			 pop.dismiss();
			break;
		case R.id.group_chat:
			 intentActivity(GroupsActivity.class);
			 pop.dismiss();
			break;
		case R.id.add_pop:
			// A fresh popup is built on every tap and shown under add_pop, offset by xPos
			// horizontally and 10 pixels down.
			showPop();
			if(pop.isShowing()){
				pop.dismiss();
			}else{					 
				 pop.showAsDropDown(add_pop,xPos, 10);
			}
			break;
		default:
			break;
		}
	}

}
