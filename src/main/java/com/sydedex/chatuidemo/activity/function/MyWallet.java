/*
 * Builds the wallet screen: a two-page ViewPager of icon grids plus fixed buttons, each leading to
 * another activity. init inflates the two grid layouts, tags each GridView with GRIDVIEW_1 or
 * GRIDVIEW_2 so that the one onItemClick can tell them apart, and hands both views to
 * MyPagerAdapter. A page listener swaps the two locator images to mark the current page. The
 * avatar is read from a jpg named after the user id on external storage, if present. onClick and
 * onItemClick open screens through intentActivity, and buttons or cells without a case do nothing.
 */
package com.sydedex.chatuidemo.activity.function;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.account.CreditCardforRepayments;
import com.sydedex.chatuidemo.activity.account.InternationalTransferMoney;
import com.sydedex.chatuidemo.activity.account.KaiXinBiStore;
import com.sydedex.chatuidemo.activity.account.MyBank;
import com.sydedex.chatuidemo.activity.near.HotelActivity;
import com.sydedex.chatuidemo.activity.near.OrderTicketActivity;
import com.sydedex.chatuidemo.activity.others.PrepaidActivity;
import com.sydedex.chatuidemo.activity.others.TransferMoneyActivity;
import com.sydedex.chatuidemo.activity.others.WalletActivity;
import com.sydedex.chatuidemo.adapter.contact.MyPagerAdapter;
import com.sydedex.chatuidemo.adapter.others.WeigouWalletGridAdapter1;
import com.sydedex.chatuidemo.adapter.others.WeigouWalletGridAdapter2;
import com.sydedex.chatuidemo.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//我的
public class MyWallet extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ViewPager viewPager;
	private GridView gridview_1;
	private GridView gridview_2;
	private RoundImageView avatar;
	private ImageView bill;
	private ImageView wallet;
	private ImageView back;
	private LinearLayout scan;
	private LinearLayout payment;
	private LinearLayout coupons;
	private LinearLayout bankcard;
	private ImageView locator_1;
	private ImageView locator_2;
	private View view1;
	private View view2;
	private List<View> mList;
	private WeigouWalletGridAdapter1 weigouWalletGridAdapter1;
	private WeigouWalletGridAdapter2 weigouWalletGridAdapter2;
	
	/**
	 * Reused for each navigation; intentActivity overwrites it on every call.
	 */
	private Intent intent;
	
	/**
	 * Tag values stored on the two grids and compared in onItemClick to find which grid was
	 * tapped.
	 */
	private static final int GRIDVIEW_1 = 1;
	private static final int GRIDVIEW_2 = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.mywallet);
        init();
        
	}
	private MyPagerAdapter pagerAdapter;
	
	private void init(){
		
		
		 locator_1=(ImageView) findViewById(R.id.locator_1);
		 locator_2=(ImageView) findViewById(R.id.locator_2);
		 viewPager=(ViewPager) findViewById(R.id.viewPager);
		 // Inflated with no parent, because MyPagerAdapter places these views as pages.
		 view1=LayoutInflater.from(this).inflate(R.layout.weigou_wallet_gridview1, null);
		 view2=LayoutInflater.from(this).inflate(R.layout.weigou_wallet_gridview2,null);
		 gridview_1=(GridView) view1.findViewById(R.id.gridview_1);
		 // The tag is what onItemClick reads, so changing it breaks the grid dispatch.
		 gridview_1.setTag(GRIDVIEW_1);
		 gridview_2=(GridView) view2.findViewById(R.id.gridview_2);
		 gridview_2.setTag(GRIDVIEW_2);
		 mList=new ArrayList<View>();
		 weigouWalletGridAdapter1=new WeigouWalletGridAdapter1(this);
		 weigouWalletGridAdapter2=new WeigouWalletGridAdapter2(this);
		 gridview_1.setAdapter(weigouWalletGridAdapter1);
		 gridview_2.setAdapter(weigouWalletGridAdapter2);
		 gridview_1.setOnItemClickListener(this);
		 gridview_2.setOnItemClickListener(this);
		 // Insertion order fixes the pages: view1 is page 0 and view2 is page 1.
		 mList.add(view1);
		 mList.add(view2);
		 pagerAdapter=new MyPagerAdapter(this,mList);
		 viewPager.setAdapter(pagerAdapter);
		 viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			/**
			 * position  :     当前页面，及你点击滑动的页面  
			 * positionOffset:  当前页面偏移的百分比
			 * positionOffsetPixels : 当前页面偏移的像素位置
			 */
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				// The locator1 drawable always sits on the dot of the selected page: page 0 puts
				// it on locator_1, and any other page puts it on locator_2.
				if (position == 0) {
					locator_1.setImageResource(R.drawable.my_wallet_locator1);
					locator_2.setImageResource(R.drawable.my_wallet_locator2);
				}else{
					locator_1.setImageResource(R.drawable.my_wallet_locator2);
					locator_2.setImageResource(R.drawable.my_wallet_locator1);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		 avatar=(RoundImageView) findViewById(R.id.avatar);
		 // Must run after avatar is looked up, since getAvatarImage writes straight into it.
		 getAvatarImage();
		 bill=(ImageView)findViewById(R.id.bill);
		 bill.setOnClickListener(this);
		 wallet=(ImageView)findViewById(R.id.wallet);
		 wallet.setOnClickListener(this);
		 back=(ImageView)findViewById(R.id.back);
		 back.setOnClickListener(this);
		 scan=(LinearLayout)findViewById(R.id.scan);
		 scan.setOnClickListener(this);
		 payment=(LinearLayout)findViewById(R.id.payment);
		 payment.setOnClickListener(this);
		 coupons=(LinearLayout)findViewById(R.id.coupons);
		 coupons.setOnClickListener(this);
		 bankcard=(LinearLayout)findViewById(R.id.bankcard);
		 bankcard.setOnClickListener(this);
		
	}
	private void getAvatarImage(){
		// The path is the external storage root plus "/myImage/" plus the user id, so user id "42"
		// gives ".../myImage/42.jpg".
		File file=new File(Environment.getExternalStorageDirectory()+"/myImage/"+DemoApplication.getUserId(null)+".jpg");
		// When the file is missing, the avatar keeps whatever image the layout gives it.
		if(file.exists()){
			avatar.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		}
		
	}
	/**
	 * Starts the given activity with no extras.
	 */
	private void intentActivity(Class<?> cl){
		intent=new Intent(this,cl);
		startActivity(intent);	
	}
	@Override
	public void onClick(View v) {
		// bill, scan, payment and coupons also route here but fall to default and do nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.wallet:  //我的钱包
			intentActivity(WalletActivity.class);
			break;
		case R.id.bankcard:
			intentActivity(MyBank.class);
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// getTag returns Object; after the cast, comparing with an int constant unboxes, so values
		// are compared rather than references.
		if((Integer)parent.getTag() == GRIDVIEW_1){
			// Positions are cell indexes in the first grid, so tapping the tenth cell (position 9)
			// opens KaiXinBiStore; position 0 and any unlisted position do nothing.
			switch (position) {
			case 1://充值
				intentActivity(PrepaidActivity.class);
				break;
			case 2://转账
				intentActivity(TransferMoneyActivity.class);
				break;
			case 3://信用卡还款
				intentActivity(CreditCardforRepayments.class);
				break;
			case 4://国际汇款
				intentActivity(InternationalTransferMoney.class);
				break;
			case 9://开心币商淘
				intentActivity(KaiXinBiStore.class);
				break;
			case 13://机票
				intentActivity(OrderTicketActivity.class);
				break;
			case 14://酒店
				intentActivity(HotelActivity.class);
				break;

			default:
				break;
			}
		}else if((Integer)parent.getTag() == GRIDVIEW_2){
			// No cell of the second grid has a target yet, so every tap there falls to default.
			switch (position) {
			
			default:
				break;
			}
		}
		
		
	}
}
