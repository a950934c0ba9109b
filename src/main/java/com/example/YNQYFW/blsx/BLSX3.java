/*
 * Shows the detail rows for one item picked on the previous screen. The item arrives as a
 * serialized bean in the intent and supplies both the title and the bsid. The bsid, login id and
 * key are posted to AppConfig.sxbl2str on a worker thread, and the "body" array of the reply is
 * parsed into BLSX_Bean rows. Worker threads never touch views: they send a message code to the
 * handler, which builds or updates the BLSXAdapter2 list on the main thread. onCreate must run
 * findview before getinfo, because the request needs the bean.
 */
package com.example.YNQYFW.blsx;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.blsx.adapter.BLSXAdapter2;
import com.example.YNQYFW.blsx.model.BLSX_Bean;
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

public class BLSX3 extends AppCompatActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {


	private String uid;// 某个用户的id，即登录的id
	private String phone;
	private String spname;//登录的名字
	private BLSX_Bean item;// 从上一页面接收的对象
	/**
	 * Each worker thread writes this field and then parses it inside that same thread.
	 */
	private String json;// 代表json字符串
	private String loginkey;// 登陆成功后返回的key
	private String enterprise;// 工人自己所属公司
	private String udqName;// 自己所属地区（从登录界面获取）
	private TextView titleView;
	private String deviceId;// 设备id
	private String utype;// 用户来源标识
	private String name;

	private static final int DIALOG = 1;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private XListView mListView;
	private BLSXAdapter2 listViewAdapter;
	LoadingDialog dialog1;
	/**
	 * Page counter: it starts at 1, onRefresh resets it to 1, onLoadMore raises it and message 5
	 * lowers it again on a failed load, e.g. 1 → 2 → back to 1.
	 */
	private int page = 1;

	/**
	 * Rows on screen: the first-load thread appends to this list, message 2 swaps in the refreshed
	 * list, and message 3 hands this list back to the adapter.
	 */
	private List<BLSX_Bean> list = new ArrayList<BLSX_Bean>();
	// 初始化Handler
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Message codes: 1 ends the first load, 2 replaces the list after a refresh, 3 redraws
		// after load-more, 4 and 5 end a failed refresh and load-more. All run on the main thread.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 接收传递的数据，并解析显示在界面
			if (msg.what == 1) {
				// Only message 1 closes the loading dialog, which is why getinfo sends 1 on
				// failure too.
				dialog1.dismiss();
				// The adapter is first created here, wrapping this member list itself rather than
				// a copy.
				setData(list);

			} else if (msg.what == 2) {

				// The old list is emptied, then the field points at the refreshed list from
				// msg.obj, and the adapter is given that same list.
				list.clear();
			    list=(List<BLSX_Bean>) msg.obj;
				listViewAdapter.setmes((List<BLSX_Bean>) msg.obj);
				mListView.stopRefresh();
				mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
				// setmes only swaps the reference, so this call is what makes the rows redraw.
				listViewAdapter.notifyDataSetChanged();
			} else if (msg.what == 3) {

				listViewAdapter.setmes(list);
				listViewAdapter.notifyDataSetChanged();
				mListView.stopLoadMore();

			} else if (msg.what == 4) {
				mListView.stopRefresh();
			} else if (msg.what == 5) {
				// Undo the page++ from onLoadMore so the counter matches the last page that
				// loaded.
				page--;
				mListView.stopLoadMore();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_bj);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 从登录信息中读取用户数据

		spname = BLSX3.this.getSharedPreferences("sdlxLogin", 0).
				getString("spname", "");
		// All values come from the "sdlxLogin" preferences in private mode, and a missing key
		// yields an empty string.
		phone = BLSX3.this.getSharedPreferences("sdlxLogin", 0).
				getString("phone", "");
		enterprise = BLSX3.this.getSharedPreferences("sdlxLogin", 0).
				getString("enterprise", "");
		udqName = BLSX3.this.getSharedPreferences("sdlxLogin", 0).
				getString("udqname", "");
		name = BLSX3.this.getSharedPreferences("sdlxLogin", 0).
				getString("name", "");
		// uid and loginkey are the two stored values sent with every request, as adminid and
		// adminkey.
		uid =BLSX3.this.getSharedPreferences("sdlxLogin", 0).
				getString("uid", "");
		loginkey = BLSX3.this.getSharedPreferences("sdlxLogin", 0).
				getString("loginkey", "");
		utype = BLSX3.this.getSharedPreferences("sdlxLogin", 0).
				getString("utype", "");
		deviceId = BLSX3.this.getSharedPreferences("sdlxLogin", 0).
				getString("did", "");

		mListView = (XListView) findViewById(R.id.XKListView);
		// listViewAdapter is still null here; the adapter that shows rows is created by setData
		// when message 1 arrives.
		mListView.setAdapter(listViewAdapter);
		mListView.setXListViewListener(this);
		// Pull-to-load and, two lines below, pull-to-refresh are both switched off.
		mListView.setPullLoadEnable(false);
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(false);
		// findview has to run first: it sets item, whose id getinfo puts into the request.
		findview();
		getinfo();
		initStatusBar();

	}


	private void setData(List<BLSX_Bean> slist) {
		listViewAdapter = new BLSXAdapter2(this, slist);
		mListView.setAdapter(listViewAdapter);
	}

	@SuppressLint("SetTextI18n")
	private void findview() {
		// BLSXAdapter starts this screen with the tapped bean under "DZGG"; without that extra,
		// item is null and the next line throws.
		item = (BLSX_Bean) getIntent().getSerializableExtra("DZGG");
		titleView = (TextView) findViewById(R.id.bt);
		titleView.setText(item.getXWLB_MC());
	}

	/**
	 * First load. The worker thread appends into the member list, and message 1 then builds the
	 * adapter. If the request or parsing fails, the stack trace is printed and message 1 is still
	 * sent, so the dialog is closed.
	 */
	private void getinfo() {
		dialog1 = new LoadingDialog.Builder(this)
				.setMessage("加载中...")
				.setCancelable(false)//返回键关闭不了
				.create();
		dialog1.show();
		// final so the anonymous thread below can read it.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("adminid", uid);
		map.put("adminkey", loginkey);
		map.put("admintype", "userapp");
		map.put("bsid",item.getXWLB_ID());
		// post请求
		new Thread() {

			@Override
			public void run() {
				try {
					String basePath = AppConfig.sxbl2str;
					String result = UploadUtil.post(basePath, map, null);

					// The reply text is turned back into its ISO-8859-1 bytes and decoded as
					// UTF-8, recovering UTF-8 text that was read as Latin-1.
					json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "办理手续详情：" + json);
					JsonParser parser = new JsonParser();
					// 将json字符串转化成一个Json对象
					JsonObject obj = parser.parse(json).getAsJsonObject();
					// 获得body数组
					JsonArray per1 = obj.getAsJsonArray("body");
					Gson gson = new Gson();
					// 遍历per1数组
					for (JsonElement user1 : per1) {
						// 使用GSON反序列化方式将JSON对象转换为一个BLSX_Bean对象
						BLSX_Bean dzgg_t = gson.fromJson(user1,new TypeToken<BLSX_Bean>() {}.getType());
						// 把解析得到的对象存入成员list

						list.add(dzgg_t);

					}
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}

			}
		}.start();

	}

	/**
	 * The light status bar flag exists from API 23, so older devices keep the default bar; the
	 * fullscreen layout flag lets content draw under the bar.
	 */
	private void initStatusBar() {
		if (Build.VERSION.SDK_INT >= 23) {
			Window window = getWindow();
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			StatusBarUtils.setStatusBarColor(this,
					R.color.btground);
		}
	}


	/**
	 * Reloads into a fresh local list on a worker thread, so the rows on screen stay unchanged
	 * until message 2 replaces them; on failure, message 4 only stops the refresh spinner.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		// 开一个线程，显示在界面
		new Thread() {

			@Override
			public void run() {
				List<BLSX_Bean> list = new ArrayList<BLSX_Bean>();
				Map<String, String> map = new HashMap<String, String>();
				map.put("adminid", uid);
				map.put("adminkey", loginkey);
				map.put("admintype", "userapp");
				map.put("bsid",item.getXWLB_ID());
				// post请求
				try {
					String basePath = AppConfig.sxbl2str;
					String result = UploadUtil.post(basePath, map, null);

					json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "办理手续详情：" + json);
					JsonParser parser = new JsonParser();
					// 将json字符串转化成一个Json对象
					JsonObject obj = parser.parse(json).getAsJsonObject();
					// 获得body数组
					JsonArray per1 = obj.getAsJsonArray("body");
					Gson gson = new Gson();
					// 遍历per1数组
					for (JsonElement user1 : per1) {
						// 使用GSON反序列化方式将JSON对象转换为一个BLSX_Bean对象
						BLSX_Bean dzgg_t = gson.fromJson(user1,new TypeToken<BLSX_Bean>() {}.getType());
						list.add(dzgg_t);

					}
					Message msg = new Message();
					msg.what = 2;
					msg.obj = list;
					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}

			}
		}.start();

	}

	/**
	 * Raises page before sending the same request as onRefresh; success sends 3, which redraws
	 * from the member list, and failure sends 5, which lowers page again.
	 */
	@Override
	public void onLoadMore() {
		page++;
		// 开一个线程，显示在界面
		new Thread() {

			@Override
			public void run() {
				List<BLSX_Bean> list = new ArrayList<BLSX_Bean>();
				Map<String, String> map = new HashMap<String, String>();
				map.put("adminid", uid);
				map.put("adminkey", loginkey);
				map.put("admintype", "userapp");
				map.put("bsid",item.getXWLB_ID());
				// post请求
				try {
					String basePath = AppConfig.sxbl2str;
					String result = UploadUtil.post(basePath, map, null);

					json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "办理手续详情：" + json);
					JsonParser parser = new JsonParser();
					// 将json字符串转化成一个Json对象
					JsonObject obj = parser.parse(json).getAsJsonObject();
					// 获得body数组
					JsonArray per1 = obj.getAsJsonArray("body");
					Gson gson = new Gson();
					// 遍历per1数组
					for (JsonElement user1 : per1) {
						// 使用GSON反序列化方式将JSON对象转换为一个BLSX_Bean对象
						BLSX_Bean dzgg_t = gson.fromJson(user1,new TypeToken<BLSX_Bean>() {}.getType());
						list.add(dzgg_t);

					}
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(5);
				}

			}
		}.start();
	}
	/**
	 * The (View) signature matches the form that an android:onClick layout attribute calls.
	 */
	public void bt_back(View view) {
		finish();
	}

	/**
	 * Row taps on this screen do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
