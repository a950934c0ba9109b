/*
 * Each public method turns its arguments into parallel key and value arrays, with int values made
 * into strings, and hands them to call. call builds the form from those arrays, posts it with
 * UploadUtil.post and re-decodes the reply text. Every method therefore returns either the reply
 * or "0".
 */
package com.example.YNQYFW.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Calls the backend's web-service methods by name: a form POST to getURL() + "/" + method whose
 * keys pair with the values by position (an empty key is not sent). Replies are read as UTF-8;
 * any failure answers "0". Stored files are served under SERVICE_URL2.
 */
public class WebServiceUtil {

	/**
	 * The server root comes from the system property ynqyfw.server when it is set, and from the
	 * built-in default otherwise; both URLs below are built from it.
	 */
	private static final String BASE = System.getProperty("ynqyfw.server", "https://oa.example:8009");
	/**
	 * Public and not final, so any caller can change it; XXSD_FJdapter reads it at tap time to
	 * build attachment links.
	 */
	public static String SERVICE_URL2 = BASE + "/files/";

	public static String getURL() {
		return BASE + "/WebService.asmx";
	}

	public static String getURL2() {
		return SERVICE_URL2;
	}

	/**
	 * Only the sixth value is an int, so it becomes a string here; the keys still pair with the
	 * values by position.
	 */
	public static String everycanforStr2(String k1, String k2, String k3, String k4, String k5, String k6,
			String v1, String v2, String v3, String v4, String v5, int v6, String method) {
		return call(method, new String[] { k1, k2, k3, k4, k5, k6 },
				new String[] { v1, v2, v3, v4, v5, String.valueOf(v6) });
	}

	/**
	 * Same as everycanforStr2, except the last three values are ints; for example, v4 = 3 is sent
	 * as "3".
	 */
	public static String everycanforStr4(String k1, String k2, String k3, String k4, String k5, String k6,
			String v1, String v2, String v3, int v4, int v5, int v6, String method) {
		return call(method, new String[] { k1, k2, k3, k4, k5, k6 },
				new String[] { v1, v2, v3, String.valueOf(v4), String.valueOf(v5), String.valueOf(v6) });
	}

	/** Saves a check-in: id "0" makes a new one, another id updates that record. */
	public static String QDNew1(String id, String jd, String wd, String wz, String imgs, String username,
			String model, String uname, int did, String dname, String bmid, String qdsx, String area,
			String xmid, String xmmc, String xmkh, String jyknxq, String ext1, String ext2, String ext3) {
		return call("QDNew1",
				new String[] { "id", "jd", "wd", "wz", "imgs", "username", "model", "uname", "did", "dname", "bmid",
						"qdsx", "area", "xmid", "xmmc", "xmkh", "jyknxq", "ext1", "ext2", "ext3" },
				new String[] { id, jd, wd, wz, imgs, username, model, uname, String.valueOf(did), dname, bmid, qdsx,
						area, xmid, xmmc, xmkh, jyknxq, ext1, ext2, ext3 });
	}

	private static String call(String method, String[] keys, String[] values) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// keys and values are walked by the same index, so values must be at least as long as
		// keys.
		for (int i = 0; i < keys.length; i++) {
			// A null or empty key drops its value. A key repeated later overwrites the earlier
			// value but keeps the first one's place in the LinkedHashMap.
			if (keys[i] != null && !keys[i].equals("")) params.put(keys[i], values[i]);
		}
		try {
			// The method name becomes a path segment after the service URL. No files are passed.
			String reply = UploadUtil.post(getURL() + "/" + method, params, null);
			// The reply's characters are taken back to bytes one by one as ISO-8859-1 and then
			// read again as UTF-8. This assumes the post returned UTF-8 bytes read as Latin-1.
			return new String(reply.getBytes("ISO-8859-1"), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// A null reply, a network error and an encoding error all end here, so callers cannot
			// tell a failure from a server that itself answered "0".
			return "0";
		}
	}
}
