/* Stand-in for the AMap location SDK: the options of a location request. */
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode { Hight_Accuracy }

	boolean needAddress = true;

	/**
	 * Mode, once, scan, mock and interval are ignored here, unlike AMap.
	 */
	public void setLocationMode(AMapLocationMode mode) {
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOnceLocation(boolean onceLocation) {
	}

	public void setWifiActiveScan(boolean scan) {
	}

	public void setMockEnable(boolean mock) {
	}

	public void setInterval(long interval) {
	}
}
