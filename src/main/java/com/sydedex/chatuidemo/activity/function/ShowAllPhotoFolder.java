/*
 * Shows the photo folders in a grid through FolderAdapter and leads back to UploadPhotoActivity.
 * The cancel button empties the shared Bimp.tempSelectBitmap selection before going back; the back
 * key goes back and keeps the selection.
 */
package com.sydedex.chatuidemo.activity.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.function.FolderAdapter;
import com.sydedex.chatuidemo.utils.Bimp;

public class ShowAllPhotoFolder extends Activity{
	private TextView cancel;
	private FolderAdapter folderAdapter;
	private Context mContext;		//当前对象的上下文
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_photo_folder);
		mContext = this;		//将当前对象地址赋值给上下文
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(new CancelListener());
		GridView gridView = (GridView) findViewById(R.id.fileGridView);
		TextView headerTitle = (TextView) findViewById(R.id.headerTitle);
		headerTitle.setText("选择相册");
		folderAdapter = new FolderAdapter(this);
		gridView.setAdapter(folderAdapter);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(mContext, UploadPhotoActivity.class);
			startActivity(intent);
		}
		// Returning true consumes every key. The default back handling, which would finish this
		// activity, never runs, and the upload screen is started on top instead.
		return true;
	}
	private class CancelListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			/**
			 * 清空选择的图片
			 */
			Bimp.tempSelectBitmap.clear();
			Intent intent = new Intent();
			intent.setClass(mContext, UploadPhotoActivity.class);
			startActivity(intent);
		}
	}
	
}
