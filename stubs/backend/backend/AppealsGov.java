/*
 * Part of the backend stand-in: appeal handling by government users (ld/slqk, ld/inquiry) on the appeal records of
 * Appeals (tables "appeals" and "appeallogs"). Routes: /app/appeal/update (a reply: new when lid is absent or "0",
 * otherwise an edit of that reply), /DeleteReplay, /CB (urge), /zhuanjiao (transfer), /Xiezhu (assist), /Tuihui
 * (return), and the role scope of the lists (Appeals.departScope): the service office (ujs 为企服务办) sees every
 * appeal, a 区直部门 user the appeals of its department (did), any other government user the appeals whose
 * commissioner (ggldid) they are.
 *
 * Log rows written here carry ltype: "hf" reply (rows without ltype count as replies too), "xz" assist note,
 * "zj" transfer note, "th" return note. The appeal's replaycontent is the newest reply's text ("" when none),
 * which is what puts it in 待回复 or 未解决.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Store.str;

public class AppealsGov {

	static void register(Backend b) {
		Appeals.departScope = AppealsGov::visible;
		b.route("/app/appeal/update", AppealsGov::update);
		b.route("/app/appeal/DeleteReplay", AppealsGov::deleteReply);
		b.route("/app/appeal/CB", AppealsGov::urge);
		b.route("/app/appeal/zhuanjiao", AppealsGov::transfer);
		b.route("/app/appeal/Xiezhu", AppealsGov::assist);
		b.route("/app/appeal/Tuihui", AppealsGov::giveBack);
	}

	/** Whether the government user of the request (uid) sees the appeal in the lists. */
	static boolean visible(Backend.Request r, Map<String, Object> a) {
		Map<String, Object> u = Accounts.userById(r.store, r.get("uid"));
		if (u == null) return false;
		String ujs = str(u.get("ujs"));
		if (ujs.equals("为企服务办")) return true;
		if (ujs.equals("区直部门")) return str(u.get("did")).equals(str(a.get("did")));
		return str(u.get("uid")).equals(str(a.get("ggldid")));
	}

	static Map<String, Object> appeal(Backend.Request r, String key) {
		return r.store.find("appeals", "mid", r.get(key));
	}

	/** Appends a log row for the appeal, written by the user adminid. */
	static Map<String, Object> log(Backend.Request r, Map<String, Object> a, String ltype, String text) {
		Map<String, Object> u = Accounts.userById(r.store, r.get("adminid"));
		Map<String, Object> l = new LinkedHashMap<>();
		l.put("lid", r.store.nextId());
		l.put("mid", str(a.get("mid")));
		l.put("lcontent", text);
		l.put("uname", u == null ? "" : str(u.get("name")));
		l.put("adminname", u == null ? "" : str(u.get("dname")));
		l.put("admintype", "2");
		l.put("createtime", Backend.now());
		l.put("score", "0");
		l.put("evaluate", "");
		l.put("sfnm", "0");
		l.put("utx", u == null ? "" : str(u.get("utx")));
		l.put("ltype", ltype);
		return r.store.insert("appeallogs", l);
	}

	static boolean isReply(Map<String, Object> l) {
		String t = str(l.get("ltype"));
		return t.isEmpty() || t.equals("hf");
	}

	/** Sets the appeal's reply fields from its newest reply, or clears them when none is left. */
	static void syncReply(Store s, Map<String, Object> a) {
		for (Map<String, Object> l : Appeals.logs(s, str(a.get("mid")))) {
			if (!isReply(l)) continue;
			a.put("replaycontent", str(l.get("lcontent")));
			a.put("replayflg", "1");
			a.put("replayname", str(l.get("uname")));
			a.put("replaydname", str(l.get("adminname")));
			a.put("replaytime", str(l.get("createtime")));
			return;
		}
		a.put("replaycontent", "");
		a.put("replayflg", "0");
		a.put("replayname", "");
		a.put("replaydname", "");
		a.put("replaytime", "");
	}

	/** A reply: id = mid, replaycontent, lid absent or "0" for a new one, else the reply to edit. */
	static String update(Backend.Request r) {
		Map<String, Object> a = appeal(r, "id");
		if (a == null) return fail("诉求不存在");
		String text = r.get("replaycontent").trim();
		if (text.isEmpty()) return fail("请输入回复内容");
		String lid = r.filter("lid");
		if (lid.isEmpty() || lid.equals("0")) {
			Map<String, Object> l = log(r, a, "hf", text);
			Map<String, Object> u = Accounts.userById(r.store, r.get("adminid"));
			a.put("replaydid", u == null ? r.get("did") : str(u.get("did")));
			syncReply(r.store, a);
			return ok(str(l.get("lid")));
		}
		Map<String, Object> l = r.store.find("appeallogs", "lid", lid);
		if (l == null || !str(l.get("mid")).equals(str(a.get("mid")))) return fail("回复不存在");
		l.put("lcontent", text);
		syncReply(r.store, a);
		return ok(lid);
	}

	/** Removes one reply (lid); the appeal goes back to 待回复 when no reply is left. */
	static String deleteReply(Backend.Request r) {
		Map<String, Object> l = r.store.find("appeallogs", "lid", r.get("lid"));
		if (l == null) return fail("回复不存在");
		r.store.delete("appeallogs", "lid", r.get("lid"));
		Map<String, Object> a = r.store.find("appeals", "mid", str(l.get("mid")));
		if (a != null) syncReply(r.store, a);
		return ok(null);
	}

	/** 催办: marks the appeal urged (replayaid "1") with the message for its commissioner. */
	static String urge(Backend.Request r) {
		Map<String, Object> a = appeal(r, "appealid");
		if (a == null) return fail("诉求不存在");
		a.put("replayaid", "1");
		a.put("cbcontent", r.get("lcontent"));
		a.put("cbuser", r.get("touser"));
		a.put("cbname", r.get("adminname"));
		a.put("cbtime", Backend.now());
		return ok(null);
	}

	/** 转交: hands the appeal (id) to the department bmid; it waits for that department's reply. */
	static String transfer(Backend.Request r) {
		Map<String, Object> a = appeal(r, "id");
		if (a == null) return fail("诉求不存在");
		Map<String, Object> d = r.store.find("departments", "did", r.get("bmid"));
		if (d == null) return fail("请选择部门");
		String dname = str(d.get("dname"));
		a.put("did", str(d.get("did")));
		a.put("dname", dname);
		a.put("zjyj", r.get("yj"));
		String yj = r.get("yj").trim();
		log(r, a, "zj", "转交至" + dname + (yj.isEmpty() ? "" : "：" + yj));
		a.put("replaycontent", "");
		a.put("replayflg", "0");
		return ok(null);
	}

	/** 协助: a co-handling note (replaycontent) on the appeal (id); the appeal stays as it is. */
	static String assist(Backend.Request r) {
		Map<String, Object> a = appeal(r, "id");
		if (a == null) return fail("诉求不存在");
		String text = r.get("replaycontent").trim();
		if (text.isEmpty()) return fail("请输入协助内容");
		log(r, a, "xz", text);
		return ok(null);
	}

	/** 退回: the department gives the appeal (id) back to the service office with a reason. */
	static String giveBack(Backend.Request r) {
		Map<String, Object> a = appeal(r, "id");
		if (a == null) return fail("诉求不存在");
		String reason = r.get("replaycontent").trim();
		if (reason.isEmpty()) return fail("请输入退回原因");
		Map<String, Object> office = null;
		List<Map<String, Object>> offices = r.store.select("users", u -> str(u.get("ujs")).equals("为企服务办"));
		if (!offices.isEmpty()) office = r.store.find("departments", "did", str(offices.get(0).get("did")));
		if (office == null) return fail("退回失败");
		a.put("thdid", str(a.get("did")));
		a.put("thyy", reason);
		a.put("did", str(office.get("did")));
		a.put("dname", str(office.get("dname")));
		log(r, a, "th", "退回：" + reason);
		return ok(null);
	}
}
