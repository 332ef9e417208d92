// Stand-in for the Android-PullToRefresh library's PullToRefreshBase: a vertical LinearLayout that holds
// its refreshable view (getRefreshableView) and calls its OnRefreshListener when the user pulls that view
// down at its top (PULL_FROM_START) or up at its end (PULL_FROM_END), as far as the mode allows; a
// "loading" line shows at that end until onRefreshComplete(). The mode comes from setMode or the
// layout's ptrMode attribute (res-auto namespace), else PULL_FROM_START.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3), MANUAL_REFRESH_ONLY(0x4);

        private final int intValue;

        Mode(int intValue) {
            this.intValue = intValue;
        }

        /** The mode of the layout attribute ptrMode's value; PULL_FROM_START for an unknown one. */
        static Mode mapIntToValue(int value) {
            for (Mode mode : values()) {
                if (mode.intValue == value) {
                    return mode;
                }
            }
            return PULL_FROM_START;
        }

        public boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView headerLoading;
    private final TextView footerLoading;
    private final int touchSlop;
    private final int pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private float downY;
    private boolean beingPulled;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Fixed at 60dp, where the library uses the size of its loading layout as the distance
        // past which a release refreshes.
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerLoading = loadingLine(context);
        footerLoading = loadingLine(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLoading, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLoading, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            // Only ptrMode is read; the library's other layout attributes, such as header
            // background or animation style, have no effect here.
            int ptrMode = context.getResources().getIdentifier("ptrMode", "attr", context.getPackageName());
            if (ptrMode != 0) {
                TypedArray a = context.obtainStyledAttributes(attrs, new int[] {ptrMode});
                if (a.hasValue(0)) {
                    setMode(Mode.mapIntToValue(a.getInteger(0, Mode.PULL_FROM_START.intValue)));
                }
                a.recycle();
            }
        }
    }

    /**
     * Plain text that appears at once at its end, while the library's loading layout follows the
     * finger during the pull and shows an indicator and labels.
     */
    private static TextView loadingLine(Context context) {
        TextView line = new TextView(context);
        line.setText("正在载入...");
        line.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        line.setPadding(pad, pad, pad, pad);
        line.setVisibility(GONE);
        return line;
    }

    /** Makes the view this layout holds. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        this.currentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
    }

    /** The end the last refresh was pulled from (for BOTH, PULL_FROM_START until a pull says otherwise). */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as if the user had pulled from the current mode's end. */
    public final void setRefreshing() {
        startRefresh(currentMode);
    }

    /** Ends the refresh: the loading line goes away. */
    public final void onRefreshComplete() {
        refreshing = false;
        headerLoading.setVisibility(GONE);
        footerLoading.setVisibility(GONE);
    }

    private void startRefresh(Mode from) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        currentMode = from;
        (from == Mode.PULL_FROM_END ? footerLoading : headerLoading).setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /** The held view shows its first item at the top: a pull down there refreshes. */
    protected boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    /** The held view shows its last item at the bottom: a pull up there refreshes. */
    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    private boolean pullsFromStart(float dy) {
        return dy > 0 && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart();
    }

    private boolean pullsFromEnd(float dy) {
        return dy < 0 && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh() || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                beingPulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (Math.abs(dy) > touchSlop && (pullsFromStart(dy) || pullsFromEnd(dy))) {
                    beingPulled = true;
                }
                break;
            default:
                break;
        }
        return beingPulled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh() || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                beingPulled = false;
                // The choice is made only when the finger lifts, and nothing on screen moves with
                // the pull, unlike the library, which drags the content and loading layout along.
                if (Math.abs(dy) >= pullDistance) {
                    if (pullsFromStart(dy)) {
                        startRefresh(Mode.PULL_FROM_START);
                    } else if (pullsFromEnd(dy)) {
                        startRefresh(Mode.PULL_FROM_END);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                beingPulled = false;
                return true;
            default:
                return false;
        }
    }
}
