/*
 * Composes a photo post from the shared Bimp.tempSelectBitmap list and a text box. The grid
 * adapter reads that list live, and onResume refreshes it. The last cell opens the album screens,
 * which add to the list and come back to a new instance of this screen. send gathers the existing
 * files into multipart params, shows a progress dialog and posts them. sendHandler dismisses the
 * dialog and, on a positive Code, clears the list and closes. Back also clears the list, so picks
 * carry over only between the album screens and this one.
 */
package com.sydedex.chatuidemo.activity.function;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.task.PostAsnyRequest;
import com.sydedex.chatuidemo.utils.Bimp;
import com.sydedex.chatuidemo.utils.BitmapUtils;
import com.sydedex.chatuidemo.utils.ImageItem;
import com.sydedex.chatuidemo.widget.CustomProgressDialog;

/**
 * 上传照片: the photos picked in the album screens (Bimp.tempSelectBitmap) with a few words,
 * posted as a new dynamic of the user. The last grid cell opens the album screens to pick more
 * (up to 9). Sending or cancelling clears the picked photos.
 */
public class UploadPhotoActivity extends Activity {
	/**
	 * Once 9 photos are picked the add cell is no longer shown, so no more can be added from this
	 * grid.
	 */
	private static final int MAX_PHOTOS = 9;
	private static final String SEND_URL = "http://micapi.dynamic.example//Actv/Send?token=";

	private EditText content;
	private GridView gridView;
	private PhotosAdapter adapter;
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_photo_selectimg);
		content = (EditText) findViewById(R.id.et_content);
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new PhotosAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the add cell, which sits at index size, reacts; taps on photos do nothing.
				// The picks stay in the shared list while the album screens open.
				if (position == Bimp.tempSelectBitmap.size()) {
					startActivity(new Intent(UploadPhotoActivity.this, ShowAllPhotoFolder.class));
					finish();
				}
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling throws the picks away so the next post starts empty.
				Bimp.tempSelectBitmap.clear();
				finish();
			}
		});
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared list may have changed while another screen was on top, so the grid is rebuilt
		// from it.
		adapter.notifyDataSetChanged();
	}

	private void send() {
		List<File> files = new ArrayList<File>();
		for (ImageItem item : Bimp.tempSelectBitmap) {
			// Items with no path or with a file that is gone are left out rather than failing the
			// upload.
			if (item.getImagePath() != null && new File(item.getImagePath()).exists())
				files.add(new File(item.getImagePath()));
		}
		// Nothing is sent when none of the picked files exist, even if some items are still
		// listed.
		if (files.isEmpty()) {
			Toast.makeText(this, "请选择照片", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("UserId", DemoApplication.getUserId(null));
		params.put("Content", content.getText().toString());
		try {
			// All files go under the single Img key as one array part.
			params.put("Img", files.toArray(new File[files.size()]));
		} catch (FileNotFoundException e) {
			Toast.makeText(this, "照片不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog cannot be closed by an outside touch; it is dismissed only when sendHandler
		// receives a reply.
		dialog = new CustomProgressDialog(this, "正在上传...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		new PostAsnyRequest(SEND_URL + DemoApplication.getInstance().getToken(), params, sendHandler);
	}

	private Handler sendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed first so that every outcome, including unknown what values, ends the
			// progress display.
			if (dialog != null)
				dialog.dismiss();
			switch (msg.what) {
			case 10:
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					// 大于0表示成功
					if (jsonObject.getInt("Code") > 0) {
						Toast.makeText(UploadPhotoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
						Bimp.tempSelectBitmap.clear();
						finish();
					} else {
						// The server's Info text is shown when it is present; otherwise a default
						// failure text is shown.
						Toast.makeText(UploadPhotoActivity.this, jsonObject.optString("Info", "上传失败"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A body that is not JSON, or JSON without an integer Code, counts as a
					// failure, and the picks are kept for another try.
					Toast.makeText(UploadPhotoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case -1:
				Toast.makeText(UploadPhotoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/** The picked photos, then an add cell while fewer than 9 are picked. */
	private class PhotosAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int size = Bimp.tempSelectBitmap.size();
			// 3 picks give 4 cells, the last being the add cell; 9 picks give exactly 9 cells.
			return size < MAX_PHOTOS ? size + 1 : size;
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no item and returns null.
			return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are 80dp square: with a display density of 2 that is 160 pixels, which is also
			// the decode target below.
			int size = (int) (80 * getResources().getDisplayMetrics().density);
			if (position == Bimp.tempSelectBitmap.size()) {
				TextView add = new TextView(UploadPhotoActivity.this);
				add.setLayoutParams(new AbsListView.LayoutParams(size, size));
				add.setGravity(Gravity.CENTER);
				add.setText("添加");
				add.setBackgroundColor(0xffdddddd);
				return add;
			}
			ImageView imageView = new ImageView(UploadPhotoActivity.this);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageItem item = Bimp.tempSelectBitmap.get(position);
			// A thumbnail is preferred over the full image when one exists, to decode less.
			String path = item.getThumbnailPath() != null ? item.getThumbnailPath() : item.getImagePath();
			// Views are built fresh for every call, so each scroll decodes again; a failed decode
			// leaves the cell empty.
			Bitmap bitmap = path == null ? null : BitmapUtils.decodeSampledBitmapFromFd(path, size, size);
			if (bitmap != null)
				imageView.setImageBitmap(bitmap);
			return imageView;
		}
	}
}
