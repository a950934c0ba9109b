/*
 * Lets the user rate an item from one to five stars, add a text comment and mark the rating
 * anonymous, then posts it to the server. onCreate reads the login values from the "sdlxLogin"
 * preferences. findview reads lid, uname and utx from the intent and wires up the widgets, and the
 * star and checkbox listeners keep pjscore and sfnm current. setSave posts these values on a
 * worker thread, stores the reply in json and sends message 1. The handler then closes the dialog
 * and, on a success reply, finishes this screen and reloads the list in yjysq4_new.instance.
 */
package com.example.YNQYFW.fwzx;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.example.YNQYFW.R;
import com.example.YNQYFW.my.util.CircleImageView;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.RatingBar;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.util.WebServiceUtil;

import java.util.HashMap;
import java.util.Map;

public class FWZX_PJ4_new extends AppCompatActivity {
    /**
     * Login values from the "sdlxLogin" preferences; only uid and loginkey go into the request,
     * while lid comes from the intent in findview.
     */
    private String loginkey, uid, phone, enterprise, udqname, name, spname, utype,lid;

    /**
     * Server reply, written on the worker thread in setSave and read by the handler after message
     * 1; it is set to an empty string when the post throws.
     */
    private String json;

    Button save;
    EditText e1;
    TextView bt;
    private RatingBar mRatingBar;
    /**
     * With these defaults, a user who never touches the stars sends score "5", and sfnm stays "0"
     * unless the checkbox is checked.
     */
    private String json2, json3, deptName = "", nid = "", did = "", pjscore = "5", sfnm = "0";
    /**
     * Set in onCreate to the most recently created screen; the star and checkbox listeners write
     * pjscore and sfnm through this field rather than through the enclosing instance.
     */
    public static FWZX_PJ4_new instance;
    LoadingDialog dialog1;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dialog1.dismiss();
                // An empty reply after a failed post does not contain this text, so the screen
                // stays open and the user can tap save again.
                if (json.contains("操作成功")) {
                    finish();
                    // The null check means a success still finishes this screen when no yjysq4_new
                    // screen is open; when one is, its list is cleared before getinfo is called on
                    // it.
                    if(yjysq4_new.instance!=null){
                        yjysq4_new.instance.list.clear();
                        yjysq4_new.instance.getinfo();
                    }
                }
            }
        }
    };
    private String uname = "", utx = "";
    CircleImageView tx;
    TextView pj;
    CheckBox cbx;
    TextView pjname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fwzx_pj);// 指定布局
        instance = this;
        spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("utype", "");

        findview();
        initStatusBar();
    }

    private void findview() {
        lid= getIntent().getStringExtra("lid");
        uname = getIntent().getStringExtra("uname");
        utx = getIntent().getStringExtra("utx");
        mRatingBar = (RatingBar) findViewById(R.id.mRatingBar);
        pj = (TextView) findViewById(R.id.pj);
        e1 = (EditText) findViewById(R.id.e1);
        save = (Button) findViewById(R.id.save);
        pjname = (TextView) findViewById(R.id.pjname);
        tx = (CircleImageView) findViewById(R.id.tx);
        cbx = (CheckBox) findViewById(R.id.tv_upper);

        pjname.setText(uname);
        save.setVisibility(View.VISIBLE);
        mRatingBar.setClickable(true);
        mRatingBar.setStepSize(RatingBar.StepSize.Full);
        // Starts the stars at the default score, so the display matches what is sent if the user
        // never taps them.
        mRatingBar.setStar(Integer.parseInt(pjscore));
        mRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {

            @Override
            public void onRatingChange(double ratingCount) {
                // ratingCount arrives as a double: 4.0 becomes "4.0" and then "4" after the
                // replace, which is the form sent as score.
                FWZX_PJ4_new.instance.setPjscore(String.valueOf(ratingCount).replace(".0", ""));
                // The label comes from the first digit check that matches, in this order; for
                // example "3.0" fails the "1" and "2" checks and shows 一般满意.
                if (String.valueOf(ratingCount).contains("1")) {
                    pj.setText("不满意");
                } else if (String.valueOf(ratingCount).contains("2")) {
                    pj.setText("不够理想");
                } else if (String.valueOf(ratingCount).contains("3")) {
                    pj.setText("一般满意");
                } else if (String.valueOf(ratingCount).contains("4")) {
                    pj.setText("比较满意");
                } else if (String.valueOf(ratingCount).contains("5")) {
                    pj.setText("十分满意");
                } else if (String.valueOf(ratingCount).contains("0")) {
                    pj.setText("十分满意");
                }
            }
        });

        cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    FWZX_PJ4_new.instance.setSfnm("1");
                } else {
                    FWZX_PJ4_new.instance.setSfnm("0");
                }

            }
        });
        // The avatar path from the intent is appended to the server base URL and decoded as an
        // ARGB_8888 bitmap into the round image view.
        Glide.with(this)
                .load(WebServiceUtil.getURL2() + utx)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(tx);


        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                setSave();
            }
        });
    }


    private void setSave() {
        // The dialog cannot be cancelled, so it stays up until the handler gets message 1. On an
        // exception message 1 is still sent with an empty reply, so it closes.
        dialog1 = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false).create();
        dialog1.show();

        // The post runs on a new thread so the main thread is not blocked, and results go back
        // through handler because views and finish must be used on the main thread.
        new Thread() {
            Map<String, String> requestMap;

            public void run() {
                requestMap = new HashMap<String, String>();
                requestMap.put("adminid", uid);
                requestMap.put("adminkey", loginkey);
                requestMap.put("admintype", "userapp");
                requestMap.put("evaluate", e1.getText().toString());
                requestMap.put("sfnm", sfnm);
                requestMap.put("lid",lid);
                requestMap.put("score", pjscore);

                try {
                    String path = AppConfig.saveybpj;// 接口名称
                    json = UploadUtil.post(path, requestMap, null);
                    // The reply's characters are turned back into bytes one for one as ISO-8859-1
                    // and read again as UTF-8, so the Chinese success text can match in the
                    // handler.
                    json = new String(json.getBytes("ISO-8859-1"), "UTF-8");
                    // the login key is kept out of the log
                    Map<String, String> logMap = new HashMap<String, String>(requestMap);
                    logMap.remove("adminkey");
                    Log.d("yin","评价："+logMap);

                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    json = "";
                    handler.sendEmptyMessage(1);
                }

            }
        }.start();

    }

    public void bt_back(View v) {
        finish();
    }

    /**
     * Runs only from API 23 up: it gives the status bar dark icons, draws content behind the bar,
     * then sets the bar colour from btground.
     */
    private void initStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            StatusBarUtils.setStatusBarColor(this,R.color.btground);
        }
    }
    public String getPjscore() {
        return pjscore;
    }

    public void setPjscore(String pjscore) {
        this.pjscore = pjscore;
    }

    public String getSfnm() {
        return sfnm;
    }

    public void setSfnm(String sfnm) {
        this.sfnm = sfnm;
    }
}
