/*
 * Shows one appeal record passed in the "DZGG" extra and lets the signed-in user reply to it, send
 * it with zt "1", transfer it to another department or send an urge notice. Each server call runs
 * on its own Thread and stores the re-decoded response in a field (json, json2, json3, json4,
 * jsonjj or jsoncb). It then posts a message whose what code, 1 to 6, tells the main-thread
 * handler which field to read. onCreate loads the login values from the "sdlxLogin" preferences,
 * and findview must fill ap before getinfo and the other senders call ap.getMid(). A successful
 * reply or transfer reloads the detail through getinfo. Completing, urging, the back key and
 * bt_back finish the screen and call onRefresh on YHF_list and DHF_list when their static instance
 * is set.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.FWZX_CKPJ;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
import com.example.YNQYFW.fwzx.model.FWZX_Bean_N;
import com.example.YNQYFW.fwzx.model.FWZX_Body_Bean;
import com.example.YNQYFW.fwzx.model.FWZX_Subbody_Bean;
import com.example.YNQYFW.ld.Adapter.YB_SQHFAdapter4_New_ybb;
import com.example.YNQYFW.ld.model.ZJBM_Bean;
import com.example.YNQYFW.ld.zsxd.MyGridAdapter3;
import com.example.YNQYFW.my.util.CircleImageView;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.ListViewForScrollView;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.NoScrollGridView;
import com.example.YNQYFW.util.RatingBar;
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
 * Implements the list item and XListView callbacks only to satisfy the interfaces. onItemClick,
 * onRefresh and onLoadMore have empty bodies, so taps on reply rows and list gestures have no
 * effect here.
 */
public class YB_SQHF_XQ4_new extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Receives the reply sub-records of the detail response through setData, which attaches a new
     * adapter each time the detail loads successfully.
     */
    private ListViewForScrollView mListView;
    private YB_SQHFAdapter4_New_ybb listViewAdapter;
    /* 登录所用 */

    private String spname;
    private String uid;
    private String udqname;// 登录用户的所在地
    private String name;
    private String phone;// 联系人手机
    private String enterprise;// 企业名称
    private String loginkey;// 验证码
    private String utype;// === 企业或个体
    private String did;
    private String jiaose;

    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "MM-dd HH:mm");// 时间格式
    private Message message;
    private String json;
    private String json2;
    private String json3;
    private EditText e2;
    private TextView zj;
    private String bm;
    private Button save;
    private Button savehf;
    private String bmid;
    /**
     * Static reference set in onCreate. onActivityResult writes the chosen department through it,
     * so it points at the most recently created instance of this screen.
     */
    public static YB_SQHF_XQ4_new instance = null;
    private TextView t1;
    private TextView t2;
    private TextView t3;
    private TextView t4;
    private TextView t5;
    private TextView t6;
    private TextView t7;
    private TextView t8;
    private TextView t9;
    private TextView t1_1;
    private TextView t1_1n;
    private TextView t2_1;
    private TextView t3_1;
    private TextView t4_1;
    private TextView t5_1;
    private TextView t6_1;
    private TextView t7_1;
    private TextView t8_1;
    private TextView t9_1;
    private TextView tbt;
    RelativeLayout R1;
    RelativeLayout R2;
    RelativeLayout R3;
    RelativeLayout R4;
    RelativeLayout R5;
    RelativeLayout R6;
    RelativeLayout R7;
    RelativeLayout R8;
    RelativeLayout R9;
    /**
     * The record from the "DZGG" intent extra. Its getMid() is the id sent by every request, and
     * its getGgldname() is the touser of the urge dialog.
     */
    FWZX_Bean ap;
    Button ckpj;
    private TextView bt;
    RelativeLayout Rwtqj;
    private TextView tzrdw;
    LinearLayout zjsc;
    private TextView cb;
    LoadingDialog dialog1;
    private String jsoncb;
    private static final int DIALOG = 1;
    /**
     * Raw attachment field from the detail response. It holds paths separated by '|', and the
     * literal text "null" when there are none.
     */
    private String Pic;
    public NoScrollGridView gridView;

    private String bmname;
    private String jsonjj;
    private String Linkphone = "";
    private String Ggldphone = "";
    CircleImageView im1;
    private TextView text1;
    private TextView text2;
    private TextView pjnr;
    private RatingBar mRatingBar;
    private String json4;
    /**
     * The one list object handed to every adapter. The code 1 branch clears and refills it on the
     * main thread, so it always mirrors the latest successful load.
     */
    private List<FWZX_Subbody_Bean> list = new ArrayList<FWZX_Subbody_Bean>();
    /**
     * Filled only by getzjbm on its worker thread, appending one bean per body element. The code 4
     * branch then copies the names into ta1.
     */
    private List<ZJBM_Bean> listzjbm = new ArrayList<ZJBM_Bean>();
    List<String> fhlist = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ld_sqhf4_new);
        // Must be set before any result can arrive, because onActivityResult writes the picked
        // department through this static field, not through this.
        instance = this;
        // Keeps the keyboard closed when the screen opens, even though the reply box e2 is part of
        // the layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Each login value defaults to "" when the key is absent. An empty uid or loginkey is then
        // sent as is in every request.
        spname = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
                .getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
                .getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
                .getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
                .getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
                .getString("name", "");
        uid = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
                .getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
                .getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
                .getString("utype", "");
        did = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
                .getString("did", "");
        jiaose = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE)
                .getString("jiaose", "");
        mListView = (ListViewForScrollView) findViewById(R.id.XKListView);
        // listViewAdapter has not been built yet at this point. The adapter that shows data is
        // attached later by setData from the code 1 branch.
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(this);
        // Order matters: findview fills ap and the views, setDate attaches click handlers to those
        // views, and getinfo reads ap.getMid() and shows dialog1, which the code 1 branch later
        // dismisses.
        findview();
        getinfo();
        setDate();
        initStatusBar();
        // Loads the department list once; its result enables the zj transfer button through
        // message code 4.
        getzjbm();

    }

    /**
     * Builds a fresh adapter around the shared list on each call rather than notifying the old
     * one, so the ListView redraws from scratch.
     */
    private void setData(List<FWZX_Subbody_Bean> list) {
        listViewAdapter = new YB_SQHFAdapter4_New_ybb(YB_SQHF_XQ4_new.this,
                list);
        mListView.setAdapter(listViewAdapter);
    }

    private void findview() {
        // If the extra is missing, ap stays null. Each sender's ap.getMid() then throws inside its
        // try, and getinfo answers by sending code 1 with an empty json.
        ap = (FWZX_Bean) getIntent().getSerializableExtra("DZGG");
        gridView = (NoScrollGridView) findViewById(R.id.gridView);
        bt = (TextView) findViewById(R.id.bt);
        bt.setText("诉求回复");
        savehf = (Button) findViewById(R.id.savehf);
        save = (Button) findViewById(R.id.save);
        tbt = (TextView)findViewById(R.id.tbt);
        t1_1 = (TextView) findViewById(R.id.t1_1);
        t2_1 = (TextView) findViewById(R.id.t2_1);
        t3_1 = (TextView) findViewById(R.id.t3_1);
        t4_1 = (TextView) findViewById(R.id.t4_1);
        t5_1 = (TextView) findViewById(R.id.t5_1);
        t6_1 = (TextView) findViewById(R.id.t6_1);
        t7_1 = (TextView) findViewById(R.id.t7_1);
        t8_1 = (TextView) findViewById(R.id.t8_1);
        t9_1 = (TextView) findViewById(R.id.t9_1);
        t1_1n = (TextView) findViewById(R.id.t1_1n);
        t1 = (TextView) findViewById(R.id.t1);
        t2 = (TextView) findViewById(R.id.t2);
        t3 = (TextView) findViewById(R.id.t3);
        t4 = (TextView) findViewById(R.id.t4);
        t5 = (TextView) findViewById(R.id.t5);
        t6 = (TextView) findViewById(R.id.t6);
        t7 = (TextView) findViewById(R.id.t7);
        t8 = (TextView) findViewById(R.id.t8);
        t9 = (TextView) findViewById(R.id.t9);
        zj = (TextView) findViewById(R.id.zj);
        e2 = (EditText) findViewById(R.id.e2);
        tzrdw = (TextView) findViewById(R.id.tzrdw);
        zjsc = (LinearLayout) findViewById(R.id.zjsc);
        R1 = (RelativeLayout) findViewById(R.id.R1);
        R2 = (RelativeLayout) findViewById(R.id.R2);
        R3 = (RelativeLayout) findViewById(R.id.R3);
        R4 = (RelativeLayout) findViewById(R.id.R4);
        R5 = (RelativeLayout) findViewById(R.id.R5);
        R6 = (RelativeLayout) findViewById(R.id.R6);
        R7 = (RelativeLayout) findViewById(R.id.R7);
        R8 = (RelativeLayout) findViewById(R.id.R8);
        R9 = (RelativeLayout) findViewById(R.id.R9);
        ckpj = (Button) findViewById(R.id.ckpj);
        Rwtqj = (RelativeLayout) findViewById(R.id.Rwtqj);
        cb = (TextView) findViewById(R.id.cb);
        // The zjsc block starts hidden, and nothing in this screen makes it visible again.
        zjsc.setVisibility(View.GONE);
        im1 = (CircleImageView) findViewById(R.id.im1);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        pjnr = (TextView) findViewById(R.id.pjnr);
        mRatingBar = (RatingBar) findViewById(R.id.mRatingBar);
    }

    private void setDate() {
        savehf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only an exactly empty box is rejected. Text of spaces alone has no trim applied,
                // so it is still sent.
                if (e2.getText().toString().equals("")) {
                    // A duration of 0 equals Toast.LENGTH_SHORT.
                    Toast.makeText(getApplicationContext(), "请输入回复内容", 0)
                            .show();
                } else {
                    HFAdd();
                }

            }

        });

        // Sends the zt "1" request at once, with no confirmation dialog. Its answer arrives as
        // code 5, which closes the screen on success.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                YJJ();
            }
        });
        // Opens an editable dialog prefilled with a default urge text. Confirming posts it on a
        // new thread, and the answer arrives as message code 6.
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                LayoutInflater inflater = LayoutInflater
                        .from(YB_SQHF_XQ4_new.this);
                View textEntryView = inflater.inflate(R.layout.searchwin_new,
                        null);
                // Declared final so the anonymous thread below can read the edited text when the
                // user confirms.
                final EditText e1 = (EditText) textEntryView
                        .findViewById(R.id.E1);
                e1.setText("请服务专员尽快处理解决企业提出的问题。");
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        YB_SQHF_XQ4_new.this);
                builder.setView(textEntryView);
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                new Thread() {
                                    public void run() {
                                        try {

                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("adminname", name);
                                            params.put("appealid", ap.getMid());// id
                                            params.put("lcontent", e1.getText()
                                                    .toString());
                                            // The receiver name comes from the record passed in
                                            // the intent, not from the detail loaded by getinfo.
                                            params.put("touser",
                                                    ap.getGgldname());
                                            jsoncb = UploadUtil.post(
                                                    AppConfig.sqhfcb, params,
                                                    null);
                                            // Turns each char back into its ISO-8859-1 byte and
                                            // decodes those bytes as UTF-8. This recovers Chinese
                                            // text when the body's UTF-8 bytes were read as
                                            // Latin-1; the same step follows every post in this
                                            // class.
                                            jsoncb = new String(jsoncb
                                                    .getBytes("ISO-8859-1"),
                                                    "UTF-8");
                                            Log.d("applog", "催办：" + jsoncb);
                                            Message message = new Message();
                                            message.what = 6;
                                            handler.sendMessage(message);
                                        } catch (Exception e) {
                                            // On any failure no message is posted, so the user
                                            // sees neither a success toast nor an error.
                                            e.printStackTrace();
                                        }

                                    }

                                }.start();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        });
                builder.show();
            }
        });

    }

    /**
     * Posts to the same urge endpoint as the cb dialog, but puts the record id in lcontent and the
     * reply box text in touser. It writes json and sends code 5.
     */
    private void CBSave() {

        new Thread() {
            public void run() {
                try {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("adminid", uid);
                    params.put("appealid", ap.getMid());// id
                    params.put("lcontent", ap.getMid());
                    params.put("touser", e2.getText().toString());
                    json = UploadUtil.post(AppConfig.sqhfcb, params, null);
                    json = new String(json.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("applog", "催办：" + json);
                    Message message = new Message();
                    message.what = 5;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }.start();
    }

    /**
     * Created on the main thread as a field initializer, so it handles messages on the main
     * looper. Worker threads may therefore post here and let it touch the views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1 follows getinfo: json holds the detail response and msg.obj the sub-records.
            if (msg.what == 1) {
                // getinfo sends code 1 on both success and failure, so the loading dialog is
                // closed either way before the success check.
                dialog1.dismiss();
                // Success is decided by searching the raw response for the server's text "操作成功".
                // Any other reply, including the empty string set on failure, skips the whole
                // update.
                if (json.contains("操作成功")) {
                    // Only the first body element is read. A success reply whose body is empty
                    // would throw on get(0) here on the main thread.
                    final List<FWZX_Body_Bean> lists = JSONObject.parseObject(
                            json, FWZX_Bean_N.class).getBody();

                    tzrdw.setText(lists.get(0).getAreaname());
                    t1_1n.setText(lists.get(0).getAcname());
                    t1_1.setText(lists.get(0).getEnterprisename());
                    t2_1.setText(lists.get(0).getContent());
                    t3_1.setText(lists.get(0).getLinkman());
                    t4_1.setText(lists.get(0).getLinkphone());
                    t5_1.setText(lists.get(0).getGgldname());
                    t6_1.setText(lists.get(0).getGgldphone());
                    t7_1.setText(lists.get(0).getSubminttime());
                    tbt.setText(lists.get(0).getTitle());
                    // Score "1" to "5" picks one of five satisfaction labels and "0" clears the
                    // field. Any other value leaves whatever text t8_1 already had.
                    if (lists.get(0).getScore().equals("1")) {
                        t8_1.setText("不满意");// 满意度
                    } else if (lists.get(0).getScore().equals("2")) {
                        t8_1.setText("不够理想");// 满意度
                    } else if (lists.get(0).getScore().equals("3")) {
                        t8_1.setText("一般满意");// 满意度
                    } else if (lists.get(0).getScore().equals("4")) {
                        t8_1.setText("比较满意");// 满意度
                    } else if (lists.get(0).getScore().equals("5")) {
                        t8_1.setText("十分满意");// 满意度
                    } else if (lists.get(0).getScore().equals("0")) {
                        t8_1.setText("");// 满意度
                    }
                    if (lists.get(0).getEvaluate() != null) {
                        t9_1.setText(lists.get(0).getEvaluate());
                    } else {
                        t9_1.setText("");
                    }
                    Pic = lists.get(0).getCreatearea();
                    // Checked against the literal text "null", which marks a record with no
                    // attachments.
                    if (!Pic.equals("null")) {
                        Pic = lists.get(0).getCreatearea();
                        // Example: "a.jpg|b.mp4" splits into two paths, each then prefixed with
                        // SERVICE_URL2. The ',' split for names yields the whole string as one
                        // element because the paths are '|'-separated.
                        final String[] TP_urls = Pic.split("\\|");
                        final String[] names = Pic.split(",");
                        // An empty Pic splits into a single "" entry. Skipping the prefix leaves
                        // TP_urls[0] empty, so the check below hides the grid.
                        if (Pic.length() != 0) {
                            for (int i = 0; i < TP_urls.length; i++) {
                                TP_urls[i] = WebServiceUtil.SERVICE_URL2
                                        + TP_urls[i];
                            }
                        }

                        if (TP_urls.length > 0 && !TP_urls[0].equals("")) {
                            gridView.setVisibility(View.VISIBLE);
                            gridView.setAdapter(new MyGridAdapter3(TP_urls,
                                    names, YB_SQHF_XQ4_new.this));
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    imageBrower(position, TP_urls);
                                }
                            });
                        } else {
                            gridView.setVisibility(View.GONE);
                        }
                    }

                    //服务评价
                    if ("1".equals(lists.get(0).getCheck_aid()) && !lists.get(0).getScore().equals("0")) {
                        ckpj.setVisibility(View.VISIBLE);
                        Rwtqj.setVisibility(View.VISIBLE);
                        if (lists.get(0).getCheck_con() != null && lists.get(0).getCheck_con().length() != 0 && !lists.get(0).getCheck_con().equals("null")) {
                            if (lists.get(0).getCheck_con().equals("1")) {
                                if(spname.equals("为企服务办")){
                                    Rwtqj.setVisibility(View.VISIBLE);
                                }else {
                                    Rwtqj.setVisibility(View.GONE);
                                }
                            } else {
                                Rwtqj.setVisibility(View.VISIBLE);
                            }
                        }

                        ckpj.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final FWZX_Body_Bean ab = new FWZX_Body_Bean();
                                // Hands the whole first body bean to FWZX_CKPJ under the same
                                // "DZGG" key this screen reads.
                                FWZX_Body_Bean af = lists.get(0);
                                Intent intent = new Intent();
                                intent.setClass(YB_SQHF_XQ4_new.this,
                                        FWZX_CKPJ.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("DZGG", af);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    } else {
                        ckpj.setVisibility(View.GONE);
                        Rwtqj.setVisibility(View.GONE);
                    }
                    // Runs after the evaluation block, so its visibility choices win. With
                    // check_aid "1" the reply, save and ckpj buttons end hidden, and the rating
                    // card is filled instead.
                    if (lists.get(0).getCheck_aid() != null) {
                        if (lists.get(0).getCheck_aid().equals("1")) {
                            savehf.setVisibility(View.GONE);
                            save.setVisibility(View.GONE);
                            ckpj.setVisibility(View.GONE);
                            text1.setText(lists.get(0).getGgldname());
                            mRatingBar.setClickable(false);
                            // The score text is parsed as a number, so a non-numeric score throws
                            // NumberFormatException in the handler.
                            mRatingBar.setStar(Double.parseDouble(lists.get(0)
                                    .getScore()));
                            pjnr.setText(lists.get(0).getEvaluate());
                            // The photo URL is the base from WebServiceUtil.getURL2() plus the
                            // relative path from the response. It is decoded as a full-colour
                            // ARGB_8888 bitmap into the round view.
                            Glide.with(YB_SQHF_XQ4_new.this)
                                    .load(WebServiceUtil.getURL2()
                                            + lists.get(0).getGgldphoto()).asBitmap()
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .into(im1);
                        } else {
                            savehf.setVisibility(View.VISIBLE);
                            save.setVisibility(View.VISIBLE);
                            ckpj.setVisibility(View.GONE);
                        }
                    }
                    // 拨打电话
                    t4_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL only opens the dialer with the number filled in; no call
                            // is placed without the user.
                            Intent intent = new Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:"
                                            + lists.get(0)
                                            .getLinkphone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    // 拨打电话
                    t6_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:"
                                            + lists.get(0)
                                            .getGgldphone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    // This runs after the detail fields are filled, so the reply list is drawn
                    // only for a successful load; the sub-records replace the shown ones here.
                    list.clear();
                    list.addAll((List<FWZX_Subbody_Bean>) msg.obj);
                    setData(list);


                }
            }

            else if (msg.what == 2) {
                // Reply result from HFAdd. On success the box is cleared and getinfo reloads the
                // record, showing a new loading dialog and replacing the reply list.
                if (json2.contains("操作成功")) {
                    Toast.makeText(getApplicationContext(), "回复成功", 0).show();
                    e2.setText("");
                    getinfo();
                } else {
                    Toast.makeText(getApplicationContext(), "回复失败", 0).show();
                }
            } else if (msg.what == 3) {
                // Transfer result from the onActivityResult thread, which always sends code 3. An
                // exception there leaves json3 empty, so the failure toast appears.
                if (json3.contains("操作成功")) {
                    Toast.makeText(getApplicationContext(), "提交成功", 0).show();
                    getinfo();
                } else {
                    Toast.makeText(getApplicationContext(), "提交失败", 0).show();
                }
            } else if (msg.what == 4) {
                // Department list result. Only on success does zj get a click handler, so the
                // transfer button does nothing until this arrives.
                if (json4.contains("操作成功")) {
                    for (int i = 0; i < listzjbm.size(); i++) {
                        ta1.add(listzjbm.get(i).getDname());
                    }
                    zj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(YB_SQHF_XQ4_new.this, ZJBMList.class);
                            // Request code 8 is the one onActivityResult checks for the department
                            // picker.
                            startActivityForResult(intent, 8);
                        }
                    });
                }
            } else if (msg.what == 5) {
                // Result of YJJ. On success the screen closes and both list screens refresh; a
                // failure reply shows nothing.
                if (jsonjj.contains("操作成功")) {
                    Toast.makeText(getApplicationContext(), "提交成功", 0).show();
                    finish();
                    if (YHF_list.instance != null) {
                        YHF_list.instance.onRefresh();
                    }
                    if (DHF_list.instance != null) {
                        DHF_list.instance.onRefresh();
                    }
                }
            } else if (msg.what == 6) {
                // Result of the urge dialog, handled like code 5: it closes and refreshes the
                // lists only when the reply contains the success text.
                if (jsoncb.contains("操作成功")) {
                    Toast.makeText(getApplicationContext(), "催办成功", 0).show();
                    finish();
                    if (YHF_list.instance != null) {
                        YHF_list.instance.onRefresh();
                    }
                    if (DHF_list.instance != null) {
                        DHF_list.instance.onRefresh();
                    }
                }
            }
        }
    };

    /**
     * Fetches the department list with admintype "userapp" and an empty acid, unlike the
     * "departapp" used by the other requests. It parses "body" with Gson into listzjbm and sends
     * code 4.
     */
    private void getzjbm() {
        new Thread() {
            public void run() {
                try {

                    Map<String, String> params = new HashMap<String, String>();

                    params.put("acid", "");// acid
                    params.put("adminid", uid);
                    params.put("adminkey", loginkey);  // loginkey
                    params.put("admintype", "userapp");

                    json4 = UploadUtil
                            .post(AppConfig.sqhfzjry, params, null);
                    json4 = new String(json4.getBytes("ISO-8859-1"),
                            "UTF-8");
                    Log.d("applog", "服务专线2：" + json4);
                    JsonParser parse = new JsonParser();
                    // Throws if the reply is not a JSON object or has no "body" array. The catch
                    // then skips code 4, so zj stays without a handler.
                    JsonObject json = parse.parse(json4).getAsJsonObject();
                    JsonArray addr = json.getAsJsonArray("body");

                    Gson gson = new Gson();
                    for (JsonElement person : addr) {
                        ZJBM_Bean bean2 = new ZJBM_Bean();
                        ZJBM_Bean userBean =
                                gson.fromJson(person, new TypeToken<ZJBM_Bean>() {
                                }.getType());
                        listzjbm.add(userBean);
                    }
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }


    /**
     * Sends the reply text for record ap.getMid() together with the user's did. The text is read
     * from e2 on the worker thread, after the click handler has checked it is non-empty.
     */
    private void HFAdd() {

        new Thread() {
            public void run() {
                try {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("adminid", uid);
                    params.put("adminkey", loginkey); // loginkey
                    params.put("admintype", "departapp");
                    params.put("did", did);// did
                    params.put("id", ap.getMid());// id
                    params.put("replaycontent", e2.getText().toString());
                    json2 = UploadUtil
                            .post(AppConfig.sqhfhf, params, null);
                    json2 = new String(json2.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("applog", "回复：" + json2);
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Posts mid with zt "1" to the sqhfjj endpoint. The result goes to jsonjj and code 5, whose
     * success branch finishes the screen.
     */
    private void YJJ() {

        new Thread() {
            public void run() {
                try {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("adminid", uid);
                    params.put("adminkey", loginkey); // loginkey
                    params.put("admintype", "departapp");
                    params.put("mid", ap.getMid());
                    params.put("zt", "1");
                    jsonjj = UploadUtil
                            .post(AppConfig.sqhfjj, params, null);
                    jsonjj = new String(jsonjj.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("applog", "回复：" + json);
                    Message message = new Message();
                    message.what = 5;
                    handler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }


    /**
     * Each call builds and shows a new non-cancelable loading dialog, so dialog1 always refers to
     * the one from the latest call. The code 1 branch dismisses it.
     */
    private void getinfo() {
        dialog1 = new LoadingDialog.Builder(YB_SQHF_XQ4_new.this).setMessage("加载中...").setCancelable(false).create();
        dialog1.show();
        new Thread() {
            public void run() {
                try {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("adminid", uid);
                    params.put("adminkey", loginkey); // loginkey
                    params.put("admintype", "departapp");
                    params.put("mid", ap.getMid());// id
                    json = UploadUtil.post(AppConfig.fwzxsqxq, params, null);
                    json = new String(json.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("applog", "诉求详情：" + json);
                    FWZX_Bean_N zic_bean = JSONObject.parseObject(json,
                            FWZX_Bean_N.class);
                    List<FWZX_Subbody_Bean> f1 = zic_bean.getSubbody();
                    // The copy throws if the response has no subbody; the exception is caught and
                    // code 1 is sent with an empty json.
                    Message message = new Message();
                    message.what = 1;
                    // The sub-records travel in msg.obj as their own ArrayList, which the handler
                    // copies into the shared list on the main thread.
                    message.obj = new ArrayList<FWZX_Subbody_Bean>(f1);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing json makes the handler's success check fail, so the failure path
                    // only dismisses the loading dialog.
                    json = "";
                    handler.sendEmptyMessage(1);
                }

            }

        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the picker started with request 8 returning result code 30, with "bmname"
        // and "uid" extras. Any other result, including a cancelled pick, is ignored.
        if (requestCode == 8 && resultCode == 30) {

            // Stores the picked department name and id through the static instance so the
            // confirmation text and the transfer request below can read bm and bmid.
            instance.setBm(data.getStringExtra("bmname"));
            instance.setBmid(data.getStringExtra("uid"));

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    YB_SQHF_XQ4_new.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            // bm was set just above, so the dialog names the department just picked.
            builder.setMessage("确认转到" + bm + "吗？");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The transfer reply goes to json3, apart from the detail's json;
                            // code 3 reports it and reloads the record once it is stored.
                            new Thread() {
                                public void run() {
                                    Map map = null;
                                    try {
                                        // Sends the chosen department's id and name with the
                                        // record id. json3 gets the decoded reply, or "" on
                                        // failure, before code 3 is posted.
                                        map = new HashMap();
                                        map.put("adminid", uid);
                                        map.put("adminkey", loginkey); // loginkey
                                        map.put("admintype", "departapp");
                                        map.put("bmid", bmid);// bmid
                                        map.put("id", ap.getMid());// id
                                        map.put("zjbm", bm);
                                        String json = UploadUtil.post(
                                                AppConfig.sqhfzj, map,
                                                null);
                                        json = new String(json.getBytes("ISO-8859-1"), "UTF-8");
                                        Log.d("applog", "转交：" + json);
                                        json3 = json;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        json3 = "";
                                    }
                                    handler.sendEmptyMessage(3);
                                }

                            }.start();


                        }
                    }).show();
        }
    }


    /**
     * Runs only on Android 6.0 (API 23) and later, where the light status bar flag makes status
     * bar icons dark. LAYOUT_FULLSCREEN lets the content extend under the bar before its colour is
     * set.
     */
    private void initStatusBar() {
        //  判断系统版本是不是 Android 6.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // 获取当前window
            Window window = getWindow();
            //  可以实现改变状态栏文字颜色的功能（设置状态栏文字颜色是否为深色模式），实现改变之后，设置的颜色就是深色，就可以去改变系统状态管理器里面字体颜色了
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(YB_SQHF_XQ4_new.this, R.color.btground);
        }
    }

    /**
     * Back button handler: refreshes whichever of the two list screens still has a static
     * instance, then closes this one.
     */
    public void bt_back(View v) {
        if (YHF_list.instance != null) {
            YHF_list.instance.onRefresh();
        }
        if (DHF_list.instance != null) {
            DHF_list.instance.onRefresh();
        }
        this.finish();
    }


    /**
     * Acts only on the first back key event, ignoring auto-repeats. It returns false for every
     * key, so no key is reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            if (YHF_list.instance != null) {
                YHF_list.instance.onRefresh();
            }
            if (DHF_list.instance != null) {
                DHF_list.instance.onRefresh();
            }
            this.finish();
        }

        return false;
    }

    /**
     * bm is the department name from the picker. The transfer request sends it as zjbm.
     */
    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    // 资源数据集合

    List<String> ta1 = new ArrayList<String>();

    // 点击图片查看
    private void imageBrower(int position, String[] urls1) {
        if (urls1[position].contains(".mp4")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(urls1[position] + "");
            intent.setDataAndType(uri, "video/*");
            startActivity(intent);
        } else {
            String s2 = "";
            // Example: urls1 [a.jpg, b.mp4, c.jpg] with position 2 gives s2 "a.jpg,c.jpg,". split
            // drops the trailing empty entry, and the search below finds c.jpg at index 1.
            for (int i = 0; i < urls1.length; i++) {
                if (urls1[i].contains(".mp4")) {

                } else {
                    s2 = s2 + urls1[i] + ",";
                }

            }
            final String[] urls = s2.split(",");
            int position2 = 0;
            // Keeps the last matching index, so with duplicate URLs the pager opens at the last
            // copy.
            for (int i = 0; i < urls.length; i++) {
                if (urls[i].equals(urls1[position])) {
                    position2 = i;
                }
            }
            Intent intent = new Intent(this, ImagePagerActivity.class);
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", position2);
            startActivity(intent);
        }

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }


    /**
     * bmid is the department id from the picker's "uid" extra. The transfer request sends it as
     * bmid.
     */
    public String getBmid() {
        return bmid;
    }


    public void setBmid(String bmid) {
        this.bmid = bmid;
    }

    /**
     * bmname is read and written only through this getter and setter; the picker result goes into
     * bm instead.
     */
    public String getBmname() {
        return bmname;
    }

    public void setBmname(String bmname) {
        this.bmname = bmname;
    }
}
