/*
 * Stand-in for the JPush push SDK (not served by any registry). Setting the alias answers success
 * at once; no pushes are received.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	/**
	 * JPush itself calls back only after its server answers.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (callback != null) callback.gotResult(0, alias, tags);
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
