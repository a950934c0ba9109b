/*
 * Exercises the enterprise user's appeal screens against the backend store: the paged list with
 * reply badges, a new appeal with a photo, search, the detail with its photos and reply log,
 * editing, confirming solved, and rating an appeal or a single reply. Tests seed or alter rows in
 * the appeals table, drive the screens through taps, dialogs and injected activity results, then
 * check both the screen and the stored rows. Helpers read rows straight from list adapters, open a
 * detail by title, feed a temp file through the album pick and touch a star by position. stored
 * resolves the first file named in a createarea value.
 */
package com.example.YNQYFW.fwzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.YNQYFW.AppTest;
import com.example.YNQYFW.MainActivity;
import com.example.YNQYFW.R;
import com.example.YNQYFW.my.MYSQ;
import com.example.YNQYFW.util.AlbumActivity;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.RatingBar;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.util.photo.ImagePagerActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Store;
import backend.Files;

/** 服务专线 for an enterprise user (张三, 云岭科技有限公司): list, new, search, detail, edit, resolve and rate. */
public class AppealsTest extends AppTest {

	/**
	 * Tests read and write this store directly, both to seed rows and to check what the app saved.
	 */
	private Store store() {
		return backend.store();
	}

	private Map<String, Object> appeal(String mid) {
		// The detail test writes into the returned map and then expects the screen to show that
		// change.
		return store().find("appeals", "mid", mid);
	}

	/** The row views of a list as its adapter makes them (headers and footers left out). */
	private static List<View> rowViews(ListView lv) {
		List<View> out = new ArrayList<>();
		ListAdapter a = lv.getAdapter();
		if (a == null) return out;
		// Header rows at the start are skipped and the loop stops before the footer rows. With one
		// header and one footer around 20 appeals, positions 1 through 20 are read.
		for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) out.add(a.getView(i, null, lv));
		return out;
	}

	private static List<String> rows(ListView lv, int textId) {
		List<String> out = new ArrayList<>();
		// Returns each row's text for textId, in list order. Callers compare these lists and use
		// indexOf on them to find a row.
		for (View v : rowViews(lv)) out.add(((TextView) v.findViewById(textId)).getText().toString());
		return out;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private MYSQ openMySQ(int rowsExpected) {
		MainActivity home = loginEnterprise();
		tap(home, R.id.m_fwzx);
		MYSQ m = next(home, MYSQ.class);
		ListView lv = (ListView) m.findViewById(R.id.XKListView);
		// Waiting on the data-row count, rather than on the adapter, lets the whole first page
		// arrive.
		waitUntil("my appeals", () -> rows(lv, R.id.t1).size() == rowsExpected);
		return m;
	}

	/** Opens the detail of the appeal with this title from MYSQ. */
	private yjysq4_new openDetail(MYSQ m, String title) {
		ListView lv = (ListView) m.findViewById(R.id.XKListView);
		List<View> rows = rowViews(lv);
		// Titles and row views come from two passes over the same adapter in the same order, so a
		// title's index picks its row. A missing title gives -1, and get then throws.
		rows.get(rows(lv, R.id.t1).indexOf(title)).performClick();
		yjysq4_new d = next(m, yjysq4_new.class);
		// The detail loads asynchronously. A matching title confirms the right record arrived
		// before callers assert on it.
		waitUntil("the detail", () -> text(d, R.id.wtbt).equals(title));
		return d;
	}

	private static File photo(String name) throws Exception {
		// The file holds short text rather than image data, so the stored bytes can later be
		// compared with this exact content.
		File f = new File(System.getProperty("java.io.tmpdir"), name);
		java.nio.file.Files.write(f.toPath(), ("photo " + name).getBytes("UTF-8"));
		return f;
	}

	/** Taps the add tile of a photo grid, chooses 从相册中选择 and returns the album's pick. */
	private static void pickPhoto(Activity a, int gridId, File f) {
		GridView g = (GridView) a.findViewById(gridId);
		// The add tile is the grid's last item, so the click uses count minus one. With no photo
		// picked yet, that is position 0.
		g.performItemClick(null, g.getAdapter().getCount() - 1, 0);
		// Item 1 of the chooser is the album choice. The album screen never runs; its result is
		// injected below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(a).getNextStartedActivity();
		assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
		Intent data = new Intent();
		// The album result carries the picked paths as a string list under dataList.
		data.putExtra("dataList", new ArrayList<>(Arrays.asList(f.getAbsolutePath())));
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, data);
	}

	/** Touches a star of a RatingBar (1..5). */
	private static void touchStar(RatingBar rb, int star) {
		rb.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// The x coordinate is the centre of the chosen star's fifth of the measured width. For
		// star 4 and a width of 500, it is 500 × 3.5 / 5 = 350.
		float x = rb.getMeasuredWidth() * (star - 0.5f) / 5f;
		long t = SystemClock.uptimeMillis();
		// Only an ACTION_UP is sent, with no down event before it. Callers confirm the star was
		// taken by reading the bar's label.
		rb.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
	}

	private static String stored(Store s, String createarea) {
		// createarea lists file names, each followed by '|', and the part before the first '|'
		// names the first file. Its bytes are decoded with the platform charset; a value with no
		// '|' makes substring throw.
		return new String(s.file(createarea.substring(0, createarea.indexOf('|'))));
	}

	@Test
	public void myAppealsShowBadgesRefreshAndLoadMorePages() {
		// Twenty clones of appeal 1 get their own mid, title and an older submit time. With the
		// four seeded appeals this makes 24 rows, of which the first page holds 20.
		for (int i = 1; i <= 20; i++) {
			// Copying into a new map keeps appeal 1's fields without changing the stored row.
			Map<String, Object> row = new LinkedHashMap<>(appeal("1"));
			row.put("mid", "90" + i);
			row.put("title", "旧诉求" + i);
			row.put("subminttime", String.format("2026-01-%02d 08:00:00", i));
			store().insert("appeals", row);
		}
		MYSQ m = openMySQ(20);
		ListView lv = (ListView) m.findViewById(R.id.XKListView);
		List<View> rows = rowViews(lv);
		assertEquals(Arrays.asList("员工招聘渠道咨询", "申请办理施工许可证", "融资贷款贴息申请"), rows(lv, R.id.t1).subList(0, 3));
		assertEquals("服务专员：李四", ((TextView) rows.get(0).findViewById(R.id.t4)).getText().toString());
		// Each badge is identified by the drawable resource it was created from. The first row
		// shows yfh, the second shows dhf, and the third hides the badge.
		assertEquals(R.mipmap.yfh, shadowOf(((ImageView) rows.get(0).findViewById(R.id.PY2)).getBackground()).getCreatedFromResId());
		assertEquals(R.mipmap.dhf, shadowOf(((ImageView) rows.get(1).findViewById(R.id.PY2)).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, rows.get(2).findViewById(R.id.PY2).getVisibility());
		// The hidden-badge row is passed as convertView for the second position. This checks that
		// a recycled row turns its badge visible again instead of keeping GONE.
		View recycled = lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, rows.get(2), lv);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.PY2).getVisibility());

		Map<String, Object> fresh = new LinkedHashMap<>(appeal("1"));
		fresh.put("mid", "999");
		fresh.put("title", "新到的诉求");
		fresh.put("subminttime", "2026-12-01 08:00:00");
		store().insert("appeals", fresh);
		// The fresh row is inserted before the pull-down, so it can head the list only if the
		// first page was fetched again.
		failedRefreshEnds(lv, AppConfig.fwzxnstr);
		pullDown(lv);
		waitUntil("the refreshed first page", () -> rows(lv, R.id.t1).get(0).equals("新到的诉求"));
		failedLoadMoreEnds(lv, AppConfig.fwzxnstr);
		// The footer click loads page 2. Twenty rows from the refreshed page plus the remaining
		// five make 25, and the oldest clone comes last.
		lv.findViewById(R.id.xlistview_footer_content).performClick();
		waitUntil("page 2 with the same filters", () -> rows(lv, R.id.t1).size() == 25);
		assertEquals("旧诉求1", rows(lv, R.id.t1).get(24));
	}

	@Test
	public void newAppealWithPhotoIsStoredAndListed() throws Exception {
		MYSQ m = openMySQ(4);
		tap(m, R.id.sq);
		yjysq_new f = next(m, yjysq_new.class);
		// Saving before a title and content are entered is refused with a toast.
		tap(f, R.id.save);
		assertEquals("请输入标题和内容", ShadowToast.getTextOfLatestToast());
		tap(f, R.id.wtfl_new);
		// Item 5 of the category dialog is the one whose label the next assertion expects.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		assertEquals("招商信息", text(f, R.id.wtfl));
		((EditText) f.findViewById(R.id.e1)).setText("引进配套企业");
		((EditText) f.findViewById(R.id.e2)).setText("有一家配套企业有意落户园区。");
		pickPhoto(f, R.id.gridView2, photo("new1.jpg"));
		// Two tiles: the picked photo plus the add tile.
		assertEquals(2, ((GridView) f.findViewById(R.id.gridView2)).getAdapter().getCount());
		tap(f, R.id.save);
		// Saving runs in the background, so the test waits for the form to finish before reading
		// the store.
		waitUntil("the form closes", f::isFinishing);

		Map<String, Object> a = store().select("appeals", r -> "引进配套企业".equals(r.get("title"))).get(0);
		assertEquals("1", a.get("uid"));
		assertEquals("招商信息", a.get("acname"));
		assertEquals("云岭科技有限公司", a.get("enterprise"));
		// A new appeal is stored with check_aid 0. Confirming it solved later sets this to 1.
		assertEquals("0", a.get("check_aid"));
		// The uploaded photo is stored under an up-plus-digits jpg name, followed by the '|'
		// separator.
		assertTrue(a.get("createarea").toString().matches("up\\d+\\.jpg\\|"));
		assertEquals("photo new1.jpg", stored(store(), a.get("createarea").toString()));
		ListView lv = (ListView) m.findViewById(R.id.XKListView);
		// The test does not refresh MYSQ, yet it shows the new appeal first, so the list reloads
		// after the form closes.
		waitUntil("the list shows it", () -> rows(lv, R.id.t1).get(0).equals("引进配套企业"));
	}

	@Test
	public void searchShowsTheTotalAndNarrowsByTitle() {
		MYSQ m = openMySQ(4);
		tap(m, R.id.sq);
		yjysq_new f = next(m, yjysq_new.class);
		tap(f, R.id.more);
		yjysq2 s = next(f, yjysq2.class);
		// The search screen starts with all four seeded appeals counted.
		waitUntil("the total", () -> text(s, R.id.zs).equals("总数：4条"));
		ListView lv = (ListView) s.findViewById(R.id.XKListView);
		failedRefreshEnds(lv, AppConfig.fwzxnstr1);
		failedLoadMoreEnds(lv, AppConfig.fwzxnstr1);
		tap(s, R.id.chat);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("招聘");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Both the total and the row count are waited on, because either may update first.
		waitUntil("the narrowed list", () -> text(s, R.id.zs).equals("总数：1条") && rows(lv, R.id.t1).size() == 1);
		assertEquals("员工招聘渠道咨询", rows(lv, R.id.t1).get(0));
	}

	@Test
	public void detailShowsTheRecordItsPhotosAndTheReplyLog() throws Exception {
		// Three files are stored, two images and then a video. createarea lists them with '|'
		// after each.
		String p1 = Files.store(store(), "a.jpg", new byte[] { 1 }), p2 = Files.store(store(), "b.jpg", new byte[] { 2 });
		String clip = Files.store(store(), "clip.mp4", new byte[] { 3 });
		appeal("2").put("createarea", p1 + "|" + p2 + "|" + clip + "|");
		yjysq4_new d = openDetail(openMySQ(4), "员工招聘渠道咨询");
		assertEquals("员工招聘", text(d, R.id.tn1));
		assertEquals("云岭科技有限公司", text(d, R.id.tn2));
		assertEquals("李四", text(d, R.id.tn5));
		assertEquals("2026-11-05 10:30:00", text(d, R.id.tn7));
		// This appeal has a reply log, and its detail offers the confirm button while hiding the
		// edit button.
		assertEquals(View.VISIBLE, d.findViewById(R.id.qrsave).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.save).getVisibility());
		ListView log = (ListView) d.findViewById(R.id.XKListView);
		assertEquals(Arrays.asList("已联系区人社局，下周安排专场招聘会。"), rows(log, R.id.t1));

		GridView grid = (GridView) d.findViewById(R.id.gridView);
		// The grid has one tile for each stored file.
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		Intent pager = shadowOf(d).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		// The pager receives only the two image URLs, each SERVICE_URL2 followed by the file name,
		// and index 1 for the second tile. The video is not in the list.
		assertEquals(Arrays.asList(WebServiceUtil.SERVICE_URL2 + p1, WebServiceUtil.SERVICE_URL2 + p2),
				Arrays.asList(pager.getStringArrayExtra("image_urls")));
		assertEquals(1, pager.getIntExtra("image_index", -1));
		videoTileOpensAPlayer(d, grid, 2);
	}

	@Test
	public void editingAnUnrepliedAppealStoresTextAndNewPhoto() throws Exception {
		yjysq4_new d = openDetail(openMySQ(4), "申请办理施工许可证");
		// For an appeal without a reply, the save button is labelled for editing and opens the
		// edit form.
		assertEquals("编辑", text(d, R.id.save));
		tap(d, R.id.save);
		yjysq_bj_new e = next(d, yjysq_bj_new.class);
		assertEquals("申请办理施工许可证", text(e, R.id.e1));
		((EditText) e.findViewById(R.id.e1)).setText("申请办理施工许可证（加急）");
		pickPhoto(e, R.id.gridView2, photo("edit1.jpg"));
		// Each pick uploads behind a progress dialog. Waiting for that dialog to close keeps the
		// next pick from overlapping it.
		waitUntil("the upload", () -> !ShadowDialog.getLatestDialog().isShowing());
		pickPhoto(e, R.id.gridView2, photo("edit2.jpg"));
		waitUntil("the second upload", () -> !ShadowDialog.getLatestDialog().isShowing());
		// a photo removed by long press is no longer sent, and none is sent twice
		GridView g = (GridView) e.findViewById(R.id.gridView2);
		// The listener is called directly for tile 0. After the confirm, the remaining photos are
		// uploaded again, which the next wait covers.
		g.getOnItemLongClickListener().onItemLongClick(g, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the re-upload", () -> !ShadowDialog.getLatestDialog().isShowing());
		// One photo is left, plus the add tile.
		assertEquals(2, g.getAdapter().getCount());
		tap(e, R.id.save);
		waitUntil("the edit closes", e::isFinishing);
		// Saving the edit finishes the detail as well as the edit form.
		assertTrue(d.isFinishing());
		Map<String, Object> a = appeal("1");
		assertEquals("申请办理施工许可证（加急）", a.get("title"));
		// createarea names exactly one file: the removed photo is not sent, and the kept photo is
		// not sent twice.
		assertTrue(a.get("createarea").toString(), a.get("createarea").toString().matches("up\\d+\\.jpg\\|"));
		// The file left is the second pick, so the long press removed the first.
		assertEquals("photo edit2.jpg", stored(store(), a.get("createarea").toString()));
	}

	/** Once the only added photo is deleted, a long press on the add tile left deletes nothing. */
	@Test
	public void deletingTheOnlyAddedPhotoLeavesAPlainAddTile() throws Exception {
		yjysq4_new d = openDetail(openMySQ(4), "申请办理施工许可证");
		tap(d, R.id.save);
		yjysq_bj_new e = next(d, yjysq_bj_new.class);
		pickPhoto(e, R.id.gridView2, photo("only.jpg"));
		waitUntil("the upload", () -> !ShadowDialog.getLatestDialog().isShowing());
		deleteTheOnlyPhoto((GridView) e.findViewById(R.id.gridView2));
	}

	/** A picked file over 1 MB that is no image is sent whole and left as it was. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void editingSendsALargeFileThatIsNoImageWhole() throws Exception {
		yjysq4_new d = openDetail(openMySQ(4), "申请办理施工许可证");
		tap(d, R.id.save);
		yjysq_bj_new e = next(d, yjysq_bj_new.class);
		File video = new File(System.getProperty("java.io.tmpdir"), "clip.mp4");
		// The file is 1100 KB of zero bytes under an mp4 name: over 1 MB, and not image data.
		java.nio.file.Files.write(video.toPath(), new byte[1100 * 1024]);
		pickPhoto(e, R.id.gridView2, video);
		waitUntil("the upload", () -> !ShadowDialog.getLatestDialog().isShowing());
		// The picked file keeps its length, so the upload did not rewrite it in place.
		assertEquals(1100 * 1024, video.length());
		tap(e, R.id.save);
		waitUntil("the edit closes", e::isFinishing);
		// The stored file matches the picked length, so the upload sent it whole.
		assertEquals(1100 * 1024, stored(store(), appeal("1").get("createarea").toString()).length());
	}

	@Test
	public void confirmSolvedThenRateAndViewTheRating() {
		MYSQ m = openMySQ(4);
		yjysq4_new d = openDetail(m, "员工招聘渠道咨询");
		tap(d, R.id.qrsave);
		// Confirming the dialog marks the appeal solved and opens the rating screen straight away.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FWZX_PJ p = next(d, FWZX_PJ.class);
		assertEquals("1", appeal("2").get("check_aid"));
		assertEquals("李四", text(p, R.id.pjname));
		// Star 4 gives the label asserted next.
		touchStar((RatingBar) p.findViewById(R.id.mRatingBar), 4);
		assertEquals("比较满意", text(p, R.id.pj));
		((EditText) p.findViewById(R.id.e1)).setText("处理及时");
		// tv_upper is tapped before saving. Afterwards the record holds check_con 1 along with the
		// score and the text.
		tap(p, R.id.tv_upper);
		tap(p, R.id.save);
		waitUntil("the rating is sent", p::isFinishing);
		assertEquals("4", appeal("2").get("score"));
		assertEquals("处理及时", appeal("2").get("evaluate"));
		assertEquals("1", appeal("2").get("check_con"));

		yjysq4_new again = openDetail(m, "员工招聘渠道咨询");
		// Reopening the same appeal shows the rating section with the saved text.
		assertEquals(View.VISIBLE, again.findViewById(R.id.Rwtqj).getVisibility());
		assertEquals("处理及时", text(again, R.id.pjnr));
		tap(again, R.id.ckpj);
		FWZX_CKPJ c = next(again, FWZX_CKPJ.class);
		assertEquals("比较满意", text(c, R.id.pj));
		assertEquals("处理及时", text(c, R.id.pjnr));
		assertEquals("李四", text(c, R.id.pjname));
	}

	@Test
	public void solvedUnratedAppealOpensTheRatingPopupOnce() {
		yjysq4_new d = openDetail(openMySQ(4), "融资贷款贴息申请");
		// For a solved but unrated appeal, the rating popup opens by itself while the detail
		// loads.
		FEZX_PJ_TC t = next(d, FEZX_PJ_TC.class);
		tap(t, R.id.save);
		waitUntil("the rating is sent", t::isFinishing);
		// The popup is saved without touching a star, and the stored score is 5.
		assertEquals("5", appeal("3").get("score"));
		waitUntil("the detail shows the rating", () -> d.findViewById(R.id.Rwtqj).getVisibility() == View.VISIBLE);
		// No further screen was started after the rating, so the popup does not open a second
		// time.
		assertNull(shadowOf(d).peekNextStartedActivity());
	}

	@Test
	public void ratingOneReplyShowsItsStarsInTheLog() {
		yjysq4_new d = openDetail(openMySQ(4), "员工招聘渠道咨询");
		ListView log = (ListView) d.findViewById(R.id.XKListView);
		View row = rowViews(log).get(0);
		// The rate button on the reply row shows before any rating exists.
		assertEquals(View.VISIBLE, row.findViewById(R.id.pjhf).getVisibility());
		row.findViewById(R.id.pjhf).performClick();
		FWZX_PJ4_new p = next(d, FWZX_PJ4_new.class);
		((EditText) p.findViewById(R.id.e1)).setText("回复很及时");
		tap(p, R.id.save);
		waitUntil("the rating is sent", p::isFinishing);
		Map<String, Object> l = store().find("appeallogs", "lid", "1");
		// The rating goes to the appeallogs row, not the appeal. The score is 5 without a star
		// touched.
		assertEquals("5", l.get("score"));
		assertEquals("回复很及时", l.get("evaluate"));
		// The log reloads after the rating, so an empty list is passed over until the rows return
		// and the star layout shows.
		waitUntil("the log shows the stars", () -> !rowViews(log).isEmpty() && rowViews(log).get(0).findViewById(R.id.L1).getVisibility() == View.VISIBLE);
		assertEquals("十分满意", ((TextView) rowViews(log).get(0).findViewById(R.id.pj)).getText().toString());
	}
}
