/*
 * Drives VideoPlayActivity under Robolectric. Before each test setUp resets BackendServer, sets
 * Wi-Fi, logs in user 2 and passes the URLs of videos 1 to 11 to TestSupport.media. open builds
 * the activity from an intent and waits until linearlayout_square_more is visible, which the tests
 * use as the sign that the video's details have loaded. started turns the next intent an activity
 * recorded into a built activity of the expected class. Playback starts by giving a TextureView a
 * surface and is read back through VideoPlayManager. From there the tests follow the screen into
 * comments, likers, the author's home, an arena row and the bind-phone popup.
 */
package com.example.cloudvideo.module.video;

import static com.example.cloudvideo.TestSupport.media;
import static com.example.cloudvideo.TestSupport.requestsDone;
import static com.example.cloudvideo.TestSupport.surface;
import static com.example.cloudvideo.TestSupport.network;
import static com.example.cloudvideo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestSupport;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.arena.view.activity.CanYuLeiTaiActivity;
import com.example.cloudvideo.module.login.view.activity.CountryActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.my.view.adapter.MyMoreBaseAdapter;
import com.example.cloudvideo.module.my.view.adapter.VideoListAdapter;
import com.example.cloudvideo.module.square.view.activity.PingLunActivity;
import com.example.cloudvideo.module.square.view.activity.ZanListActivity;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.BackendServer;

/**
 * The video screen's jobs, started with its extras or from an arena row, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

	private Context context;

	@Before
	public void setUp() {
		BackendServer.reset();
		context = RuntimeEnvironment.getApplication();
		network(ConnectivityManager.TYPE_WIFI);
		// User 2 is the default login. Tests that need another user call login again before
		// opening anything.
		login("2");
		for (int id = 1; id <= 11; id++) {
			media("http://video.videoservice.example/v" + id + ".mp4");
		}
	}

	@After
	public void tearDown() {
		TestSupport.requestsLand();
		TestSupport.stopPlayer();
	}

	private void login(String userId) {
		SPUtils.getInstance(context).saveData("LOGIN_USER", userId);
	}

	private VideoPlayActivity open(Intent intent) {
		final VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
		// The section becomes visible only after the details load, so waiting on it keeps
		// assertions from reading empty views.
		waitFor(() -> activity.findViewById(R.id.linearlayout_square_more).getVisibility() == View.VISIBLE);
		return activity;
	}

	private VideoPlayActivity open(int videoId) {
		return open(new Intent(context, VideoPlayActivity.class).putExtra("videoId", videoId));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Robolectric records starts without launching them, so the class is checked and the activity
	 * is built from the recorded intent.
	 */
	private static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void opensPlaysPausesSeeksAndCountsAHit() {
		// the loading dialog's close finds a sent upload whose share data an ended process took along
		TestSupport.uploadLeftByAnEndedProcess(context);
		VideoPlayActivity activity = open(5);
		// Opening the screen clears the leftover upload flag back to "0".
		assertEquals("0", SPUtils.getInstance(context).getData("VIDEO_IS_UPLOAD", ""));
		assertEquals("周末爬山", text(activity, R.id.textView_video_name));
		assertEquals("小明", text(activity, R.id.textView_userName));
		assertEquals("1", text(activity, R.id.btn_zanNum));
		// User 2 liked video 5 already, so the count is "1" and the button starts selected.
		assertTrue(activity.findViewById(R.id.button_zan).isSelected());
		assertEquals("所有1条评论", text(activity, R.id.textView_all_pinglun));
		assertEquals(1, ((ListView) activity.findViewById(R.id.listview_all_pinglun)).getAdapter().getCount());
		assertEquals("热度 60", text(activity, R.id.tv_hot));
		// Opened by videoId alone, without the arena extras, the pei count stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.btn_peiNum).getVisibility());

		TextureView textureView = activity.findViewById(R.id.textureView);
		// The surface lets playback start. The 5 second video shows "00:05" as its total time.
		surface(textureView);
		VideoPlayManager manager = VideoPlayManager.getVideoPlayManager();
		assertTrue(manager.isPlaying());
		assertEquals("00:05", text(activity, R.id.textView_totalTime));

		// Each tap on the video toggles between pause, with the play icon shown, and play.
		textureView.performClick();
		assertFalse(manager.isPlaying());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView_play).getVisibility());
		textureView.performClick();
		assertTrue(manager.isPlaying());
		// Paused before seeking so the position read below is not moved on by playback.
		manager.pausePlay();

		SeekBar seekBar = activity.findViewById(R.id.seekBar_video_play);
		// A user seek to 2000 ms shows "00:02" at once. Idling lets the seek reach the
		// MediaPlayer, which is read from VideoPlayManager's static field.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2000, true);
		assertEquals("00:02", text(activity, R.id.textView_nowTime));
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer mediaPlayer = ReflectionHelpers.getStaticField(VideoPlayManager.class, "mediaPlayer");
		assertEquals(2000, mediaPlayer.getCurrentPosition());

		// the play was counted: one hit more in the heat
		waitFor(() -> requestsDone());
		// Reopening video 5 after all requests are done shows the heat one higher, 60 to 61.
		assertEquals("热度 61", text(open(5), R.id.tv_hot));
	}

	@Test
	public void mobileDataAsksFirstAndNoNetworkSaysSo() {
		// On mobile data the surface brings up a confirm dialog instead of playing. Its positive
		// button and a 50 ms idle start playback.
		network(ConnectivityManager.TYPE_MOBILE);
		VideoPlayActivity activity = open(5);
		surface((TextureView) activity.findViewById(R.id.textureView));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您现在使用的是运营商网络，继续观看可能产生超额流量费。", shadowOf(dialog).getMessage().toString());
		assertFalse(VideoPlayManager.getVideoPlayManager().isPlaying());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertTrue(VideoPlayManager.getVideoPlayManager().isPlaying());
		VideoPlayManager.getVideoPlayManager().pausePlay();

		// Passing -1 leaves no connection.
		network(-1);
		activity.findViewById(R.id.textView_chongbo).performClick();
		assertEquals("无\ufe0f网络链接", toast());
		Robolectric.buildActivity(VideoPlayActivity.class, new Intent(context, VideoPlayActivity.class).putExtra("videoId", 5)).setup();
		assertEquals("无网络链接", toast());
	}

	@Test
	public void praiseAndPeiFromAnArenaRowNeedABoundPhoneAndReachTheRow() {
		// User 4 has no phone stored, which is what makes the praise open the bind popup.
		login("4");
		ArenaJsonBean.ArenaInfoBean arena = new Gson().fromJson("{\"id\":13,\"name\":\"擂台赛第13期：街舞\"}", ArenaJsonBean.ArenaInfoBean.class);
		CanYuLeiTaiActivity arenaActivity = Robolectric.buildActivity(CanYuLeiTaiActivity.class,
				new Intent(context, CanYuLeiTaiActivity.class).putExtra("arenaInfoBean", arena)).setup().get();
		final ListView list = arenaActivity.findViewById(R.id.prListView_zhankuang);
		// Waits for more than two items so the scan below has rows to look through.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// The scan starts at position 1 and walks forward until it finds the item whose video id
		// is 1.
		int row = 1;
		while (((com.example.cloudvideo.bean.ZhanKuangJsonBean.ZhangKuangInfoBean) list.getItemAtPosition(row)).getVideoId() != 1) {
			row++;
		}
		list.performItemClick(null, row, row);
		Intent intent = shadowOf(arenaActivity).getNextStartedActivity();
		// The arena row passes competitionId 13 and isLeiTai, and with these extras the pei button
		// is shown.
		assertEquals(13, intent.getIntExtra("competitionId", -1));
		assertTrue(intent.getBooleanExtra("isLeiTai", false));
		final VideoPlayActivity activity = open(intent);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button_pei).getVisibility());

		// no phone stored: the bind-phone popup, its country picker, then binding stores the phone
		activity.findViewById(R.id.button_zan).performClick();
		PopupWindow bind = popup();
		assertTrue(bind instanceof DianZanBangDingPopupWindow && bind.isShowing());
		View bindView = bind.getContentView();
		bindView.findViewById(R.id.textView_country).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		final CountryActivity countryActivity = Robolectric.buildActivity(CountryActivity.class, pick).setup().get();
		final ListView countrys = countryActivity.findViewById(R.id.listView_country);
		waitFor(() -> countrys.getAdapter() != null);
		// Item 1 of the country list is picked, and CountryActivity's own result intent is handed
		// back to the video screen.
		countrys.performItemClick(null, 1, 1);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(countryActivity).getResultIntent());
		assertEquals("中国香港 +852", ((TextView) bindView.findViewById(R.id.textView_country)).getText().toString());
		((EditText) bindView.findViewById(R.id.edit_phone)).setText("13800000004");
		bindView.findViewById(R.id.button_get_code).performClick();
		waitFor(() -> "验证码已发送".equals(toast()));
		((EditText) bindView.findViewById(R.id.edit_code)).setText("123456");
		bindView.findViewById(R.id.button_bangding).performClick();
		// Binding closes the popup and stores the phone in the UserInfoDB row for user 4.
		waitFor(() -> !bind.isShowing());
		assertEquals("13800000004", DataSupport.where("userId=?", "4").find(UserInfoDB.class).get(0).getPhone());

		activity.findViewById(R.id.button_zan).performClick();
		// After binding, the praise raises the count to "3" and also reaches the arena row's text.
		waitFor(() -> "3".equals(text(activity, R.id.btn_zanNum)));
		assertTrue(activity.findViewById(R.id.button_zan).isSelected());
		assertEquals("赞 3", ((TextView) list.getChildAt(row).findViewById(R.id.textView_zan)).getText().toString());
		// The button is waited on until enabled again before the second tap, which takes the
		// praise back to "2".
		waitFor(() -> activity.findViewById(R.id.button_zan).isEnabled());
		activity.findViewById(R.id.button_zan).performClick();
		waitFor(() -> "2".equals(text(activity, R.id.btn_zanNum)));

		activity.findViewById(R.id.button_pei).performClick();
		waitFor(() -> "1".equals(text(activity, R.id.btn_peiNum)));
		// Idles so the arena list rebinds before its pei text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("踩 1", ((TextView) list.getChildAt(row).findViewById(R.id.textView_pei)).getText().toString());
		waitFor(() -> activity.findViewById(R.id.button_pei).isEnabled());
		activity.findViewById(R.id.button_pei).performClick();
		waitFor(() -> "0".equals(text(activity, R.id.btn_peiNum)));
		assertFalse(activity.findViewById(R.id.button_pei).isSelected());
	}

	@Test
	public void collectReportFollowAndShare() {
		final VideoPlayActivity activity = open(1);
		activity.findViewById(R.id.imButton_more).performClick();
		// The same shouCang view is used on every open, and its text switches to the cancel label
		// once the video is collected.
		TextView shouCang = popup().getContentView().findViewById(R.id.textView_shoucang);
		assertEquals("收藏", shouCang.getText().toString());
		shouCang.performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		activity.findViewById(R.id.imButton_more).performClick();
		assertEquals("取消收藏", shouCang.getText().toString());
		shouCang.performClick();
		waitFor(() -> "取消成功".equals(toast()));
		activity.findViewById(R.id.imButton_more).performClick();
		popup().getContentView().findViewById(R.id.textView_jubao).performClick();
		waitFor(() -> "举报成功".equals(toast()));

		// user 2 follows the author already: unfollowing asks first
		activity.findViewById(R.id.iv_guanzhu).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// User 2 follows the author already, so the tap asks for confirmation first.
		assertEquals("确认要取消关注“小明”", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "取消成功".equals(toast()));
		// Clears the toasts so the next waitFor can only match the toast from the follow tap.
		ShadowToast.reset();
		activity.findViewById(R.id.iv_guanzhu).performClick();
		waitFor(() -> "关注成功".equals(toast()));

		activity.findViewById(R.id.imButton_fenxiang).performClick();
		// The share popup shows asynchronously, so the test polls until it is the latest popup and
		// showing.
		waitFor(() -> popup() instanceof SharePopupWindow && popup().isShowing());
	}

	@Test
	public void commentsLikersAndTheAuthorsHome() {
		final VideoPlayActivity activity = open(5);
		activity.findViewById(R.id.button_pinglun).performClick();
		PingLunActivity pingLun = started(activity, PingLunActivity.class);
		final ListView comments = pingLun.findViewById(R.id.listView_pinglun);
		// The comment screen loads its own list, with 3 rows before the new comment and 4 after
		// it.
		waitFor(() -> comments.getAdapter().getCount() == 3);
		((EditText) pingLun.findViewById(R.id.edit_pinglun)).setText("好风景");
		pingLun.findViewById(R.id.button_pinglun).performClick();
		waitFor(() -> comments.getAdapter().getCount() == 4);
		// The video screen's total is updated to two without being reopened.
		assertEquals("所有2条评论", text(activity, R.id.textView_all_pinglun));

		activity.findViewById(R.id.btn_zanNum).performClick();
		ZanListActivity zanList = started(activity, ZanListActivity.class);
		final ListView likers = zanList.findViewById(R.id.listView_zan);
		waitFor(() -> likers.getAdapter() != null);
		assertEquals(1, likers.getAdapter().getCount());

		activity.findViewById(R.id.cImageView_head).performClick();
		UserHomeActivity home = started(activity, UserHomeActivity.class);
		final ListView videos = home.findViewById(R.id.listView_video);
		waitFor(() -> videos.getAdapter() != null);
		// Another user's home uses MyMoreBaseAdapter. The owner's own home uses VideoListAdapter
		// instead, as the next test shows.
		assertTrue(videos.getAdapter() instanceof MyMoreBaseAdapter);
		assertEquals(3, videos.getAdapter().getCount());
		shadowOf(videos).populateItems();
		videos.getChildAt(0).findViewById(R.id.imageView_video_fengmian).performClick();
		surface((TextureView) videos.getChildAt(0).findViewById(R.id.textureView));
		assertTrue(VideoPlayManager.getVideoPlayManager().isPlaying());
	}

	@Test
	public void ownHomeDeletesAVideo() {
		// User 1 opens the home of user 1, which is the own-home case with a delete item in each
		// row's menu.
		login("1");
		SquareMoreInfoBean.UserInfo me = new Gson().fromJson("{\"id\":1,\"nickName\":\"小明\"}", SquareMoreInfoBean.UserInfo.class);
		UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class,
				new Intent(context, UserHomeActivity.class).putExtra("userInfo", me)).setup().get();
		final ListView videos = home.findViewById(R.id.listView_video);
		waitFor(() -> videos.getAdapter() != null);
		assertTrue(videos.getAdapter() instanceof VideoListAdapter);
		assertEquals(3, videos.getAdapter().getCount());
		shadowOf(videos).populateItems();
		videos.getChildAt(0).findViewById(R.id.imButton_more).performClick();
		popup().getContentView().findViewById(R.id.textView_shanchu).performClick();
		// Confirming the delete dialog removes the row, taking the count from 3 to 2.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> videos.getAdapter().getCount() == 2);
		assertEquals("删除成功", toast());
	}
}
