/*
 * Drives ParticipatingVideoPlayActivity under Robolectric against BackendServer data, which is
 * reset before each test. setUp logs in user 3 on Wi-Fi, registers playable media for videos 8, 9
 * and 11, opens video 8 of banner 1, and waits until the uploader's name and the related grid have
 * both loaded. Each test then clicks views and waits on the toasts, adapters or text that the
 * asynchronous requests produce. It reuses the static view readers and touch gestures from
 * SpeakerAuditionActivityTest. tearDown lets pending requests finish and stops the player, so no
 * work reaches the next test.
 */
package com.example.cloudvideo.module.banner.view.activity;

import static com.example.cloudvideo.TestSupport.media;
import static com.example.cloudvideo.TestSupport.network;
import static com.example.cloudvideo.TestSupport.waitFor;
import static com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivityTest.drag;
import static com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivityTest.pullUp;
import static com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivityTest.rows;
import static com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivityTest.surface;
import static com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivityTest.text;
import static com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivityTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestSupport;
import com.example.cloudvideo.module.square.view.activity.PingLunAiteActivity;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The contest-entry video screen as the sign-up results (or a banner link) open it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ParticipatingVideoPlayActivityTest {

	/**
	 * Application context from Robolectric, used to build intents and to write the login into
	 * SPUtils.
	 */
	private Context context;
	/**
	 * Built in setUp with setup(), which runs the activity through create, start and resume, so
	 * its first requests are already in flight when a test begins.
	 */
	private ParticipatingVideoPlayActivity activity;

	@Before
	public void setUp() {
		// Resets the backend data so that follows and comments posted by earlier tests do not
		// change the fan and row counts asserted here.
		BackendServer.reset();
		context = RuntimeEnvironment.getApplication();
		// Wi-Fi keeps the activity's network checks passing; the offline path is tested on the
		// banner page instead.
		network(ConnectivityManager.TYPE_WIFI);
		// The login is written before the activity is built, so the screen sees user 3 from its
		// first lifecycle call.
		SPUtils.getInstance(context).saveData("LOGIN_USER", "3");
		// Registers a playable source for each video id the tests open or move to, so starting
		// playback on any of them finds media.
		for (int id : new int[]{8, 9, 11}) {
			media("http://video.videoservice.example/v" + id + ".mp4");
		}
		Intent intent = new Intent(context, ParticipatingVideoPlayActivity.class)
				.putExtra("bannerId", 1).putExtra("bannerLabelId", 1).putExtra("videoId", 8);
		// Passing the intent to buildActivity makes getIntent() return these extras from onCreate
		// on.
		activity = Robolectric.buildActivity(ParticipatingVideoPlayActivity.class, intent).setup().get();
		// The uploader's name and the related grid arrive in separate responses, so the wait
		// covers both; asserting on either one earlier would race the other.
		waitFor(() -> "小红".equals(text(activity, R.id.textView_userName)) && grid().getAdapter() != null);
	}

	@After
	public void tearDown() {
		// Pending requests are allowed to land before the player stops, so that no late callback
		// touches a player that has been released.
		TestSupport.requestsLand();
		TestSupport.stopPlayer();
	}

	/**
	 * The grid is looked up on every call, and the adapter is read fresh each time, because
	 * reloading the related tab installs a new adapter.
	 */
	private GridView grid() {
		return (GridView) activity.findViewById(R.id.nsGridView);
	}

	/**
	 * Reads the height from the layout params rather than the measured height, because that value
	 * is what the gestures change and it can be compared exactly.
	 */
	private int frameHeight() {
		return activity.findViewById(R.id.frameLayout_square_more).getLayoutParams().height;
	}

	/**
	 * One flow covering the video details, playback, resizing the player by swipe, paging the
	 * related list, and following and unfollowing the uploader of another entry.
	 */
	@Test
	public void infoPlaysSwipesAndRelatedGridShowsTheUploader() {
		assertEquals("演讲：我的梦想", text(activity, R.id.textview_title));
		assertEquals("粉丝  1", text(activity, R.id.textView_fensi_num));
		// Only once the TextureView has its surface does the cover image give way to the playback
		// controls.
		surface(activity);
		assertEquals(View.GONE, visibility(activity, R.id.imageView_video_fengmian));
		assertEquals(View.VISIBLE, visibility(activity, R.id.linearLayout_play_video));

		// a swipe up shrinks the player and lets the related list page in; back at the top, a swipe down grows it again
		View layout = activity.findViewById(R.id.realyout_participating);
		// Records the full player height before any swipe. The swipe up must cut it to a third
		// using integer division; for example, 900 becomes 300 and 1000 becomes 333.
		int screenWidth = frameHeight();
		// A short upward drag of 100 px near the bottom of the layout, ending at rest so that it
		// is not treated as a fling.
		drag(layout, layout.getHeight() - 20, layout.getHeight() - 120);
		assertEquals(screenWidth / 3, frameHeight());
		pullUp(activity, R.id.dragTopLayout_particpating);
		// This toast marks the end of the related list: the pull-up asked for another page and the
		// backend returned none.
		waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		drag(layout, layout.getHeight() - 300, layout.getHeight() - 20);
		drag(layout, layout.getHeight() - 300, layout.getHeight() - 20);
		drag(layout, layout.getHeight() - 150, layout.getHeight() - 20);
		assertEquals(screenWidth, frameHeight());

		// the newest entry is 老王's; following him counts a fan
		assertEquals(3, grid().getAdapter().getCount());
		// The view passed is null, so this relies on the grid's item listener using only the
		// position.
		grid().performItemClick(null, 0, 0);
		assertEquals("演讲：时间", text(activity, R.id.textview_title));
		assertEquals("老王", text(activity, R.id.textView_userName));
		activity.findViewById(R.id.iv_guanzhu).performClick();
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// The label keeps two spaces between the word and the number; after the follow, the new
		// uploader shows one fan.
		assertEquals("粉丝  1", text(activity, R.id.textView_fensi_num));

		// back on the related tab the reloaded uploader (now followed, one fan) shows, and unfollowing asks first
		activity.findViewById(R.id.raButton_all_pinglun).performClick();
		Object oldAdapter = grid().getAdapter();
		activity.findViewById(R.id.raButton_related_topics).performClick();
		waitFor(() -> grid().getAdapter() != oldAdapter);
		grid().performItemClick(null, 0, 0);
		assertEquals("粉丝  1", text(activity, R.id.textView_fensi_num));
		activity.findViewById(R.id.iv_guanzhu).performClick();
		// Unfollowing does not send a request straight away; it first shows an AlertDialog naming
		// the uploader. The shadow returns the most recent dialog.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确认要取消关注“老王”", shadowOf(dialog).getMessage().toString());
		// The request goes out only after the positive button confirms it; the toast below shows
		// that it has returned.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		// The displayed count is asserted as one after the unfollow toast as well.
		assertEquals("粉丝  1", text(activity, R.id.textView_fensi_num));
	}

	@Test
	public void commentsWithAnAtNameAndShare() {
		// The comment list loads only when its tab is selected, so the adapter is null until that
		// response arrives.
		activity.findViewById(R.id.raButton_all_pinglun).performClick();
		ListView list = (ListView) activity.findViewById(R.id.listview_pinglun);
		waitFor(() -> list.getAdapter() != null);
		// In the reset data, video 8 starts with one comment.
		assertEquals(1, rows(activity, R.id.listview_pinglun));

		// "@" opens the picker of followed users; the picked name goes into the comment
		activity.findViewById(R.id.iv_pinglun).performClick();
		assertEquals(View.VISIBLE, visibility(activity, R.id.linear_bottom));
		EditText edit = (EditText) activity.findViewById(R.id.edit_pinglun);
		// Typing "@" with the cursor after it makes the activity start PingLunAiteActivity for a
		// result. Robolectric records that start without running it, so the test builds the picker
		// itself from the recorded intent.
		edit.setText("@");
		edit.setSelection(1);
		ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PingLunAiteActivity.class.getName(), forResult.intent.getComponent().getClassName());
		PingLunAiteActivity aite = Robolectric.buildActivity(PingLunAiteActivity.class, forResult.intent).setup().get();
		ListView users = (ListView) aite.findViewById(R.id.listView_aite);
		waitFor(() -> users.getAdapter() != null);
		// The first row of the picker is the first user that user 3 follows.
		assertEquals("小明", users.getAdapter().getItem(0));
		users.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(aite).getResultCode());
		// Feeds the picker's result intent back through onActivityResult together with the
		// original request intent. The screen then turns the typed "@" into "@name " with a
		// trailing space.
		shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(aite).getResultIntent());
		assertEquals("@小明 ", edit.getText().toString());

		// Appending rather than replacing keeps the inserted name, so the comment sent is the name
		// followed by the greeting.
		edit.append("你好");
		activity.findViewById(R.id.button_pinglun).performClick();
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, rows(activity, R.id.listview_pinglun));
		// Posting updates both the list and the count in the tab label, from one comment to two.
		assertEquals("全部评论(2)", text(activity, R.id.raButton_all_pinglun));

		// a reply box left for the plain comment box posts a comment, not a reply
		list.performItemClick(null, 1, 1);
		activity.findViewById(R.id.raButton_related_topics).performClick();
		activity.findViewById(R.id.raButton_all_pinglun).performClick();
		waitFor(TestSupport::requestsDone);
		activity.findViewById(R.id.iv_pinglun).performClick();
		edit.setText("顶");
		activity.findViewById(R.id.button_pinglun).performClick();
		waitFor(() -> rows(activity, R.id.listview_pinglun) == 3);
		// Asks the backend directly for the newest comment, using page 1 with page size 1, and
		// checks that it carries replyCommId 0, meaning it was stored as a comment and not as a
		// reply.
		assertTrue(TestSupport.post(context, NetWorkConfig.GET_PINGLUN_SERVER, "videoId", "8", "page", "1", "pageSize", "1").contains("\"replyCommId\":0"));

		// share
		activity.findViewById(R.id.imageButton_share).performClick();
		// The share popup may be shown after the click returns, so the wait polls until the latest
		// popup is a SharePopupWindow and is showing.
		waitFor(() -> {
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return popup instanceof SharePopupWindow && popup.isShowing();
		});
	}

	/**
	 * Builds a second screen for video 9, which has no comments in the reset data; the activity
	 * from setUp stays alive next to it.
	 */
	@Test
	public void aVideoWithoutCommentsShowsThePlaceholder() {
		Intent intent = new Intent(context, ParticipatingVideoPlayActivity.class)
				.putExtra("bannerId", 1).putExtra("bannerLabelId", 1).putExtra("videoId", 9);
		ParticipatingVideoPlayActivity other = Robolectric.buildActivity(ParticipatingVideoPlayActivity.class, intent).setup().get();
		other.findViewById(R.id.raButton_all_pinglun).performClick();
		// The placeholder appears only after the empty comment response, so its visibility is
		// awaited before its text is read.
		waitFor(() -> visibility(other, R.id.textView_content_none) == View.VISIBLE);
		assertEquals("这里静悄悄，赶紧来抢个沙发吧", text(other, R.id.textView_content_none));
	}
}
