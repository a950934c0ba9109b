/*
 * Shows a paged, searchable list of FWZX_Bean records from the AppConfig.fwzxnstr1 endpoint, with
 * pull-to-refresh and load-more through XListView. onCreate reads the login values from the
 * sdlxLogin preferences, findview reads the filter flags from the Intent, and getinfo loads page 1
 * behind a loading dialog. getinfo, onRefresh and onLoadMore each post the same form from a
 * background thread, read page.totalCount and the body array of the reply, and pass the result to
 * handler by message code. The handler updates the adapter and views on the main thread. The
 * fields page, search, record and list are shared between those threads and the handler.
 */
package com.example.YNQYFW.ld.slqk;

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
import com.example.YNQYFW.ld.Adapter.DHFListAdapter;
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

public class DHF_list extends AppCompatActivity implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener{

    private static final int DIALOG=1;
    public static DHF_list instance = null;
    private ImageView chat; //搜索
    private TextView bt;//标题
    RelativeLayout title;
    private String utype, did,udqname,loginkey,uid,phone,spname, enterprise,name, finishflg, xmmc="",
            replayflg="",waitflg,record="",search="";
    /**
     * Sent as pageIndex. onRefresh resets it to 1, onLoadMore raises it, and a failed load-more
     * lowers it again.
     */
    private int page = 1;
    /**
     * Stops a second tap from opening another search dialog while one is showing; the cancel
     * button, the back key and the confirm button each set it back to false.
     */
    private Boolean iswebbing = false;
    private Message message;
    /**
     * Holds the text of the last reply, written by whichever background request finished last.
     */
    private String json;
    /**
     * Formats the refresh time in the list header as month-day hour:minute.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");//获取当前时间并格式化
    private DHFListAdapter listViewAdapter;//列表视图 适配器
    private XListView mListView;//刷新控件
    /**
     * Holds the rows the adapter shows. getinfo fills it on its worker thread, message 2 replaces
     * it, and message 3 appends to it.
     */
    private List<FWZX_Bean> list = new ArrayList<FWZX_Bean>();//列表数据
    private TextView zs;//总数

    LoadingDialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.listview2);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Login values saved under sdlxLogin. did is sent as both adminid and bmid, loginkey is
        // sent as adminkey, and uid is sent as uid.
        spname = getSharedPreferences("sdlxLogin", 0).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", 0).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", 0).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", 0).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", 0).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", 0).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", 0).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", 0).getString("utype", "");
        did = getSharedPreferences("sdlxLogin", 0).getString("did", "");
        mListView = (XListView) findViewById(R.id.XKListView);//获取XListView引用；
        // listViewAdapter has not been created yet at this point; setData installs the real
        // adapter when the first page arrives.
        mListView.setAdapter(listViewAdapter);//xListViewAdapter 适配器来管理 数据到View 的转化。生成view赋值给listView
        mListView.setXListViewListener(this);// 只有注册了监听器,才能监听列表是否滚 动到前几项或者最后几项，从而实现动态地加载或更新列表的功能；
        mListView.setPullLoadEnable(true);//开启加载更多功能
        mListView.setOnItemClickListener(this);//实现item的点击事件
        mListView.setPullRefreshEnable(true);

        // findview must run before getinfo, because it reads the Intent flags that getinfo sends.
        findview();
        getinfo();
        initStatusBar();
    }


    /**
     * Runs only for message 1. Messages 2 and 3 call setmes on this adapter, so they rely on it
     * having been created here first.
     */
    private void setData(List<FWZX_Bean> list) {
        //为你listView集合填充数据:其实就是集合数据给adapter。通过adapter把数据加载到View中。
        listViewAdapter = new DHFListAdapter(this, list);
        mListView.setAdapter(listViewAdapter);
    }

    private void findview() {
        xmmc=this.getIntent().getStringExtra("xmmc");
        finishflg=this.getIntent().getStringExtra("finishflg");
        waitflg=this.getIntent().getStringExtra("waitflg");
        replayflg=this.getIntent().getStringExtra("replayflg");

        title= (RelativeLayout) findViewById(R.id.title);
        title.setVisibility(View.GONE);
        bt= (TextView) findViewById(R.id.bt);
        zs= (TextView) findViewById(R.id.zs);
        bt.setText("受理情况");
        chat= (ImageView) findViewById(R.id.chat);
        chat.setVisibility(View.VISIBLE);
        chat.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {//点击弹出搜索输入框
                if (!iswebbing) {

                    iswebbing = true;
                    final EditText inputServer = new EditText(DHF_list.this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(DHF_list.this);
                    builder.setTitle("请输入诉求标题").setView(inputServer)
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
                            });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The typed text becomes the title parameter, and onRefresh reloads
                            // from page 1 with it.
                            search = inputServer.getText().toString();
                            onRefresh();
                            iswebbing = false;
                            dialog.dismiss();


                        }
                    });

                    builder.show();
                }
            }
        }); //设置搜索按钮监听器

    }


    private void getinfo() {
        // The dialog cannot be cancelled, so the user waits until message 1 dismisses it; both the
        // success path and the failure path send message 1.
        dialog1 = new LoadingDialog.Builder(this).setMessage("加载中...")
                .setCancelable(false).create();
        dialog1.show();
        new Thread() {
            public void run() {
                try {
                    Map<String, String> params = new HashMap<String, String>();

                    //传递参数
                    params.put("adminid", did);
                    params.put("adminkey", loginkey);
                    params.put("admintype", "departapp");
                    params.put("bmid", did);
                    params.put("finishflg", finishflg);
                    params.put("pageIndex", page + "");
                    // pageSize is fixed at 20 in all three requests, so only pageIndex tells the
                    // pages apart.
                    params.put("pageSize", "20");
                    params.put("qymc", xmmc);
                    params.put("title", search);
                    params.put("replayflg", replayflg);
                    params.put("uid", uid);
                    params.put("waitflg", waitflg);

                    String sendSmsResult = UploadUtil.post(AppConfig.fwzxnstr1,
                            params, null);
                    // The reply is turned back into bytes as ISO-8859-1 and decoded as UTF-8. Each
                    // one-byte Latin-1 character maps back to exactly its original byte, which
                    // recovers UTF-8 text that had been decoded as Latin-1.
                    json = new String(sendSmsResult.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("devlog","服务待办："+json);
                    JSONObject temp = new JSONObject(json);//通过实例化JSONObject获取json对象
                    // The reply must contain a page object with totalCount and a body array; a
                    // missing field throws and sends the code to the catch branch.
                    JSONObject pae = temp.getJSONObject("page");
                    // A QYXX_Bean is used only to carry totalCount into record, which the handler
                    // shows as the total.
                    QYXX_Bean st = new QYXX_Bean();
                    st.setTotalCount(pae.getString("totalCount"));
                    record = st.getTotalCount();
                    //通过这获取json数组
                    JsonParser parser = new JsonParser();
                    JsonElement el = parser.parse(json);
                    JsonObject json = el.getAsJsonObject();
                    //获取JsonArray对象
                    JsonArray array = json.getAsJsonArray("body");
                    Gson gson = new Gson();
                    //遍历jsonarray数组，把元素装在到实体类中
                    for (JsonElement e : array) {
                        //使用GSON，直接转成Bean对象，可以用在返回数据比较长的情况

                        FWZX_Bean area = gson.fromJson(e, new TypeToken<FWZX_Bean>() {
                        }.getType());
                        // Rows go straight into the shared list from this worker thread; the
                        // adapter that reads them is created only afterwards, in message 1.
                        list.add(area);
                    }

                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);


                } catch (Exception e1) {
                    e1.printStackTrace();
                    // A failure still sends message 1, so the loading dialog closes and the list
                    // shows whatever rows were added before the error.
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();

    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {//所有的UI操作都只能在主线程，如果在子线程中做网络请求或者解析数据，解析完数据后要给handler发送消息通知更新UI


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 1 is the first load: it creates the adapter. Message 2 replaces the rows
            // after a refresh. Message 3 appends the rows load-more collected to list and redraws.
            // Messages 4 and 5 stop the header or footer when a refresh or load-more fails.
            if (msg.what == 1) {
                dialog1.dismiss();
                setData(list);
                zs.setText("总数："+record+"条");
            } else if (msg.what == 2) {//刷新数据
                // The old rows are cleared, then the field points at the new page-1 list from
                // msg.obj. The adapter receives that same object, so list and the adapter hold one
                // list.
                list.clear();
                list = (List<FWZX_Bean>) msg.obj;

                listViewAdapter.setmes((List<FWZX_Bean>) msg.obj);
                //通知listView刷新数据完毕；
                mListView.stopRefresh();
                //设置刷新时间
                mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
                //通知Adapter更新界面
                listViewAdapter.notifyDataSetChanged();
                zs.setText("总数："+record+"条");
            } else if (msg.what == 3) {//加载更多
                list.addAll((List<FWZX_Bean>) msg.obj);
                // The adapter is handed the grown list again before redrawing, so it shows the
                // appended rows.
                listViewAdapter.setmes(list);
                //通知Adapter更新界面
                listViewAdapter.notifyDataSetChanged();
                //通知listView加载更多完毕
                mListView.stopLoadMore();
                zs.setText("总数："+record+"条");
            } else if (msg.what == 4) {//刷新失败
                mListView.stopRefresh();
            } else if (msg.what == 5) {//加载失败
                // Undoes the increment from onLoadMore. For example, if loading page 3 fails, page
                // returns to 2 and the next pull asks for page 3 again.
                page--;
                mListView.stopLoadMore();
            }

        }
    };

    private void initStatusBar() {
        // The light status bar flag needs API 23, so older versions keep the default status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(DHF_list.this, R.color.btground);
        }
    }

    /**
     * 列表项点击不做处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // Reset before the thread starts, so the request asks for page 1 and a later onLoadMore
        // continues from page 2.
        page=1;
        new Thread() {//开启新线程
            public void run() {//run（）系统线程获取CPU执行权，获取CPU的执行资格后，执行的就是run()中的代码，每个线程都在执行其run（）中的代码

                // This local list is separate from the field, so the rows on screen stay untouched
                // until message 2 swaps them on the main thread.
                List<FWZX_Bean> list = new ArrayList<FWZX_Bean>();//列表数据
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    //传递参数
                    params.put("adminid", did);
                    params.put("adminkey", loginkey);
                    params.put("admintype", "departapp");
                    params.put("bmid", did);
                    params.put("finishflg", finishflg);
                    params.put("pageIndex", page + "");
                    params.put("pageSize", "20");
                    params.put("qymc", xmmc);
                    params.put("title", search);
                    params.put("replayflg", replayflg);
                    params.put("uid", uid);
                    params.put("waitflg", waitflg);
                    String sendSmsResult = UploadUtil.post(AppConfig.fwzxnstr1,params,null);
                    json = new String(sendSmsResult.getBytes("ISO-8859-1"), "UTF-8");
                    //日志中不输出登录密钥
                    Map<String, String> logParams = new HashMap<String, String>(params);
                    logParams.remove("adminkey");
                    Log.d("devlog","刷新服务专线2："+logParams);
                    JSONObject temp = new JSONObject(json);//通过实例化JSONObject获取json对象
                    JSONObject pae = temp.getJSONObject("page");

                    QYXX_Bean st = new QYXX_Bean();
                    st.setTotalCount(pae.getString("totalCount"));
                    record = st.getTotalCount();
                    //通过这获取json数组
                    JsonParser parser = new JsonParser();
                    JsonElement el = parser.parse(json);
                    JsonObject json = el.getAsJsonObject();
                    //获取JsonArray对象
                    JsonArray array = json.getAsJsonArray("body");
                    Gson gson = new Gson();
                    //遍历jsonarray数组，把元素装在到实体类中
                    for (JsonElement e : array) {
                        //使用GSON，直接转成Bean对象，可以用在返回数据比较长的情况

                        FWZX_Bean area = gson.fromJson(e, new TypeToken<FWZX_Bean>() {
                        }.getType());
                        list.add(area);

                    }
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = list;
                    handler.sendMessage(msg);

                } catch (Exception e1) {
                    e1.printStackTrace();
                    // Only the header is stopped; the rows and the total keep their previous
                    // values.
                    handler.sendEmptyMessage(4);
                }
            }
        }.start();//线程开始

    }


    @Override
    public void onLoadMore() {
        // Raised on the main thread before the worker starts, so the request carries the next page
        // number; message 5 lowers it on failure.
        page++;
        new Thread() {
            public void run() {
                List<FWZX_Bean> more = new ArrayList<FWZX_Bean>();

                try {
                    Map<String, String> params = new HashMap<String, String>();

                    //传递参数

                    params.put("adminid", did);
                    params.put("adminkey", loginkey);
                    params.put("admintype", "departapp");
                    params.put("bmid", did);
                    params.put("finishflg", finishflg);
                    params.put("pageIndex", page + "");
                    params.put("pageSize", "20");
                    params.put("qymc", xmmc);
                    params.put("title", search);
                    params.put("replayflg", replayflg);
                    params.put("uid", uid);
                    params.put("waitflg", waitflg);

                    String sendSmsResult = UploadUtil.post(AppConfig.fwzxnstr1,
                            params,null);
                    json = new String(sendSmsResult.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("devlog","加载服务专线2："+json);
                    if (json == null) {

                    } else {
                        JSONObject temp = new JSONObject(json);//通过实例化JSONObject获取json对象
                        JSONObject pae = temp.getJSONObject("page");

                        QYXX_Bean st = new QYXX_Bean();
                        st.setTotalCount(pae.getString("totalCount"));
                        record = st.getTotalCount();
                        //通过这获取json数组
                        JsonParser parser = new JsonParser();
                        JsonElement el = parser.parse(json);
                        JsonObject json = el.getAsJsonObject();
                        //获取JsonArray对象
                        JsonArray array = json.getAsJsonArray("body");
                        Gson gson = new Gson();
                        //遍历jsonarray数组，把元素装在到实体类中
                        for (JsonElement e : array) {
                            //使用GSON，直接转成Bean对象，可以用在返回数据比较长的情况
                            FWZX_Bean area = gson.fromJson(e, new TypeToken<FWZX_Bean>() {
                            }.getType());
                            // New rows are collected in more, which message 3 appends to the shared
                            // list on the main thread.
                            more.add(area);
                        }
                        }
                    // Sent even when body had no rows; an empty list appends nothing but still
                    // stops the footer and refreshes the total.
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = more;
                    handler.sendMessage(msg);

                } catch (Exception e1) {
                    e1.printStackTrace();
                    handler.sendEmptyMessage(5);
                }

            }

        }.start();

    }

    /**
     * Takes a View parameter so it can be bound as a click handler; it closes this screen.
     */
    public void bt_back(View view) {
        this.finish();
    }
}
