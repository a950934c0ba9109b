/*
 * Lets the user pick a department. It fetches one list from AppConfig.xxsdq1 using the uid and
 * loginkey stored in the sdlxLogin preferences and shows each department's name. A tap returns the
 * chosen department's did and dname to the caller with result code 30 and closes the screen. The
 * fetch runs on a worker thread that fills listItems, then posts message 1 on success or 2 on
 * failure; the Handler dismisses the loading dialog and, on success, attaches the adapter.
 * Pull-to-refresh and load-more are switched off, so the list stays as first loaded.
 */
package com.example.YNQYFW.ld.slqk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.model.ZJBM_Bean;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZJBMList extends Activity implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener
{
	private ZJMadapter listViewAdapter;
	private XListView mListView;

	private String spname;
	private String phone;
	private String enterprise;
	private String udqname;
	private String name;
	private String uid;
	private String loginkey;
	private String utype;

	private String json;
	private String json2;
	private String json3;

	private String deptName = "";
	private String nid = "";
	private String did = "";

	RelativeLayout title;
	/**
	 * Set in onCreate to the latest instance so other code can reach it statically.
	 */
	public static ZJBMList instance = null;
	RelativeLayout fh;
	LinearLayout L1;

	LoadingDialog dialog1;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM-dd HH:mm");
	/**
	 * Filled by the worker thread before message 1 is sent; the adapter wraps this same list, and
	 * onItemClick reads beans from it.
	 */
	private List<ZJBM_Bean> listItems = new ArrayList<ZJBM_Bean>();

	private int page = 1;
	private boolean havesou = false;
	EditText editText1;
	TextView zs;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooseusers);
		instance = this;

		spname = getSharedPreferences("sdlxLogin", Activity.MODE_PRIVATE)
				.getString("spname", "");
		phone = getSharedPreferences("sdlxLogin", Activity.MODE_PRIVATE)
				.getString("phone", "");
		enterprise = getSharedPreferences("sdlxLogin", Activity.MODE_PRIVATE)
				.getString("enterprise", "");
		udqname = getSharedPreferences("sdlxLogin", Activity.MODE_PRIVATE)
				.getString("udqname", "");
		name = getSharedPreferences("sdlxLogin", Activity.MODE_PRIVATE)
				.getString("name", "");
		uid = getSharedPreferences("sdlxLogin", Activity.MODE_PRIVATE)
				.getString("uid", "");
		loginkey = getSharedPreferences("sdlxLogin", Activity.MODE_PRIVATE)
				.getString("loginkey", "");
		utype = getSharedPreferences("sdlxLogin", Activity.MODE_PRIVATE)
				.getString("utype", "");

		mListView = (XListView) findViewById(R.id.XKListView);

		// listViewAdapter is null here; setData attaches the real adapter after the fetch
		// succeeds.
		mListView.setAdapter(listViewAdapter);

		// 设置监听器
		mListView.setXListViewListener(this);

		// 设置不可加载
		mListView.setPullLoadEnable(false);

		// 设置点击事件
		mListView.setOnItemClickListener(this);

		// 设置不可刷新
		mListView.setPullRefreshEnable(false);

		getinfo();
		findview();
		initStatusBar();
	}

	/**
	 * Fetches the department list once with admintype userapp and an empty acid; any failure is
	 * logged and the loading dialog is dismissed.
	 */
	private void getinfo()
	{
		dialog1 = new LoadingDialog.Builder(ZJBMList.this).setMessage("加载中...")
				.setCancelable(false).create();

		dialog1.show();
		new Thread()
		{

			@Override
			public void run()
			{
				Map<String, String> map = new HashMap<String, String>();
				// acid is sent as an empty string, so the request is not narrowed by it.
				map.put("acid", "");
				map.put("adminid", uid);
				map.put("adminkey", loginkey);
				map.put("admintype", "userapp");

				try
				{

					String responseString = UploadUtil.post(AppConfig.xxsdq1,

					map, null);
					json = new String(responseString.getBytes("ISO-8859-1"),

					"UTF-8");
					Log.d("yin", "服务专线2：" + json);

					// ----------------------------获取表格数据----------------------------
					JsonParser parser = new JsonParser();
					JsonObject job = parser.parse(json).getAsJsonObject();
					JsonArray jarray = job.getAsJsonArray("body");
					Gson gson = new Gson();
					// Each body element becomes one ZJBM_Bean; if parsing throws partway, the rows
					// already added stay in listItems but are never shown, because message 2 only
					// dismisses the dialog.
					for (JsonElement je : jarray)
					{
						ZJBM_Bean bean1 = gson.fromJson(je, new TypeToken<ZJBM_Bean>()
						{
						}.getType());
						listItems.add(bean1);
					}
					Message m = new Message();
					m.what = 1;
					handler.sendMessage(m);

				}
				catch (Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}

			}

		}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{

		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// 更新界面
			if (msg.what == 1)
			{
				dialog1.dismiss();
				setData(listItems);

			}
			else if (msg.what == 2)
			{
				dialog1.dismiss();
			}

		}
	};

	private void setData(List<ZJBM_Bean> list)
	{

		listViewAdapter = new ZJMadapter(this, list);
		mListView.setAdapter(listViewAdapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{

		Intent it;
		// List positions run one ahead of listItems indices; for example, position 1 maps to
		// listItems.get(0).
		ZJBM_Bean bean = listItems.get(position - 1);
		it = new Intent();
		it.putExtra("uid", bean.getDid());
		it.putExtra("bmname", bean.getDname());
		// The uid extra carries the department's did, not the user's uid, and bmname carries its
		// dname.
		setResult(30, it);
		finish();
	}

	private void initStatusBar()
	{
		// 6.0以上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// 布局延伸到状态栏下，状态栏使用深色图标
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			decorView.setSystemUiVisibility(option);
			StatusBarUtils.setStatusBarColor(this, R.color.btground);
		}
	}

	public void bt_back(View v)
	{
		this.finish();
	}

	private void findview()
	{
	}

	@Override
	public void onLoadMore()
	{

	}

	@Override
	public void onRefresh()
	{

	}
}
