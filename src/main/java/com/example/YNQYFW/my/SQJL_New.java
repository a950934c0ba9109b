/*
 * Shows the user's service-line records in a pull-to-refresh XListView, 20 records per page.
 * getinfo loads page 1 behind a blocking dialog, onRefresh reloads page 1 and replaces the list,
 * and onLoadMore requests the next page and appends it. All three post the same parameters to
 * AppConfig.fwzxnstr on worker threads and parse the reply's "body" array into FWZX_Bean objects.
 * They pass the results to the handler, whose message code decides how the shared list, the
 * adapter and the page counter change. The "sq" button opens the yjysq_new screen.
 */
package com.example.YNQYFW.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.adapter.FWListViewAdapter2;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
import com.example.YNQYFW.fwzx.yjysq_new;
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

public class SQJL_New extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private static final int DIALOG = 1;
    private XListView mListView;
    private TextView bt;
    /**
     * Static but used only from the handler on the main thread. It formats the refresh label as
     * month-day hour:minute.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Set in onCreate so other classes can reach this screen. The shown code never clears it.
     */
    public static SQJL_New instance = null;
    private String uid;
    private String json;
    private String name;
    private String loginkey;
    private Message message;

    private String spname;
    private String phone;
    private String enterprise;
    private String udqname;
    private String utype;
    private String did;
    Button sq;

    /**
     * Created only in setData when message 1 arrives. Messages 2 and 3 call methods on it, so they
     * depend on the first load having been handled.
     */
    private FWListViewAdapter2 listViewAdapter;

    /**
     * The 1-based page most recently requested. onLoadMore increments it before its request, and
     * message 5 undoes that.
     */
    private int page = 1;
    /**
     * The records currently shown. getinfo adds to it from its worker thread, and message 2
     * replaces the object with the refreshed page.
     */
    private List<FWZX_Bean> list = new ArrayList<FWZX_Bean>();


    LoadingDialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview2);
        instance = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("utype", "");
        did = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("did", "");


        mListView = (XListView) findViewById(R.id.XKListView);
        // listViewAdapter is still null at this point. The real adapter is attached by setData
        // once the first page has been handled.
        mListView.setAdapter(listViewAdapter);
        mListView.setXListViewListener(this);

        // Enables both pull gestures, which call onRefresh and onLoadMore through the listener set
        // above.
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);

        findview();
        // Starts the first load. Its message 1 is what creates the adapter.
        getinfo();

        initStatusBar();
    }

    /**
     * Required by the OnItemClickListener interface. Tapping a row does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Builds a new adapter over the given list on each call. In the shown code it is called only
     * from message 1.
     */
    private void setData(List<FWZX_Bean> list) {
        listViewAdapter = new FWListViewAdapter2(this, list);
        mListView.setAdapter(listViewAdapter);
    }


    public void bt_back(View view) {
        SQJL_New.this.finish();
    }

    //改变状态栏颜色
    private void initStatusBar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            StatusBarUtils.setStatusBarColor(this, R.color.btground);

        }

    }

    /*
       数据刷新
    */
    @Override
    public void onRefresh() {
        // Reset before the thread starts, so the request asks for page 1 whatever page load-more
        // had reached.
        page = 1;
        new Thread() {
            @Override
            public void run() {
                // Collects into a fresh list, so the list on screen is not changed off the main
                // thread.
                List<FWZX_Bean> l = new ArrayList<FWZX_Bean>();
                Map<String, String> params = new HashMap<>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                params.put("bmid", "");
                params.put("pageIndex", page + "");
                params.put("pageSize", "20");
                params.put("replayflg", "");
                params.put("uid", uid);
                params.put("qymc", enterprise);
                try {
                    String json2  = UploadUtil.post(AppConfig.fwzxnstr, params, null);
                    // 服务器端返回的数据采用UTF-8进行编码的
                    byte temp[] = json2.getBytes("ISO-8859-1");
                    json = new String(temp, "UTF-8");
                    Log.d("app", "刷新服务专线2：" + json);
                    // The reply must be a JSON object with a "body" array. If "body" is missing,
                    // getAsJsonArray returns null and the loop throws. That exception is caught
                    // and becomes message 4, leaving the old list on screen.
                    JsonArray array = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement e : array) {
                        // The anonymous TypeToken of a plain class resolves to the same type as
                        // FWZX_Bean.class.
                        FWZX_Bean bean = gson.fromJson(e, new TypeToken<FWZX_Bean>() {
                        }.getType());
                        l.add(bean);
                    }
                    Message message = new Message();
                    message.what = 2;
                    message.obj = l;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(4);
                }
            }
        }.start();

    }

    @Override
    public void onLoadMore() {
        // The next page is collected in its own list and handed over in message 3, which appends it
        // to the shown list on the main thread.
        page += 1;
        // The thread reads page after the increment. For example, page 1 becomes 2, so pageIndex
        // "2" is requested with pageSize 20.
        new Thread() {
            @Override
            public void run() {
                List<FWZX_Bean> more = new ArrayList<FWZX_Bean>();
                Map<String, String> params = new HashMap<>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                params.put("bmid", "");
                params.put("pageIndex", "" + page);
                params.put("pageSize", "20");
                params.put("replayflg", "");
                params.put("uid", uid);
                params.put("qymc", enterprise);
                try {
                    String json2 = UploadUtil.post(AppConfig.fwzxnstr, params, null);
                    // 服务器端返回的数据采用UTF-8进行编码的
                    byte temp0[] = json2.getBytes("ISO-8859-1");
                    json = new String(temp0, "UTF-8");

                    Log.d("app", "加载服务专线2：" + json);

                    if (json != null) {
                        // A reply without a "body" array throws in this loop. The catch then sends
                        // message 5, which rolls back the page counter.
                        JsonArray a = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("body");
                        Gson g = new Gson();
                        for (JsonElement j : a) {
                            FWZX_Bean item = g.fromJson(j, new TypeToken<FWZX_Bean>() {
                            }.getType());
                            more.add(item);
                        }
                    }
                    Message message = new Message();
                    message.what = 3;
                    message.obj = more;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                }
            }
        }.start();
    }

    /**
     * Runs on the main thread. what 1 means the first load finished, 2 a refresh finished and 3 a
     * load-more finished; 4 and 5 mean a refresh or a load-more failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // getinfo creates dialog1 before starting the thread that sends message 1, so it
                // is set here.
                dialog1.dismiss();
                // getinfo's catch also sends 1, so on failure the dialog still closes. The list
                // then shows whatever records were parsed before the error, possibly none.
                setData(list);
            } else if (msg.what == 2) {
                // Empties the old list object, which the first adapter was built over, then adopts
                // the new page as list. Later appends from message 3 therefore build on the
                // refreshed data.
                list.clear();
                list = (List<FWZX_Bean>) msg.obj;
                listViewAdapter.setmes((List<FWZX_Bean>) msg.obj);
                mListView.stopRefresh();//停止刷新
                mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
                listViewAdapter.notifyDataSetChanged();
            } else if (msg.what == 3) {
                // Appends onto the shared list, then gives the adapter the whole list rather than
                // only the new page.
                list.addAll((List<FWZX_Bean>) msg.obj);
                listViewAdapter.setmes(list);
                listViewAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();//停止加载更多
            } else if (msg.what == 4) {
                // A failed refresh keeps the current rows, and page stays at 1.
                mListView.stopRefresh();//停止刷新
            } else if (msg.what == 5) {
                // Undoes onLoadMore's increment so the next pull retries the same page. For
                // example, if page 3 fails, page goes back to 2, and the next load-more asks for 3
                // again.
                page -= 1;
                mListView.stopLoadMore();//停止加载更多
            }

        }

        ;
    };

    /**
     * Sets the title text and shows the normally hidden "sq" button, which opens the yjysq_new
     * screen.
     */
    private void findview() {
        bt = (TextView) findViewById(R.id.bt);
        sq = (Button) findViewById(R.id.sq);
        bt.setText("服务专线");
        sq.setVisibility(View.VISIBLE);
        sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SQJL_New.this, yjysq_new.class);
                startActivity(intent);
            }
        });
    }


    private void getinfo() {
        // Not cancelable, so the screen is blocked until message 1 dismisses it. That message is
        // sent on both success and failure.
        dialog1 = new LoadingDialog.Builder(SQJL_New.this)
                .setMessage("加载中...")
                .setCancelable(false).create();
        dialog1.show();
        new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                params.put("bmid", "");
                // page is still 1 here, because getinfo runs from onCreate before any pull.
                params.put("pageIndex", page + "");
                params.put("pageSize", "20");
                params.put("replayflg", "");
                params.put("uid", uid);
                params.put("qymc", enterprise);
                try {
                    String json2  = UploadUtil.post(AppConfig.fwzxnstr, params, null);
                    // 服务器端返回的数据采用UTF-8进行编码的
                    byte temp[] = json2.getBytes("ISO-8859-1");
                    json = new String(temp, "UTF-8");
                    Log.d("app", "服务专线2：" + json);
                    JsonArray a = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("body");
                    Gson g = new Gson();
                    for (JsonElement j : a) {
                        FWZX_Bean item = g.fromJson(j, new TypeToken<FWZX_Bean>() {
                        }.getType());
                        // Adds straight into the shared list from the worker thread. The handler
                        // reads it only after message 1.
                        list.add(item);
                    }

                    android.os.Message message = new android.os.Message();
                    message.what = 1;
                    handler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Sends the same code as success, so the handler closes the dialog and shows
                    // the list either way.
                    handler.sendEmptyMessage(1);
                }


            }
        }.start();

    }


}
