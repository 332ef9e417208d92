/*
 * Drives a two-level contact list. Each Group is a header row showing its name, an online/total
 * count and an expand icon. Each User under it is a row with avatar, name, VIP label, online
 * state, and age with a sex icon. Rows come from the parallel arrays groupData and childrenData,
 * where childrenData[g] holds the members of groupData[g], and binding a header also pushes that
 * group's stored expand state into the ExpandableListView. Avatars load asynchronously through the
 * shared ImageLoader, while DownTask offers a separate path that downloads an avatar, saves it to
 * a per-user folder and then shows it.
 */
package com.sydedex.chatuidemo.adapter.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.domain.Group;
import com.sydedex.chatuidemo.domain.User;
import com.sydedex.chatuidemo.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class ContactlistAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Indexed [group][member]; a null row means a group with no members, which getChildrenCount
	 * reports as 0.
	 */
	private User childrenData[][];					//子栏目集合
	private Group groupData[];						//父栏目集合
	private LayoutInflater inflater;				
	private ExpandableListView listView;			//可扩展列表控件
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public TextView AmountText;						//总人数
	
	public ContactlistAdapter(User[][] children, Group[] group,Context context,ExpandableListView listView){
		this.groupData = group;
		this.childrenData = children;
		this.context=context;
		this.listView = listView;
		inflater=LayoutInflater.from(this.context); //从上下文中获得填充器
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, and it is initialised here with the default
		// configuration each time an adapter is constructed.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The load placeholder is shown while loading, for an empty URI and on failure. Bitmaps
		// are cached in memory and on disk as RGB_565, which uses two bytes per pixel against four
		// for ARGB_8888.
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.load)
		.showImageForEmptyUri(R.drawable.load)
		.showImageOnFail(R.drawable.load)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	
	@Override
	public User getChild(int groupPosition, int childPosition) {
		return childrenData[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		// A recycled row already carries its ChildHolder as its tag; only a newly inflated row
		// looks up its views.
		if (convertView != null) {
			holder=(ChildHolder) convertView.getTag();
		} else {
			convertView = createChildrenView();
			holder = new ChildHolder();
			holder.avatar=(RoundImageView) convertView.findViewById(R.id.avatar);
			holder.unreadMsgView=(TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.nameTextview=(TextView) convertView.findViewById(R.id.name);
			holder.ageTextView=(TextView) convertView.findViewById(R.id.age);
			holder.ll_info=(LinearLayout) convertView.findViewById(R.id.ll_info);
			holder.sign=(TextView) convertView.findViewById(R.id.sign);
			holder.vip=(TextView) convertView.findViewById(R.id.contact_vip);
			convertView.setTag(holder);
			convertView.setTag(R.id.signature, childPosition);
			convertView.setTag(R.id.pos, groupPosition);
		}
		User user= childrenData[groupPosition][childPosition];
		String email=null;
		try {
			if(user.getUsername()!=null&&!user.getUsername().equals("")){
				email=user.getUsername();
			}
		} catch (Exception e) {
		}
		try {
			// Order matters: power 150 wins over any level. The level checks then map 0, 6 and 7
			// to fixed labels, and any other level is shown with a VIP prefix, so level 3 shows
			// VIP3. A null level throws here, and the catch leaves the label as it was.
			if(user.getPower()==150){
				holder.vip.setText("合约");
			}else if(user.getLevel().trim().equals("0")){
				holder.vip.setText("普通");
			}else if(user.getLevel().trim().equals("6")){//6级别是皇冠
				holder.vip.setText("皇冠VIP");
			}else if(user.getLevel().trim().equals("7")){//7级别是合约
				holder.vip.setText("合约VIP");
			}else{
				holder.vip.setVisibility(View.VISIBLE);
				holder.vip.setText("VIP"+user.getLevel());
			}
		} catch (NullPointerException e) {
		}
		// A remark is used only when it is non-null, non-empty and not the literal text null;
		// otherwise the nickname is shown.
		if(user.getInfo()!=null&&!user.getInfo().equals("")&&!user.getInfo().equals("null")){
			//设置好友备注
			holder.nameTextview.setText(user.getInfo());
		}else{
			//设置好友名称
			holder.nameTextview.setText(user.getNick());
		}
		if(user.getUserState()){//设置好友为在线/离线
			holder.sign.setText("[在线]");
		}else{
			holder.sign.setText("[离线请留言]");
		}
			
		// The unread badge is hidden on every bind, since this adapter has no unread count to
		// show.
		if (holder.unreadMsgView!=null) {
			holder.unreadMsgView.setVisibility(View.INVISIBLE);
		}
		String g=null;
		String age=null;
		// Age is the current calendar year minus the first four characters of the birthday, so a
		// birthday starting 1990 in a year 30 later gives 30. A null or short birthday, or a year
		// that is not numeric, throws and leaves both age and sex null.
		try {
			//获取当前年份
			int now = Calendar.getInstance().get(Calendar.YEAR);
			//取得好友出生年份
			int a = Integer.parseInt(user.getBirthday().substring(0,4));
			//取得相距年份
			age = String.valueOf(now-a);
			//取得性别
			g = user.getSex();
		} catch (Exception e) {
			e.printStackTrace();
			age = null;
			g = null;
		}
		try {
			// The age text is written only when an age was computed.
			if(age!=null&&holder.ageTextView!=null){
				holder.ageTextView.setText(age);
			}
			if (holder.ageTextView!=null) {
				// Only the sex value 1 picks the nv icon; any other value, including null after a
				// failed parse, picks nan.
				if ("1".equals(g)) {
					Drawable v = context.getResources().getDrawable(R.drawable.nv);
					//设置好友性别图标
					v.setBounds(0, 0, v.getMinimumWidth(), v.getMinimumHeight());
					// setCompoundDrawables draws using the drawable's own bounds, which is why
					// they were set to its minimum size just before; without them the icon would
					// have no size.
					holder.ageTextView.setCompoundDrawables(v, null, null, null);// 左
				}else{
					Drawable v = context.getResources().getDrawable(R.drawable.nan);
					//设置好友性别图标
					v.setBounds(0, 0, v.getMinimumWidth(), v.getMinimumHeight());
					holder.ageTextView.setCompoundDrawables(v, null, null, null);// 左
				}
			}
			//添加好友头像
			holder.avatar.setTag(user.getPhoto());
			// The placeholder is set first, so a recycled row doesn't keep the previous contact's
			// avatar while the new one loads or when this contact has no photo.
			holder.avatar.setImageResource(R.drawable.load);
			String photo = user.getPhoto();
			if (photo!=null&&!photo.equals("")&&!photo.equals("null")) {
				// The photo value is a path under the data folder of the base image address
				// returned by LoginActivity.
				String url = LoginActivity.getBASICIMG()+"data/"+photo;
				Log.v("asdf", "好友图片："+url);
				imageLoader.displayImage(url, holder.avatar, options);
			}
		} catch (Exception e) {
		}
				
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		try {
			if (childrenData != null && childrenData[groupPosition] != null) {																				
				count = childrenData[groupPosition].length;
			}  
		} catch (NullPointerException e) {
		}
		return count;											
	}

	@Override
	public Group getGroup(int groupPosition) {
		return groupData[groupPosition];
	}
	
	
	@Override
	public int getGroupCount() {
		int count = 0;
		try {
			if (groupData != null) {	
				count = groupData.length;				
			}
		} catch (NullPointerException e) {
		}
		return count;											
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids come from the Group object itself rather than from the position.
		return groupData[groupPosition].getGroupid();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (groupData[groupPosition] == null) {
			return null;
		}
		// The name, count and expand state are bound on every call, so a recycled group
		// view shows the data of the group at this position.
		GroupHolder holder;
		if (convertView == null) {
			convertView=createGroupView();
			holder=new GroupHolder();
			holder.groupIcon=(ImageView) convertView.findViewById(R.id.groupIcon);
			holder.groupName=(TextView)convertView.findViewById(R.id.groupName);
			holder.groupInfo=(TextView) convertView.findViewById(R.id.groupInfo);
			convertView.setTag(holder);
		} else {
			holder=(GroupHolder) convertView.getTag();
		}
			holder.groupName.setText(groupData[groupPosition].getGroupName());
			holder.groupInfo.setText(getGroupAmountInfo(groupPosition));
			// Calling expandGroup or collapseGroup while binding makes the list's expansion follow
			// the Group's stored state each time the header is bound.
			if (groupData[groupPosition].getState()) {
				holder.groupIcon.setImageResource(R.drawable.spread);
				listView.expandGroup(groupPosition);
			}else{
				holder.groupIcon.setImageResource(R.drawable.recovery);
				listView.collapseGroup(groupPosition);
			}
			// A signature tag of -1 marks this view as a group header, while child rows store
			// their child position under the same key; pos holds the group index in both.
			convertView.setTag(R.id.signature, -1);
			convertView.setTag(R.id.pos, groupPosition);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	//子栏目
	private static class ChildHolder {
		RoundImageView avatar;				//头像
		TextView unreadMsgView;				//未读消息提示
		TextView nameTextview;				//昵称
		TextView sign;						//在线状态
		TextView vip;						//VIP特权
		TextView ageTextView;				//性别年龄
		LinearLayout ll_info;
		
	}

	//父栏目
	private static class GroupHolder {
		 ImageView groupIcon;		//分组图标
		 TextView groupName;		//分组名称
		 TextView groupInfo;		//分组人数
	}
	

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	
	//实例化子栏目
	private View createChildrenView() {
		return inflater.inflate(R.layout.row_contact, null);
	}

	//实例化父栏目
	private View createGroupView() {
		return  inflater.inflate(R.layout.row_group_display, null);
	}
	
	//在线人数/总人数
	private String getGroupAmountInfo(int position) {
		int count = 0;
		// Counts online members against the group's stated total, so 3 online members and a
		// getNumAll of 10 give 3/10.
		for (int i = 0; i < childrenData[position].length; i++) {
			if (childrenData[position][i].getUserState()) {
				count ++;
			}
		}
		return count + "/" + groupData[position].getNumAll();
	}
	

    //下载异步任务类
    public class DownTask extends AsyncTask<Object, Object, String> {
    	///在onPostExecute方法中可以对UI进行操作
    	//在这里传递参数
    	public ImageView iv;
    	@Override
    	protected String doInBackground(Object... params) {
    		// Expects params in the order ImageView, image URL string, User; the view is kept in a
    		// field so onPostExecute can reach it.
    		iv=(ImageView)params[0];
    		Bitmap bitmap = MyAlbum.getURLBitmap(((String)params[1]));
    		User user= (User)params[2];
    		if (bitmap==null) {
    			return null;
    		}else{
    			//把头像保存到sdcard中
    			try {
    				// The avatar is saved as head.jpg in a folder named after the contact's
    				// username, inside a folder named after the current user's id; mkdirs creates
    				// any missing folders in that chain.
    				File file = new File("sdcard/myImage/"+DemoApplication.getUserId(null)+"/"+ user.getUsername());
    				if (!file.exists()) {
    					file.mkdirs();
    				}
    				FileOutputStream fos = new FileOutputStream(file.getPath()+"/"+"head.jpg");
    				bitmap.compress(Bitmap.CompressFormat.JPEG, 100 , fos);
    				fos.flush();
    				fos.close();
    				return file.getPath()+"/"+"head.jpg";
    			} catch (FileNotFoundException e) {
    				e.printStackTrace();
    			} catch (IOException e) {
    				e.printStackTrace();
    			} catch (NullPointerException e) {
    				e.printStackTrace();
    			}
    		}
    		// Any failure while saving returns null, as a null bitmap does before it, and
    		// onPostExecute turns null into the fujin_li fallback image.
    		return null;
    	}

    	@Override
    	protected void onPostExecute(String result) {
    		super.onPostExecute(result);
    		if (result!=null) {
    			// Runs on the UI thread, so the view can be updated here; the saved file is
    			// decoded back rather than the downloaded bitmap being reused.
    			Bitmap bitmap = BitmapFactory.decodeFile(result);
    			iv.setImageBitmap(bitmap);
    		}else{
    			iv.setImageDrawable(context.getResources().getDrawable(R.drawable.fujin_li));
    		}
    	}   
    }

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
}
