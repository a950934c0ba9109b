/* Stand-in for the Pgyer update SDK (not served by any registry): there is no update server, so registering checks nothing. */
package com.pgyersdk.update;

public class PgyUpdateManager {
	public static class Builder {
		public Builder setForced(boolean forced) {
			return this;
		}

		public Builder setUserCanRetry(boolean retry) {
			return this;
		}

		public Builder setDeleteHistroyApk(boolean delete) {
			return this;
		}

		public void register() {
		}
	}
}
