/*
 * Reads the point from the Intent and prints it. It then asks the Geocoder, on the main thread,
 * for a single address and shows that address's first line.
 */
package com.example.YNQYFW.ld.qd;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.YNQYFW.R;

import java.util.List;

/**
 * Shows one point on the map: extras "lat" and "lng", with the address Android's Geocoder gives
 * for it (the map view itself is not part of this build).
 */
public class Mapactivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapactivity);
		String lat = getIntent().getStringExtra("lat");
		String lng = getIntent().getStringExtra("lng");
		((TextView) findViewById(R.id.map_point)).setText("经度:" + lng + " 纬度:" + lat);
		TextView address = (TextView) findViewById(R.id.map_address);
		try {
			// The lookup can block and can throw IOException, and a null or unparsable lat or lng
			// throws here too; every one of these failures ends in the catch.
			List<Address> found = new Geocoder(this).getFromLocation(Double.parseDouble(lat), Double.parseDouble(lng), 1);
			if (found != null && !found.isEmpty()) {
				address.setText(found.get(0).getAddressLine(0));
			}
		} catch (Exception e) {
			// Clears the address on any failure; an empty result list leaves the view as the
			// layout set it.
			address.setText("");
		}
	}

	public void bt_back(View view) {
		finish();
	}
}
