/*
 * Lets the user pick photos from one folder. The grid shows the static dataList through
 * AlbumGridViewAdapter, and each toggle adds to or removes from the shared Bimp.tempSelectBitmap,
 * capped at photo_sum. isShowOkBt keeps the done and preview buttons' label, colours and
 * clickability in step with the selection size. The Intent received at start, which carries
 * folderName, is reused for every navigation: back goes to ShowAllPhotoFolder, done to
 * UploadPhotoActivity, cancel to UploadPhotoActivity after clearing the selection, and preview to
 * GalleryActivity.
 */
package com.sydedex.chatuidemo.activity.function;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.function.AlbumGridViewAdapter;
import com.sydedex.chatuidemo.utils.Bimp;
import com.sydedex.chatuidemo.utils.ImageItem;

import java.util.ArrayList;

public class ShowPhotoInFolder extends Activity {
	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter; // 自定义的适配器
	/**
	 * Public and static, so the list outlives this activity. This class only reads it, and grid
	 * positions index into it.
	 */
	public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();	//专门用来存储图片
	private TextView showallphoto_back;		//返回上一个界面
	private TextView showallphoto_cancel;		//取消
	private Intent intent;
	private Context mContext;
	private ProgressBar progressBar;			//进度条
	private TextView showallphoto_preview;
	private TextView showallphoto_ok_button; //完成
	private TextView headTitle;		//头部标题
	/**
	 * Selection cap. It also appears as the denominator in the done label, for example 完成(3/9).
	 */
	private static final int photo_sum = 9;		//一次可选择的图片总数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_photo_photo_in_folder);
		mContext = this;
		showallphoto_back = (TextView) findViewById(R.id.showallphoto_back);
		showallphoto_cancel = (TextView) findViewById(R.id.showallphoto_cancel);
		showallphoto_preview = (TextView) findViewById(R.id.showallphoto_preview);
		showallphoto_ok_button = (TextView) findViewById(R.id.showallphoto_ok_button);
		headTitle = (TextView) findViewById(R.id.showallphoto_headtitle);
		intent = getIntent();
		// 接收传入的文件夹名，过长时截断
		String folderName = intent.getStringExtra("folderName");
		// A 12-character name keeps its first 9 characters and gains "...". The extra must be
		// present, since a null folderName fails at length().
		if (folderName.length() > 8) {
			folderName = folderName.substring(0, 9) + "...";
		}
		// 设置上面的文件夹名
		headTitle.setText(folderName);
		/* 监听cancel按钮 ，取消所有已选择的图片 */
		showallphoto_cancel.setOnClickListener(new CancelListener());
		/* 监听back按钮 */
		showallphoto_back.setOnClickListener(new BackListener(intent));
		/* 预览按钮 */
		showallphoto_preview.setOnClickListener(new PreviewListener());
		// init must run before initListener, which uses the adapter that init creates. isShowOkBt
		// then sets the starting look for an empty or carried-over selection.
		init();
		initListener();
		isShowOkBt();		//设置预览和完成的文字颜色
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//收到数据变动的广播时刷新列表
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 初始化数据
	 */
		private void init() {
			// The grid refreshes only for broadcasts sent with this exact action string.
			IntentFilter filter = new IntentFilter("data.broadcast.action");
			registerReceiver(broadcastReceiver, filter);	//当所选的文件夹有新的图片添加进来时，进行改变
			progressBar = (ProgressBar) findViewById(R.id.showallphoto_progressbar);
			progressBar.setVisibility(View.GONE);
			gridView = (GridView) findViewById(R.id.showallphoto_myGrid);
			gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);
			gridView.setAdapter(gridImageAdapter);
			showallphoto_ok_button = (TextView) findViewById(R.id.showallphoto_ok_button);
		}

		/**
		 * 监听grid每一个item
		 */
		private void initListener() {
			gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(final ToggleButton toggleButton,int position, boolean isChecked,Button chooseBt) {
					//已选满时不允许再选择
					if (Bimp.tempSelectBitmap.size() >= photo_sum && isChecked) {
						chooseBt.setBackgroundResource(R.drawable.checkmark_unselected);
						toggleButton.setChecked(false);
						Toast.makeText(ShowPhotoInFolder.this, "超出可选图片张数", Toast.LENGTH_SHORT).show();
						return;
					}
					if (isChecked) {
						chooseBt.setBackgroundResource(R.drawable.checkmark_selected);
						// Adds the item at this grid position. The else branch removes the same
						// item by looking it up again through dataList.get(position).
						Bimp.tempSelectBitmap.add(dataList.get(position));
						showallphoto_ok_button.setText("完成" + "("+ Bimp.tempSelectBitmap.size() + "/"+photo_sum+")");
					} else {
						chooseBt.setBackgroundResource(R.drawable.checkmark_unselected);
						Bimp.tempSelectBitmap.remove(dataList.get(position));
						showallphoto_ok_button.setText("完成" + "("+ Bimp.tempSelectBitmap.size() + "/"+photo_sum+")");
					}
					isShowOkBt();
				}
			});
			/* 完成按钮，返回上传界面 */
			showallphoto_ok_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Made unclickable at once, so a second tap before finish cannot start the
					// upload screen again.
					showallphoto_ok_button.setClickable(false);
					// The reused Intent still carries folderName and any position extra added by
					// preview.
					intent.setClass(mContext, UploadPhotoActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}

	/**
	 * 当已选的图片大于0的时候设置预览和完成字体颜色。
	 */
	public void isShowOkBt() {
		// With 0 selected, both buttons become unclickable and greyed. With 1 or more, they are
		// clickable and highlighted. The label is rewritten in both branches, so 2 selected gives
		// 完成(2/9).
		if (Bimp.tempSelectBitmap.size() > 0) {
			showallphoto_ok_button.setText("完成" + "(" + Bimp.tempSelectBitmap.size()+"/"+photo_sum+")");
			showallphoto_preview.setPressed(true);
			showallphoto_ok_button.setPressed(true);
			showallphoto_preview.setClickable(true);
			showallphoto_ok_button.setClickable(true);
			showallphoto_ok_button.setTextColor(Color.WHITE);
			showallphoto_ok_button.setBackgroundColor(Color.parseColor("#12b3ef"));
			showallphoto_preview.setTextColor(Color.parseColor("#12b3ef"));
		} else {
			showallphoto_ok_button.setText("完成" + "(" + Bimp.tempSelectBitmap.size()+"/"+photo_sum+")");
			showallphoto_preview.setPressed(false);
			showallphoto_preview.setClickable(false);
			showallphoto_ok_button.setPressed(false);
			showallphoto_ok_button.setClickable(false);
			showallphoto_ok_button.setTextColor(Color.parseColor("#dadcdd"));
			showallphoto_ok_button.setBackgroundColor(Color.parseColor("#747474"));
			showallphoto_preview.setTextColor(Color.parseColor("#747474"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes this screen and reuses the Intent to open the folder list; other keys just
			// fall through to the false return.
			finish();
			intent.setClass(this, ShowAllPhotoFolder.class);
			startActivity(intent);
		}
		return false;
	}
	
	private class BackListener implements View.OnClickListener {
		/**
		 * Holds the activity's own Intent object, so extras added by other listeners carry over to
		 * the folder list.
		 */
		Intent intent;
		public BackListener(Intent intent) {
			this.intent = intent;
		}
		@Override
		public void onClick(View v) {
			intent.setClass(ShowPhotoInFolder.this,ShowAllPhotoFolder.class);
			startActivity(intent);
		}
	}

	private class CancelListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			/**
			 * 清空选择的图片
			 */
			Bimp.tempSelectBitmap.clear();
			intent.setClass(mContext, UploadPhotoActivity.class);
			startActivity(intent);
		}
	}

	private class PreviewListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (Bimp.tempSelectBitmap.size() > 0) {
				// Added only when something is selected. It stays in the reused Intent for any
				// later navigation.
				intent.putExtra("position", "2");
				intent.setClass(ShowPhotoInFolder.this, GalleryActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onRestart() {
		// Refreshes the buttons on return, because the shared selection may have been changed on
		// another screen.
		isShowOkBt();
		super.onRestart();
	}
	
	
}
