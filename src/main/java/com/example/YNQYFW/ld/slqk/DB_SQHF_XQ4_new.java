/*
 * Shows one business appeal in detail, with its submitter, contact numbers, rating, attachments
 * and the thread of replies, and lets the signed-in account reply, edit or delete replies, mark
 * the appeal resolved, urge it, ask for assistance, return it or transfer it to another
 * department. Every server call runs on a new Thread that posts a parameter map through
 * UploadUtil, stores the re-decoded response text in a String field, and then sends a numbered
 * Message to the main-thread handler, which looks for the success phrase and updates the screen.
 * onCreate must read the login preferences and call findview before getinfo, because the requests
 * use the appeal taken from the intent and the handler writes to the views found there. Which
 * action views are shown depends on the account's spname and ujs. Most successful actions close
 * this screen and reopen the matching list, while a reply, an edit or a delete reloads the detail
 * in place.
 */
package com.example.YNQYFW.ld.slqk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
import com.example.YNQYFW.fwzx.model.FWZX_Bean_N;
import com.example.YNQYFW.fwzx.model.FWZX_Body_Bean;
import com.example.YNQYFW.fwzx.model.FWZX_Subbody_Bean;
import com.example.YNQYFW.ld.Adapter.YB_SQHFAdapter4_New;
import com.example.YNQYFW.ld.model.ZJBM_Bean;
import com.example.YNQYFW.ld.slqk.news.GOGAO_SL_GGLD;
import com.example.YNQYFW.ld.slqk.news.GOGAO_SL_QZBM;
import com.example.YNQYFW.ld.slqk.news.GOGAO_SL_WQFW;
import com.example.YNQYFW.ld.zsxd.MyGridAdapter3;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.ListViewForScrollView;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.NoScrollGridView;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.util.photo.ImagePagerActivity;
import com.example.YNQYFW.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity keeps one String field for each kind of server reply and one reloadable list of
 * reply entries, all written by worker threads and read by the handler below; the static instance
 * is set in onCreate and read back in onActivityResult to store the picked department.
 */
@SuppressLint("NewApi")
public class DB_SQHF_XQ4_new extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private static final int DIALOG = 1;
    private TextView t1, t2, t3, t4, t5, t6, t7, t8, t9;
    /**
     * These value views are filled by the message-1 branch of the handler each time the detail
     * loads; t1 to t9 on the line above are only looked up in findview.
     */
    private TextView t1_1, t2_1, t3_1, t4_1, t5_1, t6_1, t7_1, t8_1, t9_1;
    /**
     * savehf sends the text typed into e2 as a new reply; save is shown only to the service office
     * account or to the appeal's own enterprise, and it asks for confirmation before marking the
     * appeal resolved.
     */
    private Button savehf, save;
    /**
     * Action views whose visibility findview sets per account: zj leads to the department picker
     * and a transfer, cb sends an urge, xz an assist request, th a return, and hfnew opens a reply
     * dialog.
     */
    private TextView zj, cb, xz, th, hfnew;
    public NoScrollGridView gridView;
    private TextView bt, tbt, tit, t1_1n;
    LinearLayout zjsc;
    EditText e2;
    /**
     * rhf is shown only while the loaded appeal has at least one reply entry.
     */
    RelativeLayout rhf, R1, R2, R3, R4, R5, R6, R7, R8, R9;
    private TextView tzrdw;
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Account values read from the sdlxLogin preferences in onCreate, each defaulting to the empty
     * string when absent; bmid is instead set from the picker result in onActivityResult.
     */
    private String uid, loginkey, utype, jiaose, did, ujs, bmname, name, spname, phone, enterprise, bmid, udqname;
    /**
     * bm holds the name of the department picked for a transfer and starts empty, so the
     * confirmation text reads it only after onActivityResult has set it; page arrives with the
     * intent and is handed back unchanged to whichever list screen is reopened.
     */
    private String bm = "", Linkphone = "", Ggldphone = "", page = "";
    @SuppressWarnings("unused")
    private String Pic;
    List<String> fhlist = new ArrayList<String>();
    /**
     * The reply entries now on screen; each successful load clears this list and refills it from
     * the copy carried in the message.
     */
    private List<FWZX_Subbody_Bean> list = new ArrayList<FWZX_Subbody_Bean>();
    /**
     * Departments parsed by getzjbm; the message-4 branch copies their names into ta1.
     */
    private List<ZJBM_Bean> listzjbm = new ArrayList<ZJBM_Bean>();
    List<String> ta1 = new ArrayList<String>();
    /**
     * Set to the running activity in onCreate.
     */
    public static DB_SQHF_XQ4_new instance = null;

    /**
     * Each request writes its decoded response here before posting its message: json2 for replies
     * and edits (2), json4 for the department list (4), jsonjj for resolving (5), jsoncb for
     * urging (6), jsonth for returning (8), and json for the detail load (1), assist and transfer
     * (7) and delete (9). Because json is shared, a branch reading it sees whatever request wrote
     * it last.
     */
    private String json, json2, json3, json4, jsonxz, jsonth, jsoncb, jsonjj;
    private Message message;

    private YB_SQHFAdapter4_New listViewAdapter;
    private ListViewForScrollView mListView;
    LoadingDialog dialog1;
    FWZX_Bean ap;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Detail load result from getinfo. The loading dialog is closed first, whether or not
            // the load worked.
            if (msg.what == 1) {
                dialog1.dismiss();
                // Success is judged by the phrase appearing anywhere in the raw text; on a failed
                // load json is empty, so this block is skipped and msg.obj, which is then null, is
                // never read.
                if (json.contains("操作成功")) {
                    FWZX_Bean_N bean = JSONObject.parseObject(json,
                            FWZX_Bean_N.class);
                    final List<FWZX_Body_Bean> bodies = bean.getBody();
                    // The text getinfo already parsed is parsed again here; the size of its
                    // subbody decides whether the reply area is shown.
                    if (bean.getSubbody().size() == 0) {
                        rhf.setVisibility(View.GONE);
                    } else {
                        rhf.setVisibility(View.VISIBLE);
                    }
                    // All fields come from the first body entry, so the response must carry at
                    // least one; any further entries are ignored.
                    t1_1n.setText(bodies.get(0).getAcname());
                    t1_1.setText(bodies.get(0).getEnterprise());
                    t2_1.setText(bodies.get(0).getContent());
                    t3_1.setText(bodies.get(0).getLinkman());
                    t4_1.setText(bodies.get(0).getLinkphone());
                    t5_1.setText(bodies.get(0).getGgldname());
                    t6_1.setText(bodies.get(0).getGgldphone());
                    t7_1.setText(bodies.get(0).getSubminttime());
                    tbt.setText(bodies.get(0).getTitle());
                    tzrdw.setText(bodies.get(0).getAreaname());
                    // The score string maps to a satisfaction label from 1 to 5, and 0 clears the
                    // label; for example a score of "3" shows "一般满意". Any other value leaves the
                    // previous text in place.
                    if (bodies.get(0).getScore().equals("1")) {
                        t8_1.setText("不满意");
                    } else if (bodies.get(0).getScore().equals("2")) {
                        t8_1.setText("不够理想");
                    } else if (bodies.get(0).getScore().equals("3")) {
                        t8_1.setText("一般满意");
                    } else if (bodies.get(0).getScore().equals("4")) {
                        t8_1.setText("比较满意");
                    } else if (bodies.get(0).getScore().equals("5")) {
                        t8_1.setText("十分满意");
                    } else if (bodies.get(0).getScore().equals("0")) {
                        t8_1.setText("");
                    }
                    // A missing evaluation is written as an empty string.
                    if (bodies.get(0).getEvaluate() != null) {
                        t9_1.setText(bodies.get(0).getEvaluate());
                    } else {
                        t9_1.setText("");
                    }
                    // createarea carries the attachment list as one string. When it is the literal
                    // text "null", this whole block is skipped and the grid keeps the visibility
                    // it already had.
                    Pic = bodies.get(0).getCreatearea();
                    if (!Pic.equals("null")) {
                        Pic = bodies.get(0).getCreatearea();
                        // img splits on the vertical bar and imgbq on commas, both from the same
                        // string; with "a.jpg|b.jpg", img gets two entries while imgbq gets one
                        // holding the whole text.
                        final String[] img = Pic.split("\\|");
                        final String[] imgbq = Pic.split(",");
                        // A non-empty Pic gets SERVICE_URL2 put in front of every piece, so
                        // "a.jpg|b.mp4" becomes two full addresses. An empty Pic splits into a
                        // one-element array holding "", which stays bare.
                        if (Pic.length() != 0) {
                            for (int i = 0; i < img.length; i++) {
                                img[i] = WebServiceUtil.SERVICE_URL2 + img[i];
                            }
                        }
                        // The grid is shown only when the first piece is non-empty; with an empty
                        // Pic, img[0] is "" and the grid is hidden.
                        if (img.length > 0 && !img[0].equals("")) {
                            gridView.setVisibility(View.VISIBLE);
                            gridView.setAdapter(new MyGridAdapter3(img, imgbq,
                                    DB_SQHF_XQ4_new.this));
                            // The listener hands over the tapped position and the full prefixed
                            // array, so imageBrower can open the tapped file and build the viewer
                            // list from the rest.
                            gridView.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> arg0,
                                                        View arg1, int arg2, long arg3) {

                                    // 传入String[]类型
                                    imageBrower(arg2, img);

                                }
                            });

                        } else {
                            gridView.setVisibility(View.GONE);
                        }
                    }
                    // The resolve button is offered to the service office account, or to a user
                    // whose saved name equals the appeal's enterprise.
                    if (spname.equals("为企服务办")
                            || name.equals(bodies.get(0).getEnterprise())) {
                        save.setVisibility(View.VISIBLE);
                    } else {
                        save.setVisibility(View.GONE);
                    }
                    // Tapping the contact number opens the dialer with the number filled in;
                    // ACTION_DIAL does not place the call itself. The number comes from the bodies
                    // of the load that set this listener, and each reload sets a new one.
                    t4_1.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent localIntent = new Intent(
                                    "android.intent.action.DIAL", Uri
                                    .parse("tel:"
                                            + bodies.get(0).getLinkphone()));
                            localIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(localIntent);
                        }
                    });
                    // Same dial behaviour for the second phone number.
                    t6_1.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent localIntent = new Intent(
                                    "android.intent.action.DIAL", Uri
                                    .parse("tel:"
                                            + bodies.get(0).getGgldphone()));
                            localIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(localIntent);
                        }

                    });
                    // A new adapter is built over the shared list on every successful load, so the
                    // list view shows the entries gathered by getinfo, in place of the old ones.
                    list.clear();
                    list.addAll((List<FWZX_Subbody_Bean>) msg.obj);
                    setData(list);
                }
            } else if (msg.what == 2) {
                // Reply result, posted by HFAdd, the hfnew dialog and hfbj. On success the inline
                // box is cleared and the detail is reloaded so the new or edited reply appears; on
                // failure only a toast shows.
                if (json2.contains("操作成功")) {
                    Toast.makeText(DB_SQHF_XQ4_new.this.getApplicationContext(), "回复成功",
                            Toast.LENGTH_SHORT).show();
                    e2.setText("");
                    getinfo();
                } else {
                    Toast.makeText(DB_SQHF_XQ4_new.this.getApplicationContext(), "回复失败",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 3) {
                Toast.makeText(DB_SQHF_XQ4_new.this.getApplicationContext(), "解决",
                        Toast.LENGTH_SHORT).show();
            } else if (msg.what == 4) {
                // Department list result from getzjbm. The names are gathered into ta1, and only
                // now does zj get a click listener from this class, so tapping zj does nothing
                // here before the list arrives or if it fails.
                if (json4.contains("操作成功")) {
                    for (int i = 0; i < listzjbm.size(); i++) {
                        ta1.add(listzjbm.get(i).getDname());
                    }
                    zj.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent();
                       intent.setClass(DB_SQHF_XQ4_new.this,ZJBMList.class);
                        // Request code 8 is the one onActivityResult waits for, together with
                        // result code 30, before it offers the transfer.
                        startActivityForResult(intent, 8);
                        }
                    });
                }
            } else if (msg.what == 6) {
                // Urge result from the cb dialog. On success this screen closes and the matching
                // list screen is reopened.
                if (jsoncb.contains("操作成功")) {
                    Toast.makeText(DB_SQHF_XQ4_new.this.getApplicationContext(), "已催办",
                            Toast.LENGTH_SHORT).show();

                    // finish only marks this activity to close, so the startActivity calls below
                    // still run from it.
                    finish();
                    // Choice of list screen: the service office account goes to GOGAO_SL_WQFW, a
                    // district department account to GOGAO_SL_QZBM, and every other account to
                    // GOGAO_SL_GGLD. Each is given an empty xmmc and the page this screen
                    // received. The spname test comes first, so an account that matches both goes
                    // to GOGAO_SL_WQFW.
                    if (spname.equals("为企服务办")) {

                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ4_new.this, GOGAO_SL_WQFW.class);
                        intent.putExtra("xmmc", "");
                        intent.putExtra("page", page);
                        startActivity(intent);
                        // startActivity returns before the new list is created, so this closes the
                        // list screen that the static field referred to until now and leaves the
                        // fresh one, opened with the same page.
                        if (GOGAO_SL_WQFW.instance != null) {
                            GOGAO_SL_WQFW.instance.finish();
                        }
                    } else if (ujs.equals("区直部门")) {

                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ4_new.this, GOGAO_SL_QZBM.class);
                        intent.putExtra("xmmc", "");
                        intent.putExtra("page", page);
                        startActivity(intent);
                        if (GOGAO_SL_QZBM.instance != null) {
                            GOGAO_SL_QZBM.instance.finish();
                        }
                    } else if(!spname.equals("为企服务办")&&!ujs.equals("区直部门")){

                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ4_new.this,GOGAO_SL_GGLD.class);
                        intent.putExtra("xmmc", "");
                        intent.putExtra("page", page);
                        startActivity(intent);
                        if (GOGAO_SL_GGLD.instance!=null){
                            GOGAO_SL_GGLD.instance.finish();
                        }
                    }
                }
            } else if (msg.what == 5) {
                // Resolve result from YJJ, read from jsonjj; success closes this screen and
                // reopens the list chosen by the same rules as after urging.
                if (jsonjj.contains("操作成功")) {
                    Toast.makeText(DB_SQHF_XQ4_new.this.getApplicationContext(), "提交成功",
                            Toast.LENGTH_SHORT).show();
                    finish();
                    if (spname.equals("为企服务办")) {

                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ4_new.this, GOGAO_SL_WQFW.class);
                        intent.putExtra("xmmc", "");
                        intent.putExtra("page", page);
                        startActivity(intent);
                        if (GOGAO_SL_WQFW.instance != null) {
                            GOGAO_SL_WQFW.instance.finish();
                        }
                    } else if (ujs.equals("区直部门")) {

                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ4_new.this, GOGAO_SL_QZBM.class);
                        intent.putExtra("xmmc", "");
                        intent.putExtra("page", page);
                        startActivity(intent);
                        if (GOGAO_SL_QZBM.instance != null) {
                            GOGAO_SL_QZBM.instance.finish();
                        }
                    } else if(!spname.equals("为企服务办")&&!ujs.equals("区直部门")){

                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ4_new.this,GOGAO_SL_GGLD.class);
                        intent.putExtra("xmmc", "");
                        intent.putExtra("page", page);
                        startActivity(intent);
                        if (GOGAO_SL_GGLD.instance!=null){
                            GOGAO_SL_GGLD.instance.finish();
                        }
                    }

                }
            } else if (msg.what == 7) {
                // Message 7 reads the json field, which the assist and transfer requests write
                // just before they post it.
                if (json.contains("操作成功")) {
                    Toast.makeText(DB_SQHF_XQ4_new.this.getApplicationContext(), "提交成功",
                            Toast.LENGTH_SHORT).show();
                    finish();
                    // Same choice of list screen as after urging.
                    if (spname.equals("为企服务办")) {

                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ4_new.this, GOGAO_SL_WQFW.class);
                        intent.putExtra("xmmc", "");
                        intent.putExtra("page", page);
                        startActivity(intent);
                        if (GOGAO_SL_WQFW.instance != null) {
                            GOGAO_SL_WQFW.instance.finish();
                        }
                    } else if (ujs.equals("区直部门")) {

                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ4_new.this, GOGAO_SL_QZBM.class);
                        intent.putExtra("xmmc", "");
                        intent.putExtra("page", page);
                        startActivity(intent);
                        if (GOGAO_SL_QZBM.instance != null) {
                            GOGAO_SL_QZBM.instance.finish();
                        }
                    } else if(!spname.equals("为企服务办")&&!ujs.equals("区直部门")){

                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ4_new.this,GOGAO_SL_GGLD.class);
                        intent.putExtra("xmmc", "");
                        intent.putExtra("page", page);
                        startActivity(intent);
                        if (GOGAO_SL_GGLD.instance!=null){
                            GOGAO_SL_GGLD.instance.finish();
                        }
                    }
                }
            } else if (msg.what == 8) {
                // Return result from the th dialog, read from jsonth; the list screen is reopened
                // the same way as for the other actions.
                if (jsonth.contains("操作成功")) {
                    Toast.makeText(DB_SQHF_XQ4_new.this.getApplicationContext(), "提交成功",
                            Toast.LENGTH_SHORT).show();
                    finish();
                    if (spname.equals("为企服务办")) {

                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ4_new.this, GOGAO_SL_WQFW.class);
                        intent.putExtra("xmmc", "");
                        intent.putExtra("page", page);
                        startActivity(intent);
                        if (GOGAO_SL_WQFW.instance != null) {
                            GOGAO_SL_WQFW.instance.finish();
                        }
                    } else if (ujs.equals("区直部门")) {

                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ4_new.this, GOGAO_SL_QZBM.class);
                        intent.putExtra("xmmc", "");
                        intent.putExtra("page", page);
                        startActivity(intent);
                        if (GOGAO_SL_QZBM.instance != null) {
                            GOGAO_SL_QZBM.instance.finish();
                        }
                    } else if(!spname.equals("为企服务办")&&!ujs.equals("区直部门")){

                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ4_new.this,GOGAO_SL_GGLD.class);
                        intent.putExtra("xmmc", "");
                        intent.putExtra("page", page);
                        startActivity(intent);
                        if (GOGAO_SL_GGLD.instance!=null){
                            GOGAO_SL_GGLD.instance.finish();
                        }
                    }
                }
            }else if (msg.what == 9) {
                // Delete result from DeleteReplay; success reloads the detail so the removed reply
                // disappears, and failure shows nothing.
                if (json.contains("操作成功")) {
                    Toast.makeText(DB_SQHF_XQ4_new.this.getApplicationContext(), "删除成功",
                            Toast.LENGTH_SHORT).show();
                    getinfo();
                }
            }
        }

    };



    @SuppressWarnings("static-access")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ld_sqhf4_new);
        // instance is set here, before the picker can return a result, because onActivityResult
        // stores the picked department through it.
        instance = DB_SQHF_XQ4_new.this;

        // Keeps the keyboard closed when the screen opens, even though e2 can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Every account value comes from the same sdlxLogin preferences, and missing keys read as
        // empty strings, so the equals tests on spname, ujs and jiaose always have a value to
        // compare.
        spname = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("utype", "");
        jiaose = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("jiaose", "");
        did = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("did", "");
        ujs = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("ujs", "");

        // listViewAdapter is still null at this point; setData installs a real adapter once the
        // first detail load succeeds.
        mListView = (ListViewForScrollView) findViewById(R.id.XKListView);
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(this);

        // The order matters: findview takes the appeal and page from the intent and finds the
        // views that getinfo's handler writes to, and setDate wires listeners onto those views.
        // getzjbm then loads the department list on its own thread.
        findview();
        getinfo();
        setDate();
        initStatusBar();
        getzjbm();
    }

    // 点击返回键时关闭当前页面并重新打开对应的列表页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key acts, so holding the key does not reopen the
        // list again and again. The list screen is chosen by the same rules as after urging.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            if (spname.equals("为企服务办")) {
                Intent intent = new Intent();
                intent.setClass(this, GOGAO_SL_WQFW.class);
                intent.putExtra("xmmc", "");
                intent.putExtra("page", page);
                startActivity(intent);
                if (GOGAO_SL_WQFW.instance != null) {
                    GOGAO_SL_WQFW.instance.finish();
                }
            } else if (ujs.equals("区直部门")) {

                Intent intent = new Intent();
                intent.setClass(this, GOGAO_SL_QZBM.class);
                intent.putExtra("xmmc", "");
                intent.putExtra("page", page);
                startActivity(intent);
                if (GOGAO_SL_QZBM.instance != null) {
                    GOGAO_SL_QZBM.instance.finish();
                }
            } else if(!spname.equals("为企服务办")&&!ujs.equals("区直部门")){

                Intent intent = new Intent();
                intent.setClass(this,GOGAO_SL_GGLD.class);
                intent.putExtra("xmmc", "");
                intent.putExtra("page", page);
                startActivity(intent);
                if (GOGAO_SL_GGLD.instance!=null){
                    GOGAO_SL_GGLD.instance.finish();
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * setData receives the field list itself, so the adapter works on the same list object that
     * the next load clears and refills.
     */
    private void setData(List<FWZX_Subbody_Bean> list) {
        listViewAdapter = new YB_SQHFAdapter4_New(this, list);
        mListView.setAdapter(listViewAdapter);
    }

    // 催办
    @SuppressWarnings("unused")
    private void CBSave() {
        new Thread() {
            public void run() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("appealid", ap.getMid());
                params.put("lcontent", ap.getMid());
                params.put("touser", e2.getText().toString());

                try {
                    String result = UploadUtil.post(AppConfig.sqhfcb, params,
                            null);
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "催办：" + json);

                    Message m = new Message();
                    m.what = 5;
                    handler.sendMessage(m);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();
    }

    /**
     * Reads the intent and finds the views; this must run before getinfo, since every request uses
     * ap.getMid().
     */
    private void findview() {
        // The appeal passed under DZGG must be present, because each request reads its mid.
        ap = (FWZX_Bean) getIntent().getSerializableExtra("DZGG");

        // getStringExtra gives null when no page was passed, and that null is handed on to the
        // list screen as it is.
        page = getIntent().getStringExtra("page");

        bt = (TextView) findViewById(R.id.bt);
        bt.setText("诉求回复");

        savehf = (Button) findViewById(R.id.savehf);
        save = (Button) findViewById(R.id.save);
        tbt = (TextView) findViewById(R.id.tbt);
        gridView = (NoScrollGridView) findViewById(R.id.gridView);
        t1_1 = (TextView) findViewById(R.id.t1_1);
        t2_1 = (TextView) findViewById(R.id.t2_1);
        t3_1 = (TextView) findViewById(R.id.t3_1);
        t4_1 = (TextView) findViewById(R.id.t4_1);
        t5_1 = (TextView) findViewById(R.id.t5_1);
        t6_1 = (TextView) findViewById(R.id.t6_1);
        t7_1 = (TextView) findViewById(R.id.t7_1);
        t8_1 = (TextView) findViewById(R.id.t8_1);
        t9_1 = (TextView) findViewById(R.id.t9_1);

        t1 = (TextView) findViewById(R.id.t1);
        t2 = (TextView) findViewById(R.id.t2);
        t3 = (TextView) findViewById(R.id.t3);
        t4 = (TextView) findViewById(R.id.t4);
        t5 = (TextView) findViewById(R.id.t5);
        t6 = (TextView) findViewById(R.id.t6);
        t7 = (TextView) findViewById(R.id.t7);
        t8 = (TextView) findViewById(R.id.t8);
        t9 = (TextView) findViewById(R.id.t9);
        rhf = (RelativeLayout) findViewById(R.id.rhf);
        zj = (TextView) findViewById(R.id.zj);
        e2 = (EditText) findViewById(R.id.e2);
        t1_1n = (TextView) findViewById(R.id.t1_1n);
        tzrdw = (TextView) findViewById(R.id.tzrdw);
        R1 = (RelativeLayout) findViewById(R.id.R1);
        R2 = (RelativeLayout) findViewById(R.id.R2);
        R3 = (RelativeLayout) findViewById(R.id.R3);
        R4 = (RelativeLayout) findViewById(R.id.R4);
        R5 = (RelativeLayout) findViewById(R.id.R5);
        R6 = (RelativeLayout) findViewById(R.id.R6);
        R7 = (RelativeLayout) findViewById(R.id.R7);
        R8 = (RelativeLayout) findViewById(R.id.R8);
        R9 = (RelativeLayout) findViewById(R.id.R9);
        zjsc = (LinearLayout) findViewById(R.id.zjsc);
        cb = (TextView) findViewById(R.id.cb);
        xz = (TextView) findViewById(R.id.xz);
        th = (TextView) findViewById(R.id.th);
        hfnew = (TextView) findViewById(R.id.hfnew);
        // Visibility rules run in order, and later blocks override earlier ones. The transfer and
        // urge buttons show for the service office account or role 1004, unless a later rule hides
        // them.
        if (spname.equals("为企服务办")||jiaose.equals("1004")){
            zj.setVisibility(View.VISIBLE);
            cb.setVisibility(View.VISIBLE);
        }
        // District department accounts get return and reply, and they lose transfer, urge and
        // assist even if the first block showed them.
        if (ujs.equals("区直部门")){
            th.setVisibility(View.VISIBLE);
            hfnew.setVisibility(View.VISIBLE);
            zj.setVisibility(View.GONE);
            cb.setVisibility(View.GONE);
            xz.setVisibility(View.GONE);
        }
        // Accounts that are neither the service office nor a district department get assist and
        // reply only. For the service office account with a different ujs, only the first block
        // runs, so th, xz and hfnew keep their layout visibility.
        if (!spname.equals("为企服务办")&&!ujs.equals("区直部门")){
            xz.setVisibility(View.VISIBLE);
            hfnew.setVisibility(View.VISIBLE);
            zj.setVisibility(View.GONE);
            cb.setVisibility(View.GONE);
            th.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the click listeners of the action views; each dialog action starts its own worker
     * thread and reports back through the handler.
     */
    private void setDate() {
        savehf.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only a fully empty box is refused; text made of spaces is still sent.
                if (e2.getText().toString().equals("")) {
                    Toast.makeText(DB_SQHF_XQ4_new.this.getApplicationContext(),
                            "请输入回复内容", Toast.LENGTH_SHORT).show();
                } else {
                    HFAdd();
                }
            }
        });

        save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Resolving asks for confirmation first, and only the positive button calls YJJ.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        DB_SQHF_XQ4_new.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setMessage("是否确认解决？");
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                            }
                        });
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface arg0,
                                    int arg1) {
                                YJJ();
                            }
                        }).show();
            }
        });
        // The urge opens an input dialog built from searchwin_new, prefilled with a default
        // request text that the user may change.
        cb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = LayoutInflater
                        .from(DB_SQHF_XQ4_new.this)
                        .inflate(R.layout.searchwin_new,
                                null);
                final EditText e1 = (EditText) view
                        .findViewById(R.id.E1);
                e1.setText("请服务专员尽快处理解决企业提出的问题。");
                AlertDialog.Builder build = new AlertDialog.Builder(
                        DB_SQHF_XQ4_new.this);
                build.setView(view);
                build.setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                new Thread() {
                                    public void run() {

                                        Map<String, String> params = new HashMap<String, String>();
                                        // The urge is sent under the user's name and addressed to
                                        // the appeal's ggld person, with the dialog text as its
                                        // content.
                                        params.put("adminname", name);
                                        params.put("appealid", ap.getMid());
                                        params.put("lcontent", e1.getText()
                                                .toString());
                                        params.put("touser",
                                                ap.getGgldname());

                                        try {
                                            String result = UploadUtil
                                                    .post(AppConfig.sqhfcb,
                                                            params, null);
                                            // Turns each character of the response back into one
                                            // byte and reads those bytes as UTF-8, so text that
                                            // arrived as one character per byte becomes proper
                                            // Chinese text before the success phrase is looked
                                            // for.
                                            jsoncb = new String(
                                                    result.getBytes("ISO-8859-1"),
                                                    "UTF-8");
                                            Log.d("yin",
                                                    "催办："
                                                            + jsoncb);

                                            Message m = new Message();
                                            m.what = 6;
                                            handler.sendMessage(m);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    ;
                                }.start();

                            }
                        });
                build.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                            }
                        });
                build.show();
            }
        });
        // Reply through a dialog, as opposed to savehf, which reads the inline box.
        hfnew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = LayoutInflater
                        .from(DB_SQHF_XQ4_new.this)
                        .inflate(R.layout.searchwin_new,
                                null);
                final EditText e1 = (EditText) view
                        .findViewById(R.id.E1);
                e1.setHint("请输入你的回复意见");
                AlertDialog.Builder build = new AlertDialog.Builder(
                        DB_SQHF_XQ4_new.this);
                build.setView(view);
                build.setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // The positive button closes the dialog in any case, so with an
                                // empty field the toast shows after the dialog is gone and nothing
                                // is sent.
                                if (e1.getText().toString().equals("")){
                                    Toast.makeText(DB_SQHF_XQ4_new.this.getApplicationContext(),
                                            "请输入回复意见",
                                            Toast.LENGTH_SHORT).show();
                                }else {
                                    new Thread() {
                                        public void run() {
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("adminid", uid);
                                            params.put("adminkey",
                                                    loginkey);
                                            params.put("admintype",
                                                    "departapp");
                                            params.put("did", did);
                                            params.put("id", ap.getMid());
                                            // lid 0 marks a new reply; hfbj sends the lid of an
                                            // existing reply to change it, and HFAdd sends no lid
                                            // at all.
                                            params.put("lid", "0");
                                            params.put("replaycontent",
                                                    e1.getText().toString());

                                            try {
                                                String result = UploadUtil
                                                        .post(AppConfig.sqhfhf,
                                                                params, null);
                                                json2 = new String(result
                                                        .getBytes("ISO-8859-1"),
                                                        "UTF-8");
                                                Log.d("yin",
                                                        "回复："
                                                                + json2);

                                                Message m = new Message();
                                                m.what = 2;
                                                handler.sendMessage(m);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        ;
                                    }.start();
                                }

                            }
                        });
                build.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                            }
                        });
                build.show();
            }
        });
        // Assist request; unlike the reply dialog, it sends an empty text too. Its result goes
        // through the shared json field to message 7.
        xz.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = LayoutInflater
                        .from(DB_SQHF_XQ4_new.this)
                        .inflate(R.layout.searchwin_new,
                                null);
                final EditText e1 = (EditText) view
                        .findViewById(R.id.E1);
                e1.setHint("请输入内容");
                AlertDialog.Builder build = new AlertDialog.Builder(
                        DB_SQHF_XQ4_new.this);
                build.setView(view);
                build.setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                new Thread() {
                                    public void run() {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("id", ap.getMid());
                                        params.put("replaycontent",
                                                e1.getText().toString());
                                        params.put("did", did);
                                        params.put("adminid", uid);
                                        params.put("adminkey", loginkey);
                                        params.put("admintype", "departapp");

                                        try {
                                            String result = UploadUtil.post(
                                                    AppConfig.xiezu,
                                                    params, null);
                                            json = new String(result
                                                    .getBytes("ISO-8859-1"),
                                                    "UTF-8");
                                            Log.d("yin",
                                                    "协助："
                                                            + json);

                                            Message m = new Message();
                                            m.what = 7;
                                            handler.sendMessage(m);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    ;
                                }.start();
                            }
                        });
                build.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                            }
                        });
                build.show();
            }
        });
        // Return request posted to THUIH; the result lands in jsonth and is handled by message 8.
        th.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                View view = LayoutInflater
                        .from(DB_SQHF_XQ4_new.this)
                        .inflate(R.layout.searchwin_new,
                                null);
                final EditText e1 = (EditText) view
                        .findViewById(R.id.E1);
                e1.setHint("请输入内容");
                AlertDialog.Builder build = new AlertDialog.Builder(
                        DB_SQHF_XQ4_new.this);
                build.setView(view);
                build.setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                new Thread() {
                                    public void run() {

                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("adminid", uid);
                                        params.put("adminkey", loginkey);
                                        params.put("admintype",
                                                "departapp");
                                        params.put("id", ap.getMid());
                                        params.put("replaycontent",
                                                e1.getText().toString());
                                        params.put("did", did);

                                        try {
                                            String result = UploadUtil.post(
                                                    AppConfig.THUIH,
                                                    params, null);
                                            jsonth = new String(result
                                                    .getBytes("ISO-8859-1"),
                                                    "UTF-8");
                                            Log.d("yin",
                                                    "退回："
                                                            + jsonth);

                                            Message m = new Message();
                                            m.what = 8;
                                            handler.sendMessage(m);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    ;
                                }.start();

                            }
                        });
                build.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                            }
                        });
                build.show();
            }
        });
    }

    // 转交
    @SuppressWarnings("unused")
    private void ZJSave() {
        new Thread() {
            public void run() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "departapp");
                params.put("bmid", did);
                params.put("id", ap.getMid());
                params.put("zjbm", e2.getText().toString());

                try {
                    String result = UploadUtil.post(AppConfig.sqhfzjry, params,
                            null);
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "服务专线2：" + json);

                    Message m = new Message();
                    m.what = 5;
                    handler.sendMessage(m);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();
    }

    /**
     * Loads the departments a transfer can go to, once, from onCreate.
     */
    private void getzjbm() {
        new Thread() {
            public void run() {

                Map<String, String> params = new HashMap<String, String>();
                // This request is sent with an empty acid and the userapp type, where the other
                // requests use departapp.
                params.put("acid", "");
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");

                try {
                    String result = UploadUtil.post(AppConfig.sqhfzjry, params,
                            null);
                    json4 = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "服务专线2：" + json4);
                    JsonParser parser = new JsonParser();
                    JsonObject object;
                    // Gson parses the response on the worker thread; a response without a body
                    // array throws, is caught, and message 4 is never sent.
                    object = parser.parse(json4).getAsJsonObject();
                    JsonArray Jarray = object.getAsJsonArray("body");

                    Gson gson = new Gson();

                    for (JsonElement obj : Jarray) {
                        ZJBM_Bean cseior = gson.fromJson(obj,
                                new TypeToken<ZJBM_Bean>() {
                                }.getType());
                        // Entries are appended to listzjbm, which is never cleared, so each call
                        // adds to what earlier calls left.
                        listzjbm.add(cseior);
                    }

                    Message m = new Message();
                    m.what = 4;
                    handler.sendMessage(m);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();
    }

    // 回复
    private void HFAdd() {
        // Posts the inline reply text from e2; savehf has already checked that it is not empty.
        new Thread() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "departapp");
                params.put("did", did);
                params.put("id", ap.getMid());
                params.put("replaycontent", e2.getText().toString());

                try {
                    String result = UploadUtil.post(AppConfig.sqhfhf, params,
                            null);
                    json2 = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "回复：" + json2);

                    Message m = new Message();
                    m.what = 2;
                    handler.sendMessage(m);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();
    }

    // 解决
    @SuppressWarnings("unused")
    private void YJJ() {
        // Marks the appeal resolved by sending zt 1 for its mid; it runs only after the confirm
        // dialog's positive button.
        new Thread() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "departapp");
                params.put("mid", ap.getMid());
                params.put("zt", "1");
                try {
                    String result = UploadUtil.post(AppConfig.sqhfjj, params,
                            null);
                    jsonjj = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "回复：" + jsonjj);

                    Message m = new Message();
                    // Message 5 reads jsonjj, which is written just above.
                    m.what = 5;
                    handler.sendMessage(m);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();
    }

    // 详情4
    private void getinfo() {
        // A new non-cancelable loading dialog is created on each load. Only message 1 dismisses
        // it, and that message is posted on success and, with an empty json, on failure.
        dialog1 = new LoadingDialog.Builder(DB_SQHF_XQ4_new.this).setMessage("加载中...").setCancelable(false).create();
        // The dialog is shown on the calling UI thread before the worker starts.
        dialog1.show();
        new Thread() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "departapp");
                // The detail is fetched by the appeal's mid.
                params.put("mid", ap.getMid());

                try {
                    String result = UploadUtil.post(AppConfig.fwzxsqxq, params,
                            null);
                    // Same byte re-decoding as for the other responses.
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "诉求详情：" + json);

                    // Parsing happens here as well as in the handler; a malformed response throws
                    // into the catch below.
                    FWZX_Bean_N bean = JSONObject.parseObject(json,
                            FWZX_Bean_N.class);
                    List<FWZX_Subbody_Bean> subList = bean.getSubbody();
                    // Reply entries go to the handler in a copy, which throws as the append did
                    // when the response has no subbody; the handler shows them in place of the old.
                    Message m = new Message();
                    m.what = 1;
                    m.obj = new ArrayList<FWZX_Subbody_Bean>(subList);
                    handler.sendMessage(m);
                } catch (Exception e) {
                    e.printStackTrace();
                    // json is emptied so that the handler's success test fails and no stale detail
                    // is redrawn.
                    json = "";
                    // An empty message 1 still reaches the handler, which closes the loading
                    // dialog.
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the picker started from zj, with request code 8 and result code 30; any
        // other result is ignored. The picked department's name and id come back as the bmname and
        // uid extras.
        if (requestCode==8&&resultCode==30){
            // Stored through the static instance, which onCreate set to this activity, before the
            // confirmation text below reads bm.
            DB_SQHF_XQ4_new.instance.setBm(data.getStringExtra("bmname"));
            DB_SQHF_XQ4_new.instance.setBmid(data.getStringExtra("uid"));
            AlertDialog.Builder builder2 = new AlertDialog.Builder(DB_SQHF_XQ4_new.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            // With bm set to a department name, the message asks whether to transfer the appeal to
            // that department.
            builder2.setMessage("确认转到" + bm + "吗？");
            builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder2.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface arg0,
                                int arg1) {
                            // After the user confirms the department, a second dialog asks for an
                            // opinion, which is sent as yj.
                            View view = LayoutInflater
                                    .from(DB_SQHF_XQ4_new.this)
                                    .inflate(R.layout.searchwin_new,
                                            null);
                            final EditText e1 = (EditText) view
                                    .findViewById(R.id.E1);
                            e1.setHint("请输入内容");
                            AlertDialog.Builder build = new AlertDialog.Builder(DB_SQHF_XQ4_new.this);
                            build.setView(view);
                            build.setPositiveButton(
                                    "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            new Thread() {
                                                public void run() {
                                                    Map<String, String> params = new HashMap<String, String>();
                                                    params.put("adminid",
                                                            uid);
                                                    params.put("adminkey",
                                                            loginkey);
                                                    params.put("admintype",
                                                            "departapp");
                                                    // bmid is the uid extra from the picker, and zjbm is
                                                    // the department name held in bm.
                                                    params.put("bmid",
                                                            bmid);
                                                    params.put("id",
                                                            ap.getMid());
                                                    params.put("zjbm",
                                                            bm);
                                                    params.put(
                                                            "yj",
                                                            e1.getText()
                                                                    .toString());
                                                    try {
                                                        String result = UploadUtil
                                                                .post(AppConfig.sqhfzj,
                                                                        params,
                                                                        null);
                                                        json = new String(
                                                                result.getBytes("ISO-8859-1"),
                                                                "UTF-8");
                                                        Log.d("yin",
                                                                "转交："
                                                                        + json);
                                                        Message m = new Message();
                                                        // The transfer shares message 7 and the json field
                                                        // with the assist request.
                                                        m.what = 7;
                                                        handler.sendMessage(m);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                ;
                                            }.start();
                                        }
                                    });
                            build.setNegativeButton(
                                    "取消",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }
                                    });
                            build.show();



                        }
                    });
            // Nothing is sent unless the user confirms both this dialog and the opinion dialog.
            builder2.show();


        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    // 返回
    public void bt_back(View v) {
        // The title-bar back action closes this screen and asks the reply list screens, if any are
        // alive, to refresh; unlike the back key, it does not reopen a GOGAO list.
        finish();
        if (DHF_list.instance!=null){
            DHF_list.instance.onRefresh();
        }
        if (YHF_list.instance!=null){
            YHF_list.instance.onRefresh();
        }
    }

    private void initStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older devices keep the default
        // status bar. The layout flag lets content draw behind the status bar, whose colour is set
        // next.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }
    /**
     * @return 选择的办理部门
     */
    public String getBm() {
        return bm;
    }

    /**
     * @param bm 选择的办理部门
     */
    public void setBm(String bm) {
        this.bm = bm;
    }

    public String getBmid() {
        return bmid;
    }

    public void setBmid(String bmid) {
        this.bmid = bmid;
    }

    public String getBmname() {
        return bmname;
    }

    public void setBmname(String bmname) {
        this.bmname = bmname;
    }

    /**
     * 打开大图浏览
     *
     * @param position
     * @param urls2
     */
    private void imageBrower(int position, String[] urls2) {
        // A tapped .mp4 is handed to any app that plays video; the test is a substring check, so
        // any address containing .mp4 counts as video.
        if (urls2[position].contains(".mp4")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("" + urls2[position]);
            intent.setDataAndType(uri, "video/*");
            startActivity(intent);
        } else {
            String urls[] = {};
            String q = "";
            // Builds the image list from every non-video address, joined with commas and then
            // split again.
            for (int j = 0; j < urls2.length; j++) {
                if (!urls2[j].contains(".mp4")) {
                    q += urls2[j] + ",";
                }
            }
            // For example, with A.jpg, B.mp4 and C.jpg and the third one tapped, q is
            // "A.jpg,C.jpg,", and split drops the trailing empty piece, giving two images.
            urls = q.split(",");
            int p = 0;
            // p becomes the index of the tapped address in the image-only list, 1 in that example;
            // if the address occurs twice the last match wins, and p stays 0 if nothing matches.
            for (int i = 0; i < urls.length; i++) {
                if (urls[i].equals(urls2[position])) {
                    p = i;
                }

            }
            Intent intent = new Intent(DB_SQHF_XQ4_new.this, ImagePagerActivity.class);

            // ImagePagerActivity receives the list under image_urls and the start position under
            // image_index.
            intent.putExtra("image_urls", urls);

            intent.putExtra("image_index", p);

            startActivity(intent);
        }

    }
    /**
     * 删除反馈
     * @param lid
     */
    public void DeleteReplay(final String lid) {
        // Deletes one reply by its lid. Message 9 reads the result from the shared json field and
        // reloads the detail, while an exception is only printed and the user gets no message.
        new Thread() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lid",lid);
                try {
                    String result = UploadUtil
                            .post(AppConfig.DeleteReplay, params,
                                    null);
                    json = new String(
                            result.getBytes("ISO-8859-1"),
                            "UTF-8");
                    Log.d("yin", "删除：" + DB_SQHF_XQ4_new.this.json);
                    Message m = new Message();
                    m.what = 9;
                    handler.sendMessage(m);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * 修改反馈
     * @param lid
     * @param text
     */
    public void hfbj(final String lid, String text) {
        // Edits a reply: the dialog starts with the reply's current text, and the edited text is
        // posted to the same reply address as new replies, with this reply's lid in place of 0.
        View view1 = LayoutInflater
                .from(DB_SQHF_XQ4_new.this)
                .inflate(R.layout.searchwin_new,
                        null);
        final EditText e1 = (EditText) view1
                .findViewById(R.id.E1);
        e1.setText(text);
        AlertDialog.Builder build = new AlertDialog.Builder(
                DB_SQHF_XQ4_new.this);
        build.setView(view1);
        build.setPositiveButton(
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        new Thread() {
                            public void run() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("adminid", uid);
                                params.put("adminkey",
                                        loginkey);
                                params.put("admintype",
                                        "departapp");
                                params.put("did", did);
                                params.put("id", ap.getMid());
                                params.put("lid", lid);
                                params.put("replaycontent",
                                        e1.getText().toString());

                                try {
                                    String result = UploadUtil
                                            .post(AppConfig.sqhfhf,
                                                    params, null);
                                    json2 = new String(result
                                            .getBytes("ISO-8859-1"),
                                            "UTF-8");
                                    Log.d("yin",
                                            "回复："
                                                    + json2);
                                    Message m = new Message();
                                    // Message 2 reloads the detail, so the edited text replaces
                                    // the old one on screen.
                                    m.what = 2;
                                    handler.sendMessage(m);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            ;
                        }.start();
                    }
                });
        build.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                    }
                });
        build.show();
    }

}
