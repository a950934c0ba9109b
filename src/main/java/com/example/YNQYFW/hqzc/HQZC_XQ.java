/*
 * Shows the detail of one item passed in the intent extra "DZGG", lets the user add or remove it
 * as a favourite, and lets them share it to WeChat. Login values are read from the "sdlxLogin"
 * preferences and sent with every request. Each request runs on its own worker thread, which
 * stores the decoded response in a field and then posts a message code (1 detail, 2 favourite
 * status, 3 add, 4 remove) to the main-thread handler. The handler reads that field and updates
 * the WebView, text views, list and favourite icons, so each field must be written before its
 * message is sent.
 */
package com.example.YNQYFW.hqzc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.example.YNQYFW.R;
import com.example.YNQYFW.hqzc.model.HQZC_Bean;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.ListViewForScrollView;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.xlistview.XListView;
import com.example.YNQYFW.xxsd.adapter.XXSD_FJdapter;
import com.example.YNQYFW.xxsd.model.SC_Bean;
import com.example.YNQYFW.xxsd.model.XXSD_XQ_Bean_N;
import com.example.YNQYFW.xxsd.model.XXSD_XQ_Body_Bean;
import com.example.YNQYFW.xxsd.model.XXSD_XQ_Subbody_Bean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HQZC_XQ extends AppCompatActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private int page = 1;
	/**
	 * Filled on the getinfo worker thread with the detail's subbody entries, then handed to a new
	 * adapter by setData when message 1 arrives.
	 */
	private List<XXSD_XQ_Subbody_Bean> list = new ArrayList<XXSD_XQ_Subbody_Bean>();
	private XXSD_FJdapter listViewAdapter;
	private ListViewForScrollView mListView;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Set in onCreate so the getsc worker thread can store the favourite record id through
	 * setPscid.
	 */
	public static HQZC_XQ instance = null;
	private TextView bt, btid, url, phonet, tit, qwe;
	private Message message;
	private static final int DIALOG = 1;
	/**
	 * json, json2, jsonsetsc and jsonqxsc hold the decoded responses read by the handler for
	 * messages 1, 2, 3 and 4. pscid holds the favourite record id that the remove request sends.
	 */
	private String spname, phone, enterprise, udqname, uid, loginkey, utype, did, json, json2, nr, pscid, jsonsetsc, jsonqxsc;
	LoadingDialog dialog1;
	RelativeLayout sc;
	ImageView chak, chak_n;
	private TextView chak2;
	ScrollView sv;
	private String name;
	private WebView mWebView;
	HQZC_Bean ap;
	private PlatformActionListener platformActionListener;
	Button fx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxsd_xq2_new);
		instance = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Each value falls back to an empty string when it is absent; uid and loginkey go out as
		// adminid and adminkey in all four requests.
		spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString(
				"spname", "");
		phone = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString(
				"phone", "");
		enterprise = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString(
				"enterprise", "");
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
		did = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString(
				"did", "");
		mListView = (ListViewForScrollView) findViewById(R.id.XKListView);
		// listViewAdapter is still unset at this point; setData installs the real adapter once the
		// detail response has been handled.
		mListView.setAdapter(listViewAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setDividerHeight(0);
		// findview must run first, because initWebview needs mWebView, getinfo and getsc need the
		// item read from the intent, and setSc attaches listeners to the icons it finds.
		findview();
		initWebview();
		getinfo();
		getsc();
		setSc();
		initStatusBar();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 is sent by getinfo on both success and failure, which is what lets the
			// loading dialog close either way.
			if (msg.what == 1) {
				// Success is detected by substring match on the raw JSON, not by a parsed status
				// field; any other response (or a failed request, which clears json) only closes
				// the non-cancelable loading dialog.
				dialog1.dismiss();
				if (json.contains("操作成功")) {
					XXSD_XQ_Bean_N b = JSONObject.parseObject(json,
							XXSD_XQ_Bean_N.class);
					final List<XXSD_XQ_Body_Bean> lists = b.getBody();
					// Each body entry overwrites the WebView content and the title, so only the
					// last one stays visible; with two entries, the second entry's title and text
					// are what remain on screen.
					for (int i = 0; i < lists.size(); i++) {
						// 显示内容
						nr = "<p style=\"font-size:18px;font-weight: bold\" ;  align=\"center\">"
								+ lists.get(i).getPtittle()
								+ "</p><p  style=\" margin:10px 0px 10px 0px;\">"
								+ lists.get(i).getNcontent()
								.replace(";background:white", "")
								+ "</p>";
						// The viewport meta tag pins the page width to the device width and
						// disables zooming.
						mWebView.loadDataWithBaseURL("", "<meta name='viewport' content='width=device-width, initial-scale=1,maximum-scale=1,user-scalable=no'>" + nr, "text/html", "utf-8", null);
						String ncontent = lists.get(i).getNcontent();
						btid.setText(lists.get(i).getPtittle());
						// qwe receives the same content rendered as spanned text by Html.fromHtml,
						// which is also the form used in the shared text.
						qwe.setText(Html.fromHtml(ncontent));
					}
					// The list was filled by the worker before message 1 was sent, so the adapter
					// sees every subbody entry at once.
					setData(list);
					// 分享到微信
					fx.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Platform platform = ShareSDK.getPlatform(Wechat.NAME);
							Platform.ShareParams params = new Platform.ShareParams();
							String shareContent = lists.get(0).getNcontent();
							params.setText(String.valueOf(lists.get(0).getPtittle() + "\n"
									+ Html.fromHtml(shareContent)));
							params.setShareType(1);
							platform.setPlatformActionListener(platformActionListener);
							platform.share(params);
						}
					});
				}
			} else if (msg.what == 2) {
				// The status response is checked for a null body: if it has one, the item is not a
				// favourite, so the add icon is shown; otherwise the remove icon is shown.
				if (json2.contains("\"body\":null")) {
					chak.setVisibility(View.VISIBLE);
					chak_n.setVisibility(View.GONE);
					chak2.setText("收藏");
				} else {
					chak_n.setVisibility(View.VISIBLE);
					chak.setVisibility(View.GONE);
					chak2.setText("已收藏");
				}
			} else if (msg.what == 3) {
				// After a successful add, getsc runs again to fetch the new favourite record id
				// that the remove request needs in pscid.
				if (jsonsetsc.contains("操作成功")) {
					chak_n.setVisibility(View.VISIBLE);
					chak.setVisibility(View.GONE);
					chak2.setText("已收藏");
					getsc();
				} else {
					chak.setVisibility(View.VISIBLE);
					chak_n.setVisibility(View.GONE);
					chak2.setText("收藏");
				}

			} else if (msg.what == 4) {
				// If the remove request fails, the icons fall back to the favourited state.
				if (jsonqxsc.contains("操作成功")) {
					chak_n.setVisibility(View.GONE);
					chak.setVisibility(View.VISIBLE);
					chak2.setText("收藏");
				} else {
					chak.setVisibility(View.GONE);
					chak_n.setVisibility(View.VISIBLE);
					chak2.setText("已收藏");
				}

			}
		}
	};

	private void setData(List<XXSD_XQ_Subbody_Bean> list2) {
		// A new adapter is built on each call rather than refreshing the existing one.
		listViewAdapter = new XXSD_FJdapter(HQZC_XQ.this, list2);
		mListView.setAdapter(listViewAdapter);
	}

	/**
	 * 初始化控件
	 */
	private void findview() {
		// The id of this item is sent as "id" in the detail request and as "pid" in the status and
		// add requests.
		ap = (HQZC_Bean) getIntent().getSerializableExtra("DZGG");
		bt = (TextView) findViewById(R.id.bt);
		
		fx = (Button) findViewById(R.id.fx);
		//WebView加载web资源
		mWebView = (WebView) findViewById(R.id.webview);
		sc = (RelativeLayout) findViewById(R.id.sc);
		chak = (ImageView) findViewById(R.id.chak);
		chak_n = (ImageView) findViewById(R.id.chak_n);
		chak2 = (TextView) findViewById(R.id.chak2);
		qwe = (TextView) findViewById(R.id.qwe);
		btid = (TextView) findViewById(R.id.btid);
		bt.setText("详情");
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);

		//设置webview的背景颜色
		mWebView.setBackgroundColor(Color.parseColor("#00000000"));
	}

	/**
	 * 获取详情
	 */
	private void getinfo() {
		// The dialog cannot be cancelled by the user and is dismissed only in the handler's
		// message 1 branch.
		dialog1 = new LoadingDialog.Builder(HQZC_XQ.this).setMessage("加载中...").setCancelable(false).create();
		dialog1.show();
		new Thread() {
			@Override
			public void run() {
				Map<String, String> PicTextmMap = new HashMap<String, String>();
				PicTextmMap.put("adminid", uid);
				PicTextmMap.put("adminkey", loginkey);
				PicTextmMap.put("admintype", "userapp");
				PicTextmMap.put("id", ap.getId());
				PicTextmMap.put("policyflg", "4");
				try {
					String result = UploadUtil.post(AppConfig.xxsdxq,
							PicTextmMap, null);
					// The string from UploadUtil.post is turned back into its original bytes
					// through ISO-8859-1, where each character maps to exactly one byte, and then
					// decoded as UTF-8.
					json = new String(result.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "：" + PicTextmMap);
					XXSD_XQ_Bean_N b = JSONObject.parseObject(json,
							XXSD_XQ_Bean_N.class);
					// Only the subbody is read here; the handler parses the same JSON again to
					// read the body.
					final List<XXSD_XQ_Subbody_Bean> list1 = b.getSubbody();
					list.addAll(list1);
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					// json is set to an empty string so the handler's success check fails and the
					// handler only closes the dialog.
					json = "";
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	/**
	 * 上啦刷新下拉加载
	 */
	@Override
	public void onLoadMore() {
		page++;
	}


	//	点击返回键
	public void bt_back(View view) {
		this.finish();
	}


	/**
	 * 获取收藏状态
	 */
	private void getsc() {

		new Thread() {
			@Override
			public void run() {
				Map<String, String> PicTextmMap = new HashMap<String, String>();
				PicTextmMap.put("adminid", uid);
				PicTextmMap.put("adminkey", loginkey);
				PicTextmMap.put("admintype", "userapp");
				PicTextmMap.put("pid", ap.getId());
				try {
					String result = UploadUtil.post(AppConfig.xxsdxqsc,
							PicTextmMap, null);
					json2 = new String(result.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "详情收藏：" + PicTextmMap);
					// A null body becomes an empty array, so the loop is skipped and pscid keeps
					// its previous value. Otherwise, each element's pscid is stored in turn, and
					// the last one wins.
					JsonArray jsonArray = json2.contains("\"body\":null") ? new JsonArray()
							: new JsonParser().parse(json2).getAsJsonObject().getAsJsonArray("body");
					Gson gson = new Gson();
					for (JsonElement element : jsonArray) {
						SC_Bean saved = gson.fromJson(element, new TypeToken<SC_Bean>() {
						}.getType());
						HQZC_XQ.instance.setPscid(saved.getPscid());
					}
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				} catch (Exception e) {
					// On failure, no message is sent, so the favourite icons keep their current
					// state.
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void setSc() {
		// chak adds the item by its id. chak_n removes it using the pscid that getsc stored
		// earlier.
		chak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				new Thread() {
					@Override
					public void run() {
						Map<String, String> PicTextmMap = new HashMap<String, String>();
						PicTextmMap.put("adminid", uid);
						PicTextmMap.put("adminkey", loginkey);
						PicTextmMap.put("admintype", "userapp");
						PicTextmMap.put("pid", ap.getId());
						try {
							String result = UploadUtil.post(AppConfig.sc,
									PicTextmMap, null);
							jsonsetsc = new String(result.getBytes("ISO-8859-1"), "UTF-8");
							Log.d("yin", "收藏：" + PicTextmMap);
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
					@Override
					public void run() {
						Map<String, String> PicTextmMap = new HashMap<String, String>();
						PicTextmMap.put("adminid", uid);
						PicTextmMap.put("adminkey", loginkey);
						PicTextmMap.put("admintype", "userapp");
						// pscid is only filled once a getsc call has seen a non-null body; before
						// that, this entry holds null.
						PicTextmMap.put("pscid", pscid);
						try {
							String result = UploadUtil.post(AppConfig.qxsc,
									PicTextmMap, null);
							jsonqxsc = new String(result.getBytes("ISO-8859-1"), "UTF-8");
							Log.d("yin", "收藏：" + PicTextmMap);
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

	private void initStatusBar() {
		// The light status-bar flag exists only from API 23, so older devices keep the default
		// status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Window window = getWindow();
			View decorView = window.getDecorView();
			//让应用的主体内容占用系统状态栏的空间，并使用浅色状态栏样式
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			decorView.setSystemUiVisibility(option);
			StatusBarUtils.setStatusBarColor(this, R.color.btground);
		}

	}


	@SuppressLint("SetJavaScriptEnabled")
	private void initWebview() {
		WebSettings webSettings = mWebView.getSettings();
		//设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(false);
		webSettings.setDatabaseEnabled(false);
		webSettings.setDomStorageEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// SINGLE_COLUMN reflows the content to the view width, and together with overview mode,
		// wide pages are fitted to the screen.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Returning true after loadUrl keeps every followed link inside this WebView instead of
		// handing it to another app.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					view.loadUrl(request.getUrl().toString());
				} else {
					view.loadUrl(request.toString());
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			@TargetApi(23)
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
				// The status code is read into a local variable and not used further; the super
				// call keeps the default handling.
				int statusCode = errorResponse.getStatusCode();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling the handler stops the load on any certificate error rather than
				// proceeding.
				handler.cancel();
			}
		});

	}



	/**
	 * JS调用android的方法
	 */
	final class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("WebView", "onPageStarted");
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("WebView", "onPageFinished ");
			view.loadUrl("javascript:window.local_obj.showSource();");
			super.onPageFinished(view, url);
		}
	}

	public String getPscid() {
		return pscid;
	}

	/**
	 * Called from the getsc worker thread through the static instance, and read later by the
	 * remove request.
	 */
	public void setPscid(String pscid) {
		this.pscid = pscid;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void onRefresh() {
		
	}
}
