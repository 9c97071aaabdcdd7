/*
 * Exercises the government screens on a registered phone. It covers an institution's page with its
 * parents, sub-institutions, followers and description, and its reports and reviews. It also
 * covers the staff and wealth-report tab, the UKM tab, and an announcement's comments, likes and
 * repost. The documentation, success-story and blog tabs are checked too, along with the hub's
 * search, follow and announcement badge. Each test taps real views and waits on screen text or on
 * local table rows. The static helpers find a tab's view by fragment class, a row by its text or a
 * context menu's list, and tap them the way a finger would.
 */
package com.vallarel.swarakita.warga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_GovCatSummary;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_TopicComment;
import com.vallarel.swarakita.db.tables.Tbl_TopicCommentLike;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.db.DBProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The government hub, an institution's page, its reports, staff, topics and UKM. */
@RunWith(RobolectricTestRunner.class)
public class GovJobsTest {
	private Phone phone;

	/** The app caches its own ids in statics, which live on in Robolectric's one class loader: a new phone starts without them. */
	@Before
	public void freshIds() throws Exception {
		// myPID and myLatestPHID are set to -1 and myPIN to null before every test, whatever the
		// previous test's phone left in them.
		for (String name : new String[] {"myPID", "myLatestPHID"}) {
			Field f = GeneralFunction.class.getDeclaredField(name);
			f.setAccessible(true);
			// The null target works because these fields are static; setAccessible is needed since
			// they are not public to this class.
			f.set(null, -1);
		}
		Field pin = GeneralFunction.class.getDeclaredField("myPIN");
		pin.setAccessible(true);
		pin.set(null, null);
	}

	@After
	public void tearDown() throws Exception {
		if (phone != null) phone.shutdown();
	}

	@Test
	public void institutionPageShowsParentsSubInstitutionsFollowersAndDescription() throws Exception {
		phone = Phone.registeredOnHome();
		// Opens institution 4's page directly through the app's opener, without passing through
		// the hub.
		Ctrl_Page.open_Gov_Trc_Trc_Act(phone.current(), 4);
		phone.runUntilScreen(Gov_Trc_Act.class, 10);
		Gov_Trc_Act dago = (Gov_Trc_Act) phone.current();
		// The address and the three parent names appear only once the detail and its parents have
		// loaded, so all four are awaited together.
		phone.runUntil("detail and parents", 30, () -> phone.screen().contains("Jl. Contoh Kelurahan No. 4")
				&& phone.screen().contains("Jawa Barat") && phone.screen().contains("Kota Bandung")
				&& phone.screen().contains("Kec. Coblong"));

		dago.findViewById(R.id.lytGovDesc).performClick();
		phone.runUntil("description", 10, () -> phone.screen().contains("Kantor Kelurahan Dago (contoh)"));
		// The description dialog is dismissed so later clicks reach the page behind it.
		ShadowDialog.getLatestDialog().dismiss();

		Button follow = (Button) dago.findViewById(R.id.btnFollow);
		follow.performClick();
		// The wait needs the button enabled as well as labelled Mengikuti, so a label shown while
		// the button is still disabled does not count.
		phone.runUntil("followed", 30, () -> follow.isEnabled() && follow.getText().toString().contains("Mengikuti"));
		dago.findViewById(R.id.lytInfo2).performClick();
		phone.runUntilScreen(Gov_Flw_List_Act.class, 10);
		phone.runUntil("followers", 30, () -> phone.screen().contains("Siti Aminah"));
		// Finishing the list returns to the same page, which the test keeps using through dago.
		phone.current().finish();
		phone.runUntilScreen(Gov_Trc_Act.class, 10);

		// Unfollowing asks first: "Batal" keeps the follow, "Berhenti" ends it.
		TextView followers = (TextView) dago.findViewById(R.id.tvInfo2_Top);
		// Following raised the count to 1; after the confirmed unfollow below it must fall to 0.
		assertEquals("1", followers.getText().toString());
		follow.performClick();
		phone.step();
		// button1 is Batal, after which the label must still read Mengikuti.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		phone.step();
		assertTrue(follow.getText().toString().contains("Mengikuti"));
		follow.performClick();
		phone.step();
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		phone.runUntil("unfollowed", 30, () -> follow.isEnabled() && !follow.getText().toString().contains("Mengikuti")
				&& followers.getText().toString().equals("0"));

		dago.findViewById(R.id.lytGovParent1).performClick();
		// The parent opens as a new screen, so the wait is only for the current activity to stop
		// being dago.
		phone.runUntil("parent page", 10, () -> phone.current() != dago);
		phone.runUntil("parent detail", 30, () -> phone.screen().contains("Jl. Contoh Kecamatan No. 3"));
		// lytInfo1 on the parent opens its sub-institutions, which must list Dago among others.
		phone.current().findViewById(R.id.lytInfo1).performClick();
		phone.runUntilScreen(Gov_List_Act.class, 10);
		phone.runUntil("sub-institutions", 30, () -> phone.screen().contains("Dago")
				&& phone.screen().contains("Lebak Siliwangi"));
	}

	@Test
	public void reportsAndReviewsOfAnInstitutionAndUnderIt() throws Exception {
		phone = Phone.registeredOnHome();
		Ctrl_Page.open_Gov_Trc_Trc_Act(phone.current(), 3);
		phone.runUntilScreen(Gov_Trc_Act.class, 10);
		Gov_Trc_Act coblong = (Gov_Trc_Act) phone.current();
		TextView reports = (TextView) coblong.findViewById(R.id.tvInfo3_Top);
		TextView reviews = (TextView) coblong.findViewById(R.id.tvInfo4_Top);
		// Institution 3 has one report and one review; both counters must read 1 before either
		// list is opened.
		phone.runUntil("counts", 30, () -> reports.getText().toString().equals("1") && reviews.getText().toString().equals("1"));

		coblong.findViewById(R.id.lytInfo3).performClick();
		phone.runUntilScreen(Gov_Trc_Report_GovSummary_Act.class, 10);
		phone.runUntil("reports", 30, () -> phone.screen().contains("Lampu jalan mati (contoh)"));
		// The category summary must have a row for institution 3 and category 202 with ReportCount
		// and RedCount both 1.
		phone.runUntil("category summary", 30, () -> !new DBAccess(phone.app).query_isEmpty(DBProvider.getUri(new Tbl_GovCatSummary()),
				"GovId = ? AND CatId = ? AND ReportCount = ? AND RedCount = ?", new String[] {"3", "202", "1", "1"}));
		// The category dialog counts the report's sub-category (street lights) under it and its category.
		phone.current().findViewById(R.id.btn_choose_cat).performClick();
		phone.runUntil("the report counted", 10, () -> phone.screen().contains("(1 Laporan)"));
		ShadowDialog.getLatestDialog().dismiss();
		phone.current().finish();
		phone.runUntilScreen(Gov_Trc_Act.class, 10);

		coblong.findViewById(R.id.lytInfo4).performClick();
		phone.runUntilScreen(Gov_Trc_Report_GovSummary_Act.class, 10);
		// The same screen opened from the reviews counter must show the review and not the report,
		// so it was filled with the other kind.
		phone.runUntil("reviews", 30, () -> phone.screen().contains("Taman bersih (contoh)")
				&& !phone.screen().contains("Lampu jalan mati"));
	}

	@Test
	public void biodataListsTheStaffAndTheHeadsWealthReport() throws Exception {
		phone = Phone.registeredOnHome();
		// TAB_BIODATA is the tab where the staff list and the head's wealth button live.
		Gov_Trc_Act coblong = openTab(3, Gov_Trc_Act.TAB_BIODATA);
		phone.runUntil("staff", 30, () -> phone.screen().contains("Budi Santoso") && phone.screen().contains("196805121990031004"));
		frag(coblong, Gov_Trc_Biodata_Frag.class).findViewById(R.id.btnHarta).performClick();
		// The total shows in rupiah with dot-grouped digits, alongside its year.
		phone.runUntil("wealth report", 10, () -> phone.screen().contains("Rp 1.130.000.000")
				&& phone.screen().contains("2012"));
	}

	@Test
	public void ukmTabListsTheSupportedUkm() throws Exception {
		phone = Phone.registeredOnHome();
		openTab(3, Gov_Trc_Act.TAB_UKM_BINAAN);
		phone.runUntil("UKM", 30, () -> phone.screen().contains("Keripik Dago (contoh)"));
	}

	@Test
	public void announcementIsReadCommentedLikedAndItsLikesListed() throws Exception {
		phone = Phone.registeredOnHome();
		// The staff first (their profiles come with it), then the announcements next to it.
		Gov_Trc_Act coblong = openTab(3, Gov_Trc_Act.TAB_BIODATA);
		phone.runUntil("staff", 30, () -> phone.screen().contains("Budi Santoso"));
		((ViewPager) coblong.findViewById(R.id.pager)).setCurrentItem(Gov_Trc_Act.TAB_ANC);
		// The list is taken from the announcements fragment, found by class, because several tabs
		// hold lists with the same listView id.
		ListView list = (ListView) frag(coblong, Gov_Trc_Anc_Frag.class).findViewById(R.id.listView);
		phone.runUntil("announcements", 30, () -> phone.screen().contains("Pelayanan KTP buka"));
		tapRow(list, "Pelayanan KTP buka");
		phone.runUntilScreen(Gov_Anc_Detail_Act.class, 10);
		Gov_Anc_Detail_Act detail = (Gov_Anc_Detail_Act) phone.current();

		// With the box still empty, the send must only raise the warning_empty_comment toast.
		detail.findViewById(R.id.btnSend).performClick();
		assertEquals(detail.getString(R.string.warning_empty_comment), ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.etComment)).setText("Saya ikut, Pak");
		detail.findViewById(R.id.btnSend).performClick();
		ListView comments = (ListView) detail.findViewById(R.id.listView);
		// Sent means shown at the end of the list, and no comment row left with OutboxStatus 1 in
		// the local table.
		phone.runUntil("comment sent", 30, () -> shows(comments, "Saya ikut, Pak")
				&& new DBAccess(phone.app).query_isEmpty(DBProvider.getUri(new Tbl_TopicComment()), "OutboxStatus = ?", new String[] {"1"}));

		// Back to the list's first position before ivLike is tapped, so that part of the list is
		// laid out.
		comments.setSelection(0);
		phone.step();
		detail.findViewById(R.id.ivLike).performClick();
		TextView likes = (TextView) detail.findViewById(R.id.tvLikeCount);
		phone.runUntil("liked", 30, () -> likes.getText().toString().equals("1"));
		((ViewGroup) detail.findViewById(R.id.btnListLike)).getChildAt(0).performClick();
		phone.runUntilScreen(Like_Page_Act.class, 10);
		phone.runUntil("likes", 30, () -> phone.screen().contains("Siti Aminah"));
		phone.current().finish();
		phone.runUntilScreen(Gov_Anc_Detail_Act.class, 10);

		// Another's comment: liked from its menu, then its likes listed.
		phone.runUntil("the official's comment", 30, () -> phone.screen().contains("Silakan bawa fotokopi KK"));
		// Tapping a comment's row opens its context menu, from which menuItem picks the entry by
		// title.
		tapRow(comments, "Silakan bawa fotokopi KK");
		menuItem(detail.getString(R.string.menu_like));
		// Liked means a like row with OutboxStatus 0 and a ServerId above 0.
		phone.runUntil("comment liked", 30, () -> !new DBAccess(phone.app).query_isEmpty(DBProvider.getUri(new Tbl_TopicCommentLike()),
				"OutboxStatus = ? AND ServerId > ?", new String[] {"0", "0"}));
		tapRow(comments, "Silakan bawa fotokopi KK");
		menuItem(detail.getString(R.string.menu_open_like_dislike_list));
		phone.runUntilScreen(Like_Page_Act.class, 10);
		phone.runUntil("comment likes", 30, () -> phone.screen().contains("Siti Aminah"));
		phone.current().finish();
		phone.runUntilScreen(Gov_Anc_Detail_Act.class, 10);

		detail.findViewById(R.id.ivShare).performClick();
		phone.step();
		// button2 of the share dialog is pressed; the warningAfterShare_Anc toast must follow at
		// once, before any waiting.
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		assertEquals(detail.getString(R.string.warningAfterShare_Anc), ShadowToast.getTextOfLatestToast());
		// Done once no RepostToSirklet task is left in the outbox table.
		phone.runUntil("reposted", 30, () -> new DBAccess(phone.app).query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
				"ServerFunction = ?", new String[] {"RepostToSirklet"}));
	}

	@Test
	public void documentationSuccessStoryAndBlogTabsOpenTheirTopics() throws Exception {
		phone = Phone.registeredOnHome();
		Gov_Trc_Act coblong = openTab(3, Gov_Trc_Act.TAB_BIODATA);
		phone.runUntil("staff", 30, () -> phone.screen().contains("Budi Santoso"));
		ViewPager pager = (ViewPager) coblong.findViewById(R.id.pager);
		// Each row holds the tab index, its fragment class, a topic title the list must show, and
		// the detail screen that title opens.
		Object[][] tabs = {{Gov_Trc_Act.TAB_DOCUMENTATION, Gov_Trc_Documentation_Frag.class, "Perbaikan saluran air (contoh)", Gov_Documentation_Detail_Act.class},
				{Gov_Trc_Act.TAB_SUCCESSSTORY, Gov_Trc_SuccessStory_Frag.class, "Taman kembali bersih (contoh)", Gov_SuccessStory_Detail_Act.class},
				{Gov_Trc_Act.TAB_BLOG, Gov_Trc_Blog_Frag.class, "Catatan Camat (contoh)", Gov_Blog_Detail_Act.class}};
		for (Object[] tab : tabs) {
			pager.setCurrentItem((Integer) tab[0]);
			// Each lambda reads the loop's own tab, which is a fresh effectively-final variable on
			// every pass.
			phone.runUntil(tab[2].toString(), 30, () -> phone.screen().contains(tab[2].toString()));
			@SuppressWarnings("unchecked") Class<? extends Fragment> frag = (Class<? extends Fragment>) tab[1];
			tapRow((ListView) frag(coblong, frag).findViewById(R.id.listView), tab[2].toString());
			@SuppressWarnings("unchecked") Class<? extends android.app.Activity> detail = (Class<? extends android.app.Activity>) tab[3];
			phone.runUntilScreen(detail, 10);
			phone.runUntil("detail " + tab[2], 30, () -> phone.screen().contains(tab[2].toString()));
			// Finishing the detail returns to the same page before the next tab is tried.
			phone.current().finish();
			phone.runUntilScreen(Gov_Trc_Act.class, 10);
		}
	}

	/** An institution's page (from the app's own opener), paged to the tab as a swipe does. */
	private Gov_Trc_Act openTab(int govId, int tab) {
		Ctrl_Page.open_Gov_Trc_Trc_Act(phone.current(), govId);
		phone.runUntilScreen(Gov_Trc_Act.class, 10);
		Gov_Trc_Act page = (Gov_Trc_Act) phone.current();
		((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(tab);
		// One step so the pager's change of page is handled before the caller looks for the tab's
		// views.
		phone.step();
		return page;
	}

	/** Whether the list, scrolled to its end, shows the text. */
	private static boolean shows(ListView list, String text) {
		// Selecting the last position scrolls so the final rows are laid out, since only laid-out
		// children are read.
		list.setSelection(list.getCount() - 1);
		StringBuilder sb = new StringBuilder();
		texts(list, sb);
		return sb.toString().contains(text);
	}

	/** Taps the item of the open context menu that has this title. */
	private void menuItem(String title) {
		// The step before lets the context menu open; the step after lets the chosen action run.
		phone.step();
		// The menu is taken to be the latest dialog, and its ListView is found by walking the
		// window's views.
		tapRow(listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()), title);
		phone.step();
	}

	/**
	 * Depth-first search for the first ListView at or under v; null when there is none.
	 */
	private static ListView listIn(View v) {
		if (v instanceof ListView) return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = listIn(((ViewGroup) v).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}

	/** Taps the list's row that shows the text, as a finger does. */
	private static void tapRow(ListView list, String text) {
		// Only rows currently laid out are searched, so a row scrolled out of view is not found
		// and the call throws.
		for (int i = 0; i < list.getChildCount(); i++) {
			StringBuilder sb = new StringBuilder();
			texts(list.getChildAt(i), sb);
			// Children count from the first visible row, so the adapter position is that row plus
			// the child index: child 2 with row 5 first visible is position 7.
			int position = list.getFirstVisiblePosition() + i;
			if (sb.toString().contains(text)) {
				list.performItemClick(list.getChildAt(i), position, list.getAdapter().getItemId(position));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * Appends the text of every TextView at or under v, one per line, in depth-first order; other
	 * views add nothing.
	 */
	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
	}

	/** The view of the screen's fragment of that class (a tab). */
	private static View frag(FragmentActivity screen, Class<? extends Fragment> c) {
		// The first fragment of that class wins; its view is null if the fragment has not created
		// one yet.
		for (Fragment f : screen.getSupportFragmentManager().getFragments())
			if (c.isInstance(f)) return f.getView();
		throw new AssertionError("no " + c.getSimpleName());
	}

	@Test
	public void hubSearchesFollowsAndShowsTheAnnouncementsOfFollowedInstitutions() throws Exception {
		phone = Phone.registeredOnHome();
		// Page 1 of the hub's pager holds the search box and button.
		Ctrl_Page.open_Gov(phone.current());
		phone.runUntilScreen(Gov_Act.class, 10);
		Gov_Act hub = (Gov_Act) phone.current();
		ViewPager pager = (ViewPager) hub.findViewById(R.id.viewPager);
		pager.setCurrentItem(1);
		phone.step();

		EditText search = (EditText) hub.findViewById(R.id.etSearch);
		hub.findViewById(R.id.btn_search).performClick();
		// Searching with an empty box must put an error on the field.
		assertTrue(search.getError() != null);
		// A read the server answers 19 (a topic it doesn't know) holds up no later read.
		CtrlView_Gov.getGovTopicDetail(phone.app, 999);
		search.setText("cob");
		hub.findViewById(R.id.btn_search).performClick();
		ListView found = (ListView) frag(hub, Gov_Search_Frag.class).findViewById(R.id.listView);
		phone.runUntil("search result", 30, () -> phone.screen().contains("Coblong"));
		// Opens the first result row, position 0.
		found.performItemClick(found.getChildAt(0), 0, found.getAdapter().getItemId(0));
		phone.runUntilScreen(Gov_Trc_Act.class, 10);
		phone.runUntil("institution detail", 30, () -> phone.screen().contains("022-0000003"));
		Button follow = (Button) phone.current().findViewById(R.id.btnFollow);
		// The old label is kept because only a change of label is required, whatever it read
		// before.
		String before = follow.getText().toString();
		follow.performClick();
		phone.runUntil("followed", 30, () -> follow.isEnabled() && !follow.getText().toString().equals(before));
		// The hub again, from the drawer: its announcements now come from the followed institution.
		Ctrl_Page.open_Gov(phone.current());
		phone.runUntilScreen(Gov_Act.class, 10);
		hub = (Gov_Act) phone.current();
		pager = (ViewPager) hub.findViewById(R.id.viewPager);
		// Page 2 of the hub lists the followed institutions and their announcements.
		pager.setCurrentItem(2);
		phone.runUntil("followed tab", 30, () -> phone.screen().contains("Kec. Coblong"));
		// The announcer's profile came after the first list; back on the institution and in the hub again, both show.
		phone.runUntil("announcer's profile", 30, () -> new DBAccess(phone.app).query_byID(UserProfile.class,
				DBProvider.getUri(new Tbl_UserProfile()), 501) != null);
		// Finishing the hub returns to the institution page; opening the hub again must then show
		// the announcement.
		hub.finish();
		phone.runUntilScreen(Gov_Trc_Act.class, 10);
		Ctrl_Page.open_Gov(phone.current());
		phone.runUntilScreen(Gov_Act.class, 10);
		phone.runUntil("announcements", 30, () -> phone.screen().contains("Pelayanan KTP buka"));

		// A new announcement of the followed institution: the announcements tab shows its badge until it is opened.
		Gov_Act again = (Gov_Act) phone.current();
		// The server pushes an announcement of institution 3 by profile 501, the followed
		// institution and the announcer awaited above.
		phone.server.notif.notifyAnnouncement(new JSONObject().put("Id", 95).put("TopicType", 1).put("Title", "Posyandu")
				.put("Description", "Posyandu bulan ini hari Sabtu").put("GovInstituteId", 3).put("ProfileId", 501)
				.put("ProfileHistoryId", 701).put("CreatedDate", "2026-12-14 10:00:00")
				.put("LastUpdatedDate", "2026-12-14 10:00:00").put("Visibility", 1));
		// The badge is the iv_notif inside the first TabPagerHeader found under tabPager.
		View badge = firstTabHeader(again.findViewById(R.id.tabPager)).findViewById(R.id.iv_notif);
		phone.runUntil("the announcements badge", 30, () -> badge.getVisibility() == View.VISIBLE);
		// Leaving the announcements tab marks them read.
		((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(0);
		phone.step();
		((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(1);
		phone.runUntil("the badge read", 30, () -> badge.getVisibility() == View.GONE);
	}

	/**
	 * Depth-first search, like listIn, for the first TabPagerHeader at or under v; null when there
	 * is none.
	 */
	private static View firstTabHeader(View v) {
		if (v instanceof com.vallarel.swarakita.warga.view.TabPagerHeader) return v;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = firstTabHeader(((android.view.ViewGroup) v).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}
}
