/*
 * Shows the posts of one forum board and lets the user open a screen to add a post to it. The
 * board arrives as the serialized "DZGG" intent extra, and login values come from the "sdlxLogin"
 * preferences. The first load, pull-to-refresh, load-more and post deletion each run a POST on a
 * new thread. The list requests parse the reply's "body" array with Gson into BBS_Bean2 rows. Each
 * request then reports by message code to one handler, which updates the dialog, adapter and list
 * view on the main thread. The fields json, jsondelete, list and page are shared between those
 * threads and the handler.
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
import com.example.YNQYFW.bbs.model.BBS_Bean2;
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

public class BBS_list2 extends AppCompatActivity implements OnItemClickListener, IXListViewListener {
    /**
     * Null until message 1 runs setData. The refresh and load-more branches of the handler call
     * it, so they rely on the first load having reported.
     */
    private BBSAdapter2 listViewAdapter;
    private XListView mListView;
    /**
     * Reply text of the last delete request. The delete thread sets it before sending message 4,
     * and the handler reads it to decide success.
     */
    private String jsondelete;
    /**
     * Reply text of whichever list request wrote it last; it is written on the worker threads.
     */
    private String json;
    private TextView bt;
    Button add;
    /**
     * Raised by onLoadMore, reset to 1 by onRefresh and lowered again by message 6 when a
     * load-more fails.
     */
    private int page = 1;
    /**
     * Formats the refresh time as month-day hour:minute; it is only used inside the handler, on
     * the main thread.
     */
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
    LoadingDialog dialog1;

    /**
     * The board whose posts are listed. Its ID is sent as "bkid" by every list request and passed
     * to AddBBS as "id".
     */
    BBS_Bean ap;

    /**
     * Rows shown. The first load fills this list in place on its worker thread, and message 1
     * hands it to a new adapter. Messages 2 and 3 make the field point at the list they carry.
     */
    private List<BBS_Bean2> list = new ArrayList<BBS_Bean2>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_bj);
        instance = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Mode 0 is MODE_PRIVATE. Missing keys read as empty strings, so none of these fields is
        // null.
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
        mListView = (XListView) findViewById(R.id.XKListView);
        // listViewAdapter is still null at this point; setData attaches a real adapter once the
        // first load reports.
        mListView.setAdapter(listViewAdapter);
        mListView.setXListViewListener(this);
// 设置是否可以加载更多
        mListView.setPullLoadEnable(true);
// 注册条目事件
        mListView.setOnItemClickListener(this);
        // 设置是否可以下拉刷新
        mListView.setPullRefreshEnable(true);
        // findview must run before getinfo, because getinfo's thread reads ap, which findview
        // takes from the intent.
        findview();
        getinfo();
        initStatusBar();
    }


    private void setData(List<BBS_Bean2> list2) {
        listViewAdapter = new BBSAdapter2(this, list2);
        mListView.setAdapter(listViewAdapter);
    }

    private void findview() {
        Intent intent = getIntent();
        // The caller must put a BBS_Bean under "DZGG". ap is dereferenced by every list request
        // and by the add button.
        ap = (BBS_Bean) intent.getSerializableExtra("DZGG");
        bt = (TextView) findViewById(R.id.bt);
        add = (Button) findViewById(R.id.add);

        bt.setText("互动交流");
        // 0 is View.VISIBLE, so the add button is always shown on this screen.
        add.setVisibility(0);

        add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(BBS_list2.this, AddBBS.class);
                // Passes the board ID to AddBBS as the "id" extra.
                intent.putExtra("id", ap.getID());
                startActivity(intent);
            }
        });
    }

    // 获取需要显示的数据
    private void getinfo() {
        // Not cancelable, and only dismissed by message 1, which is also sent when the request or
        // parsing throws.
        dialog1 = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false).create();
        dialog1.show();

        new Thread() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("bkid", ap.getID());
                try {
                    String request = UploadUtil.post(AppConfig.bbslist2, params, null);
                    // Turns each char back into one ISO-8859-1 byte and decodes those bytes as
                    // UTF-8. This restores the text when the reply was decoded one byte per char;
                    // e.g. the chars U+00E4 U+00BD U+00A0 become the bytes E4 BD A0 and then the
                    // single char 你.
                    json = new String(request.getBytes("ISO-8859-1"), "UTF-8");


                    Log.d("yin", "服务专线2：" + json);
                    JsonParser parser = new JsonParser();
                    JsonObject obj = parser.parse(json).getAsJsonObject();


                    // Each element of "body" becomes one BBS_Bean2. An absent "body" yields null,
                    // and the loop then throws into the catch.
                    JsonArray liveArray = obj.getAsJsonArray("body");
                    Gson gson = new Gson();
                    BBS_Bean2 ls = null;
                    for (JsonElement arr : liveArray) {
                        ls = new BBS_Bean2();
                        ls = gson.fromJson(arr, new TypeToken<BBS_Bean2>() {
                        }.getType());
                        // Rows go straight into the shared list, so if parsing fails partway, the
                        // rows parsed so far stay and message 1 shows them.
                        list.add(ls);
                    }
                    Message m2 = new Message();
                    m2.what = 1;
                    handler.sendMessage(m2);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failure also sends 1 so that the non-cancelable dialog is dismissed. The
                    // adapter is then built on whatever list holds, possibly nothing.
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


                // Clears the old list and then replaces it with the refreshed one.
                list.clear();
                list = (List<BBS_Bean2>) msg.obj;
                listViewAdapter.setmes((List<BBS_Bean2>) msg.obj);
                mListView.stopRefresh();
                mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
                listViewAdapter.notifyDataSetChanged();


            } else if (msg.what == 3) {
                list = (List<BBS_Bean2>) msg.obj;
                listViewAdapter.setmes(list);
                listViewAdapter.notifyDataSetChanged();
                // Ends the footer's loading state only after the new rows are on screen.
                mListView.stopLoadMore();
            } else if (msg.what == 4) {
                // Only a reply containing "操作成功" counts as success: it shows a toast and reloads
                // the board through onRefresh. Any other reply gives the user no feedback.
                if (jsondelete.contains("操作成功")) {
                    Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    onRefresh();
                }
            } else if (msg.what == 5) {
                // Refresh failed: only the pull state ends, and the rows already shown stay.
                mListView.stopRefresh();
            } else if (msg.what == 6) {
                // Load-more failed: undoes the increment made in onLoadMore, so page returns to
                // its value from before the attempt.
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
                // shown list is never changed off the main thread here.
                List<BBS_Bean2> list2 = new ArrayList<BBS_Bean2>();



                    Map<String, String> params = new HashMap<String, String>();
                    params.put("bkid", ap.getID());

                    try {
                        String request = UploadUtil.post(AppConfig.bbslist2, params, null);
                        json = new String(request.getBytes("ISO-8859-1"), "UTF-8");

                            // Logs the request parameters, not the reply.
                            Log.d("yin", "刷新服务专线2：" + params);
                        JsonParser parser = new JsonParser();
                        JsonObject obj = parser.parse(json).getAsJsonObject();
                        JsonArray liveArray = obj.getAsJsonArray("body");
                        Gson gson = new Gson();
                        BBS_Bean2 ls = null;
                        for (JsonElement arr : liveArray) {
                            ls = new BBS_Bean2();
                            ls = gson.fromJson(arr, new TypeToken<BBS_Bean2>() {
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
                List<BBS_Bean2> more = new ArrayList<BBS_Bean2>();

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("bkid", ap.getID());
                    try {
                        String request2 = UploadUtil.post(AppConfig.bbslist2, params, null);
                        json = new String(request2.getBytes("ISO-8859-1"), "UTF-8");

                            Log.d("yin", "加载服务专线2：" + json);


                        if (json != null) {
                            JsonParser parser = new JsonParser();
                            JsonObject obj = parser.parse(json).getAsJsonObject();

                            JsonArray liveArray = obj.getAsJsonArray("body");
                            Gson gson = new Gson();
                            BBS_Bean2 ls = null;
                            for (JsonElement arr : liveArray) {
                                ls = new BBS_Bean2();
                                ls = gson.fromJson(arr, new TypeToken<BBS_Bean2>() {
                                }.getType());
                                // The reply is the whole board (no page is sent), so it is
                                // collected apart and replaces the rows shown.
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
     * Deletes the post whose ID is hfid, sending the stored uid and loginkey as admin credentials.
     * Whatever the reply says, message 4 lets the handler check it for success. If the request
     * throws, only the stack trace is printed and no message is sent.
     */
    public void TieZiDelete(final String hfid) {

        new Thread() {
            public void run() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("tzid", hfid);
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");

                try {
                    String request = UploadUtil.post(AppConfig.bbstzsc, params, null);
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
    public static BBS_list2 instance = null;

    /**
     * Has the public void (View) form that an android:onClick layout attribute needs; it closes
     * this screen.
     */
    public void bt_back(View v) {
        finish();
    }
}
