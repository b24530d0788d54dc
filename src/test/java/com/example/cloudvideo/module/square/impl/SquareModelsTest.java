/*
 * Calls the praise and collect models directly, each wired to a listener proxy from
 * Calls.listener. One recorder, calls, keeps the name of every callback, with the message added
 * for onFailure. calls.next runs a request and returns the recorded calls, the number passed being
 * how many callbacks are expected. The expected lists show which reply leads to which callbacks:
 * praise failures add a praiseFailure or onGetPraiseListFailure call, while collect failures
 * report onFailure alone. The last test starts an HttpServer through Calls.replies with five fixed
 * bodies and stops it in finally.
 */
package com.example.cloudvideo.module.square.impl;

import static com.example.cloudvideo.Calls.params;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.example.cloudvideo.Calls;
import com.example.cloudvideo.TestSupport;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SquareModelsTest {

	/**
	 * One recorder is shared by both models' listeners, so tests compare plain name lists.
	 */
	private final Calls calls = new Calls();
	private Context context;
	private PreaiseModelimpl praise;
	private ShouCangModelimpl shouCang;

	@Before
	public void setUp() {
		BackendServer.reset();
		context = RuntimeEnvironment.getApplication();
		// The listeners are built from the models' own callback interfaces.
		praise = new PreaiseModelimpl(context, calls.listener(PreaiseModelimpl.PraiseRequestBackListener.class));
		shouCang = new ShouCangModelimpl(context, calls.listener(ShouCangModelimpl.ShouCangRequestBackListener.class));
	}

	@After
	public void tearDown() {
		TestSupport.requestsLand();
	}

	@Test
	public void praiseAndCancelPraise() {
		// User 1's first praise of video 3 succeeds with one callback. Praising again gives two
		// callbacks.
		assertEquals(Arrays.asList("onPraiseSuccess:1"),
				calls.next(() -> praise.praiseToServer(params("userId", "1", "videoId", "3")), 1));
		// Inner code "2": already praised.
		assertEquals(Arrays.asList("onFailure:您已经赞过了", "praiseFailure"),
				calls.next(() -> praise.praiseToServer(params("userId", "1", "videoId", "3")), 2));
		// Cancelling works once. A second cancel fails with the not-yet-praised message.
		assertEquals(Arrays.asList("onCanclePraiseSuccess"),
				calls.next(() -> praise.canclePraiseToServer(params("userId", "1", "videoId", "3")), 1));
		assertEquals(Arrays.asList("onFailure:您还没有赞过", "praiseFailure"),
				calls.next(() -> praise.canclePraiseToServer(params("userId", "1", "videoId", "3")), 2));
	}

	@Test
	public void praiseWithoutABoundPhoneAsksToBindOneUnlessOneIsStored() {
		// Inner code "1" and nobody logged in.
		assertEquals(Arrays.asList("onFailure:请求失败", "praiseFailure"),
				calls.next(() -> praise.praiseToServer(params("userId", "4", "videoId", "3")), 2));
		// With user 4 logged in and no phone stored, the same request calls bangDingPhone alone
		// instead of failing.
		SPUtils.getInstance(context).saveData("LOGIN_USER", "4");
		assertEquals(Arrays.asList("bangDingPhone"),
				calls.next(() -> praise.praiseToServer(params("userId", "4", "videoId", "3")), 1));
		// Once a UserInfoDB row with a phone is saved for user 4, the reply becomes a plain
		// failure with its message.
		new Gson().fromJson("{\"userId\":\"4\",\"phone\":\"13800000004\"}", UserInfoDB.class).save();
		assertEquals(Arrays.asList("onFailure:请先绑定手机号码", "praiseFailure"),
				calls.next(() -> praise.praiseToServer(params("userId", "4", "videoId", "3")), 2));
	}

	@Test
	public void praiseListOfAVideo() {
		calls.next(() -> praise.getPraiseListByServer(params("queryType", "3", "videoId", "1")), 1);
		assertEquals("onGetPraiseListSuccess", calls.names.get(0));
		// The second recorded value of the success call is the list of likers, two for video 1.
		assertEquals(2, calls.<List<?>>last().size());
		assertEquals(Arrays.asList("onFailure:视频不存在", "onGetPraiseListFailure"),
				calls.next(() -> praise.getPraiseListByServer(params("videoId", "99")), 2));
	}

	@Test
	public void collectAndCancelCollect() {
		assertEquals(Arrays.asList("onShouCangSuccess"),
				calls.next(() -> shouCang.shouCangToServer(params("userId", "1", "videoId", "2")), 1));
		assertEquals(Arrays.asList("onCancleShouCangSuccess"),
				calls.next(() -> shouCang.cancleShouCangToServer(params("userId", "1", "videoId", "6")), 1));
		// Cancelling the collect on video 6 a second time fails with onFailure alone, with no
		// extra failure callback.
		assertEquals(Arrays.asList("onFailure:您还没有收藏过"),
				calls.next(() -> shouCang.cancleShouCangToServer(params("userId", "1", "videoId", "6")), 1));
	}

	@Test
	public void repliesTheBackendNeverSends() throws Exception {
		// The bodies are used in order: three praise replies, a blank body for the collect and a
		// non-list result for the praise list.
		HttpServer server = Calls.replies("{\"code\":\"0\",\"msg\":\"稍后再试\",\"result\":\"\"}", "{\"code\":\"0\",\"result\":\"{}\"}",
				"{\"code\":\"0\",\"result\":\"oops\"}", " ", "{\"code\":\"0\",\"result\":5}");
		try {
			// The praise reply has no inner part, an inner part without code or msg, one that doesn't parse.
			for (String expected : new String[]{"onFailure:稍后再试 praiseFailure", "onFailure:请求失败 praiseFailure",
					"onFailure:请求失败 praiseFailure"}) {
				assertEquals(expected, String.join(" ", calls.next(() -> praise.praiseToServer(params("videoId", "1")), 2)));
			}
			// The blank reply gives the collect side the generic failure message.
			assertEquals(Arrays.asList("onFailure:请求失败"),
					calls.next(() -> shouCang.shouCangToServer(params("videoId", "1")), 1));
			// A praise list that isn't a list.
			assertEquals(Arrays.asList("onFailure:请求失败", "onGetPraiseListFailure"),
					calls.next(() -> praise.getPraiseListByServer(params("videoId", "1")), 2));
		} finally {
			// stop(0) closes the server at once, and running it in finally frees the server even
			// when an assertion fails.
			server.stop(0);
		}
	}
}
