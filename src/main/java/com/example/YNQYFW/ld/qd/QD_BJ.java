/*
 * Loads the passed QDModel into the shared check-in form and lets the user change three fields. On
 * save it resubmits the whole record through QDNew1 on a background thread, reusing the stored
 * coordinates, address and image string together with the login's department. The handler then
 * reports the result. On success it asks an open QDList to reload and closes the screen.
 */
package com.example.YNQYFW.ld.qd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.YNQYFW.R;
import com.example.YNQYFW.util.NoScrollGridView;
import com.example.YNQYFW.util.WebServiceUtil;

/**
 * Edits one's own check-in (extra "model", a QDModel; "hy" and "sd" are sent empty): receptionist,
 * matter and category; the place and photos stay. Saved through QDNew1 with the record's id.
 */
public class QD_BJ extends Activity {
	private QDModel model;
	private EditText e1, e2, e7n;
	/**
	 * json is written by the save thread and read by the handler once the message arrives, so it
	 * holds a reply only after save has run.
	 */
	private String spname, did, dname, json;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the exact reply "ok" counts as saved; anything else, including null, shows 修改失败
			// and keeps the form open for another try.
			if ("ok".equals(json)) {
				Toast.makeText(QD_BJ.this, "修改成功", Toast.LENGTH_SHORT).show();
				// listact is checked for null because no list screen may be open; in that case
				// nothing reloads.
				if (QDList.listact != null)
					QDList.listact.onRefresh();
				finish();
			} else {
				Toast.makeText(QD_BJ.this, "修改失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qd_xj);
		spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("spname", "");
		did = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("did", "");
		dname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("dname", "");
		// The extra must be present, because every getter below is called on model without a null
		// check.
		model = (QDModel) getIntent().getSerializableExtra("model");
		((TextView) findViewById(R.id.t2)).setText(model.getQDXX_XMMC());
		((TextView) findViewById(R.id.t10)).setText(model.getQDXX_DZ());
		((TextView) findViewById(R.id.t101)).setText(model.getQDXX_DZ());
		// the record carries no industry, area or map link: those parts of the form stay hidden
		findViewById(R.id.R2).setVisibility(View.GONE);
		findViewById(R.id.R3).setVisibility(View.GONE);
		findViewById(R.id.tdt_1).setVisibility(View.GONE);
		e1 = (EditText) findViewById(R.id.e1);
		e2 = (EditText) findViewById(R.id.e2);
		e7n = (EditText) findViewById(R.id.e7n);
		e1.setText(model.getQDXX_XMKH());
		e2.setText(model.getQDXX_SX());
		e7n.setText(model.getJYKNXQ());
		findViewById(R.id.R7n).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Choosing an entry of wtfl2 replaces the category text with that entry.
				new AlertDialog.Builder(QD_BJ.this).setItems(R.array.wtfl2, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						e7n.setText(getResources().getStringArray(R.array.wtfl2)[which]);
					}
				}).show();
			}
		});
		String image = model.getQDXX_Image();
		NoScrollGridView grid = (NoScrollGridView) findViewById(R.id.gridView);
		if (image != null && image.length() != 0) {
			// Images are stored as relative paths joined by "|", and each one gets SERVICE_URL2 in
			// front, so "a.jpg|b.mp4" becomes two full URLs.
			String[] urls = image.split("\\|");
			for (int i = 0; i < urls.length; i++)
				urls[i] = WebServiceUtil.SERVICE_URL2 + urls[i];
			grid.setAdapter(new MyGridAdapter2(urls, this));
		} else {
			grid.setVisibility(View.GONE);
		}
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The receptionist and the matter are required and are checked in that order; the
				// category may be left empty.
				if (e1.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请输入接待人员", Toast.LENGTH_SHORT).show();
				} else if (e2.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请输入服务事项", Toast.LENGTH_SHORT).show();
				} else {
					save();
				}
			}
		});
	}

	private void save() {
		// The field values are read on the main thread before the worker starts, since the worker
		// must not touch the views.
		final String xmkh = e1.getText().toString(), qdsx = e2.getText().toString(), jyknxq = e7n.getText().toString();
		new Thread() {
			@Override
			public void run() {
				int bmid = 0;
				try {
					// did is saved as text; an empty or non-numeric value sends department id 0,
					// while the raw did is still passed as a separate argument.
					bmid = Integer.parseInt(did);
				} catch (NumberFormatException e) {
					bmid = 0;
				}
				// The record's own id goes first, so the server updates that check-in; spname
				// fills both user slots, and the device model sent is that of the phone saving the
				// edit.
				json = WebServiceUtil.QDNew1(model.getQDXX_ID(), model.getQDXX_JD(), model.getQDXX_WD(), model.getQDXX_DZ(),
						model.getQDXX_Image(), spname, android.os.Build.MODEL, spname, bmid, dname, did, qdsx, "",
						model.getQDXX_XMID(), model.getQDXX_XMMC(), xmkh, jyknxq, "", "", "");
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	public void bt_back(View view) {
		finish();
	}
}
