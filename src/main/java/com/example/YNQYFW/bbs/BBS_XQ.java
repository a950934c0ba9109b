/*
 * Shows one forum post, passed in as the "DZGG" intent extra, with its replies, and lets the user
 * add a reply or delete one by id. Every network call runs on a new thread through
 * UploadUtil.post. The thread stores the response text in a field (json, jsonhf or jsondelete) and
 * sends a message code to the handler, which reads that field on the main thread. Codes 1 and 4
 * end a load, 2 follows a reply and 3 follows a delete. A reply or delete that succeeds triggers
 * getinfo again, so the reply list is reloaded from the server rather than edited locally.
 */
package com.example.YNQYFW.bbs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.YNQYFW.R;
import com.example.YNQYFW.bbs.model.BBSXQ_Bean;
import com.example.YNQYFW.bbs.model.BBS_Bean2;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.ListViewForScrollView;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBS_XQ extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Set to the newest instance in onCreate, so code outside this activity can reach it, for
     * example to call DeleteQD.
     */
    public static BBS_XQ instance = null;
    /**
     * Replaced by each getinfo call; message 1 or 4 dismisses whichever dialog was created last.
     */
    LoadingDialog dialog1;
    private static final int DIALOG = 1;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private ListViewForScrollView mListView;
    private bbs_xqAdapter listViewAdapter;
    private int page = 1;
    Button hf;
    /**
     * The reply rows shown on screen; only handler message 1 changes it, on the main thread,
     * before it is handed to a new adapter.
     */
    private List<BBSXQ_Bean.BodyBean.HflistBean> list = new ArrayList<BBSXQ_Bean.BodyBean.HflistBean>();

    /**
     * Written by the load thread before message 1 is sent, so the handler sees the response it was
     * sent for.
     */
    private String json;
    /**
     * Response to the last reply request; message 2 reads it.
     */
    private String jsonhf;
    /**
     * Response to the last delete request; message 3 reads it.
     */
    private String jsondelete;
    private String name;
    private String phone;
    private String spname;
    private String did;
    private String utype;
    private String loginkey;
    private String uid;
    private TextView bt;
    private TextView tit;
    private TextView nr;
    private TextView phonet;
    private TextView sjnr;
    private String udqname;
    private String enterprise;
    private WebView mWebView;
    private Message message;
    /**
     * The post opened from the caller; its ID is sent as tzid by both the load and the reply
     * requests.
     */
    BBS_Bean2 ap;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The response string is checked for a success marker before parsing. The loading
                // dialog is dismissed first, so it closes with or without the marker.
                dialog1.dismiss();
                if (json.contains("操作成功")) {
                    BBSXQ_Bean jsonn = JSONObject.parseObject(json, BBSXQ_Bean.class);
                    List<BBSXQ_Bean.BodyBean> n = jsonn.getBody();
                    // Each body entry overwrites the same three views, so with two entries the
                    // second entry's title, content and author line stay on screen.
                    for (int i = 0; i < n.size(); i++) {
                        tit.setText(n.get(i).getTitleStr());
                        nr.setText(n.get(i).getContentStr());
                        sjnr.setText(n.get(i).getUserName() + "  " + n.get(i).getTimeStr());
                    }
                    // The replies arrive in msg.obj and replace the shown ones here, on the main
                    // thread. A new adapter is built around the shared list on each load, rather
                    // than notifying the old one.
                    list.clear();
                    list.addAll((List<BBSXQ_Bean.BodyBean.HflistBean>) msg.obj);
                    setData(list);
                }
            } else if (msg.what == 2) {
                // Message 2 carries no data; a reply the server accepts is shown only through the
                // reload, and a rejected one changes nothing on screen.
                if (jsonhf.contains("操作成功")) {
                    getinfo();
                }
            } else if (msg.what == 3) {
                // The toast and reload happen only when the server answers with the success text;
                // any other answer is silently ignored.
                if (jsondelete.contains("操作成功")) {
                    Toast.makeText(getApplicationContext(), "删除成功", 0).show();
                    getinfo();
                }
            } else if (msg.what == 4) {
                // A failed load closes the dialog and leaves the replies already shown in place.
                dialog1.dismiss();
            }
        }
    };

    /**
     * Called with the shared list field, so the adapter works on the same list object that message
     * 1 clears and refills.
     */
    private void setData(List<BBSXQ_Bean.BodyBean.HflistBean> det) {
        listViewAdapter = new bbs_xqAdapter(this, det);
        mListView.setAdapter(listViewAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs3);
        instance = this;
        // Keeps the soft keyboard closed when the screen opens, even though the reply dialog
        // contains a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Login values saved under "sdlxLogin" in private mode; a missing key becomes an empty
        // string and is sent to the server as-is.
        SharedPreferences share = getSharedPreferences("sdlxLogin", 0);
        spname = share.getString("spname", "");
        phone = share.getString("phone", "");
        enterprise = share.getString("enterprise", "");
        udqname = share.getString("udqname", "");
        name = share.getString("name", "");
        uid = share.getString("uid", "");
        loginkey = share.getString("loginkey", "");
        utype = share.getString("utype", "");
        did = share.getString("did", "");

        mListView = (ListViewForScrollView) findViewById(R.id.XKListView);
        // listViewAdapter is still null here, so the list starts empty until the first load
        // reaches setData.
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setDividerHeight(0);
        bt = (TextView) findViewById(R.id.bt);
        // Must run before getinfo, because the load thread reads ap, which findview sets.
        findview();
        getinfo();


        initStatusBar();

    }

    private void findview() {
        Intent appIntent = getIntent();
        ap = (BBS_Bean2) appIntent.getSerializableExtra("DZGG");
        tit = (TextView) findViewById(R.id.tit);
        sjnr = (TextView) findViewById(R.id.sjnr);
        bt = (TextView) findViewById(R.id.bt);
        nr = (TextView) findViewById(R.id.nr);
        hf = (Button) findViewById(R.id.hf);
        // The header text and the reply button are set up here for the detail screen.
        bt.setText("详情");
        hf.setVisibility(View.VISIBLE);

        hf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The input view is inflated anew on each click, so the text field starts empty
                // for every reply.
                LayoutInflater factory = LayoutInflater.from(BBS_XQ.this);
                final View textEntryView = factory.inflate(R.layout.searchwin_new2,
                        null);
                final EditText e1 = (EditText) textEntryView
                        .findViewById(R.id.E1);
                AlertDialog.Builder builder = new AlertDialog.Builder(BBS_XQ.this);
                builder.setView(textEntryView);
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                final int whichButton) {
                                // The text is read from e1 when this thread runs, after the
                                // dialog's OK button has been pressed.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        Map<String, String> map;
                                        map = new HashMap<String, String>();
                                        // The reply is sent with the user's id, key and name, the
                                        // fixed type "userapp", the typed text and the post id.
                                        map.put("adminid", uid);
                                        map.put("adminkey", loginkey);
                                        map.put("adminname", name);
                                        map.put("admintype", "userapp");
                                        map.put("lcontent", e1.getText().toString());
                                        map.put("tzid", ap.getID());
                                        try {
                                            String result = UploadUtil
                                                    .post(AppConfig.bbshf, map,
                                                            null);

                                            // The returned string is turned back into bytes one
                                            // per character with ISO-8859-1, then decoded as
                                            // UTF-8, so text the post call read as Latin-1 is
                                            // restored; for example the three bytes E6 93 8D
                                            // become the single character 操.
                                            jsonhf = new String(
                                                    result.getBytes("ISO-8859-1"),
                                                    "UTF-8");
                                            Log.d("yin", "回复："
                                                    + jsonhf);
                                            Message message = new Message();
                                            message.what = 2;
                                            handler.sendMessage(message);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            }
                        });
                // Cancel needs no action; the dialog closes by itself.
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });
                builder.show();
            }
        });
    }

    /**
     * Shows a non-cancelable loading dialog, fetches the post, and hands its replies to message 1,
     * which shows them in place of the old ones.
     * Only the reply list from the first body entry is used.
     */
    private void getinfo() {

        dialog1 = new LoadingDialog.Builder(BBS_XQ.this)
                .setMessage("加载中...").setCancelable(false).create();
        dialog1.show();
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map;
                map = new HashMap<String, String>();
                // Only the post id is sent; the load does not depend on the login values.
                map.put("tzid", ap.getID());
                try {
                    String result = UploadUtil.post(AppConfig.bbsxq, map,
                            null);
                    // Same ISO-8859-1 to UTF-8 re-decoding as the reply request, stored in json
                    // for the handler to parse again.
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "HUIFU：" + json);
                    // Parsed here only to pull out the reply list; the handler parses json a
                    // second time to read the title, content and author.
                    BBSXQ_Bean jsonn = JSONObject.parseObject(json,
                            BBSXQ_Bean.class);
                    List<BBSXQ_Bean.BodyBean> n = jsonn.getBody();
                    // If body is empty, get(0) throws. The catch then sends message 4, which only
                    // dismisses the dialog.
                    List<BBSXQ_Bean.BodyBean.HflistBean> hflist = n.get(0)
                            .getHflist();
                    Message message = new Message();
                    message.what = 1;
                    // The copy throws, as the append did, when the entry has no reply list.
                    message.obj = new ArrayList<BBSXQ_Bean.BodyBean.HflistBean>(hflist);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(4);
                }
            }
        }.start();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        page++;
    }

    /**
     * Takes a View so it can be bound as a click handler; it closes this screen.
     */
    public void bt_back(View view) {
        finish();
    }

    /**
     * Deletes the reply with the given id on a background thread using the user's id and key; no
     * loading dialog is shown, and a failure is only logged. On any response, message 3 checks
     * jsondelete and reloads the post.
     */
    public void DeleteQD(final String hfid) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map;
                map = new HashMap<String, String>();
                map.put("hfid", hfid);
                map.put("adminid", uid);
                map.put("adminkey", loginkey);
                map.put("admintype", "userapp");
                try {
                    String result = UploadUtil
                            .post(AppConfig.bbshfsc, map,
                                    null);

                    jsondelete = new String(
                            result.getBytes("ISO-8859-1"),
                            "UTF-8");
                    Log.d("yin", "HUIFU："
                            + jsondelete);
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /******************************************************
     * 沉浸式状态栏
     ****************************************************/
    private void initStatusBar() {
        // The light status bar flag, which draws dark icons, exists only from API 23, so older
        // devices keep the default bar; LAYOUT_FULLSCREEN lets the content extend under the bar
        // before its color is set.
        if (Build.VERSION.SDK_INT >= 23) {
            //亮色模式
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }
}
