/*
 * Enterprise home screen: it greets the user with the enterprise and name saved at login in
 * sdlxLogin, and wires each service tile to the activity it opens. A few tiles also pass a
 * deptName extra. The static instance points at the last created home screen so other code can
 * reach it.
 */
package com.example.YNQYFW;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.YNQYFW.util.StatusBarUtils;

/** Home of an enterprise user (utype 2): one entry for each service. */
public class MainActivity extends Activity {
	public static MainActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.main);
		StatusBarUtils.setStatusBarColor(this, R.color.btground);
		// Mode 0 is MODE_PRIVATE; a missing key shows as empty text, so with no login the label is
		// a single space.
		SharedPreferences sp = getSharedPreferences("sdlxLogin", 0);
		((TextView) findViewById(R.id.main_user)).setText(sp.getString("enterprise", "") + " " + sp.getString("name", ""));
		bind(R.id.m_fwzx, com.example.YNQYFW.my.MYSQ.class);
		bind(R.id.m_hqzc, com.example.YNQYFW.hqzc.GOGAO_DB.class);
		bind(R.id.m_xxsd, com.example.YNQYFW.xxsd.XXSD.class, "deptName", "");
		bind(R.id.m_fwtd, com.example.YNQYFW.fwtd.FWTD_New.class);
		bind(R.id.m_blsx, com.example.YNQYFW.blsx.BLSX2.class, "deptName", "");
		bind(R.id.m_bbs, com.example.YNQYFW.bbs.BBS_list.class);
		bind(R.id.m_more, com.example.YNQYFW.my.MoreActivity.class);
	}

	/** Opens cls when the view is tapped; extras come as key, value pairs. */
	private void bind(int id, final Class<?> cls, final String... extras) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, cls);
				// Extras are read in pairs: ("deptName", "") adds one extra, deptName set to "".
				// With an odd count the last key has no value and is dropped, because the loop
				// needs both i and i + 1.
				for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
				startActivity(intent);
			}
		});
	}
}
