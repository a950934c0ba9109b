/*
 * Shows the progress timeline of one request, picked by the mid intent extra, in a list. onCreate
 * reads the login values, and findview then takes mid. getInfo posts uid, loginkey and mid on a
 * worker thread, turns each element of the reply's "subbody" array into an FWZX2_Bean in list, and
 * signals the handler. The handler, on the main thread, closes the loading dialog and, on message
 * 1, binds list to a TimeAdapter2 on the ListView.
 */
package com.example.YNQYFW.fwzx;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.adapter.TimeAdapter2;
import com.example.YNQYFW.fwzx.model.FWZX2_Bean;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeActivity extends AppCompatActivity {

    /**
     * Filled only by the worker thread in getInfo and handed to the adapter after message 1, so
     * the main thread reads it only after filling is done.
     */
    private List<FWZX2_Bean> list = new ArrayList<>();
    private TimeAdapter2 adapter;
    private SharedPreferences sharedPreferences;
    /**
     * Raw reply, used for logging and parsing on the worker thread only.
     */
    private String json;
    private boolean webbing = false;
    LoadingDialog dialog1;
    private String mid = "";

    private String spname;
    private String phone;
    private String enterprise;
    private String udqname;
    private String name;
    private String uid;
    private String loginkey;
    private String utype;
    private String did;
    private TextView title;

    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);// 指定布局
        sharedPreferences = getSharedPreferences(
                "sdlxLogin", MODE_PRIVATE);
        spname = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("name", "");
        uid = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("utype", "");
        did= getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("did", "");

        lv=(ListView) findViewById(R.id.lv);
        title=(TextView) findViewById(R.id.title);
        title.setText("诉求进展");

        findview();
        // findview must run before getInfo, since the request carries mid.
        getInfo();
        initStatusBar();
    }
    private void findview() {
        mid = getIntent().getStringExtra("mid");
    }
    public void bt_back(View v) {
        finish();
    }
    /**
     * Each call builds a new adapter, which replaces whatever the list view showed before.
     */
    private void setData(List<FWZX2_Bean> list) {
        adapter = new TimeAdapter2(this, list);
        lv.setAdapter(adapter);
    }
    private void getInfo() {
        dialog1 = new LoadingDialog.Builder(TimeActivity.this)
                .setMessage("加载中...")
                .setCancelable(false).create();
        // The dialog cannot be cancelled. If the post or parsing throws, message 2 is sent so it
        // is dismissed.
        dialog1.show();
        new Thread(new Runnable() {

            Map<String, String> requestMap;

            @Override
            public void run() {
                requestMap = new HashMap<String, String>();
                requestMap.put("adminid", uid);
                requestMap.put("adminkey", loginkey);
                requestMap.put("admintype", "userapp");
                requestMap.put("mid", mid);
                try {
                    String path = AppConfig.fwzxsqxq;
                    json = UploadUtil.post(path, requestMap, null);
                    // The characters are turned back into bytes one for one as ISO-8859-1 and read
                    // again as UTF-8 before logging and parsing.
                    json = new String(json.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin","诉求详情时间轴："+json);
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObj = jsonParser.parse(json).getAsJsonObject();
                    // A reply without a "subbody" array makes the loop below throw, so nothing is
                    // shown and only the dialog is dismissed.
                    JsonArray jsonarray = jsonObj.getAsJsonArray("subbody");

                    Gson gson = new Gson();

                    for (JsonElement item : jsonarray) {
                        // Each array element is mapped to a bean by field name.
                        FWZX2_Bean bean = gson.fromJson(item, new TypeToken<FWZX2_Bean>() {
                        }.getType());
                        // Beans added before a failing element stay in list, but message 2 skips
                        // setData, so they are not shown.
                        list.add(bean);
                    }

                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);

                } catch (Exception e) {

                    e.printStackTrace();
                    handler.sendEmptyMessage(2);

                }

            }
        }).start();
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 means list is complete and can be shown; message 2 means the post or parse
            // failed, and only the dialog is closed.
            if (msg.what == 1) {
                dialog1.dismiss();
                setData(list);
            } else if (msg.what == 2) {
                dialog1.dismiss();
            }
        }
    }; private void initStatusBar(){
        // Runs only from API 23 up: it gives the status bar dark icons, draws content behind the
        // bar, then sets the bar colour from btground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            StatusBarUtils.setStatusBarColor(this,R.color.btground);
        }
    }
}
