/*
 * International transfer screen: onCreate fills a grid from InternationalTransferAdapter, which is
 * given only this activity, so the grid's content comes from the adapter itself; the transfer
 * button opens RemitterInfo without extras.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.others.InternationalTransferAdapter;

public class InternationalTransferMoney extends Activity implements View.OnClickListener {
	GridView gridview;
	ImageView back;
	Button btn_transfer;
	InternationalTransferAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.internation_transfer_money);
		btn_transfer = (Button) findViewById(R.id.btn_transfer);
		btn_transfer.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		//填充网格数据
		 gridview = (GridView) findViewById(R.id.gridview);
		 adapter = new InternationalTransferAdapter(this);
		 gridview.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		// Back finishes this screen; the transfer button starts RemitterInfo on top of it, so
		// returning from there lands here again.
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_transfer:
			Intent intent  = new Intent(this,RemitterInfo.class);
			 startActivity(intent);
			break;
		default:
			break;
		}
	}
}
