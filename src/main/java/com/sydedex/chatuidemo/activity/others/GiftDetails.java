/*
 * Shows a gift detail screen with a WebView description, a back control and a pay control that
 * opens PayActivity. The WebView is set up with JavaScript and zoom controls before the listeners
 * are registered.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

public class GiftDetails extends Activity implements View.OnClickListener{
	private ImageView back;
	private TextView gift_pay,activity_title,exchange_num;
	private WebView product_description;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_details);
		init();
	}
	private void init() {
		back=(ImageView) this.findViewById(R.id.back);
		gift_pay=(TextView) this.findViewById(R.id.gift_pay);
		activity_title=(TextView) this.findViewById(R.id.activity_title);
		exchange_num=(TextView) this.findViewById(R.id.exchange_num);
		product_description=(WebView) this.findViewById(R.id.product_description);
		// The setup is wrapped so that a thrown exception is only logged and the click listeners
		// below are still registered.
		try {
            product_description.getSettings().setJavaScriptEnabled(true);  
            product_description.getSettings().setSupportZoom(true);  
            product_description.getSettings().setBuiltInZoomControls(true);  
        } catch (Exception e) {  
             e.printStackTrace();  
        }  
		
		back.setOnClickListener(this);
		gift_pay.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.gift_pay:
			// Opens PayActivity with no extras, so the pay screen gets nothing about which gift
			// was shown.
			Intent intent=new Intent(GiftDetails.this,PayActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
