/*
 * Turns PersonalResumeInfo items into rows that show a real name, a wanted position, a posting
 * time, a sex, an age, a degree and work experience. Recycled rows are reused through a ViewHolder
 * held in the view tag. The age is the current year minus the first four characters of the
 * birthday. The degree and experience labels come from string arrays indexed by the stored values.
 */
package com.sydedex.chatuidemo.adapter.near;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.utils.PersonalResumeInfo;

import java.util.Calendar;
import java.util.List;

/** 
 *  搜索出来的个人简历适配器
 */ 
public class SearchPersonAdapter extends BaseAdapter {

	private List<PersonalResumeInfo> list;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * @Description: 构造函数
	 */
	public SearchPersonAdapter(List<PersonalResumeInfo> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.searchperson_item, null);
			holder = new ViewHolder();
			holder.person_name = (TextView) view.findViewById(R.id.person_name);
			holder.person_sex = (TextView) view.findViewById(R.id.person_sex);
			holder.person_age = (TextView) view.findViewById(R.id.person_age);
			holder.person_apply = (TextView) view
					.findViewById(R.id.person_apply);
			holder.person_degree = (TextView) view
					.findViewById(R.id.person_degree);
			holder.person_exp = (TextView) view.findViewById(R.id.person_exp);
			holder.person_time = (TextView) view.findViewById(R.id.person_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		PersonalResumeInfo personalResumeInfo = list.get(position);
		holder.person_name.setText(personalResumeInfo.getRealName());
		holder.person_apply.setText(personalResumeInfo.getTitle());
		// Keeps the first 16 characters and turns "T" into a space, so "yyyy-MM-ddTHH:mm:ss"
		// becomes "yyyy-MM-dd HH:mm"; a string shorter than 16 characters throws.
		holder.person_time.setText(personalResumeInfo.getAddTime()
				.substring(0, 16).replace("T", " "));
		// Sex 1 shows the male label, and every other value shows the female label.
		if (personalResumeInfo.getSex() == 1) {	
			holder.person_sex.setText("男");
		} else {
			holder.person_sex.setText("女");
		}
		// 取出生日期的年份
		int old = Integer.valueOf(personalResumeInfo.getBrithday().substring(0,
				4));
		// Subtracting the years alone ignores month and day, and a birthday not starting with four
		// digits makes valueOf throw.
		int now = Calendar.getInstance().get(Calendar.YEAR);
		holder.person_age.setText("" + (now - old) + "岁");
		// The degree value indexes array_degree directly, a different resource from the
		// array_degrees used by SearchPartnerAdapter.
		int degree = personalResumeInfo.getDegree();
		String[] arrayDegree = context.getResources().getStringArray(
				R.array.array_degree);
		holder.person_degree.setText(arrayDegree[degree]);
		// 工作经验
		int workexp = personalResumeInfo.getWorkExp();
		// The work-experience value must be a valid index into the workexp array.
		String[] arrayWorkExp = context.getResources().getStringArray(R.array.workexp);
		holder.person_exp.setText(arrayWorkExp[workexp]);
		return view;
	}

	/**
	 * 缓存item中的控件
	 */
	public final class ViewHolder {
		// 姓名
		public TextView person_name;
		// 性别
		public TextView person_sex;
		// 年龄
		public TextView person_age;

		// 求职意向
		public TextView person_apply;
		// 学历
		public TextView person_degree;
		// 工作经验
		public TextView person_exp;
		// 时间
		public TextView person_time;
	}

}
