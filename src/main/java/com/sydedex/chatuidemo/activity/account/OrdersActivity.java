/*
 * Hosts the order history screen as three fragment tabs, for all, paid and unpaid orders, switched
 * by a radio group. init builds the fragments and passes them to AllOrdersFragmentTabAdapter
 * together with the container id and the radio group, and the adapter takes over tab switching
 * from there. The back button just finishes the activity.
 */
package com.sydedex.chatuidemo.activity.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.adapter.account.AllOrdersFragmentTabAdapter;
import com.sydedex.chatuidemo.utils.OrdersInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 	我的订单Activity。 全部   待付款   已付款
 *
 */
public class OrdersActivity extends FragmentActivity implements View.OnClickListener {
	private ImageView back;								//返回
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private RadioGroup radioGroup;
	public  static List<OrdersInfo> list_orders;
	private String url;
	private AllOrdersFragmentTabAdapter tabAdapter;
	private String tokenString = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_orders);
		init();
	}
	/**
	 * 功能描述：初始化控件
	 */
	private void init() {
		// The fragments are added once per onCreate, in the order all, paid, unpaid, and that is
		// the order the tab adapter receives them in.
		fragments.add(new OrdersAllFragment());				//全部订单Fragment
		fragments.add(new OrdersAlreadyPayFragment());		//已付款订单Fragment
		fragments.add(new OrdersNotPayFragment());			//待付款订单Fragment
		
		radioGroup=(RadioGroup) findViewById(R.id.tabs_rg);
		// The adapter needs the radio group, so the lookup on the line above must come first.
		tabAdapter=new AllOrdersFragmentTabAdapter(this, fragments, R.id.tab_content, radioGroup);
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
