/*
 * Part of the backend stand-in: the service directory, department details and procedures (fwtd, blsx).
 * Departments are the "departments" table of accounts.json (did, dname); their details (content with
 * the {$} entry and {|} field markers), contacts and procedures with their steps come from
 * stubs/data/services.json (tables dept_details, dept_contacts, bszn, bszn_steps, keyed by did and
 * by procedure id).
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.ok;
import static backend.Store.str;

public class Services {

	static void register(Backend b) {
		b.store().load("services.json");
		b.route("/app/appeal/select/allappealcategorydepartment", Services::departments);
		b.route("/app/department/select/details", Services::details);
		b.route("/app/Department/BSZNList", Services::procedures);
		b.route("/app/Department/BSZNDetails", Services::steps);
	}

	/** All departments, in the table's order (acid, a category filter, is sent empty). */
	static String departments(Backend.Request r) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : r.store.table("departments")) {
			Map<String, Object> m = new LinkedHashMap<>(d);
			m.put("did", str(d.get("did")));
			m.put("dname", str(d.get("dname")));
			out.add(m);
		}
		return ok(out);
	}

	/** One department (dataid = did): body [{did, dname, content}], subbody its contacts [{name, phone}]. */
	static String details(Backend.Request r) {
		String did = r.filter("dataid");
		Map<String, Object> d = r.store.find("departments", "did", did);
		List<Map<String, Object>> body = new ArrayList<>();
		List<Map<String, Object>> contacts = new ArrayList<>();
		if (d != null) {
			Map<String, Object> det = r.store.find("dept_details", "did", did);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("did", did);
			m.put("dname", str(d.get("dname")));
			m.put("content", det == null ? "" : str(det.get("content")));
			body.add(m);
			for (Map<String, Object> c : r.store.select("dept_contacts", c -> did.equals(str(c.get("did"))))) {
				Map<String, Object> cm = new LinkedHashMap<>();
				cm.put("name", str(c.get("name")));
				cm.put("phone", str(c.get("phone")));
				contacts.add(cm);
			}
		}
		return ok(body, "subbody", contacts);
	}

	/**
	 * Procedures, newest first: of the department named deptName (all when empty), whose title holds
	 * searchKey, one page (pageIndex from 1, pageSize) as body, the paging block as page.
	 */
	static String procedures(Backend.Request r) {
		String dept = r.filter("deptName"), key = r.filter("searchKey");
		Map<String, Object> d = dept.isEmpty() ? null : r.store.find("departments", "dname", dept);
		String did = d == null ? null : str(d.get("did"));
		List<Map<String, Object>> rows = r.store.select("bszn", p -> (dept.isEmpty() || str(p.get("XWLB_FID")).equals(did))
				&& str(p.get("XWLB_MC")).contains(key));
		rows.sort(Comparator.comparing((Map<String, Object> p) -> str(p.get("XWLB_WHSJ"))).reversed());
		Map<String, Object> page = Backend.page(rows, r.getInt("pageIndex", 1), r.getInt("pageSize", 20));
		return ok(page.get("rows"), "page", page.get("page"));
	}

	/** The steps of procedure bsid (XWGL_LB = its XWLB_ID), in their order. */
	static String steps(Backend.Request r) {
		String bsid = r.filter("bsid");
		List<Map<String, Object>> rows = r.store.select("bszn_steps", s -> bsid.equals(str(s.get("XWGL_LB"))));
		rows.sort(Comparator.comparingInt((Map<String, Object> s) -> Integer.parseInt(str(s.get("XWGL_ID")))));
		return ok(rows);
	}
}
