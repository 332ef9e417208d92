// Stand-in for the Android-PullToRefresh library's PullToRefreshExpandableListView: a PullToRefreshBase
// holding an ExpandableListView (made with the layout's attributes, id android.R.id.list).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Extends PullToRefreshBase directly, so the library's setAdapter and other adapter-view methods
 * are missing; use getRefreshableView.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {
    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshExpandableListView(Context context, Mode mode) {
        super(context);
        setMode(mode);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView listView = new ExpandableListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }
}
