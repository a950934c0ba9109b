/*
 * Runs the login screen: every time it becomes visible it refills the user, password and profile
 * fields from the "sdlxLogin" preferences, and on the login button it posts the credentials from a
 * worker thread and parses the user and unit fields into instance fields. A Handler on the main
 * thread then shows an error, or saves every field back to preferences and opens one of two main
 * screens according to utype. A second worker thread fetches a pending count and sets a launcher
 * badge through the same Handler with what 4. The threads hand results to the Handler through
 * shared fields (json, utype, zs) rather than inside the message, so the Handler reads whatever
 * they last wrote.
 */
package com.example.YNQYFW;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.YNQYFW.ld.MainActivity_LD;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.DataCleanManager;
import com.example.YNQYFW.util.FileUtils;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.NetHelper;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.update.PgyUpdateManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * HandlerLeak is silenced for the anonymous Handler below, which holds a reference to this
 * activity while its messages wait in the queue.
 */
@SuppressLint({ "WorldWriteableFiles", "WorldReadableFiles", "HandlerLeak" })
public class Login extends Activity {
	private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS = 1;//存储
	// The request code sent with the permission request in onCreate.
	private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 2;
	private static final int REQUEST_CODE_DETECT_FACE = 1000;//人脸
	// All six permissions are requested together, although onCreate checks only storage write,
	// camera and audio before asking.
	private static String[] PERMISSIONS_CAMERA_AND_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.CAMERA,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION
	};
	private EditText mUser, mPassword;
	private SharedPreferences sharedPreferences;
	private TextView main_verInfo;
	Button zc, password;
	// Set in onCreate; setInfo2's worker thread writes zs through this reference.
	public static Login instance;

	private int app_versionCode = -1;
	private String app_versionName = "";

	// Written by the login worker thread and by loadSharedPreferences, then read by the Handler
	// and saveSharedPreferences; zs holds the count text that the what 4 branch parses.
	private String spname, spword, json,json2, uid, checkflg, phone, enterprise,loginkey, name, utype, did, dname, udqid, udqname,GGLD,GGDH,ZRBM,zw,ujs,zs;
	private String jiaose, utx;// 角色，头像
	private String Unit_ID, Unit_Name, Unit_Addr, DQ_MC;// 公司单位信息
	private String Unit_DWXZ;
	private String Unit_ZZJGDM;
	private String Unit_FRDB, Unit_CZDH, Unit_JSFZR, Unit_JSFZRAQKHZH, Unit_AQSCXKZBH, Unit_LXR, Unit_LXFS, Unit_JGZC,Unit_FRDBLXFS,Unit_YYZZ,Unit_QYBM,Unit_ZCIP;
	// Set to "1" on every login response that parses.
	private String appid;// 申报状态
	LoadingDialog dialog1;
	private Message message;

	@Override
	protected void onStart() {
		super.onStart();

		// Runs after onCreate, so findView has already bound mUser and mPassword; the fields are
		// reloaded from the last saved login each time the screen returns.
		loadSharedPreferences();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
		setContentView(R.layout.login2);

		// The update check is forced and is registered before crash reporting.
		PgyUpdateManager.Builder paramBuilder = new PgyUpdateManager.Builder();//第一步
		paramBuilder.setForced(true); // 设置是否强制提示更新
		paramBuilder.setUserCanRetry(true); // 设置对话框按钮的点击后是否自动再次检查更新
		paramBuilder.setDeleteHistroyApk(true); // 检查更新前是否删除本地历史 Apk
		paramBuilder .register();
		PgyCrashManager.register();
		// Submits consent as granted on every launch; the callback only logs the outcome.
		submitPrivacyGrantResult(true);
		// getVerInfo must come before setInfo, which prints app_versionName.
		getVerInfo();
		findView();
		setInfo();
		initStatusBar();
		//版Android M后的获取权限方式。
		if (Build.VERSION.SDK_INT >= 23) {
			//验证是否许可权限
			int writePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
			int audioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
			// If any of the three checked permissions is missing, all six are requested and
			// onCreate returns, so the folder creation and cache clearing below are skipped on
			// that launch.
			if (writePermission != PackageManager.PERMISSION_GRANTED
					|| cameraPermission != PackageManager.PERMISSION_GRANTED
					|| audioPermission != PackageManager.PERMISSION_GRANTED) {
				//申请权限
				ActivityCompat.requestPermissions(this, PERMISSIONS_CAMERA_AND_STORAGE, REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
				return;
			}
		}
		//创建文件夹
		FileUtils.creatSDDir("/woyeapp/");
		// Clears the app cache on every launch that already holds the permissions.
		cleanCache();
	}

	//清理缓存
	private void cleanCache(){
		DataCleanManager.clearAllCache(this);//清除应用程序数据
	}
	//a显示版本号
	private void setInfo() {
		main_verInfo = (TextView) findViewById(R.id.main_verInfo);
		// If the version lookup failed, app_versionName is still "" and only "V" is shown.
		main_verInfo.setText("V" + app_versionName);
	}

	//b加载控件并监听
	private void findView() {
		mUser = (EditText) findViewById(R.id.login_user_edit);
		mPassword = (EditText) findViewById(R.id.login_passwd_edit);
		main_verInfo = (TextView) findViewById(R.id.main_verInfo);

		zc = (Button) findViewById(R.id.zc);
		password = (Button) findViewById(R.id.password);
		zc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Login.this, ZC.class);
				startActivity(intent);
			}
		});
		password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Login.this, Password.class);
				startActivity(intent);
			}
		});
	}

	//c获取版本号
	private void getVerInfo() {
		try {
			// The package name is read from a string resource; on NameNotFoundException the
			// defaults -1 and "" stay in place.
			app_versionCode = getPackageManager().getPackageInfo(getResources().getString(R.string.package_name), 0).versionCode;
			app_versionName = getPackageManager().getPackageInfo(getResources().getString(R.string.package_name), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	//d登录请求
	public void getxx() {
		if (NetHelper.IsHaveInternet(Login.this)) {
			// Both inputs are lowercased and trimmed, so " Admin " becomes "admin"; the password
			// is lowercased the same way before it is sent and saved.
			spname = mUser.getText().toString().toLowerCase().trim();
			spword = mPassword.getText().toString().toLowerCase().trim();
			// Starts the pending count request whenever a user name is typed, even with an empty
			// password and before the login answers, so it uses did and name as they were loaded
			// from preferences.
			if (!spname.equals("")){
				setInfo2();
			}
			// The check runs after trimming, so input made only of spaces counts as empty.
			if ("".equals(spname) || "".equals(spword)) {
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle("登录错误")
						.setMessage("用户名或者密码不能为空，\n请输入后再登录！")
						.create();
				dialog.show();
				return;
			}
			//等待框
			dialog1 = new LoadingDialog.Builder(this)
					.setMessage("加载中...")
					.setCancelable(false)
					.create();
			dialog1.show();

			final String urlname = AppConfig.loginstr;
			new Thread() {
				public void run() {
					boolean success = false;
					try {
						// 上传的表单参数
						Map<String, String> params = new HashMap<String, String>();
						// 登陆信息 账户  密码
						params.put("pwd", spword);
						params.put("login", spname);
						// Push identifiers are sent empty; the "ios" key carries the device model
						// and OS release joined by a dash.
						params.put("pushtoken", "");
						params.put("pushcid", "");
						params.put("ios", Build.MODEL+"-"+ Build.VERSION.RELEASE);
						String response = UploadUtil.post(urlname, params, null);
						// Turns each char of the response back into one byte and decodes those
						// bytes as UTF-8.
						json = new String(response.getBytes("ISO-8859-1"), "UTF-8");
						Log.d("yin", "上传图片：" + params.get("login"));
						// A body of "0" leaves success false, so the Handler shows the generic
						// failure toast.
						if (json == null || json.equals("0"))
						{

						}else {
							// Expects an object whose "body" array has the user fields in its
							// first element; getString throws JSONException for a missing key,
							// which leaves success false while fields already assigned keep their
							// new values.
							JSONTokener ok = new JSONTokener(json);
							JSONObject joo = (JSONObject) ok.nextValue();
							JSONArray json = joo.getJSONArray("body");
							JSONObject ooo = (JSONObject) json.opt(0);
							uid = ooo.getString("uid");
							checkflg = ooo.getString("checkflg");
							phone = ooo.getString("phone");
							enterprise = ooo.getString("enterprise");
							loginkey = ooo.getString("loginkey");
							name = ooo.getString("name");
							jiaose = ooo.getString("jiaose");
							utype = ooo.getString("utype");
							utx = ooo.getString("utx");
							did = ooo.getString("did");
							dname = ooo.getString("dname");
							udqid = ooo.getString("udqid");
							udqname = ooo.getString("udqname");
							GGLD=ooo.getString("GGLD");//公告联动
							GGDH=ooo.getString("GGDH");//公告单号开头
							ZRBM=ooo.getString("ZRBM");//责任部门code
							zw=ooo.getString("zw");//职务
							ujs=ooo.getString("ujs");//角色
							appid="1";
							// Every element must carry "unitinfo"; each pass overwrites the unit
							// fields, so the last element's values are the ones kept.
							for (int i = 0; i < json.length(); i++) {
								JSONObject jo = (JSONObject) json.opt(i);
								JSONObject joo2 = jo.getJSONObject("unitinfo");
								Unit_ID = joo2.getString("Unit_ID");
								Unit_Name = joo2.getString("Unit_Name");
								Unit_Addr = joo2.getString("Unit_Addr");
								DQ_MC = joo2.getString("DQ_MC");
								Unit_DWXZ = joo2.getString("Unit_DWXZ");
								Unit_ZZJGDM = joo2.getString("Unit_ZZJGDM");
								Unit_FRDB = joo2.getString("Unit_FRDB");
								Unit_CZDH = joo2.getString("Unit_CZDH");
								Unit_AQSCXKZBH = joo2.getString("Unit_AQSCXKZBH");
								Unit_LXR = joo2.getString("Unit_LXR");
								Unit_LXFS = joo2.getString("Unit_LXFS");
								Unit_JGZC = joo2.getString("Unit_JGZC");
								Unit_FRDBLXFS = joo2.getString("Unit_FRDBLXFS");
								Unit_YYZZ = joo2.getString("Unit_YYZZ");
								Unit_QYBM = joo2.getString("Unit_QYBM");
								Unit_ZCIP = joo2.getString("Unit_ZCIP");
								Unit_JSFZR = joo2.getString("Unit_JSFZR");
								Unit_JSFZRAQKHZH = joo2.getString("Unit_JSFZRAQKHZH");
							}
							success = true;
						}

					} catch (IOException e) {
						e.printStackTrace();
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
					// Sent after the try block, so the Handler receives what 1 for a parsed
					// response and for both caught failures alike.
					message = new Message();
					message.what = 1;
					message.arg1 = success ? 1 : 0;
					handler.sendMessage(message);

				}
			}.start();
		} else {
			Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	// Created in a field initializer on the main thread, so handleMessage runs on the UI thread
	// and may touch views and start activities.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				dialog1.dismiss();
				// The server's wrong-credentials text is checked before arg1, so it wins even when
				// parsing failed.
				if (json != null && json.contains("用户名或密码错误")) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(Login.this)
							.setTitle("登录失败")
							.setMessage("帐号或者密码不正确，\n请检查后重新输入！");
					dialog.create().show();
				}else if (msg.arg1 != 1) {
					Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
				}else{
					// Preferences are committed before the next screen opens, so that screen can
					// read the new login; the push alias becomes the login name.
					saveSharedPreferences();
					JPushInterface.setAliasAndTags(getApplicationContext(), spname, null, null);//设置别名与标签
					// utype "1" opens MainActivity_LD and "2" opens MainActivity; any other value
					// saves the data but leaves this screen open with no message.
					if (utype.equals("1")) {
						Intent intent = new Intent();
						intent.setClass(Login.this, MainActivity_LD.class);
						startActivity(intent);
						finish();
					}else if (utype.equals("2")) {
						Intent intent = new Intent();
						intent.setClass(Login.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
				}
			} else if (msg.what == 4) {/**工单徽章**/
				// zs is set through instance.setZs before the what 4 message is sent;
				// Integer.parseInt throws NumberFormatException if the body is not a whole number.
				int badgeCount = Integer.parseInt(zs);
				SetBadge(badgeCount);
			}
		}
	};

	//登录
	public void login_mainweixin(View v) {
		getxx();
	}

	//退出
	public void login_back(View v){
		finish();
	}

	//存储帐户和密码
	protected void saveSharedPreferences() {
		// Mode 0 is private storage; the same file name is read back in loadSharedPreferences.
		sharedPreferences = getSharedPreferences("sdlxLogin", 0);//创建
		SharedPreferences.Editor editor = sharedPreferences.edit();// 往SharedPreferences文件中存数据
		editor.putString("spname", spname);// 保存帐户
		editor.putString("spword", spword);// 保存密码
		editor.putString("json", json);// 信息
		editor.putString("uid", uid);// id
		editor.putString("checkflg", checkflg);// 审核状态
		editor.putString("phone", phone);
		editor.putString("enterprise", enterprise);// 所在企业
		editor.putString("loginkey", loginkey);
		editor.putString("name", name);
		editor.putString("utype", utype);
		editor.putString("did", did);// 所在企业了级部门
		editor.putString("dname", dname);// 所在企业了级部门
		editor.putString("udqid", udqid);
		editor.putString("udqname", udqname);
		editor.putString("GGLD", GGLD);//公告联动
		editor.putString("GGDH", GGDH);//公告单号开头
		editor.putString("jiaose", jiaose);// 角色
		editor.putString("utx", utx);// 头像
		editor.putString("ujs", ujs);// 所有角色
		editor.putString("Unit_ID", Unit_ID);
		editor.putString("Unit_Addr", Unit_Addr);
		editor.putString("DQ_MC", DQ_MC);
		editor.putString("Unit_DWXZ", Unit_DWXZ);
		editor.putString("Unit_Name", Unit_Name);
		editor.putString("Unit_ZZJGDM", Unit_ZZJGDM);// 组织机构代码
		editor.putString("Unit_FRDB", Unit_FRDB);
		editor.putString("Unit_CZDH", Unit_CZDH);
		editor.putString("Unit_AQSCXKZBH", Unit_AQSCXKZBH);// 安全生产许可证编号
		editor.putString("Unit_JGZC", Unit_JGZC);// 工商注册号
		editor.putString("Unit_LXR", Unit_LXR);// 联系人
		editor.putString("Unit_LXFS", Unit_LXFS);// 联系电话
		editor.putString("ZRBM", ZRBM);// 责任部门ZRBM
		editor.putString("appid", appid);
		editor.putString("zw", zw);
		editor.putString("Unit_FRDBLXFS", Unit_FRDBLXFS);
		editor.putString("Unit_YYZZ", Unit_YYZZ);
		editor.putString("Unit_QYBM", Unit_QYBM);
		editor.putString("Unit_ZCIP", Unit_ZCIP);
		editor.putString("Unit_JSFZR", Unit_JSFZR);
		editor.putString("Unit_JSFZRAQKHZH", Unit_JSFZRAQKHZH);
		// commit writes synchronously, so the data is on disk before the Handler starts the next
		// activity.
		editor.commit();// 保存数据
	}

	//取值运行赋值
	private void loadSharedPreferences() {
		// Missing keys default to "", so on first run every field becomes an empty string; json is
		// saved but never read back here.
		sharedPreferences = getSharedPreferences("sdlxLogin", 0);
		spname = sharedPreferences.getString("spname", "");
		spword = sharedPreferences.getString("spword", "");
		uid = sharedPreferences.getString("uid", "");
		checkflg = sharedPreferences.getString("checkflg", "");
		phone = sharedPreferences.getString("phone", "");
		enterprise = sharedPreferences.getString("enterprise", "");
		loginkey = sharedPreferences.getString("loginkey", "");
		name = sharedPreferences.getString("name", "");
		utype = sharedPreferences.getString("utype", "");
		did = sharedPreferences.getString("did", "");
		dname = sharedPreferences.getString("dname", "");
		udqid = sharedPreferences.getString("udqid", "");
		udqname = sharedPreferences.getString("udqname", "");
		GGLD = sharedPreferences.getString("GGLD", "");
		GGDH = sharedPreferences.getString("GGDH", "");
		utx = sharedPreferences.getString("utx", "");
		Unit_ID = sharedPreferences.getString("Unit_ID", "");
		Unit_Addr = sharedPreferences.getString("Unit_Addr", "");
		DQ_MC = sharedPreferences.getString("DQ_MC", "");
		Unit_Name = sharedPreferences.getString("Unit_Name", "");
		Unit_ZZJGDM = sharedPreferences.getString("Unit_ZZJGDM", "");
		Unit_FRDB = sharedPreferences.getString("Unit_FRDB", "");
		Unit_CZDH = sharedPreferences.getString("Unit_CZDH", "");
		Unit_AQSCXKZBH = sharedPreferences.getString("Unit_AQSCXKZBH", "");
		Unit_DWXZ = sharedPreferences.getString("Unit_DWXZ", "");
		Unit_JGZC = sharedPreferences.getString("Unit_JGZC", "");
		Unit_LXR = sharedPreferences.getString("Unit_LXR", "");
		Unit_LXFS = sharedPreferences.getString("Unit_LXFS", "");
		ZRBM = sharedPreferences.getString("ZRBM", "");
		appid = sharedPreferences.getString("appid", "");
		zw = sharedPreferences.getString("zw", "");
		ujs = sharedPreferences.getString("ujs", "");
		jiaose = sharedPreferences.getString("jiaose", "");
		Unit_FRDBLXFS = sharedPreferences.getString("Unit_FRDBLXFS", "");
		Unit_YYZZ = sharedPreferences.getString("Unit_YYZZ", "");
		Unit_QYBM = sharedPreferences.getString("Unit_QYBM", "");
		Unit_ZCIP = sharedPreferences.getString("Unit_ZCIP", "");
		Unit_JSFZR = sharedPreferences.getString("Unit_JSFZR", "");
		Unit_JSFZRAQKHZH = sharedPreferences.getString("Unit_JSFZRAQKHZH", "");

		mUser.setText(spname);
		mPassword.setText(spword);
		// Runs on every start, including with an empty name when nothing has been saved.
		JPushInterface.setAliasAndTags(getApplicationContext(), spname, null, null);//设置别名与标签

	}

	@Override
	protected void onPause() {
		// 统计时长
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	private void initStatusBar() {
		//6.0及以上版本修改状态栏
		if (Build.VERSION.SDK_INT >= 23) {
			//内容延伸到状态栏下
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			//透明状态栏
			StatusBarUtils.transparencyBar(this);
		}
	}
	private void submitPrivacyGrantResult(boolean granted) {
		MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {
			@Override
			public void onComplete(Void t) {
				Log.d("tag", "隐私协议授权结果提交：成功");
			}

			@Override
			public void onFailure(Throwable throwable) {
				Log.d("tag", "隐私协议授权结果提交：失败");
			}
		});
	}

	/****设置角标  **/
	public void SetBadge(int count) {
		try {
			//设置角标
			Bundle bunlde = new Bundle();
			bunlde.putString("package" , "com.example.YNQYFW");//包名
			bunlde.putString("class" , "com.example.YNQYFW.Login");//启动页
			bunlde.putInt("badgenumber" , count);//未读信息条数
			getContentResolver() .call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null , bunlde);
		} catch (Exception e) {
		}
	}

	/****
	 * 工单代办
	 * ***/
	private void setInfo2() {
		new Thread() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				//菜单,工单bmid
				params.put("bmid", did);
				params.put("username", name);

				try {
					String response = UploadUtil.post(AppConfig.dbcount, params, null);
					json2 = new String(response.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "服务专线2：" + json2);
					DB_Bean info = new Gson().fromJson(json2, DB_Bean.class);
					// Writes through the static instance rather than this; both are the same
					// object when one Login exists.
					instance.setZs(info.getBody());
					Message message = new Message();
					message.what = 4;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	public String getZs() {
		return zs;
	}
	public void setZs(String zs) {
		this.zs = zs;
	}
}
