/*
 * Exercises a government user's 服务查询 screens against the test backend. Each expected total is
 * worked out from the same enterprise records the backend serves, so the checks follow the seed
 * data instead of fixed numbers. openFwcx logs in and opens the menu. Each test then taps views
 * and brings up every activity the previous one starts. The list helpers unwrap the header adapter
 * and build rows straight from it, while selectTab and answer drive tab bars and input dialogs as
 * a user would. Most steps wait on the main looper, because the screens load their data in the
 * background.
 */
package com.example.YNQYFW.fwcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.YNQYFW.AppTest;
import com.example.YNQYFW.R;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.bbs.BBS_list_LD;
import com.example.YNQYFW.ld.MainActivity_LD;
import com.example.YNQYFW.ld.fwcx.FWCXActivity;
import com.example.YNQYFW.ld.fwcx.SJFXActivity;
import com.example.YNQYFW.ld.qd.Mapactivity;
import com.example.YNQYFW.ld.qycx.FWDX;
import com.example.YNQYFW.ld.qycx.FWDX_XQ;
import com.example.YNQYFW.ld.qycx.QYXX;
import com.example.YNQYFW.ld.qycx.QYXX_XQ;
import com.example.YNQYFW.ld.qycx.QY_QDList;
import com.example.YNQYFW.ld.slqk.news.GOGAO_SL_WQFW;
import com.example.YNQYFW.util.MyTabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import backend.Enterprises;

/** 服务查询 (FWCXActivity) of a government user: enterprise directory, detail, linked enterprises, check-ins. */
public class FwcxTest extends AppTest {

	private FWCXActivity openFwcx(String user) {
		MainActivity_LD home = loginGov(user);
		tap(home, R.id.m_fwcx);
		return next(home, FWCXActivity.class);
	}

	/**
	 * Counts the store's enterprises that match p, using the same records the backend answers
	 * with.
	 */
	private long count(Predicate<Map<String, Object>> p) {
		return Enterprises.all(backend.store()).stream().filter(p).count();
	}

	private static ListAdapter rows(Activity a) {
		ListAdapter ad = ((ListView) a.findViewById(R.id.XKListView)).getAdapter();
		// Unwrapping drops the list's header and footer from counts and positions. Before the
		// screen sets an adapter, this returns null.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/** The text of view id in every row the list shows. */
	private static List<String> texts(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(R.id.XKListView);
		ListAdapter ad = rows(a);
		List<String> out = new ArrayList<>();
		// Rows are built from the adapter, so rows scrolled out of sight are included too. A
		// missing adapter gives an empty list.
		for (int i = 0; ad != null && i < ad.getCount(); i++) out.add(((TextView) ad.getView(i, null, lv).findViewById(id)).getText().toString());
		return out;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void collect(View v, int id, List<TextView> into) {
		if (v.getId() == id && v instanceof TextView) into.add((TextView) v);
		// Walks the whole view tree depth-first and keeps every TextView with that id.
		// findViewById would stop at the first one when the same id appears more than once.
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, into);
	}

	private static void tapFooter(Activity a) {
		a.findViewById(R.id.xlistview_footer_content).performClick();
	}

	/** Types text into the input dialog the screen shows and confirms it. */
	private static void answer(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static void selectTab(Activity a, int id, String title) {
		MyTabLayout t = (MyTabLayout) a.findViewById(id);
		for (int i = 0; i < t.getTabCount(); i++) {
			// The tabs use custom views, so the title is read from tab_layout_text rather than
			// from the tab's own text.
			TextView tv = (TextView) t.getTabAt(i).getCustomView().findViewById(R.id.tab_layout_text);
			if (tv.getText().toString().equals(title)) {
				t.getTabAt(i).select();
				return;
			}
		}
		// Fails when no tab has that title, for example if the tabs have not loaded yet. That is
		// why the directory test waits for both tab bars first.
		throw new AssertionError("no tab " + title);
	}

	@Test
	public void menuShowsDataAnalysisOnlyToTheServiceOfficeAndItShowsTheBackendsTotals() {
		FWCXActivity fwcx = openFwcx(WQFW);
		assertEquals(View.VISIBLE, fwcx.findViewById(R.id.R3).getVisibility());
		tap(fwcx, R.id.R4);
		// The intent is only peeked at, so the board manager is never brought up here.
		assertEquals(BBS_list_LD.class.getName(), shadowOf(fwcx).getNextStartedActivity().getComponent().getClassName());
		tap(fwcx, R.id.R3);
		SJFXActivity sjfx = next(fwcx, SJFXActivity.class);
		// The test takes a filled 已办结 line as the sign that the totals arrived, and reads the
		// other lines straight after.
		waitUntil("the totals", () -> !text(sjfx, R.id.sjfx_yhf).isEmpty());
		assertEquals("注册企业：" + count(e -> true) + "家", text(sjfx, R.id.sjfx_qyzs));
		// 重点企业 counts the records whose unittype is ZT01, and 个体工商户 those with ZT04.
		assertEquals("重点企业：" + count(e -> "ZT01".equals(e.get("unittype"))) + "家", text(sjfx, R.id.sjfx_zdqy));
		assertEquals("个体工商户：" + count(e -> "ZT04".equals(e.get("unittype"))) + "家", text(sjfx, R.id.sjfx_gtgsh));
		// The two reply counts are only checked against their format, since the test does not
		// count those records itself.
		assertTrue(text(sjfx, R.id.sjfx_dhf), text(sjfx, R.id.sjfx_dhf).matches("待回复：\\d+条"));
		assertTrue(text(sjfx, R.id.sjfx_yhf), text(sjfx, R.id.sjfx_yhf).matches("已办结：\\d+条"));

		FWCXActivity other = openFwcx(QZBM);
		assertEquals(View.GONE, other.findViewById(R.id.R3).getVisibility());
	}

	/** Waits until the directory shows the total and the first page of the enterprises that match. */
	private void shows(QYXX qyxx, Predicate<Map<String, Object>> p) {
		long n = count(p);
		// A page holds at most 10 rows: with 14 matches it waits for 10 rows, with 4 matches for
		// 4. The total label and the row count must both fit the new filter, so a list left over
		// from the previous filter does not satisfy the wait.
		waitUntil("共" + n + "家企业注册", () -> text(qyxx, R.id.zs).equals("共" + n + "家企业注册") && rows(qyxx).getCount() == Math.min(n, 10));
		// Lets any late reply for an earlier filter land before the next tab is chosen.
		settle();
	}

	@Test
	public void directoryListsCountsFiltersAndPagesOnWithoutRepeats() {
		FWCXActivity fwcx = openFwcx(WQFW);
		tap(fwcx, R.id.R1);
		QYXX qyxx = next(fwcx, QYXX.class);
		long all = count(e -> true);
		waitUntil("the first page", () -> text(qyxx, R.id.zs).equals("共" + all + "家企业注册") && rows(qyxx) != null);
		assertEquals(10, rows(qyxx).getCount());
		failedRefreshEnds((ListView) qyxx.findViewById(R.id.XKListView), AppConfig.qylist1);
		waitUntil("the tabs", () -> ((MyTabLayout) qyxx.findViewById(R.id.tab1)).getTabCount() > 1
				&& ((MyTabLayout) qyxx.findViewById(R.id.tab2)).getTabCount() > 1);

		selectTab(qyxx, R.id.tab3, "重点企业");
		shows(qyxx, e -> "ZT01".equals(e.get("unittype")));
		selectTab(qyxx, R.id.tab3, "全部");
		shows(qyxx, e -> true);
		tapFooter(qyxx);
		// One footer tap must bring the count up to all. The seed therefore holds between 11 and
		// 20 enterprises.
		waitUntil("the second page", () -> rows(qyxx).getCount() == all);
		// Distinct names equal to the total means no enterprise was listed twice across the two
		// pages.
		assertEquals(all, new HashSet<>(texts(qyxx, R.id.text1)).size());

		selectTab(qyxx, R.id.tab1, "信息技术");
		shows(qyxx, e -> "1".equals(e.get("iid")));
		selectTab(qyxx, R.id.tab2, "高新区");
		// The tab filters combine: 信息技术 and 高新区 together leave the records with iid 1 and qid 4.
		shows(qyxx, e -> "1".equals(e.get("iid")) && "4".equals(e.get("qid")));
		assertEquals("信息技术", texts(qyxx, R.id.text2_2).get(0));
		assertEquals("高新区", texts(qyxx, R.id.text2_1).get(0));

		selectTab(qyxx, R.id.tab1, "全部");
		// Clearing the industry tab keeps the region filter.
		shows(qyxx, e -> "4".equals(e.get("qid")));
		selectTab(qyxx, R.id.tab2, "全部");
		shows(qyxx, e -> true);
		tap(qyxx, R.id.ss);
		answer("李四");
		// The search matches the term in either the linked leader or the enterprise name.
		shows(qyxx, e -> ((String) e.get("GGLD")).contains("李四") || ((String) e.get("enterprise")).contains("李四"));
		for (String s : texts(qyxx, R.id.text03)) assertTrue(s, s.startsWith("挂钩领导：") && s.contains("李四"));
	}

	@Test
	public void detailShowsTheEnterpriseAndOpensDialMapRecordsAndAppeals() {
		FWCXActivity fwcx = openFwcx(WQFW);
		tap(fwcx, R.id.R1);
		QYXX qyxx = next(fwcx, QYXX.class);
		waitUntil("the first page", () -> rows(qyxx) != null && rows(qyxx).getCount() > 0);
		// The enterprise is found by name, since the row order comes from the backend.
		int pos = texts(qyxx, R.id.text1).indexOf("高原装备制造有限公司");
		rows(qyxx).getView(pos, null, (ListView) qyxx.findViewById(R.id.XKListView)).performClick();
		QYXX_XQ xq = next(qyxx, QYXX_XQ.class);
		waitUntil("the detail", () -> text(xq, R.id.t1_1).equals("高原装备制造有限公司"));
		assertEquals("装备制造", text(xq, R.id.t2_1));
		assertEquals("高新区", text(xq, R.id.t3_1));
		assertEquals("刘一", text(xq, R.id.t5_1));
		assertTrue(text(xq, R.id.t7_1).contains("李四"));
		assertEquals("100万元", text(xq, R.id.zczb));
		ViewGroup carousel = (ViewGroup) xq.findViewById(R.id.imageCycle);
		int dots = 0;
		for (int i = 0; i < carousel.getChildCount(); i++)
			if (carousel.getChildAt(i) instanceof LinearLayout) dots = ((LinearLayout) carousel.getChildAt(i)).getChildCount();
		// The carousel's LinearLayout child holds one child per page. The test expects two of
		// them.
		assertEquals(2, dots);

		tap(xq, R.id.t6_1);
		Intent dial = shadowOf(xq).getNextStartedActivity();
		// ACTION_DIAL only opens the dialer with the number filled in; it places no call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000003", dial.getDataString());
		tap(xq, R.id.t4_1_1);
		Intent map = shadowOf(xq).getNextStartedActivity();
		assertEquals(Mapactivity.class.getName(), map.getComponent().getClassName());
		assertEquals("25.00", map.getStringExtra("lat"));
		assertEquals("102.70", map.getStringExtra("lng"));
		tap(xq, R.id.sqjl);
		Intent appeals = shadowOf(xq).getNextStartedActivity();
		assertEquals(GOGAO_SL_WQFW.class.getName(), appeals.getComponent().getClassName());
		assertEquals("高原装备制造有限公司", appeals.getStringExtra("xmmc"));
		assertEquals("0", appeals.getStringExtra("page"));
		tap(xq, R.id.fwjl);
		QY_QDList records = next(xq, QY_QDList.class);
		assertEquals("高原装备制造有限公司", records.getIntent().getStringExtra("xmmc"));

		rows(qyxx).getView(texts(qyxx, R.id.text1).indexOf("云岭科技有限公司"), null, (ListView) qyxx.findViewById(R.id.XKListView)).performClick();
		QYXX_XQ yl = next(qyxx, QYXX_XQ.class);
		waitUntil("云岭科技", () -> text(yl, R.id.t1_1).equals("云岭科技有限公司"));
		tap(yl, R.id.sqjl);
		GOGAO_SL_WQFW host = next(yl, GOGAO_SL_WQFW.class);
		List<TextView> totals = new ArrayList<>();
		collect(host.getWindow().getDecorView(), R.id.zs, totals);
		// Guards the allMatch below, which would be true on an empty list.
		assertFalse(totals.isEmpty());
		// Every total the appeals host shows must read 1, meaning only 云岭科技's appeals are listed.
		waitUntil("its appeals only", () -> totals.stream().allMatch(t -> t.getText().toString().equals("总数：1条")));
	}

	@Test
	public void serviceObjectsListTheUsersLinkedEnterprisesFilterAndOpenOne() {
		FWCXActivity fwcx = openFwcx(GGLD);
		tap(fwcx, R.id.R1_1);
		FWDX fwdx = next(fwcx, FWDX.class);
		long linked = count(e -> ((String) e.get("GGLD")).contains("李四"));
		waitUntil("the linked enterprises", () -> text(fwdx, R.id.zs).equals("共" + linked + "家挂钩企业") && rows(fwdx) != null);
		// All of the user's linked enterprises arrive on one page.
		assertEquals(linked, rows(fwdx).getCount());
		failedRefreshEnds((ListView) fwdx.findViewById(R.id.XKListView), AppConfig.qddqgs);
		((EditText) fwdx.findViewById(R.id.editText1)).setText("普洱");
		tap(fwdx, R.id.load);
		waitUntil("the filtered list", () -> rows(fwdx).getCount() == 1);
		ListView lv = (ListView) fwdx.findViewById(R.id.XKListView);
		// Position 1 is the first data row, because the ListView counts its pull-down header as
		// position 0.
		lv.performItemClick(null, 1, 0);
		FWDX_XQ xq = next(fwdx, FWDX_XQ.class);
		waitUntil("the detail", () -> text(xq, R.id.t1_1).equals("普洱茶叶加工厂"));
	}

	@Test
	public void enterpriseCheckInsSearchLikeCommentAndDeleteOwn() {
		loginGov(WQFW);
		Intent intent = new Intent();
		intent.putExtra("xmmc", "滇池食品有限公司");
		QY_QDList list = open(QY_QDList.class, intent);
		waitUntil("the check-ins", () -> text(list, R.id.zs).equals("累计打卡:5次") && rows(list) != null && rows(list).getCount() == 5);
		// Takes a web-service method name, which failNext maps under /WebService.asmx/.
		failedLoadMoreEnds((ListView) list.findViewById(R.id.XKListView), "NewMyQDJLGR1");
		tap(list, R.id.chat);
		answer("为企服务办");
		// Narrowing to 为企服务办 leaves 2 of the enterprise's 5 check-ins, and the total label
		// follows.
		waitUntil("为企服务办's check-ins", () -> text(list, R.id.zs).equals("累计打卡:2次") && rows(list).getCount() == 2);
		assertEquals("为企服务办", texts(list, R.id.text1).get(0));
		ListView lv = (ListView) list.findViewById(R.id.XKListView);

		rows(list).getView(0, null, lv).findViewById(R.id.message_last).performClick();
		// The like must reach the store as post 12 by uid 101.
		waitUntil("the like", () -> !backend.store().select("checkinlikes", l -> "12".equals(l.get("post_id")) && "101".equals(l.get("uid"))).isEmpty());
		// Lets the list reload after the like finish before row 0 is rebuilt.
		settle();
		rows(list).getView(0, null, lv).findViewById(R.id.show_pinglun1).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.commentLinear).getVisibility());
		((EditText) list.findViewById(R.id.commentEdit)).setText("已跟进");
		tap(list, R.id.commentButton);
		waitUntil("the comment", () -> !backend.store().select("checkincomments", c -> "12".equals(c.get("post_id")) && "已跟进".equals(c.get("content"))).isEmpty());
		// Sending the comment hides the input bar again.
		assertEquals(View.GONE, list.findViewById(R.id.commentLinear).getVisibility());
		settle();

		rows(list).getView(1, null, lv).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The second row is the check-in stored as QDXX_ID 5. Deleting it leaves one row and a
		// total of 1.
		waitUntil("the deletion", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows(list).getCount() == 1);
		assertEquals(null, backend.store().find("checkins", "QDXX_ID", "5"));
		assertEquals("累计打卡:1次", text(list, R.id.zs));
	}
}
