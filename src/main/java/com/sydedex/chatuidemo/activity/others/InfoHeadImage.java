/*
 * Shows a bitmap passed in the launching intent's "b" extra on screen and closes on any touch.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sydedex.chatuidemo.R;

public class InfoHeadImage extends Activity{
	private ImageView heardImage;
	private Intent i;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_xiaohei_head);
		init();
	}

	private void init() {
		i=getIntent();
		if (i!=null) {
			Bitmap b=(Bitmap) i.getParcelableExtra("b");
			heardImage=(ImageView) findViewById(R.id.heardImage);
			heardImage.setImageBitmap(b);
		}
		
	}
	/**
	 * Any touch event that reaches the activity closes it and is reported as consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
