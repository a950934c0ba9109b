/*
 * Covers the policy hub reached from the enterprise home: its featured, category and department
 * lists, a policy's text and attachments, saving and unsaving, and sharing. The hub hosts the
 * three list screens, and the tests reach each one through its activity's static instance field.
 * Each list is checked for its total, a failed refresh and its narrowing. openFeatured logs in,
 * opens the hub and taps a featured row by title to reach the detail the last two tests use.
 */
package com.example.YNQYFW.hqzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.YNQYFW.MainActivity;
import com.example.YNQYFW.R;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.my.ZCSC;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class PoliciesTest extends PolicyScreens {

	@Test
	public void policyHubListsFeaturedCategoryAndDepartmentPoliciesAndNarrowsThem() {
		MainActivity home = loginEnterprise();
		tap(home, R.id.m_hqzc);
		GOGAO_DB hub = next(home, GOGAO_DB.class);

		// The list is taken from its static instance field, not from a started intent, because the
		// hub hosts it.
		HQZC_JXZC jx = HQZC_JXZC.instance;
		waitUntil("featured policies", () -> text(jx, R.id.zs).equals("总数：3条"));
		failedRefreshEnds((ListView) jx.findViewById(R.id.XKListView), AppConfig.hqzcstr);
		assertEquals(Arrays.asList("关于支持中小企业融资的若干措施", "高校毕业生就业补贴实施办法", "小微企业减税降费政策解读"), rows(jx, R.id.t1));
		search(jx, "就业");
		waitUntil("the search result", () -> text(jx, R.id.zs).equals("总数：1条"));
		assertEquals(Arrays.asList("高校毕业生就业补贴实施办法"), rows(jx, R.id.t1));

		HQZC_FLZC fl = HQZC_FLZC.instance;
		waitUntil("all policies by category", () -> text(fl, R.id.zs).equals("总数：5条"));
		failedRefreshEnds((ListView) fl.findViewById(R.id.XKListView), AppConfig.hqzcstr);
		selectTab(fl, R.id.tab1, "科技创新");
		// Category and level filters combine: five, then two, then one.
		waitUntil("one category", () -> text(fl, R.id.zs).equals("总数：2条"));
		selectTab(fl, R.id.tab2, "省级");
		waitUntil("category and level", () -> text(fl, R.id.zs).equals("总数：1条"));
		assertEquals(Arrays.asList("科技型企业研发费用奖补办法"), rows(fl, R.id.t1));

		HQZC_BMZC bm = HQZC_BMZC.instance;
		waitUntil("all policies by department", () -> text(bm, R.id.zs).equals("总数：5条"));
		failedRefreshEnds((ListView) bm.findViewById(R.id.XKListView), AppConfig.hqzcstr);
		selectTab(bm, R.id.tab, "区直部门");
		settle();
		pick("区人社局");
		waitUntil("one department", () -> text(bm, R.id.zs).equals("总数：1条"));
		// Department rows put the department in brackets before the title.
		assertEquals(Arrays.asList("【 区人社局 】 高校毕业生就业补贴实施办法"), rows(bm, R.id.t1));
		selectTab(bm, R.id.tab1, "城关区");
		waitUntil("one area", () -> text(bm, R.id.zs).equals("总数：2条"));

		// leaving the hub ends its three lists with it
		tap(hub, R.id.back);
		// Tapping back only finishes the hub. Pause and destroy are driven by hand so the test can
		// check that the hosted lists are destroyed too.
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(hub);
		instrumentation.callActivityOnDestroy(hub);
		assertTrue(jx.isDestroyed() && fl.isDestroyed() && bm.isDestroyed());
	}

	private HQZC_XQ openFeatured(String title) {
		MainActivity home = loginEnterprise();
		tap(home, R.id.m_hqzc);
		GOGAO_DB hub = next(home, GOGAO_DB.class);
		// The featured list loads asynchronously, so the title must be present before tapRow can
		// find it.
		waitUntil("featured policies", () -> rows(HQZC_JXZC.instance, R.id.t1).contains(title));
		tapRow(HQZC_JXZC.instance, R.id.t1, title);
		HQZC_XQ xq = next(hub, HQZC_XQ.class);
		waitUntil("the policy text", () -> text(xq, R.id.btid).equals(title));
		return xq;
	}

	@Test
	public void policyDetailShowsTextAndAttachmentsAndIsSavedAndUnsaved() {
		HQZC_XQ xq = openFeatured("关于支持中小企业融资的若干措施");
		assertTrue(text(xq, R.id.qwe).contains("设立中小企业融资担保资金"));
		assertEquals(Arrays.asList("融资申报表.doc", "贴息细则.pdf"), rows(xq, R.id.fjname));
		settle();
		// The label is read after settle, once the saved-state lookup has finished.
		assertEquals("收藏", text(xq, R.id.chak2));

		tap(xq, R.id.chak);
		waitUntil("the star on", () -> xq.findViewById(R.id.chak_n).getVisibility() == View.VISIBLE);
		assertEquals("已收藏", text(xq, R.id.chak2));
		assertEquals("101", saved("1").get(0).get("pid"));
		// ZCSC is opened directly, not through the home screen, to show that the new save is
		// listed.
		ZCSC zcsc = open(ZCSC.class, null);
		waitUntil("the saved list", () -> rows(zcsc, R.id.t1).equals(Arrays.asList("关于支持中小企业融资的若干措施")));

		// unsaved straight away: the record id of the new save is read back first
		waitUntil("the saved record's id", () -> xq.getPscid() != null);
		tap(xq, R.id.chak_n);
		waitUntil("the star off", () -> xq.findViewById(R.id.chak).getVisibility() == View.VISIBLE);
		assertEquals("收藏", text(xq, R.id.chak2));
		assertTrue(saved("1").isEmpty());
	}

	@Test
	public void policyIsSharedToWechatWithTitleAndText() {
		HQZC_XQ xq = openFeatured("高校毕业生就业补贴实施办法");
		tap(xq, R.id.fx);
		// The share is checked through the first log entry under the ShareSDK tag. That entry
		// holds the platform, the type, the title and the start of the text.
		ShadowLog.LogItem shared = ShadowLog.getLogsForTag("ShareSDK").get(0);
		assertTrue(shared.msg, shared.msg.startsWith("Wechat type 1: 高校毕业生就业补贴实施办法\n企业吸纳高校毕业生就业的"));
	}
}
