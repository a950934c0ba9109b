/*
 * Stand-in for the Mob SMS verification SDK (not served by any registry). No SMS is sent: a
 * request makes a random four-digit code for the phone and writes it to the log (tag SMSSDK), as
 * the text message would carry it. Submitting that code completes; any other code fails with a
 * Throwable. Events reach the registered handlers on a background thread, as the SDK's do.
 */
package cn.smssdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void getVerificationCode(String country, String phone) {
		// Any country and phone get a code, unchecked; the Mob SDK answers RESULT_ERROR for a
		// number it rejects.
		String code = String.valueOf(1000 + random.nextInt(9000));
		synchronized (SMSSDK.class) {
			codes.put(country + phone, code);
		}
		Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
		// The data is always FALSE here; the Mob SDK sends true when smart verification skips the
		// SMS.
		fire(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		String expected;
		synchronized (SMSSDK.class) {
			expected = codes.get(country + phone);
		}
		if (expected != null && expected.equals(code)) {
			synchronized (SMSSDK.class) {
				codes.remove(country + phone);
			}
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("country", country);
			data.put("phone", phone);
			fire(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			fire(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("{\"status\":468,\"detail\":\"verification code is wrong\"}"));
		}
	}

	private static void fire(final int event, final int result, final Object data) {
		final List<EventHandler> copy;
		synchronized (SMSSDK.class) {
			copy = new ArrayList<EventHandler>(handlers);
		}
		new Thread() {
			public void run() {
				for (EventHandler h : copy) h.afterEvent(event, result, data);
			}
		}.start();
	}
}
