/*
 * Drives the news feed, the saved-policies list and the notices list, using the PolicyScreens
 * helpers for rows, tabs, pickers, search, row taps and the saved table. The news test pages,
 * narrows by level, department and street, searches, then saves and unsaves one item. The
 * saved-policy test unsaves from the detail and checks that the list refreshes on return. The
 * notices test, run as a government user, lists, searches and opens a notice with its attachment.
 */
package com.example.YNQYFW.hqzc;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.example.YNQYFW.MainActivity;
import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.MainActivity_LD;
import com.example.YNQYFW.ld.XXFB_TZGG;
import com.example.YNQYFW.my.MoreActivity;
import com.example.YNQYFW.my.ZCSC;
import com.example.YNQYFW.my.ZCSC_XQ;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.xxsd.TZGG_XQ;
import com.example.YNQYFW.xxsd.XXSD;
import com.example.YNQYFW.xxsd.XXSD_XQ2_new;

import org.junit.Test;

import java.util.Arrays;

public class NewsAndNoticesTest extends PolicyScreens {

	@Test
	public void newsPagesFiltersSearchesAndANewsItemIsSavedAndUnsaved() {
		MainActivity home = loginEnterprise();
		tap(home, R.id.m_xxsd);
		XXSD xxsd = next(home, XXSD.class);
		// The first page holds 20 items, newest first.
		waitUntil("the first page", () -> rows(xxsd, R.id.t1).size() == 20);
		assertEquals("信息速递第25期：招聘会顺利举办", rows(xxsd, R.id.t1).get(0));
		failedRefreshEnds((ListView) xxsd.findViewById(R.id.XKListView), AppConfig.xxsdlist);
		failedLoadMoreEnds((ListView) xxsd.findViewById(R.id.XKListView), AppConfig.xxsdlist);
		// onLoadMore is called directly. A total of 25 rows means the next page held the last
		// five.
		xxsd.onLoadMore();
		waitUntil("the next page", () -> rows(xxsd, R.id.t1).size() == 25);
		assertEquals("信息速递第1期：企业座谈会召开", rows(xxsd, R.id.t1).get(24));

		selectTab(xxsd, R.id.tab2, "国家级");
		waitUntil("one level", () -> rows(xxsd, R.id.t1).size() == 7);
		selectTab(xxsd, R.id.tab1, "区人社局");
		// The department tab narrows within the level already chosen, so both filters apply
		// together.
		waitUntil("level and department", () -> rows(xxsd, R.id.t1).equals(Arrays.asList("信息速递第21期：企业座谈会召开", "信息速递第9期：减税政策落地见效")));
		selectTab(xxsd, R.id.tab3, "街道");
		// settle lets the street picker appear before pick chooses from it.
		settle();
		pick("城关街道");
		waitUntil("a street", () -> rows(xxsd, R.id.t1).equals(Arrays.asList("信息速递第17期：政策宣讲进园区", "信息速递第5期：招聘会顺利举办")));
		selectTab(xxsd, R.id.tab2, "全部");
		// Going back to every level keeps the department and street filters, which leaves four
		// items.
		waitUntil("every level (sent as \" \")", () -> rows(xxsd, R.id.t1).size() == 4);
		search(xxsd, "第17期");
		waitUntil("the search", () -> rows(xxsd, R.id.t1).size() == 1);

		tapRow(xxsd, R.id.t1, "第17期");
		XXSD_XQ2_new xq = next(xxsd, XXSD_XQ2_new.class);
		waitUntil("the news text", () -> text(xq, R.id.btid).equals("信息速递第17期：政策宣讲进园区"));
		settle();
		tap(xq, R.id.chak);
		waitUntil("the star on", () -> xq.findViewById(R.id.chak_n).getVisibility() == View.VISIBLE);
		assertEquals("317", saved("1").get(0).get("pid"));
		// The saved record's id arrives after the star shows, and unsaving needs it, so the test
		// waits for it before tapping off.
		waitUntil("the saved record's id", () -> xq.getPscid() != null);
		tap(xq, R.id.chak_n);
		waitUntil("the star off", () -> xq.findViewById(R.id.chak).getVisibility() == View.VISIBLE);
		// saved("1") lists user 1's saved rows, and unsaving removed the one just added.
		assertEquals(0, saved("1").size());
	}

	@Test
	public void savedPoliciesListOpensAndUnsavesAndTheListRefreshes() {
		MainActivity home = loginAs("13800000002", PWD, MainActivity.class);
		tap(home, R.id.m_more);
		MoreActivity my = next(home, MoreActivity.class);
		tap(my, R.id.my_zcsc);
		ZCSC zcsc = next(my, ZCSC.class);
		waitUntil("the saved list", () -> rows(zcsc, R.id.t1).equals(Arrays.asList("科技型企业研发费用奖补办法")));
		failedRefreshEnds((ListView) zcsc.findViewById(R.id.XKListView), AppConfig.stsc);
		failedLoadMoreEnds((ListView) zcsc.findViewById(R.id.XKListView), AppConfig.stsc);
		tapRow(zcsc, R.id.t1, "科技型企业研发费用奖补办法");
		ZCSC_XQ xq = next(zcsc, ZCSC_XQ.class);
		waitUntil("the saved policy", () -> text(xq, R.id.btid).equals("科技型企业研发费用奖补办法"));
		waitUntil("the star on", () -> xq.findViewById(R.id.chak_n).getVisibility() == View.VISIBLE);
		tap(xq, R.id.chak_n);
		waitUntil("the star off", () -> xq.findViewById(R.id.chak).getVisibility() == View.VISIBLE);
		// The user who logged in here is the one whose rows saved("2") returns.
		assertEquals(0, saved("2").size());
		tap(xq, R.id.back);
		// On return from the detail, the list reloads and no longer shows the unsaved policy.
		waitUntil("the list refreshed", () -> rows(zcsc, R.id.t1).isEmpty());
	}

	@Test
	public void noticesAreListedSearchedAndOpened() {
		MainActivity_LD home = loginGov(QZBM);
		tap(home, R.id.m_tzgg);
		XXFB_TZGG tzgg = next(home, XXFB_TZGG.class);
		// The total label counts three notices before any search.
		waitUntil("the notices", () -> text(tzgg, R.id.zs).equals("总数：3条"));
		failedRefreshEnds((ListView) tzgg.findViewById(R.id.XKListView), AppConfig.hqzcstr);
		assertEquals("通知公告", text(tzgg, R.id.Text2));
		assertEquals(Arrays.asList("关于开展2026年度企业年报工作的通知", "惠企政策宣讲会通知", "元旦期间服务安排的公告"), rows(tzgg, R.id.t1));
		search(tzgg, "年报");
		waitUntil("the search", () -> text(tzgg, R.id.zs).equals("总数：1条"));
		tapRow(tzgg, R.id.t1, "年报");
		TZGG_XQ xq = next(tzgg, TZGG_XQ.class);
		waitUntil("the notice", () -> text(xq, R.id.btid).equals("关于开展2026年度企业年报工作的通知"));
		assertEquals(Arrays.asList("年报指南.pdf"), rows(xq, R.id.fjname));
	}
}
