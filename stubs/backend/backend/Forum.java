/*
 * Part of the backend stand-in: the forum: boards, posts and replies (bbs).
 * Seeded from stubs/data/forum.json (tables bbs_boards, bbs_posts, bbs_replies). A new post is
 * stamped with the server's time and keeps its author (UserName, and adminid as the owner); a reply
 * becomes the post's last activity (ZuiHouUser, ZuiHouTime). Posts and replies are deleted only by
 * their owner; deleting a board deletes its posts and their replies.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Store.str;

public class Forum {
	static final String[] BOARD_KEYS = { "ID", "BanKuaiName", "BanKuaiMiaoShu", "BanKuaiImg", "BanZhuList", "BuMenXianZhi",
			"JiaoSeXianZhiList", "UserXianZhi" };
	static final String[] POST_KEYS = { "ID", "BanKuaiID", "TitleStr", "ContentStr", "UserName", "TimeStr", "PaiXu", "zd1", "zd2",
			"zd3", "zd4", "zd5", "ZuiHouTime", "ZuiHouUser" };
	static final String[] REPLY_KEYS = { "ID", "tzid", "admintype", "adminname", "createtime", "lcontent", "imgs" };

	static void register(Backend b) {
		b.store().load("forum.json");
		b.route("/app/BBS/Index", Forum::boards);
		b.route("/app/BBS/BanKuaiUpdate", Forum::saveBoard);
		b.route("/app/BBS/BanKuaiDelete", Forum::deleteBoard);
		b.route("/app/BBS/TieZiList", Forum::posts);
		b.route("/app/BBS/TieZiUpdate", Forum::savePost);
		b.route("/app/BBS/TieZiDelete", Forum::deletePost);
		b.route("/app/BBS/TieZiDetails", Forum::details);
		b.route("/app/BBS/TieZiReply", Forum::reply);
		b.route("/app/BBS/TieZiReplyDelete", Forum::deleteReply);
	}

	static int num(Object o) {
		try {
			return Integer.parseInt(str(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The row with every key present as a string. */
	static Map<String, Object> view(Map<String, Object> row, String[] keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys) m.put(k, str(row.get(k)));
		return m;
	}

	/** Every board, for either kind of user (qymc and admintype are sent but select nothing). */
	static String boards(Backend.Request r) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> b : r.store.table("bbs_boards")) out.add(view(b, BOARD_KEYS));
		return ok(out);
	}

	/** A new board (ID "0") or changes to one. */
	static String saveBoard(Backend.Request r) {
		String id = r.filter("ID");
		Map<String, Object> b;
		if (id.isEmpty() || id.equals("0")) {
			if (r.filter("BanKuaiName").isEmpty()) return fail("板块名称不能为空");
			b = r.store.insert("bbs_boards", new LinkedHashMap<>());
			b.put("ID", r.store.nextId());
		} else {
			b = r.store.find("bbs_boards", "ID", id);
			if (b == null) return fail("板块不存在");
		}
		for (String k : BOARD_KEYS) if (!k.equals("ID")) b.put(k, r.get(k));
		return ok(b.get("ID"));
	}

	static String deleteBoard(Backend.Request r) {
		String id = r.filter("bkid");
		if (!r.store.delete("bbs_boards", "ID", id)) return fail("板块不存在");
		for (Map<String, Object> p : r.store.select("bbs_posts", p -> id.equals(str(p.get("BanKuaiID")))))
			r.store.delete("bbs_replies", "tzid", str(p.get("ID")));
		r.store.delete("bbs_posts", "BanKuaiID", id);
		return ok(null);
	}

	/** The posts of board bkid, pinned (PaiXu) first, then newest first. */
	static String posts(Backend.Request r) {
		String bkid = r.filter("bkid");
		List<Map<String, Object>> rows = r.store.select("bbs_posts", p -> bkid.equals(str(p.get("BanKuaiID"))));
		rows.sort(Comparator.comparingInt((Map<String, Object> p) -> num(p.get("PaiXu"))).reversed()
				.thenComparing(Comparator.comparing((Map<String, Object> p) -> str(p.get("TimeStr"))).reversed()));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> p : rows) out.add(view(p, POST_KEYS));
		return ok(out);
	}

	/** A new post (ID "0"): stamped now, its author kept; or changes to the title and content of one. */
	static String savePost(Backend.Request r) {
		String id = r.filter("ID");
		if (id.isEmpty() || id.equals("0")) {
			if (r.store.find("bbs_boards", "ID", r.filter("BanKuaiID")) == null) return fail("板块不存在");
			if (r.filter("TitleStr").isEmpty()) return fail("标题不能为空");
			Map<String, Object> p = new LinkedHashMap<>();
			for (String k : POST_KEYS) p.put(k, r.get(k));
			String time = Backend.now();
			p.put("ID", r.store.nextId());
			p.put("TimeStr", time);
			p.put("ZuiHouTime", time);
			p.put("ZuiHouUser", r.get("UserName"));
			p.put("adminid", r.get("adminid"));
			r.store.insert("bbs_posts", p);
			return ok(p.get("ID"));
		}
		Map<String, Object> p = r.store.find("bbs_posts", "ID", id);
		if (p == null) return fail("帖子不存在");
		if (!str(p.get("adminid")).equals(r.get("adminid"))) return fail("只能修改自己的帖子");
		p.put("TitleStr", r.get("TitleStr"));
		p.put("ContentStr", r.get("ContentStr"));
		return ok(id);
	}

	static String deletePost(Backend.Request r) {
		Map<String, Object> p = r.store.find("bbs_posts", "ID", r.filter("tzid"));
		if (p == null) return fail("帖子不存在");
		if (!str(p.get("adminid")).equals(r.get("adminid"))) return fail("只能删除自己的帖子");
		r.store.delete("bbs_posts", "ID", str(p.get("ID")));
		r.store.delete("bbs_replies", "tzid", str(p.get("ID")));
		return ok(null);
	}

	/** body[0]: the post with hflist, its replies oldest first (an empty list when none). */
	static String details(Backend.Request r) {
		Map<String, Object> p = r.store.find("bbs_posts", "ID", r.filter("tzid"));
		if (p == null) return fail("帖子不存在");
		Map<String, Object> m = view(p, POST_KEYS);
		List<Map<String, Object>> replies = r.store.select("bbs_replies", h -> str(p.get("ID")).equals(str(h.get("tzid"))));
		replies.sort(Comparator.comparing((Map<String, Object> h) -> str(h.get("createtime")))
				.thenComparingInt(h -> num(h.get("ID"))));
		List<Map<String, Object>> hf = new ArrayList<>();
		for (Map<String, Object> h : replies) hf.add(view(h, REPLY_KEYS));
		m.put("hflist", hf);
		List<Object> body = new ArrayList<>();
		body.add(m);
		return ok(body);
	}

	/** A reply to post tzid by adminid/adminname, with the replier's avatar path as imgs. */
	static String reply(Backend.Request r) {
		Map<String, Object> p = r.store.find("bbs_posts", "ID", r.filter("tzid"));
		if (p == null) return fail("帖子不存在");
		if (r.get("lcontent").trim().isEmpty()) return fail("回复内容不能为空");
		Map<String, Object> u = Accounts.userById(r.store, r.get("adminid"));
		String time = Backend.now();
		Map<String, Object> h = new LinkedHashMap<>();
		h.put("ID", r.store.nextId());
		h.put("tzid", str(p.get("ID")));
		h.put("admintype", r.get("admintype"));
		h.put("adminname", r.get("adminname"));
		h.put("createtime", time);
		h.put("lcontent", r.get("lcontent"));
		h.put("imgs", u == null ? "" : str(u.get("utx")));
		h.put("adminid", r.get("adminid"));
		r.store.insert("bbs_replies", h);
		p.put("ZuiHouUser", r.get("adminname"));
		p.put("ZuiHouTime", time);
		return ok(h.get("ID"));
	}

	static String deleteReply(Backend.Request r) {
		Map<String, Object> h = r.store.find("bbs_replies", "ID", r.filter("hfid"));
		if (h == null) return fail("回复不存在");
		if (!str(h.get("adminid")).equals(r.get("adminid"))) return fail("只能删除自己的回复");
		r.store.delete("bbs_replies", "ID", str(h.get("ID")));
		return ok(null);
	}
}
