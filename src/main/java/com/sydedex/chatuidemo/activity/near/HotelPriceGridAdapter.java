/*
 * Supplies the seven fixed hotel price ranges as centered TextViews for a grid and highlights the
 * cell whose position equals the index given to the constructor.
 */
package com.sydedex.chatuidemo.activity.near;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

public class HotelPriceGridAdapter extends BaseAdapter{
	private Context context;
	private int index; 
	private String price[] = {"不限","￥150以下","￥150-￥300","￥301-￥450",
				"￥451-￥600","￥601-￥1000","￥1000以上"};
	public HotelPriceGridAdapter(Context context,int index){
		this.context = context;
		this.index = index;
	}
	@Override
	public int getCount() {
		return price.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as a boxed Integer, not the price label.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * setBackground needs API 16, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = null;
		if(convertView == null){
			//没有可复用的view时新建TextView对象
			view = new TextView(context);
			//设置TextView属性
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 45));
			view.setGravity(Gravity.CENTER);
			view.setTextSize(12);
			view.setBackground(context.getResources().getDrawable(R.drawable.hotel_price_grid_normal));
			view.setTextColor(context.getResources().getColor(R.color.gray));
		}else{
			//复用已有的view，只需强转数据类型
			view = (TextView)convertView;
		}
		//更改选中的Item显示属性
		if(index == position){
			view.setBackground(context.getResources().getDrawable(R.drawable.hotel_price_grid_select));
			view.setTextColor(context.getResources().getColor(R.color.white));
		}
		view.setText(price[position]);
		return view;

	}

}
