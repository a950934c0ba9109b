/*
 * Shows the signed-in user's saved policy items as a paged list with pull-to-refresh and
 * load-more. onCreate reads login values from the "sdlxLogin" preferences, binds the XListView,
 * and calls getinfo to load page 1. getinfo, onRefresh and onLoadMore each post the same request
 * on a worker thread, changing only pageIndex. They report to one Handler by message code: 1 for
 * the first load, 2 for a refresh, 3 to append rows, and 4 or 5 on failure. The list and page
 * fields are shared between the worker threads and the handler. The static instance lets the
 * detail screen trigger a refresh when it closes.
 */
package com.example.YNQYFW.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.my.adapter.ZCSCAdapter;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.MyTabLayout;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.xlistview.XListView;
import com.example.YNQYFW.xxsd.model.XXSD_Bean;
import com.example.YNQYFW.xxsd.model.XXSD_DQ_Bean;
import com.example.YNQYFW.xxsd.model.XXSD_DZ_Bean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 政策收藏
* */
public class ZCSC extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView mListView;
	private ZCSCAdapter listViewAdapter;
	private Message message;
	//对话框
	LoadingDialog dialog1;
	/**
	 * Code for the first load. The other codes (2 refresh, 3 append, 4 refresh failed, 5 load
	 * failed) are literals in the handler.
	 */
	private static final int DIALOG=1;
	private String json, json2, json3;
	private String did,name,spname,enterprise,phone,udqname,uid,loginkey,utype;
	private String deptName="";
	/**
	 * A 1-based page number sent as pageIndex. onRefresh resets it to 1, onLoadMore raises it
	 * before requesting, and message 5 lowers it again.
	 */
	private int page = 1;//第一页
	private TextView bt;//标题
	MyTabLayout tab1, tab2;

	/**
	 * Rows currently shown. getinfo's worker thread fills it directly, message 2 replaces it with
	 * the refreshed list, and message 3 appends to it.
	 */
	private List<XXSD_Bean> list = new ArrayList<XXSD_Bean>();
	private List<XXSD_DZ_Bean> list2 = new ArrayList<XXSD_DZ_Bean>();
	private List<XXSD_DQ_Bean> list3 = new ArrayList<XXSD_DQ_Bean>();
	//当前实例，供详情页返回时刷新列表
	public static ZCSC  instance = null;
	/**
	 * Formats the refresh label as month-day and hour:minute.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview2);
		// Published here so ZCSC_XQ.bt_back and onKeyDown can call onRefresh on this screen.
		instance = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Each value defaults to an empty string when missing. uid and loginkey are sent with
		// every request, as adminid/adminkey, and uid is sent again as uid.
		spname = getSharedPreferences("sdlxLogin", 0).getString("spname", "");
		phone = getSharedPreferences("sdlxLogin", 0).getString("phone", "");
		enterprise = getSharedPreferences("sdlxLogin", 0).getString("enterprise", "");
		udqname = getSharedPreferences("sdlxLogin", 0).getString("udqname", "");
		name = getSharedPreferences("sdlxLogin", 0).getString("name", "");
		uid = getSharedPreferences("sdlxLogin", 0).getString("uid", "");
		loginkey = getSharedPreferences("sdlxLogin", 0).getString("loginkey", "");
		utype = getSharedPreferences("sdlxLogin", 0).getString("utype", "");
		did = getSharedPreferences("sdlxLogin", 0).getString("did", "");


		mListView = (XListView)findViewById(R.id.XKListView);
		// The adapter is still null here. setData installs the real one once message DIALOG
		// arrives.
		mListView.setAdapter(listViewAdapter);
		mListView.setXListViewListener(this);
		//是否加载更多
		mListView.setPullLoadEnable(true);
		//是否刷新
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);

		// findview runs before getinfo. getinfo creates dialog1, which the handler dismisses, so
		// it must exist before any message can be sent.
		findview();
		getinfo();

		//沉浸式状态栏
		initStatusBar();
	}
	/**
	 * Builds a new adapter on every call, which happens only for message DIALOG. Refresh and
	 * load-more reuse the existing adapter through setmes instead.
	 */
	private void setData(List<XXSD_Bean> list) {
		listViewAdapter = new ZCSCAdapter(this, list);
		mListView.setAdapter(listViewAdapter);
	}

	private void findview() {
//		获取各类名称
		Intent intent = getIntent();
		deptName = intent.getStringExtra("deptName");
		bt = (TextView) findViewById(R.id.bt);
		bt.setText("政策收藏");
	}

	//页面信息获取
	private void getinfo() {
//加载进度条
		dialog1 =  new LoadingDialog.Builder(this)
				.setMessage("加载中...")
				.setCancelable(false)
				.create();
		// Not cancelable, so the dialog stays until message DIALOG dismisses it on either the
		// success or the failure path.
		dialog1.show();

		// The request runs off the main thread and results come back through handler. If the
		// request or parsing throws, the stack trace is printed and DIALOG is still sent, so the
		// loading dialog is dismissed.
		new Thread() {
			public void run() {
				Map<String, String> params = new HashMap<>();
				params.put("adminid", uid);
				params.put("adminkey", loginkey);
				params.put("admintype", "userapp");
				// With a fixed pageSize of 20, page 3 asks for the server's third block of 20
				// rows.
				params.put("pageIndex", page+"");
				params.put("pageSize", "20");
				params.put("uid", uid);
				try {
					String result = UploadUtil.post(AppConfig.stsc, params, null);
					// Re-encodes each char as one ISO-8859-1 byte and decodes those bytes as
					// UTF-8. This yields the Chinese text when the reply was read as Latin-1.
					json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "信息速递：" + params.keySet());
					// Expects a top-level object with a "body" array. If "body" is absent the
					// array is null, the loop throws, and the catch path runs.
					JsonArray array = new JsonParser().parse(json).getAsJsonObject()
							.getAsJsonArray("body");
					Gson gson = new Gson();
					for (JsonElement element : array) {
						XXSD_Bean bean = gson.fromJson(element, new TypeToken<XXSD_Bean>() {
						}.getType());
						// Written from the worker thread. The handler reads list only after the
						// DIALOG message, so every add happens before setData.
						list.add(bean);
					}
					Message message = new Message();
					message.what = DIALOG;
					handler.sendMessage(message);

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(DIALOG);
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==DIALOG) {
				//数据加载

				dialog1.dismiss();
				// On the failure path, list holds whatever rows were added before the exception,
				// possibly none, and those rows are still shown.
				setData(list);

			}else if(msg.what==2){
//				下拉刷新
				list.clear();

				// The field now refers to the refresh thread's new list, and the adapter receives
				// that same list.
				list=(List<XXSD_Bean>) msg.obj;//obj  写入数据
				listViewAdapter.setmes((List<XXSD_Bean>) msg.obj);//辅助加载数据
				mListView.stopRefresh();
				mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
				listViewAdapter.notifyDataSetChanged();
			}else if(msg.what==3){
//				上拉
				list.addAll((List<XXSD_Bean>) msg.obj);
				// Passes the whole grown list. For example, 20 existing rows plus 20 new rows
				// makes 40 handed to the adapter.
				listViewAdapter.setmes(list);
				listViewAdapter.notifyDataSetChanged();
				mListView.stopLoadMore();
			}else if(msg.what==4){
//				刷新失败
				mListView.stopRefresh();
			}else if(msg.what==5){
//				加载失败
				page=page-1;
				mListView.stopLoadMore();
			}
		}
	};


	/**
	 * 沉浸式状态栏，全屏显示
	 */
	private void initStatusBar() {
		//全屏显示，并且改变状态栏的颜色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			StatusBarUtils.setStatusBarColor(ZCSC.this, R.color.btground);
		}
	}
	@Override
	public void onRefresh() {
//		下拉
		page = 1;
		new Thread() {
			public void run() {
				// This local list shadows the field of the same name. The new list travels to the
				// handler as msg.obj.
				List<XXSD_Bean> list2 = new ArrayList<XXSD_Bean>();
				Map<String, String> params = new HashMap<>();
				params.put("adminid", uid);
				params.put("adminkey", loginkey);
				params.put("admintype", "userapp");
				params.put("pageIndex", page+"");
				params.put("pageSize", "20");
				params.put("uid", uid);
				try {
					String result = UploadUtil.post(AppConfig.stsc, params, null);
					json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "信息速递：" + params.keySet());
					JsonArray array = new JsonParser().parse(json).getAsJsonObject()
							.getAsJsonArray("body");
					Gson gson = new Gson();
					for (JsonElement element : array) {
						XXSD_Bean bean = gson.fromJson(element, new TypeToken<XXSD_Bean>() {
						}.getType());
						list2.add(bean);
					}

					Message message = new Message();
					message.obj = list2;
					message.what = 2;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}
		}.start();
	}
	@Override
	public void onLoadMore() {
//		上拉
		page=page+1;
		new Thread() {
			public void run() {
				List<XXSD_Bean> more = new ArrayList<XXSD_Bean>();
				Map<String, String> params = new HashMap<>();
				params.put("adminid", uid);
				params.put("adminkey", loginkey);
				params.put("admintype", "userapp");
				params.put("pageIndex", page+"");
				params.put("pageSize", "20");
				params.put("uid", uid);
				try {
					String result = UploadUtil.post(AppConfig.stsc, params, null);
					json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "信息速递：" + params.keySet());
					Log.d("yin", "信息速递刷新2：" + json);

					JsonArray array = new JsonParser().parse(json).getAsJsonObject()
							.getAsJsonArray("body");
					Gson gson = new Gson();
					for (JsonElement element : array) {
						XXSD_Bean bean = gson.fromJson(element, new TypeToken<XXSD_Bean>() {
						}.getType());
						// Collected here; message 3 appends them after the rows already loaded. Rows
						// the server repeats across pages are not filtered.
						more.add(bean);
					}
					Message message = new Message();
					message.what = 3;
					message.obj = more;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(5);
				}
			}
		}.start();
	}
	/**
	 * Takes a View so it can serve as a click handler, and closes the screen.
	 */
	public void bt_back(View view) {
//		后退一页
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
