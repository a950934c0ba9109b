/*
 * Stand-in for the Mob SDK core (not served by any registry): initialisation and the privacy
 * consent that the SMS SDK needs before it sends codes.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
	private static Context context;
	private static boolean policyGranted;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
		policyGranted = granted;
		if (callback != null) callback.onComplete(null);
	}

	public static boolean isPolicyGranted() {
		return policyGranted;
	}
}
