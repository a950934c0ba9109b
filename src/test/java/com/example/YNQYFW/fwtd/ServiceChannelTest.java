/*
 * Drives two flows that start from the enterprise home: the department grid with one department's
 * detail text, and the procedure list with one procedure's steps. Three static helpers serve both
 * tests: rows unwraps a header-wrapped adapter, row builds the view for a position, and text reads
 * a TextView's text. Each test logs in, taps a home tile and takes the started screen with next.
 * It then waits for the data, which loads asynchronously, before asserting on it.
 */
package com.example.YNQYFW.fwtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.YNQYFW.AppTest;
import com.example.YNQYFW.MainActivity;
import com.example.YNQYFW.R;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.blsx.BLSX2;
import com.example.YNQYFW.blsx.BLSX3;

import org.junit.Test;

/** 服务通道 (department grid and details) and 办理手续 (procedures and their steps) from the enterprise home. */
public class ServiceChannelTest extends AppTest {

	/** The adapter a list shows, without the header rows a list view may add. */
	static Adapter rows(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		// A list with header or footer views wraps its adapter in HeaderViewListAdapter, whose
		// positions count those rows. Unwrapping keeps position 0 as the first data row.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The row view the screen's adapter makes for position. */
	static View row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a fresh row, so the view shows current data
		// rather than a recycled row, and it is not attached to the list.
		return rows(list).getView(position, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void departmentGridOpensDetails() {
		MainActivity home = loginEnterprise();
		tap(home, R.id.m_fwtd);
		FWTD_New grid = next(home, FWTD_New.class);
		GridView g = (GridView) grid.findViewById(R.id.grid_photo);
		// The grid's adapter is set only after the department data arrives, so reading it before
		// this wait would see null.
		waitUntil("departments", () -> g.getAdapter() != null);
		assertEquals(5, g.getAdapter().getCount());
		assertEquals("区发改局", text(row(g, 1), R.id.txt_icon));

		// Clicking position 1 opens the same department whose name was just read from that row.
		g.performItemClick(row(g, 1), 1, 1);
		FWTD2 detail = next(grid, FWTD2.class);
		TextView nr = (TextView) detail.findViewById(R.id.nr);
		waitUntil("details", () -> nr.getText().length() > 0);
		assertEquals("区发改局", ((TextView) detail.findViewById(R.id.tit)).getText().toString());
		String shown = nr.getText().toString();
		// Within one entry, lines are split by newlines and items by double tabs. The second entry
		// below ends with an empty item after its last tab pair.
		assertTrue(shown, shown.startsWith("服务职责\n项目审批服务\n服务热线电话：0871-6100001\n项目立项\t\t投资备案\t\t价格咨询\n"));
		assertTrue(shown, shown.contains("服务职责\n重点项目帮办\n服务热线电话：0871-6100002\n前期手续\t\t要素保障\t\t\n"));
	}

	@Test
	public void proceduresOpenTheirSteps() {
		MainActivity home = loginEnterprise();
		tap(home, R.id.m_blsx);
		BLSX2 list = next(home, BLSX2.class);
		ListView lv = (ListView) list.findViewById(R.id.XKListView);
		// The count comes from the unwrapped adapter, so any header or footer rows are not counted
		// toward the five.
		waitUntil("procedures", () -> rows(lv).getCount() == 5);
		// Failed refresh and load-more runs come before the rows are read. The first row is still
		// expected afterwards, so the list must keep its rows through those failures.
		failedRefreshEnds(lv, AppConfig.sxblstr);
		failedLoadMoreEnds(lv, AppConfig.sxblstr);
		View first = row(lv, 0);
		assertEquals("企业设立登记", text(first, R.id.t1));

		first.performClick();
		BLSX3 steps = next(list, BLSX3.class);
		ListView sv = (ListView) steps.findViewById(R.id.XKListView);
		// Only the adapter's presence is waited on; the exact count of three is asserted after it.
		waitUntil("steps", () -> rows(sv) != null);
		assertEquals("企业设立登记", ((TextView) steps.findViewById(R.id.bt)).getText().toString());
		assertEquals(3, rows(sv).getCount());
		assertEquals("名称申报", text(row(sv, 0), R.id.t1));
		assertEquals("审核通过后领取营业执照。", text(row(sv, 2), R.id.t2));
	}
}
