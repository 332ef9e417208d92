/*
 * A menu screen for QR codes. Its back icon closes the screen and each of its two rows opens
 * another activity. One row opens MyQRCode, and the other opens InviteFriend with a "codeInvite"
 * extra.
 */
package com.sydedex.chatuidemo.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.others.InviteFriend;

public class QRCodeActivity extends Activity implements View.OnClickListener{
	
	private ImageView back;
	private RelativeLayout my_code,extend_code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code);
		
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		
		my_code = (RelativeLayout) findViewById(R.id.my_code);
		my_code.setOnClickListener(this);
		
		extend_code = (RelativeLayout) findViewById(R.id.extend_code);
		extend_code.setOnClickListener(this);
						
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.my_code:
			// No extras are passed; MyQRCode gets everything it needs from elsewhere.
			Intent intent = new Intent(QRCodeActivity.this,MyQRCode.class);
			startActivity(intent);
			break;
			
		case R.id.extend_code:
			Intent intent2 = new Intent(QRCodeActivity.this,InviteFriend.class);
			// The extra's key and value are both "codeInvite", and InviteFriend can check for it
			// to tell this entry path apart.
			intent2.putExtra("codeInvite", "codeInvite");
			startActivity(intent2);
			break;
		default:
			break;
			
		}
	}
}
