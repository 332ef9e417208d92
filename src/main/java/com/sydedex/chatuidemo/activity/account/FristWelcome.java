/*
 * First-run guide. A ViewPager shows the five guide images, each as a fresh full-size ImageView,
 * and the start button appears only on the last page. Pressing the button records in the "config"
 * preferences that the guide has been seen, opens login and closes the guide.
 */
package com.sydedex.chatuidemo.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.SharedConfig;

/**
 * 第一次使用时的引导页：滑到最后一页后进入登录
 */
public class FristWelcome extends Activity {

	private static final int[] GUIDES = { R.drawable.guide01, R.drawable.guide02, R.drawable.guide03,
			R.drawable.guide04, R.drawable.guide05 };

	private Button btnStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frist_welcome);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		btnStart = (Button) findViewById(R.id.btn_start);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return GUIDES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(FristWelcome.this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageResource(GUIDES[position]);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With five images only position 4 shows the button. Before any swipe its
				// visibility comes from the layout, since this listener runs only on page changes.
				btnStart.setVisibility(position == GUIDES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the flag is stored before login starts; finish
				// keeps the guide out of the back stack.
				new SharedConfig(FristWelcome.this).GetConfig().edit().putBoolean("First", false).commit();
				startActivity(new Intent(FristWelcome.this, LoginActivity.class));
				finish();
			}
		});
	}
}
