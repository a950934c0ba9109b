/*
 * Part of the backend stand-in: the user's profile, company information and avatar (my/*).
 * Changes are stored on the "users" row (zw, phone, utx, unitinfo), so the next /app/login
 * (Accounts.view) returns what was last saved.
 */
package backend;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Store.str;

public class Profile {

	static void register(Backend b) {
		b.route("/app/userinfo/select/EditInfo", Profile::editInfo);
		b.route("/app/Login/Update", Profile::updateUnit);
		b.method("ZLQMUpload", Profile::avatar);
	}

	/** Job title (zw) and mobile (sjhm) of the user uid. */
	static String editInfo(Backend.Request r) {
		Map<String, Object> u = Accounts.userById(r.store, r.get("uid"));
		if (u == null) return fail("修改失败");
		u.put("zw", r.get("zw").trim());
		if (!r.get("sjhm").trim().isEmpty()) u.put("phone", r.get("sjhm").trim());
		return ok(null);
	}

	/** The company fields sent (any of Accounts.UNIT_KEYS) of the company Unit_ID, on every user of it. */
	static String updateUnit(Backend.Request r) {
		String unitId = r.get("Unit_ID");
		boolean found = false;
		for (Map<String, Object> u : r.store.table("users")) {
			if (!"2".equals(str(u.get("utype")))) continue;
			Map<String, Object> unit = Accounts.unit(u);
			if (unitId.isEmpty() || !unitId.equals(str(unit.get("Unit_ID")))) continue;
			Map<String, Object> changed = new LinkedHashMap<>(unit);
			for (String k : Accounts.UNIT_KEYS) {
				if (!k.equals("Unit_ID") && r.params.containsKey(k)) changed.put(k, r.get(k));
			}
			u.put("unitinfo", changed);
			found = true;
		}
		return found ? ok(null) : fail("修改失败");
	}

	/** A base64 image (fs) for the user whose login name is userid: stored, and the user's utx points at it. */
	static String avatar(Backend.Request r) {
		Map<String, Object> u = Accounts.user(r.store, r.get("userid"));
		if (u == null || r.get("fs").trim().isEmpty()) return "上传失败";
		byte[] data;
		try {
			data = Base64.getMimeDecoder().decode(r.get("fs"));
		} catch (IllegalArgumentException e) {
			return "上传失败";
		}
		String name = r.get("fileName").trim();
		u.put("utx", Files.store(r.store, name.isEmpty() ? "avatar.png" : name, data));
		return "上传成功";
	}
}
