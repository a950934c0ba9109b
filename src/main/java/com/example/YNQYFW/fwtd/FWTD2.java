/*
 * Shows the details of one item handed over in the intent under "DZGG". onCreate reads the login
 * id and key from the "sdlxLogin" preferences, and findview takes the FWTD_Bean and binds the
 * views. getinfo then shows a loading dialog and, on a worker thread, posts the item's did with
 * those credentials. The worker parses the "body" array into FWTD_Detail_Bean objects in the list
 * field and sends DIALOG. The handler, on the main thread, dismisses the dialog and formats the
 * first entry's content into nr. findview must run before getinfo, because the worker reads ap and
 * the handler writes to tit and nr.
 */
package com.example.YNQYFW.fwtd;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwtd.model.FWTD_Bean;
import com.example.YNQYFW.fwtd.model.FWTD_Subbody_Bean;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.ListViewForScrollView;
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

public class FWTD2 extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    // 布局相关
    private TextView tit;
    private LXRAdapter listViewAdapter;
    private ListViewForScrollView mListView;
    private int page = 1;

    /**
     * Message code sent when the request ends, on success and on failure alike, so the dialog is
     * dismissed in both cases.
     */
    private static final int DIALOG = 1;
    // 请求相关
    private Message message;
    private String json;
    FWTD_Bean ap;

    /**
     * Filled by the worker thread before it sends DIALOG and read by the handler on the main
     * thread afterwards, so all reads come after all writes.
     */
    List<FWTD_Detail_Bean> list = new ArrayList<FWTD_Detail_Bean>();

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private String spname;
    private String phone;
    private String enterprise;
    private String udqname;
    private String name;
    private String uid;
    private String loginkey;
    private String utype;
    private String did;
    private TextView bt;
    private TextView nr;
    private TextView phonet;
    private WebView mWebView;

    private void setData(List<FWTD_Subbody_Bean> list) {
        listViewAdapter = new LXRAdapter(FWTD2.this, list);
        mListView.setAdapter(listViewAdapter);
    }

    /**
     * 生命周期相关
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fwt2);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Each value falls back to "" when its key is missing; uid and loginkey are sent later as
        // the request credentials.
        spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("utype", "");
        did = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("did", "");
        bt = (TextView)this.findViewById(R.id.bt);

        findview();
        getinfo();
        initStatusBar();
    }

    public void bt_back(View view) {
        finish();
    }

    private void findview() {
        // FWTDAdapter and FWTD_New put the bean under "DZGG"; getinfo's worker reads its did, so
        // the intent has to carry it.
        ap = (FWTD_Bean) getIntent().getSerializableExtra("DZGG");
        tit = (TextView) findViewById(R.id.tit);
        bt = (TextView) findViewById(R.id.bt);
        nr = (TextView) findViewById(R.id.nr);
        bt.setText("部门详情");
    }

    LoadingDialog dialog1;

    private void getinfo() {
        // Not cancelable, so it stays up until the handler dismisses it on DIALOG.
        dialog1 = new LoadingDialog.Builder(FWTD2.this).setMessage("加载中...").setCancelable(false).create();
        dialog1.show();

        // The request runs off the main thread because Android rejects network calls there;
        // results go back through handler instead of touching views from this thread.
        new Thread() {

            @Override
            public void run() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                // Tells the server which item's details to return.
                params.put("dataid", ap.getDid());

                try {
                    String result = UploadUtil.post(AppConfig.fwtd2str, params, null);//发送post请求
                    // Turns the response back into ISO-8859-1 bytes and decodes them as UTF-8,
                    // which gives readable Chinese text when the string held the UTF-8 bytes one
                    // char per byte.
                    json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
                    System.out.println(json);

                    JsonParser jp = new JsonParser();
                    JsonElement jel = jp.parse(json);
                    JsonObject jsonObject = jel.getAsJsonObject();
                    // "body" must be a JSON array. Any parse or network exception is caught below,
                    // where the list is cleared and the message is still sent to dismiss dialog1.
                    JsonArray datas = jsonObject.getAsJsonArray("body");

                    Gson gson = new Gson();
                    // The anonymous subclass captures the type; for this non-generic bean,
                    // getType() is the same as FWTD_Detail_Bean.class.
                    TypeToken<FWTD_Detail_Bean> token = new TypeToken<FWTD_Detail_Bean>() {
                    };
                    for (JsonElement data : datas) {

                        // This local json hides the json field inside the loop.
                        FWTD_Detail_Bean json = gson.fromJson(data, token.getType());

                        list.add(json);
                    }

                    Message message = new Message();
                    message.what = DIALOG;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Dropping any entries added before the failure makes the handler see an empty
                    // list and leave the views unchanged.
                    list.clear();
                    handler.sendEmptyMessage(DIALOG);
                }
            }
        }.start();

    }

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs on the
     * main looper and may update views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DIALOG) {

                dialog1.dismiss();

                // With no entries, only the dialog is dismissed, and tit and nr keep their layout
                // text.
                if (list.isEmpty()) {
                } else {
                    // Only the first entry is shown; any further entries in list are ignored.
                    final FWTD_Detail_Bean bean = list.get(0);
                    tit.setText(bean.getDname());
                    String content = bean.getContent();
                    // Content holds entries joined by "{$}", each with fields joined by "{|}". For
                    // "A{|}123{|}x{|}y{|}z{|}w" the loop writes
                    // "服务职责\nA\n服务热线电话：123\nx\t\ty\t\tz\nw\t\t\n". Field 0 is the title, field 1
                    // the hotline, and the rest go in rows of three.
                    String[] contentLines = content.split("\\{\\$\\}");
                    StringBuffer contentBuffer = new StringBuffer();
                    for (String contentLine : contentLines) {
                        contentBuffer.append("服务职责" + "\n");
                        if (contentLine.startsWith("\n")) {  //去掉条目开头的一个换行
                            // replaceFirst removes just one newline, so a second leading newline
                            // stays in the entry.
                            contentLine = contentLine.replaceFirst("\n", "");
                        }
                        String[] contentArr = contentLine.split("\\{\\|\\}");
                        List<String> contentDetailList = new ArrayList<String>();
                        for (int i = 0; i < contentArr.length; i++) {
                            String contentTmp = contentArr[i];
                            if (i == 0) { //此为数据条目标题，单独成行
                                contentBuffer.append(contentTmp);
                                // Avoids a blank line when the title already ends in a newline.
                                if (!contentTmp.endsWith("\n")) {
                                    contentBuffer.append("\n");
                                }
                            } else if (i == 1) { //此为服务热线电话，单独成行
                                contentBuffer.append("服务热线电话：");
                                contentBuffer.append(contentTmp);
                                contentBuffer.append("\n");
                            } else { //此为后续服务职责的具体细节，每行三项
                                contentDetailList.add(contentTmp);
                            }
                        }
                        // Detail fields are laid out three per line: positions 0 and 1 of each
                        // group end with two tabs, and position 2 ends the line.
                        for (int j = 0; j < contentDetailList.size(); j++) {

                            String contentDetail = contentDetailList.get(j);
                            int mod = j % 3;
                            if (mod == 0) {
                                contentBuffer.append(contentDetail);
                                contentBuffer.append("\t\t");
                            } else if (mod == 1) {
                                contentBuffer.append(contentDetail);
                                contentBuffer.append("\t\t");
                            } else {
                                contentBuffer.append(contentDetail);
                                contentBuffer.append("\n");
                            }

                        }
                        // Separates entries with a blank line, or ends a last row of one or two
                        // details that had no newline yet.
                        contentBuffer.append("\n");
                    }
                    nr.setText(contentBuffer.toString());
                    //将文本中的链接替换为无下划线样式
                    if (nr.getText() instanceof Spannable) {
                        Spannable spannable = (Spannable) nr.getText();
                        URLSpan[] urls = spannable.getSpans(0, nr.getText().length() - 1, URLSpan.class);
                        for (URLSpan span : urls) {
                            String url = span.getURL();
                            // start and end are read before the new span is set, so
                            // NoUnderlineSpan gets exactly the same range and URL as the link it
                            // covers.
                            int start = ((Spannable) (nr.getText())).getSpanStart(span);
                            int end = ((Spannable) (nr.getText())).getSpanEnd(span);
                            NoUnderlineSpan span2 = new NoUnderlineSpan(url);
                            ((Spannable) (nr.getText())).setSpan(span2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
    };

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


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }


    /**
     * ================ 加载相关 ====================
     */

    @Override
    public void onLoadMore() {
        page++;

    }


    @Override
    public void onRefresh() {

    }

}
