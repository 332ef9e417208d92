/*
 * Turns JobInfo items into rows that show a title, a company name, a date, a salary label and a
 * region name. Region names come from the static provinces tree, which every instance of this
 * class shares. While that tree is null, each bound row starts a LoadAllProvinceTask with a
 * MyHandler. The handler caches the loaded list and writes the resolved name into the TextView it
 * was given when it was created. Once the tree is cached, getView looks the name up directly.
 */
package com.sydedex.chatuidemo.adapter.near;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.db.entity.Citiy;
import com.sydedex.chatuidemo.db.entity.Province;
import com.sydedex.chatuidemo.db.entity.Region;
import com.sydedex.chatuidemo.task.LoadAllProvinceTask;
import com.sydedex.chatuidemo.utils.JobInfo;

import java.util.List;

public class SearchJobAdapter extends BaseAdapter {

	private List<JobInfo> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Static and separate from the tree in SearchHomeAdapter, it stays null until a handler of
	 * this class receives what 0.
	 */
	public static List<Province> provinces = null;
	/** 地区名称 */
	private String region;
	
	public SearchJobAdapter(List<JobInfo> list, Context context) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.searchjob_item, null);
			holder = new ViewHolder();
			holder.searchjob_message = (TextView) convertView
					.findViewById(R.id.searchjob_message);
			holder.searchjob_salary = (TextView) convertView
					.findViewById(R.id.searchjob_salary);
			holder.searchjob_area = (TextView) convertView
					.findViewById(R.id.searchjob_area);
			holder.searchjob_name = (TextView) convertView
					.findViewById(R.id.searchjob_name);
			holder.searchjob_time = (TextView) convertView
					.findViewById(R.id.searchjob_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JobInfo jobInfo = list.get(position);
		holder.searchjob_message.setText(jobInfo.getTitle());
		// A company name equal to the string "null" is shown as empty text.
		if(jobInfo.getCompanyName().equals("null")){
			holder.searchjob_name.setText("");
		}else{
			holder.searchjob_name.setText(jobInfo.getCompanyName());
		}
		
		// Keeps the first ten characters of the add time, the "yyyy-MM-dd" part, and needs at
		// least that many characters.
		holder.searchjob_time.setText(jobInfo.getAddTime().substring(0, 10));
		int salary = jobInfo.getSalary();
		String[] arraySalary = context.getResources().getStringArray(
				R.array.salaryexp);
		// The salary value is used directly as an index into the salaryexp string array, so it
		// must lie within that array's bounds.
		holder.searchjob_salary.setText(arraySalary[salary]);
		
		if(provinces == null){
			String url = "http://api.example/region/province.json";
			// Each row without a cached tree starts its own load, and the handler keeps this row's
			// TextView and region code.
			new LoadAllProvinceTask(url,new MyHandler(holder.searchjob_area, jobInfo.getRegion())).start();
		}else{
			// An unmatched code yields "", so the region text is left blank.
			region = getRegionFromCode(provinces, jobInfo.getRegion());
			holder.searchjob_area.setText(region);;
		}
		return convertView;
	}

	/**
	 * 缓存item中的控件
	 */
	public final class ViewHolder {
		// 职位信息
		public TextView searchjob_message;
		// 企业名
		public TextView searchjob_name;

		// 工资范围
		public TextView searchjob_salary;
		// 区域
		public TextView searchjob_area;
		// 时间
		public TextView searchjob_time;
	}
	/**
	 * Only what 0 is handled; any other message leaves the region text as it was.
	 */
	class MyHandler extends Handler{
		
		private int code;
		private TextView tv;
		
		public MyHandler(TextView tv,int code){
			this.tv = tv;
			this.code = code;
		}
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				provinces = (List<Province>)msg.obj;
				Log.v("asdf", provinces+"\n"+code);
				region = getRegionFromCode(provinces, code);
				tv.setText(region);
			}
		}
	}
	
	/**
	 * 通过地区编码获取地区名称
	 * 
	 */
	public static String getRegionFromCode(List<Province> provinces, int code) {
		// Returns the first matching region's province, city and region names joined with no
		// separator, or "" when no region code matches.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < provinces.size(); i++) {
			List<Citiy> citiys = provinces.get(i).getCitiys();
			for (int j = 0; j < citiys.size(); j++) {
				List<Region> regions = citiys.get(j).getRegions();
				for (int k = 0; k < regions.size(); k++) {
					if (regions.get(k).getCode() == code) {
						builder.append(provinces.get(i).getName());
						builder.append(citiys.get(j).getName());
						builder.append(regions.get(k).getName());
						return builder.toString();
					}
				}
			}
		}
		return "";
	}
}
