/*
 * Screen for creating a board: the user enters a board name and description and picks a role
 * restriction from a list, and save posts them to AppConfig.wqfwaddbk. The login values from the
 * "sdlxLogin" preferences supply the credentials for the request. A worker thread sends it and
 * reports to the main-thread handler with message 1 after a reply or 2 after an exception. Both
 * close the loading dialog; a reply with the success text also closes the screen and asks
 * BBS_list_LD to refresh.
 */
package com.example.YNQYFW.bbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.example.YNQYFW.R;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;

import java.util.HashMap;
import java.util.Map;

public class Addbbs_tz extends Activity {
    /**
     * Static handle assigned the current activity in onCreate, giving other classes access to this
     * screen.
     */
    public static Addbbs_tz instance=null;
    private EditText e1,text1;
    private EditText text2;
    /**
     * json holds the reply text written by the worker thread before message 1 is sent; only case 1
     * reads it.
     */
    private String spname, phone, enterprise, udqname,uid,loginkey,name,did,utype,json;
    private Button save;
    private RelativeLayout R1,R2;
    LoadingDialog dialog1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addbbs_tz);
        instance=this;
        //隐藏输入键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Read from the private "sdlxLogin" preferences with "" as default; uid and loginkey
        // become adminid and adminkey in the request.
        spname = getSharedPreferences("sdlxLogin", 0).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", 0).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", 0).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", 0).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", 0).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", 0).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", 0).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", 0).getString("utype", "");
        did = getSharedPreferences("sdlxLogin", 0).getString("did", "");
        finview();
        initStatusBar();
    }
    /**
     * Built on the main thread during construction, so both messages are handled on the main
     * looper, where the dialog and activity can be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dialog1.dismiss();
                    // Without the success text the dialog closes and the form stays filled for
                    // another attempt.
                    if (json.contains("操作成功")) {
                        finish();
                        // The board list reloads only when BBS_list_LD.instance is non-null, after
                        // this screen has been asked to finish.
                        if (BBS_list_LD.instance!=null){
                            BBS_list_LD.instance.onRefresh();
                        }
                    }
                    break;
                // Case 2 does not read json, so the failure path never looks at a reply that was
                // not set.
                case 2:
                    dialog1.dismiss();
                    break;
            }
        }
    };
    private void finview() {
        R1=(RelativeLayout) findViewById(R.id.R1);
        R2=(RelativeLayout) findViewById(R.id.R2);
        e1=(EditText) findViewById(R.id.Ed1) ;
        save=(Button)findViewById(R.id.save);
        text1=(EditText) findViewById(R.id.text1);
        text2=(EditText)findViewById(R.id.text2);

        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the inner listener can index it with which, the position of
                // the tapped row in this same array from the resource hy.
                final String[] mItems=getResources().getStringArray(R.array.hy);
                AlertDialog.Builder builder = new AlertDialog.Builder(Addbbs_tz.this,AlertDialog.THEME_HOLO_LIGHT);

                // Tapping an item replaces text2's text with that choice and closes the list;
                // whatever text2 then holds is sent as JiaoSeXianZhiList.
                builder.setItems(mItems,
                        new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                //显示选择的项目
                                text2.setText(mItems[which]);
                            }
                        });

                builder.create().show();

            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // A new dialog is built for every save; the handler dismisses it on both outcomes, so it
        // stays up until the thread reports back.
        dialog1 = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .create();
        dialog1.show();
        new Thread() {
            public void run() {
                // Only the description (e1), name (text1) and role restriction (text2) come from
                // the form; image, moderator, department and user limits go as empty strings and
                // ID as "0".
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                params.put("BanKuaiImg", "");
                params.put("BanKuaiMiaoShu", e1.getText().toString().trim());
                params.put("BanKuaiName", text1.getText().toString().trim());
                params.put("BanZhuList", "");
                params.put("BuMenXianZhi", "");
                params.put("ID", "0");
                params.put("JiaoSeXianZhiList", text2.getText().toString().trim());
                params.put("UserXianZhi", "");
                try {
                    String result = UploadUtil.post(AppConfig.wqfwaddbk,params, null);
                    // Each char of result becomes one ISO-8859-1 byte and the bytes are decoded as
                    // UTF-8, restoring Chinese text read as Latin-1; a null result throws here and
                    // goes to message 2.
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "wqfwaddbk：" + json);

                    Message message = new Message();
                    message.what =1;//消息(一个整型值)
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // An exception only closes the loading dialog; the form stays for another try.
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }
    // 修改状态栏颜色，支持6.0以上版本
    private void initStatusBar() {
        // From API 23 (M) the layout extends under the status bar with dark icons and the bar
        // takes the color btground; older versions keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //全屏布局并使用浅色状态栏（深色图标）
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }
}
