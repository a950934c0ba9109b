/*
 * Shows a list of enterprises fetched from a server, lets the user filter the list by enterprise
 * text, and opens one enterprise on tap. onCreate reads login values from the "sdlxLogin"
 * preferences and calls getinfo. getinfo's worker thread posts the query and parses the JSON
 * reply. Results reach the main thread as handler messages, where setData builds the QYlistadapter
 * or setmes swaps its list. The search button and pull-to-refresh both go through onRefresh, and
 * onLoadMore asks for a further page; these threads share page, useridser, record and json.
 * Tapping a row passes its fields to QD_XJ_New and closes this screen.
 */
package com.example.YNQYFW.ld.qd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.model.QD_QYlist;
import com.example.YNQYFW.ld.qycx.model.QYXX_Bean;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.xlistview.XListView;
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

import org.json.JSONObject;

public class QYList_New extends Activity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * Formats the time shown under the pull-to-refresh header as month-day hour:minute.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM-dd HH:mm");

	private Button load;
	// 提供给外部访问
	public static QYList_New instance = null;

	private XListView mListView;

	private String spname;
	private String phone;
	private String enterprise;
	private String udqname;
	private String name;
	private String uid;
	private String loginkey;
	private String utype;
	/**
	 * Written by every worker thread; it holds the most recently decoded reply text.
	 */
	private String json;
	private String json2;
	private String json3;
	private String deptName = "";
	private String nid = "";
	private String did = "";
	/**
	 * Total from the reply's page.totalCount, shown in countText; onRefresh sets it to "0" when
	 * the reply is "0".
	 */
	private String record = "";
	/**
	 * Search text sent as the enterprise parameter; the search button sets it to an empty string
	 * when the box is empty.
	 */
	private String useridser = "";

	
	/**
	 * Backing list for the adapter. It is filled on the worker thread in getinfo, extended on the
	 * main thread with onLoadMore's rows, and replaced on the main thread in the refresh branch.
	 */
	private List<QD_QYlist> listItems = new ArrayList<QD_QYlist>();
	/**
	 * Filter results built by the text watcher in setTextWatch and sent as the what=2 payload.
	 */
	private List<QD_QYlist> list =  new ArrayList<QD_QYlist>();

	/**
	 * Null until setData runs for the first time.
	 */
	private QYlistadapter listViewAdapter;
	LoadingDialog dialog1;		
	/**
	 * Sent as pageIndex; onRefresh resets it to 1, onLoadMore raises it, and what=5 lowers it
	 * again.
	 */
	private int page = 1;
//	搜索框
	EditText editText1;
	TextView countText;
	/**
	 * Set to true on every text change in setTextWatch.
	 */
	private boolean havesou=false;
	/**
	 * Runs on the main thread. what=1 is the first load, what=2 replaces the list (refresh or
	 * filter), what=3 appends and shows the rows onLoadMore fetched, and what=4 and what=5 end a
	 * failed refresh and load-more.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// setData wraps listItems itself, so the adapter and this field refer to the same
				// list.
				dialog1.dismiss();
				setData(listItems);
				countText.setText("共"+record+"家挂钩企业");
			} else if (msg.what == 2) {// 下拉刷新数据			
				// The old list is emptied before the field is pointed at the message's list, so
				// listItems and the adapter both end up on msg.obj.
				listItems.clear();
				listItems = (List<QD_QYlist>) msg.obj;		
				// 首次加载失败时适配器尚未创建
				if (listViewAdapter == null) {
					setData(listItems);
				}
				// Runs after the null check, so the adapter exists even when the first load never
				// created it.
				listViewAdapter.setmes((List<QD_QYlist>) msg.obj);
				mListView.stopRefresh();
				mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
				listViewAdapter.notifyDataSetChanged();
				countText.setText("共"+record+"家挂钩企业");
			} else if (msg.what == 3) {// 加载数据
				// The rows onLoadMore collected arrive in msg.obj and are appended here on the main
				// thread before the adapter redraws.
				listItems.addAll((List<QD_QYlist>) msg.obj);
				listViewAdapter.setmes(listItems);
				listViewAdapter.notifyDataSetChanged();
				mListView.stopLoadMore();
				countText.setText("共"+record+"家挂钩企业");
			} else if (msg.what == 4) {
				mListView.stopRefresh();
			} else if (msg.what == 5) {
				page--;
				mListView.stopLoadMore();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qd_qylist);
		instance = this;
		// Each value falls back to an empty string when its key is missing; uid and loginkey go
		// out as adminid and adminkey with every request.
		spname = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
				.getString("spname", "");
		 phone = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
				.getString("phone", "");
		enterprise = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
				.getString("enterprise", "");
		udqname = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
				.getString("udqname", "");
		name = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
				.getString("name", "");
		uid = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
				.getString("uid", "");
		loginkey = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
				.getString("loginkey", "");
		utype= getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
				.getString("utype", "");
		mListView = (XListView) findViewById(R.id.XKListView);
		// listViewAdapter is still null at this point; setData later gives the list its real
		// adapter.
		mListView.setAdapter(listViewAdapter);
		mListView.setXListViewListener(this);// 设置监听
		// Pull-up loading starts disabled; the first load and refresh each ask for up to 10000
		// rows in a single page.
		mListView.setPullLoadEnable(false);// 关闭上拉加载
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		// getinfo starts before findview, but its what=1 message is handled on the main thread
		// only after onCreate returns, so countText is assigned by then.
		getinfo();
		findview();
		initStatusBar();
	}
	private void findview(){
		editText1=(EditText)findViewById(R.id.editText1);
		countText=(TextView)findViewById(R.id.zs);			
		load = (Button) findViewById(R.id.load);
		load.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Either branch reloads from page 1 through onRefresh; an empty box sends an empty
				// enterprise parameter.
				if(editText1.getText().toString().equals("")){
					useridser="";
					onRefresh();
				}else{

					useridser = editText1.getText().toString();
					onRefresh();
					}
				}
		});
	}
	private void setTextWatch() {
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			//参数s代表改变之后完整的字符串
			public void afterTextChanged(Editable s) {
				havesou=true;
				Log.d("yin","编辑"+editText1.getText().toString());	
				// Filters the rows already loaded, keeping those whose enterprise contains the
				// typed text; an empty string matches every row, and nothing is sent when
				// listItems is empty.
				String str = editText1.getText().toString();
				list.clear();	
				if(listItems!=null&&listItems.size()>0){
		            for(int i=0;i<listItems.size();i++){		               
		            	if(listItems.get(i).getEnterprise().toString().contains(str)){	
		            	    
		                  list.add(listItems.get(i));	   
		            	}
		            }	 
		             // Cleared here, then set again from record when the what=2 branch runs.
		             countText.setText("");
		            Message message = new Message();
					message.what = 2;
					message.obj = list;
					// what=2 makes this filtered list the contents of both listItems and the
					// adapter.
					handler.sendMessage(message);
				}	          
			}

			//这个参数s代表改变之前的字符串
			public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
			public void onTextChanged(CharSequence s, int start, int before,int count) {  }
			};
			editText1.addTextChangedListener(textWatcher);
	}
	/**
	 * First load. It shows a non-cancelable dialog, posts the query, and appends the parsed rows
	 * to listItems. The what=1 message is sent even when the reply is "0" or an exception occurs.
	 */
	private void getinfo() {
		dialog1 = new LoadingDialog.Builder(this).setMessage("加载中...").setCancelable(false).create();
		// The dialog cannot be cancelled, so it stays until the what=1 message dismisses it.
		dialog1.show();
		new Thread() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("adminid", uid);
				params.put("adminkey", loginkey);
				params.put("admintype", "userapp");
				params.put("enterprise", useridser);
				params.put("pageIndex", "" + page);
				params.put("pageSize", "10000");
				params.put("uid", uid);
				try {
					String result = UploadUtil.post(AppConfig.qddqgs, params,
							null);

					// The reply is turned back into bytes as ISO-8859-1 and read again as UTF-8,
					// which recovers UTF-8 text that had been decoded as Latin-1.
					json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "信息速递：" + json);
					// A reply of exactly "0" means no data: no rows are added and record keeps its
					// earlier value.
					if (json != null &&!json.equals("0")) {
						 
						JSONObject jsonObject1 = new JSONObject(json);
						// The reply is parsed twice: org.json reads page.totalCount, and Gson
						// turns each element of the body array into one QD_QYlist.
						JSONObject s=jsonObject1.getJSONObject("page");						
						QYXX_Bean ng1 = new QYXX_Bean();
						ng1.setTotalCount(s.getString("totalCount"));	
						record=ng1.getTotalCount();
						JsonParser jsonParser = new JsonParser();
						JsonArray jsonArray = jsonParser.parse(json)
								.getAsJsonObject().getAsJsonArray("body");
						Gson gson = new Gson();
						for (JsonElement qyitems : jsonArray) {
                             QD_QYlist qyitem = gson.fromJson(qyitems,
									new TypeToken<QD_QYlist>() {
									}.getType());
							listItems.add(qyitem);
						}
					}
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					// A failure still sends what=1 so the dialog closes; listItems then keeps any
					// rows added before the exception.
					handler.sendEmptyMessage(1);
				}
			};
		}.start();
	}

	private void setData(List<QD_QYlist> listItems) {
		listViewAdapter = new QYlistadapter(this, listItems);
		mListView.setAdapter(listViewAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is shifted down by one before indexing, so position 1 maps to the
		// first row of listItems.
		QD_QYlist listItem = listItems.get(position - 1);
		Intent intent=new Intent();
		
		intent.putExtra("enterprise", listItem.getEnterprise());
		intent.putExtra("tittle", listItem.getTittle());
		intent.putExtra("areaname", listItem.getAreaname());
		intent.putExtra("uid", listItem.getUid());
		intent.putExtra("Unit_YYZZ", listItem.getUnit_YYZZ());
		intent.putExtra("address", listItem.getAddress());
		intent.putExtra("Unit_FRDBLXFS", listItem.getUnit_FRDBLXFS());
		intent.setClass(QYList_New.this, QD_XJ_New.class);
		startActivity(intent);		
		// This screen closes once the detail screen has started.
		finish();
	}

	@Override
	public void onRefresh() {
		// Rows are collected into a local list and handed over whole in the what=2 message, so
		// this thread never touches listItems.
		page = 1;
		new Thread() {
			public void run() {
				List<QD_QYlist> list = new ArrayList<QD_QYlist>();
				Map<String, String> params = new HashMap<String, String>();
				params.put("adminid", uid);
				params.put("adminkey", loginkey);
				params.put("admintype", "userapp");
				params.put("pageIndex", "" + page);		
				params.put("enterprise", useridser);
				params.put("pageSize", "10000");
				params.put("uid", uid);
				try {		           		
					String result = UploadUtil.post(AppConfig.qddqgs, params,
							null);

					json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
					// 日志中不输出登录密钥
					Map<String, String> loggedParams = new HashMap<String, String>(params);
					loggedParams.remove("adminkey");
					Log.d("yin", "信息速递：" + loggedParams);
					if (json != null&&!json.equals("0")) {
						JSONObject jsonObject1 = new JSONObject(json);
						JSONObject s=jsonObject1.getJSONObject("page");						
						QYXX_Bean ng1 = new QYXX_Bean();
						ng1.setTotalCount(s.getString("totalCount"));	
						record=ng1.getTotalCount();
						JsonParser jsonParser = new JsonParser();
						JsonArray jsonArray = jsonParser.parse(json)
								.getAsJsonObject().getAsJsonArray("body");
						Gson gson = new Gson();
						for (JsonElement qyitems : jsonArray) {

    
                             QD_QYlist qyitem = gson.fromJson(qyitems,
    								new TypeToken<QD_QYlist>() {
    								}.getType());
							list.add(qyitem);

						}
						
					} else {
						// A "0" reply still sends what=2 with the empty list, which clears the
						// rows and shows a count of 0.
						record = "0";
					}
					Message message = new Message();
					message.what = 2;
					message.obj = list;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					// On failure the current rows stay and only the refresh animation ends.
					handler.sendEmptyMessage(4);
				}
			};
		}.start();
	}

	@Override
	public void onLoadMore() {
		// page is incremented before the request; a failed request is rolled back by what=5, so
		// that page is asked for again next time.
		page++;
		new Thread() {
			public void run() {
				List<QD_QYlist> more = new ArrayList<QD_QYlist>();
				Map<String, String> params = new HashMap<String, String>();
				params.put("adminid", uid);
				params.put("adminkey", loginkey);
				params.put("admintype", "userapp");
				params.put("enterprise", useridser);
				params.put("pageIndex", "" + page);
				// Asks for 10 rows per page, while the first load and refresh ask for 10000.
				params.put("pageSize", "10");
				params.put("uid", uid);
				try {
					String result = UploadUtil.post(AppConfig.qddqgs, params,
							null);

					json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
					// 日志中不输出登录密钥
					Map<String, String> loggedParams = new HashMap<String, String>(params);
					loggedParams.remove("adminkey");
					Log.d("yin", "信息速递：" + loggedParams);
					if (json != null&&!json.equals("0")) {
						JSONObject jsonObject1 = new JSONObject(json);
						JSONObject s=jsonObject1.getJSONObject("page");						
						QYXX_Bean ng1 = new QYXX_Bean();
						ng1.setTotalCount(s.getString("totalCount"));	
						record=ng1.getTotalCount();
						JsonParser jsonParser = new JsonParser();
						JsonArray jsonArray = jsonParser.parse(json)
								.getAsJsonObject().getAsJsonArray("body");
						
						Gson gson = new Gson();
						for (JsonElement qyitems : jsonArray) {

                             QD_QYlist qyitem = gson.fromJson(qyitems,
    								new TypeToken<QD_QYlist>() {
    								}.getType());
							more.add(qyitem);

						}
						Message message = new Message();
						message.what = 3;
						message.obj = more;
						handler.sendMessage(message);
					} else {
						// A "0" reply counts as a failure and rolls page back, just as an
						// exception does.
						handler.sendEmptyMessage(5);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(5);
				}
			};
		}.start();
	}
	// 初始化状态栏
	@SuppressWarnings("deprecation")
	private void initStatusBar() {
		// 6.0及以上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// On API 23 and above the layout extends under the status bar and dark status-bar
			// icons are used; older versions keep the default bar.
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			StatusBarUtils.setStatusBarColor(this, R.color.btground);
		}
	}
	/**
	 * Has the public (View) signature that an onClick attribute in a layout needs; it only closes
	 * the screen.
	 */
	public void bt_back(View v) {
		finish();
    }
}
