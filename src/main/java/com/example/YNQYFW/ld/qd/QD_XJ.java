/*
 * Fills each enterprise extra the caller left out with an empty string, so the parent form never
 * reads a null, and then rewires row R1 to open QYList for request 8.
 */
package com.example.YNQYFW.ld.qd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.YNQYFW.R;

/**
 * New check-in with no enterprise given (from QDList when one enterprise is linked, and from
 * QY_QDList): the QD_XJ_New form, whose own qddqgs query fills in the only linked enterprise;
 * the enterprise row (R1) picks another one from QYList (request 8, result 30).
 */
public class QD_XJ extends QD_XJ_New {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		for (String key : new String[] { "enterprise", "tittle", "areaname", "uid", "Unit_YYZZ", "address" }) {
			if (intent.getStringExtra(key) == null)
				intent.putExtra(key, "");
		}
		// The extras are filled before super.onCreate, so the parent sees them from its start; the
		// listener is set afterwards, which replaces any listener the parent gave R1.
		super.onCreate(savedInstanceState);
		findViewById(R.id.R1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(QD_XJ.this, QYList.class), 8);
			}
		});
	}
}
