/*
 * Shows one saved policy item's detail and lets the user save or unsave it. The item arrives as a
 * Serializable XXSD_Bean under the extra "DZGG". Its pid keys the detail request in getinfo and
 * the saved-status request in setSc, and its pscid keys the unsave request. Worker threads store
 * replies in json for the detail and json2 for status, save and unsave, then post codes 1 to 4 to
 * the handler. The handler fills the WebView and text views, and toggles the chak and chak_n icons
 * and the chak2 label. Leaving through the back button or the back key calls
 * ZCSC.instance.onRefresh so the list reloads page 1.
 */
package com.example.YNQYFW.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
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
import com.example.YNQYFW.xxsd.model.XXSD_Bean;
import com.example.YNQYFW.xxsd.model.XXSD_XQ_Bean_N;
import com.example.YNQYFW.xxsd.model.XXSD_XQ_Body_Bean;
import com.example.YNQYFW.xxsd.model.XXSD_XQ_Subbody_Bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 政策收藏详情
* */
public class ZCSC_XQ extends AppCompatActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	//	listview控件
	private ListViewForScrollView mListView;
	/**
	 * Adapter over the subbody rows. It is created in setData only after the detail load succeeds.
	 */
	private XXSD_FJdapter listViewAdapter;
	//	辅助类
	private Message message;
	//	webview控件
	private WebView mWebView;
	//	对话框
	LoadingDialog dialog1;
	private static final int DIALOG=1;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	//	json字段
	private String json,json2;
	//	登录信息
	private String did,name,spname,enterprise,phone,udqname,uid,loginkey,utype,nr;
	/**
	 * Only onLoadMore changes this value, and no request in this class sends it.
	 */
	private int page = 1;//第一页

	//	标题id
	private TextView bt,btid;//标题
	private TextView phonet,tit,url;
	//	收藏按钮
	ImageView chak,chak_n;
	RelativeLayout sc;
	//	收藏状态文字及正文
	private TextView chak2,qwe;
	//	传参对象
	XXSD_Bean ap;
	/**
	 * Subbody rows parsed on the worker thread, complete before message DIALOG is posted.
	 */
	private List<XXSD_XQ_Subbody_Bean> list=new ArrayList<XXSD_XQ_Subbody_Bean>();
	ScrollView sv;
	Button fx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxsd_xq2_new);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		spname = getSharedPreferences("sdlxLogin", 0).getString("spname", "");
		phone = getSharedPreferences("sdlxLogin", 0).getString("phone", "");
		enterprise = getSharedPreferences("sdlxLogin", 0).getString("enterprise", "");
		udqname = getSharedPreferences("sdlxLogin", 0).getString("udqname", "");
		name = getSharedPreferences("sdlxLogin", 0).getString("name", "");
		uid = getSharedPreferences("sdlxLogin", 0).getString("uid", "");
		loginkey = getSharedPreferences("sdlxLogin", 0).getString("loginkey", "");
		utype = getSharedPreferences("sdlxLogin", 0).getString("utype", "");
		did = getSharedPreferences("sdlxLogin", 0).getString("did", "");


		mListView = (ListViewForScrollView)findViewById(R.id.XKListView);
		mListView.setAdapter(listViewAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setDividerHeight(0);

		// findview must run first, because getinfo and setSc read ap and setSc attaches listeners
		// to chak and chak_n.
		findview();
		getinfo();
		setSc();
		//沉浸式状态栏
		initStatusBar();
	}
	private void setData(List<XXSD_XQ_Subbody_Bean> list) {
		listViewAdapter = new XXSD_FJdapter(this, list);
		mListView.setAdapter(listViewAdapter);
	}

	private void findview() {
//		传参接收
		Intent intent = getIntent();
		ap= (XXSD_Bean) intent.getSerializableExtra("DZGG");

//		控件链接
		bt = (TextView) findViewById(R.id.bt);
		fx=(Button)findViewById(R.id.fx);
		mWebView = (WebView) findViewById(R.id.webview);
		sc=(RelativeLayout)findViewById(R.id.sc);
		chak_n=(ImageView)findViewById(R.id.chak_n);
		chak=(ImageView)findViewById(R.id.chak);
		chak2=(TextView)findViewById(R.id.chak2) ;
		bt.setText("详情");
		qwe=(TextView)findViewById(R.id.qwe);
		btid=(TextView)findViewById(R.id.btid);

//      隐藏滚动条，透明背景
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		// An ARGB value with zero alpha, so the page background shows through the WebView.
		mWebView.setBackgroundColor(Color.parseColor("#00000000"));
		fx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(getApplicationContext(),"",Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Wraps an HTML fragment in a page with a fixed-scale viewport. The img rule caps images at
	 * 100% of the view width and keeps their proportions.
	 */
	private String getHtmlData(String bodyHTML) {

		String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
				"<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
				"</head><body>";
		String end = "</body></html>";
		String html = head + bodyHTML + end;

		return html;

	}
	//页面信息获取
	private void getinfo() {
//加载进度条
		dialog1 =  new LoadingDialog.Builder(this)
				.setMessage("加载中...")
				.setCancelable(false)
				.create();
		dialog1.show();

		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<>();
				params.put("adminid", uid);
				params.put("adminkey", loginkey);
				params.put("admintype", "userapp");
				// pid from the passed bean identifies the item. policyflg is sent as the fixed
				// value "4".
				params.put("id",ap.getPid());
				params.put("policyflg","4");
				try {
					String result = UploadUtil.post(AppConfig.xxsdxq, params, null);
					// The same Latin-1 to UTF-8 re-decode used in ZCSC.
					json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "：" + params.keySet());

					// A null "subbody" makes addAll throw, which lands in the catch, and message
					// DIALOG is sent with an empty json so the dialog is dismissed.
					XXSD_XQ_Bean_N bean = JSONObject.parseObject(json, XXSD_XQ_Bean_N.class);

					List<XXSD_XQ_Subbody_Bean> list1=bean.getSubbody();
					list.addAll(list1);

					Message message = new Message();
					message.what = DIALOG;
					handler.sendMessage(message);

				} catch (Exception e) {
					e.printStackTrace();
					// Also covers a throw before json was assigned, where json would still be null
					// and the handler's contains call would fail.
					json = "";
					handler.sendEmptyMessage(DIALOG);
				}
			}
		}.start();

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==DIALOG) {
				// Success is detected by substring. Any other reply only dismisses the loading
				// dialog.
				dialog1.dismiss();
				if(json.contains("操作成功")) {
					//数据加载

//					解析json
					List<XXSD_XQ_Body_Bean> body;
					// Parses json a second time on the main thread. The worker's parse used only
					// subbody, and the title and content come from body.
					XXSD_XQ_Bean_N bean = JSONObject.parseObject(json, XXSD_XQ_Bean_N.class);
					body = bean.getBody();

//					适配网页
					for (int i = 0; i < body.size(); i++) {
						// A centered bold 18px title paragraph followed by the content paragraph
						// with a 10px top and bottom margin.
						nr = "<p style=\"font-size:18px;font-weight: bold\" ;  align=\"center\">"+body.get(i).getPtittle()+ "</p>" + "<p  style=\" margin:10px 0px 10px 0px;\">"  + body.get(i).getNcontent() + "</p>" ;

						// Uses an empty base URL and adds a viewport meta that fixes the scale at
						// 1 and disables user zoom.
						mWebView.loadDataWithBaseURL("", "<meta name='viewport' content='width=device-width, initial-scale=1,maximum-scale=1,user-scalable=no'>" + nr, "text/html", "utf-8", null);
						String s = body.get(i).getNcontent();
						btid.setText(body.get(i).getPtittle());
						// Html.fromHtml turns the content markup into styled text for the
						// TextView.
						qwe.setText(Html.fromHtml(s));
					}

					setData(list);

				}
			}else if(msg.what==2){
				// A status reply containing "body":null means the item is not saved, so the save
				// icon and the save label appear. Any other reply shows the saved state.
				if(json2.contains("\"body\":null")){
					chak.setVisibility(View.VISIBLE);
					chak_n.setVisibility(View.GONE);
					chak2.setText("收藏");
				}
				else{
					chak_n.setVisibility(View.VISIBLE);
					chak.setVisibility(View.GONE);
					chak2.setText("已收藏");
				}
			}else if(msg.what==3){
//				收藏
				if(json2.contains("操作成功")){

					chak_n.setVisibility(View.VISIBLE);
					chak.setVisibility(View.GONE);

					chak2.setText("已收藏");
				}else {
					chak.setVisibility(View.VISIBLE);
					chak_n.setVisibility(View.GONE);
					chak2.setText("收藏");
				}
			}else if(msg.what==4){
//				取消收藏
				if(json2.contains("操作成功")){

					// A successful unsave switches back to the save icon. Any other reply keeps
					// the saved state.
					chak_n.setVisibility(View.GONE);
					chak.setVisibility(View.VISIBLE);

					chak2.setText("收藏");
				}else {
					chak.setVisibility(View.GONE);
					chak_n.setVisibility(View.VISIBLE);
					chak2.setText("已收藏");
				}
			}
		}
	};

//	收藏点击事件
private  void  setSc(){
	new Thread() {
		public void run() {
			Map<String, String> params = new HashMap<>();
			params.put("adminid", uid);
			params.put("adminkey", loginkey);
			params.put("admintype", "userapp");
			params.put("pid",ap.getPid());
			try {
				// Asks whether this pid is already saved for the user. The answer arrives as
				// message 2.
				String result = UploadUtil.post(AppConfig.xxsdxqsc, params,null);
				json2 = new String(result.getBytes("ISO-8859-1"), "UTF-8");
				Log.d("yin", "详情收藏：" + params.keySet());
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			} catch (Exception e) {
				// No message is sent on failure, so the icons stay as the layout declares them.
				e.printStackTrace();
			}
		}
	}.start();

	chak.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			new Thread() {
				public void run() {
					Map<String, String> params = new HashMap<>();
					params.put("adminid", uid);
					params.put("adminkey", loginkey);
					params.put("admintype", "userapp");
					params.put("pid",ap.getPid());
					try {
						// Each tap starts its own request, and the result arrives as message 3.
						String result = UploadUtil.post(AppConfig.sc, params,null);
						json2 = new String(result.getBytes("ISO-8859-1"), "UTF-8");
						Log.d("yin", "收藏：" + params.keySet());
						Message message = new Message();
						message.what = 3;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	});
	chak_n.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			new Thread() {
				public void run() {
					Map<String, String> params = new HashMap<>();
					params.put("adminid", uid);
					params.put("adminkey", loginkey);
					params.put("admintype", "userapp");
					// Unsave is keyed by the pscid carried in the launching bean, not by pid.
					params.put("pscid",ap.getPscid());
					try {
						String result = UploadUtil.post(AppConfig.qxsc, params,null);
						json2 = new String(result.getBytes("ISO-8859-1"), "UTF-8");
						Log.d("yin", "收藏：" + params.keySet());
						Message message = new Message();
						message.what = 4;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	});
}
	/**
	 * 沉浸式状态栏，全屏显示
	 */
	private void initStatusBar() {
		//全屏显示，并且改变状态栏的颜色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			StatusBarUtils.setStatusBarColor(ZCSC_XQ.this, R.color.btground);
		}
	}
	@Override
	public void onRefresh() {
//		下拉
	}
	@Override
	public void onLoadMore() {
//		上拉
		page=page+1;

	}


	public void bt_back(View view) {
//		后退一页
		finish();
		// Runs after finish so the list screen reloads page 1, because onRefresh resets page to 1.
		if (ZCSC.instance != null) {
			ZCSC.instance.onRefresh();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
//		手机返回键点击事件
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 判断用户是否点击了“返回键”

			finish();//结束当前页面
			if (ZCSC.instance != null) {
				ZCSC.instance.onRefresh();
			}
		}
		// Returns false for every key, including back after finishing, so the event is not
		// reported as consumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
