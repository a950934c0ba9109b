/*
 * Shows a paged list of enterprise records fetched from the server, filtered by three tab rows and
 * a search string. onCreate reads the login values, wires the list and starts three background
 * requests: the first page of records, the area list and the category list. Each request posts a
 * numbered message to one main-thread handler, which fills the list, rebuilds tab titles and stops
 * the list's refresh or load-more indicators. The filter fields (unittype, xid, iid, searchstr)
 * and the page counter are shared by all list requests. Changing any filter calls onRefresh, which
 * starts again from page 1.
 */
package com.example.YNQYFW.ld.qycx;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.hqzc.model.HQZC_JD_Bean;
import com.example.YNQYFW.ld.qycx.adapter.QYXXAdapter;
import com.example.YNQYFW.ld.qycx.model.QYXX_Bean;
import com.example.YNQYFW.ld.qycx.model.QYXX_KJ_Bean;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.MyTabLayout;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The activity is its own XListView listener, so pulling the list down calls onRefresh and pulling
 * it up calls onLoadMore.
 */
public class QYXX extends AppCompatActivity implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Set to the running activity in onCreate; it keeps the last created instance until another
     * onCreate replaces it.
     */
    public static QYXX instance = null;
    private TextView bt;
    private String json;
    private String json2;
    private String json3;
    LoadingDialog dialog1;
    LoadingDialog dialog2;
    LoadingDialog dialog3;
    private static final int DIALOG = 1;
    private QYXXAdapter listViewAdapter;
    private XListView mListView;
    private Message message;
    /**
     * Formats the refresh label as month-day hour:minute. It is only used from the handler on the
     * main thread.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "MM-dd HH:mm");
    private TextView zs;
    private String spname;
    private String phone;
    private String enterprise;
    private String udqname;
    private String name;
    private String uid;
    private String loginkey;
    private String utype;
    /**
     * tab3 holds the fixed enterprise-type filter, tab2 the area titles from list2, and tab1 the
     * titles from list3.
     */
    MyTabLayout tab1,tab2,tab3;
    Button ss;
    private String deptName = "";
    /**
     * xid is sent as the qid parameter and iid as the iid parameter on every list request; both
     * are set by tab selection.
     */
    private String xid = "";
    private String did = "";

    /**
     * Holds page.totalCount from the latest list reply as a string and is shown in the zs label.
     */
    private String record = "";
    private String iid = "";
    private String unittype="";
    /**
     * One-based page index shared by first load, refresh and load-more.
     */
    private int page = 1;
    private List<QYXX_Bean> list = new ArrayList<QYXX_Bean>();
    private List<HQZC_JD_Bean> list2 = new ArrayList<HQZC_JD_Bean>();
    private List<QYXX_KJ_Bean> list3 = new ArrayList<QYXX_KJ_Bean>();
    /**
     * ta1/listtab1 hold area ids and names, and ta2/listtab2 hold iids and titles, in matching
     * order. They are filled by messages 4 and 5.
     */
    List<String> ta1 = new ArrayList<String>();
    List<String> ta2 = new ArrayList<String>();
    List<String> listtab1 = new ArrayList<String>();
    List<String> listtab2 = new ArrayList<String>();
    /**
     * Stops a second search dialog from opening while one is showing; every way of closing the
     * dialog clears it.
     */
    private Boolean iswebbing = false;
    private String searchstr = "";
    /**
     * Maps a position to an entry of __arry. val is turned into text, split on ";", and each part
     * is used as an index, with results joined by "、". For example, val 2 gives __arry[2], and
     * "0;2" gives __arry[0]、__arry[2]. A null val returns "", and an index out of range throws.
     */
    private static String getArryVal(String[] __arry, Object val) {
        String s = "";
        StringBuffer sb = new StringBuffer();
        if (val != null && val != "") {
            String[] arr = val.toString().split(";");
            int i = 0, length = arr.length;
            for (i = 0; i < length; i++) {
                sb.append(__arry[Integer.valueOf(arr[i])]);
                if (i != length - 1) {
                    sb.append("、");
                }
                s = sb.toString();

            }
        }

        return s;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_list);
        instance = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Every value defaults to "" when the preference is absent. uid and loginkey are sent as
        // adminid and adminkey on every request.
        spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString(
                "spname", "");
        phone = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString(
                "phone", "");
        enterprise = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString(
                "enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString(
                "udqname", "");
        name = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString(
                "name", "");
        uid = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid",
                "");
        loginkey = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString(
                "loginkey", "");
        utype=getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("utype","");
        mListView = (XListView) findViewById(R.id.XKListView);
        // listViewAdapter is still null here. The adapter is only created by setData when message
        // 1 arrives, and messages 2 and 3 call methods on it.
        mListView.setAdapter(listViewAdapter);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);

        // findview must run before the requests, because the handler writes to zs and tabs that
        // findview looks up.
        findview();
        getinfo();
        // Messages 4 and 5 each dismiss the dialog that the other method creates. The handler can
        // only run after onCreate returns, and by then getdz and getdq have both built their
        // dialogs.
        getdz();
        getdq();
        initStatusBar();

    }

    private void setData(List<QYXX_Bean> mList) {

        listViewAdapter = new QYXXAdapter(this, mList);
        mListView.setAdapter(listViewAdapter);

    }

    /**
     * 控件查找方法
     */

    private void findview() {

        // getStringExtra returns null when the extra is missing, so deptName can change from "" to
        // null here.
        deptName = getIntent().getStringExtra("deptName");

        bt = (TextView) findViewById(R.id.bt);
        zs = (TextView) findViewById(R.id.zs);
        ss = (Button) findViewById(R.id.ss);
        bt.setText("企业信息");
        ss.setVisibility(View.VISIBLE);
        tab1=findViewById(R.id.tab1);
        tab2= findViewById(R.id.tab2);

        // These titles must match the strings compared in onTabSelected below exactly. A title
        // that matches none of them changes nothing.
        List<String> stab0 = Arrays.asList(new String[]{"全部", "重点企业", "一般企业", "个体工商户"});
        tab3 = findViewById(R.id.tab3);
        tab3.setTitle(stab0);
        tab3.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView temp = (TextView) tab.getCustomView()
                        .findViewById(R.id.tab_layout_text);
                if(temp.getText().equals("全部")){
                    unittype="";
                    onRefresh();
                }else if(temp.getText().equals("重点企业")){
                    // The selected type is sent as unittype; "全部" sends an empty string.
                    unittype="ZT01";
                    onRefresh();
                }else if(temp.getText().equals("一般企业")){
                    unittype="ZT02";
                    onRefresh();
                }else if(temp.getText().equals("个体工商户")){
                    unittype="ZT04";
                    onRefresh();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!iswebbing) {
                    iswebbing = true;
                    final EditText inputServer = new EditText(QYXX.this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(QYXX.this);
                    builder.setTitle("输入企业名称或服务专员姓名").setView(inputServer).setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    iswebbing = false;
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface arg0) {
                                    iswebbing = false;

                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The text replaces searchstr as typed, even when empty. It
                                    // stays applied to every later refresh and load-more until the
                                    // dialog is confirmed again.
                                    searchstr = inputServer.getText().toString();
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

    /**
     * 获取数据的方法
     */
    private void getinfo() {
        // Built non-cancelable, so only message 1 from this request dismisses it.
        dialog1 = new LoadingDialog.Builder(this).setMessage("加载中...")
                .setCancelable(false).create();
        dialog1.show();
        new Thread() {


            @Override
            public void run() {
                // 子线程联网获取数据
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid",uid);
                params.put("adminkey",loginkey);
                params.put("admintype","userapp");
                params.put("enterprise", searchstr);
                params.put("iid", iid);
                params.put("isAPP", "1");
                // page is still 1 here at startup, so this loads the first ten records.
                params.put("pageIndex", "" + page);
                params.put("pageSize", "10");
                params.put("qid", xid);
                params.put("typeflg", "4");
                params.put("unittype", unittype);
                params.put("utype", "2");
                try {
                    String json = UploadUtil.post(AppConfig.qylist1, params, null);
                    // The same ISO-8859-1 to UTF-8 re-decode as the other requests; a null reply
                    // throws here and the outer catch still sends message 1, so dialog1 is
                    // dismissed even though it was built non-cancelable.
                    json = new String(json.getBytes("ISO-8859-1"), "UTF-8");
                    // 日志中不输出登录密钥
                    Map<String, String> loggedParams = new HashMap<String, String>(params);
                    loggedParams.remove("adminkey");
                    Log.d("yin", "信息速递："+loggedParams);
                    Log.d("yin", "信息速递W："+json);
                    if (json != null && !json.equals("0")) {
                        JSONObject test = new JSONObject(json);
                        // A reply without a page object throws JSONException. The outer catch then
                        // sends message 1, and the list shows whatever was added before the
                        // failure.
                        JSONObject test1 = test.getJSONObject("page");

                        QYXX_Bean bean = new QYXX_Bean();

                        bean.setTotalCount(test1.getString("totalCount"));
                        record = bean.getTotalCount();

                        // Gson maps each body element onto QYXX_Bean fields by key name. Rows are
                        // appended to the field list that message 1 hands to setData.
                        JsonArray info_array = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("body");
                        Gson gson=new Gson();
                        for (JsonElement item : info_array) {

                            QYXX_Bean bean1=new QYXX_Bean();
                            bean1 = gson.fromJson(item,new TypeToken<QYXX_Bean>(){}.getType());
                            list.add(bean1);

                        }

                    }

                    // Sent even when the reply was "0", so the dialog closes and an empty list is
                    // shown.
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

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // The reset happens before the thread starts, so a load-more that follows this refresh
        // asks for page 2.
        page = 1;
        new Thread() {
            @Override
            public void run() {
                // 子线程联网获取数据
                List<QYXX_Bean> list = new ArrayList<QYXX_Bean>();
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid",uid);
                params.put("adminkey",loginkey);
                params.put("admintype","userapp");
                params.put("enterprise", searchstr);
                params.put("iid", iid);
                params.put("isAPP", "1");
                params.put("pageIndex", "" + page);
                params.put("pageSize", "10");
                params.put("qid", xid);
                params.put("typeflg", "4");
                params.put("unittype", unittype);
                params.put("utype", "2");
                try {
                    String json = UploadUtil.post(AppConfig.qylist1, params, null);
                    json = new String(json.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "信息速递："+json);
                    // A reply of exactly "0" skips parsing. Message 2 then carries an empty list
                    // and clears the shown rows, while the count label keeps the previous total.
                    if (json != null && !json.equals("0")) {
                        JSONObject test = new JSONObject(json);
                        JSONObject test1 = test.getJSONObject("page");

                        QYXX_Bean bean = new QYXX_Bean();

                        bean.setTotalCount(test1.getString("totalCount"));
                        record = bean.getTotalCount();

                        JsonArray info_array = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("body");
                        Gson gson=new Gson();
                        for (JsonElement item : info_array) {

                            QYXX_Bean bean1=new QYXX_Bean();
                            bean1 = gson.fromJson(item,new TypeToken<QYXX_Bean>(){}.getType());
                            list.add(bean1);

                        }

                    }

                    Message message = new Message();
                    message.what = 2;
                    message.obj=list;
                    handler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed refresh only stops the refresh indicator; the shown rows stay as
                    // they were and page stays at 1.
                    handler.sendEmptyMessage(7);
                }
            }
        }.start();
    }

    /**
     * 加载
     */
    @Override
    public void onLoadMore() {
        Log.d("yuan", "加载更多已经被执行到…………");
        // The page counter is advanced before the request and is rolled back by message 6 when it
        // fails or returns no data, so the next load-more asks for the same page. First load, refresh
        // and load-more all ask for pages of 10, so page n continues where page n-1 ended.
        page = page + 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 子线程联网获取数据
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                params.put("enterprise", searchstr);
                params.put("iid", iid);
                params.put("isAPP", "1");
                params.put("pageIndex", String.valueOf(page));
                params.put("pageSize", "10");
                params.put("qid", xid);
                params.put("typeflg", "4");
                params.put("unittype", unittype);
                params.put("utype", "2");
                try {
                    String json = UploadUtil.post(AppConfig.qylist1, params, null);

                    // The reply is re-decoded by taking its characters as ISO-8859-1 bytes and
                    // reading those bytes as UTF-8, which recovers Chinese text that arrived
                    // decoded as Latin-1; a null reply throws here, before the null check below,
                    // and the outer catch sends message 6 so the footer is stopped.
                    json = new String(json.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin","信息速2："+json);
                    if (json != null && !json.equals("0")) {

                        // The reply is parsed twice: test3 reads page.totalCount, and this tokener
                        // reads the same string again for the body array.
                        JSONTokener jsonTokener = new JSONTokener(json);

                        try {
                            JSONObject test3 = new JSONObject(json);
                            JSONObject test4 = test3.getJSONObject("page");

                            QYXX_Bean bean1 = new QYXX_Bean();

                            bean1.setTotalCount(test4.getString("totalCount"));
                            record = bean1.getTotalCount();
                            JSONObject jsonObject = (JSONObject) jsonTokener
                                    .nextValue();
                            JSONArray arrays = jsonObject.getJSONArray("body");
                            List<QYXX_Bean> more = new ArrayList<QYXX_Bean>();
                            for (int i = 0; i < arrays.length(); i++) {
                                QYXX_Bean bean = new QYXX_Bean();
                                // An element that is not an object fails this cast with
                                // ClassCastException. That is caught by the outer catch, which
                                // sends message 6 like any other failure.
                                JSONObject job = (JSONObject) arrays.opt(i);
                                bean.setCheckflg(job.getString("checkflg"));
                                bean.setAddress(job.getString("address"));
                                bean.setAreaname(job.getString("areaname"));
                                bean.setEnterprise(job.getString("enterprise"));
                                bean.setEpic(job.getString("epic"));
                                bean.setRetime(job.getString("retime"));
                                bean.setUid(job.getString("uid"));
                                bean.setName(job.getString("name"));
                                bean.setGGLD(job.getString("GGLD"));
                                bean.setZRBM(job.getString("ZRBM"));
                                bean.setTittle(job.getString("tittle"));
                                // Collected here and appended to the shown list by message 3
                                // on the main thread; each row needs every listed key, because
                                // one missing key throws JSONException and drops the page.
                                more.add(bean);

                            }
                            Message message = new Message();
                            message.what = 3;
                            message.obj = more;
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(6);
                        }
                    } else {
                        // A "0" reply is handled as a failed load-more, so message 6 rolls the
                        // page counter back.
                        handler.sendEmptyMessage(6);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(6);
                }
            }
        }).start();
    }

    /**
     * 定义一个handler
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 ends the first load: it closes dialog1 and builds the adapter over the
            // field list.
            if (msg.what == 1) {
                dialog1.dismiss();
                setData(list);
                zs.setText("共" + record + "家企业注册");

            } else if (msg.what == 2) {
                // The new rows arrive in msg.obj, and the field is pointed at that list. Later
                // load-mores then append to the refreshed rows, not the old ones.
                list.clear();
                list=(List<QYXX_Bean>)msg.obj;
                listViewAdapter.setmes((List<QYXX_Bean>)msg.obj);
                mListView.stopRefresh();
                listViewAdapter.notifyDataSetChanged();
                String time = dateFormat.format(new Date(System
                        .currentTimeMillis()));
                mListView.setRefreshTime("更新于：" + time);

                zs.setText("共" + record + "家企业注册");

            } else if (msg.what == 3) {
                // Load-more pages are appended in arrival order, so rows from page n follow those
                // from page n-1.
                list.addAll((List<QYXX_Bean>) msg.obj);
                listViewAdapter.setmes(list);
                listViewAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
            } else if (msg.what == 6) {
                // Undoes the increment made in onLoadMore, so the same page is asked for next
                // time.
                page = page - 1;
                mListView.stopLoadMore();
            } else if (msg.what == 7) {
                mListView.stopRefresh();
            }else if (msg.what == 4) {
                dialog3.dismiss();
                // Area names have any "\r\n" removed before they become tab titles. ids and names
                // are added at the same index so positions line up.
                for (int i = 0; i < list2.size(); i++) {
                    ta1.add(list2.get(i).getXid());
                    listtab1.add(list2.get(i).getAreaname().replace("\r\n",""));
                }

                String[] array = listtab1.toArray(new String[0]);
                // Titles get "全部" at position 0, and the id array gets a single space at position
                // 0. This keeps tab position i matched to JFWY_tba1[i].
                String[] dqttlm = {"全部"};

                String[] tt1 = new String[dqttlm.length + array.length];

                for (int i = 0; i < tt1.length; i++) {

                    if (i < dqttlm.length) {
                        tt1[i] = dqttlm[i];
                    } else {
                        tt1[i] = array[i - dqttlm.length];
                    }

                }

                List<String> mes=Arrays.asList(tt1);
                tab2.setTitle(mes);

                final String[] JFWY_tba1;

                String[] ta1array = ta1.toArray(new String[0]);
                String[] ta1tall = {" "};


                JFWY_tba1 = new String[ta1tall.length + ta1array.length];

                for (int i = 0; i < JFWY_tba1.length; i++) {
                    if (i < ta1tall.length) {
                        JFWY_tba1[i] = ta1tall[i];
                    } else {
                        JFWY_tba1[i] = ta1array[i - ta1tall.length];
                    }

                }
                try {
                    tab2.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            TextView temp = (TextView) tab.getCustomView()
                                    .findViewById(R.id.tab_layout_text);

                            Integer num = tab.getPosition();
                            // Example: areas A (xid 11) and B (xid 12) give titles 全部, A, B and
                            // ids " ", 11, 12. Tapping B at position 2 makes getArryVal return
                            // "12", which becomes xid. Tapping 全部 sets xid to the single space.
                            String str = getArryVal(JFWY_tba1, num);
                            xid = str;
                            onRefresh();


                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }else if (msg.what == 5) {
                dialog2.dismiss();
                // Same layout as message 4, but for tab1: list3 titles become tab titles, and
                // their iids sit one position later than "全部" and its space placeholder.
                for (int i = 0; i < list3.size(); i++) {
                    ta2.add(list3.get(i).getIid());
                    listtab2.add(list3.get(i).getTittle());
                }

                try {
                    String[] array = listtab2.toArray(new String[0]);
                    String[] dqttlm = {"全部"};

                    String[] tt1 = new String[dqttlm.length + array.length];

                    for (int i = 0; i < tt1.length; i++) {

                        if (i < dqttlm.length) {
                            tt1[i] = dqttlm[i];
                        } else {
                            tt1[i] = array[i - dqttlm.length];
                        }

                    }

                    List<String> mes=Arrays.asList(tt1);
                    tab1.setTitle(mes);

                    final String[] JFWY_tba2;

                    String[] ta2array = ta2.toArray(new String[0]);
                    String[] ta2tall = {" "};


                    JFWY_tba2 = new String[ta2tall.length + ta2array.length];

                    for (int i = 0; i < JFWY_tba2.length; i++) {
                        if (i < ta2tall.length) {
                            JFWY_tba2[i] = ta2tall[i];
                        } else {
                            JFWY_tba2[i] = ta2array[i - ta2tall.length];
                        }

                    }
                    tab1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            TextView temp = (TextView) tab.getCustomView()
                                    .findViewById(R.id.tab_layout_text);

                            Integer num = tab.getPosition();
                            // Position i of tab1 picks JFWY_tba2[i]. Position 0 yields the space
                            // placeholder, and any other position yields the iid at i minus one in
                            // list3.
                            String str = getArryVal(JFWY_tba2, num);
                            iid = str;
                            onRefresh();


                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                }


            }
        }
    };

    /**
     * Item的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }


    /**
     * 获取地区
     */
    private void getdz() {
        dialog2 = new LoadingDialog.Builder(this).setMessage("加载中...")
                .setCancelable(false).create();
        dialog2.show();
        new Thread() {
            @Override
            public void run() {
                // 子线程联网获取数据
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                try {
                    // Stores the reply in json3 and adds one HQZC_JD_Bean per body element to
                    // list2. Any failure still sends message 4, so tab2 is built from whatever was
                    // parsed before the error.
                    json3 = UploadUtil.post(AppConfig.hqzcjd, params, null);
                    json3 = new String(json3.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "信息速递地区："+json3);

                    JsonArray info_array = new JsonParser().parse(json3)
                            .getAsJsonObject().getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement item : info_array) {

                        HQZC_JD_Bean bean1 = gson.fromJson(item,
                                new TypeToken<HQZC_JD_Bean>() {
                                }.getType());

                        list2.add(bean1);

                    }

                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Sending message 4 on failure is what closes dialog3; otherwise that
                    // non-cancelable dialog would stay up.
                    handler.sendEmptyMessage(4);
                }
            }
        }.start();
    }

    /**
     * 获取党政方面
     */
    private void getdq() {
        dialog3 = new LoadingDialog.Builder(this).setMessage("加载中...")
                .setCancelable(false).create();
        dialog3.show();
        new Thread() {


            @Override
            public void run() {
                // 子线程联网获取数据
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                try {
                    // Stores the reply in json2 and adds one QYXX_KJ_Bean per body element to
                    // list3. Errors still send message 5 so dialog2 is dismissed.
                    json2 = UploadUtil.post(AppConfig.qyxxkj, params, null);
                    json2 = new String(json2.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "信息速递党政："+json2);
                    JsonArray info_array = new JsonParser().parse(json2)
                            .getAsJsonObject().getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement item : info_array) {

                        QYXX_KJ_Bean bean1=new QYXX_KJ_Bean();
                        bean1 = gson.fromJson(item,new TypeToken<QYXX_KJ_Bean>(){}.getType());
                        list3.add(bean1);

                    }

                    Message message = new Message();
                    message.what = 5;
                    handler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                }
            }
        }.start();
    }

    private void initStatusBar() {
        // The light status bar flag needs API 23, which gives dark status icons. LAYOUT_FULLSCREEN
        // lets the content draw behind the status bar. Below 23 the window is left as is.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }

    /**
     * 返回上级页面的点击事件
     *
     */
    public void bt_back(View view) {
        // Has the public void (View) form that an XML onClick attribute requires, and closes this
        // screen.
        finish();
    }
public String getDid(){
return did;
}
public void setDid(String did){
        this.did=did;
}
}
