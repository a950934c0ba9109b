/*
 * Lists records fetched from the web-service call NewMyQDJLGR1 in an XListView with
 * pull-to-refresh and load-more, and shows the total count that each reply carries. onCreate reads
 * the two intent extras that filter every request, then starts getInfo. getInfo, onRefresh,
 * onLoadMore and DeleteQD each make their network call on a new thread and post the result to the
 * handler, which applies it to the views on the main thread. Each fetch reply is a JSON object
 * whose QDList array is mapped field by field into QDModel rows, and whose count is read with
 * Gson. The list field, the page number and the record total are shared between these worker
 * threads and the handler.
 */
package com.example.YNQYFW.ld.qd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.Adapter.QDadapter_xm;
import com.example.YNQYFW.util.MyTabLayout;
import com.example.YNQYFW.util.NetHelper;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.xlistview.XListView;
import com.example.YNQYFW.xlistview.XListViewFooter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 签到记录列表
 */
public class QDList2 extends Activity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Holds the most recently created instance, which onCreate sets; nothing in this class clears
     * it.
     */
    public static QDList2 listact;

    /**
     * Formats the last-refresh label as month-day hour:minute; only the handler uses it, so it
     * runs on the main thread only.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "MM-dd HH:mm");
    private XListView mListView;
    private QDadapter_xm adapter;
    private XListViewFooter footer;
    private Handler mHandler;
    private AlertDialog dlg;
    private TextView title, zs;
    private Button login_reback_btn, serch;
    private ListView XKGListView;
    /**
     * Reply of the latest fetch, written by whichever worker thread ran last.
     */
    private String json;
    /**
     * Reply of the last DeleteQD call, read by handler message 4.
     */
    private String json2;
    private String lat, lng, ubmid, wz;
    private SharedPreferences sharedPreferences;
    private ProgressDialog progressDialog;
    /**
     * Login values read from the ydjtLogin preferences in onCreate; each is empty when its key is
     * absent.
     */
    private String spname = "", spword, ulx;
    private String pageindex = "";
    private String wantto = "";
    private String proName = "";
    private String prodq = "";
    private String yearnd = "";
    private String proProfession = "";
    private String proProfessionchild = "";
    private String strseq = "";
    private String strseq2 = "";
    /**
     * Text entered in the search dialog, stored just before onRefresh runs.
     */
    private String searchstr = "";
    private int pid = 0;
    private int step = 1;
    private String pid3 = "0";
    private boolean webbing = false;
    /**
     * Rows shown by the adapter. getInfo appends to it from a worker thread, handler message 3
     * appends the rows onLoadMore loaded, and handler message 2 replaces it with the list a refresh built.
     */
    private List<QDModel> list = new ArrayList<QDModel>();
    private String[] name = {"战略性新兴产业", "一般工业",
            "生活性服务业", "生产性服务业", "旅游业",
            "农业", "房地产业", "其他"};
    private ImageView addsb;
    private ImageView sosu, sosu1;
    private Double geoLat, geoLng;
    /**
     * Guards the search dialog so that a second tap while it is open returns at once; the cancel
     * button, a cancel and the confirm button each set it back to false.
     */
    private Boolean iswebbing = false;
    /**
     * Page number sent by refresh and load-more; it starts at 1, onRefresh resets it to 1,
     * onLoadMore raises it and message 6 lowers it again.
     */
    private int page = 1;
    private String methodString = "";
    private String methodString2 = "";
    MyTabLayout tab1;
    private Animation loadAnimation;
    /**
     * Total count from the latest reply's RecordPage, shown as 累计打卡:N次; a count of 12 gives
     * 累计打卡:12次.
     */
    private int record;
    private String str;

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getProProfessionchild() {
        return proProfessionchild;
    }

    public void setProProfessionchild(String proProfessionchild) {
        this.proProfessionchild = proProfessionchild;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qdlst);
        sharedPreferences = getSharedPreferences("ydjtLogin", // 存放数据的文件的名字
                MODE_PRIVATE);// 创建文件的操作模式
        spname = sharedPreferences.getString("spname", "");
        spword = sharedPreferences.getString("spword", "");
        ulx = sharedPreferences.getString("ulx", "");
        ubmid = sharedPreferences.getString("ubmid", "");
        listact = this;
        /*接受传递过来的method参数*/
        methodString = getIntent().getStringExtra("method");
        // Both extras go unchanged into every fetch as filter arguments; a missing extra gives
        // null.
        methodString2 = getIntent().getStringExtra("method2");
        title = (TextView) findViewById(R.id.title);
        initView();


        mListView = (XListView) findViewById(R.id.XKListView);
        // adapter is still null at this point; setData installs a real adapter once the first
        // result reaches the handler.
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        zs = (TextView) this.findViewById(R.id.zs);
        serch = (Button) this.findViewById(R.id.serch);
        serch.setVisibility(View.GONE);
        ((TabLayout) this.findViewById(R.id.tab)).setVisibility(View.GONE);
        // The handler belongs to the main thread, so message 1 from this fetch is handled only
        // after onCreate returns and the views below are set up.
        getInfo();
        initStatusBar();//StatusBar

        sosu1 = (ImageView) findViewById(R.id.chat1);
        sosu = (ImageView) findViewById(R.id.chat);
        // The search icon is hidden, so its listener runs only if the icon is made visible.
        sosu.setVisibility(View.GONE);
        sosu.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {

                if (!iswebbing) {
                    iswebbing = true;
                } else {
                    return;
                }

                final EditText inputServer = new EditText(QDList2.this);


                AlertDialog.Builder builder = new AlertDialog.Builder(QDList2.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("请输入专职招商人员姓名").setView(inputServer)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                iswebbing = false;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                iswebbing = false;
                            }

                        })
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The entered text is kept in searchstr, then onRefresh
                                        // reloads from page 1.
                                        searchstr = inputServer.getText().toString();
                                        onRefresh();
                                        iswebbing = false;
                                        dialog.dismiss();

                                    }

                                }).show();


            }
        });

    }

    public void bt_back(View view) {
        finish();
    }

    /**
     * 首次加载签到记录
     */
    private void getInfo() {
        // Without a connection, only an alert is shown and no request is made, so the list stays
        // empty.
        if (NetHelper.IsHaveInternet(QDList2.this)) {//获取网络信息成功
            new Thread(new Runnable() {

                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    webbing = true;
                    // Always asks for page 1, whatever the page field holds.
                    json = WebServiceUtil.everycanforStr2("name", "xmmc", "",
                            "", "", "pageno", methodString, methodString2, "", "", "", 1, "NewMyQDJLGR1");
                    Log.d("yuan", methodString + ":" + json);
                    // A null reply or the reply "0" ends the thread without a message, so message
                    // 1 never runs and the count label is not set.
                    if (json != null && !json.equals("0")) {
                        JSONTokener jsonParser = new JSONTokener(json);
                        JSONObject person = null;
                        try {
                            // The reply must be a JSON object with a QDList array; otherwise
                            // getJSONArray throws and the catch below skips the message.
                            person = (JSONObject) jsonParser.nextValue();
                            JSONArray sp2 = person.getJSONArray("QDList");
                            if (json != null && !json.equals("0")) {
                                Type type4 = new TypeToken<RecordPage>() {
                                }.getType();
                                Gson gson4 = new Gson();
                                // Gson parses the same reply a second time only to read its count
                                // into record.
                                RecordPage bean4 = (RecordPage) gson4.fromJson(json, type4);
                                record = bean4.getCount();
                                System.out.println("ssssccc" + bean4.getCount());

                            }
                            // getString throws for any missing key, which abandons the page in the
                            // catch: rows already added stay in list, but no message is sent.
                            for (int i = 0; i < sp2.length(); i++) {
                                QDModel sp = new QDModel();
                                JSONObject jsonObject2 = (JSONObject) sp2.opt(i);
                                sp.setQDXX_ID(jsonObject2.getString("QDXX_ID"));
                                sp.setQDXX_RYID(jsonObject2.getString("QDXX_RYID"));
                                sp.setQDXX_RYMC(jsonObject2.getString("QDXX_RYMC"));
                                sp.setQDXX_BMMC(jsonObject2.getString("QDXX_BMMC"));
                                sp.setQDXX_SX(jsonObject2.getString("QDXX_SX"));
                                sp.setQDXX_QDSJ(jsonObject2.getString("QDXX_QDSJ"));
                                sp.setQDXX_JD(jsonObject2.getString("QDXX_JD"));
                                sp.setQDXX_WD(jsonObject2.getString("QDXX_WD"));
                                sp.setQDXX_DZ(jsonObject2.getString("QDXX_DZ"));
                                sp.setQDXX_Image(jsonObject2.getString("QDXX_Image"));
                                sp.setQDXX_JL(jsonObject2.getString("QDXX_JL"));
                                sp.setQDXX_JG(jsonObject2.getString("QDXX_JG"));
                                sp.setQDXX_BZ(jsonObject2.getString("QDXX_BZ"));
                                sp.setQDXX_XMID(jsonObject2.getString("QDXX_XMID"));
                                sp.setQDXX_XMMC(jsonObject2.getString("QDXX_XMMC"));
                                sp.setQDXX_XMKH(jsonObject2.getString("QDXX_XMKH"));
                                sp.setHeadImage(jsonObject2.getString("HeadImage"));
                                list.add(sp);
                            }
                            // Message 1 carries no payload; the handler reads the shared list
                            // directly.
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }).start();

        } else {
            new AlertDialog.Builder(this)
                    .setMessage("请检查网络连接设置！").setTitle("无网络连接")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();

        }
    }

    /**
     * Runs on the main thread and applies what the worker threads loaded. 1 builds the first
     * adapter, 2 replaces the rows after a refresh, 3 shows appended rows after load-more, 4
     * reports the result of a delete, and 5 and 6 end a failed refresh and load-more.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                zs.setText("累计打卡:"+record+"次");
                setData(list);

            } else if (msg.what == 2) {
                list.clear();
                // From here on, the field is the list that onRefresh built, so later load-more
                // pages append to it.
                list = (List<QDModel>) msg.obj;
                // If message 1 has not created the adapter yet, the refresh result creates it.
                if (adapter == null) {
                    setData(list);
                } else {
                    adapter.setmes((List<QDModel>) msg.obj);
                }
                mListView.stopRefresh();
                mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
                adapter.notifyDataSetChanged();
                zs.setText("累计打卡:"+record+"次");
            } else if (msg.what == 3) {
                if (strseq2 != "") {
                    strseq = strseq2;
                }

                // The new rows are appended to the shared list here on the main thread, and
                // passing the same list again makes the adapter show them.
                list.addAll((List<QDModel>) msg.obj);
                // Covers a load-more that finishes before any earlier result has created the
                // adapter.
                if (adapter == null) {
                    setData(list);
                } else {
                    adapter.setmes(list);
                }
                adapter.notifyDataSetChanged();
                mListView.stopLoadMore();
                zs.setText("累计打卡:"+record+"次");

            }  else if (msg.what == 4) {

                // Only the exact reply "ok" shows a message and reloads. Any other reply is
                // ignored without notice, and a null reply is treated the same way.
                if("ok".equals(json2)){
                    Toast.makeText(QDList2.this, "删除成功", Toast.LENGTH_SHORT).show();
                    onRefresh();
                }

            } else if (msg.what == 5) {
                // A failed refresh only hides the indicator; the rows already shown stay.
                mListView.stopRefresh();
            } else if (msg.what == 6) {
                page -= 1;
                mListView.stopLoadMore();
            }
        }
    };


    /**
     * Creates a new adapter over the given list and attaches it to the list view, replacing any
     * adapter set before.
     */
    private void setData(List<QDModel> list) {
        adapter = new QDadapter_xm(this, list);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * Reloads page 1 on a worker thread into a fresh local list and sends it as message 2, so the
     * rows on screen change only after the whole page has parsed; a null or "0" reply, or a parse
     * error, sends message 5 instead.
     */
    @Override
    public void onRefresh() {
        Log.d("yuan", "刷新已经被执行到…………");
        // page and strseq are reset on the calling thread before the worker starts, so the request
        // below asks for page 1.
        page = 1;
        strseq = "";
        new Thread(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // Shadows the list field, so nothing on screen changes until the handler swaps the
                // lists.
                List<QDModel> list = new ArrayList<QDModel>();
                webbing = true;
                json = WebServiceUtil.everycanforStr2("name", "xmmc", "",
                        "", "", "pageno", methodString, methodString2, "", "", "", page, "NewMyQDJLGR1");
                Log.d("yuan", "methodString " + json);
                if (json != null && !json.equals("0")) {
                    JSONTokener jsonParser = new JSONTokener(json);
                    JSONObject person = null;
                    try {
                        person = (JSONObject) jsonParser.nextValue();
                        JSONArray sp2 = person.getJSONArray("QDList");
                        if (json != null && !json.equals("0")) {
                            Type type4 = new TypeToken<RecordPage>() {
                            }.getType();
                            Gson gson4 = new Gson();
                            RecordPage bean4 = (RecordPage) gson4.fromJson(json, type4);
                            // record is written here on the worker thread and read by the handler
                            // after the message is sent.
                            record = bean4.getCount();
                            System.out.println("ssssccc" + bean4.getCount());

                        }

                        // A missing key makes getString throw; the catch then sends message 5, and
                        // the partly built local list is dropped.
                        for (int i = 0; i < sp2.length(); i++) {
                            QDModel sp = new QDModel();
                            JSONObject jsonObject2 = (JSONObject) sp2.opt(i);
                                sp.setQDXX_ID(jsonObject2.getString("QDXX_ID"));
                                sp.setQDXX_RYID(jsonObject2.getString("QDXX_RYID"));
                                sp.setQDXX_RYMC(jsonObject2.getString("QDXX_RYMC"));
                                sp.setQDXX_BMMC(jsonObject2.getString("QDXX_BMMC"));
                                sp.setQDXX_SX(jsonObject2.getString("QDXX_SX"));
                                sp.setQDXX_QDSJ(jsonObject2.getString("QDXX_QDSJ"));
                                sp.setQDXX_JD(jsonObject2.getString("QDXX_JD"));
                                sp.setQDXX_WD(jsonObject2.getString("QDXX_WD"));
                                sp.setQDXX_DZ(jsonObject2.getString("QDXX_DZ"));
                                sp.setQDXX_Image(jsonObject2.getString("QDXX_Image"));
                                sp.setQDXX_JL(jsonObject2.getString("QDXX_JL"));
                                sp.setQDXX_JG(jsonObject2.getString("QDXX_JG"));
                                sp.setQDXX_BZ(jsonObject2.getString("QDXX_BZ"));
                                sp.setQDXX_XMID(jsonObject2.getString("QDXX_XMID"));
                                sp.setQDXX_XMMC(jsonObject2.getString("QDXX_XMMC"));
                                sp.setQDXX_XMKH(jsonObject2.getString("QDXX_XMKH"));
                                sp.setHeadImage(jsonObject2.getString("HeadImage"));
                                list.add(sp);
                        }
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = list;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    handler.sendEmptyMessage(5);
                }
            }
        }).start();
    }

    /**
     * Moves page forward before the request. If the request fails or returns "0", message 6
     * moves it back, so the next load-more asks for that page again.
     */
    @Override
    public void onLoadMore() {
        Log.d("yuan", "加载更多已经被执行到…………");
        strseq2 = "";
        // Example: with page at 1, this asks for page 2; if that reply is "0", message 6 sets page
        // back to 1.
        page += 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<QDModel> more = new ArrayList<QDModel>();
                webbing = true;
                // The worker reads page when it runs, so it uses the value raised above.
                json = WebServiceUtil.everycanforStr2("name", "xmmc", "",
                        "", "", "pageno", methodString, methodString2, "", "", "", page, "NewMyQDJLGR1");
                Log.d("yuan", "methodString " + json);
                if (json != null && !json.equals("0")) {
                    JSONTokener jsonParser = new JSONTokener(json);
                    JSONObject person = null;
                    try {
                        person = (JSONObject) jsonParser.nextValue();
                        JSONArray sp2 = person.getJSONArray("QDList");
                        if (json != null && !json.equals("0")) {
                            Type type4 = new TypeToken<RecordPage>() {
                            }.getType();
                            Gson gson4 = new Gson();
                            RecordPage bean4 = (RecordPage) gson4.fromJson(json, type4);
                            record = bean4.getCount();
                            System.out.println("ssssccc" + bean4.getCount());

                        }
                        // A missing key throws and sends message 6, and none of this page's rows
                        // are kept.
                        for (int i = 0; i < sp2.length(); i++) {
                            QDModel sp = new QDModel();
                            JSONObject jsonObject2 = (JSONObject) sp2.opt(i);
                            sp.setQDXX_ID(jsonObject2.getString("QDXX_ID"));
                            sp.setQDXX_RYID(jsonObject2.getString("QDXX_RYID"));
                            sp.setQDXX_RYMC(jsonObject2.getString("QDXX_RYMC"));
                            sp.setQDXX_BMMC(jsonObject2.getString("QDXX_BMMC"));
                            sp.setQDXX_SX(jsonObject2.getString("QDXX_SX"));
                            sp.setQDXX_QDSJ(jsonObject2.getString("QDXX_QDSJ"));
                            sp.setQDXX_JD(jsonObject2.getString("QDXX_JD"));
                            sp.setQDXX_WD(jsonObject2.getString("QDXX_WD"));
                            sp.setQDXX_DZ(jsonObject2.getString("QDXX_DZ"));
                            sp.setQDXX_Image(jsonObject2.getString("QDXX_Image"));
                            sp.setQDXX_JL(jsonObject2.getString("QDXX_JL"));
                            sp.setQDXX_JG(jsonObject2.getString("QDXX_JG"));
                            sp.setQDXX_BZ(jsonObject2.getString("QDXX_BZ"));
                            sp.setQDXX_XMID(jsonObject2.getString("QDXX_XMID"));
                            sp.setQDXX_XMMC(jsonObject2.getString("QDXX_XMMC"));
                            sp.setQDXX_XMKH(jsonObject2.getString("QDXX_XMKH"));
                            sp.setHeadImage(jsonObject2.getString("HeadImage"));

                            // Collects the rows in a local list; the handler appends them to the
                            // shared list on the main thread.
                            more.add(sp);
                        }
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = more;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(6);
                    }
                } else {
                    handler.sendEmptyMessage(6);
                }
            }
        }).start();
    }


    private void initView() {


    }

    public String getWantto() {
        return wantto;
    }

    public void setWantto(String wantto) {
        this.wantto = wantto;
    }


    public String getProProfession() {
        return proProfession;
    }

    public void setProProfession(String proProfession) {
        this.proProfession = proProfession;
    }


    /**
     * Sends a delete request for the given id on a worker thread and posts message 4, which
     * reloads the list only when the reply is exactly "ok"; unlike getInfo, it does not check the
     * network first.
     */
    public void DeleteQD(final String id) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The id goes in the seventh argument position, where the fetches pass the method
                // extra, and the page argument is 0.
                json2 = WebServiceUtil.everycanforStr2("id", "",
                        "", "", "", "", id, "", "", "",
                        "", 0, "DeleteQD");

                // Sent whatever the reply is, including null; the handler decides what to show.
                Message msg=new Message();
                msg.what=4;
                handler.sendMessage(msg);
            }
        }).start();

    }


    /**
     * On API 23 and above, asks for dark status-bar icons, lets the layout extend under the status
     * bar and colors the bar with btground; older versions keep the default bar.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }

    }
}
