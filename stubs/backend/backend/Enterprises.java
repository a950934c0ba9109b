/*
 * Part of the backend stand-in: the enterprise directory and lookup (ld/qycx, ld/fwcx).
 * Enterprises are the "users" rows with utype "2" (accounts.json and the seeds of other areas,
 * enterprises.json here). The directory fields beyond the log-in record (industry iid, type
 * unittype ZT01 重点企业 / ZT02 一般企业 / ZT04 个体工商户, content, retime) are on the user row,
 * or in table "qyinfo" (one row per uid) for users seeded elsewhere; industries are table
 * "industries" (iid, tittle). The staff linked to an enterprise (GGLD, GGDH, ZRBM) come from table
 * "relations" {staff uid, enterprise uid}, shared with the check-in area.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.ok;
import static backend.Store.str;

public class Enterprises {
	static final String[] OWN_KEYS = { "uid", "enterprise", "iid", "unittype", "content", "name", "phone", "checkflg", "epic", "retime" };

	static void register(Backend b) {
		b.store().load("enterprises.json");
		b.route("/app/userinfo/select/list1", Enterprises::list);
		b.route("/app/industry/select/all", r -> ok(r.store.table("industries")));
	}

	/** Every enterprise (users with utype "2"), in uid order, as directory rows. */
	public static List<Map<String, Object>> all(Store s) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> u : s.table("users")) if ("2".equals(str(u.get("utype")))) out.add(row(s, u));
		out.sort((a, b) -> Long.compare(num(a.get("uid")), num(b.get("uid"))));
		return out;
	}

	/** The enterprise as a directory row (QYXX_Bean keys, every one a string), plus iid, qid, unittype. */
	public static Map<String, Object> row(Store s, Map<String, Object> u) {
		String uid = str(u.get("uid"));
		Map<String, Object> info = s.find("qyinfo", "uid", uid);
		Map<String, Object> unit = Accounts.unit(u);
		Map<String, Object> row = new LinkedHashMap<>();
		for (String k : OWN_KEYS) row.put(k, str(info != null && info.containsKey(k) ? info.get(k) : u.get(k)));
		Map<String, Object> industry = s.find("industries", "iid", str(row.get("iid")));
		row.put("tittle", industry != null ? str(industry.get("tittle")) : str(u.get("tittle")));
		row.put("areaname", str(u.get("udqname")));
		row.put("qid", str(u.get("udqid")));
		row.put("address", str(unit.get("Unit_Addr")));
		row.put("linkman", str(unit.get("Unit_LXR")));
		row.put("linkphone", str(unit.get("Unit_LXFS")));
		row.put("eno", str(unit.get("Unit_ZZJGDM")));
		List<String> names = new ArrayList<>(), phones = new ArrayList<>(), depts = new ArrayList<>();
		for (Map<String, Object> x : s.select("relations", x -> uid.equals(str(x.get("enterprise"))))) {
			Map<String, Object> st = Accounts.userById(s, str(x.get("staff")));
			if (st == null) continue;
			names.add(str(st.get("name")));
			phones.add(str(st.get("phone")));
			if (!depts.contains(str(st.get("dname")))) depts.add(str(st.get("dname")));
		}
		row.put("GGLD", String.join("、", names));
		row.put("GGDH", String.join("、", phones));
		row.put("ZRBM", String.join("、", depts));
		for (String k : Accounts.UNIT_KEYS) row.put(k, unit.containsKey(k) ? str(unit.get(k)) : "null");
		return row;
	}

	/**
	 * The directory (QYXX): enterprise = part of the enterprise name or of a linked staff member's
	 * name, iid = industry, qid = area, unittype = type; blank (" " included) means all. Paged by
	 * pageIndex / pageSize; the reply holds body (the page's rows) and page.totalCount (all matches).
	 */
	static String list(Backend.Request r) {
		String text = r.filter("enterprise"), iid = r.filter("iid"), qid = r.filter("qid"), type = r.filter("unittype");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> e : all(r.store)) {
			if (!text.isEmpty() && !str(e.get("enterprise")).contains(text) && !str(e.get("GGLD")).contains(text)) continue;
			if (!iid.isEmpty() && !iid.equals(e.get("iid"))) continue;
			if (!qid.isEmpty() && !qid.equals(e.get("qid"))) continue;
			if (!type.isEmpty() && !type.equals(e.get("unittype"))) continue;
			rows.add(e);
		}
		Map<String, Object> page = Backend.page(rows, r.getInt("pageIndex", 1), r.getInt("pageSize", 10));
		return ok(page.get("rows"), "page", page.get("page"));
	}

	private static long num(Object o) {
		try {
			return Long.parseLong(str(o));
		} catch (NumberFormatException e) {
			return Long.MAX_VALUE;
		}
	}
}
