/*
 * Binds a list of AllConmpanyInfo entries to rows of the business_num_listitem layout and shows
 * only each entry's name. Rows are recycled through a ViewHolder stored as the row's tag. DownTask
 * is a helper that downloads a bitmap off the UI thread from a URL and puts it into an ImageView.
 */
package com.sydedex.chatuidemo.adapter.contact;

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
import com.sydedex.chatuidemo.activity.account.MyAlbum;
import com.sydedex.chatuidemo.utils.AllConmpanyInfo;
import com.sydedex.chatuidemo.widget.RoundImageView;

import java.util.List;

public class BusinessNumAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * The caller's list is kept by reference, so later changes to it appear after the adapter is
	 * told its data changed.
	 */
	private List<AllConmpanyInfo> allConmpanyInfos;

	public BusinessNumAdapter(Context context,
			List<AllConmpanyInfo> allConmpanyInfos) {
		this.context = context;

		this.allConmpanyInfos = allConmpanyInfos;
		this.layoutInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return allConmpanyInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return allConmpanyInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        if (convertView == null) {
            // No parent is passed, so the row's layout params from XML are not applied and the
            // list supplies its own.
            convertView = layoutInflater.inflate(R.layout.business_num_listitem, null);
            viewHolder = new ViewHolder();
            viewHolder.business_name = (TextView) convertView.findViewById(R.id.business_name);
            viewHolder.business_image = (RoundImageView) convertView.findViewById(R.id.business_image);
            // Keeping the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AllConmpanyInfo conmpanyInfo = allConmpanyInfos.get(position);
        viewHolder.business_name.setText(conmpanyInfo.getName());
		return convertView;
	}

	public class ViewHolder {
		private RoundImageView business_image;
		private TextView business_name;
	}
	public class DownTask extends AsyncTask<Object, Object, Bitmap> {
		private ImageView iv;
		@Override
		protected Bitmap doInBackground(Object... params) {
			// The parameters must be exactly the target ImageView and then the URL string; any
			// other order or type throws ClassCastException.
			iv = (ImageView) params[0];
			String url_iamge = (String) params[1];
			Bitmap image = MyAlbum.getURLBitmap(url_iamge);
			return image;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so the view can be touched here; a null bitmap
			// clears the image.
			iv.setImageBitmap(result);
		}
	}

}
