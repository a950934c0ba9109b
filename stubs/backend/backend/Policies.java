/*
 * Part of the backend stand-in: policies, news, saved policies and notices (hqzc, xxsd, my/ZCSC*, notices).
 * Seeded from stubs/data/policies.json: table policies (kind policy / news / notice, with category
 * flxz, level lid, issuing department did/dname, its area, shown issuer areaname, featured flag jx, HTML
 * ncontent and attachments files[{name, path}]), policycategories (flxzid, flxz), policylevels
 * (lid, lname) and policysc (saved policies: pscid, uid, pid). Departments are the shared
 * table departments (accounts.json).
 *
 * Filters arrive as ids or as display names and as "", " " or "0" for all (the list screens send
 * the tab's text); every filter here accepts both.
 */
package backend;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Store.str;

public class Policies {

	static void register(Backend b) {
		b.store().load("policies.json");
		b.route("/app/policy/select/top", Policies::top);
		b.route("/app/policy/select/flxz", r -> ok(r.store.table("policycategories")));
		b.route("/app/dome/select/allPolicyLevel", r -> ok(r.store.table("policylevels")));
		b.route("/app/policy/select/list", Policies::news);
		b.route("/app/policy/select/department", r -> ok(departments(r.store)));
		b.route("/app/policy/select", Policies::detail);
		b.route("/app/policysc/select/shoucang", Policies::savedState);
		b.route("/app/policysc/insert", Policies::save);
		b.route("/app/policysc/del", Policies::unsave);
		b.route("/app/policysc/select/list", Policies::savedList);
	}

	/** A filter value, or "" when it means all. */
	static String all(String v, String... alsoAll) {
		v = v == null ? "" : v.trim();
		if (v.equals("null") || v.equals("全部")) return "";
		for (String a : alsoAll) if (v.equals(a)) return "";
		return v;
	}

	static boolean matches(Map<String, Object> p, String value, String... fields) {
		if (value.isEmpty()) return true;
		for (String f : fields) if (value.equals(str(p.get(f)))) return true;
		return false;
	}

	static List<Map<String, Object>> filter(Store s, String kind, String level, String category, String dept, String search) {
		List<Map<String, Object>> out = s.select("policies", p -> kind.equals(p.get("kind"))
				&& matches(p, level, "lid", "lname")
				&& matches(p, category, "flxzid", "flxz")
				&& matches(p, dept, "did", "dname", "areaname", "area")
				&& (search.isEmpty() || str(p.get("tittle")).contains(search)));
		out.sort(Comparator.comparing((Map<String, Object> p) -> str(p.get("showtime"))).reversed()
				.thenComparing(p -> -Integer.parseInt(str(p.get("id")))));
		return out;
	}

	/** A list row: id, tittle, showtime, areaname, day (days since it was published). */
	static Map<String, Object> row(Map<String, Object> p) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", str(p.get("id")));
		m.put("tittle", str(p.get("tittle")));
		m.put("showtime", str(p.get("showtime")));
		m.put("areaname", str(p.get("areaname")));
		long day;
		try {
			day = Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(str(p.get("showtime"))), LocalDate.now()));
		} catch (RuntimeException e) {
			day = 0;
		}
		m.put("day", String.valueOf(day));
		return m;
	}

	static Map<String, Object> section(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> p : rows) out.add(row(p));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("count", String.valueOf(out.size()));
		m.put("rows", out);
		return m;
	}

	/**
	 * The policy hub in one reply: body featured policies, subbodyFour notices, subbodyFive and
	 * subbodySix all policies; each narrowed by level fljbid ("0" all), category flxzid, issuing
	 * department (id or name) or area (xid or name) xid and title search.
	 */
	static String top(Backend.Request r) {
		String level = all(r.get("fljbid"), "0"), category = all(r.get("flxzid")), dept = all(r.get("xid")),
				search = r.get("search").trim();
		Map<String, Object> area = r.store.find("areas", "xid", dept);
		if (area != null) dept = str(area.get("areaname"));
		List<Map<String, Object>> featured = filter(r.store, "policy", level, category, dept, search);
		featured.removeIf(p -> !"1".equals(p.get("jx")));
		return ok(section(featured), "subbodyFour", section(filter(r.store, "notice", level, category, dept, search)),
				"subbodyFive", section(filter(r.store, "policy", level, category, dept, search)),
				"subbodySix", section(filter(r.store, "policy", level, category, dept, search)));
	}

	/** News, a page at a time: department did (id or name), level nid, searchinput. */
	static String news(Backend.Request r) {
		List<Map<String, Object>> rows = filter(r.store, "news", all(r.get("nid"), "0"), "", all(r.get("did")),
				r.get("searchinput").trim()).stream().map(Policies::row).collect(java.util.stream.Collectors.toList());
		@SuppressWarnings("unchecked")
		List<Object> page = (List<Object>) Backend.page(rows, r.getInt("pageIndex", 1), r.getInt("pageSize", 20)).get("rows");
		return ok(new ArrayList<>(page));
	}

	static List<Map<String, Object>> departments(Store s) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : s.table("departments")) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("did", str(d.get("did")));
			m.put("dname", str(d.get("dname")));
			out.add(m);
		}
		return out;
	}

	/** One policy, news item or notice: body [{ptittle, ncontent}], subbody its attachments. */
	@SuppressWarnings("unchecked")
	static String detail(Backend.Request r) {
		Map<String, Object> p = r.store.find("policies", "id", r.get("id").trim());
		if (p == null) return fail("政策不存在");
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("ptittle", str(p.get("tittle")));
		body.put("ncontent", str(p.get("ncontent")));
		List<Object> files = p.get("files") instanceof List ? (List<Object>) p.get("files") : new ArrayList<>();
		return ok(List.of(body), "subbody", files);
	}

	static Map<String, Object> savedRecord(Store s, String uid, String pid) {
		for (Map<String, Object> m : s.table("policysc"))
			if (uid.equals(str(m.get("uid"))) && pid.equals(str(m.get("pid")))) return m;
		return null;
	}

	/** Whether the user saved the policy: "body":null when not, else [{pscid}]. */
	static String savedState(Backend.Request r) {
		Map<String, Object> m = savedRecord(r.store, r.get("adminid"), r.get("pid").trim());
		if (m == null) return ok(null);
		Map<String, Object> sc = new LinkedHashMap<>();
		sc.put("pscid", str(m.get("pscid")));
		return ok(List.of(sc));
	}

	static String save(Backend.Request r) {
		String uid = r.get("adminid"), pid = r.get("pid").trim();
		if (Accounts.userById(r.store, uid) == null) return fail("请先登录");
		if (r.store.find("policies", "id", pid) == null) return fail("政策不存在");
		Map<String, Object> m = savedRecord(r.store, uid, pid);
		if (m == null) {
			m = new LinkedHashMap<>();
			m.put("pscid", r.store.nextId());
			m.put("uid", uid);
			m.put("pid", pid);
			m.put("sctime", java.time.LocalDateTime.now().toString());
			r.store.insert("policysc", m);
		}
		return ok(null, "pscid", m.get("pscid"));
	}

	static String unsave(Backend.Request r) {
		String uid = r.get("adminid"), pscid = r.get("pscid").trim();
		boolean gone = r.store.table("policysc").removeIf(m -> pscid.equals(str(m.get("pscid"))) && uid.equals(str(m.get("uid"))));
		return gone ? ok(null) : fail("取消收藏失败");
	}

	/** The user's saved policies, newest first, a page at a time: pid, pscid, tittle, showtime. */
	static String savedList(Backend.Request r) {
		String uid = r.get("uid").isEmpty() ? r.get("adminid") : r.get("uid");
		List<Map<String, Object>> rows = new ArrayList<>();
		List<Map<String, Object>> saved = r.store.select("policysc", m -> uid.equals(str(m.get("uid"))));
		for (int i = saved.size() - 1; i >= 0; i--) {
			Map<String, Object> m = saved.get(i);
			Map<String, Object> p = r.store.find("policies", "id", str(m.get("pid")));
			if (p == null) continue;
			Map<String, Object> row = row(p);
			row.put("pid", str(m.get("pid")));
			row.put("pscid", str(m.get("pscid")));
			rows.add(row);
		}
		@SuppressWarnings("unchecked")
		List<Object> page = (List<Object>) Backend.page(rows, r.getInt("pageIndex", 1), r.getInt("pageSize", 20)).get("rows");
		return ok(new ArrayList<>(page));
	}
}
