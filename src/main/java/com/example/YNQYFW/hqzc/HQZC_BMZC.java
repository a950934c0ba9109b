/*
 * Shows a searchable, pull-to-refresh list of entries fetched from the AppConfig.hqzcstr endpoint,
 * filtered by an area tab strip built from a second request to AppConfig.hqzcjd. onCreate reads
 * the login fields from the "sdlxLogin" preferences, binds the views, starts the first list load
 * and the area load on background threads, and builds a static tab row from resources. Each worker
 * thread posts its form to the server, parses the JSON and sends a numbered message to the
 * main-thread handler, which alone updates the adapter, tabs and total label. The filter fields
 * xid and searchstr, the page counter and the record total are shared between the tab, search and
 * refresh code and the workers.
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
import com.example.YNQYFW.hqzc.adapter.HQZC_BMAdapter;
import com.example.YNQYFW.hqzc.model.HQZC_Bean;
import com.example.YNQYFW.hqzc.model.HQZC_JD_Bean;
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

/**
 * The activity is its own row-click listener and its own XListView listener, so onRefresh and
 * onLoadMore are both the list's pull callbacks and the methods the tabs and the search dialog
 * call directly to reload.
 */
public class HQZC_BMZC extends AppCompatActivity implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener{
    /**
     * All of these are read from the "sdlxLogin" preferences in onCreate, with "" when a key is
     * missing; uid and loginkey are sent with every request as adminid and adminkey.
     */
    private String spname,phone,enterprise, //登陆用户名，手机
            udqname,name,//登陆地区
            uid,loginkey,utype//登录id,登录秘钥串，登录类型
            ;
    /**
     * json is overwritten by whichever list worker finished last, and json3 holds the area
     * response text.
     */
    private String json, json2, json3;

    /**
     * Starts at 1; onRefresh resets it, onLoadMore raises it, and message 6 lowers it again when a
     * load-more request fails.
     */
    private int page = 1;
    private ImageView sosu;//搜索
    private XListView mListView;//刷新控件

    //列表
    LoadingDialog dialog1, dialog2, dialog3;
    /**
     * Stays null until message 1 reaches setData, which builds the adapter around the current
     * list.
     */
    private HQZC_BMAdapter listViewAdapter;
    /**
     * Formats the refresh label as month-day hour:minute; it is only used inside the handler on
     * the main thread.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private TextView zs,bt;//总数,头部标题
    RelativeLayout title;//头部视图
    private String more;//跳转识别

    /**
     * The getinfo worker appends rows to this list before message 1, message 2 replaces it with
     * the refreshed page, and message 3 appends more rows to it.
     */
    private List<HQZC_Bean> list = new ArrayList<>();//实体类装起来
    /**
     * Area beans filled by the getdq worker and read by message 4 to build the area tabs.
     */
    private List<HQZC_JD_Bean> list2 = new ArrayList<>();//实体类装起来
    private Message message;
    public static HQZC_BMZC instance = null;
    private String searchstr = "";
    /**
     * ta1 gets each area's id and listtab1 its name in the same order, so index i of one matches
     * index i of the other.
     */
    List<String> ta1 = new ArrayList<String>();//存储标识
    List<String> ta2 = new ArrayList<String>();//存储标识
    List<String> listtab1 = new ArrayList<String>();//存储内容
    List<String> listtab2 = new ArrayList<String>();//存储内容
    private static final int DIALOG = 1;
    /**
     * xid is the filter sent with every list request, "" meaning no filter; record is the latest
     * "count" text from the server, shown in the total label.
     */
    private String xid = "", record = "";
    private String deptName = ""; //父级单位名称

    private String btname,nid="",did="";

    /**
     * Set while the search dialog is open so a second tap on the search icon opens no second
     * dialog; every close path of the dialog clears it.
     */
    private Boolean iswebbing = false;//是否点击中
    MyTabLayout tab1, tab2;
    private String[] mdq;//地区
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 1 is the first load from getinfo, 2 is a pull refresh from onRefresh,
            // 3 is load more from onLoadMore, 4 is the area list from getdq, and 5 and 6 end a
            // failed refresh and load more. All of them run on the main thread, so views and the
            // adapter are only touched here.
            if (msg.what == 1) {
                // On success and on failure getinfo sends 1, so the loading dialog is dismissed in
                // both cases; after a failure the list shows whatever rows were parsed before the
                // error.
                dialog1.dismiss();
                // Builds the adapter around the list field that the worker filled, which is why
                // the adapter only exists after this point.
                setData(list);
                zs.setText("总数：" + record + "条");
            } else if (msg.what == 2) {
                // Clearing first empties the list object the current adapter was built with; the
                // field then switches to the worker's new list, and setmes points the adapter at
                // it as well.
                list.clear();
                list = (List<HQZC_Bean>) msg.obj;
                listViewAdapter.setmes((List<HQZC_Bean>) msg.obj);
                mListView.stopRefresh();
                mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
                listViewAdapter.notifyDataSetChanged();
                zs.setText("总数：" + record + "条");
            } else if (msg.what == 3) {
                // Appends to the same list object the adapter already holds, then hands it over
                // again, so the rows loaded earlier stay above the new ones.
                list.addAll((List<HQZC_Bean>) msg.obj);
                listViewAdapter.setmes(list);
                listViewAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
                zs.setText("总数：" + record + "条");
            } else if (msg.what == 5) {
                mListView.stopRefresh();
            } else if (msg.what == 6) {
                // Undoes the increment made in onLoadMore, so the failed page number is requested
                // again on the next load-more.
                page--;
                mListView.stopLoadMore();
            }else if(msg.what == 4){
                // This branch also runs after a failed area request, in which case list2 may be
                // empty or partly filled and only the "全部" tab is built.
                dialog3.dismiss();
                // Copies ids and names in the same order, keeping ta1 and listtab1 aligned index
                // by index.
                for (int i = 0; i < list2.size(); i++) {
                    ta1.add(list2.get(i).getXid());
                    listtab1.add(list2.get(i).getAreaname());
                }
                String[] stingtabtext = listtab1.toArray(new String[0]);
                String[] stingtabtag = {"全部"};
                // Puts "全部" at position 0 and shifts every area name right by one; for areas A and
                // B the titles become 全部, A, B.
                String[] JFWY_tba1 = new String[stingtabtag.length + stingtabtext.length];// 声明新数组，长度为两个数组长度之和
                for (int i = 0; i < JFWY_tba1.length; i++) {
                    if (i < stingtabtag.length) {
                        JFWY_tba1[i] = stingtabtag[i];
                    } else {
                        JFWY_tba1[i] = stingtabtext[i - stingtabtag.length];
                    }
                }
                List<String> listy = Arrays.asList(JFWY_tba1);
                tab1.setTitle(listy);

                // The ids are shifted the same way behind a placeholder at position 0, so tab
                // position i maps to ta1[i - 1]: with ids 11 and 12, stringallTag is " ", "11",
                // "12", and tapping the third tab (position 2) gives xid "12".
                final String[] tba1 = ta1.toArray(new String[0]);

                String[] stingtag = {" "};
                String[] stringallTag = new String[tba1.length + stingtag.length];
                for (int i = 0; i < stringallTag.length; i++) {
                    if (i < stingtag.length) {
                        stringallTag[i] = stingtag[i];
                    } else {
                        stringallTag[i] = tba1[i - stingtag.length];
                    }
                }
                try {
                    tab1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            View view = tab.getCustomView();
                            TextView tv = (TextView) view.findViewById(R.id.tab_layout_text);
                            Integer sid = tab.getPosition();
                            // The position is passed as an Integer with no ";", so it is used as a
                            // single index into stringallTag. Position 0 means all areas.
                            // The filter value is the area id from ta1, or empty for all areas.
                            xid = sid == 0 ? "" : getArryVal(stringallTag, sid);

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
     * 按以分号分隔的下标取出数组中的值，并用顿号连接
     */
    private static String getArryVal(String[] ay, Object j) {
        // Example: ay of " ", "11", "12" with j "0;2" gives " 、12", and j 2 gives "12"; a null j
        // returns "".
        String res = "";
        StringBuffer sb = new StringBuffer();
        if (j != null && j != "") {
            String a = j.toString();
            String[] split = a.split(";");
            for (int i = 0; i < split.length; i++) {
                // Each part must be a decimal index inside ay; any other text throws
                // NumberFormatException and an index outside the array throws
                // ArrayIndexOutOfBoundsException.
                sb.append(ay[Integer.valueOf(split[i])]);
                if (i != split.length - 1) {
                    sb.append("、");
                }
                res = sb.toString();
            }
        }
        return res;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化
        setContentView(R.layout.listview_bm);
        // A static reference to the latest created instance, set here on every onCreate.
        instance = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        spname = this.getSharedPreferences("sdlxLogin", 0)
                .getString("spname", "");
        phone = this.getSharedPreferences("sdlxLogin", 0)
                .getString("phone", "");
        enterprise = this.getSharedPreferences("sdlxLogin", 0)
                .getString("enterprise", "");
        udqname = this.getSharedPreferences("sdlxLogin", 0)
                .getString("udqname", "");
        name = this.getSharedPreferences("sdlxLogin", 0)
                .getString("name", "");
        uid = this.getSharedPreferences("sdlxLogin", 0)
                .getString("uid", "");
        loginkey = this.getSharedPreferences("sdlxLogin", 0)
                .getString("loginkey", "");
        utype = this.getSharedPreferences("sdlxLogin", 0)
                .getString("utype", "");

        mListView = (XListView) findViewById(R.id.XKListView);
        // listViewAdapter is still null at this point; the adapter that is actually shown is
        // attached later in setData.
        mListView.setAdapter(listViewAdapter);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);
        // findview must run before getinfo and getdq, because the handler messages those threads
        // send use zs, tab1 and the list view that it binds.
        findview();
        // getinfo and getdq each start their own thread, so the list and the area tabs can arrive
        // in either order.
        getinfo();
//      初始化街道信息
        getdq();
//        标识
        intview();
        initStatusBar();
    }

    /**
     * A new adapter is made each time, wrapping the given list object itself, so later changes to
     * that list appear after notifyDataSetChanged.
     */
    private void setData(List<HQZC_Bean> list) {

        listViewAdapter = new HQZC_BMAdapter(this, list);
        mListView.setAdapter(listViewAdapter);

    }

    /**
     * Reads deptName, more and btname from the launching intent and binds the header, total label
     * and tab views.
     */
    private void findview() {
//        部门分类
        deptName = this.getIntent().getStringExtra("deptName");
//        统计是否硬跳转
        more = this.getIntent().getStringExtra("more");
//        传入头部信息
        btname = this.getIntent().getStringExtra("btname");
//        头部标题
        bt = (TextView) findViewById(R.id.Text2);
//        隐式头部视图
        title = (RelativeLayout) findViewById(R.id.title);
//        总数统计
        zs = (TextView) findViewById(R.id.zs);

        tab1 = (MyTabLayout) findViewById(R.id.tab1);
        tab2 = (MyTabLayout) findViewById(R.id.tab2);
        // Only tab1 is used for areas; tab2 is hidden from the start.
        tab2.setVisibility(View.GONE);

        bt.setText(btname);
//        根据跳转来源决定是否显示头部
        if (more.equals("1")) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
        }

//        搜索栏
        sosu = (ImageView) findViewById(R.id.chat);

        sosu.setVisibility(View.VISIBLE);
        sosu.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // The flag is checked and set on the main thread only, so a second tap while the
                // dialog is open does nothing.
                if (!iswebbing) {
                    iswebbing = true;
                    final EditText inputServer = new EditText(
                            HQZC_BMZC.this);
                    new AlertDialog.Builder(HQZC_BMZC.this)
                            .setTitle("请输入搜索内容")
                            .setView(inputServer)
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            iswebbing = false;

                                        }
                                    })
                            .setOnCancelListener(
                                    new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            iswebbing = false;
                                        }
                                    })
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            //输入数据
                                            searchstr = inputServer.getText()
                                                    .toString();

                                            onRefresh();
                                            iswebbing = false;
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
            }
        });

    }

    /**
     * 初始化标签
     */
    private void intview() {

        // Builds a second, fixed tab row from the R.array.dq resource, separate from the
        // server-loaded area tabs in tab1.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab);
        mdq = getResources().getStringArray(R.array.dq);
        for (int i = 0; i < mdq.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(mdq[i]);
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting "全部" clears the filter; the named tabs below open a picker whose
                // chosen item text, not an id, becomes xid.
                if (tab.getText().equals("全部")) {
                    xid = "";
                    onRefresh();
                } else if (tab.getText().toString().equals("区直部门")) {
                    final String[] mItems = getResources().getStringArray(R.array.qzbm);
                    AlertDialog.Builder builder = new AlertDialog.Builder(HQZC_BMZC.this, AlertDialog.THEME_HOLO_LIGHT);

                    builder.setItems(mItems, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            // The picker sets xid to the item's display text and reloads; choosing
                            // "取消" leaves xid as it was.
                            xid = mItems[item];
                            onRefresh();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else if (tab.getText().toString().equals("市直派驻")) {
                    final String[] mItems = getResources().getStringArray(R.array.sz);
                    AlertDialog.Builder builder = new AlertDialog.Builder(HQZC_BMZC.this, AlertDialog.THEME_HOLO_LIGHT);

                    builder.setItems(mItems, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            xid = mItems[item];
                            onRefresh();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else if (tab.getText().toString().equals("街道")) {
                    final String[] mItems = getResources().getStringArray(R.array.jd);
                    AlertDialog.Builder builder = new AlertDialog.Builder(HQZC_BMZC.this, AlertDialog.THEME_HOLO_LIGHT);

                    builder.setItems(mItems, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            xid = mItems[item];
                            onRefresh();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else if (tab.getText().toString().equals("公司园区")) {
                    final String[] mItems = getResources().getStringArray(R.array.gsyq);
                    AlertDialog.Builder builder = new AlertDialog.Builder(HQZC_BMZC.this, AlertDialog.THEME_HOLO_LIGHT);

                    builder.setItems(mItems, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            xid = mItems[item];
                            onRefresh();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                // This runs for every tab after the branch above, so a picker tab reloads at once
                // with the previous xid and again after an item is picked, and "全部" reloads twice.
                onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Mirrors onTabSelected so that tapping the current tab again reopens its picker
                // or reloads.
                if (tab.getText().equals("全部")) {
                    xid = "";
                    onRefresh();
                } else if (tab.getText().toString().equals("区直部门")) {
                    final String[] mItems = getResources().getStringArray(R.array.qzbm);
                    AlertDialog.Builder builder = new AlertDialog.Builder(HQZC_BMZC.this, AlertDialog.THEME_HOLO_LIGHT);

                    builder.setItems(mItems, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            xid = mItems[item];
                            onRefresh();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else if (tab.getText().toString().equals("市直派驻")) {
                    final String[] mItems = getResources().getStringArray(R.array.sz);
                    AlertDialog.Builder builder = new AlertDialog.Builder(HQZC_BMZC.this, AlertDialog.THEME_HOLO_LIGHT);

                    builder.setItems(mItems, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            xid = mItems[item];
                            onRefresh();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else if (tab.getText().toString().equals("街道")) {
                    final String[] mItems = getResources().getStringArray(R.array.jd);
                    AlertDialog.Builder builder = new AlertDialog.Builder(HQZC_BMZC.this, AlertDialog.THEME_HOLO_LIGHT);

                    builder.setItems(mItems, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            xid = mItems[item];
                            onRefresh();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else if (tab.getText().toString().equals("公司园区")) {
                    final String[] mItems = getResources().getStringArray(R.array.gsyq);
                    AlertDialog.Builder builder = new AlertDialog.Builder(HQZC_BMZC.this, AlertDialog.THEME_HOLO_LIGHT);

                    builder.setItems(mItems, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            xid = mItems[item];
                            onRefresh();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                // As in onTabSelected, every reselect ends with one more reload.
                onRefresh();
            }
        });

    }

    // 加载中
    private void getinfo() {
        // Not cancelable, so the screen stays blocked until message 1 dismisses it.
        dialog1 = new LoadingDialog.Builder(HQZC_BMZC.this)
                .setMessage("加载中...")
                .setCancelable(false).create();
        dialog1.show();
        // The network call runs off the main thread, and results only reach the views through the
        // handler.
        new Thread() {
            public void run() {
                Map<String, String> params_def = new HashMap<String, String>();

                params_def.put("adminid", uid);
                params_def.put("adminkey", loginkey);
                params_def.put("admintype", "userapp");
                params_def.put("fljbid", "0");
                params_def.put("flxzid", "");
                params_def.put("xid", xid);
                params_def.put("iPageNo", "1");
                params_def.put("search", searchstr);

                try {
                    String string = UploadUtil.post(AppConfig.hqzcstr, params_def,
                            null);
                    // The response text is turned back into bytes one-to-one with ISO-8859-1 and
                    // read again as UTF-8, which restores multi-byte text when the response had
                    // been decoded as Latin-1.
                    json = new String(string.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("HQZC", "信息速递：" + json);
                    JSONObject jsonObject2 = new JSONObject(json);
                    // A missing "subbodyFive" object or "count" key throws here and ends the load
                    // through the catch block.
                    JSONObject jsonObject1 = jsonObject2.getJSONObject("subbodyFive");
                    // This local HQZC_Bean hides the int page field; it only carries the count
                    // string into record.
                    HQZC_Bean page = new HQZC_Bean();
                    page.setCount(jsonObject1.getString("count"));
                    record = page.getCount();

                    // The same text is parsed a second time with Gson's parser to walk the "rows"
                    // array as JsonElements.
                    JsonParser parser = new JsonParser();
                    JsonObject object = parser.parse(json).getAsJsonObject();
                    JsonObject page1 = object.getAsJsonObject("subbodyFive");

                    JsonArray datasArray = page1.getAsJsonArray("rows");
                    Gson gson = new Gson();
                    for (JsonElement obj : datasArray) {
                        HQZC_Bean coinInfo1 = gson.fromJson(obj, new TypeToken<HQZC_Bean>() {
                        }.getType());
                        // Rows go straight into the list field from the worker thread, before any
                        // adapter has been made around it.
                        list.add(coinInfo1);
                    }

                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Sends the same code as success so dialog1 is always dismissed.
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    //=======刷新功能=
    @Override
    public void onRefresh() {
        // A refresh always starts again from the first page, and a later load-more counts up from
        // here.
        page = 1;
        new Thread() {
            public void run() {
                // Rows are collected into a new list rather than the field, so the list the
                // adapter is showing is only changed on the main thread in message 2.
                List<HQZC_Bean> list1 = new ArrayList<HQZC_Bean>();

                Map<String, String> params_def = new HashMap<String, String>();

                params_def.put("adminid", uid);
                params_def.put("adminkey", loginkey);
                params_def.put("admintype", "userapp");
                params_def.put("fljbid", "0");
                params_def.put("flxzid", "");
                params_def.put("xid", xid);
                params_def.put("iPageNo", "1");
                params_def.put("search", searchstr);

                try {
                    String string1 = UploadUtil.post(AppConfig.hqzcstr, params_def,
                            null);
                    json = new String(string1.getBytes("ISO-8859-1"), "UTF-8");
                    // 日志中不输出登录秘钥
                    Map<String, String> logParams = new HashMap<String, String>(params_def);
                    logParams.remove("adminkey");
                    Log.d("HQZC", "信息速递：" + logParams);
                    JSONObject jsonObject2 = new JSONObject(json);
                    JSONObject jsonObject1 = jsonObject2.getJSONObject("subbodyFive");
                    HQZC_Bean page = new HQZC_Bean();
                    page.setCount(jsonObject1.getString("count"));
                    record = page.getCount();

                    JsonParser parser = new JsonParser();
                    JsonObject object = parser.parse(json).getAsJsonObject();
                    JsonObject page1 = object.getAsJsonObject("subbodyFive");

                    JsonArray datasArray = page1.getAsJsonArray("rows");
                    Gson gson = new Gson();
                    for (JsonElement obj : datasArray) {
                        HQZC_Bean coinInfo1 = gson.fromJson(obj,  new TypeToken<HQZC_Bean>() {
                        }.getType());
                        list1.add(coinInfo1);
                    }

                    Message message = new Message();
                    message.what = 2;
                    message.obj = list1;
                    // record is written on this thread before the message is sent, so message 2
                    // shows the count from this same response.
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Message 5 only stops the refresh spinner; the list keeps its old rows.
                    handler.sendEmptyMessage(5);
                }
            }
        }.start();
    }

    //=======加载功能=
    @Override
    public void onLoadMore() {
        // Raised before the request starts; message 6 lowers it again if the request fails.
        page++;
        new Thread() {
            public void run() {
                // Kept apart from the list field until message 3 merges it on the main thread.
                List<HQZC_Bean> moreList = new ArrayList<HQZC_Bean>();

                Map<String, String> params_def = new HashMap<String, String>();

                params_def.put("adminid", uid);
                params_def.put("adminkey", loginkey);
                params_def.put("admintype", "userapp");
                params_def.put("fljbid", "0");
                params_def.put("flxzid", "");
                params_def.put("xid", xid);
                params_def.put("iPageNo", "1");
                params_def.put("search", searchstr);

                try {
                    String string2 = UploadUtil.post(AppConfig.hqzcstr, params_def,
                            null);
                    json = new String(string2.getBytes("ISO-8859-1"), "UTF-8");
                    // 日志中不输出登录秘钥
                    Map<String, String> logParams = new HashMap<String, String>(params_def);
                    logParams.remove("adminkey");
                    Log.d("HQZC", "信息速递：" + logParams);
                    Log.d("HQZC", "信息速递刷新2：" + json);
                    JSONObject jsonObject2 = new JSONObject(json);
                    JSONObject jsonObject1 = jsonObject2.getJSONObject("subbodyFive");
                    HQZC_Bean page = new HQZC_Bean();
                    page.setCount(jsonObject1.getString("count"));
                    record = page.getCount();

                    JsonParser parser = new JsonParser();
                    JsonObject object = parser.parse(json).getAsJsonObject();
                    JsonObject page1 = object.getAsJsonObject("subbodyFive");

                    JsonArray datasArray = page1.getAsJsonArray("rows");
                    Gson gson = new Gson();
                    for (JsonElement obj : datasArray) {
                        HQZC_Bean coinInfo1 = gson.fromJson(obj, new  TypeToken<HQZC_Bean>()  {
                        }.getType());
                        // New rows are collected here, and message 3 appends them to the current
                        // list on the main thread and hands that same list to the adapter.
                        moreList.add(coinInfo1);
                    }

                    Message message = new Message();
                    message.what = 3;
                    message.obj = moreList;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Message 6 both stops the load-more footer and undoes the page increment
                    // above.
                    handler.sendEmptyMessage(6);
                }
            }
        }.start();

    }



    /**
     * Row taps reach this listener but do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * 街道信息
     */
    private void getdq() {
        // Not cancelable; message 4 dismisses it, and getdq sends message 4 whether the request
        // succeeds or fails.
        dialog3 = new LoadingDialog.Builder(HQZC_BMZC.this)
                .setMessage("加载中...")
                .setCancelable(false).create();
        dialog3.show();
        new Thread() {
            public void run() {

                Map<String, String> params_def = new HashMap<String, String>();

                // The area request sends only the three login fields, with no filter, search or
                // page.
                params_def.put("adminid", uid);
                params_def.put("adminkey", loginkey);
                params_def.put("admintype", "userapp");


                try {
                    String string4 = UploadUtil.post(AppConfig.hqzcjd, params_def,
                            null);
                    json3 = new String(string4.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("HQZC", "信息速递地区：" + json3);
                    JsonParser parser = new JsonParser();
                    JsonObject object = parser.parse(json3).getAsJsonObject();

                    // A missing "body" array makes getAsJsonArray return null and the loop throw,
                    // which goes to the catch block.
                    JsonArray datasArray = object.getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement obj : datasArray) {
                        HQZC_JD_Bean coinInfo2 = gson.fromJson(obj, new  TypeToken<HQZC_JD_Bean>()  {
                        }.getType());
                        // Areas are appended to list2; message 4 then copies them into ta1 and
                        // listtab1 in this order.
                        list2.add(coinInfo2);
                    }
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Still sends 4 so the loading dialog closes and the "全部" tab is built from
                    // whatever areas were parsed.
                    handler.sendEmptyMessage(4);
                }
            }
        }.start();
    }

    /**
     * 返回事件
     */
    public void bt_back(View view) {
        // A public method taking a single View, the form a layout's onClick attribute needs; it
        // closes the screen.
        finish();
    }

    private void initStatusBar() {
        // From API 23 the content is drawn behind the status bar with dark status-bar icons, and
        // the bar is given the btground color; earlier versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }
}
