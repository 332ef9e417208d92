/*
 * Supplies a grid with six cells, each showing the same drawable as the background of a
 * DeailRoundImageView. Cell views are inflated once and reused through a Holder kept in the view
 * tag. When a cell is first inflated, its image height is set from the display width of the given
 * activity, so cells scale with the screen.
 */
package com.sydedex.chatuidemo.adapter.setting;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.widget.DeailRoundImageView;

public class DeailGridViewAdapter extends BaseAdapter {
	private Context mContext; 

	/**
	 * Has six entries. getCount returns this length, so the grid always has six cells and position
	 * indexes this array directly.
	 */
	private Integer[] deailImage = { R.drawable.icon, R.drawable.icon, R.drawable.icon,
			R.drawable.icon, R.drawable.icon, R.drawable.icon };


	/**
	 * Used only to read display metrics, so it must be non-null whenever a new cell is inflated.
	 */
	private Activity activity;
	public DeailGridViewAdapter(Context c,Activity activity) {
		mContext = c;
		this.activity=activity;
	}
	@Override
	public int getCount() {
		return deailImage.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than a data object, so callers receive an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hodler;
		if (convertView ==null) {
			hodler=new Holder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.deail_gridview_item, null);
			hodler.deail_image=(DeailRoundImageView)convertView.findViewById(R.id.deail_roundImage);
			
			
			// Item height is derived from the screen width
			DisplayMetrics dm = new DisplayMetrics();
	        // Sizing happens only here, for newly inflated views; recycled views keep the layout
	        // params set on first use.
	        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int  screenHeigh = dm.widthPixels;
			ViewGroup.LayoutParams laParams=hodler.deail_image.getLayoutParams();
			laParams.width=-1;
			// With a display 1080 px wide the height is 1080/4-20 = 250 px. A width of -1 is
			// MATCH_PARENT, so the image fills the cell width.
			laParams.height=screenHeigh/4-20;
			hodler.deail_image.setLayoutParams(laParams);
			convertView.setTag(hodler);			
		}else{
			hodler = (Holder) convertView.getTag();
		}
		
		// This runs on every call because a recycled view still shows the image of its previous
		// position.
		hodler.deail_image.setBackgroundResource(deailImage[position]);
		return convertView;
	}


	private static class Holder{
		DeailRoundImageView deail_image;
	}
}
