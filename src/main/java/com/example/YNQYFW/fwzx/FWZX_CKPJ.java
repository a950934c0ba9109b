/*
 * Read-only view of a rating. It takes the FWZX_Body_Bean from the intent and fills the labels
 * from it, reusing FWZX_PJ.label for the score's words. The rating bar is made unclickable and set
 * from the score parsed as a double. The commissioner's photo is loaded by Glide into the round
 * image view.
 */
package com.example.YNQYFW.fwzx;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.model.FWZX_Body_Bean;
import com.example.YNQYFW.my.util.CircleImageView;
import com.example.YNQYFW.util.RatingBar;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.WebServiceUtil;

/**
 * Shows the enterprise's rating of a solved appeal ("DZGG" = FWZX_Body_Bean): stars for score, its words,
 * the comment, and the service commissioner with avatar.
 */
public class FWZX_CKPJ extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fwzx_ckpj);
		FWZX_Body_Bean ap = (FWZX_Body_Bean) getIntent().getSerializableExtra("DZGG");
		((TextView) findViewById(R.id.bt)).setText("查看评价");
		((TextView) findViewById(R.id.pjname)).setText(ap.getGgldname());
		((TextView) findViewById(R.id.pjnr)).setText(ap.getEvaluate());
		((TextView) findViewById(R.id.pj)).setText(FWZX_PJ.label(ap.getScore()));
		RatingBar mRatingBar = (RatingBar) findViewById(R.id.mRatingBar);
		mRatingBar.setClickable(false);
		// The score must be a numeric string, or parseDouble throws and the screen fails to open.
		mRatingBar.setStar(Double.parseDouble(ap.getScore()));
		// The photo path from the bean is appended to the base from getURL2(); ARGB_8888 decodes
		// at full colour depth.
		Glide.with(this).load(WebServiceUtil.getURL2() + ap.getGgldphoto()).asBitmap()
				.format(DecodeFormat.PREFER_ARGB_8888).into((CircleImageView) findViewById(R.id.tx));
		// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M), so the whole status bar styling
		// is skipped on older devices.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			StatusBarUtils.setStatusBarColor(this, R.color.btground);
		}
	}

	public void bt_back(View v) {
		finish();
	}
}
