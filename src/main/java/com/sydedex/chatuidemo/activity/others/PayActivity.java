/*
 * Payment screen. Pressing the finish button creates a MobileSecurePayHelper and reports success
 * only when both of its checks return true; otherwise the state reads unpaid.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.db.MobileSecurePayHelper;

/**
 * 支付: pays through the secure-payment service (db.MobileSecurePayHelper, a stand-in that
 * answers unpaid). The screen says whether the payment went through.
 */
public class PayActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView pay_state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		pay_state = (TextView) findViewById(R.id.pay_state);
		findViewById(R.id.pay_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.pay_finish:
			MobileSecurePayHelper helper = new MobileSecurePayHelper(this);
			// && short-circuits, so pay() runs only after detectMobile_sp() returns true, and a
			// failed detection never attempts payment.
			if (helper.detectMobile_sp() && helper.pay()) {
				pay_state.setText("支付成功");
				Toast.makeText(this, "支付成功！", Toast.LENGTH_SHORT).show();
			} else {
				pay_state.setText("未支付");
			}
			break;
		default:
			break;
		}
	}
}
