/*
 * Stand-in for the JPush push SDK (not served by any registry). It keeps the alias the app sets
 * so that it can be read back; it receives no pushes.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	private static String alias;

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		if (callback != null) callback.gotResult(0, alias, tags);
	}

	public static String getAlias() {
		return alias;
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
