/*
 * Checks both outcomes of Login: a good password opens the home screen for the user's type and
 * leaves fields of the reply in sdlxLogin, while a wrong or empty password shows a titled dialog
 * and starts nothing.
 */
package com.example.YNQYFW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.example.YNQYFW.ld.MainActivity_LD;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

	@Test
	public void enterpriseUserOpensEnterpriseHomeAndPrefsHoldTheReply() {
		MainActivity home = loginEnterprise();
		// Identity, not equality: the static instance must be the very activity that next built.
		assertTrue(home == MainActivity.instance);
		assertEquals("2", prefs().getString("utype", ""));
		assertEquals("1", prefs().getString("uid", ""));
		assertEquals("云岭科技有限公司", prefs().getString("enterprise", ""));
		assertEquals("城关区科技路1号", prefs().getString("Unit_Addr", ""));
		// The expected value is the four letters null, not the empty default, so login writes this
		// key even for this user.
		assertEquals("null", prefs().getString("Unit_ZCIP", ""));
	}

	@Test
	public void governmentUserOpensGovernmentHome() {
		loginGov(QZBM);
		assertEquals("1", prefs().getString("utype", ""));
		// A government user stores its department id and name instead of enterprise fields.
		assertEquals("11", prefs().getString("did", ""));
		assertEquals("区发改局", prefs().getString("dname", ""));
		assertEquals("区直部门", prefs().getString("ujs", ""));
	}

	@Test
	public void wrongPasswordShowsLoginFailedDialog() {
		Login login = typeLogin(ENTERPRISE, "wrong1");
		waitUntil("the failure dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录失败", ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(d)).getTitle().toString());
		// No queued start means the failed login leaves the user on Login.
		assertTrue(org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() == null);
		// An empty uid shows a failed login writes nothing into sdlxLogin.
		assertEquals("", prefs().getString("uid", ""));
	}

	@Test
	public void emptyPasswordShowsLoginErrorDialog() {
		typeLogin(ENTERPRISE, "");
		// No wait: the empty password is refused without a request, so the dialog already exists
		// when the click returns.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录错误", ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(d)).getTitle().toString());
	}
}
