/*
 * Starts MainActivity under Robolectric and checks that the arena tab's label shows and that the
 * static badge setter and hider switch the feed badge's visibility and text. After each test,
 * requests still on their way are allowed to land.
 */
package com.example.cloudvideo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void tearDown() {
		// Waits until no worker thread named HttpUtils is alive, so the activity's startup
		// requests cannot answer into a later test.
		TestSupport.requestsLand();
	}

	@Test
	public void startsWithTabsAndMovesTheFeedBadge() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("擂台", ((TextView) activity.findViewById(R.id.tab_arena)).getText().toString());
		TextView badge = (TextView) activity.findViewById(R.id.tab_dongtai_number);
		assertEquals(View.GONE, badge.getVisibility());

		MainActivity.setDongTaiNumber(3);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());

		MainActivity.hidenDongTaiNumber();
		assertEquals(View.GONE, badge.getVisibility());
	}
}
