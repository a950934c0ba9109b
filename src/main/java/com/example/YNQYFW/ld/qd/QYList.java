/*
 * Shows a pull-to-refresh list of enterprises fetched from the server and returns the one the user
 * taps to the calling activity. onCreate reads login values from the "sdlxLogin" preferences, then
 * getinfo runs the first request on a worker thread behind a loading dialog; onRefresh and
 * onLoadMore send the same request with other page values. Each worker thread parses the JSON
 * reply and posts a numbered message to handler, which updates the adapter and list view on the
 * main thread. listItems is both the list on screen and the list onItemClick indexes into, while
 * page and useridser carry the current page and search text from one request to the next.
 */
package com.example.YNQYFW.ld.qd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.model.QD_QYlist;
import com.example.YNQYFW.ld.qycx.model.QYXX_Bean;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself with the XListView as both item-click listener and refresh listener, so the
 * list view calls onRefresh, onLoadMore and onItemClick directly on this activity.
 */
public class QYList extends Activity implements AdapterView.OnItemClickListener,
                XListView.IXListViewListener {

        EditText editText1;
        LoadingDialog dialog1;
        /**
         * Static, so every instance shares one formatter; it prints month-day and hour:minute for
         * the "更新于：" label set after a refresh.
         */
        private static SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "MM-dd HH:mm");
        /**
         * Assigned in onCreate to the newest instance; being public and static, it lets other
         * classes reach the activity through the class.
         */
        public static QYList instance = null;
        private String spname;
        private String phone;
        private String udqname;
        private String name;
        private String deptName = "";
        private String nid = "";
        private String did = "";
        /**
         * uid is sent twice per request, as both "adminid" and "uid"; loginkey goes out as
         * "adminkey".
         */
        private String uid;
        private String enterprise;

        private String loginkey;
        private String utype;
        /**
         * Holds the "totalCount" text of the last parsed reply for the count label; stays "" until
         * a reply parses.
         */
        private String record = "";
        /**
         * Search text sent as the "enterprise" parameter; "" on the first load, then whatever the
         * search button copied from editText1.
         */
        private String useridser = "";
        private Button load;
        /**
         * Last decoded reply body, written by whichever worker thread finished most recently.
         */
        private String json;
        private String json2;
        private String json3;

        /**
         * Null until setData runs on message 1; onCreate attaches this null value first.
         */
        private QYlistadapter listViewAdapter;
        /**
         * Rows on screen, indexed by onItemClick; getinfo fills it from its worker thread, message
         * 2 replaces the object and message 3 appends to it.
         */
        private List<QD_QYlist> listItems = new ArrayList<QD_QYlist>();
        private List<QD_QYlist> list = new ArrayList<QD_QYlist>();
        /**
         * One-based page index: onRefresh resets it to 1, onLoadMore raises it, and message 5
         * lowers it again.
         */
        private int page = 1;
        private boolean havesou = false;

        TextView recordCountView ;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.qd_qylist);
                instance = this;
                spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE)
                                .getString("spname", "");
                phone = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString(
                                "phone", "");
                enterprise = getSharedPreferences("sdlxLogin", MODE_PRIVATE)
                                .getString("enterprise", "");
                udqname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString(
                                "udqname", "");
                name = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString(
                                "name", "");
                uid = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid",
                                "");
                loginkey = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString(
                                "loginkey", "");
                utype = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString(
                                "utype", "");
                this.mListView = (XListView) QYList.this
                                .findViewById(R.id.XKListView);
                // The adapter is still null at this point; the usable one is attached by setData
                // once message 1 arrives.
                this.mListView.setAdapter(listViewAdapter);
                this.mListView.setXListViewListener(QYList.this);
                // Pull-to-load is off and pull-to-refresh is on, so the pull gesture at the top
                // triggers onRefresh.
                this.mListView.setPullLoadEnable(false);
                this.mListView.setOnItemClickListener(QYList.this);
                this.mListView.setPullRefreshEnable(true);
                // getinfo runs before findview binds recordCountView; this works because handler
                // handles its message on the main thread, which cannot happen until onCreate
                // returns.
                getinfo();
                findview();

                initStatusBar();

        }

        private void findview() {
                editText1 = (EditText) findViewById(R.id.editText1);
                recordCountView = (TextView) findViewById(R.id.zs);
                load = (Button) findViewById(R.id.load);
                load.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                                // Both branches copy the box text into useridser (empty text gives
                                // ""), then onRefresh fetches page 1 again with it as the search
                                // value.
                                if (editText1.getText().toString().equals("")) {
                                        useridser = "";

                                        onRefresh();
                                } else {
                                        useridser = editText1.getText().toString();

                                        onRefresh();
                                }

                        }
                });
        }

        private void setTextWatch() {
                TextWatcher textWatcher = new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                                havesou = true;
                                Log.d("QYList", "编辑" + editText1.getText().toString());
                                String str = editText1.getText().toString();
                                list.clear();

                                if (null != listItems && listItems.size() > 0) {
                                        for (int i = 0; i < listItems.size(); i++) {
                                                if (listItems.get(i).getEnterprise().toString()
                                                                .contains(str)) {
                                                        list.add(listItems.get(i));
                                                }
                                        }

                                        recordCountView.setText("");
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = list;
                                        handler.sendMessage(msg);
                                }

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before,
                                        int count) {
                        }
                };
                editText1.addTextChangedListener(textWatcher);
        }

        @SuppressLint("HandlerLeak")
        private Handler handler = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);

                  		// 1 ends the first load, 2 replaces the list after refresh or filtering, 3
                  		// shows appended rows after load-more, 4 and 5 end a failed refresh or
                  		// load-more.
                  		if (msg.what == 1) {

                                  dialog1.dismiss();
                                  // setData receives the listItems object itself, so the adapter
                                  // and listItems share one list until message 2 swaps it.
                                  setData(listItems);
                                  recordCountView.setText("共" + record + "家挂钩企业");
                          } else if (msg.what == 2) {
                                  // Clearing first empties the old list the adapter was built on;
                                  // listItems and the adapter then both point at the new list from
                                  // onRefresh.
                                  listItems.clear();
                                  listItems = (List<QD_QYlist>) msg.obj;

                                  listViewAdapter.setmes((List<QD_QYlist>) msg.obj);

                                  mListView.stopRefresh();
                                  mListView.setRefreshTime("更新于：" + dateFormat
                                                  .format(new Date(System.currentTimeMillis())));
                                  listViewAdapter.notifyDataSetChanged();
                                  recordCountView.setText("共" + record + "家挂钩企业");
                          } else if (msg.what == 3) {
                                  // Appending to listItems and passing that same list to setmes
                                  // keeps the adapter and onItemClick in step.
                                  listItems.addAll((List<QD_QYlist>) msg.obj);
                                  listViewAdapter.setmes(listItems);
                                  listViewAdapter.notifyDataSetChanged();

                                  mListView.stopLoadMore();
                                  recordCountView.setText("共" + record + "家挂钩企业");
                          } else if (msg.what == 4) {
                                  mListView.stopRefresh();
                          } else if (msg.what == 5) {
                                  // Undoes the increment made in onLoadMore, so a retry asks for
                                  // the same page again.
                                  page = page - 1;
                                  mListView.stopLoadMore();
                          }
                }
        };

        // 加载信息
        private void getinfo() {

                // Not cancelable, so the user cannot close it; every path of the worker thread
                // ends in message 1, which dismisses it.
                dialog1 = new LoadingDialog.Builder(this).setMessage("加载中...")
                                .setCancelable(false).create();
                dialog1.show();

                // The request runs off the main thread because Android rejects network access on
                // the main thread.
                new Thread() {

                        public void run() {

                                Map<String, String> map = new HashMap<String, String>();
                                map.put("adminid", uid);
                                map.put("adminkey", loginkey);

                                map.put("admintype", "userapp");
                                map.put("enterprise", useridser);
                                map.put("pageIndex", ""+page);
                                // With pageIndex 1 and pageSize 10000, a single request asks for
                                // up to 10000 rows at once.
                                map.put("pageSize", "10000");
                                map.put("uid", uid);
                                try {
                                        String json1 = UploadUtil.post(AppConfig.qddqgs, map, null);

                                        // The response is decoded as ISO-8859-1 bytes and re-read
                                        // as UTF-8, so a body that was already decoded correctly
                                        // would come out garbled; a null response throws here and
                                        // the catch below still sends message 1.
                                        json = new String(json1.getBytes("ISO-8859-1"), "UTF-8");
                                        Log.d("QYList", "信息速递：" + json);
                                        JSONObject object = null;

                                        // A body of exactly "0" means no data: message 1 is still
                                        // sent, so the loading dialog closes on an empty list.
                                        if (json != null && !json.equals("0")) {
                                                // The reply is expected as an object holding "page"
                                                // with "totalCount" and a "body" array; a missing
                                                // "page" throws into the catch below.
                                                object = new JSONObject(json).getJSONObject("page");

                                                QYXX_Bean bean = new QYXX_Bean();

                                                bean.setTotalCount(object.getString("totalCount"));

                                                record = bean.getTotalCount();

                                                // The same text is parsed twice, once for "page" and
                                                // once for "body"; a missing "body" array throws and
                                                // the catch below sends message 1.
                                                JsonArray array = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("body");
                                                Gson gson = new Gson();
                                              
                                                for (JsonElement element : array) {
                                                	// The new object is replaced at once by Gson's
                                                	// result, which fills QD_QYlist fields whose names
                                                	// match the keys of each body element.
                                                	QD_QYlist qy=new QD_QYlist();
                                                	qy = gson.fromJson(element, new TypeToken<QD_QYlist>() {
                                                }.getType());
                                                // Rows go straight into listItems from this worker
                                                // thread; message 1 then hands that same list to the
                                                // adapter.
                                                listItems.add(qy);

                                                }

                                                Message msg = new Message();
                                                msg.what = 1;
                                                handler.sendMessage(msg);

                                        } else {
                                                // Message 1 still dismisses the dialog and attaches
                                                // an adapter over whatever listItems holds, here an
                                                // empty list.
                                                handler.sendEmptyMessage(1);
                                        }
                                } catch (Exception e) {
                                        e.printStackTrace();
                                        handler.sendEmptyMessage(1);

                                }

                        };
                }.start();
        }

        private void setData(List<QD_QYlist> list) {
                // A fresh adapter is built over the given list object itself, replacing any
                // adapter set before.
                listViewAdapter = new QYlistadapter(this, list);
                this.mListView.setAdapter(listViewAdapter);

        }

        private XListView mListView;


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {

                // Positions are shifted by one before indexing, so position 1 maps to listItems
                // index 0.
                QD_QYlist Enterprise = listItems.get(position - 1);

                Intent intent1 = new Intent();
                intent1.putExtra("enterprise", Enterprise.getEnterprise());
                intent1.putExtra("tittle", Enterprise.getTittle());
                intent1.putExtra("areaname", Enterprise.getAreaname());
                intent1.putExtra("uid", Enterprise.getUid());
                intent1.putExtra("Unit_YYZZ", Enterprise.getUnit_YYZZ());
                intent1.putExtra("address", Enterprise.getAddress());
                intent1.putExtra("Unit_FRDBLXFS", Enterprise.getUnit_FRDBLXFS());
                // Hands the chosen row back under result code 30 with these extra keys, spelled as
                // here ("tittle" included), then closes the activity.
                QYList.this.setResult(30, intent1);
                QYList.this.finish();

        }

        // 刷新加载
        @Override
        public void onRefresh() {
        	// Reset on the main thread before the worker starts, so the request below always asks
        	// for page 1.
        	page=1;
                 new Thread() {
                                 public void run() {
                                 // Rows collect in a new list, leaving the list on screen
                                 // untouched until message 2 swaps it in.
                                 List<QD_QYlist> rfreshList=new ArrayList<QD_QYlist>();

                                 Map<String, String> map = new HashMap<String, String>();
                                 map.put("adminid", uid);
                                 map.put("adminkey", loginkey);

                                 map.put("admintype", "userapp");
                                 map.put("pageIndex", page + "");
                                 map.put("enterprise", useridser);
                                 map.put("pageSize", "10000" + "");
                                 map.put("uid", uid);
                                 try {
                                 String json1 = UploadUtil.post(AppConfig.qddqgs, map, null);

                                 json = new String(json1.getBytes("ISO-8859-1"),
                                 "UTF-8");
                                 // 日志中不输出登录密钥
                                 Map<String, String> logMap = new HashMap<String, String>(map);
                                 logMap.remove("adminkey");
                                 Log.d("QYList", "信息速递：" + logMap);
                                 JSONObject object = null;
                                 	  										if (json != null && !json.equals("0")) {

                                              object = new JSONObject(json).getJSONObject("page");

                                              QYXX_Bean bean = new QYXX_Bean();

                                              bean.setTotalCount(object.getString("totalCount"));

                                              record = bean.getTotalCount();

                                              JsonArray array = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("body");

                                              Gson gson = new Gson();

                                              for (JsonElement element : array) {
                                                      QD_QYlist qy = gson.fromJson(element, new TypeToken<QD_QYlist>() {
                                                      }.getType());

                                                      rfreshList.add(qy);

                                              }

                                              Message msg = new Message();
                                              msg.what = 2;
                                              msg.obj = rfreshList;
                                              handler.sendMessage(msg);
                      	  										} else {
                                              // Message 4 only stops the refresh animation;
                                              // listItems, record and the label keep their earlier
                                              // values.
                                              handler.sendEmptyMessage(4);
                      	  										}
                                                               } catch (Exception e) {
                                                                       e.printStackTrace();
                                                                       handler.sendEmptyMessage(4);
                                                               }

                                         };
                         }.start();
        }

        // 加载更多
        @Override
        public void onLoadMore() {
                // The page number is raised before the request; a failed request or a reply
                // without data lowers it again (message 5), so the next try asks for that page.
                page = page + 1;

                          new Thread() {
                                  public void run() {
                                  // Rows for this page collect here and reach the screen only
                                  // through message 3.
                                  List<QD_QYlist> more = new ArrayList<QD_QYlist>();

                                  Map<String, String> map = new HashMap<String, String>();
                                  map.put("adminid", uid);
                                  map.put("adminkey", loginkey);

                                  map.put("admintype", "userapp");
                                  map.put("enterprise", useridser);
                                  map.put("pageIndex", page + "");
                                  // Asks for 10 rows of the page number raised above.
                                  map.put("pageSize", "10" + "");
                                  map.put("uid", uid);
                                  try {
                                  String json1 = UploadUtil.post(AppConfig.qddqgs, map,
                                  null);

                                  json = new String(json1.getBytes("ISO-8859-1"), "UTF-8");
                                  // 日志中不输出登录密钥
                                  Map<String, String> logMap = new HashMap<String, String>(map);
                                  logMap.remove("adminkey");
                                  Log.d("QYList", "信息速递：" + logMap);
                                  JSONObject object = null;

                                  // Same reply shape and "0" handling as in getinfo, but here a
                                  // body of "0" ends in message 5.
                                  if (json != null && !json.equals("0")) {
                                         object = new JSONObject(json).getJSONObject("page");

                                               QYXX_Bean bean = new QYXX_Bean();

                                               bean.setTotalCount(object.getString("totalCount"));

                                               // record takes the total from this reply, so the
                                               // count label shows the server's latest figure.
                                               record = bean.getTotalCount();

                                                JsonArray array = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("body");

                                                Gson gson = new Gson();
                                               
                                                for (JsonElement element : array) {
                                                	QD_QYlist qy=new QD_QYlist();
                                                	qy = gson.fromJson(element, new TypeToken<QD_QYlist>() {
                                                }.getType());
                                                
                                                // New rows are collected in more, and message 3
                                                // appends them to listItems and refreshes the adapter.
                                                more.add(qy);

                                                }

                                                Message msg = new Message();
                                                msg.what = 3;
                                                msg.obj = more;
                                                handler.sendMessage(msg);

                                  } else {
                                  // Message 5 both stops the load-more animation and lowers page
                                  // again.
                                  handler.sendEmptyMessage(5);
                                  }
                                  } catch (Exception e) {
                                  e.printStackTrace();
                                  handler.sendEmptyMessage(5);
                                  }

                          };
                  }.start();
        }

        private void initStatusBar() {
            // 布局延伸到状态栏下方，状态栏使用深色图标
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Runs only on Android 6.0 and later, where a light status bar is available; the
                // content is laid out under the status bar, which gets dark icons, and older
                // versions keep the default bar.
                getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // The bar color comes from R.color.btground, applied through StatusBarUtils.
                StatusBarUtils.setStatusBarColor(this, R.color.btground);// 修改状态栏颜色
            }
        }
        /**
         * Takes a View so it can serve as a click handler; finishing without setResult returns
         * RESULT_CANCELED to the caller.
         */
        public void bt_back(View view) {
            finish();
        }
}
