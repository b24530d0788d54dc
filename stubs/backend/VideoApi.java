// Stand-in for the backend's video endpoints (detail, praise, pei, collect, comments, feeds,
// upload, share); part of BackendServer.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.Store.Arena;
import backend.Store.Banner;
import backend.Store.Comment;
import backend.Store.User;
import backend.Store.Video;

class VideoApi {

	/**
	 * Share links are built under the reserved example domain, so the URLs returned by shareText
	 * lead to no real page.
	 */
	static final String SHARE_URL = "http://api.videoservice.example/twitter/share/pub/";
	static final String SHARE_LEITAI_URL = SHARE_URL + "competitionShare/";

	static void register(Map<String, Route> routes) {
		routes.put("pub/video/detail", (st, q) -> st.moreBean(video(st, q), q.optInt("userId", 0)));
		routes.put("pub/video/hits", VideoApi::hits);
		routes.put("user/praiseService/toPraise", (st, q) -> mark(st, q, st.praises, true));
		routes.put("user/praiseService/cancelPraise", (st, q) -> mark(st, q, st.praises, false));
		routes.put("user/video/hates", (st, q) -> mark(st, q, st.hates, true));
		routes.put("user/video/cancle/hates", (st, q) -> mark(st, q, st.hates, false));
		routes.put("user/collectService/toCollect", (st, q) -> mark(st, q, st.collects, true));
		routes.put("user/collectService/cancelCollect", (st, q) -> mark(st, q, st.collects, false));
		routes.put("user/report/toReport", (st, q) -> mark(st, q, st.reports, true));
		routes.put("user/video/delete", VideoApi::delete);
		routes.put("pub/praise/findVideoPraiseList", VideoApi::praiseList);
		routes.put("pub/comment/list", VideoApi::comments);
		routes.put("user/comment/add", VideoApi::addComment);
		routes.put("pub/vip/video/self/list", VideoApi::feed);
		routes.put("pub/vip/video/other/list", VideoApi::userVideos);
		routes.put("user/video/add", VideoApi::upload);
		routes.put("user/vip/shareText", (st, q) -> Store.map("share", shareText(st, q)));
	}

	static Video video(Store st, Req q) throws Fail {
		return BackendServer.found(st.video(q.id("videoId")), "视频不存在");
	}

	static Object hits(Store st, Req q) throws Fail {
		Video v = video(st, q);
		v.hits++;
		return Store.map("hits", v.hits);
	}

	/**
	 * Praise, pei, collect or report (on) and their undoing (off) by userId on videoId. Praise and
	 * pei answer a nested {code,msg,result} in result: "0" with the new count, "1" when the user has
	 * no bound phone, "2" when already done.
	 */
	static Object mark(Store st, Req q, List<int[]> pairs, boolean on) throws Fail {
		User u = q.user(st);
		Video v = video(st, q);
		boolean vote = pairs == st.praises || pairs == st.hates;
		String what = pairs == st.praises ? "赞" : pairs == st.hates ? "踩" : pairs == st.collects ? "收藏" : "举报";
		if (vote && on && (u.phone == null || u.phone.isEmpty())) {
			return Store.map("code", "1", "msg", "请先绑定手机号码", "result", "");
		}
		if (!Store.set(pairs, u.id, v.id, on)) {
			String msg = on ? "您已经" + what + "过了" : "您还没有" + what + "过";
			if (vote && on) {
				return Store.map("code", "2", "msg", msg, "result", "");
			}
			throw new Fail("1", msg);
		}
		if (pairs == st.praises && on) {
			st.notify(v.userId, u.id, "praise", v.id, "");
		}
		String count = "" + Store.countB(pairs, v.id);
		return vote && on ? Store.map("code", "0", "msg", what + "成功", "result", count) : count;
	}

	static Object delete(Store st, Req q) throws Fail {
		User u = q.user(st);
		Video v = video(st, q);
		if (v.userId != u.id) {
			throw new Fail("1", "只能删除自己的视频");
		}
		st.videos.remove(v);
		st.comments.removeIf(c -> c.videoId == v.id);
		for (List<int[]> pairs : List.of(st.praises, st.hates, st.collects, st.reports)) {
			pairs.removeIf(p -> p[1] == v.id);
		}
		return "" + v.id;
	}

	/** VideoPraiseListBean.PraiseUserBean list, latest first. */
	static Object praiseList(Store st, Req q) throws Fail {
		Video v = video(st, q);
		List<User> likers = new ArrayList<>();
		for (int[] p : st.praises) {
			if (p[1] == v.id) {
				likers.add(0, st.user(p[0]));
			}
		}
		List<Object> out = new ArrayList<>();
		for (User u : Store.page(likers, q.page(), q.pageSize())) {
			out.add(Store.map("userId", u.id, "nickName", u.nickName, "img", u.img, "userAuthType", u.userAuthType));
		}
		return out;
	}

	/** PingLunListBean: result.list of the video's CommentInfo, newest first. */
	static Object comments(Store st, Req q) throws Fail {
		return Store.map("list", st.commentInfos(Store.page(st.commentsOf(video(st, q).id), q.page(), q.pageSize())));
	}

	static void checkWords(Store st, String content) throws Fail {
		for (String word : st.sensitiveWords) {
			if (content.contains(word)) {
				throw new Fail("1", "内容含有敏感词");
			}
		}
	}

	static Comment newComment(Store st, User u, String content, int replyCommId) throws Fail {
		checkWords(st, content);
		Comment reply = replyCommId == 0 ? null : st.comment(replyCommId);
		if (replyCommId != 0 && reply == null) {
			throw new Fail("1", "评论不存在");
		}
		Comment c = new Comment();
		c.id = st.nextId(st.comments);
		c.userId = u.id;
		c.content = content;
		c.replyCommId = replyCommId;
		c.replyUserId = reply == null ? 0 : reply.userId;
		c.createTime = System.currentTimeMillis();
		st.comments.add(c);
		for (User other : st.users) {
			if (content.contains("@" + other.nickName)) {
				st.notify(other.id, u.id, "at", 0, content);
			}
		}
		return c;
	}

	static Object addComment(Store st, Req q) throws Fail {
		User u = q.user(st);
		Video v = video(st, q);
		Comment c = newComment(st, u, q.need("content"), q.optInt("replyCommId", 0));
		c.videoId = v.id;
		st.notify(v.userId, u.id, "comment", v.id, c.content);
		return st.commentInfo(c);
	}

	/** The feed (MoreBean list, newest first): the user's videos and those of users followed. */
	static Object feed(Store st, Req q) throws Fail {
		User u = q.user(st);
		return st.moreBeans(Store.page(Store.filter(st.videos, v -> v.userId == u.id || Store.has(st.follows, u.id, v.userId),
				(x, y) -> Long.compare(y.createTime, x.createTime)), q.page(), q.pageSize()), u.id);
	}

	/** One user's videos (otherUserId) as MoreBean list, seen by userId. */
	static Object userVideos(Store st, Req q) throws Fail {
		User owner = BackendServer.found(st.user(q.id("otherUserId")), "用户不存在");
		return st.moreBeans(Store.page(Store.filter(st.videos, v -> v.userId == owner.id,
				(x, y) -> Long.compare(y.createTime, x.createTime)), q.page(), q.pageSize()), q.optInt("userId", 0));
	}

	/** Multipart upload of a video (part "video", and its picture): adds it to the user's videos. */
	static Object upload(Store st, Req q) throws Fail {
		User u = q.user(st);
		if (!q.files.containsKey("video")) {
			throw new Fail("1", "请选择要上传的视频");
		}
		Video v = new Video();
		v.id = st.nextId(st.videos);
		v.userId = u.id;
		v.name = q.opt("videoName") == null ? "" : q.opt("videoName");
		v.descript = v.name;
		v.tag = q.opt("videoTag");
		// The uploaded video and picture parts are never read. Both url and img are invented from
		// the new id under the reserved example domain, so neither points at the uploaded media.
		v.url = "http://video.videoservice.example/upload/v" + v.id + ".mp4";
		v.img = "http://img.videoservice.example/upload/v" + v.id + ".png";
		v.createTime = System.currentTimeMillis();
		v.competitionId = q.optInt("competitionId", 0);
		v.bannerId = q.optInt("bannerId", 0);
		v.bannerLabelId = q.optInt("bannerLabelId", 0);
		v.winnerVideo = "1".equals(q.opt("isLeiZhu")) || "true".equals(q.opt("isLeiZhu"));
		st.videos.add(v);
		q.params.put("videoId", "" + v.id);
		return Store.map("share", shareText(st, q));
	}

	/** UploadWinnerVideoBean.ResultEntity.ShareEntity: built from videoId, else bannerId, competitionId or userId. */
	static Map<String, Object> shareText(Store st, Req q) throws Fail {
		if (q.opt("videoId") != null) {
			Video v = video(st, q);
			User u = st.user(v.userId);
			return Store.map("title", v.name, "content", u.nickName + "的视频《" + v.name + "》，快来围观！",
					"url", SHARE_URL + "video?videoId=" + v.id);
		}
		if (q.opt("bannerId") != null) {
			Banner b = BannerApi.banner(st, q);
			return Store.map("title", b.bannerTitle, "content", b.title, "url", SHARE_URL + "banner?bannerId=" + b.bannerId);
		}
		Arena a = BackendServer.found(st.arena(q.id("competitionId")), "擂台不存在");
		return Store.map("title", a.name, "content", "我在" + a.name + "中领到了红包，奖金" + a.money + "元，快来参加！",
				"url", SHARE_LEITAI_URL + "?competitionId=" + a.id);
	}
}
