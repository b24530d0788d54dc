// Stand-in for the backend's arena (擂台) and red packet endpoints; part of BackendServer.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.Store.Arena;
import backend.Store.Packet;
import backend.Store.User;
import backend.Store.Video;

class ArenaApi {

	static void register(Map<String, Route> routes) {
		routes.put("pub/comption/list", ArenaApi::arenaList);
		routes.put("pub/comption/user/list", ArenaApi::arenaVideos);
		routes.put("user/redpacket/getUploadStatus", ArenaApi::uploadStatus);
		routes.put("user/redpacket/status", ArenaApi::packetStatus);
		routes.put("user/redpacket/draw", ArenaApi::draw);
	}

	/** ArenaJsonBean.ArenaInfoBean list, newest first, by page, with the arena's like packet (redpacketId). */
	static Object arenaList(Store st, Req q) throws Fail {
		List<Arena> all = Store.filter(st.arenas, a -> true, (a, b) -> Long.compare(b.startTime, a.startTime));
		List<Object> out = new ArrayList<>();
		for (Arena a : Store.page(all, q.page(), q.pageSize())) {
			Packet likePacket = Store.first(st.packets, p -> p.type == 2 && p.competitionId == a.id);
			out.add(Store.map("id", a.id, "name", a.name, "img", a.img, "redpacketId", likePacket == null ? 0 : likePacket.id));
		}
		return out;
	}

	/**
	 * The arena's videos (ZhanKuangJsonBean: result.list of ZhangKuangInfoBean). type "1" battle
	 * (praises less peis), "2" popularity (hits), "3" the videos of users that userId follows.
	 */
	static Object arenaVideos(Store st, Req q) throws Fail {
		Arena a = BackendServer.found(st.arena(q.id("competitionId")), "擂台不存在");
		String type = q.opt("type") == null ? "1" : q.opt("type");
		int viewer = "3".equals(type) ? q.user(st).id : q.optInt("userId", 0);
		Comparator<Video> newest = (x, y) -> Long.compare(y.createTime, x.createTime);
		Comparator<Video> order = "2".equals(type) ? (x, y) -> y.hits - x.hits
				: "3".equals(type) ? newest
				: Comparator.<Video>comparingInt(v -> Store.countB(st.hates, v.id) - Store.countB(st.praises, v.id)).thenComparing(newest);
		List<Object> list = new ArrayList<>();
		for (Video v : Store.page(Store.filter(st.videos, v -> v.competitionId == a.id
				&& (!"3".equals(type) || Store.has(st.follows, viewer, v.userId)), order), q.page(), q.pageSize())) {
			list.add(Store.map("videoId", v.id, "nickName", st.user(v.userId).nickName, "img", v.img,
					"praiseNum", Store.countB(st.praises, v.id), "praise", Store.has(st.praises, viewer, v.id),
					"hatesNum", Store.countB(st.hates, v.id), "hate", Store.has(st.hates, viewer, v.id)));
		}
		return Store.map("list", list);
	}

	/** UploadStatusBean.UploadStatus: status 0 not the arena's leizhu, 1 winner video to upload, 2 uploaded. */
	static Object uploadStatus(Store st, Req q) throws Fail {
		User u = q.user(st);
		Arena a = BackendServer.found(st.arena(q.id("competitionId")), "擂台不存在");
		Video winner = Store.first(st.videos, v -> v.competitionId == a.id && v.userId == u.id && v.winnerVideo);
		int status = a.leiZhuId != u.id ? 0 : winner == null ? 1 : 2;
		return Store.map("status", status);
	}

	/** HongBaoStatusBean.HongBaoMoreBean: the leizhu packets and like packets the user may still draw. */
	static Object packetStatus(Store st, Req q) throws Fail {
		User u = q.user(st);
		List<Object> competitions = new ArrayList<>();
		List<Object> redpackets = new ArrayList<>();
		for (Packet p : st.packets) {
			if (p.claims.containsKey(u.id)) {
				continue;
			}
			if (p.type == 1 && p.userId == u.id) {
				competitions.add(Store.map("id", p.id, "competitionId", p.competitionId, "money", String.format("%.2f", p.money), "name", p.name));
			} else if (p.type == 2 && p.claims.size() < p.count) {
				redpackets.add(Store.map("id", p.id, "competitionId", p.competitionId, "money", String.format("%.2f", p.money), "userId", u.id,
						"name", p.name, "img", p.img));
			}
		}
		return Store.map("competitions", competitions, "redpackets", redpackets);
	}

	/**
	 * Draws a packet once per user. The outer reply is "0" once the request is valid; its result
	 * holds the draw's own code: "0" with the amount, "1" refused with a msg, "-2" packet used up.
	 */
	static Object draw(Store st, Req q) throws Fail {
		User u = q.user(st);
		Packet p = BackendServer.found(st.packet(q.id("packetId")), "红包不存在");
		if (u.wxAcc == null || u.wxAcc.isEmpty()) {
			throw new Fail("3", "请先绑定微信");
		}
		if (p.type == 1 && p.userId != u.id) {
			return Store.map("code", "1", "msg", "您不是该擂台的擂主", "result", "");
		}
		if (p.claims.containsKey(u.id)) {
			return Store.map("code", "1", "msg", "您已经领取过该红包", "result", "");
		}
		if (p.claims.size() >= p.count) {
			return Store.map("code", "-2", "msg", "红包已经领完了", "result", "");
		}
		double drawn = 0;
		for (double d : p.claims.values()) {
			drawn += d;
		}
		double amount = p.claims.size() == p.count - 1 ? Store.round2(p.money - drawn) : Store.round2(p.money / p.count);
		p.claims.put(u.id, amount);
		return Store.map("code", "0", "msg", "领取成功", "result", String.format("%.2f", amount));
	}
}
