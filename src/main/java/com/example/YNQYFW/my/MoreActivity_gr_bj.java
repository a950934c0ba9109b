/*
 * Edits the logged-in user's profile and avatar. It reads the cached login fields from the
 * "sdlxLogin" preferences into text views and loads the avatar with Glide. On confirm, it posts
 * the phone and position with the uid on a worker thread. Results return through the handler:
 * message 2 closes this screen and the parent screen, and 3 reports failure. For the avatar, a
 * camera or gallery choice goes to a system crop through the request codes 2 or 1 and then 3. The
 * cropped 150×150 bitmap is uploaded as Base64, written to a fixed JPEG file and shown, and the
 * upload reply is toasted through message 1.
 */
package com.example.YNQYFW.my;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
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

public class MoreActivity_gr_bj extends AppCompatActivity {

    Button btn_sure;
    private String enterprise;//所属企业
    private String utx;//头像
    private String phone;//手机号码
    private String udqname;//所属区域
    private TextView t1;//名称
    private TextView t2;//区（县）
    private TextView t3;//职务
    private TextView t4;//手机号码
    private TextView t5;//单位地址
    private TextView t6;
    private RelativeLayout R1;
    private RelativeLayout R1_1;
    private RelativeLayout R2;
    private RelativeLayout R3;
    private RelativeLayout R4;
    private RelativeLayout R5;
    private RelativeLayout R6;
    private RelativeLayout R6_1;
    private Button b1;
    private TextView qyname;
    private String utype;
    CircleImageView tx;
    // 存放照片的目录
    private static String path = "/sdcard/YNQFWT/";
    private String name;//用户名
    /**
     * Last server reply, written by the worker threads and read by the handler's message 1.
     */
    private String json;//接口返回的json
    /**
     * Set only when the gallery branch of photo() runs, as the yyyyMMddHHmmss timestamp plus
     * ".jpg" (18 characters). The upload sends whatever value it holds, so after a camera pick it
     * is still null or left from an earlier gallery pick.
     */
    private String fileName;//图片名称
    private String spname;
    private String Unit_Addr;//单位地址
    private String dname;//区县
    private String zw;
    private String GGLD;
    private String GGDH;
    private String uid;
    private String Camerapath;
    private String Camerapath2;
    /**
     * 进度对话框
     */
    LoadingDialog dialog1;
    /**
     * Created with the activity on the main thread, so handleMessage runs there. That is why the
     * worker threads hand results here instead of touching views themselves.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                if (json!=null && !json.equals("")){
                    Toast.makeText(getApplicationContext(),json,Toast.LENGTH_SHORT).show();
                }
            }else if (msg.what == 2){
                // sava() creates dialog1 before starting the thread that sends message 2 or 3, so
                // the field is set when either arrives.
                dialog1.dismiss();
                Toast.makeText(getApplicationContext(),"修改成功",Toast.LENGTH_SHORT).show();
                MoreActivity_gr_bj.this.finish();
                // The parent screen exposes itself through a static field. The null check covers
                // the case where that screen no longer exists, and finishing it makes the user
                // return past both screens.
                if (MoreActivity_gr.instance!=null){
                    MoreActivity_gr.instance.finish();
                }
            }else if (msg.what == 3){
                dialog1.dismiss();
                Toast.makeText(getApplicationContext(),"修改失败",Toast.LENGTH_SHORT).show();
            }
        };
    };

/**
 * Kept in a field because the upload thread started in onActivityResult reads it after that method
 * returns. Each crop result replaces it.
 */
Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreactivity_gr_bj);

        // Every profile value falls back to "" when its preference key is missing. Missing values
        // therefore show as empty text, and an empty uid is posted as is.
        utype = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("utype", "");
        utx = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("utx", "");
        spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("spname", "");
        spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("name", "");
        Unit_Addr = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("Unit_Addr", "");
        dname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("dname", "");
        utype = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("utype", "");
        GGLD = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("GGLD", "");
        zw = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("zw", "");
        uid = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid", "");

        // Must run after the preference reads, because findview copies those fields into the
        // views.
        findview();

        initStatusBar();
        StrictMode.VmPolicy.Builder localBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(localBuilder.build());
        localBuilder.detectFileUriExposure();
    }

    private void findview() {
        t1 = (TextView)findViewById(R.id.text1);
        t2 = (TextView)findViewById(R.id.text3);
        t3 = (TextView)findViewById(R.id.text4);
        t4 = (TextView)findViewById(R.id.text5);
        t5 = (TextView)findViewById(R.id.textR6_1);
        this.btn_sure = (Button)findViewById(R.id.btn_sure);
        t1.setText(name);//用户名
        t2.setText(dname);//所属区县
        t3.setText(zw);//职务
        t4.setText(phone);//手机号
        t5.setText(Unit_Addr);//单位地址
        R1 = (RelativeLayout)findViewById(R.id.R1);
        R2 = (RelativeLayout)findViewById(R.id.R2);
        R3 = (RelativeLayout)findViewById(R.id.R3);
        R4 = (RelativeLayout)findViewById(R.id.R4);
        R5 = (RelativeLayout)findViewById(R.id.R5);
        R6 = (RelativeLayout)findViewById(R.id.R6);
        b1 = (Button)findViewById(R.id.save);
        qyname = (TextView)findViewById(R.id.qyname);
        R1_1 = (RelativeLayout)findViewById(R.id.R1_1);
        R6_1 = (RelativeLayout)findViewById(R.id.R6_1);
        tx = (CircleImageView)findViewById(R.id.tx);
        //請求圖片  并在imageView中顯示
        Glide.with(MoreActivity_gr_bj.this)
                .load(WebServiceUtil.getURL2()+utx)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(tx);

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sava();
            }
        });
    }

    /**
     * 改变状态栏颜色
     */
    private void initStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. Older devices therefore keep
        // the default status bar, and the layout is not drawn under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this,R.color.btground);
        }
    }
    // 保存修改后的个人信息
    private void sava() {
        // The dialog is not cancelable and is dismissed by message 2 or 3.
        dialog1 = new LoadingDialog.Builder(MoreActivity_gr_bj.this)
                .setMessage("加载中...")
                .setCancelable(false).create();
        dialog1.show();
        new Thread(){
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("sjhm", t4.getText().toString());
                params.put("uid", uid);
                params.put("zw", t3.getText().toString());
                try {
                    String json1 = UploadUtil.post(AppConfig.xxbj, params, null);
                    // 服务器端返回的数据采用UTF-8进行编码的
                    byte temp[] = json1.getBytes("ISO-8859-1");
                    json = new String(temp, "UTF-8");
                    Log.d("app","bbssave："+json);
                        // Any reply that comes back without an exception counts as success. Its
                        // content is only logged, not checked.
                        android.os.Message message = new android.os.Message();
                        message.what = 2;
                        handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }
            }
        }.start();
    }
    /**
     * 选择图片
     */
    private void photo() {
        // Item 0 starts the camera, and any other item opens the gallery. Each option's request
        // code selects the branch in onActivityResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("选择");
        final String[] cities = {"拍照", "从相册中选择"};
        builder.setItems(cities, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0){
                    Date date = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    String filename = format.format(date);

                    // 下面这句指定调用相机拍照后的照片存储的路径
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes its photo straight to ynqy.jpg in the external storage
                    // root. Case 2 of onActivityResult rebuilds that same path, so the two must
                    // stay identical.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                            .fromFile(new File(Environment
                                    .getExternalStorageDirectory(), "ynqy.jpg")));
                    startActivityForResult(intent, 2);
                }else {
                    Date date = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    String filename = format.format(date);
                    fileName = filename + ".jpg";

                    // ACTION_PICK on the external image collection returns the chosen image's
                    // content Uri in the result Intent's data. Case 1 reads it from there.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(

                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1);

                }
            }
        });
        builder.create().show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chain runs as follows: request 1 (gallery) or 2 (camera) leads to cropPhoto, which
        // starts request 3. Request 3 then uploads, saves and shows the cropped bitmap. Results
        // other than RESULT_OK in cases 1, 2 and 3 are ignored silently.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {

                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(MoreActivity_gr_bj.this, "SD卡不可用",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.d("路径\ufffd??", Camerapath);
                    overridePendingTransition(R.anim.roll_up, R.anim.roll);
                } else {
                    Toast.makeText(MoreActivity_gr_bj.this, "取消拍照",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case 1:
                if (resultCode == RESULT_OK) {
                    cropPhoto(data.getData());// 裁剪图片
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The camera's result Intent is not used because the photo was written to the
                    // EXTRA_OUTPUT file, so it is read back from that path.
                    cropPhoto(Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory() + "/ynqy.jpg")));// 裁剪图片
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    // With "return-data" set to true, the crop activity returns the small bitmap
                    // inline under the "data" extra instead of writing a file.
                    Bundle extras = data.getExtras();
                    bitmap = extras.getParcelable("data");
                    if (bitmap != null) {
                        /**
                         * 上传服务器代码
                         */
                        new Thread(){
                            @Override
                            public void run() {
                                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
                                byte[] ba = bao.toByteArray();
                                String zp = Base64.encodeToString(ba, Base64.DEFAULT);

                                json = WebServiceUtil.everycanforStr2("fs","fileName","userid","","","",zp,fileName,spname,"","",0,"ZLQMUpload");
                                Log.d("app","传照: "+zp);
                                android.os.Message message = new android.os.Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        }.start();
                        // Runs right away on the main thread without waiting for the upload. The
                        // local file and the avatar therefore update even if the upload later
                        // fails.
                        setPicToView(bitmap);// 保存在SD卡中
                        tx.setImageBitmap(bitmap);// 用ImageView显示出来
                    }
                }
                break;
        }
    }

    // 将裁剪后的图片保存到SD卡中
    private void setPicToView(Bitmap bitmap) {
        // Returns without saving and without telling the user when external storage is not
        // mounted.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        File destDir = new File(path);
        // mkdirs creates the directory and any missing parents. Its result is ignored, so a
        // failure shows up as the FileNotFoundException below.
        destDir.mkdirs();
        // Always the same file name, so each new crop overwrites the previous one.
        String filename = path + "ynqy.jpg";
        FileOutputStream b = null;
        try {
            b = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // A failure only prints a stack trace. The stream is flushed and closed only if it was
            // opened.
            if (b != null) {
                try {
                    b.flush();
                    b.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Its public method with a single View parameter is the form an android:onClick handler needs.
     */
    public void bt_back(View view){
        MoreActivity_gr_bj.this.finish();
    }

    /**
     * Uses the "com.android.camera.action.CROP" intent with a 1:1 box and a 150×150 output. The
     * bitmap is returned in the extras, and the result arrives as request code 3.
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框宽高比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150); // 输出图片大小
        intent.putExtra("outputY", 150);

        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }
}
