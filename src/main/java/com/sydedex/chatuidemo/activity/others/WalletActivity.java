/*
 * Wallet menu screen: each row opens its own screen through intentActivity, and the back arrow
 * closes this one.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydedex.chatuidemo.R;

/**
 * 钱包
 */
public class WalletActivity extends Activity implements View.OnClickListener {
	private ImageView back;//返回
	private LinearLayout ll_dibs;//0元钱包
	private LinearLayout integral;//积分
	private LinearLayout integral_unit;//积分单位
	private Intent intent;//意图
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		ll_dibs = (LinearLayout) findViewById(R.id.dibs);
		ll_dibs.setOnClickListener(this);
		integral = (LinearLayout) findViewById(R.id.integral);
		integral.setOnClickListener(this);
		integral_unit = (LinearLayout) findViewById(R.id.integral_unit);
		integral_unit.setOnClickListener(this);
	}
	
	/**
	 * Builds a new explicit Intent for the given activity class and starts it without finishing
	 * this screen, so Back returns here.
	 */
	private void intentActivity(Class<?> cl) {
		intent = new Intent(this, cl);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow finishes this activity; the three rows start DibsActivity,
		// IntegralActivity or IntegralUnitActivity and leave this one open.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.dibs://0元钱包
			intentActivity(DibsActivity.class);
			break;
		case R.id.integral://积分
			intentActivity(IntegralActivity.class);
			break;
		case R.id.integral_unit://积分单位
			intentActivity(IntegralUnitActivity.class);
			break;
		default:
			break;
		}
	}

}
