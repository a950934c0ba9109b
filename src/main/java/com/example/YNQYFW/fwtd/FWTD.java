/*
 * A screen that reads the login values saved under "sdlxLogin" and sets up an XListView with a
 * header row. It then loads entries on a worker thread. The worker posts the user id and key to
 * AppConfig.fwtdstr and turns each element of the reply's "body" array into an FWTD_Bean. It
 * reports back through a Handler on the UI thread. Message 1 shows the rows and message 3 only
 * closes the loading dialog.
 */
package com.example.YNQYFW.fwtd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwtd.model.FWTD_Bean;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FWTD extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private XListView mListView;
    private EditText e1, e2;
    private Button save;
    private FWTDAdapter listViewAdapter;
    /**
     * Filled by the worker thread and then handed to the adapter as it is. The list is never
     * cleared, so loading a second time would append duplicates.
     */
    private List<FWTD_Bean> list = new ArrayList();
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private TextView wtms, more,bt;
    private TextView wtfl;
    private TextView e3, e4, e5, e6;
    /**
     * Holds the reply text after the charset fix, written by the worker before it sends its
     * message.
     */
    private String json;
    LoadingDialog dialog1;
    private static final int DIALOG = 1;
    private Message message;
    private String did,spname, phone, enterprise, udqname, name, uid, loginkey, utype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载布局
        setContentView(R.layout.listview2);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Each value falls back to "" when the key is absent. Of these, only uid and loginkey go
        // into the request below.
        spname = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("utype", "");


        did = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE).getString("did", "");

        mListView = (XListView) findViewById(R.id.XKListView);
        // listViewAdapter is still null here. The real adapter is attached in setData after the
        // data arrives.
        mListView.setAdapter(listViewAdapter);//给mListVIew绑定适配器
        mListView.setXListViewListener(this);//给mListview绑定下拉刷新的监听器
        // Pull-to-load and pull-to-refresh are both off, so the empty onRefresh and onLoadMore
        // callbacks have no work to do.
        mListView.setPullLoadEnable(false);//是否允许加载更多
        mListView.setOnItemClickListener(this);//添加列表的点击事件
        mListView.setPullRefreshEnable(false); //下拉刷新
        mListView.setDividerHeight(0);
        bt = (TextView) findViewById(R.id.bt);
        bt.setText("服务通道");
        initView();
        getinfo();
        initStatusBar();
    }


    private void setData(List<FWTD_Bean> list) {
        // A new adapter replaces the old one on every call. ListView keeps the header added in
        // initView above the rows.
        listViewAdapter = new FWTDAdapter(this, list);
        mListView.setAdapter(listViewAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }



    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }
    private void initView() {
        // Inflating with the list as parent but attachToRoot false gives the header list-style
        // layout params. It is added to the list only through addHeaderView.
        View headView = LayoutInflater.from(this).inflate(R.layout.fwtd2, mListView, false);
        mListView.addHeaderView(headView);
    }

    private void getinfo() {
        //加载进度条
        dialog1 = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false).create();
        dialog1.show();
        // The request runs off the main thread because Android rejects network calls on the UI
        // thread. Results come back only through handler.
        new Thread() {
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("acid","");
                map.put("adminid", uid);
                map.put("adminkey", loginkey);
                map.put("admintype", "userapp");
                try {
                    String response = UploadUtil.post(AppConfig.fwtdstr, map, null);
                    // The reply's characters are turned back into ISO-8859-1 bytes and decoded as
                    // UTF-8. This rebuilds text whose UTF-8 bytes were read one per character. For
                    // example, a Chinese character that arrived as three Latin-1 characters
                    // becomes one character again.
                    json = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("applog","服务专线："+json);
                    JsonParser parser = new JsonParser();
                    JsonObject o1 = parser.parse(json).getAsJsonObject();
                    // A missing "body" key returns null, and the loop then throws. The catch
                    // then sends what 3, which only dismisses the dialog.
                    JsonArray o2 = o1.getAsJsonArray("body");
                    Gson gson = new Gson();
                    // Each array element becomes one bean. If an element fails to parse, the catch
                    // sends 3, and the beans already added are never shown.
                    for (JsonElement element : o2) {
                        FWTD_Bean facedata1 = gson.fromJson(element, new TypeToken<FWTD_Bean>() {
                        }.getType());
                        list.add(facedata1);
                    }
                    Message message = new Message();
                    // Sent only after the loop ends, so the handler always sees the complete list.
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }

            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dialog1.dismiss();
                setData(list);
            }else if(msg.what == 2){
                if (json.contains("操作成功")) {
                    Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else if (msg.what == 3) {
                // On failure only the dialog closes and no adapter is set, so the list shows just
                // the header.
                dialog1.dismiss();
            }
        }
    };
    /**
     * The public (View) signature is the form that Android's XML onClick attribute calls.
     */
    public void bt_back(View view) {
        finish();
    }
    private void initStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23 (M). On older devices the status bar is
        // left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }
    private void findview() {
    }
}
