/*
 * Adds a pull-down refresh head and a load-more footer around a ListView's rows. onTouchEvent
 * records where a pull starts, and whenMove moves the head by a third of the finger's travel.
 * Together they drive state through NONE, PULL, RELEASE and REFRESHING, and
 * refreshHeaderViewByState redraws the head for each state. Separately, onScrollStateChanged asks
 * for more rows when scrolling stops with the footer as the last visible row. The caller must end
 * each cycle with onRefreshComplete or onLoadComplete, and setResultSize decides whether further
 * loads are allowed.
 */
package com.sydedex.chatuidemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

/**
 * A ListView with a pull-down head (row 0, so the callers' rows start at position 1) and a
 * load-more footer. Pulling the head down past its height and letting go calls onRefresh; scrolling
 * to the footer calls onLoad. The caller ends each with onRefreshComplete / onLoadComplete and
 * tells the list with setResultSize how many rows came: fewer than pageSize means all are loaded.
 * The caller may switch either off with refreshEnable / loadEnable.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	/** 下拉距离与头部移动距离的比例 */
	private static final int RATIO = 3;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public View header;
	private View footer;
	private TextView tip;
	private ProgressBar refreshing;
	private TextView more;
	private ProgressBar loading;
	private TextView noData;
	private TextView loadFull;

	public boolean loadEnable = true;
	public boolean refreshEnable = true;
	private boolean isLoading;
	/**
	 * Set by setResultSize when a page came back short or empty; blocks onLoad until a full page
	 * is reported.
	 */
	private boolean isLoadFull;
	private int pageSize = 10;
	/**
	 * Measured once in initView; the head is hidden by a top padding of minus this height.
	 */
	private int headerContentHeight;
	private int state = NONE;
	/**
	 * Y of the ACTION_DOWN that began a pull; only meaningful while isRecorded is true.
	 */
	private int startY;
	/**
	 * True from a down made with row 0 first on screen until the next up or cancel; whenMove
	 * ignores moves outside that window.
	 */
	private boolean isRecorded;
	/**
	 * Kept from onScroll so that a touch down can tell whether the top of the list is showing.
	 */
	private int firstVisibleItem;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public AutoListView(Context context) {
		super(context);
		initView(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		tip = (TextView) header.findViewById(R.id.head_tipsTextView);
		refreshing = (ProgressBar) header.findViewById(R.id.head_progressBar);
		footer = inflater.inflate(R.layout.listview_footer, this, false);
		more = (TextView) footer.findViewById(R.id.more);
		loading = (ProgressBar) footer.findViewById(R.id.loading);
		noData = (TextView) footer.findViewById(R.id.noData);
		loadFull = (TextView) footer.findViewById(R.id.loadFull);
		// The head is not attached yet, so it is measured with unspecified specs to learn its
		// natural height before it is hidden.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerContentHeight = header.getMeasuredHeight();
		// A negative top padding equal to its height pushes the head fully out of view.
		setHeaderPadding(-headerContentHeight);
		addHeaderView(header);
		addFooterView(footer);
		// The list listens to its own scrolling, both to track the first visible row and to
		// trigger loading.
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/** 刷新结束 */
	public void onRefreshComplete() {
		// Going back to NONE also hides the head again.
		state = NONE;
		refreshHeaderViewByState();
	}

	/** 加载结束 */
	public void onLoadComplete() {
		isLoading = false;
		// Only clears the busy flag and the spinner; the footer's texts are left to setResultSize.
		loading.setVisibility(View.GONE);
	}

	/**
	 * Sets the footer after a page of resultSize rows: no data, all loaded, or more to come.
	 */
	public void setResultSize(int resultSize) {
		// With pageSize 10: 0 shows the no-data text, 1 to 9 shows the all-loaded text, and 10 or
		// more shows the more text. All three branches hide the spinner, and a negative size
		// matches no branch and changes nothing.
		if (resultSize == 0) {
			isLoadFull = true;
			loadFull.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			more.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		} else if (resultSize > 0 && resultSize < pageSize) {
			isLoadFull = true;
			loadFull.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			more.setVisibility(View.GONE);
			noData.setVisibility(View.GONE);
		} else if (resultSize >= pageSize) {
			isLoadFull = false;
			loadFull.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			more.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		ifNeedLoad(view, scrollState);
	}

	private void ifNeedLoad(AbsListView view, int scrollState) {
		if (!loadEnable || onLoadListener == null)
			return;
		try {
			// Loads only once scrolling has stopped, no load is running, more pages remain, and
			// the last visible position is the footer's, meaning the list's end is on screen.
			if (scrollState == SCROLL_STATE_IDLE && !isLoading
					&& view.getLastVisiblePosition() == view.getPositionForView(footer) && !isLoadFull) {
				isLoading = true;
				loading.setVisibility(View.VISIBLE);
				onLoadListener.onLoad();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can begin only if the head row is the first visible row when the finger goes
			// down.
			if (firstVisibleItem == 0) {
				isRecorded = true;
				startY = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Letting go before passing the head's height snaps it back; past it, the refresh
			// starts and the head stays open until onRefreshComplete.
			if (state == PULL) {
				state = NONE;
				refreshHeaderViewByState();
			} else if (state == RELEASE) {
				state = REFRESHING;
				refreshHeaderViewByState();
				if (onRefreshListener != null)
					onRefreshListener.onRefresh();
			}
			isRecorded = false;
			break;
		case MotionEvent.ACTION_MOVE:
			whenMove(ev);
			break;
		}
		// The event is always passed on, so normal list scrolling and clicks still work during a
		// pull.
		return super.onTouchEvent(ev);
	}

	private void whenMove(MotionEvent ev) {
		if (!refreshEnable || !isRecorded || onRefreshListener == null)
			return;
		// Finger travel divided by RATIO: 180 px down gives 60, which is past a 50 px head and
		// moves PULL to RELEASE.
		int space = ((int) ev.getY() - startY) / RATIO;
		switch (state) {
		// From NONE, the first downward move only changes the state; the head starts moving on the
		// following moves.
		case NONE:
			if (space > 0) {
				state = PULL;
				refreshHeaderViewByState();
			}
			break;
		case PULL:
			// The head's top padding follows the pull: space 20 with a 50 px head gives -30,
			// showing 20 px of it.
			setHeaderPadding(space - headerContentHeight);
			if (space > headerContentHeight) {
				state = RELEASE;
				refreshHeaderViewByState();
			} else if (space <= 0) {
				state = NONE;
				refreshHeaderViewByState();
			}
			break;
		case RELEASE:
			setHeaderPadding(space - headerContentHeight);
			// Here a space exactly equal to the head height stays in RELEASE, while PULL needs
			// more than that to reach RELEASE.
			if (space > 0 && space < headerContentHeight) {
				state = PULL;
				refreshHeaderViewByState();
			} else if (space <= 0) {
				state = NONE;
				refreshHeaderViewByState();
			}
			break;
		}
	}

	private void setHeaderPadding(int topPadding) {
		header.setPadding(header.getPaddingLeft(), topPadding, header.getPaddingRight(),
				header.getPaddingBottom());
		header.invalidate();
	}

	private void refreshHeaderViewByState() {
		switch (state) {
		case NONE:
			// Hides the head again; PULL and RELEASE leave the padding to whenMove.
			setHeaderPadding(-headerContentHeight);
			tip.setText("下拉刷新");
			refreshing.setVisibility(View.GONE);
			break;
		case PULL:
			tip.setText("下拉刷新");
			refreshing.setVisibility(View.GONE);
			break;
		case RELEASE:
			tip.setText("松开刷新");
			refreshing.setVisibility(View.GONE);
			break;
		case REFRESHING:
			// Zero padding shows the whole head while refreshing.
			setHeaderPadding(0);
			tip.setText("正在刷新...");
			refreshing.setVisibility(View.VISIBLE);
			break;
		}
	}
}
