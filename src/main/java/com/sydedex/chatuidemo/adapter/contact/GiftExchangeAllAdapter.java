/*
 * Fills a grid of gift items with a name, a price and a square icon. Each icon is downloaded from
 * GiftExchangeActicity.baseUrl plus the item's image path by OtherInformation.DownTask. Rows are
 * reused through a Holder stored as the row's tag.
 */
package com.sydedex.chatuidemo.adapter.contact;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.contact.GiftExchangeActicity;
import com.sydedex.chatuidemo.activity.others.OtherInformation;
import com.sydedex.chatuidemo.utils.GiftExchangeInfo;

import java.util.List;

public class GiftExchangeAllAdapter extends BaseAdapter {
	private List<GiftExchangeInfo> listInfos;
	private Context context;

	public GiftExchangeAllAdapter(List<GiftExchangeInfo> listInfos,Context context ) {
		this.listInfos = listInfos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return listInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gift_gvgift_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		GiftExchangeInfo exchangeInfo = listInfos.get(position);
		//设置礼品的图片大小
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		// The icon side is the screen width divided by 3.2; for example, 1080 px gives 337.5,
		// which truncates to a 337 px square, leaving room for about three icons per row.
		double disWidth = dm.widthPixels / 3.2;
		ViewGroup.LayoutParams layoutParams = holder.iv_icon.getLayoutParams();
		layoutParams.width=(int) disWidth;
		layoutParams.height=(int) disWidth;
		// The params object was changed in place, and setting it again asks the view to lay itself
		// out with the new size.
		holder.iv_icon.setLayoutParams(layoutParams);
		
		holder.tv_name.setText(exchangeInfo.getName());
		// Appending an empty string turns the price into text, so setText never receives a bare
		// number it could treat as a resource id.
		holder.tv_cost.setText(exchangeInfo.getPrice() + "");
		System.out.println("礼尚往来图片地址："+GiftExchangeActicity.baseUrl+exchangeInfo.getImgUrl());
		// A new download starts on every bind, including when a recycled row is bound again.
		new OtherInformation.DownTask().execute(holder.iv_icon,
				GiftExchangeActicity.baseUrl + exchangeInfo.getImgUrl());
		return convertView;
	}
	public class Holder{
		TextView tv_name,tv_cost;
		ImageView iv_icon;
	}
}
