/*
 * Shows the detail of one item passed in the intent extra "DZGG" and lets the user save or unsave
 * it on the server. onCreate reads login values from the "sdlxLogin" preferences and binds views
 * through findview, then calls getinfo and setSc. Each of these and the two click listeners posts
 * on a background thread, stores the decoded response in a string field, and sends a numbered
 * message. The main-thread handler reads that field and updates the WebView, list or save icons.
 * The pscid that setSc stores is the id that the unsave click later sends.
 */
package com.example.YNQYFW.xxsd;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.YNQYFW.R;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.ListViewForScrollView;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.xlistview.XListView;
import com.example.YNQYFW.xxsd.adapter.XXSD_FJdapter;
import com.example.YNQYFW.xxsd.model.SC_Bean;
import com.example.YNQYFW.xxsd.model.XXSD_Bean;
import com.example.YNQYFW.xxsd.model.XXSD_XQ_Bean_N;
import com.example.YNQYFW.xxsd.model.XXSD_XQ_Body_Bean;
import com.example.YNQYFW.xxsd.model.XXSD_XQ_Subbody_Bean;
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

public class XXSD_XQ extends AppCompatActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener{
    /**
     * Set to the newest created activity in onCreate; setSc's worker thread stores pscid through
     * it rather than through this.
     */
    public static XXSD_XQ instance = null;
    LoadingDialog dialog1;
    private String uid;
    private String loginkey;
    private ListViewForScrollView mListView;
    private XXSD_FJdapter listViewAdapter;
    private int page = 1;
    private static final int DIALOG = 1;
    private TextView phonet;
    private TextView tit;
    private TextView url;
    private String enterprise;
    private String name;
    private String spname;
    private String phone;
    private String utype;
    private String did;
    /**
     * Filled on getinfo's worker thread with the response's subbody items and handed to a new
     * adapter when message 1 arrives.
     */
    private List<XXSD_XQ_Subbody_Bean> list = new ArrayList<XXSD_XQ_Subbody_Bean>();
    private String udqname;
    private String json;
    private String nr;
    private WebView mWebView;
    private String json2;
    /**
     * Id of the saved record found by the last setSc; stays null until a response with a body
     * array holding a record arrives.
     */
    private String pscid;
    Button fx;
    XXSD_Bean ap;
    RelativeLayout sc;
    ImageView chak;
    ImageView chak_n;
    private String jsonsetsc;
    private String jsonqxsc;
    ScrollView sv;
    private TextView chak2;
    private TextView qwe;
    private TextView bt;
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // msg.what 1 is sent only by getinfo after its worker thread has filled json and
                // appended the subbody items to list (or, on failure, set json to ""); success is
                // judged by the substring "操作成功" in the raw response, so if it is absent only the
                // dialog is dismissed.
                dialog1.dismiss();
                if (json.contains("操作成功")) {
                	// 解析列表数据
                	XXSD_XQ_Bean_N attr = JSONObject.parseObject(json, XXSD_XQ_Bean_N.class);
                	List<XXSD_XQ_Body_Bean> jssb = attr.getBody();
                	for (int i = 0; i < jssb.size(); i++) {	
						// Wraps the title in a bold centred paragraph and the content in a
						// margined one; each iteration reloads the WebView and resets qwe, so with
						// two body items the second is what remains shown.
						nr = "<p style=\"font-size:18px;font-weight: bold\" ;"+"  align=\"center\">"+jssb.get(i).getPtittle()+"</p>"+
                			"<p"+"  style=\" margin:10px 0px 10px 0px;\">"+jssb.get(i).getNcontent()+"</p>";
					 // The viewport meta tag makes the page fit the device width and turns off
					 // zooming; the base URL is empty.
					 mWebView.loadDataWithBaseURL ( "", "<meta name='viewport' content='width=device-width, initial-scale=1,maximum-scale=1,user-scalable=no'>"+nr, "text/html", "utf-8", null );
					 String	content=jssb.get(i).getNcontent();
	                 qwe.setText(Html.fromHtml(content));
                	}
                	setData(list);
                }
            }
            else if (msg.what == 2) {
				// Only the exact text "body":null counts as not saved; any other body, including
				// an empty array, shows the saved icon.
				if (json2.contains("\"body\":null")) {
					chak.setVisibility(View.VISIBLE);
					chak_n.setVisibility(View.GONE);
					chak2.setText("收藏");
				} else {
					chak_n.setVisibility(View.VISIBLE);
					chak.setVisibility(View.GONE);
					chak2.setText("已收藏");
				}
			}
			else if (msg.what == 3) {
				if (jsonsetsc.contains("操作成功")) {
					chak_n.setVisibility(View.VISIBLE);
					chak.setVisibility(View.GONE);
					chak2.setText("已收藏");
					// Refetches the save state so pscid holds the new record's id for a later
					// unsave; setSc also re-registers both click listeners, replacing the old
					// ones.
					setSc();
				} else {
					chak.setVisibility(View.VISIBLE);
					chak_n.setVisibility(View.GONE);
					chak2.setText("收藏");
				}
			}
            else if (msg.what == 4) {
				if (jsonqxsc.contains("操作成功")) {
					chak_n.setVisibility(View.GONE);
					chak.setVisibility(View.VISIBLE);
					chak2.setText("收藏");
				} else {
					chak_n.setVisibility(View.VISIBLE);
					chak.setVisibility(View.GONE);
					chak2.setText("已收藏");
					Toast.makeText(XXSD_XQ.this.getApplicationContext(), "取消失败",
							Toast.LENGTH_SHORT).show();
				}
			}
        }
    };

    
    /**
     * A new adapter is created on each call rather than updating the existing one.
     */
    private void setData(List<XXSD_XQ_Subbody_Bean> list) {
		listViewAdapter = new XXSD_FJdapter(this, list);
		mListView.setAdapter(listViewAdapter);
	}
    
    private Message message;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "MM-dd HH:mm");

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xxsd_xq);
        instance = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Every value defaults to "" when missing; only uid and loginkey go into the requests
        // below.
        spname = getSharedPreferences("sdlxLogin", 0).getString("spname", "");
        phone = getSharedPreferences("sdlxLogin", 0).getString("phone", "");
        enterprise = getSharedPreferences("sdlxLogin", 0).getString(
                "enterprise", "");
        udqname = getSharedPreferences("sdlxLogin", 0).getString("udqname", "");
        name = getSharedPreferences("sdlxLogin", 0).getString("name", "");
        uid = getSharedPreferences("sdlxLogin", 0).getString("uid", "");
        loginkey = getSharedPreferences("sdlxLogin", 0).getString("loginkey",
                "");
        utype = getSharedPreferences("sdlxLogin", 0).getString("utype", "");
        did = getSharedPreferences("sdlxLogin", 0).getString("did", "");
        mListView = (ListViewForScrollView) this.findViewById(R.id.XKListView);
        // listViewAdapter is still null here, so the list shows nothing until message 1 calls
        // setData.
        mListView.setAdapter(listViewAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setDividerHeight(0);
        // Must run before getinfo and setSc, which read ap and the bound views.
        findview();
        getinfo();
        setSc();
		initStatusBar();
    }

    private void findview() {
    	// Item whose id is sent as id in getinfo and as pid in setSc and the save click.
    	ap = (XXSD_Bean) getIntent().getSerializableExtra("DZGG");
    	bt=(TextView) findViewById(R.id.bt);
    	fx=(Button) findViewById(R.id.fx);
    	mWebView = (WebView) findViewById(R.id.webview);
    	sc=(RelativeLayout) findViewById(R.id.sc);
    	chak=(ImageView) findViewById(R.id.chak);
    	chak_n=(ImageView) findViewById(R.id.chak_n);
    	chak2=(TextView) findViewById(R.id.chak2);
    	bt.setText("详情");
    	qwe=(TextView) findViewById(R.id.qwe);
    	mWebView.setHorizontalScrollBarEnabled(false);
    	mWebView.setVerticalScrollBarEnabled(false);
    	// Eight hex digits with alpha 00 make the WebView background fully transparent so the
    	// layout behind shows through.
    	mWebView.setBackgroundColor(Color.parseColor("#00000000"));	
        // The share button only shows a toast and sends no request.
        fx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(XXSD_XQ.this.getApplicationContext(), "开发中...",
						Toast.LENGTH_SHORT).show();
			}
		});
    }



	/**
	 * Posts the item id with policyflg "4"; body items fill the WebView and subbody items fill the
	 * list.
	 */
	private void getinfo() {
		// The dialog cannot be cancelled and is closed by handler message 1, which a failed
		// request also sends.
		dialog1 = new LoadingDialog.Builder(this).setMessage("加载中...").setCancelable(false).create();
		dialog1 . show();
		
		new Thread() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("adminid", uid);
				params.put("adminkey", loginkey);
				params.put("admintype",  "userapp");
				params.put("id", ap.getId());
				params.put("policyflg", "4");
				try {
					String result = UploadUtil.post(AppConfig.xxsdxq, params, null);
					// Takes each char of the response as an ISO-8859-1 byte and decodes those
					// bytes as UTF-8, which yields the correct text when the UTF-8 reply was read
					// as Latin-1; every request here does the same.
					json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "："+json);
					// 解析列表数据
					XXSD_XQ_Bean_N attr = JSONObject.parseObject(json, XXSD_XQ_Bean_N.class);
					List<XXSD_XQ_Subbody_Bean> jssb = attr.getSubbody();
					list.addAll(jssb);
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					json = "";
					handler.sendEmptyMessage(1);
				}
			};
		}.start();
	}
    
	/**
	 * Queries whether the item is saved, then attaches the save and unsave listeners; it is called
	 * from onCreate and from message 3, both on the main thread.
	 */
	private void setSc() {
		new Thread() {
			public void run() {

				Map<String, String> params = new HashMap<String, String>();
				params.put("adminid", uid);
				params.put("adminkey", loginkey);
				params.put("admintype",  "userapp");
				params.put("pid", ap.getId());
				try {
					String result = UploadUtil.post(AppConfig.xxsdxqsc, params, null);
					json2 = new String(result.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "详情收藏："+params.get("pid"));

					JsonParser parser = new JsonParser();
					JsonObject res = parser.parse(json2).getAsJsonObject();
					// A null body (not saved) gives no pscid, and message 2 shows the not-saved state.
					JsonArray savedArray = res.get("body").isJsonArray() ? res.getAsJsonArray("body") : new JsonArray();

					Gson gson = new Gson();
					// With several records the loop keeps the last one's pscid.
					for (JsonElement element : savedArray) {

						SC_Bean saved = gson.fromJson(element,
								new TypeToken<SC_Bean>() {
								}.getType());											
						instance.setPscid(saved.getPscid());	 
					}
					

					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	// Saving sends the item id as pid; on an exception no message 3 is sent and the icons stay
	// unchanged.
	chak.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			new Thread() {
				public void run() {

					Map<String, String> params = new HashMap<String, String>();
					params.put("adminid", uid);
					params.put("adminkey", loginkey);
					params.put("admintype",  "userapp");
					params.put("pid", ap.getId());
					try {
						String result = UploadUtil.post(AppConfig.sc, params, null);
						jsonsetsc = new String(result.getBytes("ISO-8859-1"), "UTF-8");
						Log.d("yin", "收藏："+params.get("pid"));
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();			
		}
	});
	// Unsaving sends the pscid from the last setSc rather than the item id, so it depends on that
	// query having completed.
	chak_n.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			new Thread() {
				public void run() {

					Map<String, String> params = new HashMap<String, String>();
					params.put("adminid", uid);
					params.put("adminkey", loginkey);
					params.put("admintype",  "userapp");
					params.put("pscid", pscid);

					try {
						String result = UploadUtil.post(AppConfig.qxsc, params, null);
						jsonqxsc = new String(result.getBytes("ISO-8859-1"),
								"UTF-8");
						Log.d("yin", "收藏："+params.get("pscid"));
						Message msg = new Message();
						msg.what = 4;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	});
	}
	
	private void initStatusBar() {
		// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older devices keep the default
		// status bar.
		if (Build.VERSION.SDK_INT >= 23) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			StatusBarUtils.setStatusBarColor(this, R.color.btground);
		}
	}
	
	@Override
	public void onRefresh() {}

	@Override
	public void onLoadMore() {
		page++;

	}



	@Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
            long arg3) {
    }

	public String getPscid() {
		return pscid;
	}

	public void setPscid(String pscid) {
		this.pscid = pscid;
	}
	
	/**
	 * Public with a single View parameter, the form an android:onClick attribute in a layout
	 * calls; closes the screen.
	 */
	public void bt_back(View view){
		finish();
	}

}
