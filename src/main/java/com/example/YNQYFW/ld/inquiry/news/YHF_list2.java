/*
 * Shows a paged list of records fetched from a server by POST, with pull-to-refresh and load-more.
 * onCreate reads the login values from shared preferences and wires the list, and getinfo then
 * loads the first page on a worker thread. onRefresh and onLoadMore send the same request with a
 * different page index. Each worker parses the JSON "body" array into FWZX_Bean objects and posts
 * a Message to handler, which updates the adapter on the main thread. The page counter, the list
 * field and the json field are shared between the main thread and these workers, and codes 2 and 3
 * depend on listViewAdapter, which is created only when code 1 arrives.
 */
package com.example.YNQYFW.ld.inquiry.news;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
import com.example.YNQYFW.ld.Adapter.YFHListViewAdapter2;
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

/**
 * 服务专线回复列表2
 */

public class YHF_list2 extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    RelativeLayout title;
    RelativeLayout scLayout;
    private TextView bt;
    /**
     * Sent unchanged as the replayflg parameter of every request; nothing in this class changes
     * it.
     */
    private String replayflg = "1";
    private XListView mListView;
    private String spname;
    private String phone;
    private String enterprise;
    private String udqname;
    private String name;
    private String uid;
    private String loginkey;
    private Message message;
    private String json;
    private String utype, did;
    /**
     * findview overwrites this with the intent extra, and getStringExtra gives null when the extra
     * is absent, so qymc can then be sent as null.
     */
    private String xmmc = "";
    public static YHF_list2 instance = null;
    /**
     * Set on the main thread and read by the worker threads when they build pageIndex, so a
     * request uses whatever value page holds when its thread runs.
     */
    private int page = 1;
    /**
     * The first load fills this field from its worker, code 2 replaces it with the refreshed page,
     * and code 3 appends load-more pages to it.
     */
    private List<FWZX_Bean> list = new ArrayList<>();
    private YFHListViewAdapter2 listViewAdapter;
    /**
     * Used only for the refresh label, formatted as two-digit month-day and 24-hour time.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static final int DIALOG = 1;
    /**
     * Created and shown in getinfo and dismissed only by message code 1, which the first-load
     * worker sends on both success and failure.
     */
    LoadingDialog dialog1;

    /**
     * findview must run before getinfo, because getinfo's worker reads xmmc, which findview sets
     * from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview2);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Each of the nine values comes from the "sdlxLogin" preferences in private mode (0) and
        // defaults to an empty string when the key is missing.
        spname = getSharedPreferences("sdlxLogin", 0).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", 0).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", 0).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", 0).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", 0).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", 0).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", 0).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", 0).getString("utype", "");
        did = getSharedPreferences("sdlxLogin", 0).getString("did", "");

        mListView = (XListView) findViewById(R.id.XKListView);
        // listViewAdapter is still null here; setData attaches the real adapter once the first
        // load posts code 1.
        mListView.setAdapter(listViewAdapter);
        mListView.setXListViewListener(this);
        // Enabling both gestures makes the list call onLoadMore and onRefresh on this activity,
        // the listener registered just above.
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);
        findview();
        getinfo();
        initStatusBar();
    }


    //更新界面
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Message codes: 1 is the first load, 2 is a pull-to-refresh, 3 is a load-more, 4 and
            // 5 are a failed refresh and load-more. All are sent from worker threads and handled
            // here on the main thread.
            if (msg.what == 1) {
                dialog1.dismiss();
                // Passes the field list that the first-load worker filled, so the new adapter and
                // the field hold the same list object.
                setData(list);
            } else if (msg.what == 2) {
                // The field is cleared and then pointed at the new page, so later load-more pages
                // append to the refreshed page-one list.
                list.clear();
                list = (List<FWZX_Bean>) msg.obj;
                listViewAdapter.setmes((List<FWZX_Bean>) msg.obj);
                mListView.stopRefresh();
                mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
                listViewAdapter.notifyDataSetChanged();
            } else if (msg.what == 3) {
                list.addAll((List<FWZX_Bean>) msg.obj);
                listViewAdapter.setmes(list);
                listViewAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
            } else if (msg.what == 4) {
                mListView.stopRefresh();
            } else if (msg.what == 5) {
                // A load-more that succeeds with an empty page still sends code 3, so page stays
                // advanced in that case.
                page--;
                mListView.stopLoadMore();
            }
        }
    };

    /**
     * The parameter shadows the field. Because it is called with the field, the adapter wraps the
     * same list that codes 2 and 3 later change.
     */
    private void setData(List<FWZX_Bean> list) {
        listViewAdapter = new YFHListViewAdapter2(this, list);
        mListView.setAdapter(listViewAdapter);
    }

    /**
     * Hides the shared title bar from the layout and sets the header text of this screen.
     */
    private void findview() {
        xmmc = getIntent().getStringExtra("xmmc");
        title = (RelativeLayout) findViewById(R.id.title);
        title.setVisibility(View.GONE);
        scLayout = (RelativeLayout) findViewById(R.id.sc);
        bt = (TextView) findViewById(R.id.bt);
        bt.setText("受理情况");
    }

    /**
     * The dialog cannot be cancelled, so it stays up until the worker posts code 1.
     */
    private void getinfo() {
        dialog1 = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .create();
        dialog1.show();
        new Thread() {
            @Override
            public void run() {
                // All three requests build the same parameters; only the pageIndex value differs
                // between them.
                Map<String, String> params = new HashMap<String, String>();

                params.put("adminid", uid);               //填写用户名
                params.put("adminkey", loginkey);
                params.put("admintype", "departapp");
                params.put("bmid", did);
                params.put("pageIndex", page + "");
                params.put("pageSize", "20");
                params.put("replayflg", replayflg);
                params.put("uid", uid);       //填写用户名
                params.put("qymc", xmmc);

                String urlPath = AppConfig.fwzxnstr;
                try {
                    String result = UploadUtil.post(urlPath, params, null);
                    // Turns each character of the response back into one Latin-1 byte and decodes
                    // those bytes as UTF-8, giving the text as UTF-8 when it was read as Latin-1.
                    // The result is stored in the shared json field, which every worker
                    // overwrites.
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "服务专线2：" + json);
                    // When the object has no "body" member, getAsJsonArray returns null and the
                    // for-each throws a NullPointerException. The catch then sends code 1 and the
                    // list keeps whatever it held.
                    JsonArray jsonElements1 = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement je : jsonElements1) {
                        // Gson maps each array element to one FWZX_Bean, which is added straight
                        // to the field list from this worker thread.
                        FWZX_Bean b = gson.fromJson(je, new TypeToken<FWZX_Bean>() {
                        }.getType());
                        list.add(b);
                    }
                    // The success message is sent when posting and parsing finish without an
                    // exception. On failure, the catch prints and sends code 1 too, so the loading
                    // dialog is closed.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);           //服务请求成功结束
                } catch (Exception e) {
                    e.printStackTrace();
                    // Code 1 on failure still builds the adapter, over an empty or partly filled
                    // list.
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        //设置状态栏的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }

    //刷新数据
    @Override
    public void onRefresh() {
        // The reset happens on the main thread before the worker starts, so the refresh always
        // asks for page 1.
        page = 1;
        new Thread() {
            @Override
            public void run() {
                // This local list shadows the field. It is filled off the main thread and passed
                // whole to the handler through msg.obj.
                List<FWZX_Bean> list = new ArrayList<FWZX_Bean>();
                Map<String, String> params = new HashMap<String, String>();

                params.put("adminid", uid);               //填写用户名
                params.put("adminkey", loginkey);
                params.put("admintype", "departapp");
                params.put("bmid", did);
                params.put("pageIndex", page + "");
                params.put("pageSize", "20");
                params.put("replayflg", replayflg);
                params.put("uid", uid);       //填写用户名
                params.put("qymc", xmmc);

                String urlPath = AppConfig.fwzxnstr;
                try {
                    String result = UploadUtil.post(urlPath, params, null);
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "刷新服务专线2：" + json);
                    JsonArray jsonElements1 = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement je : jsonElements1) {
                        FWZX_Bean b = gson.fromJson(je, new TypeToken<FWZX_Bean>() {
                        }.getType());
                        list.add(b);
                    }
                    Message message = new Message();
                    message.what = 2;
                    message.obj = list;
                    handler.sendMessage(message);           //服务请求成功结束
                } catch (Exception e) {
                    e.printStackTrace();
                    // Code 4 only stops the refresh animation, so the old rows remain on screen
                    // and page stays at 1.
                    handler.sendEmptyMessage(4);
                }
            }
        }.start();
    }

    //加载获取更多数据
    @Override
    public void onLoadMore() {
        // The page is incremented before the request is sent. With pageSize 20, the third call
        // asks for items 41 to 60. If a request fails, code 5 steps the page back.
        page++;
        // With the page at 3 and the request failing, code 5 brings it back to 2, so the next pull
        // asks for page 3 again.
        new Thread() {
            @Override
            public void run() {
                List<FWZX_Bean> more = new ArrayList<>();
                Map<String, String> params = new HashMap<>();

                params.put("adminid", uid);               //填写用户名
                params.put("adminkey", loginkey);
                params.put("admintype", "departapp");
                params.put("bmid", did);
                params.put("pageIndex", page + "");
                params.put("pageSize", "20");
                params.put("replayflg", replayflg);
                params.put("uid", uid);       //填写用户名
                params.put("qymc", xmmc);

                String urlPath = AppConfig.fwzxnstr;
                try {
                    String result = UploadUtil.post(urlPath, params, null);
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "加载服务专线2：" + json);
                    if (json != null) {
                        JsonArray jsonElements1 = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("body");
                        Gson gson = new Gson();
                        for (JsonElement je : jsonElements1) {
                            FWZX_Bean b = gson.fromJson(je, new TypeToken<FWZX_Bean>() {
                            }.getType());
                            // Load-more collects the page in more. Code 3 appends it to the shared
                            // field on the main thread and tells the adapter.
                            more.add(b);
                        }
                    }
                    Message message = new Message();
                    message.what = 3;
                    // Only the new page is sent; the handler appends it to the field list on the
                    // main thread.
                    message.obj = more;
                    handler.sendMessage(message);           //服务请求成功结束
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                }
            }
        }.start();
    }

    /**
     * Ends the activity; the View parameter gives it the signature of a view click handler.
     */
    public void bt_back(View v) {
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
