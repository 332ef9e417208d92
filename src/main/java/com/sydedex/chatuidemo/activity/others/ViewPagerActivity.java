/*
 * Shows a list of picture URLs full screen, one page each, with a "current/total" label that stays
 * in step as the user swipes. onCreate reads the extras, gives the pager a PicturesAdapter and
 * sets the start page. The pager then asks the adapter to create and destroy page views as needed,
 * and each page-change event rewrites the label from the shared pictures list.
 */
package com.sydedex.chatuidemo.activity.others;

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
 * Shows the pictures of extra "pictures" (URLs) full screen, one per page, starting at extra
 * "position"; a tap on a picture closes it.
 */
public class ViewPagerActivity extends Activity {
	private ArrayList<String> pictures;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pager);
		pictures = getIntent().getStringArrayListExtra("pictures");
		// A missing extra becomes an empty list, so the adapter and the label can always call
		// size().
		if (pictures == null)
			pictures = new ArrayList<String>();
		int position = getIntent().getIntExtra("position", 0);

		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.vPager);
		pager.setAdapter(new PicturesAdapter());
		// The listener is set before the jump to the start page, so a page-change event from
		// setCurrentItem also updates the label.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		pager.setCurrentItem(position);
		// Called once directly because no page-change event fires when the start page is already
		// current, for example position 0. Reading getCurrentItem instead of the extra keeps the
		// label on the page the pager actually shows.
		showIndicator(pager.getCurrentItem());
	}

	private void showIndicator(int position) {
		// The label is one-based for display, so position 2 of 5 pictures reads "3/5".
		indicator.setText((position + 1) + "/" + pictures.size());
	}

	private class PicturesAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the ImageView itself, since instantiateItem returns it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ViewPagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			String url = pictures.get(position);
			// A null or empty URL leaves the page blank, but a tap still closes it.
			if (url != null && url.length() > 0)
				Picasso.with(ViewPagerActivity.this).load(url).into(imageView);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Matches the addView in instantiateItem, so the pager can drop pages that have gone
			// off screen.
			container.removeView((View) object);
		}
	}
}
