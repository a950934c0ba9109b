/*
 * Shared helpers for list screens that use R.id.XKListView, a search icon R.id.chat and TabLayout
 * filters. rows and tapRow build each row through the unwrapped adapter. search and pick drive the
 * latest AlertDialog, and selectTab waits for a tab to exist before selecting it. saved reads the
 * policysc table, so subclasses can check a save both on screen and in the store.
 */
package com.example.YNQYFW.hqzc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.YNQYFW.AppTest;
import com.example.YNQYFW.R;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store;

/** What the policy, news and notice tests share: reading list rows, searching, picking tabs. */
public abstract class PolicyScreens extends AppTest {

	static ListAdapter adapter(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// Unwrapping drops header and footer rows, so position 0 is the first data row.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The rows a list shows: the text of view rowText in each row. */
	static List<String> rows(Activity a, int rowText) {
		ListView lv = (ListView) a.findViewById(R.id.XKListView);
		List<String> out = new ArrayList<>();
		ListAdapter ad = adapter(lv);
		// A list with no adapter yet gives an empty result, which keeps waitUntil conditions from
		// throwing while loading.
		if (ad == null) return out;
		for (int i = 0; i < ad.getCount(); i++) out.add(((TextView) ad.getView(i, null, lv).findViewById(rowText)).getText().toString());
		return out;
	}

	/** Taps the row whose text contains what. */
	static void tapRow(Activity a, int rowText, String what) {
		ListView lv = (ListView) a.findViewById(R.id.XKListView);
		ListAdapter ad = adapter(lv);
		for (int i = 0; i < ad.getCount(); i++) {
			View row = ad.getView(i, null, lv);
			// Rows are matched with contains and the first match is clicked, so a short fragment
			// such as 年报 is enough.
			if (((TextView) row.findViewById(rowText)).getText().toString().contains(what)) {
				row.performClick();
				return;
			}
		}
		// The failure lists every row text so it shows what the screen held.
		throw new AssertionError("no row " + what + " in " + rows(a, rowText));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the search icon (which a person must see), types the words and confirms. */
	static void search(Activity a, String words) {
		// isShown is false if the icon or any ancestor is not visible, so a hidden search fails
		// here instead of being clicked.
		assertTrue("the search icon is hidden", a.findViewById(R.id.chat).isShown());
		tap(a, R.id.chat);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		((EditText) shadowOf(d).getView()).setText(words);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Selects the tab with this text once the tab row has it. */
	static void selectTab(Activity a, int tabs, String label) {
		TabLayout t = (TabLayout) a.findViewById(tabs);
		// Tabs can be added after the screen opens, so their presence is awaited before selecting.
		waitUntil("tab " + label, () -> tab(t, label) != null);
		tab(t, label).select();
	}

	static TabLayout.Tab tab(TabLayout t, String label) {
		for (int i = 0; i < t.getTabCount(); i++) {
			TabLayout.Tab tab = t.getTabAt(i);
			CharSequence s = tab.getCustomView() != null
					? ((TextView) tab.getCustomView().findViewById(R.id.tab_layout_text)).getText() : tab.getText();
			if (label.contentEquals(s)) return tab;
		}
		return null;
	}

	/** Picks an item of the list dialog that is showing. */
	static void pick(String item) {
		// Both the dialog and its list view must exist, because the latest dialog may be an
		// earlier one without a list.
		waitUntil("the list dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ListView lv = d.getListView();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Items are compared through String.valueOf, so adapter items of any type match on
			// their string form.
			if (item.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
				shadowOf(d).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError("no item " + item);
	}

	List<Map<String, Object>> saved(String uid) {
		// Store.str is applied to each row's uid before it is compared with the given uid as text.
		return backend.store().select("policysc", m -> uid.equals(Store.str(m.get("uid"))));
	}
}
