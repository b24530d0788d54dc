/*
 * Drives the banner title model and the signup result model against the backend server, with Calls
 * recording each listener callback. The tests check banner info, comment paging and posting, the
 * hot and new audition video lists, and replies the backend never sends. An Activity hosts both
 * models, so a refusal can show a toast.
 */
package com.example.cloudvideo.module.banner.impl;

import static com.example.cloudvideo.Calls.params;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.example.cloudvideo.Calls;
import com.example.cloudvideo.TestSupport;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SpeakerAuditionBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BannerModelsTest {

	private final Calls calls = new Calls();
	private SpeakerTitleModelimpl speakerTitle;
	private SignupResultModelimpl signupResult;

	@Before
	public void setUp() {
		// Resets the backend before each test, so the comment added below is not counted by a
		// later test.
		BackendServer.reset();
		// The models are built on a started Activity rather than the application, so that the
		// refusal toast checked below can be shown.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		speakerTitle = new SpeakerTitleModelimpl(activity, calls.listener(SpeakerTitleModelimpl.SpeakRequestBackLisenter.class));
		signupResult = new SignupResultModelimpl(activity, calls.listener(SignupResultModelimpl.SignupRequestListener.class));
	}

	@After
	public void tearDown() {
		TestSupport.requestsLand();
	}

	@Test
	public void bannerTitleInfoCountsTheBrowse() {
		calls.next(() -> speakerTitle.getBannerTitleInfoByServer(params("bannerId", "1")), 1);
		assertEquals("getBannerTitleInfoSuccess", calls.names.get(0));
		SpeakerAuditionBean.BannerInfoBean info = calls.last();
		assertEquals("演讲达人海选", info.getBannerTitle());
		assertEquals(1025, info.getBannerDetailInfo().getBrowseTimes());
		// An unknown banner id gives two callbacks, the failure with the backend's msg and then
		// the title failure.
		assertEquals(Arrays.asList("onFailure:活动不存在", "getBannerTitleInfoFailure"),
				calls.next(() -> speakerTitle.getBannerTitleInfoByServer(params("bannerId", "9")), 2));
	}

	@Test
	public void bannerCommentsByPageAndANewOne() {
		calls.next(() -> speakerTitle.getPunLunListByServer(params("bannerId", "1", "page", "1", "pageSize", "10")), 1);
		List<SquareMoreInfoBean.CommentInfo> list = calls.<PingLunListBean.PingLunListResultBean>last().getList();
		assertEquals(2, list.size());
		assertEquals("小明", list.get(0).getUserName());

		// A reply to comment 6, posted as user 2. The success callback gets the new comment with
		// its poster's name, and page 1 then lists 3 comments instead of 2.
		calls.next(() -> speakerTitle.addPingLunToServer(params("bannerId", "1", "content", "加油",
				"replyCommentId", "6", "replyUserId", "1", "userId", "2")), 1);
		assertEquals("addPingLunSuccess", calls.names.get(0));
		assertEquals("小红", calls.<SquareMoreInfoBean.CommentInfo>last().getUserName());
		calls.next(() -> speakerTitle.getPunLunListByServer(params("bannerId", "1", "page", "1", "pageSize", "10")), 1);
		assertEquals(3, calls.<PingLunListBean.PingLunListResultBean>last().getList().size());

		// Refused: a toast and the backend's msg.
		assertEquals(Arrays.asList("onFailure:该活动未开放评论"), calls.next(() ->
				speakerTitle.addPingLunToServer(params("bannerId", "2", "content", "加油", "userId", "2")), 1));
		assertEquals("该活动未开放评论", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hotAndNewAuditionVideos() {
		// Type 1 orders the videos by heat, giving ids 9, 8, 10, 11. Type 2, below, puts the
		// newest, 11, first.
		calls.next(() -> signupResult.getHotVideoByServer(params("bannerId", "1", "type", "1", "page", "1", "pageSize", "10")), 1);
		assertEquals("getHotVideoSuccess", calls.names.get(0));
		List<BannerAuditionVideoInfoBean.VideoInfoBean> hot = calls.last();
		assertEquals(Arrays.asList(9, 8, 10, 11), Arrays.asList(hot.get(0).getVideoId(), hot.get(1).getVideoId(),
				hot.get(2).getVideoId(), hot.get(3).getVideoId()));
		calls.next(() -> signupResult.getNewVideoByServer(params("bannerId", "1", "type", "2", "page", "1", "pageSize", "10")), 1);
		assertEquals("getNewVideoSuccess", calls.names.get(0));
		assertEquals(11, calls.<List<BannerAuditionVideoInfoBean.VideoInfoBean>>last().get(0).getVideoId());
		// Without type the backend refuses, and the model reports the failure and then the list
		// failure.
		assertEquals(Arrays.asList("onFailure:缺少参数type", "getNewVideoFailure"),
				calls.next(() -> signupResult.getNewVideoByServer(params("bannerId", "1")), 2));
	}

	@Test
	public void repliesTheBackendNeverSends() throws Exception {
		// The four bodies go in turn, one per call below, and the last is repeated: an empty
		// banner list, code 1 without msg, code 0 with an empty result, and a result that does not
		// parse.
		HttpServer server = Calls.replies("{\"code\":\"0\",\"result\":[]}", "{\"code\":\"1\"}", "{\"code\":\"0\",\"result\":\"\"}",
				"{\"code\":\"0\",\"result\":\"x\"}");
		try {
			// No banner in the list; a refusal without msg.
			assertEquals(Arrays.asList("onFailure:请求失败", "getBannerTitleInfoFailure"),
					calls.next(() -> speakerTitle.getBannerTitleInfoByServer(params("bannerId", "1")), 2));
			assertEquals(Arrays.asList("onFailure:请求失败", "getPingLunListFailure"),
					calls.next(() -> speakerTitle.getPunLunListByServer(params("bannerId", "1")), 2));
			// No result, and one that doesn't parse.
			assertEquals(Arrays.asList("onFailure:请求失败", "getHotVideoFailure"),
					calls.next(() -> signupResult.getHotVideoByServer(params("bannerId", "1")), 2));
			// The unparseable result makes adding a comment fail with only one callback, since
			// that model has no second failure callback.
			assertEquals(Arrays.asList("onFailure:请求失败"),
					calls.next(() -> speakerTitle.addPingLunToServer(params("bannerId", "1")), 1));
		} finally {
			// Stops the local server. The proxy setting keeps its port until the next setUp calls
			// BackendServer.reset.
			server.stop(0);
		}
	}
}
