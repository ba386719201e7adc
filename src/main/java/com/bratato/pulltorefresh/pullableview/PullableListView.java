/*
 * ListView that reports whether it is scrolled to its top or bottom, which PullToRefreshLayout
 * checks before starting a pull.
 */
package com.bratato.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView
 */
public class PullableListView extends ListView {

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 在顶部时可以下拉
	public boolean canPullDown() {
		// An empty list counts as at the top; otherwise the first row must be visible with its top
		// not cut off, and the child count guards a list not yet laid out.
		return getCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0);
	}

	// 在底部时可以上拉
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		// The last adapter row must be visible with its bottom within the list's height.
		return getLastVisiblePosition() == getCount() - 1 && getChildCount() > 0
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight();
	}
}
