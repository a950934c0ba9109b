package com.example.YNQYFW.hqzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.YNQYFW.MainActivity;
import com.example.YNQYFW.R;

import org.junit.Test;

import java.util.Arrays;

public class PoliciesTest extends PolicyScreens {

	@Test
	public void policyHubListsFeaturedCategoryAndDepartmentPoliciesAndNarrowsThem() {
		MainActivity home = loginEnterprise();
		tap(home, R.id.m_hqzc);
		next(home, GOGAO_DB.class);

		HQZC_JXZC jx = HQZC_JXZC.instance;
		waitUntil("featured policies", () -> text(jx, R.id.zs).equals("总数：3条"));
		assertEquals(Arrays.asList("关于支持中小企业融资的若干措施", "高校毕业生就业补贴实施办法", "小微企业减税降费政策解读"), rows(jx, R.id.t1));
		search(jx, "就业");
		waitUntil("the search result", () -> text(jx, R.id.zs).equals("总数：1条"));
		assertEquals(Arrays.asList("高校毕业生就业补贴实施办法"), rows(jx, R.id.t1));

		HQZC_FLZC fl = HQZC_FLZC.instance;
		waitUntil("all policies by category", () -> text(fl, R.id.zs).equals("总数：5条"));
		selectTab(fl, R.id.tab1, "科技创新");
		waitUntil("one category", () -> text(fl, R.id.zs).equals("总数：2条"));
		selectTab(fl, R.id.tab2, "省级");
		waitUntil("category and level", () -> text(fl, R.id.zs).equals("总数：1条"));
		assertEquals(Arrays.asList("科技型企业研发费用奖补办法"), rows(fl, R.id.t1));

		HQZC_BMZC bm = HQZC_BMZC.instance;
		waitUntil("all policies by department", () -> text(bm, R.id.zs).equals("总数：5条"));
		selectTab(bm, R.id.tab, "区直部门");
		settle();
		pick("区人社局");
		waitUntil("one department", () -> text(bm, R.id.zs).equals("总数：1条"));
		assertEquals(Arrays.asList("【 区人社局 】 高校毕业生就业补贴实施办法"), rows(bm, R.id.t1));
		selectTab(bm, R.id.tab1, "城关区");
		waitUntil("one area", () -> text(bm, R.id.zs).equals("总数：2条"));
	}
}
