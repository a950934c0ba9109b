/*
 * Lists forum posts for the user's enterprise in an XListView that supports pull-to-refresh and
 * load-more. The initial load, a refresh and a load-more all post the same parameters to the same
 * endpoint on a background thread and turn the "body" array into BBS_Bean objects with Gson. The
 * results travel to the main-thread handler as message codes: 1 ends the initial load, 2 and 3
 * deliver refreshed or loaded lists, and 4 and 5 report a failed refresh or load-more. The adapter
 * is created only when message 1 arrives, so messages 2 and 3 depend on the initial load having
 * finished first.
 */
package com.example.YNQYFW.bbs;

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
import com.example.YNQYFW.bbs.model.BBS_Bean;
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

public class BBS_list extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Set to the newest instance in onCreate so other code can reach this screen.
     */
    public static BBS_list instance = null;
    LoadingDialog dialog1;
    private static final int DIALOG = 1;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private XListView mListView;
    private BBSAdapter listViewAdapter;
    /**
     * Reset to 1 by a refresh, raised by one on each load-more and lowered again when a load-more
     * fails, so a failure leaves it where it was.
     */
    private int page = 1;

    /**
     * The initial load appends to this list from its thread; refresh and load-more later point the
     * field at the new list they fetched.
     */
    private List<BBS_Bean> list = new ArrayList<BBS_Bean>();
    private String json;
    private String name;
    private String phone;
    private String spname;
    private String did;
    private String utype;
    private String loginkey;
    private String uid;
    private TextView bt;
    private String udqname;
    private String enterprise;
    private Message message;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Message 1 is sent on success and on failure, so the dialog always closes and an
                // adapter always exists, empty if nothing was parsed.
                dialog1.dismiss();
                setData(list);
            } else if (msg.what == 2) {
                list.clear();
                // The list field is replaced by the refreshed list, which the adapter is then given.
                list = (List<BBS_Bean>) msg.obj;
                // The adapter receives the same new list the field now holds, so later changes to
                // list and to the rows stay in step.
                listViewAdapter.setmes((List<BBS_Bean>) msg.obj);
                mListView.stopRefresh();
                // The label shows month-day and hour:minute of the moment the refresh finished.
                mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
                listViewAdapter.notifyDataSetChanged();
            } else if (msg.what == 3) {

                // Load-more hands over the whole list it fetched; it replaces the rows shown.
                list = (List<BBS_Bean>) msg.obj;
                listViewAdapter.setmes(list);
                listViewAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
            } else if (msg.what == 4) {
                // A failed refresh stops the spinner and keeps the rows that were shown.
                mListView.stopRefresh();
            } else if (msg.what == 5) {
                // Undoes the increment that onLoadMore made before its request failed.
                page--;
                mListView.stopLoadMore();
            }
        }
    };

    /**
     * Only message 1 calls this, so the adapter is built once, around the list field.
     */
    private void setData(List<BBS_Bean> det) {
        listViewAdapter = new BBSAdapter(this, det);
        mListView.setAdapter(listViewAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_bj);
        instance = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        SharedPreferences share = getSharedPreferences("sdlxLogin", 0);
        spname = share.getString("spname", "");
        phone = share.getString("phone", "");
        enterprise = share.getString("enterprise", "");
        udqname = share.getString("udqname", "");
        name = share.getString("name", "");
        uid = share.getString("uid", "");
        loginkey = share.getString("loginkey", "");
        utype = share.getString("utype", "");
        did = share.getString("did", "");
        mListView = (XListView) findViewById(R.id.XKListView);
        // listViewAdapter is still null here; rows appear only when the initial load reaches
        // setData.
        mListView.setAdapter(listViewAdapter);
        mListView.setXListViewListener(this);
        // Both pull gestures are enabled; they call onRefresh and onLoadMore through the listener
        // registered above.
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);
        findview();

        // Runs after the list view and header exist, since its result is shown in them.
        getinfo();
        initStatusBar();
    }

    private void findview() {
        bt = (TextView) findViewById(R.id.bt);
        bt.setText("互动交流");
    }

    private void getinfo() {

        // Non-cancelable, so the user waits until message 1 closes it.
        dialog1 = new LoadingDialog.Builder(BBS_list.this)
                .setMessage("加载中...").setCancelable(false).create();
        dialog1.show();
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map;
                map = new HashMap<String, String>();
                // The request carries the user's id and key, the fixed type "userapp" and the
                // saved enterprise name as qymc.
                map.put("adminid", uid);
                map.put("adminkey", loginkey);
                map.put("admintype", "userapp");
                map.put("qymc", enterprise);
                try {
                    String result = UploadUtil.post(AppConfig.bbslist, map,
                            null);
                    // The string is re-encoded one byte per character as ISO-8859-1 and decoded as
                    // UTF-8, restoring Chinese text that was read as Latin-1.
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "服务专线2：" + json);
                    // Expects an object with a "body" array. A missing array or a non-object reply
                    // throws, the error is logged, and the list loaded so far is still shown.
                    JsonArray asJsonArray = new JsonParser().parse(json)
                            .getAsJsonObject().getAsJsonArray("body");
                    Gson gson = new Gson();
                    // Each array element becomes one BBS_Bean, appended to the shared list from
                    // this background thread before message 1 is sent.
                    for (JsonElement user : asJsonArray) {
                        BBS_Bean json = gson.fromJson(user,
                                new TypeToken<BBS_Bean>() {
                                }.getType());
                        list.add(json);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {

        // A refresh starts counting load-more attempts from the first page again.
        page = 1;
        new Thread() {
            @Override
            public void run() {
                // A new list is filled, so the rows shown stay unchanged until message 2 swaps it
                // in on the main thread.
                List<BBS_Bean> list1 = new ArrayList<BBS_Bean>();
                Map<String, String> map;
                map = new HashMap<String, String>();
                map.put("adminid", uid);
                map.put("adminkey", loginkey);
                map.put("admintype", "userapp");
                map.put("qymc", enterprise);
                try {
                    String result = UploadUtil.post(AppConfig.bbslist, map,
                            null);
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "刷新服务专线2：" + json);
                    JsonArray asJsonArray = new JsonParser().parse(json)
                            .getAsJsonObject().getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement user : asJsonArray) {
                        BBS_Bean json = gson.fromJson(user,
                                new TypeToken<BBS_Bean>() {
                                }.getType());
                        list1.add(json);
                    }
                    Message message = new Message();
                    message.what = 2;
                    message.obj = list1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed refresh sends 4, which only stops the refresh spinner.
                    handler.sendEmptyMessage(4);
                }
            }
        }.start();

    }

    @Override
    public void onLoadMore() {
        // The server sends the whole list (no page is sent), so load-more shows it in place of the
        // rows shown, not appended to them.
        page++;
        new Thread() {
            @Override
            public void run() {
                // Filled on this thread and handed over whole in message 3.
                List<BBS_Bean> more = new ArrayList<BBS_Bean>();
                Map<String, String> map;
                map = new HashMap<String, String>();
                map.put("adminid", uid);
                map.put("adminkey", loginkey);
                map.put("admintype", "userapp");
                map.put("qymc", enterprise);
                try {
                    String result = UploadUtil.post(AppConfig.bbslist, map,
                            null);
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "加载服务专线2：" + json);
                    if (json != null) {

                        JsonArray asJsonArray = new JsonParser().parse(json)
                                .getAsJsonObject().getAsJsonArray("body");
                        Gson gson = new Gson();
                        for (JsonElement user : asJsonArray) {
                            BBS_Bean json = gson.fromJson(user,
                                    new TypeToken<BBS_Bean>() {
                                    }.getType());
                            more.add(json);
                        }
                    }
                    Message message = new Message();
                    message.what = 3;
                    message.obj = more;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Sends 5, which lowers page and stops the load-more footer; the rows shown
                    // are kept.
                    handler.sendEmptyMessage(5);
                }
            }
        }.start();

    }

    /**
     * Takes a View so it can be bound as a click handler; it closes this screen.
     */
    public void bt_back(View view) {
        finish();
    }


    /******************************************************
     * 沉浸式状态栏
     ****************************************************/
    private void initStatusBar() {
        // From API 23 the light status bar flag draws dark icons on the app-colored bar; on older
        // devices the bar is left as it is.
        if (Build.VERSION.SDK_INT >= 23) {
            //亮色模式
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }
}
