/*
 * Shows the items returned by the server as a grid and opens FWTD2 for the one tapped. onCreate
 * reads the login id and key, and getinfo shows a loading dialog and posts them to
 * AppConfig.fwtdstr on a worker thread. That thread parses the "body" array into FWTD_Bean objects
 * in list. On success the handler dismisses the dialog on the main thread and calls getin, which
 * builds the Icon entries and the grid adapter from list and sets the tap handler. list is written
 * only by the worker before message 1 and read only afterwards on the main thread.
 */
package com.example.YNQYFW.fwtd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwtd.model.FWTD_Bean;
import com.example.YNQYFW.fwtd.model.Icon;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FWTD_New extends AppCompatActivity {
    private GridView grid_photo;
    private BaseAdapter mAdapter = null;
    private ArrayList<Icon> mData = null;
    private Context mContext;
    /**
     * Holds the beans in server order; grid positions map onto its indexes.
     */
    private List<FWTD_Bean> list = new ArrayList<FWTD_Bean>();
    private int[] imageUrls = {R.mipmap.fw1,
            R.mipmap.fw2,
            R.mipmap.fw3};
    private String json=null;

    private String spname;
    private String phone;
    private String enterprise;
    private String udqname;
    private String name;
    private String uid;
    private String loginkey;
    private String utype;
    private String did;
    LoadingDialog dialog1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fwtd_new);
        mContext = this;

        spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("utype", "");
        did = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("did", "");
        //photo GridView
        grid_photo=(GridView) findViewById(R.id.grid_photo);
        // A transparent selector removes the default highlight drawn behind tapped cells.
        grid_photo.setSelector(new ColorDrawable(Color.TRANSPARENT));
        initStatusBar();
        // getinfo returns at once; the grid is built later, when the handler gets message 1.
        getinfo();
        findview();
    }

    private void getin() {
            // Rebuilt on each call, with one Icon per bean in list order and the bean's dname as
            // its label.
            mData = new ArrayList<Icon>();
            for (int i = 0; i < list.size(); i++)
        {
            mData.add(new Icon(R.mipmap.fw1, i, list.get(i).getDname()));
        }
        mAdapter = new MyAdapter<Icon>(mData, R.layout.fwtd_item2_new) {
            @Override
            public void bindView(ViewHolder holder, Icon obj) {

                // The picture comes from (getId()+1)%6. Ids 0 to 5 give fw1 to fw6, and id 6 gives
                // (6+1)%6 = 1, so fw1 again.
                if((obj.getId()+1)%6 == 1){
                    holder.setImageResource(R.id.img_icon, R.mipmap.fw1);
                }else if((obj.getId()+1)%6 == 2){
                    holder.setImageResource(R.id.img_icon, R.mipmap.fw2);
                }else if((obj.getId()+1)%6 == 3){
                    holder.setImageResource(R.id.img_icon, R.mipmap.fw3);
                }else if((obj.getId()+1)%6 == 4){
                    holder.setImageResource(R.id.img_icon, R.mipmap.fw4);
                }else if((obj.getId()+1)%6 == 5){
                    holder.setImageResource(R.id.img_icon, R.mipmap.fw5);
                }else if((obj.getId()+1)%6 == 0){
                    holder.setImageResource(R.id.img_icon, R.mipmap.fw6);
                }

                holder.setText(R.id.txt_icon, obj.getiName());

            }
        };
        grid_photo.setAdapter(mAdapter);
        // position indexes list directly, matching the order in which mData was built from it.
        grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final FWTD_Bean json=new FWTD_Bean();
                FWTD_Bean ap=(FWTD_Bean) list.get(position);

                Intent intent = new Intent();
                intent.setClass(FWTD_New.this, FWTD2.class);
                Bundle mBundle = new Bundle();
                // FWTD2 reads the bean back from this key in findview.
                mBundle.putSerializable("DZGG", ap);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
    }

    private void findview() {

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // getinfo sends 1 only after list has been filled, and 2 when the fetch fails.
            if(msg.what ==1){
                dialog1.dismiss();
                // getin touches the GridView, so it runs here on the main thread and not in the
                // worker.
                getin();
            } else if (msg.what == 2) {
                dialog1.dismiss();
            }
        }
    };

    private void getinfo() {
        // Not cancelable; it stays until the handler gets message 1 or 2.
        dialog1 = new LoadingDialog.Builder(FWTD_New.this).setMessage("加载中...").setCancelable(false).create();
        dialog1.show();
        new Thread() {

            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("acid", "");
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                try {
                    // Android forbids network calls on the main thread, so this runs in the
                    // worker; views are updated only through handler.
                    String result = UploadUtil.post(AppConfig.fwtdstr, params, null);//发送post请求
                    // Same re-decoding as in FWTD2: the response's ISO-8859-1 bytes are read back
                    // as UTF-8.
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("applog", "服务专线：" + json);


                    JsonParser jp = new JsonParser();
                    JsonElement jel = jp.parse(json);
                    JsonObject jsonObject = jel.getAsJsonObject();
                    // "body" must be an array. A parse failure is caught, and message 2 then
                    // only dismisses the dialog.
                    JsonArray datas = jsonObject.getAsJsonArray("body");
                    Gson gson = new Gson();
                    // For this non-generic bean, getType() is the same as FWTD_Bean.class.
                    TypeToken<FWTD_Bean> token = new TypeToken<FWTD_Bean>() {};
                    for (JsonElement data : datas) {
                        // This local json hides the json field inside the loop.
                        FWTD_Bean json = gson.fromJson(data, token.getType());
                        list.add(json);
                    }
                    // Sent last, so by the time getin reads list, every parsed bean is in it.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();

    }

    //设置透明状态栏方法
    private void initStatusBar() {
        // 版本必须Android M 23及以上才可以这么使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //得到当前View的系统UI
            View decor = getWindow().getDecorView();
            //布局延伸到状态栏，设置白底+黑色字体效果
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            //设置状态栏颜色
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }
    /**
     * Closes the screen; it is public with a single View parameter so a layout can bind it as a
     * click handler.
     */
    public void bt_back(View view) {
        finish();
    }
}
