/*
 * Resets a forgotten password through SMS verification. btn_check asks SMSSDK for a code for the
 * +86 number, and btn_sure sends the typed code back to be checked. SMSSDK reports in
 * eventHandler, which passes each result to handler as what 1 (the code check) or 3 (any other
 * event). Only a passed check calls save(), whose worker thread posts phone and password to
 * resetpwd and answers with what 2. The event handler is registered in onCreate and unregistered
 * in onDestroy, so no callbacks reach a finished screen.
 */
package com.example.YNQYFW;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * 找回密码: the registered mobile number gets an SMS code; once the code is verified the new
 * password is stored for the account with that number.
 */
public class Password extends Activity implements View.OnClickListener {
	private EditText e1, e2, e3;
	private Button btn_check, btn_sure;
	/**
	 * phone and pwd are set on the UI thread in onClick and read later by save's worker; json is
	 * written by the worker and read when what 2 arrives.
	 */
	private String phone, pwd, json;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password);
		StatusBarUtils.setStatusBarColor(this, R.color.btground);
		// MobSDK has to be initialised before the handler is registered and before any SMSSDK
		// request.
		MobSDK.init(this);
		SMSSDK.registerEventHandler(eventHandler);
		e1 = (EditText) findViewById(R.id.e1);
		e2 = (EditText) findViewById(R.id.e2);
		e3 = (EditText) findViewById(R.id.e3);
		btn_check = (Button) findViewById(R.id.btn_check);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_check.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		phone = e1.getText().toString().trim();
		// This check runs before the button test, so neither button does anything without a
		// number.
		if (TextUtils.isEmpty(phone)) {
			toast("请先输入手机号");
			return;
		}
		if (v.getId() == R.id.btn_check) {
			SMSSDK.getVerificationCode("86", phone);
			// Stays disabled until a what 3 message comes back, so a second code request can't be
			// sent while one is pending.
			btn_check.setEnabled(false);
		} else if (v.getId() == R.id.btn_sure) {
			String code = e2.getText().toString().trim();
			pwd = e3.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				toast("请输入验证码后再提交");
			} else if (pwd.length() < 5) {
				toast("密码不能少于5位");
			} else {
				// Nothing is saved yet; the new password is posted only after SMSSDK reports this
				// code as correct (what 1 with RESULT_COMPLETE).
				SMSSDK.submitVerificationCode("86", phone, code);
			}
		}
	}

	EventHandler eventHandler = new EventHandler() {
		public void afterEvent(int event, int result, Object data) {
			// afterEvent only forwards the outcome, so toasts and button changes run on handler's
			// thread, which is the UI thread.
			Message msg = new Message();
			// The submit-code event maps to 1; the get-code event and any other event map to 3.
			// arg1 keeps the result for the RESULT_COMPLETE test.
			msg.what = event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE ? 1 : 3;
			msg.arg1 = result;
			handler.sendMessage(msg);
		}
	};

	private void save() {
		// Not cancelable, so the screen stays blocked until what 2 dismisses it.
		dialog = new LoadingDialog.Builder(this).setMessage("加载中...").setCancelable(false).create();
		dialog.show();
		new Thread() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", phone);
				params.put("pwd", pwd);
				try {
					String reply = UploadUtil.post(AppConfig.resetpwd, params, null);
					// Each char of the reply becomes one byte through ISO-8859-1, and those bytes
					// are decoded again as UTF-8; this brings back Chinese text that was read one
					// byte per char.
					json = new String(reply.getBytes("ISO-8859-1"), "UTF-8");
					Log.d("yin", "找回密码：" + json);
				} catch (Exception e) {
					// An empty reply contains neither marker, so what 2 shows "修改失败".
					json = "";
					e.printStackTrace();
				}
				// Sent on success and on failure alike, so the loading dialog is always dismissed.
				handler.sendEmptyMessage(2);
			}
		}.start();
	}

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (msg.arg1 == SMSSDK.RESULT_COMPLETE) {
					save();
				} else {
					toast("验证码错误");
				}
			} else if (msg.what == 3) {
				btn_check.setEnabled(true);
				toast(msg.arg1 == SMSSDK.RESULT_COMPLETE ? "获取验证码成功" : "获取验证码失败");
			} else if (msg.what == 2) {
				dialog.dismiss();
				// The reply is matched by substring; "操作成功" is tested before "未注册", and anything
				// else counts as failure.
				if (json.contains("操作成功")) {
					new AlertDialog.Builder(Password.this).setTitle("提示").setMessage("密码已修改，请用新密码登录")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface d, int which) {
									finish();
								}
							}).create().show();
				} else if (json.contains("未注册")) {
					toast("该手机号未注册");
				} else {
					toast("修改失败");
				}
			}
		}
	};

	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void bt_back(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterEventHandler(eventHandler);
	}
}
