/*
 * Shows the FWZX_Bean records returned by AppConfig.fwzxnstr for the user whose uid, login key and
 * enterprise name are read from the sdlxLogin preferences, 20 rows per request. onCreate calls
 * getinfo to load the first page behind a loading dialog. Pulling the XListView down calls
 * onRefresh, and pulling it up calls onLoadMore. Each request runs on its own thread, parses the
 * response's body array with Gson and posts a message to handler, which changes the list field,
 * the adapter and the list view on the UI thread. The page field is shared by all three requests,
 * and a visible button opens yjysq_new.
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
import android.widget.Button;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.adapter.FWListViewAdapter2;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
import com.example.YNQYFW.fwzx.yjysq_new;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我自己的申请
 */
public class MYSQ extends AppCompatActivity implements AdapterView.OnItemClickListener,XListView.IXListViewListener {
	private FWListViewAdapter2 listViewAdapter;
	private TextView bt;
	private XListView mListView;
	/**
	 * Static and not thread-safe, but it is only used inside handler, which runs on the UI thread,
	 * to stamp the refresh time.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * One-based page index sent as pageIndex. onRefresh resets it to 1 and onLoadMore advances it,
	 * so it always names the last page requested.
	 */
	private int page=1;
	/**
	 * Rows currently shown. The first load fills this list on a worker thread, a refresh replaces
	 * it with the refreshed rows, and a load-more appends to it.
	 */
	private List<FWZX_Bean> list = new ArrayList<FWZX_Bean>();
	private String json;
	Button sq;
	private String spname,phone,enterprise,udqname,name,uid,loginkey,utype,did;
	private Message message;
	private static final int DIALOG = 1;
	/**
	 * Set in onCreate, so other code can reach the running activity through this static field.
	 */
	public static MYSQ instance = null;
	LoadingDialog dialog1;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what==1 ends the first load, what==2 ends a pull refresh, and what==3 ends a
			// load-more; what==4 and what==5 end a failed refresh or load-more. Branches 2 and 3 use listViewAdapter, which exists only after a what==1
			// message has run setData.
			if (msg.what == 1) {
				dialog1.dismiss();
				setData(list);
			} else if(msg.what==2){
				list.clear();
				list = (List<FWZX_Bean>) msg.obj;
				listViewAdapter.setmes((List<FWZX_Bean>) msg.obj);
				mListView.stopRefresh();
				mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
				listViewAdapter.notifyDataSetChanged();
			}else if(msg.what==3){
				list.addAll((List<FWZX_Bean>) msg.obj);
				listViewAdapter.setmes(list);
				listViewAdapter.notifyDataSetChanged();
				mListView.stopLoadMore();
			}else if(msg.what==4){
				mListView.stopRefresh();
			}else if(msg.what==5){
				page--;
				mListView.stopLoadMore();
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview2);
		instance = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The login fields default to "" when a key is missing. Of these, uid, loginkey and
		// enterprise go into the request parameters.
		spname=getSharedPreferences("sdlxLogin", 0).getString("spname","");
		phone=getSharedPreferences("sdlxLogin", 0).getString("phone","");
		enterprise=getSharedPreferences("sdlxLogin", 0).getString("enterprise","");
		udqname=getSharedPreferences("sdlxLogin", 0).getString("udqname","");
		name=getSharedPreferences("sdlxLogin", 0).getString("name","");
		uid=getSharedPreferences("sdlxLogin", 0).getString("uid","");
		loginkey=getSharedPreferences("sdlxLogin", 0).getString("loginkey","");
		utype=getSharedPreferences("sdlxLogin", 0).getString("utype","");
		did=getSharedPreferences("sdlxLogin", 0).getString("did","");
		mListView = (XListView) findViewById(R.id.XKListView);
		// The adapter is still null here; setData installs the real one when the first load's
		// what==1 message arrives.
		mListView.setAdapter(listViewAdapter);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		findview();
		getinfo();
		initStatusBar();
	}

	private void setData(List<FWZX_Bean>list) {
		// A new adapter is built over the list field each time a what==1 message arrives; the
		// refresh and load-more branches then update it through setmes.
		listViewAdapter = new FWListViewAdapter2(this, list);
		mListView.setAdapter(listViewAdapter);
	}

	private void findview(){
		bt=(TextView)findViewById(R.id.bt);
		sq=(Button)findViewById(R.id.sq);
		bt.setText("服务专线");
		// Shows the button that opens yjysq_new, which this layout otherwise keeps hidden.
		sq.setVisibility(View.VISIBLE);
		sq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it=new Intent(MYSQ.this,yjysq_new.class);
				startActivity(it);
			}
		});
	}

	/**
	 * This shows a non-cancelable loading dialog and fetches the page at the current page index on
	 * a worker thread. It sends what==1, which dismisses the dialog, after a successful parse and
	 * also after a failure, which prints the stack trace.
	 */
	private void getinfo(){
		dialog1 = new LoadingDialog.Builder(this)
				.setMessage("加载中...")
				.setCancelable(false)
				.create();
		dialog1.show();
		new Thread() {
			public void run() {	
				// The same nine parameters are built in onRefresh and onLoadMore; only pageIndex
				// differs between calls. bmid and replayflg are sent empty.
				Map<String, String> params = new HashMap<String, String>();
				params.put("adminid", uid);
				params.put("adminkey", loginkey);
				params.put("admintype", "userapp");
				params.put("bmid", "");
				params.put("pageIndex", ""+ page);
				params.put("pageSize", "20");
				params.put("replayflg", "");
				params.put("uid", uid);
				params.put("qymc",enterprise);
				try {
					String path = UploadUtil.post(AppConfig.fwzxnstr, params, null);
					// Each char is turned back into one byte through ISO-8859-1, and those bytes
					// are decoded as UTF-8. Multi-byte text that was read one byte per char
					// becomes readable again.
					json = new String(path.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin","服务专线2："+json);
					JsonParser parser2 = new JsonParser();
					JsonObject jsonObj = parser2.parse(json)
							.getAsJsonObject();
					// If body is absent, getAsJsonArray returns null and the loop throws. The
					// catch below still sends what==1, so the dialog closes with whatever rows
					// were already added.
					JsonArray Jarray = jsonObj.getAsJsonArray("body");
					Gson gson = new Gson();
					for (JsonElement obj : Jarray) {
						FWZX_Bean fwzx_bean = gson.fromJson(obj, new TypeToken<FWZX_Bean>() {
						}.getType());
						// Rows go straight into the shared list field from this worker thread;
						// they are shown only after setData runs for the what==1 message.
						list.add(fwzx_bean);
					}
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	private void initStatusBar() {
		// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older devices keep the
		// default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			StatusBarUtils.setStatusBarColor(this, R.color.btground);
		}
	}

	@Override
	public void onRefresh() {
		// Reset before the thread starts, so the request asks for page 1 and the next load-more
		// asks for page 2.
		page=1;
		new Thread() {
			public void run() {
				// This local list hides the field. It is handed over in msg.obj, so branch 2
				// replaces the shown rows instead of appending to them.
				List<FWZX_Bean> list = new ArrayList<FWZX_Bean>();
				Map<String, String> params = new HashMap<String, String>();
				params.put("adminid", uid);
				params.put("adminkey", loginkey);
				params.put("admintype", "userapp");
				params.put("bmid", "");
				params.put("pageIndex", ""+ page);
				params.put("pageSize", "20");
				params.put("replayflg", "");
				params.put("uid", uid);
				params.put("qymc",enterprise);
				try {
					String path = UploadUtil.post(AppConfig.fwzxnstr, params, null);
					json = new String(path.getBytes("ISO-8859-1"), "UTF-8");
					// the login key is kept out of the log
					Map<String, String> loggedParams = new HashMap<String, String>(params);
					loggedParams.remove("adminkey");
					Log.d("yin","刷新服务专线2："+loggedParams);
					JsonParser parser2 = new JsonParser();
					JsonObject jsonObj = parser2.parse(json)
							.getAsJsonObject();
					JsonArray Jarray = jsonObj.getAsJsonArray("body");
					Gson gson = new Gson();
					for (JsonElement obj : Jarray) {
						FWZX_Bean fwzx_bean = gson.fromJson(obj, new TypeToken<FWZX_Bean>() {
						}.getType());
						list.add(fwzx_bean);
					}
					Message message = new Message();
					message.what = 2;
					message.obj = list;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					// what==4 only stops the refresh animation. The rows on screen and page
					// (already 1) stay as they are.
					handler.sendEmptyMessage(4);
				}
			}
		}.start();
	}

	@Override
	public void onLoadMore() {
		// The page index is incremented before the request. A failed request rolls it back
		// (what==5), so the next load-more asks for the same page again.
		page++;
		new Thread() {
			public void run() {
				// Collected separately and sent as msg.obj, so the worker thread never changes the
				// list the adapter is showing.
				List<FWZX_Bean> more = new ArrayList<FWZX_Bean>();
				String json2;
				FWZX_Bean fwzx_bean;
				JsonParser parser2;
				JsonObject jsonObj;
				JsonArray Jarray;
				Gson gson;
				Map<String, String> params = new HashMap<String, String>();
				params.put("adminid", uid);
				params.put("adminkey", loginkey);
				params.put("admintype", "userapp");
				params.put("bmid", "");
				params.put("pageIndex", ""+ page);
				params.put("pageSize", "20");
				params.put("replayflg", "");
				params.put("uid", uid);
				params.put("qymc",enterprise);
				try {
					String path = UploadUtil.post(AppConfig.fwzxnstr, params, null);
					json2 = new String(path.getBytes("ISO-8859-1"), "UTF-8");
					json=json2;
					Log.d("yin","加载服务专线2："+json2);
					if(json2!=null) {					
						parser2 = new JsonParser();
						jsonObj = parser2.parse(json)
								.getAsJsonObject();
						Jarray = jsonObj.getAsJsonArray("body");
						gson = new Gson();
						for (JsonElement obj2 : Jarray) {
							fwzx_bean = new FWZX_Bean();
							fwzx_bean = gson.fromJson(obj2, new TypeToken<FWZX_Bean>() {
							}.getType());
							// Rows are collected here. Branch 3 appends them to the current list field
							// on the UI thread, then re-sets that same list on the adapter.
							more.add(fwzx_bean);
						}
					}
					Message m = new Message();
					m.what = 3;
					m.obj = more;
					handler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(5);
				}
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
	}
	
	/**
	 * Public with a single View parameter, which is the signature Android needs for a click
	 * handler named in a layout; it closes this screen.
	 */
	public void bt_back(View v) {
		finish();
	}
}
