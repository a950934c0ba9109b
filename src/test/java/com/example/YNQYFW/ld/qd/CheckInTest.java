/*
 * Tests government users' check-in screens: the feed with its total, paging, department and name
 * filters, likes and comments, deleting one's own entry, and creating a check-in at a linked
 * enterprise with a photo. It also covers editing, the per-person and per-place histories, the map
 * and media tiles, and the staff ranking with its detail screens. feed logs in and opens the feed
 * once data rows exist; count and row read data rows from any screen's XKListView. locate sets a
 * last known GPS fix, and MediaScanner answers the media store call made for a camera intent's
 * file output. Lookups on the checkins and checkincomments tables confirm what each action saved.
 */
package com.example.YNQYFW.ld.qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.example.YNQYFW.AppTest;
import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.MainActivity_LD;
import com.example.YNQYFW.ld.zsxd.GRQDlist3;
import com.example.YNQYFW.ld.zsxd.QYXX_XQ2;
import com.example.YNQYFW.ld.zsxd.TP;
import com.example.YNQYFW.ld.zsxd.ZSXD_New;
import com.example.YNQYFW.ld.zsxd.ZSXD_XQ;
import com.example.YNQYFW.ld.zsxd.ZSXD_XQ2;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.photo.ImagePagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** 服务打卡: the check-in feed, likes and comments, new and edited check-ins, histories and the staff ranking. */
public class CheckInTest extends AppTest {

	/** Logs in as a government user and opens 服务打卡 from the home screen, its first page loaded. */
	private QDList feed(String user) {
		MainActivity_LD home = loginGov(user);
		tap(home, R.id.m_fwdk);
		QDList list = next(home, QDList.class);
		// Waits for at least one data row, so callers start with the first page loaded.
		waitUntil("the feed", () -> count(list) > 0);
		return list;
	}

	private static int count(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.XKListView);
		// Header and footer rows are subtracted, and a list with no adapter yet counts as zero.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Row i of a list screen as its adapter draws it. */
	private static View row(Activity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.XKListView);
		// The header count is added, so i 0 is the first data row. A null convertView gives a
		// freshly built row that reflects current data.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private List<Map<String, Object>> checkins() {
		return backend.store().table("checkins");
	}

	private Map<String, Object> checkin(String id) {
		return backend.store().find("checkins", "QDXX_ID", id);
	}

	@Test
	public void feedListsNarrowsAndPages() {
		QDList list = feed(WQFW);
		// The total counts all 12 check-ins while the first page shows 10.
		waitUntil("the total", () -> text(list, R.id.zs).equals("累计打卡:12次"));
		assertEquals(10, count(list));
		assertEquals("为企服务办", text(row(list, 0), R.id.text1));
		assertTrue(text(row(list, 0), R.id.text5_1).contains("滇池食品有限公司"));

		tap(list, R.id.xlistview_footer_content); // 加载更多
		// Page 2 brings the remaining two rows.
		waitUntil("page 2", () -> count(list) == 12);

		TabLayout tabs = (TabLayout) list.findViewById(R.id.tab);
		tabs.getTabAt(1).select(); // 区直部门
		settle();
		// Selecting the department tab opens a picker dialog, and settle lets it show first.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(picker).clickOnItem(0); // 区发改局
		waitUntil("one department", () -> text(list, R.id.zs).equals("累计打卡:4次"));
		assertEquals("赵六", text(row(list, 0), R.id.text1));

		tabs.getTabAt(0).select(); // 全部
		waitUntil("all again", () -> text(list, R.id.zs).equals("累计打卡:12次"));
		tap(list, R.id.chat);
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(search).getView()).setText("李四");
		search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The name search narrows the total to two check-ins.
		waitUntil("one person", () -> text(list, R.id.zs).equals("累计打卡:2次"));
		assertEquals("李四", text(row(list, 1), R.id.text1));
	}

	@Test
	public void likeUnlikeAndComment() {
		QDList list = feed(WQFW);
		View first = row(list, 0);
		// text4_4 joins the likers' names with commas, and info_text1 shows each comment as
		// name:text.
		assertEquals("赵六", text(first, R.id.text4_4));
		assertTrue(text(first, R.id.info_text1).contains("李四:诉求已转区发改局"));

		first.findViewById(R.id.message_last).performClick();
		// Liking appends the current user's name after the existing likers and swaps the like
		// button for the unlike button.
		waitUntil("the like", () -> text(row(list, 0), R.id.text4_4).equals("赵六,为企服务办"));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.message_last1).getVisibility());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.message_last).getVisibility());

		row(list, 0).findViewById(R.id.message_last1).performClick();
		waitUntil("the unlike", () -> text(row(list, 0), R.id.text4_4).equals("赵六"));

		row(list, 0).findViewById(R.id.show_pinglun1).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.commentLinear).getVisibility());
		((EditText) list.findViewById(R.id.commentEdit)).setText("已协调解决");
		tap(list, R.id.commentButton);
		waitUntil("the comment", () -> text(row(list, 0), R.id.info_text1).contains("为企服务办:已协调解决"));
		// Post 12 now has two stored comments: the seeded one and the new one.
		assertEquals(2, backend.store().select("checkincomments", c -> "12".equals(c.get("post_id"))).size());

		// brackets inside a comment leave the feed readable
		row(list, 0).findViewById(R.id.show_pinglun1).performClick();
		((EditText) list.findViewById(R.id.commentEdit)).setText("[附件]已补充");
		tap(list, R.id.commentButton);
		waitUntil("the bracketed comment", () -> text(row(list, 0), R.id.info_text1).contains("为企服务办:[附件]已补充"));
	}

	@Test
	public void deleteOwnCheckInByLongPress() {
		QDList list = feed(WQFW);
		// Clearing the dialogs first means the null check below shows that this long press opened
		// none.
		ShadowDialog.reset();
		row(list, 1).performLongClick(); // 赵六's: not one's own, nothing offered
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		row(list, 0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deleting drops the total from 12 to 11 and removes check-in 12 from the store, and the
		// next check-in moves up to row 0.
		waitUntil("the deletion", () -> text(list, R.id.zs).equals("累计打卡:11次"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(checkin("12"));
		assertEquals("赵六", text(row(list, 0), R.id.text1));
	}

	/**
	 * Puts the device at lat/lng for the AMap stand-in. (Robolectric keeps a Geocoder's answers per
	 * instance and the stand-in makes its own, so the address it reports stays empty here.)
	 */
	private static void locate(double lat, double lng) {
		Context ctx = RuntimeEnvironment.getApplication();
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// The fix is stamped with the current time and set as the last known GPS location on the
		// shadow LocationManager.
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** The device's media scanner, which a camera intent with a file:// output asks for a content uri (targetSdk 28). */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Whatever the method, the reply wraps arg, taken as a file path, in a file uri under
			// EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * Creation always succeeds. The data methods below return null or zero.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void newCheckInAtALinkedEnterprise() throws Exception {
		locate(25.0401, 102.7001);
		// Registering MediaScanner under the media store authority and marking storage as mounted
		// lets the camera path run.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		QDList list = feed(WQFW);
		View serch = list.findViewById(R.id.serch);
		// The new check-in button gets its click listener only after loading, so the test waits
		// for the listener.
		waitUntil("the new check-in button", serch::hasOnClickListeners);
		serch.performClick();
		QYList_New pick = next(list, QYList_New.class);
		waitUntil("the linked enterprises", () -> text(pick, R.id.zs).equals("共3家挂钩企业"));
		failedRefreshEnds((ListView) pick.findViewById(R.id.XKListView), AppConfig.qddqgs);
		int at = -1;
		// The enterprise is found by title. at stays -1 if no row matches.
		for (int i = 0; i < count(pick); i++) if (text(row(pick, i), R.id.titleItem).equals("春城物流有限公司")) at = i;
		ListView lv = (ListView) pick.findViewById(R.id.XKListView);
		// ListView item positions include header rows, so the header count is added to the data
		// index.
		lv.performItemClick(null, at + lv.getHeaderViewsCount(), 0);
		QD_XJ_New form = next(pick, QD_XJ_New.class);
		// The form shows a placeholder until the location arrives.
		waitUntil("the location", () -> !text(form, R.id.t101).equals("位置获取中"));
		assertEquals("春城物流有限公司", text(form, R.id.t2));
		assertEquals("西城区物流园5号(地图)", text(form, R.id.tdt_1));

		((EditText) form.findViewById(R.id.e2)).setText("走访了解物流需求");
		tap(form, R.id.save);
		// Saving with content but no receptionist is refused with a toast.
		assertEquals("请输入接待人员", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.e1)).setText("钱一");
		tap(form, R.id.R7n);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 用工困难
		GridView grid = (GridView) form.findViewById(R.id.gridView);
		grid.performItemClick(null, 0, 0); // the add cell
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 拍摄视频, then cancelled
		// The video choice is cancelled, which must leave the grid as it was, so the next photo
		// still goes through the add cell at position 0.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		takePhoto(form);
		// A photo is taken, deleted and taken again, so the saved record names exactly one image.
		deleteTheOnlyPhoto(grid);
		takePhoto(form);

		int before = checkins().size();
		tap(form, R.id.save);
		waitUntil("the save", () -> form.isFinishing());
		assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, checkins().size());
		Map<String, Object> saved = checkins().get(checkins().size() - 1);
		assertEquals("51", saved.get("QDXX_XMID"));
		assertEquals("钱一", saved.get("QDXX_XMKH"));
		assertEquals("用工困难", saved.get("JYKNXQ"));
		// The stored longitude is the one passed to locate.
		assertEquals("102.7001", saved.get("QDXX_JD"));
		String image = (String) saved.get("QDXX_Image");
		assertTrue(image, image.matches("up\\d+\\.jpg"));
		// The stored image holds the four bytes the camera step wrote.
		assertEquals(4, backend.store().file(image).length);

		waitUntil("the new check-in heads the feed", () -> text(row(list, 0), R.id.text4_1).contains("走访了解物流需求"));
		// The feed reloads after the save, and the total rises from 12 to 13.
		assertEquals("累计打卡:13次", text(list, R.id.zs));
	}

	/** Taps the photo grid's add cell, chooses 拍照 and returns a 4-byte photo; waits for its upload. */
	private static void takePhoto(QD_XJ_New form) throws Exception {
		((GridView) form.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
		Intent camera = shadowOf(form).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera never runs. The test writes the file itself at the path of the intent's
		// EXTRA_OUTPUT uri.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The output path's parent directories are created first, since the write would fail
		// without them.
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { 1, 2, 3, 4 });
		}
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		// The photo uploads behind a progress dialog, and the next step waits for it to close.
		waitUntil("the upload", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void oneLinkedEnterpriseFillsItselfAndEditShowsInFeed() {
		locate(25.0401, 102.7001);
		QDList list = feed(QZBM);
		assertEquals("累计打卡:4次", text(list, R.id.zs)); // 赵六 sees his own
		View serch = list.findViewById(R.id.serch);
		waitUntil("the new check-in button", serch::hasOnClickListeners);
		serch.performClick();
		QD_XJ form = next(list, QD_XJ.class);
		// With one linked enterprise, the form fills it in without showing a picker.
		waitUntil("the enterprise", () -> text(form, R.id.t2).equals("春城物流有限公司"));
		assertEquals("西城区", text(form, R.id.t6));
		assertEquals("西城区物流园5号(地图)", text(form, R.id.tdt_1));
		Location late = new Location(LocationManager.GPS_PROVIDER); // a fix that comes after the enterprise
		late.setLatitude(25.0401);
		late.setLongitude(102.7001);
		// A location update arriving after the enterprise is filled must leave the enterprise in
		// place.
		form.onLocationChanged(new AMapLocation(late, null));
		assertEquals("春城物流有限公司", text(form, R.id.t2));
		// getUid exposes the id of the enterprise the form holds.
		assertEquals("51", form.getUid());
		tap(form, R.id.R1);
		QYList choose = next(form, QYList.class);
		waitUntil("the enterprise to choose", () -> text(choose, R.id.zs).equals("共1家挂钩企业"));
		failedRefreshEnds((ListView) choose.findViewById(R.id.XKListView), AppConfig.qddqgs);
		// The form is finished by hand so the feed is back on top for the edit.
		form.finish();

		row(list, 0).findViewById(R.id.text4_1).performClick(); // one's own matter opens the editor
		QD_BJ edit = next(list, QD_BJ.class);
		assertEquals("钱一", text(edit, R.id.e1));
		((EditText) edit.findViewById(R.id.e2)).setText("跟进融资对接结果并放款");
		tap(edit, R.id.save);
		// Saving the edit reloads the feed, and the new text shows in the first row.
		waitUntil("the edit", () -> text(row(list, 0), R.id.text4_1).contains("跟进融资对接结果并放款"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The area taken from the enterprise is kept after the edit.
		assertEquals("西城区", checkin("11").get("QDXX_AREA"));
	}

	@Test
	public void historiesMapPhotosAndVideo() {
		QDList list = feed(WQFW);
		View r = row(list, 1); // 赵六 at 春城物流有限公司, a photo and a video
		r.findViewById(R.id.im1).performClick();
		GRQDlist3 history = next(list, GRQDlist3.class);
		waitUntil("his history", () -> text(history, R.id.zs).equals("累计打卡:4次"));
		assertEquals(4, count(history));

		r.findViewById(R.id.text5_1).performClick();
		QDList2 there = next(list, QDList2.class);
		waitUntil("his check-ins there", () -> count(there) == 4);
		// Here the request name is passed as a plain string rather than an AppConfig field.
		failedRefreshEnds((ListView) there.findViewById(R.id.XKListView), "NewMyQDJLGR1");
		failedLoadMoreEnds((ListView) there.findViewById(R.id.XKListView), "NewMyQDJLGR1");

		r.findViewById(R.id.text2_1).performClick();
		Mapactivity map = next(list, Mapactivity.class);
		// The map label rounds longitude and latitude to two decimals.
		assertEquals("经度:102.70 纬度:25.04", text(map, R.id.map_point));

		GridView grid = (GridView) r.findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent photos = shadowOf(list).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), photos.getComponent().getClassName());
		// The image tile opens the pager with the file url, and the video tile opens qd_video with
		// its own url.
		assertTrue(photos.getStringArrayExtra("image_urls")[0].endsWith("/files/a1.jpg"));
		grid.performItemClick(null, 1, 1);
		qd_video video = next(list, qd_video.class);
		assertTrue(video.getIntent().getStringExtra("url").endsWith("/files/v1.mp4"));
	}

	@Test
	public void staffRanking() {
		loginGov(WQFW);
		ZSXD_New rank = open(ZSXD_New.class, null);
		waitUntil("the podium", () -> text(rank, R.id.xm2).equals("赵六") && text(rank, R.id.xm1).equals("为企服务办")
				&& text(rank, R.id.xm3).equals("李四") && count(rank) == 3);
		failedRefreshEnds((ListView) rank.findViewById(R.id.XKListView), "GZTJRYTJList");
		// This asserts the day count shown in qd2.
		assertEquals("4天", text(rank, R.id.qd2));
		View fourth = row(rank, 0);
		assertEquals("4", text(fourth, R.id.text1));
		assertEquals("孙七", text(fourth, R.id.xm));

		fourth.performClick();
		ZSXD_XQ xq = next(rank, ZSXD_XQ.class);
		assertEquals("孙七", text(xq, R.id.xm));

		rank.findViewById(R.id.imageView2).performClick();
		ZSXD_XQ2 first = next(rank, ZSXD_XQ2.class);
		waitUntil("the first place", () -> text(first, R.id.xm).equals("赵六"));
		first.findViewById(R.id.imageView2).performClick();
		TP avatar = next(first, TP.class);
		// The avatar url is passed on as a site-relative path.
		assertEquals("/Controls/TXUpload/image/bg_120.gif", avatar.getIntent().getStringExtra("url"));

		tap(first, R.id.zsxm);
		ZSXD_QYList linked = next(first, ZSXD_QYList.class);
		waitUntil("his enterprises", () -> text(linked, R.id.zs).equals("共1家挂钩企业"));
		assertEquals("春城物流有限公司", text(row(linked, 0), R.id.titleItem));
		((ListView) linked.findViewById(R.id.XKListView)).performItemClick(null, 1, 0);
		QYXX_XQ2 company = next(linked, QYXX_XQ2.class);
		waitUntil("the enterprise's detail", () -> text(company, R.id.t1_1).equals("春城物流有限公司"));
	}
}
