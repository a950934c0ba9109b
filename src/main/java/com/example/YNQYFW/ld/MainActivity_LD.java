/*
 * Builds the government user's home screen: it greets the user with the dname and name saved under
 * sdlxLogin, then ties each service tile to the screen it opens. The appeal tile chooses its list
 * from the saved spname first and ujs second, and always opens it with an empty xmmc and page 0.
 */
package com.example.YNQYFW.ld;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.util.StatusBarUtils;

/** Home of a government user (utype 1): one entry for each service. */
public class MainActivity_LD extends Activity {
	/**
	 * Set on every onCreate so other screens can reach the current home activity.
	 */
	public static MainActivity_LD instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.main_ld);
		StatusBarUtils.setStatusBarColor(this, R.color.btground);
		SharedPreferences sp = getSharedPreferences("sdlxLogin", 0);
		((TextView) findViewById(R.id.main_user)).setText(sp.getString("dname", "") + " " + sp.getString("name", ""));
		// spname is checked before ujs: a 为企服务办 user gets GOGAO_SL_WQFW even when ujs is 区直部门, and
		// anyone who matches neither gets GOGAO_SL_GGLD.
		bind(R.id.m_slqk, "为企服务办".equals(sp.getString("spname", "")) ? com.example.YNQYFW.ld.slqk.news.GOGAO_SL_WQFW.class
				: "区直部门".equals(sp.getString("ujs", "")) ? com.example.YNQYFW.ld.slqk.news.GOGAO_SL_QZBM.class
				: com.example.YNQYFW.ld.slqk.news.GOGAO_SL_GGLD.class, "xmmc", "", "page", "0");
		bind(R.id.m_fwdk, com.example.YNQYFW.ld.qd.QDList.class);
		bind(R.id.m_fwcx, com.example.YNQYFW.ld.fwcx.FWCXActivity.class);
		bind(R.id.m_tzgg, XXFB_TZGG.class, "more", "0", "btname", "通知公告");
		bind(R.id.m_more, com.example.YNQYFW.my.MoreActivity.class);
	}

	/** Opens cls when the view is tapped; extras come as key, value pairs. */
	private void bind(int id, final Class<?> cls, final String... extras) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity_LD.this, cls);
				// Reads the extras in pairs; a trailing key with no value is dropped, so bind(id,
				// cls, "a") opens cls with no extras.
				for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
				startActivity(intent);
			}
		});
	}
}
