/*
 * Shows the detail of one service-line request passed in through the intent extra "DZGG", fetched
 * on a worker thread and rendered by a Handler on the main thread. onCreate reads login values
 * from the "sdlxLogin" preferences, binds views in findview, then getinfo posts the request's mid;
 * the reply's body fills the text views and attachment grid, and its subbody entries are appended
 * to list and given to the list adapter. The reply's content, check and score fields decide
 * whether an edit button, a confirm-resolution action, an evaluation prompt or an existing
 * evaluation is shown. Confirming runs YJJ, whose reply arrives as message 5, finishes this screen
 * and opens the evaluation screen. The fields json and jsonjj are written by the worker threads
 * and read by the handler only after the matching message is sent.
 */
package com.example.YNQYFW.fwzx;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.adapter.FWListViewAdapter4_New;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
import com.example.YNQYFW.fwzx.model.FWZX_Bean_N;
import com.example.YNQYFW.fwzx.model.FWZX_Body_Bean;
import com.example.YNQYFW.fwzx.model.FWZX_Subbody_Bean;
import com.example.YNQYFW.ld.zsxd.MyGridAdapter3;
import com.example.YNQYFW.my.util.CircleImageView;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.ListViewForScrollView;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.NoScrollGridView;
import com.example.YNQYFW.util.RatingBar;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.util.photo.ImagePagerActivity;
import com.example.YNQYFW.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplies the list item click and XListView refresh and load-more callbacks; all three bodies are
 * empty here.
 */
public class yjysq4_new extends AppCompatActivity implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener{
	LoadingDialog dialog1;
	private ListViewForScrollView mListView;
	private FWListViewAdapter4_New listViewAdapter;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private String spname;
	private TextView qrsave;
	/**
	 * Filled from preferences in onCreate; uid and loginkey go out as adminid and adminkey in both
	 * requests, while spname and enterprise decide whether the confirm action is visible.
	 */
	private String phone,enterprise,udqname,name,uid,loginkey,utype;
	private String did;
	CircleImageView im1;
    private static final int DIALOG = 1;
    private Button sjz;
    private Button save;
    private TextView bt;
	private TextView tit;
	private TextView t1;
	private TextView t2;
	private TextView t3;
	private TextView t4;
	private TextView t5;
	private TextView t6;
	private TextView t7;
	private TextView text1,text2;
	private RatingBar mRatingBar;

	private Button ckpj;
    public NoScrollGridView gridView;
	private String Pic;
    /**
     * Subbody entries from the detail reply; each getinfo run appends to it with addAll, and the
     * handler passes it to setData.
     */
    public List<FWZX_Subbody_Bean> list = new ArrayList<FWZX_Subbody_Bean>();
	public  static  yjysq4_new  instance = null;
	/**
	 * json holds the detail reply, or "" after a failed request; jsonjj holds the reply to the
	 * resolution request.
	 */
	private  String  json,jsonjj;
    private Dialog dia;
	private Message message;
	/**
	 * Request bean read from the intent in findview; its mid keys both requests, and it is
	 * forwarded to the edit screen under "XKG".
	 */
	FWZX_Bean ap;
	RelativeLayout R1,R2,R3,R4,R5,R1_1;
	RelativeLayout rhf;
	RelativeLayout Rwtqj;
	private TextView wtbt;
	private TextView wtms;
	private TextView wtnr;
	private TextView wtfl,pjnr;
	private TextView more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jysq4);
		instance = yjysq4_new.this;
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Mode 0 is MODE_PRIVATE; any missing key reads as "", so the later equals and contains
		// checks get a string and not null.
		SharedPreferences mPrefs = getSharedPreferences("sdlxLogin", 0);
		spname = mPrefs.getString("spname", "");
		phone = mPrefs.getString("phone", "");
		enterprise = mPrefs.getString("enterprise", "");

		udqname = mPrefs.getString("udqname", "");
		name = mPrefs.getString("name", "");
		uid = mPrefs.getString("uid", "");
		loginkey = mPrefs.getString("loginkey", "");
		utype = mPrefs.getString("utype", "");
		did = mPrefs.getString("did", "");
		mListView = (ListViewForScrollView) findViewById(R.id.XKListView);
		// The adapter that shows rows is installed later by setData, once the detail reply has
		// been handled.
		mListView.setAdapter(listViewAdapter);
		mListView.setOnItemClickListener(this);
		// findview must run before getinfo, because getinfo reads ap.getMid() and the handler
		// writes into views bound there.
		findview();
		getinfo();
		setDate();
		initStatusBar();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


	}
	/**
	 * Builds a new adapter over the given list on every call and replaces the current one.
	 */
	private void setData(List<FWZX_Subbody_Bean> yjs) {

			listViewAdapter = new FWListViewAdapter4_New(yjysq4_new.this, yjs);
            mListView.setAdapter(listViewAdapter);

	}

	private void findview() {
		// The extra must be a FWZX_Bean; YJJ and getinfo both read its mid.
		ap = (FWZX_Bean) getIntent().getSerializableExtra("DZGG");
        bt = (TextView) findViewById(R.id.bt);
        bt.setText("服务专线");
		save = (Button) findViewById(R.id.save);
		wtbt = (TextView) findViewById(R.id.wtbt);
		wtnr = (TextView) findViewById(R.id.wtnr);
		gridView = (NoScrollGridView) findViewById(R.id.gridView);
		t1 = (TextView) findViewById(R.id.tn1);
		t2 = (TextView) findViewById(R.id.tn2);
		t3 = (TextView) findViewById(R.id.tn3);
		t4 = (TextView) findViewById(R.id.tn4);
		t5 = (TextView) findViewById(R.id.tn5);
		t6 = (TextView) findViewById(R.id.tn6);

		t7 = (TextView) findViewById(R.id.tn7);
		qrsave = (TextView) findViewById(R.id.qrsave);
		sjz = (Button) findViewById(R.id.sjz);
        ckpj = (Button) findViewById(R.id.ckpj);
        rhf = (RelativeLayout) findViewById(R.id.rhf);
		Rwtqj = (RelativeLayout) findViewById(R.id.Rwtqj);
		im1= (CircleImageView) findViewById(R.id.im1);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		pjnr =  (TextView) findViewById(R.id.pjnr);
		mRatingBar = (RatingBar) findViewById(R.id.mRatingBar);
		// Only the positive button of this confirmation dialog calls YJJ; the negative button just
		// closes the dialog.
		qrsave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(yjysq4_new.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				builder.setMessage("是否确认解决？");
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						YJJ();

					}
				}).show();
			}
		});

	}

	/**
	 * Posts the resolution with admintype "departapp" and zt "1" on a new thread and stores the
	 * reply in jsonjj. On any exception no message is sent, so the screen stays as it is.
	 */
	private void YJJ() {

		new Thread() {


			@Override
			public void run() {


				Map<String, String> map = new HashMap<>();
				map.put("adminid", uid);
				map.put("adminkey", loginkey);
				map.put("admintype", "departapp");
				map.put("mid", ap.getMid());
				map.put("zt", "1");
				try {
					String filepath = null;
					String s = UploadUtil.post(AppConfig.sqhfjj, map, filepath);
					// the response text arrives as ISO-8859-1 and is re-decoded as UTF-8
					jsonjj = new String(s.getBytes("ISO-8859-1"), "UTF-8");

					Log.d("yin", "回复："+ jsonjj);
					// what = 5 routes the reply to the handler branch that checks jsonjj.
					Message message = new Message();
					message.what = 5;
					handler.sendMessage(message);


				} catch (Exception e) {

					e.printStackTrace();
				}
			}

		}.start();



	}

    /**
     * Shows a non-cancelable loading dialog and fetches the request detail on a worker thread.
     * Only message 1 dismisses the dialog; a failed request clears json and still sends it.
     */
    public  void getinfo() {

		dialog1 = new LoadingDialog.Builder(
				yjysq4_new.this).setMessage("加载中...")
				.setCancelable(false).create();
		dialog1.show();
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("adminid", uid);
                map.put("adminkey", loginkey);
                // The detail request uses admintype "userapp", while YJJ sends "departapp".
                map.put("admintype", "userapp");
				map.put("mid", ap.getMid());
				try {
					String filepath = null;
					json = UploadUtil.post(AppConfig.fwzxsqxq, map, filepath);
					json = new String(json.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "诉求详情：" + json);
					// A parse failure or a null subbody also ends in the catch block, which clears
					// json so the handler's success check fails and only the loading dialog is
					// dismissed.
					List<FWZX_Subbody_Bean> subbody = JSONObject.parseObject(json, FWZX_Bean_N.class).getSubbody();
					list.addAll(subbody);
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);


				} catch (Exception e) {

					e.printStackTrace();
					json = "";
					handler.sendEmptyMessage(1);
				}
            }

        }.start();
    }
	/**
	 * The handler is created during construction on the main thread, so handleMessage runs there
	 * and may update views; message 1 carries the detail reply and message 5 the resolution reply.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				dialog1.dismiss();
				// Success is a substring match on the raw reply; an empty json skips all
				// rendering.
				if (json.contains("操作成功")) {
					// Only the first body entry is displayed.
					final List<FWZX_Body_Bean> lists = JSONObject.parseObject(json, FWZX_Bean_N.class).getBody();
					for(int i = 0;i<lists.size();i++){
						}
                        wtbt.setText(lists.get(0).getTitle());
                        wtnr.setText(lists.get(0).getContent());
                        t1.setText(lists.get(0).getAcname());
                        t2.setText(lists.get(0).getEnterprise());
                        t3.setText(lists.get(0).getLinkman());
                        t4.setText(lists.get(0).getCreatephone());
                        t5.setText(lists.get(0).getGgldname());

                        t6.setText(lists.get(0).getGgldphone());
                        t7.setText(lists.get(0).getSubminttime());
                        // ACTION_DIAL opens the dialer with the number filled in and places no
                        // call itself.
                        t4.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent3 = new Intent(Intent.ACTION_DIAL, Uri
										.parse("tel:" + lists.get(0).getCreatephone()));
								intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent3);

							}
						});
						t6.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent3 = new Intent(Intent.ACTION_DIAL, Uri
										.parse("tel:" + lists.get(0).getGgldphone()));
								intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent3);
							}
						});
													// createarea holds attachment paths joined by "|";
													// the literal text "null" means there are none.
													Pic = lists.get(0).getCreatearea();
					if (!Pic.equals("null")) {
						Pic = lists.get(0).getCreatearea();
						// For "a.jpg|b.mp4" this gives two entries, each then prefixed with
						// SERVICE_URL2; ss1 splits the same text on "," for the grid adapter.
						final String[] TP_urls = Pic.split("\\|");
						String[] ss1 = Pic.split(",");
						if (Pic.length() != 0) {
							for (int i = 0; i < TP_urls.length; i++) {

								TP_urls[i] = WebServiceUtil.SERVICE_URL2 + TP_urls[i];
							}
						}

						// For an empty createarea, split returns one empty element and the prefix
						// loop is skipped by the length check, so this test hides the grid.
						if (TP_urls.length>0&&!TP_urls[0].equals("")) {
							gridView.setVisibility(View.VISIBLE);
							gridView.setAdapter(new MyGridAdapter3(TP_urls, ss1,
									yjysq4_new.this));
							gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent, View v, int position,
														long id) {
									imageBrower(position, TP_urls);

								}
							});
						} else {
							gridView.setVisibility(View.GONE);
						}

					}

						// Reply content counts as absent when it is null, empty or the text
						// "null"; the reply block is then hidden and save becomes an edit button
						// that opens yjysq_bj_new.
						if (lists.get(0).getReplaycontent() == null || lists.get(0).getReplaycontent().length()==0|| lists.get(0).getReplaycontent().equals("null")) {

                            rhf.setVisibility(View.GONE);
							save.setVisibility(View.VISIBLE);

						save.setText("编辑");
                            save.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(yjysq4_new.this, yjysq_bj_new.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("XKG", ap);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
					} else {
							save.setVisibility(View.GONE);
							rhf.setVisibility(View.VISIBLE);
					}
					// The confirm action shows only when reply content is non-null, check_aid is
					// "0", and either spname matches the office name or the user's enterprise
					// equals the request's enterprise.
					if (lists.get(0).getReplaycontent() != null) {
						if (lists.get(0).getCheck_aid().equals("0")) {
                            if (spname.equals("为企服务办") ||enterprise.equals(lists.get(0).getEnterprise())){
                                qrsave.setVisibility(View.VISIBLE);
                            }else{
                                qrsave.setVisibility(View.GONE);
                            }


					}else{
							qrsave.setVisibility(View.GONE);
						}
					}
						// Resolved but not yet scored: FEZX_PJ_TC opens at once with the body
						// bean, and ckpj is set to open FWZX_PJ. The local ap hides the field ap
						// of the same name.
						if (lists.get(0).getCheck_aid().equals("1")&&lists.get(0).getScore().equals("0")) {
							ckpj.setVisibility(View.VISIBLE);
							Rwtqj.setVisibility(View.GONE);
							final FWZX_Body_Bean ap = lists.get(0);
							Intent intent = new Intent();
							intent.setClass(yjysq4_new.this, FEZX_PJ_TC.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("DZGG", ap);
							intent.putExtras(bundle);
							startActivity(intent);
							ckpj.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									FWZX_Body_Bean ap = new FWZX_Body_Bean();
									ap=lists.get(0);
									Intent intent = new Intent();
									intent.setClass(yjysq4_new.this, FWZX_PJ.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("DZGG", ap);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
						}else if (lists.get(0).getCheck_aid().equals("1")&&!lists.get(0).getScore().equals("0")) {
							ckpj.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									FWZX_Body_Bean ap = new FWZX_Body_Bean();
									ap=lists.get(0);
									Intent intent = new Intent();
									intent.setClass(yjysq4_new.this, FWZX_CKPJ.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("DZGG", ap);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
							Rwtqj.setVisibility(View.VISIBLE);
							text1.setText(lists.get(0).getGgldname());
							mRatingBar.setClickable(false);
							mRatingBar.setStar(Double.parseDouble(lists.get(0).getScore()));
							pjnr.setText(lists.get(0).getEvaluate());
							// The photo URL is getURL2() followed by the ggldphoto path, decoded
							// as ARGB_8888 into the round image view.
							Glide.with(yjysq4_new.this).load(WebServiceUtil.getURL2()+lists.get(0).getGgldphoto()).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).into(im1);
						}else{
							ckpj.setVisibility(View.GONE);
							Rwtqj.setVisibility(View.GONE);
						}
					// Runs after the detail fields are set and shows the subbody rows gathered by
					// getinfo.
					setData(list);
				}
			}
			else if (msg.what==5) {
						// finish only schedules this activity's close, so the startActivity after
						// it still opens FWZX_PJ with the first body entry parsed again from json.
						if (jsonjj.contains("操作成功")) {
							Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
							finish();
							FWZX_Body_Bean ap = (FWZX_Body_Bean) JSONObject.parseObject(json, FWZX_Bean_N.class).getBody().get(0);
							Intent intent = new Intent();
							intent.setClass(yjysq4_new.this, FWZX_PJ.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("DZGG", ap);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
			}

		};

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Runs only on API 23 and later, where the light status bar flag exists; the fullscreen layout
     * flag lets content draw beneath the status bar.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }

    /**
     * Public with a single View parameter, the signature an XML onClick attribute needs.
     */
    public void bt_back(View view){
        finish();
    }

    /**
     * A tapped ".mp4" entry opens in a video viewer. Any other entry opens the image pager over
     * the non-video URLs only. With [A.jpg, B.mp4, C.jpg] and position 2, urls1 is [A.jpg, C.jpg]
     * and k is 1.
     */
    private void imageBrower(int position, String[] urls) {

        if (urls[position].contains(".mp4")) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("" + urls[position]);
            it.setDataAndType(uri, "video/*");
            startActivity(it);
        } else {
            String url = "";
            for (int i = 0; i < urls.length; i++) {
                if (!urls[i].contains(".mp4")) {
                    url = url + urls[i] + ",";
                }

            }
            // split drops trailing empty strings, so the final comma adds no element.
            String[] urls1 = url.split(",");
            int k = 0;
            for (int j = 0; j < urls1.length; j++) {
                // If the same URL appears twice, k ends at its last match.
                if (urls1[j].equals(urls[position])) {
                    k = j;
                }
            }

            Intent intent = new Intent(this, ImagePagerActivity.class);
            intent.putExtra("image_urls", urls1);
            intent.putExtra("image_index", k);
            startActivity(intent);
        }

    }

	private void setDate() {

	}
}
