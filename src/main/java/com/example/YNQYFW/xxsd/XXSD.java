/*
 * Shows a paged list of XXSD_Bean items fetched from AppConfig.xxsdlist and lets the user narrow
 * it with search text and three rows of tabs. onCreate starts three worker threads: one loads the
 * first page of the list, and two load the filter entries for tab1 and tab2. Each thread posts a
 * numeric code to the main-thread handler, which dismisses that thread's loading dialog and
 * updates the views. The filters live in the fields did, nid and searchstr, and each tab selection
 * or confirmed search calls onRefresh, which reloads page 1 with them, while onLoadMore asks for
 * the next page. The field page is shared by both paths and by the handler, which rolls it back
 * when a load-more request fails.
 */
package com.example.YNQYFW.xxsd;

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
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.MyTabLayout;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.xlistview.XListView;
import com.example.YNQYFW.xxsd.adapter.XXSDAdapter;
import com.example.YNQYFW.xxsd.model.XXSD_Bean;
import com.example.YNQYFW.xxsd.model.XXSD_DQ_Bean;
import com.example.YNQYFW.xxsd.model.XXSD_DZ_Bean;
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

/**
 * Registered with mListView in onCreate as both its item-click listener and its refresh/load-more
 * listener, so the list view's pulls arrive here as onRefresh and onLoadMore.
 */
public class XXSD extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private TextView bt;
    private String spname;
    private String phone;
    private String enterprise;
    private String udqname;
    private String name;
    private String uid;
    private String loginkey;
    private String utype;
    /**
     * Formats the refresh time shown under the list as month-day and 24-hour time, with no year.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private XListView mListView;
    private XXSDAdapter listViewAdapter;
    /**
     * Static handle to the most recently created instance of this activity, assigned in onCreate.
     */
    public static XXSD instance = null;
    private String deptName = "";
    /**
     * Filter set from tab2 (entries loaded by getdq) and sent as the nid parameter by every list
     * request; starts empty.
     */
    private String nid = "";
    /**
     * Filter written by both tab1 and tab3, so whichever was selected last wins. tab3's 全部 sets it
     * to "", tab1's first tab sets a single space, and tab3's other tabs set the chosen item text
     * itself.
     */
    private String did = "";
    /**
     * Search text from the search dialog, sent as searchinput; it stays in force across tab
     * changes until the next confirmed search replaces it.
     */
    private String searchstr = "";
    /**
     * 1-based page index: onRefresh resets it to 1, onLoadMore adds 1, and message 7 subtracts 1
     * again.
     */
    private int page = 1;
    /**
     * List behind the adapter. The initial load appends to it from a worker thread, and onLoadMore's
     * pages are appended on the main thread. A refresh replaces it with a new list.
     */
    private List<XXSD_Bean> list = new ArrayList<>();
    /**
     * Entries from getdz, appended on its worker thread before message 4 is posted; message 4 then
     * copies their ids and names into ta1 and listtab1.
     */
    private List<XXSD_DZ_Bean> list2 = new ArrayList<>();
    /**
     * Entries from getdq, appended on its worker thread before message 5 is posted; message 5
     * copies their ids and names into ta2 and listtab2.
     */
    private List<XXSD_DQ_Bean> list3 = new ArrayList<>();
    /**
     * Last re-decoded response bodies: json is written by the getinfo, onRefresh and onLoadMore
     * threads, json2 by getdz and json3 by getdq.
     */
    private String json;
    private String json2;
    private String json3;
    private Message message;
    /**
     * True while the search dialog is open, so a second tap on the search icon does not stack
     * another dialog.
     */
    private Boolean iswebbing = false;
    private ImageView sosu;
    private String[] mdq;
    /**
     * One loading dialog per startup request: dialog1 is closed by message 1, dialog2 by message 4
     * and dialog3 by message 5.
     */
    LoadingDialog dialog1;
    LoadingDialog dialog2;
    LoadingDialog dialog3;
    private static final int DIALOG = 1;
    MyTabLayout tab1, tab2, tab3;
    /**
     * Parallel lists: ta1[i] is the did and listtab1[i] the dname of list2[i], and ta2 and
     * listtab2 hold the lid and lname of list3 the same way.
     */
    List<String> ta1 = new ArrayList<>();
    List<String> ta2 = new ArrayList<>();
    List<String> listtab1 = new ArrayList<>();
    List<String> listtab2 = new ArrayList<>();

    /**
     * Reads the session, sets up the list view and starts the startup requests; each request shows
     * a non-cancellable loading dialog until its handler code arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_xxfb);
        instance=this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Session values from the sdlxLogin preferences, each defaulting to "" when absent; uid
        // and loginkey are sent with every request.
        spname = this.getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("spname", "");
        phone = this.getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("phone", "");
        enterprise = this.getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("enterprise", "");
        udqname = this.getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("udqname", "");
        name = this.getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("name", "");
        uid = this.getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid", "");
        loginkey = this.getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("loginkey", "");
        utype = this.getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("utype", "");
        mListView = (XListView) super.findViewById(R.id.XKListView);
        // listViewAdapter is still null at this point; setData creates the adapter when message 1
        // arrives.
        mListView.setAdapter(listViewAdapter);
        mListView.setXListViewListener(this);//监听事件
        // Both pull-to-load-more and pull-to-refresh are enabled, and these pulls are what call
        // onLoadMore and onRefresh.
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);

        // Order matters: findview must run before intview, which uses tab3, and uid and loginkey
        // must already be read because getinfo, getdq and getdz send them from their threads.
        findview();
        getinfo();
        intview();
        // getdq and getdz fill tab2 and tab1 when messages 5 and 4 arrive, and those can come
        // before or after getinfo's message 1.
        getdq();
        getdz();
        initStatusBar();
    }

    /**
     * Wraps the given list in a new XXSDAdapter and attaches it; only message 1 calls this, so
     * later results update this same adapter instead of replacing it.
     */
    private void setData(List<XXSD_Bean> list) {
        listViewAdapter = new XXSDAdapter(this, list);
        mListView.setAdapter(listViewAdapter);
    }


    /**
     * Looks up the title, the three tab rows and the search icon, and wires the icon to a search
     * dialog.
     */
    private void findview() {
        deptName = getIntent().getStringExtra("deptName");
        bt = (TextView) findViewById(R.id.Text2);
        bt.setText("信息速递");
        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        tab3 = findViewById(R.id.tab3);
        // tab3 is made visible here; intview gives it its titles and listener.
        tab3.setVisibility(View.VISIBLE);
        sosu = (ImageView) findViewById(R.id.chat);
        sosu.setVisibility(View.VISIBLE);
        sosu.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // While iswebbing is true, taps do nothing. Each way the dialog closes (cancel
                // button, cancel by back or outside tap, confirm) sets it back to false.
                if (iswebbing == true) {
                } else {
                    iswebbing = true;
                    final EditText inputServer = new EditText(XXSD.this);
                    // A new EditText is built for each search, so the box starts empty rather than
                    // showing the current searchstr.
                    AlertDialog.Builder builder = new AlertDialog.Builder(XXSD.this).setTitle("请输入搜索内容").setView(inputServer).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            iswebbing = false;
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            iswebbing = false;
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The entered text replaces searchstr even when it is empty, so
                            // confirming an empty box clears the search; onRefresh then reloads
                            // page 1 with it and the current did and nid.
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
     * Sets fixed titles on tab3 and handles taps on them: 全部 clears did, while each other title
     * opens a list from a string-array resource and uses the chosen entry as did.
     */
    private void intview() {
        final String[] tabTitles = {"全部", "区直部门", "市直派驻", "街道", "公司园区"};
        List<String> list = Arrays.asList(tabTitles);
        tab3.setTitle(list);
        tab3.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The branch is chosen by the tab's displayed text, read from its custom view, so
                // the strings compared here must match tabTitles exactly.
                TextView tabText = tab.getCustomView().findViewById(R.id.tab_layout_text);
                if (tabText.getText().toString().equals("全部")) {
                    did = "";
                    onRefresh();
                } else if (tabText.getText().toString().equals("区直部门")) {

                    // did becomes the chosen item's text, not its index; cancelling the chooser
                    // leaves did unchanged.
                    String[] mItems1 = getResources().getStringArray(R.array.qzbm);
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(XXSD.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder1.setItems(mItems1, new DialogInterface.OnClickListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            did = mItems1[which];
                            onRefresh();
                        }
                    });
                    builder1.setNegativeButton("取消", null);
                    builder1.create().show();
                } else if (tabText.getText().toString().equals("市直派驻")) {

                    String[] mItems2 = getResources().getStringArray(R.array.sz);
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(XXSD.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder2.setItems(mItems2, new DialogInterface.OnClickListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            did = mItems2[which];
                            onRefresh();
                        }
                    });
                    builder2.setNegativeButton("取消", null);
                    builder2.create().show();
                } else if (tabText.getText().toString().equals("街道")) {

                    String[] mItems3 = getResources().getStringArray(R.array.jd);
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(XXSD.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder3.setItems(mItems3, new DialogInterface.OnClickListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            did = mItems3[which];
                            onRefresh();
                        }
                    });
                    builder3.setNegativeButton("取消", null);
                    builder3.create().show();
                } else if (tabText.getText().toString().equals("公司园区")) {

                    String[] mItems4 = getResources().getStringArray(R.array.gsyq);
                    AlertDialog.Builder builder4 = new AlertDialog.Builder(XXSD.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder4.setItems(mItems4, new DialogInterface.OnClickListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            did = mItems4[which];
                            onRefresh();
                        }
                    });
                    builder4.setNegativeButton("取消", null);
                    builder4.create().show();
                }
                // This refresh runs after every branch, as soon as the tab is selected, with did
                // as it stands. For 全部 that makes two refreshes, and for a chooser tab one runs
                // before the pick and another after it.
                onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Repeats the onTabSelected logic so that tapping the already selected tab reopens its
            // chooser or reloads the list.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                TextView tabText = tab.getCustomView().findViewById(R.id.tab_layout_text);
                if (tabText.getText().toString().equals("全部")) {
                    did = "";
                    onRefresh();
                } else if (tabText.getText().toString().equals("区直部门")) {

                    String[] mItems1 = getResources().getStringArray(R.array.qzbm);
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(XXSD.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder1.setItems(mItems1, new DialogInterface.OnClickListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            did = mItems1[which];
                            onRefresh();
                        }
                    });
                    builder1.setNegativeButton("取消", null);
                    builder1.create().show();
                } else if (tabText.getText().toString().equals("市直派驻")) {

                    String[] mItems2 = getResources().getStringArray(R.array.sz);
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(XXSD.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder2.setItems(mItems2, new DialogInterface.OnClickListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            did = mItems2[which];
                            onRefresh();
                        }
                    });
                    builder2.setNegativeButton("取消", null);
                    builder2.create().show();
                } else if (tabText.getText().toString().equals("街道")) {

                    String[] mItems3 = getResources().getStringArray(R.array.jd);
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(XXSD.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder3.setItems(mItems3, new DialogInterface.OnClickListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            did = mItems3[which];
                            onRefresh();
                        }
                    });
                    builder3.setNegativeButton("取消", null);
                    builder3.create().show();
                } else if (tabText.getText().toString().equals("公司园区")) {

                    String[] mItems4 = getResources().getStringArray(R.array.gsyq);
                    AlertDialog.Builder builder4 = new AlertDialog.Builder(XXSD.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder4.setItems(mItems4, new DialogInterface.OnClickListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            did = mItems4[which];
                            onRefresh();
                        }
                    });
                    builder4.setNegativeButton("取消", null);
                    builder4.create().show();
                }
                onRefresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Loads page 1 on a worker thread. Unlike onRefresh, it appends straight into the field list
     * and posts no payload, and message 1 then builds the adapter around that list.
     */
    private void getinfo() {
        // The dialog cannot be cancelled. It is dismissed by message 1, which is sent after the
        // request and parsing succeed and also when they fail.
        dialog1 = new LoadingDialog.Builder(this).setMessage("加载中...").setCancelable(false).create();
        dialog1.show();
        new Thread() {
            @Override
            public void run() {
                // The same parameters are built by onRefresh and onLoadMore: pageSize is fixed at
                // 20, typeflg is always "3", and did, nid, searchstr and page are read when the
                // thread runs.
                Map<String, String> param_busnissPlaceAssessment = new HashMap<>();
                param_busnissPlaceAssessment.put("adminid", uid);
                param_busnissPlaceAssessment.put("adminkey", loginkey);
                param_busnissPlaceAssessment.put("admintype", "userapp");
                param_busnissPlaceAssessment.put("did", did);
                param_busnissPlaceAssessment.put("nid", nid);
                param_busnissPlaceAssessment.put("pageIndex", "" + page);
                param_busnissPlaceAssessment.put("pageSize", "20");
                param_busnissPlaceAssessment.put("searchinput", searchstr);
                param_busnissPlaceAssessment.put("typeflg", "3");
                param_busnissPlaceAssessment.put("uid", uid);
                try {
                    String result_busnissPlaceAssessment = UploadUtil.post(AppConfig.xxsdlist,
                            param_busnissPlaceAssessment, null);
                    // Takes the string's ISO-8859-1 bytes and decodes them as UTF-8. If the body
                    // was turned into text one byte per char, this recovers the original UTF-8
                    // text, including Chinese.
                    json = new String(result_busnissPlaceAssessment.getBytes("ISO-8859-1"), "UTF-8");
                    // The parameters are copied so that adminkey can be dropped from the log
                    // without removing it from the map that was sent.
                    Map<String, String> logParams = new HashMap<>(param_busnissPlaceAssessment);
                    logParams.remove("adminkey");
                    Log.d("yin", "信息速递：" + logParams);
                    JsonParser parser = new JsonParser();
                    // The response must be a JSON object with a "body" array. Anything else
                    // throws, and the catch below still sends message 1.
                    JsonArray dzarray = parser.parse(json).getAsJsonObject().getAsJsonArray("body");


                    Gson gson = new Gson();
                    // Gson maps each element of body to one XXSD_Bean. An empty body array leaves
                    // list empty and still posts message 1.
                    for (JsonElement jsonElement : dzarray) {
                        XXSD_Bean bean = gson.fromJson(jsonElement, new TypeToken<XXSD_Bean>() {
                        }.getType());

                        list.add(bean);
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

    /**
     * Fetches the tab1 entries from AppConfig.xxsdq1 into list2 and posts message 4 on success and
     * on any exception, so dialog2 is dismissed either way.
     */
    private void getdz() {
        dialog2 = new LoadingDialog.Builder(this).setMessage("加载中...").setCancelable(false).create();
        dialog2.show();
        new Thread() {
            @Override
            public void run() {
                Map<String, String> param_getdz = new HashMap<>();
                param_getdz.put("adminid", uid);
                param_getdz.put("adminkey", loginkey);
                param_getdz.put("admintype", "userapp");
                try {
                    String result_getdz = UploadUtil.post(AppConfig.xxsdq1,
                            param_getdz, null);
                    json2 = new String(result_getdz.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "信息速递党政：" + json2);
                    JsonParser parser = new JsonParser();
                    // The response must be an object with a body array; otherwise this throws,
                    // message 4 is still sent, and tab1 ends up with only 全部 plus any beans added
                    // before the error.
                    JsonArray dzarray = parser.parse(json2).getAsJsonObject().getAsJsonArray("body");


                    Gson gson = new Gson();
                    for (JsonElement jsonElement : dzarray) {
                        XXSD_DZ_Bean bean = gson.fromJson(jsonElement, new TypeToken<XXSD_DZ_Bean>() {
                        }.getType());

                        list2.add(bean);
                    }
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(4);
                }
            }
        }.start();
    }

    /**
     * Fetches the tab2 entries from AppConfig.xxsddq2 into list3 and posts message 5 on success
     * and on any exception, so dialog3 is dismissed either way.
     */
    private void getdq() {
        dialog3 = new LoadingDialog.Builder(this).setMessage("加载中...").setCancelable(false).create();
        dialog3.show();
        new Thread() {
            @Override
            public void run() {
                Map<String, String> param_getdq = new HashMap<>();
                param_getdq.put("adminid", uid);
                param_getdq.put("adminkey", loginkey);
                param_getdq.put("admintype", "userapp");
                try {
                    String result_getdq = UploadUtil.post(AppConfig.xxsddq2,
                            param_getdq, null);
                    json3 = new String(result_getdq.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "信息速递地区：" + json3);
                    JsonParser parser = new JsonParser();
                    // On a malformed response this throws before any bean is added, and message 5
                    // then gives tab2 only its 全部 tab.
                    JsonArray dzarray = parser.parse(json3).getAsJsonObject().getAsJsonArray("body");


                    Gson gson = new Gson();
                    for (JsonElement jsonElement : dzarray) {
                        XXSD_DQ_Bean bean = gson.fromJson(jsonElement, new TypeToken<XXSD_DQ_Bean>() {
                        }.getType());

                        list3.add(bean);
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

    /**
     * Created during field initialisation on the main thread, so the no-argument Handler runs this
     * method on that thread's looper, and all view changes happen here. Codes: 1 first page done
     * or failed, 2 refresh result, 3 next page, 4 and 5 tab1 and tab2 entries, 6 refresh failed, 7
     * load-more failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // setData wraps the field list that getinfo's thread filled; after a failure that
                // list may be empty, but the adapter is still created, and later refresh and
                // load-more results reuse it.
                dialog1.dismiss();
                setData(list);
            } else if (msg.what == 2) {
                // The old list is emptied, and then the field is pointed at the new page-1 list
                // from onRefresh; the adapter receives that same list.
                list.clear();
                list = (List<XXSD_Bean>) msg.obj;
                listViewAdapter.setmes((List<XXSD_Bean>) msg.obj);
                mListView.stopRefresh();
                mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
                listViewAdapter.notifyDataSetChanged();
            } else if (msg.what == 3) {
                // The next page arrives in msg.obj and is appended to the shown list here, on the main thread.
                list.addAll((List<XXSD_Bean>) msg.obj);
                listViewAdapter.setmes(list);
                listViewAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
            } else if (msg.what == 6) {
                // The refresh failed, so only the refresh header is stopped; the shown rows and
                // the refresh time stay as they were.
                mListView.stopRefresh();
            } else if (msg.what == 7) {
                // Undoes onLoadMore's increment so that the next pull retries the same page: if
                // loading page 3 fails, page returns to 2 and the next pull asks for 3 again.
                page -= 1;
                mListView.stopLoadMore();
            } else if (msg.what == 4) {
                dialog2.dismiss();
                // Copies ids and names from list2 into the parallel lists; they are appended to,
                // not cleared, before this loop.
                for (int i = 0; i < list2.size(); i++) {
                    ta1.add(list2.get(i).getDid());
                    listtab1.add(list2.get(i).getDname());
                }
                try {
                    String[] JFWY_tabtitle1 = listtab1.toArray(new String[0]);
                    String[] JFWY_tempsum = {"全部"};
                    // Prepends 全部 to the names: with names A and B the titles become 全部, A, B.
                    String[] JFWY_tabtitles1 = new String[JFWY_tempsum.length + JFWY_tabtitle1.length];
                    for (int i = 0; i < JFWY_tabtitles1.length; i++) {
                        if (i < JFWY_tempsum.length) {
                            JFWY_tabtitles1[i] = JFWY_tempsum[i];
                        } else {
                            JFWY_tabtitles1[i] = JFWY_tabtitle1[i - JFWY_tempsum.length];
                        }
                    }
                    List<String> list4 = Arrays.asList(JFWY_tabtitles1);
                    tab1.setTitle(list4);
                    String[] JFWY_tba1 = ta1.toArray(new String[0]);
                    // A single-space id is prepended so that ids line up with titles. With ids d1
                    // and d2 the array is " ", d1, d2, so tab position 2 gives did d2 and position
                    // 0 gives " ", not the "" that tab3's 全部 sets.
                    String[] JFWY_t = {" "};
                    String[] JFWY_tba1s = new String[JFWY_t.length + JFWY_tba1.length];
                    for (int i = 0; i < JFWY_tba1s.length; i++) {
                        if (i < JFWY_t.length) {
                            JFWY_tba1s[i] = JFWY_t[i];
                        } else {
                            JFWY_tba1s[i] = JFWY_tba1[i - JFWY_t.length];
                        }
                    }
                    //存储标签点击事件
                    tab1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            TextView tabText = tab.getCustomView().findViewById(R.id.tab_layout_text);
                            Integer tjg = tab.getPosition();
                            String nid = getArryVal(JFWY_tba1s, tjg);
                            did = nid;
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
                dialog3.dismiss();
                // Same steps as message 4, using list3's lid and lname for tab2.
                for (int i = 0; i < list3.size(); i++) {
                    ta2.add(list3.get(i).getLid());
                    listtab2.add(list3.get(i).getLname());
                }
                try {
                    String[] JFWY_tabtitle2 = listtab2.toArray(new String[0]);
                    String[] JFWY_tempsum = {"全部"};
                    String[] JFWY_tabtitles2 = new String[JFWY_tempsum.length + JFWY_tabtitle2.length];
                    for (int i = 0; i < JFWY_tabtitles2.length; i++) {
                        if (i < JFWY_tempsum.length) {
                            JFWY_tabtitles2[i] = JFWY_tempsum[i];
                        } else {
                            JFWY_tabtitles2[i] = JFWY_tabtitle2[i - JFWY_tempsum.length];
                        }
                    }
                    List<String> list4 = Arrays.asList(JFWY_tabtitles2);
                    tab2.setTitle(list4);
                    String[] JFWY_tba2 = ta2.toArray(new String[0]);
                    String[] JFWY_c = {" "};
                    String[] JFWY_tba2s = new String[JFWY_c.length + JFWY_tba2.length];
                    for (int i = 0; i < JFWY_tba2s.length; i++) {
                        if (i < JFWY_c.length) {
                            JFWY_tba2s[i] = JFWY_c[i];
                        } else {
                            JFWY_tba2s[i] = JFWY_tba2[i - JFWY_c.length];
                        }
                    }
                    //存储标签点击事件
                    tab2.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            TextView tabText = tab.getCustomView().findViewById(R.id.tab_layout_text);
                            Integer tjg = tab.getPosition();
                            String nid = getArryVal(JFWY_tba2s, tjg);
                            // The local nid hides the field, so the field is written through
                            // XXSD.this. tab2 changes only nid, so it combines with whatever did
                            // tab1 or tab3 last set.
                            XXSD.this.nid = nid;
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

    //按“;”分隔的下标取出数组中的值，并用“、”连接
    private static String getArryVal(String[] IMsx, Object vs) {
        // For example, vs = 2 gives "2", splits to ["2"] and returns IMsx[2], while "0;2" returns
        // IMsx[0] + "、" + IMsx[2]. A null vs returns "". A non-integer piece throws
        // NumberFormatException, and an index outside IMsx throws ArrayIndexOutOfBoundsException.
        String tjg = "";
        StringBuffer sb = new StringBuffer();
        if (vs != null && vs != "") {
            String i = vs.toString();
            String[] ab = i.split(";");
            for (int k = 0; k < ab.length; k++) {
                int b = Integer.valueOf(ab[k]);

                sb.append(IMsx[b]);

                if (k != ab.length - 1)
                    sb.append("、");

                // tjg is reassigned after every piece, so it ends up holding the whole joined
                // text.
                tjg = sb.toString();
            }

        }
        return tjg;
    }


    /**
     * On API 23 and above, lets the layout draw under the status bar, switches the bar's icons and
     * text to dark, and colours it with btground through StatusBarUtils; on older versions nothing
     * changes.
     */
    private void initStatusBar() {
        //设置状态栏及其字体颜色
        if (Build.VERSION.SDK_INT >= 23) {//android6.0以后可以对状态栏文字颜色和图标进行修改
            //状态栏文字改为黑色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }

    /**
     * Reloads page 1 with did, nid and searchstr on a worker thread into a new list, then hands it
     * to message 2 to swap in, or posts message 6 on failure.
     */
    @Override
    public void onRefresh() {
        // Reset on the calling thread before the worker starts, so the request normally reads
        // pageIndex 1 and the next onLoadMore asks for page 2.
        page = 1;
        new Thread() {
            @Override
            public void run() {
                // This local list hides the field, so the rows on screen are not touched off the
                // main thread.
                List<XXSD_Bean> list = new ArrayList<>();
                Map<String, String> param_busnissPlaceAssessment = new HashMap<>();
                param_busnissPlaceAssessment.put("adminid", uid);
                param_busnissPlaceAssessment.put("adminkey", loginkey);
                param_busnissPlaceAssessment.put("admintype", "userapp");
                param_busnissPlaceAssessment.put("did", did);
                param_busnissPlaceAssessment.put("nid", nid);
                param_busnissPlaceAssessment.put("pageIndex", "" + page);
                param_busnissPlaceAssessment.put("pageSize", "20");
                param_busnissPlaceAssessment.put("searchinput", searchstr);
                param_busnissPlaceAssessment.put("typeflg", "3");
                param_busnissPlaceAssessment.put("uid", uid);
                try {
                    String result_busnissPlaceAssessment = UploadUtil.post(AppConfig.xxsdlist,
                            param_busnissPlaceAssessment, null);
                    json = new String(result_busnissPlaceAssessment.getBytes("ISO-8859-1"), "UTF-8");
                    Map<String, String> logParams = new HashMap<>(param_busnissPlaceAssessment);
                    logParams.remove("adminkey");
                    Log.d("yin", "信息速递：" + logParams);
                    JsonParser parser = new JsonParser();
                    JsonArray dzarray = parser.parse(json).getAsJsonObject().getAsJsonArray("body");


                    Gson gson = new Gson();
                    for (JsonElement jsonElement : dzarray) {
                        XXSD_Bean bean = gson.fromJson(jsonElement, new TypeToken<XXSD_Bean>() {
                        }.getType());

                        list.add(bean);
                    }
                    Message message = new Message();
                    message.what = 2;
                    message.obj = list;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(6);
                }
            }
        }.start();
    }

    /**
     * Requests the page after the last one loaded, using the same filters, and posts 3 with the
     * new beans or 7 on failure.
     */
    @Override
    public void onLoadMore() {
        // Incremented on the main thread before the request. If that request fails, message 7
        // rolls page back.
        page += 1;
        new Thread() {
            @Override
            public void run() {
                Map<String, String> param_busnissPlaceAssessment = new HashMap<>();
                param_busnissPlaceAssessment.put("adminid", uid);
                param_busnissPlaceAssessment.put("adminkey", loginkey);
                param_busnissPlaceAssessment.put("admintype", "userapp");
                param_busnissPlaceAssessment.put("did", did);
                param_busnissPlaceAssessment.put("nid", nid);
                param_busnissPlaceAssessment.put("pageIndex", "" + page);
                param_busnissPlaceAssessment.put("pageSize", "20");
                param_busnissPlaceAssessment.put("searchinput", searchstr);
                param_busnissPlaceAssessment.put("typeflg", "3");
                param_busnissPlaceAssessment.put("uid", uid);
                try {
                    String result_busnissPlaceAssessment = UploadUtil.post(AppConfig.xxsdlist,
                            param_busnissPlaceAssessment, null);
                    json = new String(result_busnissPlaceAssessment.getBytes("ISO-8859-1"), "UTF-8");
                    Map<String, String> logParams = new HashMap<>(param_busnissPlaceAssessment);
                    logParams.remove("adminkey");
                    Log.d("yin", "信息速递：" + logParams);
                    // Logs the whole re-decoded response body, while the other list requests log
                    // only their parameters.
                    Log.d("yin", "信息速递刷新2：" + json);
                    JsonParser parser = new JsonParser();
                    JsonArray dzarray = parser.parse(json).getAsJsonObject().getAsJsonArray("body");


                    Gson gson = new Gson();
                    List<XXSD_Bean> more = new ArrayList<>();
                    for (JsonElement jsonElement : dzarray) {
                        XXSD_Bean bean = gson.fromJson(jsonElement, new TypeToken<XXSD_Bean>() {
                        }.getType());

                        // The next page (up to pageSize, 20, items) is collected here and appended
                        // to the shown list by message 3 on the main thread.
                        more.add(bean);
                    }
                    Message message = new Message();
                    message.what = 3;
                    message.obj = more;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(7);
                }
            }
        }.start();
    }


    /**
     * Has the public View-parameter signature Android uses for layout onClick handlers; it
     * finishes the activity.
     */
    public void bt_back(View view) {
        finish();
    }

    /**
     * Returns the current did filter, which tab1 and tab3 also write.
     */
    public String getDid() {
        return did;
    }

    /**
     * Changes the did filter without reloading; the list reflects it only after the next onRefresh
     * or onLoadMore.
     */
    public void setDid(String did) {
        this.did = did;
    }
}
