/*
 * Shows a detail page for one person. onCreate reads login values from shared preferences, then
 * getInfo1 starts a background thread that fetches a ranking list from the web service, copies the
 * parsed row fields into this activity's string fields, and posts message 4. The handler, on the
 * main thread, fills the name, department and day views, loads the photo and recent images, and
 * calls findview to push the stored statistic strings into their views. Two buttons open further
 * lists only when the login name or role passes a fixed check, and tapping a grid image opens an
 * image pager or a video player.
 */
package com.example.YNQYFW.ld.zsxd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

/**
 *
 *专属顾问详情页
 *
 * */
public class ZSXD_XQ4 extends Activity {

	private NoScrollGridView gridView;
	private LinearLayout allLayout;
	private TextView name;
	private Button qyListButton, gradeListButton;
	private ImageView mian_imagepic1, mian_imagepic2, mian_imagepic3,
			mian_imagepic4, mian_imagepic5;
	/**
	 * Sent as the page number of the list request; nothing here changes it, so the first page is
	 * always requested.
	 */
	private int pageNo = 1;
	/**
	 * id holds the Person_ID of the last row read and is passed on to ZSXD_QYList; spname and
	 * jiaose come from shared preferences and drive the button permission checks.
	 */
	private String id, json1, spname, jiaose;
	private TextView regionView;
	private TextView rankView, demoCountView, familyCountView, visitCountView,
			dayCountView, infoCountView, timesView, otherCountView,
			bfItemCountView;
	private TextView otherBfView;
	/**
	 * Written by the worker thread in getInfo1 and read on the main thread only after message 4
	 * arrives, so the handler is what orders the write before the read.
	 */
	private String rankText, demoCountText, familyCountText, visitCountText,
			dayCountText, infoCountText, timesText, otherCountText,
			otherBfText, bfItemCountText,name1,dayCount,department;
	private String recentImages, photo, photoUrl,departmentName;
	private boolean webbing;
	private RatingBar ratingBar;
	private String ubmid;

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views; only what == 4 is handled and other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4:
				TextView name = (TextView) findViewById(R.id.title);
				TextView xm = (TextView) findViewById(R.id.xm);
				TextView dq = (TextView) findViewById(R.id.dq);
				TextView dayCountView = (TextView) findViewById(R.id.pj2);
				name.setText(name1);
				dayCountView.setText(dayCount+"天");
				xm.setText(name1);
				dq.setText(department);
				mian_imagepic1 = (ImageView) findViewById(R.id.mian_imagepic1);
				mian_imagepic2 = (ImageView) findViewById(R.id.mian_imagepic2);
				mian_imagepic3 = (ImageView) findViewById(R.id.mian_imagepic3);
				mian_imagepic4 = (ImageView) findViewById(R.id.imageView1);
				mian_imagepic5 = (ImageView) findViewById(R.id.imageView2);

				// Takes the entry before the first '|', so "a.jpg|b.jpg" shows "a.jpg" in
				// imageView1 with the getURL2 prefix.
				String[] recent = recentImages.split("\\|");
				ImageLoader.getInstance().displayImage(
						WebServiceUtil.getURL2() + recent[0],
						mian_imagepic4, options);
				// The tap passes the raw photoUrl to TP, not the encoded form used for display
				// below.
				mian_imagepic5
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(ZSXD_XQ4.this,
										TP.class);
								intent.putExtra("url", photoUrl);
								startActivity(intent);

							}
						});

				// The server can send the literal text "null"; in that case the grid and photo are
				// left untouched.
				if (!recentImages.equals("null")) {
					final String[] TP_urls = recentImages.split("\\|");
					// Split on ',' while the URLs split on '|', so "a.jpg|b.jpg" yields one name
					// entry holding the whole string.
					String[] TP_names = recentImages.split(",");

					if (recentImages.length() != 0) {
						for (int i = 0; i < TP_urls.length; i++) {
							// Each entry gets the SERVICE_URL2 prefix, so "a.jpg" becomes
							// SERVICE_URL2 + "a.jpg".
							TP_urls[i] = WebServiceUtil.SERVICE_URL2 + TP_urls[i];
						}
					}

					// An empty recentImages splits into [""], skips the prefixing above and lands
					// here with an empty first entry, which hides the grid.
					if (TP_urls.length > 0 && !TP_urls[0].equals("")) {
						gridView.setVisibility(View.VISIBLE);
						//加载网络图片
						gridView.setAdapter(new MyGridAdapter3(TP_urls,
								TP_names, ZSXD_XQ4.this));

						gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
													View view, int position, long arg3) {
								// TP_urls is final so this listener can hand the full list and the
								// tapped position to imageBrower.
								imageBrower(position, TP_urls);
							}
						});
					} else {
						gridView.setVisibility(View.GONE);
					}

					String encodeString;
					try {
						String param = photoUrl;//头像路径
						// Encodes the photo path as UTF-8 but puts slashes back so the path
						// segments survive; "up/a b.jpg" becomes "up/a+b.jpg".
						encodeString = URLEncoder.encode(param, "utf-8").replace("%2F", "/");
						System.out.println("hahaha:"+encodeString);
						ImageLoader.getInstance().displayImage(
								WebServiceUtil.getURL2() + encodeString,
								mian_imagepic5, options);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				}

				// Looks the statistic views up again and sets the texts the worker thread has just
				// filled in.
				findview();
			}

		};
	};

	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
			.build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zsxd_xq);
		// All three reads use the same "sdlxLogin" file; missing keys default to "" so the equals
		// checks in the click handlers have a non-null receiver.
		SharedPreferences sp =getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE);
		ubmid = sp.getString("ubmid", "");

		SharedPreferences sp2 =getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE);
		spname = sp2.getString("spname", "");

		SharedPreferences sp3 =getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE);
		jiaose = sp3.getString("jiaose", "");



		// Runs before any data arrives, so the statistic fields are still null here; the handler
		// calls findview again once they are set.
		findview();
		getInfo1();

		qyListButton = (Button) findViewById(R.id.zsxm);

		gradeListButton = (Button) findViewById(R.id.bfjl);

		//设置状态栏
		initStatusBar();

		qyListButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Access is granted when the login name equals one of two fixed names or the shown
				// person's name, or when the role is "1001"; before data arrives name1 is null and
				// equals(null) is false.
				if (spname.equals("为企服务办") || spname.equals("张三") || spname.equals(name1) || jiaose.equals("1001")) {
					Intent intent = new Intent();
					intent.setClass(ZSXD_XQ4.this,ZSXD_QYList.class);
					// The person id travels under the extra key "method".
					intent.putExtra("method", id);
					startActivity(intent);

				}else {
					Toast.makeText(getApplicationContext(), "暂无权限查看！", Toast.LENGTH_SHORT).show();
				}

			}

		});

		gradeListButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (spname.equals("为企服务办") || spname.equals("张三") || spname.equals(name1) || jiaose.equals("1001")) {
					Intent intent = new Intent();
					intent.setClass(ZSXD_XQ4.this,GRQDlist3.class);
					// The same "method" key carries the person's name here, not the id.
					intent.putExtra("method", name1);
					startActivity(intent);

				}else {
					Toast.makeText(getApplicationContext(), "暂无权限查看！", Toast.LENGTH_SHORT).show();
				}
			}

		});

		allLayout = (LinearLayout) findViewById(R.id.all);
		ratingBar = (RatingBar) findViewById(R.id.pj);
		ratingBar.setClickable(false);
		// The rating is a fixed 4.5 shown in half-star steps, not taken from the fetched data, and
		// clicks are disabled.
		ratingBar.setStar(4.5f);
		ratingBar.setStepSize(RatingBar.StepSize.Half);
		ratingBar.setClickable(false);
	}

	@SuppressLint("NewApi")
	public void findview() {
		rankView = (TextView) findViewById(R.id.dqpm);
		demoCountView = (TextView) findViewById(R.id.dmbf);
		familyCountView = (TextView) findViewById(R.id.zqd);
		visitCountView = (TextView) findViewById(R.id.kslyhf);
		dayCountView = (TextView) findViewById(R.id.cccs);
		infoCountView = (TextView) findViewById(R.id.dhbf);
		timesView = (TextView) findViewById(R.id.zbfcs);
		otherCountView = (TextView) findViewById(R.id.wlbf);
		bfItemCountView = (TextView) findViewById(R.id.zbfxms);
		otherBfView = (TextView) findViewById(R.id.qtbf);
		gridView = (NoScrollGridView) findViewById(R.id.gridView);

		rankView.setText(rankText);
		demoCountView.setText(demoCountText);
		familyCountView.setText(familyCountText);
		visitCountView.setText(visitCountText);
		dayCountView.setText(dayCountText);
		infoCountView.setText(infoCountText);
		timesView.setText(timesText);
		otherCountView.setText(otherCountText);
		bfItemCountView.setText(bfItemCountText);
		otherBfView.setText(otherBfText);
	}

	/**
	 * Without a connection no thread starts, and the dialog's OK button only dismisses it.
	 */
	private void getInfo1() {
		if(NetHelper.IsHaveInternet(this)){
			new Thread(new Runnable() {

				@Override
				public void run() {
					webbing = true;

					// Requests "GZTJRYTJList" with page size 3, sorted ascending by qdOrder, on
					// page pageNo.
					json1 = WebServiceUtil.everycanforStr2("pagesize",
							"topcount", "sortby", "sortway", "", "pageno", "3",
							"-1", "qdOrder", "asc", "", pageNo,
							"GZTJRYTJList");
					// A null or "0" reply ends the thread without posting, so the page keeps its
					// empty views.
					if (json1 == null || json1.equals("0"))
						return;
					Log.d("第一名", json1);
					JSONTokener jsonParser = new JSONTokener(json1);

					try {
						JSONObject person = (JSONObject) jsonParser
								.nextValue();
						// 接下来的就是JSON对象的操作了
						JSONArray jsonArray2 = person
								.getJSONArray("rows");
						if (json1 != null && !json1.equals("0")) {
							Gson gson = new Gson();
							// The whole reply is also parsed into ZSXDD1, used here only to log
							// its page value.
							Type type2 = new TypeToken<ZSXDD1>() {
							}.getType();
							Log.d("第二名", ((ZSXDD1) gson.fromJson(json1, type2)).getPage());
						}

						// Starts at index 2, skipping the first two rows; each later row
						// overwrites the fields, so with 5 rows the values of row 4 remain.
						for (int i = 2; i < jsonArray2.length(); i++) {
							ZSXDD personInfo = new ZSXDD();
							JSONObject jsonObject2 = (JSONObject) jsonArray2
									.opt(i);
							// getString throws JSONException on a missing key, which jumps to the
							// catch and no message is posted.
							personInfo.setPerson_ID(jsonObject2
									.getString("Person_ID"));
							personInfo.setPerson_Name(jsonObject2
									.getString("Person_Name"));
							personInfo
									.setPerson_DepartmentID(jsonObject2
											.getString("Person_DepartmentID"));
							personInfo.setPerson_ZP(jsonObject2
									.getString("Person_ZP"));
							personInfo.setUsers_ID(jsonObject2
									.getString("Users_ID"));
							personInfo.setRecentimage(jsonObject2
									.getString("recentimage"));
							personInfo.setBmmc(jsonObject2
									.getString("bmmc"));
							personInfo.setDsjxms(jsonObject2
									.getString("dsjxms"));
							personInfo.setXdjrxms(jsonObject2
									.getString("xdjrxms"));
							personInfo.setCsxxxms(jsonObject2
									.getString("csxxxms"));
							personInfo
									.setQtxms(jsonObject2.getString("qtxms"));
							personInfo
									.setBfxms(jsonObject2.getString("bfxms"));
							personInfo.setXmsOrder(jsonObject2
									.getString("xmsOrder"));
							personInfo.setCcts(jsonObject2.getString("ccts"));
							personInfo.setCctsOrder(jsonObject2
									.getString("cctsOrder"));
							personInfo.setCccs(jsonObject2.getString("cccs"));
							personInfo.setCccsOrder(jsonObject2
									.getString("cccsOrder"));
							personInfo
									.setGgxms(jsonObject2.getString("ggxms"));

							id = personInfo.getPerson_ID();
							name1 = personInfo.getPerson_Name();
							department = personInfo.getBmmc();
							photoUrl = personInfo.getPerson_ZP();
							dayCount = personInfo.getCcts();
							recentImages = personInfo.getRecentimage();

							departmentName = personInfo.getBmmc();
							// The displayed rank comes from cctsOrder, the day-count ordering.
							rankText = personInfo.getCctsOrder() + " 名";
							demoCountText = personInfo.getDsjxms()
									+ " 个";
							familyCountText = personInfo.getGgxms() + " 家";
							visitCountText = personInfo.getXdjrxms()
									+ " 个";
							dayCountText = personInfo.getCcts() + " 天";
							infoCountText = personInfo.getCsxxxms()
									+ " 个";
							timesText = personInfo.getCccs() + " 次";
							otherCountText = personInfo.getQtxms()
									+ " 个";
							
							Log.d("第三名", personInfo.getPerson_Name());
						}
						Message msg = new Message();
						msg.what = 4;
						// Posts only once recentImages has been set, which needs at least one row
						// at index 2 or later.
						if (recentImages != null)
							handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}).start();
		}else{
			new AlertDialog.Builder(this)
					.setMessage("请检查网络连接设置！")
					.setTitle("无网络连接")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {

								}
							}).show();
		}

	}



	public void bt_back(View v) {
		finish();
	}



	/**
	 * Chooses between image and video viewing by whether the tapped URL contains ".mp4".
	 */
	private void imageBrower(int position, String[] urls) {
		if (!urls[position].contains(".mp4")) {
			String forDisplay = "";
			for (int i = 0; i < urls.length; i++) {
				if (!urls[i].contains(".mp4")) {
					// Builds a comma list of non-video URLs; for [a.jpg, v.mp4, b.jpg] this gives
					// "a.jpg,b.jpg,".
					forDisplay += urls[i] + ",";
				}
			}
			// split drops the trailing empty entry, so the example yields [a.jpg, b.jpg].
			String[] urls1 = forDisplay.split(",");
			int startPosition = 0;
			for (int i = 0; i < urls1.length; i++) {
				// Maps the tapped position into the filtered list; tapping b.jpg at index 2 gives
				// start index 1, and with duplicate URLs the last match wins.
				if (urls1[i].equals(urls[position]))
					startPosition = i;
			}
			Intent intent = new Intent(this, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls1);
			intent.putExtra("image_index",
					startPosition);
			startActivity(intent);
		} else {
			String BASE_URL = "";
			String path = Uri.parse(BASE_URL + urls[position]).toString();
			// Video URLs open in qd_video under the "url" extra.
			Intent intent = new Intent(this, qd_video.class);
			intent.putExtra("url", path);
			startActivity(intent);
		}
	}
	private void initStatusBar(){
		// Only on API 23 and above: content draws behind the status bar, the light-status-bar flag
		// makes its icons dark, and the bar takes the btground colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			StatusBarUtils.setStatusBarColor(this, R.color.btground);
		}
	}
}
