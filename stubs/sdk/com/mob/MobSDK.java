/*
 * Stand-in for the Mob SDK core (not served by any registry): initialisation, and the privacy
 * consent call, which completes at once.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
	public static void init(Context c) {
	}

	public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
		// Completes at once without sending anything, unlike Mob's asynchronous submission.
		if (callback != null) callback.onComplete(null);
	}
}
