/*
 * Binds a grid of gallery images, each cell holding a thumbnail, a toggle button and a checkmark
 * button. Whether a cell looks selected is read from the shared selectedDataList on every bind,
 * and the adapter itself never changes that list. Taps on the toggle go to the listener set with
 * setOnItemClickListener. The listener gets the position, the new checked state and the cell's
 * checkmark button, so it can update both the selection and the mark.
 */
package com.sydedex.chatuidemo.adapter.function;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.utils.ImageItem;

import java.util.ArrayList;

/**
 * 相册中的图片网格：每格一张图片和一个选择按钮，选中的放在selected中
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ImageItem> dataList;
	/**
	 * Shared with the caller; changes there show only after the next bind or notifyDataSetChanged.
	 */
	private ArrayList<ImageItem> selectedDataList;
	/**
	 * May stay null, in which case toggle taps do nothing.
	 */
	private OnItemClickListener mOnItemClickListener;

	public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
		mContext = c;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.upload_photo_select_imageview, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			holder.choosetoggle = (Button) convertView.findViewById(R.id.choosedbt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = dataList.get(position);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Decodes at a quarter of the width and height, so a 4000x3000 photo becomes 1000x750 and
		// uses one sixteenth of the pixels; decoding runs on the UI thread during each bind.
		opt.inSampleSize = 4;
		holder.imageView.setImageBitmap(BitmapFactory.decodeFile(item.getImagePath(), opt));
		// The position lives in the tag rather than the listener, so a recycled view always
		// reports the item it currently shows.
		holder.toggleButton.setTag(position);
		// A fresh listener on each bind ties the toggle to this cell's own checkmark button.
		holder.toggleButton.setOnClickListener(new ToggleClickListener(holder.choosetoggle));
		boolean selected = selectedDataList.contains(item);
		// Reset from the list on every bind, so a recycled cell never keeps a previous item's
		// check state.
		holder.toggleButton.setChecked(selected);
		holder.choosetoggle.setBackgroundResource(selected ? R.drawable.checkmark_selected : R.drawable.checkmark_unselected);
		return convertView;
	}

	private class ToggleClickListener implements View.OnClickListener {
		private Button chooseBt;

		public ToggleClickListener(Button choosebt) {
			this.chooseBt = choosebt;
		}

		@Override
		public void onClick(View view) {
			if (view instanceof ToggleButton) {
				ToggleButton toggleButton = (ToggleButton) view;
				int position = (Integer) toggleButton.getTag();
				// Skips a stale position beyond the current list and does nothing when no listener
				// is set.
				if (dataList != null && mOnItemClickListener != null && position < dataList.size()) {
					mOnItemClickListener.onItemClick(toggleButton, position, toggleButton.isChecked(), chooseBt);
				}
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		/**
		 * isChecked is the toggle's state after the tap has flipped it.
		 */
		void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
	}

	private static class ViewHolder {
		ImageView imageView;
		ToggleButton toggleButton;
		Button choosetoggle;
	}
}
