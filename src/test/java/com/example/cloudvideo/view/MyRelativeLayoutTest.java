/*
 * Checks the layout's swipe interception by sending a down event and then a move event to
 * onInterceptTouchEvent, and counting the screen-change callbacks. Upward swipes leave width mode
 * only once, and downward swipes return to it only after setStart(true). A 10 px move is under the
 * threshold, and in click mode a swipe closes the comments instead of changing mode.
 */
package com.example.cloudvideo.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyRelativeLayoutTest {

	private MyRelativeLayout layout;
	private int screenWidth, noScreenWidth, closePingLun;

	@Before
	public void setUp() {
		layout = new MyRelativeLayout(RuntimeEnvironment.getApplication());
		layout.setOnScreenChangeListener(new MyRelativeLayout.OnScreenChangeListener() {
			@Override
			public void onScreenWidth() {
				screenWidth++;
			}

			@Override
			public void onNoScreenWidth() {
				noScreenWidth++;
			}

			@Override
			public void onColosePingLun() {
				closePingLun++;
			}
		});
	}

	/**
	 * Returns the move's interception result; both events share one timestamp and x = 0.
	 */
	private boolean swipe(float fromY, float toY) {
		long now = SystemClock.uptimeMillis();
		layout.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, fromY, 0));
		return layout.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, toY, 0));
	}

	@Test
	public void upwardSwipeLeavesWidthModeOnceAndDownwardSwipeAfterStartReturns() {
		swipe(300, 250);
		// Repeating the 50 px upward swipe must not call onNoScreenWidth a second time.
		swipe(300, 250);
		assertEquals(1, noScreenWidth);

		swipe(250, 300);
		assertEquals("not before setStart(true)", 0, screenWidth);

		layout.setStart(true);
		// After setStart(true) the downward swipe is intercepted as well as reported.
		assertEquals(true, swipe(250, 300));
		assertEquals(1, screenWidth);

		swipe(300, 290);
		assertEquals("10px is under the threshold", 1, noScreenWidth);
	}

	@Test
	public void downWhileClickClosesCommentsAndBlocksSwipes() {
		// In click mode a 100 px upward swipe calls the close-comments callback and not the
		// width-mode callbacks.
		layout.setClick(true);
		swipe(300, 200);
		assertEquals(1, closePingLun);
		assertEquals(0, noScreenWidth);
	}
}
