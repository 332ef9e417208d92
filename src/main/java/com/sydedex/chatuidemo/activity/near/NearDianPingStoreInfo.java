/*
 * Shows one store's details from a Map passed as the data extra and loads its icon in the
 * background. It also hosts a grid of picture URLs that opens ViewPagerActivity at the tapped
 * position. MyTask downloads a bitmap for a URL and ImageView pair through MyAlbum.getURLBitmap
 * and sets it on the UI thread. The grid adapter reads the pictures list, which onCreate creates
 * empty.
 */
package com.sydedex.chatuidemo.activity.near;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.activity.others.ViewPagerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NearDianPingStoreInfo extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageView back;
	private Map<String,Object> map;
	private TextView storeinfo_name, storeinfo_category, storeinfo_mainwork, storeinfo_mobile, storeinfo_address;
	private ImageView storeinfo_icon;
	private GridView store_infopic;
	private List<String> pictures;
	private MyAdapter adapter;
	private Map<String, String> storeinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_store_info);
		// Unchecked cast. The map must hold name, image, mainwork, phone and address with non-null
		// values, because toString is called on each; a missing key throws NullPointerException.
		map = (Map<String, Object>) getIntent().getSerializableExtra("data");

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		// 店名
		storeinfo_name = (TextView) findViewById(R.id.storeinfo_name);
		storeinfo_name.setText(map.get("name").toString());
		// 门店图标
		storeinfo_icon = (ImageView) findViewById(R.id.storeinfo_icon);
		// The icon view carries no tag, so onPostExecute shows any non-null bitmap that arrives
		// for it.
		new MyTask().execute(map.get("image").toString(), storeinfo_icon);
		// 门店分类
		storeinfo_category = (TextView) findViewById(R.id.storeinfo_category);
		storeinfo_category.setText(map.get("mainwork").toString());
		// 门店主营
		storeinfo_mainwork = (TextView) findViewById(R.id.storeinfo_mainwork);
		storeinfo_mainwork.setText(map.get("mainwork").toString());
		// 门店电话
		storeinfo_mobile = (TextView) findViewById(R.id.storeinfo_mobile);
		storeinfo_mobile.setText(map.get("phone").toString());
		// 门店地址
		storeinfo_address = (TextView) findViewById(R.id.storeinfo_address);
		storeinfo_address.setText(map.get("address").toString());
		
		store_infopic = (GridView) findViewById(R.id.storeinfo_infopic);
		pictures = new ArrayList<String>();
		adapter = new MyAdapter();
		store_infopic.setAdapter(adapter);
		store_infopic.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null, so onItemClick uses the position to index pictures instead of asking
			// the adapter.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				// Inflating with a null parent means the root layout parameters in the row XML are
				// not applied.
				convertView = LayoutInflater.from(NearDianPingStoreInfo.this).inflate(R.layout.layout_storeinfo, null);
			}
			ImageView iv_image = (ImageView) convertView.findViewById(R.id.storeinfo_item_image);
			
			// A new download starts every time a row is drawn, with no cache; the view is tagged with
			// its URL so that a later-finishing task of an earlier position is not shown.
			iv_image.setTag(pictures.get(position));
			new MyTask().execute(pictures.get(position), iv_image);
			return convertView;
		}
		
	}
	/**
	 * params[0] must be the URL string and params[1] the ImageView, in that order. The fields are
	 * set in doInBackground and read in onPostExecute, which runs after it on the UI thread.
	 */
	class MyTask extends AsyncTask<Object,Integer,Bitmap>{
		private ImageView iv_iamge;
		private String url_path;
		@Override
		protected Bitmap doInBackground(Object... params) {
			url_path = (String)params[0];
			iv_iamge = (ImageView)params[1];
			Bitmap bitmap = MyAlbum.getURLBitmap(url_path);
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null bitmap from a failed download leaves the image unchanged. A tag that differs
			// from url_path means the view was reused for another URL, e.g. a bitmap for position
			// 0 that arrives after the view shows position 5 is dropped.
			if(result != null && (iv_iamge.getTag() == null || url_path.equals(iv_iamge.getTag()))){
				iv_iamge.setImageBitmap(result);
			}
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(NearDianPingStoreInfo.this,ViewPagerActivity.class);
		intent.putExtra("position", position);
		// The cast holds because pictures is created as an ArrayList.
		intent.putStringArrayListExtra("pictures", (ArrayList<String>) pictures);
		startActivity(intent);
	}
}
