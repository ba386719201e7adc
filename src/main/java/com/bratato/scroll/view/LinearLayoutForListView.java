/*
 * Vertical LinearLayout that builds one child view per adapter item, so every item shows inside a
 * scrolling parent.
 */
package com.bratato.scroll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 放在ScrollView中代替ListView：按适配器的条目逐个添加子控件
 */
public class LinearLayoutForListView extends LinearLayout {

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Each call clears and rebuilds every row with a null convertView, so nothing is reused,
		// and later adapter changes are not observed.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
