// Stand-in for the backend's database: the in-memory state of the backend API stand-in
// (BackendServer), loaded from stubs/backend/seed.json, and the JSON views the app parses.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Store {

	static class User {
		int id, userAuthType;
		String phone, password, email, nickName, img, gender, wxAcc, unionId;
	}

	static class Video {
		int id, userId, hits, competitionId, bannerId, bannerLabelId;
		String name, descript, url, img, tag;
		long createTime;
		boolean winnerVideo;
	}

	static class Comment {
		int id, videoId, bannerId, userId, replyUserId, replyCommId;
		String content;
		long createTime;
	}

	static class Arena {
		int id, leiZhuId;
		String name, img;
		double money;
		long startTime;
	}

	static class Packet {
		int id, type, competitionId, userId, count;
		String name, img;
		double money;
		Map<Integer, Double> claims = new LinkedHashMap<>();
	}

	static class Banner {
		int bannerId, isShowEnroll, limitNum, total, isShowComment, browseTimes, shareTimes, type;
		String bannerTitle, title, publishTime, details, imgUrl, url, videoUrl, playUrl;
	}

	static class Message {
		int id, userId, fromUserId, videoId;
		String type, content;
		long createTime;
		boolean read;
	}

	static class Country {
		String countryName;
		int countryCode;
	}

	static class Version {
		String versionName, url, descript;
	}

	String smsCode;
	Version version;
	List<String> sensitiveWords;
	List<User> users;
	List<Arena> arenas;
	List<Packet> packets;
	List<Video> videos;
	List<Comment> comments;
	List<Banner> banners;
	List<Message> messages;
	List<Country> countries;
	List<int[]> follows, praises, hates, collects, reports = new ArrayList<>();
	Map<String, String> smsSent = new LinkedHashMap<>();

	// ---- relations: pairs (a, b) such as (follower, followed) or (userId, videoId)

	static boolean has(List<int[]> pairs, int a, int b) {
		for (int[] p : pairs) {
			if (p[0] == a && p[1] == b) {
				return true;
			}
		}
		return false;
	}

	static boolean set(List<int[]> pairs, int a, int b, boolean on) {
		if (has(pairs, a, b) == on) {
			return false;
		}
		if (on) {
			pairs.add(new int[]{a, b});
		} else {
			pairs.removeIf(p -> p[0] == a && p[1] == b);
		}
		return true;
	}

	static int countB(List<int[]> pairs, int b) {
		int n = 0;
		for (int[] p : pairs) {
			if (p[1] == b) {
				n++;
			}
		}
		return n;
	}

	// ---- look-ups

	User user(int id) {
		return first(users, u -> u.id == id);
	}

	User userByPhone(String phone) {
		return phone == null || phone.isEmpty() ? null : first(users, u -> phone.equals(u.phone));
	}

	Video video(int id) {
		return first(videos, v -> v.id == id);
	}

	Arena arena(int id) {
		return first(arenas, a -> a.id == id);
	}

	Banner banner(int id) {
		return first(banners, b -> b.bannerId == id);
	}

	Packet packet(int id) {
		return first(packets, p -> p.id == id);
	}

	Comment comment(int id) {
		return first(comments, c -> c.id == id);
	}

	static <T> T first(List<T> list, Predicate<T> test) {
		for (T t : list) {
			if (test.test(t)) {
				return t;
			}
		}
		return null;
	}

	static <T> List<T> filter(List<T> list, Predicate<T> test, Comparator<T> order) {
		List<T> out = new ArrayList<>();
		for (T t : list) {
			if (test.test(t)) {
				out.add(t);
			}
		}
		if (order != null) {
			out.sort(order);
		}
		return out;
	}

	static <T> List<T> page(List<T> list, int page, int pageSize) {
		int from = Math.max(0, (page - 1) * pageSize);
		return from >= list.size() ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, Math.min(list.size(), from + pageSize)));
	}

	int nextId(List<?> list) {
		int max = 0;
		for (Object o : list) {
			int id = o instanceof User ? ((User) o).id : o instanceof Video ? ((Video) o).id
					: o instanceof Comment ? ((Comment) o).id : o instanceof Message ? ((Message) o).id : 0;
			max = Math.max(max, id);
		}
		return max + 1;
	}

	List<Comment> commentsOf(int videoId) {
		return filter(comments, c -> videoId != 0 && c.videoId == videoId, (a, b) -> Long.compare(b.createTime, a.createTime));
	}

	void notify(int toUserId, int fromUserId, String type, int videoId, String content) {
		if (toUserId == fromUserId || user(toUserId) == null) {
			return;
		}
		Message m = new Message();
		m.id = nextId(messages);
		m.userId = toUserId;
		m.fromUserId = fromUserId;
		m.type = type;
		m.videoId = videoId;
		m.content = content;
		m.createTime = System.currentTimeMillis();
		messages.add(m);
	}

	// ---- JSON views, field names as the app's beans have them

	static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put((String) keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	/** The logged-in user's own record (login, register, detail): UesrInfoBean / UserInfoDB. */
	Map<String, Object> userDetail(User u) {
		return map("id", u.id, "userId", "" + u.id, "phone", u.phone, "nickName", u.nickName, "img", u.img, "wxAcc", u.wxAcc);
	}

	/** SquareMoreInfoBean.UserInfo: a video's author as seen by viewer. */
	Map<String, Object> userInfo(User u, int viewer) {
		return map("id", u.id, "img", u.img, "nickName", u.nickName, "focus", has(follows, viewer, u.id),
				"userAuthType", u.userAuthType);
	}

	/** SquareMoreInfoBean.CommentInfo. */
	Map<String, Object> commentInfo(Comment c) {
		User u = user(c.userId);
		User r = user(c.replyUserId);
		return map("id", c.id, "videoId", c.videoId, "bannerId", c.bannerId, "userId", c.userId,
				"userName", u == null ? "" : u.nickName, "img", u == null ? "" : u.img, "content", c.content,
				"createTime", c.createTime, "replyUserId", c.replyUserId, "replyUserName", r == null ? "" : r.nickName,
				"replyCommId", c.replyCommId);
	}

	List<Object> commentInfos(List<Comment> list) {
		List<Object> out = new ArrayList<>();
		for (Comment c : list) {
			out.add(commentInfo(c));
		}
		return out;
	}

	int hotDigree(Video v) {
		return v.hits + 10 * countB(praises, v.id) + 20 * commentsOf(v.id).size();
	}

	/** SquareMoreInfoBean.VideoInfo, with its three newest comments. */
	Map<String, Object> videoInfo(Video v, int viewer) {
		List<Comment> all = commentsOf(v.id);
		return map("id", v.id, "userId", v.userId, "url", v.url, "img", v.img, "name", v.name, "descript", v.descript,
				"createTime", v.createTime, "hits", v.hits, "hotDigree", hotDigree(v),
				"praiseNum", countB(praises, v.id), "praise", has(praises, viewer, v.id),
				"hatesNum", countB(hates, v.id), "hate", has(hates, viewer, v.id),
				"commentNum", all.size(), "comments", commentInfos(page(all, 1, 3)),
				"collect", has(collects, viewer, v.id), "winnerVideo", v.winnerVideo, "competitionId", v.competitionId);
	}

	/** SquareMoreInfoBean.MoreBean. */
	Map<String, Object> moreBean(Video v, int viewer) {
		return map("userInfo", userInfo(user(v.userId), viewer), "videoInfo", videoInfo(v, viewer));
	}

	List<Object> moreBeans(List<Video> list, int viewer) {
		List<Object> out = new ArrayList<>();
		for (Video v : list) {
			out.add(moreBean(v, viewer));
		}
		return out;
	}

	/** BannerAuditionVideoInfoBean.VideoInfoBean. */
	Map<String, Object> auditionVideo(Video v) {
		return map("videoId", v.id, "createTime", v.createTime, "videoName", v.name, "commentNum", commentsOf(v.id).size(),
				"hits", v.hits, "img", v.img, "userId", v.userId, "url", v.url, "bannerId", v.bannerId,
				"bannerLabelId", v.bannerLabelId);
	}

	/** BannerAuditionVideoInfoBean.AuditionInfoBean: the video and its uploader (VipInfo). */
	Map<String, Object> auditionInfo(Video v, int viewer) {
		User u = user(v.userId);
		return map("videoInfo", auditionVideo(v), "vipInfo", map("id", u.id, "nickName", u.nickName, "img", u.img,
				"fans", countB(follows, u.id), "gender", u.gender, "focus", has(follows, viewer, u.id)));
	}

	/** Unread counts: OtherUserInfoBean.MessInfo. */
	Map<String, Object> messInfo(int userId) {
		int comments = 0, praises = 0, ats = 0;
		for (Message m : messages) {
			if (m.userId == userId && !m.read) {
				if ("comment".equals(m.type)) {
					comments++;
				} else if ("praise".equals(m.type)) {
					praises++;
				} else {
					ats++;
				}
			}
		}
		return map("comments", comments, "praises", praises, "ats", ats);
	}

	static double round2(double d) {
		return Math.round(d * 100) / 100.0;
	}
}
