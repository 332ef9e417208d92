/*
 * Downloads an image in the background and shows it. doInBackground takes an ImageView, a server
 * path and a local file path, in that order, and fetches the bitmap through MyAlbum.getURLBitmap.
 * It writes the bitmap to the local path as JPEG at quality 100 and returns that path.
 * onPostExecute runs on the UI thread, decodes the saved file and puts it into the view. A null
 * bitmap yields a null result, and the view is left as it was.
 */
package com.sydedex.chatuidemo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sydedex.chatuidemo.activity.account.MyAlbum;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 后台下载
 *
 */
public class MyAsyncTask extends AsyncTask<Object, Object, String>{

	private ImageView tv_image;
	private String serv_path;
	private String down_path;
	@Override
	protected String doInBackground(Object... params) {
		
		tv_image=(ImageView) params[0];
		serv_path=(String)params[1];
		down_path=(String)params[2];
		Bitmap bitmap=MyAlbum.getURLBitmap(serv_path);
		FileOutputStream fos;
		if(bitmap!=null){
			try {
				fos = new FileOutputStream(down_path);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} 
			catch (FileNotFoundException e) {
				e.printStackTrace();
			} 
			return down_path;
		}
		else{
			return null;
		}

	}
	
	@Override
	protected void onPostExecute(String result) {
		
		super.onPostExecute(result);
		if(result!=null){
			Bitmap bitmap1=BitmapFactory.decodeFile(result);
			tv_image.setImageBitmap(bitmap1);
		}
	}
		
}
