/*
 * Part of the backend stand-in: accounts. Log-in (by login name, mobile or company name),
 * enterprise self-registration, password reset, the open work-order count and the region list.
 * Seeded from stubs/data/accounts.json (tables users, areas, departments).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Store.str;

public class Accounts {
	static final String[] UNIT_KEYS = { "Unit_ID", "Unit_Name", "Unit_Addr", "DQ_MC", "Unit_DWXZ", "Unit_ZZJGDM", "Unit_FRDB",
			"Unit_CZDH", "Unit_AQSCXKZBH", "Unit_LXR", "Unit_LXFS", "Unit_JGZC", "Unit_FRDBLXFS", "Unit_YYZZ", "Unit_QYBM",
			"Unit_ZCIP", "Unit_JSFZR", "Unit_JSFZRAQKHZH" };
	static final String[] USER_KEYS = { "uid", "checkflg", "phone", "enterprise", "loginkey", "name", "jiaose", "utype", "utx",
			"did", "dname", "udqid", "udqname", "GGLD", "GGDH", "ZRBM", "zw", "ujs" };

	static void register(Backend b) {
		b.store().load("accounts.json");
		b.route("/app/login", Accounts::login);
		b.route("/app/register", Accounts::registerEnterprise);
		b.route("/app/resetPassword", Accounts::resetPassword);
		b.route("/app/appeal/GetDBCount", Accounts::openCount);
		b.route("/app/industry/select/allarea", r -> ok(r.store.table("areas")));
	}

	/** The user whose login name, mobile or company name is given (case-insensitive), or null. */
	public static Map<String, Object> user(Store s, String login) {
		if (login == null || login.trim().isEmpty()) return null;
		String l = login.trim();
		for (Map<String, Object> u : s.table("users")) {
			if (l.equalsIgnoreCase(str(u.get("login"))) || l.equals(str(u.get("phone")))
					|| ("2".equals(u.get("utype")) && l.equals(str(u.get("enterprise"))))) return u;
		}
		return null;
	}

	public static Map<String, Object> userById(Store s, String uid) {
		return s.find("users", "uid", uid);
	}

	/** The user as the log-in reply gives it: every key present, unitinfo included. */
	public static Map<String, Object> view(Map<String, Object> u) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String k : USER_KEYS) out.put(k, str(u.get(k)));
		Map<String, Object> unit = new LinkedHashMap<>();
		Map<String, Object> src = unit(u);
		for (String k : UNIT_KEYS) unit.put(k, src.containsKey(k) ? str(src.get(k)) : "null");
		out.put("unitinfo", unit);
		return out;
	}

	static String login(Backend.Request r) {
		Map<String, Object> u = user(r.store, r.get("login"));
		if (u == null || !str(u.get("pwd")).equalsIgnoreCase(r.get("pwd"))) return fail("用户名或密码错误");
		List<Object> body = new ArrayList<>();
		body.add(view(u));
		return ok(body);
	}

	static String registerEnterprise(Backend.Request r) {
		String phone = r.get("phone").trim(), name = r.get("enterpriseName").trim(), code = r.get("creditCode").trim();
		if (phone.isEmpty() || name.isEmpty() || r.get("pwd").isEmpty()) return fail("注册失败");
		for (Map<String, Object> u : r.store.table("users")) {
			if (phone.equals(str(u.get("phone")))) return fail("手机号码已经被注册");
		}
		for (Map<String, Object> u : r.store.table("users")) {
			if (!"2".equals(u.get("utype"))) continue;
			if (name.equals(str(u.get("enterprise"))) || (!code.isEmpty() && code.equals(unit(u).get("Unit_ZZJGDM"))))
				return fail("企业名称或企业信用代码已经被注册");
		}
		String uid = r.store.nextId();
		Map<String, Object> unit = new LinkedHashMap<>();
		for (String k : UNIT_KEYS) unit.put(k, "");
		for (String k : new String[] { "Unit_FRDBLXFS", "Unit_YYZZ", "Unit_ZCIP", "Unit_JSFZR", "Unit_JSFZRAQKHZH" }) unit.put(k, "null");
		unit.put("Unit_ID", uid);
		unit.put("Unit_Name", name);
		unit.put("DQ_MC", r.get("dqName"));
		unit.put("Unit_ZZJGDM", code);
		unit.put("Unit_LXR", r.get("userName"));
		unit.put("Unit_LXFS", phone);
		Map<String, Object> u = new LinkedHashMap<>();
		for (String k : USER_KEYS) u.put(k, "");
		u.put("login", phone);
		u.put("pwd", r.get("pwd"));
		u.put("uid", uid);
		u.put("checkflg", "0");
		u.put("phone", phone);
		u.put("enterprise", name);
		u.put("name", r.get("userName"));
		u.put("utype", r.get("utype").isEmpty() ? "2" : r.get("utype"));
		u.put("udqname", r.get("dqName"));
		Map<String, Object> area = r.store.find("areas", "areaname", r.get("dqName"));
		u.put("udqid", area == null ? "" : str(area.get("xid")));
		u.put("ujs", "企业");
		u.put("unitinfo", unit);
		r.store.insert("users", u);
		return ok(uid);
	}

	static String resetPassword(Backend.Request r) {
		String phone = r.get("phone").trim();
		Map<String, Object> u = phone.isEmpty() ? null : r.store.find("users", "phone", phone);
		if (u == null) return fail("该手机号未注册");
		if (r.get("pwd").trim().length() < 5) return fail("密码不能少于5位");
		u.put("pwd", r.get("pwd").trim());
		return ok(null);
	}

	/** Appeals assigned to the department bmid that are still open and unreplied. */
	static String openCount(Backend.Request r) {
		String bmid = r.get("bmid");
		int n = r.store.select("appeals", a -> bmid.equals(str(a.get("did"))) && !"1".equals(str(a.get("check_aid")))
				&& str(a.get("replaycontent")).isEmpty()).size();
		return ok(String.valueOf(n));
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> unit(Map<String, Object> u) {
		return u.get("unitinfo") instanceof Map ? (Map<String, Object>) u.get("unitinfo") : new LinkedHashMap<>();
	}
}
