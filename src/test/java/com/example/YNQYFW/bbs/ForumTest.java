/*
 * Drives the forum screens the way a user would, against the test backend, and then checks both
 * what the lists show and the rows the backend's store holds. openBoard logs in an enterprise
 * user, goes from the board list into the posts of the first board, and on both lists checks that
 * a failed refresh and a failed load-more each end. The three enterprise tests start from the
 * posts screen it returns. The service-office test reaches the board manager through 服务查询 instead.
 */
package com.example.YNQYFW.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.YNQYFW.AppTest;
import com.example.YNQYFW.MainActivity;
import com.example.YNQYFW.R;
import com.example.YNQYFW.util.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import backend.Store;

/** 互动交流: boards, posts, replies for an enterprise user; boards for 为企服务办. */
public class ForumTest extends AppTest {

	/**
	 * A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter.
	 * Unwrapping it makes counts and positions cover the data rows only, so position 0 is the
	 * first board or post, not the pull-down header.
	 */
	static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int count(ListView list) {
		// Gives -1 while the screen has no adapter yet, so a condition such as count(lv) == 3
		// stays false until the first reply lands.
		return list.getAdapter() == null || rows(list) == null ? -1 : rows(list).getCount();
	}

	static View row(ListView list, int position) {
		// Builds a fresh row from the adapter instead of looking up a laid-out child. Clicks on it
		// therefore reach only listeners the adapter set on the row view itself.
		return rows(list).getView(position, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static ListView list(android.app.Activity a) {
		return (ListView) a.findViewById(R.id.XKListView);
	}

	/** Confirms the dialog a long press opened. */
	static void confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A long press that offers nothing leaves no dialog, and this check reports that plainly
		// instead of failing with a NullPointerException.
		assertNotNull("no dialog", d);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Logs in as 张三 and opens the board 政策交流 from 互动交流. */
	BBS_list2 openBoard() {
		MainActivity home = loginEnterprise();
		tap(home, R.id.m_bbs);
		BBS_list boards = next(home, BBS_list.class);
		ListView lv = list(boards);
		// The seed data holds three boards. Waiting for that count also lets the background
		// request post its result to the main looper.
		waitUntil("boards", () -> count(lv) == 3);
		// Each failure helper breaks only the next request to that address. The list keeps what it
		// had loaded, so the row checks below still see 政策交流 first.
		failedRefreshEnds(lv, AppConfig.bbslist);
		failedLoadMoreEnds(lv, AppConfig.bbslist);
		View first = row(lv, 0);
		assertEquals("政策交流", text(first, R.id.text1));
		assertEquals("惠企政策的解读与申报经验", text(first, R.id.text03));
		first.performClick();
		BBS_list2 posts = next(boards, BBS_list2.class);
		waitUntil("posts", () -> count(list(posts)) == 2);
		failedRefreshEnds(list(posts), AppConfig.bbslist2);
		failedLoadMoreEnds(list(posts), AppConfig.bbslist2);
		return posts;
	}

	@Test
	public void newPostAppearsInItsBoard() {
		BBS_list2 posts = openBoard();
		ListView lv = list(posts);
		tap(posts, R.id.add);
		AddBBS add = next(posts, AddBBS.class);
		((EditText) add.findViewById(R.id.Ed1)).setText("园区停车位申请");
		((EditText) add.findViewById(R.id.Ed3)).setText("请问新入园企业如何申请车位？");
		tap(add, R.id.save);
		// Saving finishes AddBBS. The posts list must reload on its own to reach three rows.
		waitUntil("saved", add::isFinishing);
		waitUntil("new post listed", () -> count(lv) == 3);
		View top = row(lv, 0);
		assertEquals("园区停车位申请", text(top, R.id.text1));
		assertEquals("发帖人：张三", text(top, R.id.text02));
		Map<String, Object> stored = backend.store().find("bbs_posts", "TitleStr", "园区停车位申请");
		assertEquals("301", stored.get("BanKuaiID"));
		// The row's third text must end with the time the store recorded. The next line checks
		// that this time is not empty, because endsWith("") would always pass.
		assertTrue(text(top, R.id.text03), text(top, R.id.text03).endsWith(Store.str(stored.get("TimeStr"))));
		assertFalse(Store.str(stored.get("TimeStr")).isEmpty());

		// load-more gets the whole board again: it must not list the rows twice
		posts.onLoadMore();
		// settle is used here, not waitUntil, because the expected count equals the current one,
		// so a wait would return at once.
		settle();
		assertEquals(3, count(lv));
	}

	@Test
	public void readReplyAndDeleteOwnReply() {
		BBS_list2 posts = openBoard();
		// The first post is the one stored with ID 401, which the store lookups below use.
		row(list(posts), 0).performClick();
		BBS_XQ xq = next(posts, BBS_XQ.class);
		ListView replies = list(xq);
		waitUntil("post", () -> count(replies) == 1);
		assertEquals("研发费用加计扣除怎么申报", ((TextView) xq.findViewById(R.id.tit)).getText().toString());
		assertTrue(((TextView) xq.findViewById(R.id.sjnr)).getText().toString().startsWith("张三  2024-05-06"));
		assertEquals("回帖人：王五", text(row(replies, 0), R.id.t1));

		tap(xq, R.id.hf);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.E1)).setText("已按要求准备，谢谢");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("reply shown", () -> count(replies) == 2);
		assertEquals("回帖人：张三", text(row(replies, 1), R.id.t1));
		assertEquals("已按要求准备，谢谢", text(row(replies, 1), R.id.t3));
		// Replying also records the replier as the post's last replier in the store.
		assertEquals("张三", backend.store().find("bbs_posts", "ID", "401").get("ZuiHouUser"));

		// Clears the latest dialog so the null check that follows cannot pick up the earlier reply
		// dialog.
		ShadowAlertDialog.reset();
		row(replies, 0).performLongClick();
		assertNull("someone else's reply offers no delete", ShadowAlertDialog.getLatestAlertDialog());
		row(replies, 1).performLongClick();
		confirm();
		waitUntil("reply deleted", () -> count(replies) == 1);
		// Only 王五's reply to post 401 is left in the store.
		assertEquals(1, backend.store().select("bbs_replies", h -> "401".equals(h.get("tzid"))).size());
	}

	@Test
	public void onlyTheAuthorDeletesAPost() {
		BBS_list2 posts = openBoard();
		ListView lv = list(posts);
		// 402 is 王五's, and 张三 replied last to it: still no delete for 张三
		assertEquals("稳岗补贴到账了", text(row(lv, 1), R.id.text1));
		ShadowAlertDialog.reset();
		row(lv, 1).performLongClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// 401 is 张三's own, though 王五 replied last
		row(lv, 0).performLongClick();
		confirm();
		// With 401 gone, 402 moves up to position 0.
		waitUntil("post deleted", () -> count(lv) == 1);
		assertEquals("稳岗补贴到账了", text(row(lv, 0), R.id.text1));
		assertNull(backend.store().find("bbs_posts", "ID", "401"));
	}

	@Test
	public void serviceOfficeAddsAndDeletesABoard() {
		com.example.YNQYFW.ld.MainActivity_LD home = loginGov(WQFW);
		tap(home, R.id.m_fwcx);
		com.example.YNQYFW.ld.fwcx.FWCXActivity fwcx = next(home, com.example.YNQYFW.ld.fwcx.FWCXActivity.class);
		tap(fwcx, R.id.R4);
		BBS_list_LD boards = next(fwcx, BBS_list_LD.class);
		ListView lv = list(boards);
		waitUntil("boards", () -> count(lv) == 3);
		// Only a failed refresh is checked on this screen.
		failedRefreshEnds(lv, AppConfig.bbsld);
		assertEquals(View.VISIBLE, boards.findViewById(R.id.add).getVisibility());
		tap(boards, R.id.add);
		Addbbs_tz add = next(boards, Addbbs_tz.class);
		((EditText) add.findViewById(R.id.text1)).setText("企业风采");
		((EditText) add.findViewById(R.id.Ed1)).setText("展示企业动态");
		tap(add, R.id.text2);
		// The text2 field opens a list dialog. Its item 0 reads 制造业, and that text ends up in the
		// board's JiaoSeXianZhiList.
		ShadowAlertDialog picker = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		picker.clickOnItem(0);
		assertEquals("制造业", ((EditText) add.findViewById(R.id.text2)).getText().toString());
		tap(add, R.id.save);
		// The new board is appended after the three seeded ones, at position 3.
		waitUntil("board added", () -> count(lv) == 4);
		View added = row(lv, 3);
		assertEquals("企业风采", text(added, R.id.text1));
		List<Map<String, Object>> stored = backend.store().select("bbs_boards", b -> "企业风采".equals(b.get("BanKuaiName")));
		assertEquals("制造业", stored.get(0).get("JiaoSeXianZhiList"));

		// The long press offers a delete to the service office.
		added.performLongClick();
		confirm();
		waitUntil("board deleted", () -> count(lv) == 3);
		assertTrue(backend.store().select("bbs_boards", b -> "企业风采".equals(b.get("BanKuaiName"))).isEmpty());
	}
}
