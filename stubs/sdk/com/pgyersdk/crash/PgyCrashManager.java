/* Stand-in for the Pgyer crash-report SDK (not served by any registry): crashes are not reported anywhere. */
package com.pgyersdk.crash;

public class PgyCrashManager {
	public static void register() {
	}
}
