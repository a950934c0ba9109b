/*
 * Stand-in for the AMap location SDK (not served by any registry). startLocation() reports the
 * device's last known location from Android's LocationManager, with the address that Android's
 * Geocoder gives for it, on the main thread; with no known location it reports error code 12.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
	private final Context context;
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started;

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	/**
	 * Unlike AMap, which keeps locating at the set interval until stopped, this stub posts one
	 * report of the newest last-known fix and ignores the interval and once options.
	 */
	public void startLocation() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (started && listener != null) listener.onLocationChanged(locate());
			}
		});
	}

	public void onDestroy() {
		started = false;
		listener = null;
	}

	private AMapLocation locate() {
		Location best = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : lm.getAllProviders()) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
			}
		} catch (SecurityException e) {
			return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location permission");
		}
		if (best == null) return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location known");
		Address address = null;
		if (option.needAddress) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
				if (found != null && !found.isEmpty()) address = found.get(0);
			} catch (Exception e) {
				address = null;
			}
		}
		return new AMapLocation(best, address);
	}
}
