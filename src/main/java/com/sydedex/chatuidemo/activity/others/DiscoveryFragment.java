/*
 * Builds the discovery tab. onCreateView only inflates the layout. onActivityCreated then looks up
 * each entry row and registers the fragment as its click listener. onClick routes by view id to
 * one of four kinds of action: opening a screen directly, opening a list screen with preset
 * extras, showing the in-development notice through the app's own AlertDialog activity, or opening
 * the host's side menu. The lookups must happen after the view exists, which is why they sit in
 * onActivityCreated.
 */
package com.sydedex.chatuidemo.activity.others;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydedex.chatuidemo.DemoApplication;
import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.activity.MainActivity;
import com.sydedex.chatuidemo.activity.account.KaiXinBiStore;
import com.sydedex.chatuidemo.activity.contact.FriendDynamicActivity;
import com.sydedex.chatuidemo.activity.function.ShakeActivity;
import com.sydedex.chatuidemo.activity.near.HotelActivity;
import com.sydedex.chatuidemo.activity.near.NearStoreActivity;
import com.sydedex.chatuidemo.activity.near.OrderTicketActivity;
import com.sydedex.chatuidemo.activity.near.SearchHomeActivity;
import com.sydedex.chatuidemo.activity.near.SearchJobActivity;

public class DiscoveryFragment extends Fragment implements View.OnClickListener{
	/**
	 * Holds the last intent built by intentActivity; each call overwrites it.
	 */
	private Intent intent;
	//发现
	private RelativeLayout friend_dynamic,shop_dynamic,special_dynamic,huantaowang,move_mobile;
	private RelativeLayout healthdata,booking_tickets,booking_hotel,booking_meeting;
	private RelativeLayout smart_restaurant,intelligent_street,near_store,search_job,search_home;
	private ImageView iv_ResideMenu;
	private ImageView iv_heathly;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager attaches the returned view to
		// container itself.
		return inflater.inflate(R.layout.fragment_tab_discovery, container, false);	
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		// The lookups go here because getView() returns the layout inflated by onCreateView, which
		// has already run by this point.
		super.onActivityCreated(savedInstanceState);	
		
		healthdata=(RelativeLayout) getView().findViewById(R.id.healthdata);
		healthdata.setOnClickListener(this);
		
		friend_dynamic=(RelativeLayout) getView().findViewById(R.id.friend_dynamic);
		friend_dynamic.setOnClickListener(this);
		
		shop_dynamic=(RelativeLayout) getView().findViewById(R.id.shop_dynamic);
		shop_dynamic.setOnClickListener(this);
		
		move_mobile=(RelativeLayout) getView().findViewById(R.id.move_mobile);
		move_mobile.setOnClickListener(this);
		
		special_dynamic=(RelativeLayout) getView().findViewById(R.id.special_dynamic);
		special_dynamic.setOnClickListener(this);
		
		huantaowang=(RelativeLayout) getView().findViewById(R.id.huantaowang);
		huantaowang.setOnClickListener(this);
		
		smart_restaurant=(RelativeLayout) getView().findViewById(R.id.smart_restaurant);
		smart_restaurant.setOnClickListener(this);
		
		intelligent_street=(RelativeLayout) getView().findViewById(R.id.intelligent_street);
		intelligent_street.setOnClickListener(this);
		
		booking_tickets=(RelativeLayout) getView().findViewById(R.id.booking_tickets);
		booking_tickets.setOnClickListener(this);
		
		booking_hotel=(RelativeLayout) getView().findViewById(R.id.booking_hotel);
		booking_hotel.setOnClickListener(this);
		
	    booking_meeting=(RelativeLayout) getView().findViewById(R.id.booking_meeting);
	    booking_meeting.setOnClickListener(this);
	    
		near_store=(RelativeLayout) getView().findViewById(R.id.near_store);
		near_store.setOnClickListener(this);
		
		search_job=(RelativeLayout) getView().findViewById(R.id.search_job);
		search_job.setOnClickListener(this);

		search_home=(RelativeLayout) getView().findViewById(R.id.search_home);
		search_home.setOnClickListener(this);

		// This lookup searches the host activity's layout, not the fragment view, so the host must
		// contain iv_heathly or setOnClickListener throws.
		iv_heathly=(ImageView) getActivity().findViewById(R.id.iv_heathly);
		iv_heathly.setOnClickListener(this);
		

		iv_ResideMenu=(ImageView) getView().findViewById(R.id.iv_ResideMenu);
		iv_ResideMenu.setOnClickListener(this);

		
	}
	@Override
	public void onClick(View arg0) {
		// There is no default case; clicks on ids not listed below do nothing.
		switch (arg0.getId()) {
		case R.id.iv_ResideMenu:
			// The cast requires the host to be MainActivity; any other host throws
			// ClassCastException here.
			MainActivity parentActivity = (MainActivity) getActivity();
			parentActivity.getResideMenu().openMenu(0);
			break;
		case R.id.iv_heathly:
			
			// Both this icon and the healthdata row open HealthData.
			intentActivity(HealthData.class);
			break;
		case R.id.friend_dynamic:
			intentActivity(FriendDynamicActivity.class);
			break;
		case R.id.special_dynamic:
			// special_dynamic, huantaowang, smart_restaurant, intelligent_street and
			// booking_meeting all share this notice instead of opening a screen.
			showDialog();
			break;
		case R.id.healthdata:
			intentActivity(HealthData.class);
			break;
		case R.id.shop_dynamic:
			intentActivity(KaiXinBiStore.class);
			break;
		case R.id.huantaowang:
			showDialog();
			break;
		case R.id.smart_restaurant:
			showDialog();
			break;
		case R.id.intelligent_street:
			showDialog();
			break;
		case R.id.booking_tickets:
			intentActivity(OrderTicketActivity.class);
			break;
		case R.id.booking_hotel:
			intentActivity(HotelActivity.class);
			break;
		case R.id.booking_meeting:
			showDialog();
			break;
		case R.id.near_store:
			// Both extras are null, so NearStoreActivity receives the keys with no values.
			intentStore(null,null);
			break;
		case R.id.search_job:
			// Passes "1" as rb and a null jobduty.
			intentJob("1",null);
			break;
		case R.id.search_home:
			intentHome(null);
			break;
		case R.id.move_mobile:
			intentActivity(ShakeActivity.class);
			break;
		}
	}
	/**
	 * 跳到商家列表
	 */
	private void intentStore(String key,String ShopType) {
		// key and ShopType travel as extras under those exact names; NearStoreActivity reads them
		// by these keys.
		Intent intent=new Intent(getActivity(),NearStoreActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("ShopType", ShopType);
		startActivity(intent);
	}
	/**
	 * 跳到人才列表
	 */
	private void intentJob(String rb,String jobduty) {
		Intent intent=new Intent(getActivity(),SearchJobActivity.class);
		intent.putExtra("rb", rb);
		intent.putExtra("jobduty", jobduty);
		startActivity(intent);
	}
	/**
	 * 跳到房产列表
	 */
	private void intentHome(String type) {
		// The value is stored under "hometype", not "type", so the receiver must read that key.
		Intent intent=new Intent(getActivity(),SearchHomeActivity.class);
		intent.putExtra("hometype", type);
		startActivity(intent);
	}
	private void showDialog() {
		// The class is this package's AlertDialog activity, not android.app.AlertDialog. The
		// notice text goes in the "msg" extra, and the launch goes through the fragment's
		// startActivity.
		startActivity(new Intent(DemoApplication.getInstance(),
				com.sydedex.chatuidemo.activity.others.AlertDialog.class)
				.putExtra("msg", "功能正在研发中，敬请期待！"));
		
	}

	/**
	 * 跳转页面
	 */
	public void intentActivity(Class<?> class1) {
		// getActivity() is null once the fragment is detached, so this is only valid while
		// attached.
		intent=new Intent(getActivity(), class1);
		startActivity(intent);
	}

}
