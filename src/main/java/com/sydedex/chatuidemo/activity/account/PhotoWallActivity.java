/*
 * Shows a user's photos in a grid. onCreate builds the shared display options and calls init,
 * which takes the user id from the launching intent, or the logged-in user's id when the extra is
 * absent, and posts a request for 20 entries through PostAsnyRequest with the handler. When the
 * handler receives message what 10, getInfos parses the JSON into PhotoInfo items for the adapter
 * and fills pictures with full-size image paths at the same time. Each grid cell loads a thumbnail
 * and, when tapped, opens ViewPagerActivity with its position and the pictures list, so the order
 * of listInfos and pictures must stay matched.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.others.ViewPagerActivity;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoWallActivity extends Activity{

	private ImageLoader loader;
	
	/**
	 * Built in onCreate before any cell is drawn; being public static it is reachable from other
	 * classes, and it is rebuilt every time this activity is created.
	 */
	public static DisplayImageOptions options;
	private ProgressBar progressBar;
	
	private GridView photo_gv;
	private List<PhotoInfo> listInfos;
	private PhotoAdapter photoAdapter;
	private String userid=null;
	private RequestParams params;
	/**
	 * Full-size image paths in the same order as listInfos, so one grid position indexes both. It
	 * is created in init before the request is sent, because getInfos appends to it.
	 */
	private ArrayList<String> pictures;
	
	public void goBack(View v){
		this.finish();
	}
	
	/**
	 * Runs on the main thread, so it may touch views. Message what 10 carries the response text in
	 * obj; what -1 only hides the progress bar.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				progressBar.setVisibility(View.INVISIBLE);
				String resultString=msg.obj.toString();
				if(resultString==null){
					Toast.makeText(PhotoWallActivity.this, "无照片可展示！",
							Toast.LENGTH_SHORT).show();
				}else{
					// Replaces the list and the adapter outright instead of appending, so each
					// response rebuilds the grid.
					listInfos=getInfos(resultString);
					Log.d("oo", resultString);
					photoAdapter=new PhotoAdapter(PhotoWallActivity.this,listInfos);
					photo_gv.setAdapter(photoAdapter);
					photoAdapter.notifyDataSetChanged();
				}
				break;
			case -1:
				progressBar.setVisibility(View.INVISIBLE);
				break;

			default:
				break;
			}
		};
	};
	
	
	/**
	 * Parses a JSON array of objects with Photo and AddTimeEx keys and strips every ';' from
	 * Photo. For example, a Photo of "a.jpg;" becomes "a.jpg", and its full path becomes the base
	 * image URL + "data/a.jpg". On a JSONException, the items parsed before the bad element are
	 * returned, and pictures keeps the same entries.
	 */
	private List<PhotoInfo> getInfos(String result){
		List<PhotoInfo> infos=new ArrayList<PhotoInfo>();
		try {
			JSONArray jsonArray=new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject=(JSONObject) jsonArray.opt(i);
				PhotoInfo photoInfo=new PhotoInfo();
				photoInfo.setPhoto(jsonObject.getString("Photo").replace(";", ""));
				photoInfo.setAddTimeEx(jsonObject.getString("AddTimeEx"));
				infos.add(photoInfo);
				pictures.add(LoginActivity.getBASICIMG() + "data/" + jsonObject.getString("Photo").replace(";", ""));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * Builds the form body with UserId and Count; init always passes 20 as the count.
	 */
	private RequestParams postData(String userid,int count){
		RequestParams params=new RequestParams();
		params.put("UserId", userid);
		params.put("Count", count);
		return params;
	}
	
	/**
	 * Holds one parsed photo: the file name with ';' removed and the raw AddTimeEx text.
	 */
	public static class PhotoInfo{
		String Photo;
		String AddTimeEx;
		public String getPhoto() {
			return Photo;
		}
		public void setPhoto(String photo) {
			Photo = photo;
		}
		public String getAddTimeEx() {
			return AddTimeEx;
		}
		public void setAddTimeEx(String addTimeEx) {
			AddTimeEx = addTimeEx;
		}
		@Override
		public String toString() {
			return "PhotoInfo [Photo=" + Photo + ", AddTimeEx=" + AddTimeEx
					+ "]";
		}
		
	}
	
	/**
	 * Adapter over the parsed list. It reads loader and options from the enclosing activity, so it
	 * can only be used after onCreate has set them.
	 */
	private class PhotoAdapter extends BaseAdapter{
		private Context context;  
		List<PhotoInfo> albumDTs;
		public PhotoAdapter(Context context,List<PhotoInfo> albumDTs){
			super();
			this.context=context;
			this.albumDTs=albumDTs;
		}
		
		@Override
		public int getCount() {
			return albumDTs.size();
		}

		@Override
		public Object getItem(int position) {
			return albumDTs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// Reuses convertView when one is offered. New cells are full width and a fixed 150 px
			// high, with the image stretched by FIT_XY.
			if (convertView == null) {
			    imageView = new ImageView(context);
			    imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 150));
			    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				imageView = (ImageView) convertView;
			}
			PhotoInfo albumDT=albumDTs.get(position);
			System.out.println(LoginActivity.getBASICIMG()+"data/"+"s-"+albumDT.getPhoto()+"---````------");
			// Loads the thumbnail, which is the same name prefixed with "s-", while a tap opens
			// the unprefixed full image held in pictures.
			loader.displayImage(LoginActivity.getBASICIMG()+"data/"+"s-"+albumDT.getPhoto(), imageView, options);
			// A new listener is set on every bind, so a recycled view always carries the position
			// it currently shows.
			imageView.setOnClickListener(new MyClick(position));
			return imageView;
		}
		
	}
	
	/**
	 * Captures a grid position and passes it, together with the whole pictures list, to
	 * ViewPagerActivity under the keys position and pictures.
	 */
	private class MyClick implements View.OnClickListener{
	
		private int position;
		
		public MyClick(int position) {
			this.position=position;
		}
		
		@Override
		public void onClick(View view) {
			Intent intent=new Intent(PhotoWallActivity.this,
					ViewPagerActivity.class);
			intent.putExtra("position", position);
			intent.putStringArrayListExtra("pictures", pictures);
			startActivity(intent);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_wall);
		loader=ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub) 
				.showImageForEmptyUri(R.drawable.ic_empty) 
				.showImageOnFail(R.drawable.ic_error) 
				.cacheInMemory(true) 
				.cacheOnDisk(true) 
				.considerExifParams(true) 
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		init();
	}
	
	/**
	 * Both lists are created before the request starts, so the handler and getInfos never work on
	 * null collections.
	 */
	private void init(){
		photo_gv=(GridView) findViewById(R.id.photo_gv);
		progressBar=(ProgressBar) findViewById(R.id.progressBar1);
		listInfos=new ArrayList<PhotoInfo>();
		pictures=new ArrayList<String>();
		String urlString="http://albumapi.example/Album/GetLatestAlbumByUserId?token="+
				DemoApplication.getInstance().getToken();
		
		// A userid extra shows another user's wall; without it the logged-in user's id is used.
		userid=getIntent().getStringExtra("userid");
		if(userid!=null){
			params=postData(userid,20);
		}else{
			params=postData(DemoApplication.getInstance().getUserId(null),20);
		}
		// The result comes back only through handler; nothing is returned here.
		new PostAsnyRequest(urlString, params, handler);
	}
	
}
