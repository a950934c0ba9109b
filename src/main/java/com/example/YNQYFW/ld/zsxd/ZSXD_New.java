/*
 * Shows a ranking screen with three fixed header slots and a pull-to-refresh list, all filled from
 * the "GZTJRYTJList" service through WebServiceUtil.everycanforStr2. onCreate starts four worker
 * threads: getInfo fills the shared list, and getInfo1, getInfo2 and getInfo3 each fill one slot's
 * name, department, photo and day-count fields and keep the raw response. Each thread parses the
 * "rows" array with org.json and posts a numbered message to handler, which updates the views on
 * the main thread. Tapping a slot opens a detail activity with that slot's raw JSON. A
 * pull-to-refresh repeats the list request and swaps in the new rows.
 */
package com.example.YNQYFW.ld.zsxd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.util.NetHelper;
import com.example.YNQYFW.util.RatingBar;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own pull-to-refresh listener and row-tap listener for the XListView, so onRefresh,
 * onLoadMore and onItemClick below are called by that view.
 */
public class ZSXD_New extends Activity implements AdapterView.OnItemClickListener, XListView.IXListViewListener{
	/**
	 * Header slot values, each set by one worker thread (slot 1 by getInfo1, 2 by getInfo2, 3 by
	 * getInfo3) and read by the matching handler code 4, 5 or 6.
	 */
	private String personName1,personName2,personName3;
	private String department1,department2,department3;
	private String photoUrl1,photoUrl2,photoUrl3;
	private String remark1,remark2,remark3;
	private ZSXDD personInfo;
	private String label1,label2,label3;
	private String days1,days2,days3;
	private XListView mListView;
	/**
	 * Rows shown in the list; getInfo appends to this object from its worker thread, while handler
	 * code 2 replaces the reference with the refreshed list.
	 */
	private List<ZSXDD> list = new ArrayList<ZSXDD>();
	/**
	 * Raw service responses; the click listeners read jsonFirst, jsonSecond and jsonThird when
	 * tapped and pass the whole string on as the "Build" extra.
	 */
	private String jsonList;
	private String jsonFirst;
	private String jsonSecond;
	private String jsonThird;
	private boolean webbing = false;
	/**
	 * Sent as the page argument on every request; nothing in this class changes it from 1.
	 */
	private int pageNo = 1;
	private ZSXDDadapter adapter;
	private RelativeLayout layoutItem1;
	private RelativeLayout layoutItem2;
	private RelativeLayout layoutItem3;
	
	/**
	 * Formats the "更新于：" label as two-digit month-day followed by 24-hour hour:minute.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 1 comes from getInfo, code 2 from onRefresh, code 3 from a failed onRefresh, and
			// codes 4, 5 and 6 from getInfo1, getInfo2 and getInfo3. All of them arrive on the main
			// thread, which is why views are touched only here and not in the worker threads.
			if(msg.what == 1){
				// The list footer hint stays hidden until a first load or refresh has delivered
				// rows.
				TextView text = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
				text.setVisibility(View.VISIBLE);
				// The adapter is created here on the first load, or by a code 2 message if that
				// one arrives before any code 1 message.
				setData(list);
			}else if(msg.what == 2){
				// Empties the list object the field pointed at before taking the refreshed list
				// handed over in msg.obj.
				list.clear();
				list = (List<ZSXDD>) msg.obj;
				if (adapter == null) {
					setData(list);
				} else {
					// An adapter already exists here, so it is given the new list instead of being
					// rebuilt, and notifyDataSetChanged below redraws the rows.
					adapter.setmes((List<ZSXDD>) msg.obj);
				}
				// 停止刷新
				mListView.stopRefresh();
				// Stamps the refresh header with the time this message was handled, not the time
				// the server answered.
				mListView.setRefreshTime("更新于："
						+ dateFormat.format(new Date(System.currentTimeMillis())));
				adapter.notifyDataSetChanged();
				TextView text = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
				text.setVisibility(View.VISIBLE);
			}else if(msg.what == 3){
				mListView.stopRefresh();
			}else if(msg.what == 4){
				TextView personName = (TextView) findViewById(R.id.xm2);
				TextView department = (TextView)findViewById(R.id.bm2);
				TextView days = (TextView)findViewById(R.id.qd2);//天数
				ImageView img = (ImageView)findViewById(R.id.imageView2);
				// Slot 1 data goes into the views whose ids end in 2 (xm2, bm2, qd2, imageView2,
				// relativeLayout2); code 5 puts slot 2 into the ids ending in 1, and code 6 puts
				// slot 3 into the ids ending in 3.
				layoutItem1 = (RelativeLayout)findViewById(R.id.relativeLayout2);
				days.setText(days1+"天");
				personName.setText(personName1);
				department.setText(department1);
				// The photo URL is the WebServiceUtil.getURL2() prefix joined to the row's
				// Person_ZP value. It loads with the memory and disk caching from options.
				ImageLoader.getInstance().displayImage(WebServiceUtil.getURL2()+photoUrl1, img, options);
				// The photo and the whole slot layout lead to the same detail activity with the
				// same extra, so either tap behaves the same.
				img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ZSXD_New.this, ZSXD_XQ2.class);
						intent.putExtra("Build", jsonFirst);
						System.out.println("传值："+jsonFirst);
						startActivity(intent);
					}
				});
				
				layoutItem1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ZSXD_New.this, ZSXD_XQ2.class);
						intent.putExtra("Build", jsonFirst);
						System.out.println("传值："+jsonFirst);
						startActivity(intent);
					}
				});
			}else if(msg.what == 5){
				TextView personName = (TextView) findViewById(R.id.xm1);
				TextView department = (TextView)findViewById(R.id.bm1);
				TextView days = (TextView)findViewById(R.id.qd1);
				ImageView img = (ImageView)findViewById(R.id.imageView1);
				layoutItem2 = (RelativeLayout)findViewById(R.id.relativeLayout1);
				days.setText(days2+"天");
				personName.setText(personName2);
				department.setText(department2);
				// Slot 2 works like slot 1, but it opens ZSXD_XQ3 and sends jsonSecond.
				ImageLoader.getInstance().displayImage(WebServiceUtil.getURL2()+photoUrl2, img, options);
				layoutItem1 = (RelativeLayout)findViewById(R.id.relativeLayout2);
				img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ZSXD_New.this, ZSXD_XQ3.class);
						intent.putExtra("Build", jsonSecond);
						System.out.println("传值："+jsonSecond);
						startActivity(intent);
					}
				});
				layoutItem2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ZSXD_New.this, ZSXD_XQ3.class);
						// The layout click for this slot passes jsonSecond under "Build".
						intent.putExtra("Build", jsonSecond);
						System.out.println("传值："+jsonSecond);
						startActivity(intent);	
					}
				});
			}else if(msg.what == 6){
				TextView personName = (TextView) findViewById(R.id.xm3);
				TextView department = (TextView)findViewById(R.id.bm3);
				TextView days = (TextView)findViewById(R.id.qd3);
				ImageView img = (ImageView)findViewById(R.id.imageView3);
				layoutItem3 = (RelativeLayout)findViewById(R.id.relativeLayout3);
				days.setText(days3+"天");
				personName.setText(personName3);
				department.setText(department3);
				// Slot 3 opens ZSXD_XQ4. If getInfo3 found fewer than three rows, the slot fields
				// are still null and this line shows "null天".
				ImageLoader.getInstance().displayImage(WebServiceUtil.getURL2()+photoUrl3, img, options);
				img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ZSXD_New.this, ZSXD_XQ4.class);
						// Slot 3's image click and layout click both pass jsonThird under "Build".
						intent.putExtra("Build", jsonThird);
						System.out.println("传值："+jsonThird);
						startActivity(intent);
					}
				});
				layoutItem3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ZSXD_New.this, ZSXD_XQ4.class);
						intent.putExtra("Build", jsonThird);
						System.out.println("传值："+jsonThird);
						startActivity(intent);
					}
				});
			}
		}
	};
	/**
	 * Image options shared by all three header photos: loaded images are kept in the memory cache
	 * and the disk cache.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.build();
	/**
	 * Builds a new adapter over the given list and attaches it, replacing any adapter the list
	 * view had.
	 */
	private void setData(List<ZSXDD> info) {
		adapter = new ZSXDDadapter(this, info);
		mListView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zsxd_new);
		
		
		/**********评价格式********/
		RatingBar ratingBar1 = (RatingBar)findViewById(R.id.pj1);
		RatingBar ratingBar2 = (RatingBar)findViewById(R.id.pj2);
		RatingBar ratingBar3 = (RatingBar)findViewById(R.id.pj3);
		
		// The three ratings are fixed constants (5 for pj2, 4.5 for pj1 and pj3) in half-star
		// steps and cannot be tapped; no fetched data changes them.
		ratingBar2.setClickable(false);
		ratingBar2.setStar(5.0f);
		ratingBar2.setStepSize(RatingBar.StepSize.Half);
		
		ratingBar1.setClickable(false);
		ratingBar1.setStar(4.5f);
		ratingBar1.setStepSize(RatingBar.StepSize.Half);
		
		ratingBar3.setClickable(false);
		ratingBar3.setStar(4.5f);
		ratingBar3.setStepSize(RatingBar.StepSize.Half);

		mListView = (XListView) findViewById(R.id.XKListView);
		// adapter is still null here, so the list stays empty until handler code 1 or 2 calls
		// setData.
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		// Only pull-down refresh is enabled; onLoadMore below has an empty body.
		mListView.setPullLoadEnable(false);
		mListView.setOnItemClickListener(this);

		// The four requests run on separate threads, so their handler messages can arrive in any
		// order; each message updates only its own views. Each method checks the network on its
		// own, so an offline start shows four dialogs.
		getInfo();
		getInfo1();
		getInfo2();
		getInfo3();
		Button serch = (Button) findViewById(R.id.serch);
		initStatusBar();

	}	
	
	/**
	 * Loads the list rows. The request differs from getInfo1 to getInfo3 only in the "30","30"
	 * values, where those pass a slot number and "-1".
	 */
	private void getInfo() {
		if (NetHelper.IsHaveInternet(this)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					webbing = true;

					// The call blocks, which is why it runs on this worker thread rather than in
					// onCreate.
					jsonList = WebServiceUtil.everycanforStr2("pagesize",
							"topcount", "sortby", "sortway", "","pageno",
							"30","30","", "","",pageNo, "GZTJRYTJList");
					// A null or "0" reply counts as no data. Then no message is posted, so the
					// list stays empty and the footer hint hidden.
					if(jsonList != null && !jsonList.equals("0")) {
						// 解析数据
						JSONTokener jsonParser = new JSONTokener(jsonList);
						try {
							JSONObject jsonObj = (JSONObject) jsonParser
									.nextValue();
							JSONArray jsonArr = jsonObj.getJSONArray("rows");
							if(jsonList != null && !jsonList.equals("0")) {
								Type type = new TypeToken<ZSXDD1>() {
								}.getType();
								Gson gson = new Gson();
								// The Gson copy of the response is used only to log its page
								// value; the rows are read with org.json below.
								ZSXDD1 report = gson.fromJson(jsonList, type);
								Log.d("第二名",report.getPage());
							}
							// Starts at index 3, so rows 0 to 2 are left out: a reply with 30 rows
							// adds 27 entries, and one with 3 or fewer adds none but still posts
							// code 1.
							for (int i = 3; i < jsonArr.length(); i++) {
								ZSXDD person = new ZSXDD();
								// getString throws JSONException when a key is missing. The catch
								// then skips the message, leaving rows added so far in list
								// without telling the handler.
								JSONObject subObj = (JSONObject) jsonArr.opt(i);
								person.setPerson_ID(subObj.getString("Person_ID"));
								person.setPerson_Name(subObj.getString("Person_Name"));
								person.setPerson_DepartmentID(subObj.getString("Person_DepartmentID"));
								person.setPerson_ZP(subObj.getString("Person_ZP"));
								person.setUsers_ID(subObj.getString("Users_ID"));
								person.setRecentimage(subObj.getString("recentimage"));
								person.setBmmc(subObj.getString("bmmc"));
								person.setDsjxms(subObj.getString("dsjxms"));
								person.setXdjrxms(subObj.getString("xdjrxms"));
								person.setCsxxxms(subObj.getString("csxxxms"));
								person.setQtxms(subObj.getString("qtxms"));
								person.setBfxms(subObj.getString("bfxms"));
								person.setXmsOrder(subObj.getString("xmsOrder"));
								person.setCcts(subObj.getString("ccts"));
								person.setCctsOrder(subObj.getString("cctsOrder"));
								person.setCccs(subObj.getString("cccs"));
								person.setCccsOrder(subObj.getString("cccsOrder"));
								person.setGgxms(subObj.getString("ggxms"));
								Log.d("第三名",person.getPerson_Name());
								list.add(person);
								
							}
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();

		} else {
			// Offline, nothing is fetched; the dialog's only button closes it without retrying.
			new AlertDialog.Builder(this)
					.setMessage("请检查网络连接设置！")
					.setTitle("无网络连接")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									return;
								}
							}).show();
		}
	}
	
	/**
	 * Fills header slot 1 from a request that passes "1" where getInfo passes its first "30".
	 */
	private void getInfo1() {
		if (NetHelper.IsHaveInternet(this)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					webbing = true;
					jsonFirst = WebServiceUtil.everycanforStr2("pagesize",
							"topcount", "sortby", "sortway", "","pageno",
							"1","-1","", "","",pageNo, "GZTJRYTJList");
					if(jsonFirst != null && !jsonFirst.equals("0")) {
						// 解析数据
						JSONTokener jsonParser = new JSONTokener(jsonFirst);
						try {
							JSONObject jsonObj = (JSONObject) jsonParser
									.nextValue();
							JSONArray jsonArr = jsonObj.getJSONArray("rows");
							Type type;
							ZSXDD1 report;
							if(jsonFirst != null && !jsonFirst.equals("0")) {
								type = new TypeToken<ZSXDD1>() {
								}.getType();
								Gson gson = new Gson();
								report = gson.fromJson(jsonFirst, type);
							}
							// Every row overwrites the slot fields, so the last row's values
							// remain: with rows 0 to 4, slot 1 shows row 4.
							for (int i = 0; i < jsonArr.length(); i++) {
								ZSXDD person = new ZSXDD();
								JSONObject subObj = (JSONObject) jsonArr.opt(i);
								person.setPerson_ID(subObj.getString("Person_ID"));
								person.setPerson_Name(subObj.getString("Person_Name"));
								person.setPerson_DepartmentID(subObj.getString("Person_DepartmentID"));
								person.setPerson_ZP(subObj.getString("Person_ZP"));
								person.setUsers_ID(subObj.getString("Users_ID"));
								person.setRecentimage(subObj.getString("recentimage"));
								person.setBmmc(subObj.getString("bmmc"));
								person.setDsjxms(subObj.getString("dsjxms"));
								person.setXdjrxms(subObj.getString("xdjrxms"));
								person.setCsxxxms(subObj.getString("csxxxms"));
								person.setQtxms(subObj.getString("qtxms"));
								person.setBfxms(subObj.getString("bfxms"));
								person.setXmsOrder(subObj.getString("xmsOrder"));
								person.setCcts(subObj.getString("ccts"));
								person.setCctsOrder(subObj.getString("cctsOrder"));
								person.setCccs(subObj.getString("cccs"));
								person.setCccsOrder(subObj.getString("cccsOrder"));
								person.setGgxms(subObj.getString("ggxms"));
								personName1 = person.getPerson_Name();
								department1 = person.getBmmc();
								photoUrl1    = person.getPerson_ZP();
								days1 = person.getCcts();
							}
							// Code 4 is posted even when the reply has no rows, leaving the slot
							// fields at their previous values, null on first load.
							Message msg = new Message();
							msg.what = 4;
							handler.sendMessage(msg);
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
									return;
								}
							}).show();
		}
	}
	
	/**
	 * Fills header slot 2 from a request that passes "2" in that position.
	 */
	private void getInfo2() {
		if (NetHelper.IsHaveInternet(this)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					webbing = true;
					jsonSecond = WebServiceUtil.everycanforStr2("pagesize",
							"topcount", "sortby", "sortway", "","pageno",
							"2","-1","", "","",pageNo, "GZTJRYTJList");
					if(jsonSecond != null && !jsonSecond.equals("0")) {
						// 解析数据
						JSONTokener jsonParser = new JSONTokener(jsonSecond);
						try {
							JSONObject jsonObj = (JSONObject) jsonParser
									.nextValue();
							JSONArray jsonArr = jsonObj.getJSONArray("rows");
							Type type;
							ZSXDD1 report;
							if(jsonSecond != null && !jsonSecond.equals("0")) {
								type = new TypeToken<ZSXDD1>() {
								}.getType();
								Gson gson = new Gson();
								report = gson.fromJson(jsonSecond, type);
							}
							// Begins at index 1, so a reply with a single row sets nothing and the
							// slot fields keep their earlier values.
							for (int i = 1; i < jsonArr.length(); i++) {
								ZSXDD person = new ZSXDD();
								JSONObject subObj = (JSONObject) jsonArr.opt(i);
								person.setPerson_ID(subObj.getString("Person_ID"));
								person.setPerson_Name(subObj.getString("Person_Name"));
								person.setPerson_DepartmentID(subObj.getString("Person_DepartmentID"));
								person.setPerson_ZP(subObj.getString("Person_ZP"));
								person.setUsers_ID(subObj.getString("Users_ID"));
								person.setRecentimage(subObj.getString("recentimage"));
								person.setBmmc(subObj.getString("bmmc"));
								person.setDsjxms(subObj.getString("dsjxms"));
								person.setXdjrxms(subObj.getString("xdjrxms"));
								person.setCsxxxms(subObj.getString("csxxxms"));
								person.setQtxms(subObj.getString("qtxms"));
								person.setBfxms(subObj.getString("bfxms"));
								person.setXmsOrder(subObj.getString("xmsOrder"));
								person.setCcts(subObj.getString("ccts"));
								person.setCctsOrder(subObj.getString("cctsOrder"));
								person.setCccs(subObj.getString("cccs"));
								person.setCccsOrder(subObj.getString("cccsOrder"));
								person.setGgxms(subObj.getString("ggxms"));
								personName2 = person.getPerson_Name();
								department2 = person.getBmmc();
								photoUrl2   = person.getPerson_ZP();
								days2 = person.getCcts();
							}
							Message msg = new Message();
							msg.what = 5;
							handler.sendMessage(msg);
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
									return;
								}
							}).show();
		}
	}

	/**
	 * Fills header slot 3 from a request that passes "3" in that position.
	 */
	private void getInfo3() {
		if (NetHelper.IsHaveInternet(this)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					webbing = true;
					jsonThird = WebServiceUtil.everycanforStr2("pagesize",
							"topcount", "sortby", "sortway", "","pageno",
							"3","-1","", "","",pageNo, "GZTJRYTJList");
					if(jsonThird != null && !jsonThird.equals("0")) {
						// 解析数据
						JSONTokener jsonParser = new JSONTokener(jsonThird);
						try {
							JSONObject jsonObj = (JSONObject) jsonParser
									.nextValue();
							JSONArray jsonArr = jsonObj.getJSONArray("rows");
							Type type;
							ZSXDD1 report;
							if(jsonThird != null && !jsonThird.equals("0")) {
								type = new TypeToken<ZSXDD1>() {
								}.getType();
								Gson gson = new Gson();
								report = gson.fromJson(jsonThird, type);
							}
							// Begins at index 2, so the slot is filled only when the reply has at
							// least three rows; the last row wins as in getInfo1.
							for (int i = 2; i < jsonArr.length(); i++) {
								ZSXDD person = new ZSXDD();
								JSONObject subObj = (JSONObject) jsonArr.opt(i);
								person.setPerson_ID(subObj.getString("Person_ID"));
								person.setPerson_Name(subObj.getString("Person_Name"));
								person.setPerson_DepartmentID(subObj.getString("Person_DepartmentID"));
								person.setPerson_ZP(subObj.getString("Person_ZP"));
								person.setUsers_ID(subObj.getString("Users_ID"));
								person.setRecentimage(subObj.getString("recentimage"));
								person.setBmmc(subObj.getString("bmmc"));
								person.setDsjxms(subObj.getString("dsjxms"));
								person.setXdjrxms(subObj.getString("xdjrxms"));
								person.setCsxxxms(subObj.getString("csxxxms"));
								person.setQtxms(subObj.getString("qtxms"));
								person.setBfxms(subObj.getString("bfxms"));
								person.setXmsOrder(subObj.getString("xmsOrder"));
								person.setCcts(subObj.getString("ccts"));
								person.setCctsOrder(subObj.getString("cctsOrder"));
								person.setCccs(subObj.getString("cccs"));
								person.setCccsOrder(subObj.getString("cccsOrder"));
								person.setGgxms(subObj.getString("ggxms"));
								personName3 = person.getPerson_Name();
								department3 = person.getBmmc();
								photoUrl3   = person.getPerson_ZP();
								days3 = person.getCcts();
							}
							Message msg = new Message();
							msg.what = 6;
							handler.sendMessage(msg);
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
									return;
								}
							}).show();
		}
	}
	/**
	 * Runs when the user pulls the list down. It repeats getInfo's request but collects the rows
	 * into a separate list and hands it to the handler rather than touching the field.
	 */
	@Override
	public void onRefresh() {
		if (NetHelper.IsHaveInternet(this)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// This local list shadows the field, so the worker thread never changes the
					// list the adapter is showing.
					List<ZSXDD> list = new ArrayList<ZSXDD>();

					webbing = true;

					jsonList = WebServiceUtil.everycanforStr2("pagesize",
							"topcount", "sortby", "sortway","","pageno",
							"30","30", "", "","",pageNo, "GZTJRYTJList");
					if(jsonList != null && !jsonList.equals("0")) {
						// 解析数据
						JSONTokener jsonParser = new JSONTokener(jsonList);
						Type type;
						ZSXDD1 report;
						try {
							JSONObject jsonObj = (JSONObject) jsonParser
									.nextValue();
							JSONArray jsonArr = jsonObj.getJSONArray("rows");
							if(jsonList != null && !jsonList.equals("0")) {
								type = new TypeToken<ZSXDD1>() {
								}.getType();
								Gson gson = new Gson();
								report = gson.fromJson(jsonList, type);
								personName1 = report.getPage();
							}
							// Skips the first three rows, the same as getInfo, so a refresh yields
							// the same row range as the first load.
							for (int i = 3; i < jsonArr.length(); i++) {
								ZSXDD person = new ZSXDD();
								JSONObject subObj = (JSONObject) jsonArr.opt(i);
								person.setPerson_ID(subObj.getString("Person_ID"));
								person.setPerson_Name(subObj.getString("Person_Name"));
								person.setPerson_DepartmentID(subObj.getString("Person_DepartmentID"));
								person.setPerson_ZP(subObj.getString("Person_ZP"));
								person.setUsers_ID(subObj.getString("Users_ID"));
								person.setRecentimage(subObj.getString("recentimage"));
								person.setBmmc(subObj.getString("bmmc"));
								person.setDsjxms(subObj.getString("dsjxms"));
								person.setXdjrxms(subObj.getString("xdjrxms"));
								person.setCsxxxms(subObj.getString("csxxxms"));
								person.setQtxms(subObj.getString("qtxms"));
								person.setBfxms(subObj.getString("bfxms"));
								person.setXmsOrder(subObj.getString("xmsOrder"));
								person.setCcts(subObj.getString("ccts"));
								person.setCctsOrder(subObj.getString("cctsOrder"));
								person.setCccs(subObj.getString("cccs"));
								person.setCccsOrder(subObj.getString("cccsOrder"));
								person.setGgxms(subObj.getString("ggxms"));
								list.add(person);
								
							}
							Message msg = new Message();
							msg.what = 2;
							msg.obj = list;
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							// A parse failure still posts code 3, so the refresh indicator is
							// stopped instead of left running.
							handler.sendEmptyMessage(3);
						}
					} else {
						// A null or "0" reply also ends the refresh through code 3.
						handler.sendEmptyMessage(3);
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
									return;
								}
							}).show();
		}
	}

	/**
	 * Required by the listener interface; pull-to-load is disabled in onCreate and this body is
	 * empty.
	 */
	@Override
	public void onLoadMore() {
	
	}
	
	/**
	 * Closes the screen. Its public form with one View parameter is the shape Android needs for a
	 * layout android:onClick handler.
	 */
	public void bt_back(View view){
		finish();
	}

	/**
	 * Required by the listener interface; the body is empty, so tapping a list row does nothing
	 * here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	/**
	 * On API levels below 23 this does nothing and the status bar keeps its default look.
	 */
	private void initStatusBar() {//6.0及以上版本才能执行此方法
		if(Build.VERSION.SDK_INT>=23){
			View decorView = getWindow().getDecorView();
			// The light-status-bar flag asks for dark status-bar icons, and the fullscreen-layout
			// flag lets the content draw under the status bar.
			int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);
			// Tints the status bar with the app's btground color after the flags are applied.
			StatusBarUtils.setStatusBarColor(this,R.color.btground);
		}
	}
}
