package com.example.YNQYFW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the app's tests: starts the backend stand-in (before the app's AppConfig loads), resets
 * its data before each test, grants the permissions a user grants at the first start, and drives
 * the app from Login as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String ENTERPRISE = "13800000001", WQFW = "为企服务办", QZBM = "qzbm", GGLD = "ggld", PWD = "123456";

	protected Backend backend;

	@Before
	public void startBackend() {
		backend = Backend.start();
		backend.reset();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
	}

	/** Lets replies still on their way land in this test, not at the start of the next. */
	@After
	public void drain() {
		settle();
	}

	/** Runs the main looper until cond holds; background requests post their results there. */
	public static void waitUntil(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			RuntimeException last = null;
			try {
				if (cond.getAsBoolean()) return;
			} catch (RuntimeException e) {
				last = e; // the screen is still between two states: look again
			}
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what, last);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets pending requests finish: idles the main looper for a short while. */
	public static void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for from to start an activity, checks its class, and brings it up. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		waitUntil("an activity started by " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Brings up an activity as another screen of the app starts it. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		if (intent == null) intent = new Intent();
		intent.setClass(RuntimeEnvironment.getApplication(), cls);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Types the user name and password into Login and taps 登录. */
	public static Login typeLogin(String user, String pwd) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.login_user_edit)).setText(user);
		((EditText) login.findViewById(R.id.login_passwd_edit)).setText(pwd);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	/** Logs in through Login and returns the home screen it opens. */
	public static <T extends Activity> T loginAs(String user, String pwd, Class<T> home) {
		return next(typeLogin(user, pwd), home);
	}

	public static MainActivity loginEnterprise() {
		return loginAs(ENTERPRISE, PWD, MainActivity.class);
	}

	public static com.example.YNQYFW.ld.MainActivity_LD loginGov(String user) {
		return loginAs(user, PWD, com.example.YNQYFW.ld.MainActivity_LD.class);
	}

	/** Taps a view of a screen. */
	public static void tap(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
		v.performClick();
	}

	/** Long-presses an item of a list or grid as the view does: through its listener, if it has one. */
	private static void longPress(AdapterView<?> v, int position) {
		AdapterView.OnItemLongClickListener l = v.getOnItemLongClickListener();
		if (l != null) l.onItemLongClick(v, null, position, position);
	}

	/** Deletes a photo grid's only photo by long press; the add tile left then offers nothing to delete. */
	public static void deleteTheOnlyPhoto(AdapterView<?> grid) {
		longPress(grid, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the deletion", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, grid.getAdapter().getCount());
		longPress(grid, 0); // the add tile
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** The next request to an AppConfig address (or web-service method) fails with a server error, as when the network drops. */
	public void failNext(String url) {
		String path = url.contains("/app/") ? url.substring(url.indexOf("/app/")) : "/WebService.asmx/" + url;
		Backend.Route real = backend.route(path);
		backend.route(path, r -> {
			backend.route(path, real);
			throw new IllegalStateException("the network dropped");
		});
	}

	/** A finger dragging the list down from its top and letting go. */
	public static void pullDown(ListView lv) {
		long t = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 600, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 1200, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 1200, 0));
	}

	/** A pull-down refresh of a list whose request to url fails still closes the list's header. */
	public void failedRefreshEnds(ListView lv, String url) {
		failNext(url);
		pullDown(lv);
		TextView hint = (TextView) lv.findViewById(R.id.xlistview_header_hint_textview);
		assertEquals("正在加载...", hint.getText().toString());
		waitUntil("the header closes", () -> hint.getText().toString().equals("下拉刷新"));
	}

	/** A load-more of a list whose request to url fails still stops the footer, so it can be tapped again. */
	public void failedLoadMoreEnds(ListView lv, String url) {
		failNext(url);
		lv.findViewById(R.id.xlistview_footer_content).performClick();
		TextView hint = (TextView) lv.findViewById(R.id.xlistview_footer_hint_textview);
		assertEquals("正在加载...", hint.getText().toString());
		waitUntil("the footer stops", () -> hint.getText().toString().equals("查看更多"));
	}

	/** Taps a grid's video tile on a device whose one player takes mp4 files over http: the app's request reaches it. */
	public static void videoTileOpensAPlayer(Activity a, AdapterView<?> grid, int position) throws Exception {
		ComponentName player = new ComponentName("org.example.player", "org.example.player.Play");
		ShadowPackageManager pm = shadowOf(a.getPackageManager());
		pm.addActivityIfNotPresent(player);
		IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		f.addDataScheme("http");
		f.addDataType("video/mp4");
		pm.addIntentFilterForActivity(player, f);
		grid.performItemClick(null, position, position);
		assertEquals(player, shadowOf(a).getNextStartedActivity().resolveActivity(a.getPackageManager()));
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("sdlxLogin", 0);
	}
}
