/*
 * Shows a service-hotline request form prefilled from a FWZX_Bean passed in the intent under
 * "XKG", loads a short list of entries from the server, and submits the edited request. onCreate
 * reads login values from the "sdlxLogin" preferences, builds the header form through initView,
 * and then getinfo fetches the list on a background thread. Worker threads report back through the
 * handler: message 1 fills the list adapter and message 2 carries the save result. A successful
 * save closes this screen and any open yjysq, yjysq2 and yjysq3 screens through their static
 * instance fields.
 */
package com.example.YNQYFW.fwzx;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.adapter.FWListViewAdapter;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.xlistview.XListView;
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

/**
 * Implements the list click and XListView refresh callbacks, but their bodies are empty, and
 * onCreate turns off both pull gestures.
 */
public class yjysq_bj extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private TextView bt;
    private Message message;
    /**
     * Holds the last decoded server response. It is written on a worker thread before message 2 is
     * sent, and the handler's case 2 reads it afterwards.
     */
    private String json;
    private String spname;
    private String phone;
    private String enterprise;
    private String name;
    private String uid;
    private String loginkey;
    private String utype;
    private String did;
    private String GGLD;
    private String GGDH;
    private String udqname;
    /**
     * Loading dialog created in getinfo. The handler's message 1 dismisses it, so getinfo must
     * have run before any message 1 arrives.
     */
    LoadingDialog dialog1;
    private EditText e1;
    private EditText e2;
    private TextView e3;
    private TextView e4;
    private TextView e5;
    private TextView e6;
    private TextView more;
    private TextView wtfl;
    private Button save;
    /**
     * Bean taken from the intent extra "XKG". findview reads it without a check, so this screen
     * must be started with that extra.
     */
    FWZX_Bean ap;
    /**
     * Matches case 1 in showChooseDialog, which is the only id that builds a dialog.
     */
    private static final int DIALOG = 1;
    /**
     * Filled by the getinfo worker thread and handed to a new adapter when message 1 reaches the
     * UI thread.
     */
    private List<FWZX_Bean> list = new ArrayList<FWZX_Bean>();
    private FWListViewAdapter listViewAdapter;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private TextView wtms;
    private TextView tit;
    private XListView mListView;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is sent on both success and failure of getinfo, so the loading dialog is
            // always closed and whatever entries were parsed get shown.
            if (msg.what == 1) {
                dialog1.dismiss();
                setData(list);
            } else if (msg.what == 2) {
                // Success is detected by a substring match on the raw response text. Any other
                // response leaves the screen open without a toast.
                if (json.contains("操作成功")) {
                    Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    // Finishes this screen first and then the earlier screens of the same flow,
                    // when their static instance is set.
                    finish();
                    if (yjysq3.instance != null) {
                        yjysq3.instance.finish();
                    }
                    if (yjysq2.instance != null) {
                        yjysq2.instance.finish();
                    }
                    if (yjysq.instance != null) {
                        yjysq.instance.finish();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jysq);
        // Keeps the soft keyboard hidden on entry, even though the form contains EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Each preference falls back to an empty string when it is missing.
        spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("utype", "");
        GGLD = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("GGLD", "");
        did = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("did", "");
        GGDH = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("GGDH", "");
        mListView = (XListView) findViewById(R.id.XKListView);
        // listViewAdapter is still null at this point; setData installs the real adapter once data
        // arrives.
        mListView.setAdapter(listViewAdapter);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(false);
        bt = (TextView) findViewById(R.id.bt);
        bt.setText("服务专线");
        // initView has to run before getinfo so that the header form exists and is filled before
        // the request starts.
        initView();
        getinfo();

        /**
         * 判断是否6.0及以上API版本
         *
         */
        initStatusBar();
    }

    /**
     * 设置适配器
     *
     * @param data 数据集合
     */
    private void setData(List<FWZX_Bean> data) {
        // Builds a fresh adapter over the shared list each time. The header view added in initView
        // stays on the list view.
        listViewAdapter = new FWListViewAdapter(yjysq_bj.this, data);
        mListView.setAdapter(listViewAdapter);
    }

    private void findview() {
        ap = (FWZX_Bean) getIntent().getSerializableExtra("XKG");
        wtms = (TextView) findViewById(R.id.wtms);
        wtfl = (TextView) findViewById(R.id.wtfl);
        save = (Button) findViewById(R.id.save);
        e1 = (EditText) findViewById(R.id.e1);
        e2 = (EditText) findViewById(R.id.e2);
        e3 = (TextView) findViewById(R.id.e3);
        e4 = (TextView) findViewById(R.id.e4);
        e5 = (TextView) findViewById(R.id.e5);
        e6 = (TextView) findViewById(R.id.e6);
        more = (TextView) findViewById(R.id.more);
        wtfl = (TextView) findViewById(R.id.wtfl);
        wtfl.setText(ap.getAcname());
        e1.setText(ap.getTitle());
        e2.setText(ap.getContent());
        // Shows the linked leader's name and phone on one line, separated by spaces.
        e3.setText("挂钩领导：" + ap.getGgldname() + "                     " + ap.getGgldphone());
        e4.setText("企业属地：" + udqname);
        e5.setText("企业名称：" + ap.getEnterprise());
    }

    private void setDate() {
        wtfl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDialog(DIALOG);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires both title and content. Only empty text is rejected; text made only of
                // spaces passes.
                if (e1.getText().toString().equals("") || e2.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入标题和内容", Toast.LENGTH_SHORT).show();
                } else {
                    setSave();
                }
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The "more" link opens yjysq2 without passing any extras.
                intent.setClass(yjysq_bj.this, yjysq2.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflates with mListView as parent but does not attach, so layout params resolve
        // correctly while addHeaderView does the attaching.
        View headerView = inflater.inflate(R.layout.jysq2, mListView, false);
        mListView.addHeaderView(headerView);
        findview();
        setDate();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    private void getinfo() {
        // The dialog cannot be cancelled, so it blocks the screen until the handler dismisses it
        // on message 1.
        dialog1 = new LoadingDialog.Builder(yjysq_bj.this)
                .setMessage("加载中...")
                .setCancelable(false)
                .create();
        dialog1.show();
        new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                // 添加表单参数
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                params.put("pageIndex", "1");
                // Requests page 1 with page size 3, so at most three entries are listed.
                params.put("pageSize", "3");
                params.put("uid", uid);
                params.put("qymc", enterprise);
                try {
                    String json0 = UploadUtil.post(AppConfig.fwzxnstr, params, null);
                    // Re-encodes the response chars as ISO-8859-1 bytes, which maps chars 0 to 255
                    // one to one, and decodes those bytes as UTF-8.
                    json = new String(json0.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "服务专线：" + json);
                    // 取出body数组
                    JsonArray jr = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement j : jr) {
                        FWZX_Bean a1 = gson.fromJson(j, new TypeToken<FWZX_Bean>() {
                        }.getType());
                        list.add(a1);
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure, still sends message 1 so the loading dialog is dismissed.
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    private void setSave() {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                // 添加表单参数
                params.put("acid", "0");
                params.put("acname", wtfl.getText().toString());
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                params.put("areaname", udqname);
                params.put("content", e2.getText().toString());
                // did is sent as the fixed value "54", not as the did read from preferences.
                params.put("did", "54");
                params.put("enterprisename", enterprise);
                params.put("fenleitype", utype);
                params.put("linkman", name);
                params.put("linkphone", phone);
                params.put("title", e1.getText().toString());
                params.put("uid", uid);

                try {
                    // Same request-and-decode pattern as getinfo. json must be set before message
                    // 2, because the handler reads it.
                    String json0 = UploadUtil.post(AppConfig.fwzxsave, params, null);
                    json = new String(json0.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "服务专线save：" + json);
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // A failed save only logs the exception; no message is sent, so the form stays
                    // open as it was.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void initStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older versions keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 全屏布局并使用浅色状态栏图标
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // 设置状态栏颜色
            StatusBarUtils.setStatusBarColor(yjysq_bj.this, R.color.btground);
        }
    }

    /**
     * Has the public (View) signature that a layout android:onClick handler requires.
     */
    public void bt_back(View v) {
        this.finish();
    }

    private void showChooseDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT);

                // Lists the entries of R.array.wtfl; the click callback reads the same array, so
                // which indexes the label that was tapped.
                builder.setItems(R.array.wtfl, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] gender = getResources().getStringArray(R.array.wtfl);
                        // 设置问题分类，并填入对应的标题模板
                        wtfl.setText(gender[which]);
                        // Each known category replaces the title with a template that has XX
                        // placeholders. For example, picking "帮助融资" fills in the bank financing
                        // template. A label not listed here leaves the title unchanged.
                        if (wtfl.getText().equals("手续办理")) {
                            e1.setText("希望帮助办理XXX手续");

                        } else if (wtfl.getText().equals("帮助融资")) {
                            e1.setText("希望对接银行帮助融资XX万元、增信XX万元");

                        } else if (wtfl.getText().equals("员工招聘")) {
                            e1.setText("希望帮助招聘XX员工，共XX人");

                        } else if (wtfl.getText().equals("激励政策")) {
                            e1.setText("希望享受XX人才激励政策、XX产业激励政策、XX科技激励、XX楼宇激励等政策");

                        } else if (wtfl.getText().equals("企业推广")) {
                            e1.setText("希望帮助推广企业品牌");

                        } else if (wtfl.getText().equals("招商信息")) {
                            e1.setText("有招商信息提供，XX企业意向来盐南投资");
                        } else if (wtfl.getText().equals("其他问题")) {
                            e1.setText("其他问题");
                        }

                    }
                });
                dialog = builder.create();

                break;

            default:

                break;
        }

        dialog.show();
    }
}
