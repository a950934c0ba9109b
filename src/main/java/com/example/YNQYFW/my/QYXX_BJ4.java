/*
 * Edits a profile record whose fields are the Unit_ values. The form starts from values cached in
 * the "sdlxLogin" preferences; getinfo then logs in again on a worker thread and refills it, while
 * getdz loads the area names that e4 offers. Two photo groups run side by side: the first in
 * email, detail, imgs2 and Unit_JSFZRAQKHZH, the second in email2, detail2, imgs and Unit_JSFZR.
 * Photos arrive through onActivityResult, and saveqytp or saveqytp2 upload them, appending each
 * returned server name to the group's pipe-joined string. Worker threads write shared fields and
 * report to the UI thread through handler codes 1, 2, 4 and 5.
 */
package com.example.YNQYFW.my;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.example.YNQYFW.util.AlbumActivity2;
import com.example.YNQYFW.util.AlbumActivity4;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.MyGridAdapter;
import com.example.YNQYFW.util.MyGridAdapter_Four;
import com.example.YNQYFW.util.MyGridAdapter_ONE;
import com.example.YNQYFW.util.NoScrollGridView;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.util.photo.ImagePagerActivity;
import com.example.YNQYFW.util.photo.PhotoBitmapUtils;
import com.example.YNQYFW.util.widge.CustomDatePicker;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implementing the location listener lets onLocationChanged write coordinates and an address into
 * the form once a client set up by initLocal reports a location.
 */
public class QYXX_BJ4 extends AppCompatActivity implements AMapLocationListener{
    /**
     * Set in onCreate to the most recently created instance; onActivityResult case 8 writes the
     * map result through it.
     */
    public static QYXX_BJ4 instance;
    private AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * WD holds the latitude and JD the longitude, as onLocationChanged assigns them. They are
     * saved together as WD + "|" + JD under Unit_FRDBLXFS, so "25.1" and "102.7" become
     * "25.1|102.7", and two empty values become "|". wz holds an address text shown in qydw.
     */
    private String WD="",JD="",wz="";
    LinearLayout dtr1;
    TextView clsj;
    /**
     * The current moment as "yyyy-MM-dd HH:mm", set once in initPicker and passed to
     * datePicker.show as the starting selection; picking a date does not change it.
     */
    private String time;
    private CustomDatePicker datePicker,datePicker2;
    private RelativeLayout RSJ;
    /**
     * Target file of the latest camera launch from photo, photo1 or photo2. The getRefresh methods
     * read it after the camera returns, so only one capture can be pending at a time.
     */
    private String Camerapath,Camerapath2;
    EditText x1,x2,x3,x4,qydw,zczb,xt1,xt2,xt3,t10,
            e1,e2,e3,e4,e5;
    private NoScrollGridView detail,detail2,detail_bj;
    /**
     * Pipe-joined server file names, each followed by "|", e.g. "a.png|b.png|". imgs belongs to
     * the second group and is sent as Unit_JSFZR; imgs2 belongs to the first and is sent as
     * Unit_JSFZRAQKHZH. Upload threads append to them and the save methods read them. imgs3 is a
     * scratch buffer for a delete in setfirstphoto.
     */
    String imgs="",imgs2="",imgs3="";
    /**
     * Area beans parsed by getdz on its worker thread; the what=4 branch reads them after that
     * thread posts.
     */
    private List<HQZC_JD_Bean> list2=new ArrayList<>();
    List<String> ta1=new ArrayList<>();  //地区名
    private Button save;
    private MyBean email=new MyBean();
    private MyBean email2=new MyBean();
    /**
     * Session values overwritten by getinfo from the first element of the login reply; uid is also
     * sent as userid with every photo upload.
     */
    private String dname,did,udqid,ujs,uid,request,enterprise,utx,json2,request2,udqname,phone, GGLD,GGDH,ZRBM,officeTel,zw,name,jiaose,utype,checkflg,loginkey;

    /**
     * Profile values: seeded from preferences in onCreate, replaced by getinfo, and copied into
     * the views in the what=5 branch. spname and spword are the stored login values that getinfo
     * sends again.
     */
    private String Unit_ID,Unit_Name,Unit_Addr,DQ_MC, Unit_DWXZ,Unit_ZZJGDM,Unit_FRDB,Unit_CZDH,Unit_AQSCXKZBH,Unit_LXR,Unit_LXFS,Unit_JGZC,Unit_FRDBLXFS,Unit_YYZZ,Unit_QYBM,Unit_ZCIP,spname,spword,Unit_JSFZR,Unit_JSFZRAQKHZH,Person_ZP,jsoonxg;

    private SharedPreferences sharedPreferences;
    /**
     * Decoded reply of the last form save, written by uodate, uodate2 or uodate22 on their
     * threads; of these, only uodate posts what=2, which reads it.
     */
    String json;  //返回的结果
    /**
     * Decoded area list reply, used only inside getdz's thread.
     */
    String json3;
    int len;
    List<Integer> liv;
    /**
     * dialog1 covers the save and closes on what=2, dialog2 covers photo uploads and closes on
     * what=1, dialog3 covers the area load and closes on what=4, and dialogxg covers getinfo and
     * closes in what=5 when the reply holds the success text. All are built non-cancelable, so the
     * screen stays blocked until the matching message is handled.
     */
    LoadingDialog dialog1,dialog2,dialog3,dialogxg;
    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main looper and every branch runs where views may be touched. Worker threads
     * store their results in fields before posting, and these branches read those fields.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Posted by saveqytp and saveqytp2 after their upload loops. dialog2 is reassigned by
            // each upload call, so this closes the dialog of the latest call.
            if(msg.what==1) {
                if (imgs!=null){
                    dialog2.dismiss();
                }
            }else if(msg.what==2){
                // The response was re-decoded as UTF-8 before it was posted, which is what lets
                // this Chinese success marker match. dialog1 is closed on both branches.
                if(json.contains("操作成功")){
                    dialog1.dismiss();
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                    QYXX_BJ4.this.finish();
                    // Also finishes QYXX_CK when its static instance is set, so both screens close
                    // after a successful save.
                    if (QYXX_CK.instance != null){
                        QYXX_CK.instance.finish();
                    }
                }else {
                    dialog1.dismiss();
                    Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                }
            }else if(msg.what==4){
                // Posted by getdz on success and on failure; after a failure list2 holds whatever
                // beans were parsed before the exception, possibly none. The e4 picker is attached
                // only here, so tapping e4 before the area load ends opens no picker.
                dialog3.dismiss();
                for (int i=0;i<list2.size();i++) {
                    ta1.add(list2.get(i).getAreaname());
                }
                e4.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              // ta1 got one name per bean in list2 just above, so
                                              // on the first load the array has one entry per
                                              // area, in list order.
                                              final String[] mItems = ta1.toArray(new String[list2.size()]);
                                              AlertDialog.Builder builder = new AlertDialog.Builder(QYXX_BJ4.this);
                                              builder.setItems(mItems, new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public void onClick(DialogInterface dialog, int which) {
                                                      // Replaces e4's text with the chosen name; uodate
                                                      // sends it as DQ_MC.
                                                      e4.setText(mItems[which]);
                                                  }
                                              });
                                              builder.create().show();
                                          }
                                      }
                );
            }else if (msg.what==5){
                // Refills the form only when the login reply carries the success text; other
                // replies leave the cached values in the views.
                if (jsoonxg != null && jsoonxg.contains("操作成功")) {
                    dialogxg.dismiss();
                    // Each Unit value that is null or the literal text "null" becomes an empty
                    // field, so the user never sees "null" in these views.
                    if (Unit_Name!=null && !Unit_Name.equals("null")){
                        e1.setText(Unit_Name);
                    }else {
                        e1.setText("");
                    }
                    if (Unit_AQSCXKZBH!=null && !Unit_AQSCXKZBH.equals("null")){
                        e2.setText(Unit_AQSCXKZBH);
                    }else {
                        e2.setText("");
                    }
                    if (Unit_ZZJGDM!=null && !Unit_ZZJGDM.equals("null")){
                        e3.setText(Unit_ZZJGDM);
                    }else {
                        e3.setText("");
                    }
                    if (DQ_MC!=null && !DQ_MC.equals("null")){
                        e4.setText(DQ_MC);
                    }else {
                        e4.setText("");
                    }
                    if (Unit_Addr!=null && !Unit_Addr.equals("null")){
                        e5.setText(Unit_Addr);
                    }else {
                        e5.setText("");
                    }
                    if (Unit_FRDB!=null && !Unit_FRDB.equals("null")){
                        x1.setText(Unit_FRDB);
                    }else {
                        x1.setText("");
                    }
                    if (Unit_CZDH!=null && !Unit_CZDH.equals("null")){
                        x2.setText(Unit_CZDH);
                    }else {
                        x2.setText("");
                    }
                    if (Unit_LXR!=null && !Unit_LXR.equals("null")){
                        x3.setText(Unit_LXR);
                    }else {
                        x3.setText("");
                    }
                    if (Unit_LXFS!=null && !Unit_LXFS.equals("null")){
                        x4.setText(Unit_LXFS);
                    }else {
                        x4.setText("");
                    }
                    if (Unit_JGZC!=null && !Unit_JGZC.equals("null")){
                        t10.setText(Unit_JGZC);
                    }else {
                        t10.setText("");
                    }
                    if (Unit_YYZZ!=null && !Unit_YYZZ.equals("null")){
                        qydw.setText(Unit_YYZZ);
                    }else {
                        qydw.setText("");
                    }
                    if (Unit_QYBM!=null && !Unit_QYBM.equals("null")){
                        zczb.setText(Unit_QYBM);
                    }else {
                        zczb.setText("");
                    }
                    if (Unit_ZCIP!=null && !Unit_ZCIP.equals("null")){
                        clsj.setText(Unit_ZCIP);
                    }else {
                        clsj.setText("");
                    }
                    // The three contact values are set as they are, without the "null" filtering
                    // applied above.
                    xt1.setText(GGLD);
                    xt2.setText(GGDH);
                    xt3.setText(ZRBM);
                    // Redraws the first photo group from the reloaded Unit_JSFZRAQKHZH; the second
                    // group is not redrawn here.
                    setfirstphoto();
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_qyxx_bj);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//隐藏软键盘
        instance = this;


        // Each cached value is read from the "sdlxLogin" preferences with "" as default, so a
        // missing key gives an empty string rather than null. These seed the form until getinfo's
        // reply replaces them.
        spname = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("spname","");
        Unit_ID = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("Unit_ID","");
        Unit_Addr = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("Unit_Addr","");
        DQ_MC = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("DQ_MC","");
        Unit_DWXZ = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("Unit_DWXZ","");
        Unit_Name = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("Unit_Name","");
        Unit_ZZJGDM = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("Unit_ZZJGDM","");
        Unit_FRDB = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("Unit_FRDB","");
        Unit_CZDH = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("Unit_CZDH","");
        Unit_AQSCXKZBH = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("Unit_AQSCXKZBH","");
        Unit_JGZC = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("Unit_JGZC","");
        Unit_LXR = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("Unit_LXR","");
        Unit_LXFS = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("Unit_LXFS","");

        ZRBM = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("ZRBM","");
        GGLD = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("GGLD","");
        GGDH = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("GGDH","");
        utx = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("utx","");
        uid  = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("uid","");
        Unit_FRDBLXFS  = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("Unit_FRDBLXFS","");
        Unit_YYZZ  = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("Unit_YYZZ","");
        Unit_QYBM  = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("Unit_QYBM","");
        Unit_ZCIP  = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("Unit_ZCIP","");

        spword = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("spword","");
        Unit_JSFZRAQKHZH = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("Unit_JSFZRAQKHZH","");
        Unit_JSFZR   = getSharedPreferences("sdlxLogin",MODE_PRIVATE).getString("Unit_JSFZR","");

        // findview must run before the photo setup: it binds detail, detail2 and the EditTexts
        // that setfirstphoto and the later handler branches write to.
        initStatusBar();//状态栏
        findview();

        setfirstphoto();//设置第一张照片
        setfirstphoto2();//设置第一张照片
        setdate();
        // getinfo and getdz each show a dialog and start a worker thread; their replies arrive as
        // what=5 and what=4 after onCreate has returned.
        getinfo();
        getdz();
        initPicker();
        // Both upload strings start from the stored lists with every "null" substring removed, so
        // a stored "null" becomes "" while "a.png|b.png" is kept as it is.
        imgs=Unit_JSFZR.replace("null","");
        imgs2=Unit_JSFZRAQKHZH.replace("null","");
        // Unit_FRDBLXFS is read as latitude|longitude; an empty value, "null" or a lone "|" leaves
        // WD and JD empty. split takes a regex, hence the escaped pipe, and the value needs text
        // on both sides, e.g. "25.1|102.7" gives WD "25.1" and JD "102.7".
        if (Unit_FRDBLXFS!=null) {

            if (Unit_FRDBLXFS.length()==0 || Unit_FRDBLXFS.equals("null") || Unit_FRDBLXFS.equals("|")) {

            } else {
                String items[] = Unit_FRDBLXFS.split("\\|");
                JD = items[1];
                WD = items[0];
            }
        }

    }

    private void findview() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        save = (Button)findViewById(R.id.save);
        detail = (NoScrollGridView) findViewById(R.id.gridView);//照片显示
        detail2 = (NoScrollGridView) findViewById(R.id.gridView2);//照片显示
        e1 = (EditText)findViewById(R.id.e1);
        e2 = (EditText)findViewById(R.id.e2);
        e3 = (EditText)findViewById(R.id.e3);
        e4 = (EditText)findViewById(R.id.e4);
        e5 = (EditText)findViewById(R.id.e5);


        x1=(EditText)findViewById(R.id.x1);
        x2=(EditText)findViewById(R.id.x2);
        x3=(EditText)findViewById(R.id.x3);
        x4=(EditText)findViewById(R.id.x4);
        t10=(EditText)findViewById(R.id.t10);
        xt1=(EditText)findViewById(R.id.xt1);
        xt2=(EditText)findViewById(R.id.xt2);
        xt3=(EditText)findViewById(R.id.xt3);
        RSJ=(RelativeLayout)findViewById(R.id.RSJ);
        dtr1=(LinearLayout)findViewById(R.id.dtr1);
        qydw=(EditText)findViewById(R.id.qydw);
        zczb=(EditText)findViewById(R.id.zczb);
        clsj=(TextView)findViewById(R.id.clsj);

        // These three fields show cached values until the what=5 branch overwrites them.
        qydw.setText(Unit_YYZZ);
        zczb.setText(Unit_QYBM);
        clsj.setText(Unit_ZCIP);

        // qydw is filled from the map screen, not typed: request code 8 returns through
        // onActivityResult, which accepts only result code 30.
        qydw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                //通过intent对象调用setClass，参数1是目标Activity上下文，参数2是目标Activityclass
                intent.setClass(QYXX_BJ4.this, Map_poi.class);
                //启动
                startActivityForResult(intent,8);


            }

        });
        e2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choices come from the R.array.hy string array; picking one replaces e2's
                // text, which is sent as Unit_AQSCXKZBH.
                final String mItems[] =getResources().getStringArray(R.array.hy);
                AlertDialog.Builder builder = new AlertDialog.Builder(QYXX_BJ4.this,AlertDialog.THEME_HOLO_LIGHT);//跳出AlertDialog
                builder.setItems(mItems, new DialogInterface.OnClickListener() {//数组作为参数
                    public void onClick(DialogInterface dialog, int which) {//监听函数，which代表哪一个
                        e2.setText(mItems[which]);
                    }
                });
                builder.create().show();
            }
        });

        //时间

        clsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //日期格式为yyyy-MM-dd HH:mm
                datePicker.show(time);
            }
        });
        // Tapping RSJ opens the same picker as tapping clsj, starting from time, the moment
        // initPicker ran.
        RSJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                datePicker.show(time);
            }
        });

        // Validation runs in order: qydw must hold a map position, then e1 to e5 must all be
        // filled, and in both checks the literal text "null" counts as empty. x1 to x4, t10, zczb
        // and clsj are not checked; uodate is called only when both checks pass.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qydw.getText().toString().equals("") || qydw.getText().toString().equals("null")){
                    Toast.makeText(getApplicationContext(),"请选择地图信息位置",Toast.LENGTH_SHORT).show();
                } else {
                    if (e1.getText().toString().equals("") || e1.getText().toString().equals("null") || e2.getText().toString().equals("") || e2.getText().toString().equals("null") || e3.getText().toString().equals("") || e3.getText().toString().equals("null")
                            || e4.getText().toString().equals("") || e4.getText().toString().equals("null") || e5.getText().toString().equals("") || e5.getText().toString().equals("null")){
                        Toast.makeText(getApplicationContext(),"请填写必填项",Toast.LENGTH_SHORT).show();
                    } else {

                        uodate();
                    }
                }


            }
        });
    }

    private void initPicker() {
        // 通过日期格式化对象日期信息转化成制定格式的字符
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Formatting the current date here gives the picker its starting value.
        time = simpleDateFormat.format(new Date());

        datePicker = new CustomDatePicker(this, "成立时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picker hands back "yyyy-MM-dd HH:mm"; splitting on the space keeps only the
                // date part for clsj, which the save methods send as Unit_ZCIP.
                String items[] = time.split(" ");
                String date = items[0];
                clsj.setText(date);
            }
        },"1900-01-01 00:00", "2097-12-31 23:59"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        datePicker.showSpecificTime(false); // 不显示时和分
        datePicker.setIsLoop(false); // 不允许循环滚动
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    /**
     * Posts the whole form plus both pipe-joined photo lists in one request. The reply comes back
     * as what=2. If an exception is thrown, what=2 is posted with an empty reply, which is shown
     * as a failure.
     */
    private void uodate() {

        // dialog1 stays until the what=2 branch dismisses it, which happens for a success reply
        // and for a failure reply alike.
        dialog1 = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false).create();
        dialog1.show();
        new Thread() {
            @Override
            public void run() {
                // The keys match those getinfo reads from unitinfo, so a saved value returns under
                // the same key on the next reload. Unit_ID and Unit_DWXZ are not editable here and
                // are resent from stored values, and Person_ZP is sent empty.
                Map<String, String> params = new HashMap<String, String>();
                params.put("DQ_MC",e4.getText().toString());
                params.put("Person_ZP","");
                params.put("Unit_JSFZRAQKHZH",imgs2);
                params.put("Unit_JSFZR",imgs);
                params.put("Unit_AQSCXKZBH",e2.getText().toString());
                params.put("Unit_Addr",e5.getText().toString());
                params.put("Unit_CZDH",x2.getText().toString());
                params.put("Unit_DWXZ",Unit_DWXZ);
                params.put("Unit_FRDB",x1.getText().toString());
                params.put("Unit_ID",Unit_ID);
                params.put("Unit_JGZC",t10.getText().toString());
                params.put("Unit_LXFS",x4.getText().toString());
                params.put("Unit_LXR",x3.getText().toString());
                params.put("Unit_Name",e1.getText().toString());
                params.put("Unit_ZZJGDM",e3.getText().toString());
                params.put("Unit_FRDBLXFS",WD+"|"+JD);
                params.put("Unit_YYZZ",qydw.getText().toString());
                params.put("Unit_QYBM",zczb.getText().toString());
                params.put("Unit_ZCIP",clsj.getText().toString());




                try {
                    String result = UploadUtil.post(AppConfig.qyxxUpdate, params, null);

                    // The reply is turned back into bytes with ISO-8859-1, one byte per char, and
                    // decoded as UTF-8, which recovers multi-byte text that had been read one byte
                    // per char.
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "修改：" + params);
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                    json = "";
                    // json is set to "" so the what=2 branch finds no success text and shows the
                    // failure toast.
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }



    //注册地址
    private void getdz() {
        dialog3 = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false).create();
        dialog3.show();
        new Thread() {
            @Override
            public void run() {

                Map<String, String> params = new HashMap<String, String>();
                // The area list is requested with empty admin id and key and admin type "userapp".
                params.put("adminid","");
                params.put("adminkey","");
                params.put("admintype","userapp");
                try {
                    String result = UploadUtil.post(AppConfig.hqzcjd, params, null);
                    json3 = new String(result.getBytes("ISO-8859-1"), "UTF-8");//接口返回值
                    Log.d("yin", "注册地区：" + json3);
                    JsonParser parser = new JsonParser();
                    // The reply must be a JSON object holding a "body" array; each element becomes
                    // one HQZC_JD_Bean appended to list2. A parse failure stops the loop, and
                    // beans added before it stay in list2.
                    JsonObject jo = parser.parse(json3).getAsJsonObject();

                    JsonArray jsonArray = jo.getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement bean : jsonArray) {
                        // A TypeToken for a non-generic type yields the same Type as
                        // HQZC_JD_Bean.class.
                        HQZC_JD_Bean cskBean = gson.fromJson(bean, new TypeToken<HQZC_JD_Bean>() {
                        }.getType());
                        list2.add(cskBean);
                    }
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // what=4 is posted on failure too, so dialog3 is dismissed and e4 still gets
                    // its picker, over whatever list2 holds.
                    handler.sendEmptyMessage(4);
                }
            }
        }.start();
    }


    /**
     * photo, photo1 and photo2 show the same two-choice dialog and differ only in request codes
     * and album screen: photo uses 0 and 1 with AlbumActivity4, photo1 uses 2 and 3 with
     * AlbumActivity2, and photo2 uses 4 and 5 with AlbumActivity4. onActivityResult routes each
     * code to its group.
     */
    private void photo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);//跳出AlertDialog
        builder.setItems(new String[]{"拍照","从相册中选择"}, new DialogInterface.OnClickListener() {//数组作为参数
            public void onClick(DialogInterface dialog, int which) {//监听函数，which代表哪一个
                if (which == 0) {

                    Date date = new Date();
                    // The file name is the launch time down to the second plus ".jpg", so two
                    // launches within one second target the same file.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String simpleDate = simpleDateFormat.format(date);
                    Camerapath = Environment.getExternalStorageDirectory().toString() +"/woyeapp/"+ simpleDate + ".jpg";

                    //启动相机拍照,使用内存空间开辟拍照
                    File file = new File(Camerapath);
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write the full image to Camerapath; case 0
                    // reads nothing from the result intent and getRefresh picks the file up from
                    // Camerapath.
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    startActivityForResult(intent1, 0); //启动相机
                }else if (which==1){
                    // 相册中选择跳转页面
                    Intent intent2 = new Intent(QYXX_BJ4.this, AlbumActivity4.class);
                    Bundle bundle = new Bundle();
                    ArrayList<String> dataList = new ArrayList<String>();
                    // The album screen gets an empty "dataList", and onActivityResult reads the
                    // picked paths back from the same key.
                    bundle.putStringArrayList("dataList", dataList);
                    intent2.putExtras(bundle);
                    startActivityForResult(intent2, 1);
                }
            }
        });
        builder.create().show();
    }
    private void photo1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);//跳出AlertDialog
        builder.setItems(new String[]{"拍照","从相册中选择"}, new DialogInterface.OnClickListener() {//数组作为参数
            public void onClick(DialogInterface dialog, int which) {//监听函数，which代表哪一个
                if (which == 0) {

                    Date date = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String simpleDate = simpleDateFormat.format(date);
                    Camerapath = Environment.getExternalStorageDirectory().toString() +"/woyeapp/"+ simpleDate + ".jpg";

                    //启动相机拍照,使用内存空间开辟拍照
                    File file = new File(Camerapath);
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    // Request code 2 routes this capture to the second group through case 2.
                    startActivityForResult(intent1, 2); //启动相机
                }else if (which==1){
                    // 相册中选择跳转页面
                    Intent intent2 = new Intent(QYXX_BJ4.this, AlbumActivity2.class);
                    Bundle bundle = new Bundle();
                    ArrayList<String> dataList = new ArrayList<String>();
                    bundle.putStringArrayList("dataList", dataList);
                    intent2.putExtras(bundle);
                    startActivityForResult(intent2, 3);
                }
            }
        });
        builder.create().show();
    }
    private void photo2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);//跳出AlertDialog
        builder.setItems(new String[]{"拍照","从相册中选择"}, new DialogInterface.OnClickListener() {//数组作为参数
            public void onClick(DialogInterface dialog, int which) {//监听函数，which代表哪一个
                if (which == 0) {

                    Date date = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String simpleDate = simpleDateFormat.format(date);
                    Camerapath = Environment.getExternalStorageDirectory().toString() +"/woyeapp/"+ simpleDate + ".jpg";

                    //启动相机拍照,使用内存空间开辟拍照
                    File file = new File(Camerapath);
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    // Request code 4 routes this capture to case 4, which keeps the first group's
                    // stored server names in imgs2.
                    startActivityForResult(intent1, 4); //启动相机
                }else if (which==1){
                    // 相册中选择跳转页面
                    Intent intent2 = new Intent(QYXX_BJ4.this, AlbumActivity4.class);
                    Bundle bundle = new Bundle();
                    ArrayList<String> dataList = new ArrayList<String>();
                    bundle.putStringArrayList("dataList", dataList);
                    intent2.putExtras(bundle);
                    startActivityForResult(intent2, 5);
                }
            }
        });
        builder.create().show();
    }


    /**
     * Request codes: 0 and 1 add to the first group from photo, 2 and 3 add to the second group
     * from photo1, 4 and 5 add to the first group from photo2, and 8 is the map position. Camera
     * results check RESULT_OK and mounted storage; album results need RESULT_OK and a non-null
     * data intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照返回结果
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    //  获取SD卡的状态
                    String status = Environment.getExternalStorageState();
                    // With storage not mounted the method returns before the photo is added, and
                    // no upload starts.
                    if (!status.equals(Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The capture is appended to email; imgs2 is emptied and saveqytp re-uploads
                    // every local photo in email, so imgs2 ends up holding only their new names,
                    // not the stored ones.
                    getRefresh();
                    imgs2="";
                    saveqytp();
                } else {
                    Toast.makeText(this, "取消拍照", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:

                // The album list is merged after the existing local URLs. Example: 2 URLs in email
                // and 3 picked give urls of 5 entries and urls1 of 6, whose last entry, index 5,
                // is the add tile.
                if (resultCode == RESULT_OK) {
                    Bundle extraBundle = data.getExtras();
                    ArrayList<String> dataList = (ArrayList<String>) extraBundle.getSerializable("dataList");
                    if (dataList != null) {
                        final int[] adit = {0};
                        if (email.getUrls() != null && email.getUrls().length > 0) {
                            adit[0] = email.getUrls().length;
                        }
                        String[] urls = new String[adit[0] + dataList.size()];
                        final String[] urls1 = new String[adit[0] + dataList.size() + 1];
                        if (adit[0] != 0) {
                            for (int i = 0; i < adit[0]; i++) {
                                urls[i] = email.getUrls()[i];
                                urls1[i] = email.getUrls()[i];
                            }
                        }
                        for (int i = 0; i < dataList.size(); i++) {
                            urls[i + adit[0]] = "file://" + dataList.get(i);
                            urls1[i + adit[0]] = "file://" + dataList.get(i);
                        }
                        urls1[adit[0] + dataList.size()] = "assets://photoadd.png";// 最后一张添加照片
                        email.setUrls(urls);
                        // p is the tile index: tapping it opens photo, and any other index
                        // previews from email's URLs, which line up with urls1 below p.
                        final int p=urls1.length-1;
                        detail.setVisibility(View.VISIBLE);
                        detail.setAdapter(new MyGridAdapter_Four(urls1, QYXX_BJ4.this));
                        detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                if (i == p) {
                                    photo();
                                } else {
                                    imageBrower(i, email.getUrls());
                                }

                            }
                        });
                        detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                // Long-press on a photo cell, not the tile, asks to confirm, then
                                // deletepic removes that index from email.
                                if (!(position == p)) {
                                    new AlertDialog.Builder(QYXX_BJ4.this).setMessage("删除此照片！").setTitle("注意").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    }).setPositiveButton("确定", new AlertDialog.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            deletepic(position, email.getUrls());
                                        }
                                    }).show();
                                }
                                return true;
                            }
                        });
                    }
                    // Runs even when the album returned no list; saveqytp then re-uploads the URLs
                    // already in email.
                    imgs2="";
                    saveqytp();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    //  获取SD卡的状态
                    String status = Environment.getExternalStorageState();
                    if (!status.equals(Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // getRefresh_2 appends the capture to email2, and saveqytp2 empties imgs and
                    // re-uploads every local photo of the second group.
                    getRefresh_2();
                    saveqytp2();
                } else {
                    Toast.makeText(this, "取消拍照", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:

                if (resultCode == RESULT_OK) {
                    Bundle extraBundle = data.getExtras();
                    ArrayList<String> dataList = (ArrayList<String>) extraBundle.getSerializable("dataList");
                    if (dataList != null) {
                        final int[] adit = {0};
                        if (email2.getUrls() != null && email2.getUrls().length > 0) {
                            adit[0] = email2.getUrls().length;
                        }
                        String[] urls = new String[adit[0] + dataList.size()];
                        final String[] urls1 = new String[adit[0] + dataList.size() + 1];
                        if (adit[0] != 0) {
                            for (int i = 0; i < adit[0]; i++) {
                                urls[i] = email2.getUrls()[i];
                                urls1[i] = email2.getUrls()[i];
                            }
                        }
                        for (int i = 0; i < dataList.size(); i++) {
                            urls[i + adit[0]] = "file://" + dataList.get(i);
                            urls1[i + adit[0]] = "file://" + dataList.get(i);
                        }
                        // The last cell is "" rather than the add tile string; p still marks that
                        // cell, and tapping it opens photo1.
                        urls1[adit[0] + dataList.size()] = "";// 最后一张添加照片
                        email2.setUrls(urls);
                        final int p=urls1.length-1;
                        detail2.setVisibility(View.VISIBLE);
                        detail2.setAdapter(new MyGridAdapter_ONE(urls1, QYXX_BJ4.this));
                        detail2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                if (i == p) {
                                    photo1();
                                } else {
                                    imageBrower(i, email2.getUrls());
                                }

                            }
                        });
                        detail2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                if (!(position == p)) {
                                    new AlertDialog.Builder(QYXX_BJ4.this).setMessage("删除此照片！").setTitle("注意").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            deletepic2(position, email2.getUrls());
                                            // Clears the second group's server list after the
                                            // delete, and saveqytp2 rebuilds it from the
                                            // remaining local photos.
                                            imgs="";
                                            if (email2.getUrls() != null) {
                                                saveqytp2();
                                            }
                                        }
                                    }).show();
                                }
                                return true;
                            }
                        });
                    }
                    // Runs whether or not a list came back; saveqytp2 resets imgs and uploads all
                    // of email2.
                    saveqytp2();
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    //  获取SD卡的状态
                    String status = Environment.getExternalStorageState();
                    if (!status.equals(Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // getRefreshbj_2 appends the capture to email and binds the tile to photo2.
                    // imgs2 restarts from the stored list, so saveqytp appends new names after the
                    // stored ones, e.g. stored "a.png|" plus one upload "b.png" gives
                    // "a.png|b.png|".
                    getRefreshbj_2();
                    imgs2=Unit_JSFZRAQKHZH.replace("null","");
                    saveqytp();
                } else {
                    Toast.makeText(this, "取消拍照", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    Bundle extraBundle = data.getExtras();
                    ArrayList<String> dataList = (ArrayList<String>) extraBundle.getSerializable("dataList");
                    if (dataList != null) {
                        final int[] adit = {0};
                        if (email.getUrls() != null && email.getUrls().length > 0) {
                            adit[0] = email.getUrls().length;
                        }

                        // Stored server names are shown before the local photos. split drops
                        // trailing empty strings, so "a|b" + "|" gives ["a", "b"], and an empty
                        // stored value gives "|", which splits to no elements.
                        String str22=Unit_JSFZRAQKHZH+"|";
                        String [] items2 = str22.split("\\|");
                        String[] TP_urls2=new String[items2.length+5];
                        if (items2.length>0 && !items2[0].equals("")){
                            for (int f = 0; f < items2.length; f++) {

                                // Each stored name is prefixed with WebServiceUtil.SERVICE_URL2 to
                                // form the URL the grid displays.
                                items2[f]=WebServiceUtil.SERVICE_URL2+items2[f];

                                TP_urls2[f]=items2[f];
                            }
                        }


                        final String[] urls = new String[adit[0] + dataList.size()];
                        final String[] urls1 = new String[adit[0] + dataList.size() + 1];
                        if (adit[0] != 0) {
                            for (int i = 0; i < adit[0]; i++) {
                                urls[i] = email.getUrls()[i];
                                urls1[i] = email.getUrls()[i];
                            }
                        }
                        for (int i = 0; i < dataList.size(); i++) {
                            urls[i + adit[0]] = "file://" + dataList.get(i);
                            urls1[i + adit[0]] = "file://" + dataList.get(i);
                        }

                        int p=items2.length,s=urls1.length;

                        final String[] result1 = Arrays.copyOf(items2, p+s);
                        System.arraycopy(urls1, 0, result1, p, s);
                        System.out.println("123123123" + Arrays.toString(result1));

                        result1[(result1.length-1)]="assets://photoadd.png";// 最后一张添加照片
                        email.setUrls(urls);
                        // p2 is the tile index; a tap on it opens photo2, and taps on other cells
                        // do nothing in this grid.
                        final int p2=result1.length-1;
                        detail.setVisibility(View.VISIBLE);
                        detail.setAdapter(new MyGridAdapter_Four(result1, QYXX_BJ4.this));
                        detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                if (i == p2) {
                                    photo2();
                                }

                            }
                        });
                        detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                // Only local photos, indexes p up to p2 - 1, can be deleted here;
                                // position - p maps the cell back to its index in email, e.g. cell
                                // 2 with p = 2 is email index 0. uodate2 then saves the form.
                                if (!(position == p2) && position >= p) {
                                    new AlertDialog.Builder(QYXX_BJ4.this).setMessage("删除此照片！").setTitle("注意").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    }).setPositiveButton("确定", new AlertDialog.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            deletepic(position - p, email.getUrls());
                                            uodate2();
                                        }
                                    }).show();
                                }
                                return true;
                            }
                        });
                    }
                    // imgs2 restarts from the stored list so the re-upload appends local names
                    // after the stored ones.
                    imgs2="";
                    imgs2=Unit_JSFZRAQKHZH.replace("null","");
                    saveqytp();
                }
                break;
            case 8:

                // The map screen returns code 30 with JD, WD and WZ extras; any other code leaves
                // the position unchanged. The setters go through instance, which onCreate pointed
                // at the newest instance.
                if (resultCode == 30) {
                    // 保存地图页面传回的经纬度和位置
                    instance.setJD(data.getStringExtra("JD"));
                    instance.setWD(data.getStringExtra("WD"));
                    instance.setWz(data.getStringExtra("WZ"));

                    qydw.setText(wz); //关联当前界面的数据
                }
                break;
        }
    }

    //上传图片
    private void saveqytp() {

        // Callers set imgs2 before calling, either to "" or to the stored list, because this
        // method only appends to it.
        dialog2 = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false).create();
        dialog2.show();
        new Thread() {
            @Override
            public void run() {
                if (email.getUrls() != null && email.getUrls().length > 0) {
                    for (int i = 0; i < email.getUrls().length; i++) {
                        try {

                            // The file name sent to the server is a second-resolution timestamp
                            // and the file's place in the list.
                            Date date = new Date();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            String simpleDate = simpleDateFormat.format(date);

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("filename", simpleDate + "_" + i + ".png");
                            params.put("userid", uid);
                            // Upload type "2" is used for the first group.
                            params.put("type", "2");
                            Map<String, File> files = new HashMap<String, File>();

                            files.put("uploadfile", yaosuo(email.getUrls()[i].substring(6, email.getUrls()[i].length())));
                            request = UploadUtil.post(WebServiceUtil.getURL() + "/IOSZLQMUpload", params, files);

                            Log.d("dd2", request);

                            // The reply is an XML-wrapped string; removing line breaks, the fixed
                            // prolog with its opening string element, and the closing tag leaves
                            // the bare server file name, which is appended with a trailing "|".
                            String req = request.replace("\r\n", "");
                            String req2 = req.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">", "");
                            String req3 = req2.replace("</string>", "");
                            imgs2 =imgs2+ req3 + "|";
                            len = email.getUrls().length;
                            Log.d("imgs2", imgs2);

                        } catch (IOException e) {
                            // An IOException skips only this photo: its name is not appended and
                            // the loop goes on to the next URL.
                            e.printStackTrace();
                        }
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        }.start();


    }
    /**
     * The same as saveqytp but for email2, rebuilding imgs with upload type "1".
     */
    private void saveqytp2() {

        dialog2 = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false).create();
        dialog2.show();
        new Thread() {
            @Override
            public void run() {
                if (email2.getUrls() != null && email2.getUrls().length > 0) {
                    // imgs is rebuilt from scratch here, so it ends up holding only the names
                    // uploaded in this run.
                    imgs="";
                    for (int i = 0; i < email2.getUrls().length; i++) {
                        try {

                            Date date = new Date();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            String simpleDate = simpleDateFormat.format(date);

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("filename", simpleDate + "_" + i + ".png");
                            params.put("userid", uid);
                            params.put("type", "1");
                            Map<String, File> files = new HashMap<String, File>();

                            files.put("uploadfile", yaosuo(email2.getUrls()[i].substring(6, email2.getUrls()[i].length())));
                            request2 = UploadUtil.post(WebServiceUtil.getURL() + "/IOSZLQMUpload", params, files);

                            Log.d("dd2", request2);

                            String req = request2.replace("\r\n", "");

                            String req2 = req.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">", "");

                            String req3 = req2.replace("</string>", "");


                            imgs =imgs+ req3 + "|";
                            len = email2.getUrls().length;
                            Log.d("imgs", imgs);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        }.start();


    }

    //点击图片显示大图
    private void imageBrower(int position, String[] urls) {


        if (urls[position].contains(".mp4")) {
            File fileLos=new File(urls[position].replace("file://",""));
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(fileLos), "video/*");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ImagePagerActivity.class);
            intent.putExtra("image_urls", urls);

            intent.putExtra("image_index", position);

            startActivity(intent);
        }


    }


    //拍照后刷新图片
    public void getRefresh() {

        String filepath1 = PhotoBitmapUtils.amendRotatePhoto(Camerapath, this);
        String[] urls;

        // urls2 becomes the new email list (old URLs plus the capture) and urls the grid list with
        // the add tile at the end. Example: 2 old URLs give urls2 of 3 and urls of 4, with the
        // tile at index 3.
        if (email.getUrls() != null && email.getUrls().length > 0) {
            String[] urls2 = new String[email.getUrls().length + 1];
            urls = new String[email.getUrls().length + 2];
            for (int i = 0; i < email.getUrls().length; i++) {

                urls2[i] = email.getUrls()[i];
                urls[i] = email.getUrls()[i];
            }
            urls2[email.getUrls().length] = "file://" + filepath1;
            urls[email.getUrls().length] = "file://"+filepath1;
            urls[email.getUrls().length+1] = "assets://photoadd.png";// 最后一张添加照片
            email.setUrls(urls2);

        } else {

            urls = new String[2];
            String[] urls2 = new String[1];
            urls2[0] = "file://" + filepath1;
            urls[0] = "file://" + filepath1;
            urls[1] = "assets://photoadd.png";// 最后一张添加照片
            email.setUrls(urls2);

        }

        // p marks the tile: tapping it opens photo, and other cells preview from email.
        final int p=urls.length-1;
        detail.setVisibility(View.VISIBLE);
        detail.setAdapter(new MyGridAdapter_Four(urls, QYXX_BJ4.this));
        detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (i == p) {
                    photo();
                } else {
                    imageBrower(i, email.getUrls());
                }

            }
        });
        detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!(position == p)) {
                    new AlertDialog.Builder(QYXX_BJ4.this).setMessage("删除此照片！").setTitle("注意").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deletepic(position, email.getUrls());
                            // After a delete the full form is saved again with the current lists;
                            // deletepic has already redrawn the grid.
                            uodate2();
                        }
                    }).show();
                }
                return true;
            }
        });
    }
    //拍照后刷新图片
    public void getRefreshbj_2() {

        // Same as getRefresh, except that the tile opens photo2, so the next photo goes through
        // cases 4 and 5, which keep the stored names in imgs2.
        String filepath1 = PhotoBitmapUtils.amendRotatePhoto(Camerapath, this);
        String[] urls;

        if (email.getUrls() != null && email.getUrls().length > 0) {
            String[] urls2 = new String[email.getUrls().length + 1];
            urls = new String[email.getUrls().length + 2];
            for (int i = 0; i < email.getUrls().length; i++) {

                urls2[i] = email.getUrls()[i];
                urls[i] = email.getUrls()[i];
            }
            urls2[email.getUrls().length] = "file://" + filepath1;
            urls[email.getUrls().length] = "file://"+filepath1;
            urls[email.getUrls().length+1] = "assets://photoadd.png";// 最后一张添加照片
            email.setUrls(urls2);

        } else {

            urls = new String[2];
            String[] urls2 = new String[1];
            urls2[0] = "file://" + filepath1;
            urls[0] = "file://" + filepath1;
            urls[1] = "assets://photoadd.png";// 最后一张添加照片
            email.setUrls(urls2);

        }

        final int p=urls.length-1;
        detail.setVisibility(View.VISIBLE);
        detail.setAdapter(new MyGridAdapter_Four(urls, QYXX_BJ4.this));
        detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (i == p) {
                    photo2();
                } else {
                    imageBrower(i, email.getUrls());
                }

            }
        });
        detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!(position == p)) {
                    new AlertDialog.Builder(QYXX_BJ4.this).setMessage("删除此照片！").setTitle("注意").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deletepic(position, email.getUrls());
                            uodate2();
                        }
                    }).show();
                }
                return true;
            }
        });
    }



    //删除图片
    private void deletepic(int position, String[] urls) {
        // imgs2 is reset to the stored list before saveqytp runs, so re-uploaded local photos are
        // appended after the stored names. When only one photo remains, email becomes null, the
        // grid shows just the add tile opening photo, long-press is removed and no upload starts.
        imgs2=Unit_JSFZRAQKHZH.replace("null","");
        if (urls.length == 1) {
            email.setUrls(null);
            detail.setVisibility(View.VISIBLE);
            detail.setAdapter(new MyGridAdapter(new String[]{"assets://photoadd.png"}, QYXX_BJ4.this));
            detail.setOnItemLongClickListener(null);
            detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    photo();
                }
            });
        } else {
            // Copies every entry except the one at position. Example: ["a", "b", "c"] with
            // position 1 becomes ["a", "c"].
            String[] urls5= new String[urls.length-1];
            for(int k=0;k<position;k++){
                urls5[k]=urls[k];
            }
            for(int k=position;k<urls5.length;k++){
                urls5[k]=urls[k+1];
            }

            email.setUrls(urls5);
            // The upload thread reads email after setUrls above, so it uploads the shortened list.
            saveqytp();
            String[] urls6= new String[urls5.length+1];
            for(int i=0;i<urls5.length;i++){
                urls6[i]=urls5[i];
            }
            urls6[urls5.length]="assets://photoadd.png";
            final int p=urls6.length-1;
            detail.setVisibility(View.VISIBLE);
            // The grid switches to MyGridAdapter with the tile at index p; its own long-press path
            // calls deletepic again, without uodate2.
            detail.setAdapter(new MyGridAdapter(urls6, QYXX_BJ4.this));
            detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    if (i == p) {
                        photo();
                    } else {
                        imageBrower(i, email.getUrls());
                    }

                }
            });
            detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!(position == p)) {
                        new AlertDialog.Builder(QYXX_BJ4.this).setMessage("删除此照片！").setTitle("注意").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                deletepic(position, email.getUrls());
                            }
                        }).show();
                    }
                    return true;
                }
            });

        }
    }


    //删除第二组图片
    private void deletepic2(int position, String[] urls) {
        // Works like deletepic on email2 and detail2, but leaves imgs alone and starts no upload;
        // its callers reset imgs and then call saveqytp2, or uodate22 when the list is empty.
        if (urls.length == 1) {
            email2.setUrls(null);
            detail2.setVisibility(View.VISIBLE);
            detail2.setAdapter(new MyGridAdapter_ONE(new String[]{"assets://photoadd.png"}, QYXX_BJ4.this));
            detail2.setOnItemLongClickListener(null);
            detail2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    photo1();
                }
            });
        } else {
            String[] urls5= new String[urls.length-1];
            for(int k=0;k<position;k++){
                urls5[k]=urls[k];
            }
            for(int k=position;k<urls5.length;k++){
                urls5[k]=urls[k+1];
            }

            email2.setUrls(urls5);
            String[] urls6= new String[urls5.length+1];
            for(int i=0;i<urls5.length;i++){
                urls6[i]=urls5[i];
            }
            urls6[urls5.length]="assets://photoadd.png";
            final int p=urls6.length-1;
            detail2.setVisibility(View.VISIBLE);
            detail2.setAdapter(new MyGridAdapter_ONE(urls6, QYXX_BJ4.this));
            detail2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    if (i == p) {
                        photo1();
                    } else {
                        imageBrower(i, email2.getUrls());
                    }
                }
            });
            detail2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!(position == p)) {
                        new AlertDialog.Builder(QYXX_BJ4.this).setMessage("删除此照片！").setTitle("注意").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                deletepic2(position, email2.getUrls());
                                imgs="";
                                if (email2.getUrls() != null) {
                                    saveqytp2();
                                } else {
                                    uodate22();
                                }
                            }
                        }).show();
                    }
                    return true;
                }
            });

        }
    }

    private void setfirstphoto() {

        // A stored value of exactly "null" shows only the add tile, which opens photo. Other
        // values are split on "|" and each name is prefixed with SERVICE_URL2.
        if (Unit_JSFZRAQKHZH.equals("null")) {
            final String[] urls1 = new String[1];
            urls1[0] = "assets://photoadd.png";// 最后一张添加照片
            detail.setVisibility(View.VISIBLE);
            detail.setAdapter(
                    new MyGridAdapter_ONE(urls1, QYXX_BJ4.this));
            detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    photo();

                }
            });
        } else {
            String str22=Unit_JSFZRAQKHZH+"|";
            String [] items2 = str22.split("\\|");
            // TP_urls2 has two cells more than there are names: the tile goes right after them and
            // the last cell stays null. Example: 2 names give 4 cells, the tile at index 2, and p
            // = 4 - 2 = 2.
            String[] TP_urls2=new String[items2.length+2];
            if (items2.length>0 && !items2[0].equals("")){
                for (int f = 0; f < items2.length; f++) {

                    items2[f]=WebServiceUtil.SERVICE_URL2+items2[f];

                    TP_urls2[f]=items2[f];
                }
                if (items2.length>0 && !items2[0].equals("")){
                    TP_urls2[items2.length]="assets://photoadd.png";// 最后一张添加照片
                    final int p=TP_urls2.length-2;
                    detail.setVisibility(View.VISIBLE);
                    detail.setAdapter(new MyGridAdapter_Four(TP_urls2, QYXX_BJ4.this));
                    detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                            // Tapping the tile opens photo2; other cells preview the prefixed
                            // stored names.
                            if (i==p){
                                photo2();
                            }else {
                                imageBrower(i, items2);
                            }
                        }
                    });
                } else {
                    detail.setVisibility(View.GONE);
                }
            } else {
                // An empty stored value splits to no elements, so only the tile is shown and it
                // opens photo2.
                String[] urls1 = new String[]{"assets://photoadd.png"};
                detail.setVisibility(View.VISIBLE);
                detail.setAdapter(new MyGridAdapter_Four(urls1, QYXX_BJ4.this));
                detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        photo2();
                    }
                });
            }

            detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only stored photos can be deleted: a position at or past the stored count,
                    // which covers the tile and the trailing cell, is ignored. The count comes
                    // from Unit_JSFZRAQKHZH, which changes only when getinfo reloads it.
                    if (position >= (Unit_JSFZRAQKHZH+"|").split("\\|").length) {
                        return true;
                    }

                    new AlertDialog.Builder(QYXX_BJ4.this).setMessage("删除此照片！").setTitle("注意").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Removes the pressed name from the stored list and rebuilds imgs2
                            // with a "|" after each remaining name. Example: "a|b|c" with position
                            // 1 gives "a|c|".
                            List<String> list = Arrays.asList((Unit_JSFZRAQKHZH+"|").split("\\|"));
                            List<String> list2 = new ArrayList<>(list);
                            list2.remove(position);
                            System.out.println(list2);
                            imgs2= "" ;
                            imgs3="";
                            for (int j = 0, lea = list2.size(); j < lea; j++) {

                                String s = list2.get(j);
                                imgs3=imgs3+s+"|";
                            }
                            imgs2=imgs3;

                            // uodate2 saves the shortened list. getinfo then reloads the profile,
                            // and that reply also calls setfirstphoto.
                            uodate2();


                            getinfo();

                            // The grid is redrawn at once from imgs2, without the add tile. When
                            // nothing is left, "".split gives [""], so the else branch shows only
                            // the tile, which opens photo2.
                            String str22=imgs2;
                            String [] items2 = str22.split("\\|");
                            if (items2.length>0 && !items2[0].equals("")){
                                for (int f = 0; f < items2.length; f++) {

                                    items2[f]=WebServiceUtil.SERVICE_URL2+items2[f];
                                }
                                if (items2.length>0 && !items2[0].equals("")){
                                    detail.setVisibility(View.VISIBLE);
                                    detail.setAdapter(new MyGridAdapter_Four(items2, QYXX_BJ4.this));
                                    detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            imageBrower(i, items2);
                                        }
                                    });
                                } else {
                                    detail.setVisibility(View.GONE);
                                }
                            } else {
                                String[] urls1 = new String[]{"assets://photoadd.png"};
                                detail.setVisibility(View.VISIBLE);
                                detail.setAdapter(new MyGridAdapter_Four(urls1, QYXX_BJ4.this));
                                detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        photo2();
                                    }
                                });
                            }

                        }
                    }).show();

                    return true;
                }
            });



        }
    }

    private void setfirstphoto2() {
        // A stored value of exactly "null" shows the add tile, which opens photo1. Otherwise
        // stored names are shown with SERVICE_URL2 prefixes and no tile, and tapping one previews
        // it; an empty value shows only the tile.
        if (Unit_JSFZR.equals("null")) {
            final String[] urls1 = new String[1];
            urls1[0] = "assets://photoadd.png";// 最后一张添加照片
            detail2.setVisibility(View.VISIBLE);
            detail2.setAdapter(
                    new MyGridAdapter_ONE(urls1, QYXX_BJ4.this));
            detail2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    photo1();

                }
            });
        } else {
            String str22=Unit_JSFZR+"|";
            String [] items2 = str22.split("\\|");
            if (items2.length>0 && !items2[0].equals("")){
                for (int f = 0; f < items2.length; f++) {

                    items2[f]=WebServiceUtil.SERVICE_URL2+items2[f];
                }
                if (items2.length>0 && !items2[0].equals("")){
                    detail2.setVisibility(View.VISIBLE);
                    detail2.setAdapter(new MyGridAdapter_ONE(items2, QYXX_BJ4.this));
                    detail2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            imageBrower(i, items2);
                        }
                    });
                } else {
                    detail2.setVisibility(View.GONE);
                }
            } else {
                String[] urls1 = new String[]{"assets://photoadd.png"};
                detail2.setVisibility(View.VISIBLE);
                detail2.setAdapter(new MyGridAdapter(urls1, QYXX_BJ4.this));
                detail2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        photo1();
                    }
                });
            }

            detail2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    // A confirmed long-press on any cell clears the whole second group: uodate22
                    // saves the form with Unit_JSFZR empty, imgs is reset and the grid falls back
                    // to the add tile. The pressed position is not used.
                    new AlertDialog.Builder(QYXX_BJ4.this).setMessage("删除此照片！").setTitle("注意").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String[] items2=new String[]{"assets://photoadd.png"};
                            uodate22();
                            imgs="";
                            detail2.setVisibility(View.VISIBLE);
                            detail2.setAdapter(new MyGridAdapter_ONE(items2, QYXX_BJ4.this));
                            detail2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                    photo1();

                                }
                            });
                        }
                    }).show();

                    return true;
                }
            });

        }
    }



    //压缩图片（大于1M时按4倍采样压缩并覆盖原文件）
    private File yaosuo(String oldpath){
        // Returns null when the file does not exist; otherwise it returns the same File, possibly
        // rewritten.
        File file = new File(oldpath);
        if (file.exists()){
            try {
                FileInputStream isBm = new FileInputStream(file);
                // available() on a file stream gives the bytes left to read, here the whole size;
                // dividing by 1024 and comparing with 1024 means the file must exceed 1 MiB, e.g.
                // 2,000,000 bytes gives 1953 and is shrunk.
                if (isBm.available()/1024>1024){
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // inSampleSize 4 decodes a quarter of the width and height, a sixteenth of the
                    // pixels.
                    opts.inSampleSize = 4;
                    Bitmap bm2 = BitmapFactory.decodeFile(oldpath, opts);
                    // 不是图片时原样上传，不覆盖原文件
                    if (bm2 == null) {
                        return file;
                    }

                    try {
                        // The bitmap is written back over the original file as JPEG at quality
                        // 100, whatever the original format was; an IOException while writing is
                        // ignored.
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                        // 压缩图片，设置图片压缩参数
                        bm2.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        bos.close();
                    } catch (IOException e) {
                    }
                }
            }catch (Exception e){
                return file;
            }
            return file;
        }else {
            return null;
        }
    }


    /**
     * 设置浅色状态栏和状态栏颜色
     */
    private void initStatusBar() {
        // From VERSION_CODES.M on, the status bar gets dark icons, the layout extends under it and
        // its color comes from R.color.btground; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int ui = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(ui);
            StatusBarUtils.setStatusBarColor(this,R.color.btground);
        }
    }

    /**
     * Public with a single View parameter, which is the signature an android:onClick attribute in
     * a layout needs.
     */
    public void bt_back(View view){
        finish();
    }

    //拍照后刷新第二组图片
    public void getRefresh_2() {

        // Same steps as getRefresh, applied to the second group: the capture is appended to
        // email2, and detail2 gets the tile at the end, which opens photo1.
        String filepath1 = PhotoBitmapUtils.amendRotatePhoto(Camerapath, this);
        String[] urls;

        if (email2.getUrls() != null && email2.getUrls().length > 0) {
            String[] urls2 = new String[email2.getUrls().length + 1];
            urls = new String[email2.getUrls().length + 2];
            for (int i = 0; i < email2.getUrls().length; i++) {

                urls2[i] = email2.getUrls()[i];
                urls[i] = email2.getUrls()[i];
            }
            urls2[email2.getUrls().length] = "file://" + filepath1;
            urls[email2.getUrls().length] = "file://"+filepath1;
            urls[email2.getUrls().length+1] = "assets://photoadd.png";// 最后一张添加照片
            email2.setUrls(urls2);

        } else {

            urls = new String[2];
            String[] urls2 = new String[1];
            urls2[0] = "file://" + filepath1;
            urls[0] = "file://" + filepath1;
            urls[1] = "assets://photoadd.png";// 最后一张添加照片
            email2.setUrls(urls2);

        }

        final int p=urls.length-1;
        detail2.setVisibility(View.VISIBLE);
        detail2.setAdapter(new MyGridAdapter_ONE(urls, QYXX_BJ4.this));
        detail2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (i == p) {
                    photo1();
                } else {
                    imageBrower(i, email2.getUrls());
                }

            }
        });
        detail2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!(position == p)) {
                    new AlertDialog.Builder(QYXX_BJ4.this).setMessage("删除此照片！").setTitle("注意").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deletepic2(position, email2.getUrls());
                            imgs="";
                            // When the last photo was removed email2 is null, so uodate22 saves
                            // the form with Unit_JSFZR empty rather than uploading.
                            if (email2.getUrls() != null) {
                                saveqytp2();
                            } else {
                                uodate22();
                            }
                        }
                    }).show();
                }
                return true;
            }
        });
    }

    /**
     * Posts the same fields as uodate2, trimmed except qydw, on a worker thread; the reply is
     * stored in json, and a failure is only logged.
     */
    private void uodate22() {

        new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("DQ_MC", e4.getText().toString().trim());
                params.put("Person_ZP", "");
                params.put("Unit_JSFZRAQKHZH", imgs2);
                // Unit_JSFZR is sent empty whatever imgs holds, which clears the second group on
                // the server side of the save.
                params.put("Unit_JSFZR", "");
                params.put("Unit_AQSCXKZBH", e2.getText().toString().trim());
                params.put("Unit_Addr", e5.getText().toString().trim());
                params.put("Unit_CZDH", x2.getText().toString().trim());
                params.put("Unit_DWXZ", Unit_DWXZ);
                params.put("Unit_FRDB", x1.getText().toString().trim());
                params.put("Unit_ID", Unit_ID);
                params.put("Unit_JGZC", t10.getText().toString().trim());
                params.put("Unit_LXFS", x4.getText().toString().trim());
                params.put("Unit_LXR", x3.getText().toString().trim());
                params.put("Unit_Name", e1.getText().toString().trim());
                params.put("Unit_ZZJGDM", e3.getText().toString().trim());
                params.put("Unit_FRDBLXFS", WD + "|" + JD);
                params.put("Unit_YYZZ", qydw.getText().toString());
                params.put("Unit_QYBM", zczb.getText().toString().trim());
                params.put("Unit_ZCIP", clsj.getText().toString().trim());

                try {
                    String result = UploadUtil.post(AppConfig.qyxxUpdate, params, null);

                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "修222改：" + params);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Saves the form with both current lists. It posts nothing, as uodate22 does: what=5 would
     * refill the form from the values getinfo last loaded and drop the edits not yet saved.
     */
    private void uodate2() {

        new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("DQ_MC", e4.getText().toString().trim());
                params.put("Person_ZP", "");
                params.put("Unit_JSFZRAQKHZH", imgs2);
                params.put("Unit_JSFZR", imgs);
                params.put("Unit_AQSCXKZBH", e2.getText().toString().trim());
                params.put("Unit_Addr", e5.getText().toString().trim());
                params.put("Unit_CZDH", x2.getText().toString().trim());
                params.put("Unit_DWXZ", Unit_DWXZ);
                params.put("Unit_FRDB", x1.getText().toString().trim());
                params.put("Unit_ID", Unit_ID);
                params.put("Unit_JGZC", t10.getText().toString().trim());
                params.put("Unit_LXFS", x4.getText().toString().trim());
                params.put("Unit_LXR", x3.getText().toString().trim());
                params.put("Unit_Name", e1.getText().toString().trim());
                params.put("Unit_ZZJGDM", e3.getText().toString().trim());
                params.put("Unit_FRDBLXFS", WD + "|" + JD);
                params.put("Unit_YYZZ", qydw.getText().toString());
                params.put("Unit_QYBM", zczb.getText().toString().trim());
                params.put("Unit_ZCIP", clsj.getText().toString().trim());

                try {
                    String result = UploadUtil.post(AppConfig.qyxxUpdate, params, null);

                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "修改：" + params);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * These getters and setters for WD, JD and wz are what onActivityResult case 8 uses through
     * instance.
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

    /**
     * Called by the location client for each result. Error code 0 marks success; then JD takes the
     * longitude, WD the latitude and wz the address, which replaces qydw's text. Other codes are
     * only logged, and most getter calls here discard their results.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                JD=String.valueOf(amapLocation.getLongitude());//获取经度
                WD=String.valueOf(amapLocation.getLatitude());//获取纬度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();
                amapLocation.getDistrict();
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                wz=amapLocation.getAddress();
                qydw.setText(wz);
                System.out.println("uuuuuuu:"+wz);
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError","location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Sets up continuous high-accuracy updates every 2000 ms with address lookup and mock
     * locations refused. This activity is the listener, so each result lands in onLocationChanged.
     */
    private void initLocal() {

        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);


        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Logs in again with the stored spname and spword to reload the profile. User values come from
     * the first "body" element; each element's "unitinfo" overwrites the Unit fields, so with
     * several elements the last one wins. A reply of "0" is skipped.
     */
    private void getinfo() {
        dialogxg = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false).create();
        dialogxg.show();
        new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pwd",spword);
                params.put("login",spname);
                params.put("pushtoken","");
                params.put("pushcid","");
                params.put("ios","android");
                try {
                    String result = UploadUtil.post(AppConfig.loginstr, params, null);
                    jsoonxg = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "上传图片：" + params.get("login"));
                    // getString throws JSONException for a missing key, which ends parsing; fields
                    // already assigned keep their new values and the rest keep the cached ones.
                    if (jsoonxg != null && !jsoonxg.equals("0")) {
                        JSONObject jsonObject = (JSONObject) new JSONTokener(jsoonxg).nextValue();
                        JSONArray ja = jsonObject.getJSONArray("body");

                        JSONObject jo = (JSONObject) ja.opt(0);

                        uid = jo.getString("uid");

                        checkflg = jo.getString("checkflg");
                        phone = jo.getString("phone");
                        enterprise = jo.getString("enterprise");
                        loginkey = jo.getString("loginkey");
                        name = jo.getString("name");
                        jiaose = jo.getString("jiaose");
                        utype = jo.getString("utype");
                        utx = jo.getString("utx");
                        did = jo.getString("did");

                        dname = jo.getString("dname");
                        udqid = jo.getString("udqid");
                        udqname = jo.getString("udqname");
                        GGLD = jo.getString("GGLD");
                        GGDH = jo.getString("GGDH");
                        ZRBM = jo.getString("ZRBM");
                        zw = jo.getString("zw");
                        ujs=jo.getString("ujs");

                        for (int len = 0; len < ja.length(); len++) {
                            JSONObject jo2 = (JSONObject) ja.opt(len);
                            // Each body element must hold a "unitinfo" object; the loop variable
                            // len shadows the field of the same name.
                            JSONObject jo3 = jo2.getJSONObject("unitinfo");

                            Unit_ID = jo3.getString("Unit_ID");
                            Unit_Name = jo3.getString("Unit_Name");
                            Unit_Addr = jo3.getString("Unit_Addr");
                            DQ_MC = jo3.getString("DQ_MC");
                            Unit_DWXZ = jo3.getString("Unit_DWXZ");
                            Unit_ZZJGDM = jo3.getString("Unit_ZZJGDM");
                            Unit_FRDB = jo3.getString("Unit_FRDB");
                            Unit_CZDH = jo3.getString("Unit_CZDH");
                            Unit_AQSCXKZBH = jo3.getString("Unit_AQSCXKZBH");
                            Unit_LXR = jo3.getString("Unit_LXR");
                            Unit_LXFS = jo3.getString("Unit_LXFS");
                            Unit_JGZC = jo3.getString("Unit_JGZC");
                            Unit_FRDBLXFS  = jo3.getString("Unit_FRDBLXFS");
                            Unit_YYZZ  = jo3.getString("Unit_YYZZ");
                            Unit_QYBM  = jo3.getString("Unit_QYBM");
                            Unit_ZCIP  = jo3.getString("Unit_ZCIP");
                            Unit_JSFZR  = jo3.getString("Unit_JSFZR");
                            Unit_JSFZRAQKHZH  = jo3.getString("Unit_JSFZRAQKHZH");
                        }

                    }


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // what=5 is posted after a caught failure as well, and the handler checks jsoonxg
                // for the success text before using the values.
                Message message = new Message();
                message.what = 5;
                handler.sendMessage(message);
            }

        }.start();
    }

    public String getWz() {
        return wz;
    }

    public void setWz(String wz) {
        this.wz = wz;
    }

    private void setdate() {}
}
