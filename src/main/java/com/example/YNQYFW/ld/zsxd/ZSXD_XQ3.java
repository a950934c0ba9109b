/*
 * Shows a detail page for one person from a statistics list. onCreate reads the login values saved
 * in the "sdlxLogin" preferences, binds the views and calls getInfo1, which fetches the list on a
 * worker thread and copies one row into fields. The worker then posts message 4, and the handler,
 * running on the main thread, writes the name, department, days and images into the views and
 * calls findview again so the stat labels pick up the new texts. Two buttons open the person's
 * list and record pages only for permitted users. Grid taps go to imageBrower, which opens either
 * a video player or an image pager.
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

public class ZSXD_XQ3 extends Activity {

	/**
	 * Stat labels bound by findview; each one shows the matching text field below, so their
	 * content changes only when findview runs again.
	 */
	private TextView name,dayCountView,regionView,rankView,visitTimesView,localRankView,qualifiedView,yearlyCountView,csCountView,visitCountView,otherCountView,otherVisitView;

	private Button listButton;

	private Button recordButton;


	/**
	 * Name of the row last read by getInfo1; null until the fetch finishes, and used both in the
	 * permission checks and as the record page's extra.
	 */
	private String name1;

	private String deptName;

	private String photoUrl;

	private int pageNo = 1;

	private String avatarUrl;

	private String daysCount;

	private String spname;

	private ImageView mian_imagepic5, mian_imagepic4, mian_imagepic3,  mian_imagepic2,mian_imagepic1;

	private String ubmid;

	/**
	 * Recent media paths joined by "|"; the handler treats the literal text "null" as having no
	 * media.
	 */
	private String imageUrls;

	private String json1;

	private RatingBar ratingBar;

	private String id;

	private boolean webbing = false;

	/**
	 * Role code from login; the value "1001" passes both permission checks regardless of name.
	 */
	private String jiaose;

	/**
	 * Display texts built in getInfo1 with a unit suffix appended; they reach the screen only when
	 * findview copies them into the labels.
	 */
	private String rankText,localRankText,qualifiedText,yearlyCountText,dayCountText,csCountText,visitCountText,otherCountText,visitTimesText,otherVisitText;

	private LinearLayout allLayout;

	private NoScrollGridView gridView;

	private String departmentName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zsxd_xq);
		// 获取登录时保存的值
		SharedPreferences sharedPreferences = getSharedPreferences("sdlxLogin", Context.MODE_PRIVATE);
		ubmid = sharedPreferences.getString("ubmid", "");
		spname = sharedPreferences.getString("spname", "");
        jiaose = sharedPreferences.getString("jiaose","");
		findview();
		getInfo1();
		initStatusBar();

		listButton = (Button)findViewById(R.id.zsxm);
		recordButton = (Button)findViewById(R.id.bfjl);

		listButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Access is granted when the login name matches either of two fixed strings or the
				// shown person's name, or when the role is "1001". Before the fetch finishes name1
				// is null, so the name clause is false and only the other clauses can pass.
				if(spname.equals("为企服务办")||spname.equals("王晓东")||spname.equals(name1)||jiaose.equals("1001"))
				{
				Intent intent = new Intent();
				intent.setClass(ZSXD_XQ3.this,ZSXD_QYList.class);
				// The list page gets the person's Person_ID under the key "method", while the
				// record page below gets the name under the same key.
				intent.putExtra("method",id);
				startActivity(intent);
			} else
			{
				Toast.makeText(getApplicationContext(), "暂无权限查看！", Toast.LENGTH_SHORT).show();
			}
		}
	});
		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(spname.equals("为企服务办")||spname.equals("王晓东")||spname.equals(name1)||jiaose.equals("1001"))
				{
					Intent intent = new Intent();
					intent.setClass(ZSXD_XQ3.this,GRQDlist3.class);
					intent.putExtra("method",name1);
					startActivity(intent);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "暂无权限查看！", Toast.LENGTH_SHORT).show();
			}
		}
	});

		allLayout = (LinearLayout)findViewById(R.id.all);

		// The star bar always shows a fixed 4.5 in half steps, whatever data is loaded, and clicks
		// are turned off.
		RatingBar ratingBar = (RatingBar) findViewById(R.id.pj);
		ratingBar.setClickable(false);
		ratingBar.setStar(4.5f);
		ratingBar.setStepSize(RatingBar.StepSize.Half);
		ratingBar.setClickable(false);
	}

	@SuppressLint("NewApi")
	public void findview() {

		rankView = (TextView) findViewById(R.id.dqpm);
		localRankView = (TextView) findViewById(R.id.dmbf);
		qualifiedView = (TextView) findViewById(R.id.zqd);
		yearlyCountView = (TextView) findViewById(R.id.kslyhf);
		dayCountView = (TextView) findViewById(R.id.cccs);
		csCountView = (TextView) findViewById(R.id.dhbf);
		visitCountView = (TextView) findViewById(R.id.zbfcs);
		otherCountView = (TextView) findViewById(R.id.wlbf);
		visitTimesView = (TextView) findViewById(R.id.zbfxms);
		otherVisitView = (TextView) findViewById(R.id.qtbf);
		gridView = (NoScrollGridView)findViewById(R.id.gridView);

		rankView.setText(rankText);
		localRankView.setText(localRankText);
		qualifiedView.setText(qualifiedText);
		yearlyCountView.setText(yearlyCountText);
		dayCountView.setText(dayCountText);
		csCountView.setText(csCountText);
		visitCountView.setText(visitCountText);
		otherCountView.setText(otherCountText);
		visitTimesView.setText(visitTimesText);
		otherVisitView.setText(otherVisitText);
	}

    private void getInfo1() {
        // Without a connection no thread starts and a dialog is shown instead, so the views keep
        // whatever findview put there.
        if (NetHelper.IsHaveInternet(ZSXD_XQ3.this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    webbing = true;
                    json1 = WebServiceUtil.everycanforStr2("pagesize", "topcount", "sortby", "sortway", "", "pageno", "2",
                            "-1", "qdOrder", "asc", "", pageNo, "GZTJRYTJList");
                    Log.d("第一名", String.valueOf(json1));
                    // A null reply or the text "0" counts as no data, and no message is posted.
                    if (json1 != null && !json1.equals("0")) {
                        JSONTokener jsonTokener = new JSONTokener(json1);
                        try {

                            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();

                            JSONArray jsonArray = jsonObject.getJSONArray("rows");
                            if (json1 != null && !json1.equals("0")) {
                                // The Gson parse into ZSXDD1 only reads the page value for the
                                // log; the rows themselves are read through org.json below.
                                Type type = new TypeToken<ZSXDD1>() {
                                }.getType();
                                ZSXDD1 personPage1 = new Gson().fromJson(json1, type);
                                String tr1 = personPage1.getPage();
                                Log.d("第二名", tr1);
                            }
                            // Reading starts at index 1, and each pass overwrites the same fields,
                            // so the last row wins. For example, with 3 rows, rows 1 and 2 are
                            // read and the page shows row 2.
                            for (int i = 1; i < jsonArray.length(); i++) {
                                ZSXDD gti = new ZSXDD();
                                JSONObject jo = (JSONObject) jsonArray.opt(i);
                                gti.setPerson_ID(jo.getString("Person_ID"));
                                gti.setPerson_Name(jo.getString("Person_Name"));
                                gti.setPerson_DepartmentID(jo.getString("Person_DepartmentID"));
                                gti.setPerson_ZP(jo.getString("Person_ZP"));
                                gti.setUsers_ID(jo.getString("Users_ID"));
                                gti.setRecentimage(jo.getString("recentimage"));
                                gti.setBmmc(jo.getString("bmmc"));
                                gti.setDsjxms(jo.getString("dsjxms"));
                                gti.setXdjrxms(jo.getString("xdjrxms"));
                                gti.setCsxxxms(jo.getString("csxxxms"));
                                gti.setQtxms(jo.getString("qtxms"));
                                gti.setBfxms(jo.getString("bfxms"));
                                gti.setXmsOrder(jo.getString("xmsOrder"));
                                gti.setCcts(jo.getString("ccts"));
                                gti.setCctsOrder(jo.getString("cctsOrder"));
                                gti.setCccs(jo.getString("cccs"));
                                gti.setCccsOrder(jo.getString("cccsOrder"));
                                gti.setGgxms(jo.getString("ggxms"));

                                id = gti.getPerson_ID();
                                name1 = gti.getPerson_Name();
                                deptName = gti.getBmmc();
                                photoUrl = gti.getPerson_ZP();
                                daysCount = gti.getCcts();
                                imageUrls = gti.getRecentimage();
                                departmentName = gti.getBmmc();
                                // Each text gets its unit suffix here; e.g. a ccts of "5" becomes
                                // "5 天".
                                rankText = gti.getCctsOrder()+ " 名";
                                localRankText = gti.getDsjxms()+" 个";
                                qualifiedText = gti.getGgxms()+" 家";
                                yearlyCountText = gti.getXdjrxms()+" 个";
                                dayCountText = gti.getCcts()+" 天";
                                csCountText = gti.getCsxxxms()+" 个";
                                visitCountText = gti.getCccs()+" 次";
                                otherCountText = gti.getQtxms()+" 个";
                                Log.d("第三名", gti.getPerson_Name());

                            }

                            // Posted only when the loop has read at least one row, so the fields
                            // the handler uses are filled.
                            if (jsonArray.length() > 1) {
                                Message msg = new Message();
                                msg.what = 4;
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            // On a parse failure nothing is posted, so the handler never runs for
                            // this fetch.
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } else {
            // The dialog's button only closes it; there is no retry, so the user has to reopen the
            // page.
            new AlertDialog.Builder(ZSXD_XQ3.this).setMessage("请检查网络连接设置！").setTitle("无网络连接")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

	@SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:

					TextView tv_xmzname = (TextView)findViewById(R.id.title);
					TextView xmzname = (TextView)findViewById(R.id.xm);
					TextView dqx = (TextView)findViewById(R.id.dq);
					TextView tv_zhpjts = (TextView)findViewById(R.id.pj2);
					tv_xmzname.setText(name1);
					tv_zhpjts.setText(daysCount+"天");
					xmzname.setText(name1);
					dqx.setText(deptName);
					mian_imagepic1 = (ImageView) findViewById(R.id.mian_imagepic1);
					mian_imagepic2 = (ImageView) findViewById(R.id.mian_imagepic2);
					mian_imagepic3 = (ImageView) findViewById(R.id.mian_imagepic3);
					mian_imagepic4 = (ImageView) findViewById(R.id.imageView1);
					mian_imagepic5 = (ImageView) findViewById(R.id.imageView2);
					if(imageUrls.equals("null"))
					{

					}
					// The first "|"-separated entry, joined to getURL2(), is loaded into
					// imageView1 through the shared options.
					String[] recentParts = imageUrls.split("\\|");
					String ss = WebServiceUtil.getURL2() + recentParts[0];
					ImageLoader.getInstance().displayImage(ss, mian_imagepic4, options);
					// Tapping imageView2 opens TP with the raw photoUrl, not the encoded form used
					// for loading below.
					mian_imagepic5.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(ZSXD_XQ3.this, TP.class);
							intent.putExtra("url", photoUrl);
							startActivity(intent);
					}
				});


					if(!imageUrls.equals("null"))
					{
						// tu1 holds the "|"-separated entries that the grid shows and opens;
						// dataUrls splits on "," instead and is passed to the adapter alongside
						// tu1.
						String[] tu1 = imageUrls.split("\\|");
						String[] dataUrls = imageUrls.split(",");
						// An empty string splits into one empty entry and is not prefixed, so the
						// check below hides the grid. For example, "a.jpg|b.mp4" becomes two
						// entries, each with SERVICE_URL2 in front.
						if (imageUrls.length() == 0) {
						} else {
							for (int i = 0; i < tu1.length; i++) {
								tu1[i] = WebServiceUtil.SERVICE_URL2 + tu1[i];
							}
						}
						if (tu1.length > 0 && !tu1[0].equals("")) {
							gridView.setVisibility(View.VISIBLE);
							gridView.setAdapter(new MyGridAdapter3(tu1, dataUrls, ZSXD_XQ3.this));
							// The anonymous listener needs a final reference to the prefixed
							// array.
							final String[] finalTu = tu1;
							gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									imageBrower(position, finalTu);
								}
							});
						} else {
							gridView.setVisibility(View.GONE);
						}

						try {
							// The photo path is URL-encoded as UTF-8 before it is added to the
							// base URL, so spaces and non-ASCII characters survive the request;
							// its "/" separators are kept.
							String result = URLEncoder.encode(photoUrl,"utf-8").replace("%2F", "/");
							System.out.println("hahaha:"+result);
						    // For example, "img/a b.jpg" is encoded as "img/a+b.jpg" before
						    // getURL2() is put in front.
						    String ss1 = WebServiceUtil.getURL2()+result;
							ImageLoader.getInstance().displayImage(ss1, mian_imagepic5, options);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}

				// Re-binding now copies the texts filled by getInfo1 into the stat labels, since
				// the first findview call ran before they were set.
				findview();
					break;

            }
        }
    };
    /**
     * Shared by every image load in the handler; images are cached both in memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();

	/**
	 * Public and taking a View, which is the form Android needs for a handler named in a layout's
	 * onClick attribute.
	 */
	public  void bt_back(View view)
	{
		finish();
	}
	private void imageBrower(int position, String[] imageUrl) {
		// An entry containing ".mp4" opens the video player alone, with its own URL.
		if(imageUrl[position].contains(".mp4")){
			Uri  uri = Uri.parse(""+imageUrl[position]);
			String str = uri.toString();
			Intent intent = new Intent(this,qd_video.class);
			intent.putExtra("url",str);
			startActivity(intent);
		}else{
			// Builds the pager's list from the non-video entries only. For [a.jpg, b.mp4, c.jpg]
			// it gives "a.jpg,c.jpg,", and the split drops the trailing empty part, leaving two
			// URLs.
			String urls = "";
			for(int i = 0;i <  imageUrl.length;i++){
				if(!imageUrl[i].contains(".mp4")){
					urls += imageUrl[i]+",";
				}
			}
			String[]  url = urls.split(",");
			int  pos=0;
			// Finds the tapped entry's index in the filtered list. In the example above, position
			// 2 (c.jpg) maps to index 1. If the same URL appears twice, the last match wins, and
			// if none matches the index stays 0.
			for(int j=0;j<url.length;j++){
				if(url[j].equals(imageUrl[position])){
					pos=j;
				}
			}
			Intent intent= new Intent(this, ImagePagerActivity.class);
			intent.putExtra("image_urls", url);
			intent.putExtra("image_index", pos);
			startActivity(intent);
		}
	}

	/**
	 * 初始化状态栏
	 */
	private void initStatusBar() {
		// On API 23 and later the layout extends under the status bar, its icons switch to the
		// dark variant, and the bar takes the btground colour; older versions keep the default
		// bar.
		if (Build.VERSION.SDK_INT >= 23) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			StatusBarUtils.setStatusBarColor(this, R.color.btground);
		}
	}
}
