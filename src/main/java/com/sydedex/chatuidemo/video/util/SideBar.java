/*
 * Draws a vertical strip of 27 index labels and turns touches on it into a chosen label.
 * dispatchTouchEvent maps the touch's Y position to a label index. Only when that index changes
 * does letterTouched notify the listener and show the label in the optional text view. If the
 * optional list's adapter, unwrapped from any HeaderViewListAdapter, is a SectionIndexer, it also
 * jumps the list to the matching section. The field choose is shared with onDraw, which paints
 * that label highlighted; -1 means no label is held.
 */
package com.sydedex.chatuidemo.video.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * The A-Z index bar beside a contact list. Touching a letter shows it in the text view given by
 * setTextView, tells the listener, and, if a list is set with setListView whose adapter is a
 * SectionIndexer, scrolls that list to the letter's section.
 */
public class SideBar extends View {
	/**
	 * Labels in top-to-bottom order; both onDraw and dispatchTouchEvent divide the view's height
	 * by this length, so each label owns an equal band.
	 */
	public static final String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;
	private ListView listView;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: with a height of 540 each of the 27 bands is 20 px, and any leftover
		// pixels stay blank at the bottom.
		int singleHeight = height / b.length;
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			// Text is 70% of a band but never below 12 px, so on a very short bar the labels can
			// overlap.
			paint.setTextSize(Math.max(12, singleHeight * 0.7f));
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			// The baseline sits at the bottom of band i: with 20 px bands, label 0 is drawn at 20
			// and label 1 at 40.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// Y divided by height times 27, truncated: at Y 50 on a 540 px bar, 50/540*27 = 2.5 gives
		// index 2, "C". A finger dragged far below the view gives indexes of 27 or more, which the
		// range check below ignores.
		final int c = (int) (event.getY() / getHeight() * b.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			invalidate();
			if (mTextDialog != null)
				mTextDialog.setVisibility(View.INVISIBLE);
		} else if (choose != c && c >= 0 && c < b.length) {
			letterTouched(b[c]);
			choose = c;
			invalidate();
		}
		// Always consumes the event, so the whole gesture keeps coming here even when no label
		// changed.
		return true;
	}

	private void letterTouched(String letter) {
		if (onTouchingLetterChangedListener != null)
			onTouchingLetterChangedListener.onTouchingLetterChanged(letter);
		if (mTextDialog != null) {
			mTextDialog.setText(letter);
			mTextDialog.setVisibility(View.VISIBLE);
		}
		if (listView != null) {
			ListAdapter adapter = listView.getAdapter();
			// addHeaderView wraps the list's adapter, so the SectionIndexer is looked for on the
			// inner one.
			if (adapter instanceof HeaderViewListAdapter)
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			if (adapter instanceof SectionIndexer) {
				SectionIndexer indexer = (SectionIndexer) adapter;
				Object[] sections = indexer.getSections();
				for (int i = 0; sections != null && i < sections.length; i++) {
					// Compares the label with each section's string form; if no section matches,
					// the list stays where it is.
					if (letter.equals(String.valueOf(sections[i]))) {
						// Section positions count only adapter rows; adding the header count turns
						// one into a list position, e.g. a section starting at 5 with one header
						// selects row 6.
						listView.setSelection(indexer.getPositionForSection(i) + listView.getHeaderViewsCount());
						break;
					}
				}
			}
		}
	}
}
