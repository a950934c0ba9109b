package com.example.YNQYFW.ld.slqk.news;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.inquiry.news.WJJ_list;
import com.example.YNQYFW.ld.slqk.DHF_list;
import com.example.YNQYFW.ld.slqk.YHF_list;
import com.example.YNQYFW.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 受理情况: the appeals of a government user in three tabs, 待回复 (DHF_list), 未解决 (WJJ_list) and
 * 已办结 (YHF_list), embedded as in hqzc/GOGAO_DB. Each page gets the enterprise filter "xmmc" and
 * its state flags; the extra "page" picks the first tab shown. One subclass per role, chosen by
 * the callers (spname 为企服务办, ujs 区直部门, otherwise 挂钩领导); the backend scopes the lists by
 * the user.
 */
public abstract class GOGAO_SL extends Activity {

	static final String[] TITLES = { "待回复", "未解决", "已办结" };

	LocalActivityManager localActivityManager;
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggao_sl);
		localActivityManager = new LocalActivityManager(this, true);
		localActivityManager.dispatchCreate(savedInstanceState);
		((TextView) findViewById(R.id.bt)).setText("受理情况");
		String xmmc = getIntent().getStringExtra("xmmc");
		if (xmmc == null) xmmc = "";

		ArrayList<View> list = new ArrayList<View>();
		Intent dhf = new Intent(this, DHF_list.class);
		dhf.putExtra("xmmc", xmmc);
		dhf.putExtra("waitflg", "1");
		list.add(getView("A", dhf));
		Intent wjj = new Intent(this, WJJ_list.class);
		wjj.putExtra("xmmc", xmmc);
		wjj.putExtra("replayflg", "1");
		wjj.putExtra("finishflg", "0");
		list.add(getView("B", wjj));
		Intent yhf = new Intent(this, YHF_list.class);
		yhf.putExtra("xmmc", xmmc);
		yhf.putExtra("finishflg", "1");
		list.add(getView("C", yhf));

		pager = (ViewPager) findViewById(R.id.viewpage);
		pager.setAdapter(new MyPagerAdapter(list));
		int first = 0;
		try {
			first = Integer.parseInt(getIntent().getStringExtra("page"));
		} catch (Exception e) {
			first = 0;
		}
		if (first < 0 || first >= list.size()) first = 0;
		pager.setCurrentItem(first);
		((TabLayout) findViewById(R.id.tab)).setupWithViewPager(pager);
		StatusBarUtils.setStatusBarColor(this, R.color.btground);
	}

	private View getView(String id, Intent intent) {
		return localActivityManager.startActivity(id, intent).getDecorView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		localActivityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		localActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		localActivityManager.dispatchDestroy(isFinishing());
	}

	public void bt_back(View v) {
		finish();
	}

	class MyPagerAdapter extends PagerAdapter {
		final List<View> views;

		MyPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
