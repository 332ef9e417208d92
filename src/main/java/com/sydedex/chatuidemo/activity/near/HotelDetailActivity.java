/*
 * Fills the name, star and address views of one hotel straight from the launching intent's string
 * extras, in that order of keys; an absent extra leaves its view empty. The back image is the only
 * registered click and closes the screen.
 */
package com.sydedex.chatuidemo.activity.near;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

/**
 * 酒店详情：列表中选中的酒店（"HotelName"、"HotelCode"、"HotelCityCode"）。
 */
public class HotelDetailActivity extends Activity implements View.OnClickListener {
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_detail);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		((TextView) findViewById(R.id.hotelname)).setText(getIntent().getStringExtra("HotelName"));
		((TextView) findViewById(R.id.hotel_star)).setText(getIntent().getStringExtra("HotelCode"));
		((TextView) findViewById(R.id.hotel_address)).setText(getIntent().getStringExtra("HotelCityCode"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
