/*
 * Shows the detail screen for one enterprise. onCreate reads the login values from the "sdlxLogin"
 * preferences, binds the views and the QD_QYlist passed in the launching intent, then starts a
 * background request for that enterprise's details. The worker thread parses the JSON "body" array
 * into QYXX_Bean records and posts message 1 to the handler. On the main thread the handler closes
 * the loading dialog and fills the labels, the dial and map links and the image carousel. Two
 * labels open related lists for the same enterprise, and the role of the logged-in user picks
 * which list.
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
import com.example.YNQYFW.ld.model.QD_QYlist;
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

public class FWDX_XQ extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private static final int DIALOG = 1;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private TextView t1;
    private TextView t2;
    private TextView t3;
    private TextView t4;
    private TextView t5;
    private TextView t6;
    private TextView t7;
    private TextView t8;
    private TextView t9;
    private TextView t10;
    private TextView t1_1;
    private TextView t2_1;
    private TextView t3_1;
    private TextView t4_1;
    private TextView t5_1;
    private TextView t6_1;
    private TextView t7_1;
    private TextView t8_1;
    private TextView t9_1;
    private TextView zj;
    private TextView fwjl;//服务记录
    private TextView sqjl;
    private TextView tit;
    private TextView bt;
    RelativeLayout R1;
    RelativeLayout R2;
    RelativeLayout R3;
    RelativeLayout R4;
    RelativeLayout R5;
    RelativeLayout R6;
    RelativeLayout R7;
    RelativeLayout R8;
    RelativeLayout R9;
    private TextView t4_1_1;
    private TextView t4_1_2;
    private TextView t4_1_3;
    private TextView t4_1_4;
    private TextView zczb;//注册资本
    private TextView clsj;//成立时间
    private Button save;
    private Button savehf;
    ImageView im1;
    ImageCycleView imageCycleView;
    EditText e2;//答复
    private ListViewForScrollView mListView;
    private YB_SQHFAdapter_N listViewAdapter;
    private String enterprise;
    private String spname;
    private String name;
    private String did;
    private String uid;
    private String loginkey;
    private String utype;
    private String ujs;
    private String udqname;
    /**
     * Decoded response text. The worker thread in getinfo writes it, and the handler reads it only
     * after message 1 arrives. It is empty after a failed request.
     */
    private String json;
    private String json2;
    private String json3;
    private String json4;
    /**
     * Set to the current activity in onCreate, so code elsewhere can reach the open screen through
     * this static field.
     */
    public static FWDX_XQ instance = null;
    /**
     * Starts as "" and changes only through setBm.
     */
    private String bm = "";
    private String Linkphone = "";
    private String Ggldphone = "";
    /**
     * Enterprise passed in under the intent extra "DZGG". Its uid is the request id, and its
     * enterprise name is passed to the screens opened from fwjl and sqjl.
     */
    QD_QYlist ap;
    private String phone;
    List<String> fhlist = new ArrayList<>();
    /**
     * Records parsed from the response body. The worker thread fills it before posting the
     * message, and the handler and the dial listeners read it afterwards.
     */
    private List<QYXX_Bean> list = new ArrayList<>();
    LoadingDialog dialog1;
    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch views. Only what == 1 is handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dialog1.dismiss();
                // The success check is a plain substring match on the raw response text, so any
                // body that contains this phrase anywhere and holds a record fills the views.
                if (json.contains("操作成功") && !list.isEmpty()) {
                    // Each record overwrites the same labels. With several records the last one's
                    // values stay shown, while the dial links below read record 0.
                    for (int i = 0; i < list.size(); i++) {
                        t1_1.setText(list.get(i).getEnterprise());
                        t2_1.setText(list.get(i).getTittle());
                        t3_1.setText(list.get(i).getAreaname());
                        t4_1.setText(list.get(i).getAddress());
                        t5_1.setText(list.get(i).getLinkman());
                        t6_1.setText(list.get(i).getLinkphone());
                        t7_1.setText(list.get(i).getGGLD());
                        t8_1.setText(list.get(i).getGGDH());
                        t9_1.setText(list.get(i).getZRBM());
                        t10.setText(list.get(i).getContent());
                        zczb.setText(list.get(i).getUnit_QYBM());
                        clsj.setText(list.get(i).getUnit_ZCIP());
                        t4_1_2.setText(list.get(i).getName());
                        t4_1_3.setText(list.get(i).getPhone());
                        t4_1_4.setText(list.get(i).getEno());
                        // The coordinate string is split on '|' with longitude first and latitude
                        // second, so "102.7|25.0" opens the map with lat 25.0 and lng 102.7; a
                        // value without '|' (no coordinates) leaves the label unset.
                        if (list.get(i).getUnit_FRDBLXFS() != null && list.get(i).getUnit_FRDBLXFS().contains("|")) {
                            t4_1_1.setText(list.get(i).getUnit_YYZZ());
                            // Kept final so the click listener can capture the split coordinates
                            // when the map link is tapped.
                            final String[] jwd = list.get(i).getUnit_FRDBLXFS().split("\\|");
                            t4_1_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(FWDX_XQ.this, Mapactivity.class);
                                    intent.putExtra("lat", jwd[1]);
                                    intent.putExtra("lng", jwd[0]);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call. Each of the three listeners reads the list when it is tapped, not
                    // when it is set.
                    t4_1_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(0).getPhone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    t6_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(0).getLinkphone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    t8_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(0).getGGDH()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    // Picture paths are skipped when missing, empty or the literal text "null".
                    if (list.get(0).getUnit_JSFZRAQKHZH() == null || list.get(0).getUnit_JSFZRAQKHZH().length() == 0 || list.get(0).getUnit_JSFZRAQKHZH().equals("null")) {

                    } else {
                        // Paths are split on '|' and each gets WebServiceUtil.SERVICE_URL2 in
                        // front, so "a.jpg|b.jpg" gives two full URLs for the carousel. The local
                        // list declared here shadows the field of records inside this block.
                        String[] ss = list.get(0).getUnit_JSFZRAQKHZH().split("\\|");
                        ArrayList<String> list = new ArrayList<>();
                        for (int j = 0; j < ss.length; j++) {
                            ss[j] = WebServiceUtil.SERVICE_URL2 + ss[j];
                            list.add(ss[j]);
                            imageCycleView.setImageUrl(list);
                        }
                    }
                }
            }

        }

        ;
    };


    private Message message;

    /**
     * Reads every login value from the "sdlxLogin" preferences first, with "" when a key is
     * missing, because getinfo's worker thread sends uid and loginkey. findview must run before
     * getinfo, since the request uses ap and the handler fills the views findview binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qyxq);
        instance = this;
        // Keeps the soft keyboard hidden when the screen opens, even though the layout has the e2
        // input field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        spname = this.getSharedPreferences("sdlxLogin", 0).getString("spname", "");
        phone = this.getSharedPreferences("sdlxLogin", 0).getString("phone", "");
        enterprise = this.getSharedPreferences("sdlxLogin", 0).getString("enterprise", "");
        udqname = this.getSharedPreferences("sdlxLogin", 0).getString("udqname", "");
        name = this.getSharedPreferences("sdlxLogin", 0).getString("name", "");
        uid = this.getSharedPreferences("sdlxLogin", 0).getString("uid", "");
        loginkey = this.getSharedPreferences("sdlxLogin", 0).getString("loginkey", "");
        utype = this.getSharedPreferences("sdlxLogin", 0).getString("utype", "");
        ujs = this.getSharedPreferences("sdlxLogin", 0).getString("ujs", "");
        did = this.getSharedPreferences("sdlxLogin", 0).getString("did", "");
        findview();
        getinfo();
        initStatusBar();

    }

    /**
     * 设置列表的数据
     */
    private void setData(List<FWZX_Subbody_Bean> list) {
        // Builds a new adapter from the given list on each call and replaces whatever adapter
        // mListView had.
        listViewAdapter = new YB_SQHFAdapter_N(this, list);
        mListView.setAdapter(listViewAdapter);
    }

    /**
     * 初始化控件
     */
    private void findview() {
        // Read first because getinfo and the click listeners below use ap. It is null when the
        // launching intent carries no "DZGG" extra.
        ap = (QD_QYlist) getIntent().getSerializableExtra("DZGG");
        imageCycleView = (ImageCycleView) this.findViewById(R.id.imageCycle);
        bt = (TextView) this.findViewById(R.id.bt);
        bt.setText("企业详情");
        savehf = (Button) this.findViewById(R.id.savehf);
        save = (Button) this.findViewById(R.id.save);
        im1 = (ImageView) this.findViewById(R.id.imageView1);
        t1_1 = (TextView) this.findViewById(R.id.t1_1);
        t2_1 = (TextView) this.findViewById(R.id.t2_1);
        t3_1 = (TextView) this.findViewById(R.id.t3_1);
        t4_1 = (TextView) this.findViewById(R.id.t4_1);
        t5_1 = (TextView) this.findViewById(R.id.t5_1);
        t6_1 = (TextView) this.findViewById(R.id.t6_1);
        t7_1 = (TextView) this.findViewById(R.id.t7_1);
        t8_1 = (TextView) this.findViewById(R.id.t8_1);
        t9_1 = (TextView) this.findViewById(R.id.t9_1);
        t1 = (TextView) this.findViewById(R.id.t1);
        t2 = (TextView) this.findViewById(R.id.t2);
        t3 = (TextView) this.findViewById(R.id.t3);
        t4 = (TextView) this.findViewById(R.id.t4);
        t5 = (TextView) this.findViewById(R.id.t5);
        t6 = (TextView) this.findViewById(R.id.t6);
        t7 = (TextView) this.findViewById(R.id.t7);
        t8 = (TextView) this.findViewById(R.id.t8);
        t9 = (TextView) this.findViewById(R.id.t9);
        t10 = (TextView) this.findViewById(R.id.t10);
        sqjl = (TextView) this.findViewById(R.id.sqjl);
        fwjl = (TextView) this.findViewById(R.id.fwjl);
        zj = (TextView) this.findViewById(R.id.zj);
        e2 = (EditText) this.findViewById(R.id.e2);
        t4_1_1 = (TextView) this.findViewById(R.id.t4_1_1);
        t4_1_2 = (TextView) this.findViewById(R.id.t4_1_2);
        t4_1_3 = (TextView) this.findViewById(R.id.t4_1_3);
        t4_1_4 = (TextView) this.findViewById(R.id.t4_1_4);
        R1 = (RelativeLayout) this.findViewById(R.id.R1);
        R2 = (RelativeLayout) this.findViewById(R.id.R2);
        R3 = (RelativeLayout) this.findViewById(R.id.R3);
        R4 = (RelativeLayout) this.findViewById(R.id.R4);
        R5 = (RelativeLayout) this.findViewById(R.id.R5);
        R6 = (RelativeLayout) this.findViewById(R.id.R6);
        R7 = (RelativeLayout) this.findViewById(R.id.R7);
        R8 = (RelativeLayout) this.findViewById(R.id.R8);
        R9 = (RelativeLayout) this.findViewById(R.id.R9);
        zczb = (TextView) this.findViewById(R.id.zczb);
        clsj = (TextView) this.findViewById(R.id.clsj);
        // Opens QY_QDList for this enterprise, passing its name under "xmmc".
        fwjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(FWDX_XQ.this, QY_QDList.class);
                intent.putExtra("xmmc", ap.getEnterprise());
                startActivity(intent);
            }
        });
        sqjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role routing: an spname of "为企服务办" picks GOGAO_SL_WQFW first, then a ujs of
                // "区直部门" picks GOGAO_SL_QZBM. Every branch passes the enterprise name as "xmmc"
                // and page "0".
                if (spname.equals("为企服务办")) {
                    Intent intent = new Intent();
                    intent.setClass(FWDX_XQ.this, GOGAO_SL_WQFW.class);
                    intent.putExtra("xmmc", ap.getEnterprise());
                    intent.putExtra("page", "0");
                    startActivity(intent);
                } else if (ujs.equals("区直部门")) {
                    Intent intent = new Intent();
                    intent.setClass(FWDX_XQ.this, GOGAO_SL_QZBM.class);
                    intent.putExtra("xmmc", ap.getEnterprise());
                    intent.putExtra("page", "0");
                    startActivity(intent);
                } else if (!spname.equals("为企服务办") && !ujs.equals("区直部门")) {
                    Intent intent = new Intent();
                    intent.setClass(FWDX_XQ.this, GOGAO_SL_GGLD.class);
                    intent.putExtra("xmmc", ap.getEnterprise());
                    intent.putExtra("page", "0");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows a loading dialog that cannot be cancelled, then runs the request on a new thread so
     * the network call stays off the main thread. The handler dismisses the dialog when message 1
     * arrives, on success or failure.
     */
    private void getinfo() {
        dialog1 = new LoadingDialog.Builder(FWDX_XQ.this)
                .setMessage("加载中...")
                .setCancelable(false).create();
        dialog1.show();
        new Thread() {
            public void run() {
                // The request sends uid and loginkey from the login preferences, a fixed admintype
                // and the enterprise's uid as id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                params.put("id", ap.getUid());
                try {
                    String filepath2 = null;
                    String res = UploadUtil.post(AppConfig.qyxxxq, params, filepath2);
                    // Under ISO-8859-1 each char maps to exactly one byte, and those bytes are
                    // then decoded as UTF-8. Text whose UTF-8 bytes were read one byte per char
                    // therefore comes back as the original Chinese characters.
                    json = new String(res.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "诉求详情：" + json);
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObj = parser.parse(json).getAsJsonObject();
                    // Records come only from the "body" array. If the array is absent or the text
                    // is not JSON, an exception is thrown and the catch below handles it.
                    JsonArray jsonarr = jsonObj.getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement obj : jsonarr) {
                        // Each element becomes a QYXX_Bean through Gson and is appended, so the
                        // records keep the server's order.
                        QYXX_Bean pm25 = gson.fromJson(obj, new TypeToken<QYXX_Bean>() {
                        }.getType());
                        list.add(pm25);
                    }
                    // A fully parsed response posts message 1; on any exception json is cleared and
                    // message 1 is still sent, so the dialog closes and no views are filled.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    json = "";
                    handler.sendEmptyMessage(1);
                }
            }

            ;
        }

                .start();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Runs only on API 23 and up, the level that added SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark
     * status bar icons. The fullscreen layout flag lets content draw under the status bar before
     * StatusBarUtils is given R.color.btground.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            int color = R.color.btground;
            StatusBarUtils.setStatusBarColor(this, color);
        }
    }

    /**
     * 标题的返回按钮
     */
    public void bt_back(View v) {
        // Finishes this activity, so the user returns to the screen below it in the back stack.
        FWDX_XQ.this.finish();
    }

    /**
     * Returns the current bm, which stays "" until setBm replaces it.
     */
    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }
}
