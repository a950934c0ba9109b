/*
 * Shows the detail of one item passed in the launching intent under "DZGG": a background request
 * fetches its title and content, rendered as HTML in a WebView, and a list of sub-entries shown
 * through a list adapter. A second request checks whether the user has collected the item and
 * shows either the collect or the collected icon; tapping them posts collect or uncollect
 * requests. Each request runs on its own thread, stores its reply in json or json2 and posts a
 * code (1 detail, 2 status, 3 collect, 4 uncollect) to handler, which updates the views on the
 * main thread. findview must run before getinfo and setSc start.
 */
package com.example.YNQYFW.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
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

import com.alibaba.fastjson.JSONObject;
import com.example.YNQYFW.R;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.ListViewForScrollView;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.xlistview.XListView;
import com.example.YNQYFW.xxsd.adapter.XXSD_FJdapter;
import com.example.YNQYFW.xxsd.model.XXSD_Bean;
import com.example.YNQYFW.xxsd.model.XXSD_XQ_Bean_N;
import com.example.YNQYFW.xxsd.model.XXSD_XQ_Body_Bean;
import com.example.YNQYFW.xxsd.model.XXSD_XQ_Subbody_Bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the list-item and XListView listener interfaces, but only the page counter in
 * onLoadMore does anything in those callbacks.
 */
public class XXFB_XQ extends AppCompatActivity implements AdapterView.OnItemClickListener,XListView.IXListViewListener{

    /**
     * Login values read from preferences in onCreate; uid and loginkey go into every request as
     * adminid and adminkey.
     */
    private String enterprise;
    private String phone;
    private String udqname;
    private String name;
    private String spname;
    private String loginkey;
    private String uid;
    private String utype;
    private String did;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private ListViewForScrollView mListView;
    private TextView titleText;
    private TextView collectText;
    private TextView titleView;
    private TextView urlView;
    private TextView phoneView;
    /**
     * HTML built for the most recent body entry of the detail reply.
     */
    private  String nr;
    private WebView mWebView;
    Button shareButton;
    ScrollView scrollView;
    /**
     * Item from the intent; its id keys the detail, status and collect requests, and the status
     * query stores its collection record id on it.
     */
    XXSD_Bean item;
    ImageView collectButton;
    ImageView collectedButton;
    RelativeLayout collectLayout;
    private Message message;
    private int page = 1;

    private String json; //详情接口返回的字符串
    private String json2; //收藏接口返回的字符串
    /**
     * Sub-entries appended by the detail thread and shown through listViewAdapter once message 1
     * arrives.
     */
    private List<XXSD_XQ_Subbody_Bean> list = new ArrayList<XXSD_XQ_Subbody_Bean>();
    private  XXSD_FJdapter  listViewAdapter;
    private static final int DIALOG = 1;
    LoadingDialog dialog1;
    /**
     * Builds a new adapter over the given list on each call and replaces whatever the list view
     * had.
     */
    private void setData(List<XXSD_XQ_Subbody_Bean> list) {
        listViewAdapter = new XXSD_FJdapter(this, list);
        mListView.setAdapter(listViewAdapter);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xxsd_xq);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Each value defaults to an empty string when the key is absent.
        spname = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("utype", "");
        did = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("did", "");


        mListView = (ListViewForScrollView) findViewById(R.id.XKListView);
        // listViewAdapter is still null here, so the list starts empty; setData installs the real
        // adapter after the detail arrives.
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setDividerHeight(0);
        // findview has to come first: it reads item from the intent and binds collectButton and
        // collectedButton, which getinfo, setSc and the click listeners use.
        findview();
        getinfo();
        setSc();
        initStatusBar();


    }


    /**
     * Created during construction on the main thread, so it uses the main looper and handleMessage
     * may touch views. The message code, not json2, tells which of the three json2 requests a
     * reply came from.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The detail request succeeded only if the body text contains the success marker;
                // otherwise (including the empty json sent on a failed request) only the loading
                // dialog is dismissed.
                dialog1.dismiss();
                if (json.contains("操作成功")) {

                    // The reply is parsed again here for its body, while the detail thread parsed
                    // it only for its subbody.
                    XXSD_XQ_Bean_N Bean = JSONObject.parseObject(json, XXSD_XQ_Bean_N.class);
                    List<XXSD_XQ_Body_Bean> list1=Bean.getBody();
                    // Each pass reloads the WebView with that entry's HTML, so with several body
                    // entries the page ends up showing the last one.
                    for (int i = 0; i < list1.size(); i++) {
                        nr = "<p style=\"font-size:28px;font-weight: bold\" "+";  align=\"center\">"+list1.get(i).getPtittle()+ "</p>"+

                                "<p  style=\" margin:10px 0px 10px 0px;\">"+ list1.get(i).getNcontent() + "</p>";
                        // The empty base URL and the viewport meta tag are loaded with the
                        // content; the tag fixes the scale at 1 and turns off user zoom so the
                        // text fits the device width.
                        mWebView.loadDataWithBaseURL("",
                                "<meta name='viewport' content='width=device-width, initial-scale=1,maximum-scale=1,user-scalable=no'>" + nr,
                                "text/html", "utf-8", null);

                    }
                    setData(list);
                }
            } else if (msg.what == 2) {
                // A status reply whose body is null means no collection record exists, so the
                // collect icon is shown; any other reply counts as collected.
                if (json2.contains("\"body\":null")) {


                    collectButton.setVisibility(View.VISIBLE);
                    collectedButton.setVisibility(View.GONE);
                    collectText.setText("收藏");
                } else {
                    collectedButton.setVisibility(View.VISIBLE);
                    collectButton.setVisibility(View.GONE);
                    collectText.setText("已收藏");
                }
            } else if (msg.what == 3) {
                if (json2.contains("操作成功")) {

                    collectedButton.setVisibility(View.VISIBLE);
                    collectButton.setVisibility(View.GONE);
                    collectText.setText("已收藏");
                    // The status query runs again to fetch the new record's pscid, which
                    // uncollecting sends.
                    setSc();
                } else {
                    collectButton.setVisibility(View.VISIBLE);
                    collectedButton.setVisibility(View.GONE);
                    collectText.setText("收藏");
                }
            } else if (msg.what == 4) {
                // On success the item is no longer collected, so the collect icon returns; on
                // failure the collected icon stays.
                if (json2.contains("操作成功")) {
                    collectedButton.setVisibility(View.GONE);
                    collectButton.setVisibility(View.VISIBLE);
                    collectText.setText("收藏");
                } else {
                    collectButton.setVisibility(View.GONE);
                    collectedButton.setVisibility(View.VISIBLE);
                    collectText.setText("已收藏");
                }
            }
        }
    };

    private void findview() {
        // Returns null if the intent carries no "DZGG" extra; the request threads call
        // item.getId() without a check.
        item = (XXSD_Bean) getIntent().getSerializableExtra("DZGG");

        titleText = (TextView) findViewById(R.id.bt);
        shareButton = (Button) findViewById(R.id.fx);
        mWebView = (WebView) findViewById(R.id.webview);
        collectLayout = (RelativeLayout) findViewById(R.id.sc);
        collectButton = (ImageView) findViewById(R.id.chak);
        collectedButton = (ImageView) findViewById(R.id.chak_n);
        collectText = (TextView) findViewById(R.id.chak2);
        titleText.setText("详情");
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        // A fully transparent ARGB colour, so the layout background shows behind the page.
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
    }

    /**
     * Shows a modal loading dialog, then fetches the detail on a background thread. A failed
     * request is logged and sends message 1 with an empty json, so the dialog is dismissed.
     */
    private void getinfo() {
        // With setCancelable(false) the back key cannot close the dialog; only the what == 1
        // branch of handler dismisses it.
        dialog1= new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)

                .create();
        dialog1.show();
        new Thread() {
            @Override
            public void run() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("adminid", uid);
                param.put("adminkey", loginkey);
                param.put("admintype", "userapp");
                param.put("id", item.getId());
                param.put("policyflg", "4");

                try {
                    String result = UploadUtil.post(AppConfig.xxsdxq, param, null);
                    // Re-encoding as ISO-8859-1 turns each char back into one byte, and decoding
                    // those bytes as UTF-8 rebuilds the text; this gives the right text when the
                    // post result holds UTF-8 bytes read one per char.
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");

                    Log.d("XXFB_XQ", "：" + param.get("id"));
                    XXSD_XQ_Bean_N listbean = JSONObject.parseObject(json, XXSD_XQ_Bean_N.class);
                    List<XXSD_XQ_Subbody_Bean> yhlist= listbean.getSubbody();
                    // Written on this thread before message 1 is sent, so the handler sees the
                    // full list when it calls setData.
                    list.addAll(yhlist);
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
     * Starts the status query and binds both icon click listeners; each tap starts a new thread,
     * so repeated taps send repeated requests.
     */
    private void setSc() {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("adminid", uid);
                param.put("adminkey", loginkey);
                param.put("admintype", "userapp");
                param.put("pid", item.getId());
                try {
                    String result = UploadUtil.post(AppConfig.xxsdxqsc, param, null);
                    // Same ISO-8859-1 to UTF-8 re-decoding as the detail request.
                    json2 = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("XXFB_XQ", "详情收藏：" + param.get("pid"));
                    // A collected item's status body holds its collection record id (pscid).
                    com.alibaba.fastjson.JSONArray saved = JSONObject.parseObject(json2).getJSONArray("body");
                    // Only the first record's pscid is kept; an empty or null body leaves any
                    // earlier pscid on the item unchanged.
                    if (saved != null && !saved.isEmpty()) item.setPscid(saved.getJSONObject(0).getString("pscid"));
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("adminid", uid);
                        param.put("adminkey", loginkey);
                        param.put("admintype", "userapp");
                        param.put("pid", item.getId());
                        try {
                            // Collecting sends the item id as pid; the reply goes to json2 and
                            // message 3.
                            String result = UploadUtil.post(AppConfig.sc, param, null);
                            json2 = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                            Log.d("XXFB_XQ", "收藏：" + param.get("pid"));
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
        collectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("adminid", uid);
                        param.put("adminkey", loginkey);
                        param.put("admintype", "userapp");
                        // Uncollecting sends the item's collection record id (getPscid, from the
                        // status query), not the item id that collecting sends.
                        param.put("pscid", item.getPscid());
                        try {
                            // The reply overwrites json2 and is judged by message 4.
                            String result = UploadUtil.post(AppConfig.qxsc, param, null);
                            json2 = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                            Log.d("XXFB_XQ", "收藏：" + param.get("pscid"));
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
    /**
     * From API 23, lays the content out under the status bar, switches to dark status-bar icons
     * and tints the bar; older versions keep the default status bar.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }




    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Only advances the counter; no request reads page in this class.
        page++;

    }

    /**
     * Has the public (View) signature an android:onClick layout attribute needs; finishing the
     * activity returns to the previous screen.
     */
    public void bt_back(View view){
        finish();
    }




}
