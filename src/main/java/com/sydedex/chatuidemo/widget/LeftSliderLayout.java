/*
 * Slides between a menu and a content pane by scrolling the whole group horizontally. The menu is
 * laid out at negative x, so a scrollX of minus the menu's width shows it and 0 shows the content.
 * open and close animate scrollX with a Scroller, which computeScroll steps frame by frame, and
 * record the state in mIsOpen, telling the listener only on a real change. Drags are caught in
 * onInterceptTouchEvent once the finger passes the touch slop, followed in onTouchEvent, and
 * settled on release toward the nearer side. onLayout puts back the resting scroll, so a new
 * layout keeps the open or closed position.
 */
package com.sydedex.chatuidemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A sliding left menu: the first child is the menu, laid out to the left of the screen; the second
 * child is the main content, filling the screen. Opening scrolls the whole layout right by the
 * menu's width, so the menu shows and the content moves aside. The content can also be dragged
 * open or shut, when sliding is enabled and the listener lets the layout take the touch.
 */
public class LeftSliderLayout extends ViewGroup {

    /** Told when the menu opens or closes, and asked whether a touch may start a slide. */
    public interface OnLeftSliderLayoutStateListener {
        void OnLeftSliderLayoutStateChanged(boolean bIsOpen);

        boolean OnLeftSliderLayoutInterceptTouch(MotionEvent ev);
    }

    /**
     * Length in milliseconds of each open or close animation.
     */
    private static final int DURATION = 300;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private OnLeftSliderLayoutStateListener mListener;
    private boolean mIsOpen;
    private boolean mEnableSlide = true;
    /**
     * Set when a horizontal move passes the touch slop; from then on the layout takes the gesture
     * from its children.
     */
    private boolean mDragging;
    private float mDownX;
    /**
     * X of the last handled move, so each move scrolls by its own delta.
     */
    private float mLastX;

    public LeftSliderLayout(Context context) {
        this(context, null);
    }

    public LeftSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLeftSliderLayoutListener(OnLeftSliderLayoutStateListener listener) {
        mListener = listener;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public void open() {
        // A negative scroll moves the content right: with a 400 px menu, scrollX goes to -400.
        slideTo(-menuWidth());
        // The state changes at once, before the animation ends.
        setOpen(true);
    }

    public void close() {
        slideTo(0);
        setOpen(false);
    }

    public void enableSlide(boolean enable) {
        mEnableSlide = enable;
    }

    private void setOpen(boolean open) {
        if (mIsOpen != open) {
            mIsOpen = open;
            if (mListener != null) {
                mListener.OnLeftSliderLayoutStateChanged(open);
            }
        }
    }

    private int menuWidth() {
        // Uses the width from the last measure; it is 0 before the first measure or with no
        // children, which makes open slide nowhere.
        return getChildCount() > 0 ? getChildAt(0).getMeasuredWidth() : 0;
    }

    private void slideTo(int x) {
        // A running animation is stopped first, so the new one starts from the current scroll
        // rather than from the old target.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // startScroll takes a distance, not an end point: going from -150 to 0 gives a dx of 150.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called while drawing; scrolls to the Scroller's current value and asks for another frame
        // until the animation is done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (getChildCount() > 0) {
            View menu = getChildAt(0);
            // A positive layout width is used as is. MATCH_PARENT and WRAP_CONTENT are negative,
            // so the menu then gets four fifths of the width: 1080 gives 864.
            int menuWidth = menu.getLayoutParams().width;
            int spec = menuWidth > 0 ? MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width * 4 / 5, MeasureSpec.EXACTLY);
            menu.measure(spec, exactHeight);
        }
        if (getChildCount() > 1) {
            // The content always takes the full width and height, whatever its layout params say.
            getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View menu = getChildAt(0);
            // Its right edge is at x 0, so the menu sits just off the left side until the group
            // scrolls.
            menu.layout(-menu.getMeasuredWidth(), 0, 0, menu.getMeasuredHeight());
        }
        if (getChildCount() > 1) {
            View content = getChildAt(1);
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        // While an animation runs it owns scrollX; otherwise the resting position is restored
        // after layout.
        if (mScroller.isFinished()) {
            scrollTo(mIsOpen ? -menuWidth() : 0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A false from the listener for any event keeps the layout from taking that event.
        if (!mEnableSlide || (mListener != null && !mListener.OnLeftSliderLayoutInterceptTouch(ev))) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts; vertical moves never start a drag.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    mLastX = ev.getX();
                }
                break;
            default:
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnableSlide) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger 30 px right lowers scrollX by 30, moving the content right and
                // revealing more of the menu.
                int x = getScrollX() - (int) (ev.getX() - mLastX);
                // Clamped to between -menuWidth and 0, so the content can neither pass the menu's
                // width nor move left of its resting place.
                scrollTo(Math.max(-menuWidth(), Math.min(0, x)), 0);
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Settles to the nearer side: with a 400 px menu, a scrollX of -250 opens and -150
                // closes.
                if (-getScrollX() > menuWidth() / 2) {
                    open();
                } else {
                    close();
                }
                return true;
            default:
                return true;
        }
    }
}
