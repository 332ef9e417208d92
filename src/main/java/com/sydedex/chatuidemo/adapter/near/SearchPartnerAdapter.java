/*
 * Turns PartnerInfo profiles into rows that show a nickname, an age, a sex, a height, degree and
 * salary labels, and an avatar. Recycled rows are reused through a ViewHolder kept in the row tag.
 * The age is worked out from the current calendar year and the first four characters of the
 * birthday. The degree and salary labels come from string-array resources, with the stored values
 * used as indexes. Avatars are loaded with Picasso from the base image address plus "data/", and
 * rows without a photo get a placeholder.
 */
package com.sydedex.chatuidemo.adapter.near;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.utils.PartnerInfo;
import com.sydedex.chatuidemo.video.util.AsyncImageLoader;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;

public class SearchPartnerAdapter extends BaseAdapter {

	LayoutInflater inflater;
	List<PartnerInfo> list;
	private AsyncImageLoader imageLoader;
	private Context context;

	public SearchPartnerAdapter(List<PartnerInfo> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.partner_item, null);
			holder = new ViewHolder();
			holder.partner_name = (TextView) convertView
					.findViewById(R.id.partner_name);
			holder.partner_age = (TextView) convertView
					.findViewById(R.id.partner_age);
			holder.partner_sex = (TextView) convertView
					.findViewById(R.id.partner_sex);
			holder.partner_height = (TextView) convertView
					.findViewById(R.id.partner_height);
			holder.partner_degree = (TextView) convertView
					.findViewById(R.id.partner_degree);
			holder.partner_salary = (TextView) convertView
					.findViewById(R.id.partner_salary);
			holder.partner_icon = (ImageView) convertView
					.findViewById(R.id.partner_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PartnerInfo partnerInfo = list.get(position);
		holder.partner_name.setText(partnerInfo.getNickName());
		// The age is the difference of the two years only, so before the birthday in the current
		// year it is one more than the exact age.
		int nowYear = Calendar.getInstance().get(Calendar.YEAR);
		// 取出生日期的年份
		String s = partnerInfo.getBirthday().substring(0, 4);
		// The first four characters must be digits, or valueOf throws NumberFormatException.
		int oldYear = Integer.valueOf(s);
		holder.partner_age.setText("" + (nowYear - oldYear) + "岁");
		// Sex 1 shows the male label, and every other value shows the female label.
		if (partnerInfo.getSex() == 1) {
			holder.partner_sex.setText("男");
		} else {
			holder.partner_sex.setText("女");
		}
		holder.partner_height.setText("" + partnerInfo.getHeight() + "cm");
		String[] degree = context.getResources().getStringArray(
				R.array.array_degrees);
		// The degree and salary values index the array_degrees and array_salary arrays directly,
		// so each must be within its array's bounds.
		int d = partnerInfo.getDegree();
		holder.partner_degree.setText(degree[d]);
		String[] salary = context.getResources().getStringArray(
				R.array.array_salary);
		int s2 = partnerInfo.getSalary();
		holder.partner_salary.setText(salary[s2]);
		// A photo that is null, the string "null" or empty counts as missing.
		if(partnerInfo.getPhoto() != null && !partnerInfo.getPhoto().equals("null") && !partnerInfo.getPhoto().equals("")){
			Log.v("asdf", partnerInfo.getPhoto());
			// Picasso binds the request to this ImageView, so a new load on a recycled row
			// replaces any earlier request for the same view.
			Picasso.with(context).load(""+ LoginActivity.getBASICIMG() + "data/"+
					partnerInfo.getPhoto()).into(holder.partner_icon);
		}else{
			// Cancelling any pending request keeps an earlier download for this recycled view from
			// overwriting the placeholder.
			Picasso.with(context).cancelRequest(holder.partner_icon);
			holder.partner_icon.setImageResource(R.drawable.load);
		}
		return convertView;
	}

	/**
	 * 缓存item中的控件
	 */
	public final class ViewHolder {
		// 名字
		public TextView partner_name;
		// 年龄
		public TextView partner_age;
		// 性别
		public TextView partner_sex;
		// 身高
		public TextView partner_height;
		// 学历
		public TextView partner_degree;
		// 月收入
		public TextView partner_salary;
		// 头像
		public ImageView partner_icon;
	}

}
