/*
 * Checks the pull-to-refresh list's touch handling by sending synthetic touch events straight to
 * onTouchEvent on a 50-row list. The tests count calls to the refresh and load-more listeners and
 * read the header and footer hint views for their text and visibility. They cover a long pull
 * versus a short one from the top, a drag that starts mid-list, a refresh started from code, and
 * loading more at the end of the list.
 */
package com.example.cloudvideo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.cloudvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyRefreshListViewTest {

	private Activity activity;
	private MyRefreshListView listView;
	/**
	 * Counts the onRefresh and onLoadeMore calls made during one test.
	 */
	private int refreshes, loadMores;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new MyRefreshListView(activity);
		listView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadeMore() {
				loadMores++;
			}
		});
		List<String> rows = new ArrayList<String>();
		// Fifty rows give the list positions away from the top, which setSelection needs in the
		// mid-list and end-of-list tests.
		for (int i = 0; i < 50; i++) {
			rows.add("row " + i);
		}
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		activity.setContentView(listView);
		// Runs the pending layout so that the header, footer and rows exist before any touch is
		// sent.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Calls onTouchEvent directly, skipping dispatch and interception; x is fixed at 10, and each
	 * event's down time equals its event time.
	 */
	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		listView.onTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	private TextView headerHint() {
		return (TextView) listView.findViewById(R.id.pull_to_refresh_header_hint_textview);
	}

	@Test
	public void pullPastThresholdRefreshesAndCompleteRestoresHeader() {
		touch(MotionEvent.ACTION_DOWN, 0);
		// The first move sets a start point; the jump to 400 is expected to pass the ready
		// threshold, which the short-pull test's 40 doesn't reach.
		touch(MotionEvent.ACTION_MOVE, 10);
		touch(MotionEvent.ACTION_MOVE, 400);
		assertEquals(activity.getString(R.string.pull_to_refresh_header_hint_ready), headerHint().getText().toString());
		touch(MotionEvent.ACTION_UP, 400);

		assertEquals(1, refreshes);
		assertTrue(listView.isRefreshing());
		assertEquals(activity.getString(R.string.pull_to_refresh_header_hint_loading), headerHint().getText().toString());

		// Completing the refresh must reset the hint text and hide it again.
		listView.onRefreshComplete();
		assertEquals(false, listView.isRefreshing());
		assertEquals(activity.getString(R.string.pull_to_refresh_header_hint_normal), headerHint().getText().toString());
		assertEquals(View.GONE, headerHint().getVisibility());
	}

	@Test
	public void shortPullCollapsesWithoutRefresh() {
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 10);
		touch(MotionEvent.ACTION_MOVE, 40);
		touch(MotionEvent.ACTION_UP, 40);
		assertEquals(0, refreshes);
		assertEquals(View.GONE, headerHint().getVisibility());
	}

	@Test
	public void dragDownMidListIsNoPull() {
		// With row 10 selected the top of the list is off screen, so the same 390 px drag must not
		// start a refresh.
		listView.setSelection(10);
		shadowOf(Looper.getMainLooper()).idle();
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 10);
		touch(MotionEvent.ACTION_MOVE, 400);
		touch(MotionEvent.ACTION_UP, 400);
		assertEquals(0, refreshes);
	}

	@Test
	public void programmaticRefreshOpensTheHeaderAndTheEndLoadsNoMoreMeanwhile() {
		// The test expects this to call onRefresh once and open the header fully: top padding 0
		// and a visible hint.
		listView.doPullRefreshing(false, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, refreshes);
		assertEquals(0, listView.findViewById(R.id.pull_to_refresh_header_layout).getPaddingTop());
		assertEquals(View.VISIBLE, headerHint().getVisibility());

		listView.setSelection(listView.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// An upward drag at the last row, which loads more in the next test, must not load more
		// while a refresh is running.
		touch(MotionEvent.ACTION_DOWN, 300);
		touch(MotionEvent.ACTION_MOVE, 200);
		touch(MotionEvent.ACTION_UP, 150);
		assertEquals(0, loadMores);
	}

	@Test
	public void scrollToEndLoadsMoreAndNoMoreDataShowsTheEnd() {
		listView.setSelection(listView.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		touch(MotionEvent.ACTION_DOWN, 300);
		touch(MotionEvent.ACTION_MOVE, 200);
		touch(MotionEvent.ACTION_MOVE, 150);
		assertEquals(1, loadMores);

		// Once no more data is set, completing a refresh shows the footer with the string_qilingbi
		// text.
		listView.setNoMoreData();
		listView.onRefreshComplete();
		TextView footer = (TextView) listView.findViewById(R.id.pull_to_load_footer_hint_textview);
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals(activity.getString(R.string.string_qilingbi), footer.getText().toString());
	}
}
