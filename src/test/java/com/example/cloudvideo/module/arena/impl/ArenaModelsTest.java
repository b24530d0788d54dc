/*
 * Drives the arena list model and the arena detail model against the backend server. A Calls
 * listener records each callback as "name" or "name:text", and calls.next clears that record,
 * sends one request and waits for the given number of callbacks. The tests cover paging, red
 * packet claims, WeChat binding and the three battle list orders. The last test points the HTTP
 * proxy at a local server that sends replies the backend never sends.
 */
package com.example.cloudvideo.module.arena.impl;

import static com.example.cloudvideo.Calls.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.cloudvideo.Calls;
import com.example.cloudvideo.TestSupport;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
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
public class ArenaModelsTest {

	private final Calls calls = new Calls();
	private ArenaModelimpl arena;
	private ArenaDetailsModelimpl details;

	@Before
	public void setUp() {
		// Resets the backend before each test, so claims and bindings made by one test are not
		// seen by the next.
		BackendServer.reset();
		Context context = RuntimeEnvironment.getApplication();
		arena = new ArenaModelimpl(context, calls.listener(ArenaModelimpl.ArenaRequestBackListerner.class));
		details = new ArenaDetailsModelimpl(context, calls.listener(ArenaDetailsModelimpl.ArenaDetailsRequestListener.class));
	}

	@After
	public void tearDown() {
		TestSupport.requestsLand();
	}

	@Test
	public void arenaListComesByPage() {
		// Asks for page 2 with a page size of 10; the page holds the last 3 arenas, as the list
		// screen test shows with 13 in all.
		calls.next(() -> arena.getAreanaInfoByServer(params("platform", "android", "appversion", "1.0",
				"pageSize", "10", "page", "2", "userId", "1")), 1);
		assertEquals("getArenaInfoSuccess", calls.names.get(0));
		assertEquals(3, calls.<List<?>>last().size());
	}

	@Test
	public void redPacketsAreOfferedAndClaimedOncePerUser() throws Exception {
		calls.next(() -> arena.getHongBaoStatusByServer(params("platform", "android", "userId", "1")), 1);
		HongBaoStatusBean.HongBaoMoreBean status = calls.last();
		assertEquals(13, status.getCompetitions().get(0).getCompetitionId());
		assertEquals(2, status.getRedpackets().size());

		// The first claim of packet 2 by user 1 succeeds with code "0" and the amount as its
		// result. The same claim again is refused with code "1". The status fetched afterwards
		// offers 1 packet instead of the earlier 2.
		calls.next(() -> arena.getHongBaoByServer(params("platform", "android", "packetId", "2", "userId", "1")), 1);
		JSONObject claim = calls.last();
		assertEquals("0", claim.getString("code"));
		assertEquals("2.00", claim.getString("result"));
		calls.next(() -> arena.getHongBaoByServer(params("platform", "android", "packetId", "2", "userId", "1")), 1);
		claim = calls.last();
		assertEquals("1", claim.getString("code"));
		assertEquals("您已经领取过该红包", claim.getString("msg"));
		calls.next(() -> arena.getHongBaoStatusByServer(params("userId", "1")), 1);
		assertEquals(1, calls.<HongBaoStatusBean.HongBaoMoreBean>last().getRedpackets().size());

		// User 2 has no WeChat bound: the outer code refuses with its msg.
		assertEquals(Arrays.asList("onHongBaoFailure:请先绑定微信"),
				calls.next(() -> arena.getHongBaoByServer(params("packetId", "2", "userId", "2")), 1));
	}

	@Test
	public void weChatIsBoundToOneUser() {
		// The second argument is the openId, which the success callback reports back; Calls
		// records it as the text after the colon.
		assertEquals(Arrays.asList("bangDingWXSuccess:wx_new"), calls.next(() -> arena.bangDingWXToServer(
				params("platform", "android", "type", "1", "userId", "2", "openId", "wx_new", "unionId", "u_new"), "wx_new"), 1));
		// User 3 asks for the openId already bound to user 2 and is refused with the backend's
		// msg.
		assertEquals(Arrays.asList("onFailure:该微信已绑定其他账号"), calls.next(() -> arena.bangDingWXToServer(
				params("type", "1", "userId", "3", "openId", "wx_new", "unionId", "u_new"), "wx_new"), 1));
	}

	@Test
	public void battleListsComeInThreeOrders() {
		calls.next(() -> details.getZhangKuangByServer(params("competitionId", "13", "type", "1", "page", "1", "pageSize", "10")), 1);
		assertEquals("getZhuangkuangSuccess", calls.names.get(0));
		assertEquals(3, calls.<List<?>>last().size());
		calls.next(() -> details.getRenQiByServer(params("competitionId", "13", "type", "2", "page", "1", "pageSize", "10")), 1);
		assertEquals("getRenQiSuccess", calls.names.get(0));
		assertEquals(3, calls.<List<?>>last().size());
		// Only the videos of the users that user 2 follows (user 1).
		calls.next(() -> details.getGuanZhuByServer(params("competitionId", "13", "type", "3", "userId", "2")), 1);
		assertEquals("getGuanZhuSuccess", calls.names.get(0));
		assertEquals(1, calls.<List<?>>last().size());

		// An unknown competition gives two callbacks, the failure with its msg and then the page
		// callback, so two are awaited.
		assertEquals(Arrays.asList("onFailure:擂台不存在", "onGrideViewPage"),
				calls.next(() -> details.getZhangKuangByServer(params("competitionId", "99", "type", "1")), 2));
	}

	@Test
	public void uploadStatusAndArenaRedPacketWithItsNestedReply() {
		calls.next(() -> details.getUploadStatus(params("competitionId", "13", "userId", "1")), 1);
		assertEquals("getUploadStatusSuccess", calls.names.get(0));
		assertNotNull(calls.last());

		assertEquals(Arrays.asList("getHongBaoSuccess"),
				calls.next(() -> details.getHongBaoByServer(params("packetId", "1", "userId", "1")), 1));
		// The inner code refuses the second claim, with the inner msg.
		assertEquals(Arrays.asList("onFailure:您已经领取过该红包"),
				calls.next(() -> details.getHongBaoByServer(params("packetId", "1", "userId", "1")), 1));
	}

	@Test
	public void repliesTheBackendNeverSends() throws Exception {
		// Each of these bodies is served to one request in turn, and the last is repeated: an
		// empty body, code 7 without msg, code 7 with msg, then text that is not JSON. The
		// expected strings show the callback order: for the empty and unreadable bodies the page
		// callback comes before the failure, and for a refusal it comes after.
		HttpServer server = Calls.replies("", "{\"code\":\"7\"}", "{\"code\":\"7\",\"msg\":\"维护中\"}", "<html>");
		try {
			for (String expected : new String[]{"onArenaInfoPage onFailure:请求失败", "onFailure:请求失败 onArenaInfoPage",
					"onFailure:维护中 onArenaInfoPage", "onArenaInfoPage onFailure:请求失败"}) {
				assertEquals(expected, String.join(" ", calls.next(() -> arena.getAreanaInfoByServer(params("page", "1")), 2)));
			}
			// An unreadable status gets no call at all.
			calls.names.clear();
			// The server now repeats its last, unreadable body. No callback is expected, so the
			// test waits for the worker threads to end instead of waiting on calls.
			arena.getHongBaoStatusByServer(params("userId", "1"));
			TestSupport.waitFor(TestSupport::requestsDone);
			assertTrue(calls.names.isEmpty());
		} finally {
			// Only stops the server. The proxy setting still points at its port until
			// BackendServer.reset runs in the next setUp.
			server.stop(0);
		}
		// A second server moves the proxy setting to its own port. Its first body has code "0"
		// with a result that is not JSON, and the detail model gets the second body, a nested code
		// "5" without msg. Both end in the generic failure msg.
		server = Calls.replies("{\"code\":\"0\",\"result\":\"not json\"}", "{\"code\":\"0\",\"result\":{\"code\":\"5\"}}");
		try {
			assertEquals(Arrays.asList("onHongBaoFailure:请求失败"),
					calls.next(() -> arena.getHongBaoByServer(params("packetId", "2", "userId", "1")), 1));
			// A nested refusal without msg.
			assertEquals(Arrays.asList("onFailure:请求失败"),
					calls.next(() -> details.getHongBaoByServer(params("packetId", "2", "userId", "1")), 1));
		} finally {
			server.stop(0);
		}
	}
}
