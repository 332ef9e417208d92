/*
 * Pages through the photos in the shared Bimp.tempSelectBitmap list. The adapter reads that list
 * live, so deleting from it and calling notifyDataSetChanged rebuilds the pages. Delete removes
 * the current page's photo and closes the screen when none are left. Done opens
 * UploadPhotoActivity, which reads the same list.
 */
package com.sydedex.chatuidemo.activity.function;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.utils.Bimp;

/**
 * 预览已选的图片(Bimp.tempSelectBitmap)，可删除其中一张；完成后回到上传界面
 */
public class GalleryActivity extends Activity implements View.OnClickListener {
	private ViewPager pager;
	private PagerAdapter adapter;
	private TextView gallery_ok_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_photo_gallery);
		findViewById(R.id.gallery_back).setOnClickListener(this);
		findViewById(R.id.gallery_del).setOnClickListener(this);
		gallery_ok_button = (TextView) findViewById(R.id.gallery_ok_button);
		gallery_ok_button.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.browse_photo);
		adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return Bimp.tempSelectBitmap.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(GalleryActivity.this);
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// Decodes at half width and half height, a quarter of the pixels, to limit memory
				// for full-size photos.
				opt.inSampleSize = 2;
				iv.setImageBitmap(BitmapFactory.decodeFile(Bimp.tempSelectBitmap.get(position).getImagePath(), opt));
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			// POSITION_NONE makes every page rebuild after notifyDataSetChanged, so the page of a
			// removed photo is not kept showing.
			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		};
		pager.setAdapter(adapter);
		showCount();
	}

	private void showCount() {
		// The 9 matches UploadPhotoActivity's MAX_PHOTOS cap: with 3 picked, the button reads
		// "完成(3/9)".
		gallery_ok_button.setText("完成(" + Bimp.tempSelectBitmap.size() + "/9)");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_back:
			finish();
			break;
		case R.id.gallery_del:
			// Removes by the pager's current index, so the photo on screen is the one dropped from
			// the shared list.
			if (Bimp.tempSelectBitmap.size() > 0) {
				Bimp.tempSelectBitmap.remove(pager.getCurrentItem());
				adapter.notifyDataSetChanged();
				showCount();
			}
			// Checked after the removal, so deleting the last photo, or opening with none, closes
			// the screen.
			if (Bimp.tempSelectBitmap.size() == 0) {
				finish();
			}
			break;
		case R.id.gallery_ok_button:
			// A new upload screen is started instead of returning to an earlier one, and this
			// screen finishes.
			Intent intent = new Intent(this, UploadPhotoActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
