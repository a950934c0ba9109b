/*
 * Loads all of one person's linked enterprises with a single request on a background thread. A
 * handler then puts the parsed rows into a fresh adapter and shows the total. Pull-to-refresh, the
 * load button and the first load all run the same onRefresh, which reads the search text first.
 * Paging is switched off, and onLoadMore does nothing.
 */
package com.example.YNQYFW.ld.qd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.model.QD_QYlist;
import com.example.YNQYFW.ld.zsxd.QYXX_XQ2;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The enterprises linked to one staff member (extra "method" = Person_ID), from qddqgs with
 * uid = that person; the search box filters by enterprise name. A row opens its enterprise's detail.
 */
public class ZSXD_QYList extends Activity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private XListView mListView;
	private TextView zs;
	private EditText editText1;
	/**
	 * record keeps the last total as text and changes only when a reply parses, so a failed
	 * refresh leaves the figure already shown.
	 */
	private String personId, uid, loginkey, record = "0";
	/**
	 * The handler replaces rows and the adapter together, so rows always matches the list on
	 * screen, and onItemClick can index into it.
	 */
	private List<QD_QYlist> rows = new ArrayList<QD_QYlist>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Stops the pull indicator after failures too; only a message with what 1 replaces the
			// list, so a failed request leaves the old rows on screen.
			mListView.stopRefresh();
			if (msg.what == 1) {
				rows = (List<QD_QYlist>) msg.obj;
				mListView.setAdapter(new QYlistadapter(ZSXD_QYList.this, rows));
				zs.setText("共" + record + "家挂钩企业");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qd_qylist);
		personId = getIntent().getStringExtra("method");
		uid = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid", "");
		loginkey = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("loginkey", "");
		mListView = (XListView) findViewById(R.id.XKListView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(false);
		mListView.setOnItemClickListener(this);
		zs = (TextView) findViewById(R.id.zs);
		editText1 = (EditText) findViewById(R.id.editText1);
		((Button) findViewById(R.id.load)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// The search text is read here, on the main thread, before the worker starts.
		final String search = editText1.getText().toString();
		new Thread() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("adminid", uid);
				params.put("adminkey", loginkey);
				params.put("admintype", "userapp");
				params.put("enterprise", search);
				params.put("pageIndex", "1");
				// A single page of up to 10000 rows, so the list shows every match at once without
				// paging.
				params.put("pageSize", "10000");
				// uid names the person whose enterprises are listed, while adminid is the
				// logged-in user who makes the request.
				params.put("uid", personId);
				Message msg = new Message();
				try {
					String s = UploadUtil.post(AppConfig.qddqgs, params, null);
					String json = new String(s.getBytes("ISO-8859-1"), "UTF-8");
					JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
					// Written by the worker before the message is sent, so the handler sees it; a
					// reply without page or totalCount throws here and skips the rows.
					record = obj.getAsJsonObject("page").get("totalCount").getAsString();
					List<QD_QYlist> list = new ArrayList<QD_QYlist>();
					// Each body element becomes one QD_QYlist, and Gson ignores keys that have no
					// matching field.
					for (JsonElement e : obj.getAsJsonArray("body")) {
						list.add(new Gson().fromJson(e, QD_QYlist.class));
					}
					msg.what = 1;
					msg.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Always sent, even after an exception, in which case what stays 0 and obj stays
				// null, so the refresh indicator stops either way.
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void onLoadMore() {
	}

	/** XListView's header row is position 0, so row i of the list is position i + 1. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, QYXX_XQ2.class);
		// Passes the whole row as a Serializable extra under the key DZGG.
		intent.putExtra("DZGG", rows.get(position - 1));
		startActivity(intent);
	}

	public void bt_back(View view) {
		finish();
	}
}
