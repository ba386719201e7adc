/*
 * Turns a ListView into one whose rows are DragDelItem views that can be swiped left to reveal a
 * menu. dispatchTouchEvent picks the touched row on down, moves it on mostly horizontal moves, and
 * on up opens or closes its menu by drag distance. The previous row and the closed flag carry over
 * between gestures and decide whether a new touch may swipe.
 */
package com.bratato.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ListView;

public class DragDelListView extends ListView {

	private int mTouchPosition;
	private DragDelItem mTouchView;
	private float mDownX;
	private float mDownY;

	private boolean moveable = false;
	private boolean closed = true;
	private int oldPosition = -1;
	private DragDelItem oldView;
	private Context context;

	public DragDelListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DragDelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DragDelListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The adapter position becomes a child index by subtracting the first visible
			// position; every child must be a DragDelItem for the cast to hold.
			mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			mTouchView = (DragDelItem) getChildAt(mTouchPosition
					- getFirstVisiblePosition());

			if (mTouchView == null) {
				// A touch that hits no row is cancelled, so the list ignores this gesture.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			} else {
				mDownX = ev.getX();
				mDownY = ev.getY();

				// Swiping is allowed only on the same row as last time or when the last menu was
				// left closed; otherwise this touch only closes the other row's menu.
				if (oldPosition == mTouchPosition || closed) {
					moveable = true;
					mTouchView.mDownX = (int) mDownX;
				} else {
					moveable = false;
					if (oldView != null)
						oldView.smoothCloseMenu();
				}
				oldPosition = mTouchPosition;
				oldView = mTouchView;
			}

			break;
		case MotionEvent.ACTION_UP:
			if (moveable && mTouchView != null) {
				// Opens when dragged left past half the menu width: with a 200px menu, 120px opens
				// and 80px closes.
				if (mTouchView.mDownX - ev.getX() > mTouchView.mMenuView
						.getWidth() / 2) {
					mTouchView.smoothOpenMenu();
					closed = false;
				} else {
					mTouchView.smoothCloseMenu();
					closed = true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float spanx = Math.abs(mDownX - ev.getX());
			float spany = Math.abs(mDownY - ev.getY());
			// At density 3, dp2px(2) is 6, so horizontal travel must be at least six times the
			// vertical travel.
			if (spanx < spany * dp2px(2))
				break;

			if (moveable && mTouchView != null) {
				int dis = (int) (mTouchView.mDownX - ev.getX());

				// menu already open: offset by its width
				if (mTouchView.state == DragDelItem.STATE_OPEN)
					dis += mTouchView.mMenuView.getWidth();

				mTouchView.swipe(dis);
				// Cancelling the forwarded move stops the list from scrolling or clicking while a
				// row is swiped.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger ends swiping for the rest of the gesture.
			moveable = false;
			break;

		}

		super.dispatchTouchEvent(ev);
		// Returning true keeps later events of the gesture coming here whatever super returned.
		return true;
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getContext().getResources().getDisplayMetrics());
	}
}
