/*
 * Gathers seven totals on one background thread by sending seven requests one after another, each
 * asking for a single row, and keeps only page.totalCount from each reply. The worker writes the
 * totals array and then posts one message. The handler reads the array, fills the seven labels and
 * closes the loading dialog. A failed request leaves "--" in its slot, so one error never blanks
 * the other figures.
 */
package com.example.YNQYFW.ld.fwcx;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据分析 (opened from FWCXActivity by 为企服务办 and role 1001): totals read from what the
 * backend already serves. Registered enterprises in all and per type come from the enterprise
 * list (qylist1), the appeals per state from the appeal list (fwzxnstr1) with the flags the
 * appeal tabs send (待回复 waitflg 1, 未解决 replayflg 1 and finishflg 0, 已办结 finishflg 1);
 * each total is the reply's page.totalCount.
 */
public class SJFXActivity extends AppCompatActivity {
	private String uid, loginkey, did;
	private TextView qyzs, zdqy, ybqy, gtgsh, dhf, wjj, yhf;
	private LoadingDialog dialog1;
	/**
	 * Slots 0 to 3 hold the enterprise totals in the order of types, and slots 4 to 6 hold the
	 * appeal totals in the order of flags; the handler reads them by these same indexes.
	 */
	private final String[] totals = new String[7];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sjfx);
		uid = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid", "");
		loginkey = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("loginkey", "");
		did = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("did", "");
		qyzs = (TextView) findViewById(R.id.sjfx_qyzs);
		zdqy = (TextView) findViewById(R.id.sjfx_zdqy);
		ybqy = (TextView) findViewById(R.id.sjfx_ybqy);
		gtgsh = (TextView) findViewById(R.id.sjfx_gtgsh);
		dhf = (TextView) findViewById(R.id.sjfx_dhf);
		wjj = (TextView) findViewById(R.id.sjfx_wjj);
		yhf = (TextView) findViewById(R.id.sjfx_yhf);
		StatusBarUtils.setStatusBarColor(this, R.color.btground);
		getinfo();
	}

	private void getinfo() {
		// Cannot be cancelled, so the screen stays blocked until the handler dismisses it after
		// all seven requests have returned or failed.
		dialog1 = new LoadingDialog.Builder(this).setMessage("加载中...").setCancelable(false).create();
		dialog1.show();
		new Thread() {
			@Override
			public void run() {
				// The empty unittype asks for every type and gives totals[0], the overall count;
				// the three codes fill totals[1] to totals[3] in order.
				String[] types = {"", "ZT01", "ZT02", "ZT04"};
				for (int i = 0; i < types.length; i++) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("adminid", uid);
					params.put("adminkey", loginkey);
					params.put("admintype", "userapp");
					params.put("enterprise", "");
					params.put("iid", "");
					params.put("isAPP", "1");
					params.put("pageIndex", "1");
					// pageSize 1 keeps each reply small, because only the page total is read and
					// never the rows.
					params.put("pageSize", "1");
					params.put("qid", "");
					params.put("typeflg", "4");
					params.put("unittype", types[i]);
					params.put("utype", "2");
					totals[i] = total(AppConfig.qylist1, params);
				}
				// Each row holds waitflg, replayflg and finishflg. For example, row 1 {"", "1",
				// "0"} sends replayflg 1 and finishflg 0, stores its result in totals[5] and is
				// shown as 未解决.
				String[][] flags = {{"1", "", ""}, {"", "1", "0"}, {"", "", "1"}};
				for (int i = 0; i < flags.length; i++) {
					Map<String, String> params = new HashMap<String, String>();
					// Appeal requests authenticate as the department (did with departapp) and
					// still pass the user's uid, whereas the enterprise requests use uid with
					// userapp.
					params.put("adminid", did);
					params.put("adminkey", loginkey);
					params.put("admintype", "departapp");
					params.put("bmid", did);
					params.put("uid", uid);
					params.put("pageIndex", "1");
					params.put("pageSize", "1");
					params.put("qymc", "");
					params.put("title", "");
					params.put("waitflg", flags[i][0]);
					params.put("replayflg", flags[i][1]);
					params.put("finishflg", flags[i][2]);
					totals[4 + i] = total(AppConfig.fwzxnstr1, params);
				}
				// Sent only after all seven slots are written, so the handler never reads a
				// half-filled array.
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	/** page.totalCount of the list the request asks for, or "--" when it can't be had. */
	private static String total(String url, Map<String, String> params) {
		try {
			String json = UploadUtil.post(url, params, null);
			// Turns the reply's characters back into ISO-8859-1 bytes and decodes those bytes as
			// UTF-8, which assumes the string arrived with one character per byte.
			json = new String(json.getBytes("ISO-8859-1"), "UTF-8");
			// A reply without a page object or a totalCount key throws JSONException, and the
			// catch turns that into "--".
			return new JSONObject(json).getJSONObject("page").getString("totalCount");
		} catch (Exception e) {
			Log.d("yin", "数据分析：" + url + " " + e);
			return "--";
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, where this Handler was created, so it may touch the views.
			dialog1.dismiss();
			qyzs.setText("注册企业：" + totals[0] + "家");
			zdqy.setText("重点企业：" + totals[1] + "家");
			ybqy.setText("一般企业：" + totals[2] + "家");
			gtgsh.setText("个体工商户：" + totals[3] + "家");
			dhf.setText("待回复：" + totals[4] + "条");
			wjj.setText("未解决：" + totals[5] + "条");
			yhf.setText("已办结：" + totals[6] + "条");
		}
	};

	public void bt_back(View view) {
		finish();
	}
}
