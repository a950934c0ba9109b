/*
 * Shows the detail of one service-line request in the same layout as the other detail screen, but
 * parses the response with Gson into a list of FWZX2_Bean records. The worker thread in getinfo
 * fills list from the body array and posts message 1. The handler then dismisses the loading
 * dialog and copies the records into the text views. The request bean from the intent under "DZGG"
 * supplies the id for both the query and the sjz button, so findview must run before setDate and
 * getinfo.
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

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.adapter.FWListViewAdapter;
import com.example.YNQYFW.fwzx.model.FWZX2_Bean;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class yjysq3_fuck extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private TextView tit;
    private Button save;
    private TextView more;
    private TextView bt;
    private TextView e1;
    private TextView e2;
    private TextView wtfl;
    private TextView wtms;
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
     * Parsed body records. They are written by the worker thread and read by the handler only
     * after message 1 arrives.
     */
    private List<FWZX2_Bean> list = new ArrayList<>();
    /**
     * Request bean from the intent. Its mid and fenleitype are the only values read from it.
     */
    FWZX_Bean ap;
    private XListView mListView;
    private FWListViewAdapter listViewAdapter;
    private String spname, enterprise, phone, udqname, name, uid, loginkey, utype, did;
    /**
     * Response text set on the worker thread; it is only logged, and the handler works from list
     * instead.
     */
    private String json;
    private static final int DIALOG = 1;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    LoadingDialog dialog1;

    private Message message;

    /**
     * Message 1 is sent on both success and failure. If parsing failed before any record was
     * added, the loop does nothing and only the dialog is dismissed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dialog1.dismiss();
                // The loop runs once per record, so title and content end up taken from the last
                // record, while the contact fields always come from the first. With a list of size
                // 1, both are the same record.
                for (int i = 0; i < list.size(); i++) {
                    e1.setText(list.get(i).getTitle());
                    e2.setText(list.get(i).getContent());
                    // The score label chosen here is replaced by the edit label a few lines
                    // further on, so after the loop the button shows the edit text.
                    if (list.get(i).getScore() > 0) {
                        save.setText("查看评分");
                    } else {
                        save.setText("我要评分");
                    }
                    // Hides the R1_1 row whenever at least one record is shown.
                    R1_1.setVisibility(View.GONE);
                    t1.setText(list.get(0).getAcname());
                    t2.setText(list.get(0).getEnterprise());
                    t3.setText(list.get(0).getLinkman());
                    t4.setText(list.get(0).getCreatephone());
                    t5.setText(list.get(0).getGgldname());
                    t6.setText(list.get(0).getGgldphone());
                    t7.setText(list.get(0).getSubminttime());
                    save.setText("编辑");
                    // Both phone fields open the dialer prefilled with the first record's number.
                    // ACTION_DIAL leaves placing the call to the user.
                    t4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + list.get(0).getCreatephone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    t6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + list.get(0).getGgldphone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    // The first check reads the record's fenleitype, and the next two read the
                    // intent bean's. Only value "3" changes anything, and it sets the same edit
                    // label already applied.
                    if (list.get(i).getFenleitype().equals("1")) {

                    } else if (ap.getFenleitype().equals("2")) {

                    } else if (ap.getFenleitype().equals("3")) {
                        save.setText("编辑");
                    } else {

                    }
                }


            }
        }


    };


    /**
     * The header title is bound here before findview, and setDate is called before getinfo. Both
     * need only ap, which findview loads.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jysq3);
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
        bt = (TextView) findViewById(R.id.bt);
        bt.setText("诉求详情");
        //获取需要展示的信息
        findview();
        setDate();
        getinfo();
        initStatusBar();

    }

    /**
     * Loads ap before binding views, since setDate and getinfo both read it.
     */
    private void findview() {
        ap = (FWZX_Bean) getIntent().getSerializableExtra("DZGG");
        save = (Button) findViewById(R.id.save);
        e1 = (TextView) findViewById(R.id.e1);
        e2 = (TextView) findViewById(R.id.e2);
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
        // Only attaches the click handler; the button keeps the visibility the layout gives it.
        // TimeActivity receives the request mid under "mid".
        sjz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(yjysq3_fuck.this, TimeActivity.class);
                intent.putExtra("mid", ap.getMid());
                startActivity(intent);
            }
        });


    }

    private void getinfo() {
        // The dialog cannot be cancelled, so both the success and error paths of the worker thread
        // post message 1 to dismiss it.
        dialog1 = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .create();
        dialog1.show();
        new Thread() {
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("adminid", uid);
                map.put("adminkey", loginkey);
                map.put("admintype", "userapp");
                map.put("mid", ap.getMid());
                try {
                    String st = UploadUtil.post(AppConfig.fwzxsqxq, map, null);
                    // Re-decodes the response as UTF-8 from its ISO-8859-1 bytes, which is correct
                    // only when the text was read as one char per byte.
                    json = new String(st.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "诉求详情：" + json);
                    // The response must be a JSON object holding a "body" array. Gson maps each
                    // element to one FWZX2_Bean through a type token for that class.
                    JsonParser parser = new JsonParser();  //创建JSON解析器
                    JsonObject object = parser.parse(json).getAsJsonObject();  //创建JsonObject对象
                    //需要获取的是body节点
                    JsonArray datas = object.getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement jsonelement : datas) {
                        FWZX2_Bean load = gson.fromJson(jsonelement, new TypeToken<FWZX2_Bean>() {
                        }.getType());
                        // Records are appended one by one, so a failure partway through leaves the
                        // earlier records in list for the handler to show.
                        list.add(load);
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Errors from the request, decoding or parsing are printed, and the dialog is
                    // still dismissed via message 1. json keeps whatever value it already had.
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }

            }

        }.start();

    }


    private void initStatusBar() {
        // On API 23 and above, this sets dark status-bar icons and lets the layout extend under
        // the bar before coloring it. Lower versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }

    /**
     * Finishes the activity. Its public void method taking a View fits the signature an
     * android:onClick layout attribute needs.
     */
    public void bt_back(View view) {
        yjysq3_fuck.this.finish();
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
