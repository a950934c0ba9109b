/*
 * Shows one person's statistics screen, loaded from a web service. onCreate reads login values
 * from shared preferences, binds the statistic views and starts getInfo1. getInfo1 fetches a JSON
 * list on a background thread, copies each row's fields into activity fields, then posts message 4
 * to the handler. The handler runs on the main thread: it fills the header texts, the avatar and a
 * grid of recent images, then calls findview again so the statistic views show the loaded values.
 * The two buttons open further lists only when the login name or role passes a check; grid taps
 * open either a video player or an image pager.
 */
package com.example.YNQYFW.ld.zsxd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.qd.ZSXD_QYList;
import com.example.YNQYFW.ld.qd.qd_video;
import com.example.YNQYFW.util.NetHelper;
import com.example.YNQYFW.util.NoScrollGridView;
import com.example.YNQYFW.util.RatingBar;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.util.photo.ImagePagerActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ZSXD_XQ2 extends Activity{
	private TextView name,districtView,rankView,dmbfView,qdView,kslyhfView,cccsView,
						dhbfView,zbfcsView,wlbfView,zbfxmsView,qtbfView;
	/**
	 * getInfo1's background thread writes these strings and the main thread reads them after
	 * message 4. Until then they are null, so the first findview call sets null texts.
	 */
	private String name1,photoUrl,rankValue,recentImages,deptName,dmbfValue,qdValue,
						kslyhfValue,cccsValue,dhbfValue,zbfcsValue,wlbfValue,zbfxmsValue,
						qtbfValue,json1,id,departmentName,dayCount;
	private NoScrollGridView gridView;
	private String spname,ubmid,jiaose;
	private int pageNo = 1;
	private boolean webbing = false;
	private ImageView mian_imagepic1, mian_imagepic2, mian_imagepic3, mian_imagepic4, mian_imagepic5;
	       
	private Button zsxmButton,bfjlButton;
	private String photoPath;
	private RatingBar ratingBar;
	private LinearLayout allLayout;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Code 4 is the only one handled; getInfo1 sends it once, after parsing succeeds.
			if (msg.what == 4) {
				
				TextView textView1 = (TextView) findViewById(R.id.title);
				TextView textView3 = (TextView) findViewById(R.id.xm);
				TextView textView4 = (TextView) findViewById(R.id.dq);
				TextView textView5 = (TextView) findViewById(R.id.pj2); 
				textView1.setText(name1);
				textView5.setText(dayCount+"天");
			    textView3.setText(name1);
			    textView4.setText(deptName);  
		         
			        //获取用户头像
				mian_imagepic1 = (ImageView) findViewById(R.id.mian_imagepic1);				
				mian_imagepic2 = (ImageView) findViewById(R.id.mian_imagepic2);
				mian_imagepic3 = (ImageView) findViewById(R.id.mian_imagepic3);
				mian_imagepic4 = (ImageView) findViewById(R.id.imageView1);
				mian_imagepic5 = (ImageView) findViewById(R.id.imageView2);
				
				mian_imagepic5.setOnClickListener(new View.OnClickListener() { 
					// 跳转到详细头像页面
					@Override 
					@SuppressLint("HandlerLeak")
					public void onClick(View v) {
						
						Intent intent = new Intent();
						intent.setClass(ZSXD_XQ2.this,
								TP.class);
						// photoUrl is read when the click happens, so the tap uses the most
						// recently loaded avatar path.
						intent.putExtra("url", photoUrl);
						startActivity(intent);
					}
				});
		        // The JSON getString call yields the text "null" for a JSON null value, so both
		        // that text and a Java null are treated as no images.
		        if (recentImages != null && !recentImages.equals("null")) {
		        	
		        	recentImages.split("\\|");
		        // Paths are separated by "|". For example, "a.jpg|b.mp4" gives two entries, and
		        // each one gets SERVICE_URL2 as a prefix below.
		        String[] TP_urls = recentImages.split("\\|");
		        	String[] ss2=recentImages.split(",");
				        
				   		// An empty string splits to [""]. This guard then skips prefixing, so
				   		// TP_urls[0] stays "" and the check below hides the grid.
				   		if (recentImages.length() != 0) {
				   			for(int i=0;i<TP_urls.length;i++){
					   			TP_urls[i]=WebServiceUtil.SERVICE_URL2+TP_urls[i];
					   			}
				   		}
				        if (TP_urls.length>0&&!TP_urls[0].equals("")){
				        	
				        	 gridView.setVisibility(View.VISIBLE);
				        	 gridView.setAdapter(new MyGridAdapter3(TP_urls,ss2,ZSXD_XQ2.this));
				        	 gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				     			@Override
				     			public void onItemClick(AdapterView<?> arg0,
				     					View arg1, int arg2, long arg3) {
				     				// The tapped grid position indexes the same prefixed array
				     				// that was given to the adapter.
				     				imageBrower(arg2, TP_urls);
				     			}
				     		});
				        } else {
				       	 gridView.setVisibility(View.GONE);
				        }
			       
			        //获取用户头像
		        	
			        	try {
			        		
			        		// The avatar path is URL-encoded before it is appended to the base
			        		// URL, so spaces or non-ASCII characters in the path stay within one
			        		// URL; its "/" separators are kept.
			        		String photoPath = URLEncoder.encode(photoUrl, "utf-8").replace("%2F", "/");
			        		System.out.println("hahaha:"+ photoPath);
							  // The avatar request sits inside the recentImages check, so the
							  // avatar loads only when recent images are present. URLEncoder turns
							  // a space into "+", so "photos/a b.jpg" becomes "photos/a+b.jpg"
							  // after getURL2().
							  ImageLoader.getInstance().displayImage(
							  WebServiceUtil.getURL2() + photoPath, mian_imagepic5,
							  options);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
		        		 
					
		        }
		        // findview looks the views up again and sets the statistic texts from the fields
		        // that are now loaded.
		        findview();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zsxd_xq);
		// Mode 0 is private mode. Empty-string defaults keep the equals checks in the click
		// listeners from meeting a null.
		SharedPreferences prefs = getSharedPreferences("sdlxLogin", 0);
		ubmid = prefs.getString("ubmid", "");
		spname = prefs.getString("spname", "");
		jiaose = prefs.getString("jiaose", "");
		// This first call runs before any data arrives, so the statistic views show null values
		// until message 4.
		findview();
		
		// The fetch is asynchronous; the views are filled later by the handler.
		this.getInfo1();
		
		zsxmButton = (Button) findViewById(R.id.zsxm);
		bfjlButton = (Button) findViewById(R.id.bfjl);
	
		initStatusBar();
		
		
		
		zsxmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Access is allowed when the login name equals one of two fixed names or the
				// loaded person's name, or when the role equals "1001"; otherwise a toast is
				// shown. Before loading, name1 is null and spname.equals(null) is false. The
				// person id travels as the "method" extra.
				if(spname.equals("为企服务办")||spname.equals("李明")||spname.equals(name1)||jiaose.equals("1001")){
					Intent intent=new Intent();
					intent.setClass(ZSXD_XQ2.this, ZSXD_QYList.class);
					intent.putExtra("method",id);  
					startActivity(intent);
				}else{
					Toast.makeText(ZSXD_XQ2.this.getApplicationContext(), "暂无权限查看！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		bfjlButton.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View arg0) {
				// Same access check as the other button; here the person's name is passed as
				// "method".
				if(spname.equals("为企服务办")||spname.equals("李明")||spname.equals(name1)||jiaose.equals("1001")){
				Intent intent=new Intent();
				intent.setClass(ZSXD_XQ2.this, GRQDlist3.class);
				intent.putExtra("method", name1);
				startActivity(intent);
				}else{
					Toast.makeText(ZSXD_XQ2.this.getApplicationContext(), "暂无权限查看！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		
		allLayout = (LinearLayout) findViewById(R.id.all);
		
		
		RatingBar bar = (RatingBar) findViewById(R.id.pj);
		bar.setClickable(false);
		// The star value is fixed at 5.0 with half steps and does not come from the loaded data.
		bar.setStar(5.0);
		bar.setStepSize(RatingBar.StepSize.Half);
		bar.setClickable(false);  
	}
	
	
	@SuppressLint("NewApi")
	public void findview() {
		rankView = (TextView) findViewById(R.id.dqpm);
		dmbfView = (TextView) findViewById(R.id.dmbf);
		qdView = (TextView) findViewById(R.id.zqd);
		kslyhfView = (TextView) findViewById(R.id.kslyhf);
		cccsView = (TextView) findViewById(R.id.cccs);
		dhbfView = (TextView) findViewById(R.id.dhbf);
		zbfcsView = (TextView) findViewById(R.id.zbfcs);
		wlbfView = (TextView) findViewById(R.id.wlbf);
		zbfxmsView = (TextView) findViewById(R.id.zbfxms);
		qtbfView = (TextView) findViewById(R.id.qtbf);
		gridView = (NoScrollGridView) findViewById(R.id.gridView);
		
		
		rankView.setText(rankValue);
		dmbfView.setText(dmbfValue);
		qdView.setText(qdValue);
		kslyhfView.setText(kslyhfValue);
		cccsView.setText(cccsValue);
		dhbfView.setText(dhbfValue);
		zbfcsView.setText(zbfcsValue);
		wlbfView.setText(wlbfValue);
		zbfxmsView.setText(zbfxmsValue);
		qtbfView.setText(qtbfValue);
		
		

	}

	private void getInfo1() {
		// Without a connection, only an informational dialog appears; nothing is fetched and
		// nothing retries.
		if (NetHelper.IsHaveInternet(ZSXD_XQ2.this)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					webbing = true;

					// The request goes to the "GZTJRYTJList" method with page number pageNo. The
					// response string is kept in json1.
					json1 = WebServiceUtil.everycanforStr2("pagesize", "topcount", "sortby", "sortway", "", "pageno",
							"1","-1", "","","", pageNo,
							"GZTJRYTJList");
					Log.d("第一名", "" + json1);
					// A null response or "0" counts as failure; no message is posted, so the
					// screen keeps its initial values.
					if (json1 != null && !json1.equals("0")) {

						JSONTokener jsonParser = new JSONTokener(
								json1);
						try {
							JSONObject person = (JSONObject) jsonParser
									.nextValue();
							// Each getString below throws if its key is missing. The JSONException
							// then aborts the parse before the message is sent.
							JSONArray joArray = person.getJSONArray("rows");
							Gson gson = new Gson();
							if (json1 != null
									&& !json1.equals("0")) {
								Type type = new TypeToken<ZSXDD1>() {}.getType();
								// The whole response is also parsed by Gson into ZSXDD1, but only
								// its page value is used, for a log line.
								ZSXDD1 page = gson.fromJson(json1,type);
								Log.d("第二名", page.getPage());
							}
							for (int i = 0; i < joArray.length(); i++) {
								ZSXDD zsxdd = new ZSXDD();
								JSONObject map = (JSONObject) joArray
										.opt(i);
								zsxdd.setPerson_ID(map.getString("Person_ID"));
								zsxdd.setPerson_Name(map.getString("Person_Name"));
								zsxdd.setPerson_DepartmentID(map
										.getString("Person_DepartmentID"));
								zsxdd.setPerson_ZP(map.getString("Person_ZP"));
								zsxdd.setUsers_ID(map.getString("Users_ID"));
								zsxdd.setRecentimage(map.getString("recentimage"));
								zsxdd.setBmmc(map.getString("bmmc"));
								zsxdd.setDsjxms(map.getString("dsjxms"));
								zsxdd.setXdjrxms(map.getString("xdjrxms"));
								zsxdd.setCsxxxms(map.getString("csxxxms"));
								zsxdd.setQtxms(map.getString("qtxms"));
								zsxdd.setBfxms(map.getString("bfxms"));
								zsxdd.setXmsOrder(map.getString("xmsOrder"));
								zsxdd.setCcts(map.getString("ccts"));
								zsxdd.setCctsOrder(map.getString("cctsOrder"));
								zsxdd.setCccs(map.getString("cccs"));
								zsxdd.setCccsOrder(map.getString("cccsOrder"));
								zsxdd.setGgxms(map.getString("ggxms"));
								// Every row overwrites these fields, so with several rows the last
								// row is the one displayed.
								id =  zsxdd.getPerson_ID();
								name1 =  zsxdd.getPerson_Name();
								deptName =  zsxdd.getBmmc(); 
								photoUrl =  zsxdd.getPerson_ZP();
								dayCount =  zsxdd.getCcts();
								recentImages =  zsxdd.getRecentimage(); 
								departmentName = zsxdd.getBmmc();
								// Units are appended to the raw values. For example, a ccts of
								// "12" becomes "12 天", and the rank comes from cctsOrder.
								rankValue = zsxdd.getCctsOrder() + " 名";
								dmbfValue = zsxdd.getDsjxms() + " 个";
								qdValue = zsxdd.getGgxms() + " 家";
								kslyhfValue = zsxdd.getXdjrxms() + " 个";
								cccsValue = zsxdd.getCcts() + " 天";
								dhbfValue = zsxdd.getCsxxxms() + " 个";
								zbfcsValue = zsxdd.getCccs() + " 次";
								wlbfValue = zsxdd.getQtxms() + " 个";
								Log.d("第三名", zsxdd.getPerson_Name());
							}

							// The message is sent once after the loop, even for an empty "rows"
							// array; in that case every field stays null.
							Message locMsg = new Message();
							locMsg.what = 4;
							handler.sendMessage(locMsg);
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				}
			}).start();

		} else {
			new AlertDialog.Builder(this)
					.setMessage("请检查网络连接设置！")
					.setTitle("无网络连接")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		}

	
		
	}
	
	// 图片加载显示配置
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
	// 返回按钮
	public void bt_back(View v) {
		finish();
	}
	
	/**
	 * 调用ImageBrower打开图片浏览器
	 */
	private void imageBrower(int position, String[] urls) {
		
		
		// Any URL containing ".mp4" opens the video screen with that URL. The Uri parse and
		// toString round trip passes it on as a string.
		if(urls[position].contains(".mp4")){
			Uri uri = Uri.parse(""+urls[position]);  
			String url= uri.toString();
			Intent intent = new Intent(this,
					qd_video.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}else{
			
			
			String[] urls2;
			String ss="";
			// Builds the list of non-video URLs by joining them with commas and splitting again.
			// The tapped index is then remapped into that list. For example, with [a.jpg, b.mp4,
			// c.jpg] and position 2, urls2 is [a.jpg, c.jpg] and position2 is 1.
			for(int i=0;i<urls.length;i++){
				if(!urls[i].contains(".mp4")){
					ss=ss+urls[i]+",";
				}
			}
			urls2=ss.split(",");
			int position2=0;
			for(int i=0;i<urls2.length;i++){
				// If the same URL appears more than once, the last matching index wins.
				if(urls2[i].equals(urls[position])){
				position2=i;
				}
			}
			
			Intent intent = new Intent(this,
					ImagePagerActivity.class);
			intent.putExtra("image_urls", urls2);
			intent.putExtra("image_index", position2);
			startActivity(intent);
		}
	}
	
	private void initStatusBar(){

		   // Only on API 23 and above: content is laid out behind the status bar, the status bar
		   // uses light-style icons and is tinted with btground.
		   if (Build.VERSION.SDK_INT >= 23) {

		       View decorView = getWindow().getDecorView();
		       decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		       StatusBarUtils.setStatusBarColor(this, R.color.btground);
		   }
		
	}
		
	
}
