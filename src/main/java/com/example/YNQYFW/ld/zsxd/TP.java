/*
 * Shows one server image at full size. findview joins the "url" extra onto
 * WebServiceUtil.getURL2() and has Glide decode the result into the first ImageView as an
 * ARGB_8888 bitmap, and then initStatusBar tints the status bar.
 */
package com.example.YNQYFW.ld.zsxd;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.example.YNQYFW.R;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.WebServiceUtil;

public class TP extends Activity {
	private ImageView im;
	private ImageView im2;

	private String tp;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tp);
		findview();
		initStatusBar();
	}

	private void findview() {

		url = getIntent().getStringExtra("url");

		// The extra is a relative path, so callers pass only the part after the base, as ZSXD_XQ
		// does with Person_ZP.
		tp = WebServiceUtil.getURL2() + url;

		im = (ImageView) findViewById(R.id.i1);
		im2 = (ImageView) findViewById(R.id.i2);

		Glide.with(this).load(tp).asBitmap()

		.format(DecodeFormat.PREFER_ARGB_8888).into(im);

	}

	public void bt_back(View v) {
		finish();
	}

	private void initStatusBar() {
		int Sdk_Version = Build.VERSION.SDK_INT;
		// The light status bar flag exists only from API 23, so older devices keep the default
		// bar.
		if (Sdk_Version >= Build.VERSION_CODES.M) {
			Window window = getWindow();
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			StatusBarUtils.setStatusBarColor(this, R.color.btground);
		}
	}
}
