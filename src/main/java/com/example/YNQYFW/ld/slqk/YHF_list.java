/*
 * Shows a paged list of service requests for the logged-in department, fetched from
 * AppConfig.fwzxnstr1 with filters taken from the launching Intent plus an optional title search.
 * Three worker-thread fetches (first load, pull-to-refresh and load-more) each build the same
 * request map from the sdlxLogin preferences and the page field. Each parses page.totalCount and
 * the body array, then posts a numbered message to the Handler, which updates the adapter, the
 * shared list and the total label on the main thread. Refresh resets page to 1, while load-more
 * advances it and rolls it back on failure.
 */
package com.example.YNQYFW.ld.slqk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
import com.example.YNQYFW.ld.Adapter.YFHListViewAdapter2;
import com.example.YNQYFW.ld.qycx.model.QYXX_Bean;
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

import org.json.JSONObject;

public class YHF_list extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener
{
	private YFHListViewAdapter2 listViewAdapter;
	private XListView mListView;

	private String spname;
	private String phone;
	private String enterprise;
	private String udqname;
	private String name;
	private String uid;
	private String loginkey;
	private String utype;
	private String did;

	private String json;
	private TextView bt;
	RelativeLayout cb;
	private ImageView chat;
	/**
	 * Set in onCreate to the most recently created instance of this screen, so other code can
	 * reach it statically.
	 */
	public static YHF_list instance = null;
	LoadingDialog dialog1;
	RelativeLayout title;
	private TextView zs;
	private Message message;

	private String finishflg;
	private String waitflg;
	private String replayflg;
	private String search;

	private String xmmc = "";
	/**
	 * totalCount string from the latest response; it is written on a worker thread and shown by
	 * the Handler in zs.
	 */
	private String record = "";
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM-dd HH:mm");
	/**
	 * One-based index of the last page requested, sent as pageIndex with a fixed pageSize of 20.
	 */
	private int page = 1;
	/**
	 * True while the search dialog is open, so a second tap on chat cannot stack another dialog.
	 */
	private Boolean iswebbing = false;
	private static final int DIALOG = 1;
	// 保存网络返回的数据
	private List<FWZX_Bean> list = new ArrayList<FWZX_Bean>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.listview2);
		getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Starts empty, so the first load sends an empty title filter.
		search = "";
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
		did = getSharedPreferences("sdlxLogin", Activity.MODE_PRIVATE)
				.getString("did", "");

		mListView = (XListView) findViewById(R.id.XKListView);

		// listViewAdapter is still null at this point; the real adapter is attached by setData
		// when the first load posts message 1.
		mListView.setAdapter(listViewAdapter);

		// 设置监听器
		mListView.setXListViewListener(this);

		// 设置可以加载
		mListView.setPullLoadEnable(true);

		// 设置点击事件
		mListView.setOnItemClickListener(this);

		// 设置可以刷新
		mListView.setPullRefreshEnable(true);

		// findview must run before getinfo, because it reads xmmc and the three flags that the
		// request map sends, and it binds zs, which the Handler writes.
		findview();

		getinfo();
		initStatusBar();
	}

	private void initStatusBar()
	{
		// 6.0以上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// 布局延伸到状态栏下，状态栏使用深色图标
			View decorView = getWindow().getDecorView();
			// Lets the layout extend under the status bar and asks for dark status bar icons.
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			decorView.setSystemUiVisibility(option);
			StatusBarUtils.setStatusBarColor(this, R.color.btground);
		}
	}

	// 数据加载到listview
	private void setData(List<FWZX_Bean> list)
	{
		// The new adapter wraps the given list object itself, so later changes to that list appear
		// after notifyDataSetChanged.
		listViewAdapter = new YFHListViewAdapter2(this, list);
		mListView.setAdapter(listViewAdapter);
	}

	private void findview()
	{

		// If an extra is absent, the field is null and that null is put into the request map as
		// is.
		xmmc = getIntent().getStringExtra("xmmc");
		finishflg = getIntent().getStringExtra("finishflg");
		waitflg = getIntent().getStringExtra("waitflg");
		replayflg = getIntent().getStringExtra("replayflg");
		title = (RelativeLayout) findViewById(R.id.title);
		title.setVisibility(View.GONE);
		cb = (RelativeLayout) findViewById(R.id.sc);
		bt = (TextView) findViewById(R.id.bt);
		zs = (TextView) findViewById(R.id.zs);
		bt.setText("受理情况");
		chat = (ImageView) findViewById(R.id.chat);

		chat.setVisibility(View.VISIBLE);
		chat.setOnClickListener(new View.OnClickListener()
		{

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v)
			{
				if (!iswebbing)
				{
					iswebbing = true;
					final EditText inputServer = new EditText(YHF_list.this);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							YHF_list.this).setTitle("请输入诉求标题")
							.setView(inputServer)
							.setNegativeButton("取消", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int which)
								{
									iswebbing = false;
								}
							});
					builder.setOnCancelListener(new DialogInterface.OnCancelListener()
					{

						@Override
						public void onCancel(DialogInterface arg0)
						{
							iswebbing = false;
						}
					});
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									// Example: entering "abc" sets search to "abc"; onRefresh then
									// requests page 1 with title=abc, and every later load-more
									// keeps that filter until the next search.
									search = inputServer.getText().toString();
									onRefresh();
									// iswebbing is reset on each of the three ways out of the
									// dialog (the cancel button, a cancel by back or outside tap,
									// and confirm), so chat responds again.
									iswebbing = false;
									dialog.dismiss();

								}
							});

					builder.show();
				}

			}
		});
	}

	private void getinfo()
	{
		// Not cancelable, so the screen stays blocked until message 1 dismisses it.
		dialog1 = new LoadingDialog.Builder(YHF_list.this).setMessage("加载中...")
				.setCancelable(false).create();

		dialog1.show();
		new Thread()
		{

			@Override
			public void run()
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("adminid", did);
				map.put("adminkey", loginkey);
				map.put("admintype", "departapp");
				map.put("bmid", did);
				map.put("finishflg", finishflg);
				// Here page is still the int field; the QYXX_Bean local named page further down
				// shadows it only from its declaration onward.
				map.put("pageIndex", page + "");
				map.put("pageSize", "20");
				map.put("qymc", xmmc);
				map.put("title", search); // 标题
				map.put("replayflg", replayflg);
				map.put("uid", uid);
				map.put("waitflg", waitflg);

				try
				{

					String responseString = UploadUtil.post(AppConfig.fwzxnstr1,

					map, null);
					// Takes the low byte of each char and decodes those bytes as UTF-8; this gives
					// correct text only if the string was produced by reading UTF-8 bytes as
					// ISO-8859-1.
					json = new String(responseString.getBytes("ISO-8859-1"),

					"UTF-8");
					Log.d("yin", "服务专线2：" + json);

					// ----------------------------获取总条数----------------------------
					JSONObject pageobj = new JSONObject(json)
							.getJSONObject("page");
					// The bean only carries totalCount across into record.
					QYXX_Bean page = new QYXX_Bean();
					page.setTotalCount(pageobj.getString("totalCount"));
					record = page.getTotalCount();

					// ----------------------------获取表格数据----------------------------
					JsonParser parser = new JsonParser();
					JsonObject job = parser.parse(json).getAsJsonObject();
					JsonArray jarray = job.getAsJsonArray("body");
					Gson gson = new Gson();
					// Rows go straight into the field list on the worker thread; message 1 then
					// hands that same list to setData.
					for (JsonElement je : jarray)
					{
						FWZX_Bean bean1 = gson.fromJson(je, new TypeToken<FWZX_Bean>()
						{
						}.getType());
						list.add(bean1);
					}
					// If the post or parse throws, the catch still sends message 1, so the loading
					// dialog is dismissed.
					Message m = new Message();
					m.what = 1;
					handler.sendMessage(m);

				}
				catch (Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}

			}

		}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{

		// what 1 is the first load, 2 a refresh carrying the new list in obj, 3 a load-more whose
		// rows arrive in obj and are appended to list here, 4 and 5 a failed refresh and load-more.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// 更新界面
			if (msg.what == 1)
			{
				dialog1.dismiss();
				setData(list);
				zs.setText("总数：" + record + "条");

			}
			else if (msg.what == 2)
			{
				// The new page-one list from msg.obj becomes both the field and the adapter's
				// data, so a later load-more appends to exactly what the adapter shows.
				list.clear();
				list = (List<FWZX_Bean>) msg.obj;
				listViewAdapter.setmes((List<FWZX_Bean>) msg.obj);

				// 加载完成
				mListView.stopRefresh();
				// 刷新完成，设置上次更新的时间
				mListView.setRefreshTime("更新于："
						+ dateFormat.format(new Date(System
								.currentTimeMillis())));

				listViewAdapter.notifyDataSetChanged();

				zs.setText("总数：" + record + "条");

			}
			else if (msg.what == 3)
			{
				// Appends the new page to the shared list, then points the adapter at it again
				// before redrawing.
				list.addAll((List<FWZX_Bean>) msg.obj);
				listViewAdapter.setmes(list);
				// 数据更新
				listViewAdapter.notifyDataSetChanged();
				// 加载完成
				mListView.stopLoadMore();
				zs.setText("总数：" + record + "条");

			}
			else if (msg.what == 4)
			{
				mListView.stopRefresh();
			}
			else if (msg.what == 5)
			{
				// Example: on page 2, a load-more sets page to 3; if that request throws, this
				// brings page back to 2, so the next pull asks for page 3 again.
				page--;
				mListView.stopLoadMore();
			}
		}
	};

	@Override
	public void onRefresh()
	{
		// 刷新
		page = 1;
		new Thread()
		{
			@Override
			public void run()
			{
				// This local shadows the field; it is built off the main thread and is only
				// swapped in by message 2.
				List<FWZX_Bean> list = new ArrayList<FWZX_Bean>();
				Map<String, String> map = new HashMap<String, String>();
				map.put("adminid", did);
				map.put("adminkey", loginkey);
				map.put("admintype", "departapp");
				map.put("bmid", did);
				map.put("finishflg", finishflg);
				map.put("pageIndex", page + "");
				map.put("pageSize", "20");
				map.put("qymc", xmmc);
				map.put("title", search); // 标题
				map.put("replayflg", replayflg);
				map.put("uid", uid);
				map.put("waitflg", waitflg);

				try
				{

					String responseString = UploadUtil.post(AppConfig.fwzxnstr1,

					map, null);
					json = new String(responseString.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "刷新服务专线2：" + json);

					// ----------------------------获取总条数----------------------------
					JSONObject pageobj = new JSONObject(json)
							.getJSONObject("page");
					QYXX_Bean page = new QYXX_Bean();
					page.setTotalCount(pageobj.getString("totalCount"));
					record = page.getTotalCount();

					// ----------------------------获取表格数据----------------------------
					JsonParser parser = new JsonParser();
					JsonObject job = parser.parse(json).getAsJsonObject();
					JsonArray jarray = job.getAsJsonArray("body");
					final Gson gson = new Gson();

					for (JsonElement je : jarray)
					{
						FWZX_Bean bean1 = gson.fromJson(je, new TypeToken<FWZX_Bean>()
						{
						}.getType());
						list.add(bean1);
					}
					Message m = new Message();
					m.what = 2;
					m.obj = list;

					handler.sendMessage(m);

				}
				catch (Exception e)
				{
					e.printStackTrace();
					// On failure the shown rows, record and page stay as they were; only the
					// refresh indicator is stopped.
					handler.sendEmptyMessage(4);
				}

			}
		}.start();

	}

	@Override
	public void onLoadMore()
	{
		// 加载
		page++;
		new Thread()
		{

			@Override
			public void run()
			{
				List<FWZX_Bean> more = new ArrayList<FWZX_Bean>();
				Map<String, String> map = new HashMap<String, String>();
				map.put("adminid", did);
				map.put("adminkey", loginkey);
				map.put("admintype", "departapp");
				map.put("bmid", did);
				map.put("finishflg", finishflg);
				map.put("pageIndex", page + "");
				map.put("pageSize", "20");
				map.put("qymc", xmmc);
				map.put("title", search); // 标题
				map.put("replayflg", replayflg);
				map.put("uid", uid);
				map.put("waitflg", waitflg);

				try
				{

					String responseString = UploadUtil.post(AppConfig.fwzxnstr1,

					map, null);
					json = new String(responseString.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "加载服务专线2：" + json);

					if (json != null)
					{
						// ----------------------------获取总条数---------------------------
						JSONObject pageobj = new JSONObject(json)
								.getJSONObject("page");
						QYXX_Bean page = new QYXX_Bean();
						page.setTotalCount(pageobj.getString("totalCount"));
						record = page.getTotalCount();

						// ----------------------------获取表格数据---------------------------
						JsonParser parser = new JsonParser();
						JsonObject job = parser.parse(json).getAsJsonObject();
						JsonArray jarray = job.getAsJsonArray("body");
						Gson gson = new Gson();
						for (JsonElement je : jarray)
						{
							FWZX_Bean bean1 = gson.fromJson(je,
									new TypeToken<FWZX_Bean>()
									{
									}.getType());
							// Collected in more; message 3 appends it to the field list on the
							// main thread, since the adapter holds that same list.
							more.add(bean1);
						}

					}
					// Message 3 is sent even when body is empty; an empty list leaves the rows
					// unchanged but still stops the load-more footer.
					Message m = new Message();
					m.what = 3;
					m.obj = more;

					handler.sendMessage(m);
				}

				catch (Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(5);
				}

			}

		}.start();
	}

	/**
	 * Closes the screen; the clicked View is not read.
	 */
	public void bt_back(View v)
	{
		finish();
	}

	/**
	 * Row taps do nothing on this screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
	}

}
