/*
 * Shows a list of views as pages in a ViewPager, with a row of dots laid over its bottom edge, and
 * can turn the pages on a timer. addViews appends slides and rebuilds the dots, the pager's
 * page-change listener recolours them, and startPlay and stopPlay queue and cancel the next
 * Runnable on the Handler. The slides list is shared by the adapter, the Runnable and the dot
 * code, so change it only through addViews and removeAllViews, which both notify the adapter.
 */
package com.bratato.ab.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片条：下方一排圆点指示当前页
 */
public class AbSlidingPlayView extends LinearLayout {
	private final ViewPager viewPager;
	private final LinearLayout pageLine;
	/**
	 * Pages in order; the adapter hands out these same instances rather than creating new views.
	 */
	private final List<View> slides = new ArrayList<View>();
	private final Handler handler = new Handler();
	private AbOnItemClickListener onItemClickListener;
	// 0 来回播放 1 循环播放
	private int playType = 0;
	/**
	 * Delay in milliseconds between automatic page turns; it is read each time the Runnable
	 * reposts, so a change takes effect from the next turn.
	 */
	private int sleepTime = 3000;
	/**
	 * Direction for back-and-forth mode; it flips at either end of the list.
	 */
	private boolean forward = true;
	/**
	 * Cleared by stopPlay, so a run that has already been dequeued returns without reposting.
	 */
	private boolean playing;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			int count = slides.size();
			// With fewer than two slides, or after stopPlay, it returns without reposting, so play
			// stays stopped until startPlay runs again.
			if (!playing || count < 2) {
				return;
			}
			int current = viewPager.getCurrentItem();
			// Loop mode wraps around: with 4 slides, page 3 goes to page 0.
			if (playType == 1) {
				current = (current + 1) % count;
			} else {
				// Any playType other than 1 bounces: with 3 slides the pages go 0, 1, 2; at 2
				// forward turns false, so 1 and 0 follow; at 0 it turns true again.
				if (current == count - 1) {
					forward = false;
				} else if (current == 0) {
					forward = true;
				}
				current += forward ? 1 : -1;
			}
			// Animated move; onPageSelected then recolours the dots.
			viewPager.setCurrentItem(current, true);
			handler.postDelayed(this, sleepTime);
		}
	};

	private final PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return slides.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The click listener is set again each time the page is instantiated, so it reports
			// this position.
			View view = slides.get(position);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onClick(position);
					}
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged discard and rebuild every page, so clearing
			// or appending slides shows at once.
			return POSITION_NONE;
		}
	};

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The pager and the dot row share a FrameLayout, so the dots sit over the bottom of the
		// pages rather than below them.
		FrameLayout frame = new FrameLayout(context);
		viewPager = new ViewPager(context);
		viewPager.setAdapter(adapter);
		frame.addView(viewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		pageLine = new LinearLayout(context);
		pageLine.setPadding(0, 0, 0, 8);
		frame.addView(pageLine, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
		super.addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updatePageLine(position);
			}
		});
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public void setSleepTime(int sleepTime) {
		this.sleepTime = sleepTime;
	}

	public void setPageLineHorizontalGravity(int gravity) {
		pageLine.setGravity(gravity);
	}

	public void setOnItemClickListener(AbOnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void addViews(List<View> views) {
		slides.addAll(views);
		adapter.notifyDataSetChanged();
		// Dots are rebuilt for the total slide count, not only for the new views; their sizes and
		// margins are raw pixels.
		pageLine.removeAllViews();
		for (int i = 0; i < slides.size(); i++) {
			View dot = new View(getContext());
			LayoutParams params = new LayoutParams(16, 16);
			params.setMargins(6, 0, 6, 0);
			pageLine.addView(dot, params);
		}
		// Without this call the new dots have no drawable until the next page change.
		updatePageLine(viewPager.getCurrentItem());
		// 轮播图高度取第一页的高度
		if (!views.isEmpty()) {
			View first = views.get(0);
			// The height comes from views.get(0), the first view of this batch, not from
			// slides.get(0), so a second call resizes the pager to its own first view.
			first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			viewPager.getLayoutParams().height = first.getMeasuredHeight();
			viewPager.requestLayout();
		}
	}

	private void updatePageLine(int current) {
		for (int i = 0; i < pageLine.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// The dot whose index equals current is white and the others are half-transparent
			// grey; a new drawable is made for each dot on each call.
			dot.setColor(i == current ? Color.WHITE : Color.argb(0x80, 0x80, 0x80, 0x80));
			pageLine.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	/** 清除所有轮播页（不是清除本控件的子控件） */
	@Override
	public void removeAllViews() {
		// Stops the timer, clears the slides, rebuilds the pager pages and removes every dot; the
		// frame child itself stays in place.
		stopPlay();
		slides.clear();
		adapter.notifyDataSetChanged();
		pageLine.removeAllViews();
	}

	public void startPlay() {
		// Cancelling first keeps only one Runnable queued, even if startPlay is called twice.
		stopPlay();
		playing = true;
		handler.postDelayed(next, sleepTime);
	}

	public void stopPlay() {
		playing = false;
		handler.removeCallbacks(next);
	}
}
