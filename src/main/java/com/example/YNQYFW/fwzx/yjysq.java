/*
 * Shows a service-request form for the logged-in enterprise, lists a few earlier requests fetched
 * from the server, and submits a new request. onCreate copies the login values stored in the
 * "sdlxLogin" preferences into fields, binds the views, wires the listeners, and starts getinfo.
 * getinfo and setSave each run their network call on a worker thread and post a message to the
 * handler: what 1 fills the list and what 2 reports the submit. Both threads write the shared json
 * field, and the handler reads it on the main thread. findview has to run before setDate, because
 * setDate writes to and attaches listeners on the views it binds.
 */
package com.example.YNQYFW.fwzx;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.adapter.FWListViewAdapter;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.ListViewForScrollView;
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

public class yjysq extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener{
        /**
         * getinfo's worker thread appends parsed entries here and never clears the list, so every
         * call adds to what is already there. The list is handed to an adapter only after message
         * 1 arrives.
         */
        private List<FWZX_Bean> list = new ArrayList<>();
        private ListViewForScrollView mListView;
        private FWListViewAdapter listViewAdapter;
        private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");    //设置时间显示样式
        private Message message;
        private Button save;
        private EditText e1,e2;
        private TextView tit,bt,wtfl,wtms;
        private TextView e3,e4,e5,e6,more;
        /**
         * Values copied from preferences in onCreate. json holds the decoded response of whichever
         * request finished last, and the handler checks it for message 2.
         */
        private String spname, phone, enterprise, udqname, name, loginkey, uid, utype, GGLD, did, GGDH, json;
        /**
         * Matches case 1 in showChooseDialog, which builds the question-type list.
         */
        private static final int DIALOG = 1;  //选择提问问题类型
        /**
         * Assigned in onCreate, so the most recently created screen can be reached through the
         * class.
         */
        public static yjysq instance = null;
        /**
         * Created and shown by getinfo, then dismissed by the handler on message 1.
         */
        LoadingDialog dialog1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.jysq2);
            instance = this;
            // Keeps the soft keyboard hidden when the screen opens, even though the form has edit
            // fields.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            //获取创建账户固化的信息
            SharedPreferences status = getSharedPreferences("sdlxLogin",
                    MODE_PRIVATE);
            // Every key falls back to an empty string, so these fields are never null after
            // onCreate.
            spname = status.getString("spname", "");
            phone = status.getString("phone", "");
            enterprise = status.getString("enterprise", "");
            udqname = status.getString("udqname", "");
            name = status.getString("name", "");
            uid = status.getString("uid", "");
            loginkey = status.getString("loginkey", "");
            utype = status.getString("utype", "");
            GGLD = status.getString("GGLD", "");
            did = status.getString("did", "");
            GGDH = status.getString("GGDH", "");

            mListView = (ListViewForScrollView) findViewById(R.id.XKListView);
            mListView.setAdapter(listViewAdapter);
            mListView.setOnItemClickListener(this);
            mListView.setDividerHeight(0);
            bt = (TextView) findViewById(R.id.bt);
            bt.setText("服务专线");
            // The order matters: views are bound, then filled and given listeners, then the load
            // starts.
            findview();
            setDate();
            getinfo();
            initStatusBar();
        }

        private void setData(List<FWZX_Bean> list) {
            // Builds a fresh adapter on each call and sets it on the list, replacing any previous
            // one.
            listViewAdapter =  new FWListViewAdapter(this, list);
            mListView.setAdapter(listViewAdapter);
        }

        private void findview() {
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
        }

        private void setDate(){
            // For example, GGLD "A" and GGDH "123" show as "挂钩领导：A  123", with two spaces between
            // them.
            e3.setText("挂钩领导：" + GGLD + "  " + GGDH);
            e4.setText("企业属地：" + udqname);
            e5.setText("企业名称：" + enterprise);
            e6.setText(phone);
            wtfl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChooseDialog(DIALOG);
                }
            });
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Title and content must both be non-empty. There is no trim, so text made
                    // only of spaces passes.
                    if (e1.getText().toString().equals("") || e2.getText().toString().equals("")){
                        Toast.makeText(getApplicationContext(), "请输入标题和内容", Toast.LENGTH_SHORT).show();
                    } else {
                        setSave();
                    }
                }
            });

            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens yjysq2 with no extras.
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(yjysq.this, yjysq2.class);
                    startActivity(mainIntent);
                }
            });
        }

        private void initView() {
            // Inflates the same layout again as a list header. findview then looks the ids up on
            // the activity's content view, not on v.
            View v = LayoutInflater.from(this).inflate(R.layout.jysq2, mListView,
                    false);
            mListView.addHeaderView(v);
            findview();
            setDate();
        }

        @SuppressLint("HandlerLeak")
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // The loading dialog is dismissed here; a failed load also sends what 1, so
                    // it closes then too.
                    dialog1.dismiss();
                    setData(list);
                } else if (msg.what == 2){
                    // Success is recognised only when the response text contains "操作成功". Any other
                    // response gives no toast and leaves the screen open.
                    if (json.contains("操作成功")){
                        Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        };

        private void getinfo() {
            // Not cancelable, so the user waits until message 1 closes it.
            dialog1 = new LoadingDialog.Builder(yjysq.this)
                    .setMessage("加载中...")
                    .setCancelable(false).create();
            dialog1.show();
            new Thread() {
                public void run() {
                    // Asks for page 1 with page size 4 for this user and enterprise name,
                    // authenticated by uid and loginkey.
                    Map<String, String> textMap = new HashMap<String, String>();
                    textMap.put("adminid", uid);
                    textMap.put("adminkey", loginkey);
                    textMap.put("admintype", "userapp");
                    textMap.put("pageIndex", "1");
                    textMap.put("pageSize", "4");
                    textMap.put("uid", uid);
                    textMap.put("qymc", enterprise);
                    String res = null;
                    try {
                        res = UploadUtil.post(AppConfig.fwzxnstr, textMap, null);
                        // The response text is re-read as ISO-8859-1 bytes and decoded as UTF-8,
                        // so Chinese text that was read with the wrong charset comes back intact;
                        // an exception here or below is caught and still sends what 1, so the
                        // loading dialog closes.
                        json = new String(res.getBytes("ISO-8859-1"), "UTF-8");
                        Log.d("yin", "服务专线：" + json);
                        JsonParser parser = new JsonParser();
                        // Expects a top-level object with a "body" array. If "body" is absent, the
                        // loop throws, the catch still sends what 1, and the list stays as it was.
                        JsonObject objet = parser.parse(json).getAsJsonObject();
                        JsonArray result = objet.getAsJsonArray("body");
                        Gson gson = new Gson();
                        for (JsonElement jons : result) {
                            // Gson maps each array element onto an FWZX_Bean by its field names.
                            FWZX_Bean content = gson.fromJson(jons,new TypeToken<FWZX_Bean>(){}.getType());
                            list.add(content);
                        }
                        // Sent only after the loop ends, so the adapter is built from the complete
                        // batch.
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                    }
                }
            }.start();
        }

        private void setSave(){
            // Reads the form fields on the worker thread when the thread runs, not when save is
            // tapped.
            new Thread() {
                public void run() {
                    Map<String, String> textMap = new HashMap<String, String>();
                    // acid is sent empty and did is the fixed value "54". acname is whatever
                    // category label wtfl currently shows.
                    textMap.put("acid", "");
                    textMap.put("acname", wtfl.getText().toString());
                    textMap.put("adminid", uid);
                    textMap.put("adminkey", loginkey);
                    textMap.put("admintype", "userapp");
                    textMap.put("areaname", udqname);
                    textMap.put("content", e2.getText().toString());
                    textMap.put("did", "54");
                    textMap.put("enterprisename", enterprise);
                    textMap.put("fenleitype", utype);
                    textMap.put("linkman", name);
                    textMap.put("linkphone", phone);
                    textMap.put("title", e1.getText().toString());
                    textMap.put("uid", uid);
                    String res = null;
                    try {
                        res = UploadUtil.post(AppConfig.fwzxsave, textMap, null);
                        // Decoded the same way as in getinfo, so the handler's success check sees
                        // proper Chinese text.
                        json = new String(res.getBytes("ISO-8859-1"), "UTF-8");
                        Log.d("yin", "服务专线save：" + json);
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        // On failure nothing is posted, so the user sees no message and the form
                        // stays open.
                        e.printStackTrace();
                    }
                }
            }.start();
        }

        private void initStatusBar() {
            //6.0及以上修改状态栏颜色。
            if (Build.VERSION.SDK_INT >= 23) {
                // Lets the layout extend under the status bar and switches its icons to dark,
                // before the bar colour is set.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                StatusBarUtils.setStatusBarColor(this, R.color.btground);
            }
        }

        /**
         * Empty bodies that satisfy the click, refresh and load-more listener interfaces.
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

        //选择提问问题类型
        private void showChooseDialog(int id) {
            // Only id 1 creates a dialog, which lists the entries of R.array.wtfl.
            Dialog dialog = null;
            AlertDialog.Builder builder = null;
            switch (id) {
                case 1:
                    builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);// 后面这个参数设置Dialog样式
                    // 设置数据：数据来源于strings.xml文件
                    builder.setItems(R.array.wtfl, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // which表示选中的项目，0表示第一项...
                            String selected = getResources().getStringArray(R.array.wtfl)[which];
                            // 选中的项显示到控件wtfl
                            wtfl.setText(selected);
                            // Each known category writes a template title into e1 for the user to
                            // edit. A label not matched here leaves e1 as it was.
                            if (wtfl.getText().equals("手续办理")) {
                                e1.setText("希望帮助办理XXX手续");
                            } else if(wtfl.getText().equals("帮助融资")){
                                e1.setText("希望对接银行帮助融资XX万元、增信XX万元");
                            } else if (wtfl.getText().equals("员工招聘")){
                                e1.setText("希望帮助招聘XX员工，共XX人");
                            } else if (wtfl.getText().equals("激励政策")){
                                e1.setText("希望享受XX人才激励政策、XX产业激励政策、XX科技激励、XX楼宇激励等政策");
                            } else if (wtfl.getText().equals("企业推广")){
                                e1.setText("希望帮助推广企业品牌");
                            } else if (wtfl.getText().equals("招商信息")){
                                e1.setText("有招商信息提供，XX企业意向来盐南投资");
                            }else if (wtfl.getText().equals("其他问题")){
                                e1.setText("其他问题");
                            }
                        }
                    });
                    dialog = builder.create();
                    break;
            }
            dialog.show();
        }

        /**
         * Closes the screen and returns to the previous one.
         */
        public void bt_back(View v) {
            finish();
        }
}
