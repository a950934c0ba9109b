/*
 * Shows the signed-in user's profile and lets them replace their avatar. On create it reads the
 * cached profile from the "sdlxLogin" preferences. getinfo() then logs in again on a worker thread
 * with the stored account and password, fills the same fields from the reply and posts message 5.
 * The handler then saves the fields back, writes name, department, post, phone and address into
 * the text views, and loads the avatar with Glide. Tapping the avatar runs photo(); its camera or
 * gallery result goes through cropPhoto() into onActivityResult(), where the cropped bitmap is
 * uploaded as base64 on another thread and the reply is shown by the handler.
 */
package com.example.YNQYFW.my;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.example.YNQYFW.R;
import com.example.YNQYFW.my.util.CircleImageView;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.util.WebServiceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MoreActivity_gr extends AppCompatActivity {


    private TextView t1,t2,t3,t4,t5,t6;
    /**
     * Profile fields cached in the "sdlxLogin" preferences. spname and spword are the stored
     * account and password that getinfo() posts to log in again.
     */
    private String utype,utx,name,dname,GGLD,ZRBM,spname,zw,phone,enterprise,spword;
    private RelativeLayout R1, R2,R3,R4,R5,R6,R1_1,R6_1;//获取相对布局
    private Button b1;
    Button bj;
    /**
     * Unit fields come from the unitinfo object of the login reply. When the body array has
     * several elements, the last element's values are kept.
     */
    private String Unit_ID,Unit_Name,Unit_Addr,DQ_MC,Unit_DWXZ,Unit_ZZJGDM,Unit_FRDB,Unit_CZDH,Unit_AQSCXKZBH,Unit_JGZC,Unit_LXR,Unit_LXFS,GGDH;
    private String udqname,ujs,jiaose,checkflg,uid,loginkey,did,udqid,Unit_FRDBLXFS,Unit_YYZZ,Unit_QYBM,Unit_ZCIP,Unit_JSFZR,Unit_JSFZRAQKHZH;
    /**
     * Reply of the avatar upload. It starts as null and is only set by the upload thread.
     */
    private String json;
    private String json2;
    /**
     * Login reply after re-decoding, or null if the post returned null. The handler looks for the
     * success text in it.
     */
    private  String jsoonxg;
    private  String jsoonxgUnit_JSFZRAQKHZH;
    LoadingDialog dialogxg;
    private TextView qyname;
    private SharedPreferences sharedPreferences;
    CircleImageView tx;
    /**
     * Static reference set in onCreate, so other screens can reach the running page.
     */
    public static MoreActivity_gr instance = null;

    /**
     * Created during construction on the main thread, so messages are handled there. It receives
     * what 1 from the upload thread and what 5 from getinfo(); both threads write the shared
     * fields before sending.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // json is checked before msg.what. Whenever json holds text, any message shows that
            // text as a toast and takes no other branch.
            if ( json!=null&&!json.equals("")) {
                Toast.makeText(getApplicationContext(), json, Toast.LENGTH_SHORT).show();
            }else if (msg.what==5){
                // The views refresh only when the reply text contains this success marker. The
                // loading dialog is dismissed whatever the reply.
                dialogxg.dismiss();
                if (jsoonxg != null && jsoonxg.contains("操作成功")){
                    saveSharedPreferences();
                    t1.setText(name);
                    t2.setText(dname);
                    t3.setText(zw);
                    t4.setText(phone);
                    t5.setText(Unit_Addr);
                    // utx is appended to the base address from WebServiceUtil.getURL2(), and the
                    // image is decoded as ARGB_8888 into the round view.
                    Glide.with(MoreActivity_gr.this).load(WebServiceUtil.getURL2() + utx).asBitmap()
                            .format(DecodeFormat.PREFER_ARGB_8888).into(tx);
                }

            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreactivity_gr);
        instance = this;

        // loadSharedPreferences() reads the same "sdlxLogin" file again. MODE_PRIVATE equals the 0
        // used there, so both see the same values.
        SharedPreferences sp2 = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE);
        utype = sp2.getString("utype", "");
        utx = sp2.getString("utx", "");
        //用户账号
        spname = sp2.getString("spname", "");
        //电话
        phone = sp2.getString("phone", "");
        //enterprise企业账号
        enterprise = sp2.getString("enterprise", "");
        //用户名称
        udqname = sp2.getString("udqname", "");
        //用户姓名
        name = sp2.getString("name", "");
        //用户地址
        Unit_Addr = sp2.getString("Unit_Addr", "");
        //部门
        dname = sp2.getString("dname", "");
        //用户类型
        utype = sp2.getString("utype", "");
        //管委领导
        GGLD = sp2.getString("GGLD", "");
        //职务
        zw = sp2.getString("zw", "");
        //用户密码
        spword = sp2.getString("spword", "");


        findview();
        // 从本地读取数据, before the re-login thread fills the same fields
        loadSharedPreferences();
        // Shows the loading dialog and starts the background re-login. The text views keep their
        // layout text until the handler processes that reply.
        getinfo();
        initStatusBar();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();


    }


    /**
     * Binds the views and wires two click handlers: the edit button opens MoreActivity_gr_bj, and
     * the avatar opens the picture-source dialog.
     */
    private void findview() {

        //设置相对布局的值
        t1 = (TextView) findViewById(R.id.text1);
        t2 = (TextView) findViewById(R.id.text3);
        t3 = (TextView) findViewById(R.id.text4);
        t4 = (TextView) findViewById(R.id.text5);
        // t5 shows the unit address, which the handler writes from Unit_Addr.
        t5 = (TextView) findViewById(R.id.textR6_1);
        bj = (Button) findViewById(R.id.bj);
        R1 = (RelativeLayout) findViewById(R.id.R1);
        R2 = (RelativeLayout) findViewById(R.id.R2);
        R3 = (RelativeLayout) findViewById(R.id.R3);
        R4 = (RelativeLayout) findViewById(R.id.R4);
        R5 = (RelativeLayout) findViewById(R.id.R5);
        R6 = (RelativeLayout) findViewById(R.id.R6);
        b1 = (Button) findViewById(R.id.save);
        qyname = (TextView) findViewById(R.id.qyname);
        R1_1 = (RelativeLayout) findViewById(R.id.R1_1);
        R6_1 = (RelativeLayout) findViewById(R.id.R6_1);
        tx = (CircleImageView)findViewById(R.id.tx);

        bj.setVisibility(View.VISIBLE);
        bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(MoreActivity_gr.this,MoreActivity_gr_bj.class);
                startActivity(intent2);
            }
        });

        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
            }
        });

    }

    private void initStatusBar() {
        // Below API 23 the window and status bar are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Android6.0以上
            //View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR状态栏字体是深色，不写默认为白色字体
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }

    //调用相机，图片裁剪
    private void photo() {

        // Offers two sources. Either choice starts an activity whose result arrives in
        // onActivityResult() under Comphoto (2) or StartPhoto (1).
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                this,AlertDialog.THEME_HOLO_LIGHT);
        alertDialog.setTitle("选择");
        String[] items = { "拍照", "从相册中选择" };
        alertDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {//拍照

                    Date date = new Date();
                    SimpleDateFormat sDateFormat = new SimpleDateFormat(
                            "yyyyMMddHHmmss");
                    fileName = sDateFormat.format(date) + ".jpg";

                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes its full-size image to the fixed file ynqy.jpg at the
                    // external-storage root, replacing it on each shot. The Comphoto branch reads
                    // it back from the same path.
                    Uri uri = Uri
                            .fromFile(new File(Environment
                                    .getExternalStorageDirectory(),
                                    "ynqy.jpg"));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, Comphoto);
                } else {//相册中选择
                    Date date = new Date();
                    SimpleDateFormat sDateFormat = new SimpleDateFormat(
                            "yyyyMMddHHmmss");

                    // Both branches set fileName. It is a timestamp name, for example
                    // 20240101120000.jpg, and it is used later as the upload name.
                    fileName = sDateFormat.format(date) + ".jpg";
                    // The pick intent returns the chosen image's content URI as the result data.
                    Intent intent = new Intent("android.intent.action.PICK", null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, StartPhoto);   //采用ForResult打开

                }
            }
        });
        alertDialog.create().show();



    }
    private String Camerapath;
    Bitmap bitmap;
    private String Camerapath2;
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // Dispatches by request code. Gallery and camera results both go to cropPhoto(), and only
        // the crop result (3) yields a bitmap to upload.
        switch (requestCode) {

            case 0:
                if (resultCode == RESULT_OK) {
                    //如果SD卡存在
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Log.d("路径\ufffd??", Camerapath);
                        overridePendingTransition(R.anim.roll_up, R.anim.roll);
                    } else {
                        Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, "取消拍照", Toast.LENGTH_SHORT).show();
                }
                break;
            case StartPhoto://相册
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    cropPhoto(uri);



                }
                break;
            case Comphoto://相机
                if (resultCode == RESULT_OK) {
                    //跳转到裁剪页面,裁剪完成后返回onActivityResult()方法
                    cropPhoto(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + "ynqy.jpg")));
                }
                break;

            case PHOTO_REQUEST_CUT:
                if(resultCode == RESULT_OK)
                {
                    // Because cropPhoto() sets return-data, the cropper puts the 150 by 150 bitmap
                    // into the extras under "data".
                    bitmap = data.getExtras().getParcelable("data");
                    // The upload runs on its own thread. Meanwhile the main thread saves the
                    // bitmap to the card and shows it at once, without waiting for the server.
                    if (bitmap != null)
                    {

        /**
         * 上传服务器代码
         */
          new Thread(){
                            @Override
                            public void run() {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // The 100 quality value has no effect on PNG, which is lossless.
                                // The base64 text is sent together with fileName, which photo()
                                // sets.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                byte[] bitmapByte = baos.toByteArray();
                                // Base64.DEFAULT breaks the output into lines of 76 characters.
                                String fs = Base64.encodeToString(bitmapByte, Base64.DEFAULT);
                                // This call blocks the upload thread until the service answers.
                                // Its result goes into the shared json field, which the handler
                                // reads once message 1 arrives.
                                json = WebServiceUtil.everycanforStr2("fs", "fileName", "userid","","","",fs, fileName, spname,"","",0,"ZLQMUpload");

                                Log.d("yin","传照: "+fs);
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                            }
                        }.start();
                        // Writes a JPEG copy of the cropped bitmap to /sdcard/YNQFWT/ynqy.jpg.
                        // This copy is separate from the camera's ynqy.jpg at the storage root.
                        setPicToView(bitmap);// 保存在SD卡中
                        tx.setImageBitmap(bitmap);// 用ImageButton显示出来


                    }


                }

                break;
            default:
                break;
        }
    }

    /**
     * Fixed folder under /sdcard. setPicToView() creates it when it is missing.
     */
    private static String path = "/sdcard/YNQFWT/";
    /**
     * Upload name that photo() sets before either picker starts. The upload thread reads it.
     */
    private String  fileName;
    /**
     * Returns without writing when external storage is not mounted. The local fileName shadows the
     * field, so the upload name stays unchanged. A missing or unwritable target only prints a
     * stack trace, and the stream is flushed and closed whenever it was opened.
     */
    private void setPicToView(Bitmap mBitmap) {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        FileOutputStream b = null;
        File file = new File(path);
        file.mkdirs();// 创建文件夹

        String fileName = path + "ynqy.jpg";
        try {
            b = new FileOutputStream(fileName);
            // FileOutputStream truncates the file, so each crop replaces the previous copy.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request codes shared by the startActivityForResult() calls and the switch in
     * onActivityResult(). They must stay distinct from each other and from 0, which has its own
     * case.
     */
    private final static int StartPhoto = 1;// 相册
    private final static int Comphoto = 2;// 相机
    private final static int PHOTO_REQUEST_CUT = 3;// 结果

    /**
     * 裁剪图片方法实现
     */
    public void cropPhoto(Uri uri) {

        // Asks for a square crop (aspect 1 to 1) scaled to 150 by 150 pixels and returned inline
        // as a bitmap rather than a file. The result arrives under PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }




    /**
     * Logs in again with the cached account and password on a new thread. Whatever the outcome,
     * including a caught IO or JSON error, message 5 is sent last, so the handler's what-5 branch
     * can close the dialog.
     */
    private void getinfo() {

        // The dialog cannot be cancelled. The handler dismisses it when the reply arrives.
        dialogxg = new LoadingDialog.Builder(MoreActivity_gr.this)
                .setMessage("加载中...").setCancelable(false).create();
        dialogxg.show();

        new Thread() {
            @Override
            public void run() {

                Map<String, String> link;
                link = new HashMap<String, String>();
                //用户名
                link.put("login", spname);
                //密码
                link.put("pwd", spword);
                // Push token and client id are sent empty, and the platform is given as android.
                link.put("pushtoken", "");
                link.put("pushcid", "");
                link.put("ios", "android");
                try {
                    // Posts the form fields to the login address from AppConfig. A null reply
                    // leaves jsoonxg null and skips parsing.
                    String jsoon = UploadUtil.post(AppConfig.loginstr, link, null);

                    // 按ISO-8859-1取字节后以UTF-8重新解码
                    jsoonxg = jsoon == null ? null : new String(jsoon.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin","上传图片：" + link.keySet());

                    // A reply of exactly "0" counts as no data, and the fields keep the values
                    // loaded from preferences.
                    if (jsoonxg != null && !jsoonxg.equals("0")) {
                        // Json解析代码部分

                        JSONObject jsonObject = (JSONObject) new JSONTokener(jsoonxg).nextValue();
                        JSONArray jsonArray = jsonObject.getJSONArray("body");

                        // Only element 0 supplies the user fields. If the body array is empty,
                        // getJSONObject throws a JSONException, which is caught below.
                        JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                        // getString throws JSONException for a missing key. Fields read before
                        // that key keep the new values, and the fields after it keep their old
                        // ones.
                        uid = jsonObject2.getString("uid");
                        checkflg = jsonObject2.getString("checkflg");
                        phone = jsonObject2.getString("phone");
                        enterprise = jsonObject2.getString("enterprise");
                        loginkey = jsonObject2.getString("loginkey");
                        name = jsonObject2.getString("name");
                        jiaose = jsonObject2.getString("jiaose");
                        utype = jsonObject2.getString("utype");
                        utx = jsonObject2.getString("utx");
                        did = jsonObject2.getString("did");
                        dname = jsonObject2.getString("dname");
                        udqid = jsonObject2.getString("udqid");
                        udqname = jsonObject2.getString("udqname");
                        //管理领导
                        GGLD = jsonObject2.getString("GGLD");
                        //管理电话
                        GGDH = jsonObject2.getString("GGDH");
                        //职务ID
                        ZRBM = jsonObject2.getString("ZRBM");
                        zw = jsonObject2.getString("zw");
                        ujs = jsonObject2.getString("ujs");

                        // Each element's unitinfo overwrites the unit fields, so with two elements
                        // the second element's values are kept. An element without unitinfo throws
                        // and ends the loop.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject records = (JSONObject) jsonArray.opt(i);
                            JSONObject unitinfo = records.getJSONObject("unitinfo");
                            Unit_ID = unitinfo.getString("Unit_ID");
                            Unit_Name = unitinfo.getString("Unit_Name");
                            Unit_Addr = unitinfo.getString("Unit_Addr");
                            DQ_MC = unitinfo.getString("DQ_MC");
                            Unit_DWXZ = unitinfo.getString("Unit_DWXZ");
                            Unit_ZZJGDM = unitinfo.getString("Unit_ZZJGDM");
                            Unit_FRDB = unitinfo.getString("Unit_FRDB");
                            Unit_CZDH = unitinfo.getString("Unit_CZDH");
                            Unit_AQSCXKZBH = unitinfo.getString("Unit_AQSCXKZBH");
                            Unit_LXR = unitinfo.getString("Unit_LXR");
                            Unit_LXFS = unitinfo.getString("Unit_LXFS");
                            Unit_JGZC = unitinfo.getString("Unit_JGZC");
                            Unit_FRDBLXFS = unitinfo.getString("Unit_FRDBLXFS");
                            Unit_YYZZ = unitinfo.getString("Unit_YYZZ");
                            Unit_QYBM = unitinfo.getString("Unit_QYBM");
                            Unit_ZCIP = unitinfo.getString("Unit_ZCIP");
                            Unit_JSFZR = unitinfo.getString("Unit_JSFZR");
                            Unit_JSFZRAQKHZH = unitinfo.getString("Unit_JSFZRAQKHZH");

                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try, so it is sent on success and after a caught IOException or
                // JSONException alike.
                Message message = new Message();
                message.what = 5;
                handler.sendMessage(message);
            }

        }.start();

    }

    /**
     * Writes every profile and unit field back to "sdlxLogin" under the keys that onCreate() and
     * loadSharedPreferences() read, and also the last upload reply under "json". commit() writes
     * synchronously on the calling thread, which here is the main thread via the handler.
     * putString with null removes the key, so a later read falls back to the "" default.
     */
    protected void saveSharedPreferences() {
        sharedPreferences = getSharedPreferences("sdlxLogin", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
        editor.putString("spname", spname);
        editor.putString("spword", spword);
        editor.putString("json", json);
        editor.putString("uid", uid);
        editor.putString("checkflg", checkflg);
        editor.putString("phone", phone);
        editor.putString("enterprise", enterprise);
        editor.putString("loginkey", loginkey);
        editor.putString("name", name);
        editor.putString("utype", utype);
        editor.putString("did", did);
        editor.putString("dname", dname);
        editor.putString("udqid", udqid);
        editor.putString("udqname", udqname);
        //GGLD 管委领导
        editor.putString("GGLD", GGLD);
        //GGDH 管委电话
        editor.putString("GGDH", GGDH);
        editor.putString("jiaose", jiaose);
        editor.putString("utx", utx);
        editor.putString("ujs", ujs);
        //            Unit
        editor.putString("Unit_ID", Unit_ID);
        editor.putString("Unit_Addr", Unit_Addr);
        editor.putString("DQ_MC", DQ_MC);
        editor.putString("Unit_DWXZ", Unit_DWXZ);
        editor.putString("Unit_Name", Unit_Name);
        editor.putString("Unit_ZZJGDM", Unit_ZZJGDM);
        editor.putString("Unit_FRDB", Unit_FRDB);
        editor.putString("Unit_CZDH", Unit_CZDH);
        editor.putString("Unit_AQSCXKZBH", Unit_AQSCXKZBH);
        editor.putString("Unit_JGZC", Unit_JGZC);
        editor.putString("Unit_LXR", Unit_LXR);
        editor.putString("Unit_LXFS", Unit_LXFS);
        //ZRBM 职务ID
        editor.putString("ZRBM", ZRBM);
        editor.putString("zw", zw);
        editor.putString("Unit_FRDBLXFS", Unit_FRDBLXFS);
        editor.putString("Unit_YYZZ", Unit_YYZZ);
        editor.putString("Unit_QYBM", Unit_QYBM);
        editor.putString("Unit_ZCIP", Unit_ZCIP);
        editor.putString("Unit_JSFZR", Unit_JSFZR);
        editor.putString("Unit_JSFZRAQKHZH", Unit_JSFZRAQKHZH);
        editor.commit();// 提交修改
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Reads the same keys into the fields without touching the views. Keys never written come back
     * as empty strings. It does not read "json", so that field stays null until an upload
     * finishes.
     */
    private void loadSharedPreferences() {
        sharedPreferences = getSharedPreferences("sdlxLogin", 0);// 存放数据
        spname = sharedPreferences.getString("spname", "");
        spword = sharedPreferences.getString("spword", "");
        uid = sharedPreferences.getString("uid", "");
        checkflg = sharedPreferences.getString("checkflg", "");
        phone = sharedPreferences.getString("phone", "");
        enterprise = sharedPreferences.getString("enterprise", "");
        loginkey = sharedPreferences.getString("loginkey", "");
        name = sharedPreferences.getString("name", "");
        utype = sharedPreferences.getString("utype", "");
        did = sharedPreferences.getString("did", "");
        dname = sharedPreferences.getString("dname", "");
        udqid = sharedPreferences.getString("udqid", "");
        udqname = sharedPreferences.getString("udqname", "");
        //GGLD 管委领导
        GGLD = sharedPreferences.getString("GGLD", "");
        //GGDH 管委电话
        GGDH = sharedPreferences.getString("GGDH", "");
        utx = sharedPreferences.getString("utx", "");
        //            Unit
        Unit_ID = sharedPreferences.getString("Unit_ID", "");
        Unit_Addr = sharedPreferences.getString("Unit_Addr", "");
        DQ_MC = sharedPreferences.getString("DQ_MC", "");
        Unit_Name = sharedPreferences.getString("Unit_Name", "");
        Unit_ZZJGDM = sharedPreferences.getString("Unit_ZZJGDM", "");
        Unit_FRDB = sharedPreferences.getString("Unit_FRDB", "");
        Unit_CZDH = sharedPreferences.getString("Unit_CZDH", "");
        Unit_AQSCXKZBH = sharedPreferences.getString("Unit_AQSCXKZBH", "");
        Unit_DWXZ = sharedPreferences.getString("Unit_DWXZ", "");
        Unit_JGZC = sharedPreferences.getString("Unit_JGZC", "");
        Unit_LXR = sharedPreferences.getString("Unit_LXR", "");
        Unit_LXFS = sharedPreferences.getString("Unit_LXFS", "");
        //ZRBM 职务ID
        ZRBM = sharedPreferences.getString("ZRBM", "");
        zw = sharedPreferences.getString("zw", "");
        ujs = sharedPreferences.getString("ujs", "");
        jiaose = sharedPreferences.getString("jiaose", "");
        Unit_FRDBLXFS = sharedPreferences.getString("Unit_FRDBLXFS", "");
        Unit_YYZZ = sharedPreferences.getString("Unit_YYZZ", "");
        Unit_QYBM = sharedPreferences.getString("Unit_QYBM", "");
        Unit_ZCIP = sharedPreferences.getString("Unit_ZCIP", "");
        Unit_JSFZR = sharedPreferences.getString("Unit_JSFZR", "");
        Unit_JSFZRAQKHZH = sharedPreferences.getString("Unit_JSFZRAQKHZH", "");
    }


    /**
     * 退出当前页
     */
    public void bt_back(View view) {
        // Before closing, calls setimg() on the MoreActivity instance when that reference is set.
        if (MoreActivity.instance != null) {
            MoreActivity.instance.setimg();
        }
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is handled. Repeats from holding the key are
        // ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (MoreActivity.instance != null) {
                MoreActivity.instance.setimg();
            }
            this.finish();
        }
        // Returning false for every key also leaves the event to default handling. For a first
        // back press, finish() has already been called by then.
        return false;
    }
}
