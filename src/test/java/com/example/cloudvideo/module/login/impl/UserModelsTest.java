/*
 * Tests UserModelimpl: login, phone and email registration, and password recovery and change
 * against BackendServer, plus its local user record. Callbacks are recorded by Calls as "name" or
 * "name:argument". Several flows depend on order: an SMS code is requested before a registration
 * or reset that presents code 123456, and later logins check that the new password took effect.
 * The last test serves malformed bodies from a local HttpServer, and each call must end in the
 * generic failure message.
 */
package com.example.cloudvideo.module.login.impl;

import static com.example.cloudvideo.Calls.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.example.cloudvideo.Calls;
import com.example.cloudvideo.TestSupport;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.network.NetWorkConfig;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserModelsTest {

	private final Calls calls = new Calls();
	private Context context;
	private UserModelimpl user;

	@Before
	public void setUp() {
		BackendServer.reset();
		context = RuntimeEnvironment.getApplication();
		// The listener proxy records the login, register and password callbacks in calls.names in
		// the order they arrive.
		user = new UserModelimpl(context, calls.listener(UserModelimpl.LoginRequestCallBackListener.class));
	}

	@After
	public void tearDown() {
		TestSupport.requestsLand();
	}

	@Test
	public void loginChecksThePassword() {
		// Requires the login endpoint to use the https scheme.
		assertEquals("https", Uri.parse(NetWorkConfig.LOGIN_SERVER).getScheme());
		calls.next(() -> user.loginServer(params("phone", "13800000001", "password", "123456")), 1);
		// calls.names holds the callbacks that the preceding next call waited for.
		assertTrue(calls.names.get(0).startsWith("onLoginSuccess:") && calls.names.get(0).contains("小明"));
		assertEquals(Arrays.asList("onFailure:密码错误"),
				calls.next(() -> user.loginServer(params("phone", "13800000001", "password", "654321")), 1));
	}

	@Test
	public void phoneAndEmailRegister() {
		// Requests an SMS code for the new number first; registration then presents 123456 as that
		// code.
		TestSupport.post(context, NetWorkConfig.GET_SMS_CODE, "phone", "13900000009");
		calls.next(() -> user.registerToServer(params("phone", "13900000009", "password", "abcdef", "code", "123456")), 1);
		assertEquals("registerSuccesss", calls.names.get(0));
		// The new account can log in right away with the password it registered with.
		assertTrue(calls.next(() -> user.loginServer(params("phone", "13900000009", "password", "abcdef")), 1)
				.get(0).startsWith("onLoginSuccess:"));
		// Registering the same phone a second time is refused; the email pair below checks the
		// same rule for email addresses.
		assertEquals(Arrays.asList("onFailure:该手机号已注册"), calls.next(() ->
				user.registerToServer(params("phone", "13900000009", "password", "abcdef", "code", "123456")), 1));

		assertEquals(Arrays.asList("emailRegisterSuccesss"),
				calls.next(() -> user.emailRegisterToServer(params("email", "new@example.com", "password", "abcdef")), 1));
		assertEquals(Arrays.asList("onFailure:该邮箱已注册"),
				calls.next(() -> user.emailRegisterToServer(params("email", "new@example.com", "password", "abcdef")), 1));
	}

	@Test
	public void findAndUpdatePassword() {
		// The reset by phone needs a code requested first. After it, the password is newpass,
		// which the first change below uses as the old password.
		TestSupport.post(context, NetWorkConfig.GET_SMS_CODE, "phone", "13800000002");
		assertEquals(Arrays.asList("findPassWordSuccess"), calls.next(() ->
				user.findPassWordByServer(params("phone", "13800000002", "password", "newpass", "code", "123456")), 1));
		assertEquals(Arrays.asList("emailFindPassWordSuccess:重置密码的邮件已发送至laowang@example.com"),
				calls.next(() -> user.emailFindPassWordByServer(params("email", "laowang@example.com")), 1));
		assertEquals(Arrays.asList("updatePassWordSuccess:"), calls.next(() ->
				user.updatePassWordByServer(params("userId", "2", "oldPassword", "newpass", "password", "newer1")), 1));
		// The second change fails because the first one replaced newpass with newer1; the login
		// below confirms newer1.
		assertEquals(Arrays.asList("onFailure:原密码错误"), calls.next(() ->
				user.updatePassWordByServer(params("userId", "2", "oldPassword", "newpass", "password", "newer2")), 1));
		assertTrue(calls.next(() -> user.loginServer(params("phone", "13800000002", "password", "newer1")), 1)
				.get(0).startsWith("onLoginSuccess:"));
	}

	@Test
	public void localUserRecord() {
		Gson gson = new Gson();
		// The local store starts empty, and updating a record that does not exist returns false
		// instead of creating it.
		assertNull(user.getUserInfo("1"));
		assertFalse(user.updateUserInfo(gson.fromJson("{\"userId\":\"1\",\"phone\":\"1\"}", UserInfoDB.class)));
		assertTrue(user.saveUserInfo(gson.fromJson("{\"userId\":\"1\",\"phone\":\"13800000001\"}", UserInfoDB.class)));
		// An update that carries only wxAcc keeps the phone saved earlier, so fields missing from
		// the update are left as they were.
		assertTrue(user.updateUserInfo(gson.fromJson("{\"userId\":\"1\",\"wxAcc\":\"wx_1\"}", UserInfoDB.class)));
		UserInfoDB stored = user.getUserInfo("1");
		assertEquals("13800000001", stored.getPhone());
		assertEquals("wx_1", stored.getWxAcc());
		// Looking up a user that was never saved gives null.
		assertNull(user.getUserInfo("2"));
	}

	@Test
	public void repliesTheBackendNeverSends() throws Exception {
		HttpServer server = Calls.replies("{\"code\":\"0\",\"result\":\"\"}", "{\"code\":\"1\"}", "");
		try {
			// Success without the user, a refusal without msg, a blank body.
			assertEquals(Arrays.asList("onFailure:请求失败"), calls.next(() -> user.registerToServer(params()), 1));
			assertEquals(Arrays.asList("onFailure:请求失败"), calls.next(() -> user.findPassWordByServer(params()), 1));
			assertEquals(Arrays.asList("onFailure:请求失败"), calls.next(() -> user.loginServer(params()), 1));
		} finally {
			// Stopping the server in finally frees its port even when an assertion fails.
			server.stop(0);
		}
	}
}
