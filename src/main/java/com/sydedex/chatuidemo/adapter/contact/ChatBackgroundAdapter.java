/*
 * Feeds a grid of chat background thumbnails from an array of image file names, each loaded from
 * LoginActivity.getBASICIMG() plus the name. Every getView call starts a new DownTask, which
 * downloads the bitmap off the UI thread and sets it into the row's ImageView when it finishes.
 * The download_ok mark is visible only for the entry whose name equals bg_image.
 */
package com.sydedex.chatuidemo.adapter.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.LoginActivity;
import com.sydedex.chatuidemo.activity.account.MyAlbum;

import java.util.List;

public class ChatBackgroundAdapter extends BaseAdapter {
	/**
	 * File names are appended directly to the base image address to form each download URL.
	 */
	private String[] background;
	private Context mContext;
	private List<String> mLists;
	private String bg_image;
	
	public ChatBackgroundAdapter(Context context, String[] background2) {
		this.mContext = context;
		this.background = background2;
	}

	@Override
	public int getCount() {
		return background.length;
	}

	@Override
	public Object getItem(int position) {
		return background[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_background_gridview_item, null);
			holder.background = (ImageView) convertView.findViewById(R.id.background);
			holder.download_icon = (LinearLayout) convertView.findViewById(R.id.download_icon);
			holder.download_ok = (ImageView) convertView.findViewById(R.id.download_ok);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		String url = LoginActivity.getBASICIMG() + background[position];
		Log.d("asdf", url +"------111");
		// This catch only covers failures while starting the task; download errors are handled
		// inside doInBackground.
		try {
			new DownTask().execute(holder.background,url);
		} catch (Exception e) {
			holder.background.setImageResource(Color.parseColor("#E7F7FA"));
		}
		
		// String.valueOf turns a null array entry into "null" instead of throwing, and a null
		// bg_image makes equals false, so the mark is hidden.
		String bpsString = String.valueOf(background[position]);
		if (bpsString.equals(bg_image)) {
			holder.download_ok.setVisibility(View.VISIBLE);
		}else {
			holder.download_ok.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Being static, the task holds no reference to the adapter; iv is set on the worker thread and
	 * read afterwards in onPostExecute, an order AsyncTask guarantees.
	 */
	public static class DownTask extends AsyncTask<Object, Object, Bitmap> {
		public ImageView iv;

		@Override
		protected Bitmap doInBackground(Object... params) {
			iv = (ImageView) params[0];
			String url_iamge = (String) params[1];
			Bitmap image = null;
			// Any download error is swallowed, so the result is null and onPostExecute clears the
			// image.
			try {
				image = MyAlbum.getURLBitmap(url_iamge);
			} catch (Exception e) {
			}
			return image;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			iv.setImageBitmap(result);
		}
	}
	public final class Holder{
		ImageView background,download_ok;
		LinearLayout download_icon;
	}
}
