/*
 * Shows the detail screen for one enterprise. onCreate reads the login values from the sdlxLogin
 * preferences. findview then takes the QD_QYlist passed as the DZGG extra and binds the views and
 * the two record links, and only after that does getinfo run, because it needs that object and
 * those views. getinfo shows a blocking loading dialog and sends the login id, key and enterprise
 * uid on a background thread, collecting the parsed body items in list. The main-thread handler
 * dismisses the dialog and, when the reply reports success, fills the fields and wires the dial
 * and map taps.
 */
package com.example.YNQYFW.ld.zsxd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.model.FWZX_Subbody_Bean;
import com.example.YNQYFW.ld.Adapter.YB_SQHFAdapter_N;
import com.example.YNQYFW.ld.model.QD_QYlist;
import com.example.YNQYFW.ld.qd.Mapactivity;
import com.example.YNQYFW.ld.qycx.QY_QDList;
import com.example.YNQYFW.ld.qycx.model.QYXX_Bean;
import com.example.YNQYFW.ld.slqk.news.GOGAO_SL_GGLD;
import com.example.YNQYFW.ld.slqk.news.GOGAO_SL_QZBM;
import com.example.YNQYFW.ld.slqk.news.GOGAO_SL_WQFW;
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

public class QYXX_XQ2 extends AppCompatActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private Message message;
	private YB_SQHFAdapter_N listViewAdapter;
	private String phone,name,enterprise,udqname,loginkey,uid,utype,ujs,did;
	private  TextView clsj,zczb;
	private Button savehf, save;
	private String spname;
	EditText e2;
	private TextView bt, t1_1, t2_1, t3_1, t4_1, t5_1, t6_1, t7_1, t8_1, t9_1,
			t1, t2, t3, t4, t5, t6, t7, t8, t9, t10,t4_1_1,t4_1_2,t4_1_3,t4_1_4;
	private String json,json2,json3,json4;
	private ListViewForScrollView mListView;
	ImageView im1;
	RelativeLayout R1,R2,R3,R4,R5,R6,R7,R8,R9;
	 private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	 
	 /**
	  * Points at the most recently created activity; assigned in onCreate.
	  */
	 public static QYXX_XQ2 instance = null;
	 
	 LoadingDialog dialog1;
	 
	 QD_QYlist ap;
	 private TextView fwjl,sqjl,zj;
	 private String bm="",Linkphone="",Ggldphone="";
	 
	 List<String> fhlist=new ArrayList<String>();
	 

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.qyxq);
			instance=this;
			
			getWindow().setSoftInputMode(3);
			
			// All these values come from the same sdlxLogin file, and a missing key reads as the
			// empty string, so the role comparisons in the sqjl listener never see null.
			SharedPreferences sp = getSharedPreferences("sdlxLogin",0);
			spname = sp.getString("spname", "");
			phone = getSharedPreferences("sdlxLogin", 0).getString("phone", "");
			enterprise = getSharedPreferences("sdlxLogin", 0).getString("enterprise", "");
			udqname = getSharedPreferences("sdlxLogin", 0).getString("udqname", "");
			name = getSharedPreferences("sdlxLogin", 0).getString("name", "");
			uid = getSharedPreferences("sdlxLogin", 0).getString("uid", "");
			loginkey = getSharedPreferences("sdlxLogin", 0).getString("loginkey", "");
			utype = getSharedPreferences("sdlxLogin", 0).getString("utype", "");
			ujs = getSharedPreferences("sdlxLogin", 0).getString("ujs", "");
			did = getSharedPreferences("sdlxLogin", 0).getString("did", "");

			// findview must run first, because getinfo reads ap and the handler writes into the
			// views that findview binds.
			findview();
			getinfo();
			initStatusBar();
		}

		private void setData(List<FWZX_Subbody_Bean> data) {
			listViewAdapter = new YB_SQHFAdapter_N(QYXX_XQ2.this, data);
			mListView.setAdapter(listViewAdapter);
		}

		private void findview() {
			// The enterprise record handed over by the caller; its enterprise name feeds both
			// record links and its uid feeds the detail request.
			ap = (QD_QYlist) getIntent().getSerializableExtra("DZGG");
			
			
			bt = (TextView) findViewById(R.id.bt);
			bt.setText("企业详情");
			
			savehf = (Button) findViewById(R.id.savehf);
			save = (Button) findViewById(R.id.save);

			im1 = (ImageView) findViewById(R.id.imageView1);
			t1_1 = (TextView) findViewById(R.id.t1_1);
			t2_1 = (TextView) findViewById(R.id.t2_1);
			t3_1 = (TextView) findViewById(R.id.t3_1);
			t4_1 = (TextView) findViewById(R.id.t4_1);
			t5_1 = (TextView) findViewById(R.id.t5_1);
			t6_1 = (TextView) findViewById(R.id.t6_1);
			t7_1 = (TextView) findViewById(R.id.t7_1);
			t8_1 = (TextView) findViewById(R.id.t8_1);
			t9_1 = (TextView) findViewById(R.id.t9_1);
			t1 = (TextView) findViewById(R.id.t1);
			t2 = (TextView) findViewById(R.id.t2);
			t3 = (TextView) findViewById(R.id.t3);
			t4 = (TextView) findViewById(R.id.t4);
			t5 = (TextView) findViewById(R.id.t5);
			t6 = (TextView) findViewById(R.id.t6);
			t7 = (TextView) findViewById(R.id.t7);
			t8 = (TextView) findViewById(R.id.t8);
			t9 = (TextView) findViewById(R.id.t9);
			t10 = (TextView) findViewById(R.id.t10);
			sqjl = (TextView) findViewById(R.id.sqjl);
			fwjl = (TextView) findViewById(R.id.fwjl);
			zj = (TextView) findViewById(R.id.zj);
			e2 = (EditText) findViewById(R.id.e2);
			
			t4_1_1=(TextView) findViewById(R.id.t4_1_1);
			t4_1_2=(TextView) findViewById(R.id.t4_1_2);
			t4_1_3=(TextView) findViewById(R.id.t4_1_3);
			t4_1_4=(TextView) findViewById(R.id.t4_1_4);
			zczb=(TextView) findViewById(R.id.zczb);
			clsj=(TextView) findViewById(R.id.clsj);
			 
			R1= (RelativeLayout) findViewById(R.id.R1);
			R2= (RelativeLayout) findViewById(R.id.R2);
			R3= (RelativeLayout) findViewById(R.id.R3);
			R4= (RelativeLayout) findViewById(R.id.R4);
			R5= (RelativeLayout) findViewById(R.id.R5);
			R6= (RelativeLayout) findViewById(R.id.R6);
			R7= (RelativeLayout) findViewById(R.id.R7);
			R8= (RelativeLayout) findViewById(R.id.R8);
			R9= (RelativeLayout) findViewById(R.id.R9);
			
			
			
			
			// Service records: opens QY_QDList, filtered by the enterprise name in the xmmc extra.
			fwjl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(QYXX_XQ2.this, QY_QDList.class);
					
					intent.putExtra("xmmc", ap.getEnterprise());
					startActivity(intent);
					
				}
			});
			 sqjl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					// Request records open one of three screens by role: the spname match first,
					// then the ujs match, otherwise the third. The last condition is exactly the
					// negation of the first two, so exactly one branch runs, and each one passes
					// the enterprise name and page "0".
					if(spname.equals("为企服务办")){
						Intent intent = new Intent();
						intent.setClass(QYXX_XQ2.this, GOGAO_SL_WQFW.class);
						
						 
						
						
						intent.putExtra("xmmc", ap.getEnterprise());
						intent.putExtra("page", "0");

						startActivity(intent);
					}else if(ujs.equals("区直部门")){
						Intent intent = new Intent();
						intent.setClass(QYXX_XQ2.this, GOGAO_SL_QZBM.class);
			            
						 
						
						intent.putExtra("xmmc", ap.getEnterprise());
						intent.putExtra("page", "0");

						startActivity(intent);
						
					}else if((!spname.equals("为企服务办"))&&(!ujs.equals("区直部门"))){
						Intent intent = new Intent();
						intent.setClass(QYXX_XQ2.this, GOGAO_SL_GGLD.class);
						
						 
						
						intent.putExtra("xmmc", ap.getEnterprise());
						intent.putExtra("page", "0");

						startActivity(intent);
					}				
					
				}
			});
			
		}
		
		public void bt_back(View view) {
			finish();
		}
		
		private void getinfo() {
			// The dialog is not cancelable, so the user waits until the handler dismisses it on
			// message 1.
			dialog1 = new LoadingDialog.Builder(this)
					.setMessage("加载中...")
					.setCancelable(false).create();
			dialog1.show();

			new Thread() {
				public void run() {

					Map<String, String> para = new HashMap<String, String>();
					para.put("adminid", uid);
					para.put("adminkey", loginkey);
					para.put("admintype", "userapp");
					// ap.getUid() is read on the worker thread, so ap must already be set when
					// getinfo starts.
					para.put("id", ap.getUid());

					try {
						String result = UploadUtil.post(AppConfig.qyxxxq, para, null);
						// 返回json数据
						json = new String(result.getBytes("ISO-8859-1"),"UTF-8");
						Log.d("yin", "诉求详情："+json);
					 
 

						JsonParser parser = new JsonParser();
						JsonObject jsonobj = parser.parse(json)
								.getAsJsonObject();
						// Every element of body is mapped to a QYXX_Bean; a missing body array or
						// malformed JSON throws and lands in the catch.
						JsonArray arry = jsonobj.getAsJsonArray("body");

						Gson gson = new Gson();

						for (JsonElement obj : arry) {
							QYXX_Bean cse = gson.fromJson(obj,
									new TypeToken<QYXX_Bean>() {
									}.getType());
							// Appends to the field declared below this method; the handler reads
							// it only after the message arrives.
							list.add(cse);
						}
						// The message is sent when the whole request and parse succeed. If
						// anything throws, json is cleared and the catch sends it too, so the
						// dialog is dismissed.
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);

					} catch (Exception e) {
						e.printStackTrace();
						// Clearing json makes the handler's success test fail, so no fields are
						// filled after an error.
						json = "";
						handler.sendEmptyMessage(1);
					}
				}
			}.start();
		}

		/**
		 * Written by the worker thread and read by the handler and the click listeners;
		 * list.get(0) supplies the phone, map and other single-valued fields.
		 */
		private List<QYXX_Bean> list = new ArrayList<QYXX_Bean>();
		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					dialog1.dismiss();
					 
					// Both checks are needed: the reply must contain the success text, and at
					// least one item must exist because list.get(0) is used below.
					if (json.contains("操作成功") && !list.isEmpty()) {
						 
						// Each pass overwrites the same views, so with several items the last one
						// stays on screen; with items A and B, t1_1 ends up showing B's
						// enterprise.
						for (int i = 0; i < list.size(); i++) {
							
							t1_1.setText(list.get(i).getEnterprise());
							t2_1.setText(list.get(i).getTittle());
							t3_1.setText(list.get(i).getAreaname());
							t4_1.setText(list.get(i).getAddress());
							t5_1.setText(list.get(i).getLinkman());
							t6_1.setText(list.get(i).getLinkphone());
							t7_1.setText(list.get(i).getGGLD());
							t8_1.setText(list.get(i).getGGDH());
							
							t9_1.setText(list.get(i).getZRBM());
							t10.setText(list.get(i).getContent());
							
						}
						t4_1_3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// ACTION_DIAL only opens the dialer with the number filled in; the
								// user still places the call.
								Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + list.get(0).getPhone()));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						});
						t6_1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + list.get(0).getLinkphone()));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						});
						t8_1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + list.get(0).getGGDH()));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						});
						
						t4_1_2.setText(list.get(0).getName());
						t4_1_3.setText(list.get(0).getPhone());
						t4_1_4.setText(list.get(0).getEno());
						// Unit_FRDBLXFS is read as a "lng|lat" pair, so "102.7|25.0" sends lng
						// 102.7 and lat 25.0. Without a bar, t4_1_1 keeps its layout text and gets
						// no map tap.
						if(list.get(0).getUnit_FRDBLXFS()!=null&&list.get(0).getUnit_FRDBLXFS().contains("|")){
						t4_1_1.setText(list.get(0).getUnit_YYZZ());
						final String[] jwd=list.get(0).getUnit_FRDBLXFS().split("\\|");
						
						t4_1_1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent();
								intent.setClass(QYXX_XQ2.this, Mapactivity.class);
								intent.putExtra("lat", jwd[1]);
								intent.putExtra("lng", jwd[0]);
								
								startActivity(intent);
								
							}
						});
						}
						zczb.setText(list.get(0).getUnit_QYBM());
						clsj.setText(list.get(0).getUnit_ZCIP());
						
						 
					}
				}
			}
		};

		/**
		 * On API 23 and up, the light-status-bar flag draws dark icons and LAYOUT_FULLSCREEN lets
		 * content sit under the bar, whose color is then set to btground; older versions keep the
		 * default bar.
		 */
		private void initStatusBar() {
			//沉浸式状态栏，android 6.0及以上的手机才能用
			if(Build.VERSION.SDK_INT >= 23){

				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				// 设置状态栏颜色
				StatusBarUtils.setStatusBarColor(this,R.color.btground);

			}
          
		}
		public String getBm() {
			return bm;
		}
		public void setBm(String bm) {
			this.bm = bm;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}

		@Override
		public void onRefresh() {
			
			
		}
		@Override
		public void onLoadMore() {
			
			
		}
		
}
