/*
 * Screen for writing a new post in one board: the board id arrives as the intent extra "id", the
 * title and content come from two text fields, and login values stored under "sdlxLogin" identify
 * the poster. Pressing save shows a loading dialog and starts a worker thread that posts the form
 * to AppConfig.bbssave through UploadUtil. The thread stores the decoded reply in json and sends
 * message 1 to the main-thread handler. The handler closes the dialog and, when the reply holds
 * the success text, closes this screen and refreshes BBS_list2.
 */
package com.example.YNQYFW.bbs;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.example.YNQYFW.R;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;

import java.util.HashMap;
import java.util.Map;

public class AddBBS extends AppCompatActivity{

     /**
      * Static handle assigned the current activity in onCreate, giving other classes access to
      * this screen.
      */
     public static  AddBBS instance=null;

    private EditText e1,e3;
    private Button save;
    private String spname, phone, enterprise, udqname,uid,loginkey,name,did,utype,json;
    LoadingDialog dialog1;
    /**
     * Board id for the new post; findview replaces it with the intent extra, which is null when
     * the caller set no "id".
     */
    private String id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addbbs);
        instance=this;
        //隐藏输入键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Each value comes from the private "sdlxLogin" preferences (mode 0) with "" as the
        // default, so a missing key gives an empty string, not null; uid, loginkey and name are
        // the ones sent with the post.
        spname = getSharedPreferences("sdlxLogin", 0).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", 0).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", 0).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", 0).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", 0).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", 0).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", 0).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", 0).getString("utype", "");
        did = getSharedPreferences("sdlxLogin", 0).getString("did", "");
        findview();
        initStatusBar();
    }
    /**
     * Created during construction on the main thread, so handleMessage runs on the main looper,
     * where the dialog and the activity may be touched after the worker thread is done.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dialog1.dismiss();
                    // json is set by the worker thread before it sends the message; any reply
                    // without the success text, including the "" set on failure, leaves the screen
                    // open for another try.
                    if (json.contains("操作成功")) {
                        // The screen closes first, then the list is told to reload so the new post
                        // appears; the refresh runs only when BBS_list2.instance is non-null.
                        finish();
                        if (BBS_list2.instance!=null){
                            BBS_list2.instance.onRefresh();
                        }
                    }
            }
        }
    };

    private void findview() {
        id=getIntent().getStringExtra("id");
        e1 = (EditText) findViewById(R.id.Ed1);
        e3 = (EditText) findViewById(R.id.Ed3);
        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // A new dialog is built for each save; only handleMessage dismisses it, so it stays up
        // until the request has ended one way or the other.
        dialog1 = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .create();
        dialog1.show();
        new Thread() {
            public void run() {
                // Besides the login pair, board id, title, content and poster name, every field is
                // fixed: admintype is "userapp", ID and PaiXu are "0", the rest empty strings.
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                params.put("BanKuaiID", id);
                // Trimmed, so a field holding only spaces is sent as an empty string.
                params.put("ContentStr", e3.getText().toString().trim());
                params.put("ID", "0");
                params.put("PaiXu", "0");
                params.put("TimeStr", "");
                params.put("TitleStr", e1.getText().toString().trim());
                params.put("UserName", name);
                params.put("zd1", "");
                params.put("zd2", "");
                params.put("zd3", "");
                params.put("zd4", "");
                params.put("zd5", "");
                params.put("ZuiHouTime", "");
                params.put("ZuiHouUser", "");
                try {
                    String result = UploadUtil.post( AppConfig.bbssave,params, null);
                    // Turns each char of result back into one ISO-8859-1 byte and decodes those
                    // bytes as UTF-8, so UTF-8 bytes that were read as Latin-1 characters become
                    // Chinese text again; a null result throws here and lands in the catch.
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "bbssave：" + json);
                    Message message = new Message();
                    message.what =1;//消息(一个整型值)
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // On failure an empty reply is posted, so the loading dialog is dismissed and
                    // the screen stays open with its input.
                    e.printStackTrace();
                    json = "";
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }
    // 修改状态栏颜色，支持6.0以上版本
    private void initStatusBar() {
        // Below API 23 (M) the status bar stays as the theme sets it; from M up the layout extends
        // under it with dark icons and the color btground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //全屏布局并使用浅色状态栏（深色图标）
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this,R.color.btground);
        }
    }
    /**
     * Has the public void(View) signature that a layout onClick attribute needs; it closes the
     * screen without saving.
     */
    public void bt_back(View view) {
        finish();
    }
}
