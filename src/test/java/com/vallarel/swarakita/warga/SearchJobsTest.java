/*
 * Robolectric tests of the search screen: the browse tabs for reports and reviews, sorting and
 * category narrowing, hashtag links, the advanced search screens and their input checks, hashtag
 * suggestions while typing, and the PKL tab's filters, areas and favourites. Most tests open
 * search on a fresh registered phone, drive views directly and wait with phone.runUntil for the
 * lists to fill. Result lists are compared through titles(), which keeps only the titles listed in
 * OURS, in adapter order, so pins from other sources cannot upset the comparisons. Advanced
 * screens keep some search fields in their result list's header, which find() reaches when the
 * activity itself lacks the view.
 */
package com.vallarel.swarakita.warga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.maps.model.LatLng;
import com.vallarel.swarakita.db.model.Category;
import com.vallarel.swarakita.db.tables.Tbl_Category;
import com.vallarel.swarakita.dialog.OptionDialog;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.dialog.Dlg_ViewAreaPKL;
import com.vallarel.swarakita.warga.view.EmoEditText;
import com.vallarel.swarakita.warga.view.EmoTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search of reports and reviews, advanced search, PKL / UKM and areas. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
	/** The pins this area's data file puts in the store; others' pins may show too. */
	private static final List<String> OURS = Arrays.asList("Jalan berlubang di Dipatiukur", "Sampah menumpuk di Tamansari",
			"Restoran Sunda Cibiuk", "Kafe Kopi Dago", "Batagor Mang Ujang", "Sablon Kaos Kang Asep", "Cilok Teh Euis");

	/**
	 * Set by openSearch or by the test itself, and shut down after each test.
	 */
	private Phone phone;

	@After
	public void tearDown() throws Exception {
		// Null when a test failed before creating its phone.
		if (phone != null) phone.shutdown();
	}

	@Test
	public void searchTabsListReportsAndReviewsAndOpenAPin() throws Exception {
		Src_Act src = openSearch();
		ListView reports = list(tab(src, 1));
		// The reports tab (RefId 1) must show exactly these two of OURS, in this order.
		phone.runUntil("the reports", 60, () -> titles(reports).equals("Sampah menumpuk di Tamansari|Jalan berlubang di Dipatiukur|"));
		ListView reviews = list(tab(src, 2));
		phone.runUntil("the reviews", 60, () -> titles(reviews).equals("Kafe Kopi Dago|Restoran Sunda Cibiuk|"));

		// Position 0 is the header with the search fields, so position 1 opens the first listed
		// pin.
		reports.performItemClick(null, 1, reports.getAdapter().getItemId(1));
		phone.runUntilScreen(Map_Pin_Act.class, 30);
		phone.runUntil("the pin", 30, () -> phone.screen().contains("Sudah seminggu tidak diangkut"));
	}

	@Test
	public void searchTabSortsByNearestAndNarrowsByCategoryButNeedsOne() throws Exception {
		Src_Act src = openSearch();
		Src_Browse_Frag tab = tab(src, 1);
		ListView reports = list(tab);
		phone.runUntil("the reports", 60, () -> titles(reports).length() > 0);

		// Nearest to the phone (-6.8915, 107.6107) first.
		header(reports).findViewById(R.id.sk_cb).performClick();
		chooseOption(src, 2);
		phone.runUntil("nearest first", 60, () -> titles(reports).equals("Jalan berlubang di Dipatiukur|Sampah menumpuk di Tamansari|"));

		// Hands the tab the category that has _id 502 as if the category dialog had returned it,
		// leaving only that category's report.
		tab.onResult(categories("_id = ?", "502"));
		phone.runUntil("one category", 60, () -> titles(reports).equals("Sampah menumpuk di Tamansari|"));

		// An empty choice is refused at once with a toast, before any search.
		tab.onResult(new ArrayList<Category>());
		assertEquals(src.getString(R.string.src_error_category), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aHashtagTappedInAPinSearchesAllPosts() throws Exception {
		Src_Act src = openSearch();
		ListView reports = list(tab(src, 1));
		phone.runUntil("the reports", 60, () -> titles(reports).startsWith("Sampah menumpuk di Tamansari|"));
		reports.performItemClick(null, 1, reports.getAdapter().getItemId(1));
		phone.runUntilScreen(Map_Pin_Act.class, 30);
		EmoTextView desc = (EmoTextView) phone.current().findViewById(R.id.tvDesc);
		phone.runUntil("the description", 30, () -> desc.getText().toString().contains("#tamansari"));

		Spanned text = (Spanned) desc.getText();
		int at = text.toString().indexOf("#tamansari");
		// Fires the span's click as a tap on the hashtag would; the range at to at + 1 picks the
		// span covering the '#'.
		text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(desc);
		phone.runUntilScreen(Src_All_Act.class, 30);
		ListView results = (ListView) phone.current().findViewById(R.id.lv);
		// The hashtag search spans posts of both kinds, a report and a review.
		phone.runUntil("the posts with #tamansari", 60, () -> titles(results).equals("Sampah menumpuk di Tamansari|Restoran Sunda Cibiuk|"));
	}

	@Test
	public void searchAllPostsNeedsAKeywordOfThreeLetters() throws Exception {
		Src_Act src = openSearch();
		// Option 0 of the search dialog opens the all-posts screen.
		Src_All_Act all = (Src_All_Act) advancedSearch(src, 0, Src_All_Act.class);
		EditText keyword = (EditText) find(all, R.id.et_search);
		// With no keyword the field reports its missing-keyword error.
		find(all, R.id.btn_search).performClick();
		assertEquals(all.getString(R.string.src_error_keyword), keyword.getError().toString());
		// Two letters are still too short and give the minimum-length error instead.
		keyword.setText("ko");
		find(all, R.id.btn_search).performClick();
		assertEquals(all.getString(R.string.src_error_keyword_minchar), keyword.getError().toString());

		keyword.setText("kopi");
		find(all, R.id.btn_search).performClick();
		ListView results = (ListView) find(all, R.id.lv);
		phone.runUntil("the posts with kopi", 60, () -> titles(results).equals("Kafe Kopi Dago|"));
	}

	@Test
	public void searchReviewsByDayAndTime() throws Exception {
		Src_Act src = openSearch();
		Src_Review_Act review = (Src_Review_Act) advancedSearch(src, 2, Src_Review_Act.class);
		// Searching before any category is chosen gives the category toast.
		find(review, R.id.btn_search).performClick();
		assertEquals(review.getString(R.string.src_error_category), ShadowToast.getTextOfLatestToast());

		// Hands over the categories whose _id lies strictly between the two bounds and whose
		// CategotyIdRef is not negative, as the category dialog would.
		review.onResult(categories("_id > ? AND _id < ? AND CategotyIdRef >= 0", "10000", "20000"));
		((TextView) find(review, R.id.et_region)).setText("Coblong");
		find(review, R.id.btn_workingDay).performClick();
		phone.step();
		DialogFragment days = dialog(review);
		// cb_6 is found by resource name; ticking it gives the Saturday search checked below.
		days.getView().findViewById(review.getResources().getIdentifier("cb_6", "id", review.getPackageName())).performClick();
		days.getView().findViewById(R.id.btn).performClick();
		phone.step();
		find(review, R.id.btn_search).performClick();
		ListView results = (ListView) find(review, R.id.lv);
		phone.runUntil("the reviews open on Saturday", 60, () -> titles(results).equals("Kafe Kopi Dago|"));

		// Ticking cb_6 again unticks it, so the next search filters by the time alone.
		find(review, R.id.btn_workingDay).performClick();
		phone.step();
		days = dialog(review);
		days.getView().findViewById(review.getResources().getIdentifier("cb_6", "id", review.getPackageName())).performClick();
		days.getView().findViewById(R.id.btn).performClick();
		find(review, R.id.btn_workingTime).performClick();
		phone.step();
		DialogFragment time = dialog(review);
		// No time yet: the box says so, and the picker shows only once it is unticked.
		assertEquals(View.GONE, time.getView().findViewById(R.id.tp_operationalHour).getVisibility());
		// Unticking the no-time box reveals the picker, so the hour and minute can be set.
		time.getView().findViewById(R.id.vg_empty).performClick();
		((TimePicker) time.getView().findViewById(R.id.tp_operationalHour)).setCurrentHour(12);
		((TimePicker) time.getView().findViewById(R.id.tp_operationalHour)).setCurrentMinute(0);
		time.getView().findViewById(R.id.btn).performClick();
		phone.step();
		find(review, R.id.btn_search).performClick();
		phone.runUntil("the reviews open at 12:00", 60, () -> titles(results).equals("Restoran Sunda Cibiuk|"));

		// Turned with the day chooser open, the screen comes back without it, and it opens again there.
		find(review, R.id.btn_workingDay).performClick();
		phone.step();
		// Rotating with the day chooser open recreates the activity, so the turned screen is read
		// back from the phone.
		phone.rotate();
		Src_Review_Act turned = (Src_Review_Act) phone.current();
		find(turned, R.id.btn_workingDay).performClick();
		phone.step();
		// The chooser must open again on the recreated screen and close with its button.
		dialog(turned).getView().findViewById(R.id.btn).performClick();
	}

	@Test
	public void searchUkmByPriceNeedsALowerPriceFirst() throws Exception {
		Src_Act src = openSearch();
		Src_Ukm_Act ukm = (Src_Ukm_Act) advancedSearch(src, 3, Src_Ukm_Act.class);
		// Hands over the categories with _id strictly between 20000 and 30000 and a non-negative
		// CategotyIdRef.
		ukm.onResult(categories("_id > ? AND _id < ? AND CategotyIdRef >= 0", "20000", "30000"));
		((TextView) find(ukm, R.id.et_search)).setText("dago");
		EditText from = (EditText) find(ukm, R.id.et_price_from);
		EditText to = (EditText) find(ukm, R.id.et_price_to);
		to.setText("40000");
		// An upper price without a lower one is refused with an error on the lower field.
		find(ukm, R.id.btn_search).performClick();
		assertEquals(ukm.getString(R.string.newreview_error_pricefrom_empty), from.getError().toString());

		from.setText("30000");
		to.setText("");
		// The field regroups digits with a dot as thousands separator, so 30000 reads 30.000.
		assertEquals("30.000", from.getText().toString());
		// A lower price alone is enough to search.
		find(ukm, R.id.btn_search).performClick();
		ListView results = (ListView) find(ukm, R.id.lv);
		phone.runUntil("the UKM from 30.000", 60, () -> titles(results).equals("Sablon Kaos Kang Asep|"));
	}

	@Test
	public void searchReportsNeedsARate() throws Exception {
		Src_Act src = openSearch();
		Src_Report_Act report = (Src_Report_Act) advancedSearch(src, 1, Src_Report_Act.class);
		report.onResult(categories("_id < ? AND CategotyIdRef >= 0", "10000"));
		((TextView) find(report, R.id.et_region)).setText("Coblong");
		find(report, R.id.btn_search).performClick();
		// Without a rate the search is refused with a toast.
		assertEquals(report.getString(R.string.src_error_pin_rate), ShadowToast.getTextOfLatestToast());

		// Tapping vg_2 inside the safety rating selects rate 2, which leaves only one report.
		find(report, R.id.cb_safety).findViewById(R.id.vg_2).performClick();
		find(report, R.id.btn_search).performClick();
		ListView results = (ListView) find(report, R.id.lv);
		phone.runUntil("the reports of rate 2", 60, () -> titles(results).equals("Jalan berlubang di Dipatiukur|"));
	}

	@Test
	public void typingAHashtagSuggestsStoredOnes() throws Exception {
		phone = Phone.registeredOnHome();
		// Opens the new-report screen at the same coordinates given above as the phone's position.
		Ctrl_Page.open_newreport((FragmentActivity) phone.current(), 1, new LatLng(-6.8915, 107.6107));
		phone.runUntilScreen(Map_ReportNew_Act.class, 30);
		EmoEditText hashtag = (EmoEditText) phone.current().findViewById(R.id.et_hashtag);
		hashtag.setSelection(0);
		// The cursor is set to 0 first so the typed token reads "#da".
		hashtag.getText().insert(0, "#da");
		// The adapter is null until suggestions load; each suggestion ends with a space.
		phone.runUntil("the suggestion #dago", 30, () -> hashtag.getAdapter() != null && suggestions(hashtag).contains("#dago "));
	}

	@Test
	public void pklBrowseNearestThenAnAreaAndItsPkl() throws Exception {
		Src_Act src = openSearch();
		ListView filters = pklTab(src);
		// Filter 0 of the PKL tab lists by distance.
		pklListShows(filters, 0, "the nearest PKL", "Batagor Mang Ujang|Sablon Kaos Kang Asep|Cilok Teh Euis|");

		Src_Browse_POI_Detail_Act areas = openAreas(filters);
		ListView areaList = (ListView) find(areas, R.id.listView);
		// Position 1 is the first area under the header.
		areaList.performItemClick(null, 1, areaList.getAdapter().getItemId(1));
		phone.step();
		Dlg_ViewAreaPKL area = (Dlg_ViewAreaPKL) dialog(areas);
		phone.runUntil("the area", 30, () -> phone.screen().contains("Depan Taman Cikapayang"));
		// phone.screen() renders dialog text indented under a [dialog] line, so the area name and
		// its PKL count are matched with that layout.
		assertTrue(phone.screen(), phone.screen().contains("[dialog]\n  Sentra PKL Dago") && phone.screen().contains("\n  2 PKL\n"));
		((ViewGroup) area.getView().findViewById(R.id.btn_listPkl)).getChildAt(0).performClick();
		phone.runUntilScreen(Src_Browse_POI_PKLList_Act.class, 30);
		ListView pkl = (ListView) phone.current().findViewById(R.id.listView);
		phone.runUntil("the area's PKL", 60, () -> titles(pkl).equals("Sablon Kaos Kang Asep|Batagor Mang Ujang|"));
	}

	@Test
	public void pklFavouritesAndAreaKeywordsOfThreeLetters() throws Exception {
		Src_Act src = openSearch();
		ListView filters = pklTab(src);
		// Starred from the newest list, a PKL is the one favourite; the unstarred are not.
		filters.performItemClick(null, 1, 1);
		phone.runUntilScreen(Src_Browse_PKL_Detail_Act.class, 30);
		ListView newest = (ListView) phone.current().findViewById(R.id.listView);
		phone.runUntil("the newest", 60, () -> titles(newest).contains("Sablon Kaos Kang Asep"));
		// No end test: the wait above guarantees the title is present, so the loop stops at its
		// row.
		for (int i = newest.getHeaderViewsCount(); ; i++) {
			Cursor c = (Cursor) newest.getAdapter().getItem(i);
			if (c.getString(c.getColumnIndex("title")).equals("Sablon Kaos Kang Asep")) {
				newest.performItemClick(null, i, newest.getAdapter().getItemId(i));
				break;
			}
		}
		phone.runUntilScreen(Map_Pin_Act.class, 30);
		android.view.View star = phone.current().findViewById(R.id.btnFav);
		star.performClick();
		// The star shows its on state as activated.
		phone.runUntil("the star on", 30, star::isActivated);
		phone.current().finish();
		phone.runUntilScreen(Src_Browse_PKL_Detail_Act.class, 30);
		phone.current().finish();
		phone.runUntilScreen(Src_Act.class, 30);
		// Filter 4 lists favourites, which must hold only the starred PKL.
		pklListShows(filters, 4, "the favourites", "Sablon Kaos Kang Asep|");

		Src_Browse_POI_Detail_Act areas = openAreas(filters);
		ListView areaList = (ListView) find(areas, R.id.listView);
		EditText keyword = (EditText) find(areas, R.id.etSearch);
		// Two letters are refused with a toast before any search.
		keyword.setText("pu");
		find(areas, R.id.btnSearch).performClick();
		assertEquals(areas.getString(R.string.src_error_keyword_minchar), ShadowToast.getTextOfLatestToast());
		keyword.setText("puja");
		find(areas, R.id.btnSearch).performClick();
		// Two rows mean the header plus the one matching area.
		phone.runUntil("the area Pujasera", 60, () -> areaList.getAdapter().getCount() == 2 && phone.screen().contains("Pujasera Cibeunying"));
	}

	// ---- helpers ----

	/** A registered phone on Home opens search from the drawer. */
	private Src_Act openSearch() throws Exception {
		phone = Phone.registeredOnHome();
		Home_Act home = (Home_Act) phone.current();
		// Drawer positions are one past the tab constants; the id argument is unused here.
		home.vDrawerList.performItemClick(null, SK_Act.TAB_SRC + 1, 0);
		phone.runUntilScreen(Src_Act.class, 30);
		return (Src_Act) phone.current();
	}

	/** The PKL tab's filter at this position lists exactly these titles; back to search. */
	private void pklListShows(ListView filters, int position, String what, String titles) throws Exception {
		// In the PKL filter list the row id equals its position.
		filters.performItemClick(null, position, position);
		phone.runUntilScreen(Src_Browse_PKL_Detail_Act.class, 30);
		ListView list = (ListView) phone.current().findViewById(R.id.listView);
		phone.runUntil(what, 60, () -> titles(list).equals(titles));
		phone.current().finish();
		phone.runUntilScreen(Src_Act.class, 30);
	}

	/** The PKL tab's areas, once the screen's opening search (no keyword) is answered: both areas under the header. */
	private Src_Browse_POI_Detail_Act openAreas(ListView filters) throws Exception {
		// Filter 3 opens the areas screen; three rows are the header plus both areas.
		filters.performItemClick(null, 3, 3);
		phone.runUntilScreen(Src_Browse_POI_Detail_Act.class, 30);
		Src_Browse_POI_Detail_Act areas = (Src_Browse_POI_Detail_Act) phone.current();
		ListView areaList = (ListView) find(areas, R.id.listView);
		phone.runUntil("the areas", 60, () -> areaList.getAdapter().getCount() == 3);
		return areas;
	}

	/** The PKL tab's list: nearest, newest, popular, areas, favourites. */
	private ListView pklTab(Src_Act src) {
		((ViewPager) src.findViewById(R.id.viewPager)).setCurrentItem(2);
		phone.step();
		return (ListView) src.findViewById(R.id.listView);
	}

	/** The search tab with this RefId (1 reports, 2 reviews). */
	private static Src_Browse_Frag tab(Src_Act src, int refId) {
		// Tabs are told apart by the RefId argument they were created with.
		for (Fragment f : src.getSupportFragmentManager().getFragments())
			if (f instanceof Src_Browse_Frag && f.getArguments().getInt("RefId") == refId)
				return (Src_Browse_Frag) f;
		throw new AssertionError("no tab " + refId);
	}

	private static ListView list(Fragment tab) {
		return (ListView) tab.getView().findViewById(R.id.lv);
	}

	/** A view of the screen, or of its result list's header. */
	private static android.view.View find(android.app.Activity screen, int id) {
		android.view.View v = screen.findViewById(id);
		if (v != null) return v;
		// Result lists use R.id.lv on some screens and R.id.listView on others.
		ListView lv = (ListView) screen.findViewById(screen.findViewById(R.id.lv) != null ? R.id.lv : R.id.listView);
		return header(lv).findViewById(id);
	}

	/** A result list's header, with the search fields. */
	private static android.view.View header(ListView lv) {
		// Position 0 is rebuilt as a fresh view, so the header fields found here may not be the
		// views shown on screen.
		return lv.getAdapter().getView(0, null, lv);
	}

	/** The search button's option dialog, then its option (0 all, 1 reports, 2 reviews, 3 UKM). */
	private FragmentActivity advancedSearch(Src_Act src, int option, Class<? extends FragmentActivity> screen) {
		// The reports tab's search button opens the option dialog of advanced searches.
		tab(src, 1).getView().findViewById(R.id.btn_search).performClick();
		chooseOption(src, option);
		phone.runUntilScreen(screen, 30);
		return (FragmentActivity) phone.current();
	}

	/** Taps an option of the open OptionDialog. */
	private void chooseOption(FragmentActivity screen, int option) {
		// Steps first so the option dialog is showing, and again after the tap so the choice takes
		// effect.
		phone.step();
		OptionDialog dlg = (OptionDialog) dialog(screen);
		((ViewGroup) dlg.getView().findViewById(R.id.opd_rg)).getChildAt(option).performClick();
		phone.step();
	}

	/** The screen's open dialog fragment. */
	private static DialogFragment dialog(FragmentActivity screen) {
		// Returns the first showing dialog fragment in the activity's own manager, without
		// searching child fragments.
		for (Fragment f : screen.getSupportFragmentManager().getFragments())
			if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
				return (DialogFragment) f;
		throw new AssertionError("no dialog");
	}

	private static List<String> suggestions(EmoEditText field) {
		List<String> list = new ArrayList<>();
		// Each suggestion is read through its toString.
		for (int i = 0; i < field.getAdapter().getCount(); i++) list.add(field.getAdapter().getItem(i).toString());
		return list;
	}

	/** Categories as the category dialog returns them. */
	private ArrayList<Category> categories(String where, String... args) {
		// Reads the categories from the local store with the given where clause, in the form the
		// screens' onResult takes.
		return new DBAccess(phone.app).query_where(Category.class, DBProvider.getUri(new Tbl_Category()), where, args);
	}

	/** The titles of a result list's rows that are pins of stub/server/search.json, each followed by "|". */
	private static String titles(ListView lv) {
		StringBuilder sb = new StringBuilder();
		Adapter adp = lv.getAdapter();
		// Starts after the header rows, because only result rows are cursors with a title column.
		for (int i = lv.getHeaderViewsCount(); i < adp.getCount(); i++) {
			Cursor c = (Cursor) adp.getItem(i);
			// Titles not in OURS are skipped, so a list matches when its rows from this area's
			// data file are exactly the expected ones in order.
			if (OURS.contains(c.getString(c.getColumnIndex("title"))))
				sb.append(c.getString(c.getColumnIndex("title"))).append('|');
		}
		return sb.toString();
	}
}
