/*
 * Binds nearby users to rows showing the avatar, nickname, distance, sdf, VIP level and an age
 * badge styled by sex. The age is worked out from the first four characters of the birthday. The
 * passed ImageLoader loads the avatar from a path built on LoginActivity.getBASICIMG(). Row views
 * are recycled through a ViewHolder, so every field is reset on each bind.
 */
package com.sydedex.chatuidemo.adapter.near;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.domain.User;
import com.sydedex.chatuidemo.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.List;

/**
 * 附近的人适配器
 */
public class NearPersonAdapter extends BaseAdapter {

	private List<User> users;
	private Context context;
	private ImageLoader loader;
	/**
	 * Built once from the context in the constructor instead of once per row.
	 */
	private LayoutInflater inflater;

	public NearPersonAdapter(List<User> users, Context context, ImageLoader loader) {
		this.users = users;
		this.context = context;
		this.loader = loader;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	/** 调用者按 id 取 users 中的用户，所以 id 就是位置 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.nearperson_item, parent, false);
			holder = new ViewHolder();
			holder.avatar = (RoundImageView) view.findViewById(R.id.avatar);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.age = (TextView) view.findViewById(R.id.tv_age);
			holder.vip = (TextView) view.findViewById(R.id.contact_vip);
			holder.distance = (TextView) view.findViewById(R.id.tv_distance);
			holder.sdf = (TextView) view.findViewById(R.id.tv_sdf);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		User user = users.get(position);
		holder.name.setText(user.getNick());
		// 距离（服务器返回的 Distance 存在 info 中）
		holder.distance.setText(user.getInfo());
		// Null, empty and "null" all show as a blank field.
		holder.sdf.setText(isEmpty(user.getSdf()) ? "" : user.getSdf());
		holder.vip.setText(isEmpty(user.getVipLevelStr()) ? "" : user.getVipLevelStr());

		// 年龄和性别："1" 为女
		String age = "";
		try {
			// The first four characters are parsed as the birth year and subtracted from the
			// current year, ignoring month and day; a null, too short or non-numeric birthday
			// throws, and the age stays blank.
			int birth = Integer.parseInt(user.getBirthday().substring(0, 4));
			age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - birth);
		} catch (Exception e) {
		}
		holder.age.setText(age);
		Drawable sex;
		// Any value other than "1", including null, takes the second branch.
		if ("1".equals(user.getSex())) {
			sex = context.getResources().getDrawable(R.drawable.nv);
			holder.age.setBackgroundResource(R.drawable.near_age_tv_blue_shape);
		} else {
			sex = context.getResources().getDrawable(R.drawable.nan);
			holder.age.setBackgroundResource(R.drawable.near_age_tv_pink_shape);
		}
		// setCompoundDrawables uses the drawable's own bounds, so without them the icon would have
		// zero size and not be drawn.
		sex.setBounds(0, 0, sex.getMinimumWidth(), sex.getMinimumHeight());
		holder.age.setCompoundDrawables(sex, null, null, null);

		// 头像
		holder.avatar.setImageResource(R.drawable.fujin_li);
		String photo = user.getPhoto();
		if (!isEmpty(photo)) {
			// Photo paths are taken as relative to "data/" under the base address.
			loader.displayImage(LoginActivity.getBASICIMG() + "data/" + photo, holder.avatar);
		}
		return view;
	}

	private static boolean isEmpty(String s) {
		// The literal text "null" counts as missing, like null or an empty string.
		return s == null || s.equals("") || s.equals("null");
	}

	private static class ViewHolder {
		RoundImageView avatar;
		TextView name;
		TextView age;
		TextView vip;
		TextView distance;
		TextView sdf;
	}
}
