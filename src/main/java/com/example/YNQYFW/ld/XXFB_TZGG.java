/*
 * Shows a pull-to-refresh list of HQZC_Bean rows fetched from AppConfig.hqzcstr, with a search box
 * and a total count. onCreate reads the login values from the "sdlxLogin" preferences and the
 * intent extras, then getinfo loads the first page. onRefresh, onLoadMore and the search dialog
 * start the same POST on a new thread each time. Each worker thread parses the response into beans
 * and posts a message to handler, which is the only code that updates the views. The threads and
 * the handler share the fields list, record, page and searchstr.
 */
package com.example.YNQYFW.ld;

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
import com.example.YNQYFW.hqzc.model.HQZC_Bean;
import com.example.YNQYFW.hqzc.model.HQZC_JD_Bean;
import com.example.YNQYFW.ld.Adapter.XXFBAdapter;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class XXFB_TZGG extends AppCompatActivity implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener{
    /**
     * Points at the most recently created instance, because onCreate sets it on every launch.
     */
    public static XXFB_TZGG instance = null;
    private String name,uid,spname,udqname,enterprise,phone;
    private String loginkey;
    private String utype;
    private String btname;
    LoadingDialog dialog1,dialog2,dialog3;
    private String deptName ="" ;
    private String nid="" ;
    private ImageView sosu;
    RelativeLayout title;
    private String did = "";
    private String xid = "";

    /**
     * Holds the last response string, written by whichever worker thread posted last; each thread
     * parses it right after its own write.
     */
    private String json,json2,json3;
    private String more;
    /**
     * Sent as the "search" parameter on every request; it starts as an empty string and is
     * replaced only by the search dialog's OK button.
     */
    private String searchstr = "";
    /**
     * Formats the month-day and hour:minute shown as the refresh time; it is used only inside
     * handleMessage, so only the main thread touches it.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Holds the "count" string from the last parsed response, e.g. "25", which the handler shows
     * as "总数：25条".
     */
    private String record="";
    private  TextView titleView,totalCountView;
    /**
     * Starts at 1, is reset to 1 by onRefresh, is raised by onLoadMore, and is lowered again by
     * what=5 when load-more fails.
     */
    private int page = 1;
    private XListView mListView;//显示数据列表view
    private static final int DIALOG = 1;
    private Message message;
    /**
     * Filled directly by getinfo's worker thread and read by the handler after message 1, so the
     * message is what orders the write before the read.
     */
    private List<HQZC_Bean> list= new ArrayList<HQZC_Bean>();
    private List<HQZC_JD_Bean> list2= new ArrayList<HQZC_JD_Bean>();

    List<String> tabNames1 = new ArrayList<>();
    List<String> tabNames2 = new ArrayList<>();
    MyTabLayout tab1,tab2;

    private XXFBAdapter listViewAdapter;
    /**
     * Is true while the search dialog is open, so a second tap on the search icon can't stack
     * another dialog.
     */
    private Boolean iswebbing = false;

    /**
     * Runs on the main thread and is the only place the views are touched. what=1 is the first
     * load and builds the adapter, what=2 is a refresh and swaps in a new list, what=3 is
     * load-more and appends the rows the worker thread sent in obj, then redraws. what=4 and
     * what=5 end a failed refresh and load-more.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If getinfo failed, list holds whatever rows were added before the exception,
            // possibly none, and record may still be "", giving "总数：条".
            if (msg.what == 1) {//第一页
                dialog1.dismiss();
                setData(list);
                totalCountView.setText("总数："+ record+ "条");
            } else if (msg.what == 2) {//刷新
                // Empties the old list object that setData gave the adapter before the field is
                // pointed at the new list.
                list.clear();
                list = (List<HQZC_Bean>) msg.obj;
                listViewAdapter.setmes((List<HQZC_Bean>) msg.obj);
                mListView.stopRefresh();
                mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
                listViewAdapter.notifyDataSetChanged();
                totalCountView.setText("总数："+ record+ "条");
            } else if (msg.what == 3) {//加载更多
                list.addAll((List<HQZC_Bean>) msg.obj);
                listViewAdapter.setmes(list);
                listViewAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
                totalCountView.setText("总数："+ record+ "条");
            } else if (msg.what == 4) {
                mListView.stopRefresh();
            } else if (msg.what == 5) {
                // Undoes onLoadMore's increment, e.g. 3 goes back to 2, so page matches the last
                // load that succeeded.
                page = page - 1;
                mListView.stopLoadMore();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.listview_xxfb);
        instance = this;

        // Keeps the soft keyboard closed when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        spname = getSharedPreferences("sdlxLogin",0).getString("spname","");
        phone=getSharedPreferences("sdlxLogin",0).getString("phone","");
        enterprise=getSharedPreferences("sdlxLogin",0).getString("enterprise","");
        udqname=getSharedPreferences("sdlxLogin",0).getString("udqname","");
        name=getSharedPreferences("sdlxLogin",0).getString("name","");
        uid=getSharedPreferences("sdlxLogin",0).getString("uid","");
        loginkey= this.getSharedPreferences("sdlxLogin",0).getString("loginkey","");

        utype=this.getSharedPreferences("sdlxLogin",0).getString("utype","");
        mListView = (XListView)findViewById(R.id.XKListView);
        // listViewAdapter is still null at this point; the real adapter is set in setData once
        // message 1 arrives.
        mListView.setAdapter(listViewAdapter);
        mListView.setXListViewListener(this);
        // Pull-up loading starts off, while pull-down refresh reaches onRefresh through the
        // listener registered above.
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);
        findview();
        getinfo();
        initStatusBar();
    }

    /**
     * The adapter is built on the very list object passed in, so a later add or clear on that
     * object changes what it shows until setmes swaps in another list.
     */
    private void setData(final List<HQZC_Bean> list) {
        listViewAdapter=new XXFBAdapter(this,list);
        mListView.setAdapter(listViewAdapter);
    }


    private void findview() {
        // btname becomes the title text, and more decides whether the title bar is shown.
        deptName = getIntent().getStringExtra("deptName");
        more = this.getIntent().getStringExtra("more");
        btname = this.getIntent().getStringExtra("btname");
        title = (RelativeLayout) findViewById(R.id.title);
        tab1 = (MyTabLayout) findViewById(R.id.tab1);
        tab2 = (MyTabLayout) findViewById(R.id.tab2);
        tab2.setVisibility(View.GONE);
        tab1.setVisibility(View.GONE);
        titleView=(TextView) findViewById(R.id.Text2);
        totalCountView=(TextView)findViewById(R.id.zs);
        titleView.setText(btname);

        // The title bar is hidden only when the extra "more" is exactly "1".
        if(more.equals("1")){
            title.setVisibility(View.GONE);
        }else{
            title.setVisibility(View.VISIBLE);
        }


        //搜索按钮
        sosu=(ImageView)findViewById(R.id.chat);
        sosu.setVisibility(View.VISIBLE);
        sosu.setOnClickListener(new View.OnClickListener(){
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                // The flag is cleared on every way out of the dialog: Cancel, OK, or dismissing
                // with back or an outside tap.
                if(!iswebbing){
                    iswebbing = true;
                    final EditText inputServer = new EditText(XXFB_TZGG.this);
                    new AlertDialog.Builder(XXFB_TZGG.this).setTitle("请输入搜索内容")
                            .setView(inputServer).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            iswebbing = false;
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            iswebbing = false;
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // An empty input stores "", which sends the same search value as the
                            // first load.
                            searchstr =inputServer.getText().toString();
                            // The refresh thread reads searchstr when it runs, so the value has to
                            // be stored before this call.
                            onRefresh();
                            iswebbing = false;
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
            }
        });
    }

    // 日志中不输出登录密钥
    private static Map withoutKey(Map params) {
        // Works on a copy, so the map already passed to post keeps its adminkey.
        Map copy = new HashMap<>(params);
        copy.remove("adminkey");
        return copy;
    }

    /**
     * Shows a loading dialog that can't be cancelled, then loads page 1 on a worker thread. If the
     * request or parsing throws, message 1 is still sent, so the dialog closes and the rows read so
     * far are shown.
     */
    private void getinfo() {
        dialog1 = new LoadingDialog.Builder(XXFB_TZGG.this)
                .setMessage("加载中...")
                .setCancelable(false).create();
        dialog1.show();
        new Thread() {//使用联网线程
            @Override
            public void run() {
                // The raw Map carries String values only; the same eight keys are built again in
                // onRefresh and onLoadMore.
                Map params=new HashMap<>();
                params.put("adminid",uid);
                params.put("adminkey",loginkey);
                params.put("admintype","userapp");
                params.put("fljbid","0");
                params.put("flxzid","");
                params.put("xid",xid);
                params.put("iPageNo","1");
                params.put("search",searchstr);
                try {
                    // The re-decoding below turns each char back into one byte and reads the bytes
                    // as UTF-8; a char above 255 would become '?' in getBytes.
                    json = UploadUtil.post(AppConfig.hqzcstr,params,null);
                    // 响应按 UTF-8 重新解码
                    json=new String(json.getBytes("ISO-8859-1"),"UTF-8");
                    Log.d("xxfb","信息速递："+withoutKey(params));
                    // The count is read with org.json and the rows with Gson from the same string;
                    // any missing key or body that isn't JSON throws and is handled in the catch.
                    JSONObject jo = new JSONObject(json);
                    JSONObject hQZC_bean = jo.getJSONObject("subbodyFour");
                    HQZC_Bean total = new HQZC_Bean();
                    total.setCount(hQZC_bean.getString("count"));
                    record = total.getCount();
                    JsonParser Parser = new JsonParser();
                    JsonObject jo1 = Parser.parse(json).getAsJsonObject();
                    JsonObject jo2 = jo1.getAsJsonObject("subbodyFour");
                    JsonArray array  = jo2.getAsJsonArray("rows");
                    Gson gson = new Gson();
                    // An empty "rows" array adds nothing, and message 1 is still sent with the
                    // count.
                    for(JsonElement obj :array){
                        HQZC_Bean cse2 = new HQZC_Bean();
                        cse2= gson.fromJson(obj , new TypeToken<HQZC_Bean>(){}.getType());
                        list.add(cse2);
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Message 1 with no data still closes dialog1 and builds the adapter on the
                    // field list.
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();//开始线程
    }
    /**
     * Resets page to 1 and reloads with the current searchstr. If it fails, what=4 is sent so
     * stopRefresh is still called.
     */
    @Override
    public void onRefresh() {
        page = 1;
        new Thread() {
            @Override
            public void run() {
                // This local list shadows the field, so the shown list stays untouched until the
                // handler swaps it in on what=2.
                List<HQZC_Bean> list=new ArrayList<HQZC_Bean>();
                Map params1=new HashMap<>();
                params1.put("adminid",uid);
                params1.put("adminkey",loginkey);
                params1.put("admintype","userapp");
                params1.put("fljbid","0");
                params1.put("flxzid","");
                params1.put("xid",xid);
                params1.put("iPageNo","1");
                params1.put("search",searchstr);
                try {
                    json = UploadUtil.post(AppConfig.hqzcstr,params1,null);
                    json=new String(json.getBytes("ISO-8859-1"),"UTF-8");
                    Log.d("xxfb","信息速递："+withoutKey(params1));
                    JSONObject jo = new JSONObject(json);

                    JSONObject hQZC_bean = jo.getJSONObject("subbodyFour");
                    HQZC_Bean total = new HQZC_Bean();
                    total.setCount(hQZC_bean.getString("count"));
                    record = total.getCount();

                    JsonParser Parser = new JsonParser();
                    JsonObject jo1 = Parser.parse(json).getAsJsonObject();
                    JsonObject jo2 = jo1.getAsJsonObject("subbodyFour");
                    JsonArray array  = jo2.getAsJsonArray("rows");
                    Gson gson = new Gson();
                    for(JsonElement obj :array){
                        HQZC_Bean cse2 = new HQZC_Bean();
                        cse2= gson.fromJson(obj , new TypeToken<HQZC_Bean>(){}.getType());
                        list.add(cse2);
                    }
                    Message message = new Message();
                    message.what = 2;
                    // The new list travels in obj; the handler makes it the field list and passes
                    // it to the adapter.
                    message.obj = list;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only stopRefresh runs on failure, so the rows and the total shown before
                    // stay as they were.
                    handler.sendEmptyMessage(4);
                }
            }
        }.start();
    }
    @Override
    public void onLoadMore() {
        // Raised before the thread starts; if the request fails, what=5 takes it back down.
        page = page + 1;
        new Thread() {
            @Override
            public void run() {
                // Kept apart from the field list so the worker thread never changes the list the
                // adapter is showing.
                List<HQZC_Bean> moreList=new ArrayList<HQZC_Bean>();
                Map params2=new HashMap<>();
                params2.put("adminid",uid);
                params2.put("adminkey",loginkey);
                params2.put("admintype","userapp");
                params2.put("fljbid","0");
                params2.put("flxzid","");
                params2.put("xid",xid);
                params2.put("iPageNo","1");
                params2.put("search",searchstr);
                try {
                    json = UploadUtil.post(AppConfig.hqzcstr,params2,null);
                    json=new String(json.getBytes("ISO-8859-1"),"UTF-8");
                    Log.d("xxfb","信息速递："+withoutKey(params2));
                    Log.d("xxfb","信息速递刷新2："+json);
                    JSONObject jo = new JSONObject(json);

                    JSONObject hQZC_bean = jo.getJSONObject("subbodyFour");
                    HQZC_Bean total = new HQZC_Bean();
                    total.setCount(hQZC_bean.getString("count"));
                    record = total.getCount();

                    JsonParser Parser = new JsonParser();
                    JsonObject jo1 = Parser.parse(json).getAsJsonObject();
                    JsonObject jo2 = jo1.getAsJsonObject("subbodyFour");
                    JsonArray array  = jo2.getAsJsonArray("rows");
                    Gson gson = new Gson();
                    for(JsonElement obj :array){
                        HQZC_Bean cse2 = new HQZC_Bean();
                        cse2= gson.fromJson(obj , new TypeToken<HQZC_Bean>(){}.getType());
                        // Collected here; what=3 appends them to the field list that the adapter
                        // already shows and redraws it.
                        moreList.add(cse2);
                    }
                    Message message = new Message();
                    message.what = 3;
                    message.obj = moreList;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Lets the handler end the load-more spinner and lower page again.
                    handler.sendEmptyMessage(5);
                }
            }
        }.start();
    }
    /**
     * Registered as the list's item listener in onCreate, but the body is empty, so tapping a row
     * does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    /**
     * Has the public void (View) form that an XML android:onClick attribute needs; finish closes
     * this screen.
     */
    public void bt_back(View view){
        finish();
    }
    private void initStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older devices keep the default
        // status bar. The two flags draw the layout under the status bar and switch its icons to
        // dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);   //设置状态栏颜色
        }
    }


}
