/*
 * Tests SpeakerAuditionActivity, the banner page, under Robolectric. It also hosts the static
 * helpers that ParticipatingVideoPlayActivityTest imports: text, visibility and rows read views;
 * drag and pullUp synthesize touch gestures; surface hands over the TextureView's surface. setUp
 * resets the backend, sets Wi-Fi and logs in user 1, and open() builds the page for a banner id
 * and waits until its details have arrived. The tests cover the banner details, comments, the
 * sign-up web page, the results grids leading to the entry screen, upload sync on resume, sending
 * a comment offline while paging, and full-screen playback.
 */
package com.example.cloudvideo.module.banner.view.activity;

import static com.example.cloudvideo.TestSupport.media;
import static com.example.cloudvideo.TestSupport.network;
import static com.example.cloudvideo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestSupport;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/**
 * The banner page (讲师试听 / 活动详情) as a banner link opens it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerAuditionActivityTest {

	/**
	 * Application context, used for intents, the login record and direct posts to the backend.
	 */
	private Context context;

	@Before
	public void setUp() {
		// Resets the backend so that comment counts and paging start from the same data in every
		// test.
		BackendServer.reset();
		context = RuntimeEnvironment.getApplication();
		network(ConnectivityManager.TYPE_WIFI);
		// User 1 is logged in before any activity is built, because each test builds its own page
		// through open().
		SPUtils.getInstance(context).saveData("LOGIN_USER", "1");
	}

	@After
	public void tearDown() {
		TestSupport.requestsLand();
		TestSupport.stopPlayer();
	}

	/**
	 * The "title" extra is always "活动", yet the first test expects the header to show the banner's
	 * own title, so the page replaces the extra once the data loads.
	 */
	private SpeakerAuditionActivity open(int bannerId) {
		Intent intent = new Intent(context, SpeakerAuditionActivity.class).putExtra("bannerId", bannerId).putExtra("title", "活动");
		SpeakerAuditionActivity activity = Robolectric.buildActivity(SpeakerAuditionActivity.class, intent).setup().get();
		// A non-empty time field is used as the signal that the banner details response has been
		// applied to the views.
		waitFor(() -> text(activity, R.id.textview_time).length() > 0);
		return activity;
	}

	/**
	 * Casts to TextView, so it fails with a ClassCastException if the id belongs to another kind
	 * of view.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	/**
	 * Counts adapter items, not visible children. It throws a NullPointerException while the
	 * adapter is still null, which is why callers wait for the adapter first.
	 */
	static int rows(Activity activity, int id) {
		return ((ListView) activity.findViewById(id)).getAdapter().getCount();
	}

	/** A finger drags from y1 to y2 over the view and rests there before lifting (no fling). */
	static void drag(View view, float y1, float y2) {
		// All events share t as their down time; only the event time advances, by 10, 20 and then
		// 1000 ms.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (y1 + y2) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y2, 0));
		// A last move at the same y, 980 ms after the previous one, brings the computed velocity
		// to about zero, so the up event is not taken as a fling.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, y2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, y2, 0));
		// Advances the main looper by 100 ms so that callbacks and animations posted by the
		// gesture run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Pull-up at the end of the page's scroll view loads the next page. */
	static void pullUp(Activity activity, int id) {
		View pull = activity.findViewById(id);
		((android.widget.ScrollView) ((android.view.ViewGroup) pull).getChildAt(0)).scrollTo(0, 100000);
		// Drags from 90% to 10% of the view's height; on a 1000 px view that is from 900 down to
		// 100.
		drag(pull, pull.getHeight() * 0.9f, pull.getHeight() * 0.1f);
	}

	/** The device hands the screen's TextureView its surface. */
	static void surface(Activity activity) {
		// Delegates to TestSupport.surface, so the screen's playback code sees the surface become
		// available.
		TestSupport.surface((TextureView) activity.findViewById(R.id.textureView));
	}

	/**
	 * One flow over the banner details, posting comments, opening the sign-up form, and moving
	 * from the results page to an entry's video screen.
	 */
	@Test
	public void titleInfoCommentsSignUpAndResults() {
		SpeakerAuditionActivity activity = open(1);
		assertEquals("演讲达人海选", text(activity, R.id.textView_title));
		assertEquals("第一届演讲达人海选开始报名", text(activity, R.id.textview_title));
		// The total of four videos matches the four items expected in the hot grid on the results
		// page.
		assertEquals("视频总数：4个", text(activity, R.id.textview_video_num));
		assertEquals(View.VISIBLE, visibility(activity, R.id.realyout_baoming));
		assertEquals("限100人报名", text(activity, R.id.textview_xiane));
		// Comments load in a separate response after the details, so their adapter is awaited on
		// its own.
		waitFor(() -> ((ListView) activity.findViewById(R.id.listview_pinglun)).getAdapter() != null);
		assertEquals(2, rows(activity, R.id.listview_pinglun));

		// an empty comment is refused, a real one goes to the top
		activity.findViewById(R.id.textview_edit_pinglun).performClick();
		assertEquals(View.VISIBLE, visibility(activity, R.id.linearLayout_pinglun));
		// The empty-comment refusal is checked without waiting, because it happens before any
		// request is sent.
		activity.findViewById(R.id.button_pinglun).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.edit_pinglun)).setText("讲得真好");
		activity.findViewById(R.id.button_pinglun).performClick();
		// The new comment takes the count from two to three, and the input bar closes once the
		// post succeeds.
		waitFor(() -> rows(activity, R.id.listview_pinglun) == 3);
		assertEquals(View.GONE, visibility(activity, R.id.linearLayout_pinglun));

		// sign-up opens the banner's form page
		activity.findViewById(R.id.button_baoming).performClick();
		// getNextStartedActivity removes the intent it returns, so the later calls below see only
		// the starts made after this one.
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals("填写资料", web.getStringExtra("title"));
		// Building the web activity from the recorded intent shows which URL it loads: the enroll
		// page for this banner id.
		HuoDongWebActivity webActivity = Robolectric.buildActivity(HuoDongWebActivity.class, web).setup().get();
		assertEquals("http://api.videoservice.example/twitter/share/pub/enroll?bannerId=1",
				shadowOf((WebView) webActivity.findViewById(R.id.webView_huodong)).getLastLoadedUrl());

		// the results link: hot and new entries
		activity.findViewById(R.id.linaerLayout_video_num).performClick();
		Intent results = shadowOf(activity).getNextStartedActivity();
		assertEquals(SignupResultActivity.class.getName(), results.getComponent().getClassName());
		SignupResultActivity resultActivity = Robolectric.buildActivity(SignupResultActivity.class, results).setup().get();
		GridView hot = (GridView) resultActivity.findViewById(R.id.gridView_hot);
		GridView latest = (GridView) resultActivity.findViewById(R.id.gridView_new);
		// The hot and new grids fill from separate responses, so the wait needs both adapters
		// before either one is read.
		waitFor(() -> hot.getAdapter() != null && latest.getAdapter() != null);
		assertEquals(4, hot.getAdapter().getCount());
		// The two grids use different orders, so their first items are different entries.
		assertEquals("演讲：坚持", ((com.example.cloudvideo.bean.BannerAuditionVideoInfoBean.VideoInfoBean) hot.getAdapter().getItem(0)).getVideoName());
		assertEquals("演讲：时间", ((com.example.cloudvideo.bean.BannerAuditionVideoInfoBean.VideoInfoBean) latest.getAdapter().getItem(0)).getVideoName());
		// a new entry opens its contest-entry video screen
		latest.performItemClick(null, 0, 0);
		Intent entry = shadowOf(resultActivity).getNextStartedActivity();
		assertEquals(ParticipatingVideoPlayActivity.class.getName(), entry.getComponent().getClassName());
		// The -1 default would show a missing extra; the id passed must equal the id of the
		// clicked entry.
		assertEquals(((com.example.cloudvideo.bean.BannerAuditionVideoInfoBean.VideoInfoBean) latest.getAdapter().getItem(0)).getVideoId(),
				entry.getIntExtra("videoId", -1));
	}

	@Test
	public void syncShare_afterARestart_andWhenThePageCameBack() {
		// A fresh event bus keeps subscribers left over from activities in earlier tests from
		// receiving this test's events.
		TestSupport.newEventBus();
		// Leaves an upload record behind as if the process that started it had ended, before the
		// page is created.
		TestSupport.uploadLeftByAnEndedProcess(context);
		Intent intent = new Intent(context, SpeakerAuditionActivity.class).putExtra("bannerId", 1).putExtra("title", "活动");
		// The controller is kept so that the test can drive a pause and resume on the same page
		// after it has loaded.
		ActivityController<SpeakerAuditionActivity> controller = Robolectric.buildActivity(SpeakerAuditionActivity.class, intent).setup();
		waitFor(() -> text(controller.get(), R.id.textview_time).length() > 0);
		controller.pause().resume();
		// After the pause and resume, TestSupport.uploadSent is expected to report "0" for the
		// leftover upload.
		assertEquals("0", TestSupport.uploadSent(context));
	}

	@Test
	public void offlineSendKeepsTheCommentPage() {
		// Nine comments from user 2 plus the two in the reset data make eleven. The first page
		// shows ten, and one pull-up brings the eleventh.
		for (int i = 0; i < 9; i++) {
			TestSupport.post(context, NetWorkConfig.BANNER_PING_LUN, "bannerId", "1", "userId", "2", "content", "评论" + i);
		}
		SpeakerAuditionActivity activity = open(1);
		waitFor(() -> ((ListView) activity.findViewById(R.id.listview_pinglun)).getAdapter() != null
				&& rows(activity, R.id.listview_pinglun) == 10);
		pullUp(activity, R.id.plScrollView_speaker);
		waitFor(() -> rows(activity, R.id.listview_pinglun) == 11);

		// Passing -1 as the connection type leaves the device with no network, so the send is
		// refused with a toast before any request is made.
		network(-1);
		activity.findViewById(R.id.textview_edit_pinglun).performClick();
		((EditText) activity.findViewById(R.id.edit_pinglun)).setText("离线");
		activity.findViewById(R.id.button_pinglun).performClick();
		assertEquals("无网络链接", ShadowToast.getTextOfLatestToast());

		// Back online, the next pull must continue after the eleven comments already loaded, find
		// no more, and leave the count at eleven rather than reloading the first page.
		network(ConnectivityManager.TYPE_WIFI);
		pullUp(activity, R.id.plScrollView_speaker);
		waitFor(() -> "暂无更多评论".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, rows(activity, R.id.listview_pinglun));
	}

	@Test
	public void bannerVideoPlaysFullScreenAndBack() {
		// Registers the banner's video file so that playback can start once the cover is clicked.
		media("http://video.videoservice.example/b1.mp4");
		SpeakerAuditionActivity activity = open(1);
		activity.findViewById(R.id.imageView_video_fengmian).performClick();
		surface(activity);
		assertEquals(View.GONE, visibility(activity, R.id.imageView_video_fengmian));
		assertEquals(View.VISIBLE, visibility(activity, R.id.linearLayout_play_video));

		// Full screen hides the bottom area and asks for landscape orientation.
		activity.findViewById(R.id.imageButton_screen_size).performClick();
		assertEquals(View.GONE, visibility(activity, R.id.layout_speak_bottom));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// The back key is consumed (returns true) while in full screen; it leaves full screen,
		// restoring portrait and the bottom area, instead of finishing the page.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.VISIBLE, visibility(activity, R.id.layout_speak_bottom));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals(View.VISIBLE, visibility(activity, R.id.realyout_baoming));

		// a video banner with sign-up off keeps the sign-up bar hidden after full screen
		SpeakerAuditionActivity noSignUp = open(3);
		assertEquals(View.GONE, visibility(noSignUp, R.id.realyout_baoming));
		noSignUp.findViewById(R.id.imageButton_screen_size).performClick();
		noSignUp.findViewById(R.id.imageButton_screen_size).performClick();
		assertEquals(View.GONE, visibility(noSignUp, R.id.realyout_baoming));
	}
}
