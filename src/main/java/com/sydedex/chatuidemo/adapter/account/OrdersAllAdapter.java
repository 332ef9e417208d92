/*
 * Feeds a list view with one allorders_list_item row per OrdersInfo. Each row shows prices,
 * quantity, add time, title and two action labels, and the labels are chosen by order state.
 * getView recycles rows through a Holder kept in the view tag and starts a DownTask per row to
 * fetch the thumbnail off the UI thread. It also builds a product-detail request whose results
 * come back to the shared handler. The image view's tag links getView and DownTask: getView writes
 * the URL into it, and the task applies its bitmap only while the tag still matches.
 */
package com.sydedex.chatuidemo.adapter.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.utils.OrdersInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersAllAdapter extends BaseAdapter {

	private Context context;
	private String img;
	/**
	 * Runs on the thread that created the adapter. For what -1 it only logs. For what 0 it parses
	 * msg.obj as a JSON array and stores each element's SmallImg in img, so after the loop img
	 * holds the last element's value, and an empty array leaves it unchanged. A JSONException,
	 * including a missing SmallImg key, ends the loop and is only printed.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case -1:
				Log.d("asdf", "失败--------");
				break;

			case 0:
				String json = msg.obj.toString();
				Log.d("asdf", json + "--------");
				try {
					JSONArray arr = new JSONArray(json);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = (JSONObject) arr.opt(i);
						img = obj.getString("SmallImg");

						Log.d("asdf", img + "--------");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	private List<OrdersInfo> ordersInfo;

	public OrdersAllAdapter(Context context, List<OrdersInfo> ordersInfo) {
		this.context = context;
		this.ordersInfo = ordersInfo;
	}

	@Override
	public int getCount() {
		// The list is kept by reference, so the count follows whatever the caller has put in it.
		return ordersInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return ordersInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay with an order when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		// Only new rows are inflated and looked up. Recycled rows reuse the Holder from the tag,
		// so every field below must be set on each bind or another order's values remain.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.allorders_list_item, null);
			holder.orders_orange = (TextView) convertView
					.findViewById(R.id.orders_orange);
			holder.old_price = (TextView) convertView
					.findViewById(R.id.old_price);
			holder.now_price = (TextView) convertView
					.findViewById(R.id.now_price);
			holder.orders_cost = (TextView) convertView
					.findViewById(R.id.orders_cost);
			holder.goods_count = (TextView) convertView
					.findViewById(R.id.goods_count);
			holder.good_count = (TextView) convertView
					.findViewById(R.id.good_count);
			holder.add_time = (TextView) convertView.findViewById(R.id.add_time);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.orders_info = (TextView) convertView
					.findViewById(R.id.orders_info);
			holder.tittleTextView = (TextView) convertView
					.findViewById(R.id.tittleTextView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		OrdersInfo info = ordersInfo.get(position);
		holder.old_price.setText(info.getGoodsPriceSum() + "");
		// setFlags replaces the whole flag set, so it runs on every bind to keep the old price
		// struck through with anti-aliasing.
		holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.now_price.setText(info.getGoodsSalePriceSum() + "");
		// The total is the sale sum times the count. For example, a sale sum of 20 and a count of
		// 3 shows 60 after the ￥ sign.
		holder.orders_cost.setText("￥"
				+ (info.getGoodsSalePriceSum() * info.getGoodsCount()));
		holder.goods_count.setText("*" + info.getGoodsCount());
		holder.good_count.setText(info.getGoodsCount() + "");
		// Keeps the first 19 characters and swaps T for a space, so yyyy-MM-ddTHH:mm:ss.fff
		// becomes yyyy-MM-dd HH:mm:ss. A value shorter than 19 characters throws
		// StringIndexOutOfBoundsException.
		String time = info.getAddTime().substring(0, 19).replace("T", " ");
		holder.add_time.setText(time);
		if(info.getimageUrlForOrder()!=null){
			// The first character of the stored path is dropped before appending it to the host
			// prefix, so /img/a.jpg becomes prefix plus img/a.jpg. An empty path throws.
			String url2 = "http://api.shop.example/"
					+ info.getimageUrlForOrder().substring(1,info.getimageUrlForOrder().length());
			Log.d("asdf", url2+"------111");
			Log.d("asdf", info.getimageUrlForOrder().length()+"------111");
			DownTask downTask = new DownTask();
			// The tag is set before the task starts so onPostExecute can compare it with the row's
			// current URL. The placeholder shows until the bitmap arrives.
			holder.iconView.setTag(url2);
			holder.iconView.setImageResource(R.drawable.load);
			downTask.execute(holder.iconView, url2);
		}
		else{
			// A null tag makes any task still loading for this recycled view discard its bitmap.
			holder.iconView.setTag(null);
			holder.iconView.setImageResource(R.drawable.load);
			holder.iconView.setBackgroundResource(R.drawable.load);
		}
		holder.tittleTextView.setText(info.gettittleString() + "");
		// State 0 gets the pay and cancel labels, and every other state gets the receipt and
		// logistics labels.
		if (info.getState() == 0) {
			holder.orders_orange.setText("马上付款");
			holder.orders_info.setText("取消订单");
		} else {
			holder.orders_orange.setText("确认收货");
			holder.orders_info.setText("查看物流");
		}
		String URL_GETGOODSINFO_1 = "http://api.shop.example/v1/KaixinShop/GetProdDetail/";
		String url = URL_GETGOODSINFO_1 + info.getProductId();
		// The request is tied to the shared handler and is built on every bind, so one is created
		// for each row shown.
		GetAsnyRequest getAsnyRequest = new GetAsnyRequest(url, handler);
		Log.d("asdf", url);
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is inflated.
	 */
	private static class Holder {
		TextView orders_orange;
		TextView old_price;
		TextView now_price;
		TextView orders_cost;
		TextView add_time;
		TextView goods_count;
		TextView good_count;
		ImageView iconView;
		TextView tittleTextView;
		TextView orders_info;
	}

	/**
	 * Loads one thumbnail through MyAlbum.getURLBitmap. execute must receive the ImageView first
	 * and the URL string second, as the casts require.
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

			// Applies the bitmap only if the view still carries this task's URL, so a row reused
			// for another order, or one with a null tag, ignores the result. A null result clears
			// the image.
			if (path != null && path.equals(iv.getTag())) {
				iv.setImageBitmap(result);
			}
		}

	}
}
