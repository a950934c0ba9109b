/*
 * Tests the appeal-handling screens for each government role against a backend store seeded with
 * appeals. host logs in as a role and opens that role's tabbed host. Its three lists are reached
 * through the static instance fields of DHF_list, WJJ_list and YHF_list, and open taps a row to
 * reach the detail screen. Actions go through dialogs: ok and confirm press the positive button
 * and then run the main looper. Each test then waits for list totals or toasts before checking the
 * appeal records and their logs in the store.
 */
package com.example.YNQYFW.slqk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.YNQYFW.AppTest;
import com.example.YNQYFW.MainActivity;
import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.yjysq4_new;
import com.example.YNQYFW.my.MYSQ;
import com.example.YNQYFW.ld.MainActivity_LD;
import com.example.YNQYFW.ld.inquiry.news.WJJ_list;
import com.example.YNQYFW.ld.slqk.DB_SQHF_XQ4_new;
import com.example.YNQYFW.ld.slqk.DHF_list;
import com.example.YNQYFW.ld.slqk.YB_SQHF_XQ4_new;
import com.example.YNQYFW.ld.slqk.YHF_list;
import com.example.YNQYFW.ld.slqk.ZJBMList;
import com.example.YNQYFW.ld.slqk.news.GOGAO_SL;
import com.example.YNQYFW.ld.slqk.news.GOGAO_SL_GGLD;
import com.example.YNQYFW.ld.slqk.news.GOGAO_SL_QZBM;
import com.example.YNQYFW.ld.slqk.news.GOGAO_SL_WQFW;
import com.example.YNQYFW.util.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Appeals;
import backend.Files;

/** 受理情况: a government user's handling of the enterprises' appeals (seed: stubs/data/appeals.json). */
public class SlqkTest extends AppTest {

	/** Logs in, taps 受理情况 on the home screen and brings up the host it opens for the role. */
	static <T extends GOGAO_SL> T host(String user, Class<T> cls) {
		MainActivity_LD home = loginGov(user);
		tap(home, R.id.m_slqk);
		// next fails unless the activity started from home is of the given host class.
		return next(home, cls);
	}

	/** The title of the tab a host shows selected. */
	static String selectedTab(Activity host) {
		TabLayout tabs = (TabLayout) host.findViewById(R.id.tab);
		return tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitTotal(Activity page, int n) {
		// The total counts as shown only when zs matches "总数：n条" exactly, so a count still loading
		// keeps waiting.
		waitUntil(page.getClass().getSimpleName() + " 总数 " + n, () -> text(page, R.id.zs).equals("总数：" + n + "条"));
	}

	/** The rows' adapter of a list page (without XListView's header). */
	static Adapter rows(Activity page) {
		ListAdapter a = ((ListView) page.findViewById(R.id.XKListView)).getAdapter();
		// XListView adds a header, which wraps the adapter. Unwrapping it makes index 0 the first
		// appeal row. The result is null before an adapter is set.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static List<String> titles(Activity page) {
		List<String> out = new ArrayList<>();
		Adapter a = rows(page);
		// Each row view is built fresh through getView, so titles does not depend on which rows
		// are laid out; with no adapter the list is empty.
		for (int i = 0; a != null && i < a.getCount(); i++)
			out.add(((TextView) a.getView(i, null, (ListView) page.findViewById(R.id.XKListView)).findViewById(R.id.t1)).getText().toString());
		return out;
	}

	static View row(Activity page, String title) {
		Adapter a = rows(page);
		for (int i = 0; i < a.getCount(); i++) {
			View v = a.getView(i, null, (ListView) page.findViewById(R.id.XKListView));
			if (((TextView) v.findViewById(R.id.t1)).getText().toString().equals(title)) return v;
		}
		// Fails with the titles present, so a missing row shows what the list held instead.
		throw new AssertionError("no row " + title + " in " + titles(page));
	}

	/** Taps the row with the title on a list page and brings up the detail it opens, loaded. */
	static <T extends Activity> T open(Activity page, String title, Class<T> cls) {
		row(page, title).performClick();
		T d = next(page, cls);
		// The detail counts as loaded once its tbt text equals the row's title.
		waitUntil("detail of " + title, () -> text(d, R.id.tbt).equals(title));
		return d;
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types into the dialog's text box (searchwin_new E1) and confirms. */
	static void confirm(String typed) {
		AlertDialog d = dialog();
		// With null, whatever the dialog already holds is confirmed unchanged; the urging test
		// relies on this.
		if (typed != null) ((EditText) d.findViewById(R.id.E1)).setText(typed);
		ok(d);
	}

	/** Presses the dialog's positive button; its listener runs from the main looper. */
	static void ok(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click listener runs from the main looper, so the looper is idled to make its effects
		// happen before ok returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitToast(String text) {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	Map<String, Object> appeal(String mid) {
		// Finds the appeal record by mid. Tests change it in place before a screen reads it.
		return backend.store().find("appeals", "mid", mid);
	}

	List<Map<String, Object>> logs(String mid) {
		// Returns an appeal's log entries. Index 0 is checked as the newest entry.
		return Appeals.logs(backend.store(), mid);
	}

	@Test
	public void listsShowEachStateForTheRoleAndSearchNarrowsThem() {
		// The service-office account sees two appeals in each of the three states, in the order
		// listed below.
		host(WQFW, GOGAO_SL_WQFW.class);
		waitTotal(DHF_list.instance, 2);
		waitTotal(WJJ_list.instance, 2);
		waitTotal(YHF_list.instance, 2);
		assertEquals(Arrays.asList("招商信息咨询", "申请办理施工许可证"), titles(DHF_list.instance));
		assertEquals(Arrays.asList("员工招聘渠道咨询", "食品生产许可证续期"), titles(WJJ_list.instance));
		assertEquals(Arrays.asList("融资贷款贴息申请", "企业推广活动支持"), titles(YHF_list.instance));
		for (Activity page : new Activity[] { DHF_list.instance, WJJ_list.instance, YHF_list.instance }) {
			ListView lv = (ListView) page.findViewById(R.id.XKListView);
			// Each list is checked for a failing refresh and a failing load-more, both with
			// AppConfig.fwzxnstr1.
			failedRefreshEnds(lv, AppConfig.fwzxnstr1);
			failedLoadMoreEnds(lv, AppConfig.fwzxnstr1);
		}

		tap(DHF_list.instance, R.id.chat);
		((EditText) shadowOf(dialog()).getView()).setText("施工");
		ok(dialog());
		waitTotal(DHF_list.instance, 1);
		assertEquals(Arrays.asList("申请办理施工许可证"), titles(DHF_list.instance));

		// a 区直部门 user sees the appeals of its department only
		host(QZBM, GOGAO_SL_QZBM.class);
		// The department account sees only its own department's appeals, so the totals shrink to
		// 1, 1 and 0.
		waitTotal(DHF_list.instance, 1);
		waitTotal(WJJ_list.instance, 1);
		waitTotal(YHF_list.instance, 0);
		assertEquals(Arrays.asList("员工招聘渠道咨询"), titles(WJJ_list.instance));
	}

	/** The reply list of the detail screen, and the popup menu of its newest row. */
	static PopupWindow replyMenu(DB_SQHF_XQ4_new d) {
		ListView replies = (ListView) d.findViewById(R.id.XKListView);
		// Waits until the reply list has at least one row.
		waitUntil("reply rows", () -> replies.getAdapter() != null && replies.getAdapter().getCount() > 0);
		// populateItems lays out the list's children, so getChildAt(0) exists. The imss menu
		// button must be visible on that row, which is the user's own reply.
		shadowOf(replies).populateItems();
		View imss = replies.getChildAt(0).findViewById(R.id.imss);
		assertEquals(View.VISIBLE, imss.getVisibility());
		imss.performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void replyMovesAppealToUnresolvedAndOwnReplyCanBeEditedAndDeleted() throws Exception {
		// A one-byte video is stored and attached to appeal 1. Its name is followed by "|" to
		// match the list format.
		appeal("1").put("createarea", Files.store(backend.store(), "clip.mp4", new byte[] { 1 }) + "|");
		GOGAO_SL_QZBM host = host(QZBM, GOGAO_SL_QZBM.class);
		waitTotal(DHF_list.instance, 1);
		DB_SQHF_XQ4_new d = open(DHF_list.instance, "申请办理施工许可证", DB_SQHF_XQ4_new.class);
		videoTileOpensAPlayer(d, (GridView) d.findViewById(R.id.gridView), 0);

		tap(d, R.id.savehf);
		// An empty reply is refused by a toast before anything is sent, so no log is written.
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
		assertTrue(logs("1").isEmpty());

		((EditText) d.findViewById(R.id.e2)).setText("材料清单已发到企业邮箱。");
		tap(d, R.id.savehf);
		waitToast("回复成功");
		// A successful reply is also copied into the appeal's replaycontent.
		assertEquals("材料清单已发到企业邮箱。", appeal("1").get("replaycontent"));

		// edit the newest reply through its menu
		PopupWindow menu = replyMenu(d);
		// popu_comment opens the edit flow, and the first dialog is accepted before the text
		// dialog appears.
		menu.getContentView().findViewById(R.id.popu_comment).performClick();
		ok(dialog());
		// The toast is reset so that waitToast waits for the edit's success and not the earlier
		// reply's.
		ShadowToast.reset();
		confirm("材料清单已发到企业邮箱，请查收。");
		waitToast("回复成功");
		assertEquals("材料清单已发到企业邮箱，请查收。", logs("1").get(0).get("lcontent"));
		assertEquals("赵六", logs("1").get(0).get("uname"));

		// the enterprise sees the reply in its appeal (服务专线)
		MainActivity home = loginEnterprise();
		tap(home, R.id.m_fwzx);
		MYSQ mine = next(home, MYSQ.class);
		waitUntil("my appeals", () -> rows(mine) != null && titles(mine).contains("申请办理施工许可证"));
		row(mine, "申请办理施工许可证").performClick();
		yjysq4_new seen = next(mine, yjysq4_new.class);
		waitUntil("the reply in the log", () -> rows(seen) != null && titles(seen).contains("材料清单已发到企业邮箱，请查收。"));
		loginGov(QZBM);

		// Back reopens the host: the appeal has moved from 待回复 to 未解决
		d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GOGAO_SL_QZBM again = next(d, GOGAO_SL_QZBM.class);
		assertTrue(host.isFinishing());
		assertEquals("待回复", selectedTab(again));
		waitTotal(DHF_list.instance, 0);
		waitTotal(WJJ_list.instance, 2);

		// delete it from 未解决: the appeal waits for a reply again
		DB_SQHF_XQ4_new d2 = open(WJJ_list.instance, "申请办理施工许可证", DB_SQHF_XQ4_new.class);
		// popu_praise on the reply menu deletes the reply once the dialog is confirmed.
		replyMenu(d2).getContentView().findViewById(R.id.popu_praise).performClick();
		ok(dialog());
		waitToast("删除成功");
		assertTrue(logs("1").isEmpty());
		// Deleting the only reply clears replaycontent to "", and the appeal waits for a reply
		// again.
		assertEquals("", appeal("1").get("replaycontent"));
	}

	@Test
	public void resolveAfterConfirmMovesAppealToDone() {
		host(WQFW, GOGAO_SL_WQFW.class);
		waitTotal(WJJ_list.instance, 2);
		DB_SQHF_XQ4_new d = open(WJJ_list.instance, "员工招聘渠道咨询", DB_SQHF_XQ4_new.class);
		assertEquals(View.VISIBLE, d.findViewById(R.id.save).getVisibility());
		tap(d, R.id.save);
		// Tapping save only opens the dialog. check_aid stays "0" until the dialog is confirmed.
		assertEquals("0", appeal("2").get("check_aid"));
		ok(dialog());
		waitToast("提交成功");
		assertEquals("1", appeal("2").get("check_aid"));
		// After resolving, the detail starts the host again with the 未解决 tab selected, and the
		// appeal moves to the done list, which grows to 3.
		GOGAO_SL_WQFW again = next(d, GOGAO_SL_WQFW.class);
		assertEquals("未解决", selectedTab(again));
		waitTotal(WJJ_list.instance, 1);
		waitTotal(YHF_list.instance, 3);
		assertTrue(titles(YHF_list.instance).contains("员工招聘渠道咨询"));
	}

	@Test
	public void serviceOfficeUrgesAndTransfers() {
		// the office's buttons follow its account, not its staff member's name or a role code
		Map<String, Object> office = backend.store().find("users", "uid", "101");
		office.put("name", "王主任");
		office.put("jiaose", "1003");
		host(WQFW, GOGAO_SL_WQFW.class);
		waitTotal(DHF_list.instance, 2);
		// The PY marker on the row stays hidden until the appeal has been urged.
		assertEquals(View.GONE, row(DHF_list.instance, "招商信息咨询").findViewById(R.id.PY).getVisibility());
		DB_SQHF_XQ4_new d = open(DHF_list.instance, "招商信息咨询", DB_SQHF_XQ4_new.class);
		assertEquals(View.VISIBLE, d.findViewById(R.id.cb).getVisibility());
		tap(d, R.id.cb);
		// The urging dialog comes with a default note, which confirm(null) sends unchanged.
		assertEquals("请服务专员尽快处理解决企业提出的问题。", ((EditText) dialog().findViewById(R.id.E1)).getText().toString());
		confirm(null);
		waitToast("已催办");
		assertEquals("1", appeal("5").get("replayaid"));
		next(d, GOGAO_SL_WQFW.class);
		waitTotal(DHF_list.instance, 2);
		// Urging sets replayaid to "1", and the reloaded row then shows its PY marker.
		assertEquals(View.VISIBLE, row(DHF_list.instance, "招商信息咨询").findViewById(R.id.PY).getVisibility());

		// transfer 申请办理施工许可证 (区发改局) to 区人社局 through the department picker
		DB_SQHF_XQ4_new t = open(DHF_list.instance, "申请办理施工许可证", DB_SQHF_XQ4_new.class);
		View zj = t.findViewById(R.id.zj);
		// 转交 gets its click listener only after the detail has loaded.
		waitUntil("转交 enabled", zj::hasOnClickListeners);
		zj.performClick();
		// Peeking leaves the start queued for next. The intent is kept so that the picker's result
		// can be delivered to it.
		Intent pick = shadowOf(t).peekNextStartedActivity();
		ZJBMList picker = next(t, ZJBMList.class);
		ListView deps = (ListView) picker.findViewById(R.id.XKListView);
		waitUntil("departments", () -> rows(picker) != null && rows(picker).getCount() > 0);
		int at = -1;
		for (int i = 0; i < rows(picker).getCount(); i++)
			if (((TextView) rows(picker).getView(i, null, deps).findViewById(R.id.titleItem)).getText().toString().equals("区人社局")) at = i;
		assertNotEquals(-1, at);
		// performItemClick counts the header rows, so they are added to the adapter index.
		deps.performItemClick(null, at + deps.getHeaderViewsCount(), 0);
		assertTrue(picker.isFinishing());
		shadowOf(t).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The picked department is named in the confirmation. Accepting it opens the note dialog.
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("区人社局"));
		ok(dialog());
		confirm("请人社局对接");
		waitToast("提交成功");
		assertEquals("14", appeal("1").get("did"));
		assertEquals("区人社局", appeal("1").get("dname"));
		// The transfer log is written as "转交至" plus the department name, a full-width colon and
		// the note.
		assertEquals("转交至区人社局：请人社局对接", logs("1").get(0).get("lcontent"));
	}

	@Test
	public void departmentReturnsWithReasonAndCommissionerAssists() {
		host(QZBM, GOGAO_SL_QZBM.class);
		waitTotal(DHF_list.instance, 1);
		DB_SQHF_XQ4_new d = open(DHF_list.instance, "申请办理施工许可证", DB_SQHF_XQ4_new.class);
		// A department user can return an appeal but not transfer it.
		assertEquals(View.VISIBLE, d.findViewById(R.id.th).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.zj).getVisibility());
		tap(d, R.id.th);
		confirm("不属于本部门职责");
		waitToast("提交成功");
		// Returning an appeal sets its did to "10", stores the reason in thyy, and removes the
		// appeal from this department's list.
		assertEquals("10", appeal("1").get("did"));
		assertEquals("不属于本部门职责", appeal("1").get("thyy"));
		next(d, GOGAO_SL_QZBM.class);
		waitTotal(DHF_list.instance, 0);

		host(GGLD, GOGAO_SL_GGLD.class);
		waitTotal(DHF_list.instance, 2);
		DB_SQHF_XQ4_new x = open(DHF_list.instance, "招商信息咨询", DB_SQHF_XQ4_new.class);
		// The leader account gets the assist button instead of the return button.
		assertEquals(View.VISIBLE, x.findViewById(R.id.xz).getVisibility());
		assertEquals(View.GONE, x.findViewById(R.id.th).getVisibility());
		// an empty note is refused by the server, and the screen says nothing of success
		ShadowToast.reset();
		tap(x, R.id.xz);
		confirm("");
		// settle runs pending work, so a missing toast afterwards means none was raised and not
		// that one is still coming.
		settle();
		assertFalse(x.isFinishing());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		tap(x, R.id.xz);
		confirm("已联系招商局安排对接");
		waitToast("提交成功");
		assertEquals("已联系招商局安排对接", logs("5").get(0).get("lcontent"));
		assertEquals("李四", logs("5").get(0).get("uname"));
		// Assisting only adds a log entry and leaves check_aid at "0".
		assertEquals("0", appeal("5").get("check_aid"));
	}

	@Test
	public void doneAppealShowsRatingBlockOnceRated() throws Exception {
		appeal("4").put("createarea", Files.store(backend.store(), "clip.mp4", new byte[] { 1 }) + "|");
		host(WQFW, GOGAO_SL_WQFW.class);
		waitTotal(YHF_list.instance, 2);
		YB_SQHF_XQ4_new rated = open(YHF_list.instance, "企业推广活动支持", YB_SQHF_XQ4_new.class);
		videoTileOpensAPlayer(rated, (GridView) rated.findViewById(R.id.gridView), 0);
		// A rated appeal shows the Rwtqj rating block with its rating text, and the reply button
		// is hidden.
		assertEquals(View.VISIBLE, rated.findViewById(R.id.Rwtqj).getVisibility());
		assertEquals("李四", text(rated, R.id.text1));
		assertEquals("处理及时，很满意", text(rated, R.id.pjnr));
		assertEquals("比较满意", text(rated, R.id.t8_1));
		assertEquals(View.GONE, rated.findViewById(R.id.savehf).getVisibility());

		YB_SQHF_XQ4_new unrated = open(YHF_list.instance, "融资贷款贴息申请", YB_SQHF_XQ4_new.class);
		// An appeal without a rating hides the rating block.
		assertEquals(View.GONE, unrated.findViewById(R.id.Rwtqj).getVisibility());
	}
}
