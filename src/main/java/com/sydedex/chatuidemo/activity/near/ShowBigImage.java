/*
 * Shows one chat image at full size. A local file from the "uri" extra takes precedence; otherwise
 * the "remotepath" URL is loaded through the shared ImageLoader. With neither extra, the view
 * stays empty.
 */
package com.sydedex.chatuidemo.activity.near;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydedex.chatuidemo.R;

/**
 * 查看聊天图片的大图：本地文件（uri）或网络图片（remotepath）
 */
public class ShowBigImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		ImageView image = (ImageView) findViewById(R.id.image);
		Uri uri = getIntent().getParcelableExtra("uri");
		String remotePath = getIntent().getStringExtra("remotepath");
		if (uri != null) {
			// decodeFile returns null for an unreadable file, which leaves the view empty.
			image.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
		} else if (remotePath != null) {
			ImageLoader.getInstance().displayImage(remotePath, image);
		}
	}

	public void back(View view) {
		finish();
	}
}
