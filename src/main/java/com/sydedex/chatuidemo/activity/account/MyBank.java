/*
 * Shows a grid of bank cards filled by WalletGridViewAdapter, with a back button that finishes the
 * activity and an add link that opens AddBank.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.setting.AddBank;
import com.sydedex.chatuidemo.adapter.choose.WalletGridViewAdapter;

public class MyBank extends Activity implements android.view.View.OnClickListener{

	private GridView grid_bank;
	private WalletGridViewAdapter adapter;
	private ImageView back;
	private TextView add_bank;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybank);
		
		init();
	}
	private void init() {
		grid_bank = (GridView) findViewById(R.id.grid_bank);
		// The adapter is built once in init and given only the activity, so the grid's contents
		// come from WalletGridViewAdapter itself.
		adapter = new WalletGridViewAdapter(this);
		grid_bank.setAdapter(adapter);
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		add_bank = (TextView) findViewById(R.id.add_bank);
		add_bank.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add_bank:
			// AddBank is started without asking for a result, and the intent field is rebuilt on
			// each click.
			intent = new Intent(MyBank.this,AddBank.class);
			startActivity(intent);
			break;
		}
	}

}
