/*
 * Wraps a single child so the user can drag it down to refresh or up to load more, with a text bar
 * above and below it. dispatchTouchEvent tracks the drag as pullDownY or pullUpY, onLayout shifts
 * header, child and footer by those offsets, and a release past releaseDistance moves state from
 * INIT to REFRESHING or LOADING and calls the listener. The caller must then call refreshFinish or
 * loadmoreFinish, which show the result and return to INIT after one second; until then pulls are
 * ignored.
 */
package com.bratato.pulltorefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratato.pulltorefresh.pullableview.PullableListView;

/**
 * 下拉刷新、上拉加载更多的布局：唯一的子控件是 PullableListView。
 * refreshFinish / loadmoreFinish 的结果：0 成功 1 失败 2 没有更多数据
 */
public class PullToRefreshLayout extends RelativeLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public static final int SUCCEED = 0;
	public static final int FAIL = 1;
	public static final int NO_MORE = 2;

	private static final int INIT = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;
	private static final int DONE = 3;

	/**
	 * INIT accepts pulls; REFRESHING and LOADING wait for a finish call; DONE waits for the
	 * one-second reset.
	 */
	private int state = INIT;
	private OnRefreshListener listener;
	private View content;
	private TextView header, footer;
	private float lastY;
	/**
	 * Pixel offsets, both zero at rest; the move branches never make both positive at once.
	 */
	private float pullDownY, pullUpY;
	/**
	 * 60 dp in pixels: at density 2.0 this is 120 px. It is both the trigger distance and the bar
	 * height.
	 */
	private final float releaseDistance;
	private final Handler handler = new Handler();

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		releaseDistance = 60 * getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child must come from XML; the bars are added after it, so it stays at index 0. With
		// no child, content is null and onLayout fails.
		content = getChildAt(0);
		header = bar("下拉刷新");
		footer = bar("上拉加载更多");
	}

	private TextView bar(String text) {
		TextView bar = new TextView(getContext());
		bar.setText(text);
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(Color.GRAY);
		// The bar height equals the trigger distance, so the header is fully shown exactly when a
		// release would refresh.
		bar.setHeight((int) releaseDistance);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return bar;
	}

	private boolean canPullDown() {
		// Any other child type is treated as always able to pull.
		return !(content instanceof PullableListView) || ((PullableListView) content).canPullDown();
	}

	private boolean canPullUp() {
		return !(content instanceof PullableListView) || ((PullableListView) content).canPullUp();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 拉动有阻力：移动距离的一半
			float dy = (ev.getY() - lastY) / 2;
			// lastY moves on every event, so dy is per event; a 40 px finger move adds 20 px.
			lastY = ev.getY();
			// Taken when already pulled down, or when dragging down with the list at its top;
			// requiring pullUpY == 0 keeps the two directions apart, and the max keeps the offset
			// from going below zero.
			if (state == INIT && pullUpY == 0 && (pullDownY > 0 || (dy > 0 && canPullDown()))) {
				pullDownY = Math.max(0, pullDownY + dy);
				header.setText(pullDownY >= releaseDistance ? "释放立即刷新" : "下拉刷新");
			} else if (state == INIT && (pullUpY > 0 || (dy < 0 && canPullUp()))) {
				// dy is negative when moving up, so subtracting it grows pullUpY: dy of -15 adds
				// 15.
				pullUpY = Math.max(0, pullUpY - dy);
				footer.setText(pullUpY >= releaseDistance ? "释放立即加载" : "上拉加载更多");
			}
			if (pullDownY > 0 || pullUpY > 0) {
				requestLayout();
				// The child gets a cancel instead of this move, so the list does not scroll or
				// keep a pressed row while the layout is pulled.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Pins the offset at releaseDistance, so the header stays fully shown while
			// refreshing; a pull short of the threshold snaps back in the last branch.
			if (state == INIT && pullDownY >= releaseDistance) {
				state = REFRESHING;
				pullDownY = releaseDistance;
				header.setText("正在刷新...");
				requestLayout();
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else if (state == INIT && pullUpY >= releaseDistance) {
				state = LOADING;
				pullUpY = releaseDistance;
				footer.setText("正在加载...");
				requestLayout();
				if (listener != null) {
					listener.onLoadMore(this);
				}
			} else if (state == INIT) {
				pullDownY = 0;
				pullUpY = 0;
				requestLayout();
			}
			break;
		}
		// Returning true claims every gesture from its down event, so moves keep arriving even
		// when the child ignores them.
		super.dispatchTouchEvent(ev);
		return true;
	}

	/** 刷新结束 */
	public void refreshFinish(int refreshResult) {
		// State is not checked, so a call in INIT still enters DONE and schedules the reset.
		header.setText(resultText(refreshResult, "刷新"));
		finish();
	}

	/** 加载结束 */
	public void loadmoreFinish(int refreshResult) {
		footer.setText(resultText(refreshResult, "加载"));
		finish();
	}

	/**
	 * SUCCEED gives what plus 成功, NO_MORE the no-more text; any other code, including FAIL, gives
	 * the failure text.
	 */
	private String resultText(int result, String what) {
		switch (result) {
		case SUCCEED:
			return what + "成功";
		case NO_MORE:
			return "没有更多数据了";
		default:
			return what + "失败";
		}
	}

	// 结果显示一秒后收起
	private void finish() {
		// DONE blocks new pulls while the result is shown; each call posts its own reset Runnable.
		state = DONE;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				state = INIT;
				pullDownY = 0;
				pullUpY = 0;
				header.setText("下拉刷新");
				footer.setText("上拉加载更多");
				requestLayout();
			}
		}, 1000);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		// With pullDownY 90 and a 120 px header, the content starts at 90 and the header spans -30
		// to 90; pullUpY 50 moves the content up 50, and the footer stays just under the content's
		// bottom.
		int offset = (int) (pullDownY - pullUpY);
		header.layout(0, (int) pullDownY - header.getMeasuredHeight(), width, (int) pullDownY);
		content.layout(0, offset, width, offset + content.getMeasuredHeight());
		footer.layout(0, content.getBottom(), width, content.getBottom() + footer.getMeasuredHeight());
	}
}
