/*
 * Moves a single scrolling child up or down by hand, revealing a refresh head above it or a load
 * footer below it. When a pull is released far enough, it calls the listener. dispatchTouchEvent
 * watches every move and adds half the finger's travel to pullDownY or pullUpY while the child
 * cannot scroll further that way. changeState updates the labels, and onLayout stacks head, child
 * and footer shifted by the sum of both offsets. refreshFinish or loadmoreFinish moves the state
 * to DONE, which blocks new pulls until a delayed reset brings everything back to INIT.
 */
package com.sydedex.chatuidemo.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydedex.chatuidemo.R;

/**
 * Holds one scrolling view (its child in the layout, usually a PullableScrollView) and adds a head
 * above and a footer below it. Pulling the view down past the head's height and letting go calls
 * onRefresh; pulling it up past the footer's height at its bottom calls onLoadMore. The listener
 * ends each with refreshFinish / loadmoreFinish (SUCCEED or FAIL).
 */
public class PullToRefreshLayout extends RelativeLayout {
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private int state = INIT;
	private OnRefreshListener mListener;
	private float lastY;
	/**
	 * Downward offset of the content, 0 or more; nonzero only during a refresh pull.
	 */
	private float pullDownY;
	/**
	 * Upward offset of the content, 0 or less; nonzero only during a load pull.
	 */
	private float pullUpY;
	private View refreshView;
	private View pullableView;
	private View loadmoreView;
	private TextView refreshStateText;
	private TextView loadStateText;
	private Handler handler = new Handler();

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child from the layout file must be the first child; the head and footer are added
		// after it.
		pullableView = getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		refreshView = inflater.inflate(R.layout.refresh_head, this, false);
		loadmoreView = inflater.inflate(R.layout.load_more, this, false);
		addView(refreshView);
		addView(loadmoreView);
		refreshStateText = (TextView) refreshView.findViewById(R.id.state_tv);
		loadStateText = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			refreshStateText.setText("下拉刷新");
			loadStateText.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			refreshStateText.setText("释放立即刷新");
			break;
		case REFRESHING:
			refreshStateText.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			loadStateText.setText("释放立即加载");
			break;
		case LOADING:
			loadStateText.setText("正在加载...");
			break;
		}
	}

	/**
	 * Ends a refresh: shows its result a moment, then hides the head.
	 */
	public void refreshFinish(int refreshResult) {
		refreshStateText.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		finish();
	}

	/**
	 * Ends a load: shows its result a moment, then hides the footer.
	 */
	public void loadmoreFinish(int refreshResult) {
		loadStateText.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
		finish();
	}

	private void finish() {
		state = DONE;
		// The result text stays for one second; then both offsets reset and a new layout slides
		// the head and footer out of view.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullDownY = 0;
				pullUpY = 0;
				changeState(INIT);
				requestLayout();
			}
		}, 1000);
	}

	private boolean canPullDown() {
		if (pullableView instanceof PullableScrollView)
			return ((PullableScrollView) pullableView).canPullDown();
		// Any other view counts as being at its top when it cannot scroll up any further.
		return !pullableView.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		if (pullableView instanceof PullableScrollView)
			return ((PullableScrollView) pullableView).canPullUp();
		return !pullableView.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Halved so the content moves at half the finger's speed: a 100 px move adds 50.
			float dy = (ev.getY() - lastY) / 2;
			lastY = ev.getY();
			boolean pulling = false;
			// A down pull continues while the offset is positive, even if the finger now moves up.
			// It starts only when moving down with the child at its top, and never while an up
			// pull is open.
			if ((state == INIT || state == RELEASE_TO_REFRESH) && pullUpY == 0
					&& (pullDownY > 0 || (dy > 0 && canPullDown()))) {
				// Clamped at 0, so pulling back past the start cannot turn into an up pull in the
				// same step.
				pullDownY = Math.max(0, pullDownY + dy);
				// The release threshold is the head's measured height: 50 px of offset with a 50
				// px head arms the refresh.
				changeState(pullDownY >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
				pulling = true;
			} else if ((state == INIT || state == RELEASE_TO_LOAD) && pullDownY == 0
					&& (pullUpY < 0 || (dy < 0 && canPullUp()))) {
				pullUpY = Math.min(0, pullUpY + dy);
				changeState(-pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
				pulling = true;
			}
			if (pulling) {
				requestLayout();
				// While the layout is pulling, the child gets a cancel instead of the move, so it
				// neither scrolls nor treats the gesture as a click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing an armed pull holds the content one head height down, or one footer height
			// up, while the listener works.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				pullDownY = refreshView.getMeasuredHeight();
				requestLayout();
				if (mListener != null)
					mListener.onRefresh(this);
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				pullUpY = -loadmoreView.getMeasuredHeight();
				requestLayout();
				if (mListener != null)
					mListener.onLoadMore(this);
			} else if (state == INIT && (pullDownY != 0 || pullUpY != 0)) {
				pullDownY = 0;
				pullUpY = 0;
				requestLayout();
			}
			break;
		}
		// Always forwards the event to the children and claims the gesture.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// At most one offset is nonzero, so their sum is the single shift: 60 moves the child 60
		// px down and brings the head into view.
		int offset = (int) (pullDownY + pullUpY);
		int width = r - l;
		int contentHeight = pullableView.getMeasuredHeight();
		// The head ends at the child's top and the footer begins at its bottom, so both are out of
		// view at offset 0.
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
		pullableView.layout(0, offset, width, offset + contentHeight);
		loadmoreView.layout(0, offset + contentHeight, width,
				offset + contentHeight + loadmoreView.getMeasuredHeight());
	}
}
