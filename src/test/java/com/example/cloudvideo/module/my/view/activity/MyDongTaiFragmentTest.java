/*
 * Drives MainActivity's feed tab end to end under Robolectric. Before each test, setUp resets
 * BackendServer, sets a Wi-Fi connection and passes one video URL to TestSupport.media. openFeed
 * then stores the login in SPUtils, builds MainActivity and taps the feed tab. It idles the
 * looper, lets pending requests land, and picks up the feed fragment and its MyRefreshListView.
 * The helpers reach the fragment's private adapter and fields through ReflectionHelpers, bind rows
 * by scrolling until the adapter's squareMap holds them, and build the activities MainActivity
 * starts from the recorded intents. The test object also subscribes to EventBus to record the
 * upload banner's text and progress, and tearDown closes every activity that was opened.
 */
package com.example.cloudvideo.module.my.view.activity;

import static com.example.cloudvideo.TestSupport.network;
import static com.example.cloudvideo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TestSupport;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.my.view.adapter.FindUserAdapter;
import com.example.cloudvideo.module.square.view.activity.PingLunActivity;
import com.example.cloudvideo.module.square.view.activity.ZanListActivity;
import com.example.cloudvideo.module.square.view.adapter.SquareMoreBaseAdapter;
import com.example.cloudvideo.module.video.VideoPlayManager;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.poupwindow.YiChuPopupWindow;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.view.MyRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/**
 * The my-feed tab's jobs, through MainActivity's feed tab and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDongTaiFragmentTest {

	private Context context;
	private MainActivity mainActivity;
	/**
	 * Every MainActivity controller built by openFeed is kept, since one test opens the feed
	 * twice, and tearDown must take each one through pause, stop and destroy.
	 */
	private final List<ActivityController<MainActivity>> started = new ArrayList<>();
	/**
	 * Reassigned by each openFeed call, so fragment and listView always belong to the most
	 * recently built activity.
	 */
	private MyDongTaiFragment fragment;
	private MyRefreshListView listView;
	/**
	 * Filled by onEventMainThread with one "status progress/max" string per uploading event. The
	 * first entry is matched against a fixed 8192 progress.
	 */
	private final List<String> uploadEvents = new ArrayList<>();

	@Before
	public void setUp() {
		BackendServer.reset();
		context = RuntimeEnvironment.getApplication();
		network(ConnectivityManager.TYPE_WIFI);
		TestSupport.media("http://video.videoservice.example/v5.mp4");
	}

	@After
	public void tearDown() {
		// Pending requests are let land first, while the activities they may report to still
		// exist.
		TestSupport.requestsLand();
		for (ActivityController<MainActivity> controller : started) {
			controller.pause().stop().destroy();
		}
		// Only the upload test registers this object, so the check keeps tests that never
		// registered from calling unregister.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		TestSupport.stopPlayer();
	}

	/** Registered after the fragment, so it runs once the fragment has shown the event on the banner. */
	@Subscribe
	public void onEventMainThread(VideoUploadBean videoUploadBean) {
		// Events that are not uploading, such as the final success or failure event, are not
		// recorded.
		if (videoUploadBean.isUploading()) {
			uploadEvents.add(text(R.id.textView_upload_status) + " " + bar().getProgress() + "/" + bar().getMax());
		}
	}

	/**
	 * Looked up on every call because mainActivity changes whenever openFeed runs again.
	 */
	private android.widget.ProgressBar bar() {
		return (android.widget.ProgressBar) mainActivity.findViewById(R.id.progress_upload);
	}

	/** Starts the program with userId logged in (or nobody) and opens the feed tab. */
	private void openFeed(String userId) {
		// The login is saved before the activity is built so MainActivity starts with it. An empty
		// string is the test's nobody-logged-in case.
		SPUtils.getInstance(context).saveData("LOGIN_USER", userId);
		started.add(Robolectric.buildActivity(MainActivity.class).setup());
		mainActivity = started.get(started.size() - 1).get();
		mainActivity.findViewById(R.id.tab_dongtai).performClick();
		// the feed's first request and its own pull-refresh, 500 ms after the list is shown, land
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestSupport.requestsLand();
		// Takes the fragment at index 1 of getFragments() as the feed fragment. Any other fragment
		// at that index makes the cast throw.
		fragment = (MyDongTaiFragment) mainActivity.getSupportFragmentManager().getFragments().get(1);
		listView = (MyRefreshListView) mainActivity.findViewById(R.id.pullToListView_square_more);
	}

	private SquareMoreBaseAdapter feed() {
		// A private field that stays null when the feed never loaded, as in the nobody-logged-in
		// case.
		return ReflectionHelpers.getField(fragment, "squareMoreAdapter");
	}

	private int rows() {
		// A missing adapter counts as zero rows, so waitFor conditions can poll before the first
		// load has finished.
		return feed() == null ? 0 : feed().getCount();
	}

	/** The row view of feed item i, as the list bound it (scrolled to when not bound yet). */
	private View row(int i) {
		// Idles first so pending bindings fill squareMap. If item i is still unbound, the list
		// scrolls to i plus the header count (item 1 under one header is position 2) and idles
		// again so getView binds it.
		shadowOf(Looper.getMainLooper()).idle();
		if (!feed().squareMap.containsKey(i)) {
			listView.setSelection(i + listView.getHeaderViewsCount());
			shadowOf(Looper.getMainLooper()).idle();
		}
		return feed().squareMap.get(i).view;
	}

	private String text(int id) {
		return ((TextView) mainActivity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private String badge() {
		View badge = mainActivity.findViewById(R.id.tab_dongtai_number);
		// A hidden badge reads as "", which is what the tests expect once the unread counts are
		// cleared.
		return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : "";
	}

	private <T extends Activity> T started(Class<T> type) {
		// Robolectric only records a started activity, so the recorded intent's class is checked
		// and the activity is built from that intent by hand.
		Intent intent = shadowOf(mainActivity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void feedPagesInRefreshesAndEnds_nobodyLoggedInFails() {
		// User 1 follows users 3 and 5 through the server before the feed opens, which gives the
		// feed a second page to load.
		TestSupport.post(context, NetWorkConfig.ADD_GUANZHU_SERVER, "userId", "1", "focusId", "3,5");
		openFeed("1");
		assertEquals(10, rows());
		assertEquals("周末爬山", text(row(0), R.id.textView_video_name));
		// The refresh listener is private to MyRefreshListView, so it is fetched by reflection and
		// called instead of a drag gesture.
		MyRefreshListView.OnRefreshListener refresh = ReflectionHelpers.getField(listView, "onRefreshListener");
		refresh.onLoadeMore();
		// The first load-more adds one row (10 to 11). The second finds nothing, leaves page at 2
		// and puts the end text in the footer.
		waitFor(() -> rows() == 11);
		refresh.onLoadeMore();
		waitFor(() -> ReflectionHelpers.<Integer>getField(fragment, "page") == 2);
		assertEquals("没有更多了", text(listView, R.id.pull_to_load_footer_hint_textview));
		refresh.onRefresh();
		// a comment posted while the feed reloads finds no list to count it in
		fragment.onEventMainThread(new SquareMoreInfoBean.CommentInfo());
		// The refresh replaces the paged list with the first 10 rows.
		waitFor(() -> rows() == 10);

		// nobody logged in: the feed fails at once, and its pull-refresh asks the server, which wants a login
		openFeed("");
		// The error toast is checked, and feed() stays null because no rows were ever built.
		assertEquals("请先登录", toast());
		assertEquals(null, feed());
	}

	@Test
	public void unreadCountsShowOnTheFirstRowAndTheBadge_openingThemClearsBoth() {
		openFeed("1");
		// the feed may have come before the counts: a pull-refresh builds the rows with them;
		// two first pages on their way at once, as on a slow network, show the feed once
		MyRefreshListView.OnRefreshListener refresh = ReflectionHelpers.getField(listView, "onRefreshListener");
		refresh.onRefresh();
		refresh.onRefresh();
		TestSupport.requestsLand();
		// Two overlapping first-page loads still give 7 rows, not 14.
		assertEquals(7, rows());
		assertEquals("你有2条新消息", text(row(0), R.id.textView_all_dongtai));
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.top_view).getVisibility());
		assertEquals("2", badge());

		// A tap on the counts view hides it and clears the badge at once, before MyTopNewsActivity
		// has loaded anything.
		row(0).findViewById(R.id.top_view).performClick();
		assertEquals(View.GONE, row(0).findViewById(R.id.top_view).getVisibility());
		assertEquals("", badge());
		final MyTopNewsActivity newsActivity = started(MyTopNewsActivity.class);
		final ListView news = newsActivity.findViewById(R.id.listView_news);
		// The news list gets its adapter only after its own request, so the test polls for it.
		waitFor(() -> news.getAdapter() != null);
		assertEquals(2, news.getAdapter().getCount());
		assertEquals("小红 赞了你的视频", news.getAdapter().getItem(0));
		// isShowTags is private and is read by reflection to check that the tap turned it off.
		assertFalse(ReflectionHelpers.<Boolean>getField(fragment, "isShowTags"));
	}

	@Test
	public void emptyFeedShowsRecommendedUsers_followAllThenUnfollowOne() {
		// User 2 posts a comment on video 5 with a mention before user 4 opens the feed, which is
		// the single unread message counted below.
		TestSupport.post(context, NetWorkConfig.TIJIAO_PINGLUN_SERVER, "userId", "2", "videoId", "5", "content", "@微信用户 来看");
		openFeed("4");
		// reloading the users shows the one unread mention once, not once per load
		for (int i = 0; i < 2; i++) {
			ReflectionHelpers.<MyRefreshListView.OnRefreshListener>getField(listView, "onRefreshListener").onRefresh();
			TestSupport.requestsLand();
		}
		assertEquals("你有1条新消息", text(R.id.textView_all_dongtai));
		assertEquals("1", badge());
		FindUserAdapter users = ReflectionHelpers.getField(fragment, "findUserAdapter");
		// User 4 follows nobody, so the feed has no rows, and findUserAdapter holds five
		// recommended users instead.
		assertEquals(5, users.getCount());
		assertEquals("你还没有关注任何人，关注他们看看最新动态吧", text(R.id.textView_find_user_title));
		assertEquals(View.GONE, mainActivity.findViewById(R.id.imageView_find_user).getVisibility());

		final View followAll = mainActivity.findViewById(R.id.imageButton_guanzhu_all);
		followAll.performClick();
		// The follow-all toast arrives asynchronously. The button stays disabled once everyone is
		// followed.
		waitFor(() -> "全部关注成功".equals(toast()));
		assertFalse(followAll.isEnabled());

		// unfollowing one through its row makes "follow all" usable again
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt counts laid-out children including any headers, not adapter positions.
		listView.getChildAt(2).findViewById(R.id.imButton_guanzhu).performClick();
		waitFor(() -> "取消成功".equals(toast()));
		assertTrue(followAll.isEnabled());

		ReflectionHelpers.<MyRefreshListView.OnRefreshListener>getField(listView, "onRefreshListener").onRefresh();
		// Once users are followed, a refresh brings back feed rows, and the find-user image
		// becomes visible.
		waitFor(() -> rows() > 0);
		assertEquals(View.VISIBLE, mainActivity.findViewById(R.id.imageView_find_user).getVisibility());
		mainActivity.findViewById(R.id.imageView_find_user).performClick();
		final FaXianUserActivity faXianUserActivity = started(FaXianUserActivity.class);
		waitFor(() -> ((ListView) faXianUserActivity.findViewById(R.id.listView_find_user)).getAdapter() != null);
	}

	@Test
	public void feedRowPlaysPraisesCollectsReportsAndOpensCommentsLikersAndAuthor() {
		openFeed("2");
		// User 2's feed shows 7 rows.
		assertEquals(7, rows());
		// the first row plays inline once its surface is there
		TestSupport.surface((TextureView) row(0).findViewById(R.id.textureView));
		assertTrue(VideoPlayManager.getVideoPlayManager().isPlaying());
		assertEquals(View.GONE, row(0).findViewById(R.id.imageView_video_fengmian).getVisibility());

		// user 2 liked this video already: a tap takes the like back
		row(0).findViewById(R.id.button_zan).performClick();
		// Row 0 starts liked by user 2, so the tap drops its count from 1 to "0" and unselects the
		// button.
		waitFor(() -> "0".equals(text(row(0), R.id.btn_zanNum)));
		assertFalse(row(0).findViewById(R.id.button_zan).isSelected());

		// a new comment raises the count of the playing row
		row(0).findViewById(R.id.button_pinglun).performClick();
		// The comment screen is built from the recorded intent, which carries videoId 5 as an int
		// extra.
		PingLunActivity pingLunActivity = started(PingLunActivity.class);
		assertEquals(5, pingLunActivity.getIntent().getIntExtra("videoId", 0));
		((EditText) pingLunActivity.findViewById(R.id.edit_pinglun)).setText("好看");
		pingLunActivity.findViewById(R.id.button_pinglun).performClick();
		// waitFor polls until row 0's comment text shows the new total of two.
		waitFor(() -> "所有2条评论".equals(text(row(0), R.id.textView_all_pinglun)));

		row(0).findViewById(R.id.btn_zanNum).performClick();
		Intent likers = shadowOf(mainActivity).getNextStartedActivity();
		assertEquals(ZanListActivity.class.getName(), likers.getComponent().getClassName());
		// The likers screen gets videoId as the String "5", unlike the int extra used by the
		// comment screen.
		assertEquals("5", likers.getStringExtra("videoId"));
		row(0).findViewById(R.id.cImageView_head).performClick();
		UserHomeActivity userHomeActivity = started(UserHomeActivity.class);
		assertEquals("小明", ((TextView) userHomeActivity.findViewById(R.id.textView_userName)).getText().toString());

		// A single bound view for item 1 is kept, so the later menu and cover taps all go to that
		// same row view.
		final View row1 = row(1);
		// collect and report go to the row tapped
		row1.findViewById(R.id.imButton_more).performClick();
		// The latest popup in the app is the row's more-menu.
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.textView_shoucang).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		// Only item 1 is marked collected and item 0 is not, showing that the menu acted on the
		// tapped row. getItemId returns the position, which is 1 here.
		assertTrue(((SquareMoreInfoBean.MoreBean) feed().getItem(1)).getVideoInfo().isCollect());
		assertFalse(((SquareMoreInfoBean.MoreBean) feed().getItem(0)).getVideoInfo().isCollect());
		assertEquals(1, feed().getItemId(1));
		row1.findViewById(R.id.imButton_more).performClick();
		more.getContentView().findViewById(R.id.textView_jubao).performClick();
		waitFor(() -> "举报成功".equals(toast()));

		// a second row started by its cover is started again when the list binds it anew
		row1.findViewById(R.id.imageView_video_fengmian).performClick();
		// Rebinds the list, and row(1) then idles so item 1 gets a new view that must start the
		// video again.
		feed().notifyDataSetChanged();
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.textureView).getVisibility());
	}

	private Intent uploadIntent(File video, File picture) {
		// The extras the upload service reads, including shareid as a char array.
		return new Intent(context, VideoUpLoaderService.class).putExtra("videoName", "新视频").putExtra("videoPath", video.getPath())
				.putExtra("videoPicPath", picture.getPath()).putExtra("videoTag", "生活").putExtra("shareid", new char[]{'1'});
	}

	@Test
	public void uploadShowsProgress_successSharesAndClears_failureRetriesOrCloses() throws Exception {
		openFeed("1");
		assertEquals(7, rows());
		// Registered after openFeed so the fragment's subscriber runs first and the banner already
		// shows each event when it is recorded.
		EventBus.getDefault().register(this);
		File picture = File.createTempFile("pic", ".png");
		File video = File.createTempFile("video", ".mp4");
		// 40000 zero bytes give the upload several progress events. The first recorded event must
		// show 8192.
		Files.write(video.toPath(), new byte[40000]);
		// The service is built and started directly, with startId 1 to 4 used across the separate
		// runs in this test.
		Robolectric.buildService(VideoUpLoaderService.class, uploadIntent(video, picture)).create().startCommand(0, 1);
		waitFor(() -> "同步分享成功".equals(toast()));
		assertTrue(uploadEvents.get(0), uploadEvents.get(0).matches("正在发送\\.\\.\\. 8192/\\d+"));
		assertEquals(View.GONE, mainActivity.findViewById(R.id.relayout_upload).getVisibility());
		// VIDEO_IS_UPLOAD is "0" after a finished upload and becomes "1" when a retry is started.
		assertEquals("0", SPUtils.getInstance(context).getData("VIDEO_IS_UPLOAD", ""));
		ReflectionHelpers.<MyRefreshListView.OnRefreshListener>getField(listView, "onRefreshListener").onRefresh();
		// After a refresh the new video appears as an eighth row, at the top.
		waitFor(() -> rows() == 8);
		assertEquals("新视频", text(row(0), R.id.textView_video_name));

		// no video file: the upload fails; retry starts the service again, which now succeeds
		File missing = new File(video.getPath() + ".new");
		Robolectric.buildService(VideoUpLoaderService.class, uploadIntent(missing, picture)).create().startCommand(0, 2);
		waitFor(() -> "发送失败".equals(text(R.id.textView_upload_status)));
		assertEquals("请选择要上传的视频", toast());
		assertEquals(View.VISIBLE, mainActivity.findViewById(R.id.imButton_upload_reset).getVisibility());
		assertEquals(View.VISIBLE, mainActivity.findViewById(R.id.imButton_upload_close).getVisibility());
		// Renaming the real file to the missing path makes the retry find a video there.
		assertTrue(video.renameTo(missing));
		mainActivity.findViewById(R.id.imButton_upload_reset).performClick();
		assertEquals("1", SPUtils.getInstance(context).getData("VIDEO_IS_UPLOAD", ""));
		// The reset button only records a service start, so the test runs the service itself with
		// the recorded intent, which still names the same video.
		Intent retry = shadowOf(mainActivity).getNextStartedService();
		assertEquals("新视频", retry.getStringExtra("videoName"));
		Robolectric.buildService(VideoUpLoaderService.class, retry).create().startCommand(0, 3);
		waitFor(() -> "0".equals(SPUtils.getInstance(context).getData("VIDEO_IS_UPLOAD", "")));
		assertEquals(View.GONE, mainActivity.findViewById(R.id.relayout_upload).getVisibility());

		// another failure, closed through the remove popup
		Robolectric.buildService(VideoUpLoaderService.class, uploadIntent(video, picture)).create().startCommand(0, 4);
		// The video was renamed away, so the upload started just above finds no file at its old
		// path and fails.
		waitFor(() -> "发送失败".equals(text(R.id.textView_upload_status)));
		mainActivity.findViewById(R.id.imButton_upload_close).performClick();
		PopupWindow popupWindow = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The close button opens a YiChuPopupWindow, and its remove item hides the banner and
		// resets the flag to "0".
		assertTrue(popupWindow instanceof YiChuPopupWindow);
		popupWindow.getContentView().findViewById(R.id.textView_yichu).performClick();
		assertEquals(View.GONE, mainActivity.findViewById(R.id.relayout_upload).getVisibility());
		assertEquals("0", SPUtils.getInstance(context).getData("VIDEO_IS_UPLOAD", ""));

		// a sent upload whose share data an ended process took along: the feed shown again clears it
		mainActivity.findViewById(R.id.tab_arena).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.uploadLeftByAnEndedProcess(context);
		mainActivity.findViewById(R.id.tab_dongtai).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", SPUtils.getInstance(context).getData("VIDEO_IS_UPLOAD", ""));
	}

	@Test
	public void feedBindPopupGetsTheCountryPickedThroughMainActivity() {
		openFeed("2");
		// bangDingPopupWindow is private and is read by reflection. Its country view starts a
		// picker for a result, which receiveResult answers with code 852, shown as "name +code".
		DianZanBangDingPopupWindow bind = ReflectionHelpers.getField(fragment, "bangDingPopupWindow");
		TextView country = bind.getContentView().findViewById(R.id.textView_country);
		country.performClick();
		Intent pick = shadowOf(mainActivity).getNextStartedActivityForResult().intent;
		shadowOf(mainActivity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("CountryCode", 852).putExtra("CountryName", "中国香港"));
		assertEquals("中国香港 +852", country.getText().toString());
	}
}
