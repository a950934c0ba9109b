/*
 * Rating form for a resolved appeal. onCreate shows the commissioner from the passed
 * FWZX_Body_Bean and starts at 5 stars. The star listener and the 匿名 checkbox update pjscore and
 * sfnm as the user changes them. save runs setSave(), which posts the rating on a worker thread
 * and signals handler with what 1. On "操作成功" the form closes and an open yjysq4_new is reloaded.
 * The layout comes from layout(), so FEZX_PJ_TC runs this same code with its popup layout.
 */
package com.example.YNQYFW.fwzx;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.model.FWZX_Body_Bean;
import com.example.YNQYFW.my.util.CircleImageView;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.RatingBar;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.util.WebServiceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Rating of a whole resolved appeal ("DZGG" = FWZX_Body_Bean): 1 to 5 stars (default 5), a comment and
 * 匿名; posted to savepj with the appeal's mid. On success it closes and reloads yjysq4_new if still open.
 */
public class FWZX_PJ extends AppCompatActivity {
	/**
	 * Read from the sdlxLogin preferences in onCreate and sent as adminid and adminkey; a missing
	 * login sends empty strings.
	 */
	private String uid, loginkey;
	private String json;
	/**
	 * pjscore is the whole-star count as text and sfnm is "1" for anonymous, "0" otherwise; the
	 * worker sends them as they are when it runs.
	 */
	private String pjscore = "5", sfnm = "0";
	FWZX_Body_Bean ap;
	Button save;
	EditText e1;
	TextView pj, pjname;
	CheckBox cbx;
	CircleImageView tx;
	private RatingBar mRatingBar;
	LoadingDialog dialog1;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				dialog1.dismiss();
				// json is null when the request threw; a reply without "操作成功" is also reported as
				// failure.
				if (json != null && json.contains("操作成功")) {
					Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT).show();
					finish();
					if (yjysq4_new.instance != null && !yjysq4_new.instance.isFinishing()) {
						// The list is emptied before getinfo() runs, so the reload starts from an
						// empty list; isFinishing() keeps a closing screen from being reloaded.
						yjysq4_new.instance.list.clear();
						yjysq4_new.instance.getinfo();
					}
				} else {
					Toast.makeText(getApplicationContext(), "评价失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/** The layout of this form; the popup FEZX_PJ_TC uses its own. */
	protected int layout() {
		return R.layout.fwzx_pj;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layout() is read first, so a subclass can swap the whole form while the view ids below
		// stay the same.
		setContentView(layout());
		uid = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid", "");
		loginkey = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("loginkey", "");
		ap = (FWZX_Body_Bean) getIntent().getSerializableExtra("DZGG");
		TextView bt = (TextView) findViewById(R.id.bt);
		// The popup layout may have no title view, hence the null check.
		if (bt != null) bt.setText("评价");
		mRatingBar = (RatingBar) findViewById(R.id.mRatingBar);
		pj = (TextView) findViewById(R.id.pj);
		pjname = (TextView) findViewById(R.id.pjname);
		e1 = (EditText) findViewById(R.id.e1);
		save = (Button) findViewById(R.id.save);
		cbx = (CheckBox) findViewById(R.id.tv_upper);
		tx = (CircleImageView) findViewById(R.id.tx);

		pjname.setText(ap.getGgldname());
		Glide.with(this).load(WebServiceUtil.getURL2() + ap.getGgldphoto()).asBitmap()
				.format(DecodeFormat.PREFER_ARGB_8888).into(tx);
		mRatingBar.setClickable(true);
		// Full steps allow only whole stars, so the rounded score is always 1 to 5.
		mRatingBar.setStepSize(RatingBar.StepSize.Full);
		// The bar starts from the default pjscore, so bar, label and posted score agree before any
		// tap.
		mRatingBar.setStar(Integer.parseInt(pjscore));
		pj.setText(label(pjscore));
		mRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(double ratingCount) {
				// Example: ratingCount 4.0 gives pjscore "4" and the label "比较满意".
				pjscore = String.valueOf((int) Math.round(ratingCount));
				pj.setText(label(pjscore));
			}
		});
		cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sfnm = isChecked ? "1" : "0";
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSave();
			}
		});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			StatusBarUtils.setStatusBarColor(this, R.color.btground);
		}
	}

	/** The words for a score, as the reply log shows them. */
	static String label(String score) {
		if (score.equals("1")) return "不满意";
		if (score.equals("2")) return "不够理想";
		if (score.equals("3")) return "一般满意";
		if (score.equals("4")) return "比较满意";
		if (score.equals("5")) return "十分满意";
		return "";
	}

	private void setSave() {
		dialog1 = new LoadingDialog.Builder(this).setMessage("提交中...").setCancelable(false).create();
		dialog1.show();
		// The comment text is read on the UI thread before the worker starts; an empty comment is
		// posted as "".
		final String evaluate = e1.getText().toString();
		new Thread() {
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("adminid", uid);
				map.put("adminkey", loginkey);
				map.put("admintype", "userapp");
				// The rating is tied to the appeal through its mid.
				map.put("mid", ap.getMid());
				map.put("score", pjscore);
				map.put("evaluate", evaluate);
				map.put("sfnm", sfnm);
				try {
					String s = UploadUtil.post(AppConfig.savepj, map, null);
					// Each char becomes one byte through ISO-8859-1 and the bytes are decoded
					// again as UTF-8, which restores Chinese text that was read one byte per char.
					json = new String(s.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "诉求评价：" + json);
				} catch (Exception e) {
					e.printStackTrace();
					json = null;
				}
				// Sent on success and on failure, so the loading dialog is always dismissed.
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	public void bt_back(View v) {
		finish();
	}
}
