/*
 * Part of the backend stand-in: enterprise appeals (服务专线): the appeal records and their reply log, as the
 * enterprise side uses them (fwzx, my/MYSQ, my/SQJL_New). The government side (AppealsGov) works on the same tables.
 * Seeded from stubs/data/appeals.json.
 *
 * Table "appeals", one row per appeal, every value a string:
 *   mid, title, content, acid, acname (category), enterprise, enterprisename, uid (the enterprise user),
 *   did/dname (department responsible), ggldid/ggldname/ggldphone/ggldphoto (commissioner 服务专员),
 *   subminttime "yyyy-MM-dd HH:mm:ss", linkman, linkphone, createphone, areaname,
 *   createarea (attachments "n1|n2|", stored verbatim; "null" when none), fenleitype,
 *   replaycontent ("" until replied: the latest reply text), replayflg "0"/"1", replayname, replaytime,
 *   replaydid, replaydname, replayaid ("1" = urged), check_aid "0" open / "1" solved, check_flg, check_con,
 *   score ("0" = not rated, "1".."5"), evaluate (enterprise comment), mybmscore, pscid.
 * Table "appeallogs", one row per reply/progress entry:
 *   lid, mid (the appeal), lcontent, uname (person), adminname (department), admintype, createtime,
 *   score ("0" = unrated), evaluate, sfnm ("1" = anonymous rating), utx (avatar path).
 *
 * Shared helpers: rowView (a list row), bodyView (detail body[0]), logView (a subbody row), detail (the whole
 * /app/appeal/select reply). Lists: /select/list and /select/list1 filter on uid (admintype userapp),
 * qymc, title, bmid, waitflg, replayflg, finishflg; for other admintypes the hook departScope (set by AppealsGov)
 * decides which rows a government user sees.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Store.str;

public class Appeals {
	static final String[] ROW_KEYS = { "mid", "title", "content", "acid", "acname", "enterprise", "enterprisename", "uid", "did",
			"dname", "ggldid", "ggldname", "ggldphone", "ggldphoto", "subminttime", "linkman", "linkphone", "createphone",
			"areaname", "createarea", "fenleitype", "replaycontent", "replayflg", "replayname", "replaytime", "replaydid",
			"replaydname", "replayaid", "check_aid", "check_flg", "check_con", "score", "evaluate", "mybmscore", "pscid" };
	static final String[] LOG_KEYS = { "lid", "mid", "lcontent", "uname", "adminname", "admintype", "createtime", "score",
			"evaluate", "sfnm", "utx" };

	/** Which appeals a government (non-userapp) caller of the lists sees; AppealsGov replaces it. */
	public static BiPredicate<Backend.Request, Map<String, Object>> departScope = (r, a) -> true;

	static void register(Backend b) {
		departScope = (r, a) -> true;
		b.store().load("appeals.json");
		b.route("/app/appeal/select/list", r -> ok(list(r)));
		b.route("/app/appeal/select/list1", Appeals::list1);
		b.route("/app/appeal/insert", Appeals::insert);
		b.route("/app/appeal/select", r -> detail(r.store, r.get("mid")));
		b.route("/app/appeal/UpdateEnd", Appeals::updateEnd);
		b.route("/app/appeal/updatescore", Appeals::updateScore);
		b.route("/app/appeal/UpdateLogScore", Appeals::updateLogScore);
	}

	/** A list row (FWZX_Bean): every key a string, except replaycontent, which is null while unreplied. */
	public static Map<String, Object> rowView(Map<String, Object> a) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String k : ROW_KEYS) out.put(k, str(a.get(k)));
		for (String k : new String[] { "score", "check_aid", "replayflg", "replayaid" }) if (str(a.get(k)).isEmpty()) out.put(k, "0");
		if (str(a.get("createarea")).isEmpty()) out.put("createarea", "null");
		if (str(a.get("replaycontent")).isEmpty()) out.put("replaycontent", null);
		return out;
	}

	/** The detail body[0] (FWZX_Body_Bean): the row view; replaycontent null while unreplied. */
	public static Map<String, Object> bodyView(Map<String, Object> a) {
		return rowView(a);
	}

	/** A subbody row (FWZX_Subbody_Bean): strings, score and sfnm "0" when unset. */
	public static Map<String, Object> logView(Map<String, Object> l) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String k : LOG_KEYS) out.put(k, str(l.get(k)));
		out.put("appealid", str(l.get("mid")));
		if (str(l.get("score")).isEmpty()) out.put("score", "0");
		if (str(l.get("sfnm")).isEmpty()) out.put("sfnm", "0");
		return out;
	}

	/** The reply log of one appeal, newest first. */
	public static List<Map<String, Object>> logs(Store s, String mid) {
		List<Map<String, Object>> rows = s.select("appeallogs", l -> mid.equals(str(l.get("mid"))));
		rows.sort(Comparator.comparing((Map<String, Object> l) -> str(l.get("createtime")))
				.thenComparing(l -> num(str(l.get("lid")))).reversed());
		return rows;
	}

	/** The /app/appeal/select reply: {msg 操作成功, body:[record], subbody:[log rows newest first]}. */
	public static String detail(Store s, String mid) {
		Map<String, Object> a = s.find("appeals", "mid", mid);
		if (a == null) return fail("诉求不存在");
		List<Object> body = new ArrayList<>();
		body.add(bodyView(a));
		List<Object> sub = new ArrayList<>();
		for (Map<String, Object> l : logs(s, mid)) sub.add(logView(l));
		return ok(body, "subbody", sub);
	}

	static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean replied(Map<String, Object> a) {
		String r = str(a.get("replaycontent"));
		return !r.isEmpty() && !r.equals("null");
	}

	static boolean closed(Map<String, Object> a) {
		return "1".equals(str(a.get("check_aid")));
	}

	/** The rows matching the request's filters, newest first. */
	static List<Map<String, Object>> matching(Backend.Request r) {
		String uid = r.filter("uid"), qymc = r.filter("qymc"), title = r.filter("title"), bmid = r.filter("bmid");
		String waitflg = r.filter("waitflg"), replayflg = r.filter("replayflg"), finishflg = r.filter("finishflg");
		boolean user = r.get("admintype").equals("userapp");
		List<Map<String, Object>> rows = r.store.select("appeals", a -> {
			if (user && !uid.isEmpty() && !uid.equals(str(a.get("uid")))) return false;
			if (!user && !departScope.test(r, a)) return false;
			if (!qymc.isEmpty() && !str(a.get("enterprise")).contains(qymc)) return false;
			if (!title.isEmpty() && !str(a.get("title")).contains(title)) return false;
			if (user && !bmid.isEmpty() && !bmid.equals(str(a.get("did")))) return false;
			if (waitflg.equals("1") && (replied(a) || closed(a))) return false;
			if (replayflg.equals("1") && !replied(a)) return false;
			if (replayflg.equals("0") && replied(a)) return false;
			if (finishflg.equals("1") && !closed(a)) return false;
			if (finishflg.equals("0") && closed(a)) return false;
			return true;
		});
		rows.sort(Comparator.comparing((Map<String, Object> a) -> str(a.get("subminttime")))
				.thenComparing(a -> num(str(a.get("mid")))).reversed());
		return rows;
	}

	/** One page (pageIndex from 1, pageSize) of the matching rows, as row views. */
	static List<Object> list(Backend.Request r) {
		List<Map<String, Object>> rows = matching(r);
		int size = Math.max(1, r.getInt("pageSize", 20)), page = Math.max(1, r.getInt("pageIndex", 1));
		List<Object> out = new ArrayList<>();
		for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) out.add(rowView(rows.get(i)));
		return out;
	}

	/** As list, with page {totalCount, pageNo, pageSize}. */
	static String list1(Backend.Request r) {
		Map<String, Object> page = new LinkedHashMap<>();
		page.put("totalCount", String.valueOf(matching(r).size()));
		page.put("pageNo", String.valueOf(Math.max(1, r.getInt("pageIndex", 1))));
		page.put("pageSize", String.valueOf(Math.max(1, r.getInt("pageSize", 20))));
		return ok(list(r), "page", page);
	}

	/** Creates an appeal, or with mid updates that appeal's form fields (createarea stored verbatim). */
	static String insert(Backend.Request r) {
		String title = r.get("title").trim(), content = r.get("content").trim();
		if (title.isEmpty() || content.isEmpty()) return fail("请输入标题和内容");
		String mid = r.filter("mid");
		Map<String, Object> a;
		if (!mid.isEmpty()) {
			a = r.store.find("appeals", "mid", mid);
			if (a == null) return fail("诉求不存在");
		} else {
			Map<String, Object> u = Accounts.userById(r.store, r.get("uid"));
			if (u == null) return fail("用户不存在");
			a = new LinkedHashMap<>();
			for (String k : ROW_KEYS) a.put(k, "");
			a.put("mid", r.store.nextId());
			a.put("uid", str(u.get("uid")));
			String ent = r.get("enterprisename").isEmpty() ? str(u.get("enterprise")) : r.get("enterprisename");
			a.put("enterprise", ent);
			a.put("enterprisename", ent);
			a.put("createphone", str(u.get("phone")));
			Map<String, Object> dept = r.store.find("departments", "did", r.get("did"));
			if (dept == null) dept = r.store.find("departments", "did", "10");
			a.put("did", dept == null ? "" : str(dept.get("did")));
			a.put("dname", dept == null ? "" : str(dept.get("dname")));
			Map<String, Object> g = r.store.find("users", "name", str(u.get("GGLD")));
			if (g == null || str(u.get("GGLD")).isEmpty()) g = r.store.find("users", "ujs", "挂钩领导");
			if (g != null) {
				a.put("ggldid", str(g.get("uid")));
				a.put("ggldname", str(g.get("name")));
				a.put("ggldphone", str(g.get("phone")));
				a.put("ggldphoto", str(g.get("utx")));
			}
			a.put("subminttime", Backend.now());
			a.put("createarea", "null");
			a.put("replayflg", "0");
			a.put("replayaid", "0");
			a.put("check_aid", "0");
			a.put("check_flg", "0");
			a.put("check_con", "0");
			a.put("score", "0");
			r.store.insert("appeals", a);
		}
		a.put("title", title);
		a.put("content", content);
		for (String k : new String[] { "acid", "acname", "areaname", "linkman", "linkphone", "fenleitype" })
			if (r.params.containsKey(k)) a.put(k, r.get(k));
		if (r.params.containsKey("createarea")) a.put("createarea", r.get("createarea").isEmpty() ? "null" : r.get("createarea"));
		return ok(str(a.get("mid")));
	}

	/** zt 1 closes the appeal (solved); any other zt reopens it. */
	static String updateEnd(Backend.Request r) {
		Map<String, Object> a = r.store.find("appeals", "mid", r.get("mid"));
		if (a == null) return fail("诉求不存在");
		a.put("check_aid", r.get("zt").equals("1") ? "1" : "0");
		return ok(null);
	}

	static boolean validScore(String s) {
		return s.matches("[1-5]");
	}

	/** The enterprise's rating of the whole appeal: score 1..5, evaluate, sfnm. */
	static String updateScore(Backend.Request r) {
		Map<String, Object> a = r.store.find("appeals", "mid", r.get("mid"));
		if (a == null) return fail("诉求不存在");
		if (!validScore(r.get("score"))) return fail("请选择评分");
		a.put("score", r.get("score"));
		a.put("evaluate", r.get("evaluate"));
		if (r.params.containsKey("sfnm")) a.put("check_con", r.get("sfnm"));
		return ok(null);
	}

	/** The enterprise's rating of one reply (lid): score 1..5, evaluate, sfnm. */
	static String updateLogScore(Backend.Request r) {
		Map<String, Object> l = r.store.find("appeallogs", "lid", r.get("lid"));
		if (l == null) return fail("回复不存在");
		if (!validScore(r.get("score"))) return fail("请选择评分");
		l.put("score", r.get("score"));
		l.put("evaluate", r.get("evaluate"));
		l.put("sfnm", r.get("sfnm").equals("1") ? "1" : "0");
		return ok(null);
	}
}
