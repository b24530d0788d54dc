// Stand-in for the backend's account and user endpoints (login, register, passwords, bindings,
// SMS codes, follows, messages, version, feedback); part of BackendServer. The SMS gateway is
// not rebuilt: "sending" a code records seed.json's smsCode for that phone.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.Store.Message;
import backend.Store.User;

class UserApi {

	static void register(Map<String, Route> routes) {
		routes.put("pub/vip/login", UserApi::login);
		routes.put("pub/vip/register", UserApi::registerPhone);
		routes.put("pub/vip/emailRegister", UserApi::registerEmail);
		routes.put("pub/vip/updatepassword", UserApi::findPassword);
		routes.put("pub/vip/emailFindPwd", UserApi::emailFindPassword);
		routes.put("user/vip/updatePassword", UserApi::updatePassword);
		routes.put("user/vip/updateUser", UserApi::updateUser);
		routes.put("pub/vip/detail", UserApi::detail);
		routes.put("user/vip/bind", UserApi::bindWeChat);
		routes.put("user/vip/bindUserPhone", UserApi::bindPhone);
		routes.put("pub/smsPhoneService/sendSms", UserApi::sendSms);
		routes.put("pub/country/list", (st, q) -> st.countries);
		routes.put("pub/version", UserApi::version);
		routes.put("pub/advice/saveAdvice", UserApi::advice);
		routes.put("user/focus/addFocus", (st, q) -> focus(st, q, true));
		routes.put("user/focus/cancelFocus", (st, q) -> focus(st, q, false));
		routes.put("user/recommendVip", UserApi::recommend);
		routes.put("user/atService/findUser", UserApi::atUsers);
		routes.put("user/vip/message/listnew", UserApi::newMessages);
		routes.put("pub/character/check", UserApi::characterCheck);
	}

	static Object login(Store st, Req q) throws Fail {
		User u = BackendServer.found(st.userByPhone(q.need("phone")), "该手机号未注册");
		if (!u.password.equals(q.need("password"))) {
			throw new Fail("1", "密码错误");
		}
		return st.userDetail(u);
	}

	static String password(Req q) throws Fail {
		String password = q.need("password");
		if (password.length() < 6) {
			throw new Fail("1", "密码不能少于6位");
		}
		return password;
	}

	/** The code last sent to phone must match "code". */
	static Object checkSms(Store st, Req q) throws Fail {
		String code = st.smsSent.get(q.need("phone"));
		if (code == null || !code.equals(q.need("code"))) {
			throw new Fail("1", "验证码错误");
		}
		return "";
	}

	static User newUser(Store st, String phone, String email, String password) {
		User u = new User();
		u.id = st.nextId(st.users);
		u.phone = phone;
		u.email = email;
		u.password = password;
		u.nickName = "用户" + (phone.isEmpty() ? email.substring(0, email.indexOf('@')) : phone.substring(phone.length() - 4));
		u.img = "";
		u.gender = "";
		u.wxAcc = "";
		st.users.add(u);
		return u;
	}

	static Object registerPhone(Store st, Req q) throws Fail {
		String phone = q.need("phone");
		String password = password(q);
		checkSms(st, q);
		if (st.userByPhone(phone) != null) {
			throw new Fail("1", "该手机号已注册");
		}
		return st.userDetail(newUser(st, phone, "", password));
	}

	static User userByEmail(Store st, String email) {
		return Store.first(st.users, u -> email.equalsIgnoreCase(u.email));
	}

	static Object registerEmail(Store st, Req q) throws Fail {
		String email = q.need("email");
		String password = password(q);
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new Fail("1", "邮箱格式不正确");
		}
		if (userByEmail(st, email) != null) {
			throw new Fail("1", "该邮箱已注册");
		}
		return st.userDetail(newUser(st, "", email, password));
	}

	/** Sets a new password for a phone, with the SMS code sent to it. */
	static Object findPassword(Store st, Req q) throws Fail {
		User u = BackendServer.found(st.userByPhone(q.need("phone")), "该手机号未注册");
		String password = password(q);
		checkSms(st, q);
		u.password = password;
		return st.userDetail(u);
	}

	static Object emailFindPassword(Store st, Req q) throws Fail {
		User u = BackendServer.found(userByEmail(st, q.need("email")), "该邮箱未注册");
		// No mail is sent in this stub. The reply only announces a reset mail to the address that
		// was found, and the user's password stays unchanged.
		return "重置密码的邮件已发送至" + u.email;
	}

	static Object updatePassword(Store st, Req q) throws Fail {
		User u = q.user(st);
		if (!u.password.equals(q.need("oldPassword"))) {
			throw new Fail("1", "原密码错误");
		}
		u.password = password(q);
		return "";
	}

	/** Multipart: "data" (userId, nickName, gender) and an optional "img" file, the new avatar. */
	static Object updateUser(Store st, Req q) throws Fail {
		User u = q.user(st);
		if (q.opt("nickName") != null) {
			u.nickName = q.opt("nickName");
		}
		if (q.opt("gender") != null) {
			u.gender = q.opt("gender");
		}
		if (q.files.containsKey("img")) {
			// The uploaded image's bytes are never read or stored, and only the presence of the
			// "img" part matters. The new avatar is a made-up URL built from the user id and the
			// current time, under the reserved example domain, so it points at no real image.
			u.img = "http://img.videoservice.example/avatar/u" + u.id + "_" + System.currentTimeMillis() + ".png";
		}
		return st.userDetail(u);
	}

	/** OtherUserInfoBean: result {messInfo, userInfo} of otherUserId (default userId), seen by userId. */
	static Object detail(Store st, Req q) throws Fail {
		int viewer = q.optInt("userId", 0);
		User u = BackendServer.found(st.user(q.optInt("otherUserId", viewer)), "用户不存在");
		return Store.map("messInfo", st.messInfo(viewer == u.id ? u.id : -1), "userInfo", st.userDetail(u));
	}

	static Object bindWeChat(Store st, Req q) throws Fail {
		User u = q.user(st);
		String openId = q.need("openId");
		if (Store.first(st.users, o -> o != u && openId.equals(o.wxAcc)) != null) {
			throw new Fail("1", "该微信已绑定其他账号");
		}
		u.wxAcc = openId;
		u.unionId = q.opt("unionId");
		return "";
	}

	static Object bindPhone(Store st, Req q) throws Fail {
		User u = q.user(st);
		String phone = q.need("phone");
		checkSms(st, q);
		User other = st.userByPhone(phone);
		if (other != null && other != u) {
			throw new Fail("1", "该手机号已绑定其他账号");
		}
		u.phone = phone;
		return phone;
	}

	static Object sendSms(Store st, Req q) throws Fail {
		String phone = q.need("phone");
		if (!phone.matches("\\d{5,15}")) {
			throw new Fail("1", "手机号格式不正确");
		}
		st.smsSent.put(phone, st.smsCode);
		return "";
	}

	/** Code "0" with the newer version's info, "2" when appversion is already the latest. */
	static Object version(Store st, Req q) throws Fail {
		String[] mine = q.need("appversion").split("\\.");
		String[] latest = st.version.versionName.split("\\.");
		int cmp = 0;
		for (int i = 0; i < Math.max(mine.length, latest.length) && cmp == 0; i++) {
			try {
				cmp = Integer.compare(i < mine.length ? Integer.parseInt(mine[i].trim()) : 0,
						i < latest.length ? Integer.parseInt(latest[i]) : 0);
			} catch (NumberFormatException e) {
				throw new Fail("-1", "参数错误：appversion");
			}
		}
		if (cmp >= 0) {
			throw new Fail("2", "已是最新版本");
		}
		return Store.map("versionName", st.version.versionName, "url", st.version.url, "descript", st.version.descript);
	}

	static Object advice(Store st, Req q) throws Fail {
		String content = q.need("content");
		if (content.length() > 500) {
			throw new Fail("1", "反馈内容不能超过500字");
		}
		if (q.opt("userId") != null) {
			q.user(st);
		}
		// The feedback is checked for length, and for a known user when userId is given, but its
		// content is not kept anywhere in the Store.
		return "";
	}

	/** Follows (or unfollows) each id of the comma-separated focusId. */
	static Object focus(Store st, Req q, boolean on) throws Fail {
		User u = q.user(st);
		List<User> targets = new ArrayList<>();
		String[] ids = q.need("focusId").split(",");
		for (String id : ids) {
			User t;
			try {
				t = st.user(Integer.parseInt(id.trim()));
			} catch (NumberFormatException e) {
				t = null;
			}
			if (t == null) {
				throw new Fail("1", "用户不存在");
			}
			if (t == u && ids.length == 1) {
				throw new Fail("1", "不能关注自己");
			} else if (t == u) {
				continue;// "关注全部"的推荐列表里可能有自己
			}
			targets.add(t);
		}
		for (User t : targets) {
			Store.set(st.follows, u.id, t.id, on);
		}
		return "";
	}

	/** FindUserInfoBean.FindUserInfo list: the other users, most followed first. */
	static Object recommend(Store st, Req q) throws Fail {
		int viewer = q.optInt("userId", 0);
		List<User> others = Store.filter(st.users, u -> u.id != viewer,
				(a, b) -> Store.countB(st.follows, b.id) != Store.countB(st.follows, a.id)
						? Store.countB(st.follows, b.id) - Store.countB(st.follows, a.id) : a.id - b.id);
		List<Object> out = new ArrayList<>();
		for (User u : Store.page(others, q.page(), q.pageSize())) {
			out.add(Store.map("id", u.id, "nickName", u.nickName, "img", u.img, "isFocus", Store.has(st.follows, viewer, u.id)));
		}
		return out;
	}

	/** AiTeUserInfoDB list: the users that userId follows (optionally whose nickName holds "nickName"). */
	static Object atUsers(Store st, Req q) throws Fail {
		User me = q.user(st);
		String key = q.opt("nickName");
		List<Object> out = new ArrayList<>();
		for (User u : st.users) {
			if (Store.has(st.follows, me.id, u.id) && (key == null || u.nickName.contains(key))) {
				out.add(Store.map("userId", u.id, "nickName", u.nickName));
			}
		}
		return out;
	}

	/** The user's unread messages, newest first; reading them marks them read. */
	static Object newMessages(Store st, Req q) throws Fail {
		User me = q.user(st);
		List<Object> out = new ArrayList<>();
		for (Message m : Store.filter(st.messages, m -> m.userId == me.id && !m.read, (a, b) -> Long.compare(b.createTime, a.createTime))) {
			User from = st.user(m.fromUserId);
			out.add(Store.map("type", m.type, "nickName", from == null ? "" : from.nickName, "content", m.content));
			m.read = true;
		}
		return out;
	}

	static Object characterCheck(Store st, Req q) throws Fail {
		String content = q.need("content");
		VideoApi.checkWords(st, content);
		return content;
	}
}
