/*
 * Edits a service-line request that was already submitted. The request arrives as a serialized
 * FWZX_Bean and fills the title, content and category fields. Its stored attachments, held as a
 * '|'-separated list in createarea, show in the detail grid, and photos added locally are listed
 * in email and usually shown in detail2. When the camera or album returns (request codes 0 and 5),
 * or a local photo is removed, the whole local list is uploaded again on a worker thread; the
 * returned names collect in imgs2 or imgs1_1, and handler message 1 closes the upload dialog.
 * Saving posts the form with imgs+imgs2+imgs1_1 as createarea, and a success reply closes this
 * screen and related screens through their static instance fields.
 */
package com.example.YNQYFW.fwzx;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.adapter.FWListViewAdapter;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
import com.example.YNQYFW.ld.zsxd.MyGridAdapter3;
import com.example.YNQYFW.model.MyBean;
import com.example.YNQYFW.util.AlbumActivity;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.ListViewForScrollView;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.MyGridAdapter;
import com.example.YNQYFW.util.NoScrollGridView;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.util.photo.ImagePagerActivity;
import com.example.YNQYFW.xlistview.XListView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for editing a submitted request. It is its own item-click and XListView listener, and
 * those listener methods are empty, so taps on mListView rows have no effect.
 */
public class yjysq_bj_new extends AppCompatActivity implements
		AdapterView.OnItemClickListener,XListView.IXListViewListener {
	private String name;
	private String phone;
	private ListViewForScrollView mListView;
	private FWListViewAdapter listViewAdapter;
	private ProgressDialog progressDialog;
	FWZX_Bean ap;
	private TextView tit;
	private Button save;
	/**
	 * Set to the newest instance in onCreate, so other screens can reach this one and finish it.
	 */
	public static yjysq_bj_new instance = null;
	private static final int DIALOG = 1;
	private TextView wtms;
	private TextView wtfl;
	private EditText e1;
	private EditText e2;

	private TextView e3;
	private TextView e4;
	private TextView e5;
	private TextView e6;
	private TextView more,bt;
	private String spname;
	private String officeTel;
	private String enterprise;
	private String json;
	/**
	 * Names of the request's stored attachments, separated by '|'. They are seeded from createarea
	 * in findview, rewritten when one is deleted, and sent first in createarea by setSave.
	 */
	String imgs;
	/**
	 * Names the server returned for files uploaded by saveqdtp_pz, each followed by '|'. Cleared
	 * before each camera re-upload and each removal.
	 */
	String imgs2;
	private Message message;
	private String imgs3;
	/**
	 * Names the server returned for files uploaded by saveqdtp, each followed by '|'. Built on the
	 * worker thread and read by setSave.
	 */
	String imgs1_1;
	private NoScrollGridView detail;
	private String uid;
	private String loginkey;
	private String utype;
	/**
	 * Absolute path given to the camera as its output file in photo(); read back when request code
	 * 0 or 4 returns.
	 */
	private String Camerapath;
	private MyBean email = new MyBean();
	/**
	 * Raw reply of the latest file upload, written by the upload threads.
	 */
	String request;
	/**
	 * Current stored attachment list. The delete dialog splits this field rather than the array
	 * captured when the grid was built, so after a delete the next long-press index matches the
	 * redrawn grid.
	 */
	String Pic;
	private NoScrollGridView detail2;
    private String udqname;
    String imagejson;
    private List<FWZX_Bean> list = new ArrayList<>();
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Path passed back under the 'path3' extra for request code 1.
     */
    private String Camerapath2;
    private String GGDH;
    private String GGLD;
    private String did;
	RelativeLayout wtfl_new;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jysq4_n);
		instance = this;
		// The three name buffers start empty because setSave joins them with +, and a null field
		// would be sent as the text 'null'.
		imgs1_1="";
		imgs="";
		imgs2="";
		this.getWindow().setSoftInputMode(
			     WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Each login value falls back to an empty string when its key is missing from the
		// sdlxLogin preferences.
		spname=(getSharedPreferences("sdlxLogin", MODE_PRIVATE)).getString("spname", "");
		phone=(getSharedPreferences("sdlxLogin", MODE_PRIVATE)).getString("phone", "");
		enterprise=(getSharedPreferences("sdlxLogin", MODE_PRIVATE)).getString("enterprise", "");
		udqname=(getSharedPreferences("sdlxLogin", MODE_PRIVATE)).getString("udqname", "");
		name=(getSharedPreferences("sdlxLogin", MODE_PRIVATE)).getString("name", "");
		uid=(getSharedPreferences("sdlxLogin", MODE_PRIVATE)).getString("uid", "");
		loginkey=(getSharedPreferences("sdlxLogin", MODE_PRIVATE)).getString("loginkey", "");
		utype=(getSharedPreferences("sdlxLogin", MODE_PRIVATE)).getString("utype", "");
		GGLD=(getSharedPreferences("sdlxLogin", MODE_PRIVATE)).getString("GGLD", "");
		did=(getSharedPreferences("sdlxLogin", MODE_PRIVATE)).getString("did", "");
		GGDH=(getSharedPreferences("sdlxLogin", MODE_PRIVATE)).getString("GGDH", "");
		// 允许通过intent传递file://图片地址
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

		// The policy is built and installed before detectFileUriExposure is added, so the
		// installed policy has no file-Uri check and the later call changes only the builder. This
		// lets photo() and imageBrower hand Uri.fromFile to other apps, which on Android 7 and
		// later would otherwise throw.
		StrictMode.setVmPolicy(builder.build());

		builder.detectFileUriExposure();
		mListView = (ListViewForScrollView) findViewById(R.id.XKListView);
		mListView.setAdapter(listViewAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setDividerHeight(0);
		bt = (TextView) findViewById(R.id.bt);
		bt.setText("服务专线");

		// findview must run first: setDate and setfirstphoto attach listeners and adapters to the
		// views it binds.
		findview();
		setDate();
		setfirstphoto();

		initStatusBar();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 comes from the upload threads once their loop ends; it closes the upload
			// dialog when imgs is non-null.
			if(msg.what==1){
				if(imgs!=null){
					dialog1.dismiss();
				}
			}else if(msg.what==2){
				progressDialog.dismiss();
				if (json.contains("操作成功")) {
					Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
					finish();
					// Closes the earlier screens of this flow that are still alive and asks the
					// list screen to reload, through their static instance fields.
					if(yjysq3.instance!=null){
						yjysq3.instance.finish();
					}
					if(yjysq4_new.instance!=null){
						yjysq4_new.instance.finish();
					}
					if(yjysq2.instance!=null){
						yjysq2.instance.onRefresh();
					}

				}
			}
		}
	};

	/**
	 * Wraps the given list in a new FWListViewAdapter and puts it on mListView, replacing the
	 * previous adapter.
	 */
	private void setData(List<FWZX_Bean> ls) {
		listViewAdapter = new FWListViewAdapter(this, ls);
		mListView.setAdapter(listViewAdapter);
	}

	// 对View的操作
	private void findview() {
		// The request being edited arrives as the serialized extra 'XKG'. Its mid, title, content,
		// category and attachments are read from this bean later on.
		ap = (FWZX_Bean) getIntent().getSerializableExtra("XKG");
		// The literal text 'null' in createarea stands for no attachments and becomes an empty
		// string.
		imgs="null".equals(ap.getCreatearea())?"":ap.getCreatearea();

		wtms = (TextView) findViewById(R.id.wtms);
		wtfl = (TextView) findViewById(R.id.wtfl);

		save = (Button) findViewById(R.id.save);
		e1 = (EditText) findViewById(R.id.e1);
		e2 = (EditText) findViewById(R.id.e2);

		e3 = (TextView) findViewById(R.id.e3);
		e4 = (TextView) findViewById(R.id.e4);
		e5 = (TextView) findViewById(R.id.e5);
		e6 = (TextView) findViewById(R.id.e6);
		more = (TextView) findViewById(R.id.more);
		wtfl = (TextView) findViewById(R.id.wtfl);
		wtfl_new = (RelativeLayout) findViewById(R.id.wtfl_new);
		detail = (NoScrollGridView) findViewById(R.id.gridView);//原有的附件
		detail2 = (NoScrollGridView) findViewById(R.id.gridView2);//添加的附件


		wtfl.setText(ap.getAcname());
		e1.setText(ap.getTitle());
		e2.setText(ap.getContent());

		// The contact, district and company lines come from the login preferences, not from the
		// request bean.
		e3.setText("挂钩领导：" + GGLD + "  " + GGDH);
		e4.setText("企业属地：" + udqname);
		e5.setText("企业名称：" + enterprise);
		e6.setText(phone);

		Pic = ap.getCreatearea();//图片放到creatarea里
		if (!Pic.equals("null")) {
			Pic = ap.getCreatearea();
			// Attachment names are split on '|' for display; 'a.jpg|b.jpg' gives two entries, each
			// then prefixed with SERVICE_URL2. sz is a separate split on ',' that is handed to
			// MyGridAdapter3 alongside them.
			final String[] TP_urls = Pic.split("\\|");
			final String[] sz = Pic.split(",");
			if (Pic.length() != 0)
				for (int i = 0; i < TP_urls.length; i++) {
					TP_urls[i] = WebServiceUtil.SERVICE_URL2+TP_urls[i];
				}
			// Splitting an empty string yields one empty element, so this test hides the grid when
			// nothing is stored.
			if(TP_urls.length>0&&!TP_urls[0].equals("")){
				detail.setVisibility(View.VISIBLE);
				detail.setAdapter(new MyGridAdapter3(TP_urls, sz, yjysq_bj_new.this));
				detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						imageBrower((int) position, TP_urls);
					}
				});
				// Long-press offers to delete a stored attachment. Only the local strings change
				// here, and the change reaches setSave through imgs.
				detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
												   View arg1, final int arg2, long arg3) {
						AlertDialog.Builder builder = new AlertDialog.Builder(yjysq_bj_new.this);
						builder.setMessage("删除此照片！").setTitle("注意")
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0, int arg1) {
									}
								}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Rebuilds the list without the pressed entry and puts '|' after
								// every kept name: 'a|b|c' with index 1 removed becomes 'a|c|'.
								String[] strarray = Pic.split("\\|");
								List<String> list = Arrays.asList(strarray); // 将数组转换成List
								List<String> linkedList = new ArrayList<String>(list);

								linkedList.remove(arg2);
								System.out.println(linkedList);
								imgs3 = "";
								for (int i = 0; i < linkedList.size(); i++) {

									imgs3 = imgs3 + linkedList.get(i) + "|";
								}
								imgs = imgs3;
								Pic = imgs;
								String[] urls = imgs.split("\\|");

								// split drops trailing empty strings, so 'a|c|' gives two urls.
								// After the last delete imgs is '' and the grid is hidden.
								if(urls.length>0&&!urls[0].equals("")){
									detail.setVisibility(View.VISIBLE);
								}else{
									detail.setVisibility(View.GONE);
								}
								for (int i = 0; i < urls.length; i++) {
									urls[i] = WebServiceUtil.SERVICE_URL2+urls[i];
								}
								// Only the click listener is replaced. The long-press listener
								// stays and keeps working because it reads the updated Pic.
								detail.setAdapter(new MyGridAdapter3(urls, sz, yjysq_bj_new.this));
								detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view,
															int position, long id) {
										imageBrower((int) position, urls);
									}
								});
							}
						}).show();
						return true;
					}
				});
			}else{
				detail.setVisibility(View.GONE);
			}

		}
	}
	private void setDate() {
		// Tapping the category row opens the category chooser, which also changes the title hint.
		wtfl_new.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showChooseDialog(DIALOG);
			}
		});
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Title and content are both required; if either is empty the same message shows
				// and nothing is sent.
				if (e1.getText().toString().equals(""))
					Toast.makeText(getApplicationContext(), "请输入标题和内容", Toast.LENGTH_SHORT).show();
				else if 		(e2.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请输入标题和内容", Toast.LENGTH_SHORT).show();
				} else {
					setSave();
				}
			}
		});

		// The 'more' link opens the request list screen yjysq2.
		more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(yjysq_bj_new.this, yjysq2.class);
				startActivity(it);
			}
		});
	}

	/**
	 * Adds the jysq2 layout as a header of mListView, then binds views and listeners as onCreate
	 * does.
	 */
	private void initView() {
		View headerView2 = LayoutInflater.from(this).inflate(
				R.layout.jysq2, mListView, false);//将视图添加到头布局
		mListView.addHeaderView(headerView2);
		findview();
		setDate();
	}

	/**
	 * Posts the edited request on a worker thread and reports back with handler message 2, which
	 * closes the progress dialog shown here.
	 */
	private void setSave() {
		progressDialog = ProgressDialog.show(yjysq_bj_new.this, "正在获取数据中", "请稍等...");
		new Thread() {
			@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
			@Override
			public void run() {
				Map<String, String> values = new HashMap<String, String>();
				// acid, admintype, did and fenleitype are fixed values in this form, and mid comes
				// from the bean that opened the screen. The form fields are read on this worker
				// thread.
				values.put("acid", "0");
				values.put("acname", wtfl.getText().toString());
				values.put("adminid", uid);
				values.put("adminkey", loginkey);
				values.put("admintype", "userapp");

				values.put("areaname", udqname);
				values.put("content", e2.getText().toString());
				// The order is stored names, then camera uploads, then other uploads: imgs 'a|'
				// plus imgs2 '' plus imgs1_1 'x|y|' sends 'a|x|y|'.
				values.put("createarea", imgs+imgs2+imgs1_1);//图片地址
				values.put("did", "54");
				values.put("enterprisename", enterprise);
				values.put("fenleitype", "3");
				values.put("linkman", name);
				values.put("linkphone", phone);
				values.put("mid", ap.getMid());
				values.put("title", e1.getText().toString());
				values.put("uid", uid);

				String RetrunValue = null;

				try {
					RetrunValue = UploadUtil.post(AppConfig.fwzxxjnew, values, null);
					// Each char of the reply is turned back into one byte with ISO-8859-1 and
					// those bytes are decoded as UTF-8. This gives readable Chinese text, such as
					// the success marker, when the reply string holds one char per raw byte.
					json = new String(RetrunValue.getBytes("ISO-8859-1"), "UTF-8");
					// 日志中不输出登录密钥
					Map<String, String> logValues = new HashMap<String, String>(values);
					logValues.remove("adminkey");
					Log.d("yin","服务专线save："+logValues);
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					json = "";
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	/**
	 * Required by the implemented interfaces; these listener methods do nothing.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * 沉浸式状态栏
	 */
	private void initStatusBar() {
		// Below API 23 the status bar is left as it is. From API 23 on, dark bar icons and layout
		// behind the bar are set before the colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 6.0 及以上
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);
			StatusBarUtils.setStatusBarColor(this, R.color.btground);
		}
	}
	/**
	 * 显示问题分类选择对话框
	 */
	private void showChooseDialog(int type) {
		Dialog dialog = null;
		// setDate passes DIALOG, the case that builds the category chooser.
		switch (type) {
			case DIALOG:

				AlertDialog.Builder builder = new AlertDialog.Builder(yjysq_bj_new.this,AlertDialog.THEME_HOLO_LIGHT);
				builder.setItems(R.array.wtfl,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The chosen entry of R.array.wtfl becomes the category text, and a
							// matching example is set as the title hint; a label not listed here
							// keeps the previous hint.
							String mealArray[] = yjysq_bj_new.this.getResources()
								.getStringArray(R.array.wtfl);
							wtfl.setText(mealArray[which]);
							if (wtfl.getText().equals("手续办理")) {
								e1.setHint("希望帮助办理XXX手续");
							} else if (wtfl.getText().equals("帮助融资")) {
								e1.setHint("希望对接银行帮助融资XX万元、增信XX万元");
							} else if (wtfl.getText().equals("员工招聘")) {
								e1.setHint("希望帮助招聘XX员工，共XX人");
							} else if (wtfl.getText().equals("激励政策")) {
								e1.setHint("希望享受XX人才激励政策、XX产业激励政策、XX科技激励、XX楼宇激励等政策");
							} else if (wtfl.getText().equals("企业推广")) {
								e1.setHint("希望帮助推广企业品牌");
							}else if (wtfl.getText().equals("招商信息")) {
								e1.setHint("有招商信息提供，XX企业意向来盐南投资");
							}else if (wtfl.getText().equals("其他问题")) {
								e1.setHint("其他问题");
							}
						}
					});
				dialog = builder.create();
				break;
			default:
				break;
		}
		dialog.show();
	}
	// 拍照或从相册选择
	@SuppressLint("NewApi")
	private void photo() {

		AlertDialog.Builder builder = new AlertDialog.Builder(yjysq_bj_new.this);
		builder.setItems(new String[]{"拍照", "从相册中选择"},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Camera: the photo goes to a new file under woyeapp in external storage,
						// named by the current time to the second. The result arrives as request
						// code 0.
						if (which == 0) {
							Date date = new Date();
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
									"yyyyMMddHHmmss");
							String time = simpleDateFormat.format(date);

							Camerapath = Environment.getExternalStorageDirectory()
									.toString() + "/woyeapp/" + time + ".jpg";
							File newFile = new File(Camerapath);
							Intent it = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							it.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(newFile));
							startActivityForResult(it, 0);
						} else if (which == 1) {
							Intent it = new Intent(yjysq_bj_new.this, AlbumActivity.class);
							Bundle bundle = new Bundle();
							ArrayList af = new ArrayList<>();

							bundle.putStringArrayList("dataList", af);
							it.putExtras(bundle);
							startActivityForResult(it, 5);
						}
					}
				});
		builder.create().show();
	}


	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Codes 0, 1 and 5 add photos to email's list and upload the whole list again. Code 4 adds
		// the camera file and redraws the grid without uploading.
		switch (arg0) {
			case 0:
				if (arg1 == RESULT_OK) {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// getRefresh adds the new file to email first. The buffers are cleared
						// before saveqdtp_pz so the re-upload of the full list rebuilds the names
						// instead of adding to old ones.
						getRefresh();
						imgs2="";
						imgs1_1="";
						saveqdtp_pz();
					} else {
						Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					Toast.makeText(this, "取消拍照", Toast.LENGTH_SHORT).show();
				}
				break;
			// The picked path comes from the 'path3' extra; getRefresh2 shows it in the detail
			// grid and uploads.
			case 1:
				Camerapath2 = arg2.getExtras().getString("path3");
				getRefresh2();
				break;
			case 4:
				if (arg1 == RESULT_OK) {
					String path = Camerapath;
					String[] newUrls;
					// newUrls1 is the stored list plus the new file, and newUrls is the same plus
					// the add tile; with 2 stored files their lengths are 3 and 4.
					if (email.getUrls() != null && email.getUrls().length > 0) {
						String[] newUrls1 = new String[email.getUrls().length + 1];
						newUrls = new String[email.getUrls().length + 2];
						for (int i = 0; i < email.getUrls().length; i++) {
							newUrls1[i] = email.getUrls()[i];
							newUrls[i] = email.getUrls()[i];
						}
						newUrls1[email.getUrls().length] = "file://" + path;
						newUrls[email.getUrls().length] = "file://" + path;
						newUrls[email.getUrls().length + 1] = "assets://photoadd.png";
						email.setUrls(newUrls1);
					} else {
						newUrls = new String[2];
						String[] newUrls1 = new String[1];
						newUrls1[0] = "file://" + path;
						newUrls[0] = "file://" + path;
						newUrls[1] = "assets://photoadd.png";
						email.setUrls(newUrls1);
					}
					// The add tile is the last cell, for example index 3 of 4. Tapping it opens
					// photo(). Any other index is valid in email's array because the tile comes
					// after every file.
					final int num = newUrls.length - 1;
					detail.setVisibility(View.VISIBLE);
					detail.setAdapter(new MyGridAdapter(newUrls,
							yjysq_bj_new.this));

					detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
							if (arg2 == num) {
								photo();
							} else {
								imageBrower(arg2, email.getUrls());
							}

						}
					});
					detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> arg0,
													   View arg1, final int arg2, long arg3) {
							// The add tile cannot be deleted; other cells ask for confirmation and
							// then call deletepic.
							if (arg2 != num) {
								AlertDialog.Builder builder = new AlertDialog.Builder(yjysq_bj_new.this);
								builder.setMessage("删除此照片！")
										.setTitle("注意")
										.setNegativeButton("取消", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface arg0, int arg1) {

											}
										}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0, int arg1) {

										deletepic(arg2, email.getUrls());
									}
								}).show();
							}

							return true;
						}
					});
				}
				break;
			// Album picks are appended after the files already in email: 2 stored and 3 picked
			// give newUrls1 of 5 and newUrls of 6, with the add tile at index 5.
			case 5:
				if(arg1 == RESULT_OK){
					ArrayList<String> dataList = (ArrayList<String>) arg2.getExtras().getSerializable("dataList");
					if (dataList != null) {
						imgs2 = "";
						imgs1_1 = "";
						int num = 0;
						if (email.getUrls()!= null && email.getUrls().length > 0) {
							num = email.getUrls().length;
						}
						String[] newUrls1 = new String[num + dataList.size()];
						String[] newUrls = new String[num + dataList.size() + 1];
						if (num != 0){
							for (int j = 0; j < num; j++) {
								newUrls1[j] = email.getUrls()[j];
								newUrls[j] = email.getUrls()[j];
							}
						}
						for (int i = 0; i < dataList.size(); i++) {
							newUrls1[num+ i] = "file://" + dataList.get(i);
							newUrls[num+ i] = "file://" + dataList.get(i);

						}
						newUrls[num + dataList.size()] = "assets://photoadd.png";
						email.setUrls(newUrls1);

						final int num1 = newUrls.length - 1;
						detail2.setVisibility(View.VISIBLE);
						detail2.setAdapter(new MyGridAdapter(newUrls,
								yjysq_bj_new.this));

						detail2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
													int arg2, long arg3) {
								if (arg2 == num1) {
									photo();
								} else {
									imageBrower(arg2, email.getUrls());
								}

							}
						});
						detail2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(AdapterView<?> arg0,
														   View arg1, final int arg2, long arg3) {
								if (arg2 != num1) {
									AlertDialog.Builder builder = new AlertDialog.Builder(yjysq_bj_new.this);
									builder.setMessage("删除此照片！")
											.setTitle("注意")
											.setNegativeButton("取消", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface arg0, int arg1) {

												}
											}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface arg0, int arg1) {

											deletepic(arg2, email.getUrls());
										}
									}).show();
								}

								return true;
							}
						});
					}
					// The whole list, old and new, is uploaded again, with imgs2 and imgs1_1 cleared above.
					saveqdtp();
				}
			// Case 5 has no break and falls into this empty default.
			default:
				break;
		}
	}
	/**
	 * 打开图片查看器
	 *
	 * @param position
	 * @param urls2
	 */
	private void imageBrower(int position, String[] urls2) {
		if (urls2[position].contains(".mp4")) {
			File file = new File(urls2[position].replace("file://", ""));
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "video/*");
			startActivity(intent);
		} else {
			Intent intent = new Intent(yjysq_bj_new.this, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls2);
			intent.putExtra("image_index", position);
			startActivity(intent);
		}
	}

	/**
	 * Finishes the screen without saving anything.
	 */
	public void bt_back(View v){
		finish();
	};

	/**
	 * Same array building as request code 4, but with the path from Camerapath2 and the detail
	 * grid, followed by an upload of the whole local list through saveqdtp.
	 */
	public void getRefresh2() {
		String path =Camerapath2;
		String[] newUrls;
		if (email.getUrls() != null && email.getUrls().length > 0) {
			String[] newUrls1 = new String[email.getUrls().length + 1];
			newUrls = new String[email.getUrls().length + 2];
			for (int i = 0; i < email.getUrls().length; i++) {
				newUrls1[i] = email.getUrls()[i];
				newUrls[i] = email.getUrls()[i];
			}
			newUrls1[email.getUrls().length] = "file://" + path;
			newUrls[email.getUrls().length] = "file://" + path;
			newUrls[email.getUrls().length + 1] = "assets://photoadd.png";
			email.setUrls(newUrls1);
		} else {
			newUrls = new String[2];
			String[] newUrls1 = new String[1];
			newUrls1[0] = "file://" + path;
			newUrls[0] = "file://" + path;
			newUrls[1] = "assets://photoadd.png";
			email.setUrls(newUrls1);
		}
		final int num = newUrls.length - 1;
		detail.setVisibility(View.VISIBLE);
		detail.setAdapter(new MyGridAdapter(newUrls,
				yjysq_bj_new.this));

		detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
				if (arg2 == num) {
					photo();
				} else {
					imageBrower(arg2, email.getUrls());
				}

			}
		});
		detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0,
										   View arg1, final int arg2, long arg3) {
				if (arg2 != num) {
					AlertDialog.Builder builder = new AlertDialog.Builder(yjysq_bj_new.this);
					builder.setMessage("删除此照片！")
							.setTitle("注意")
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {

								}
							}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {

							deletepic(arg2, email.getUrls());
						}
					}).show();
				}

				return true;
			}
		});
		saveqdtp();
	}

	/**
	 * Appends the camera file to email's list and redraws detail2 with the add tile last; the
	 * caller starts the upload.
	 */
	public void getRefresh() {
		final String path =Camerapath;
		String[] newUrls;
		if (email.getUrls() != null && email.getUrls().length > 0) {
			String[] newUrls1 = new String[email.getUrls().length + 1];
			newUrls = new String[email.getUrls().length + 2];
			for (int i = 0; i < email.getUrls().length; i++) {
				newUrls1[i] = email.getUrls()[i];
				newUrls[i] = email.getUrls()[i];
			}
			newUrls1[email.getUrls().length] = "file://" + path;
			newUrls[email.getUrls().length] = "file://" + path;
			newUrls[email.getUrls().length + 1] = "assets://photoadd.png";
			email.setUrls(newUrls1);
		} else {
			newUrls = new String[2];
			String[] newUrls1 = new String[1];
			newUrls1[0] = "file://" + path;
			newUrls[0] = "file://" + path;
			newUrls[1] = "assets://photoadd.png";
			email.setUrls(newUrls1);
		}
		final int num = newUrls.length - 1;
		detail2.setVisibility(View.VISIBLE);
		detail2.setAdapter(new MyGridAdapter(newUrls,
				yjysq_bj_new.this));

		detail2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
				if (arg2 == num) {
					photo();
				} else {
					imageBrower(arg2, email.getUrls());
				}

			}
		});
		detail2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0,
										   View arg1, final int arg2, long arg3) {
				if (arg2 != num) {
					AlertDialog.Builder builder = new AlertDialog.Builder(yjysq_bj_new.this);
					builder.setMessage("删除此照片！")
							.setTitle("注意")
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {

								}
							}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {

							deletepic(arg2, email.getUrls());
						}
					}).show();
				}

				return true;
			}
		});

	}


	/**
	 * Removes one local photo, redraws detail2 and re-uploads what remains. The stored-attachment
	 * grid is not touched.
	 */
	private void deletepic(int position, String[] urls2) {
		// Removing the last photo empties email's list and leaves only the add tile. Long-press is
		// switched off because there is nothing left to delete.
		if (urls2.length == 1) {
			email.setUrls(null);

			final String[] strsArray = new String[1];
			strsArray[0] = "assets://photoadd.png";
			detail2.setVisibility(View.VISIBLE);

			detail2.setAdapter(new MyGridAdapter(strsArray,
					yjysq_bj_new.this));
			detail2.setOnItemLongClickListener(null);

			detail2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
					photo();
				}
			});
		} else {
			// Copies around the removed index: [a, b, c] with position 1 becomes [a, c].
			String[] deleteItem = new String[urls2.length - 1];
			for (int i = 0; i < position; i++) {
				deleteItem[i] = urls2[i];
			}
			for (int i = position; i < deleteItem.length; i++) {
				deleteItem[i] = urls2[i + 1];
			}
			email.setUrls(deleteItem);
			// 刷新界面
			String newUrls1[] = new String[deleteItem.length + 1];
			for (int i = 0; i < deleteItem.length; i++) {
				newUrls1[i] = deleteItem[i];
			}
			newUrls1[deleteItem.length] = "assets://photoadd.png";
			final int num = newUrls1.length - 1;

			detail2.setVisibility(View.VISIBLE);

			detail2.setAdapter(new MyGridAdapter(newUrls1,
					yjysq_bj_new.this));

			detail2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {

					if (arg2 == num) {
						photo();
					} else {
						imageBrower(arg2, email.getUrls());
					}

				}
			});
			detail2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0,
											   View arg1, final int arg2, long arg3) {
					if (arg2 != num) {
						AlertDialog.Builder builder = new AlertDialog.Builder(yjysq_bj_new.this);
						builder.setMessage("删除此照片！")
								.setTitle("注意")
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0, int arg1) {

									}
								}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								deletepic(arg2, email.getUrls());
							}
						}).show();
					}

					return true;
				}
			});

		}

		// The upload names are rebuilt from what the grid still holds, as the add paths do.
		imgs2 = "";
		imgs1_1 = "";
		// With an empty list the upload loop is skipped, but message 1 still closes the dialog and
		// imgs1_1 stays empty.
		saveqdtp();
	}
	/**
	 * Starts the local grid with only the add tile, so the first tap opens photo(). onCreate calls
	 * it after findview.
	 */
	private void setfirstphoto() {
		final String[] strsArray = new String[1];
		strsArray[0] = "assets://photoadd.png";
		detail2.setVisibility(View.VISIBLE);

		detail2.setAdapter(new MyGridAdapter(strsArray,
				yjysq_bj_new.this));

		detail2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
				photo();
			}
		});
	}

	/**
	 * Upload dialog shared by both upload methods and closed by handler message 1. Each upload
	 * replaces it with a new one.
	 */
	LoadingDialog dialog1;
	/**
	 * Uploads every file in email's list on a worker thread, one post per file, and appends each
	 * returned name plus '|' to imgs1_1.
	 */
	private void saveqdtp() {
		dialog1 = new LoadingDialog.Builder(yjysq_bj_new.this)
				.setMessage("上传中...").setCancelable(false).create();
		dialog1.show();

		new Thread() {
			@SuppressLint("HandlerLeak")
			@Override
			public void run() {
				// Checked on the worker thread, so it sees the list as it is when the thread runs.
				if (email.getUrls() != null && email.getUrls().length > 0) {
					for (int i = 0; i < email.getUrls().length; i++) {
						Map<String, String> text = new HashMap<String, String>();
						text.put(
								"filename",
								new File( email.getUrls()[i].substring(6,email.getUrls()[i].length())).getName());
						text.put("userid", uid);
						text.put("type", "2");

						// yaosuo may first shrink the file in place.
						Map<String, File> files = new HashMap<String, File>();
						files.put("uploadfile",
								yaosuo(email.getUrls()[i].substring(6,
										email.getUrls()[i].length())));

						try {
							request = UploadUtil
									.post(WebServiceUtil.getURL()
											+ "/IOSZLQMUpload", text,
											files);
							Log.d("dd", request);

							// The reply's XML declaration, string wrapper and line breaks are
							// stripped, so '<string ...>x.jpg</string>' adds 'x.jpg|'.
							imgs1_1 = (imgs1_1 + request.replace("\r\n","").replace("<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">", "").replace("</string>", "") + "|");
							Log.d("dds", imgs1_1);


						} catch (IOException e) {
							// A failed file is logged and skipped, so its name is missing from
							// imgs1_1 while later files still upload.
							e.printStackTrace();
						}
					}
				}

				// Sent whenever the loop finishes, including when the list was empty, and also
				// after a file that threw IOException.
				Message msg = new Message();
				msg.what = 1;

				handler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * Camera variant of saveqdtp: the same per-file upload of email's whole list, but to another
	 * endpoint, with names built from the time, and with results appended to imgs2.
	 */
	private void saveqdtp_pz() {
		dialog1 = new LoadingDialog.Builder(yjysq_bj_new.this)
				.setMessage("上传中...").setCancelable(false).create();
		dialog1.show();

		new Thread() {
			@SuppressLint("HandlerLeak")
			@Override
			public void run() {
				// Message 1 is sent only inside the non-empty branch. Its caller, request code 0,
				// adds a file through getRefresh first, so the list holds at least one entry here.
				if (email.getUrls() != null) {
					if (email.getUrls() != null && email.getUrls().length > 0) {
						for (int i = 0; i < email.getUrls().length; i++) {
							java.util.Date date = new java.util.Date();
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
									"yyyyMMddHHmmss");
							String time = simpleDateFormat.format(date);
							Map<String, String> text = new HashMap<String, String>();
							// The server-side name comes from the time to the second and the file's
							// place in the list, not from the local file name.
							text.put("filename",time+ "_" + i + ".png");
							text.put("userid", uid);
							text.put("type", "2");

							Map<String, File> files = new HashMap<String, File>();
							files.put("uploadfile",
									yaosuo(email.getUrls()[i].substring(6,
											email.getUrls()[i].length())));

							try {
								request = UploadUtil
										.post(WebServiceUtil.getURL()
												+ "/AndroidZLQMUpload", text,
												files);
								Log.d("dd2", request);

								imgs2 = (imgs2 + request.replace("\r\n","").replace("<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">", "").replace("</string>", "") + "|");
								Log.d("ddspz", imgs2);

							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						Message msg = new Message();
						msg.what = 1;

						handler.sendMessage(msg);
					}

				}

			}
		}.start();

	}

	// 大于1M的图片压缩后覆盖原文件
	private File yaosuo(String url){
		// Returns the file unchanged up to 1024 KB, the same file rewritten smaller above that,
		// and null when the path does not exist.
		File file = new File(url);
		if(file.exists()){
			try {
				FileInputStream fis = new FileInputStream(file);
				// available() on a freshly opened file stream gives its length in bytes, and
				// dividing by 1024 gives KB rounded down.
				int size = fis.available()/1024;
				// A 1,048,576-byte file gives 1024 and is kept; a 3,000,000-byte file gives 2929
				// and is compressed.
				if(size<=1024){
					return file;
				}else{
					Options options = new Options();
					// A sample size of 4 decodes a quarter of the width and height, so a 4000x3000
					// image becomes 1000x750. The result is written back over the original file as
					// JPEG; a file that is no image (a video) is sent unchanged.
					options.inSampleSize = 4;
					Bitmap bm = BitmapFactory.decodeFile(url, options);
					if(bm==null){
						return file;
					}
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
					bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					bos.close();
					return file;
				}
			} catch (Exception e2) {
				// Any read or write error falls back to sending the file as it is.
				return file;
			}
		}
		// A missing file yields null, which goes into the upload map as the file entry.
		return null;
	}




}
