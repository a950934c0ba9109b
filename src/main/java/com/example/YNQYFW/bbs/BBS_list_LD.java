/*
 * Lists the forum boards for the logged-in user's unit and lets the user add a board or delete
 * one. Each list request sends the stored uid, loginkey and Unit_Name, with admintype "departapp",
 * to AppConfig.bbsld. The reply's "body" array is parsed with Gson into BBS_Bean rows. The first
 * load, refresh, load-more and board deletion each run on a new thread and report by message code
 * to one handler. That handler updates the dialog, adapter and list view on the main thread. The
 * fields json, jsondelete, list and page are shared between those threads and the handler.
 */
package com.example.YNQYFW.bbs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.YNQYFW.R;
import com.example.YNQYFW.bbs.model.BBS_Bean;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.xlistview.XListView;
import com.example.YNQYFW.xlistview.XListView.IXListViewListener;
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

public class BBS_list_LD extends AppCompatActivity implements OnItemClickListener, IXListViewListener {
    /**
     * Null until message 1 runs setData. The handler's refresh and load-more branches call it, so
     * they rely on the first load having reported.
     */
    private BBSAdapter listViewAdapter;
    private XListView mListView;
    /**
     * Reply text of the last delete request. The delete thread writes it before sending message 4,
     * and the handler reads it to judge success.
     */
    private String jsondelete;
    /**
     * Reply text of whichever list request wrote it last; it is written on the worker threads.
     */
    private String json;
    private TextView bt;
    /**
     * Raised by onLoadMore, reset to 1 by onRefresh and lowered again by message 6 after a failed
     * load-more.
     */
    private int page = 1;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private Message message;

    private static final int DIALOG = 1;
    private String spname;
    private String uid;
    private String loginkey;
    private String udqname;
    private String name;
    private String phone;
    private String enterprise;
    private String did;
    private String utype;

    /**
     * The unit name sent as "qymc" with every list request; it is an empty string when the
     * preference is missing.
     */
    private String Unit_Name;
    private Button add;

    LoadingDialog dialog1;


    /**
     * Rows shown. The first load fills this list in place, a refresh replaces it, and load-more
     * appends to it.
     */
    private List<BBS_Bean> list = new ArrayList<BBS_Bean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_bj);
        instance = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Missing keys read as empty strings, so spname is never null when findview compares it.
        SharedPreferences shared1 = getSharedPreferences("sdlxLogin", 0);
        spname = shared1.getString("spname", "");
        phone = shared1.getString("phone", "");
        enterprise = shared1.getString("enterprise", "");
        udqname = shared1.getString("udqname", "");
        name = shared1.getString("name", "");
        uid = shared1.getString("uid", "");
        loginkey = shared1.getString("loginkey", "");
        utype = shared1.getString("utype", "");
        did = shared1.getString("did", "");
        Unit_Name = shared1.getString("Unit_Name", "");
        mListView = (XListView) findViewById(R.id.XKListView);
        // listViewAdapter is still null at this point; setData attaches a real adapter when the
        // first load reports.
        mListView.setAdapter(listViewAdapter);
        mListView.setXListViewListener(this);
// 设置是否可以加载更多
        mListView.setPullLoadEnable(false);
// 注册条目事件
        mListView.setOnItemClickListener(this);
        // 设置是否可以下拉刷新
        mListView.setPullRefreshEnable(true);
        // findview reads spname, so it must follow the preference reads above.
        findview();
        getinfo();
        initStatusBar();
    }


    private void setData(List<BBS_Bean> list2) {
        listViewAdapter = new BBSAdapter(this, list2);
        mListView.setAdapter(listViewAdapter);
    }

    private void findview() {
        add = (Button) findViewById(R.id.add);
        bt = (TextView) findViewById(R.id.bt);
        bt.setText("互动交流");
        // The button is made visible (0 is View.VISIBLE) and wired only for this exact spname. For
        // any other value it keeps its layout visibility and has no click handler.
        if (spname.equals("为企服务办")) {
            add.setVisibility(0);

            add.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    // Starts Addbbs_tz with no extras, unlike the post screen, which passes a
                    // board ID.
                    intent.setClass(BBS_list_LD.this, Addbbs_tz.class);
                    startActivity(intent);
                }
            });

        }
    }

    // 获取需要显示的数据
    private void getinfo() {
        // Not cancelable, and dismissed only by message 1, which a failed request or parse also
        // sends.
        dialog1 = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false).create();
        dialog1.show();

        new Thread() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                // The list is chosen by the stored credentials and unit name; no board ID is sent.
                params.put("admintype", "departapp");
                params.put("qymc", Unit_Name);

                try {
                    String request = UploadUtil.post(AppConfig.bbsld, params, null);
                    // Turns each char back into one ISO-8859-1 byte and decodes the bytes as
                    // UTF-8. This restores the text if the reply was decoded one byte per char;
                    // e.g. the chars U+00E5 U+00B8 U+0082 become the bytes E5 B8 82 and then 市.
                    json = new String(request.getBytes("ISO-8859-1"), "UTF-8");


                    Log.d("yin", "服务专线2：" + json);
                    JsonParser parser = new JsonParser();
                    JsonObject obj = parser.parse(json).getAsJsonObject();


                    // A missing "body" array gives null and the loop throws into the catch, which
                    // sends message 1 so the dialog closes.
                    JsonArray liveArray = obj.getAsJsonArray("body");
                    Gson gson = new Gson();
                    BBS_Bean ls = null;
                    for (JsonElement arr : liveArray) {
                        ls = new BBS_Bean();
                        ls = gson.fromJson(arr, new TypeToken<BBS_Bean>() {
                        }.getType());
                        // Rows land in the shared list as they are parsed, so after a failure
                        // partway through, message 1 shows the partial list.
                        list.add(ls);
                    }
                    Message m2 = new Message();
                    m2.what = 1;
                    handler.sendMessage(m2);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failure still sends 1 so the non-cancelable dialog is dismissed and an
                    // adapter is built on whatever list holds.
                    handler.sendEmptyMessage(1);
                }

            }
            ;

        }.start();
    }

    // 1：首次加载完成，2：刷新完成，3：加载更多完成，4：删除返回，5：刷新失败，6：加载更多失败
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // First load: closes the dialog and builds a new adapter around list.
            if (msg.what == 1) {

                dialog1.dismiss();

                setData(list);
            } else if (msg.what == 2) {


                // Empties the previous list; the field then switches to the refreshed rows carried
                // in msg.obj.
                list.clear();
                list = (List<BBS_Bean>) msg.obj;
                listViewAdapter.setmes((List<BBS_Bean>) msg.obj);
                mListView.stopRefresh();
                mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
                listViewAdapter.notifyDataSetChanged();


            } else if (msg.what == 3) {
                // Load-more appends to the shown list rather than replacing it; e.g. 5 rows shown
                // and 5 rows returned give 10.
                list.addAll((List<BBS_Bean>) msg.obj);
                listViewAdapter.setmes(list);
                listViewAdapter.notifyDataSetChanged();
                // Ends the footer's loading state only once the new rows are on screen.
                mListView.stopLoadMore();
            } else if (msg.what == 4) {
                // Only a reply containing "操作成功" counts as success: it shows a toast and reloads
                // through onRefresh. Any other reply gives no feedback.
                if (jsondelete.contains("操作成功")) {
                    Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    onRefresh();
                }
            } else if (msg.what == 5) {
                // Refresh failed: only the pull state ends, and the rows already shown stay.
                mListView.stopRefresh();
            } else if (msg.what == 6) {
                // Load-more failed: undoes the increment made in onLoadMore.
                page = page - 1;
                mListView.stopLoadMore();
            }
        }

        ;
    };

    private void initStatusBar() {
        // The light status-bar flag exists from API 23 on, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= 23) {
            // LAYOUT_FULLSCREEN lets the content be laid out behind the status bar.
            getWindow().getDecorView().setSystemUiVisibility(
                    //实现状态栏图标和文字颜色为暗色
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            //修改状态栏背景颜色
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }

    }

    // 刷新
    public void onRefresh() {
        // Resets paging before reloading, so a later load-more raises page to 2 again.
        page = 1;
        new Thread() {
            public void run() {
                // The reply is parsed into this fresh list and handed over in message 2, so the
                // shown list is only changed on the main thread.
                List<BBS_Bean> list2 = new ArrayList<BBS_Bean>();


                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "departapp");
                params.put("qymc", Unit_Name);

                try {
                    String request = UploadUtil.post(AppConfig.bbsld, params, null);
                    json = new String(request.getBytes("ISO-8859-1"), "UTF-8");

                    Log.d("yin", "刷新服务专线2：" + json);
                    JsonParser parser = new JsonParser();
                    JsonObject obj = parser.parse(json).getAsJsonObject();
                    JsonArray liveArray = obj.getAsJsonArray("body");
                    Gson gson = new Gson();
                    BBS_Bean ls = null;
                    for (JsonElement arr : liveArray) {
                        ls = new BBS_Bean();
                        ls = gson.fromJson(arr, new TypeToken<BBS_Bean>() {
                        }.getType());
                        list2.add(ls);
                    }

                    Message m2 = new Message();
                    m2.what = 2;
                    m2.obj = list2;
                    handler.sendMessage(m2);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                }

            }

            ;

        }.start();
    }

    // 加载更多
    public void onLoadMore() {
        // Incremented on the main thread before the request starts; message 6 rolls it back if the
        // request throws.
        page = page + 1;
        new Thread() {
            public void run() {
                List<BBS_Bean> more = new ArrayList<BBS_Bean>();

                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "departapp");
                params.put("qymc", Unit_Name);

                try {
                    String request2 = UploadUtil.post(AppConfig.bbsld, params, null);
                    json = new String(request2.getBytes("ISO-8859-1"), "UTF-8");

                    Log.d("yin", "加载服务专线2：" + json);


                    if (json != null) {
                        JsonParser parser = new JsonParser();
                        JsonObject obj = parser.parse(json).getAsJsonObject();

                        JsonArray liveArray = obj.getAsJsonArray("body");
                        Gson gson = new Gson();
                        BBS_Bean ls = null;
                        for (JsonElement arr : liveArray) {
                            ls = new BBS_Bean();
                            ls = gson.fromJson(arr, new TypeToken<BBS_Bean>() {
                            }.getType());
                            // Collects all returned rows; message 3 adds them again to the shown
                            // list, so a repeated request would duplicate every board.
                            more.add(ls);
                        }
                    }
                    Message m3 = new Message();
                    m3.what = 3;
                    m3.obj = more;
                    handler.sendMessage(m3);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(6);
                }

            }

        }.start();
    }

    /**
     * Deletes the board whose ID is hfid through AppConfig.bksc. It sends the ID as "bkid" with
     * the stored credentials and admintype "userapp", not the "departapp" used for listing.
     * Message 4 hands the reply to the handler. If the request throws, only the stack trace is
     * printed and no message is sent.
     */
    public void BanKuaiDelete(final String hfid) {

        new Thread() {
            public void run() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("bkid", hfid);
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");

                try {
                    String request = UploadUtil.post(AppConfig.bksc, params, null);
                    jsondelete = new String(request.getBytes("ISO-8859-1"), "UTF-8");

                    Log.d("yin", "HUIFU：" + jsondelete);

                    Message m6 = new Message();
                    m6.what = 4;
                    handler.sendMessage(m6);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
        ;
    }

    /**
     * Row taps do nothing on this screen.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static BBS_list_LD instance = null;

    /**
     * Has the public void (View) form that an android:onClick layout attribute needs; it closes
     * this screen.
     */
    public void bt_back(View v) {
        finish();
    }
}
