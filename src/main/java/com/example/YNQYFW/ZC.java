/*
 * Drives an enterprise registration screen: the user picks a region, fills in company name, credit
 * code, phone, name and password, proves the phone with an SMS code, and the form is then posted
 * to the server. Network calls run on plain threads and report back through the shared handler by
 * message code: 4 for the loaded region list, 2 for the registration reply, 1 to end the resend
 * countdown, 0 for each countdown tick. The SMS SDK callback links the two steps, since only a
 * completed code check calls save(). Registration replies are judged by searching the raw text for
 * fixed marker strings.
 */
package com.example.YNQYFW;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.YNQYFW.hqzc.model.HQZC_JD_Bean;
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
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("all")
public class ZC extends AppCompatActivity implements View.OnClickListener {

    /**
     * Form fields as sent by save(): e1 region (dqName), e2 enterprise name, e3 credit code, e4
     * phone, e5 SMS code (checked only locally, never posted), e6 user name, e7 password.
     */
    private EditText e1, e2, e3, e4, e5, e6, e7;
    private Button btn_check, btn_sure;
    private String phone;
    /**
     * Seconds left on the resend countdown; decremented by the timer thread and put back to 60 by
     * the handler when the countdown ends.
     */
    private int TIME = 60;
    private static final int DIALOG = 1;
    /**
     * Also the countdown value at which the timer task sends its final message instead of a tick.
     */
    private static final int CODE_REPEAT = 1;
    /**
     * Country code passed with the phone number to both SMS SDK calls.
     */
    public String country = "86";
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Raw registration reply, written by the save() thread before message 2 is sent, so the
     * handler reads the finished value.
     */
    private String json;
    private String json3;
    /**
     * Region beans parsed by the loadRegions() thread; the handler copies their names into
     * areaNames on message 4.
     */
    private List<HQZC_JD_Bean> list2 = new ArrayList<>();
    List<String> areaNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zc);
        findview();
        MobSDK.init(this);   //短信
        SMSSDK.registerEventHandler(eventHandler);
        initStatusBar();
        setdate();
        loadRegions();

    }

    /**
     * 选择市级弹出框
     */
    private void setdate() {
        // First e1 listener, offering the bundled region list; message 4 later replaces it with
        // the server list, so the bundled list stays only if loading fails.
        e1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDialog(1);
            }
        });
    }

    /**
     * 注册
     */
    private void setzc() {
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            if (msg.what == CODE_REPEAT) {
                btn_check.setEnabled(true);
                btn_sure.setEnabled(true);
                // Both the timer and its task are stopped before TIME is reset, so no further tick
                // can decrement the fresh value.
                timer.cancel();
                timerTask.cancel();
                TIME = 60;
                btn_check.setText("\u91cd\u65b0\u53d1\u9001");
            } else if (msg.what == 2) {
                // The success marker is tested first, then two specific rejection markers; any
                // other reply text falls through to the generic failure toast.
                if (ZC.this.json.contains("\u64cd\u4f5c\u6210\u529f")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ZC.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    dialog.setTitle("\u6ce8\u518c\u6210\u529f");
                    dialog.setMessage("\u8bf7\u4f7f\u7528\u6ce8\u518c\u4f01\u4e1a\u540d\u79f0\u6216\u6ce8\u518c\u624b\u673a\u53f7\u7801\u767b\u5f55")
                            .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    finish();
                                }
                            }).show();// 设置显示对话框
                } else if (ZC.this.json.contains("\u624b\u673a\u53f7\u7801\u5df2\u7ecf\u88ab\u6ce8\u518c")) {

                    toast("\u624b\u673a\u53f7\u7801\u5df2\u7ecf\u88ab\u6ce8\u518c");
                } else if (ZC.this.json.contains("\u4f01\u4e1a\u540d\u79f0\u6216\u4f01\u4e1a\u4fe1\u7528\u4ee3\u7801\u5df2\u7ecf\u88ab\u6ce8\u518c")) {
                    toast("\u4f01\u4e1a\u540d\u79f0\u6216\u4f01\u4e1a\u4fe1\u7528\u4ee3\u7801\u5df2\u7ecf\u88ab\u6ce8\u518c");
                } else {
                    toast("\u6ce8\u518c\u5931\u8d25");
                }
            } else if (msg.what == 4) {
                dialog3.dismiss();
                for (int i = 0; i < list2.size(); i++) {
                    areaNames.add(list2.get(i).getAreaname());
                }
                e1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The array has exactly list2.size() slots, matching areaNames after one
                        // load, so toArray fills it in place.
                        String[] s = new String[list2.size()];
                        final String[] mItems = areaNames.toArray(s);
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                ZC.this);
                        builder.setItems(mItems,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        // which is the tapped row index, so it selects the same
                                        // entry in mItems.
                                        e1.setText(mItems[which]);
                                    }
                                });
                        builder.create().show();
                    }
                });

            } else {
                // TIME was decremented before this tick was sent, so the first tick (remaining 60)
                // shows "59s".
                btn_check.setText(TIME + "s");
                btn_check.setTextColor(Color.parseColor("#037BFF"));
            }
        }

        ;
    };

    private void findview() {
        e1 = (EditText) findViewById(R.id.e1);
        e2 = (EditText) findViewById(R.id.e2);
        e3 = (EditText) findViewById(R.id.e3);
        e4 = (EditText) findViewById(R.id.e4);
        e5 = (EditText) findViewById(R.id.e5);
        e6 = (EditText) findViewById(R.id.e6);
        e7 = (EditText) findViewById(R.id.e7);
        btn_check = (Button) findViewById(R.id.btn_check);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_check.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

    }

    private boolean isHideFirst = true;

    /**
     * Callers must pass 1, the only case that builds a dialog; any other value leaves dialog null
     * at show().
     */
    private void showChooseDialog(int which) {
        Dialog dialog = null;
        switch (which) {
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

                builder.setTitle("\u4f01\u4e1a\u5f52\u5c5e\u5730");
                builder.setItems(R.array.qyd, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogs, int which) {
                        // The tapped index is looked up again in the same resource array the
                        // dialog was built from.
                        String s = getResources().getStringArray(R.array.qyd)[which];
                        e1.setText(s);

                    }
                });
                dialog = builder.create();
                break;
        }
        dialog.show();
    }

    public void bt_back(View view) {
        finish();
    }

    /**
     * 状态栏颜色
     */
    private void initStatusBar() {
        // The light status bar flag needs API 23, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }

    EventHandler eventHandler = new EventHandler() {
        public void afterEvent(int event, int result, Object data) {
            // result 结果码 ，-1成功。
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//验证成功
                    toast("\u9a8c\u8bc1\u6210\u529f");

                    // Registration is posted only after the SMS SDK confirms the submitted code.
                    save();//向服务器
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取验证码成功
                    toast("\u83b7\u53d6\u9a8c\u8bc1\u7801\u6210\u529f");
                }
            } else {
                ((Throwable) data).printStackTrace();

                data.toString();
                toast("\u9a8c\u8bc1\u7801\u9519\u8bef");
            }
        }
    };

    private void toast(String str) {
        // toast() posts to the UI thread, so it can be called from the SDK callback and from
        // worker threads alike.
        final String msg = str;
        ZC.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(ZC.this, msg, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * 保存
     */
    private void save() {
        new Thread() {
            public void run() {
                Map<String, String> paramsMap1 = new HashMap<String, String>();
                // code is sent empty and utype fixed to "2"; the rest come from the form fields.
                paramsMap1.put("code", "");
                paramsMap1.put("creditCode", e3.getText().toString().trim());
                paramsMap1.put("dqName", e1.getText().toString().trim());
                paramsMap1.put("enterpriseName", e2.getText().toString().trim());
                paramsMap1.put("phone", e4.getText().toString().trim());


                paramsMap1.put("pwd", e7.getText().toString().trim());
                paramsMap1.put("userName", e6.getText().toString().trim());
                paramsMap1.put("utype", "2");
                try {
                    String json = UploadUtil.post(AppConfig.zc, paramsMap1, null);

                    // 处理中文乱码
                    ZC.this.json = new String(json.getBytes("ISO-8859-1"), "UTF-8");

                    Log.d("yin", "\u6ce8\u518c\uff1a" + ZC.this.json);
                    Message msg1 = new Message();
                    msg1.what = 2;
                    // The reply is already stored in json, so the handler can inspect it once this
                    // message arrives.
                    handler.sendMessage(msg1);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when the post fails or returns null (getBytes then throws); no
                    // message 2 is sent.
                    toast("\u6ce8\u518c\u5931\u8d25");
                }
            }

            ;
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check: {
                // The stored phone, not the current e4 text, is what the later code submission
                // uses.
                phone = e4.getText().toString().trim().replaceAll("/s", "");//检测手机号
                if (!TextUtils.isEmpty(phone)) {
                    // Accepts 1, then 3, 5 or 8, then nine digits; find() matches this anywhere in
                    // the text rather than requiring the whole input.
                    Pattern pattern = Pattern.compile("[1][358]\\d{9}");
                    Matcher matcher = pattern.matcher(phone);
                    if (matcher.find()) {
                        alterWarning();//弹窗
                    } else {
                        toast("\u624b\u673a\u53f7\u683c\u5f0f\u9519\u8bef");
                    }
                } else {
                    toast("\u8bf7\u5148\u8f93\u5165\u624b\u673a\u53f7");
                }

            }
            break;

            case R.id.btn_sure: {//确认注册
                // Checks run in order: enterprise name, then user name, then password length; only
                // the first failing one is shown.
                if (e2.getText().toString().trim().equals("")) {
                    new AlertDialog.Builder(ZC.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("\u8bf7\u8f93\u5165\u4f01\u4e1a\u540d\u79f0")
                            .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {


                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                } else if (e6.getText().toString().trim().equals("")) {
                    new AlertDialog.Builder(ZC.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("\u8bf7\u8f93\u5165\u59d3\u540d")
                            .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {


                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                } else if (e7.getText().toString().trim().length() < 5) {
                    // A trimmed password of 4 characters such as "ab12" is rejected; "ab123"
                    // passes.
                    new AlertDialog.Builder(ZC.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("\u5bc6\u7801\u957f\u5ea6\u81f3\u5c11\u5e94\u4e3a5\u4f4d\u6570")
                            .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {


                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                } else {
                    String code = e5.getText().toString().replaceAll("/s", "");
                    if (!TextUtils.isEmpty(code)) {
                        // Uses phone from the last verify-button press; the outcome arrives later
                        // in eventHandler.afterEvent.
                        SMSSDK.submitVerificationCode(country, phone, code);
                    } else
                        toast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801\u540e\u518d\u63d0\u4ea4");
                }
                break;
            }

        }

    }

    /**
     * 提示
     */
    @SuppressLint("InlinedApi")
    private void alterWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        builder.setTitle("\u63d0\u793a");
        builder.setMessage("\u6211\u4eec\u5c06\u8981\u53d1\u9001\u5230" + phone + "\u9a8c\u8bc1");
        builder.setPositiveButton("\u786e\u5b9a",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        /**
                         *  发送短信
                         */
                        SMSSDK.getVerificationCode(country, phone); //发短信
                        btn_check.setEnabled(false);
                        // Registration can be submitted while the countdown runs; only the resend
                        // button is locked.
                        btn_sure.setEnabled(true);
                        timer = new Timer();
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // 倒计时只发送 0（刷新）或 CODE_REPEAT（结束），避免与其他消息类型冲突
                                int remaining = TIME--;
                                handler.sendEmptyMessage(remaining == CODE_REPEAT ? CODE_REPEAT : 0);
                            }
                        };
                        // First tick at once, then every second: remaining runs 60 down to 2 as
                        // ticks (showing 59s to 1s), and the tick with remaining 1, about 59
                        // seconds in, ends the countdown.
                        timer.schedule(timerTask, 0, 1000);
                    }
                });
        builder.setNegativeButton("\u53d6\u6d88",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate so the SDK stops calling this activity's
        // handler.
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    LoadingDialog dialog3;

    // 获取地市
    private void loadRegions() {
        dialog3 = new LoadingDialog.Builder(this).setMessage("\u52a0\u8f7d\u4e2d...")
                .setCancelable(false).create();
        // The loading dialog cannot be cancelled and is dismissed when message 4 arrives. If
        // the request or parsing throws, no message is sent and the dialog is dismissed there.
        dialog3.show();
        new Thread() {

            public void run() {

                Map<String, String> paramsMap1 = new HashMap<String, String>();

                // Admin id and key are sent empty; admintype identifies the caller as the user
                // app.
                paramsMap1.put("adminid", "");
                paramsMap1.put("adminkey", "");
                paramsMap1.put("admintype", "userapp");
                try {
                    String json = UploadUtil.post(AppConfig.hqzcjd, paramsMap1,
                            null);

                    // 处理中文乱码
                    ZC.this.json3 = new String(json.getBytes("ISO-8859-1"), "UTF-8");

                    Log.d("yin", "\u6ce8\u518c\u5730\u533a\uff1a" + ZC.this.json3);

                    JsonParser parser = new JsonParser();
                    JsonObject jsonObj = parser.parse(ZC.this.json3).getAsJsonObject();
                    // If the reply has no "body" array this is null and the loop throws, which the
                    // catch below handles.
                    JsonArray jsonArr = jsonObj.getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement obj : jsonArr) {
                        HQZC_JD_Bean bean = gson.fromJson(obj,
                                new TypeToken<HQZC_JD_Bean>() {
                                }.getType());
                        list2.add(bean);
                    }

                    Message msg2 = new Message();
                    msg2.what = 4;
                    // Sent only after every bean is in list2, so the handler sees the complete
                    // list.
                    handler.sendMessage(msg2);

                } catch (Exception e) {
                    e.printStackTrace();
                    ZC.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dialog3.dismiss();
                        }
                    });
                }
            }

            ;
        }.start();
    }
}
