/*
 * Shows a searchable, filterable list of records loaded from a server, with one tab row of
 * categories and one tab row of regions above it. onCreate reads the login fields from preferences
 * and then starts three worker threads: the first page of records, the category tabs and the
 * region tabs. Each worker posts a numbered message to the Handler, and only the Handler touches
 * views. The shared fields fljbid, flxzid, xid and searchstr hold the current filter, and every
 * list request sends them. A tab selection or a confirmed search changes one of them and calls
 * onRefresh.
 */
package com.example.YNQYFW.hqzc;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.hqzc.adapter.HQZC_FLAdapter;
import com.example.YNQYFW.hqzc.model.HQZC_Bean;
import com.example.YNQYFW.hqzc.model.HQZC_DQ_Bean;
import com.example.YNQYFW.hqzc.model.HQZC_JS_Bean;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.MyTabLayout;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HQZC_FLZC extends AppCompatActivity implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener{
    /**
     * Static reference set in onCreate so other code can reach the running screen; nothing in this
     * class clears it.
     */
    public static HQZC_FLZC instance = null;
    private XListView mListView;
    private HQZC_FLAdapter listViewAdapter;
    private static final int DIALOG = 1;
    /**
     * Copied from the "sdlxLogin" preferences in onCreate. Of these, only uid and loginkey are
     * sent in requests, as adminid and adminkey.
     */
    private String spname, phone, enterprise, udqname, name, uid, loginkey, utype;
    /**
     * Only the Handler uses it, on the main thread, to stamp the pull-to-refresh label with
     * month-day hour:minute.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private String more, btname;
    /**
     * Filter state sent by every list request. fljbid starts at "0", the id given to the region
     * tab "全部", and flxzid starts at "", the category value for "全部". Nothing here assigns xid, so
     * it stays "". record holds the last count string from the server for the total label.
     */
    private String json, json2, json3, xid = "",flxzid = "", fljbid = "0",searchstr = "",record = "";
    /**
     * onLoadMore raises it, message 7 lowers it back after a failed load, and onRefresh resets it
     * to 1.
     */
    private int page = 1;
    private TextView bt,zs;
    private ImageView sosu;
    /**
     * Rows bound to the list. getinfo fills it before message 1 and setData binds it. Message 2
     * replaces the reference, and message 3 appends to it.
     */
    private List<HQZC_Bean> list = new ArrayList<HQZC_Bean>();
    /**
     * Category entries from getdz, read by the Handler on message 4.
     */
    private List<HQZC_JS_Bean> list2 = new ArrayList<HQZC_JS_Bean>();
    /**
     * Region entries from getdq, read by the Handler on message 5.
     */
    private List<HQZC_DQ_Bean> list3 = new ArrayList<HQZC_DQ_Bean>();
    /**
     * One loading dialog per startup request. Each is built non-cancelable, so each worker posts
     * its message code even on failure, which lets the Handler dismiss it.
     */
    LoadingDialog dialog1,dialog2,dialog3;
    /**
     * Parallel lists: ta1/listtab1 hold category ids and titles, and ta2/listtab2 hold region ids
     * and names. The same index in a pair describes the same entry.
     */
    List<String> ta1 = new ArrayList<String>();
    List<String> ta2 = new ArrayList<String>();
    List<String> listtab1 = new ArrayList<String>();
    List<String> listtab2 = new ArrayList<String>();
    MyTabLayout tab1,tab2;
    RelativeLayout title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_xxfb);
        instance = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        spname = getSharedPreferences("sdlxLogin", 0).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", 0).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", 0).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", 0).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", 0).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", 0).getString("uid", "");
        loginkey=getSharedPreferences("sdlxLogin", 0).getString("loginkey", "");
        utype=getSharedPreferences("sdlxLogin", 0).getString("utype", "");
        mListView = (XListView) findViewById(R.id.XKListView);
        // The adapter is still null at this point. setData attaches the real adapter when message
        // 1 arrives.
        mListView.setAdapter(listViewAdapter);
        mListView.setXListViewListener(this);//添加XListView监听器
        // Pull-down refresh is switched on and pull-up loading is switched off for this list.
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);

        findview();//初始化控件
        // The three requests run on separate threads, and their messages can arrive in any order.
        // Each has its own message code and its own dialog, so none of them waits for another.
        getinfo();//加载请求
        getdz();//分类标签
        getdq();//地区
        initStatusBar();
    }

    //设置内容
    private void setData(List<HQZC_Bean> list) {
        // Builds a fresh adapter over the given list and attaches it. Only message 1 calls this;
        // later updates go through setmes and notifyDataSetChanged on the existing adapter.
        listViewAdapter = new HQZC_FLAdapter(HQZC_FLZC.this, list);
        mListView.setAdapter(listViewAdapter);
    }

    private void findview() {
        // The "more" extra must be present, because more.equals throws NullPointerException when
        // it is missing. The value "1" keeps the title bar hidden, and any other value shows it.
        more = this.getIntent().getStringExtra("more");
        btname = this.getIntent().getStringExtra("btname");
        bt = (TextView) findViewById(R.id.Text2);
        title = (RelativeLayout) findViewById(R.id.title);
        title.setVisibility(View.GONE);
        tab1 = (MyTabLayout) findViewById(R.id.tab1);
        tab2 = (MyTabLayout) findViewById(R.id.tab2);
        zs = (TextView) findViewById(R.id.zs);
        bt.setText(btname);
        if(more.equals("1")){
            title.setVisibility(View.GONE);
        }else{
            title.setVisibility(View.VISIBLE);
        }

        sosu = (ImageView) findViewById(R.id.chat);
        sosu.setVisibility(View.VISIBLE);
        sosu.setOnClickListener(new View.OnClickListener() {
            // Guards against stacking dialogs on repeated taps. The cancel button, back-cancel and
            // the confirm button all reset it so the next tap opens a new dialog.
            private Boolean iswebbing = false;
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (iswebbing == false) {
                    iswebbing = true;
                    final EditText inputServer = new EditText(HQZC_FLZC.this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(HQZC_FLZC.this).setTitle("请输入搜索内容")
                            .setView(inputServer).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    iswebbing = false;
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    iswebbing = false;

                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Stores the typed text as the search filter and reloads page
                                    // one with it. Confirming an empty box sends an empty search,
                                    // which clears the text filter.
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
     * Created on the main thread, so handleMessage runs there and may touch views. Codes: 1 is the
     * first load, 2 a refresh result, 3 a load-more result, 6 and 7 refresh and load-more
     * failures, 4 category tabs and 5 region tabs.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        public void handleMessage(Message message)
        {
            super.handleMessage(message);
            if(message.what==1){
                // getinfo posts code 1 after both success and failure, so this dialog always
                // closes. After a failure the list holds whatever rows were parsed before the
                // error.
                dialog1.dismiss();
                setData(list);
                zs.setText("总数：" + record +"条");
            }else if (message.what==2){
                // The list object built by the refresh worker becomes the shown list. A later
                // load-more therefore appends to the refreshed rows, not the old ones.
                list.clear();
                list = (List<HQZC_Bean>) message.obj;
                listViewAdapter.setmes((List<HQZC_Bean>) message.obj);
                mListView.stopRefresh();
                mListView.setRefreshTime("更新于：" + dateFormat.format( new Date(System.currentTimeMillis())) );
                zs.setText("总数：" + record +"条");
                listViewAdapter.notifyDataSetChanged();
            }else if(message.what==3){
                // New rows are appended to the shown list, then the whole list is handed back to
                // the adapter before the redraw.
                list.addAll((List<HQZC_Bean>) message.obj);
                listViewAdapter.setmes(list);
                listViewAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
                zs.setText("总数：" + record +"条");
            }else if(message.what==6){
                // A failed refresh only stops the spinner, so the old rows stay on screen.
                mListView.stopRefresh();
            }else if(message.what==7){
                page--;
                mListView.stopLoadMore();
            }else if(message.what == 4){
                // getdz posts code 4 on failure too. list2 may then be empty, and the tab row
                // shows only "全部".
                dialog2.dismiss();
                for (int i = 0; i < list2.size(); i++){
                    ta1.add(list2.get(i).getFlxzid());
                    listtab1.add(list2.get(i).getFlxz());
                }
                String[] JFWY_tab1s = listtab1.toArray(new String[0]);
                //在标题前面插入“全部”
                String[] Arry={"全部"};
                // Example: with categories A and B the titles become ["全部","A","B"]. The ids
                // become [" ", idA, idB] below, so one tab position indexes both arrays.
                String[] JFWY_tab1=new String[Arry.length+JFWY_tab1s.length];
                for (int i = 0; i < JFWY_tab1.length; i++) {
                    if (i < Arry.length) {
                        JFWY_tab1[i] = Arry[i];
                    }else {
                        JFWY_tab1[i] =JFWY_tab1s[i - Arry.length];
                    }
                }
                final List<String> JFWY_listtab1 = Arrays.asList(JFWY_tab1);
                tab1.setTitle(JFWY_listtab1);
                String[] JFWY_tab1a = ta1.toArray(new String[0]);
                //在id前面插入“全部”对应的占位值
                String[] Array={" "};
                // The id array gets the same one-slot offset as the titles, so position 0 lines up
                // with the placeholder " ".
                final String[] JFWY_tba1=new String[Array.length+JFWY_tab1a.length];
                for (int i = 0; i < JFWY_tba1.length; i++) {
                    if (i < Array.length) {
                        JFWY_tba1[i] = Array[i];
                    }else {
                        JFWY_tba1[i] =JFWY_tab1a[i - Array.length];
                    }
                }
                try {
                    tab1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            View v = tab.getCustomView();
                            TextView textView=(TextView)v.findViewById(R.id.tab_layout_text);
                            //判断点击了那个tab
                            if (textView.getText().toString().equals("全部")) {
                                flxzid = "";
                            } else {
                                // Any other tab position maps directly into the offset id array;
                                // for example, position 2 gives idB.
                                flxzid =  JFWY_tba1[tab.getPosition()];
                            }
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
            }else if(message.what == 5){
                // Builds the region row the same way as the category row, but the placeholder id
                // for "全部" is "0", matching fljbid's starting value.
                dialog3.dismiss();
                for (int i = 0; i < list3.size(); i++){
                    ta2.add(list3.get(i).getLid());
                    listtab2.add(list3.get(i).getLname());
                }
                String[] JFWY_tab1s = listtab2.toArray(new String[0]);
                //在标题前面插入“全部”
                String[] Arry={"全部"};
                String[] JFWY_tab1=new String[Arry.length+JFWY_tab1s.length];
                for (int i = 0; i < JFWY_tab1.length; i++) {
                    if (i < Arry.length) {
                        JFWY_tab1[i] = Arry[i];
                    }else {
                        JFWY_tab1[i] =JFWY_tab1s[i - Arry.length];
                    }
                }
                final List<String> JFWY_listtab1 = Arrays.asList(JFWY_tab1);
                tab2.setTitle(JFWY_listtab1);
                String[] JFWY_tab1a = ta2.toArray(new String[0]);
                //在id前面插入“全部”对应的0
                String[] Array={"0"};
                final String[] JFWY_tba2=new String[Array.length+JFWY_tab1a.length];
                for (int i = 0; i < JFWY_tba2.length; i++) {
                    if (i < Array.length) {
                        JFWY_tba2[i] = Array[i];
                    }else {
                        JFWY_tba2[i] =JFWY_tab1a[i - Array.length];
                    }
                }
                try {
                    tab2.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            View v = tab.getCustomView();
                            TextView textView=(TextView)v.findViewById(R.id.tab_layout_text);
                            // The position is passed as a single index with no ";", so getArryVal
                            // returns one id. Position 0 yields "0".
                            Integer b = tab.getPosition();
                            String value = getArryVal(JFWY_tba2, b);
                            fljbid = value;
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
    //按下标取数组中的值，多个下标用;分隔，结果用、连接
    private static String getArryVal(String[] arry, Object value) {
        String value2 = "";
        StringBuffer abs=new StringBuffer();
        if (value!=null&&value!="") {
            String s=value.toString();
            String[] s1=s.split(";");
            for (int i = 0; i <s1.length; i++) {
                abs.append(arry[Integer.valueOf(s1[i])]);
                if(i!=s1.length-1) {
                    abs.append("、");
                }
                value2= abs.toString();
            }
        }
        return value2;
    }
    //日志里不输出登录密钥
    private static Map<String, String> paramsForLog(Map<String, String> params) {
        Map<String, String> copy = new HashMap<String, String>(params);
        copy.remove("adminkey");
        return copy;
    }
    //加载请求
    private void getinfo() {
        dialog1 = new LoadingDialog.Builder(this).setMessage("加载中...").setCancelable(false).create();
        dialog1.show();
        new Thread() {//创建子线程
            @Override
            public void run() {
                // getinfo, onRefresh and onLoadMore all send this same set of keys, built from the
                // current filter fields.
                Map<String, String> params = new HashMap<String, String>();//请求参数
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                params.put("fljbid", fljbid);
                params.put("flxzid", flxzid);
                params.put("xid", xid);
                params.put("iPageNo", "1");
                params.put("search", searchstr);
                try {
                    String result = UploadUtil.post(AppConfig.hqzcstr, params, null);
                    // Takes each char of result as one byte (ISO-8859-1) and decodes those bytes
                    // as UTF-8. This gives the right text only when result holds UTF-8 bytes that
                    // were read as Latin-1.
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "信息速递：" + paramsForLog(params));
                    JSONObject jsonObject = new JSONObject(json);
                    // The total count is read with org.json, and the rows are then parsed again
                    // with Gson from the same string. If "subbodySix" or "count" is missing, an
                    // exception is thrown and control goes to the catch.
                    JSONObject xdaob = jsonObject.getJSONObject("subbodySix");
                    HQZC_Bean b = new HQZC_Bean();
                    b.setCount(xdaob.getString("count"));
                    record = b.getCount();
                    JsonParser parser=new JsonParser();
                    JsonObject jsonobj=parser.parse(json).getAsJsonObject().getAsJsonObject("subbodySix");
                    JsonArray jsons=jsonobj.getAsJsonArray("rows");
                    Gson gson=new Gson();
                    // Each element of "rows" becomes one HQZC_Bean, added straight into the shared
                    // list before message 1 is posted.
                    for(JsonElement element:jsons){
                        HQZC_Bean inbill1 =new HQZC_Bean();
                        //变成列表的话使用下面方法
                        HQZC_Bean inbills=gson.fromJson(element,new TypeToken<HQZC_Bean>(){}.getType());
                        list.add(inbills);
                    }
                    // This message carries no payload. The Handler reads the shared list that this
                    // thread filled.
                    Message message=new Message();
                    message.what=1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }
    //刷新
    @Override
    public void onRefresh() {
        // Resets the page counter at once, on the calling thread, before the worker starts. Both
        // tab listeners and the search dialog call this.
        page = 1;
        new Thread() {
            @Override
            public void run() {
                // Rows go into a new list that is handed over in the message, so the worker never
                // touches the list the adapter is showing.
                List<HQZC_Bean> lists = new ArrayList<HQZC_Bean>();
                Map<String, String> params = new HashMap<String, String>();//请求参数
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                params.put("fljbid", fljbid);
                params.put("flxzid", flxzid);
                params.put("xid", xid);
                params.put("iPageNo", "1");
                params.put("search", searchstr);

                try {
                    String result = UploadUtil.post(AppConfig.hqzcstr, params, null);
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "信息速递：" + paramsForLog(params));
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject xdaob = jsonObject.getJSONObject("subbodySix");
                    HQZC_Bean b2 = new HQZC_Bean();
                    b2.setCount(xdaob.getString("count"));
                    record = b2.getCount();
                    JsonParser parser=new JsonParser();
                    JsonObject jsonobj=parser.parse(json).getAsJsonObject().getAsJsonObject("subbodySix");
                    JsonArray jsons=jsonobj.getAsJsonArray("rows");
                    Gson gson=new Gson();
                    for(JsonElement element:jsons){
                        HQZC_Bean inbill1 =new HQZC_Bean();
                        //变成列表的话使用下面方法
                        HQZC_Bean inbills=gson.fromJson(element,new TypeToken<HQZC_Bean>(){}.getType());
                        lists.add(inbills);
                    }
                    Message message=new Message();
                    message.what=2;
                    message.obj = lists;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Code 6 only ends the refresh spinner. The current rows and record are left
                    // untouched.
                    handler.sendEmptyMessage(6);
                }
            }
        }.start();
    }
    //上拉加载
    @Override
    public void onLoadMore() {
        // Counts the page before the request. Code 7 undoes this when the load fails.
        page++;
        new Thread() {
            @Override
            public void run() {
                List<HQZC_Bean> moreList = new ArrayList<HQZC_Bean>();
                Map<String, String> params = new HashMap<String, String>();//请求参数

                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                params.put("fljbid", fljbid);
                params.put("flxzid", flxzid);
                params.put("xid", xid);
                params.put("iPageNo", "1");
                params.put("search", searchstr);
                try {
                    String result = UploadUtil.post(AppConfig.hqzcstr, params, null);
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "信息速递：" + paramsForLog(params));
                    // Logs the full decoded response, not just the parameters.
                    Log.d("yin", "信息速递刷新2：" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject xdaob = jsonObject.getJSONObject("subbodySix");
                    HQZC_Bean b = new HQZC_Bean();
                    b.setCount(xdaob.getString("count"));
                    record = b.getCount();
                    JsonParser parser=new JsonParser();
                    JsonObject jsonobj=parser.parse(json).getAsJsonObject().getAsJsonObject("subbodySix");
                    JsonArray jsons=jsonobj.getAsJsonArray("rows");
                    Gson gson=new Gson();
                    for(JsonElement element:jsons){
                        HQZC_Bean inbill1 =new HQZC_Bean();
                        //变成列表的话使用下面方法
                        HQZC_Bean inbills=gson.fromJson(element,new TypeToken<HQZC_Bean>(){}.getType());
                        // These rows are collected here and appended to the shared list on the
                        // main thread when message 3 arrives.
                        moreList.add(inbills);
                    }
                    Message message=new Message();
                    message.what=3;
                    message.obj = moreList;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Code 7 rolls page back and stops the load-more footer. Rows already loaded
                    // stay.
                    handler.sendEmptyMessage(7);
                }
            }
        }.start();
    }
    /**
     * Item taps are ignored in this class.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }


    /**
     * Loads category entries from hqzcjs. The response's top-level "body" array is parsed into
     * list2, and only identity parameters are sent. The Handler builds tab1 from list2 on code 4.
     */
    private void getdz() {
        dialog2 = new LoadingDialog.Builder(this).setMessage("加载中...").setCancelable(false).create();
        dialog2.show();
        new Thread() {//创建子线程
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();//请求参数
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                try {
                    String result = UploadUtil.post(AppConfig.hqzcjs, params, null);
                    json2 = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "信息速递党政：" + json2);
                    JsonParser parser=new JsonParser();
                    JsonObject jsonobj=parser.parse(json2).getAsJsonObject();
                    JsonArray jsons=jsonobj.getAsJsonArray("body");
                    Gson gson=new Gson();
                    for(JsonElement element:jsons){
                        HQZC_JS_Bean inbill1 =new HQZC_JS_Bean();
                        //变成列表的话使用下面方法
                        HQZC_JS_Bean inbills=gson.fromJson(element,new TypeToken<HQZC_JS_Bean>(){}.getType());
                        list2.add(inbills);
                    }
                    Message message=new Message();
                    message.what=4;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Posting code 4 on failure still closes dialog2. The tab row then shows "全部"
                    // plus any entries parsed before the error.
                    handler.sendEmptyMessage(4);
                }
            }
        }.start();
    }
    /**
     * Loads region entries from xxsddq2 into list3, in the same way getdz fills list2. The Handler
     * turns list3 into tab2 on code 5.
     */
    private void getdq() {
        dialog3 = new LoadingDialog.Builder(this).setMessage("加载中...").setCancelable(false).create();
        dialog3.show();
        new Thread() {//创建子线程
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();//请求参数
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                try {
                    String result = UploadUtil.post(AppConfig.xxsddq2, params, null);
                    json3 = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "信息速递地区：" + json3);
                    JsonParser parser=new JsonParser();
                    JsonObject jsonobj=parser.parse(json3).getAsJsonObject();
                    JsonArray jsons=jsonobj.getAsJsonArray("body");
                    Gson gson=new Gson();
                    for(JsonElement element:jsons){
                        HQZC_DQ_Bean inbill1 =new HQZC_DQ_Bean();
                        //变成列表的话使用下面方法
                        HQZC_DQ_Bean inbills=gson.fromJson(element,new TypeToken<HQZC_DQ_Bean>(){}.getType());
                        list3.add(inbills);
                    }
                    Message message=new Message();
                    message.what=5;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Posting code 5 on failure still closes dialog3, leaving a region row with
                    // "全部" and any entries parsed so far.
                    handler.sendEmptyMessage(5);
                }
            }
        }.start();
    }
    //返回上一页
    public void bt_back(View view) {
        finish();
    }
    private void initStatusBar() {
        // Runs only on API 23 and above, where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists. Older
        // devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //白底黑字
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }
}
