/*
 * Shows a paged, pull-to-refresh list of check-in records fetched through the web service call
 * NewQDJLCX1, with a running total shown as "累计打卡:N次". Worker threads make the request, turn the
 * QDList array into QDModel rows and read the total through Gson into B, then send a message to
 * handler, which updates the adapter and the XListView on the UI thread. Message 1 is the first
 * load from onCreate, message 2 replaces the rows after a refresh, and message 3 appends the next
 * page. The page, json and record fields are shared between those threads and the handler. A
 * failed refresh or load-more only stops the list's animation, and a failed load-more also steps
 * page back.
 */
package com.example.YNQYFW.ld.zsxd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.qd.B;
import com.example.YNQYFW.ld.qd.QDModel;
import com.example.YNQYFW.util.MyTabLayout;
import com.example.YNQYFW.util.NetHelper;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.xlistview.XListView;
import com.example.YNQYFW.xlistview.XListViewFooter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressWarnings("deprecation")
public class GRQDlist3 extends Activity  implements  AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private SharedPreferences sharedPreferences;
	private XListView mListView;
	private XListViewFooter footer;//加载更多的footer
	private QDadapter2 adapter;
	private String spname = "",spword,userType,userName;
	private int pid = 0,step=1;
	private ProgressDialog progressDialog;
	private String pageindex = "";
	private Handler mHandler;
	private String pid3 = "0",lat,lng;
	private TextView title,checkinTotalView;
	private Button login_reback_btn;
	/**
	 * Total count from the reply's B object, written by the worker threads and shown by every
	 * handler branch.
	 */
	private int record;
	private Double geoLat;
	private Double geoLng;
	private Button serch;
	private AlertDialog dlg;
	private ImageView addsb;
	private ImageView sosu,sosu1;
	private boolean webbing = false;
	private String strseq = "" , strseq2 = "" , searchstr = "";
	/**
	 * Rows shown by the adapter: getInfo fills it in place, message 2 replaces it and message 3
	 * extends it.
	 */
	private List<QDModel> list  = new ArrayList<QDModel>();
    private ListView XKGListView;
    public static GRQDlist3 listact;
    /**
     * Last raw reply; each fetch overwrites it from its own worker thread, and message 1 reads it
     * to decide on the empty-result toast.
     */
    private String json;
    private Animation loadAnimation;
    private Boolean iswebbing=false;
    /**
     * Page last requested: onRefresh resets it to 1, onLoadMore adds 1 before fetching, and
     * postLoadMoreFailed takes that 1 back.
     */
    private int page=1;
    /**
     * methodString comes from the intent extra "method" and goes into every request. methodString2
     * starts from "method2" and can be replaced by the search dialog. Only refresh and load-more
     * send it; getInfo passes an empty string in that slot.
     */
    private String methodString="";
    private String methodString2="";
    private String str;
    private String wz;
    MyTabLayout tab1;
    private String[] name = {"战略性新兴产业", "一般工业", "生活性服务业", "生产性服务业", "旅游业", "农业", "房地产业", "其他"};
	/**
	 * Month-day and hour:minute, used for the "更新于：" refresh label.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");


	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there; the worker threads never touch views and send it messages instead.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
    	public void handleMessage(Message msg) {  
            // Message 1 is the first load: getInfo has already added the rows to the field list,
            // so setData only wraps that list in a new adapter.
            if (msg.what==1) {
            		if (json==null) {
						Toast.makeText(GRQDlist3.this, "无相关信息！", Toast.LENGTH_LONG).show();
					}
					TextView tv = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
					tv.setVisibility(View.VISIBLE);

					checkinTotalView.setText("累计打卡:" + record + "次");
					setData(list);
	        }else if (msg.what==2) {
	        	// Message 2 carries a fresh list built by onRefresh. The old rows are cleared and
	        	// the field then points at the new list, which goes to the existing adapter, or
	        	// creates one if none exists yet.
	        	list.clear();
				list=(List<QDModel>) msg.obj;
				if (adapter == null) {
					setData(list);
				} else {
					adapter.setmes((List<QDModel>) msg.obj);//添加
				}
				// Ends the pull-down animation and stamps the refresh time.
				mListView.stopRefresh();
				mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
				adapter.notifyDataSetChanged();
				TextView tv = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
				checkinTotalView.setText("累计打卡:"+record+"次");
				tv.setVisibility(View.VISIBLE);
	        }else if (msg.what==3) {
	        	if (strseq2!="") {
					strseq=strseq2;
				}
                    	// Message 3 appends the next page to the shown rows; it relies on an
                    	// adapter already made by message 1 or 2.
                    	list.addAll((List<QDModel>) msg.obj);
                    	adapter.setmes(list);
					    adapter.notifyDataSetChanged();
						mListView.stopLoadMore();
						TextView tv = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
					checkinTotalView.setText("累计打卡:"+record+"次");
						tv.setVisibility(View.VISIBLE);
	        }
	    };
    };
    /**
     * Replaces the adapter rather than updating it, so the list view shows exactly the given list.
     */
    private void setData(List<QDModel> list) {
		adapter = new QDadapter2(this, list);
		mListView.setAdapter(adapter);
	}

	/**
	 * Posted through the handler because the worker thread must not touch the list view; only the
	 * pull-down animation stops, and the old rows remain.
	 */
	private void postRefreshFailed() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				mListView.stopRefresh();
			}
		});
	}

	/**
	 * Also undoes onLoadMore's increment, so the next load-more asks for the same page again: page
	 * 2 fails, page returns to 1, and the next attempt requests 2.
	 */
	private void postLoadMoreFailed() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				page=page-1;
				mListView.stopLoadMore();
			}
		});
	}
    
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qdlst);

		// Login details saved under "sdlxLogin"; missing keys read as empty strings.
		sharedPreferences=getSharedPreferences("sdlxLogin", MODE_PRIVATE);
        spname=sharedPreferences.getString("spname", "");
		spword=sharedPreferences.getString("spword", "");
		userType = sharedPreferences.getString("ulx", "");
		userName=sharedPreferences.getString("uxm", "");
		mListView = (XListView)findViewById(R.id.XKListView);
		// adapter is still null here; the first real adapter comes from setData in message 1 or 2.
		mListView.setAdapter(adapter);

		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setOnItemClickListener(this);
		// Exposes this instance through a static field so other classes can reach it.
		listact=this;
		
		// findview must run before getInfo, because it sets methodString, which getInfo's thread
		// sends with the request.
		findview();
		getInfo();
		initView();

			initStatusBar();
	}
	public void bt_back(View view) 
    { 
      finish();
    }

	private void findview() {
		methodString=getIntent().getStringExtra("method");
		methodString2=getIntent().getStringExtra("method2");
		TabLayout view = (TabLayout) findViewById(R.id.tab);
		view.setVisibility(View.GONE);
		title = (TextView)findViewById(R.id.title);
		checkinTotalView = (TextView)findViewById(R.id.zs);
		serch = (Button) findViewById(R.id.serch);
		serch.setVisibility(View.GONE);

		sosu1 = (ImageView) findViewById(R.id.chat1);
		sosu = (ImageView) findViewById(R.id.chat);
		sosu.setVisibility(View.GONE);

			// The search icon is hidden above, but its handler stays in place. iswebbing blocks a
			// second dialog until the current one is cancelled, closed with the negative button or
			// confirmed.
			sosu.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					if (!iswebbing) {
						iswebbing = true;
						final EditText inputServer = new EditText(GRQDlist3.this);
						AlertDialog.Builder builder = new AlertDialog.Builder(GRQDlist3.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("\u8bf7\u8f93\u5165\u670d\u52a1\u4e13\u5458\u59d3\u540d").setView(inputServer)
								.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										iswebbing = false;
									}
								}).setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										iswebbing = false;
									}
								}).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The typed text becomes the extra filter, and onRefresh
										// reloads from page 1 with it.
										methodString2 = inputServer.getText().toString();
										onRefresh();
										iswebbing = false;
										dialog.dismiss();
									}
								});
						builder.show();
					}
				}
			});
			sosu1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
	}

    private void getInfo() {
		// Without a connection, only an alert is shown and nothing is requested; the list stays
		// empty until a pull-down refresh.
		if (NetHelper.IsHaveInternet(this)) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					webbing=true;
					// Requests the current page, which is 1 at start. A null or "0" reply is
					// dropped without any message, so the screen gets no update.
					json=WebServiceUtil.everycanforStr2("uname", "stime", "etime", "bmmc", "xmmc", "pageno", methodString, "", "", "", "", page,"NewQDJLCX1");
					Log.d("yuan", methodString+":"+json);
					if (json!=null&&!json.equals("0")) {
						JSONTokener jsonParse = new JSONTokener(json);
				        try {
				        	JSONObject jsonObject = (JSONObject) jsonParse.nextValue();
				        	JSONArray jsonArray = jsonObject.getJSONArray("QDList");
							// json is already known to be non-null and not "0" here, so the count
							// is always read; Gson parses the whole reply into B for getCount.
							if (json != null && !json.equals("0")) {
								java.lang.reflect.Type type = new TypeToken<B>(){}.getType();
								B rdpa = new Gson().fromJson(json,type);
								record = rdpa.getCount();
								System.out.println("ssssccc" + rdpa.getCount());
							}
							// Each QDList entry becomes one QDModel. getString throws
							// JSONException if a key is missing, which ends parsing and skips the
							// message, while the rows added before it stay in the list.
							for (int i = 0; i < jsonArray.length(); i++) {
				            	QDModel qdmodel = new QDModel();
					            JSONObject jsonObjs= (JSONObject) jsonArray.opt(i);
					            qdmodel.setQDXX_ID(jsonObjs.getString("QDXX_ID"));
					            qdmodel.setQDXX_RYID(jsonObjs.getString("QDXX_RYID"));
					            qdmodel.setQDXX_RYMC(jsonObjs.getString("QDXX_RYMC"));
					            qdmodel.setQDXX_BMMC(jsonObjs.getString("QDXX_BMMC"));
					            qdmodel.setQDXX_SX(jsonObjs.getString("QDXX_SX"));
					            qdmodel.setQDXX_QDSJ(jsonObjs.getString("QDXX_QDSJ"));
					            qdmodel.setQDXX_JD(jsonObjs.getString("QDXX_JD"));
					            qdmodel.setQDXX_WD(jsonObjs.getString("QDXX_WD"));
					            qdmodel.setQDXX_DZ(jsonObjs.getString("QDXX_DZ"));
					            qdmodel.setQDXX_Image(jsonObjs.getString("QDXX_Image"));
					            qdmodel.setQDXX_JL(jsonObjs.getString("QDXX_JL"));
					            qdmodel.setQDXX_JG(jsonObjs.getString("QDXX_JG"));
					            qdmodel.setQDXX_BZ(jsonObjs.getString("QDXX_BZ"));
					            qdmodel.setQDXX_XMID(jsonObjs.getString("QDXX_XMID"));
					            qdmodel.setQDXX_XMMC(jsonObjs.getString("QDXX_XMMC"));
					            qdmodel.setQDXX_XMKH(jsonObjs.getString("QDXX_XMKH"));

								qdmodel.setHeadImage(jsonObjs.getString("HeadImage"));
					            // Adds straight to the field list from the worker thread; the
					            // adapter is only built afterwards, in message 1.
					            list.add(qdmodel);
					        }

				            Message msg =new Message();
		        	    	msg.what=1;
		        	    	handler.sendMessage(msg);
				        } catch (JSONException e) {
				            e.printStackTrace();
				        }			        

					}
				}
			}).start();
		}
		else
		{
			new AlertDialog.Builder(this).setMessage("请检查网络连接设置！").setTitle("无网络连接")
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
   		}
    }




	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {

	}
	@Override
	public void onRefresh() {
		Log.d("yuan","刷新已经被执行到…………");
		// Resets paging so the reply replaces everything shown; strseq is cleared at the same
		// time.
		page=1;
		strseq="";
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// A local list, handed to the handler so the shown rows stay untouched until
				// message 2 swaps them in.
				List<QDModel> list  = new ArrayList<QDModel>();
				webbing=true;
				json=WebServiceUtil.everycanforStr2("uname", "stime", "etime", "bmmc", "xmmc", "pageno", methodString, "", "", "", methodString2, page,"NewQDJLCX1");
				Log.d("yuan", "methodString "+json);
				// A null or "0" reply counts as failure and only stops the refresh animation.
				if (json!=null&&!json.equals("0")) {
					JSONTokener jsonParse = new JSONTokener(json);
			        try {
			        	JSONObject jsonObject = (JSONObject) jsonParse.nextValue();
			        	JSONArray jsonArray = jsonObject.getJSONArray("QDList");
						if (json != null && !json.equals("0")) {
							java.lang.reflect.Type type = new TypeToken<B>(){}.getType();
							B rdpa = new Gson().fromJson(json,type);
							record = rdpa.getCount();
							System.out.println("ssssccc" + rdpa.getCount());
						}
						for (int i = 0; i < jsonArray.length(); i++) {
			            	QDModel qdmodel = new QDModel();
				            JSONObject jsonObjs= (JSONObject) jsonArray.opt(i);
				            qdmodel.setQDXX_ID(jsonObjs.getString("QDXX_ID"));
				            qdmodel.setQDXX_RYID(jsonObjs.getString("QDXX_RYID"));
				            qdmodel.setQDXX_RYMC(jsonObjs.getString("QDXX_RYMC"));
				            qdmodel.setQDXX_BMMC(jsonObjs.getString("QDXX_BMMC"));
				            qdmodel.setQDXX_SX(jsonObjs.getString("QDXX_SX"));
				            qdmodel.setQDXX_QDSJ(jsonObjs.getString("QDXX_QDSJ"));
				            qdmodel.setQDXX_JD(jsonObjs.getString("QDXX_JD"));
				            qdmodel.setQDXX_WD(jsonObjs.getString("QDXX_WD"));
				            qdmodel.setQDXX_DZ(jsonObjs.getString("QDXX_DZ"));
				            qdmodel.setQDXX_Image(jsonObjs.getString("QDXX_Image"));
				            qdmodel.setQDXX_JL(jsonObjs.getString("QDXX_JL"));
				            qdmodel.setQDXX_JG(jsonObjs.getString("QDXX_JG"));
				            qdmodel.setQDXX_BZ(jsonObjs.getString("QDXX_BZ"));
				            qdmodel.setQDXX_XMID(jsonObjs.getString("QDXX_XMID"));
				            qdmodel.setQDXX_XMMC(jsonObjs.getString("QDXX_XMMC"));
				            qdmodel.setQDXX_XMKH(jsonObjs.getString("QDXX_XMKH"));
				            qdmodel.setHeadImage(jsonObjs.getString("HeadImage"));
				            list.add(qdmodel);
				        }
			            Message msg =new Message();
	        	    	msg.what=2;
	        	    	msg.obj=list;
	        	    	handler.sendMessage(msg);

			        } catch (JSONException e) {
			            e.printStackTrace();
			            postRefreshFailed();
			        }			  

				} else {
					postRefreshFailed();
				}
			}
		}).start();
	}
	@Override
	public void onLoadMore() {

		Log.d("yuan","加载更多已经被执行到…………");
		strseq2="";
		// Increments before the request so the thread asks for the next page; both failure paths
		// undo it through postLoadMoreFailed.
		page=page+1;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Collects the page in a local list, so rows already on screen do not change while
				// this thread runs. The list is handed over in msg.obj.
				List<QDModel> list  = new ArrayList<QDModel>();
				webbing=true;
				json=WebServiceUtil.everycanforStr2("uname", "stime", "etime", "bmmc", "xmmc", "pageno", methodString, "", "", "", methodString2, page,"NewQDJLCX1");
				Log.d("yuan", "methodString "+json);
				if (json!=null&&!json.equals("0")) {
					JSONTokener jsonParse = new JSONTokener(json);
			        try {
			        	JSONObject jsonObject = (JSONObject) jsonParse.nextValue();
			        	JSONArray jsonArray = jsonObject.getJSONArray("QDList");
						if (json != null && !json.equals("0")) {
							java.lang.reflect.Type type = new TypeToken<B>(){}.getType();
							B rdpa = new Gson().fromJson(json,type);
							record = rdpa.getCount();
							System.out.println("ssssccc" + rdpa.getCount());
						}
						for (int i = 0; i < jsonArray.length(); i++) {
			            	QDModel qdmodel = new QDModel();
				            JSONObject jsonObjs= (JSONObject) jsonArray.opt(i);
				            qdmodel.setQDXX_ID(jsonObjs.getString("QDXX_ID"));
				            qdmodel.setQDXX_RYID(jsonObjs.getString("QDXX_RYID"));
				            qdmodel.setQDXX_RYMC(jsonObjs.getString("QDXX_RYMC"));
				            qdmodel.setQDXX_BMMC(jsonObjs.getString("QDXX_BMMC"));
				            qdmodel.setQDXX_SX(jsonObjs.getString("QDXX_SX"));
				            qdmodel.setQDXX_QDSJ(jsonObjs.getString("QDXX_QDSJ"));
				            qdmodel.setQDXX_JD(jsonObjs.getString("QDXX_JD"));
				            qdmodel.setQDXX_WD(jsonObjs.getString("QDXX_WD"));
				            qdmodel.setQDXX_DZ(jsonObjs.getString("QDXX_DZ"));
				            qdmodel.setQDXX_Image(jsonObjs.getString("QDXX_Image"));
				            qdmodel.setQDXX_JL(jsonObjs.getString("QDXX_JL"));
				            qdmodel.setQDXX_JG(jsonObjs.getString("QDXX_JG"));
				            qdmodel.setQDXX_BZ(jsonObjs.getString("QDXX_BZ"));
				            qdmodel.setQDXX_XMID(jsonObjs.getString("QDXX_XMID"));
				            qdmodel.setQDXX_XMMC(jsonObjs.getString("QDXX_XMMC"));
				            qdmodel.setQDXX_XMKH(jsonObjs.getString("QDXX_XMKH"));
				            qdmodel.setHeadImage(jsonObjs.getString("HeadImage"));
				            // Appends to the local list. what 3 then adds it to the field list
				            // that the adapter shows and redraws it.
				            list.add(qdmodel);
				        }
			            Message msg =new Message();
	        	    	msg.what=3;
	        	    	msg.obj=list;
	        	    	handler.sendMessage(msg);

			        } catch (JSONException e) {
			            e.printStackTrace();
			            postLoadMoreFailed();
			        }

				} else {
					postLoadMoreFailed();
				}
			}
		}).start();
	}




    

	public String getWantto() {
		return wantto;
	}

	public void setWantto(String wantto) {
		this.wantto = wantto;
	}
	
	private String wantto="";
    private String proName = "";
    private String prodq = "";
    private String yearnd = "";
    private String proProfession = "";
    private String startdate, enddate;
    private String proProfessionchild = "";

    public String getProProfession() {
		return proProfession;
	}

	public void setProProfession(String proProfession) {
		this.proProfession = proProfession;
	}

    /**
     * Sets startdate to Monday of the current week and enddate to today. DAY_OF_WEEK runs from 1
     * (Sunday) to 7 (Saturday), so Sunday steps back 6 days and other days step by 2 minus their
     * value: Wednesday is 4, giving -2, which lands on Monday.
     */
    private void setThisWeek() {
        Calendar c = Calendar.getInstance();
        Date da = new Date();
        // Formatting and reparsing today drops the time of day from c.
        String ot = new SimpleDateFormat("yyyy-MM-dd").format(da);
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(ot));
		} catch (ParseException e2) {
			e2.printStackTrace();
		} catch (java.text.ParseException e2) {
			e2.printStackTrace();
		}
		int d = 0;
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            d = -6;
        } else {
            d = 2 - c.get(Calendar.DAY_OF_WEEK);
        }
        c.add(Calendar.DAY_OF_WEEK, d);
        SimpleDateFormat sbf = new SimpleDateFormat("yyyy-MM-dd");
        startdate = sbf.format(c.getTime());
        c.add(Calendar.DAY_OF_WEEK, 6);
        enddate = ot;
        startdate = startdate + " 00:00:00";
        enddate = enddate + " 23:59:59";
    }

    /**
     * Sets startdate to the first day of the previous month and enddate to today, both with
     * whole-day times. On the 15th this gives the 1st of the month before. On the 31st,
     * Calendar.add first clamps to the last day of the shorter previous month, and setting DATE to
     * 1 still lands on its first day.
     */
    private void setThisMouth() {
        Date da = new Date();
        String oen = new SimpleDateFormat("yyyy-MM-dd").format(da);
        SimpleDateFormat sbf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DATE, 1);
        startdate = sbf.format(c.getTime());
        Calendar d = Calendar.getInstance();
        d.set(Calendar.DATE, 0);
        enddate = oen;
        startdate = startdate + " 00:00:00";
        enddate = enddate + " 23:59:59";
    }

    // 当天
    private void setToday() {
		// Both bounds fall on today's date, from 00:00:00 to 23:59:59.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = sdf.format(date);
		startdate = time + " 00:00:00";
		enddate = time + " 23:59:59";
    }

	private void initView() {
	}
	@SuppressLint("NewApi")
	private void initStatusBar() {
		// On API 23 and up the content is laid out under the status bar with dark status-bar
		// icons, and the bar takes the btground colour.
		if (Build.VERSION.SDK_INT >= 23) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			StatusBarUtils.setStatusBarColor(this, R.color.btground);
		}
	}
}
