/*
 * List row that places a content view at the full row width and a menu view just past its right
 * edge, then shows the menu by scrolling the whole row left. swipe follows a drag within limits,
 * smoothOpenMenu and smoothCloseMenu jump to either end and set state, and recycle closes a reused
 * row.
 */
package com.bratato.draglistview;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 可左滑露出删除菜单的列表行：内容占满一行，菜单在其右侧
 */
public class DragDelItem extends LinearLayout {
	public static final int STATE_CLOSE = 0;
	public static final int STATE_OPEN = 1;

	/**
	 * Changed only by the open and close methods; swipe moves the row without touching it.
	 */
	public int state = STATE_CLOSE;
	public int mDownX;
	public View mContentView;
	public View mMenuView;

	public DragDelItem(View contentView, View menuView) {
		super(contentView.getContext());
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		mContentView = contentView;
		mMenuView = menuView;
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first pass fixes the row width; content is then measured at exactly that width with
		// free height, and the menu at its own width and exactly the content's height, so both
		// match in height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 内容占满一行 菜单排在右侧屏幕之外
		mContentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(mContentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
		setMeasuredDimension(getMeasuredWidth(), mContentView.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
		// The menu starts at x = width, outside the visible bounds until the row is scrolled.
		mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mContentView.getMeasuredHeight());
	}

	// 向左滑动 dis 像素，最多露出整个菜单
	public void swipe(int dis) {
		// The offset is clamped to the menu width: with a 200 px menu, 250 gives 200, -30 gives 0
		// and 120 stays 120.
		scrollTo(Math.max(0, Math.min(dis, mMenuView.getWidth())), 0);
	}

	public void smoothOpenMenu() {
		state = STATE_OPEN;
		// scrollTo moves at once without animation; the offset is the menu's full width.
		scrollTo(mMenuView.getWidth(), 0);
	}

	public void smoothCloseMenu() {
		state = STATE_CLOSE;
		scrollTo(0, 0);
	}

	// 复用时恢复关闭状态
	public void recycle() {
		smoothCloseMenu();
	}
}
