/*
 * Form for a new appeal. onCreate loads the login profile from sdlxLogin, fills the fixed company
 * lines and builds the photo grid. Photos come from the camera or AlbumActivity through
 * onActivityResult into photos, and every change rebuilds the grid with showPhotos(). save checks
 * title and content, then setSave() runs one worker thread: it uploads every photo, posts the
 * appeal, and tells handler (what 2) the outcome. On success the form closes and the open MYSQ and
 * SQJL_New lists are refreshed.
 */
package com.example.YNQYFW.fwzx;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.YNQYFW.R;
import com.example.YNQYFW.my.MYSQ;
import com.example.YNQYFW.my.SQJL_New;
import com.example.YNQYFW.util.AlbumActivity;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.MyGridAdapter;
import com.example.YNQYFW.util.NoScrollGridView;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.util.photo.ImagePagerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * New appeal (申请发布), started by MYSQ and SQJL_New: the form of yjysq_bj_new without a record (category,
 * title, content, the company lines, photos). On save the photos are uploaded through IOSZLQMUpload and the
 * appeal is posted to fwzxxjnew with their names in createarea; on success the appeal lists are refreshed.
 */
public class yjysq_new extends AppCompatActivity {
	/**
	 * All are read from sdlxLogin in onCreate, before findview() shows them and setSave() sends
	 * them; a missing key is an empty string.
	 */
	private String spname, phone, enterprise, udqname, name, uid, loginkey, GGLD, GGDH;
	private TextView bt, wtfl, e3, e4, e5, e6, more;
	private EditText e1, e2;
	private Button save;
	private RelativeLayout wtfl_new;
	private NoScrollGridView gridView2;
	/** Absolute paths of the photos picked so far. */
	private List<String> photos = new ArrayList<String>();
	/**
	 * Set just before the camera starts and read when request 0 returns; it keeps the path of the
	 * last shot.
	 */
	private String Camerapath;
	/**
	 * Written by the worker in setSave() and read by handler; null means a step threw before a
	 * reply was decoded.
	 */
	private String json;
	LoadingDialog dialog1;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 2 is the only message; it comes from setSave() after every attempt, so the
			// dialog is always dismissed.
			if (msg.what == 2) {
				dialog1.dismiss();
				if (json != null && json.contains("操作成功")) {
					Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
					// The form closes first; each list is refreshed only if its static instance is
					// set.
					finish();
					if (MYSQ.instance != null) {
						MYSQ.instance.onRefresh();
					}
					if (SQJL_New.instance != null) {
						SQJL_New.instance.onRefresh();
					}
				} else {
					Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jysq4_n);
		// Keeps the keyboard closed on open, so the form isn't covered until a field is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 允许通过intent传递file://图片地址
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("spname", "");
		phone = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("phone", "");
		enterprise = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("enterprise", "");
		udqname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("udqname", "");
		name = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("name", "");
		uid = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid", "");
		loginkey = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("loginkey", "");
		GGLD = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("GGLD", "");
		GGDH = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("GGDH", "");
		// findview() must come before showPhotos(), because it assigns gridView2, which
		// showPhotos() fills.
		findview();
		showPhotos();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			StatusBarUtils.setStatusBarColor(this, R.color.btground);
		}
	}

	private void findview() {
		bt = (TextView) findViewById(R.id.bt);
		bt.setText("服务专线");
		wtfl = (TextView) findViewById(R.id.wtfl);
		wtfl_new = (RelativeLayout) findViewById(R.id.wtfl_new);
		e1 = (EditText) findViewById(R.id.e1);
		e2 = (EditText) findViewById(R.id.e2);
		e3 = (TextView) findViewById(R.id.e3);
		e4 = (TextView) findViewById(R.id.e4);
		e5 = (TextView) findViewById(R.id.e5);
		e6 = (TextView) findViewById(R.id.e6);
		more = (TextView) findViewById(R.id.more);
		save = (Button) findViewById(R.id.save);
		gridView2 = (NoScrollGridView) findViewById(R.id.gridView2);
		// Only gridView2 holds photos; the other grid in the shared layout is hidden.
		findViewById(R.id.gridView).setVisibility(View.GONE);

		e3.setText("挂钩领导：" + GGLD + "  " + GGDH);
		e4.setText("企业属地：" + udqname);
		e5.setText("企业名称：" + enterprise);
		// The phone line has no prefix, unlike the three lines above it.
		e6.setText(phone);
		wtfl_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChooseDialog();
			}
		});
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(yjysq_new.this, yjysq2.class));
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is not trimmed, so a title of spaces passes; the category is not
				// checked, and acname posts whatever wtfl shows.
				if (e1.getText().toString().equals("") || e2.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请输入标题和内容", Toast.LENGTH_SHORT).show();
				} else {
					setSave();
				}
			}
		});
	}

	/** 问题分类: picks a category and shows its example title as the hint. */
	private void showChooseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(yjysq_new.this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setItems(R.array.wtfl, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes the same R.array.wtfl the dialog was built from, so the chosen
				// label and the text shown always match.
				String mealArray[] = getResources().getStringArray(R.array.wtfl);
				wtfl.setText(mealArray[which]);
				// Only the listed categories change the hint; any other label keeps the hint from
				// before.
				if (wtfl.getText().equals("手续办理")) {
					e1.setHint("希望帮助办理XXX手续");
				} else if (wtfl.getText().equals("帮助融资")) {
					e1.setHint("希望对接银行帮助融资XX万元、增信XX万元");
				} else if (wtfl.getText().equals("员工招聘")) {
					e1.setHint("希望帮助招聘XX员工，共XX人");
				} else if (wtfl.getText().equals("激励政策")) {
					e1.setHint("希望享受XX人才激励政策、XX产业激励政策、XX科技激励、XX楼宇激励等政策");
				} else if (wtfl.getText().equals("企业推广")) {
					e1.setHint("希望帮助推广企业品牌");
				} else if (wtfl.getText().equals("招商信息")) {
					e1.setHint("有招商信息提供，XX企业意向来盐南投资");
				} else if (wtfl.getText().equals("其他问题")) {
					e1.setHint("其他问题");
				}
			}
		});
		builder.create().show();
	}

	/** The picked photos followed by the add tile; tapping the tile offers camera or album, a long press removes a photo. */
	private void showPhotos() {
		// Example: two photos give three urls, the photos at 0 and 1 and the add tile at 2, so
		// position == photos.size() always means the tile.
		final String[] urls = new String[photos.size() + 1];
		for (int i = 0; i < photos.size(); i++) urls[i] = "file://" + photos.get(i);
		urls[photos.size()] = "assets://photoadd.png";
		gridView2.setVisibility(View.VISIBLE);
		gridView2.setAdapter(new MyGridAdapter(urls, yjysq_new.this));
		gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == photos.size()) {
					photo();
				} else {
					// Only the photo urls are copied, so the pager never shows the add tile, and
					// position is still the right starting index.
					String[] shown = new String[photos.size()];
					System.arraycopy(urls, 0, shown, 0, shown.length);
					Intent intent = new Intent(yjysq_new.this, ImagePagerActivity.class);
					intent.putExtra("image_urls", shown);
					intent.putExtra("image_index", position);
					startActivity(intent);
				}
			}
		});
		gridView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// A long press on the add tile is consumed with no dialog.
				if (position == photos.size()) return true;
				new AlertDialog.Builder(yjysq_new.this).setMessage("删除此照片！").setTitle("注意")
						.setNegativeButton("取消", null)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The captured position is still valid, because the grid is
								// rebuilt after every change; showPhotos() rebuilds urls so the
								// indexes match again.
								photos.remove(position);
								showPhotos();
							}
						}).show();
				return true;
			}
		});
	}

	// 拍照或从相册选择
	private void photo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(yjysq_new.this);
		builder.setItems(new String[] { "拍照", "从相册中选择" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// The file is named by the current time to the second, in a folder under
					// external storage created when needed.
					String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
					File dir = new File(Environment.getExternalStorageDirectory(), "woyeapp");
					dir.mkdirs();
					Camerapath = new File(dir, time + ".jpg").getAbsolutePath();
					Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full image to that path and the result intent is not
					// read, so request 0 relies on Camerapath alone.
					it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Camerapath)));
					startActivityForResult(it, 0);
				} else {
					Intent it = new Intent(yjysq_new.this, AlbumActivity.class);
					Bundle bundle = new Bundle();
					// The album starts with an empty selection; whatever it returns is added after
					// the photos already picked.
					bundle.putStringArrayList("dataList", new ArrayList<String>());
					it.putExtras(bundle);
					startActivityForResult(it, 5);
				}
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or album changes nothing.
		if (resultCode != RESULT_OK) return;
		// Request 0 is the camera and 5 the album; a camera result with no path set is ignored.
		if (requestCode == 0 && Camerapath != null) {
			photos.add(Camerapath);
			showPhotos();
		} else if (requestCode == 5 && data != null && data.getExtras() != null) {
			@SuppressWarnings("unchecked")
			ArrayList<String> dataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
			if (dataList != null) {
				photos.addAll(dataList);
				showPhotos();
			}
		}
	}

	private void setSave() {
		dialog1 = new LoadingDialog.Builder(this).setMessage("提交中...").setCancelable(false).create();
		dialog1.show();
		// The fields are read on the UI thread before the worker starts.
		final String acname = wtfl.getText().toString(), title = e1.getText().toString(), content = e2.getText().toString();
		// A copy, so removing or adding photos during the upload doesn't change the loop.
		final List<String> files = new ArrayList<String>(photos);
		new Thread() {
			@Override
			public void run() {
				try {
					// every photo is uploaded first; the names the web service gives go into createarea as "n1|n2|"
					String imgs = "";
					for (String path : files) {
						Map<String, String> text = new HashMap<String, String>();
						// Each photo goes up on its own with its file name and the user id; type
						// is always sent as "2".
						text.put("filename", new File(path).getName());
						text.put("userid", uid);
						text.put("type", "2");
						Map<String, File> upload = new HashMap<String, File>();
						upload.put("uploadfile", new File(path));
						String request = UploadUtil.post(WebServiceUtil.getURL() + "/IOSZLQMUpload", text, upload);
						// The upload reply is an XML string element; stripping the line breaks,
						// the XML declaration and the element tags leaves just the stored name.
						// With no photos imgs stays empty.
						imgs = imgs + request.replace("\r\n", "").replace("<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">", "").replace("</string>", "") + "|";
					}
					Map<String, String> values = new HashMap<String, String>();
					// acid, did and fenleitype are always sent with the same values; the category
					// travels as text in acname.
					values.put("acid", "0");
					values.put("acname", acname);
					values.put("adminid", uid);
					values.put("adminkey", loginkey);
					values.put("admintype", "userapp");
					// The profile values map to the service's names: udqname becomes areaname,
					// name becomes linkman, and phone becomes linkphone.
					values.put("areaname", udqname);
					values.put("content", content);
					values.put("createarea", imgs);
					values.put("did", "54");
					values.put("enterprisename", enterprise);
					values.put("fenleitype", "3");
					values.put("linkman", name);
					values.put("linkphone", phone);
					values.put("title", title);
					values.put("uid", uid);
					String reply = UploadUtil.post(AppConfig.fwzxxjnew, values, null);
					// Each char becomes one byte through ISO-8859-1 and the bytes are decoded
					// again as UTF-8, which restores Chinese text that was read one byte per char.
					json = new String(reply.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "服务专线申请：" + json);
				} catch (Exception e) {
					e.printStackTrace();
					json = null;
				}
				handler.sendEmptyMessage(2);
			}
		}.start();
	}

	public void bt_back(View v) {
		finish();
	}
}
