// Stand-in for the backend's banner (活动 / audition) endpoints; part of BackendServer.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.Store.Banner;
import backend.Store.Comment;
import backend.Store.User;
import backend.Store.Video;

class BannerApi {

	static void register(Map<String, Route> routes) {
		routes.put("pub/bannerDetailInfo", BannerApi::detail);
		routes.put("pub/bannerCommentList", BannerApi::comments);
		routes.put("user/addBannerComment", BannerApi::addComment);
		routes.put("pub/bannerAuditionVideolist", BannerApi::auditionVideos);
		routes.put("pub/bannerAuditionVideoInfo", BannerApi::auditionInfo);
		routes.put("pub/bannerSameVideoInfo", BannerApi::sameVideos);
		routes.put("pub/bannerRedPacket/findBannerZonePlay", BannerApi::zonePlay);
	}

	static Banner banner(Store st, Req q) throws Fail {
		return BackendServer.found(st.banner(q.id("bannerId")), "活动不存在");
	}

	static List<Video> videos(Store st, Banner b) {
		return Store.filter(st.videos, v -> v.bannerId == b.bannerId, null);
	}

	/** SpeakerAuditionBean: result is a list holding the one BannerInfoBean; each read counts a browse. */
	static Object detail(Store st, Req q) throws Fail {
		Banner b = banner(st, q);
		b.browseTimes++;
		List<Object> result = new ArrayList<>();
		result.add(Store.map("bannerTitle", b.bannerTitle, "bannerFormCount", videos(st, b).size(), "total", b.total,
				"bannerDetailInfo", Store.map("bannerId", b.bannerId, "title", b.title, "publishTime", b.publishTime,
						"isShowEnroll", b.isShowEnroll, "limitNum", b.limitNum, "isShowComment", b.isShowComment,
						"details", b.details, "browseTimes", b.browseTimes, "shareTimes", b.shareTimes, "type", b.type,
						"imgUrl", b.imgUrl, "url", b.url, "videoUrl", b.videoUrl)));
		return result;
	}

	/** PingLunListBean: result.list of CommentInfo, newest first, by page. */
	static Object comments(Store st, Req q) throws Fail {
		Banner b = banner(st, q);
		List<Comment> all = Store.filter(st.comments, c -> c.bannerId == b.bannerId,
				(x, y) -> Long.compare(y.createTime, x.createTime));
		return Store.map("list", st.commentInfos(Store.page(all, q.page(), q.pageSize())));
	}

	/** Adds a banner comment (a reply when replyCommentId is given); result is the new CommentInfo. */
	static Object addComment(Store st, Req q) throws Fail {
		Banner b = banner(st, q);
		User u = q.user(st);
		if (b.isShowComment == 0) {
			throw new Fail("1", "该活动未开放评论");
		}
		Comment c = VideoApi.newComment(st, u, q.need("content"), q.optInt("replyCommentId", 0));
		c.bannerId = b.bannerId;
		return st.commentInfo(c);
	}

	/** BannerAuditionVideoInfoBean.VideoInfoBean list: type "1" hot (most played), "2" new. */
	static Object auditionVideos(Store st, Req q) throws Fail {
		Banner b = banner(st, q);
		String type = q.need("type");
		if (!"1".equals(type) && !"2".equals(type)) {
			throw new Fail("-1", "参数错误：type");
		}
		Comparator<Video> order = "1".equals(type) ? (x, y) -> y.hits - x.hits : (x, y) -> Long.compare(y.createTime, x.createTime);
		List<Object> out = new ArrayList<>();
		for (Video v : Store.page(Store.filter(videos(st, b), v -> true, order), q.page(), q.pageSize())) {
			out.add(st.auditionVideo(v));
		}
		return out;
	}

	/** BannerAuditionVideoInfoBean.AuditionInfoBean of one audition video. */
	static Object auditionInfo(Store st, Req q) throws Fail {
		Video v = st.video(q.id("videoId"));
		if (v == null || v.bannerId == 0) {
			throw new Fail("1", "视频不存在");
		}
		return st.auditionInfo(v, q.optInt("userId", 0));
	}

	/** The other audition videos of the banner (and label, when bannerLabelId is not 0), newest first. */
	static Object sameVideos(Store st, Req q) throws Fail {
		Banner b = banner(st, q);
		int label = q.optInt("bannerLabelId", 0);
		List<Object> out = new ArrayList<>();
		for (Video v : Store.page(Store.filter(videos(st, b), v -> label == 0 || v.bannerLabelId == label,
				(x, y) -> Long.compare(y.createTime, x.createTime)), q.page(), q.pageSize())) {
			out.add(st.auditionInfo(v, q.optInt("userId", 0)));
		}
		return out;
	}

	/** LiveRoomBean (no members): the banner has a live room (playUrl). */
	static Object zonePlay(Store st, Req q) throws Fail {
		Banner b = banner(st, q);
		if (b.playUrl == null || b.playUrl.isEmpty()) {
			throw new Fail("1", "该活动暂无直播");
		}
		return Store.map();
	}
}
