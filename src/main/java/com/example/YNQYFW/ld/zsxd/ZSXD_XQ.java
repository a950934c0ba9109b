/*
 * Detail screen for one ZSXDD taken from the "ZSXDD" intent extra. onCreate first reads the login
 * name and role from the "sdlxLogin" preferences. findview then fills the text views with the
 * record's counts and units, builds a media grid from recentimage, loads the first media item and
 * the portrait, and wires two buttons whose access depends on those stored values. The rating bar
 * and day count are set only after findview because they read the record it loads. Taps on the
 * grid go to imageBrower, which separates videos from pictures.
 */
package com.example.YNQYFW.ld.zsxd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.qd.ZSXD_QYList;
import com.example.YNQYFW.ld.qd.qd_video;
import com.example.YNQYFW.util.NoScrollGridView;
import com.example.YNQYFW.util.RatingBar;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.util.photo.ImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人信息详情界面
 * 
 * **/
public class ZSXD_XQ extends Activity implements View.OnClickListener {
	private TextView name;
	private TextView dq;
	// 标题
	private TextView tile;
	private TextView t1;
	private TextView t2;
	private TextView t3;
	private TextView t4;
	private TextView t5;
	private TextView t6;
	private TextView t7;
	private TextView t8;
	private TextView t9;
	private TextView t10;
	private TextView pj2;
	private NoScrollGridView gridView;
	private ImageView mian_imagepic1, mian_imagepic2, mian_imagepic3,
			mian_imagepic4, mian_imagepic5;

	private String jiaose;
	private String spname;
	private String ubmid;

	private RatingBar xx;
	private ZSXDD email;
	private Button b1, b2;

	private LinearLayout R1, R2, R3, R4, R5, R6, R7, R8, R9, R10;

	private String Pic; // 照片列表图片地址
	private String tx;

	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zsxd_xq);

		// Missing keys default to an empty string, so the equals checks in the button handlers
		// never meet null.
		SharedPreferences spf = getSharedPreferences("sdlxLogin", 0);
		ubmid = spf.getString("ubmid", "");
		spname = spf.getString("spname", "");
		jiaose = spf.getString("jiaose", "");
		findview();
		initView();
		xx = (RatingBar) findViewById(R.id.pj);
		xx.setClickable(false);
		// The star count is a fixed 1.0, matching the list rows, and the bar is made
		// non-clickable.
		xx.setStar(1.0);
		xx.setStepSize(RatingBar.StepSize.Half);
		pj2 = (TextView) findViewById(R.id.pj2);
		pj2.setText(email.getCcts()+"天");
		initStatusBar();
	}

	@SuppressLint("NewApi")
	public void findview() {
		// The screen must be started with this extra; without it email is null and the log line
		// below throws.
		email = (ZSXDD) getIntent().getSerializableExtra("ZSXDD");
		Log.d("11111", email.getPerson_Name());
		tile = (TextView) findViewById(R.id.title);
		name = (TextView) findViewById(R.id.xm);
		dq = (TextView) findViewById(R.id.dq);
		xx = (RatingBar) findViewById(R.id.pj);
		tile.setText(email.getPerson_Name());
		name.setText(email.getPerson_Name());
		dq.setText(email.getBmmc());
		mian_imagepic1 = (ImageView) findViewById(R.id.mian_imagepic1);
		mian_imagepic2 = (ImageView) findViewById(R.id.mian_imagepic2);
		mian_imagepic3 = (ImageView) findViewById(R.id.mian_imagepic3);

		mian_imagepic4 = (ImageView) findViewById(R.id.imageView1);
		mian_imagepic5 = (ImageView) findViewById(R.id.imageView2);
		gridView = (NoScrollGridView) findViewById(R.id.gridView);
		t1 = (TextView) findViewById(R.id.dqpm);
		t2 = (TextView) findViewById(R.id.dmbf);
		t3 = (TextView) findViewById(R.id.zqd);
		t4 = (TextView) findViewById(R.id.kslyhf);
		t5 = (TextView) findViewById(R.id.cccs);
		t6 = (TextView) findViewById(R.id.dhbf);
		t7 = (TextView) findViewById(R.id.zbfcs);
		t8 = (TextView) findViewById(R.id.wlbf);
		t9 = (TextView) findViewById(R.id.zbfxms);
		t10 = (TextView) findViewById(R.id.qtbf);
		b1 = (Button) findViewById(R.id.zsxm);
		b2 = (Button) findViewById(R.id.bfjl);
		t1.setText(email.getCctsOrder() + " 名");
		t2.setText(email.getDsjxms() + " 个");
		t3.setText(email.getGgxms() + " 家");
		t4.setText(email.getXdjrxms() + " 个");
		t5.setText(email.getCcts() + " 天");
		t6.setText(email.getCsxxxms() + " 个");
		t7.setText(email.getCccs() + " 次");
		t8.setText(email.getQtxms() + " 个");
		// 图片放大

		Pic = email.getRecentimage();
		// The literal text "null" marks no media and skips the grid; a Java null here would throw
		// instead.
		if (!Pic.equals("null")) {
			Pic = email.getRecentimage();
			final String TP_urls[] = (Pic.split("\\|"));
			// ss1 splits the same string on commas rather than '|' and goes to the grid adapter
			// alongside the URLs.
			String[] ss1 = (Pic.split(","));
			// For an empty string, split gives one empty element, the prefixing is skipped, and
			// the check below hides the grid; for example, "" yields [""] and the grid becomes
			// GONE.
			if (Pic.length() != 0) {
				for (int m = 0; m < TP_urls.length; m++) {
					TP_urls[m] = WebServiceUtil.SERVICE_URL2 + TP_urls[m];
				}
			}
			if (TP_urls.length > 0 && !TP_urls[0].equals("")) {
				gridView.setVisibility(View.VISIBLE);
				gridView.setAdapter(new MyGridAdapter3(TP_urls, ss1, this));
				// The listener captures TP_urls already prefixed with SERVICE_URL2, so imageBrower
				// receives full URLs.
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						imageBrower(position, TP_urls);
					}
				});
			} else {
				gridView.setVisibility(View.GONE);
			}
		}
		// Runs even when the grid was skipped; the first '|' segment, joined to getURL2(), fills
		// the upper image.
		String[] strs = (Pic.split("\\|"));
		ImageLoader.getInstance().displayImage(
				WebServiceUtil.getURL2() + strs[0], mian_imagepic4, options);
		tx = email.getPerson_ZP();
		ImageLoader.getInstance().displayImage(
				WebServiceUtil.getURL2() + tx, mian_imagepic5, options);
		mian_imagepic5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(ZSXD_XQ.this, TP.class);
				// Passes the relative portrait path, since TP prepends the base URL itself.
				intent.putExtra("url", email.getPerson_ZP());
				startActivity(intent);

			}
		});
		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Access rule: a login matching either of two hard-coded names, or holding role
				// "1001", may always open the list. Anyone else may open it only when the record's
				// name equals their own; otherwise a toast says there is no permission.
				if ((!(spname.equals("为企服务办"))) && (!(spname.equals("王小明")))
						&& !(jiaose.equals("1001"))) {
					if (email.getPerson_Name().equals(spname)) {
						Intent intent = new Intent();
						intent.setClass(ZSXD_XQ.this, ZSXD_QYList.class);
						// The person's ID goes under "method", while b2 sends the name under the
						// same key.
						intent.putExtra("method", email.getPerson_ID());
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(), "暂无权限查看！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(ZSXD_XQ.this, ZSXD_QYList.class);
					intent.putExtra("method", email.getPerson_ID());
					startActivity(intent);

				}

			}
		});
		b2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Same rule as b1, written as one negated condition: refuse only when none of the
				// two names, the record's own name or role "1001" matches.
				if ((!(spname.equals("为企服务办")))
						&& (!(spname.equals("王小明")))
						&& (!email.getPerson_Name().equals(spname)) && !(jiaose.equals("1001"))) {

					Toast.makeText(getApplicationContext(), "暂无权限查看！",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.setClass(ZSXD_XQ.this, GRQDlist3.class);
					intent.putExtra("method", email.getPerson_Name());
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * All ten rows send their taps to this activity's onClick.
	 */
	private void initView() {
		R1 = (LinearLayout) findViewById(R.id.R1);
		R2 = (LinearLayout) findViewById(R.id.R2);
		R3 = (LinearLayout) findViewById(R.id.R3);
		R4 = (LinearLayout) findViewById(R.id.R4);
		R5 = (LinearLayout) findViewById(R.id.R5);
		R6 = (LinearLayout) findViewById(R.id.R6);

		R7 = (LinearLayout) findViewById(R.id.R7);
		R8 = (LinearLayout) findViewById(R.id.R8);
		R9 = (LinearLayout) findViewById(R.id.R9);
		R10 = (LinearLayout) findViewById(R.id.R10);

		R1.setOnClickListener(this);
		R2.setOnClickListener(this);
		R3.setOnClickListener(this);
		R4.setOnClickListener(this);
		R5.setOnClickListener(this);
		R6.setOnClickListener(this);
		R7.setOnClickListener(this);
		R8.setOnClickListener(this);
		R9.setOnClickListener(this);
		R10.setOnClickListener(this);

	}

	public void bt_back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
	}

	private void imageBrower(int postion, String[] strs) {
		// A URL containing ".mp4" opens the video player on its own; any other URL opens the
		// picture pager over the non-video URLs only.
		if (strs[postion].contains(".mp4")) {
			String list = Uri.parse("" + strs[postion]).toString();
			Intent intent = new Intent(ZSXD_XQ.this, qd_video.class);
			intent.putExtra("url", list);
			startActivity(intent);
		} else {
			String ss = "";
			// Non-video URLs are joined with trailing commas and split back; split drops the final
			// empty piece, so the URLs themselves must not contain commas.
			for (int zz = 0; zz < strs.length; zz++) {
				if (!strs[zz].contains(".mp4")) {
					ss += strs[zz] + ",";
				}
			}
			String[] s = ss.split(",");
			int zzz = 0;
			// Finds the tapped URL's index in the filtered list; for example, [a.jpg, b.mp4,
			// c.jpg] with position 2 gives [a.jpg, c.jpg] and index 1. The loop has no break, so a
			// duplicate URL resolves to its last copy.
			for (int zzzz = 0; zzzz < s.length; zzzz++) {
				if (s[zzzz].equals(strs[postion])) {
					zzz = zzzz;
				}
			}
			Intent intent = new Intent(ZSXD_XQ.this, ImagePagerActivity.class);
			intent.putExtra("image_urls", s);
			intent.putExtra("image_index", zzz);
			startActivity(intent);
		}
	}

	/**
	 * 设置状态栏颜色
	 */
	private void initStatusBar() {
		int Sdk_Version = Build.VERSION.SDK_INT;
		// The light status bar flag needs API 23, so earlier versions keep the default bar.
		if (Sdk_Version >= Build.VERSION_CODES.M) {
			Window window = getWindow();
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			StatusBarUtils.setStatusBarColor(this, R.color.btground);
		}
	}
}
