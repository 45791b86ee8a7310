package com.brasatia.manager.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns the touch events a flip screen feeds it into swipes and double taps for its listener.
 */
public class SimpleGestureFilter {

	public static final int SWIPE_LEFT = 3;
	public static final int SWIPE_RIGHT = 4;

	/**
	 * Called with SWIPE_LEFT (next) or SWIPE_RIGHT (previous), and on a double tap.
	 */
	public interface SimpleGestureListener {
		void onSwipe(int direction);

		void onDoubleTap();
	}

	private final SimpleGestureListener listener;
	private final int swipeMinDistance;
	private float downX, downY;
	private long lastTapTime = -1;

	public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
		this.listener = listener;
		this.swipeMinDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	public void onTouchEvent(MotionEvent me) {
		if (me.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = me.getX();
			downY = me.getY();
		} else if (me.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = me.getX() - downX;
			float dy = me.getY() - downY;
			// A mostly sideways move far enough is a swipe; a finger moving left asks for the
			// next page.
			if (Math.abs(dx) >= swipeMinDistance && Math.abs(dx) > Math.abs(dy)) {
				lastTapTime = -1;
				listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
			} else if (lastTapTime >= 0 && me.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
				lastTapTime = -1;
				listener.onDoubleTap();
			} else {
				lastTapTime = me.getEventTime();
			}
		}
	}
}
