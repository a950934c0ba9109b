/*
 * Part of the backend stand-in: field check-ins, likes, comments and the staff ranking (ld/qd, ld/zsxd),
 * and the enterprises linked to a staff member (REST /app/userinfo/select/relationlist) and one
 * enterprise (/app/userinfo/select). Seeded from stubs/data/checkins.json (tables checkins,
 * checkinlikes, checkincomments, relations {staff uid, enterprise uid}, plus more users).
 *
 * Scope of NewMyQDJLGR1: "name" is an account or display name; 为企服务办 and role 1001 see every
 * check-in, anyone else only their own. Pages hold 10 rows, newest first.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.GSON;
import static backend.Backend.ok;
import static backend.Store.str;

public class CheckIns {
	static final String DEFAULT_HEAD = "/Controls/TXUpload/image/bg_120.gif";
	static final int PAGE_SIZE = 10;

	static void register(Backend b) {
		b.store().load("checkins.json");
		b.method("NewMyQDJLGR1", CheckIns::myList);
		b.method("NewQDJLCX1", CheckIns::personList);
		b.method("DeleteQD", r -> r.store.delete("checkins", "QDXX_ID", r.get("id")) ? "ok" : "0");
		b.method("QDNew1", CheckIns::save);
		b.method("post_like_add2", CheckIns::like);
		b.method("post_like_del2", CheckIns::unlike);
		b.method("post_comment_create2", CheckIns::comment);
		b.method("GZTJRYTJList", CheckIns::ranking);
		b.route("/app/userinfo/select/relationlist", CheckIns::relationList);
		b.route("/app/userinfo/select", CheckIns::enterprise);
	}

	/** A user by account or display name. */
	static Map<String, Object> person(Store s, String who) {
		Map<String, Object> u = Accounts.user(s, who);
		if (u == null) u = s.find("users", "name", who.trim());
		return u;
	}

	static boolean privileged(Map<String, Object> u) {
		return u != null && ("为企服务办".equals(str(u.get("login"))) || "1001".equals(str(u.get("jiaose"))));
	}

	static List<Map<String, Object>> filter(Store s, String ryid, String xmmc, String rymc, String bmmc, String stime, String etime) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> c : s.table("checkins")) {
			Map<String, Object> u = Accounts.userById(s, str(c.get("QDXX_RYID")));
			String name = u == null ? str(c.get("QDXX_RYMC")) : str(u.get("name"));
			String dept = u == null ? str(c.get("QDXX_BMMC")) : str(u.get("dname"));
			String day = str(c.get("QDXX_QDSJ"));
			if (ryid != null && !ryid.equals(str(c.get("QDXX_RYID")))) continue;
			if (!xmmc.isEmpty() && !str(c.get("QDXX_XMMC")).contains(xmmc)) continue;
			if (!rymc.isEmpty() && !name.contains(rymc)) continue;
			if (!bmmc.isEmpty() && !bmmc.equals(dept)) continue;
			if (!stime.isEmpty() && day.compareTo(stime) < 0) continue;
			if (!etime.isEmpty() && day.substring(0, Math.min(10, day.length())).compareTo(etime) > 0) continue;
			out.add(c);
		}
		out.sort(Comparator.comparing((Map<String, Object> c) -> str(c.get("QDXX_QDSJ"))).reversed()
				.thenComparing(c -> -Long.parseLong(str(c.get("QDXX_ID")))));
		return out;
	}

	/** {"count":N,"QDList":[rows of the page]} with every key the screens read. */
	static String reply(Store s, List<Map<String, Object>> rows, int pageNo) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("count", rows.size());
		List<Object> page = new ArrayList<>();
		for (Object o : (List<?>) Backend.page(rows, pageNo, PAGE_SIZE).get("rows")) page.add(view(s, cast(o)));
		m.put("QDList", page);
		return GSON.toJson(m);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> cast(Object o) {
		return (Map<String, Object>) o;
	}

	static Map<String, Object> view(Store s, Map<String, Object> c) {
		Map<String, Object> u = Accounts.userById(s, str(c.get("QDXX_RYID")));
		Map<String, Object> v = new LinkedHashMap<>();
		String id = str(c.get("QDXX_ID"));
		v.put("QDXX_ID", id);
		v.put("QDXX_RYID", str(c.get("QDXX_RYID")));
		v.put("QDXX_RYMC", u == null ? str(c.get("QDXX_RYMC")) : str(u.get("name")));
		v.put("QDXX_BMMC", u == null ? str(c.get("QDXX_BMMC")) : str(u.get("dname")));
		for (String k : new String[] { "QDXX_SX", "QDXX_QDSJ", "QDXX_JD", "QDXX_WD", "QDXX_DZ", "QDXX_Image", "QDXX_JL", "QDXX_BZ",
				"QDXX_XMID", "QDXX_XMMC", "QDXX_XMKH", "JYKNXQ" })
			v.put(k, str(c.get(k)));
		String time = str(c.get("QDXX_QDSJ"));
		v.put("QDXX_JG", time.length() >= 16 ? time.substring(5, 16) : time);
		String head = u == null ? "" : str(u.get("utx"));
		v.put("HeadImage", head.isEmpty() || head.equals("null") ? DEFAULT_HEAD : head);
		List<Object> likes = new ArrayList<>();
		for (Map<String, Object> l : s.select("checkinlikes", l -> id.equals(str(l.get("post_id"))))) {
			Map<String, Object> x = new LinkedHashMap<>();
			x.put("name", nameOf(s, str(l.get("uid"))));
			likes.add(x);
		}
		v.put("likelist", likes);
		List<Object> comments = new ArrayList<>();
		for (Map<String, Object> cm : s.select("checkincomments", x -> id.equals(str(x.get("post_id"))))) {
			Map<String, Object> x = new LinkedHashMap<>();
			x.put("name", nameOf(s, str(cm.get("uid"))));
			x.put("reply_id", str(cm.get("reply_id")));
			x.put("content", str(cm.get("content")));
			x.put("create_user", str(cm.get("uid")));
			comments.add(x);
		}
		v.put("commentlist", comments);
		return v;
	}

	static String nameOf(Store s, String uid) {
		Map<String, Object> u = Accounts.userById(s, uid);
		return u == null ? "" : str(u.get("name"));
	}

	static String myList(Backend.Request r) {
		Map<String, Object> u = person(r.store, r.get("name"));
		if (u == null) return "0";
		String ryid = privileged(u) ? null : str(u.get("uid"));
		return reply(r.store, filter(r.store, ryid, r.filter("xmmc"), r.filter("rymc"), r.filter("bmmc"), "", ""), r.getInt("pageno", 1));
	}

	/** One person's check-ins (uname: display or account name). */
	static String personList(Backend.Request r) {
		Map<String, Object> u = person(r.store, r.get("uname"));
		if (u == null) return "0";
		return reply(r.store, filter(r.store, str(u.get("uid")), r.filter("xmmc"), "", r.filter("bmmc"), r.filter("stime"), r.filter("etime")),
				r.getInt("pageno", 1));
	}

	/** id "0" makes a new check-in of the account username; another id updates that record. */
	static String save(Backend.Request r) {
		Map<String, Object> u = Accounts.user(r.store, r.get("username"));
		if (u == null) return "0";
		Map<String, Object> c;
		boolean isNew = r.get("id").equals("0") || r.get("id").isEmpty();
		if (isNew) {
			c = new LinkedHashMap<>();
			c.put("QDXX_ID", r.store.nextId());
			c.put("QDXX_QDSJ", Backend.now());
			r.store.insert("checkins", c);
		} else {
			c = r.store.find("checkins", "QDXX_ID", r.get("id"));
			if (c == null) return "0";
		}
		String[][] fields = { { "QDXX_BMMC", "dname" }, { "QDXX_JD", "jd" }, { "QDXX_WD", "wd" }, { "QDXX_DZ", "wz" },
				{ "QDXX_Image", "imgs" }, { "QDXX_BZ", "model" }, { "QDXX_SX", "qdsx" }, { "QDXX_AREA", "area" }, { "QDXX_XMID", "xmid" },
				{ "QDXX_XMMC", "xmmc" }, { "QDXX_XMKH", "xmkh" }, { "JYKNXQ", "jyknxq" } };
		c.put("QDXX_RYID", str(u.get("uid")));
		c.put("QDXX_RYMC", str(u.get("name")));
		// an update keeps what it is not sent
		for (String[] f : fields) if (isNew || !r.get(f[1]).isEmpty()) c.put(f[0], r.get(f[1]));
		return "ok";
	}

	static String like(Backend.Request r) {
		Map<String, Object> u = Accounts.user(r.store, r.get("UserID"));
		if (u == null || r.store.find("checkins", "QDXX_ID", r.get("post_id")) == null) return "0";
		String uid = str(u.get("uid")), post = r.get("post_id");
		if (r.store.select("checkinlikes", l -> post.equals(str(l.get("post_id"))) && uid.equals(str(l.get("uid")))).isEmpty()) {
			Map<String, Object> l = new LinkedHashMap<>();
			l.put("post_id", post);
			l.put("uid", uid);
			r.store.insert("checkinlikes", l);
		}
		return "ok";
	}

	static String unlike(Backend.Request r) {
		Map<String, Object> u = Accounts.user(r.store, r.get("UserID"));
		if (u == null) return "0";
		String uid = str(u.get("uid")), post = r.get("post_id");
		return r.store.table("checkinlikes").removeIf(l -> post.equals(str(l.get("post_id"))) && uid.equals(str(l.get("uid")))) ? "ok" : "0";
	}

	static String comment(Backend.Request r) {
		Map<String, Object> u = Accounts.user(r.store, r.get("UserID"));
		if (u == null || r.get("content").trim().isEmpty() || r.store.find("checkins", "QDXX_ID", r.get("post_id")) == null) return "0";
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("post_id", r.get("post_id"));
		c.put("uid", str(u.get("uid")));
		c.put("content", r.get("content"));
		c.put("reply_id", r.get("reply_id").isEmpty() ? "0" : r.get("reply_id"));
		r.store.insert("checkincomments", c);
		return "ok";
	}

	static final String[] CATEGORIES = { "融资困难", "用工困难", "用地困难" };

	/**
	 * The government staff ranked by check-in days (ccts), then check-ins (cccs); qdOrder is that rank and
	 * the default order. dsjxms/xdjrxms/csxxxms/qtxms count check-ins per difficulty category
	 * (融资/用工/用地/others), ggxms linked enterprises, bfxms enterprises visited.
	 */
	static String ranking(Backend.Request r) {
		Store s = r.store;
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> u : s.select("users", u -> "1".equals(str(u.get("utype"))))) {
			String uid = str(u.get("uid"));
			List<Map<String, Object>> mine = s.select("checkins", c -> uid.equals(str(c.get("QDXX_RYID"))));
			mine.sort(Comparator.comparing((Map<String, Object> c) -> str(c.get("QDXX_QDSJ"))).reversed());
			Set<String> days = new HashSet<>(), visited = new HashSet<>();
			int[] cat = new int[4];
			List<String> images = new ArrayList<>();
			for (Map<String, Object> c : mine) {
				String t = str(c.get("QDXX_QDSJ"));
				days.add(t.substring(0, Math.min(10, t.length())));
				visited.add(str(c.get("QDXX_XMMC")));
				int k = java.util.Arrays.asList(CATEGORIES).indexOf(str(c.get("JYKNXQ")));
				cat[k < 0 ? 3 : k]++;
				for (String img : str(c.get("QDXX_Image")).split("\\|")) if (!img.isEmpty() && images.size() < 8) images.add(img);
			}
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("Person_ID", uid);
			row.put("Person_Name", str(u.get("name")));
			row.put("Person_DepartmentID", str(u.get("did")));
			row.put("Person_ZP", str(u.get("utx")).isEmpty() ? DEFAULT_HEAD : str(u.get("utx")));
			row.put("Users_ID", uid);
			row.put("recentimage", images.isEmpty() ? "null" : String.join("|", images));
			row.put("bmmc", str(u.get("dname")));
			row.put("dsjxms", String.valueOf(cat[0]));
			row.put("xdjrxms", String.valueOf(cat[1]));
			row.put("csxxxms", String.valueOf(cat[2]));
			row.put("qtxms", String.valueOf(cat[3]));
			row.put("bfxms", String.valueOf(visited.size()));
			row.put("ggxms", String.valueOf(s.select("relations", x -> uid.equals(str(x.get("staff")))).size()));
			row.put("ccts", String.valueOf(days.size()));
			row.put("cccs", String.valueOf(mine.size()));
			rows.add(row);
		}
		rank(rows, "qdOrder", Comparator.comparing((Map<String, Object> x) -> -num(x, "ccts")).thenComparing(x -> -num(x, "cccs")));
		rank(rows, "cctsOrder", Comparator.comparing((Map<String, Object> x) -> -num(x, "ccts")).thenComparing(x -> -num(x, "cccs")));
		rank(rows, "cccsOrder", Comparator.comparing((Map<String, Object> x) -> -num(x, "cccs")));
		rank(rows, "xmsOrder", Comparator.comparing((Map<String, Object> x) -> -num(x, "bfxms")));
		String sortby = r.filter("sortby").isEmpty() ? "qdOrder" : r.filter("sortby");
		Comparator<Map<String, Object>> order = Comparator.comparing(x -> num(x, sortby));
		if (r.filter("sortway").equalsIgnoreCase("desc")) order = order.reversed();
		rows.sort(order.thenComparing(x -> num(x, "Person_ID")));
		int top = r.getInt("topcount", -1);
		if (top > 0 && rows.size() > top) rows = new ArrayList<>(rows.subList(0, top));
		Map<String, Object> page = Backend.page(rows, r.getInt("pageno", 1), r.getInt("pagesize", 10));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("page", String.valueOf(rows.size()));
		m.put("rows", page.get("rows"));
		return GSON.toJson(m);
	}

	static double num(Map<String, Object> x, String k) {
		try {
			return Double.parseDouble(str(x.get(k)));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static void rank(List<Map<String, Object>> rows, String key, Comparator<Map<String, Object>> by) {
		List<Map<String, Object>> sorted = new ArrayList<>(rows);
		sorted.sort(by.thenComparing(x -> num(x, "Person_ID")));
		for (int i = 0; i < sorted.size(); i++) sorted.get(i).put(key, String.valueOf(i + 1));
	}

	// ---- linked enterprises ----

	/** An enterprise user as QD_QYlist / QYXX_Bean read it: every key present, never null. */
	static Map<String, Object> enterpriseView(Store s, Map<String, Object> e) {
		return Enterprises.row(s, e);
	}

	/** The enterprises linked to staff uid, filtered by a part of the name: {page{totalCount}, body}. */
	static String relationList(Backend.Request r) {
		String uid = r.get("uid"), name = r.filter("enterprise");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> x : r.store.select("relations", x -> uid.equals(str(x.get("staff"))))) {
			Map<String, Object> e = Accounts.userById(r.store, str(x.get("enterprise")));
			if (e == null || !str(e.get("enterprise")).contains(name)) continue;
			rows.add(enterpriseView(r.store, e));
		}
		Map<String, Object> page = Backend.page(rows, r.getInt("pageIndex", 1), r.getInt("pageSize", 10));
		return ok(page.get("rows"), "page", page.get("page"));
	}

	static String enterprise(Backend.Request r) {
		Map<String, Object> e = Accounts.userById(r.store, r.get("id"));
		if (e == null || !"2".equals(str(e.get("utype")))) return Backend.fail("企业不存在");
		List<Object> body = new ArrayList<>();
		body.add(enterpriseView(r.store, e));
		return ok(body);
	}
}
