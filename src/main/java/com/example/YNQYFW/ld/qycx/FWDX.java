/*
 * Shows a pull-to-refresh list of entries fetched from one endpoint, with a search button that
 * refetches using the typed text. onCreate reads saved login values and wires up the list. getinfo
 * then fetches everything on a worker thread, and onRefresh and onLoadMore do the same with
 * different page settings. Each worker posts its parsed items to the single handler, which updates
 * the adapter, list and total-count label on the main thread. The fields page, useridser, record
 * and json are shared between these threads and the handler, and a click opens a detail screen for
 * the tapped item.
 */
package com.example.YNQYFW.ld.qycx;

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
import com.example.YNQYFW.ld.qd.QYlistadapter;
import com.example.YNQYFW.ld.qycx.model.QYXX_Bean;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists service targets fetched from one paged endpoint. Handler message codes: 1 is the first
 * load, REFRESH replaces the list, LOAD appends, REFRESH_FAIL and LOAD_FAIL end a failed refresh
 * and load-more. Only the handler touches views; worker threads only post messages.
 */
public class FWDX extends Activity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Set to the most recently created instance in onCreate and never cleared here.
     */
    public static FWDX instance = null;

    private XListView mListView;
    /**
     * The codes start at 2 because 1 already marks the first load.
     */
    private final static int REFRESH = 2;
    private final static int LOAD = 3;
    private final static int REFRESH_FAIL = 4;
    private final static int LOAD_FAIL = 5;
    /**
     * Built only by setData. REFRESH and LOAD afterwards change its data and notify it rather than
     * replacing it.
     */
    private QYlistadapter listViewAdapter; //后台数据
    /**
     * Formats the refresh label as month-day plus 24-hour time.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private String deptName = "";
    private String nodeId = "";
    private String deptId = "";

    private Button load;
    TextView tile;

    /**
     * Backing list for clicks and the adapter. The first-load worker and the LOAD branch append to
     * it, while the REFRESH branch swaps it for the message's list.
     */
    private List<QD_QYlist> listItems = new ArrayList<QD_QYlist>();
    /**
     * Read from the login preferences in onCreate. Only uid and loginkey go into the request maps
     * below.
     */
    private String spname, phone,enterprise,udqName,uid,name,loginkey,utype;

    /**
     * Holds the last decoded response text, and every worker thread overwrites it.
     */
    private String json;
    private String json2;

    /**
     * record holds the totalCount string from the last parsed reply. It stays empty until a reply
     * with a page object arrives, so the label then reads with no number.
     */
    private String json3, record = "";
    /**
     * Filter results built by the text watcher and sent as a REFRESH message, after which
     * listItems refers to this same object.
     */
    private List<QD_QYlist> list = new ArrayList<QD_QYlist>();
    EditText editText1;
    LoadingDialog loadingDialog;
    /**
     * Sent as the enterprise parameter in every request. The load button sets it from the search
     * box before calling onRefresh.
     */
    private String useridser = "";
    TextView countText;

    /**
     * One-based page index. onRefresh resets it to 1, onLoadMore raises it before requesting, and
     * LOAD_FAIL lowers it again so a failed page is requested again on the next load-more.
     */
    private int page = 1;

    @Override
	protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_qylist);

        instance = this;

  
        // Each read uses the same private preferences file and falls back to an empty string when
        // the key is absent.
        spname = getSharedPreferences("sdlxLogin", android.content.Context.MODE_PRIVATE).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", android.content.Context.MODE_PRIVATE).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", android.content.Context.MODE_PRIVATE).getString("enterprise", "");
        udqName = getSharedPreferences("sdlxLogin", android.content.Context.MODE_PRIVATE).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", android.content.Context.MODE_PRIVATE).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", android.content.Context.MODE_PRIVATE).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", android.content.Context.MODE_PRIVATE).getString("loginkey", "");
        utype = getSharedPreferences("sdlxLogin", android.content.Context.MODE_PRIVATE).getString("utype", "");

        mListView = (XListView) findViewById(R.id.XKListView);

        // listViewAdapter is still null here. The real adapter is attached by setData once the
        // first-load message is handled.
        mListView.setAdapter(listViewAdapter);
        mListView.setXListViewListener(this);
        // Load-more starts disabled while pull-to-refresh is enabled. getinfo and onRefresh ask
        // for up to 10000 rows in one request.
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);
        // getinfo runs before findview, but the views it needs are touched only in the handler.
        // The handler runs on the main thread, so it cannot run before onCreate returns.
        getinfo();
        findview();
        initStatusBar();

    }

    private void findview() {
        editText1 = (EditText) findViewById(R.id.editText1);
        countText = (TextView) findViewById(R.id.zs);
        load = (Button) findViewById(R.id.load);
        tile = (TextView) findViewById(R.id.bt);
        tile.setText("服务对象");

        load.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both branches copy the box text, empty or not, into useridser and then refetch
				// from page 1.
				if(editText1.getText().toString().equals("")){
					useridser = "";
					onRefresh();
				}else{
					useridser = editText1.getText().toString();
					onRefresh();
				}
				
			}
		});

    }
    

    
    private boolean havesou= false;
    /**
     * Filters the already loaded items locally by enterprise substring and shows the matches
     * through the REFRESH branch, without a network request.
     */
    private void setTextWatch(){

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                havesou = true;

                Log.d("debug","编辑"+editText1.getText().toString());
                String useridser = editText1.getText().toString();
                list.clear();
                if(listItems!=null&&listItems.size()>0){
                    for(int i = 0;i<listItems.size();i++){
                        // String.contains with an empty search string matches every item, so an
                        // emptied box keeps all current items.
                        if(listItems.get(i).getEnterprise().toString().contains(useridser)){
                            list.add(listItems.get(i));
                        }
                    }
                    countText.setText("");
                    Message msg = new Message();
                    msg.what = REFRESH;
                    msg.obj = list;
                    // The filtered list goes through the handler so it takes the same REFRESH path
                    // as a network refresh.
                    handler.sendMessage(msg);
                }

            }
        };
        editText1.addTextChangedListener(watcher);
    }

    /**
     * First load. Shows a non-cancelable dialog that only the msg.what == 1 branch dismisses. That
     * message is sent after every outcome, including a failed request or a "0" reply.
     */
    private void getinfo() {
    	 loadingDialog = new LoadingDialog.Builder(this).setMessage("加载中...")
                 .setCancelable(false).create();
            loadingDialog.show();

        new Thread() {
            @Override
            public void run() {

                Map<String, String> map = new HashMap<String, String>();
                map.put("adminid", uid);
                map.put("adminkey", loginkey);
                map.put("admintype", "userapp");
                map.put("enterprise", useridser);
                map.put("pageIndex", page + "");
                // With page at 1, a page size of 10000 requests the whole set in a single page.
                map.put("pageSize", "10000");
                map.put("uid", uid);


                try {
                    String response = UploadUtil.post(AppConfig.qddqgs, map, null);
                    // Turns the response chars back into bytes as ISO-8859-1 and reads them as
                    // UTF-8. This restores text whose UTF-8 bytes were decoded as Latin-1.
                    json = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("debug", "信息速递：" + json);
                    // A reply of exactly "0" skips parsing and leaves listItems unchanged, while
                    // the finally block still posts message 1.
                    if (json != null && !json.equals("0")) {
                        JSONObject jsonobject = new JSONObject(json);
                        // totalCount comes from the page object through org.json, and body is
                        // parsed a second time with Gson. A missing page key throws and is caught
                        // below.
                        JSONObject jsonObject = jsonobject.getJSONObject("page");
                        QYXX_Bean qyxx_bean = new QYXX_Bean();
                        qyxx_bean.setTotalCount(jsonObject.getString("totalCount"));
                        record = qyxx_bean.getTotalCount();
                        JsonParser parser = new JsonParser();
                        JsonObject object = parser.parse(json).getAsJsonObject();
                        JsonArray array = object.getAsJsonArray("body");

                        Gson gson = new Gson();

                        for (JsonElement jsonElement : array) {
                            QD_QYlist xtxx = gson.fromJson(jsonElement, new TypeToken<QD_QYlist>() {
                            }.getType());

                            // Appended on the worker thread. Message 1, which hands listItems to
                            // the adapter, is posted only after this loop or a failure.
                            listItems.add(xtxx);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
            	loadingDialog.dismiss();
                setData(listItems);
                // record is empty here when the reply was "0" or the request failed.
                countText.setText("共"+record+"家挂钩企业");
            } else if (msg.what == REFRESH) {
                listItems.clear();
                // listItems now refers to the message's list, which onItemClick indexes into from
                // then on.
                listItems = (List<QD_QYlist>) msg.obj;
                listViewAdapter.setmes((List<QD_QYlist>) msg.obj);
                mListView.stopRefresh();
                // The label shows the device time at the moment the refresh finished.
                mListView.setRefreshTime("更新于：" + dateFormat.format(new Date((System.currentTimeMillis()))));
                listViewAdapter.notifyDataSetChanged();
                countText.setText("共"+record+"家挂钩企业");
            } else if (msg.what == LOAD) {
                // Appends to whatever listItems currently is. After a refresh, that is the list
                // the refresh delivered.
                listItems.addAll((List<QD_QYlist>) msg.obj);
                listViewAdapter.setmes(listItems);
                listViewAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
                countText.setText("共"+record+"家挂钩企业");
            } else if (msg.what == REFRESH_FAIL) {
                mListView.stopRefresh();
            } else if (msg.what == LOAD_FAIL) {
                // Undoes the increment from onLoadMore, so page again matches the last page that
                // arrived.
                page--;
                mListView.stopLoadMore();
            }
        }
    };

    /**
     * Creates a new adapter over the given list and attaches it, replacing any earlier adapter.
     */
    private void setData(List<QD_QYlist> list) {
        listViewAdapter = new QYlistadapter(FWDX.this,
                list);
        mListView.setAdapter(listViewAdapter);
    }


    /**
     * Row 1 maps to listItems index 0. The chosen item is passed to FWDX_XQ as a Serializable
     * extra under the key DZGG.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 减去XListView的头部
        QD_QYlist DZGG = listItems.get(position - 1);

        Intent intent = new Intent();
        intent.setClass(FWDX.this, FWDX_XQ.class);
        Bundle mbundle2 = new Bundle();
        mbundle2.putSerializable("DZGG", DZGG);
        intent.putExtras(mbundle2);
        startActivity(intent);

    }


    @Override
    public void onRefresh() {
        // Starts again from the first page and collects up to 10000 rows into a fresh list, which
        // REFRESH swaps in. A "0" reply or any exception ends with REFRESH_FAIL so the refresh
        // header stops.
        page = 1;
        new Thread() {
            @Override
            public void run() {

                List<QD_QYlist> dList = new ArrayList<QD_QYlist>();
                Map<String, String> map = new HashMap<String, String>();
                map.put("adminid", uid);
                map.put("adminkey", loginkey);
                map.put("admintype", "userapp");
                map.put("pageIndex", page + "");
                map.put("enterprise", useridser);
                map.put("pageSize", "10000");
                map.put("uid", uid);
                try {
                	  String response = UploadUtil.post(AppConfig.qddqgs, map, null);
                      json = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    // The logged copy leaves out adminkey, so the log shows the request parameters
                    // without the key.
                    Map<String, String> logMap = new HashMap<String, String>(map);
                    logMap.remove("adminkey");
                    Log.d("debug", "信息速递：" + logMap);
                    if (json != null && !json.equals("0")) {
                        JSONObject jsonobject = new JSONObject(json);
                        JSONObject jsonObject = jsonobject.getJSONObject("page");
                        QYXX_Bean qyxx_bean = new QYXX_Bean();
                        qyxx_bean.setTotalCount(jsonObject.getString("totalCount"));
                        record = qyxx_bean.getTotalCount();

                        JsonParser parser = new JsonParser();
                        JsonObject object = parser.parse(json).getAsJsonObject();
                        JsonArray array = object.getAsJsonArray("body");

                        Gson gson = new Gson();


                        for (JsonElement jsonElement : array) {
                            QD_QYlist ssyc = gson.fromJson(jsonElement, new TypeToken<QD_QYlist>() {
                            }.getType());

                            dList.add(ssyc);
                        }

                        Message msg = new Message();
                        msg.what = REFRESH;
                        msg.obj = dList;
                        handler.sendMessage(msg);

                    } else {
                        handler.sendEmptyMessage(REFRESH_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(REFRESH_FAIL);
                }
            }
        }.start();
    }


    @Override
    public void onLoadMore() {
        // Raised on the main thread before the worker reads it. Both failure paths post LOAD_FAIL,
        // which lowers it again.
        page++;
        new Thread() {
            @Override
            public void run() {
                List<QD_QYlist> more = new ArrayList<QD_QYlist>();
                Map<String, String> map = new HashMap<String, String>();
                map.put("adminid", uid);
                map.put("adminkey", loginkey);
                map.put("admintype", "userapp");
                map.put("enterprise", useridser);
                map.put("pageIndex", page + "");
                // Load-more uses 10 rows per page, unlike the 10000 used by getinfo and onRefresh,
                // so page numbers here count 10-row pages.
                map.put("pageSize", "10");
                map.put("uid", uid);
                try {
                    String response = UploadUtil.post(AppConfig.qddqgs, map, null);
                    json = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    Map<String, String> logMap = new HashMap<String, String>(map);
                    logMap.remove("adminkey");
                    Log.d("debug", "信息速递：" + logMap);
                    if (json != null && !json.equals("0")) {
                        JSONObject jsonobject = new JSONObject(json);
                        JSONObject jsonObject = jsonobject.getJSONObject("page");
                        QYXX_Bean qyxx_bean = new QYXX_Bean();
                        qyxx_bean.setTotalCount(jsonObject.getString("totalCount"));
                        record = qyxx_bean.getTotalCount();
                        JsonParser parser = new JsonParser();
                        JsonObject object = parser.parse(json).getAsJsonObject();
                        JsonArray array = object.getAsJsonArray("body");

                        Gson gson = new Gson();

                        for (JsonElement jsonElement : array) {
                            QD_QYlist xtxx = gson.fromJson(jsonElement, new TypeToken<QD_QYlist>() {
                            }.getType());
                            // Collected here; LOAD appends it to the list the adapter shows on the
                            // main thread and tells the adapter to refresh.
                            more.add(xtxx);
                        }
                        // Sent only after every element has parsed. A parse exception part-way
                        // through drops the whole batch and posts LOAD_FAIL instead.
                        Message message = new Message();
                        message.what = LOAD;
                        message.obj = more;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(LOAD_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(LOAD_FAIL);
                }
            }
        }.start();
    }


    private void initStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            //设置状态栏字体颜色
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(FWDX.this, R.color.btground);

        }
    }

    /**
     * Closes the screen. The View parameter matches the signature of handlers bound through a
     * layout onClick attribute.
     */
    public void bt_back(View v){
        finish();
    }
}
