/*
 * Shows a paged, pull-to-refresh list of check-in records from a web service, filtered by the
 * signed-in user's spname, a name typed into a search dialog and a bmmc value chosen from tabs.
 * Worker threads call WebServiceUtil and parse each reply into QDModel objects. They then post a
 * message code to the handler: 1 for the first load, 2 for refresh, 3 for load more, 4 for delete,
 * 7 for a finished like or comment and 9 for the service-object count. On the main thread the
 * handler swaps or extends the shared list and redraws it through the inner QDadapter. The adapter
 * reaches back into the activity, partly through the static listact, to delete records, set the
 * comment target and refresh.
 */
package com.example.YNQYFW.ld.qd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.model.QD_QYlist;
import com.example.YNQYFW.ld.qycx.model.QYXX_Bean;
import com.example.YNQYFW.ld.zsxd.GRQDlist3;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.MyTabLayout;
import com.example.YNQYFW.util.NetHelper;
import com.example.YNQYFW.util.NoScrollGridView;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.util.photo.CircleBitmapDisplayer;
import com.example.YNQYFW.util.photo.ImagePagerActivity;
import com.example.YNQYFW.xlistview.XListView;
import com.example.YNQYFW.xlistview.XListViewFooter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QDList extends Activity
		implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {
	/**
	 * Shared static formatter for the refresh-time label; it is only used inside the handler,
	 * which runs on the main thread.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private XListView mListView;
	private ListView XKGListView;
	private TextView zs;
	private Button login_reback_btn, serch;
	private AlertDialog dlg;
	/**
	 * spname is sent as the user value with every list, like and comment request. name is compared
	 * with each record's QDXX_RYMC to decide whether delete and edit are offered.
	 */
	private String name, spname = "", spword, ulx, ubmid;
	private SharedPreferences sharedPreferences;
	private QDadapter adapter;
	/**
	 * records holds the totalCount string from getinfo and picks what the serch button does. json2
	 * holds the DeleteQD reply. newid is the record id that the comment box posts to.
	 */
	private String records = "", json2, json3, json4, newid;
	MyTabLayout tab1;
	LoadingDialog dialog1, dialog_n;
	private String[] mdq;
	private Dialog progressDialog;// 进度滚动条;
	/**
	 * record holds the count read from the last list reply and is shown in zs as the running
	 * total.
	 */
	private int index_pos, record, pid = 0, step = 1;
	private String pageindex = "";
	private String pid3 = "0";
	private boolean webbing = false;
	/**
	 * The list the adapter currently draws. The first load appends to it, a refresh replaces it
	 * with a new list, and load more appends to whichever list is current.
	 */
	private List<QDModel> list = new ArrayList();
	private Animation loadAnimation;
	private ImageView sosu;
	/**
	 * True while the search dialog is open. Like and unlike taps are ignored while it is set.
	 */
	private Boolean iswebbing = false;
	private Handler mHandler;
	private XListViewFooter footer;
	/**
	 * 1-based page number sent with each list request. onRefresh resets it to 1, onLoadMore raises
	 * it before fetching, and a failed load more lowers it again.
	 */
	private int page = 1;
	private String methodString = "", uid_n;
	private TextView title;
	private LinearLayout commentLinear;
	private Button commentButton;
	private EditText commentEdit;
	private boolean isReply;// 是否子回复
	private String json, loginkey, wz;
	private String comment = "";
	/**
	 * Set by a like or unlike tap and cleared when message 7 arrives, so repeated taps cannot
	 * start parallel like requests.
	 */
	private boolean zaning = false;
	private String str;
	private String ry;
	private ImageView addsb;
	private String proName = "", prodq = "", yearnd = "", proProfession = "", proProfessionchild = "",
			bmmc = "";
	private String strseq = "", strseq2 = "";
	private String lat;
	private String lng, json_n;
	private Double geoLat;
	private Double geoLng;
	/**
	 * Set in onCreate. Adapter callbacks and the handler use it to call DeleteQD, setNewid and
	 * onRefresh on this instance.
	 */
	public static QDList listact;
	/**
	 * searchstr is the text typed into the search dialog and is passed with every list request.
	 */
	private String searchstr = "", wantto = "";
	/**
	 * Filled by getinfo with QD_QYlist entries. It is separate from the QDModel list the adapter
	 * shows.
	 */
	private List<QD_QYlist> listItems = new ArrayList<>();

	public String getNewid() {
		return newid;
	}

	public void setNewid(String newid) {
		this.newid = newid;
	}

	/**
	 * Builds a new adapter over the given list reference rather than a copy, so later additions to
	 * that same list appear after notifyDataSetChanged.
	 */
	private void setData(List<QDModel> list) {
		adapter = new QDadapter(this, list);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.qdlst);
		// Login values come from the "sdlxLogin" preferences; any missing key reads as an empty
		// string.
		sharedPreferences = getSharedPreferences("sdlxLogin", 0);
		spname = sharedPreferences.getString("spname", "");
		spword = sharedPreferences.getString("spword", "");
		ulx = sharedPreferences.getString("ulx", "");
		ubmid = sharedPreferences.getString("ubmid", "");
		name = sharedPreferences.getString("name", "");
		// Mode 0 above and MODE_PRIVATE here are the same value, so both calls read the same
		// preferences file.
		SharedPreferences sp = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE);
		uid_n = sp.getString("uid", "");
		loginkey = sp.getString("loginkey", "");
		listact = this;
		// adapter is still null at this point. The real adapter is attached by setData when
		// message 1 or 2 arrives.
		mListView = (XListView) findViewById(R.id.XKListView);
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setOnItemClickListener(this);
		// findview binds zs, serch and the comment views before any fetch starts, because the
		// handler messages touch them. getInfo and getinfo each show their own loading dialog, so
		// both may be on screen together.
		findview();
		getInfo();
		intview();
		getinfo();
		initStatusBar();
	}

	/**
	 * Fetches the QD_QYlist entries from AppConfig.qddqgs with pageSize 10000, so one page carries
	 * them all. It stores the totalCount string in records. Success, a "0" reply and any exception
	 * each end with message 9, so dialog_n is dismissed in every case.
	 */
	private void getinfo() {
		dialog_n = new LoadingDialog.Builder(QDList.this)
				.setMessage("加载中...")
				.setCancelable(false)
				.create();
		dialog_n.show();
		new Thread() {
			public void run() {
				Map<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("adminid", uid_n);
				dataMap.put("adminkey", loginkey);
				dataMap.put("admintype", "userapp");
				dataMap.put("enterprise", "");
				dataMap.put("pageIndex", "1");
				dataMap.put("pageSize", "10000");
				dataMap.put("uid", uid_n);
				try {
					// 得到请提交服务器的数据
					String requestUrl = AppConfig.qddqgs;
					String sRet = UploadUtil.post(requestUrl, dataMap, null);
					// Turns the reply back into bytes as ISO-8859-1 and decodes them as UTF-8. A
					// three-byte UTF-8 character that arrived as three Latin-1 chars becomes one
					// character again.
					json_n = new String(sRet.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "信息速递：" + json_n);
					// When the reply is "0", records keeps its previous value. With the initial
					// value, message 9 then takes its last branch.
					if (json_n != null && !json_n.equals("0")) {
						JSONObject json_n1 = new JSONObject(json_n);
						JSONObject json2 = json_n1.getJSONObject("page");
						QYXX_Bean bean = new QYXX_Bean();
						// totalCount is read with org.json, then the same text is parsed again
						// with Gson for the body array. A missing "page" or "totalCount" key
						// throws JSONException, which is caught below.
						bean.setTotalCount(json2.getString("totalCount"));
						records = bean.getTotalCount();
						JsonParser parser2 = new JsonParser();
						JsonObject json_hj = parser2.parse(json_n).getAsJsonObject();
						JsonArray jsonArray = json_hj.getAsJsonArray("body");
						Gson gson2 = new Gson();
						QD_QYlist listItem = null;
						// Each body element is mapped to a QD_QYlist and appended. listItems is
						// not cleared here, so entries accumulate across calls.
						for (JsonElement element : jsonArray) {
							listItem = new QD_QYlist();
							listItem = gson2.fromJson(element, new TypeToken<QD_QYlist>() {
							}.getType());
							listItems.add(listItem);// 最外层大的listItems
						}
						Message msg = new Message();
						msg.what = 9;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(9);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(9);
				}
			}
		}.start();

	}

	/**
	 * Reads the "method" extra into methodString, which only appears in log output. It also binds
	 * the header views and wires the search icon and the comment send button.
	 */
	private void findview() {
		methodString = getIntent().getStringExtra("method");
		title = (TextView) this.findViewById(R.id.title);
		commentLinear = (LinearLayout) this.findViewById(R.id.commentLinear);
		commentButton = (Button) this.findViewById(R.id.commentButton);
		commentEdit = (EditText) this.findViewById(R.id.commentEdit);
		zs = (TextView) this.findViewById(R.id.zs);
		serch = (Button) findViewById(R.id.serch);
		sosu = (ImageView) this.findViewById(R.id.chat);
		sosu.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// The iswebbing guard stops a second search dialog from opening. The cancel
				// button, back-cancel and confirm each reset it.
				if (iswebbing == false) {
					iswebbing = true;
					final EditText inputServer = new EditText(QDList.this);
					AlertDialog.Builder builder = new AlertDialog.Builder(QDList.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					builder.setTitle("请输入服务专员姓名")
							.setView(inputServer).setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											iswebbing = false;
										}
									})
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									iswebbing = false;
								}
							})
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The typed text replaces searchstr, and onRefresh reloads
									// page 1 with it together with the current bmmc.
									searchstr = inputServer.getText().toString();

									onRefresh();
									iswebbing = false;
									dialog.dismiss();
								}
							}).show();
				}

			}
		});
		// 键盘弹出自动获取焦点
		commentEdit.requestFocus();
		// Posts a comment on the record whose id is in newid, which the comment icons in the
		// adapter set. Integer.parseInt needs newid to hold a decimal integer string.
		commentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read on the main thread, before the worker thread starts, because
				// the field is cleared right after the thread is launched.
				final String content = commentEdit.getText().toString();
				new Thread(new Runnable() {
					@Override
					public void run() {
						json = WebServiceUtil.everycanforStr4("UserID", "content", "", "", "reply_id", "post_id", spname, content, "", 0, 0, Integer.parseInt(newid), "post_comment_create2");
						Message msg = new Message();
						msg.what = 7;
						handler.sendMessage(msg);
					}
				}).start();
				// The input bar is cleared and hidden without waiting for the reply. Message 7
				// later refreshes the list so the new comment appears.
				commentEdit.setText("");
				commentLinear.setVisibility(View.GONE);
				commentEdit.requestFocus();
				onFocusChange(false);
			}
		});
	}

	/**
	 * Adds one tab per entry of R.array.dq. Selecting a tab sets bmmc either to empty for "全部" or
	 * to a department picked from that tab's resource array.
	 */
	private void intview() {
		TabLayout tab = (TabLayout) findViewById(R.id.tab);
		mdq = getResources().getStringArray(R.array.dq);
		for (int i = 0; i < mdq.length; i++) {
			TabLayout.Tab t = tab.newTab();
			t.setText(mdq[i]);
			tab.addTab(t);
		}
		tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// 当Tab选中时调用
				if (tab.getText().equals("全部")) {
					bmmc = "";
					onRefresh();

				} else if (tab.getText().toString().equals("区直部门")) {
					// Picking an item sets bmmc and reloads. Cancelling leaves bmmc as it was.
					final String[] mItems = getResources().getStringArray(R.array.qzbm);
					AlertDialog.Builder builder = new AlertDialog.Builder(QDList.this, AlertDialog.THEME_HOLO_LIGHT);
					builder.setItems(mItems, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							bmmc = mItems[item];
							onRefresh();

						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();
				} else if (tab.getText().toString().equals("市直派驻")) {
					final String[] mItems = getResources().getStringArray(R.array.sz);
					AlertDialog.Builder builder = new AlertDialog.Builder(QDList.this, AlertDialog.THEME_HOLO_LIGHT);
					builder.setItems(mItems, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							bmmc = mItems[item];
							onRefresh();

						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();
				} else if (tab.getText().toString().equals("街道")) {
					final String[] mItems = getResources().getStringArray(R.array.jd);
					AlertDialog.Builder builder = new AlertDialog.Builder(QDList.this, AlertDialog.THEME_HOLO_LIGHT);
					builder.setItems(mItems, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							bmmc = mItems[item];
							onRefresh();

						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();
				} else if (tab.getText().toString().equals("公司园区")) {
					final String[] mItems = getResources().getStringArray(R.array.gsyq);
					AlertDialog.Builder builder = new AlertDialog.Builder(QDList.this, AlertDialog.THEME_HOLO_LIGHT);
					builder.setItems(mItems, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							bmmc = mItems[item];
							onRefresh();

						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();
				}

				// Runs for every selection right after the branch, before any dialog choice is
				// made, so it reloads with the current bmmc. For "全部" this follows the refresh
				// already made in that branch.
				onRefresh();

			}

			// Deselection needs no work, because the next selected tab sets bmmc itself.
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				// 当Tab未被选中时调用

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				// 当Tab被选中时再次被选中时调用
				if (tab.getText().equals("全部")) {
					bmmc = "";
					onRefresh();

				} else if (tab.getText().toString().equals("区直部门")) {
					final String[] mItems = getResources().getStringArray(R.array.qzbm);
					AlertDialog.Builder builder = new AlertDialog.Builder(QDList.this, AlertDialog.THEME_HOLO_LIGHT);
					builder.setItems(mItems, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							bmmc = mItems[item];
							onRefresh();

						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();
				} else if (tab.getText().toString().equals("市直派驻")) {
					final String[] mItems = getResources().getStringArray(R.array.sz);
					AlertDialog.Builder builder = new AlertDialog.Builder(QDList.this, AlertDialog.THEME_HOLO_LIGHT);
					builder.setItems(mItems, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							bmmc = mItems[item];
							onRefresh();

						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();
				} else if (tab.getText().toString().equals("街道")) {
					final String[] mItems = getResources().getStringArray(R.array.jd);
					AlertDialog.Builder builder = new AlertDialog.Builder(QDList.this, AlertDialog.THEME_HOLO_LIGHT);
					builder.setItems(mItems, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							bmmc = mItems[item];
							onRefresh();

						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();
				} else if (tab.getText().toString().equals("公司园区")) {
					final String[] mItems = getResources().getStringArray(R.array.gsyq);
					AlertDialog.Builder builder = new AlertDialog.Builder(QDList.this, AlertDialog.THEME_HOLO_LIGHT);
					builder.setItems(mItems, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							bmmc = mItems[item];
							onRefresh();

						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();
				}

				// As in onTabSelected, this reload runs before any dialog pick and uses the
				// current bmmc.
				onRefresh();
			}

		});

	}

	/**
	 * The 100 ms delay, posted on a Handler bound to the calling main thread, lets the comment
	 * bar's visibility change take effect first. true toggles the soft keyboard; false hides it
	 * from commentEdit's window.
	 */
	private void onFocusChange(final boolean hasFocus) {
		final boolean isFocus = hasFocus;
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) commentEdit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (isFocus) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
				}
			}
		}, 100);

	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProProfessionchild() {
		return proProfessionchild;
	}

	public void setProProfessionchild(String proProfessionchild) {
		this.proProfessionchild = proProfessionchild;
	}

	/**
	 * Public with a single View parameter, the signature a layout onClick attribute needs; it
	 * closes the screen.
	 */
	public void bt_back(View view) {
		finish();
	}

	/**
	 * Initial load of page 1, run only when NetHelper reports a connection. Records are appended
	 * to the shared list field, and message 1 follows on success, on a "0" or null reply and on
	 * JSONException, so dialog1 is dismissed.
	 */
	private void getInfo() {
		if (NetHelper.IsHaveInternet(this) == true) {

			dialog1 = new LoadingDialog.Builder(QDList.this)
					.setMessage("加载中...")
					.setCancelable(false)
					.create();
			dialog1.show();
			new Thread(new Runnable() {
				JSONObject json1;

				@Override
				public void run() {
					webbing = true;
					//我的服务签到列表
					json = WebServiceUtil.everycanforStr2("name", "xmmc", "rymc", "bmmc", "", "pageno", spname, "", searchstr, bmmc, "", 1, "NewMyQDJLGR1");
					Log.d("yuan", methodString + ":" + json);
					if (json != null && !json.equals("0")) {
						JSONTokener jsonParser = new JSONTokener(json);
						try {
							// The reply must be a JSON object holding a QDList array. If the key
							// is missing, getJSONArray throws JSONException, which the catch below
							// turns into message 1.
							json1 = (JSONObject) jsonParser.nextValue();
							JSONArray jsondata = json1.getJSONArray("QDList");
							if (json != null && !json.equals("0")) {
								// json格式
								Type type = new TypeToken<B>() {
								}.getType();
								Gson gson2 = new Gson();
								// 调用gson转换json数据格式
								B user = gson2.fromJson(json, type);
								// record takes getCount() from the Gson-mapped reply, and message
								// 1 shows it in zs.
								record = user.getCount();
								System.out.println("ssssccc" + user.getCount());
							}
							for (int i = 0; i < jsondata.length(); i++) {
								QDModel model = new QDModel();
								JSONObject jsonObj = (JSONObject) jsondata.opt(i);
								json3 = jsonObj.getString("likelist");
								// likelist arrives as bare array text. Wrapping it makes
								// JSONTokener return a JSONObject for the cast below, e.g.
								// [{"name":"a"}] becomes {"likelist":[{"name":"a"}]}. Only the
								// outer pair is wrapped, so brackets inside the values stay.
								json3 = "{\"likelist\":" + json3;
								json3 = json3 + "}";
								System.out.println("1111" + json3);
								json4 = jsonObj.getString("commentlist");
								// Same wrapping for commentlist: [..] becomes
								// {"commentlist":[..]}.
								json4 = "{\"commentlist\":" + json4;
								json4 = json4 + "}";
								System.out.println("222" + json4);
								// Both wrapped strings are parsed with a fresh tokenizer, and
								// their arrays are read back under the wrapping keys.
								JSONTokener jsonParser2 = new JSONTokener(json3);
								JSONObject json2 = (JSONObject) jsonParser2.nextValue();
								JSONArray jsonlike = json2.getJSONArray("likelist");
								jsonParser2 = new JSONTokener(json4);
								JSONObject json3 = (JSONObject) jsonParser2.nextValue();
								JSONArray jsoncommen = json3.getJSONArray("commentlist");
								// getString throws JSONException for any missing key. One
								// incomplete record therefore aborts the rest of the page and
								// falls into the catch.
								model.setQDXX_ID(jsonObj.getString("QDXX_ID"));
								model.setQDXX_RYID(jsonObj.getString("QDXX_RYID"));
								model.setQDXX_RYMC(jsonObj.getString("QDXX_RYMC"));
								model.setQDXX_BMMC(jsonObj.getString("QDXX_BMMC"));
								model.setQDXX_SX(jsonObj.getString("QDXX_SX"));
								model.setQDXX_QDSJ(jsonObj.getString("QDXX_QDSJ"));
								model.setQDXX_JD(jsonObj.getString("QDXX_JD"));
								model.setQDXX_WD(jsonObj.getString("QDXX_WD"));
								model.setQDXX_DZ(jsonObj.getString("QDXX_DZ"));
								model.setQDXX_Image(jsonObj.getString("QDXX_Image"));
								model.setQDXX_JL(jsonObj.getString("QDXX_JL"));
								model.setQDXX_JG(jsonObj.getString("QDXX_JG"));
								model.setQDXX_BZ(jsonObj.getString("QDXX_BZ"));
								model.setQDXX_XMID(jsonObj.getString("QDXX_XMID"));
								model.setQDXX_XMMC(jsonObj.getString("QDXX_XMMC"));
								model.setQDXX_XMKH(jsonObj.getString("QDXX_XMKH"));
								model.setHeadImage(jsonObj.getString("HeadImage"));
								model.setJYKNXQ(jsonObj.getString("JYKNXQ"));
								// Joins liker names with commas; for likers a and b, s becomes
								// "a,b", and with no likers it stays "". No comma is added on the
								// first pass while s is still the initial literal.
								String s = "";
								for (int ie = 0; ie < jsonlike.length(); ie++) {
									JSONObject jsonObj1 = (JSONObject) jsonlike.opt(ie);
									if (s != "")
										s += ",";
									s += jsonObj1.getString("name");
								}
								model.setNamelike(s);
								Log.d("点赞人", model.getNamelike());
								// Builds four parallel comma-joined strings with one entry per
								// comment, in reply order. getView splits them on commas again and
								// pairs names with contents by index.
								String namecommen1 = "";
								String contentcommen = "";
								String create_usercommen = "";
								String reply_idcommen = "";
								for (int ie = 0; ie < jsoncommen.length(); ie++) {
									JSONObject jsonObj2 = (JSONObject) jsoncommen.opt(ie);
									if (namecommen1 != "")
										namecommen1 += ",";
									namecommen1 += jsonObj2.getString("name");
									if (reply_idcommen != "")
										reply_idcommen += ",";
									reply_idcommen += jsonObj2.getString("reply_id");
									if (contentcommen != "")
										contentcommen += ",";
									contentcommen += jsonObj2.getString("content");
									if (create_usercommen != "")
										create_usercommen += ",";
									create_usercommen += jsonObj2.getString("create_user");
								}
								model.setNamecommen(namecommen1);
								model.setReply_idcommen(reply_idcommen);
								model.setContentcommen(contentcommen);
								model.setCreate_usercommen(create_usercommen);
								Log.d("评论人", model.getNamecommen() + "评论内容" + model.getContentcommen());

								// Appended to the shared list field from this worker thread. The
								// handler hands the same list to setData when message 1 arrives.
								list.add(model);
							}
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(1);
						}
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		} else {

			// Without a connection, only an alert is shown. dialog1 is not created and no list
			// request is made.
			new AlertDialog.Builder(this).setMessage("请检查网络连接设置！").setTitle("无网络连接").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).show();
		}

	}

	// 刷新执行
	@Override
	public void onRefresh() {
		// Reloads page 1 into a fresh list that the handler swaps in on message 2. On failure it
		// only stops the refresh spinner, so the current rows stay on screen.
		Log.d("yuan", "刷新已经被执行到………………");
		page = 1;
		strseq = "";
		new Thread(new Runnable() {
			JSONObject json1;

			@Override
			public void run() {
				// This local list shadows the field, so the rows being drawn are not changed from
				// this thread while parsing runs.
				List<QDModel> list = new ArrayList<QDModel>();
				webbing = true;
				// page is read here on the worker thread, after being set to 1 above.
				json = WebServiceUtil.everycanforStr2("name", "xmmc", "rymc", "bmmc", "", "pageno", spname, "", searchstr, bmmc, "", page, "NewMyQDJLGR1");
				Log.d("yuan", "methodString " + json);
				if (json != null && !json.equals("0")) {
					JSONTokener jsonParser = new JSONTokener(json);
					try {
						json1 = (JSONObject) jsonParser.nextValue();
						JSONArray jsondata = json1.getJSONArray("QDList");
						// json格式
						Type type = new TypeToken<B>() {
						}.getType();
						Gson gson2 = new Gson();
						// 调用gson转换json数据格式
						B user = gson2.fromJson(json, type);
						// record is updated from this thread before the handler shows it in zs.
						record = user.getCount();

						System.out.println("ssssccc" + user.getCount());
						for (int i = 0; i < jsondata.length(); i++) {
							QDModel model = new QDModel();
							JSONObject jsonObj = (JSONObject) jsondata.opt(i);
							json3 = jsonObj.getString("likelist");
							json3 = "{\"likelist\":" + json3;
							json3 = json3 + "}";
							System.out.println("1111" + json3);
							json4 = jsonObj.getString("commentlist");
							json4 = "{\"commentlist\":" + json4;
							json4 = json4 + "}";
							System.out.println("222" + json4);
							JSONTokener jsonParser2 = new JSONTokener(json3);
							JSONObject json2 = (JSONObject) jsonParser2.nextValue();
							JSONArray jsonlike = json2.getJSONArray("likelist");
							jsonParser2 = new JSONTokener(json4);
							JSONObject json3 = (JSONObject) jsonParser2.nextValue();
							JSONArray jsoncommen = json3.getJSONArray("commentlist");
							model.setQDXX_ID(jsonObj.getString("QDXX_ID"));
							model.setQDXX_RYID(jsonObj.getString("QDXX_RYID"));
							model.setQDXX_RYMC(jsonObj.getString("QDXX_RYMC"));
							model.setQDXX_BMMC(jsonObj.getString("QDXX_BMMC"));
							model.setQDXX_SX(jsonObj.getString("QDXX_SX"));
							model.setQDXX_QDSJ(jsonObj.getString("QDXX_QDSJ"));
							model.setQDXX_JD(jsonObj.getString("QDXX_JD"));
							model.setQDXX_WD(jsonObj.getString("QDXX_WD"));
							model.setQDXX_DZ(jsonObj.getString("QDXX_DZ"));
							model.setQDXX_Image(jsonObj.getString("QDXX_Image"));
							model.setQDXX_JL(jsonObj.getString("QDXX_JL"));
							model.setQDXX_JG(jsonObj.getString("QDXX_JG"));
							model.setQDXX_BZ(jsonObj.getString("QDXX_BZ"));
							model.setQDXX_XMID(jsonObj.getString("QDXX_XMID"));
							model.setQDXX_XMMC(jsonObj.getString("QDXX_XMMC"));
							model.setQDXX_XMKH(jsonObj.getString("QDXX_XMKH"));
							model.setHeadImage(jsonObj.getString("HeadImage"));
							model.setJYKNXQ(jsonObj.getString("JYKNXQ"));
							String s = "";

							for (int ie = 0; ie < jsonlike.length(); ie++) {
								JSONObject jsonObj1 = (JSONObject) jsonlike.opt(ie);
								if (s != "")
									s += ",";
								s += jsonObj1.getString("name");
							}
							model.setNamelike(s);
							Log.d("点赞人", model.getNamelike());
							String namecommen1 = "";
							String contentcommen = "";
							String create_usercommen = "";
							String reply_idcommen = "";
							for (int ie = 0; ie < jsoncommen.length(); ie++) {
								JSONObject jsonObj2 = (JSONObject) jsoncommen.opt(ie);
								if (namecommen1 != "")
									namecommen1 += ",";
								namecommen1 += jsonObj2.getString("name");
								if (reply_idcommen != "")
									reply_idcommen += ",";
								reply_idcommen += jsonObj2.getString("reply_id");
								if (contentcommen != "")
									contentcommen += ",";
								contentcommen += jsonObj2.getString("content");
								if (create_usercommen != "")
									create_usercommen += ",";
								create_usercommen += jsonObj2.getString("create_user");
							}
							model.setNamecommen(namecommen1);
							model.setReply_idcommen(reply_idcommen);
							model.setContentcommen(contentcommen);
							model.setCreate_usercommen(create_usercommen);
							Log.d("评论人", model.getNamecommen() + "评论内容" + model.getContentcommen());

							list.add(model);
						}
						// The new list travels in msg.obj, and the handler makes it the shared
						// list.
						Message msg = new Message();
						msg.what = 2;
						msg.obj = list;
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						// A "0" or null reply and a JSONException both end here, and only the
						// spinner is stopped.
						postStopRefresh();
					}
				} else {
					postStopRefresh();
				}
			}
		}).start();
	}

	/**
	 * handler was created on the main thread, so the posted runnable touches mListView on that
	 * thread rather than on the worker thread.
	 */
	private void postStopRefresh() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				mListView.stopRefresh();
			}
		});
	}

	// 加载执行
	@Override
	public void onLoadMore() {
		// Raises page before fetching, so after page 1 the request asks for page 2. If that
		// request fails, postLoadMoreFailed sets page back to 1, and the next pull asks for 2
		// again.
		Log.d("yuan", "加载更多已经被执行到………………");
		strseq2 = "";
		page = page + 1;
		new Thread(new Runnable() {
			JSONObject json1;

			@Override
			public void run() {
				webbing = true;
				json = WebServiceUtil.everycanforStr2("name", "xmmc", "rymc", "bmmc", "", "pageno", spname, "", searchstr, bmmc, "", page, "NewMyQDJLGR1");
				Log.d("yuan", methodString + ":" + json);
				if (json != null && !json.equals("0")) {
					JSONTokener jsonParser = new JSONTokener(json);
					try {
						json1 = (JSONObject) jsonParser.nextValue();
						JSONArray jsondata = json1.getJSONArray("QDList");
						if (json != null && !json.equals("0")) {
							// json格式
							Type type = new TypeToken<B>() {
							}.getType();
							Gson gson2 = new Gson();
							// 调用gson转换json数据格式
							B user = gson2.fromJson(json, type);
							record = user.getCount();
							System.out.println("ssssccc" + user.getCount());
							// The page is gathered in its own list and is only appended to the
							// shared list by the handler on message 3.
							List<QDModel> more = new ArrayList<QDModel>();
							for (int i = 0; i < jsondata.length(); i++) {
								QDModel model = new QDModel();
								JSONObject jsonObj = (JSONObject) jsondata.opt(i);
								json3 = jsonObj.getString("likelist");
								json3 = "{\"likelist\":" + json3;
								json3 = json3 + "}";
								System.out.println("1111" + json3);
								json4 = jsonObj.getString("commentlist");
								json4 = "{\"commentlist\":" + json4;
								json4 = json4 + "}";
								System.out.println("222" + json4);
								JSONTokener jsonParser2 = new JSONTokener(json3);
								JSONObject json2 = (JSONObject) jsonParser2.nextValue();
								JSONArray jsonlike = json2.getJSONArray("likelist");
								jsonParser2 = new JSONTokener(json4);
								JSONObject json3 = (JSONObject) jsonParser2.nextValue();
								JSONArray jsoncommen = json3.getJSONArray("commentlist");
								model.setQDXX_ID(jsonObj.getString("QDXX_ID"));
								model.setQDXX_RYID(jsonObj.getString("QDXX_RYID"));
								model.setQDXX_RYMC(jsonObj.getString("QDXX_RYMC"));
								model.setQDXX_BMMC(jsonObj.getString("QDXX_BMMC"));
								model.setQDXX_SX(jsonObj.getString("QDXX_SX"));
								model.setQDXX_QDSJ(jsonObj.getString("QDXX_QDSJ"));
								model.setQDXX_JD(jsonObj.getString("QDXX_JD"));
								model.setQDXX_WD(jsonObj.getString("QDXX_WD"));
								model.setQDXX_DZ(jsonObj.getString("QDXX_DZ"));
								model.setQDXX_Image(jsonObj.getString("QDXX_Image"));
								model.setQDXX_JL(jsonObj.getString("QDXX_JL"));
								model.setQDXX_JG(jsonObj.getString("QDXX_JG"));
								model.setQDXX_BZ(jsonObj.getString("QDXX_BZ"));
								model.setQDXX_XMID(jsonObj.getString("QDXX_XMID"));
								model.setQDXX_XMMC(jsonObj.getString("QDXX_XMMC"));
								model.setQDXX_XMKH(jsonObj.getString("QDXX_XMKH"));
								model.setHeadImage(jsonObj.getString("HeadImage"));
								model.setJYKNXQ(jsonObj.getString("JYKNXQ"));
								String s = "";
								for (int ie = 0; ie < jsonlike.length(); ie++) {
									JSONObject jsonObj1 = (JSONObject) jsonlike.opt(ie);
									if (s != "")
										s += ",";
									s += jsonObj1.getString("name");
								}
								model.setNamelike(s);
								Log.d("点赞人", model.getNamelike());
								String namecommen1 = "";
								String contentcommen = "";
								String create_usercommen = "";
								String reply_idcommen = "";
								for (int ie = 0; ie < jsoncommen.length(); ie++) {
									JSONObject jsonObj2 = (JSONObject) jsoncommen.opt(ie);
									if (namecommen1 != "")
										namecommen1 += ",";
									namecommen1 += jsonObj2.getString("name");
									if (reply_idcommen != "")
										reply_idcommen += ",";
									reply_idcommen += jsonObj2.getString("reply_id");
									if (contentcommen != "")
										contentcommen += ",";
									contentcommen += jsonObj2.getString("content");
									if (create_usercommen != "")
										create_usercommen += ",";
									create_usercommen += jsonObj2.getString("create_user");
								}
								model.setNamecommen(namecommen1);
								model.setReply_idcommen(reply_idcommen);
								model.setContentcommen(contentcommen);
								model.setCreate_usercommen(create_usercommen);
								Log.d("评论人", model.getNamecommen() + "评论内容" + model.getContentcommen());
								more.add(model);
							}
							Message msg = new Message();
							msg.what = 3;
							msg.obj = more;
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// JSONException and a "0" or null reply both roll page back and stop the
						// footer spinner.
						postLoadMoreFailed();
					}
				} else {
					postLoadMoreFailed();
				}
			}
		}).start();
	}

	/**
	 * The page > 1 guard keeps page at 1 or more when a load fails. Example: page 3 fails, so page
	 * returns to 2.
	 */
	private void postLoadMoreFailed() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (page > 1)
					page = page - 1;
				mListView.stopLoadMore();
			}
		});
	}

	public String getWantto() {
		return wantto;
	}

	public void setWantto(String wantto) {
		this.wantto = wantto;
	}

	public String getProProfession() {
		return proProfession;
	}

	public void setProProfession(String proProfession) {
		this.proProfession = proProfession;
	}

	/**
	 * Runs on the main thread and branches on msg.what; each code is set by exactly one kind of
	 * worker or callback in this class.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// Code 1 comes only from getInfo, which creates dialog1 before starting its thread, so
			// dialog1 is set here.
			if (msg.what == 1) {
				dialog1.dismiss();
				// Hides the XListView footer hint text after each load.
				TextView xlistview3 = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
				xlistview3.setVisibility(View.GONE);
				zs.setText("累计打卡:" + record + "次");
				setData(list);
			} else if (msg.what == 2) {
				// A count of zero produces a toast, but the empty list is still swapped in below.
				if (record == 0)
					Toast.makeText(QDList.this, "暂无打卡信息", Toast.LENGTH_SHORT).show();
				// Refresh swaps in the freshly built first page. Later load-more pages are appended
				// to this new list.
				list.clear();
				list = (List<QDModel>) msg.obj;
				// If a refresh finishes before the first load has built an adapter, setData
				// creates one here. Otherwise setmes points the existing adapter at the new list.
				if (adapter == null)
					setData(list);
				adapter.setmes((List<QDModel>) msg.obj);
				mListView.stopRefresh();
				// The pull-header time label uses the MM-dd HH:mm pattern of dateFormat.
				mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
				adapter.notifyDataSetChanged();
				TextView xlistview3 = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
				zs.setText("累计打卡:" + record + "次");
				xlistview3.setVisibility(View.GONE);
			} else if (msg.what == 3) {
				// The load-more items are appended to list here; the adapter is pointed at it again
				// before redrawing.
				if (strseq2 != "")
					strseq = strseq2;
				// Appends the new page to the shared list, which the adapter already holds after a
				// refresh. The adapter must have been created by an earlier message 1 or 2.
				list.addAll((List<QDModel>) msg.obj);
				// 当加载完毕之后需要重新将数据显示
				adapter.setmes(list);
				adapter.notifyDataSetChanged();
				mListView.stopLoadMore();
				TextView xlistview3 = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
				zs.setText("累计打卡:" + record + "次");
				xlistview3.setVisibility(View.GONE);
			} else if (msg.what == 4) {
				// Code 4 carries the DeleteQD reply in json2. Only "ok" shows the toast and
				// reloads the list; any other reply changes nothing on screen.
				if (json2.equals("ok")) {
					Toast.makeText(QDList.this, "删除成功", Toast.LENGTH_SHORT).show();
					onRefresh();

				}
			} else if (msg.what == 7) {
				// Code 7 follows a like, unlike or comment request. The list is reloaded to show
				// the change, and zaning is cleared so like taps work again.
				listact.onRefresh();
				zaning = false;
			} else if (msg.what == 9) {
				// Code 9 closes getinfo's dialog and gives serch its click listener. A records
				// value of "1" opens QD_XJ, "0" shows a toast, and any other value opens
				// QYList_New.
				dialog_n.dismiss();
				if (records.equals("1")){
					serch.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(QDList.this, QD_XJ.class);
							startActivity(intent);
						}
					});
				}else if (records.equals("0")){
					serch.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(getApplicationContext(), "暂无服务对象", Toast.LENGTH_SHORT).show();
						}
					});
				}else{
					serch.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(QDList.this, QYList_New.class);
							startActivity(intent);
						}
					});
				}
			}
		}

	};
	Message msg = new Message();

	/**
	 * Inner, non-static adapter, so its row listeners can use the activity's name, handler,
	 * zaning, iswebbing, commentLinear and index_pos directly.
	 */
	public class QDadapter extends BaseAdapter {
		private Context context;
		private String spname;
		/**
		 * Avatars are cached in memory and on disk and drawn as circles.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.displayer(new CircleBitmapDisplayer()).build();
		/**
		 * Holds the list reference passed in, not a copy. A null list makes getCount return 0.
		 */
		private List<QDModel> listItems;
		private ImageView avatarView;
		private String avatarUrl, userName;
		private LayoutInflater listContainer;
		String methodName;

		public QDadapter(Context context, List<QDModel> listItems) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
		}

		@Override
		public int getCount() {
			if (listItems == null) {
				return 0;
			}
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Row data is read from listItems by position inside getView, so getItem and getItemId
			// are not used for content.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Only swaps the reference. Callers must call notifyDataSetChanged to redraw.
		 */
		public void setmes(List<QDModel> listItems) {
			this.listItems = listItems;
		}

		@SuppressLint({"WorldWriteableFiles", "WorldReadableFiles"})
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ListItemView holder;
			if (convertView == null) {
				holder = new ListItemView();
				convertView = listContainer.inflate(R.layout.qditem_new, null);
				holder.text01 = (TextView) convertView.findViewById(R.id.text1);
				holder.text02 = (TextView) convertView.findViewById(R.id.text1_1);
				holder.text03 = (TextView) convertView.findViewById(R.id.text2_1);
				holder.text04 = (TextView) convertView.findViewById(R.id.text3);
				holder.text05 = (TextView) convertView.findViewById(R.id.text4_1);
				holder.text06 = (TextView) convertView.findViewById(R.id.text5_1);
				holder.text07 = (TextView) convertView.findViewById(R.id.text6);
				holder.text08 = (TextView) convertView.findViewById(R.id.text6_1);
				holder.sj = (TextView) convertView.findViewById(R.id.sj);
				holder.ccsy = (TextView) convertView.findViewById(R.id.ccsy);
				holder.imageView1 = (ImageView) convertView.findViewById(R.id.im1);
				holder.detail = (NoScrollGridView) convertView.findViewById(R.id.gridView);
				holder.show_pinglun1 = (TextView) convertView.findViewById(R.id.show_pinglun1);
				holder.message_last = (TextView) convertView.findViewById(R.id.message_last);
				holder.message_last1 = (TextView) convertView.findViewById(R.id.message_last1);
				holder.text09 = (TextView) convertView.findViewById(R.id.text4_4);
				holder.show_dainzan_buju = (RelativeLayout) convertView.findViewById(R.id.show_dainzan_buju);
				holder.show_msg_zan = (ImageView) convertView.findViewById(R.id.show_msg_zan);
				holder.show_msg_zan1 = (ImageView) convertView.findViewById(R.id.show_msg_zan1);
				holder.plr = (TextView) convertView.findViewById(R.id.textView1);
				holder.nr = (TextView) convertView.findViewById(R.id.info_text1);
				holder.pl = (RelativeLayout) convertView.findViewById(R.id.pl);
				holder.show_pinglun = (ImageView) convertView.findViewById(R.id.show_pinglun);

				convertView.setTag(holder);
			} else {
				holder = (ListItemView) convertView.getTag();
			}

			holder.text01.setText(listItems.get(position).getQDXX_RYMC());
			holder.sj.setText(listItems.get(position).getQDXX_JG());
			holder.text02.setText(Html
					.fromHtml("打卡时间: <font color='#3592D1'>" + listItems.get(position).getQDXX_QDSJ() + "</font> "));
			holder.text03.setText(
					Html.fromHtml("企业地址: <font color='#3592D1'>" + listItems.get(position).getQDXX_DZ() + "</font> "));
			holder.text05.setText(
					Html.fromHtml("服务事项: <font color='#3592D1'>" + listItems.get(position).getQDXX_SX() + "</font> "));
			holder.text06.setText(
					Html.fromHtml(" <font color='#3592D1'>" + listItems.get(position).getQDXX_XMMC() + "</font> "));
			holder.text08.setText(
					Html.fromHtml("接待人员: <font color='#3592D1'>" + listItems.get(position).getQDXX_XMKH() + "</font> "));
			avatarUrl = context.getSharedPreferences("sdlxLogin", 0).getString("utx", "");
			// One fixed default-avatar path is drawn from a local drawable. Any other path is
			// loaded from WebServiceUtil.getURL2() plus the path.
			if (listItems.get(position).getHeadImage().equals("/Controls/TXUpload/image/bg_120.gif"))
				holder.imageView1.setImageResource(R.drawable.qd);
			else
				ImageLoader.getInstance().displayImage(WebServiceUtil.getURL2() + listItems.get(position).getHeadImage(),
						holder.imageView1, options);
			// QDXX_Image holds '|'-separated paths. Newlines are removed and a '|' is appended
			// before splitting; split drops trailing empty pieces, so "a.jpg|b.mp4" gives two
			// entries and an empty field gives an empty array.
			String[] TP_urls = (listItems.get(position).getQDXX_Image().replace("\n", "") + "|").split("\\|");
			// Paths get the SERVICE_URL2 prefix only when the field is non-empty. A non-empty
			// field always yields a non-empty first piece for the check below.
			if (listItems.get(position).getQDXX_Image().length() != 0) {
				for (int e = 0; e < TP_urls.length; e++) {
					TP_urls[e] = WebServiceUtil.SERVICE_URL2 + TP_urls[e];
				}
			}
			if (TP_urls.length > 0 && (!TP_urls[0].equals(""))) {
				holder.detail.setVisibility(View.VISIBLE);
				holder.detail.setAdapter(new MyGridAdapter2(TP_urls, context));
				// The position parameter here shadows the row position and is the index of the
				// tapped thumbnail within TP_urls.
				holder.detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						imageBrower(position, TP_urls);
					}
				});
			} else {
				holder.detail.setVisibility(View.GONE);
			}
			// userName decides which like button pair is shown, and spname is sent with like
			// requests.
			userName = context.getSharedPreferences("sdlxLogin", 0).getString("name", "");
			spname = context.getSharedPreferences("sdlxLogin", 0).getString("spname", "");
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Deletion is offered only on records whose person name equals the signed-in
					// name. The long click is consumed either way.
					if (listItems.get(position).getQDXX_RYMC().equals(name)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
						builder.setTitle("提示");
						builder.setMessage("是否确定删除这条打卡记录?");
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						});
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Goes through listact to DeleteQD, which replies with message 4.
								if (listact != null)
									listact.DeleteQD(listItems.get(position).getQDXX_ID());
							}
						});

						builder.create().show();
					}
					return true;
				}
			});

			holder.text03.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, Mapactivity.class);
					// The map screen gets latitude from QDXX_WD and longitude from QDXX_JD.
					intent.putExtra("lat", listItems.get(position).getQDXX_WD());
					intent.putExtra("lng", listItems.get(position).getQDXX_JD());
					context.startActivity(intent);

				}
			});
			holder.imageView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Tapping the avatar opens that person's own record list, passing the person
					// name as "method".
					intent.setClass(context, GRQDlist3.class);
					intent.putExtra("method", listItems.get(position).getQDXX_RYMC());
					context.startActivity(intent);
				}
			});

			holder.text05.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the owner's records open the edit screen. The cast requires QDModel to
					// be Serializable.
					if (listItems.get(position).getQDXX_RYMC().equals(name)) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("model", (Serializable) listItems.get(position));
						intent.putExtra("hy", "");
						intent.putExtra("sd", "");
						intent.putExtras(bundle);
						intent.setClass(context, QD_BJ.class);
						context.startActivity(intent);
					}
				}
			});

			holder.text06.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens QDList2 only when the record has a project name, passing the person as
					// "method" and the project as "method2". One fixed name is swapped for a fixed
					// key before being sent.
					if (!listItems.get(position).getQDXX_XMMC().equals("")) {
						Intent intent = new Intent();
						intent.setClass(context, QDList2.class);
						if (listItems.get(position).getQDXX_RYMC().equals("张三"))
							methodName = "zhangsan";
						else
							methodName = listItems.get(position).getQDXX_RYMC();
						intent.putExtra("method", methodName);
						intent.putExtra("method2", listItems.get(position).getQDXX_XMMC());
						context.startActivity(intent);
					}
				}
			});

			holder.show_pinglun1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Both comment icons do the same thing: store this record's id as newid, show
					// the input bar and raise the keyboard. The send button in findview then posts
					// to that id.
					listact.setNewid(listItems.get(position).getQDXX_ID());
					index_pos = position;
					isReply = false;
					commentLinear.setVisibility(View.VISIBLE);
					onFocusChange(true);
				}
			});

			holder.show_pinglun.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					listact.setNewid(listItems.get(position).getQDXX_ID());
					index_pos = position;
					isReply = false;
					commentLinear.setVisibility(View.VISIBLE);
					onFocusChange(true);
				}
			});

			// message_last and show_msg_zan send post_like_add2, while message_last1 and
			// show_msg_zan1 send post_like_del2. Each is ignored while zaning or iswebbing is set,
			// and zaning stays set until message 7.
			holder.message_last.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (zaning == false) {
						if (iswebbing == false) {
							zaning = true;
							new Thread(new Runnable() {
								@Override
								public void run() {
									json = WebServiceUtil.everycanforStr4("UserID", "post_id", "", "", "", "", spname,
											listItems.get(position).getQDXX_ID(), "", 0, 0, 0, "post_like_add2");
									Message msg = new Message();
									msg.what = 7;
									handler.sendMessage(msg);
								}
							}).start();
						}
					}
				}
			});

			holder.show_msg_zan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (zaning == false) {
						if (iswebbing == false) {
							zaning = true;
							new Thread(new Runnable() {
								@Override
								public void run() {
									json = WebServiceUtil.everycanforStr4("UserID", "post_id", "", "", "", "", spname,
											listItems.get(position).getQDXX_ID(), "", 0, 0, 0, "post_like_add2");
									Message msg = new Message();
									msg.what = 7;
									handler.sendMessage(msg);
								}
							}).start();
						}
					}
				}
			});

			holder.message_last1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (zaning == false) {
						if (iswebbing == false) {
							zaning = true;
							new Thread(new Runnable() {
								@Override
								public void run() {
									json = WebServiceUtil.everycanforStr4("UserID", "post_id", "", "", "", "", spname,
											listItems.get(position).getQDXX_ID(), "", 0, 0, 0, "post_like_del2");
									Log.d("json1111111111", json);
									Message msg = new Message();
									msg.what = 7;
									handler.sendMessage(msg);
								}
							}).start();
						}
					}
				}
			});

			holder.show_msg_zan1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (zaning == false) {
						if (iswebbing == false) {
							zaning = true;
							new Thread(new Runnable() {
								@Override
								public void run() {
									json = WebServiceUtil.everycanforStr4("UserID", "post_id", "", "", "", "", spname,
											listItems.get(position).getQDXX_ID(), "", 0, 0, 0, "post_like_del2");
									Message msg = new Message();
									msg.what = 7;
									handler.sendMessage(msg);
								}
							}).start();
						}
					}
				}
			});
			// With no likers, the liker row is hidden; otherwise it shows the comma-joined names.
			if (listItems.get(position).getNamelike().equals(""))
				holder.show_dainzan_buju.setVisibility(View.GONE);
			else {
				holder.text09.setText(listItems.get(position).getNamelike());
				holder.show_dainzan_buju.setVisibility(View.VISIBLE);
			}
			// Chooses between the like pair and the unlike pair. "".split(",") yields one empty
			// piece, so the loop runs at least once and visibility is always set. Example: likers
			// "a,b" with userName "b" shows the unlike pair.
			String[] s = listItems.get(position).getNamelike().split(",");
			for (int i = 0; i < s.length; i++) {
				if (Arrays.asList(s).contains(userName)) {
					holder.show_msg_zan.setVisibility(View.GONE);
					holder.message_last.setVisibility(View.GONE);
					holder.show_msg_zan1.setVisibility(View.VISIBLE);
					holder.message_last1.setVisibility(View.VISIBLE);
				} else {
					holder.show_msg_zan.setVisibility(View.VISIBLE);
					holder.message_last.setVisibility(View.VISIBLE);
					holder.show_msg_zan1.setVisibility(View.GONE);
					holder.message_last1.setVisibility(View.GONE);
				}
			}
			// Names and contents are paired by index. If there are fewer content pieces than
			// names, the extra names are shown with no text.
			String[] commenName = listItems.get(position).getNamecommen().split(",");
			String[] commenContent = listItems.get(position).getContentcommen().split(",");
			if (!(listItems.get(position).getNamecommen().length() == 0)) {
				String html = "";
				for (int q = 0; q < commenName.length; q++) {
					if (q + 1 <= commenContent.length) {
						html += "<font color='#7888a9'>" + commenName[q] + ":</font>" + commenContent[q] + "<br/>";
					} else {
						html += "<font color='#7888a9'>" + commenName[q] + ":</font>" + "<br/>";
					}
				}
				// Removes the trailing five-character "<br/>"; "x:y<br/>" becomes "x:y". The
				// non-empty check above guarantees at least one entry was appended.
				String s2 = html.substring(0, html.length() - 5);
				holder.pl.setVisibility(View.VISIBLE);
				holder.plr.setText("");
				holder.nr.setText(Html.fromHtml(s2));
			} else {
				// Clears a recycled row's comment text so an earlier record's comments do not
				// remain.
				holder.plr.setText("");
				holder.nr.setText("");
				holder.pl.setVisibility(View.GONE);
			}
			return convertView;

		}

		/**
		 * An entry containing ".mp4" opens qd_video with its URL. Otherwise the pager receives
		 * only the non-video URLs, with the index shifted to match; for [a.jpg, b.mp4, c.jpg],
		 * tapping index 2 opens index 1.
		 */
		private void imageBrower(int position, String[] urls) {
			if (urls[position].contains(".mp4")) {
				Uri uri = Uri.parse("" + urls[position]);
				String url = uri.toString();
				Intent intent = new Intent(context, qd_video.class);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				String spic = "";
				for (int i = 0; i < urls.length; i++) {
					if (urls[i].contains(".mp4")) {
					} else {
						spic += urls[i] + ",";
					}
				}
				Intent intent = new Intent(context, ImagePagerActivity.class);
				String[] str = spic.split(",");
				int position1 = 0;
				for (int i = 0; i < str.length; i++) {
					if (str[i].equals(urls[position])) {
						position1 = i;
					}
				}
				intent.putExtra("image_urls", str);
				intent.putExtra("image_index", position1);
				context.startActivity(intent);
			}
		}

		/**
		 * View holder stored in each row's tag, so recycled rows skip the findViewById calls.
		 */
		public final class ListItemView {

			public TextView sj, ccsy, text09, plr, nr;
			public TextView text01, text02, text03, text04, text05, text06, text07, text08;
			RelativeLayout show_dainzan_buju;
			private ImageView imageView1;
			public NoScrollGridView detail;
			public RelativeLayout pl;
			public TextView message_last, message_last1;
			TextView show_pinglun1;
			ImageView show_msg_zan, show_msg_zan1, show_pinglun;

		}
	}

	/**
	 * Sends DeleteQD with the record id on a worker thread and stores the reply in json2 for
	 * message 4.
	 */
	public void DeleteQD(final String id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				json2 = WebServiceUtil.everycanforStr2("id", "", "", "", "", "", id, "", "", "", "", 0, "DeleteQD");
				Log.d("333", json2);
				Message msg = new Message();
				msg.what = 4;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open comment bar. Only when the bar is already hidden does it
		// finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (commentLinear.getVisibility() == View.GONE) {
				finish();
			} else {
				commentLinear.setVisibility(View.GONE);
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Row taps do nothing here; each row view sets its own click listeners in getView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * On API 23 and up, the layout extends under the status bar, the status bar icons turn dark
	 * and the bar takes the btground color.
	 */
	private void initStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);
			StatusBarUtils.setStatusBarColor(this, R.color.btground);
		}
	}
}
