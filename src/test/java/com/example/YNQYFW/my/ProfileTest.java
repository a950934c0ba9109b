/*
 * Tests the user's page and the profile, avatar and company-information screens reached from it,
 * running in Robolectric against a backend store that the app and the test share. Each test seeds
 * that store, or writes image files into the DCIM directory, then logs in. It drives activities by
 * tapping views and passes activity results back by hand through shadows. It waits for
 * asynchronous loads with waitUntil, then checks both the screen text and the stored records.
 * Because the store is shared, any record a test changes before a screen opens is what that screen
 * loads.
 */
package com.example.YNQYFW.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.YNQYFW.AppTest;
import com.example.YNQYFW.Login;
import com.example.YNQYFW.MainActivity;
import com.example.YNQYFW.R;
import com.example.YNQYFW.map.Map_poi;
import com.example.YNQYFW.util.AlbumActivity2;
import com.example.YNQYFW.util.AlbumActivity4;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import backend.Accounts;

/** 我的: the user's page, profile, avatar, company information and its photos, QR share. */
public class ProfileTest extends AppTest {

	/**
	 * Looks up the account record for a login in the backend store. Tests put values into this map
	 * and expect the app to see them, so they rely on it being the store's own record.
	 */
	private Map<String, Object> user(String login) {
		return Accounts.user(backend.store(), login);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> unit(String login) {
		// The company fields sit under the user's "unitinfo" entry. The unchecked cast assumes
		// that entry is a String-keyed map.
		return (Map<String, Object>) user(login).get("unitinfo");
	}

	/**
	 * Throws ClassCastException if the id does not name a TextView, and NullPointerException if
	 * the view is not in the activity.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly, so no key events are sent; only text-change listeners see the edit.
	 */
	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * m_more is the 我的 entry on the home screen. The MoreActivity that tap starts is the one
	 * returned.
	 */
	private static MoreActivity openMy(Activity home) {
		tap(home, R.id.m_more);
		return next(home, MoreActivity.class);
	}

	/** Clicks item i of the latest list dialog (photo source, industry, area). */
	private static void chooseItem(int i) {
		// Takes the most recently shown AlertDialog. The test fails with "no list dialog" when
		// none has been shown.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no list dialog", d);
		// Runs the dialog's list click listener for the zero-based index i, as a real tap on that
		// row would.
		shadowOf(d).clickOnItem(i);
	}

	/** Chooses 从相册中选择 in the photo dialog, picks these album photos and hands them back to the screen. */
	private static void pickFromAlbum(Activity screen, Class<? extends Activity> albumClass, int... photos) {
		// Index 1 of the photo-source dialog is the album entry.
		chooseItem(1);
		Activity album = next(screen, albumClass);
		// The request is kept so that the album's result can be delivered later under the same
		// request code.
		ShadowActivity.IntentForResult toAlbum = shadowOf(screen).getNextStartedActivityForResult();
		// Each position selects one photo in the album grid. The positions index the image files
		// the test wrote into DCIM.
		for (int i : photos) ((GridView) album.findViewById(R.id.album_grid)).performItemClick(null, i, i);
		tap(album, R.id.album_ok);
		// Robolectric does not return an activity's result to its caller by itself. receiveResult
		// passes the album's result code and intent to the screen's onActivityResult.
		shadowOf(screen).receiveResult(toAlbum.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
	}

	/**
	 * Returns the bytes of an 8x8 ARGB image encoded as a PNG. PNG is lossless, so the quality of
	 * 100 has no effect. These bytes stand in wherever a test needs a decodable image, in the
	 * store or in DCIM.
	 */
	private static byte[] png() throws Exception {
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** 我的 shows the user and the avatar, opens 政策收藏; 退出登录 goes back to Login and closes home. */
	@Test
	public void myPageShowsUserAndAvatarAndLogsOut() throws Exception {
		// The file is stored and utx is pointed at it before login, so 我的 has an avatar to load.
		backend.store().putFile("tx1.png", png());
		user(ENTERPRISE).put("utx", "tx1.png");
		MainActivity home = loginEnterprise();
		MoreActivity my = openMy(home);
		assertEquals("张三", text(my, R.id.my_name));
		assertEquals("云岭科技有限公司", text(my, R.id.my_unit));
		assertEquals(View.VISIBLE, my.findViewById(R.id.my_qyxx).getVisibility());
		ImageView tx = (ImageView) my.findViewById(R.id.my_tx);
		// The avatar loads asynchronously. The drawable becomes a BitmapDrawable only once the
		// stored PNG has been decoded.
		waitUntil("the avatar", () -> tx.getDrawable() instanceof BitmapDrawable);
		tap(my, R.id.my_zcsc);
		next(my, ZCSC.class);

		// Logging out must finish home as well as 我的; otherwise Back from Login would return to a
		// logged-in screen.
		tap(my, R.id.my_exit);
		next(my, Login.class);
		assertTrue(my.isFinishing());
		assertTrue(home.isFinishing());
	}

	/** The government side: 二维码分享 opens ChangePassword3; no company entries. */
	@Test
	public void governmentUserSharesQrCodeAndHasNoCompanyEntries() {
		MoreActivity my = openMy(loginGov(QZBM));
		assertEquals("区发改局", text(my, R.id.my_unit));
		// The company-information and policy-favourite entries exist only for the enterprise
		// account.
		assertEquals(View.GONE, my.findViewById(R.id.my_qyxx).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.my_zcsc).getVisibility());
		tap(my, R.id.my_ewm);
		// The QR-share screen is the class ChangePassword3, so the check is made on its title
		// text.
		ChangePassword3 qr = next(my, ChangePassword3.class);
		assertEquals("二维码分享", text(qr, R.id.title));
	}

	/** the profile is read from the backend; job title and phone are changed and shown next time. */
	@Test
	public void profileShowsBackendValuesAndEditsJobTitleAndPhone() {
		MoreActivity my = openMy(loginGov(QZBM));
		// This is changed after login. Seeing it on the profile screen shows that the screen reads
		// from the backend rather than from what login returned.
		user(QZBM).put("zw", "副科长"); // changed on the server after the log-in
		tap(my, R.id.my_gr);
		MoreActivity_gr gr = next(my, MoreActivity_gr.class);
		waitUntil("the profile", () -> text(gr, R.id.text4).equals("副科长"));
		assertEquals("赵六", text(gr, R.id.text1));
		assertEquals("区发改局", text(gr, R.id.text3));
		// Loading the profile also writes the department name into the shared preferences under
		// "dname".
		assertEquals("区发改局", prefs().getString("dname", ""));

		tap(gr, R.id.bj);
		MoreActivity_gr_bj bj = next(gr, MoreActivity_gr_bj.class);
		type(bj, R.id.text4, "局长");
		type(bj, R.id.text5, "13911112222");
		tap(bj, R.id.btn_sure);
		// Saving finishes the editor and also the profile screen beneath it, leaving 我的 on top.
		waitUntil("the save", bj::isFinishing);
		assertTrue(gr.isFinishing());
		assertEquals("局长", user(QZBM).get("zw"));
		assertEquals("13911112222", user(QZBM).get("phone"));

		// Opening the profile again must load the values that were just saved.
		tap(my, R.id.my_gr);
		MoreActivity_gr again = next(my, MoreActivity_gr.class);
		waitUntil("the new profile", () -> text(again, R.id.text4).equals("局长"));
		assertEquals("13911112222", text(again, R.id.text5));
	}

	/** album pick, crop, upload through ZLQMUpload; utx points at the stored file and 我的 shows it. */
	@Test
	public void avatarIsUploadedAndShown() {
		MoreActivity my = openMy(loginEnterprise());
		tap(my, R.id.my_gr);
		MoreActivity_gr gr = next(my, MoreActivity_gr.class);
		waitUntil("the profile", () -> text(gr, R.id.text1).equals("张三"));

		// Tapping the avatar opens the photo-source dialog, and index 1 chooses the album.
		tap(gr, R.id.tx);
		chooseItem(1); // 从相册中选择
		ShadowActivity s = shadowOf(gr);
		ShadowActivity.IntentForResult pick = s.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick result is returned as a media content URI, which the screen then passes on to
		// the crop request.
		s.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The crop is requested only after the pick result arrives, so the next started activity
		// must be the CROP intent.
		ShadowActivity.IntentForResult crop = s.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The cropped 150x150 bitmap comes back in the "data" extra, which is the bitmap the
		// screen uploads.
		s.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		waitUntil("the upload", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		String utx = (String) user(ENTERPRISE).get("utx");
		// The stored name ends in .jpg, even though no JPEG was supplied; the screen therefore
		// saves the cropped bitmap as JPEG before uploading it.
		assertTrue(utx, utx.endsWith(".jpg"));
		assertNotNull(backend.store().file(utx));

		tap(gr, R.id.back);
		tap(my, R.id.my_gr);
		MoreActivity_gr again = next(my, MoreActivity_gr.class);
		// The new name reaches the preferences only when the profile screen is opened again, and
		// 我的 reads its avatar from there once it is back on top.
		waitUntil("the new avatar in the preferences", () -> utx.equals(prefs().getString("utx", "")));
		tap(again, R.id.back);
		ImageView tx = (ImageView) my.findViewById(R.id.my_tx);
		waitUntil("the avatar on 我的", () -> tx.getDrawable() instanceof BitmapDrawable);
	}

	/**
	 * The fake GPS fix below, with latitude and longitude joined by a comma. Map_poi shows this
	 * text and the editor saves it as the place.
	 */
	private static final String WZ = "25.04,102.71";

	/** 企业信息 shows the company; 编辑 saves changed fields, a map location and a founding date. */
	@Test
	public void companyInfoIsEditedWithLocationAndDate() {
		Context ctx = RuntimeEnvironment.getApplication();
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(25.04);
		loc.setLongitude(102.71);
		// The fix is stamped with the current time, so it reads as a recent last-known location.
		loc.setTime(System.currentTimeMillis());
		// The fix is registered as the GPS provider's last known location, which is where
		// Map_poi's position comes from.
		shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
		// Robolectric's Geocoder keeps its addresses per instance, so the stand-in's own Geocoder has
		// none and Map_poi gives the coordinates as the place text

		MoreActivity my = openMy(loginEnterprise());
		tap(my, R.id.my_qyxx);
		QYXX_CK ck = next(my, QYXX_CK.class);
		waitUntil("the company", () -> text(ck, R.id.e1).equals("云岭科技有限公司"));
		assertEquals("城关区科技路1号", text(ck, R.id.e5));
		assertEquals("0871-6000001", text(ck, R.id.x2));

		tap(ck, R.id.bj);
		QYXX_BJ4 bj = next(ck, QYXX_BJ4.class);
		// The test also waits for the editor's ta1 list to be non-empty before opening any of its
		// list dialogs.
		waitUntil("the form", () -> text(bj, R.id.e3).equals("91530100MA0000001A") && !bj.ta1.isEmpty());
		type(bj, R.id.x3, "李雷");
		tap(bj, R.id.e2);
		chooseItem(0); // 制造业
		tap(bj, R.id.e4);
		chooseItem(1); // 东城区

		tap(bj, R.id.qydw);
		// Peeking leaves the request queued, so next can still find Map_poi; the request code is
		// kept to return the result.
		ShadowActivity.IntentForResult toMap = shadowOf(bj).peekNextStartedActivityForResult();
		assertEquals(8, toMap.requestCode);
		Map_poi map = next(bj, Map_poi.class);
		waitUntil("the location", () -> text(map, R.id.poi_wz).equals(WZ));
		tap(map, R.id.poi_ok);
		// Map_poi finishes with result code 30 rather than RESULT_OK, and the editor accepts that
		// code.
		assertEquals(30, shadowOf(map).getResultCode());
		shadowOf(bj).receiveResult(toMap.intent, 30, shadowOf(map).getResultIntent());
		assertEquals(WZ, text(bj, R.id.qydw));

		tap(bj, R.id.clsj);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The date dialog gives no id to its pickers, so the first NumberPicker in its view tree
		// is taken as the year.
		NumberPicker year = firstNumberPicker(picker.getWindow().getDecorView());
		year.setValue(2015);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Only the year is set. Month and day keep the dialog's defaults, so the check matches any
		// two-digit values for them.
		waitUntil("the date", () -> text(bj, R.id.clsj).matches("2015-\\d\\d-\\d\\d"));
		String date = text(bj, R.id.clsj);

		tap(bj, R.id.save);
		waitUntil("the save", bj::isFinishing);
		assertTrue(ck.isFinishing());
		// The saved record shows where each field is stored: the industry goes to Unit_AQSCXKZBH,
		// the place text to Unit_YYZZ, the coordinates joined by a pipe to Unit_FRDBLXFS, and the
		// date to Unit_ZCIP.
		Map<String, Object> u = unit(ENTERPRISE);
		assertEquals("李雷", u.get("Unit_LXR"));
		assertEquals("制造业", u.get("Unit_AQSCXKZBH"));
		assertEquals("东城区", u.get("DQ_MC"));
		assertEquals(WZ, u.get("Unit_YYZZ"));
		assertEquals("25.04|102.71", u.get("Unit_FRDBLXFS"));
		assertEquals(date, u.get("Unit_ZCIP"));

		// The viewer is opened again to show that the saved values are loaded back, not just held
		// in the closed editor.
		tap(my, R.id.my_qyxx);
		QYXX_CK again = next(my, QYXX_CK.class);
		waitUntil("the saved company", () -> text(again, R.id.x3).equals("李雷"));
		assertEquals("制造业", text(again, R.id.e2));
		assertEquals(WZ, text(again, R.id.qydw));
		assertEquals(date, text(again, R.id.clsj));
	}

	/** a photo picked in the album is uploaded and shown; a long-press removes one. */
	@Test
	public void companyPhotoIsAddedAndRemoved() throws Exception {
		backend.store().putFile("p1.png", png());
		Map<String, Object> u = unit(ENTERPRISE);
		// The photo list is a string of names, each followed by "|". So "p1.png|" is one photo and
		// "" is none.
		u.put("Unit_JSFZRAQKHZH", "p1.png|");
		u.put("Unit_AQSCXKZBH", "制造业");
		u.put("Unit_YYZZ", "城关区科技路1号");
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// The album lists image files from the public DCIM directory, so the photo to pick is
		// written there first.
		dcim.mkdirs();
		File photo = new File(dcim, "factory.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(png());
		}

		MoreActivity my = openMy(loginEnterprise());
		tap(my, R.id.my_qyxx);
		QYXX_CK ck = next(my, QYXX_CK.class);
		GridView ckGrid = (GridView) ck.findViewById(R.id.gridView);
		// The viewer shows only the stored photos, with no add tile, so one photo gives a count of
		// 1.
		waitUntil("the company photos", () -> ckGrid.getAdapter() != null && ckGrid.getAdapter().getCount() == 1);
		tap(ck, R.id.bj);
		QYXX_BJ4 bj = next(ck, QYXX_BJ4.class);
		waitUntil("the form", () -> text(bj, R.id.e1).equals("云岭科技有限公司"));
		GridView grid = (GridView) bj.findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount()); // p1 and one add tile
		grid.performItemClick(null, 1, 1); // the add tile after p1
		pickFromAlbum(bj, AlbumActivity4.class, 0);
		assertEquals(3, grid.getAdapter().getCount()); // p1, the new photo, the add tile
		// Each picked photo is uploaded under a new name of the form up<digits>.png. That name is
		// appended to imgs2 after the names already stored.
		waitUntil("the upload", () -> bj.imgs2.matches("p1\\.png\\|up\\d+\\.png\\|"));
		String added = bj.imgs2.split("\\|")[1];
		assertNotNull(backend.store().file(added));
		tap(bj, R.id.save);
		waitUntil("the save", bj::isFinishing);
		// The store receives imgs2 as the editor built it, with the stored photo first.
		assertEquals("p1.png|" + added + "|", unit(ENTERPRISE).get("Unit_JSFZRAQKHZH"));

		tap(my, R.id.my_qyxx);
		QYXX_CK ck2 = next(my, QYXX_CK.class);
		GridView ck2Grid = (GridView) ck2.findViewById(R.id.gridView);
		waitUntil("both photos", () -> ck2Grid.getAdapter() != null && ck2Grid.getAdapter().getCount() == 2);
		tap(ck2, R.id.bj);
		QYXX_BJ4 bj2 = next(ck2, QYXX_BJ4.class);
		waitUntil("the form", () -> text(bj2, R.id.e1).equals("云岭科技有限公司"));
		GridView grid2 = (GridView) bj2.findViewById(R.id.gridView);
		// Calls the grid's long-click listener directly for position 0, the stored photo p1.
		grid2.getOnItemLongClickListener().onItemLongClick(grid2, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The removal reaches the store without pressing save, leaving only the added photo.
		waitUntil("the removal", () -> (added + "|").equals(unit(ENTERPRISE).get("Unit_JSFZRAQKHZH")));
	}

	/** Logs in as the enterprise and opens 企业信息's editor, its form filled. */
	private QYXX_BJ4 openCompanyEditor() {
		// Opens the company editor and returns it once its form has loaded.
		MoreActivity my = openMy(loginEnterprise());
		tap(my, R.id.my_qyxx);
		QYXX_CK ck = next(my, QYXX_CK.class);
		tap(ck, R.id.bj);
		QYXX_BJ4 bj = next(ck, QYXX_BJ4.class);
		waitUntil("the form", () -> text(bj, R.id.e1).equals("云岭科技有限公司"));
		return bj;
	}

	/** A photo picked beside a stored one is deleted by its own tile; the one left is uploaded again. */
	@Test
	public void pickedPhotoBesideStoredOneIsDeleted() throws Exception {
		backend.store().putFile("p1.png", png());
		Map<String, Object> u = unit(ENTERPRISE);
		u.put("Unit_JSFZRAQKHZH", "p1.png|");
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		// The two files have different bytes, so the kept file can be told apart by its content;
		// the second one is not an image at all.
		byte[][] photos = {png(), "not the same photo".getBytes()};
		for (int i = 0; i < photos.length; i++) {
			try (FileOutputStream out = new FileOutputStream(new File(dcim, "photo" + i + ".png"))) {
				out.write(photos[i]);
			}
		}
		QYXX_BJ4 bj = openCompanyEditor();
		GridView grid = (GridView) bj.findViewById(R.id.gridView);
		grid.performItemClick(null, 1, 1); // the add tile after p1
		pickFromAlbum(bj, AlbumActivity4.class, 0, 1);
		assertEquals(4, grid.getAdapter().getCount()); // p1, the two photos, the add tile
		waitUntil("the uploads", () -> bj.imgs2.matches("p1\\.png(\\|up\\d+\\.png){2}\\|"));
		String kept = ((String) grid.getAdapter().getItem(1)).substring("file://".length());
		((EditText) bj.findViewById(R.id.e1)).setText("云岭科技集团有限公司"); // an edit not saved yet

		// Position 2 is the second picked photo.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 2); // the second picked photo
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the deletion, the remaining picked photo is uploaded again, so imgs2 once more
		// holds p1 and one new name.
		waitUntil("the photo left uploaded again", () -> bj.imgs2.matches("p1\\.png\\|up\\d+\\.png\\|"));
		// Deleting also saves the whole form, so the edit to e1 that was never saved reaches the
		// store.
		waitUntil("the form saved with the deletion", () -> "云岭科技集团有限公司".equals(unit(ENTERPRISE).get("Unit_Name")));
		// Once pending work has run, e1 must still show the edit and not be reloaded with the old
		// name.
		settle();
		assertEquals("云岭科技集团有限公司", text(bj, R.id.e1));
		byte[] left = backend.store().file(bj.imgs2.split("\\|")[1]);
		// The bytes uploaded again equal the kept file's bytes, which shows that the photo left is
		// the right one.
		assertArrayEquals(Files.readAllBytes(new File(kept).toPath()), left);
	}

	/** The second photo group: picked in its own album (AlbumActivity2), uploaded, saved as Unit_JSFZR. */
	@Test
	public void secondPhotoGroupIsUploaded() throws Exception {
		Map<String, Object> u = unit(ENTERPRISE);
		u.put("Unit_AQSCXKZBH", "制造业");
		u.put("Unit_YYZZ", "城关区科技路1号");
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dcim, "licence.png"))) {
			out.write(png());
		}
		QYXX_BJ4 bj = openCompanyEditor();
		// The second photo group has its own grid and album class. Its names collect in imgs, not
		// imgs2.
		GridView grid2 = (GridView) bj.findViewById(R.id.gridView2);
		grid2.performItemClick(null, 0, 0); // the add tile
		pickFromAlbum(bj, AlbumActivity2.class, 0);
		assertEquals(2, grid2.getAdapter().getCount()); // the photo and the add tile
		waitUntil("the upload", () -> bj.imgs.matches("up\\d+\\.png\\|"));
		tap(bj, R.id.save);
		waitUntil("the save", bj::isFinishing);
		// The second group is saved under Unit_JSFZR, exactly as it was built in imgs.
		assertEquals(bj.imgs, unit(ENTERPRISE).get("Unit_JSFZR"));
	}

	/** In each group, once the only picked photo is deleted, a long press on the add tile left deletes nothing. */
	@Test
	public void deletingTheOnlyPickedPhotoLeavesAPlainAddTile() throws Exception {
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dcim, "licence.png"))) {
			out.write(png());
		}
		QYXX_BJ4 bj = openCompanyEditor();
		// Both groups start empty here, so position 0 in each grid is the add tile.
		for (int id : new int[] {R.id.gridView, R.id.gridView2}) {
			GridView grid = (GridView) bj.findViewById(id);
			grid.performItemClick(null, 0, 0); // the add tile
			pickFromAlbum(bj, id == R.id.gridView ? AlbumActivity4.class : AlbumActivity2.class, 0);
			// The upload counts as done when the latest dialog is no longer showing.
			waitUntil("the upload", () -> !ShadowDialog.getLatestDialog().isShowing());
			deleteTheOnlyPhoto(grid);
		}
	}

	/** 企业信息 with an empty photo list offers an add tile; the same holds there after its only photo is deleted. */
	@Test
	public void viewerDeletingItsOnlyPickedPhotoLeavesAPlainAddTile() throws Exception {
		// With no stored photos, the viewer's grid holds only an add tile, which gets its click
		// listener once loading ends.
		unit(ENTERPRISE).put("Unit_JSFZRAQKHZH", "");
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dcim, "factory.png"))) {
			out.write(png());
		}
		MoreActivity my = openMy(loginEnterprise());
		tap(my, R.id.my_qyxx);
		QYXX_CK ck = next(my, QYXX_CK.class);
		GridView grid = (GridView) ck.findViewById(R.id.gridView);
		waitUntil("the add tile", () -> grid.getAdapter() != null && grid.getOnItemClickListener() != null);
		grid.performItemClick(null, 0, 0);
		// The viewer picks photos through AlbumActivity2.
		pickFromAlbum(ck, AlbumActivity2.class, 0);
		assertEquals(2, grid.getAdapter().getCount());
		deleteTheOnlyPhoto(grid);
	}

	/**
	 * Searches depth first and returns the first NumberPicker found in pre-order, or null if there
	 * is none.
	 */
	private static NumberPicker firstNumberPicker(View v) {
		if (v instanceof NumberPicker) return (NumberPicker) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				NumberPicker p = firstNumberPicker(((ViewGroup) v).getChildAt(i));
				if (p != null) return p;
			}
		}
		return null;
	}
}
