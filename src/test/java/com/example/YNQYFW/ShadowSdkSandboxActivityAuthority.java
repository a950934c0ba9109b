/*
 * A Robolectric shadow that answers false for every intent, so each one is treated as an ordinary
 * activity intent; it is applied only from SDK 35.
 */
package com.example.YNQYFW;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix, not app code: on SDK 35 LocalActivityManager (the tab hosts) asks this class about
 * every intent, and under Robolectric the real one throws. No intent here is an SDK sandbox one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false, minSdk = 35)
public class ShadowSdkSandboxActivityAuthority {

	/**
	 * Must stay protected static with these parameter types for Robolectric to match it.
	 */
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
