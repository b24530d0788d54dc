/*
 * Exercises the requests of LeftModelimpl against BackendServer. Calls turns each listener
 * callback into a string "name" or "name:argument", and calls.next runs an action and waits for
 * the given number of callbacks, returning them. The tests cover version checks, feedback, and
 * profile updates with and without an avatar file. The last test points the requests at a local
 * HttpServer from Calls.replies whose bodies the backend never sends; each call must end in the
 * generic failure message.
 */
package com.example.cloudvideo.module.left.impl;

import static com.example.cloudvideo.Calls.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.cloudvideo.Calls;
import com.example.cloudvideo.TestSupport;
import com.lidroid.xutils.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LeftModelimplTest {

	/**
	 * Created once per test instance; it records every callback from the listener proxy made in
	 * setUp.
	 */
	private final Calls calls = new Calls();
	private LeftModelimpl left;

	@Before
	public void setUp() {
		BackendServer.reset();
		// Calls.listener builds an object implementing LeftRequestListener, so every method the
		// model invokes on it is recorded.
		left = new LeftModelimpl(RuntimeEnvironment.getApplication(), calls.listener(LeftModelimpl.LeftRequestListener.class));
	}

	@After
	public void tearDown() {
		TestSupport.requestsLand();
	}

	@Test
	public void versionCheck() {
		// App version 2.0.3 is offered 2.1.0; asking again with 2.1.0 gets the "already latest"
		// failure.
		String reply = calls.next(() -> left.updateSofftVersion(params("platform", "android", "appversion", "2.0.3")), 1).get(0);
		assertTrue(reply, reply.startsWith("updateSofftVersionSuccess:") && reply.contains("2.1.0"));
		assertEquals(Arrays.asList("onFailure:您已经是最新版本，不需要升级！"),
				calls.next(() -> left.updateSofftVersion(params("platform", "android", "appversion", "2.1.0")), 1));
	}

	@Test
	public void feedback() {
		assertEquals(Arrays.asList("yiJianToSuccess"),
				calls.next(() -> left.yiJianToServer(params("userId", "1", "content", "希望增加夜间模式")), 1));
		// Leaving out content produces a failure message that names the missing parameter.
		assertEquals(Arrays.asList("onFailure:缺少参数content"), calls.next(() -> left.yiJianToServer(params("userId", "1")), 1));
	}

	@Test
	public void updateUserInfoWithAndWithoutAvatar() throws Exception {
		// With empty upload params and no file path, only the nickname changes, and the reply
		// still carries the existing u2.png avatar.
		String reply = calls.next(() -> left.updateUserInfoToServer(params("userId", "2", "nickName", "红红"),
				new RequestParams("UTF-8"), null), 1).get(0);
		assertTrue(reply, reply.startsWith("updateUserInfoToSuccess:") && reply.contains("红红") && reply.contains("u2.png"));

		File avatar = File.createTempFile("head", ".png");
		// The first four bytes are the PNG signature, followed by a few body bytes, enough for the
		// file to be taken as an image upload.
		Files.write(avatar.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 0, 1, 2});
		reply = calls.next(() -> left.updateUserInfoToServer(params("userId", "2"), null, avatar.getPath()), 1).get(0);
		// The nickname from the previous call persists, and the new avatar name starts with u2_.
		assertTrue(reply, reply.contains("红红") && reply.contains("avatar") && reply.contains("u2_"));
	}

	@Test
	public void repliesTheBackendNeverSends() throws Exception {
		HttpServer server = Calls.replies("{\"code\":\"5\"}", "{\"code\":\"0\"", "");
		try {
			assertEquals(Arrays.asList("onFailure:请求失败"), calls.next(() -> left.updateSofftVersion(params()), 1));
			assertEquals(Arrays.asList("onFailure:请求失败"), calls.next(() -> left.yiJianToServer(params()), 1));
			assertEquals(Arrays.asList("onFailure:请求失败"),
					calls.next(() -> left.updateUserInfoToServer(params(), null, ""), 1));
		} finally {
			// Stopping the server in finally frees its port even when an assertion fails.
			server.stop(0);
		}
	}
}
