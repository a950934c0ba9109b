/*
 * Shows a server-fetched list of HQZC_Bean rows with a total count, pull-to-refresh and a keyword
 * search. onCreate reads login values from the "sdlxLogin" preferences, sets up the XListView,
 * binds views from findview and starts getinfo. Each request runs on a worker thread that posts to
 * AppConfig.hqzcstr, reads body.count into record and maps body.rows into beans. Results go back
 * through handler with a message code, and the handler updates the list, adapter and count text on
 * the main thread. A search confirmed in the dialog is kept in searchstr and reruns onRefresh, so
 * every later request carries it.
 */
package com.example.YNQYFW.hqzc;

import android.annotation.SuppressLint;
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
import com.example.YNQYFW.hqzc.adapter.HQZCAdapter;
import com.example.YNQYFW.hqzc.model.HQZC_Bean;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HQZC_JXZC extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener{
	private static final int DIALOG = 1;
	LoadingDialog dialog1,dialog2,dialog3;
	/** 列表视图*/
	private XListView mListView;
	/** 列表适配器*/
	private HQZCAdapter listViewAdapter;
	/**
	 * Formats the last-refresh label as month-day hour:minute. It is static, so it is shared by
	 * every instance of the activity.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM-dd HH:mm");
	/** 标题栏 */
	RelativeLayout title;
	/** 数据总数*/
	private TextView zs;
	/**
	 * All of these are read from preferences in onCreate, with "" for a missing key. Only uid and
	 * loginkey are sent, as adminid and adminkey.
	 */
	private String spname, phone, udqname, enterprise, name, uid,loginkey, utype;
	/**
	 * Set to the newest created activity in onCreate. It stays set after that activity finishes.
	 */
	public static HQZC_JXZC instance = null;
	ImageView sosu;
	/**
	 * searchstr starts empty, so the first load sends an empty search. record holds the count
	 * string from the last successful parse and feeds the zs label.
	 */
	private String deptName = "", nid = "", did = "",
			searchstr = "", record = "";
	/**
	 * Guards the search icon so a second tap while the dialog is open does nothing. Confirm, the
	 * cancel button and dismissing by back (onCancel) all reset it.
	 */
	private Boolean iswebbing = false; // 搜索对话框是否已显示
	/**
	 * json is overwritten by whichever worker thread finished decoding last.
	 */
	private String json, json2, json3, more;
	private String btname;
	private TextView bt;
	/**
	 * Reset to 1 by onRefresh, incremented by onLoadMore, and decremented by message 5 when a
	 * load-more fails.
	 */
	private int page = 1; //页面
	/**
	 * Filled in place by getinfo's thread, replaced by message 2 and extended by message 3.
	 */
	private List< HQZC_Bean> list = new ArrayList< HQZC_Bean>();
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the main thread. what 1 is the first load, 2 is a pull-to-refresh whose fresh
		// list arrives in obj, and 3 is a load-more whose new rows arrive in obj and are appended
		// to the shared list field here; 4 and 5 end a failed refresh and load-more.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//加载完成后发送消息，更新ui
			if (msg.what == 1) {
                dialog1.dismiss();
                // The adapter is first created here, so listViewAdapter stays null until message 1
                // arrives. On a failed load, record may still be "", which shows "总数：条".
                setData(list);
                zs.setText("总数：" + record + "条");

			} else if (msg.what == 2) {
                // The old list is emptied, then the field is pointed at the fresh list from obj.
                // Later load-more rows are therefore appended to the refreshed rows.
                list.clear();
                list = (List< HQZC_Bean>) msg.obj;
                listViewAdapter.setmes((List< HQZC_Bean>) msg.obj);
                // 重置
                mListView.stopRefresh();
                mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
                listViewAdapter.notifyDataSetChanged();
                zs.setText("总数：" + record + "条");
            }  else if (msg.what == 3) {
                // The new rows arrive in obj and are appended to list here, on the main thread,
                // before it is handed over again and redrawn.
                list.addAll((List< HQZC_Bean>) msg.obj);
                listViewAdapter.setmes(list);
                listViewAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
                zs.setText("总数：" + record + "条");
            } else if (msg.what == 4) {
                // A failed refresh only stops the spinner; the rows and the count stay as they
                // were.
                mListView.stopRefresh();
            } else if (msg.what == 5) {
                // Undoes the increment made in onLoadMore, so a failed load leaves page where it
                // was before the pull.
                page--;
                mListView.stopLoadMore();
            }
		};
	};

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_hqzc_jx);
		instance = this;
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString(
                "utype", "");
        mListView = (XListView) findViewById(R.id.XKListView);
        // listViewAdapter is still null here. The usable adapter is attached by setData after the
        // first load.
        mListView.setAdapter(listViewAdapter);
        mListView.setXListViewListener(this);
        // Pull-up load-more is switched off and pull-down refresh is switched on.
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);
        // findview must run before getinfo, because it binds zs and the other views that the
        // handler writes to once the load finishes.
        findview();
        getinfo();
         initStatusBar();
    }
	@SuppressWarnings("deprecation")
	private void setData(List< HQZC_Bean> list) {
		listViewAdapter = new HQZCAdapter(HQZC_JXZC.this, list);
		mListView.setAdapter(listViewAdapter);
	}
	private void findview() {
        more = getIntent().getStringExtra("more");
        btname = getIntent().getStringExtra("btname");
        title = (RelativeLayout) findViewById(R.id.title);
        zs = (TextView) findViewById(R.id.zs);
        bt = (TextView) findViewById(R.id.Text2);
        bt.setText(btname);
        // A value of "1" hides the title bar and any other value shows it. findview expects this
        // extra to be present, because a null value throws here.
        if (more.equals("1")) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
        }
        sosu = (ImageView) findViewById(R.id.chat);
        sosu.setVisibility(View.VISIBLE);
        sosu.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View arg0) {
                if (!iswebbing) {
                    iswebbing = true;
                    // Holds the text field that the positive button reads when the search is
                    // confirmed.
                    final EditText inputServer = new EditText(HQZC_JXZC.this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(HQZC_JXZC.this).setTitle("请输入搜索内容")
                            .setView(inputServer).setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            iswebbing = false;
                                        }
                                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    iswebbing = false;
                                }
                            });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // For example, confirming "abc" stores it and reruns the query with
                            // search=abc. Confirming an empty field sends an empty search again.
                            searchstr = inputServer.getText().toString();
                            onRefresh();
                            iswebbing = false;
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        });
    }
	
	private void getinfo() {
        // The dialog cannot be cancelled by the user. Only message 1 dismisses it, and that
        // message is sent on both success and failure.
        dialog1 = new LoadingDialog.Builder(HQZC_JXZC.this).setMessage("加载中...").setCancelable(false).create();
        dialog1.show();
        new Thread() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                    params.put("adminid", uid);
                params.put("adminkey", loginkey);
                // 用户后台身份标识
                params.put("admintype", "userapp");

                params.put("fljbid","0");
                params.put("flxzid","");
                params.put("xid","");
                params.put("iPageNo", "1");
                params.put("search", searchstr);
                String result;
                try {
                    result = UploadUtil.post(AppConfig.hqzcstr, params, null);
                    // Takes the response's characters as ISO-8859-1 bytes and decodes them as
                    // UTF-8. This recovers the text when UTF-8 bytes were read as Latin-1.
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("hqzc","信息速递21：" + json);
                    JSONObject json2 = new JSONObject(json);
                    // getJSONObject and getString throw when body or count is missing, which sends
                    // control to the catch block.
                    JSONObject json1 = json2.getJSONObject("body");
                    HQZC_Bean user = new HQZC_Bean();
                    user.setCount(json1.getString("count"));
                    record = user.getCount();
                    JsonParser parser = new JsonParser();
                    // Parses the same text again with Gson so the rows array can be mapped to
                    // beans.
                    JsonObject root = parser.parse(json).getAsJsonObject().getAsJsonObject("body");
                    JsonArray mesList = root.getAsJsonArray("rows");
                    Gson gson = new Gson();
                    Iterator<JsonElement> iter = mesList.iterator();
                    while (iter.hasNext()) {
                        JsonElement mes = iter.next();
                        // Each element of rows becomes one HQZC_Bean, matched by field name.
                        HQZC_Bean mes2 = gson.fromJson(mes, new TypeToken<HQZC_Bean>() {
                        }.getType());
                        // Adds straight into the shared list field from the worker thread. Message
                        // 1 then hands that same list to setData.
                        list.add(mes2);
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (Exception e) {

                    e.printStackTrace();
                    // Still sends 1 so the loading dialog closes. Any rows parsed before the
                    // exception are displayed.
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // A refresh always restarts the page count at 1.
        page = 1;
        new Thread() {
            public void run() {
                // This local list shadows the field and is built fresh, so message 2 can swap it
                // in as a whole.
                List< HQZC_Bean> list = new ArrayList< HQZC_Bean>();
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                // 用户后台身份标识
                params.put("admintype", "userapp");
                params.put("fljbid","0");
                params.put("flxzid","");
                params.put("xid","");
                params.put("iPageNo", "1");
                params.put("search", searchstr);
                String result2 = null;
                try {
                    result2 = UploadUtil.post(AppConfig.hqzcstr, params, null);
                    json = new String(result2.getBytes("ISO-8859-1"), "UTF-8");
                    //解析body中的总数
                    JSONObject json2 = new JSONObject(json);
                    JSONObject json1 = json2.getJSONObject("body");
                    HQZC_Bean user = new HQZC_Bean();
                    user.setCount(json1.getString("count"));
                    record = user.getCount();
                	//利用gson解析body中的rows数组
                    JsonParser parser = new JsonParser();
                    JsonObject root = parser.parse(json).getAsJsonObject().getAsJsonObject("body");
                    JsonArray mesList = root.getAsJsonArray("rows");
                    Gson gson = new Gson();
                    Iterator<JsonElement> iter = mesList.iterator();
                    //遍历解析结果加入列表
                    while (iter.hasNext()) {
                        JsonElement mes = iter.next();
                        HQZC_Bean mes2 = gson.fromJson(mes, new TypeToken<HQZC_Bean>() {
                        }.getType());
                        list.add(mes2);
                    }
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = list;
                    handler.sendMessage(msg);
                } catch (Exception e) {

                    e.printStackTrace();
                    // Message 4 stops the refresh spinner without touching the list.
                    handler.sendEmptyMessage(4);
                }
            }
        }.start();


    }

    //加载更多
    @Override
    public void onLoadMore() {
        // Incremented before the request starts. Message 5 reverses it if the request fails.
        page++;
        new Thread() {
            public void run() {
                List< HQZC_Bean> moreList = new ArrayList< HQZC_Bean>();
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                // 用户后台身份标识
                params.put("admintype", "userapp");
                params.put("fljbid","0");
                params.put("flxzid","");
                params.put("xid","");
                params.put("search", searchstr);
                params.put("iPageNo", "1");
                String result2 = null;
                try {
                    result2 = UploadUtil.post(AppConfig.hqzcstr, params, null);
                    json = new String(result2.getBytes("ISO-8859-1"), "UTF-8");
                    JSONObject json2 = new JSONObject(json);
                    JSONObject json1 = json2.getJSONObject("body");
                    HQZC_Bean user = new HQZC_Bean();
                    user.setCount(json1.getString("count"));
                    record = user.getCount();
                    // 利用gson解析body中的rows数组
                    JsonParser parser = new JsonParser();
                    JsonObject root = parser.parse(json).getAsJsonObject().getAsJsonObject("body");
                    JsonArray mesList = root.getAsJsonArray("rows");
                    Gson gson = new Gson();
                    Iterator<JsonElement> iter = mesList.iterator();
                    while (iter.hasNext()) {
                        JsonElement mes = iter.next();
                        HQZC_Bean mes2 = gson.fromJson(mes, new TypeToken<HQZC_Bean>() {
                        }.getType());
                        // Collects into a local list, which message 3 carries in obj so the
                        // handler appends it to the shared list.
                        moreList.add(mes2);
                    }
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = moreList;
                    handler.sendMessage(msg);
                } catch (Exception e) {

                    e.printStackTrace();
                    // Message 5 rolls page back and stops the load-more footer.
                    handler.sendEmptyMessage(5);
                }

            }
        }.start();
    }
	
	/**
	 * Tapping a row has no effect.
	 */
	public void onItemClick(AdapterView< ?> parent, View view, final int position, long id) {

	}
    private void initStatusBar() {
        // On API 23 and above, status bar icons turn dark, the layout extends under the status
        // bar, and the bar takes the btground color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }
	/**
	 * Takes a View so it can serve as a click handler, and closes the activity.
	 */
	public void bt_back(View view) {
        finish();
    }

}
