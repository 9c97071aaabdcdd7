package com.vallarel.swarakita.warga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 22-24: search of reports and reviews, advanced search, PKL / UKM and areas. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
	private Phone phone;

	@After
	public void tearDown() throws Exception {
		if (phone != null) phone.shutdown();
	}

	@Test
	public void searchTabsListReportsAndReviewsAndOpenAPin() throws Exception {
		Src_Act src = openSearch();
		ListView reports = list(src, 1);
		phone.runUntil("the reports", 60, () -> titles(reports).contains("Sampah menumpuk di Tamansari"));
		assertEquals("Sampah menumpuk di Tamansari|Jalan berlubang di Dipatiukur|", titles(reports));
		ListView reviews = list(src, 2);
		phone.runUntil("the reviews", 60, () -> titles(reviews).contains("Kafe Kopi Dago"));
		assertEquals("Kafe Kopi Dago|Restoran Sunda Cibiuk|", titles(reviews));

		reports.performItemClick(null, 1, reports.getAdapter().getItemId(1));
		phone.runUntilScreen(Map_Pin_Act.class, 30);
		phone.runUntil("the pin", 30, () -> phone.screen().contains("Sudah seminggu tidak diangkut"));
	}

	// ---- helpers ----

	/** A registered phone on Home opens search from the drawer. */
	private Src_Act openSearch() throws Exception {
		phone = Phone.registeredOnHome();
		Home_Act home = (Home_Act) phone.current();
		home.vDrawerList.performItemClick(null, SK_Act.TAB_SRC + 1, 0);
		phone.runUntilScreen(Src_Act.class, 30);
		return (Src_Act) phone.current();
	}

	/** The result list of the search tab with this RefId (1 reports, 2 reviews). */
	private ListView list(Src_Act src, int refId) {
		for (Fragment f : src.getSupportFragmentManager().getFragments())
			if (f instanceof Src_Browse_Frag && f.getArguments().getInt("RefId") == refId)
				return (ListView) f.getView().findViewById(R.id.lv);
		throw new AssertionError("no tab " + refId);
	}

	/** The titles of a result list's rows, each followed by "|". */
	private static String titles(ListView lv) {
		StringBuilder sb = new StringBuilder();
		android.widget.ListAdapter adp = lv.getAdapter();
		for (int i = lv.getHeaderViewsCount(); i < adp.getCount(); i++) {
			android.database.Cursor c = (android.database.Cursor) adp.getItem(i);
			sb.append(c.getString(c.getColumnIndex("title"))).append('|');
		}
		return sb.toString();
	}
}
