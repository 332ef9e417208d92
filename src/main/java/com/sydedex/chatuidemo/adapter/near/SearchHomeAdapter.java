/*
 * Turns rental listings (HomeInfo) into rows that show a region name, a monthly price, a size, an
 * address, a short date and a thumbnail. Region names come from a province, city and region tree
 * held in the static provinces field, which every instance shares. Until that tree arrives, each
 * bound row starts a LoadAllProvinceTask whose MyHandler stores the tree and fills the row's
 * region text. The region text is filled only if the TextView is still tagged with that handler.
 * Thumbnails go through AsyncImageLoader, and its callback checks the ImageView tag so a late
 * download doesn't land on a recycled row.
 */
package com.sydedex.chatuidemo.adapter.near;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.db.HomeInfo;
import com.sydedex.chatuidemo.db.entity.Citiy;
import com.sydedex.chatuidemo.db.entity.Province;
import com.sydedex.chatuidemo.db.entity.Region;
import com.sydedex.chatuidemo.task.LoadAllProvinceTask;
import com.sydedex.chatuidemo.video.util.AsyncImageLoader;

import java.util.List;

/**
 * 搜索出来的租房信息适配器
 * 
 */
public class SearchHomeAdapter extends BaseAdapter {

	private Context context;
	private List<HomeInfo> list;
	/**
	 * Static and shared by all instances, it is null until a MyHandler receives a loaded list;
	 * after that, getView resolves region names at once with no network load.
	 */
	public static List<Province> provinces = null;
	private LayoutInflater inflater; // 视图容器
	private AsyncImageLoader imageLoader;
	/**
	 * Holds the most recent lookup result, which both getView and MyHandler overwrite.
	 */
	private String region;

	public SearchHomeAdapter(List<HomeInfo> list,Context context) {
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
			convertView = inflater.inflate(R.layout.searchhome_item, null);
			holder = new ViewHolder();
			holder.searchhome_message = (TextView) convertView
					.findViewById(R.id.searchhome_message);
			holder.searchhome_price = (TextView) convertView
					.findViewById(R.id.searchhome_price);
			holder.searchhome_size = (TextView) convertView
					.findViewById(R.id.searchhome_size);
			holder.searchhome_area = (TextView) convertView
					.findViewById(R.id.searchhome_area);
			holder.searchhome_time = (TextView) convertView
					.findViewById(R.id.searchhome_time);
			holder.searchhome_image = (ImageView) convertView
					.findViewById(R.id.searchhome_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		HomeInfo homeInfo = list.get(position);
		// While the tree is missing, every row bound starts its own load; the row's handler goes
		// into the TextView tag so only the newest handler for a recycled row may write to it.
		if(provinces == null){
			String url = "http://api.example/region/province.json";
			MyHandler handler = new MyHandler(holder.searchhome_message, homeInfo.getRegion());
			holder.searchhome_message.setTag(handler);
			new LoadAllProvinceTask(url,handler).start();
		}else{
				// Clearing the tag makes any handler from an earlier pending load skip this row
				// when its result arrives.
				holder.searchhome_message.setTag(null);
				region = getRegionFromCode(provinces, homeInfo.getRegion());
				if(!region.equals("")){
					holder.searchhome_message.setText(region);
				}else{
					holder.searchhome_message.setText("用户未填写");
				}
			}
		
		holder.searchhome_area.setText(homeInfo.getAddress());
		holder.searchhome_price.setText("" + homeInfo.getPrice() + "/月");
		holder.searchhome_size.setText("" + homeInfo.getSize() + "㎡");
		// Keeps characters 5 to 9 of the add time, which is the "MM-dd" part of a "yyyy-MM-dd..."
		// string; a shorter string throws.
		String s = homeInfo.getAddTime().substring(5, 10);
		holder.searchhome_time.setText(s);
		String imgPath = homeInfo.getSmallImg();
		System.out.println(homeInfo.toString()+"----````-----租房信息");

		// 加载租房图片
		holder.searchhome_image.setTag(imgPath);
		// The placeholder is set before loading so a recycled row does not keep showing the
		// previous listing's image.
		holder.searchhome_image.setImageResource(R.drawable.load);
		// The callback compares the tag with this raw path rather than the full URL, because the
		// raw path is what the tag holds.
		final String tmpImageUrl = imgPath;
		if (imgPath != null && !imgPath.equals("null")) {
			String image_url = "" + LoginActivity.getBASICIMG() + imgPath;
			System.out.println(image_url+"----````-----租房图片");
			Log.v("asdf", imgPath);
			// A non-null return is drawn at once below; otherwise the row keeps the placeholder
			// until the callback fires with a tag that still matches.
			Bitmap bitmap = imageLoader.loadImage(holder.searchhome_image,
					image_url, new AsyncImageLoader.ImageDownloadCallBack() {

						@Override
						public void onImageDownloaded(ImageView imageView,
								Bitmap bitmap) {
							if (imageView.getTag() != null
									&& imageView.getTag().equals(tmpImageUrl)) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
			if (bitmap != null) {
				holder.searchhome_image.setImageBitmap(bitmap);
			}
		} else {
			holder.searchhome_image.setImageResource(R.drawable.load);
		}
		return convertView;
	}

	/**
	 * 缓存item中的控件
	 */
	public final class ViewHolder {
		// 地区
		public TextView searchhome_message;
		// 价格
		public TextView searchhome_price;

		// 面积
		public TextView searchhome_size;
		// 地点
		public TextView searchhome_area;
		// 发布时间
		public TextView searchhome_time;
		// 快捷租房头像
		public ImageView searchhome_image;
	}
	/**
	 * Params are the URL string at index 0 and the ImageView at index 1; any non-null result is
	 * set with no tag check.
	 */
	class ShowTask extends AsyncTask<Object, Object, Bitmap> {
		private String image_url;
		private ImageView iv_head;

		@Override
		protected Bitmap doInBackground(Object... params) {
			image_url = (String) params[0];
			iv_head = (ImageView) params[1];
			Bitmap bitmap = MyAlbum.getURLBitmap(image_url);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				iv_head.setImageBitmap(result);
			}
		}
	}
	
	/**
	 * Carries the TextView and region code of the row that started the load; message what 0 brings
	 * the province list in obj, and -1 means the load failed.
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
				// The list is cached before the tag check, so even a stale handler's result fills
				// the shared field and later getView calls skip loading.
				provinces = (List<Province>)msg.obj;
				if(tv.getTag() != this){
					break;
				}
				Log.v("asdf", provinces+"\n"+code);
				region = getRegionFromCode(provinces, code);
				System.out.println(region+"``----````-----租房地区");
				if(!region.equals("")){
					tv.setText(region);
				}else{
					tv.setText("用户未填写");
				}
				break;
				//没有获取到地区
			case -1:
				if(tv.getTag() != this){
					break;
				}
				tv.setText("地区获取失败");
				break;
			}
		}
	}
	
	/**
	 * 通过地区编码获取地区名称
	 * 
	 */
	public static String getRegionFromCode(List<Province> provinces, int code) {
		// Walks each province, then its cities, then their regions, and returns the province, city
		// and region names joined with no separator for the first region whose code matches: names
		// "A", "B" and "C" give "ABC". It returns "" when nothing matches, and callers show that
		// as the not-filled-in text.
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
						System.out.println(builder.toString()+"``----````-----租房地区");;
						return builder.toString();
					}
				}
			}
		}
		return "";
	}
	
}
