package com.example.YNQYFW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Enterprise self-registration (ZC) and password reset (Password), both reached from Login. */
public class RegisterTest extends AppTest {

	/** The code the SMS stand-in sent to the phone, read from its log (reset before the request) as the text message carries it. */
	static String smsCode() {
		waitUntil("an SMS code", () -> !ShadowLog.getLogsForTag("SMSSDK").isEmpty());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		String msg = logs.get(logs.size() - 1).msg;
		return msg.substring(msg.length() - 4);
	}

	static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private ZC zc;

	/**
	 * ZC's 60 s countdown timer outlives the screen; stop it so it does not post into the next test.
	 * The screen is not destroyed here, so its SMS handler is unregistered as its onDestroy does.
	 */
	@After
	public void stopCountdown() throws Exception {
		if (zc == null) return;
		cn.smssdk.SMSSDK.unregisterEventHandler(zc.eventHandler);
		java.lang.reflect.Field f = ZC.class.getDeclaredField("timer");
		f.setAccessible(true);
		if (f.get(zc) != null) ((java.util.Timer) f.get(zc)).cancel();
	}

	private ZC openZC() {
		Login login = open(Login.class, null);
		tap(login, R.id.zc);
		zc = next(login, ZC.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		waitUntil("the region list", () -> !loading.isShowing());
		return zc;
	}

	@Test
	public void enterpriseRegistersWithSmsCodeAndThenLogsIn() {
		ZC zc = openZC();
		tap(zc, R.id.e1);
		ShadowAlertDialog regions = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("高新区", regions.getItems()[3].toString());
		regions.clickOnItem(3);
		assertEquals("高新区", ((EditText) zc.findViewById(R.id.e1)).getText().toString());
		type(zc, R.id.e2, "红河茶业有限公司");
		type(zc, R.id.e3, "91530100MA0000009Z");
		type(zc, R.id.e4, "13812345678");
		type(zc, R.id.e6, "陈七");
		type(zc, R.id.e7, "Secret9");
		ShadowLog.reset();
		tap(zc, R.id.btn_check);
		confirm();
		type(zc, R.id.e5, smsCode());
		tap(zc, R.id.btn_sure);
		waitUntil("the registered dialog", () -> "注册成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));

		MainActivity home = loginAs("13812345678", "Secret9", MainActivity.class);
		assertEquals("红河茶业有限公司", prefs().getString("enterprise", ""));
		assertEquals("高新区", prefs().getString("DQ_MC", ""));
		home.finish();
		loginAs("红河茶业有限公司", "Secret9", MainActivity.class);
	}

	@Test
	public void registrationRules() {
		ZC zc = openZC();
		// a missing company name is refused before any code is sent
		type(zc, R.id.e6, "陈七");
		type(zc, R.id.e7, "secret9");
		tap(zc, R.id.btn_sure);
		assertEquals("请输入企业名称", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// a wrong SMS code registers nothing
		type(zc, R.id.e2, "红河茶业有限公司");
		type(zc, R.id.e4, "13812345678");
		ShadowLog.reset();
		tap(zc, R.id.btn_check);
		confirm();
		String code = smsCode();
		type(zc, R.id.e5, code.equals("1000") ? "1001" : "1000");
		tap(zc, R.id.btn_sure);
		settle();
		assertNull(backend.store().find("users", "phone", "13812345678"));
		// a mobile number already registered is refused by the server
		type(zc, R.id.e4, "13800000002");
		ShadowLog.reset();
		tap(zc, R.id.btn_check);
		confirm();
		type(zc, R.id.e5, smsCode());
		tap(zc, R.id.btn_sure);
		waitUntil("the refusal", () -> "手机号码已经被注册".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void passwordResetLetsTheNewPasswordLogIn() {
		Login login = open(Login.class, null);
		tap(login, R.id.password);
		Password p = next(login, Password.class);
		type(p, R.id.e1, "13800000002");
		ShadowLog.reset();
		tap(p, R.id.btn_check);
		type(p, R.id.e2, smsCode());
		type(p, R.id.e3, "NewPass1");
		tap(p, R.id.btn_sure);
		waitUntil("the done dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "密码已修改，请用新密码登录".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		confirm();
		waitUntil("Password to close", p::isFinishing);
		Login again = typeLogin("13800000002", PWD);
		waitUntil("the failure dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "登录失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		loginAs("13800000002", "NewPass1", MainActivity.class);
	}
}
