/*
 * Shows the detail of one item passed in the intent under "DZGG" and lets the user share it to
 * WeChat and save or unsave it. getinfo posts the item id with the stored login values, then
 * renders the reply's title and content in a WebView and a TextView and lists its sub-body
 * entries. setSc asks whether the item is saved and wires the save and unsave icons. Each request
 * runs on a new thread, stores its decoded reply in a field, and sends a what code (1 detail, 2
 * saved state, 3 save, 4 unsave) to the main-thread handler, which updates the views.
 */
package com.example.YNQYFW.xxsd;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.example.YNQYFW.R;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.ListViewForScrollView;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.xlistview.XListView;
import com.example.YNQYFW.xxsd.adapter.XXSD_FJdapter;
import com.example.YNQYFW.xxsd.model.SC_Bean;
import com.example.YNQYFW.xxsd.model.XXSD_Bean;
import com.example.YNQYFW.xxsd.model.XXSD_XQ_Bean_N;
import com.example.YNQYFW.xxsd.model.XXSD_XQ_Body_Bean;
import com.example.YNQYFW.xxsd.model.XXSD_XQ_Subbody_Bean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XXSD_XQ2_new extends AppCompatActivity implements AdapterView.OnItemClickListener ,XListView.IXListViewListener {
    private static final int DIALOG = 1;
    private WebView mWebView;
    /**
     * json, json2, jsonsetsc and jsonqxsc are each written by a worker thread before it sends its
     * message, and are read in handleMessage. pscid is the id of the saved entry; it is filled by
     * setSc and sent by the unsave request, and stays null until a saved-state reply with a body
     * has been parsed.
     */
    private String phone, name, uid,loginkey,utype,did,spname,enterprise,udqname,json,nr,json2,jsonsetsc,jsonqxsc,pscid;
    private ListViewForScrollView mListView;
    private int page=1;
    private XXSD_FJdapter listViewAdapter;
    /**
     * Filled once by getinfo's worker thread with the sub-body entries; setData later hands this
     * same list to the adapter.
     */
    private List<XXSD_XQ_Subbody_Bean> list=new ArrayList<XXSD_XQ_Subbody_Bean>();
    /**
     * Set in onCreate to the most recently created activity; setSc's worker writes pscid through
     * this reference rather than through the enclosing instance.
     */
    public static XXSD_XQ2_new instance=null;
    LoadingDialog dialog1;
    private TextView btid,qwe,chak2,tit,bt,phonet,url;
    ImageView chak,chak_n;
    private Message message;
    private PlatformActionListener platformActionListener;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    Button fx;
    XXSD_Bean ap;
    RelativeLayout sc;
    ScrollView sv;
    public String getPscid() {
        return pscid;
    }

    /**
     * Called from setSc's parse loop, so after several saved entries it holds the last one's
     * pscid.
     */
    public void setPscid(String pscid) {
        this.pscid = pscid;
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds it, here the main
     * thread during construction, so each branch below may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Success is detected by substring, not by a parsed status field; any other reply,
                // or the empty json sent on a failed load, only dismisses the loading dialog.
                dialog1.dismiss();
                if (json.contains("操作成功")){
                    XXSD_XQ_Bean_N bean=JSONObject.parseObject(json,XXSD_XQ_Bean_N.class);
                    final List<XXSD_XQ_Body_Bean> lists=bean.getBody();
                    // Each body entry overwrites the WebView, title and text, so with two entries
                    // the first is loaded and then replaced, and only the last stays on screen.
                    for (int i = 0; i <lists.size() ; i++) {
                        // The title becomes a centered bold 18px paragraph and the content a
                        // paragraph with 10px top and bottom margins.
                        nr="<p style=\"font-size:18px;font-weight: bold\" ;  align=\"center\">"+lists.get(i).getPtittle()+"</p>"+"<p  style=\" margin:10px 0px 10px 0px;\">"+lists.get(i).getNcontent()+"</p>";
                        // The viewport meta tag makes the page fit the device width with zoom
                        // disabled; the base URL is empty.
                        mWebView.loadDataWithBaseURL("", "<meta name='viewport' content='width=device-width, initial-scale=1,maximum-scale=1,user-scalable=no'>"+nr, "text/html", "utf-8", null);
                       String content=lists.get(i).getNcontent();
                        btid.setText(lists.get(i).getPtittle());
                        qwe.setText(Html.fromHtml(content));
                    }    setData(list);
                    // The share listener is attached only after a successful load, so before that
                    // the button does nothing. Sharing always uses entry 0, while the screen shows
                    // the last entry; with a single entry they are the same.
                    fx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           Platform  p =ShareSDK.getPlatform(Wechat.NAME);
                            Platform.ShareParams sp = new Platform.ShareParams();
                           String content=lists.get(0).getNcontent();
                            sp.setText(lists.get(0).getPtittle() + "\n" + Html.fromHtml(content));   //分享文本
                            sp.setShareType(Platform.SHARE_TEXT);
                                p.setPlatformActionListener(platformActionListener);    // 设置分享事件回调

                            p.share(sp);     // 执行分享
                        }
                    });
                }
            } else if (msg.what == 2) {
                    // A null body means the item is not saved. The two icons are always toggled
                    // together, so exactly one of them is visible.
                    if (json2.contains("\"body\":null")){
                        chak.setVisibility(View.VISIBLE);
                        chak_n.setVisibility(View.GONE);
                        chak2.setText("收藏");

                    }else {
                        chak_n.setVisibility(View.VISIBLE);
                        chak.setVisibility(View.GONE);
                        chak2.setText("已收藏");
                    }
            }  else if (msg.what == 3) {
                // On success, setSc runs again to fetch the new pscid that unsave needs. This also
                // re-registers both click listeners, replacing the earlier ones. On failure, the
                // view reverts to the unsaved state.
                if (jsonsetsc.contains("操作成功")){
                    chak_n.setVisibility(View.VISIBLE);
                    chak.setVisibility(View.GONE);
                    chak2.setText("已收藏");
                    setSc();
                }else {
                    chak.setVisibility(View.VISIBLE);
                    chak_n.setVisibility(View.GONE);
                    chak2.setText("收藏");
                }
            }
            else if (msg.what == 4) {
                // On failure, the view stays in the saved state and a short toast is shown.
                if (jsonqxsc.contains("操作成功")){
                    chak_n.setVisibility(View.GONE);
                    chak.setVisibility(View.VISIBLE);
                    chak2.setText("收藏");

                }else {
                    chak.setVisibility(View.GONE);
                    chak_n.setVisibility(View.VISIBLE);
                    chak2.setText("已收藏");
                    Toast.makeText(getApplicationContext(), "取消失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
    };
    /**
     * Builds a new adapter over the given list each time it is called.
     */
    private void setData(List<XXSD_XQ_Subbody_Bean> list) {
        listViewAdapter = new XXSD_FJdapter(XXSD_XQ2_new.this,list);
        mListView.setAdapter(listViewAdapter);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.xxsd_xq2_new);
        instance=this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("spname","");
        phone = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("phone","");
        enterprise = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("enterprise","");
        udqname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("udqname","");
        name = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid","");
        loginkey = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("loginkey","");
        utype = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("utype","");
        did = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("did","");
        mListView = (ListViewForScrollView) findViewById(R.id.XKListView);
        // listViewAdapter is still null at this point, so the list stays empty until setData runs
        // after message 1.
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(this);//设置item监听(不需要请注释)
        mListView.setDividerHeight(0);
        // findview must run before getinfo and setSc: their threads read ap and the icon views
        // that it assigns.
        findview();
        getinfo();
        setSc();
        initStatusBar();
    }
    private void findview() {
        // Every request below sends ap.getId(), so the intent must carry this extra.
        ap = (XXSD_Bean) getIntent().getSerializableExtra("DZGG");
        bt = (TextView) findViewById(R.id.bt);
        fx=(Button)findViewById(R.id.fx);
        mWebView=(WebView)findViewById(R.id.webview);
        sc=(RelativeLayout)findViewById(R.id.sc);
        chak=(ImageView)findViewById(R.id.chak);
        chak_n=(ImageView)findViewById(R.id.chak_n);
        chak2=(TextView)findViewById(R.id.chak2);
        bt.setText("详情");
        qwe=(TextView)findViewById(R.id.qwe);
        btid=(TextView)findViewById(R.id.btid);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // Fully transparent background, so the layout behind the WebView shows through.
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    private void getinfo(){
        // The dialog cannot be cancelled, so it stays up until message 1, which getinfo sends on
        // both success and failure.
        dialog1 = new LoadingDialog.Builder(this)
                .setMessage("加载中...").setCancelable(false)
                .create();
        dialog1.show();
        new Thread() {
            public void run() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("adminid", uid);
                param.put("adminkey", loginkey);
                param.put("admintype", "userapp");
                param.put("id",ap.getId());
                param.put("policyflg","4");
                try {
                    String result = UploadUtil.post(AppConfig.xxsdxq,param,null);
                    // Turns the reply's characters back into bytes as ISO-8859-1 and decodes them
                    // as UTF-8, which restores the text when UTF-8 bytes were read as Latin-1.
                    // Every request in this class decodes its reply the same way.
                    json=new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("XXSD_XQ2", "：" + json);
                    // The reply is parsed here only for its sub-body; the handler parses it again
                    // for the body.
                    XXSD_XQ_Bean_N bean=JSONObject.parseObject(json,XXSD_XQ_Bean_N.class);
                    List<XXSD_XQ_Subbody_Bean> listN=bean.getSubbody();
                    // The list is filled before the message is sent, so the adapter created in the
                    // handler sees the full list. A null sub-body makes addAll throw, which goes
                    // to the catch.
                    list.addAll(listN);
                    // Any exception above, including a null result or bean, is printed and message
                    // 1 is sent with an empty json, so only the dialog closes.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    json = "";
                    handler.sendEmptyMessage(1);
                }
            }

        }.start();
    }

    /**
     * Starts the saved-state query and registers the save and unsave click handlers. It is called
     * from onCreate and again after each successful save.
     */
    private void setSc(){
        new Thread() {
            public void run() {
                final Map<String, String> param = new HashMap<String, String>();
                param.put("adminid", uid);
                param.put("adminkey", loginkey);
                param.put("admintype", "userapp");
                param.put("pid",ap.getId());
                try {
                    String result = UploadUtil.post(AppConfig.xxsdxqsc,param,null);
                    json2=new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("XXSD_XQ2", "详情收藏：" + param.get("pid"));
                    // A null body (not saved) reads as an empty array, so message 2 still runs.
                    JsonArray array = json2.contains("\"body\":null") ? new JsonArray() : new JsonParser().parse(json2).getAsJsonObject().getAsJsonArray("body");
                    Gson gson = new Gson();
                    // Each element's pscid overwrites the previous one, so the last saved entry
                    // wins.
                    for (JsonElement j:array){
                        SC_Bean showBean = gson.fromJson(j,new TypeToken<SC_Bean>(){}.getType());
                        XXSD_XQ2_new.instance.setPscid(showBean.getPscid());
                    }
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // On failure no message is sent, so the icons and label stay as they were.
                    e.printStackTrace();
                }
            }
        }.start();
        // Saving sends the item id as pid, and the reply is handled as message 3. Each tap starts
        // its own thread, and every reply overwrites jsonsetsc.
        chak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread() {
                    public void run() {
                        Map<String, String> sc = new HashMap<String, String>();
                        sc.put("adminid", uid);
                        sc.put("adminkey", loginkey);
                        sc.put("admintype", "userapp");
                        sc.put("pid", ap.getId());
                        try {
                            String result = UploadUtil.post(AppConfig.sc, sc, null);
                            jsonsetsc = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                            Log.d("XXSD_XQ2", "收藏：" + sc.get("pid"));
                            Message msg = new Message();
                            msg.what = 3;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
        // Unsaving sends pscid rather than the item id, so it depends on setSc having parsed a
        // saved entry. The reply is handled as message 4.
        chak_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread() {
                    public void run() {
                        Map<String, String> qxsc = new HashMap<String, String>();
                        qxsc.put("adminid", uid);
                        qxsc.put("adminkey", loginkey);
                        qxsc.put("admintype", "userapp");
                        qxsc.put("pscid",pscid);
                        try {
                            String result = UploadUtil.post(AppConfig.qxsc, qxsc, null);
                            jsonqxsc = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                            Log.d("XXSD_XQ2", "收藏：" + qxsc.get("pscid"));
                            Message msg = new Message();
                            msg.what = 4;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
    }
    private void initStatusBar() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 onward. Together with the fullscreen
        // layout flag, it draws the content under the status bar and gives the bar dark icons.
        // Older versions keep the default bar.
        if (currentApiVersion >= 23) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }
    @Override
    public void onLoadMore() {
        page++;

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {


    }
    /**
     * The public signature with a View parameter matches an XML onClick handler; it just closes
     * the activity.
     */
    public void bt_back(View view){
        finish();

    }
}
