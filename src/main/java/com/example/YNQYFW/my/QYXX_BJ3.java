/*
 * An Android screen for editing a company's profile. onCreate copies the stored values from the
 * "sdlxLogin" preferences into fields and shows them. It also starts a background request for the
 * region list, and the handler turns that list into the region picker. The user fills in or picks
 * the industry category, region, founding date, map position and photos. Pressing save checks the
 * required fields and posts every value to the update endpoint on a worker thread. Worker threads
 * store their response in a field first, and only then post a message number that the main-thread
 * handler acts on.
 */
package com.example.YNQYFW.my;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.YNQYFW.R;
import com.example.YNQYFW.hqzc.model.HQZC_JD_Bean;
import com.example.YNQYFW.map.Map_poi;
import com.example.YNQYFW.model.MyBean;
import com.example.YNQYFW.util.AlbumActivity4;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.MyGridAdapter;
import com.example.YNQYFW.util.MyGridAdapter_Four;
import com.example.YNQYFW.util.NoScrollGridView;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.util.widge.CustomDatePicker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Describe:修改界面
 */
public class QYXX_BJ3 extends AppCompatActivity implements AMapLocationListener {
    private Bitmap mBitmap_High;
    private SharedPreferences sharedPreferences;
    private Button save;
    private NoScrollGridView detail;
    private NoScrollGridView detail2;
    private NoScrollGridView detail_bj;
    private String Camerapath;
    private String time;
    /**
     * Set to the running screen in onCreate, so other code can reach this screen and close it,
     * much as the save handler closes QYXX_CK through its own static instance.
     */
    public static QYXX_BJ3 instance = null;
    private String Camerapath2;
    private String Unit_LXR;
    private String Unit_LXFS;
    private String Unit_FRDB;
    private String Unit_CZDH;
    private String Unit_Name;
    private String Unit_ZZJGDM;
    private String Unit_AQSCXKZBH;
    private String Unit_JGZC;
    private String Unit_ID;
    private String DQ_MC;
    private String Unit_Addr;
    private String Unit_DWXZ;
    private String checkflg;
    private String request;
    private String request2;
    private String json2;
    private String spname;
    private String zw;
    private String officeTel;
    private String jiaose;
    private String enterprise;
    private RelativeLayout RSJ;
    private CustomDatePicker datePicker;
    EditText e1;
    EditText e2;
    EditText e3;
    EditText e4;
    EditText e5;
    EditText x1;
    EditText x2;
    EditText x3;
    EditText x4;
    EditText t10;
    EditText xt1;
    EditText xt2;
    EditText xt3;
    private String did;
    private String dname;
    private String udqname;
    private String udqid; private String Person_ZP;
    TextView clsj;
    EditText qydw;
    EditText zczb;
    LinearLayout dtr1;
    private String GGLD;
    private String GGDH;
    private String ZRBM;
    private String utx;
    private String uid;
    private String Unit_FRDBLXFS;
    /**
     * WD (latitude) and JD (longitude) start empty, so uodate sends just "|" when no coordinates
     * were stored or located, and onCreate treats "|" as no coordinates.
     */
    private String WD = "";
    private String JD = "";
    private String wz = "";
    private String Unit_YYZZ;
    private String Unit_QYBM;
    private String Unit_ZCIP;
    private String ujs;
    private String loginkey;
    String json;
    private String jsoonxg;
    LoadingDialog dialog1;
    /**
     * imgs and imgs2 hold the stored image path strings, with the text "null" removed; uodate
     * sends them unchanged as Unit_JSFZR and Unit_JSFZRAQKHZH.
     */
    String imgs = "";
    String imgs2 = "";
    String imgs3 = "";
    private CustomDatePicker datePicker2;
    LoadingDialog dialog2;
    LoadingDialog dialog3;
    /**
     * Filled by the getdz worker thread and read on the main thread only after message 4, so the
     * region picker never sees a half-built list.
     */
    private List<HQZC_JD_Bean> list2 = new ArrayList<HQZC_JD_Bean>();
    int len;
    /**
     * Region names taken from list2 in the same order, so a picker index points at the matching
     * bean; the message-4 handler appends to it each time it runs.
     */
    List<String> ta1 = new ArrayList<String>();
    LoadingDialog dialogxg;
    String json3;
    private String name;
    private String phone;private String spword;
    private String Unit_JSFZRAQKHZH;
    private String Unit_JSFZR;
    private String utype;
    private MyBean email = new MyBean();
    private MyBean email2 = new MyBean();

    /**
     * Every field is loaded from preferences before findview, because findview writes Unit_YYZZ,
     * Unit_QYBM and Unit_ZCIP straight into the views, and setfirstphoto reads Unit_JSFZRAQKHZH.
     * Any key that is missing reads as an empty string, never null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_qyxx_bj);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        instance = this;
        SharedPreferences preferences = getSharedPreferences("sdlxLogin", MODE_PRIVATE);
        spname = preferences.getString("spname", "");

        Unit_ID = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_ID", "");
        Unit_Addr = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_Addr", "");
        DQ_MC = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("DQ_MC", ""); //所属地区
        Unit_DWXZ = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_DWXZ", "");
        Unit_Name = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_Name", ""); //企业名称
        Unit_ZZJGDM = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_ZZJGDM", "");
        Unit_FRDB = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_FRDB", ""); //法人代表
        Unit_CZDH = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_CZDH", ""); //电话
        Unit_AQSCXKZBH = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_AQSCXKZBH", "");
        Unit_JGZC = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_JGZC", "");
        Unit_LXR = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_LXR", ""); //联系人
        Unit_LXFS = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_LXFS", ""); //联系方式
        ZRBM = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("ZRBM", "");
        GGLD = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("GGLD", "");
        GGDH = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("GGDH", "");
        utx = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("utx", "");
        uid = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid", "");
        Unit_FRDBLXFS = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_FRDBLXFS", ""); //纬度|经度
        Unit_YYZZ = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_YYZZ", ""); //地图标注
        Unit_QYBM = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_QYBM", "");
        Unit_ZCIP = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_ZCIP", ""); //成立时间
        spword = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("spword", "");
        Unit_JSFZRAQKHZH = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_JSFZRAQKHZH", ""); //图片路径
        Unit_JSFZR = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_JSFZR", "");
        // findview must come before getdz and initPicker, because the message-4 handler attaches a
        // listener to e4 and the date picker callback writes to clsj; both views would be null
        // without it.
        findview();
        setdate();
        setfirstphoto();
        getdz();
        initPicker();
        // Removes every occurrence of the substring "null", so a stored value of "null" becomes ""
        // before it is sent back on save.
        imgs = Unit_JSFZR.replace("null", "");
        imgs2 = Unit_JSFZRAQKHZH.replace("null", "");

        // The stored value is "latitude|longitude". Empty, the literal "null" and a bare "|" (what
        // uodate writes when both parts are empty) all mean no coordinates, and WD and JD then
        // stay "".
        if (Unit_FRDBLXFS != null && Unit_FRDBLXFS.length() != 0 && !Unit_FRDBLXFS.equals("null") && !Unit_FRDBLXFS.equals("|")) {
            // Splits on a literal pipe, so "25.04|102.71" gives WD "25.04" and JD "102.71".
            String[] split = Unit_FRDBLXFS.split("\\|");
            JD = split[1];
            WD = split[0];
        }






    }

    /**
     * Looks up every view and attaches the click handlers for the map position, industry category,
     * founding date and save.
     */
    private void findview() {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        save = (Button) findViewById(R.id.save);
        detail = (NoScrollGridView) findViewById(R.id.gridView);
        detail2 = (NoScrollGridView) findViewById(R.id.gridView2);
        e1 = (EditText) findViewById(R.id.e1);
        e2 = (EditText) findViewById(R.id.e2);
        e3 = (EditText) findViewById(R.id.e3);
        e4 = (EditText) findViewById(R.id.e4);
        e5 = (EditText) findViewById(R.id.e5);
        x1 = (EditText) findViewById(R.id.x1);
        x2 = (EditText) findViewById(R.id.x2);
        x3 = (EditText) findViewById(R.id.x3);
        x4 = (EditText) findViewById(R.id.x4);
        t10 = (EditText) findViewById(R.id.t10);
        xt1 = (EditText) findViewById(R.id.xt1);
        xt2 = (EditText) findViewById(R.id.xt2);
        xt3 = (EditText) findViewById(R.id.xt3);


        RSJ = (RelativeLayout) findViewById(R.id.RSJ);
        dtr1 = (LinearLayout) findViewById(R.id.dtr1);

        qydw = (EditText) findViewById(R.id.qydw);
        zczb = (EditText) findViewById(R.id.zczb);
        clsj = (TextView) findViewById(R.id.clsj);
        // Pre-fills the map position, the QYBM field and the founding date from the preference
        // values read in onCreate.
        qydw.setText(Unit_YYZZ);
        zczb.setText(Unit_QYBM);
        clsj.setText(Unit_ZCIP);

        qydw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(QYXX_BJ3.this, Map_poi.class);
                // Opens the map point picker and expects its answer under request code 8.
                startActivityForResult(intent, 8);
            }
        });
        //企业细分
        e2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The choices come from the string array resource hy; the tapped entry's text
                // replaces e2's content.
                final String[] mItems = getResources().getStringArray(R.array.hy);
                AlertDialog.Builder builder = new AlertDialog.Builder(QYXX_BJ3.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setItems(mItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        e2.setText(mItems[item]);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });


        RSJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the time captured in initPicker, which is when the screen
                // was created, not the date already shown in clsj.
                datePicker.show(time);
            }
        });


        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The map position is checked first; when it is empty or the text "null", only
                // that toast appears and the other fields are not checked.
                if (qydw.getText().toString().equals("") || qydw.getText().toString().equals("null")) {
                    Toast.makeText(getApplicationContext(), "请选择地图信息位置", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // e1 through e5 are required; any one that is empty or reads "null" blocks the
                    // save. The fields x1–x4, t10 and zczb are sent without a check.
                    if (e1.getText().toString().equals("") || e1.getText().toString().equals("null") ||
                            e2.getText().toString().equals("") || e2.getText().toString().equals("null") ||
                            e3.getText().toString().equals("") || e3.getText().toString().equals("null") ||
                            e4.getText().toString().equals("") || e4.getText().toString().equals("null") ||
                            e5.getText().toString().equals("") || e5.getText().toString().equals("null")
                            ) {
                        Toast.makeText(getApplicationContext(), "请填写必填项", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        uodate();
                    }
                }
            }});


    }

    /**
     * The picker covers the range 1900-01-01 00:00 to 2097-12-31 23:59, in the same "yyyy-MM-dd
     * HH:mm" pattern as time, and the initial time is the current one.
     */
    private void initPicker() {
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        datePicker = new CustomDatePicker(this, "成立时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker returns "yyyy-MM-dd HH:mm". Keeping the text before the space leaves
                // only the date, which is what clsj shows and what uodate sends as Unit_ZCIP.
                clsj.setText(time.split(" ")[0]);
            }
        }, "1900-01-01 00:00", "2097-12-31 23:59");
        datePicker.showSpecificTime(false);
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);

    }

    // 修改企业信息
    private void uodate() {
        // Shows a modal loading dialog, then posts on a worker thread, so the network call never
        // runs on the main thread. dialog1 is dismissed only in the message-2 handler.
        dialog1 = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .create();
        dialog1.show();
        new Thread() {

            public void run() {
                // Builds the form from the views' current text, plus Unit_DWXZ and Unit_ID from
                // preferences. Person_ZP is always sent empty, and coordinates are joined as
                // "WD|JD"; for example WD "25.04" and JD "102.71" become "25.04|102.71".
                Map<String, String> map = new HashMap<String, String>();
                map.put("DQ_MC", e4.getText().toString());
                map.put("Person_ZP", "");
                map.put("Unit_JSFZRAQKHZH", imgs2);
                map.put("Unit_JSFZR", imgs);
                map.put("Unit_AQSCXKZBH", e2.getText().toString());
                map.put("Unit_Addr", e5.getText().toString());
                map.put("Unit_CZDH", x2.getText().toString());
                map.put("Unit_DWXZ", Unit_DWXZ);
                map.put("Unit_FRDB", x1.getText().toString());
                map.put("Unit_ID", Unit_ID);
                map.put("Unit_JGZC", t10.getText().toString());
                map.put("Unit_LXFS", x4.getText().toString());
                map.put("Unit_LXR", x3.getText().toString());
                map.put("Unit_Name", e1.getText().toString());
                map.put("Unit_ZZJGDM", e3.getText().toString());
                //将WD、JD保存到企业信息
                map.put("Unit_FRDBLXFS", WD + "|" + JD);
                map.put("Unit_YYZZ", qydw.getText().toString());// 地图标注
                map.put("Unit_QYBM", zczb.getText().toString());
                map.put("Unit_ZCIP", clsj.getText().toString());// 成立时间
                try {
                    // UploadUtil.post blocks the worker thread until the response string arrives
                    // or an exception is thrown.
                    String ss = UploadUtil.post(AppConfig.qyxxUpdate, map, null);
                    // Takes the response's characters back to bytes as ISO-8859-1 and decodes
                    // those bytes again as UTF-8, so Chinese text in the reply compares correctly
                    // with the success marker.
                    String latin = new String(ss.getBytes("ISO-8859-1"), "UTF-8");
                    // json must be assigned before message 2 is sent, because the handler reads it
                    // on the main thread. If post throws, json is set to empty and message 2 is
                    // still sent, so dialog1 closes and the failure is shown.
                    json = latin;
                    Log.d("yin", "修改：" + map);
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    json = "";
                    handler.sendEmptyMessage(2);
                }
            }

            ;
        }.start();

    }

    // 获取地区列表
    private void getdz() {
        // Same pattern as uodate. dialog3 blocks the screen until message 4 arrives, and the e4
        // region picker is attached only then.
        dialog3 = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .create();
        dialog3.show();
        new Thread() {

            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                // The region list is requested with empty adminid and adminkey and admintype
                // "userapp".
                map.put("adminid", "");
                map.put("adminkey", "");
                map.put("admintype", "userapp");
                try {
                    String ss = UploadUtil.post(AppConfig.hqzcjd, map, null);
                    String latin = new String(ss.getBytes("ISO-8859-1"),
                            "UTF-8");
                    json3 = latin;
                    Log.d("yin", "注册地区：" + json3);
                    // Expects a JSON object whose "body" member is an array of region objects.
                    JsonArray array = new JsonParser().parse(json3)
                            .getAsJsonObject().getAsJsonArray("body");
                    Gson gson = new Gson();

                    // Each element of "body" becomes one bean appended to list2. If "body" is
                    // missing or the response is not JSON, the exception is caught and message 4
                    // is still sent, so dialog3 closes.
                    for (JsonElement element : array) {
                        HQZC_JD_Bean bean = gson.fromJson(element,
                                new TypeToken<HQZC_JD_Bean>() {
                                }.getType());
                        list2.add(bean);
                    }
                    Message msg = new Message();
                    msg.what = 4;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(4);
                }
            }

            ;
        }.start();

    }

    /**
     * Created while the activity is built on the main thread, so it is bound to the main looper
     * and every handleMessage call can touch views. Message 2 means the update finished and 4
     * means the region list finished.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (imgs != null) {
                    dialog2.dismiss();
                }
            } else if (msg.what == 2) {
                // Success is decided only by whether the response text contains the server's
                // success marker. After a failed post json is "", so the failure branch runs.
                if (json.contains("操作成功")) {
                    dialog1.dismiss();
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT)
                            .show();
                    finish();
                    // On success this screen and, if one is registered, the QYXX_CK screen are
                    // both closed.
                    if (QYXX_CK.instance != null) {
                        QYXX_CK.instance.finish();
                    }
                } else {
                    dialog1.dismiss();
                    Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT)
                            .show();

                }
            } else if (msg.what == 4) {
                // The region picker is built from whatever list2 holds. If the request failed,
                // list2 is empty and the picker opens with no entries.
                dialog3.dismiss();
                for (int i = 0; i < list2.size(); i++) {
                    ta1.add(list2.get(i).getAreaname());
                }


                // Attached only here, so tapping e4 before the region list arrives does nothing.
                e4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The array is sized from list2, which matches ta1 as long as message 4
                        // has been handled only once.
                        String[] ss = new String[list2.size()];
                        final String[] mItems = ta1.toArray(ss);

                        AlertDialog.Builder builder = new AlertDialog.Builder(QYXX_BJ3.this);
                        builder.setItems(mItems, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {

                                e4.setText(mItems[item]);
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });

            } else if (msg.what == 5) {
                if (jsoonxg.contains("操作成功")) {
                    dialogxg.dismiss();
                    if (Unit_Name != null && !Unit_Name.equals("null")) {
                        e1.setText(Unit_Name);
                    } else {
                        e1.setText("");
                    }
                    if (Unit_AQSCXKZBH != null && !Unit_AQSCXKZBH.equals("null")) {
                        e2.setText(Unit_AQSCXKZBH);
                    } else {
                        e2.setText("");
                    }
                    if (Unit_ZZJGDM != null && !Unit_ZZJGDM.equals("null")) {
                        e3.setText(Unit_ZZJGDM);
                    } else {
                        e3.setText("");
                    }
                    if (DQ_MC != null && !DQ_MC.equals("null")) {
                        e4.setText(DQ_MC);
                    } else {
                        e4.setText("");
                    }
                    if (Unit_Addr != null && !Unit_Addr.equals("null")) {
                        e5.setText(Unit_Addr);
                    } else {
                        e5.setText("");
                    }
                    if (Unit_FRDB != null && !Unit_FRDB.equals("null")) {
                        x1.setText(Unit_FRDB);
                    } else {
                        x1.setText("");
                    }
                    if (Unit_CZDH != null && !Unit_CZDH.equals("null")) {
                        x2.setText(Unit_CZDH);
                    } else {
                        x2.setText("");
                    }
                    if (Unit_LXR != null && !Unit_LXR.equals("null")) {
                        x3.setText(Unit_LXR);
                    } else {
                        x3.setText("");
                    }

                    if (Unit_LXFS != null && !Unit_LXFS.equals("null")) {
                        x4.setText(Unit_LXFS);
                    } else {
                        x4.setText("");
                    }
                    if (Unit_JGZC != null && !Unit_JGZC.equals("null")) {
                        t10.setText(Unit_JGZC);
                    } else {
                        t10.setText("");
                    }
                    if (Unit_YYZZ != null && !Unit_YYZZ.equals("null")) {
                        qydw.setText(Unit_YYZZ);
                    } else {
                        qydw.setText("");
                    }


                    if (Unit_QYBM != null && !Unit_QYBM.equals("null")) {
                        zczb.setText(Unit_QYBM);
                    } else {
                        zczb.setText("");
                    }

                    if (Unit_ZCIP != null && !Unit_ZCIP.equals("null")) {
                        clsj.setText(Unit_ZCIP);
                    } else {
                        clsj.setText("");
                    }

                    xt1.setText(GGLD);
                    xt2.setText(GGDH);
                    xt3.setText(ZRBM);


                }
            }
        }

        ;
    };

    /**
     * Offers two ways to add a photo: take a new picture (request code 0) or pick from the album
     * screen (request code 1). Both answers come back through the activity result.
     */
    private void photo() {
        // 弹出拍摄框
        AlertDialog.Builder builder = new AlertDialog.Builder(QYXX_BJ3.this);
        builder.setItems(new String[]{"拍照", "从相册中选择"},
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 根据所选择进行操作，0代表拍摄、1代表从相册中选择
                        if (which == 0) {
                            // 拍照后相片存放的路径
                            Date date = new Date();
                            // The timestamp "yyyyMMddHHmmss" names the file, so each shot gets its
                            // own name down to the second.
                            String iname = new SimpleDateFormat(
                                    "yyyyMMddHHmmss").format(date);
                            // Camerapath keeps the full target path under external storage in the
                            // woyeapp folder, so the path is still known after the camera returns.
                            Camerapath = Environment
                                    .getExternalStorageDirectory().toString()
                                    + "/woyeapp/" + iname + ".jpg";
                            File file = new File(Camerapath);
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            Uri imageUri = Uri.fromFile(file);
                            // The "output" extra asks the camera app to write the full-size image
                            // to that file URI.
                            intent.putExtra("output", imageUri);
                            // 启动图片拍摄处理类
                            startActivityForResult(intent, 0);
                        } else if (which == 1) {
                            // 启动图片选择类，并接收选择完成的图片
                            Intent intent = new Intent(QYXX_BJ3.this, AlbumActivity4.class);
                            // The album screen gets an empty "dataList", so it starts with nothing
                            // selected.
                            Bundle bundle = new Bundle();
                            ArrayList<String> photoUrl = new ArrayList<String>();
                            bundle.putStringArrayList("dataList", photoUrl);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Public accessors that let other code read or replace the latitude, longitude and address
     * text; the latitude and longitude are the values uodate sends.
     */
    public String getWD() {
        return WD;
    }

    public void setWD(String WD) {
        this.WD = WD;
    }

    public String getJD() {
        return JD;
    }

    public void setJD(String JD) {
        this.JD = JD;
    }

    public String getWz() {
        return wz;
    }

    public void setWz(String wz) {
        this.wz = wz;
    }


    /**
     * The location client and its options are created in initLocal; this activity is their
     * listener.
     */
    private AMapLocationClient mLocationClient = null; //声明AMapLocationClient类对象
    public AMapLocationClientOption mLocationOption = null;  //声明AMapLocationClientOption对象

    /**
     * Each callback with error code 0 overwrites JD and WD and puts the reported address in qydw,
     * which also satisfies the save check on the map position. Non-zero codes are only logged.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location is ignored and leaves the current values in place.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                //定位类型
                int locationType = amapLocation.getLocationType();
                //获取经度
                double lng = amapLocation.getLongitude();
                // Coordinates are stored as decimal strings from String.valueOf, which is the
                // format uodate joins with "|".
                JD = String.valueOf(lng);

                //获取纬度
                double lat = amapLocation.getLatitude();
                WD = String.valueOf(lat);
                //获取精度信息
                float accuracy = amapLocation.getAccuracy();

                //获取定位时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);
                //地址信息
                String address = amapLocation.getAddress();
                //获取国家信息
                String country = amapLocation.getCountry();
                //获取省信息
                String province = amapLocation.getProvince();
                //城市信息
                String city = amapLocation.getCity();

                //城区信息
                String district = amapLocation.getDistrict();
                //街道信息
                String street = amapLocation.getStreet();
                //街道门牌号信息
                String streetNum = amapLocation.getStreetNum();
                // The address from the fix becomes the map-position text, replacing anything typed
                // or stored before.
                wz = amapLocation.getAddress();
                qydw.setText(wz);
                System.out.println("uuuuuuu:" + wz);
                //城市编码
                String cityCode = amapLocation.getCityCode();
                //地区编码
                String adCode = amapLocation.getAdCode();
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }


    /**
     * Requests a high-accuracy fix with address lookup every 2000 ms, with mock locations not
     * allowed. Because the request is not single-shot, onLocationChanged keeps firing and
     * overwriting WD, JD and qydw until the client is stopped.
     */
    private void initLocal() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //返回地址信息
        mLocationOption.setNeedAddress(true);
        //是否单次定位
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }

    private void setdate() {
    }

    /**
     * Splits the stored photo paths and shows them in the grid, followed by an add tile. Appending
     * "|" before splitting means an empty value becomes "|", which splits into zero parts and
     * reaches the else branch. For example, "a.jpg|b.jpg" becomes "a.jpg|b.jpg|", giving two
     * paths.
     */
    private void setfirstphoto() {

        String[] TP_u2 = (Unit_JSFZRAQKHZH + "|").split("\\|");// 截取成图的路径

        if (TP_u2.length > 0) {

            String[] HS = new String[TP_u2.length + 1];
            String[] HS2 = new String[TP_u2.length + 1];
            String[] HS3 = new String[TP_u2.length + 1];
            for (int i = 0; i < TP_u2.length; i++) {

                HS[i] = WebServiceUtil.SERVICE_URL2 + TP_u2[i];
                HS2[i] = WebServiceUtil.SERVICE_URL2 + TP_u2[i];
                HS3[i] = WebServiceUtil.SERVICE_URL2 + TP_u2[i].replace("_", "");
            }

            // The add tile's index equals TP_u2.length, which the click listener compares against
            // the position.
            HS[TP_u2.length] = "assets://photoadd.png";
            HS2[TP_u2.length] = "assets://photoadd.png";
            HS3[TP_u2.length] = "assets://photoadd.png";

            // HS[0] is SERVICE_URL2 joined to the first path, so this test depends on that prefix,
            // not only on the stored path.
            if (HS.length > 0 && !HS[0].equals("")) {

                detail.setVisibility(View.VISIBLE);
                detail.setAdapter(new MyGridAdapter_Four(HS2, QYXX_BJ3.this));
                // Only the last cell, the add tile, opens photo(); taps on existing photos do
                // nothing.
                detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // 弹出拍摄框
                        if (position == TP_u2.length) {
                            photo();
                        }


                    }
                });
            } else {
                detail.setVisibility(View.GONE);
            }

        } else {
            // With no stored paths the grid shows a single add tile through MyGridAdapter, and any
            // tap on it opens photo().
            String[] HS = new String[1];
            HS[0] = "assets://photoadd.jpg";


            detail.setVisibility(View.VISIBLE);
            detail.setAdapter(new MyGridAdapter(HS, QYXX_BJ3.this));
            detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // 弹出拍摄框
                    photo();

                }
            });
        }
    }

}
