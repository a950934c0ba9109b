/*
 * Shows an enterprise's profile screen. On creation it loads cached profile values from the
 * "sdlxLogin" preferences, then logs in again on a background thread with the stored account and
 * password to fetch fresh user and unit data. Results come back through a main-thread Handler,
 * which saves them, fills the text fields and builds two image grids from pipe-separated server
 * paths. A photo list kept in a MyBean can grow from the camera or an album screen and shrink by
 * long-press. A save action posts the edited fields to an update endpoint, uploads new local
 * photos and sends the user back to the login screen. The Handler keys its work on message code 1
 * (update reply) or 2 (login reply), and both write into views that findview binds before either
 * thread starts.
 */
package com.example.YNQYFW.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.YNQYFW.Login;
import com.example.YNQYFW.MainActivity;
import com.example.YNQYFW.R;
import com.example.YNQYFW.model.MyBean;
import com.example.YNQYFW.util.AlbumActivity2;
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fields written on the background threads (json, json2, uid and the Unit_ values) are read by the
 * handler only after that thread's sendMessage call, which comes after the writes.
 */
public class QYXX_CK extends AppCompatActivity{

   /**
    * Edit button. findview makes it visible and points it at QYXX_BJ4.
    */
   Button bj;
   private Button save;
   /**
    * Handle to the "sdlxLogin" preferences, reassigned each time saveSharedPreferences or
    * loadSharedPreferences runs.
    */
   private SharedPreferences sharedPreferences;
   //要获取值的变量
   private String spname,spword; //账号密码
   /**
    * User fields: filled from the cache by loadSharedPreferences, overwritten from body[0] of the
    * login reply in getinfo, and written back by saveSharedPreferences.
    */
   private String uid,checkflg,did,dname,udqid,udqname,loginkey,phone,name,
       enterprise,utx,jiaose,utype,ujs;

   //单位类数据
   private String Unit_ID,Unit_Addr,DQ_MC,Unit_DWXZ,Unit_AQFZRAQKHZH,Unit_Name,Unit_ZZJGDM,Unit_FRDB,
       Unit_CZDH,Unit_AQSCXKZBH,Unit_JGZC,Unit_LXR,Unit_LXFS,ZRBM,zw,Unit_FRDBLXFS,Unit_YYZZ,Unit_QYBM,
   Unit_ZCIP,Unit_JSFZR,Unit_JSFZRAQKHZH;
   /**
    * qydw shows Unit_YYZZ and clsj shows Unit_ZCIP. Both are set in the handler's message 2
    * branch; bt is the title.
    */
   TextView bt,qydw,clsj;
   /**
    * The handler fills e1 Unit_Name, e2 Unit_AQSCXKZBH, e3 Unit_ZZJGDM, e4 DQ_MC, e5 Unit_Addr, x1
    * Unit_FRDB, x2 Unit_CZDH, x3 Unit_LXR, x4 Unit_LXFS, t10 Unit_JGZC, zczb Unit_QYBM, and xt1 to
    * xt3 GGLD, GGDH and ZRBM. uodate reads most of these back when posting.
    */
   EditText e1,e2,e3,e4,e5,x1,x2,x3,x4,t10,xt1,xt2,xt3,zczb;

   //图片类数据
    private NoScrollGridView detail,detail2;
   /**
    * GGLD and GGDH are shown in xt1 and xt2.
    */
   private String GGLD, GGDH, Pic, Person_ZP, mid, officeTel;

   //图片调用
   private String Camerapath;//调用相机存下的路径名
   /**
    * Path taken from the "path3" extra of a request-code-1 result and appended to the photo list
    * by getRefresh2.
    */
   private String Camerapath2;
    private MyBean email = new MyBean();

   //上传类数据
   private String request,json,json2;

   /**
    * dialog1 covers the update post and dialog2 the login refresh. Each is created just before its
    * thread starts and dismissed in the handler.
    */
   LoadingDialog dialog1,dialog2;

   /**
    * Created during activity construction on the main thread without a Looper argument, so
    * handleMessage runs on the main thread and may touch views. Code 1 handles the update reply
    * held in json, code 2 the login reply held in json2, and any other code does nothing.
    */
   @SuppressLint("HandlerLeak")
   private Handler handler = new Handler(){
       @Override
       public void handleMessage(Message msg) {
           super.handleMessage(msg);
           // Reached only when uodate's post and decode did not throw, so json is set. Success is
           // detected by the substring 操作成功 anywhere in the reply rather than by parsing it.
           if(msg.what == 1){
               if(json.contains("操作成功")){

                   dialog1.dismiss();

                   Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                   //上传图片
                   saveqytp();

                   // The photo upload started just above runs on its own thread and is not
                   // awaited. This screen moves to Login and finishes while uploads may still be
                   // running on that thread, which keeps its own reference to email and uid.
                   Intent intent = new Intent(QYXX_CK.this,Login.class);
                   startActivity(intent);
                   finish();

                   // 关闭主页面，重新登录
                   if (MainActivity.instance != null) {
                       // MainActivity is finished as well, so that backing out of Login does not
                       // return to the old main screen with data from before the change.
                       MainActivity.instance.finish();
                   }
               }else {
                   Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
               }
           }else if (msg.what == 2){

               // dismissed before the success test because getinfo sends message 2 even when its
               // request or parsing threw.
               dialog2.dismiss();

               // json2 stays null when the post threw before assignment. Any reply lacking 操作成功
               // skips saving and display, so the fields keep whatever the layout gave them.
               if(json2 != null && json2.contains("操作成功")){

                   // Values are saved before the views are filled. setfirstphoto and
                   // setfirstphoto2 then read Unit_JSFZRAQKHZH and Unit_JSFZR as getinfo left
                   // them, or as cached if parsing stopped before the unit data.
                   saveSharedPreferences();
                   setfirstphoto();
                   setfirstphoto2();
                   //判断是否为空
                   if(Unit_Name != null && !Unit_Name.equals("null")){
                       // org.json's getString turns a JSON null into the text "null", so each
                       // field is tested for both a Java null and that literal and shown blank in
                       // either case; for example, Unit_Name "null" leaves e1 empty.
                       e1.setText(Unit_Name);
                   }else{
                       e1.setText("");
                   }
                   //判断是否为空
                   if(Unit_AQSCXKZBH != null && !Unit_AQSCXKZBH.equals("null")){
                       e2.setText(Unit_AQSCXKZBH);
                   }else{
                       e2.setText("");
                   }
                   //判断是否为空
                   if(Unit_ZZJGDM != null && !Unit_ZZJGDM.equals("null")){
                       e3.setText(Unit_ZZJGDM);
                   }else{
                       e3.setText("");
                   }
                   //判断是否为空
                   if(DQ_MC != null && !DQ_MC.equals("null")){
                       e4.setText(DQ_MC);
                   }else{
                       e4.setText("");
                   }

                   //判断是否为空
                   if(Unit_Addr != null && !Unit_Addr.equals("null")){
                       e5.setText(Unit_Addr);
                   }else{
                       e5.setText("");
                   }
                   //判断是否为空
                   if(Unit_FRDB != null && !Unit_FRDB.equals("null")){
                       x1.setText(Unit_FRDB);
                   }else{
                       x1.setText("");
                   }
                   //判断是否为空
                   if(Unit_CZDH != null && !Unit_CZDH.equals("null")){
                       x2.setText(Unit_CZDH);
                   }else{
                       x2.setText("");
                   }
                   //判断是否为空
                   if(Unit_LXR != null && !Unit_LXR.equals("null")){
                       x3.setText(Unit_LXR);
                   }else{
                       x3.setText("");
                   }
                   //判断是否为空
                   if(Unit_LXFS != null && !Unit_LXFS.equals("null")){
                       x4.setText(Unit_LXFS);
                   }else{
                       x4.setText("");
                   }
                   //判断是否为空
                   if(Unit_JGZC != null && !Unit_JGZC.equals("null")){
                       t10.setText(Unit_JGZC);
                   }else{
                       t10.setText("");
                   }

                   //判断是否为空
                   if(Unit_YYZZ != null && !Unit_YYZZ.equals("null")){
                       qydw.setText(Unit_YYZZ);
                   }else{
                       qydw.setText("");
                   }

                   //判断是否为空
                   if(Unit_QYBM != null && !Unit_QYBM.equals("null")){
                       zczb.setText(Unit_QYBM);
                   }else{
                       zczb.setText("");
                   }

                   //判断是否为空
                   if(Unit_ZCIP != null && !Unit_ZCIP.equals("null")){
                       clsj.setText(Unit_ZCIP);
                   }else{
                       clsj.setText("");
                   }

                   // These three are set without the null test, so a JSON null in GGLD, GGDH or
                   // ZRBM appears as the word null.
                   xt1.setText(GGLD);
                   xt2.setText(GGDH);
                   xt3.setText(ZRBM);

               }
           }
       }
   };

    /**
     * Startup order matters. Views are bound before getinfo starts because message 2 writes
     * straight into them. loadSharedPreferences runs before getinfo, so the thread's fresh values
     * overwrite the cached ones and not the other way round.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_qyxx_ck);

        //不自动弹出输入框
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Publishes the newest instance through the static field; nothing in this class clears it.
        instance = this;
        // Each read uses "" for a missing key, so these fields are never null here.
        // loadSharedPreferences below reads the same keys again, plus Unit_ZZJGDM,
        // Unit_JSFZRAQKHZH and the user fields, so its values are the ones in effect when getinfo
        // starts.
        spname = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("spname","");
        Unit_ID = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("Unit_ID","");
        Unit_Addr = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("Unit_Addr","");
        DQ_MC = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("DQ_MC","");
        Unit_DWXZ = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("Unit_DWXZ","");
        Unit_Name = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("Unit_Name","");
        Unit_FRDB = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("Unit_FRDB","");
        Unit_CZDH = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("Unit_CZDH","");
        Unit_AQSCXKZBH = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("Unit_AQSCXKZBH","");
        Unit_JGZC = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("Unit_JGZC","");
        Unit_LXR = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("Unit_LXR","");
        Unit_LXFS = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("Unit_LXFS","");
        ZRBM = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("ZRBM","");
        GGLD = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("GGLD","");
        GGDH = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("GGDH","");
        utx = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("utx","");
        uid= getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("uid","");

        Unit_AQFZRAQKHZH= getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("Unit_AQFZRAQKHZH","");;
        Unit_FRDBLXFS= getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("Unit_FRDBLXFS","");;
        Unit_YYZZ= getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("Unit_YYZZ","");;
        Unit_QYBM= getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("Unit_QYBM","");;
        Unit_ZCIP= getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("Unit_ZCIP","");;
        Unit_JSFZR= getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("Unit_JSFZR","");;

        // spname and spword are the stored credentials that getinfo sends back to the login
        // endpoint.
        spword = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("spword","");

        initStatusBar();

        findview();
        //读取保存下来的数据 (before the re-login thread fills the same fields)
        loadSharedPreferences();
        // Returns at once; the refreshed data arrives later as message 2.
        getinfo();
        setdate();
    }

    /**
     * Static reference to the activity, set in onCreate.
     */
    public static QYXX_CK instance;

    /**
     * Binds every view the handler writes to and wires the buttons. It must run before getinfo's
     * thread can post message 2.
     */
    private void findview() {

        // The policy is built and installed before detectFileUriExposure is called, so that later
        // call changes only the builder. The installed VM policy, which replaces the default,
        // carries no detections, and photo() builds its camera intent from a plain file Uri under
        // it.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        save = (Button) findViewById(R.id.save);

        detail = (NoScrollGridView) findViewById(R.id.gridView);

        detail2 = (NoScrollGridView) findViewById(R.id.gridView2);

        e1 = (EditText) findViewById(R.id.e1);
        e2 = (EditText) findViewById(R.id.e2);
        bj = (Button) findViewById(R.id.bj);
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

        bt = (TextView) findViewById(R.id.title);
        bt.setText("企业信息");

        // In this state only the edit button is shown; uodate is reached only through the save
        // button's click.
        bj.setVisibility(View.VISIBLE);
        save.setVisibility(View.GONE);


        qydw = (TextView)findViewById(R.id.qydw);
        zczb = (EditText) findViewById(R.id.zczb);
        clsj = (TextView) findViewById(R.id.clsj);


       bj.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Opens QYXX_BJ4 without extras. This activity is not finished, so it is still
               // below the new screen on return.
               Intent intent = new Intent(QYXX_CK.this,QYXX_BJ4.class);
               startActivity(intent);
           }
       });


        // Empty click bodies: a tap on e2 or e4 does only what the EditText does by itself.
        e2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        e4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        //保存
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uodate();
            }
        });
    }

    /**
     * Posts the edited field values to AppConfig.qyxxUpdate on a new thread and reports through
     * message 1. Unit_DWXZ and Unit_ID are taken from fields rather than views, so they go out as
     * cached or as refreshed by getinfo.
     */
    private void uodate() {

        // Not cancelable, so it stays until the handler dismisses it on a successful reply.
        dialog1 = new LoadingDialog.Builder(QYXX_CK.this)
            .setMessage("加载中...")
            .setCancelable(false).create();

        dialog1.show();

        new Thread() {
            public void run() {

                // Every text value is trimmed. Person_ZP is always the fixed path shown, not a
                // field value.
                Map<String, String> param = new HashMap<String, String>();
                param.put("DQ_MC",e4.getText().toString().trim());
                param.put("Person_ZP","/uploadfile/UserHeadImage/158494738998.jpg");

                param.put("Unit_AQSCXKZBH",e2.getText().toString().trim());
                param.put("Unit_Addr",e5.getText().toString().trim());
                param.put("Unit_CZDH",x2.getText().toString().trim());
                param.put("Unit_DWXZ",Unit_DWXZ);
                param.put("Unit_FRDB",x1.getText().toString().trim());
                param.put("Unit_ID",Unit_ID);
                param.put("Unit_JGZC",t10.getText().toString().trim());
                param.put("Unit_LXFS",x4.getText().toString().trim());
                param.put("Unit_LXR",x3.getText().toString().trim());
                param.put("Unit_Name",e1.getText().toString().trim());
                param.put("Unit_ZZJGDM",e3.getText().toString().trim());
                try {
                    String result = UploadUtil.post(AppConfig.qyxxUpdate, param,null);


                    // The reply is turned back into bytes one char per byte through ISO-8859-1 and
                    // then decoded as UTF-8. This recovers UTF-8 text that had been read as
                    // Latin-1. A null result throws here, which skips message 1.
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "修改："+param);

                    // Message 1 is sent only when nothing above threw.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Offers two sources. Choice 0 starts the camera with request code 0 and writes to a
     * timestamped file under woyeapp on external storage. Choice 1 opens AlbumActivity2 with
     * request code 5 and an empty dataList. Both results come back through onActivityResult.
     */
    private void photo(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //创建并绑定要展示的数据

        String[] names = new String[]{"拍照", "从相册中选择"};
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {  //which代表的就是当前选项的索引值
                if (which == 0) {
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    //获取系统时间
                    String timeStamp = sdf.format(date);
                    // The timestamp runs to the second, so two captures in the same second get the
                    // same file name. Camerapath keeps the path until the result returns.
                    Camerapath = Environment.getExternalStorageDirectory().toString() + "/woyeapp/" + timeStamp + ".jpg";
                    File file = new File(Camerapath);

                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // EXTRA_OUTPUT names the file for the camera app to write. The result Intent
                    // is not read for request 0; getRefresh finds the picture through Camerapath
                    // instead.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

                    startActivityForResult(intent, 0);

                } else if (which == 1) {

                    Intent intent = new Intent(QYXX_CK.this, AlbumActivity2.class);

                    //获取选中的图片

                    Bundle bundle = new Bundle();

                    ArrayList<String> dataList = new ArrayList<>();

                    bundle.putStringArrayList("dataList", dataList);

                    intent.putExtras(bundle);

                    startActivityForResult(intent, 5);

                }

            }
        });
        builder.create().show();

    }

    /**
     * Dispatches on request code: 0 is the camera and 5 the album. Code 1 appends Camerapath2 and
     * code 4 appends Camerapath. Each branch rebuilds the detail grid from email's list plus a
     * trailing add tile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode){
            case 0:
                // The camera file lives on external storage, so if storage is not mounted the
                // result is dropped with a toast and the grid stays as it was.
                if(resultCode==RESULT_OK){
                    //判断SD卡是否可用
                    if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                        Toast.makeText(QYXX_CK.this, "SD卡不可用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    getRefresh();
                    break;
                }else{
                    Toast.makeText(this, "取消拍照", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:


                // Reads the path from the "path3" extra of the returned Intent and appends it
                // through getRefresh2, without testing resultCode.
                Bundle bundle = data.getExtras();

                Camerapath2 = bundle.getString("path3");

                getRefresh2();

                break;

            case 4:

                // Same append as getRefresh, written inline. urls_display becomes the stored list
                // (photos only) and urls the grid content with the add tile last. Example: with
                // two stored photos, urls_display has 3 entries, urls has 4 and index_add is 3.
                if (resultCode == Activity.RESULT_OK) {
                    //获取拍照完的照片
                    String path = Camerapath;

                    String[] urls;
                    final String[] urls_display;
                    // A null list and an empty list both start a fresh one-photo list.
                    if (email.getUrls() == null || email.getUrls().length <= 0) {
                        urls_display = new String[1];
                        urls = new String[2];
                        urls_display[0] = "file://" + path;//放大预览用
                        urls[0] = "file://" + path;//显示缩略图用
                        urls[1] = "assets://photoadd.png";
                        email.setUrls(urls_display);
                    } else {
                        urls_display = new String[email.getUrls().length + 1];
                        urls = new String[email.getUrls().length + 2];
                        for (int i = 0; i< email.getUrls().length; i++) {
                            urls_display[i] = email.getUrls()[i];
                            urls[i] = email.getUrls()[i];
                        }
                        urls_display[email.getUrls().length] = "file://" + path;
                        urls[email.getUrls().length] = "file://" + path;
                        urls[email.getUrls().length+1] = "assets://photoadd.png";
                        email.setUrls(urls_display);
                    }
                    // The add tile is always the last grid position. Every earlier position lines
                    // up with the same index in the stored list, which the click handler relies
                    // on.
                    final int index_add = urls.length -1;
                    detail.setVisibility(View.VISIBLE);
                    MyGridAdapter detailadapter = new MyGridAdapter(urls,this);
                    detail.setAdapter(detailadapter);
                    detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if(position == index_add)//添加图片
                            {
                                photo();
                            }else{
                                imageBrower(position,email.getUrls());
                            }
                        }
                    });
                    detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                            // Returning true below consumes the long press so no click follows.
                            // The add tile cannot be deleted.
                            if (position != index_add)
                            {
                                new AlertDialog.Builder(QYXX_CK.this).setMessage("删除此照片！")
                                    .setTitle("注意").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // email.getUrls() is read when the user confirms, not when
                                        // the listener was built, so earlier deletions are already
                                        // reflected.
                                        deletepic(position,email.getUrls());
                                    }
                                }).show();
                            }
                            return true;
                        }
                    });
                }
                break;

            // The album returns a path list under "dataList". Unlike case 4, urls here is the
            // stored list and urls_display is the grid with the add tile. Example: one stored
            // photo plus two picked gives urls of 3 entries, urls_display of 4 and index_add 3.
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle b = data.getExtras();  //data为B中回传的Intent
                    ArrayList<String> mimagePathlist = (ArrayList<String>) b.getSerializable("dataList");//回传的图片路径列表
                    // A null list leaves the stored photos and the grid unchanged.
                    if(mimagePathlist !=null){
                        int picCount = 0;
                        if (email.getUrls() == null || email.getUrls().length <= 0)
                        {
                            picCount = 0;
                        } else {
                            picCount = email.getUrls().length;
                        }
                        String[] urls = new String[picCount + mimagePathlist.size()];
                        String[] urls_display = new String[picCount + mimagePathlist.size()+1];
                        if (picCount != 0) {
                            for (int i = 0; i < picCount; i++) {
                                urls[i] = email.getUrls()[i];
                                urls_display[i] = email.getUrls()[i];
                            }
                        }
                        for (int i = 0; i < mimagePathlist.size(); i++) {
                            String path = mimagePathlist.get(i);
                            urls[picCount + i] = "file://" + path;
                            urls_display[picCount + i]= "file://" + path;
                        }
                        // The add tile fills the one extra slot at the end of urls_display.
                        urls_display[urls_display.length-1]= "assets://photoadd.png";
                        email.setUrls(urls);
                        final int index_add = urls_display.length -1;
                        detail.setVisibility(View.VISIBLE);
                        MyGridAdapter detailadapter = new MyGridAdapter(urls_display,this);
                        detail.setAdapter(detailadapter);
                        detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                if(position == index_add)//添加图片
                                {
                                    photo();
                                }else{
                                    imageBrower(position,email.getUrls());
                                }
                            }
                        });
                        detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                                if (position != index_add)
                                {
                                    new AlertDialog.Builder(QYXX_CK.this).setMessage("删除此照片！")
                                        .setTitle("注意").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            deletepic(position, email.getUrls());
                                        }
                                    }).show();
                                }
                                return true;
                            }
                        });

                    }
                }
                break;

            default:
                break;
        }
    }
    private void imageBrower(int position, String[] urls2) {
        if (urls2[position].contains(".mp4")) {
            File file = new File(urls2[position].replace("file://", ""));
            // 创建一个意图，指定点击一个文件后系统应作何反应
            Intent intent = new Intent();
            // 加入指定标记
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 设置动作激活器
            intent.setAction(android.content.Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "video/*");
            // 激活系统的播放工具，找一个处理该数据的视频播放器来播放它
            startActivity(intent);

        } else {
            Intent intent = new Intent(QYXX_CK.this, ImagePagerActivity.class);
            intent.putExtra("image_urls", urls2);
            intent.putExtra("image_index", position);
            startActivity(intent);
        }
    }
    /**
     * Same steps as getRefresh, but appends Camerapath2, set by a request-code-1 result, instead
     * of Camerapath.
     */
    public void getRefresh2(){
        String path = Camerapath2;

        String[] urls;
        final String[] urls_display;
        if (email.getUrls() == null || email.getUrls().length <= 0) {
            urls_display = new String[1];
            urls = new String[2];
            urls_display[0] = "file://" + path;//放大预览用
            urls[0] = "file://" + path;//显示缩略图用
            urls[1] = "assets://photoadd.png";
            email.setUrls(urls_display);
        } else {
            urls_display = new String[email.getUrls().length + 1];
            urls = new String[email.getUrls().length + 2];
            for (int i = 0; i< email.getUrls().length; i++) {
                urls_display[i] = email.getUrls()[i];
                urls[i] = email.getUrls()[i];
            }
            urls_display[email.getUrls().length] = "file://" + path;
            urls[email.getUrls().length] = "file://" + path;
            urls[email.getUrls().length+1] = "assets://photoadd.png";
            email.setUrls(urls_display);
        }
        final int index_add = urls.length -1;
        detail.setVisibility(View.VISIBLE);
        MyGridAdapter detailadapter = new MyGridAdapter(urls,this);
        detail.setAdapter(detailadapter);
        detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == index_add)//添加图片
                {
                    photo();
                }else{
                    imageBrower(position,email.getUrls());
                }
            }
        });
        detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position != index_add)
                {
                    new AlertDialog.Builder(QYXX_CK.this).setMessage("删除此照片！")
                        .setTitle("注意").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deletepic(position,email.getUrls());
                        }
                    }).show();
                }
                return true;
            }
        });
    }
    /**
     * Appends the camera file at Camerapath to the photo list in email and rebuilds the detail
     * grid. urls_display is what gets stored (photos only) and urls is what the adapter shows
     * (photos plus the add tile), so the grid always has one more entry than the stored list.
     */
    public void getRefresh() {


        String path = Camerapath;

        String[] urls;
        final String[] urls_display;
        if (email.getUrls() == null || email.getUrls().length <= 0) {
            urls_display = new String[1];
            urls = new String[2];
            urls_display[0] = "file://" + path;//放大预览用
            urls[0] = "file://" + path;//显示缩略图用
            urls[1] = "assets://photoadd.png";
            email.setUrls(urls_display);
        } else {
            urls_display = new String[email.getUrls().length + 1];
            urls = new String[email.getUrls().length + 2];
            for (int i = 0; i< email.getUrls().length; i++) {
                urls_display[i] = email.getUrls()[i];
                urls[i] = email.getUrls()[i];
            }
            urls_display[email.getUrls().length] = "file://" + path;
            urls[email.getUrls().length] = "file://" + path;
            urls[email.getUrls().length+1] = "assets://photoadd.png";
            email.setUrls(urls_display);
        }
        // Captured as final so the listeners below can compare clicks against it after this method
        // returns.
        final int index_add = urls.length -1;
        detail.setVisibility(View.VISIBLE);
        MyGridAdapter detailadapter = new MyGridAdapter(urls,this);
        detail.setAdapter(detailadapter);
        detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == index_add)//添加图片
                {
                    photo();
                }else{
                    // The stored list is read at click time, so the viewer sees later additions
                    // and deletions.
                    imageBrower(position,email.getUrls());
                }
            }
        });
        detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position != index_add)
                {
                    new AlertDialog.Builder(QYXX_CK.this).setMessage("删除此照片！")
                        .setTitle("注意").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deletepic(position,email.getUrls());
                        }
                    }).show();
                }
                return true;
            }
        });
    }
    /**
     * Removes the entry at position from urls0, the stored list, by copying around it, then stores
     * the shorter list and rebuilds the grid with the add tile. Example: [a,b,c] at position 1
     * becomes stored [a,c], grid [a,c,add], index_add 2.
     */
    private void deletepic(int position, String[] urls0) {
        String[] urls = new String[urls0.length-1];
        // The last photo was removed: the stored list becomes null and the grid shows only the add
        // tile.
        if (urls.length == 0) {
            email.setUrls(null);
            detail.setVisibility(View.VISIBLE);
            MyGridAdapter detailadapter = new MyGridAdapter(new String[]{"assets://photoadd.png"}, this);
            detail.setAdapter(detailadapter);
            // Long-press is cleared because the only tile left is the add tile, which cannot be
            // deleted.
            detail.setOnItemLongClickListener(null);
            detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    photo();
                }
            });
        } else {
            // The first loop copies entries before position unchanged; the second shifts the later
            // ones down by one.
            for (int i = 0; i < position; i++)
                urls[i] = urls0[i];
            for (int i = position; i < urls.length; i++) {
                urls[i] = urls0[i + 1];
            }
            email.setUrls(urls);
            String[] urls_display = new String[urls.length + 1];
            for (int i = 0; i < urls.length; i++)
                urls_display[i] = urls[i];
            urls_display[urls.length] = "assets://photoadd.png";
            final int index_add = urls_display.length - 1;
            detail.setVisibility(View.VISIBLE);
            MyGridAdapter detailadapter = new MyGridAdapter(urls_display, this);
            detail.setAdapter(detailadapter);
            detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == index_add)//添加图片
                    {
                        photo();
                    } else {
                        imageBrower(position, email.getUrls());
                    }
                }
            });
            detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    if (position != index_add) {
                        new AlertDialog.Builder(QYXX_CK.this).setMessage("删除此照片！")
                            .setTitle("注意").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deletepic(position, email.getUrls());
                            }
                        }).show();
                    }
                    return true;
                }
            });
        }
    }
    /**
     * Builds the detail grid from Unit_JSFZRAQKHZH, a |-separated list of paths each prefixed with
     * WebServiceUtil.SERVICE_URL2. These server URLs are never put into email, so saveqytp does
     * not see them.
     */
    private void setfirstphoto(){

        // Matches only the literal "null" that a JSON null becomes. It shows one MyGridAdapter_ONE
        // cell backed by a null entry, with a click that does nothing. An empty string falls
        // through to the split below.
        if (Unit_JSFZRAQKHZH.equals("null") ) {
            final String[] TP_urls_None = new String[1];//默认显示图片
            detail.setVisibility(View.VISIBLE);
            MyGridAdapter_ONE gvAdapter = new MyGridAdapter_ONE(TP_urls_None, QYXX_CK.this);
            detail.setAdapter(gvAdapter);
            detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                }
            });
        } else {

            //赋值图片列表
            final String[] TP_urls = (Unit_JSFZRAQKHZH.toString() + "|").split("\\|");
            // The trailing | matters because split drops trailing empty strings: "a.jpg|b.jpg|"
            // gives two elements. An empty value becomes "|", which splits to length 0 and reaches
            // the add-tile branch. "|a|" gives ["","a"] and fails the first-element test.
            if (TP_urls.length > 0 && !TP_urls[0].equals("")) {
                for (int k = 0; k < TP_urls.length; k++) {
                    // Each relative path becomes a full URL by plain concatenation with
                    // SERVICE_URL2.
                    TP_urls[k] = WebServiceUtil.SERVICE_URL2 + TP_urls[k];
                }
                if (TP_urls.length > 0 && !TP_urls[0].equals("") ) {
                    detail.setVisibility(View.VISIBLE);
                    MyGridAdapter_Four gvAdapter = new MyGridAdapter_Four(TP_urls, QYXX_CK.this);
                    detail.setAdapter(gvAdapter);
                    detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // TP_urls holds server URLs, so the viewer gets the remote list, not
                            // email's.
                            imageBrower(position, TP_urls);
                        }
                    });

                } else {
                    detail.setVisibility(View.GONE);
                }
            } else {
                //没有图片时显示添加按钮
                String[] TP_urls_add = new String[]{"assets://photoadd.png"};
                detail.setVisibility(View.VISIBLE);
                MyGridAdapter addAdapter = new MyGridAdapter(TP_urls_add, QYXX_CK.this);
                detail.setAdapter(addAdapter);
                detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        photo();
                    }
                });
            }
        }
    }
    /**
     * Same steps as setfirstphoto, using Unit_JSFZR and detail2, except that loaded images use
     * MyGridAdapter_ONE rather than MyGridAdapter_Four.
     */
    private void setfirstphoto2(){

        if (Unit_JSFZR.equals("null") ) {
            final String[] TP_urls_None = new String[1];//默认显示图片
            detail2.setVisibility(View.VISIBLE);
            MyGridAdapter_ONE gvAdapter = new MyGridAdapter_ONE(TP_urls_None, QYXX_CK.this);
            detail2.setAdapter(gvAdapter);
            detail2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                }
            });
        } else {

            //赋值图片列表
            final String[] TP_urls = (Unit_JSFZR.toString() + "|").split("\\|");
            if (TP_urls.length > 0 && !TP_urls[0].equals("")) {
                for (int k = 0; k < TP_urls.length; k++) {
                    TP_urls[k] = WebServiceUtil.SERVICE_URL2 + TP_urls[k];
                }
                if (TP_urls.length > 0 && !TP_urls[0].equals("") ) {
                    detail2.setVisibility(View.VISIBLE);
                    MyGridAdapter_ONE gvAdapter = new MyGridAdapter_ONE(TP_urls, QYXX_CK.this);
                    detail2.setAdapter(gvAdapter);
                    detail2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            imageBrower(position, TP_urls);
                        }
                    });

                } else {
                    detail2.setVisibility(View.GONE);
                }
            } else {
                //没有图片时显示添加按钮
                String[] TP_urls_add = new String[]{"assets://photoadd.png"};
                detail2.setVisibility(View.VISIBLE);
                MyGridAdapter addAdapter = new MyGridAdapter(TP_urls_add, QYXX_CK.this);
                detail2.setAdapter(addAdapter);
                detail2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        photo();
                    }
                });
            }
        }
    }

    //图片压缩
    private File yaosuo(String filepath) {
        // Returns the file to upload. A missing path gives null. A file of at most 1024 KB, or one
        // that does not decode as a bitmap, is returned unchanged. Any other file is overwritten
        // with a JPEG re-encoded from a bitmap sampled at a quarter per side. The size comes from
        // available() on a freshly opened stream, taken as the byte count.
        File file = new File(filepath);
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                int file_size0 = fis.available();
                // Integer division to KB: 3,000,000 bytes gives 2929 and gets resampled, while
                // 900,000 bytes gives 878 and is returned as is.
                int file_size = file_size0 / 1024;
                if (file_size <= 1024) {
                    return file;
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes every fourth pixel in each direction, so a 4000×3000 photo becomes
                // 1000×750, one sixteenth of the pixels.
                options.inSampleSize = 4;
                Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);
                // 不是图片时原样上传，不覆盖原文件
                if (bitmap == null) {
                    return file;
                }

                try {
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    // Quality 100, so the size drop comes from the smaller pixel count. The
                    // original file is overwritten in place, so the picture on disk stays reduced.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    return file;
                }
                return file;
            } catch (Exception e) {
                // Any failure while reading or decoding still returns the file, which is then
                // uploaded unchanged.
                return file;
            }
        }
        return null;
    }

    /**
     * On its own thread, uploads each entry in email that is not already on the server. Each file
     * goes in its own post to WebServiceUtil.getURL() + "/IOSZLQMUpload" with filename, userid
     * (uid) and type "1". An IOException on one upload is printed and the loop moves on to the
     * next entry.
     */
    private void saveqytp(){

        new Thread(){
            public void run() {

                //多张企业信息图片上传
                if(email.getUrls()!= null && email.getUrls().length>0){
                    for(int y = 0;y<email.getUrls().length;y++){

                        //判断提交的图片是否包含服务器地址
                        if( !email.getUrls()[y].substring(6,email.getUrls()[y].length()).contains(Uri.parse(WebServiceUtil.SERVICE_URL2).getHost())){

                            Map<String, String> param = new HashMap<String, String>();
                            param.put("filename", new File(email.getUrls()[y].substring(6,email.getUrls()[y].length())).getName());
                            param.put("userid", uid);
                            param.put("type", "1");
                            //这个是上传照片
                            Map<String, File> file_Camera = new HashMap<String, File>();

                            //判断选择视频还是选择图片
                            if(new File(email.getUrls()[y].substring(6,email.getUrls()[y].length())).getName().contains(".mp4")){
                                // .mp4 files are sent as is. Everything else goes through yaosuo,
                                // and a missing file comes back as null.
                                file_Camera.put("uploadfile",new File(email.getUrls()[y].substring(6,email.getUrls()[y].length())));
                            }else {
                                file_Camera.put("uploadfile",yaosuo(email.getUrls()[y].substring(6,email.getUrls()[y].length())));
                            }

                            try {
                                // request keeps only the latest reply, and it is only logged.
                                request = UploadUtil.post(WebServiceUtil.getURL()+"/IOSZLQMUpload" , param,file_Camera);
                                Log.d("yin", "上传图片："+request);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }


            };
        }.start();
    }

    /**
     * On API 23 and above, lays content out behind the status bar, asks for dark status-bar icons,
     * and colours the bar with R.color.btground through StatusBarUtils. Older versions keep the
     * default bar.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }

    /**
     * Finishes without posting anything that was typed.
     */
    public void bt_back(View view) {
        this.finish();
    }

    /**
     * Repeats the login with the stored spname and spword to refresh user and unit data; push
     * fields are empty and ios is "android". Message 2 is sent whatever happens, because the send
     * sits after the try/catch.
     */
    private void getinfo(){

        dialog2 = new LoadingDialog.Builder(QYXX_CK.this)
            .setMessage("加载中...")
            .setCancelable(false).create();

        dialog2.show();

        new Thread() {
            public void run() {

                Map<String, String> param = new HashMap<String, String>();
                param.put("pwd", spword);
                param.put("login", spname);
                param.put("pushtoken", "");
                param.put("pushcid", "");
                param.put("ios", "android");
                try {
                    String result = UploadUtil.post(AppConfig.loginstr, param,null);

                    // Same Latin-1 to UTF-8 re-decoding as in uodate.
                    json2 = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("yin", "上传图片："+param.get("login"));

                    // A reply of "0" is taken as no data. Anything else is parsed as an object
                    // whose "body" array holds the records.
                    if(json2 != null && !json2.equals("0")){

                        JSONObject job = (JSONObject) new JSONTokener(json2).nextValue();
                        JSONArray array = job.getJSONArray("body");
                        //循环遍历提取数据
                        JSONObject job1 = (JSONObject) array.opt(0);
                        // User fields come only from body[0]. On an empty array opt(0) returns
                        // null, the first getString then throws into the catch, and the cached
                        // values remain.
                        uid = job1.getString("uid");
                        checkflg = job1.getString("checkflg");
                        phone = job1.getString("phone");
                        enterprise = job1.getString("enterprise");
                        loginkey = job1.getString("loginkey");
                        name = job1.getString("name");
                        jiaose = job1.getString("jiaose");
                        utype = job1.getString("utype");
                        utx = job1.getString("utx");
                        did = job1.getString("did");
                        dname = job1.getString("dname");
                        udqid = job1.getString("udqid");
                        udqname = job1.getString("udqname");
                        GGLD = job1.getString("GGLD");
                        GGDH = job1.getString("GGDH");
                        ZRBM = job1.getString("ZRBM");
                        zw = job1.getString("zw");
                        ujs = job1.getString("ujs");

                        // Unit fields are overwritten for every element, so with two entries the
                        // values from body[1] win. A missing key throws a JSONException partway
                        // through, leaving the fields assigned before it already replaced.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject job2 = (JSONObject) array.opt(i);
                            JSONObject job3 = job2.getJSONObject("unitinfo");

                            Unit_ID = job3.getString("Unit_ID");
                            Unit_Name = job3.getString("Unit_Name");
                            Unit_Addr = job3.getString("Unit_Addr");
                            DQ_MC = job3.getString("DQ_MC");
                            Unit_DWXZ = job3.getString("Unit_DWXZ");
                            Unit_ZZJGDM = job3.getString("Unit_ZZJGDM");
                            Unit_FRDB = job3.getString("Unit_FRDB");
                            Unit_CZDH = job3.getString("Unit_CZDH");
                            Unit_AQSCXKZBH = job3.getString("Unit_AQSCXKZBH");
                            Unit_LXR = job3.getString("Unit_LXR");
                            Unit_LXFS = job3.getString("Unit_LXFS");
                            Unit_JGZC = job3.getString("Unit_JGZC");
                            Unit_FRDBLXFS = job3.getString("Unit_FRDBLXFS");
                            Unit_YYZZ = job3.getString("Unit_YYZZ");
                            Unit_QYBM = job3.getString("Unit_QYBM");
                            Unit_ZCIP = job3.getString("Unit_ZCIP");
                            Unit_JSFZR = job3.getString("Unit_JSFZR");
                            Unit_JSFZRAQKHZH = job3.getString("Unit_JSFZRAQKHZH");


                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sent outside the try, so the handler always gets to dismiss dialog2.
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }

        }.start();

    }

    /**
     *  保存数据的方法，我们需要拿到保存数据的具体值，再调用SharedPreferences内的具体方法进行存储
     */
    protected void saveSharedPreferences() {
        // Writes every cached field back to sdlxLogin in one synchronous commit, using the keys
        // loadSharedPreferences reads plus "json", the last update reply. A null value removes its
        // key, so a later read returns the "" default; json is still null before any update.
        sharedPreferences = getSharedPreferences("sdlxLogin",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        //以key-value形式保存数据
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
        editor.putString("GGLD", GGLD);
        editor.putString("GGDH", GGDH);
        editor.putString("jiaose", jiaose);
        editor.putString("utx", utx);
        editor.putString("ujs", ujs);


        editor.putString("Unit_ID", Unit_ID);
        editor.putString("Unit_Addr", Unit_Addr);
        editor.putString("DQ_MC", DQ_MC);
        editor.putString("Unit_DWXZ", Unit_DWXZ);
        editor.putString("Unit_AQFZRAQKHZH", Unit_AQFZRAQKHZH);
        editor.putString("Unit_Name", Unit_Name);
        editor.putString("Unit_ZZJGDM", Unit_ZZJGDM);
        editor.putString("Unit_FRDB", Unit_FRDB);
        editor.putString("Unit_CZDH", Unit_CZDH);
        editor.putString("Unit_AQSCXKZBH", Unit_AQSCXKZBH);
        editor.putString("Unit_JGZC", Unit_JGZC);
        editor.putString("Unit_LXR", Unit_LXR);
        editor.putString("Unit_LXFS", Unit_LXFS);
        editor.putString("ZRBM", ZRBM);
        editor.putString("zw", zw);
        editor.putString("Unit_FRDBLXFS", Unit_FRDBLXFS);
        editor.putString("Unit_YYZZ", Unit_YYZZ);
        editor.putString("Unit_QYBM", Unit_QYBM);
        editor.putString("Unit_ZCIP", Unit_ZCIP);
        editor.putString("Unit_JSFZR", Unit_JSFZR);
        editor.putString("Unit_JSFZRAQKHZH", Unit_JSFZRAQKHZH);

        //提交修改
        editor.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Reloads the cached user and unit fields from sdlxLogin, with "" for any missing key. It does
     * not touch the views; the values appear only when message 2's success branch copies them
     * over.
     */
    private void loadSharedPreferences() {
        sharedPreferences = getSharedPreferences("sdlxLogin",Context.MODE_PRIVATE);
        spname = sharedPreferences.getString("spname","");
        spword = sharedPreferences.getString("spword","");

        uid = sharedPreferences.getString("uid","");
        checkflg = sharedPreferences.getString("checkflg","");
        phone = sharedPreferences.getString("phone","");
        enterprise = sharedPreferences.getString("enterprise","");
        loginkey = sharedPreferences.getString("loginkey","");
        name = sharedPreferences.getString("name","");
        utype = sharedPreferences.getString("utype","");

        did = sharedPreferences.getString("did","");
        dname = sharedPreferences.getString("dname","");
        udqid = sharedPreferences.getString("udqid","");
        udqname = sharedPreferences.getString("udqname","");
        GGLD = sharedPreferences.getString("GGLD","");
        GGDH = sharedPreferences.getString("GGDH","");

        utx = sharedPreferences.getString("utx","");

        Unit_ID  = sharedPreferences.getString("Unit_ID","");
        Unit_Addr = sharedPreferences.getString("Unit_Addr","");
        DQ_MC = sharedPreferences.getString("DQ_MC","");
        Unit_AQFZRAQKHZH = sharedPreferences.getString("Unit_AQFZRAQKHZH","");
        Unit_Name = sharedPreferences.getString("Unit_Name","");
        Unit_ZZJGDM = sharedPreferences.getString("Unit_ZZJGDM","");
        Unit_FRDB = sharedPreferences.getString("Unit_FRDB","");
        Unit_CZDH = sharedPreferences.getString("Unit_CZDH","");
        Unit_AQSCXKZBH = sharedPreferences.getString("Unit_AQSCXKZBH","");
        Unit_DWXZ = sharedPreferences.getString("Unit_DWXZ","");
        Unit_JGZC = sharedPreferences.getString("Unit_JGZC","");
        Unit_LXR = sharedPreferences.getString("Unit_LXR","");
        Unit_LXFS = sharedPreferences.getString("Unit_LXFS","");
        ZRBM = sharedPreferences.getString("ZRBM","");
        zw = sharedPreferences.getString("zw","");
        ujs = sharedPreferences.getString("ujs","");
        jiaose = sharedPreferences.getString("jiaose","");

        Unit_FRDBLXFS = sharedPreferences.getString("Unit_FRDBLXFS","");
        Unit_YYZZ = sharedPreferences.getString("Unit_YYZZ","");
        Unit_QYBM = sharedPreferences.getString("Unit_QYBM","");
        Unit_ZCIP = sharedPreferences.getString("Unit_ZCIP","");
        Unit_JSFZR = sharedPreferences.getString("Unit_JSFZR","");
        Unit_JSFZRAQKHZH = sharedPreferences.getString("Unit_JSFZRAQKHZH","");
    }

    private void setdate(){
    }
}
