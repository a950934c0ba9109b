/*
 * Shows a paged list of BLSX_Bean records in an XListView, with pull-to-refresh and pull-up
 * loading. onCreate reads the login values from "sdlxLogin" preferences and deptName from the
 * intent, then getinfo posts a 20-item page request to AppConfig.sxblstr on a worker thread. Every
 * worker parses the response's "body" array with Gson and posts a message to the handler, which
 * runs on the main thread. There, message 1 builds the adapter, 2 replaces the rows, 3 appends
 * them, and 4 and 5 only stop the progress indicators. The field page is shared: refresh resets it
 * to 1, load-more raises it first and lowers it again on failure.
 */
package com.example.YNQYFW.blsx;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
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
import com.example.YNQYFW.blsx.adapter.BLSXAdapter;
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

public class BLSX2 extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private XListView mListView;
    /**
     * Stays null until message 1 arrives, so messages 2 and 3, which call setmes on it, rely on
     * the first load having finished.
     */
    private BLSXAdapter listViewAdapter;
    /**
     * Static and shared, but used only inside the handler, so it is only ever called on the main
     * thread.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private TextView bt;
    /**
     * 1-based page index sent as pageIndex; it is written on the main thread and read by the
     * worker threads when they build their request maps.
     */
    private int page = 1;

    private String uid, loginkey, utype, did, spname, phone, enterprise, udqname, name, deptName = "";
    /**
     * Each worker thread writes its decoded response text here.
     */
    private String json;

    /**
     * getinfo's worker fills this list directly; message 1 then hands it to the adapter, and
     * message 2 replaces the reference with a refreshed page.
     */
    private List<BLSX_Bean> list = new ArrayList<BLSX_Bean>();

    private static final int DIALOG = 1;
    // 对话框提示
    LoadingDialog dialog1;

    // 更新列表
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Builds the adapter even after a failed first load, in which case the list is empty
            // or holds only the rows parsed before the failure.
            if (msg.what == 1) {
                dialog1.dismiss();
                setData(list);
            } else if (msg.what == 2) {
                // The old list is cleared before the reference is replaced, and the adapter gets
                // the same new list, so later appends from message 3 go into the list it shows.
                list.clear();
                list = (List<BLSX_Bean>) msg.obj;
                listViewAdapter.setmes((List<BLSX_Bean>) msg.obj);
                mListView.stopRefresh();
                mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
                listViewAdapter.notifyDataSetChanged();
            } else if (msg.what == 3) {
                // Appends to the shown list; setmes is passed the same reference again before the
                // redraw.
                list.addAll((List<BLSX_Bean>) msg.obj);
                listViewAdapter.setmes(list);
                listViewAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
            } else if (msg.what == 4) {
                // A failed refresh leaves the current rows and page in place and only hides the
                // refresh header.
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
        setContentView(R.layout.listview_bj);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Mode 0 is MODE_PRIVATE; any missing key reads as "".
        SharedPreferences sp = getSharedPreferences("sdlxLogin", 0);
        spname = sp.getString("spname", "");
        phone = sp.getString("phone", "");
        enterprise = sp.getString("enterprise", "");
        udqname = sp.getString("udqname", "");
        name = sp.getString("name", "");
        uid = sp.getString("uid", "");// 用户ID
        loginkey = sp.getString("loginkey", "");
        utype = sp.getString("utype", "");
        did = sp.getString("did", "");

        mListView = (XListView) findViewById(R.id.XKListView);
        // listViewAdapter is still null at this point; setData installs the real adapter when the
        // first page arrives.
        mListView.setAdapter(listViewAdapter);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);

        // findview must run before getinfo, because the request that getinfo builds includes the
        // deptName read there.
        findview();

        getinfo();

        initStatusBar();

    }

    private void setData(List<BLSX_Bean> list2) {
        listViewAdapter = new BLSXAdapter(this, list2);
        mListView.setAdapter(listViewAdapter);
    }

    // 初始化控件
    private void findview() {
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        deptName = getIntent().getStringExtra("deptName");

        bt = (TextView) findViewById(R.id.bt);
        bt.setText("办理手续");
    }

    // 获取办理手续信息
    private void getinfo() {
        // 第一次打开，弹出对话框
        dialog1 = new LoadingDialog.Builder(this).setMessage("加载中...").setCancelable(false).create();
        dialog1.show();
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("adminid", uid);
                map.put("adminkey", loginkey);
                map.put("admintype", "userapp");
                map.put("dataid", "0");
                map.put("deptName", deptName);
                // page + "" turns the int into its text form, for example 1 into "1".
                map.put("pageIndex", page + "");
                map.put("pageSize", "20");
                map.put("searchKey", "");
                try {
                    String aa = UploadUtil.post(AppConfig.sxblstr, map, null);
                    // Reads the response characters back as ISO-8859-1 bytes and decodes them as
                    // UTF-8. For example, the UTF-8 bytes E4 B8 AD that were read as three Latin-1
                    // characters become the single character 中 again.
                    json = new String(aa.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "办理手续：" + json);
                    JsonParser parser1 = new JsonParser();
                    JsonObject json0 = parser1.parse(json).getAsJsonObject();
                    // The response must be an object with a "body" array; any other shape throws,
                    // the exception is logged, and what 1 still closes the loading dialog.
                    JsonArray jsons0 = json0.getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement json1 : jsons0) {

                        // A TypeToken of a non-generic class gives the same Type as
                        // BLSX_Bean.class.
                        BLSX_Bean blsx = gson.fromJson(json1, new TypeToken<BLSX_Bean>() {
                        }.getType());
                        list.add(blsx);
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
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }

    /**
     * Tapping a row does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    // 下拉刷新线程
    @Override
    public void onRefresh() {
        // Set on the main thread before the worker starts, so the request always asks for page 1.
        page = 1;
        new Thread() {
            @Override
            public void run() {
                // A fresh local list, not the shown one, so the adapter's data is never changed
                // off the main thread; message 2 swaps it in.
                List<BLSX_Bean> list = new ArrayList<>();
                Map<String, String> map = new HashMap<String, String>();
                map.put("adminid", uid);
                map.put("adminkey", loginkey);
                map.put("admintype", "userapp");
                map.put("dataid", "0");
                map.put("deptName", deptName);
                map.put("pageIndex", page + "");
                map.put("pageSize", "20");
                map.put("searchKey", "");

                try {
                    String aa = UploadUtil.post(AppConfig.sxblstr, map, null);
                    json = new String(aa.getBytes("ISO-8859-1"), "UTF-8");
                    // 日志中不输出登录密钥
                    Map<String, String> logParams = new HashMap<String, String>(map);
                    logParams.remove("adminkey");
                    Log.d("yin", "办理手续：" + logParams);

                    JsonParser parser1 = new JsonParser();
                    JsonObject json0 = parser1.parse(json).getAsJsonObject();
                    JsonArray jsons0 = json0.getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement json1 : jsons0) {

                        BLSX_Bean blsx = gson.fromJson(json1, new TypeToken<BLSX_Bean>() {
                        }.getType());
                        list.add(blsx);
                    }

                    Message message = new Message();
                    message.what = 2;
                    message.obj = list;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure, message 4 leaves the shown rows unchanged.
                    handler.sendEmptyMessage(4);
                }
            }
        }.start();
    }

    // 上拉加载线程
    @Override
    public void onLoadMore() {
        // page is raised before the request and rolled back by message 5 when it fails, so the
        // next pull asks for the same page again.
        page++;
        new Thread() {
            @Override
            public void run() {
                // Rows from this page only; an empty "body" still sends message 3, which then
                // appends nothing.
                List<BLSX_Bean> more = new ArrayList<BLSX_Bean>();
                Map<String, String> map = new HashMap<String, String>();
                map.put("adminid", uid);
                map.put("adminkey", loginkey);
                map.put("admintype", "userapp");
                map.put("dataid", "0");
                map.put("deptName", deptName);
                map.put("pageIndex", page + "");
                map.put("pageSize", "20");
                map.put("searchKey", "");

                try {

                    String aa = UploadUtil.post(AppConfig.sxblstr, map, null);
                    json = new String(aa.getBytes("ISO-8859-1"), "UTF-8");
                    // 日志中不输出登录密钥
                    Map<String, String> logParams = new HashMap<String, String>(map);
                    logParams.remove("adminkey");
                    Log.d("yin", "办理手续刷新：" + logParams);
                    Log.d("yin", "办理手续刷新2：" + json);
                    JsonParser parser1 = new JsonParser();
                    JsonObject json0 = parser1.parse(json).getAsJsonObject();
                    JsonArray jsons0 = json0.getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement json1 : jsons0) {

                        BLSX_Bean cata = gson.fromJson(json1, new TypeToken<BLSX_Bean>() {
                        }.getType());
                        // Collected here; message 3 adds them to the list the adapter is showing,
                        // on the main thread, before notifyDataSetChanged.
                        more.add(cata);
                    }

                    Message message = new Message();
                    message.what = 3;
                    message.obj = more;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Message 5 lowers page again, so a failed load-more does not skip a page.
                    handler.sendEmptyMessage(5);
                }
            }
        }.start();
    }

    // 返回
    public void bt_back(View v) {
        // Ends the activity; it is public and takes a View, the signature Android requires for a
        // click handler named in a layout.
        finish();
    }
}
