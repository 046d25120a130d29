/*
 * Intercepts horizontal swipes over a tab page and turns them into RefreshCallback calls.
 * onInterceptTouchEvent records the down point and takes a move that is clearly sideways, after
 * which onTouchEvent receives the gesture. On ACTION_UP, onTouchEvent checks the total
 * displacement against swipeDistance and the same two-to-one ratio before calling the listener.
 * downX and downY are shared by both methods.
 */
package com.pridelin.nixiba.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Root of a home tab page. A clearly horizontal swipe is taken from the list and reported to the
 * swipe listener: to the left as onRefresh (next tab), to the right as onLoadMore (previous tab).
 * Vertical moves are left to the list.
 */
public class ContentLinearLayout extends LinearLayout {
	private RefreshCallback swipeListener;
	private float downX;
	private float downY;
	// distance a finger moves before a gesture counts as a move
	private int touchSlop;
	// horizontal distance a finished swipe must cover
	private int swipeDistance;

	public ContentLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public ContentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		// The paging slop is used as the minimum length of a completed swipe.
		swipeDistance = config.getScaledPagingTouchSlop();
	}

	public final void setSwipeListener(RefreshCallback listener) {
		swipeListener = listener;
	}

	// Takes the gesture once it has moved past the slop at least twice as far sideways as up or
	// down; the child then gets ACTION_CANCEL.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			// For example, with a slop of 16, a move of dx 30 and dy 10 is taken (30 > 16 and 30 >
			// 20), while dx 30 and dy 20 is not (30 < 40).
			return dx > touchSlop && dx > 2 * dy;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// no child took the touch: follow it from here
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (swipeListener != null && Math.abs(dx) > swipeDistance
					&& Math.abs(dx) > 2 * Math.abs(dy)) {
				if (dx < 0)
					swipeListener.onRefresh();
				else
					swipeListener.onLoadMore();
			}
			break;
		}
		// Returning true keeps the rest of the gesture, including ACTION_UP, coming to this view.
		return true;
	}
}
