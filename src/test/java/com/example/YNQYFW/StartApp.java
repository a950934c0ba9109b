/*
 * Finds the launcher activity through the package manager instead of naming a class, builds it and
 * hands it to show. show prints every visible text and renders the screen into a 720 by 1280 PNG.
 * When both system properties are set and the start screen is Login, it types them in, waits for
 * the Intent Login queues, builds whatever class that Intent names, settles and shows it too.
 */
package com.example.YNQYFW;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app: the backend stand-in, then the manifest's launcher activity under Robolectric.
 * Prints what the screen shows and saves a screenshot in target/screenshots. With -Duser=... and
 * -Dpwd=... it logs in and shows the home screen too. Run: see README.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first match; a manifest with no launcher activity makes this throw
		// IndexOutOfBoundsException.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL).get(0);
		Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(cls, main).setup().get();
		show(screen, "start");
		String user = System.getProperty("user"), pwd = System.getProperty("pwd");
		// Both properties are needed; with only one, or a start screen other than Login, the run
		// stops after the first screenshot.
		if (user != null && pwd != null && screen instanceof Login) {
			((EditText) screen.findViewById(R.id.login_user_edit)).setText(user);
			((EditText) screen.findViewById(R.id.login_passwd_edit)).setText(pwd);
			screen.findViewById(R.id.login).performClick();
			Activity from = screen;
			waitUntil("the home screen", () -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
			Intent home = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
			// The class comes from the Intent's component, so any home screen type works, unlike
			// next, which needs the expected class.
			Activity next = Robolectric.buildActivity(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup().get();
			// settle gives the home screen's first requests about 300 ms to fill it before the
			// dump; slower replies do not show.
			settle();
			show(next, "home");
		}
	}

	private static void show(Activity a, String name) throws Exception {
		System.out.println("=== " + a.getClass().getName() + " shows:");
		print(a.getWindow().getDecorView());
		View root = a.getWindow().getDecorView();
		// Measures and lays out the decor view at exactly 720 by 1280 so draw has a size;
		// unmeasured views could have zero size and leave the PNG blank.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// Relative to the working directory user.dir; mkdirs returns false when the folder already
		// exists, and that result is ignored.
		File dir = new File(System.getProperty("user.dir"), "target/screenshots");
		dir.mkdirs();
		File out = new File(dir, name + ".png");
		try (FileOutputStream os = new FileOutputStream(out)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("=== screenshot: " + out);
	}

	private static void print(View v) {
		// A hidden or gone view is skipped together with all its children, so the dump lists only
		// what is shown.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText().toString();
			// An empty field prints its hint in brackets, so hint Name prints [Name]; a field with
			// neither text nor hint prints nothing.
			if (text.isEmpty() && t.getHint() != null) text = "[" + t.getHint() + "]";
			if (!text.isEmpty()) System.out.println("  " + v.getClass().getSimpleName() + ": " + text);
		}
		if (v instanceof ViewGroup) {
			// Depth-first in child order, so the printout follows the layout top to bottom.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
