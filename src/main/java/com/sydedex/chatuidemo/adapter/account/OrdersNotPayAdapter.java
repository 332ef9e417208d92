/*
 * Feeds a list view with one allorders_list_item row per OrdersInfo, filling prices, quantity,
 * title, add time and a thumbnail. Every row gets the pay and cancel labels. Rows are recycled
 * through a Holder stored in the view tag. A DownTask per bind loads the thumbnail in the
 * background. The image view's tag holds the URL that getView assigned, and the task sets its
 * bitmap only while that tag is unchanged, so late downloads cannot land on a row rebound to
 * another order.
 */
package com.sydedex.chatuidemo.adapter.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.utils.OrdersInfo;

import java.util.List;

public class OrdersNotPayAdapter extends BaseAdapter {

	private Context context;
	private List<OrdersInfo> ordersInfo;

	public OrdersNotPayAdapter(Context context, List<OrdersInfo> ordersInfo) {
		this.context = context;
		this.ordersInfo = ordersInfo;
	}

	@Override
	public int getCount() {
		// The count follows the caller's list, which is held by reference.
		return ordersInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return ordersInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		// New rows are inflated and their views cached in a Holder. Recycled rows reuse it, so
		// each shown field is reassigned below.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.allorders_list_item, null);
			holder.orders_cost = (TextView) convertView.findViewById(R.id.orders_cost);
			holder.orders_info = (TextView) convertView.findViewById(R.id.orders_info);
			holder.old_price = (TextView) convertView.findViewById(R.id.old_price);
			holder.orders_orange = (TextView) convertView
					.findViewById(R.id.orders_orange);
			holder.now_price = (TextView) convertView
					.findViewById(R.id.now_price);
			holder.goods_count = (TextView) convertView
					.findViewById(R.id.goods_count);
			holder.good_count = (TextView) convertView
					.findViewById(R.id.good_count);
			holder.add_time = (TextView) convertView.findViewById(R.id.add_time);
			holder.iconView = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.tittleTextView = (TextView) convertView
					.findViewById(R.id.tittleTextView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		OrdersInfo info = ordersInfo.get(position);
		holder.old_price.setText(info.getGoodsPriceSum() + "");
		// setFlags overwrites all paint flags, so it is reapplied on every bind to keep the old
		// price struck through.
		holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.now_price.setText(info.getGoodsSalePriceSum() + "");
		// The total is the sale sum times the count. For example, a sale sum of 20 and a count of
		// 3 shows 60 after the ￥ sign.
		holder.orders_cost.setText("￥"
				+ (info.getGoodsSalePriceSum() * info.getGoodsCount()));
		holder.goods_count.setText("*" + info.getGoodsCount());
		holder.good_count.setText(info.getGoodsCount() + "");
		holder.tittleTextView.setText(info.gettittleString() + "");
		// Cuts to 19 characters and replaces T with a space, so yyyy-MM-ddTHH:mm:ss.fff becomes
		// yyyy-MM-dd HH:mm:ss. A shorter or null value throws.
		String time = info.getAddTime().substring(0, 19).replace("T", " ");
		holder.add_time.setText(time);
		if(info.getimageUrlForOrder()!=null){
			// The first character of the stored path is removed before it is joined to the host
			// prefix. An empty path throws.
			String url2 = "http://api.shop.example/"
					+ info.getimageUrlForOrder().substring(1,info.getimageUrlForOrder().length());
			Log.d("asdf", url2+"------111");
			Log.d("asdf", info.getimageUrlForOrder().length()+"------111");
			// The tag must be set before execute so onPostExecute can compare it with its own
			// path.
			holder.iconView.setTag(url2);
			holder.iconView.setImageResource(R.drawable.load);
			DownTask downTask = new DownTask();
			downTask.execute(holder.iconView, url2);
		}
		else{
			// Clearing the tag makes a task still loading for this recycled view discard its
			// bitmap.
			holder.iconView.setTag(null);
			holder.iconView.setImageResource(R.drawable.load);
			holder.iconView.setBackgroundResource(R.drawable.load);
		}
		// These labels are fixed for every row, and the order's state is not read here.
		holder.orders_orange.setText("马上付款");
		holder.orders_info.setText("取消订单");
		return convertView;
	}
	private static class Holder {
		TextView orders_orange;
		TextView old_price;
		TextView now_price;
		TextView orders_cost;
		TextView add_time;
		TextView goods_count;
		TextView good_count;
		TextView orders_warn_ship;
		TextView orders_info;
		ImageView iconView;
		TextView tittleTextView;
	}

	/**
	 * Fetches one bitmap through MyAlbum.getURLBitmap. The parameters must be the ImageView and
	 * then the URL string.
	 */
	public class DownTask extends AsyncTask<Object, Object, Bitmap> {

		public ImageView iv;
		private String path;

		@Override
		protected Bitmap doInBackground(Object... params) {

			iv = (ImageView) params[0];
			path = (String) params[1];
			Bitmap bit = MyAlbum.getURLBitmap(path);
			return bit;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			// path is always a built URL here. The bitmap is applied only while the view's tag
			// still equals it, otherwise the row now belongs to another order.
			if (path.equals(iv.getTag())) {
				iv.setImageBitmap(result);
			}
		}

	}
}
