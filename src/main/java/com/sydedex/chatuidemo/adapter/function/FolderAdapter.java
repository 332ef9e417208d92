/*
 * Reads every image from the device's media store, groups the images by album name, and shows one
 * grid cell per album with its first image, its name and its image count. The album list is built
 * once in the constructor, so images added later appear only with a new adapter. Tapping a cell
 * hands the album's images to ShowPhotoInFolder through its static dataList field, then starts
 * that activity with the album name as an extra.
 */
package com.sydedex.chatuidemo.adapter.function;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.function.ShowPhotoInFolder;
import com.sydedex.chatuidemo.utils.ImageBucket;
import com.sydedex.chatuidemo.utils.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册(文件夹)网格：从系统图库按相册分组，点击一个相册进入ShowPhotoInFolder
 */
public class FolderAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Fixed after construction.
	 */
	private List<ImageBucket> contentList;

	public FolderAdapter(Context c) {
		mContext = c;
		contentList = getImagesBucketList(c);
	}

	/**
	 * 读取系统图库中的图片，按相册名分组
	 */
	public static List<ImageBucket> getImagesBucketList(Context context) {
		// Keyed by album display name; LinkedHashMap keeps the albums in the order their first
		// image came from the cursor.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cur = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, null);
		// A null cursor gives an empty list rather than an error.
		if (cur != null) {
			while (cur.moveToNext()) {
				String name = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				ImageBucket bucket = buckets.get(name);
				// An album's first image creates its bucket, so every bucket built here holds at
				// least one image.
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.setImageId(cur.getString(cur.getColumnIndex(MediaStore.Images.Media._ID)));
				item.setImagePath(cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA)));
				bucket.imageList.add(item);
				// Kept in step with imageList: three rows from the same album give count 3 and
				// three items.
				bucket.count++;
			}
			// Closed only after all rows are read; albums with the same display name in different
			// places end up in one bucket, because the name is the key.
			cur.close();
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}

	@Override
	public int getCount() {
		return contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.upload_photo_select_folder, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.file_image);
			holder.folderName = (TextView) convertView.findViewById(R.id.name);
			holder.fileNum = (TextView) convertView.findViewById(R.id.filenum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ImageBucket bucket = contentList.get(position);
		holder.folderName.setText(bucket.bucketName);
		holder.fileNum.setText(bucket.count + "");
		if (bucket.imageList.size() > 0) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Quarter-size decode of the album's first image, done on the UI thread.
			opt.inSampleSize = 4;
			holder.imageView.setImageBitmap(BitmapFactory.decodeFile(bucket.imageList.get(0).getImagePath(), opt));
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must be set before startActivity: the images travel only through this static
				// field, and the intent carries only the album name.
				ShowPhotoInFolder.dataList = (ArrayList<ImageItem>) bucket.imageList;
				Intent intent = new Intent(mContext, ShowPhotoInFolder.class);
				intent.putExtra("folderName", bucket.bucketName);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView imageView;
		TextView folderName;
		TextView fileNum;
	}
}
