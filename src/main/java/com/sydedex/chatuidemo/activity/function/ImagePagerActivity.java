/*
 * Full-screen pager for a list of image URLs. onCreate reads the extras, treating missing URLs as
 * an empty list. It sets the adapter and moves to the requested index. It keeps the "n/total"
 * indicator in step through the page listener and one direct call for the first page. Each page is
 * a fresh ImageView that Picasso fills from its URL.
 */
package com.sydedex.chatuidemo.activity.function;

import java.util.ArrayList;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sydedex.chatuidemo.R;

/**
 * Shows the big pictures of one post or album entry (extra "image_urls"), one per page, starting
 * at extra "image_index", under the name of the user who posted them (extra "userNickName"); a
 * tap on a picture closes it.
 */
public class ImagePagerActivity extends Activity {
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	private ArrayList<String> urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_viewpager);
		urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		// A missing extra becomes an empty list, so getCount and the indicator never meet null.
		if (urls == null)
			urls = new ArrayList<String>();
		int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		String userNickName = getIntent().getStringExtra("userNickName");

		TextView username = (TextView) findViewById(R.id.username);
		username.setText(userNickName == null ? "" : userNickName);
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new ImagesAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// ViewPager clamps the index to the pages that exist. An index of 7 with 5 URLs opens page
		// 4, so the indicator reads the actual current item, not the extra.
		pager.setCurrentItem(pagerPosition);
		// onPageSelected does not fire for the first page, for example when the index is 0, so the
		// indicator is set once directly.
		showIndicator(pager.getCurrentItem());
	}

	private void showIndicator(int position) {
		// Positions start at 0, so the third of five images shows "3/5".
		indicator.setText((position + 1) + "/" + urls.size());
	}

	private class ImagesAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			String url = urls.get(position);
			// Empty or null URLs are not loaded; their page stays blank but still closes on tap.
			if (url != null && url.length() > 0)
				Picasso.with(ImagePagerActivity.this).load(url).into(imageView);
			// Explicit MATCH_PARENT sizes let FIT_CENTER scale each picture to the whole page.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
