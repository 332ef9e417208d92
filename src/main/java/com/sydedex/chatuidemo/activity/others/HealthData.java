/*
 * Shows the health data screen and wires its four buttons to one click listener, the activity
 * itself. Every tap therefore arrives in onClick, where the switch tells the buttons apart by view
 * id.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sydedex.chatuidemo.R;

public class HealthData extends Activity implements View.OnClickListener{
	private Button shengli;
	private Button xinzhi;
	private Button jiancha;
	private Button daohang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.health_data);
    	init();
    }
	/**
	 * Must run after setContentView, because findViewById only finds the buttons once the
	 * health_data layout has been inflated.
	 */
	private void init() {
		shengli = (Button) findViewById(R.id.shengli);
		xinzhi = (Button) findViewById(R.id.xinzhi);
		jiancha = (Button) findViewById(R.id.jiancha);
		daohang = (Button) findViewById(R.id.daohang);
		shengli.setOnClickListener(this);
		xinzhi.setOnClickListener(this);
		jiancha.setOnClickListener(this);
		daohang.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shengli:
			break;
        case R.id.xinzhi:
			break;
        case R.id.jiancha:
			break;
        case R.id.daohang:
			break;

		default:
			break;
		}
	}

}
