/*
 * Stand-in for the AMap location SDK: one location report, an android Location with the
 * geocoded address parts and an error code (0 = located).
 */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
	public static final int ERROR_CODE_FAILURE_LOCATION = 12;

	private int errorCode;
	private String errorInfo = "success";
	private Address address;

	public AMapLocation(Location location, Address address) {
		super(location);
		this.address = address;
	}

	public AMapLocation(int errorCode, String errorInfo) {
		super("amap");
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	/**
	 * AMap gives the fix's source here (1 is GPS); this stub gives 1 for any successful report and
	 * 0 otherwise.
	 */
	public int getLocationType() {
		return errorCode == 0 ? 1 : 0;
	}

	public String getAddress() {
		if (address == null) return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) sb.append(address.getAddressLine(i));
		return sb.toString();
	}

	public String getCountry() {
		return address == null ? "" : nz(address.getCountryName());
	}

	public String getProvince() {
		return address == null ? "" : nz(address.getAdminArea());
	}

	public String getCity() {
		return address == null ? "" : nz(address.getLocality());
	}

	public String getDistrict() {
		return address == null ? "" : nz(address.getSubLocality());
	}

	public String getStreet() {
		return address == null ? "" : nz(address.getThoroughfare());
	}

	public String getStreetNum() {
		return address == null ? "" : nz(address.getSubThoroughfare());
	}

	public String getCityCode() {
		return "";
	}

	/**
	 * AMap gives an administrative area code; this stub gives the postal code instead, and
	 * getCityCode is always empty.
	 */
	public String getAdCode() {
		return address == null ? "" : nz(address.getPostalCode());
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
