/*
 * Province, city and district picker. LoadAllProvinceTask fetches the data and reports through
 * handler. The adapter reads the provinces field on every call, so replacing the list and calling
 * notifyDataSetChanged is enough to redraw. Tapping a city either returns at once or, if the city
 * has districts, first asks for one in a dialog; choose packs the names and a code into the
 * result.
 */
package com.sydedex.chatuidemo.activity.choose;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.db.entity.Citiy;
import com.sydedex.chatuidemo.db.entity.Province;
import com.sydedex.chatuidemo.db.entity.Region;
import com.sydedex.chatuidemo.task.LoadAllProvinceTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省、市、区：省份为组，城市为子项，选中城市后再选区县。
 * 返回 RESULT_OK 及 "province_name"、"city_name"、"region_name" 和 int "region_code"。
 */
public class ChooseProvince extends Activity implements View.OnClickListener,
		ExpandableListView.OnChildClickListener {
	public static final String PROVINCE_URL = "http://api.example/region/province.json";

	private ImageView back;
	private ExpandableListView elv_province;
	private List<Province> provinces = new ArrayList<Province>();
	private ProvinceAdapter adapter;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// GROUP delivers the province list; a null payload keeps the current list but still
			// redraws.
			case LoadAllProvinceTask.GROUP:
				if (msg.obj != null) {
					provinces = (List<Province>) msg.obj;
				}
				adapter.notifyDataSetChanged();
				break;
			// UPDATE and SUCCESS carry no data here; they only redraw from the lists already held.
			case LoadAllProvinceTask.UPDATE:
				adapter.notifyDataSetChanged();
				break;
			case LoadAllProvinceTask.SUCCESS:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		elv_province = (ExpandableListView) findViewById(R.id.elv_province);
		adapter = new ProvinceAdapter();
		elv_province.setAdapter(adapter);
		elv_province.setOnChildClickListener(this);
		new LoadAllProvinceTask(PROVINCE_URL, handler).start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// Positions come from the adapter, which follows list order, so they index provinces and
		// the city list directly.
		final Province province = provinces.get(groupPosition);
		final Citiy citiy = province.getCitiys().get(childPosition);
		final List<Region> regions = citiy.getRegions();
		// A city with no district list, or an empty one, is returned as the choice without a
		// dialog.
		if (regions == null || regions.isEmpty()) {
			choose(province, citiy, null);
			return true;
		}
		// The dialog lists district names in list order, so which indexes regions directly.
		String[] names = new String[regions.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = regions.get(i).getName();
		}
		new AlertDialog.Builder(this).setTitle(citiy.getName())
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						choose(province, citiy, regions.get(which));
					}
				}).show();
		// Returning true marks the click as handled in both paths.
		return true;
	}

	/** 返回选择结果；城市没有区县时以城市本身为区 */
	private void choose(Province province, Citiy citiy, Region region) {
		Intent data = new Intent();
		data.putExtra("province_name", province.getName());
		data.putExtra("city_name", citiy.getName());
		// Without a district the name is empty and the code is the city's. For example, a city
		// with code 1100 and no districts returns region_code 1100 and region_name "".
		data.putExtra("region_name", region == null ? "" : region.getName());
		data.putExtra("region_code", region == null ? citiy.getCode() : region.getCode());
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Provinces are groups and their cities are children, each shown as a single text row.
	 */
	private class ProvinceAdapter extends BaseExpandableListAdapter {

		private List<Citiy> citiys(int groupPosition) {
			List<Citiy> citiys = provinces.get(groupPosition).getCitiys();
			// A province without a city list counts as having no children instead of failing.
			return citiys == null ? new ArrayList<Citiy>() : citiys;
		}

		@Override
		public int getGroupCount() {
			return provinces.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return citiys(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return provinces.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return citiys(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are positions, so they are not stable across reloads, as hasStableIds reports.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			// A recycled row is reused; otherwise a platform text row is inflated.
			TextView tv = (TextView) (convertView != null ? convertView : getLayoutInflater()
					.inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
			tv.setText(provinces.get(groupPosition).getName());
			return tv;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			TextView tv = (TextView) (convertView != null ? convertView : getLayoutInflater()
					.inflate(android.R.layout.simple_list_item_1, parent, false));
			tv.setText(citiys(groupPosition).get(childPosition).getName());
			return tv;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
