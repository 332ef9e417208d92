/*
 * Shows a merchant's name, phone, address and description, all taken from intent string extras,
 * with a back image that closes the page.
 */
package com.sydedex.chatuidemo.activity.contact;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.widget.RoundImageView;

/**
 * 商户详细信息
 * 
 * 
 */
public class CompanyDetailInfo extends Activity implements View.OnClickListener {
	private ImageView back;
	// 用到的成员变量
	private String name; // 公司名
	private String photo; // 公司头像
	private String tel; // 公司电话
	private String address; // 公司地址
	private String detail; // 公司详细信息

	private TextView company_name;
	private RoundImageView company_photo;
	private TextView company_tel;
	private TextView company_address;
	private TextView company_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.company_detailinfo);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		name = getIntent().getStringExtra("name");
		photo = getIntent().getStringExtra("photo");
		tel = getIntent().getStringExtra("tel");
		address = getIntent().getStringExtra("address");
		detail = getIntent().getStringExtra("detail");
		company_name = (TextView) findViewById(R.id.company_name);
		company_photo = (RoundImageView) findViewById(R.id.company_photo);
		company_tel = (TextView) findViewById(R.id.company_tel);
		company_address = (TextView) findViewById(R.id.company_address);
		company_detail = (TextView) findViewById(R.id.company_detail);

		// 赋值
		company_name.setText(name + "");
		// Appending "" turns a missing extra into the text "null" instead of passing null to
		// setText. For example, an intent without "tel" shows null.
		company_tel.setText(tel + "");
		company_address.setText(address + "");
		company_detail.setText(detail + "");
	}

	@Override
	public void onClick(View arg0) {
		// Only the back image has this listener, so any other id falls to the empty default.
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
