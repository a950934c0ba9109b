/*
 * Shows a detail screen with the same layout, endpoint and parameters as FWTD2, but parses the
 * response with fastjson into FWT_Bean_N. The worker thread appends the response's subbody entries
 * to list and sends DIALOG, or 2 on failure. The handler dismisses the loading dialog and, when
 * the raw response contains "操作成功", parses it again for body to set the title and content. It then
 * binds list to mListView through LXRAdapter. The json field carries the response text from the
 * worker to the handler, and onCreate wires mListView before getinfo so that setData has a view to
 * attach to.
 */
package com.example.YNQYFW.fwtd;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.YNQYFW.R;
import com.example.YNQYFW.fwtd.model.FWTD_Bean;
import com.example.YNQYFW.fwtd.model.FWTD_Body_Bean;
import com.example.YNQYFW.fwtd.model.FWTD_Subbody_Bean;
import com.example.YNQYFW.fwtd.model.FWT_Bean_N;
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

public class FWTD3 extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    // 布局相关
    private TextView tit;
    private LXRAdapter listViewAdapter;
    private ListViewForScrollView mListView;
    private int page = 1;

    private static final int DIALOG = 1;
    // 请求相关
    private Message message;
    private String json;
    FWTD_Bean ap;//部门详情

    /**
     * Filled by the worker thread before it sends DIALOG and read by the handler afterwards;
     * within one activity instance it is only appended to, never cleared.
     */
    private List<FWTD_Subbody_Bean> list = new ArrayList<FWTD_Subbody_Bean>();


    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private String spname;
    private String phone;
    private String enterprise;
    private String udqname;
    private String name;
    private String uid;
    private String loginkey;
    private String utype;
    private String did;
    private TextView bt;
    private TextView nr;
    private TextView phonet;
    private WebView mWebView;

    /**
     * Builds a new LXRAdapter over the given list and attaches it, replacing whatever adapter
     * mListView had.
     */
    private void setData(List<FWTD_Subbody_Bean> list) {
        listViewAdapter = new LXRAdapter(FWTD3.this, list);
        mListView.setAdapter(listViewAdapter);
    }


    /**
     * 生命周期相关
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fwt2);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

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
        // listViewAdapter is still null here, so the list stays empty until setData runs after a
        // successful load.
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(this);
        // A height of zero hides the dividers between rows.
        mListView.setDividerHeight(0);

        bt = (TextView)this.findViewById(R.id.bt);




        findview();
        getinfo();
        initStatusBar();
    }

    public void bt_back(View view) {
        finish();
    }

    private void findview() {
        // getinfo's worker reads did from this bean, so the intent has to carry it under "DZGG".
        ap = (FWTD_Bean) getIntent().getSerializableExtra("DZGG");
        tit = (TextView) findViewById(R.id.tit);
        bt = (TextView) findViewById(R.id.bt);
        nr = (TextView) findViewById(R.id.nr);
        bt.setText("部门详情");
    }

    LoadingDialog dialog1;

    private void getinfo() {
        dialog1 = new LoadingDialog.Builder(FWTD3.this).setMessage("加载中...").setCancelable(false).create();
        dialog1.show();
        new Thread() {

            @Override
            public void run() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                params.put("dataid", ap.getDid());

                try {
                    String result = UploadUtil.post(AppConfig.fwtd2str, params, null);//发送post请求
                    // Same re-decoding as in FWTD2: the response's ISO-8859-1 bytes are read back
                    // as UTF-8.
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("applog", "服务专线2：" + json);

                    // If the subbody is absent and getSubbody returns null, addAll throws. The
                    // exception is caught and message 2 only dismisses the dialog.
                    List<FWTD_Subbody_Bean> subbody = JSONObject.parseObject(json, FWT_Bean_N.class).getSubbody();
                    list.addAll(subbody);

                    // Sent only after json is set and list is filled, so the DIALOG branch can
                    // read both.
                    Message message = new Message();
                    message.what = DIALOG;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Code 2 tells the handler to dismiss the dialog without reading json or list.
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DIALOG) {

                dialog1.dismiss();
                // A plain substring test on the raw text; without that marker the dialog closes
                // and nothing is shown.
                if (json.contains("操作成功")) {
                    // The response is parsed a second time, here on the main thread, to get body.
                    // Each pass overwrites tit and nr, so with three body entries the views show
                    // the third; an empty body leaves them unchanged.
                    List<FWTD_Body_Bean> body = JSONObject.parseObject(json, FWT_Bean_N.class).getBody();
                    for (int i = 0; i < body.size(); i++) {

                        tit.setText(body.get(i).getDname());
                        nr.setText(body.get(i).getContent());
                    }
                    setData(list);
                }
            } else if (msg.what == 2) {
                dialog1.dismiss();
            }
        }
    };

    //设置透明状态栏方法
    private void initStatusBar() {
        // 版本必须Android M 23及以上才可以这么使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //得到当前View的系统UI
            View decor = getWindow().getDecorView();
            //布局延伸到状态栏，设置白底+黑色字体效果
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            //设置状态栏颜色
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }


    /**
     * ================ 加载相关 ====================
     */

    @Override
    public void onLoadMore() {
        page++;

    }


    @Override
    public void onRefresh() {

    }

}
