/* Stand-in for the ShareSDK share SDK (not served by any registry): hands out the share platforms. */
package cn.sharesdk.framework;

public class ShareSDK {
	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
