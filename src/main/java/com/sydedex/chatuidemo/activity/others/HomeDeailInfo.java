/*
 * Shows one housing listing, fetched by id from the backend. onCreate starts a GET request, and
 * its reply reaches handler as JSON text. handler fills the text views and collects image URLs
 * into pictures for the grid. For a non-zero region code it also starts a province list load; that
 * reply reaches handler2, which turns the code into a place name through getRegionFromCode. All
 * images load through MyTask, which uses each view's tag to drop results for grid cells that have
 * since been reused.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.db.entity.Citiy;
import com.sydedex.chatuidemo.db.entity.Province;
import com.sydedex.chatuidemo.db.entity.Region;
import com.sydedex.chatuidemo.task.GetAsnyRequest;
import com.sydedex.chatuidemo.task.LoadAllProvinceTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDeailInfo extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private ImageView back;
	private TextView home_region;
	/**
	 * Region code from the detail reply, kept in a field because handler2 needs it after the
	 * province list arrives.
	 */
	private int region;
	private TextView home_time;
	private TextView home_address;
	private TextView home_price;
	private TextView home_size;

	private TextView home_type;
	private TextView home_name;
	private TextView home_tel;
	private ImageView home_icon;
	private GridView home_images;
	private String[] type;
	private MyAdapter adapter;
	/**
	 * Full image URLs in server order, read by the adapter, by the pager intent and as the icon
	 * source (the first entry).
	 */
	private List<String>pictures;
	private String url;
	private String icon_pic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homeinfo);
		init();
		// Listing id from the launching intent, or 0 when the extra is absent.
		int id=getIntent().getIntExtra("id", 0);
		url = "http://api.backend.example/Housing/GetDetailById/"
				+id+"?token="+DemoApplication.getInstance().getToken();
		// The URL always contains '?', so only the part before the token query is logged.
		Log.d("ffffff", url.substring(0, url.indexOf('?')));
		new GetAsnyRequest(url, handler);

	}

	private void init() {
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		home_region=(TextView) findViewById(R.id.home_region);
		home_time=(TextView) findViewById(R.id.home_time);
		home_address=(TextView) findViewById(R.id.home_address);
		home_price=(TextView) findViewById(R.id.home_price);
		home_size=(TextView) findViewById(R.id.home_size);
		home_type=(TextView) findViewById(R.id.home_type);
		home_name=(TextView) findViewById(R.id.home_name);
		home_tel=(TextView) findViewById(R.id.home_tel);
		home_icon=(ImageView) findViewById(R.id.home_icon);
		home_icon.setOnClickListener(this);
		home_images=(GridView) findViewById(R.id.home_images);
		type=getResources().getStringArray(R.array.home_type);
		pictures=new ArrayList<String>();
		adapter=new MyAdapter();
		home_images.setAdapter(adapter);
		home_images.setOnItemClickListener(this);
	
		}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.home_icon:
			String icon_url = icon_pic;
			showBigPicture(icon_url);
			break;

		default:
			break;
		}
		
	}
	private void showBigPicture(String url_image){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.create();
		dialog.show();
		// AlertDialog installs its own layout when it is first shown, so the custom content is set
		// after show() in order to replace it.
		dialog.setContentView(R.layout.layout_bigpic);
		ImageView iv_image = (ImageView) dialog.findViewById(R.id.iv_imageee);
		new MyTask().execute(url_image, iv_image);
	}
	private Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// msg.obj holds the detail JSON text. A JSONException stops filling the views
				// partway and falls through to case -1, which does nothing.
				String jsonString=msg.obj.toString();
				Log.v("ffffff", jsonString+"@@@@@@@@@@@@@@@");
				try {
					JSONObject jsonObject=new JSONObject(jsonString);
					// Keeps only the first ten characters of AddTime; a shorter value throws
					// StringIndexOutOfBoundsException.
					home_time.setText(jsonObject.getString("AddTime").substring(0, 10));
					home_address.setText(jsonObject.getString("Address"));
					int typeId=jsonObject.getInt("Type");
					 // Type must be a valid index into the home_type array, otherwise
					 // ArrayIndexOutOfBoundsException is thrown.
					 home_type.setText(type[typeId]);
					 home_price.setText(jsonObject.getString("Price")+"/月");
		             home_size.setText(jsonObject.getString("Size")+"㎡");
					 home_name.setText(jsonObject.getString("Name"));
		             home_tel.setText(jsonObject.getString("Tel"));
		             region=jsonObject.getInt("Region");
		             // Code 0 means no region, so a fixed placeholder text is shown and no
		             // province list is fetched.
		             if (region == 0) {
							home_region.setText("用户未填写");
						} else {
							String url = "http://api.backend.example/"
									+ "region/province.json";
							new LoadAllProvinceTask(url, handler2).start();
						}
		             if (jsonObject.getString("Imgs").trim().equals("")) {
						
					}else {
						// Imgs is a ';'-separated list of file names; for example "a.jpg;b.jpg"
						// adds the base image URL plus "data/a.jpg" and "data/b.jpg".
						String[] home_imgs=jsonObject.getString("Imgs").split(";");
						for(int i=0;i<home_imgs.length;i++){
							String picture_url=LoginActivity.getBASICIMG()+"data/"+home_imgs[i];
							pictures.add(picture_url);
							Log.d("oo", jsonObject.getString("Imgs")+"多种2");
						}
						// The literal text "null" shows the load drawable instead of downloading.
						// Otherwise the first picture becomes the icon and is remembered for the
						// big-picture dialog.
						if (jsonObject.getString("Imgs").equals("null")) {
							
							home_icon.setImageDrawable(getResources().getDrawable(R.drawable.load));
						}else {
							icon_pic = pictures.get(0);
							Log.d("oo", icon_pic+"````````");
							new MyTask().execute(icon_pic, home_icon);
							
						}
						
						adapter.notifyDataSetChanged();
					}
		             break;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			case -1:
				break;
			default:
				break;
			}
		};
	};
	private Handler handler2 = new Handler(){
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:

				// msg.obj is the province list. It is stored in the static field, which all
				// instances share, before the remembered region code is resolved.
				provinces = (List<Province>) msg.obj;
				String regionName = getRegionFromCode(provinces, region);
				home_region.setText(regionName);
				break;

			case -1:

				Toast.makeText(HomeDeailInfo.this, "加载信息失败", Toast.LENGTH_SHORT)
						.show();
				break;

			}

		};
	};
	public static List<Province> provinces = null;

	/**
	 * Walks every region of every city of every province and returns the province, city and region
	 * names joined with no separator; for example "P", "C", "R" gives "PCR". Returns an empty
	 * string when no region has the code.
	 */
	public static String getRegionFromCode(List<Province> provinces, int code) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < provinces.size(); i++) {
			List<Citiy> citiys = provinces.get(i).getCitiys();
			for (int j = 0; j < citiys.size(); j++) {
				List<Region> regions = citiys.get(j).getRegions();
				for (int k = 0; k < regions.size(); k++) {
					if (regions.get(k).getCode() == code) {
						sb.append(provinces.get(i).getName());
						sb.append(citiys.get(j).getName());
						sb.append(regions.get(k).getName());
						return sb.toString();
					}
				}

			}

		}
		return "";

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(HomeDeailInfo.this, ViewPagerActivity.class);
		intent.putExtra("position", position);
		// The cast holds because init always creates pictures as an ArrayList.
		intent.putStringArrayListExtra("pictures", (ArrayList<String>)pictures);
		startActivity(intent);
		
	}
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return pictures.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView=LayoutInflater.from(HomeDeailInfo.this).inflate(R.layout.layout_storeinfo, null);
			}
			ImageView iv_image=(ImageView) convertView.findViewById(R.id.storeinfo_item_image);
			// Tagging the view with its URL lets MyTask discard a download that finishes after
			// this recycled cell was rebound to another picture.
			iv_image.setTag(pictures.get(position));
			new MyTask().execute(pictures.get(position), iv_image);
			return convertView;
		}
		
	}
	/**
	 * Downloads a bitmap off the UI thread. execute takes exactly two parameters, in this order:
	 * the URL string and the target ImageView.
	 */
	class MyTask extends AsyncTask<Object, Integer, Bitmap>{
		private String url_path;
		private ImageView iv_iamge;
		@Override
		protected Bitmap doInBackground(Object... params) {
			url_path = (String) params[0];
			iv_iamge = (ImageView) params[1];
			Bitmap bitmap = MyAlbum.getURLBitmap(url_path);
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Untagged views, such as the icon and the dialog image, always take the result. A
			// tagged grid cell takes it only while its tag still matches this URL, and a null
			// bitmap is never applied.
			if(result != null && (iv_iamge.getTag() == null || url_path.equals(iv_iamge.getTag()))){
				iv_iamge.setImageBitmap(result);
			}
		}
	}

	

}
