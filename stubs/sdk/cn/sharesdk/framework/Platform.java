/*
 * Stand-in for the ShareSDK share SDK (not served by any registry). There is no WeChat client to
 * hand the content to: share() writes what would be shared to the log (tag ShareSDK) and reports
 * completion to the listener, if one is set.
 */
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_TEXT = 1;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		Log.i("ShareSDK", name + " type " + params.shareType + ": " + params.text);
		// onError and onCancel are never called, and onComplete runs at once; ShareSDK reports
		// only after WeChat returns.
		if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
	}

	public static class ShareParams {
		String text;
		int shareType;

		public void setText(String text) {
			this.text = text;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
