/*
 * Shows one enterprise's detail record. The screen reads login fields from the sdlxLogin
 * preferences and takes the selected QYXX_Bean from the launching intent. It then posts that
 * bean's uid, with the login credentials, to the detail service on a worker thread. Parsed records
 * go into the shared list, and a what=1 message hands control to the main-thread handler, which
 * fills the labels, wires the dial and map taps and loads the image carousel. findview must run
 * before getinfo, because the request reads ap, which findview sets.
 */
package com.example.YNQYFW.ld.qycx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.model.FWZX_Subbody_Bean;
import com.example.YNQYFW.ld.Adapter.YB_SQHFAdapter_N;
import com.example.YNQYFW.ld.qd.Mapactivity;
import com.example.YNQYFW.ld.qycx.model.QYXX_Bean;
import com.example.YNQYFW.ld.slqk.news.GOGAO_SL_GGLD;
import com.example.YNQYFW.ld.slqk.news.GOGAO_SL_QZBM;
import com.example.YNQYFW.ld.slqk.news.GOGAO_SL_WQFW;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.ListViewForScrollView;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.weicong.ImageCycleView;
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

public class QYXX_XQ extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Records parsed from the response body. The worker thread fills this list, and the handler
     * reads it only after message 1 arrives, so the message queue orders the write before the
     * read.
     */
    private List<QYXX_Bean> list = new ArrayList<>();
    private String json;
    private String json2;
    private String json3;
    private String json4;
    private Message message;
    RelativeLayout R1, R2, R3, R4, R5, R6, R7, R8, R9;
    ImageCycleView imageCycleView;
    private Button save;
    ImageView im1;
    private static final int DIALOG = 1;
    private Button savehf;
    EditText e2;
    private YB_SQHFAdapter_N listViewAdapter;
    private String loginkey, ujs, utype, uid;
    private TextView bt, zj, zczb, clsj;
    private TextView t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t1_1, t2_1, t3_1, t4_1, t5_1, t6_1, t7_1, t8_1, t9_1,
            t4_1_1, t4_1_2, t4_1_3, t4_1_4, fwjl, sqjl;
    QYXX_Bean ap;
    private ListViewForScrollView mListView;
    private String spname;
    private String phone;
    private String enterprise;
    private String udqname;
    private String name;
    private String did;

    LoadingDialog dialog1;
    /**
     * Starts as an empty string; inside this class it changes only through setBm.
     */
    private String bm = "";
    private String Linkphone = "";
    private String Ggldphone = "";
    List<String> fhlist = new ArrayList<>();
    /**
     * Public static reference assigned in onCreate; it points at the most recently created detail
     * screen.
     */
    public static QYXX_XQ instance = null;

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qyxq);
        instance = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // All ten values come from the same private preferences file and default to an empty
        // string, so the later equals calls on spname and ujs never receive null.
        spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("utype", "");
        ujs = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("ujs", "");
        did = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("did", "");
        // Order matters: findview sets ap and the views, getinfo reads ap and shows dialog1, and
        // the handler later dismisses that dialog and writes into the views.
        findview();
        getinfo();
        initialize();
        initStatusBar();
    }

    private TextView tit;

    //刷新
    private void setData(List<FWZX_Subbody_Bean> list) {
        // Replaces any earlier adapter with a new one built around the given list instead of
        // updating the existing adapter.
        listViewAdapter = new YB_SQHFAdapter_N(this, list);
        mListView.setAdapter(listViewAdapter);

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                // The loading dialog is closed here; if the worker thread throws, json is cleared
                // and message 1 is still sent, so only the dialog closes.
                dialog1.dismiss();//隐藏对话框
                // Success is judged by searching the raw response text for "操作成功", not by a parsed
                // status field, so any reply carrying that phrase and a record fills the views.
                if (json.contains("操作成功") && !list.isEmpty()) {
                    // Each pass writes into the same views, so with several records the last
                    // record's values stay on screen.
                    for (int i = 0; i < list.size(); i++) {
                        t1_1.setText(list.get(i).getEnterprise());
                        t2_1.setText(list.get(i).getTittle());
                        t3_1.setText(list.get(i).getAreaname());
                        t5_1.setText(list.get(i).getLinkman());
                        t6_1.setText(list.get(i).getLinkphone());
                        t7_1.setText(list.get(i).getGGLD());
                        t8_1.setText(list.get(i).getGGDH());
                        t9_1.setText(list.get(i).getZRBM());
                        t10.setText(list.get(i).getContent());
                        zczb.setText(list.get(i).getUnit_QYBM());
                        clsj.setText(list.get(i).getUnit_ZCIP());
                        t4_1.setText(list.get(i).getAddress());
                        t4_1_2.setText(list.get(i).getName());
                        t4_1_3.setText(list.get(i).getPhone());
                        t4_1_4.setText(list.get(i).getEno());

                        if (list.get(i).getUnit_FRDBLXFS() != null && list.get(i).getUnit_FRDBLXFS().contains("|")) {
                            t4_1_1.setText(list.get(i).getUnit_YYZZ());
                            // The value is split on "|" and read as longitude first, then
                            // latitude; a value without "|" (no coordinates) leaves the label unset.
                            final String[] jwd = list.get(i).getUnit_FRDBLXFS().split("\\|");
                            t4_1_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(QYXX_XQ.this, Mapactivity.class);
                                    // For a value such as "102.71|25.04", jwd[0] is "102.71" and
                                    // goes out as lng, and jwd[1] is "25.04" and goes out as lat;
                                    // both stay strings.
                                    intent.putExtra("lat", jwd[1]);
                                    intent.putExtra("lng", jwd[0]);
                                    startActivity(intent);
                                }
                            });
                        }

                    }

                    // The three dial taps read from the first record only. ACTION_DIAL opens the
                    // dialer with the number filled in and does not place the call itself.
                    t4_1_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 创建隐式意图，拨号
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(0).getPhone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    t6_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 创建隐式意图，拨号
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(0).getLinkphone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    t8_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 创建隐式意图，拨号
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(0).getGGDH()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });

                    // Images load only when the field is non-null, non-empty and not the literal
                    // text "null", which the server may send for an empty value.
                    if (!(list.get(0).getUnit_JSFZRAQKHZH() == null) && list.get(0).getUnit_JSFZRAQKHZH().length() != 0 && !list.get(0).getUnit_JSFZRAQKHZH().equals("null")) {
                        String[] ss = list.get(0).getUnit_JSFZRAQKHZH().split("\\|");
                        // This local list shadows the field, so inside this block "list" means the
                        // URL list, not the parsed records.
                        List<String> list = new ArrayList();

                        for (int i = 0; i < ss.length; i++) {
                            // Each relative path is prefixed with SERVICE_URL2; for "a.jpg|b.jpg"
                            // the list becomes SERVICE_URL2+"a.jpg", then SERVICE_URL2+"b.jpg".
                            ss[i] = WebServiceUtil.SERVICE_URL2 + ss[i];
                            list.add(ss[i]);
                            // Called once per URL with the growing list, so the last call passes
                            // every image.
                            imageCycleView.setImageUrl((ArrayList) list);
                        }
                    }

                }
            }
        }

    };

    private void findview() {
        // The bean under the "DZGG" extra supplies the id for the detail request and the
        // enterprise name for both links below.
        ap = (QYXX_Bean) getIntent().getSerializableExtra("DZGG");
        imageCycleView = (ImageCycleView) findViewById(R.id.imageCycle);
        bt = (TextView) findViewById(R.id.bt);
        bt.setText("企业详情");

        savehf = (Button) findViewById(R.id.savehf);
        save = (Button) findViewById(R.id.save);
        im1 = (ImageView) findViewById(R.id.imageView1);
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
        t10 = (TextView) findViewById(R.id.t10);

        sqjl = (TextView) findViewById(R.id.sqjl);
        fwjl = (TextView) findViewById(R.id.fwjl);
        t4_1_1 = (TextView) findViewById(R.id.t4_1_1);
        t4_1_2 = (TextView) findViewById(R.id.t4_1_2);
        t4_1_3 = (TextView) findViewById(R.id.t4_1_3);
        t4_1_4 = (TextView) findViewById(R.id.t4_1_4);

        zj = (TextView) findViewById(R.id.zj);

        e2 = (EditText) findViewById(R.id.e2);
        R1 = (RelativeLayout) findViewById(R.id.R1);
        R2 = (RelativeLayout) findViewById(R.id.R2);
        R3 = (RelativeLayout) findViewById(R.id.R3);
        R4 = (RelativeLayout) findViewById(R.id.R4);
        R5 = (RelativeLayout) findViewById(R.id.R5);
        R6 = (RelativeLayout) findViewById(R.id.R6);
        R7 = (RelativeLayout) findViewById(R.id.R7);
        R8 = (RelativeLayout) findViewById(R.id.R8);
        R9 = (RelativeLayout) findViewById(R.id.R9);
        zczb = (TextView) findViewById(R.id.zczb);
        clsj = (TextView) findViewById(R.id.clsj);

        fwjl.setOnClickListener(new View.OnClickListener() {//跳转到签到列表
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(QYXX_XQ.this, QY_QDList.class);
                intent.putExtra("xmmc", ap.getEnterprise());
                startActivity(intent);
            }
        });
        sqjl.setOnClickListener(new View.OnClickListener() {//跳转到申请记录
            @Override
            public void onClick(View v) {
                // Checks run in order: with spname "为企服务办" and ujs "区直部门" together, the first
                // branch wins and the WQFW screen opens.
                if (spname.equals("为企服务办")) {//为企服务办（1）
                    Intent intent = new Intent();
                    intent.setClass(QYXX_XQ.this, GOGAO_SL_WQFW.class);
                    intent.putExtra("xmmc", ap.getEnterprise());
                    intent.putExtra("page", "0");
                    startActivity(intent);
                } else if (ujs.equals("区直部门")) {//区直部门（2）
                    Intent intent = new Intent();
                    intent.setClass(QYXX_XQ.this, GOGAO_SL_QZBM.class);
                    intent.putExtra("xmmc", ap.getEnterprise());
                    intent.putExtra("page", "0");
                    startActivity(intent);
                } else if (!spname.equals("为企服务办") && !ujs.equals("区直部门")) {//用户（3）
                    Intent intent = new Intent();
                    intent.setClass(QYXX_XQ.this, GOGAO_SL_GGLD.class);
                    intent.putExtra("xmmc", ap.getEnterprise());
                    intent.putExtra("page", "0");
                    startActivity(intent);
                }
            }
        });
    }

    private void getinfo() {
        // The dialog cannot be cancelled, so it closes only in the handler. Both the success path
        // and the catch path send message 1.
        dialog1 = new LoadingDialog.Builder(this).setMessage("加载中...").setCancelable(false).create();
        dialog1.show();
        Thread td = new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                // Login credentials from preferences go with every request; "userapp" is a fixed
                // admintype value.
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                params.put("id", ap.getUid());

                try {
                    String response = UploadUtil.post(AppConfig.qyxxxq, params, null);
                    // Re-encodes the reply as ISO-8859-1 bytes and decodes them as UTF-8, which
                    // restores Chinese text that was first decoded as Latin-1.
                    json = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "诉求详情：" + json);
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = parser.parse(json).getAsJsonObject();
                    // If "body" is missing, Gson returns null and the loop throws; the catch then
                    // clears json, and the handler closes only the dialog.
                    JsonArray jsonElements = jsonObject.getAsJsonArray("body");// 获取JsonArray对象
                    Gson gson = new Gson();
                    for (JsonElement bean : jsonElements) {
                        // Each array element maps to one QYXX_Bean, in the order the server sent
                        // them.
                        QYXX_Bean bean1 = gson.fromJson(bean, new TypeToken<QYXX_Bean>() {
                        }.getType());
                        list.add(bean1);
                    }
                    Message ms = new Message();
                    ms.what = 1;
                    handler.sendMessage(ms);//执行
                } catch (Exception e) {
                    e.printStackTrace();
                    json = "";
                    handler.sendEmptyMessage(1);
                }
            }
        };
        td.start();
    }

    private void initStatusBar() {//状态栏渲染
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 onward, so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }

    /**
     * Closes the screen; its View parameter gives it the signature a layout click handler needs.
     */
    public void bt_back(View v) {
        finish();
    }

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    /**
     * Called from onCreate after getinfo has started; it has no steps.
     */
    private void initialize() {

    }


    /**
     * Required by AdapterView.OnItemClickListener; a tap on a row does nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }


}
