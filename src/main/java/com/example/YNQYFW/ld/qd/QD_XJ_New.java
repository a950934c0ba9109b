/*
 * Runs a check-in screen for an enterprise visit: it takes one location fix, fills in enterprise
 * details from intent extras or from a server lookup, uploads the chosen photos and videos as soon
 * as they are picked, and posts the visit record. onCreate looks up the views, starts the location
 * request and starts the lookup. Background threads report to handler with what 1 (photo upload
 * finished), 2 (check-in reply) and 3 (lookup reply), and handler updates the UI on the main
 * thread. The enterprise position is stored as 'longitude|latitude' and compared with the device
 * fix through getDistatce. Beyond 2000 metres the save button is rebound so that it only shows a
 * warning. Shared state is the static list_Act, the media list in email, and the pipe-joined
 * upload replies in imgs, which must be non-empty before a submit.
 */
package com.example.YNQYFW.ld.qd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.model.QD_QYlist;
import com.example.YNQYFW.ld.qycx.model.QYXX_Bean;
import com.example.YNQYFW.model.MyBean;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.MyGridAdapter;
import com.example.YNQYFW.util.NoScrollGridView;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.util.photo.CameraActivity2;
import com.example.YNQYFW.util.photo.ImagePagerActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements AMapLocationListener so that initLocal can register the activity itself as the
 * listener; each fix arrives in onLocationChanged.
 */
public class QD_XJ_New extends Activity implements AMapLocationListener {

    /**
     * This field and the six after it are written through the list_Act setters from intent extras,
     * a picker result or the lookup reply. They are read back when t2, t4, t6, t10 and tdt_1 are
     * filled in.
     */
    private String enterprise = "";
    private String tittle;
    private String areaname;
    private String uid;
    private String Unit_YYZZ;
    private String address;
    /**
     * Holds the enterprise position as 'longitude|latitude'. Wherever it is split on '|', index 0
     * is used as the longitude and index 1 as the latitude.
     */
    private String Unit_FRDBLXFS;

    private String deptName = "";//所属部门
    private String dname = "";//所属部门
    private String did = "";//所属部门
    private TextView t2, t4, t6, t10, t101;
    private String phone;//电话
    private String officeTel;
    private String spname;
    private String udqname;
    private String name;
    RelativeLayout R1, R2, R3, R4, R5, R6;
    private Button save;
    private EditText e1, e2;
    /**
     * Filled by getinfo's background thread. Handler case 3 reads only the first entry, and only
     * when the reported total is exactly '1'.
     */
    private List<QD_QYlist> listItems = new ArrayList<QD_QYlist>();//企业列表
    private AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Device longitude and latitude of the latest successful fix, kept as text. Both are null
     * until onLocationChanged first succeeds, so any distance block that runs earlier fails to
     * parse and falls into its catch.
     */
    private String JD;
    private String WD;
    /**
     * Address of the latest fix; it is shown in t101 and sent with the check-in.
     */
    private String wz;
    private static final int DIALOG = 1;
    // 位置，照片
    private NoScrollGridView detail;
    private String Camerapath;
    private String Camerapath2;

    /**
     * Distance to the enterprise in metres: the kilometres from getDistatce times 1000.
     */
    private double distance;
    /**
     * Enterprise latitude and longitude, set only by handler case 3. While either one is empty,
     * onLocationChanged skips its second range check.
     */
    private String WDDT = "";
    private String JDDT = "";
    /**
     * Server replies for the uploaded media, each followed by '|', for example 'a|b|'. ediqd drops
     * the last character before sending, and save refuses to submit while this is empty.
     */
    String imgs = "";
    String imagejson;
    private MyBean email = new MyBean();
    private ProgressDialog progressDialog;
    LoadingDialog dialog1, dialog2, dialog_n;
    /**
     * Reply to the check-in request; handler treats only the exact text 'ok' as success.
     */
    private String json;
    /**
     * Last raw upload reply. It stays null until an upload returns, and save checks it together
     * with imgs.
     */
    String request;
    private String utype;
    private String json_n;
    private String jdz;
    private String wdz;
    private String loginkey;
    private String uid_n;
    private String json2;
    private String json3;
    /**
     * Total count from the lookup, as text. Only the value '1' triggers the autofill in handler
     * case 3.
     */
    private String record = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Session values come from the 'sdlxLogin' preferences, and each defaults to an empty
        // string. ediqd needs did to be numeric text because it calls Integer.parseInt on it.
        spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE)
                .getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", MODE_PRIVATE)
                .getString("phone", "");
        udqname = getSharedPreferences("sdlxLogin", MODE_PRIVATE)
                .getString("udqname", "");
        dname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("dname",
                "");
        name = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("name",
                "");
        did = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("did",
                "");
        loginkey = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("loginkey",
                "");
        utype = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("utype",
                "");
        uid_n = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid",
                "");
        // Must be set before getdate or any location callback runs, because both write the
        // enterprise fields through this static reference.
        list_Act = QD_XJ_New.this;
        // 始终隐藏软键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.qd_xj);

        // initLocal only starts the request; its result is delivered to onLocationChanged.
        // findview must run before setfirstphoto, getdate and the lookup reply, because all of
        // them use the views it looks up.
        initLocal();
        findview();
        setfirstphoto();
        getinfo();
        initStatusBar();
        getdate();
    }


    /**
     * Copies the launching intent's enterprise extras into the fields and shows them. When the
     * coordinate extra is present it also runs the range check. Any parse failure, including JD or
     * WD still being null before the first fix, lands in the empty catch and leaves tdt_1 and save
     * as findview set them.
     */
    private void getdate() {
        list_Act.setEnterprise(getIntent().getStringExtra("enterprise"));
        list_Act.setTittle(getIntent().getStringExtra("tittle"));
        list_Act.setAreaname(getIntent().getStringExtra("areaname"));
        list_Act.setUid(getIntent().getStringExtra("uid"));
        list_Act.setUnit_YYZZ(getIntent().getStringExtra("Unit_YYZZ"));
        list_Act.setAddress(getIntent().getStringExtra("address"));
        list_Act.setUnit_FRDBLXFS(getIntent().getStringExtra("Unit_FRDBLXFS"));
        t2.setText(enterprise);
        t4.setText(tittle);
        t10.setText(address);
        // The null check matters here because a missing extra gives null. setText(null) has
        // already left t4 empty, so the hint becomes visible.
        if (tittle == null || tittle.equals("")) {
            t4.setHint("该企业信息未完善");
        } else {
            t4.setText(tittle);
        }
        if (enterprise == null || enterprise.equals("")) {
            t2.setHint("该企业信息未完善");
        } else {
            t2.setText(enterprise);
        }
        t6.setText(areaname);
        // Only the presence of the extra is checked; a value without a '|' fails at jwd[1] and is
        // swallowed by the catch.
        if (getIntent().getStringExtra("Unit_FRDBLXFS") != null) {
            try {
                // Example: '100.5|20.25' gives jwd[0] = 100.5, used as the longitude, and jwd[1] =
                // 20.25, used as the latitude.
                String[] jwd = Unit_FRDBLXFS.split("\\|");
                // Arguments go in the order own latitude, enterprise latitude, own longitude,
                // enterprise longitude, to match getDistatce(lat1, lat2, lng1, lng2). The result
                // times 1000 is in metres.
                distance = getDistatce(Double.parseDouble(WD),
                        Double.parseDouble(jwd[1]), Double.parseDouble(JD),
                        Double.parseDouble(jwd[0])) * 1000;
                tdt_1.setText(Unit_YYZZ);
                // Beyond 2 km the warning appears once right away, and save is rebound so that
                // every later press only repeats it. Nothing in this class puts findview's
                // validating listener back.
                if (distance > 2000) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            this);
                    builder.setMessage("请在与该企业有效范围内打卡");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }).show();
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    QD_XJ_New.this);
                            builder.setMessage("请在与该企业有效范围内打卡");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    }).show();

                        }
                    });
                }
                // Tapping the label opens Mapactivity at the enterprise position; jwd is captured
                // as an effectively final local.
                tdt_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(QD_XJ_New.this, Mapactivity.class);
                        intent.putExtra("lat", jwd[1]);
                        intent.putExtra("lng", jwd[0]);
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the enterprise label from Unit_YYZZ or the incomplete-info text. save compares its
     * text against that exact string, and when a position is known, a tap opens the map.
     */
    private TextView tdt_1;

    /**
     * Looks up the form views and installs the default save listener. That listener runs its
     * checks in a fixed order, shows the first failure as a toast, and calls ediqd only when every
     * check passes.
     */
    private void findview() {
        e1 = (EditText) findViewById(R.id.e1);
        e2 = (EditText) findViewById(R.id.e2);
        detail = (NoScrollGridView) findViewById(R.id.gridView);
        R1 = (RelativeLayout) findViewById(R.id.R1);

        R2 = (RelativeLayout) findViewById(R.id.R2);

        R3 = (RelativeLayout) findViewById(R.id.R3);

        R4 = (RelativeLayout) findViewById(R.id.R4);

        R5 = (RelativeLayout) findViewById(R.id.R5);

        tdt_1 = (TextView) findViewById(R.id.tdt_1);
        t2 = (TextView) findViewById(R.id.t2);

        t4 = (TextView) findViewById(R.id.t4);
        t6 = (TextView) findViewById(R.id.t6);
        t10 = (TextView) findViewById(R.id.t10);
        t101 = (TextView) findViewById(R.id.t101);
        save = (Button) findViewById(R.id.save);

        // The policy is built and installed before detectFileUriExposure is called, so the
        // installed policy has no file-URI detection. The later call changes only the builder.
        // This lets photo() pass Uri.fromFile to the camera.
        StrictMode.VmPolicy.Builder localBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(localBuilder.build());
        localBuilder.detectFileUriExposure();

        e7n = (EditText) findViewById(R.id.e7n);
        R7n = (RelativeLayout) findViewById(R.id.R7n);
        // Tapping the R7n row opens the list dialog that fills e7n.
        R7n.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showChooseDialog(1);
            }
        });

        save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A missing enterprise position blocks check-in. The compared text is written to
                // tdt_1 by handler case 3, by onLocationChanged and by the picker result.
                if (tdt_1.getText().toString().equals("该企业信息未完善")) {
                    Toast.makeText(getApplicationContext(), "请通知企业完善地图信息", Toast.LENGTH_SHORT).show();
                } else {
                    // t101 is replaced by the fix address in onLocationChanged, so still seeing
                    // this text means no successful fix has arrived yet.
                    if (t101.getText().toString().equals("位置获取中")) {
                        Toast.makeText(getApplicationContext(), "定位失败！请检查定位权限是否打开", Toast.LENGTH_SHORT).show();
                    } else {
                        if (e1.getText().toString().equals("")) {
                            Toast.makeText(getApplicationContext(), "请输入接待人员", Toast.LENGTH_SHORT).show();
                        } else {
                            if (t2.getText().toString().equals("")) {
                                Toast.makeText(getApplicationContext(), "请选择企业名称", Toast.LENGTH_SHORT).show();
                            } else {
                                if (e7n.getText().toString().equals("")) {
                                    Toast.makeText(getApplicationContext(), "请选择企业经营范围困难或需求", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (e2.getText().toString().equals("")) {
                                        Toast.makeText(getApplicationContext(), "请输入服务事项", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // A non-null request shows that an upload has returned,
                                        // and a non-empty imgs shows that the latest upload round
                                        // kept its replies. A failed round or a deletion empties
                                        // imgs again.
                                        if (request == null || imgs.equals("")) {
                                            Toast.makeText(getApplicationContext(), "请先上传图片", Toast.LENGTH_SHORT).show();
                                        } else {
                                            ediqd();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Filled only from the R.array.wtfl2 choices in showChooseDialog, so it stays empty until the
     * user picks one.
     */
    private EditText e7n;
    RelativeLayout R7n;

    /**
     * Builds and shows the dialog for the given id. Only id 1 has a case, and the sole caller
     * passes 1.
     */
    private void showChooseDialog(int id) {
        Dialog choose = null;
        switch (id) {
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(QD_XJ_New.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setItems(R.array.wtfl2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Reloads the same array the dialog listed, so the tapped index arg1
                        // selects the matching text.
                        String[] stringArray = getResources().getStringArray(
                                R.array.wtfl2);
                        String t1 = stringArray[arg1];
                        e7n.setText(t1);
                    }

                });
                choose = builder.create();
                break;
        }
        choose.show();
    }

    /**
     * Shows a progress dialog and sends the check-in from a background thread. It then posts what
     * 2 so that handler judges the reply and dismisses the dialog on the main thread.
     */
    private void ediqd() {

        progressDialog = ProgressDialog.show(QD_XJ_New.this,
                "正在获取数据中", "请稍等...");
        new Thread() {

            @Override
            public void run() {
                // imgs ends with '|', so cutting its last character sends 'a|b' for 'a|b|'. The
                // save checks have already made sure it is non-empty.
                json = WebServiceUtil.QDNew1("0", JD, WD, wz, imgs.substring(0, imgs.length() - 1), spname,
                        android.os.Build.MODEL, spname, Integer.parseInt(did), dname, did,
                        e2.getText().toString(), t6.getText().toString(), uid, t2.getText().toString(), e1.getText().toString(),
                        e7n.getText().toString(), "", "", "");
                Log.d("签到11", json);
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }

        }.start();
    }

    /**
     * Uploads every entry in email's URL list, not only the newest, so callers clear imgs first to
     * avoid duplicated replies. When the loop ends it posts what 1, with arg1 set to 1 if any
     * upload threw an IOException.
     */
    private void saveqdtp() {
        dialog1 = new LoadingDialog.Builder(this).setMessage("上传中...")
                .setCancelable(false).create();
        dialog1.show();
        new Thread() {
            @Override
            public void run() {
                boolean failed = false;
                // 处理上传的照片
                if (email.getUrls() != null && email.getUrls().length > 0) {
                    // Each URL is handled on its own: a failure sets the flag but the loop goes on
                    // with the rest.
                    for (int i = 0; i < email.getUrls().length; i++) {
                        try {
                            Map<String, String> params = new HashMap<String, String>();
                            Map<String, File> files = new HashMap<String, File>();
                            params.put("filename", new File(email.getUrls()[i]
                                    .substring(6, email.getUrls()[i].length()))
                                    .getName());
                            // uid is the field set from the extras, the picker or the lookup, not
                            // the session value uid_n.
                            params.put("userid", uid);
                            params.put("type", "2");
                            files.put("uploadfile", new File(email.getUrls()[i]
                                    .substring(6, email.getUrls()[i].length())));
                            String url = WebServiceUtil.getURL()
                                    + "/IOSZLQMUpload";
                            // The reply is wrapped in an XML string element. Removing the line
                            // breaks, the declaration with its opening tag, and the closing tag
                            // leaves the bare value, which is then appended with a '|' separator.
                            request = UploadUtil.post(url, params, files);
                            imgs += request.replace("\r\n", "")
                                    .replace(
                                            "<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">",
                                            "").replace("</string>", "")
                                    + "|";
                            Log.d("ddspz", imgs);
                        } catch (IOException e) {
                            failed = true;
                            e.printStackTrace();
                        }
                    }
                }
                // Posted after the loop whether or not any URL existed, so handler gets the chance
                // to dismiss dialog1.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = failed ? 1 : 0;
                handler.sendMessage(msg);

            }
        }.start();
    }

    /**
     * Created as a field on the main thread, so its messages run there. what 1 ends a photo upload
     * round, what 2 handles the check-in reply, and what 3 applies the enterprise lookup.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 此处可以更新UI
            if (msg.what == 1) {
                if (imgs != null) {
                    dialog1.dismiss();
                }
                // A failed round discards every reply, so the save check demands a fresh upload
                // before any submit.
                if (msg.arg1 == 1) {
                    imgs = "";
                    Toast.makeText(QD_XJ_New.this, "图片上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 2) {
                // Only the exact reply 'ok' counts as success. On success, onRefresh is called on
                // QDList.listact before this screen finishes; on failure the screen stays open for
                // another try.
                if (json.equals("ok")) {

                    progressDialog.dismiss();
                    Toast.makeText(QD_XJ_New.this, "打卡成功", Toast.LENGTH_SHORT).show();
                    QDList.listact.onRefresh();
                    finish();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(QD_XJ_New.this, "打卡失败", Toast.LENGTH_SHORT).show();
                }

            } else if (msg.what == 3) {
                // dialog_n from getinfo is dismissed for every lookup reply, including failures.
                dialog_n.dismiss();
                // Autofill happens only when the lookup reported exactly one enterprise. Any other
                // count, a cleared record after an error, or a '0' reply keeps the values taken
                // from the intent.
                if (record.equals("1")) {
                    // kept as the extras too, which a later location fix reads the enterprise from again
                    getIntent().putExtra("enterprise", listItems.get(0).getEnterprise()).putExtra("tittle", listItems.get(0).getTittle())
                            .putExtra("areaname", listItems.get(0).getAreaname()).putExtra("uid", listItems.get(0).getUid())
                            .putExtra("Unit_YYZZ", listItems.get(0).getUnit_YYZZ()).putExtra("address", listItems.get(0).getAddress())
                            .putExtra("Unit_FRDBLXFS", listItems.get(0).getUnit_FRDBLXFS());
                    t2.setText(listItems.get(0).getEnterprise());
                    // A null title falls to the else branch and clears t4 through setText(null);
                    // only an empty title shows the incomplete-info text.
                    if (listItems.get(0).getTittle() != null && listItems.get(0).getTittle().equals("")) {
                        t4.setText("该企业信息未完善");
                    } else {
                        t4.setText(listItems.get(0).getTittle());
                    }
                    t6.setText(listItems.get(0).getAreaname());
                    // uid and Unit_FRDBLXFS go to the fields rather than to views, because
                    // saveqdtp, ediqd and the split below read them.
                    list_Act.setUid(listItems.get(0).getUid());
                    t10.setText(listItems.get(0).getAddress());
                    list_Act.setUnit_FRDBLXFS(listItems.get(0).getUnit_FRDBLXFS());
                    // Accepts the position only when it is not null, not empty, not the text
                    // 'null', and not a bare '|', which would split into no parts.
                    if (listItems.get(0).getUnit_FRDBLXFS() != null&&listItems.get(0).getUnit_FRDBLXFS().length()!=0&&!listItems.get(0).getUnit_FRDBLXFS().equals("null")&&!listItems.get(0).getUnit_FRDBLXFS().equals("|")) {
                        tdt_1.setText(listItems.get(0).getUnit_YYZZ());
                        // Unit_FRDBLXFS here is the value just set through list_Act. Index 0
                        // becomes JDDT (longitude) and index 1 becomes WDDT (latitude), which
                        // turns on the second range check in onLocationChanged.
                        final String[] jwd = Unit_FRDBLXFS.split("\\|");
                        list_Act.setJDDT(jwd[0]);
                        list_Act.setWDDT(jwd[1]);

                        // The map link uses the same split as the stored coordinates, with lat
                        // from index 1 and lng from index 0.
                        tdt_1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(QD_XJ_New.this, Mapactivity.class);
                                intent.putExtra("lat", jwd[1]);
                                intent.putExtra("lng", jwd[0]);
                                startActivity(intent);
                            }
                        });
                    } else {
                        tdt_1.setText("该企业信息未完善");
                    }
                }
            }
        }
    };




    // 定位接口
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Runs for each result from the AMap client. A successful fix stores JD, WD and the
        // address, then reloads the enterprise fields from the current intent extras and repeats
        // getdate's range check with the real position. The lookup-based check further down runs
        // after any non-null result.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // 定位成功
                aMapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
                // Coordinates are kept as text and parsed again by every distance check.
                JD = String.valueOf(aMapLocation.getLongitude());
                WD = String.valueOf(aMapLocation.getLatitude());
                aMapLocation.getAccuracy();// 获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());

                df.format(date);
                aMapLocation.getAddress();// 地址，如果option中设置isNeedAddress为false，则没有此结果
                aMapLocation.getCountry();// 国家信息
                aMapLocation.getProvince();// 省信息
                aMapLocation.getCity();// 城市信息
                aMapLocation.getDistrict();// 城区信息
                aMapLocation.getStreet();// 街道信息
                aMapLocation.getStreetNum();// 街道门牌号信息
                wz = aMapLocation.getAddress();
                // Writing the address into t101 removes the placeholder that save checks for, so a
                // successful fix unblocks submitting.
                t101.setText(wz);
                System.out.println("uuuuuuu:" + wz);
                aMapLocation.getCityCode();// 城市编码
                aMapLocation.getAdCode();// 地区编码
                // Reads the extras rather than the fields, so the putExtra calls in handler case 3
                // and in the picker result decide which enterprise a later fix is checked against.
                list_Act.setEnterprise(getIntent().getStringExtra("enterprise"));
                list_Act.setTittle(getIntent().getStringExtra("tittle"));
                list_Act.setAreaname(getIntent().getStringExtra("areaname"));
                list_Act.setUid(getIntent().getStringExtra("uid"));
                list_Act.setUnit_YYZZ(getIntent().getStringExtra("Unit_YYZZ"));
                list_Act.setAddress(getIntent().getStringExtra("address"));
                list_Act.setUnit_FRDBLXFS(getIntent().getStringExtra("Unit_FRDBLXFS"));
                t2.setText(enterprise);
                t4.setText(tittle);
                t10.setText(address);
                if (tittle == null || tittle.equals("")) {
                    t4.setHint("该企业信息未完善");
                } else {
                    t4.setText(tittle);
                }
                if (enterprise == null || enterprise.equals("")) {
                    t2.setHint("该企业信息未完善");
                } else {
                    t2.setText(enterprise);
                }
                t6.setText(areaname);
                // With no coordinate extra, the else branch below writes the incomplete-info text,
                // which save refuses.
                if (getIntent().getStringExtra("Unit_FRDBLXFS") != null) {
                    try {
                        // Same split and parse as getdate. JD and WD were just set, so a failure
                        // here can come only from the enterprise text, for example a value without
                        // a '|'.
                        String[] jwd = Unit_FRDBLXFS.split("\\|");
                        distance = getDistatce(Double.parseDouble(WD),
                                Double.parseDouble(jwd[1]), Double.parseDouble(JD),
                                Double.parseDouble(jwd[0])) * 1000;
                        tdt_1.setText(Unit_YYZZ);
                        // Same 2000-metre limit and save rebinding as getdate; once rebound, save
                        // stays a warning-only button.
                        if (distance > 2000) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    this);
                            builder.setMessage("请在与该企业有效范围内打卡");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    }).show();
                            save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            QD_XJ_New.this);
                                    builder.setMessage("请在与该企业有效范围内打卡");
                                    builder.setTitle("提示");
                                    builder.setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                }
                                            }).show();

                                }
                            });
                        }
                        // Rebinding the label on each fix replaces the earlier listener with one
                        // that captures the newly split coordinates.
                        tdt_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(QD_XJ_New.this, Mapactivity.class);
                                intent.putExtra("lat", jwd[1]);
                                intent.putExtra("lng", jwd[0]);
                                startActivity(intent);
                            }
                        });
                    } catch (Exception e) {
                    }
                } else {
                    // Shown when the current extras carry no position; save treats this text as a
                    // blocker.
                    tdt_1.setText("该企业信息未完善");
                }
            } else {
                // 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
            // 判断是否在范围内（企业坐标未取得时跳过）
            if (!JDDT.equals("") && !WDDT.equals("")) {
                // Uses the raw callback coordinates instead of JD and WD, against the WDDT and
                // JDDT stored by handler case 3. The block sits outside the error-code check, so
                // it also runs after a failed fix.
                distance = getDistatce(Double.parseDouble(String.valueOf(aMapLocation.getLatitude())),
                        Double.parseDouble(WDDT), Double.parseDouble(
                                String.valueOf(aMapLocation.getLongitude())), Double.parseDouble(JDDT)) * 1000;

                // Shows the distance in metres as the text of a double, for example something like
                // '1112.0'.
                Toast.makeText(getApplicationContext(), distance + "", Toast.LENGTH_SHORT)
                        .show();
                // When both checks find the device out of range, one fix can open two warning
                // dialogs.
                if (distance > 2000) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("请在与该企业有效范围内打卡");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }).show();
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the light device theme, unlike the other warning dialogs, which
                            // use the default builder theme.
                            AlertDialog.Builder builder = new AlertDialog.Builder(QD_XJ_New.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            builder.setMessage("请在与该企业有效范围内打卡");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    }).show();

                        }
                    });
                }
            }


        }
    }

    /**
     * Creates the AMap client with the application context, registers this activity as its
     * listener, and starts a single high-accuracy request that also asks for an address. Mock
     * locations are refused.
     */
    private void initLocal() {
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        // 设置定位回调监听
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        mLocationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置返回地址信息
        mLocationOption.setNeedAddress(true);
        // 设置只定位一次
        mLocationOption.setOnceLocation(true);
        // 主动刷新WiFi扫描
        mLocationOption.setWifiActiveScan(true);
        // 不允许模拟位置
        mLocationOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000);
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();

    }

    // 按半正矢公式计算两点间的距离，单位千米
    public static double getDistatce(double lat1, double lat2, double lng1,
                                     double lng2) {
        // Worked example: two points 0.01 degrees of latitude apart on the same meridian give
        // halfDLat of about 8.727e-5 rad and h of about 7.615e-9. The result is about 1.112 km,
        // which callers turn into 1112 metres, inside the 2000 limit.
        double halfDLat = (lat2 - lat1) * Math.PI / 180.0 / 2.0;
        double sinLat = Math.sin(halfDLat) * Math.sin(halfDLat);
        // Argument order matters: lat1 and lat2 are latitudes and lng1 and lng2 are longitudes, so
        // callers pass latitude, latitude, longitude, longitude.
        double cosProduct = Math.cos(lat1 * Math.PI / 180.0) * Math.cos(lat2 * Math.PI / 180.0);
        double halfDLng = (lng2 - lng1) * Math.PI / 180.0 / 2.0;
        double h = sinLat + cosProduct * Math.sin(halfDLng) * Math.sin(halfDLng);
        return Math.atan2(Math.sqrt(h), Math.sqrt(1.0 - h)) * 2.0 * 6371.0;// 地球半径
    }

    /**
     * Offers a still photo or a video. Request 0 is the system camera and request 1 is
     * CameraActivity2, and onActivityResult handles both.
     */
    private void photo() {

        AlertDialog.Builder builder = new AlertDialog.Builder(QD_XJ_New.this);
        builder.setItems(new String[]{"拍照", "拍摄视频"},
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        if (which == 0) {

                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyyMMddHHmmss");
                            Date date = new Date();
                            String str = sdf.format(date);

                            // Camerapath is kept in a field because the camera returns no path;
                            // getRefresh reads it after the result arrives. The file name is a
                            // yyyyMMddHHmmss timestamp.
                            Camerapath = Environment.getExternalStorageDirectory()
                                    .toString()
                                    + "/woyeapp/"
                                    + str
                                    + ".jpg";
                            File photo = new File(Camerapath);
                            Intent intent1 = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes straight to this file URI; the VM policy installed
                            // in findview keeps the Uri.fromFile intent from being rejected.
                            intent1.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(photo));

                            startActivityForResult(intent1, 0);
                        } else if (which == 1) {
                            Intent intent = new Intent(QD_XJ_New.this, CameraActivity2.class);
                            startActivityForResult(intent, 1);
                        }

                    }
                });

        builder.create().show();
    }

    /**
     * Routes media results into the grid and the upload, and the enterprise picker result into the
     * form. The value -1 is Activity.RESULT_OK.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode == -1) {
                    String state = Environment.getExternalStorageState();
                    // The captured file is added only when external storage is mounted. Then the
                    // grid is rebuilt, imgs is cleared, and all media are uploaded again.
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        getRefresh();

                        imgs = "";
                        saveqdtp();
                    } else {
                        Toast.makeText(QD_XJ_New.this, "SD卡不可用",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(QD_XJ_New.this, "取消拍照", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 1:
                if (resultCode == -1 && data != null) {
                    // CameraActivity2 returns the recorded file path in the 'path3' extra.
                    Camerapath2 = data.getExtras().getString("path3");
                    getRefresh2();
                    imgs = "";
                    saveqdtp();
                }
                break;
            case 4:
                // Adds Camerapath to the grid the same way getRefresh does but starts no upload,
                // so imgs keeps its earlier replies.
                if (resultCode == -1) {

                    String small = Camerapath;
                    String[] pic;
                    if (email.getUrls() != null && email.getUrls().length > 0) {
                        String[] urls = new String[email.getUrls().length + 1];
                        pic = new String[email.getUrls().length + 2];
                        for (int i = 0; i < email.getUrls().length; i++) {
                            urls[i] = email.getUrls()[i];
                            pic[i] = email.getUrls()[i];

                        }
                        urls[email.getUrls().length] = "file://" + small;
                        pic[email.getUrls().length] = "file://" + small;
                        pic[email.getUrls().length + 1] = "assets://"
                                + "photoadd.png";
                        email.setUrls(urls);

                    } else {
                        String[] urls = new String[1];
                        pic = new String[2];
                        pic[0] = "file://" + small;
                        pic[1] = "assets://" + "photoadd.png";
                        urls[0] = "file://" + small;
                        email.setUrls(urls);

                    }

                    // addIndex is the last grid cell, the add tile: tapping it opens photo(),
                    // while other cells preview and offer deletion on a long press.
                    final int addIndex = pic.length - 1;
                    detail.setVisibility(View.VISIBLE);
                    detail.setAdapter(new MyGridAdapter(pic, QD_XJ_New.this));
                    detail.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int location, long arg3) {
                            if (location == addIndex) {
                                photo();
                            } else {
                                imageBrower(location, email.getUrls());
                            }
                        }
                    });

                    detail.setOnItemLongClickListener(new OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> arg0,
                                                       View arg1, final int location, long arg3) {

                            if (location == addIndex) {

                            } else {
                                new AlertDialog.Builder(QD_XJ_New.this)
                                        .setMessage("删除此照片！")
                                        .setTitle("注意")
                                        .setNegativeButton(
                                                "取消",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        // 取消按钮的处理
                                                    }
                                                })
                                        .setPositiveButton(
                                                "确定",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        deletepic(location,
                                                                email.getUrls());
                                                    }
                                                }).show();

                            }
                            return true;
                        }
                    });

                }
                break;
            case 5:
                // Appends every path from the 'dataList' extra after the existing URLs. Example: 2
                // stored and 3 picked give urls of length 5 and pic3 of length 6, with addIndex 5.
                if (resultCode == -1) {
                    @SuppressWarnings("unchecked")
                    ArrayList<String> list = (ArrayList<String>) data.getExtras()
                            .getSerializable("dataList");
                    // A result without the list leaves the grid and the URLs unchanged.
                    if (list != null) {
                        String[] urls;
                        String[] pic3;
                        int a = 0;
                        if (email.getUrls() != null && email.getUrls().length > 0) {
                            a = email.getUrls().length;
                        }

                        urls = new String[a + list.size()];
                        pic3 = new String[a + list.size() + 1];

                        if (a != 0) {
                            for (int i = 0; i < a; i++) {

                                urls[i] = email.getUrls()[i];
                                pic3[i] = email.getUrls()[i];
                            }
                        }
                        for (int i = 0; i < list.size(); i++) {
                            urls[a + i] = "file://" + list.get(i);
                            pic3[a + i] = "file://" + list.get(i);
                        }
                        // The last cell holds an empty string rather than the add icon, yet it
                        // still acts as the add button through addIndex.
                        pic3[a + list.size()] = "";
                        email.setUrls(urls);

                        final int addIndex = pic3.length - 1;
                        detail.setVisibility(View.VISIBLE);
                        detail.setAdapter(new MyGridAdapter(pic3, QD_XJ_New.this));
                        detail.setOnItemClickListener(new OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0,
                                                    View arg1, int location, long arg3) {
                                if (location == addIndex) {
                                    photo();
                                } else {
                                    imageBrower(location, email.getUrls());
                                }
                            }
                        });

                        detail.setOnItemLongClickListener(new OnItemLongClickListener() {

                            @Override
                            public boolean onItemLongClick(AdapterView<?> arg0,
                                                           View arg1, final int location, long arg3) {

                                if (location == addIndex) {

                                } else {
                                    new AlertDialog.Builder(QD_XJ_New.this)
                                            .setMessage("删除此照片！")
                                            .setTitle("注意")
                                            .setNegativeButton(
                                                    "取消",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            // 取消按钮的处理
                                                        }
                                                    })
                                            .setPositiveButton(
                                                    "确定",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            deletepic(location,
                                                                    email.getUrls());
                                                        }
                                                    }).show();

                                }
                                return true;
                            }
                        });

                    }
                }
                break;
            case 8:
                // resultCode 30 marks an enterprise chosen on another screen. Its extras replace
                // the form values, and the next line also copies them into this activity's intent.
                if (resultCode == 30) {
                    getIntent().putExtras(data); // the picked enterprise, for a later location fix to read again
                    list_Act.setEnterprise(data.getStringExtra("enterprise"));
                    list_Act.setTittle(data.getStringExtra("tittle"));
                    list_Act.setAreaname(data.getStringExtra("areaname"));
                    list_Act.setUid(data.getStringExtra("uid"));
                    list_Act.setUnit_YYZZ(data.getStringExtra("Unit_YYZZ"));
                    list_Act.setAddress(data.getStringExtra("address"));
                    list_Act.setUnit_FRDBLXFS(data.getStringExtra("Unit_FRDBLXFS"));
                    t2.setText(enterprise);
                    t4.setText(tittle);
                    t10.setText(address);
                    // Unlike getdate, these checks call equals directly, so they rely on the
                    // picked result carrying non-null title and enterprise extras.
                    if (tittle.equals("")) {
                        t4.setHint("该企业信息未完善");
                    } else {
                        t4.setText(tittle);
                    }
                    if (enterprise.equals("")) {
                        t2.setHint("该企业信息未完善");
                    } else {
                        t2.setText(enterprise);
                    }
                    t6.setText(areaname);
                    if (data.getStringExtra("Unit_FRDBLXFS") != null) {
                        try {
                            // Same range check as getdate, using the current JD and WD. Parse
                            // failures fall into the empty catch and leave tdt_1 unchanged.
                            String[] jwd = Unit_FRDBLXFS.split("\\|");
                            distance = getDistatce(Double.parseDouble(WD),
                                    Double.parseDouble(jwd[1]), Double.parseDouble(JD),
                                    Double.parseDouble(jwd[0])) * 1000;
                            tdt_1.setText(Unit_YYZZ);
                            if (distance > 2000) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        this);
                                builder.setMessage("请在与该企业有效范围内打卡");
                                builder.setTitle("提示");
                                builder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                            }
                                        }).show();
                                save.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                QD_XJ_New.this);
                                        builder.setMessage("请在与该企业有效范围内打卡");
                                        builder.setTitle("提示");
                                        builder.setPositiveButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                    }
                                                }).show();

                                    }
                                });

                            }
                            // The map link captures this split, so after a pick it points at the
                            // newly chosen enterprise.
                            tdt_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(QD_XJ_New.this, Mapactivity.class);
                                    intent.putExtra("lat", jwd[1]);
                                    intent.putExtra("lng", jwd[0]);
                                    startActivity(intent);
                                }
                            });
                        } catch (Exception e) {
                        }
                    } else {
                        tdt_1.setText("该企业信息未完善");
                    }
                }
                break;

            default:
                break;
        }

    }

    private void imageBrower(int location, String[] urls) {
        if (urls[location].contains(".mp4")) {
            //将视频文件路径封装为file对象
            File f = new File(urls[location].replace("file://", ""));
            //创建一个打开文件的隐式意图对象
            Intent intent = new Intent();
            //设置该意图的过滤器
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //设置该意图的动作类型
            intent.setAction("android.intent.action.VIEW");
            //视频文件的MIME类型
            String maniStr="video/*";
            //为意图添加类型和数据
            intent.setDataAndType(Uri.fromFile(f), maniStr);
            //打开视频文件
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ImagePagerActivity.class);

            int pagerPosition = location;

            // urls is email's list without the add tile, so the grid position equals the pager
            // index.
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", pagerPosition);
            startActivity(intent);
        }
    }

    /**
     * Appends Camerapath2 to email's URLs and rebuilds the grid with an add tile at the end.
     * Example: with two stored URLs, urls grows to three and pic to four, and addIndex is 3.
     * Tapping cell 3 calls photo(), cells 0 to 2 preview, and a long press on them offers
     * deletion.
     */
    public void getRefresh2() {
        String small = Camerapath2;
        String[] pic;
        if (email.getUrls() != null && email.getUrls().length > 0) {
            String[] urls = new String[email.getUrls().length + 1];
            pic = new String[email.getUrls().length + 2];
            for (int i = 0; i < email.getUrls().length; i++) {
                urls[i] = email.getUrls()[i];
                pic[i] = email.getUrls()[i];

            }
            urls[email.getUrls().length] = "file://" + small;
            pic[email.getUrls().length] = "file://" + small;
            // The add tile is only in the display array pic, never in email's URLs, so upload and
            // preview indexes skip it.
            pic[email.getUrls().length + 1] = "assets://" + "photoadd.png";
            email.setUrls(urls);

        } else {
            String[] urls = new String[1];
            pic = new String[2];
            pic[0] = "file://" + small;
            pic[1] = "assets://" + "photoadd.png";
            urls[0] = "file://" + small;
            email.setUrls(urls);

        }

        // addIndex is captured for each rebuild, so every listener set matches the adapter
        // installed with it.
        final int addIndex = pic.length - 1;
        detail.setVisibility(View.VISIBLE);
        detail.setAdapter(new MyGridAdapter(pic, QD_XJ_New.this));
        detail.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int location,
                                    long arg3) {
                if (location == addIndex) {
                    photo();
                } else {
                    imageBrower(location, email.getUrls());
                }
            }
        });

        detail.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int location, long arg3) {

                // A long press on the add tile is consumed without action, since the method still
                // returns true.
                if (location == addIndex) {

                } else {
                    new AlertDialog.Builder(QD_XJ_New.this)
                            .setMessage("删除此照片！")
                            .setTitle("注意")
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // 取消按钮的处理
                                        }
                                    })
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            deletepic(location, email.getUrls());
                                        }
                                    }).show();

                }
                return true;
            }
        });
    }

    /**
     * Same as getRefresh2 but for the still photo at Camerapath; onActivityResult starts the
     * upload afterwards.
     */
    public void getRefresh() {
        String small = Camerapath;
        String[] pic;
        if (email.getUrls() != null && email.getUrls().length > 0) {
            String[] urls = new String[email.getUrls().length + 1];
            pic = new String[email.getUrls().length + 2];
            for (int i = 0; i < email.getUrls().length; i++) {
                urls[i] = email.getUrls()[i];
                pic[i] = email.getUrls()[i];

            }
            urls[email.getUrls().length] = "file://" + small;
            pic[email.getUrls().length] = "file://" + small;
            pic[email.getUrls().length + 1] = "assets://" + "photoadd.png";
            email.setUrls(urls);

        } else {
            String[] urls = new String[1];
            pic = new String[2];
            pic[0] = "file://" + small;
            pic[1] = "assets://" + "photoadd.png";
            urls[0] = "file://" + small;
            email.setUrls(urls);

        }

        final int addIndex = pic.length - 1;
        detail.setVisibility(View.VISIBLE);
        detail.setAdapter(new MyGridAdapter(pic, QD_XJ_New.this));
        detail.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int location,
                                    long arg3) {
                if (location == addIndex) {
                    photo();
                } else {
                    imageBrower(location, email.getUrls());
                }
            }
        });

        detail.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int location, long arg3) {

                if (location == addIndex) {

                } else {
                    new AlertDialog.Builder(QD_XJ_New.this)
                            .setMessage("删除此照片！")
                            .setTitle("注意")
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // 取消按钮的处理
                                        }
                                    })
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            deletepic(location, email.getUrls());
                                        }
                                    }).show();

                }
                return true;
            }
        });
    }

    /**
     * Removes the URL at location and clears imgs, because the replies exist only as one joined
     * string and cannot be removed one by one. The later branches decide whether anything is
     * uploaded again.
     */
    private void deletepic(final int location, String[] urls) {
        imgs = "";
        // With a single URL left, the grid goes back to the bare add tile and email's URLs become
        // null. No upload starts, so save stays blocked until new media is uploaded.
        if (urls.length == 1) {
            email.setUrls(null);
            String[] pic = new String[1];
            pic[0] = "assets://" + "photoadd.png";
            detail.setVisibility(View.VISIBLE);
            detail.setAdapter(new MyGridAdapter(pic, QD_XJ_New.this));
            detail.setOnItemLongClickListener(null);
            detail.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int location2, long arg3) {
                    photo();
                }
            });
        } else {
            // Example: urls [a, b, c] with location 1 copies a, then shifts c down, which gives
            // [a, c].
            String[] urls2 = new String[urls.length - 1];
            for (int i = 0; i < location; i++) {
                urls2[i] = urls[i];
            }
            for (int i = location; i < urls2.length; i++) {
                urls2[i] = urls[i + 1];
            }
            email.setUrls(urls2);
            // Re-uploads the remaining media so that imgs matches them again; the reply arrives
            // later through handler what 1.
            saveqdtp();
            String[] pic = new String[urls2.length + 1];
            for (int i = 0; i < urls2.length; i++) {
                pic[i] = urls2[i];
            }
            pic[urls2.length] = "assets://" + "photoadd.png";
            final int addIndex = pic.length - 1;
            detail.setVisibility(View.VISIBLE);
            detail.setAdapter(new MyGridAdapter(pic, QD_XJ_New.this));
            detail.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int location, long arg3) {
                    if (location == addIndex) {
                        photo();
                    } else {
                        imageBrower(location, email.getUrls());
                    }
                }
            });
            detail.setOnItemLongClickListener(new OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                               final int location, long arg3) {

                    if (location == addIndex) {

                    } else {
                        new AlertDialog.Builder(QD_XJ_New.this)
                                .setMessage("删除此照片！")
                                .setTitle("注意")
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                // 取消按钮的处理
                                            }
                                        })
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                deletepic(location, email.getUrls());
                                            }
                                        }).show();

                    }
                    return true;
                }
            });
        }

    }

    /**
     * Sets the starting grid to only the add icon. Any tap opens photo(), and no long-press
     * listener is set because there is nothing to delete yet.
     */
    private void setfirstphoto() {
        String[] pic = new String[1];
        pic[0] = "assets://" + "photoadd.png";
        detail.setVisibility(View.VISIBLE);
        detail.setAdapter(new MyGridAdapter(pic, QD_XJ_New.this));
        detail.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int location2,
                                    long arg3) {
                photo();
            }
        });
    }

    // 压缩图片大小
    @SuppressWarnings("unused")
    private File yaosuo(String path) {
        // Returns null when the path does not exist, otherwise the same File object.
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream isBm = new FileInputStream(file);
                int a = isBm.available();
                int aa = a / 1024;
                // Only files of at least 1,049,600 bytes are changed, because available()/1024
                // must exceed 1024.
                if (aa > 1024) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 4 decodes a quarter of each dimension, about one sixteenth of
                    // the pixels. The result is written back over the original as JPEG at quality
                    // 100, and a failed write is ignored.
                    options.inSampleSize = 4;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    // 不是图片时原样上传，不覆盖原文件
                    if (bitmap == null) {
                        return file;
                    }
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(
                                new FileOutputStream(file));
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        bos.close();
                    } catch (IOException e) {
                    }
                }
                return file;
            } catch (Exception e) {
                return file;
            }
        }
        return null;

    }

    /**
     * Shows dialog_n and, on a background thread, asks AppConfig.qddqgs for up to 10000 entries
     * for the logged-in user. The total count goes to record and each 'body' element to listItems,
     * and what 3 is posted in every branch so that the dialog gets dismissed.
     */
    private void getinfo() {


         dialog_n= new LoadingDialog.Builder(this)
                .setMessage("加载中...").setCancelable(false).create();
       dialog_n.show();

        new Thread() {

            @Override
            public void run() {

                // 上传的参数
                Map<String, String> params = new HashMap<String, String>();
                // adminid and uid both carry the session uid_n, and loginkey is sent as adminkey.
                params.put("adminid", uid_n);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                params.put("enterprise","");
                params.put("pageIndex", "1");
                params.put("pageSize", "10000");
                params.put("uid", uid_n);


                try {
                    String str = UploadUtil.post(AppConfig.qddqgs, params, null);
                    // Turns the reply's characters back into bytes as ISO-8859-1 and decodes them
                    // as UTF-8. This recovers UTF-8 text that had been read as Latin-1.
                    json_n = new String(str.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "信息速递：" + json_n);

                    // A literal '0' reply skips parsing and leaves record at its previous value,
                    // which is '' on the first load.
                    if (json_n != null && !json_n.equals("0")) {
                        JSONObject jsonObj1 = new JSONObject(json_n);
                        // The count is read from 'page.totalCount' with org.json, while the list
                        // is parsed separately from the top-level 'body' array with Gson.
                        JSONObject body = jsonObj1.getJSONObject("page");
                        QYXX_Bean qyxx_bean = new QYXX_Bean();
                        qyxx_bean.setTotalCount(body.getString("totalCount"));
                        record = qyxx_bean.getTotalCount();
                        JsonParser parser = new JsonParser();
                        JsonObject object = parser.parse(json_n).getAsJsonObject();
                        JsonArray jsonArray = object.getAsJsonArray("body");
                        Gson gson = new Gson();
                        for (JsonElement element : jsonArray) {
                            QD_QYlist qd_qYlist = gson.fromJson(element,
                                    new TypeToken<QD_QYlist>() {
                                    }.getType());
                            // Appends without clearing; getinfo is called only from onCreate, so
                            // the list is filled once per screen.
                            listItems.add(qd_qYlist);
                        }
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);

                    } else {
                        handler.sendEmptyMessage(3);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any network or parse failure clears record, so handler case 3 skips the
                    // autofill but still dismisses the dialog.
                    record = "";
                    handler.sendEmptyMessage(3);
                }

            }
        }.start();

    }

    /**
     * These accessors are how list_Act writes and reads the enterprise fields, and each setter
     * replaces the value, null included.
     */
    public String getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnit_YYZZ() {
        return Unit_YYZZ;
    }

    public void setUnit_YYZZ(String unit_YYZZ) {
        Unit_YYZZ = unit_YYZZ;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUnit_FRDBLXFS() {
        return Unit_FRDBLXFS;
    }

    public void setUnit_FRDBLXFS(String unit_FRDBLXFS) {
        Unit_FRDBLXFS = unit_FRDBLXFS;
    }

    /**
     * Static reference to the most recently created instance, set in onCreate. getdate, handler,
     * onLocationChanged and onActivityResult write the enterprise fields through it.
     */
    public static QD_XJ_New list_Act;

    /**
     * WDDT and JDDT default to '' and are filled only by handler case 3, which gates the second
     * range check.
     */
    public String getWDDT() {
        return WDDT;
    }

    public void setWDDT(String WDDT) {
        this.WDDT = WDDT;
    }

    public String getJDDT() {
        return JDDT;
    }

    public void setJDDT(String JDDT) {
        this.JDDT = JDDT;
    }

    /**
     * On Android M and later, extends the layout under the status bar with dark icons and sets the
     * bar colour to R.color.btground; older versions keep the default.
     */
    private void initStatusBar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int setLightStatusBar = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;//布局延伸到状态栏，字体变成黑色
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(setLightStatusBar);
            StatusBarUtils.setStatusBarColor(QD_XJ_New.this, R.color.btground);//设置状态栏背景颜色
        }
    }

    /**
     * Closes the screen without submitting; its public single View parameter is the form a layout
     * android:onClick handler needs.
     */
    public void bt_back(View view) {
        finish();
    }
}
