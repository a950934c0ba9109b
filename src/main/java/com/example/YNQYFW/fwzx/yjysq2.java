/*
 * Shows a paged, searchable list of service-line entries fetched from a server for the logged-in
 * user's enterprise. onCreate reads login values from the sdlxLogin preferences and wires the
 * XListView, then getinfo loads page 1 behind a loading dialog. Pull-to-refresh, load-more and the
 * search dialog each start a worker thread that posts the same form fields to AppConfig.fwzxnstr1,
 * parses the page total and the body array, and then messages the handler, which alone updates the
 * views. The fields page, search, record and list are shared between the main thread and these
 * workers.
 */
package com.example.YNQYFW.fwzx;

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
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.adapter.FWListViewAdapter2;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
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

public class yjysq2 extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Assigned to the activity being created in onCreate, so it points at the most recently
     * created instance.
     */
    public static yjysq2 instance = null;
    private XListView mListView;
    private FWListViewAdapter2 listViewAdapter;
    /**
     * Formats the refresh-time label as month-day and hour-minute, so March 5 at 14:07 shows as
     * "03-05 14:07".
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private TextView bt;
    private String utype;
    private String spname;
    private String phone;
    private String enterprise;
    private String udqname;
    private String name;
    private String uid;
    private String loginkey;
    /**
     * Holds the page.totalCount string from the latest parsed response and fills the total label;
     * it stays empty until a response has been parsed.
     */
    private String record = "";
    /**
     * Title filter sent with every request; it is empty until the search dialog is confirmed and
     * is kept for later refreshes and load-mores.
     */
    private String search = "";
    private String json;
    private TextView zs;
    private ImageView chat;
    private String did;
    /**
     * One-based page index sent as pageIndex. onRefresh resets it to 1, onLoadMore raises it
     * before requesting, and a failed load-more lowers it again, so after page 2 fails the next
     * load-more asks for page 2 again.
     */
    private int page = 1;
    /**
     * Keeps the search dialog from being opened twice; it is set when the dialog opens and cleared
     * by cancel, the negative button or the positive button.
     */
    private Boolean iswebbing = false;
    private Message message;
    /**
     * Rows currently shown: the first-load worker adds to it directly, message 2 replaces it with
     * the refreshed page and message 3 appends to it.
     */
    private List<FWZX_Bean> list = new ArrayList<>();
    LoadingDialog dialog1;
    private static final int DIALOG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview2);
        instance = this;
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Keys missing from the preferences fall back to an empty string; uid, loginkey and
        // enterprise are sent with every request.
        spname = this.getSharedPreferences("sdlxLogin", 0).getString("spname", "");
        phone = this.getSharedPreferences("sdlxLogin", 0).getString("phone", "");
        enterprise = this.getSharedPreferences("sdlxLogin", 0).getString("enterprise", "");
        udqname = this.getSharedPreferences("sdlxLogin", 0).getString("udqname", "");
        name = this.getSharedPreferences("sdlxLogin", 0).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", 0).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", 0).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", 0).getString("utype", "");
        did = getSharedPreferences("sdlxLogin", 0).getString("did", "");
        mListView = (XListView) findViewById(R.id.XKListView);
        //设置Adapter
        mListView.setAdapter(listViewAdapter);
        //设置listview可以刷新
        mListView.setXListViewListener(this);
        //设置可以上拉加载更多
        mListView.setPullLoadEnable(true);
        //设置listview可点击
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);
        // findview must run before getinfo because the handler's message 1 writes to zs, which
        // findview assigns; getinfo also creates dialog1, which that message dismisses.
        findview();
        getinfo();
        initStatusBar();
    }

    /**
     * Builds a fresh adapter around the given list and attaches it; only message 1 calls this,
     * later updates go through setmes on the existing adapter.
     */
    private void setData(List<FWZX_Bean> list) {
        listViewAdapter = new FWListViewAdapter2(this, list);
        mListView.setAdapter(listViewAdapter);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Runs on the main thread. Worker threads send what 1 after the first load, 2 after a
        // refresh and 3 after a load-more (4 and 5 when those two fail), and only this handler
        // touches the views.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dialog1.dismiss();
                setData(list);
                zs.setText("总数：" + record + "条");
            } else if (msg.what == 2) {
                // The old rows are cleared and list is pointed at the refreshed page, so a later
                // load-more appends to the refreshed rows.
                list.clear();
                list = (List<FWZX_Bean>) msg.obj;
                listViewAdapter.setmes((List<FWZX_Bean>) msg.obj);
                mListView.stopRefresh();
                mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
                listViewAdapter.notifyDataSetChanged();
                zs.setText("总数：" + record + "条");
            } else if (msg.what == 3) {
                // New rows are appended to the shared list and the whole list is handed back to
                // the adapter before redrawing.
                list.addAll((List<FWZX_Bean>) msg.obj);
                listViewAdapter.setmes(list);
                listViewAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
                zs.setText("总数：" + record + "条");
            } else if (msg.what == 4) {
                mListView.stopRefresh();
            } else if (msg.what == 5) {
                // Undoes the increment made in onLoadMore so the failed page is requested again
                // next time.
                page--;
                mListView.stopLoadMore();
            }
        }
    };

    private void findview() {
        bt = (TextView) findViewById(R.id.bt);
        zs = (TextView) findViewById(R.id.zs);
        bt.setText("服务专线");
        chat = (ImageView) findViewById(R.id.chat);
        chat.setVisibility(View.VISIBLE);
        chat.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                if (!iswebbing) {
                    iswebbing = true;
                    final EditText inputServer = new EditText(yjysq2.this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(yjysq2.this);
                    builder.setTitle("请输入搜索内容").setView(inputServer).setNegativeButton(
                            "取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    iswebbing = false;
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            iswebbing = false;

                        }
                    }).setPositiveButton(
                            "确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The typed text, even if empty, becomes the title filter, and
                                    // onRefresh reloads from page 1 so the shown list matches the
                                    // new filter.
                                    search = inputServer.getText().toString();
                                    onRefresh();
                                    iswebbing = false;
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.show();
                }
            }
        });
    }

    private void getinfo() {
        // Not cancelable, so the user waits for the first page; only the handler's message 1
        // dismisses it.
        dialog1 = new LoadingDialog.Builder(this).setMessage("加载中...").setCancelable(false).create();
        dialog1.show();
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("adminid", uid);
                map.put("adminkey", loginkey);
                map.put("admintype", "userapp");
                map.put("bmid", "");
                // page is still 1 here, so the first load asks for the first 20 rows.
                map.put("pageIndex", "" + page);
                map.put("pageSize", "20");
                map.put("title", search);
                map.put("replayflg", "");
                map.put("qymc", enterprise);
                map.put("uid", uid);
                try {
                    String jsone = UploadUtil.post(AppConfig.fwzxnstr1, map, null);
                    // Takes the response characters as ISO-8859-1 bytes and decodes those bytes as
                    // UTF-8, so UTF-8 text that was read one byte per character becomes readable
                    // again.
                    json = new String(jsone.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "服务专线2：" + json);
                    JSONObject job = new JSONObject(json);
                    // The total comes from page.totalCount through a QYXX_Bean into record, while
                    // the rows are read separately from the body array with Gson; a missing page
                    // object throws and lands in the catch.
                    JSONObject obj = job.getJSONObject("page");
                    QYXX_Bean qyxx_b = new QYXX_Bean();
                    qyxx_b.setTotalCount(obj.getString("totalCount"));
                    record = qyxx_b.getTotalCount();

                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = parser.parse(json).getAsJsonObject();
                    JsonArray jsonArray = jsonObject.getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement temp2 : jsonArray) {
                        FWZX_Bean bItem = gson.fromJson(temp2, new TypeToken<FWZX_Bean>() {
                        }.getType());
                        // Rows go straight into the shared list that setData will show once
                        // message 1 arrives.
                        list.add(bItem);
                    }
                    Message message = new Message();
                    message.what = 1;
                    yjysq2.this.handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure still sends message 1, so the loading dialog closes and whatever
                    // rows were parsed before the error are shown.
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    //动态改变状态栏颜色
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = this.getWindow().getDecorView();
            // On API 23 and later the layout extends under the status bar with dark status icons,
            // then StatusBarUtils sets the bar colour; older versions are left unchanged.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }


    /**
     * Taps on list rows are accepted but nothing happens.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onRefresh() {
        // Reset before the thread starts so the request carries page 1.
        page = 1;
        new Thread() {
            @Override
            public void run() {
                // Rows are collected in a separate list so the displayed list is untouched until
                // the handler swaps it in on the main thread.
                List<FWZX_Bean> list2 = new ArrayList<>();
                Map<String, String> map = new HashMap<>();
                map.put("adminid", uid);
                map.put("adminkey", loginkey);
                map.put("admintype", "userapp");
                map.put("bmid", "");
                map.put("pageIndex", "" + page);
                map.put("pageSize", "20");
                map.put("title", search);
                map.put("replayflg", "");
                map.put("uid", uid);
                map.put("qymc", enterprise);
                try {
                    String jsone = UploadUtil.post(AppConfig.fwzxnstr1, map, null);
                    json = new String(jsone.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "刷新服务专线2：" + json);
                    JSONObject job = new JSONObject(json);
                    JSONObject obj = job.getJSONObject("page");
                    QYXX_Bean qyxx_b = new QYXX_Bean();
                    qyxx_b.setTotalCount(obj.getString("totalCount"));
                    record = qyxx_b.getTotalCount();

                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = parser.parse(json).getAsJsonObject();
                    JsonArray jsonArray = jsonObject.getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement temp2 : jsonArray) {
                        FWZX_Bean bItem = gson.fromJson(temp2, new TypeToken<FWZX_Bean>() {
                        }.getType());
                        list2.add(bItem);
                    }
                    Message message = new Message();

                    message.what = 2;
                    message.obj = list2;
                    yjysq2.this.handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed refresh only stops the refresh header; the shown rows and page keep
                    // their values.
                    handler.sendEmptyMessage(4);
                }
            }
        }.start();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so it asks for the next page; after the first page loads, this
        // requests page 2.
        page++;
        new Thread() {
            @Override
            public void run() {
                List<FWZX_Bean> more = new ArrayList<>();
                Map<String, String> map = new HashMap<>();
                map.put("adminid", uid);
                map.put("adminkey", loginkey);
                map.put("admintype", "userapp");
                map.put("bmid", "");
                map.put("pageIndex", "" + page);
                map.put("pageSize", "20");
                map.put("replayflg", "");
                map.put("uid", uid);
                map.put("title", search);
                map.put("qymc", enterprise);
                try {
                    String jsone = UploadUtil.post(AppConfig.fwzxnstr1, map, null);
                    json = new String(jsone.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "加载服务专线2：" + json);
                    // Without a response body nothing is parsed, and message 3 is sent with an
                    // empty list, which only stops the footer and redraws.
                    if (json != null) {
                        JSONObject job = new JSONObject(json);
                        JSONObject obj = job.getJSONObject("page");
                        QYXX_Bean qyxx_b = new QYXX_Bean();
                        qyxx_b.setTotalCount(obj.getString("totalCount"));
                        record = qyxx_b.getTotalCount();
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
                        JsonArray jsonArray = jsonObject.getAsJsonArray("body");
                        Gson gson = new Gson();
                        for (JsonElement temp2 : jsonArray) {
                            FWZX_Bean bItem = gson.fromJson(temp2, new TypeToken<FWZX_Bean>() {
                            }.getType());
                            // Load-more rows are collected here. Message 3 appends them to the list
                            // the adapter already shows, redraws and stops the footer.
                            more.add(bItem);
                        }
                    }
                    Message message = new Message();
                    message.what = 3;
                    message.obj = more;
                    yjysq2.this.handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Message 5 stops the footer and rolls page back by one.
                    handler.sendEmptyMessage(5);
                }
            }
        }.start();
    }

    /**
     * Takes a View so it can serve as an android:onClick handler; it closes this screen.
     */
    public void bt_back(View view) {
        this.finish();
    }
}
