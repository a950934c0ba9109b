/*
 * Shows one appeal record passed in through the intent and lets the user reply to it, close it,
 * urge it, or transfer it to a department. onCreate reads the session values from the sdlxLogin
 * preferences, binds the views, then starts background threads that load the record and the
 * department list. Every network call runs on its own thread, posts a form to an AppConfig
 * endpoint, keeps the re-decoded response in a field and sends a numbered message. The handler on
 * the main thread checks that response for 操作成功 and updates the views. A successful close or urge
 * finishes the screen and refreshes any live YHF_list and DHF_list instance.
 */
package com.example.YNQYFW.ld.slqk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.FWZX_CKPJ;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
import com.example.YNQYFW.fwzx.model.FWZX_Bean_N;
import com.example.YNQYFW.fwzx.model.FWZX_Body_Bean;
import com.example.YNQYFW.fwzx.model.FWZX_Subbody_Bean;
import com.example.YNQYFW.ld.Adapter.YB_SQHFAdapter_N;
import com.example.YNQYFW.ld.model.ZJBM_Bean;
import com.example.YNQYFW.ld.zsxd.MyGridAdapter3;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.ListViewForScrollView;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.NoScrollGridView;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.util.photo.ImagePagerActivity;
import com.example.YNQYFW.xlistview.XListView;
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

public class YB_SQHF_XQ extends AppCompatActivity implements OnItemClickListener, XListView.IXListViewListener{

	private Button savehf;
	private Button save;
	/**
	 * Department id from the sdlxLogin preferences; it is sent only with a reply.
	 */
	private String did;
	private ListViewForScrollView mListView;
	private TextView bt,tbt,t1_1,t2_1,t3_1,t4_1,t5_1,t6_1,t7_1,t8_1,t9_1,t1,t2,t3,t4,t5,t6,t7,t8,t9;
	private String loginkey,name,enterprise,phone,spname,udqname,utype,Pic,uid;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Raw responses, one field per request type: json holds the record details, json2 the reply,
	 * json3 the transfer, json4 the departments, jsonjj the close and jsoncb the urge. Each is
	 * written on a worker thread before its message is sent, and the handler reads it after that
	 * message arrives.
	 */
	private String json,json2,json3,json4,jsonjj,jsoncb,jiaose;
	private Message message;
	/**
	 * The record taken from the DZGG extra. Its mid identifies the record in the detail, reply,
	 * close, urge and transfer requests.
	 */
	FWZX_Bean ap;
	private String Linkphone="",Ggldphone="";
	List<String> fhlist = new ArrayList<>();
	private static final int DIALOG = 1;
	EditText e2;
	/**
	 * Entries shown in the list view. They are replaced only on the main thread, from each code 1
	 * message.
	 */
	private List<FWZX_Subbody_Bean> list = new ArrayList<FWZX_Subbody_Bean>();
	/**
	 * Departments parsed by getzjbm on its worker thread. The handler reads them only after code 4
	 * arrives.
	 */
	private List<ZJBM_Bean> listzjbm = new ArrayList<ZJBM_Bean>();
	private YB_SQHFAdapter_N listViewAdapter; //数据适配器
	private TextView zj;
	List<String> ta1 = new ArrayList<String>();
	/**
	 * bm and bmid hold the name and id of the department picked in ZJBMList. onActivityResult sets
	 * them and the transfer request sends them.
	 */
	private String bm;
	private String bmid;
	private String bmname;
	RelativeLayout R1,R2,R3,R4,R5,R6,R7,R8,R9;
	LinearLayout zjsc;
	Button ckpj;
	private TextView cb;
	/**
	 * Created anew by each getinfo call and dismissed by the code 1 message.
	 */
	LoadingDialog dialog1;
	/**
	 * Set to the current screen in onCreate; onActivityResult stores the chosen department through
	 * it.
	 */
	public static YB_SQHF_XQ instance = null;
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ld_sqhf3);
		instance = this;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Session values saved at login. Each read falls back to an empty string when its key is
		// absent.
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
		jiaose = getSharedPreferences("sdlxLogin", 0).getString("jiaose", "");
		mListView = (ListViewForScrollView) findViewById(R.id.XKListView);	
		mListView.setAdapter(listViewAdapter);
		mListView.setOnItemClickListener(this);	
		// findview must run before getinfo and setDate, because both use the views it binds and
		// getinfo's thread reads ap.getMid().
		findview();
		getinfo();
		setDate();
		initStatusBar();
		getzjbm();
	}

	/**
	 * 设置适配器
	 */
	private void setData(List<FWZX_Subbody_Bean> list){

		// Called from the code 1 message with the list field, so a fresh adapter wraps the
		// reloaded entries each time the record is fetched.
		listViewAdapter = new YB_SQHFAdapter_N(YB_SQHF_XQ.this, list);
		mListView.setAdapter(listViewAdapter);
	}

	/**
	 * Shows the record's attachments and is hidden when the record has none.
	 */
	public NoScrollGridView gridView;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	private void findview() {
		// The caller must pass the record as the DZGG extra, because every request below reads its
		// mid.
		ap = (FWZX_Bean) getIntent().getSerializableExtra("DZGG");
		gridView = (NoScrollGridView) findViewById(R.id.gridView);
		bt = (TextView) findViewById(R.id.bt);
		bt.setText("诉求回复");
		savehf = (Button) findViewById(R.id.savehf);
		save = (Button) findViewById(R.id.save);
		tbt = (TextView) findViewById(R.id.tbt);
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
		zj = (TextView) findViewById(R.id.zj);
		e2 = (EditText) findViewById(R.id.e2);
		zjsc = (LinearLayout) findViewById(R.id.zjsc);
		R1 = (RelativeLayout) findViewById(R.id.R1);
		R2 = (RelativeLayout) findViewById(R.id.R2);
		R3 = (RelativeLayout) findViewById(R.id.R3);
		R4 = (RelativeLayout) findViewById(R.id.R4);
		R5 = (RelativeLayout) findViewById(R.id.R5);
		R6 = (RelativeLayout) findViewById(R.id.R6);
		R7 = (RelativeLayout) findViewById(R.id.R7);
		R8 = (RelativeLayout) findViewById(R.id.R8);
		R9 = (RelativeLayout) findViewById(R.id.R9);
		ckpj = (Button) findViewById(R.id.ckpj);
		cb = (TextView) findViewById(R.id.cb);
		zjsc.setVisibility(View.GONE);

	}
	private void setDate(){
		savehf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an empty reply is rejected; text made only of spaces still goes through.
				if (e2.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请输入回复内容", 0)
					.show();
				}else {
					HFAdd();
				}
				
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the record without asking for confirmation; the result arrives as code 5.
				YJJ();
			}
		});
		cb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				LayoutInflater factory = LayoutInflater.from(YB_SQHF_XQ.this);
				// The urge dialog reuses the searchwin_new layout. Its E1 field is prefilled with
				// a default message that the user may edit.
				final View DialogView =  factory.inflate(R.layout.searchwin_new, null);    
				final EditText e1 = (EditText) DialogView.findViewById(R.id.E1);
				e1.setText("请服务专员尽快处理解决企业提出的问题。");
				AlertDialog.Builder builder = new AlertDialog.Builder(YB_SQHF_XQ.this);
				builder.setView(DialogView);
				
		 		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		 			                   
		 			public void onClick(DialogInterface dialog, int which) {
		 				new Thread() {
		 					public void run() {
		 						Map<String, String> maps = new HashMap<String, String>();
		 						maps.put("adminname", name);
		 						maps.put("appealid", ap.getMid());
		 						maps.put("lcontent", e1.getText().toString());
		 						// The urge goes to the record's ggldname and identifies the sender
		 						// by name rather than by user id.
		 						maps.put("touser", ap.getGgldname());
		 						
		 						try { 
		 							String path =AppConfig.sqhfcb;
		 							String json = UploadUtil.post(path, maps, null);
		 							// The chars are turned back into their ISO-8859-1 bytes and
		 							// decoded as UTF-8. This restores Chinese text when a UTF-8
		 							// body was read as ISO-8859-1; any char outside that charset
		 							// has already become '?'.
		 							jsoncb = new String(json.getBytes("ISO-8859-1"), "UTF-8");	
		 							Log.d("yin","催办："+jsoncb);
		 							Message msg = new Message();
		 							msg.what = 6;
		 							handler.sendMessage(msg);
		 							
		 						} catch (Exception e) {
		 							// No message is sent when the post throws, so the user sees no
		 							// result. The same holds for the reply, close and department
		 							// requests.
		 							e.printStackTrace();
		 						}

		 					};
		 				}.start();// 使用这个Thread的start()可以启动这个线程	
		 			}
		 		});
		 		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		 			@Override
		 			public void onClick(DialogInterface dialog, int which) {
		 				
		 			}
		 		});
		 		builder.show();
			}
		});
	}
	private void CBSave() {
		new Thread() {
			public void run() {
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("adminid", uid);
				maps.put("appealid", ap.getMid());
				maps.put("lcontent", ap.getMid());
				maps.put("touser", e2.getText().toString());
				try { 
					String path =AppConfig.sqhfcb;
					String json = UploadUtil.post(path, maps, null);
					YB_SQHF_XQ.this.json = new String(json.getBytes("ISO-8859-1"), "UTF-8");	
					Log.d("yin","催办："+YB_SQHF_XQ.this.json);
					Message msg = new Message();
					msg.what = 5;
					handler.sendMessage(msg);
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		}.start();// 使用这个Thread的start()可以启动这个线程
	}
	/**
	 * Loads the departments a record can be transferred to. acid is sent empty and admintype is
	 * userapp, unlike the departapp used by the detail, reply, close and transfer calls.
	 */
	private void getzjbm() {
		new Thread(){
			public void run(){
				Map<String,String>params = new HashMap<String,String>();
				params.put("acid", "");
				params.put("adminid", uid);
				params.put("adminkey", loginkey);
				params.put("admintype", "userapp");
				try {
					String path = AppConfig.sqhfzjry;	
					String json = UploadUtil.post(path, params, null);	
					YB_SQHF_XQ.this.json4= new String(json.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "服务专线2："+YB_SQHF_XQ.this.json4);
					JsonParser parser = new JsonParser();
								
					// The departments sit in the body array, and Gson maps each element to a
					// ZJBM_Bean by field name. If the response has no body, this throws and code 4
					// is never sent.
					JsonArray asJsonArray = parser.parse(json4).getAsJsonObject().getAsJsonArray("body");	
					  Gson gson = new Gson();
				  for(JsonElement obj:asJsonArray){
				    ZJBM_Bean	ld = new ZJBM_Bean();
					  ld = gson.fromJson(obj, new TypeToken<ZJBM_Bean>(){}.getType());  
					  listzjbm.add(ld);
				    }
					Message msg = new Message();
					msg.what = 4;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();	
				}
				
			}

		}.start();
	}
	/**
	 * Posts the text from e2 as the reply to the record. On success, code 2 clears the input and
	 * reloads the record.
	 */
	private void HFAdd() {
		new Thread() {
			public void run() {

				Map<String, String> maps = new HashMap<String, String>();
				maps.put("adminid", uid);
				maps.put("adminkey", loginkey);
				maps.put("admintype", "departapp");
				maps.put("did", did);
				maps.put("id", ap.getMid());
				maps.put("replaycontent", e2.getText().toString());
				try { 
					String path =AppConfig.sqhfhf;
					String json = UploadUtil.post(path, maps, null);
					json2 = new String(json.getBytes("ISO-8859-1"), "UTF-8");	
					Log.d("yin","回复："+json2);
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);

					
				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		}.start();// 使用这个Thread的start()可以启动这个线程

	}
	/**
	 * Posts zt=1 for the record to the sqhfjj endpoint. On success, code 5 closes this screen.
	 */
	private void YJJ() {
		new Thread() {
			public void run() {

				Map<String, String> maps = new HashMap<String, String>();
				maps.put("adminid", uid);
				maps.put("adminkey", loginkey);
				maps.put("admintype", "departapp");
				maps.put("mid", ap.getMid());
				maps.put("zt", "1");
				try { 
					String path =AppConfig.sqhfjj;
					String json = UploadUtil.post(path, maps, null);
					jsonjj = new String(json.getBytes("ISO-8859-1"), "UTF-8");	
					Log.d("yin","回复："+YB_SQHF_XQ.this.json);
					Message msg = new Message();
					msg.what = 5;
					handler.sendMessage(msg);

					
				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		}.start();// 使用这个Thread的start()可以启动这个线程

	}
	/**
	 * The handler is created on the main thread, so all view updates happen here rather than on
	 * the worker threads. The codes are: 1 details loaded, 2 reply result, 3 transfer result, 4
	 * department list, 5 close result, 6 urge result.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is dismissed only here. If the request throws, code 1 is still
			// sent with an empty json, so the dialog is closed even though it is not cancelable.
			if(msg.what==1){
				dialog1.dismiss();

				// json contains 操作成功 only after getinfo has parsed it and attached the entries as
				// msg.obj, because its catch block resets json to empty. So the cast further down
				// is only reached with a real list.
				if(json.contains("操作成功")){
					FWZX_Bean_N alc = JSONObject
							.parseObject(YB_SQHF_XQ.this.json, FWZX_Bean_N.class);
					// Only the first body entry is shown, so the body must hold at least one
					// entry; get(0) throws otherwise.
					final List<FWZX_Body_Bean> lists = alc.getBody();
					t1_1.setText(lists.get(0).getEnterprisename());
					t2_1.setText(lists.get(0).getContent());
					t3_1.setText(lists.get(0).getLinkman());
					t4_1.setText(lists.get(0).getLinkphone());
					t5_1.setText(lists.get(0).getGgldname());
					t6_1.setText(lists.get(0).getGgldphone());
					t7_1.setText(lists.get(0).getSubminttime());
					tbt.setText(lists.get(0).getTitle());
					// Scores 1 to 5 map to their satisfaction labels and 0 maps to blank. Any
					// other value, such as 6, leaves the previous text in t8_1.
					if(lists.get(0).getScore().equals("1")){
						t8_1.setText("不满意");
					}else if(lists.get(0).getScore().equals("2")){
						t8_1.setText("不够理想");
					}else if(lists.get(0).getScore().equals("3")){
						t8_1.setText("一般满意");
					}else if(lists.get(0).getScore().equals("4")){
						t8_1.setText("比较满意");
					}else if(lists.get(0).getScore().equals("5")){
						t8_1.setText("十分满意");
					}else if(lists.get(0).getScore().equals("0")){
						t8_1.setText("");
					}
					if(lists.get(0).getEvaluate()!=null){
						t9_1.setText(lists.get(0).getEvaluate());
					}else{
						t9_1.setText("");
					}
					
					// createarea carries the attachment paths; the literal string null means there
					// are none.
					Pic = lists.get(0).getCreatearea();
					if(!Pic.equals("null")){
						Pic = lists.get(0).getCreatearea();
						
						// Paths are split on | and each one is prefixed with SERVICE_URL2, so
						// a|b.mp4 gives SERVICE_URL2+a and SERVICE_URL2+b.mp4. An empty string
						// splits to one empty path, which the length check leaves unprefixed, so
						// the grid is hidden.
						final String[] TP_urls = Pic.split("\\|");
													
						// The same string split on commas is handed to the grid adapter next to
						// the URLs.
						final String [] ss1 = Pic.split(",");	
					 if (Pic.length() != 0) {
						for (int i = 0; i < TP_urls.length; i++) {
							TP_urls[i] = WebServiceUtil.SERVICE_URL2 + TP_urls[i];				
						}
					 }
						if(TP_urls.length>0&&!TP_urls[0].equals("")){
							gridView.setVisibility(View.VISIBLE);
							gridView.setAdapter(new MyGridAdapter3(TP_urls,ss1, YB_SQHF_XQ.this));

							gridView.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									imageBrower(position, TP_urls); 


								}
							});

						}else{
							gridView.setVisibility(View.GONE);
						}



					}
					
					// check_aid 1 swaps the reply and close buttons for ckpj, which opens
					// FWZX_CKPJ with the first entry as the DZGG extra. Any other non-null value
					// restores the buttons, and null leaves them as they were.
					if(lists.get(0).getCheck_aid()!=null){
						if(lists.get(0).getCheck_aid().equals("1")){
							savehf.setVisibility(View.GONE);
							save.setVisibility(View.GONE);
				    		ckpj.setVisibility(View.VISIBLE);
				    		ckpj.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									FWZX_Body_Bean ap = lists.get(0);
									Intent intent = new Intent();
									intent.setClass(YB_SQHF_XQ.this, FWZX_CKPJ.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("DZGG", ap);
									intent.putExtras(bundle);
									startActivity(intent);
									
								}
							});
						}else{
							savehf.setVisibility(View.VISIBLE);
							save.setVisibility(View.VISIBLE);
				    		ckpj.setVisibility(View.GONE);
						}
					}
					// ACTION_DIAL only fills in the dialer and places no call. These listeners are
					// set again on every reload and read the entries from that reload.
					t4_1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:" + lists.get(0).getLinkphone()));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							
						}
					});
					t6_1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:" + lists.get(0).getGgldphone()));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);

						}
					});
                    // The entries getinfo sent with code 1 replace the shown ones here, on the
                    // main thread.
                    list.clear();
                    list.addAll((List<FWZX_Subbody_Bean>) msg.obj);
                    YB_SQHF_XQ.this.setData(list);

				
				}

						
										}else if(msg.what==2){
											if(json2.contains("操作成功")){
												Toast.makeText(getApplicationContext(), "回复成功", 0).show();
												// On success the input is cleared and the record is
												// reloaded, which shows a new loading dialog.
												e2.setText("");
												getinfo();
												
											}else
												Toast.makeText(getApplicationContext(), "回复失败", 0).show();
					                   }else if(msg.what==3){
					                	   // The transfer reply: the record is reloaded once it is stored.
					                	   if(json3.contains("操作成功")){
					                		   Toast.makeText(getApplicationContext(), "提交成功", 0).show();
					                		   getinfo();
					                	   }else
					                		   Toast.makeText(getApplicationContext(), "提交失败", 0).show();
					                   }else if(msg.what==4){
					                	   // zj gets its click listener only after the department
					                	   // list has loaded. Before that, or if loading failed,
					                	   // tapping it does nothing.
					                	   if(json4.contains("操作成功")){
					     						for(int i = 0 ;i<listzjbm.size();i++){
					     							ta1.add(listzjbm.get(i).getDname());
					     						}
					     						zj.setOnClickListener(new View.OnClickListener() {
					     							
					     							@Override
					     							public void onClick(View arg0) {
					     								Intent intent = new Intent();
					     								// Request code 8 is matched in onActivityResult,
					     								// which expects result code 30 from ZJBMList.
					     								intent.setClass(YB_SQHF_XQ.this, ZJBMList.class);
					     								startActivityForResult(intent, 8);
					     								
					     							}
					     						});
					     					}
					                   }else if(msg.what==5){
					                	   // A failed close shows nothing, unlike the reply and
					                	   // transfer results. On success the screen finishes, and
					                	   // each list screen is refreshed only when its static
					                	   // instance is non-null.
					                	   if(jsonjj.contains("操作成功")){
					                		   Toast.makeText(getApplicationContext(), "提交成功", 0).show();
					                		   finish(); 
					                     	   if(YHF_list.instance!=null){	
					                    		    YHF_list.instance.onRefresh();
					                    		}
					                    		if(DHF_list.instance!=null){	
					                    			DHF_list.instance.onRefresh();
					                    		}        
					                   }
					                   }else if(msg.what==6){
					                	   // The urge result is handled the same way as the close.
					                	   // Success shows a toast, finishes and refreshes the
					                	   // live list screens; failure shows nothing.
					                	   if(jsoncb.contains("操作成功")){
					                		   Toast.makeText(getApplicationContext(), "催办成功", 0).show();
					                		   finish(); 
					                     	   if(YHF_list.instance!=null){	
					                    		    YHF_list.instance.onRefresh();
					                    		}
					                    		if(DHF_list.instance!=null){	
					                    			DHF_list.instance.onRefresh();
					                    		}        
					                   }
					                   }
		};
	};
	/**
	 * Called from onCreate and again after a successful reply or transfer. The dialog cannot be
	 * cancelled, so it stays until the code 1 message dismisses it.
	 */
	private void getinfo() {
		dialog1 = new LoadingDialog.Builder(YB_SQHF_XQ.this)
			.setMessage("加载中...")
			.setCancelable(false).create();
		dialog1.show();
		new Thread() {
			public void run() {

				Map<String, String> maps = new HashMap<String, String>();
				maps.put("adminid", uid);
				maps.put("adminkey", loginkey);
				maps.put("admintype", "departapp");
				maps.put("mid", ap.getMid());
				try { 
					String path =AppConfig.fwzxsqxq;	
					String json = UploadUtil.post(path, maps, null);
					YB_SQHF_XQ.this.json = new String(json.getBytes("ISO-8859-1"), "UTF-8");	
					Log.d("yin", "诉求详情：" + YB_SQHF_XQ.this.json);
					FWZX_Bean_N alc = JSONObject
							.parseObject(YB_SQHF_XQ.this.json, FWZX_Bean_N.class);
					List<FWZX_Subbody_Bean> sublist = alc.getSubbody();
					// The copy throws, as the append did, when the response has no subbody.
					Message msg = new Message();
					msg.what = 1;
					// The entries travel in msg.obj rather than through the list field, so list
					// only changes on the main thread.
					msg.obj = new ArrayList<FWZX_Subbody_Bean>(sublist);
					handler.sendMessage(msg);

					
				} catch (Exception e) {
					e.printStackTrace();
					YB_SQHF_XQ.this.json = "";
					handler.sendEmptyMessage(1);
				}

			};
		}.start();// 使用这个Thread的start()可以启动这个线程

	}
	/**
	 * ZJBMList returns result code 30, with the department name in bmname and its id in uid. All
	 * other results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 根据上面发送过去的请求吗来区别
		if (requestCode == 8 && resultCode == 30) {
			instance.setBm(data.getStringExtra("bmname"));
			instance.setBmid(data.getStringExtra("uid"));
			AlertDialog.Builder builder = new AlertDialog.Builder(
					YB_SQHF_XQ.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setMessage("确认转到" + YB_SQHF_XQ.this.getBm() + "吗？");
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}

					});
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							new Thread() {
								public void run() {

									Map<String, String> maps = new HashMap<String, String>();
									maps.put("adminid", uid);
									maps.put("adminkey", loginkey);
									maps.put("admintype", "departapp");
									maps.put("bmid", YB_SQHF_XQ.this.getBmid());
									maps.put("id",ap.getMid() );
									maps.put("zjbm", bm);
									try { 
										String path =AppConfig.sqhfzj;	
										String json = UploadUtil.post(path, maps, null);
										// Unlike the other requests, a failure here still sends
										// code 3 with json3 empty, so the user is told that the
										// transfer failed.
										json = new String(json.getBytes("ISO-8859-1"), "UTF-8");	
										Log.d("yin", "转交：" + json);
										json3 = json;
									} catch (Exception e) {
										e.printStackTrace();
										json3 = "";
									}
									handler.sendEmptyMessage(3);
								};
							}.start();// 使用这个Thread的start()可以启动这个线程
						}
					});
			builder.show();
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}
	/**
	 * On API 23 and up, asks for dark status bar icons, lets the layout extend under the status
	 * bar, then colours the bar. The light-icon flag exists only from API 23, which is why the
	 * version is checked; older versions keep the default bar.
	 */
	private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            StatusBarUtils.setStatusBarColor(this,R.color.btground);
        }
        
    }
	  /**
	   * Refreshes whichever list screens are live, then closes this one; onKeyDown does the same
	   * for the back key.
	   */
	  public void bt_back(View view) {
	 	    //Back function
		  if(YHF_list.instance!=null){	
	    	    YHF_list.instance.onRefresh();
			}
			if(DHF_list.instance!=null){	
				DHF_list.instance.onRefresh();
			}        
		  		finish();
	  }
	  @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the first back event counts, so repeats from a held key are ignored. false is
			// returned for every key, so none is reported as handled.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				if(YHF_list.instance!=null){	
		    	    YHF_list.instance.onRefresh();
				}
				if(DHF_list.instance!=null){	
					DHF_list.instance.onRefresh();
				}        
			  		finish();
			}
			return false;

		}
	  public String getBm() {
			return bm;
		}

		public void setBm(String bm) {
			this.bm = bm;
		}
	  private void imageBrower(int position, String[] urls) {
		  if (urls[position].contains(".mp4")) {
			  Intent intent = new Intent(Intent.ACTION_VIEW);     
			  intent.setDataAndType(Uri.parse(""+urls[position]), "video/*");
			  startActivity(intent);  
		  }else{
		
			// For urls A.jpg, B.mp4 and C.jpg with a tap at 2, b becomes A.jpg,C.jpg, and split
			// drops the trailing empty piece. That gives two images with k = 1.
			String b = "";
		  
		 for(int m = 0;m<urls.length;m++){
		     if(!urls[m].contains(".mp4")){
		    	 b +=urls[m]+ ","; 
		     }
				 }
		 
		 String[] imagep = b.split(",");
		 int k = 0;
		 // k ends as the last index that matches the tapped URL, and stays 0 if none matches.
		 for(int j=0;j<imagep.length;j++){
			 if(imagep[j].equals(urls[position])){
				 k = j;
			 }
			 
		 }
		Intent intent = new Intent(YB_SQHF_XQ.this, ImagePagerActivity.class);
		
		intent.putExtra("image_urls", imagep);
		intent.putExtra("image_index", k);
		startActivity(intent);
		}
	}
		public String getBmid() {
			return bmid;
		}
		public void setBmid(String bmid) {
			this.bmid = bmid;
		}
		public String getBmname() {
			return bmname;
		}
		public void setBmname(String bmname) {
			this.bmname = bmname;
		}
		
		

}
