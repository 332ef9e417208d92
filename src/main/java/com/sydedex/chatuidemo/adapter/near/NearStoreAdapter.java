/*
 * Turns a list of store maps into list rows that show a name, a main business line, an address and
 * a head image. getView reuses recycled rows through a ViewHolder kept in the row's tag and reads
 * the text from the map keys "name", "mainwork" and "address". For the image it starts a ShowTask,
 * and it tags the ImageView with the URL that row now wants. A download is drawn only if that tag
 * still matches when the download finishes.
 */
package com.sydedex.chatuidemo.adapter.near;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.account.MyAlbum;

import java.util.List;
import java.util.Map;

public class NearStoreAdapter extends BaseAdapter {
	
	/**
	 * Each map is read by the keys "name", "mainwork", "address", "head" and "image", and the
	 * string "null" marks a value that is absent.
	 */
	private List<Map<String,Object>> stores;
	private Context context;
	/** 用于填充item的控件内容 */  
    LayoutInflater inflater;
    
	@SuppressWarnings("static-access")
	public NearStoreAdapter(List<Map<String,Object>> stores,Context context){
		this.stores = stores;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.nearstore_item, null);
			holder = new ViewHolder();
			holder.nearStore_Name = (TextView) convertView.findViewById(R.id.store_name);
			holder.nearStore_Mainwork = (TextView) convertView.findViewById(R.id.store_mainwork);
			holder.nearStore_address = (TextView) convertView.findViewById(R.id.store_address);
			holder.nearStore_head = (ImageView) convertView.findViewById(R.id.store_head);
			convertView.setTag(holder);
		}else{
			holder  = (ViewHolder) convertView.getTag();  
		}
		Map<String,Object> store = stores.get(position);
		
		holder.nearStore_Name.setText(store.get("name").toString());
		// A mainwork equal to the string "null" is shown as the unknown placeholder text.
		if(!store.get("mainwork").equals("null")){
			holder.nearStore_Mainwork.setText(store.get("mainwork").toString());
		}else{
			holder.nearStore_Mainwork.setText("未知");
		}
		holder.nearStore_address.setText(store.get("address").toString());
		// Clearing the tag first means that a task still running for an earlier position of this
		// recycled row fails its match check and draws nothing.
		holder.nearStore_head.setTag(null);
		// If the map lacks "head" or "image", get returns null and equals throws; the catch then
		// leaves the row without a new image request.
		try{
			if(!store.get("head").equals("null")){
				// A "head" value is a relative path joined to the base image address plus "data/",
				// while an "image" value below is used as the whole URL.
				String image_url = ""+ LoginActivity.getBASICIMG() + "data/"+store.get("head");
				// The ImageView travels with the task and is tagged with the URL it now expects,
				// so a late download for an earlier position is not shown.
				holder.nearStore_head.setTag(image_url);
				new ShowTask().execute(image_url,holder.nearStore_head);
				} else if(!store.get("image").equals("null")){
					holder.nearStore_head.setTag(store.get("image"));
					new ShowTask().execute(store.get("image"),holder.nearStore_head);
				}
		}catch(NullPointerException e){
			
		}
		return convertView;
	}
	
	/** 
     *  缓存item中的控件
     */ 
	public final class ViewHolder{
		public ImageView nearStore_head;
		// 店铺名
		public TextView nearStore_Name;
		// 经营项目
		public TextView nearStore_Mainwork;

		// 地址
		public TextView nearStore_address;
	}
	
	/**
	 * Takes two params: index 0 is the URL string and index 1 is the ImageView to fill.
	 */
	class ShowTask extends AsyncTask<Object, Object, Bitmap>{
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
                // Compares the URL this task fetched with the view's current tag, so a recycled
                // row shows only the image for its present position.
                if(result != null && image_url.equals(iv_head.getTag())){
                        iv_head.setImageBitmap(result);
                }
        }
	}
}
