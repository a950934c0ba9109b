package com.example.YNQYFW.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.example.YNQYFW.Login;
import com.example.YNQYFW.MainActivity;
import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.MainActivity_LD;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.WebServiceUtil;

/**
 * 我的: the logged-in user with the avatar, and the entries 个人资料, 企业信息 and 政策收藏 (enterprise
 * users only), 二维码分享 and 退出登录. Screens it opens reach it through instance; setimg()
 * reloads the avatar from the "sdlxLogin" preferences (utx).
 */
public class MoreActivity extends AppCompatActivity {
	public static MoreActivity instance;

	private ImageView tx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreactivity);
		instance = this;
		StatusBarUtils.setStatusBarColor(this, R.color.btground);
		tx = (ImageView) findViewById(R.id.my_tx);

		SharedPreferences sp = getSharedPreferences("sdlxLogin", MODE_PRIVATE);
		boolean enterprise = "2".equals(sp.getString("utype", ""));
		((TextView) findViewById(R.id.my_name)).setText(sp.getString("name", ""));
		((TextView) findViewById(R.id.my_unit)).setText(enterprise ? sp.getString("enterprise", "") : sp.getString("dname", ""));
		if (!enterprise) {
			findViewById(R.id.my_qyxx).setVisibility(View.GONE);
			findViewById(R.id.my_zcsc).setVisibility(View.GONE);
		}

		open(R.id.my_gr, MoreActivity_gr.class);
		open(R.id.my_qyxx, QYXX_CK.class);
		open(R.id.my_zcsc, ZCSC.class);
		open(R.id.my_ewm, ChangePassword3.class);
		findViewById(R.id.my_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this, Login.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				if (MainActivity.instance != null) MainActivity.instance.finish();
				if (MainActivity_LD.instance != null) MainActivity_LD.instance.finish();
				finish();
			}
		});
		setimg();
	}

	/** Shows the avatar stored in the preferences (utx, a path under getURL2()). */
	public void setimg() {
		String utx = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("utx", "");
		if (utx.equals("") || utx.equals("null")) {
			tx.setImageResource(R.drawable.my_tx_default);
		} else {
			Glide.with(this).load(WebServiceUtil.getURL2() + utx).asBitmap()
					.format(DecodeFormat.PREFER_ARGB_8888).into(tx);
		}
	}

	private void open(int id, final Class<?> cls) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MoreActivity.this, cls));
			}
		});
	}

	public void bt_back(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) instance = null;
		super.onDestroy();
	}
}
