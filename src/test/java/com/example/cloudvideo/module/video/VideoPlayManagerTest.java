/*
 * Drives the video play manager against Robolectric's shadow media player and checks what a caller
 * sees. Each test plays a 3000 ms clip registered for URL on a TextureView inside an activity,
 * then advances the paused main looper by set amounts so that preparation, start and completion
 * callbacks run. The tests check the listener's event order, the sizing of the view, the play
 * state through pause, resume and stop, and the life of the manager's progress thread. They also
 * check that an unregistered source ends in an error callback.
 */
package com.example.cloudvideo.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.example.cloudvideo.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayManagerTest {

	private static final String URL = "http://video.example/v1.mp4";

	private Activity activity;
	private TextureView textureView;
	/**
	 * Listener events in arrival order; the tests read them by index and by content.
	 */
	private final List<String> events = new ArrayList<String>();
	private final VideoPlayManager.VideoPlayStatusChangeLisenter lisenter = new VideoPlayManager.VideoPlayStatusChangeLisenter() {
		@Override
		public void onPlayPrepared(int duration) {
			events.add("prepared " + duration);
		}

		@Override
		public void onPlayStared() {
			events.add("started");
		}

		@Override
		public void onPlayCompletion() {
			events.add("completed");
		}

		// Progress reports are left out of events so that the indexes of "prepared" and "started"
		// stay fixed.
		@Override
		public void onPlayProgress(int currentProgress) {
		}

		@Override
		public void onPlayError(String erroMsg) {
			events.add("error " + erroMsg);
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout frameLayout = new FrameLayout(activity);
		textureView = new TextureView(activity);
		frameLayout.addView(textureView);
		activity.setContentView(frameLayout);
		textureView.setSurfaceTexture(new SurfaceTexture(0));
		// Registers the clip for URL with a 3000 ms duration and a 10 ms preparation delay, so
		// idling 50 ms covers preparation and idling 4000 ms covers the whole clip.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(URL)), new ShadowMediaPlayer.MediaInfo(3000, 10));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			// Every shadow player created after this reports a 1920x1080 video, and the
			// view-sizing assertions rely on that.
			ReflectionHelpers.setField(shadow, "videoWidth", 1920);
			ReflectionHelpers.setField(shadow, "videoHeight", 1080);
		});
	}

	@After
	public void tearDown() {
		// JUnit runs this after each test, including failed ones.
		TestSupport.stopPlayer();
	}

	@Test
	public void playsSizesPausesResumesAndStops() {
		VideoPlayManager manager = VideoPlayManager.getVideoPlayManager();
		manager.startPlay(activity, textureView, URL, 1080, lisenter);
		// Nothing posted to the paused main looper runs until it is idled, so this step delivers
		// the prepared and started callbacks.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));

		assertEquals("prepared 3000", events.get(0));
		assertEquals("started", events.get(1));
		assertEquals(1080, textureView.getLayoutParams().width);
		// 1920x1080 fitted to a width of 1080 gives 1080*1080/1920 = 607.5, which the test expects
		// as 608.
		assertEquals(608, textureView.getLayoutParams().height);
		assertTrue(manager.isPlaying());
		assertTrue(manager.isVideoStarted());

		manager.pausePlay();
		assertFalse(manager.isPlaying());
		// After pausePlay, resetPlay is expected to resume playback.
		manager.resetPlay();
		assertTrue(manager.isPlaying());

		// 4000 ms is longer than the 3000 ms clip, so the completion callback must have fired.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4000));
		assertTrue(events.contains("completed"));

		manager.stopPlay();
		assertFalse(manager.isPlaying());
	}

	@Test
	public void progressThreadPausesBetweenReports() throws InterruptedException {
		VideoPlayManager.getVideoPlayManager().startPlay(activity, textureView, URL, 1080, lisenter);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		assertTrue(events.contains("started"));

		// This is real time, not looper time: the progress thread keeps running while the main
		// queue stays unprocessed.
		Thread.sleep(1000);
		// Messages the progress thread posts pile up on the paused main queue, so their count
		// shows how often it reported.
		int queued = ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).internalGetSize();
		// Fewer than 50 messages in one second means the thread waits between reports instead of
		// posting in a tight loop.
		assertTrue("messages queued in 1 s: " + queued, queued < 50);
	}

	@Test
	public void stopAndANewVideoEndTheProgressThread() throws InterruptedException {
		VideoPlayManager manager = VideoPlayManager.getVideoPlayManager();
		manager.startPlay(activity, textureView, URL, 1080, lisenter);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		// Reads the manager's private thread field by reflection so the test can wait on that
		// exact thread.
		Thread first = ReflectionHelpers.getField(manager, "thread");
		manager.startPlay(activity, textureView, URL, 1080, lisenter);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		// A second startPlay has to end the first progress thread within a second.
		first.join(1000);
		assertFalse(first.isAlive());

		Thread second = ReflectionHelpers.getField(manager, "thread");
		manager.stopPlay();
		second.join(1000);
		assertFalse(second.isAlive());
	}

	@Test
	public void unregisteredSourceEndsInPlayError() {
		// No MediaInfo was added for this URL, so the shadow player can't play it.
		VideoPlayManager.getVideoPlayManager().startPlay(activity, textureView, "http://video.example/missing.mp4", 1080, lisenter);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events.toString(), events.size() > 0 && events.get(events.size() - 1).startsWith("error "));
	}
}
