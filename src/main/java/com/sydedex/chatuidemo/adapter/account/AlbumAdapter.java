/*
 * Binds photo-album entries to rows that show a day and month header, the entry text and a grid of
 * up to four thumbnails. Each entry's photo field is split on ';'. Every name is prefixed with the
 * base image URL plus "data/" to build the full-size list, and with "data/s-" to build the
 * thumbnail URLs that the shared ImageLoader fetches using options built once in the constructor.
 * The photo count picks one of four layouts. Tapping any layout opens ImagePagerActivity at index
 * 0 with the full-size list and the current user's nick and id.
 */
package com.sydedex.chatuidemo.adapter.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.function.ImagePagerActivity;
import com.sydedex.chatuidemo.db.entity.AlbumDT;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 
 *  电子相册
 *
 */
public class AlbumAdapter extends BaseAdapter {
	private List<AlbumDT> list;
	private DisplayImageOptions options;
	private ImageLoader loader;
	private Context context;
	private LayoutInflater inflater;
	public AlbumAdapter(List<AlbumDT> list, Context context, ImageLoader loader) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.loader = loader;
		// Shows stub, empty and error drawables for loading, empty URI and failure, caches in
		// memory and on disk, applies EXIF orientation, and decodes as RGB_565, which uses two
		// bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.album_item, null);
			holder = new ViewHolder();
			holder.daytime = (TextView) convertView.findViewById(R.id.daytime);
			holder.monthtime = (TextView) convertView
					.findViewById(R.id.monthtime);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.photo_count = (TextView)convertView.findViewById(R.id.photo_count);
			holder.ll_wrap_time= (LinearLayout) convertView.findViewById(R.id.ll_wrap_time);
			holder.linearlayout1 = (LinearLayout) convertView.findViewById(R.id.linearlayout1);
			holder.linearlayout2= (LinearLayout) convertView.findViewById(R.id.linearlayout2);
			holder.linearlayout3= (LinearLayout) convertView.findViewById(R.id.linearlayout3);
			holder.linearlayout4= (LinearLayout) convertView.findViewById(R.id.linearlayout4);
			holder.photo2_1 = (ImageView) convertView.findViewById(R.id.photo2_1);
			holder.photo2_2 = (ImageView) convertView.findViewById(R.id.photo2_2);
			holder.photo3_1 = (ImageView) convertView.findViewById(R.id.photo3_1);
			holder.photo3_2 = (ImageView) convertView.findViewById(R.id.photo3_2);
			holder.photo3_3 = (ImageView) convertView.findViewById(R.id.photo3_3);
			holder.photo4_1 = (ImageView) convertView.findViewById(R.id.photo4_1);
			holder.photo4_2 = (ImageView) convertView.findViewById(R.id.photo4_2);
			holder.photo4_3 = (ImageView) convertView.findViewById(R.id.photo4_3);
			holder.photo4_4 = (ImageView) convertView.findViewById(R.id.photo4_4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AlbumDT albumDT = list.get(position);	
		
		holder.daytime.setText(albumDT.getDaytime());// 日
		// Integer.valueOf drops a leading zero, so a month of "03" is shown as "3月"; a non-numeric
		// month throws NumberFormatException.
		holder.monthtime.setText(Integer.valueOf(albumDT.getMouthtime()) + "月");// 月
		holder.content.setText(albumDT.getContent());// 内容
		String day_month = holder.monthtime.getText().toString()+holder.daytime.getText().toString();
		SimpleDateFormat  formatter  =  new  SimpleDateFormat  ("MM月dd");     
		String str_time = formatter.format(new Date(System.currentTimeMillis()));
		// The header text and today's date are built so that they can match. For example, a month
		// of "03" and a day of "05" give "3月05", and today formatted as "03月05" loses its leading
		// 0 to become "3月05", so the two are equal.
		if(str_time.indexOf("0")==0){			
			str_time= str_time.substring(1, str_time.length());

		}
		if(day_month.equals(str_time)){
			// The date header is hidden for today's entry and shown again for any other date.
			holder.ll_wrap_time.setVisibility(View.INVISIBLE);
		} else {
			holder.ll_wrap_time.setVisibility(View.VISIBLE);
		}
		// ph_url prefixes the full-size images passed to the pager; s_url adds "s-" to the same
		// name for the thumbnail shown in the grid.
		String ph_url = LoginActivity.getBASICIMG()+"data/";
		String s_url = LoginActivity.getBASICIMG()+"data/"+"s-";
		ArrayList<String> picUrl = new ArrayList<String>();
		String temp = albumDT.getPhoto();
		String userNickName = DemoApplication.getInstance().getNick();
		String userId = DemoApplication.getInstance().getUserId_2();
		// An empty photo string splits into one empty name, so the count is 1. For example,
		// "a.jpg;b.jpg" gives two names, which selects the two-photo layout.
		String[] pic1 = temp.split(";");
		for (int i = 0; i < pic1.length; i++) {
			picUrl.add(ph_url+pic1[i]);
		}
		holder.linearlayout1.setVisibility(View.VISIBLE);
		holder.linearlayout2.setVisibility(View.GONE);
		holder.linearlayout3.setVisibility(View.GONE);
		holder.linearlayout4.setVisibility(View.GONE);
		if(pic1.length==1){		
			loader.displayImage(s_url+pic1[0], holder.photo, options);
						
		}
		if(pic1.length==2){
			// All layouts are reset above, so only the one for this photo count is shown.
			holder.linearlayout1.setVisibility(View.GONE);
			holder.linearlayout2.setVisibility(View.VISIBLE);
			loader.displayImage(s_url+pic1[0], holder.photo2_1, options);
			loader.displayImage(s_url+pic1[1], holder.photo2_2, options);			
		}
		if(pic1.length==3){
			holder.linearlayout1.setVisibility(View.GONE);
			holder.linearlayout3.setVisibility(View.VISIBLE);
			loader.displayImage(s_url+pic1[0], holder.photo3_1, options);
			loader.displayImage(s_url+pic1[1], holder.photo3_2, options);
			loader.displayImage(s_url+pic1[2], holder.photo3_3, options);		
		}
		// With more than four names only the first four thumbnails are loaded, while photo_count
		// still reports the full total; six names give four thumbnails and "共6张".
		if(pic1.length>=4){
			holder.linearlayout1.setVisibility(View.GONE);
			holder.linearlayout4.setVisibility(View.VISIBLE);
			loader.displayImage(s_url+pic1[0], holder.photo4_1, options);
			loader.displayImage(s_url+pic1[1], holder.photo4_2, options);
			loader.displayImage(s_url+pic1[2], holder.photo4_3, options);		
			loader.displayImage(s_url+pic1[3], holder.photo4_4, options);		
		}
		holder.photo_count.setText("共"+pic1.length+"张");
		// New listeners are created on every bind so that a recycled row opens this entry's URLs,
		// not those of the entry it last showed.
		holder.linearlayout1.setOnClickListener(new linearLayoutOnClick(holder.linearlayout1,picUrl,userNickName,userId));
		holder.linearlayout2.setOnClickListener(new linearLayoutOnClick(holder.linearlayout2,picUrl,userNickName,userId));
		holder.linearlayout3.setOnClickListener(new linearLayoutOnClick(holder.linearlayout3,picUrl,userNickName,userId));
		holder.linearlayout4.setOnClickListener(new linearLayoutOnClick(holder.linearlayout4,picUrl,userNickName,userId));	
		return convertView;
	}

	/**
	 * Sends the starting index, the URL list as an ArrayList extra, and the user's nick and id to
	 * ImagePagerActivity, started from the adapter's context.
	 */
	protected void imageBrowser(int position, ArrayList<String> urls, String userNickName,String userId) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_index", position);
		intent.putExtra("image_urls", urls);
		intent.putExtra("userNickName", userNickName);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	/**
	 * Cached in each row's tag so that getView looks up the views only when it inflates a new row.
	 */
	public final class ViewHolder {
		public TextView daytime, monthtime, content,photo_count;
		public LinearLayout ll_wrap_time;
		public ImageView photo;
		public LinearLayout linearlayout1,linearlayout2,linearlayout3,linearlayout4;
		public ImageView photo2_1,photo2_2,photo3_1,photo3_2,photo3_3,photo4_1,photo4_2,photo4_3,photo4_4;
	}

	public class linearLayoutOnClick implements View.OnClickListener {
		LinearLayout ll;
		ArrayList<String> picUrl;
		String userNickName;
		String userId;
		public linearLayoutOnClick(LinearLayout ll,ArrayList<String> picUrl,String userNickName,String userId){
			this.ll = ll;
			this. picUrl=picUrl;
			this. userNickName=userNickName;
			this. userId=userId;
		}
		@Override
		public void onClick(View v) {
    	   // Every click opens the pager at the first image, whichever layout or thumbnail was
    	   // tapped.
    	   imageBrowser(0, picUrl,userNickName,userId);
		}
		
	}

}
