/*
 * Shows the details of one store, chosen by the "id" string extra of the launching intent. init
 * binds the views, sends a GET request for the store and hands the reply to handler. On message
 * code 0 the handler parses the JSON into a map, fills the text fields, maps the numeric type to a
 * category label and starts image loads. The picture URLs go into the pictures list shown by
 * MyAdapter in the grid. Every image, in the grid, the header icon or the enlarged dialog, is
 * fetched by a MyTask and set on the UI thread.
 */
package com.sydedex.chatuidemo.activity.near;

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

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.activity.others.ViewPagerActivity;
import com.sydedex.chatuidemo.task.GetAsnyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//店铺详细信息
public class NearStoreInfo extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ImageView back;
	private ImageView storeinfo_icon;//店铺头像
	private TextView storeinfo_name;//店铺名称
	private TextView storeinfo_category;//店铺分类
	private TextView storeinfo_mainwork;//主营业务
	private TextView storeinfo_address;//店铺地址
	private TextView storeinfo_mobile;//电话号码
	private GridView store_infopic;
	
	private MyAdapter adapter;
	private List<String> pictures;
	/**
	 * Filled by getStoreInfoFromJson with snake_case keys such as "shop_name" and "shop_pic", not
	 * the server's JSON field names.
	 */
	private Map<String, String> storeinfo;//店铺信息
	private String store_id;//店铺id
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_store_info);//页面

		init();//属性的初始化
	}
	
	
	//初始化
	private void init(){
		back = (ImageView) findViewById(R.id.back);//返回图标
		back.setOnClickListener(this);
		
		
		storeinfo_name = (TextView) findViewById(R.id.storeinfo_name);//店铺名称
		storeinfo_icon = (ImageView) findViewById(R.id.storeinfo_icon);//店铺头像
		storeinfo_category = (TextView) findViewById(R.id.storeinfo_category);//店铺分类
		storeinfo_mainwork = (TextView) findViewById(R.id.storeinfo_mainwork);//主营业务
		storeinfo_mobile = (TextView) findViewById(R.id.storeinfo_mobile);//电话号码
		storeinfo_address = (TextView) findViewById(R.id.storeinfo_address);//店铺地址
		store_infopic = (GridView) findViewById(R.id.storeinfo_infopic);  //店铺装修图片gridview列表
		
		//获得店铺的id
		store_id = getIntent().getStringExtra("id");
		
		//请求店铺信息
		String url_path = "https://backend.example/Shop/Id/"+store_id+"?token="+DemoApplication.getInstance().getToken();
		// The handler's messages are processed on the main thread only after onCreate returns, so
		// pictures and adapter exist by the time the reply is handled, even though they are
		// created after the request is sent.
		new GetAsnyRequest(url_path, handler);
		
		pictures = new ArrayList<String>();
		adapter = new MyAdapter();
		store_infopic.setAdapter(adapter);
		store_infopic.setOnItemClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}
	
	
	/**
	 * Created with the no-argument constructor on the thread that builds the activity, so
	 * handleMessage runs on the UI thread and may update views directly; only message code 0 is
	 * acted on.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				final String jsonString = msg.obj.toString();
				Log.v("asdf", msg.obj.toString());
				//显示店铺信息
				storeinfo = getStoreInfoFromJson(jsonString);
				
				storeinfo_name.setText(storeinfo.get("shop_name")); //店铺名称
				storeinfo_mainwork.setText(storeinfo.get("shop_mainwork")); //店铺主营项目
				storeinfo_mobile.setText(storeinfo.get("shop_tel"));//店铺联系方式
				storeinfo_address.setText(storeinfo.get("shop_address"));//店铺地址
				// A type of "3" selects case 3, while any value outside 0 to 5 falls to the
				// default label.
				int type = Integer.parseInt(storeinfo.get("shop_type"));
				switch(type){
				case 0:
					storeinfo_category.setText("餐厅美食");
					break;
				case 1:
					storeinfo_category.setText("服装鞋帽");
					break;
				case 2:
					storeinfo_category.setText("足疗按摩");
					break;
				case 3:
					storeinfo_category.setText("美容美发");
					break;
				case 4:
					storeinfo_category.setText("洗浴中心");
					break;
				case 5:
					storeinfo_category.setText("其他店铺");
					break;
				default:
					storeinfo_category.setText("其他");
					break;
				}
				
				//获取店铺icon
				final String icon_url = LoginActivity.getBASICIMG()+"data/"+storeinfo.get("shop_icon");
				new MyTask().execute(icon_url,storeinfo_icon);
				
				storeinfo_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showBigPicture(icon_url);
					}
				});
				
                
				//显示店铺图片 
				//店铺图片地址以分号隔开
                if(!storeinfo.get("shop_pic").trim().equals("")){
                	// For example "a.jpg;b.jpg" yields two grid entries, base+"data/a.jpg" and
                	// base+"data/b.jpg"; a blank value adds nothing.
                	String[] shop_pics = storeinfo.get("shop_pic").split(";");
                	for(int i=0;i<shop_pics.length;i++){
                		String picture_url = LoginActivity.getBASICIMG()+"data/"+shop_pics[i];
                		pictures.add(picture_url);
                	}
                	// Called once after all URLs are appended, so the grid refreshes a single
                	// time.
                	adapter.notifyDataSetChanged();
                }
				

				break;
			}
		};
	};
	
	
	//解析店铺信息json
	private Map<String, String> getStoreInfoFromJson(String jsonString) {
		// Every getString runs before any put, so if any field is missing or the text is not JSON
		// the map comes back empty.
		Map<String, String> map = new HashMap<String, String>();
		try {
			
			JSONObject jsonObject = new JSONObject(jsonString);
			String shop_name = jsonObject.getString("ShopName");  //店铺名字
			String shop_icon = jsonObject.getString("ShopSmallPic");//店铺头像
			String shop_mainwork = jsonObject.getString("MainWork");//主营项目
			String shop_tel = jsonObject.getString("Tel");//联系方式
			String shop_address = jsonObject.getString("Address");//店铺地址
			String shop_pic = jsonObject.getString("ShopPic");   //店铺图片
			String shop_type=jsonObject.getString("ShopType");   //店铺类型
			
			map.put("shop_name", shop_name);
			map.put("shop_icon", shop_icon);
			map.put("shop_mainwork", shop_mainwork);
			map.put("shop_tel", shop_tel);
			map.put("shop_address", shop_address);
			map.put("shop_pic", shop_pic);
			map.put("shop_type", shop_type);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	
	//显示大图
	private void showBigPicture(String url_image){
		AlertDialog dialog = new AlertDialog.Builder(NearStoreInfo.this).create();
		dialog.show();
		dialog.setContentView(R.layout.layout_bigpic);
		// The image view is looked up only after the dialog's layout is set, then filled
		// asynchronously by MyTask.
		ImageView iv_image = (ImageView) dialog.findViewById(R.id.iv_imageee);
		new MyTask().execute(url_image,iv_image);
	}
	
	
	
	
	/**
	 * Grid adapter over the pictures list; its count follows the list size and ids are simply
	 * positions.
	 */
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
			if(convertView == null){
				convertView = LayoutInflater.from(NearStoreInfo.this).inflate(R.layout.layout_storeinfo, null);
			}
			//拿到控件对象
			ImageView iv_image = (ImageView) convertView.findViewById(R.id.storeinfo_item_image);
			// The URL is stored as the view's tag so a load started for a recycled cell is dropped
			// if the cell now shows a different picture.
			iv_image.setTag(pictures.get(position));
			new MyTask().execute(pictures.get(position),iv_image);
			return convertView;
		}
		
	}
	
	/**
	 * Takes two parameters, a URL string then the ImageView to fill; the download runs off the UI
	 * thread through MyAlbum.getURLBitmap.
	 */
	class MyTask extends AsyncTask<Object, Integer, Bitmap>{
		private ImageView iv_iamge;
		private String url_path;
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
			// A result is applied only when it is non-null and the view has no tag, as for the
			// icon and dialog image, or still carries this task's URL.
			if(result != null && (iv_iamge.getTag() == null || url_path.equals(iv_iamge.getTag()))){
				iv_iamge.setImageBitmap(result);
			}
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(NearStoreInfo.this, ViewPagerActivity.class);
		// The position lets the pager open at the tapped picture.
		intent.putExtra("position", position);
		// The cast holds because pictures is always created as an ArrayList in init.
		intent.putStringArrayListExtra("pictures", (ArrayList<String>)pictures);
		startActivity(intent);
		
	}
	
}
