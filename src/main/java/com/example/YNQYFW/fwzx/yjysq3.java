/*
 * Shows the detail of one service-line request. It reads the login values from the "sdlxLogin"
 * preferences, takes the request bean passed in the intent under "DZGG", and fetches the full
 * record on a background thread. The worker thread stores the decoded response in json and the
 * sub-items in list, then posts message 1. The handler on the main thread dismisses the loading
 * dialog, fills the text views from the first body record and wires the action button according to
 * that record's reply flag and score. findview must run before getinfo and setDate, because both
 * read the bean it loads.
 */
package com.example.YNQYFW.fwzx;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.adapter.FWListViewAdapter_N;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
import com.example.YNQYFW.fwzx.model.FWZX_Bean_N;
import com.example.YNQYFW.fwzx.model.FWZX_Body_Bean;
import com.example.YNQYFW.fwzx.model.FWZX_Subbody_Bean;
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

/**
 * The item-click, refresh and load-more callbacks are implemented with empty bodies, so taps on
 * list rows and pull gestures do nothing on this screen.
 */
public class yjysq3 extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private TextView tit;
    private Button save;
    private TextView more;
    private TextView bt;
    private TextView e1;
    private TextView e2;
    private TextView wtfl;
    private TextView wtms;
    private TextView hf;
    private TextView t1;
    private TextView t2;
    private TextView t3;
    private TextView t4;
    private TextView t5;
    private TextView t6;
    private TextView t7;
    private Button sjz;
    RelativeLayout R1;
    RelativeLayout R1_1;
    RelativeLayout R2;
    RelativeLayout R3;
    RelativeLayout R4;
    RelativeLayout R5;
    /**
     * Sub-items of the request, filled on the worker thread in getinfo. The handler reads them
     * only after message 1 is posted, and hands them to a new adapter.
     */
    private List<FWZX_Subbody_Bean> list = new ArrayList<>();
    /**
     * Request bean from the launching intent. Its mid keys the detail query, its createarea drives
     * the sjz button, and it is forwarded unchanged to the edit screen.
     */
    FWZX_Bean ap;
    /**
     * Static reference to the most recently created instance, assigned in onCreate and not cleared
     * anywhere in this class.
     */
    public static yjysq3 instance = null;
    private ListViewForScrollView mListView;
    private FWListViewAdapter_N listViewAdapter;
    private String spname, enterprise, phone, udqname, name, uid, loginkey, utype, did;
    /**
     * Response text shared between the worker thread and the handler. It is set to an empty string
     * on failure, so the handler's success check fails instead of reading null.
     */
    private String json;
    private static final int DIALOG = 1;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    LoadingDialog dialog1;

    private Message message;

    /**
     * Created on the main thread, so every view update from the network result happens here.
     * Message 1 is the only what value handled, and getinfo sends it for both success and failure.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dialog1.dismiss();
                // Only a response containing the success marker is parsed. On failure json is
                // empty, so only the dialog is dismissed and the fields stay blank.
                if (json.contains("操作成功")) {
                    // The response is parsed a second time here, this time for its body list.
                    // Every field shown below is taken from the first body record, so at least one
                    // body record is expected.
                    FWZX_Bean_N fwzx_bean = JSONObject.parseObject(json, FWZX_Bean_N.class);
                    final List<FWZX_Body_Bean> lists = fwzx_bean.getBody();
                    for (int i = 0; i < lists.size(); i++) {

                    }
                    e1.setText(lists.get(0).getTitle());
                    e2.setText(lists.get(0).getContent());

                    t1.setText(lists.get(0).getAcname());
                    t2.setText(lists.get(0).getEnterprise());
                    t3.setText(lists.get(0).getLinkman());
                    t4.setText(lists.get(0).getCreatephone());
                    t5.setText(lists.get(0).getGgldname());
                    t6.setText(lists.get(0).getGgldphone());
                    t7.setText(lists.get(0).getSubminttime());

                    // Both phone fields open the dialer with a tel: URI built from the record; for
                    // example, a number 12345 becomes tel:12345. ACTION_DIAL only prefills the
                    // number and does not place the call.
                    t4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + lists.get(0).getCreatephone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    t6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + lists.get(0).getGgldphone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });

                    // With a reply flag of "1", a score of "0" leads to FWZX_PJ and any other
                    // score leads to FWZX_CKPJ. Both receive the first body record under "DZGG".
                    // Any other flag gives an edit button and hides hf.
                    if (lists.get(0).getReplayflg().equals("1")) {
                        if (lists.get(0).getScore().equals("0")) {
                            save.setText("我要评价");
                            save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    FWZX_Body_Bean fgdz = lists.get(0);
                                    Intent intent = new Intent();
                                    intent.setClass(yjysq3.this, FWZX_PJ.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("DZGG", fgdz);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            save.setText("查看评价");
                            save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    FWZX_Body_Bean fgdz = lists.get(0);
                                    Intent intent = new Intent();
                                    intent.setClass(yjysq3.this, FWZX_CKPJ.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("DZGG", fgdz);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        // The edit screen receives the bean from the intent under "XKG", not the
                        // fetched body record.
                        save.setText("编辑");
                        save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent();
                                intent.setClass(yjysq3.this, yjysq_bj_new.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("XKG", ap);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                        hf.setVisibility(View.GONE);
                    }
                    // The adapter is built only after list has been filled by the worker thread,
                    // so the sub-items appear together with the detail fields.
                    setData(list);
                }
            }
        }


    };


    /**
     * Preference values default to empty strings when absent; uid and loginkey are later sent with
     * the detail request.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jysq3);
        instance = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//输入框总是隐藏
        //用户信息
        spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("utype", "");
        did = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("did", "");
        mListView = (ListViewForScrollView) findViewById(R.id.XKListView);
        // listViewAdapter is still null here, so the list starts empty until setData installs a
        // real adapter.
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(this);

        //获取需要展示的信息
        findview();
        // getinfo creates dialog1, which the handler later dismisses, and it reads ap in its
        // thread. setDate reads ap immediately. Both depend on findview having loaded it first.
        getinfo();
        setDate();
        initStatusBar();

    }

    /**
     * Creates a new adapter around the given list on every call rather than updating an existing
     * one.
     */
    private void setData(List<FWZX_Subbody_Bean> list) {
        listViewAdapter = new FWListViewAdapter_N(this, list);
        mListView.setAdapter(listViewAdapter);
    }

    /**
     * Loads the intent bean before binding views, and sets the header title text.
     */
    private void findview() {
        ap = (FWZX_Bean) getIntent().getSerializableExtra("DZGG");
        bt = (TextView) findViewById(R.id.bt);
        bt.setText("服务专线");
        save = (Button) findViewById(R.id.save);
        e1 = (TextView) findViewById(R.id.e1);
        e2 = (TextView) findViewById(R.id.e2);
        hf = (TextView) findViewById(R.id.hf);
        t1 = (TextView) findViewById(R.id.tn1);
        t2 = (TextView) findViewById(R.id.tn2);
        t3 = (TextView) findViewById(R.id.tn3);
        t4 = (TextView) findViewById(R.id.tn4);
        t5 = (TextView) findViewById(R.id.tn5);
        t6 = (TextView) findViewById(R.id.tn6);
        t7 = (TextView) findViewById(R.id.tn7);
        sjz = (Button) findViewById(R.id.sjz);
        R1 = (RelativeLayout) findViewById(R.id.R1);
        R2 = (RelativeLayout) findViewById(R.id.R2);
        R3 = (RelativeLayout) findViewById(R.id.R3);
        R4 = (RelativeLayout) findViewById(R.id.R4);
        R5 = (RelativeLayout) findViewById(R.id.R5);
        R1_1 = (RelativeLayout) findViewById(R.id.R1_1);
    }

    private void setDate() {
        // The sjz button is shown only when createarea differs from the literal text "null"; the
        // click listener is attached in either case.
        if (!ap.getCreatearea().equals("null")) {
            sjz.setVisibility(View.VISIBLE);

        } else {
            sjz.setVisibility(View.GONE);
        }
        sjz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(yjysq3.this, fwzx_fj.class);
                // The target screen receives createarea, not mid, under the "mid" key.
                intent.putExtra("mid", ap.getCreatearea());
                startActivity(intent);
            }
        });


    }

    private void getinfo() {
        // The user cannot cancel the dialog, so it stays until the handler dismisses it. Both the
        // success path and the catch path of the worker thread post message 1 for this reason.
        dialog1 = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .create();
        dialog1.show();
        new Thread() {
            public void run() {
                // Request form: the session uid and loginkey from preferences, a fixed client
                // type, and the request id from the intent bean.
                Map<String, String> map = new HashMap<>();
                map.put("adminid", uid);
                map.put("adminkey", loginkey);
                map.put("admintype", "userapp");
                map.put("mid", ap.getMid());
                try {
                    String st = UploadUtil.post(AppConfig.fwzxsqxq, map, null);
                    // The response text is turned back into ISO-8859-1 bytes and decoded as UTF-8.
                    // This yields correct text only if it was read as one char per byte; for
                    // example, the chars for bytes C3 A9 become a single é.
                    json = new String(st.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "诉求详情：" + json);
                    // This local ap hides the field of the same name. Only its subbody list is
                    // used here, while the handler parses the body part itself.
                    FWZX_Bean_N ap = JSONObject.parseObject(json, FWZX_Bean_N.class);
                    final List<FWZX_Subbody_Bean> aplist = ap.getSubbody();
                    // addAll appends to the field, so list holds exactly this response's items as
                    // long as getinfo runs once per instance.
                    list.addAll(aplist);
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // On any error the dialog still has to be dismissed, so message 1 is sent with
                    // json cleared to make the handler skip all parsing.
                    e.printStackTrace();
                    json = "";
                    handler.sendEmptyMessage(1);
                }

            }

        }.start();

    }

    /**
     * On API 23 and above, this requests dark status-bar icons, lets the layout extend under the
     * status bar, and then applies the app color. Older versions keep the default bar.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }

    /**
     * Finishes the activity. Its public void method taking a View matches the signature an
     * android:onClick layout attribute needs.
     */
    public void bt_back(View view) {
        yjysq3.this.finish();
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

}
