/*
 * Shows a paged list of service items fetched from AppConfig.fwzxnstr1, filtered by flags and a
 * company name taken from the launching intent and by a title typed into a search dialog. onCreate
 * reads login values from the sdlxLogin preferences, and the first page is then loaded behind a
 * loading dialog. Pull-to-refresh reloads page 1, while pull-up appends the next page of 20. Each
 * request runs on its own background thread that posts a numbered message to handler, which does
 * the list and view updates on the main thread. The steps share the page counter, the search text,
 * the record total and the list field.
 */
package com.example.YNQYFW.ld.inquiry.news;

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
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WJJ_list extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private WJJAdapter listViewAdapter;
    private XListView mListView;
    LoadingDialog dialog1;
     private TextView totalText,titleText;// 总数
    /**
     * Formats the pull-to-refresh time as month-day hour:minute. Only the handler uses it, on the
     * main thread.
     */
    private static SimpleDateFormat   dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * record holds the server's totalCount as text, written by the request threads and shown by
     * the handler.
     */
    private String name, spname, phone, enterprise,xmmc = "", udqname,  json,record = "";
    private Message message;
     private ImageView chat;
    private final static int DIALOG = 1;
    /**
     * search starts empty, so the first load sends an empty title. The other fields are filled
     * from preferences in onCreate or from intent extras in findview.
     */
    private String  search = "", uid, loginkey, utype, did, waitflg, finishflg, replayflg;
    /**
     * 1-based index of the page last requested. onRefresh resets it to 1, onLoadMore raises it by
     * one, and handler what 5 lowers it again.
     */
    private int page = 1;
    /**
     * The first load's thread appends to this list, and handler what 1 hands the same object to
     * the adapter. After a refresh the field and the adapter again share one list.
     */
    private List<FWZX_Bean> list = new ArrayList<>();
    public static WJJ_list instance = null;
    RelativeLayout title;
    /**
     * True while the search dialog is open, so a second tap on chat does not stack another dialog.
     * Every way of leaving the dialog resets it.
     */
    private Boolean iswebbing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static reference to the most recently created activity. It is not cleared anywhere in
        // this class.
        instance = this;
        setContentView(R.layout.listview2);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //使键盘初始不弹出
        // All login values come from the same private preferences file and default to an empty
        // string when absent. did is later sent both as adminid and as bmid.
        spname = getSharedPreferences("sdlxLogin", AppCompatActivity.MODE_PRIVATE).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", AppCompatActivity.MODE_PRIVATE).getString("phone", "");
        enterprise = this.getSharedPreferences("sdlxLogin", AppCompatActivity.MODE_PRIVATE).getString("enterprise", "");
        udqname = this.getSharedPreferences("sdlxLogin", AppCompatActivity.MODE_PRIVATE).getString("udqname", "");
        name = this.getSharedPreferences("sdlxLogin", AppCompatActivity.MODE_PRIVATE).getString("name", "");
        uid = this.getSharedPreferences("sdlxLogin", AppCompatActivity.MODE_PRIVATE).getString("uid", "");
        loginkey = this.getSharedPreferences("sdlxLogin", AppCompatActivity.MODE_PRIVATE).getString("loginkey", "");
        utype = this.getSharedPreferences("sdlxLogin", AppCompatActivity.MODE_PRIVATE).getString("utype", "");
        did = this.getSharedPreferences("sdlxLogin", AppCompatActivity.MODE_PRIVATE).getString("did", "");
        mListView = (XListView) findViewById(R.id.XKListView);
        mListView.setAdapter(listViewAdapter);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);
        //控件ID查询
        findview();
        //取得数据
        getinfo();
        initStatusBar();

    }
    /**
     * Built as a field on the thread that constructs the activity, so handleMessage runs on the
     * main thread. Codes: 1 = first load finished (success or failure), 2 = refresh succeeded, 3 =
     * load-more succeeded, 4 = refresh failed, 5 = load-more failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            super.handleMessage(msg);
            // Closes the loading dialog and creates the adapter over the list the thread filled.
            // For example, a totalCount of "45" shows as "总数：45条".
            if (msg.what == 1) {
                dialog1.dismiss();
                setData(list);
                totalText.setText("总数：" + record + "条");
            }
             else if (msg.what == 2) {
                // Empties the old list, which the adapter was still holding, then makes both the
                // field and the adapter use the freshly loaded list. Later load-more appends
                // therefore go into the list that is on screen.
                list.clear();
                list = (List<FWZX_Bean>) msg.obj;
                listViewAdapter.setmes((List<FWZX_Bean>) msg.obj);
                mListView.stopRefresh();
                mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
                listViewAdapter.notifyDataSetChanged();
                totalText.setText("总数：" + record + "条");
            } else if (msg.what == 3) {
                // Appends the next page to the shared list, so rows already shown keep their
                // positions and the new ones follow.
                list.addAll((List<FWZX_Bean>) msg.obj);
                listViewAdapter.setmes(list);
                listViewAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
                totalText.setText("总数：" + record + "条");
            } else if (msg.what == 4) {
                // A failed refresh only hides the header spinner; the rows shown stay as they
                // were.
                mListView.stopRefresh();
            } else if (msg.what == 5) {
                // Undoes the increment made in onLoadMore, so the next pull-up asks for the same
                // page again.
                page -= 1;
                mListView.stopLoadMore();
            }
        }
    };

    /**
     * Replaces any earlier adapter with a new one over the given list and attaches it to the list
     * view.
     */
    private void setData(List<FWZX_Bean> list) {
        listViewAdapter = new WJJAdapter(this, list);
        mListView.setAdapter(listViewAdapter);
    }
    /**
     * Reads the filter values from the intent. getStringExtra returns null for a missing extra,
     * which also overwrites xmmc's "" default. It also finds totalText, which the handler writes
     * to, so it runs in onCreate before the first load.
     */
    private void findview() {
         xmmc = getIntent().getStringExtra("xmmc");
         finishflg = getIntent().getStringExtra("finishflg");
         waitflg = getIntent().getStringExtra("waitflg");
         replayflg = getIntent().getStringExtra("replayflg");
         title = (RelativeLayout)findViewById(R.id.title);
         // The title bar is hidden, so the "受理情况" text set below is not visible while it stays
         // hidden.
         title.setVisibility(View.GONE);
         titleText =(TextView)findViewById(R.id.bt);
         totalText=(TextView)findViewById(R.id.zs);
         chat =(ImageView)findViewById(R.id.chat);
         titleText.setText("受理情况");
         chat.setVisibility(View.VISIBLE);
         chat.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View view) {
                if (!iswebbing) {
                    iswebbing = true;
                    final EditText inputServer = new EditText(WJJ_list.this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(WJJ_list.this).setTitle("请输入诉求标题").setView(inputServer).setNegativeButton("取消",
                            new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int which) {
                                     iswebbing = false;
                                }
                            });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
                        @Override
                        public void onCancel(DialogInterface di) {
                            iswebbing = false;
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                             // The typed text becomes the title filter and onRefresh reloads from
                             // page 1. An empty entry sends an empty title, as on the first load.
                             search = inputServer.getText().toString();
                              onRefresh();
                            iswebbing = false;
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });



    }
    //接口
    private void getinfo() {

        // The loading dialog cannot be cancelled and is only dismissed by what 1. If the request
        // or parsing throws, what 1 is still sent, so it closes.
        dialog1 = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .create();
        dialog1.show();


        // The request runs off the main thread; the result comes back only through handler.
        new Thread() {
            @Override
            public void run() {

                Map<String, String> paramsmap = new HashMap<String, String>();
                paramsmap.put("adminid", did);
                paramsmap.put("adminkey", loginkey);
                paramsmap.put("admintype", "departapp");
                paramsmap.put("bmid", did);
                paramsmap.put("finishflg", finishflg);
                // Here page still means the field, because the local JSONObject named page is
                // declared further down. With page = 1 this sends "1".
                paramsmap.put("pageIndex", page + "");
                paramsmap.put("pageSize", "20");
                paramsmap.put("qymc", xmmc);
                paramsmap.put("title", search);
                paramsmap.put("replayflg", replayflg);
                paramsmap.put("uid", uid);
                paramsmap.put("waitflg", waitflg);

                try {
                    String sc = null;
                    // The same endpoint and parameter set serve the first load, refresh and
                    // load-more; only pageIndex and title change between calls.
                    sc = UploadUtil.post(AppConfig.fwzxnstr1, paramsmap, null);
                    // Each char of sc is turned back into one byte via ISO-8859-1, and those bytes
                    // are decoded as UTF-8.
                    json = new String(sc.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("applog", "服务待办：" + json);
                    JSONObject root;
                    root = new JSONObject(json);
                    // From here page refers to the response's "page" object, which shadows the
                    // counter field.
                    JSONObject page = root.getJSONObject("page");
                    QYXX_Bean sm2 = new QYXX_Bean();
                    // totalCount passes through a QYXX_Bean into record, which the handler later
                    // shows.
                    sm2.setTotalCount(page.getString("totalCount"));
                     record = sm2.getTotalCount();
                    // The same text is parsed a second time with Gson, and each element of the
                    // "body" array becomes one FWZX_Bean.
                    JsonArray json2 = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement o : json2) {
                        FWZX_Bean mg3 = gson.fromJson(o, new TypeToken<FWZX_Bean>() {
                        }.getType());
                         // Appends to the shared list field directly from this thread, before what
                         // 1 hands that list to the adapter.
                         list.add(mg3);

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
        // The light status bar flag and the colour helper are applied only on API 23 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }
    @Override
    public void onRefresh() {
         // Set on the main thread before the request thread starts, so the request always sends
         // pageIndex "1".
         page = 1;
        new Thread() {
            @Override
            public void run() {
                // A fresh local list leaves the displayed rows untouched until handler what 2
                // swaps them in.
                List<FWZX_Bean> list = new ArrayList<>();
                Map<String, String> paramsmap = new HashMap<>();
                paramsmap.put("adminid", did);
                paramsmap.put("adminkey", loginkey);
                paramsmap.put("admintype", "departapp");
                paramsmap.put("bmid", did);
                paramsmap.put("finishflg", finishflg);
                paramsmap.put("pageIndex", page + "");
                paramsmap.put("pageSize", "20");
                paramsmap.put("qymc", xmmc);
                paramsmap.put("title", search);
                paramsmap.put("replayflg", replayflg);
                paramsmap.put("uid", uid);
                paramsmap.put("waitflg", waitflg);

                try {
                    String sc = null;
                    sc = UploadUtil.post(AppConfig.fwzxnstr1, paramsmap, null);
                    json = new String(sc.getBytes("ISO-8859-1"), "UTF-8");
                    // the login key is left out of the logged parameters
                    Map<String, String> loggedParams = new HashMap<>(paramsmap);
                    loggedParams.remove("adminkey");
                    Log.d("applog", "刷新服务专线2："+loggedParams);

                    JSONObject root;
                    root = new JSONObject(json);
                    JSONObject page = root.getJSONObject("page");
                    QYXX_Bean sm2 = new QYXX_Bean();
                    sm2.setTotalCount(page.getString("totalCount"));
                    record = sm2.getTotalCount();
                    JsonArray json2 = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement o : json2) {
                        FWZX_Bean mg3 = gson.fromJson(o, new TypeToken<FWZX_Bean>() {
                        }.getType());
                        list.add(mg3);

                    }
                    Message message = new Message();
                    message.what = 2;
                    message.obj = list;
                    handler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure leaves the current rows as they are and only stops the refresh
                    // indicator.
                    handler.sendEmptyMessage(4);
                }

            }
        }.start();
    }
    @Override
    public void onLoadMore() {
         // The page is incremented before the request; a failed request sends what 5, which
         // steps it back, so that page is asked for again on the next try.
         page += 1;
        new Thread() {
            @Override
            public void run() {
                // Holds only this page's rows, which handler what 3 appends to the shared list.
                List<FWZX_Bean> more = new ArrayList<>();


                Map<String, String> paramsmap = new HashMap<String, String>();
                paramsmap.put("adminid", did);
                paramsmap.put("adminkey", loginkey);
                paramsmap.put("admintype", "departapp");
                paramsmap.put("bmid", did);
                paramsmap.put("finishflg", finishflg);
                // After the first page, page has gone from 1 to 2, so this sends "2".
                paramsmap.put("pageIndex", page + "");
                paramsmap.put("pageSize", "20");
                paramsmap.put("qymc", xmmc);
                paramsmap.put("title", search);
                paramsmap.put("replayflg", replayflg);
                paramsmap.put("uid", uid);
                paramsmap.put("waitflg", waitflg);
                try {
                    String sc = null;
                    sc = UploadUtil.post(AppConfig.fwzxnstr1, paramsmap, null);
                    json = new String(sc.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("applog", "加载服务专线2："+json);
                    if (json != null) {
                        JSONObject root;
                        root = new JSONObject(json);
                        JSONObject page = root.getJSONObject("page");
                        QYXX_Bean sm2 = new QYXX_Bean();
                        sm2.setTotalCount(page.getString("totalCount"));
                        // record is overwritten with the latest totalCount on every page.
                        record = sm2.getTotalCount();
                        JsonArray json2 = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("body");
                        Gson gson = new Gson();
                        for (JsonElement o : json2) {
                            FWZX_Bean mg3 = gson.fromJson(o, new TypeToken<FWZX_Bean>() {
                            }.getType());
                            more.add(mg3);
                        }
                    }
                    // Sent even when the body array is empty. The handler then adds nothing and
                    // just stops the load-more indicator.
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
     * Public and taking one View, the signature an android:onClick attribute needs. It closes the
     * activity.
     */
    public void bt_back(View v) {
        this.finish();
    }
    /**
     * Left empty. Row taps are handled by the listener the adapter sets on each row view.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    }
}
