/*
 * Drives the app's pin screens under Robolectric: each test starts a registered phone on Home,
 * works the UI by clicking views and picking rows, and waits on conditions. Those conditions are
 * read back from the screens' adapters and dialogs, or from the app's tables through DBAccess. The
 * static helpers find text in view trees (find, dialog, tapText) and read cursor columns from list
 * adapters (titles, listed), while pin, comment, browsed and done query the pin, comment, pin
 * source and outbox tables. A test or openPinFromHome assigns the phone field, the table helpers
 * read its app, and tearDown shuts it down after every test.
 */
package com.vallarel.swarakita.warga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.CursorAdapter;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.model.PinComment;
import com.vallarel.swarakita.db.model.PinSrc;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_PinComment;
import com.vallarel.swarakita.db.tables.Tbl_Pin_Src;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.view.EmoEditText;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home feed, the map, a pin's detail, location, photos and likes. */
@RunWith(RobolectricTestRunner.class)
public class PinJobsTest {
	/** The titles of this area's seed pins: two reports (rate 1, and a closed one of rate 3), a review and a PKL. */
	private static final List<String> MINE = Arrays.asList("Jalan berlubang di Jl. Ganesa", "Parkir liar di Simpang Dago",
			"Kedai Kopi Dago Atas", "Batagor Mang Udin");

	/**
	 * Null until a test or openPinFromHome starts a phone, so the table helpers may only be called
	 * after one of those has run.
	 */
	private Phone phone;

	@After
	public void tearDown() throws Exception {
		// Only a phone that was started is shut down, so a test that failed before assigning one
		// ends here without a null dereference.
		if (phone != null) phone.shutdown();
	}

	@Test
	public void homeFeedShowsRecentPostsFiltersThemAndOpensOne() throws Exception {
		phone = Phone.registeredOnHome();
		Home_Act home = (Home_Act) phone.current();
		ListView list = (ListView) home.findViewById(R.id.listView);
		// All four seed titles must be in the feed's cursor before any filter is chosen, so the
		// later checks start from a loaded list.
		phone.runUntil("the posts", 30, () -> titles(list).containsAll(MINE));

		// The report filter: reports only, newest first.
		home.findViewById(R.id.sk_cb).performClick();
		// Lets the option dialog opened by the filter box show, since tapText only searches
		// dialogs that are already showing.
		phone.step();
		tapText(home.getString(R.string.recent_update_report));
		// The report filter must keep the two reports (MINE entries 0 and 1) and drop the review
		// (entry 2).
		phone.runUntil("the reports", 30, () -> titles(list).containsAll(MINE.subList(0, 2)) && !titles(list).contains(MINE.get(2)));
		int newest = titles(list).indexOf(MINE.get(0));
		// Newest first means the rate-1 report sits above the closed one; both titles were awaited
		// just before, so neither index is -1.
		assertTrue(newest < titles(list).indexOf(MINE.get(1)));

		// Opens the newest report by its list position, passing the adapter's own id for that row.
		list.performItemClick(list, newest, list.getAdapter().getItemId(newest));
		phone.runUntilScreen(Map_Pin_Act.class, 30);
		phone.runUntil("the pin's title", 30, () -> phone.screen().contains(MINE.get(0)));

		// Coblong followed, the government filter lists its topics; a documentation opens its page.
		Ctrl_Page.open_Gov_Trc_Trc_Act(phone.current(), 3);
		// Gov id 3 opens the page that the next wait recognises by its address text.
		phone.runUntilScreen(Gov_Trc_Act.class, 10);
		Button follow = (Button) phone.current().findViewById(R.id.btnFollow);
		phone.runUntil("Coblong's page", 30, () -> phone.screen().contains("Jl. Contoh Kecamatan No. 3"));
		follow.performClick();
		// Waits for the button to be enabled again with the followed label, so Home is reopened
		// only after the follow shows as done.
		phone.runUntil("followed", 30, () -> follow.isEnabled() && follow.getText().toString().contains("Mengikuti"));
		phone.drawerItem(SK_Act.TAB_HOME + 1);
		phone.runUntilScreen(Home_Act.class, 30);
		// The Home instance is taken again from the phone, because the earlier reference may not
		// be the screen now showing.
		Home_Act again = (Home_Act) phone.current();
		ListView posts = (ListView) again.findViewById(R.id.listView);
		again.findViewById(R.id.sk_cb).performClick();
		phone.step();
		tapText(again.getString(R.string.recent_update_gov));
		String topic = "Perbaikan saluran air (contoh)";
		// The followed district's topic must be listed and the first report must be gone, so the
		// list shows the government filter's rows rather than the report filter's.
		phone.runUntil("Coblong's topics", 30, () -> titles(posts).contains(topic) && !titles(posts).contains(MINE.get(0)));
		posts.performItemClick(posts, titles(posts).indexOf(topic), 0);
		phone.runUntilScreen(Gov_Documentation_Detail_Act.class, 30);
		phone.runUntil("the topic's page", 30, () -> phone.screen().contains(topic));
	}

	@Test
	public void mapBrowsesPinsAndSummariesByCameraAndFindsPlaces() throws Exception {
		phone = Phone.registeredOnHome();
		ListView drawer = (ListView) phone.current().findViewById(R.id.drawer_list);
		drawer.performItemClick(drawer, SK_Act.TAB_MAP + 1, 0);
		phone.runUntilScreen(Map_Act.class, 30);
		Map_Act screen = (Map_Act) phone.current();
		// This map's markers, camera and click calls are what the rest of the test drives and
		// checks.
		GoogleMap map = ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMap();

		// At my location the pins around it come, as the filter's defaults ask (all kinds); a tap opens one.
		phone.runUntil("the pins around me", 30, () -> browsed().containsAll(Arrays.asList(1, 5)) && !map.getMarkers().isEmpty());
		map.performMarkerClick(map.getMarkers().get(0));
		phone.runUntilScreen(Map_Pin_Act.class, 30);
		phone.back();
		phone.runUntilScreen(Map_Act.class, 10);

		// The filter without reviews and PKL leaves the reports.
		assertTrue(icons(map).contains(R.drawable.ic_pin_pkl));
		screen.findViewById(R.id.btnFilter).performClick();
		phone.step();
		// The filter dialog is found by its title text among the shown dialogs.
		Dialog filter = dialog(screen.getString(R.string.filterview_title));
		filter.findViewById(R.id.iv_review).performClick();
		filter.findViewById(R.id.iv_ukm).performClick();
		// The review and PKL toggles turn those kinds off from the all-kinds default, and pf_done
		// applies the choice.
		filter.findViewById(R.id.pf_done).performClick();
		// Markers must remain as well, so an empty map cannot pass for reports only.
		phone.runUntil("reports only", 30, () -> !icons(map).isEmpty() && !icons(map).contains(R.drawable.ic_pin_pkl)
				&& !icons(map).contains(R.drawable.ic_pin_review));
		// The first rate off and on again: its report comes back before the kept ones, and a tap opens the tapped pin.
		for (boolean shown : new boolean[] {false, true}) {
			screen.findViewById(R.id.btnFilter).performClick();
			phone.step();
			Dialog rates = dialog(screen.getString(R.string.filterview_title));
			rates.findViewById(R.id.iv_rep1).performClick();
			rates.findViewById(R.id.pf_done).performClick();
			// The same rate toggle alternates: on the pass with shown false the marker at the
			// rate-1 report's position must be gone, on the pass with true it must be back. The
			// marker helper compares doubles exactly, so these must be the stored coordinates.
			phone.runUntil("the first rate's report shown: " + shown, 30, () -> (marker(map, -6.893, 107.6103) != null) == shown);
		}
		// The closed report's marker is picked by its exact seed position, so the tap reaches that
		// pin and not the first marker.
		map.performMarkerClick(marker(map, -6.8851, 107.6135));
		phone.runUntilScreen(Map_Pin_Act.class, 30);
		phone.runUntil("the tapped report", 30, () -> phone.screen().contains("Parkir liar di Simpang Dago"));
		phone.back();
		phone.runUntilScreen(Map_Act.class, 10);

		// Zoomed out to the districts, Sukajadi's summary (this area's pins are filed there); its info window opens it.
		map.moveCamera(CameraUpdateFactory.zoomTo(13));
		// After zooming out to level 13, waits for the summary marker at the district's position.
		phone.runUntil("Sukajadi's summary", 30, () -> marker(map, -6.889, 107.596) != null);
		map.performInfoWindowClick(marker(map, -6.889, 107.596));
		phone.runUntilScreen(Gov_Trc_Act.class, 30);
		// The page must carry gov id 6; 0 is the fallback when the extra is absent, so a missing
		// extra cannot pass.
		assertEquals(6, phone.current().getIntent().getIntExtra(Ctrl_Page.INTENT_KEY_GOV_ID, 0));
		phone.back();
		phone.runUntilScreen(Map_Act.class, 10);

		// The place search: Google's and Foursquare's answers, and a picked place moves the camera there.
		AutoCompleteTextView search = (AutoCompleteTextView) screen.findViewById(R.id.et_search);
		search.setText("Gedung Sate");
		// Two suggestions are expected for the query, one from each place source the map searches.
		phone.runUntil("two suggestions", 30, () -> search.getAdapter().getCount() == 2);
		// Calls the item listener directly with null views and position 0, so the first suggestion
		// is picked without a rendered dropdown.
		search.getOnItemClickListener().onItemClick(null, null, 0, 0);
		// No wait precedes these checks, so the camera target must already be within 0.001 degrees
		// of the picked place in latitude and longitude.
		assertEquals(-6.9025, map.getCameraPosition().target.latitude, 0.001);
		assertEquals(107.6188, map.getCameraPosition().target.longitude, 0.001);

		// Turned with the filter open, the map comes back and its filter opens again.
		screen.findViewById(R.id.btnFilter).performClick();
		phone.step();
		phone.rotate();
		// After rotation the button is taken from phone.current(), the screen now showing, not
		// from the earlier screen reference.
		phone.current().findViewById(R.id.btnFilter).performClick();
		phone.step();
		// dialog only returns a dialog that is still showing, so the filter must be open again
		// after the turn.
		assertTrue(dialog(screen.getString(R.string.filterview_title)) != null);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pinDetailShowsCommentsTakesACommentAndALikeAndItsUndo() throws Exception {
		// openPinFromHome assigns phone, so pin, comment and the waits below may be used after
		// this call.
		Map_Pin_Act screen = openPinFromHome("Jalan berlubang di Jl. Ganesa");
		// The header shows the first photo (grey), blurred.
		ImageView wall = (ImageView) screen.findViewById(R.id.icWall);
		// Native graphics mode gives the header bitmap real pixels, so grey can sample its centre.
		phone.runUntil("the header photo", 30, () -> wall.getDrawable() instanceof BitmapDrawable
				&& grey(((BitmapDrawable) wall.getDrawable()).getBitmap()));
		// Their authors' profiles come after the comments.
		phone.runUntil("two comments", 30, () -> comments(screen).contains("Kemarin ada motor jatuh di sini")
				&& comments(screen).contains("Sudah saya laporkan juga ke kelurahan"));

		screen.findViewById(R.id.btnSend).performClick();
		// Sending with an empty field must only toast the empty-comment warning.
		assertEquals(screen.getString(R.string.warning_empty_comment), ShadowToast.getTextOfLatestToast());
		EmoEditText comment = (EmoEditText) screen.findViewById(R.id.etComment);
		comment.setText("Tolong segera diperbaiki");
		screen.findViewById(R.id.btnSend).performClick();
		// A SERVER_ID other than 0 on the stored row marks the comment as confirmed; comment
		// returns the first row with exactly that content.
		phone.runUntil("my comment confirmed", 30, () -> comment("Tolong segera diperbaiki").SERVER_ID != 0);
		phone.runUntil("my comment listed", 30, () -> comments(screen).contains("Tolong segera diperbaiki"));

		screen.findViewById(R.id.btnLike).performClick();
		// Status 2 is the liked state, and the count goes from 1 to 2.
		phone.runUntil("liked", 30, () -> pin(1).LIKE_STATUS == 2);
		assertEquals(2, pin(1).LIKE_COUNT);
		assertTrue(screen.findViewById(R.id.btnLike).isActivated());

		screen.findViewById(R.id.btnLike).performClick();
		// A second tap on like undoes it: status back to 0 and the count back to 1.
		phone.runUntil("like undone", 30, () -> pin(1).LIKE_STATUS == 0);
		assertEquals(1, pin(1).LIKE_COUNT);

		// Disliked, the pin refuses a like until the dislike is undone.
		screen.findViewById(R.id.btnDislike).performClick();
		// Status 4 is the disliked state, with one dislike counted.
		phone.runUntil("disliked", 30, () -> pin(1).LIKE_STATUS == 4);
		assertEquals(1, pin(1).DISLIKE_COUNT);
		screen.findViewById(R.id.btnLike).performClick();
		// While the dislike stands, a like tap only toasts the warning and leaves the count at 1.
		assertEquals(screen.getString(R.string.warningDislikeToLike), ShadowToast.getTextOfLatestToast());
		assertEquals(1, pin(1).LIKE_COUNT);
	}

	@Test
	public void pklPinShowsItsAreaAndAuthorAndBecomesAFavourite() throws Exception {
		Map_Pin_Act screen = openPinFromHome("Batagor Mang Udin");
		screen.findViewById(R.id.tvLocationTitle).performClick();
		// The area dialog is recognised by its count line formatted with 2.
		String pkls = screen.getString(R.string.dlg_viewareapkl_pkls, 2);
		// Also waits until no GetPKLAreaDetail read is left in the outbox, so the dialog is
		// checked after that read is done.
		phone.runUntil("the PKL area", 30, () -> dialogShows(pkls) && done("GetPKLAreaDetail"));
		phone.step();
		dialog(pkls).dismiss();

		screen.findViewById(R.id.vg_user).performClick();
		// The author's profile dialog is recognised by the author's position text.
		phone.runUntil("the author's profile", 30, () -> dialogShows("Camat, Kec. Coblong, Kota Bandung"));
		dialog("Camat, Kec. Coblong, Kota Bandung").dismiss();

		screen.findViewById(R.id.btnFav).performClick();
		phone.runUntil("a favourite", 30, () -> pin(5).IS_FAVORITE == 1);
		// The stored flag and the star's activated state are awaited separately, so both the table
		// and the view must reflect the favourite.
		phone.runUntil("the star on", 30, () -> screen.findViewById(R.id.btnFav).isActivated());
		screen.findViewById(R.id.btnFav).performClick();
		phone.runUntil("no longer a favourite", 30, () -> pin(5).IS_FAVORITE == 0);

		// The BPOM photo opens full size.
		phone.runUntil("the BPOM photo", 30, () -> screen.findViewById(R.id.btn_bpom).isEnabled());
		// The ListButton's inner row takes the clicks, so tapRow clicks that row.
		tapRow(screen.findViewById(R.id.btn_bpom));
		phone.runUntilScreen(ViewPhoto_Act.class, 30);
		Button save = (Button) phone.current().findViewById(R.id.button);
		// The viewer's save button being enabled is taken here as the full photo having loaded.
		phone.runUntil("the full BPOM photo", 30, () -> save.isEnabled());
	}

	/** Whether the bitmap's middle is the grey of the seed pin's first photo. */
	private static boolean grey(Bitmap bitmap) {
		// Samples only the centre pixel and counts each channel within 11 of 128 as grey, so
		// 0x808080 passes while 0x8C8C8C fails, since 140 - 128 = 12 is not below 12.
		int c = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		return Math.abs(Color.red(c) - 128) < 12 && Math.abs(Color.green(c) - 128) < 12 && Math.abs(Color.blue(c) - 128) < 12;
	}

	@Test
	public void closedReportRefusesLikesShowsItsClosingStatementAndIsShared() throws Exception {
		Map_Pin_Act screen = openPinFromHome("Parkir liar di Simpang Dago");
		screen.findViewById(R.id.btnLike).performClick();
		// A closed report refuses a like with the completed-report warning.
		assertEquals(screen.getString(R.string.warningcomplete_like), ShadowToast.getTextOfLatestToast());
		((EmoEditText) screen.findViewById(R.id.etComment)).setText("Masih ada");
		screen.findViewById(R.id.btnSend).performClick();
		// Text was entered, so the toast is the closed-report warning rather than the
		// empty-comment one.
		assertEquals(screen.getString(R.string.warningcomplete), ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.vg_closed).performClick();
		phone.runUntil("the closing statement", 30, () -> dialogShows("Petugas sudah menertibkan parkir di lokasi"));
		Dialog closing = dialog("Petugas sudah menertibkan parkir di lokasi");
		View like = closing.findViewById(R.id.ivLike);
		TextView likes = (TextView) closing.findViewById(R.id.tvLikeCount);
		// The like count is read from the dialog's text view: it starts at 1 and must reach 2
		// after the tap.
		phone.runUntil("one like", 30, () -> likes.getText().toString().equals("1"));
		like.performClick();
		phone.runUntil("two likes", 30, () -> likes.getText().toString().equals("2"));
		tapRow(closing.findViewById(R.id.btnListLike));
		phone.runUntilScreen(Like_Page_Act.class, 30);
		phone.runUntil("who liked the statement", 30, () -> phone.screen().contains("Joko Susanto") && phone.screen().contains("Siti Aminah"));
		phone.back();
		phone.runUntilScreen(Map_Pin_Act.class, 10);
		// The closing dialog stays open over the pin screen after the like list, so it is
		// dismissed before sharing.
		closing.dismiss();

		screen.findViewById(R.id.btnShare).performClick();
		phone.step();
		tapText(screen.getString(R.string.share));
		// The share row is found by its text in the dialog that btnShare opened, and tapping it
		// toasts the report's after-share warning.
		assertEquals(screen.getString(R.string.warningAfterShare_Report), ShadowToast.getTextOfLatestToast());
		// The repost counts as sent once no RepostToSirklet row remains in the outbox.
		phone.runUntil("the repost sent", 30, () -> done("RepostToSirklet"));
	}

	private static Marker marker(GoogleMap map, double lat, double lng) {
		// Linear scan with exact double equality, so callers must pass the coordinates exactly as
		// stored; null when no marker sits there.
		for (Marker marker : map.getMarkers())
			if (marker.getPosition().latitude == lat && marker.getPosition().longitude == lng) return marker;
		return null;
	}

	private static List<Integer> icons(GoogleMap map) {
		List<Integer> icons = new ArrayList<>();
		// One resource id per marker, duplicates kept, so callers use contains to test whether a
		// kind is drawn.
		for (Marker marker : map.getMarkers()) icons.add(marker.getIcon().getResourceId());
		return icons;
	}

	/** The server ids of the pins the map's browsing stored. */
	private List<Integer> browsed() {
		List<Integer> ids = new ArrayList<>();
		// Only pin source rows of source type 5 are read; rows of other source types are left out.
		for (PinSrc pin : new DBAccess(phone.app).query(PinSrc.class, DBProvider.getUri(new Tbl_Pin_Src()), null, "SrcPinType = 5",
				null, null)) ids.add(pin.SERVER_ID);
		return ids;
	}

	/** Whether no read of this function waits in the queue. */
	private boolean done(String function) {
		// True when the outbox holds no row for that function, which is also true before any such
		// read was ever queued.
		return new DBAccess(phone.app).query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), "ServerFunction = ?",
				new String[] {function});
	}

	@Test
	public void pinLocationSendsDirectionsToTheMapsAppAndShowsTheRoute() throws Exception {
		Map_Pin_Act pinScreen = openPinFromHome("Kedai Kopi Dago Atas");
		pinScreen.findViewById(R.id.btn_location).performClick();
		phone.runUntilScreen(Map_PinLocation_Act.class, 30);
		Map_PinLocation_Act screen = (Map_PinLocation_Act) phone.current();

		screen.findViewById(R.id.btnGetDir).performClick();
		phone.step();
		// The last intent sent outside the app is taken as the directions request.
		Intent directions = phone.outside.get(phone.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		assertEquals("com.google.android.apps.maps", directions.getComponent().getPackageName());
		// It must target the Maps app package and carry the start (saddr) and destination (daddr)
		// coordinates in its URL.
		assertEquals("http://maps.google.com/maps?saddr=-6.8915,107.6107&daddr=-6.887,107.6128", directions.getDataString());

		screen.findViewById(R.id.btnRoute).performClick();
		// The route dialog is recognised by its title string.
		phone.runUntil("the route", 10, () -> dialogShows(screen.getString(R.string.dlg_view_route_title)));
	}

	@Test
	public void pklPhotoShowsItsCommentsAndTakesOne() throws Exception {
		Map_Pin_Act pinScreen = openPinFromHome("Batagor Mang Udin");
		tapRow(pinScreen.findViewById(R.id.btn_photo));
		phone.runUntilScreen(Map_PinPhotoList_Act.class, 30);
		GridView grid = (GridView) phone.current().findViewById(R.id.gv);
		// The adapter can be null until the list is set up, so it is checked before the count.
		phone.runUntil("one photo", 30, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		grid.performItemClick(grid, 0, grid.getAdapter().getItemId(0));
		phone.runUntilScreen(Map_PinPhoto_Act.class, 30);
		Map_PinPhoto_Act screen = (Map_PinPhoto_Act) phone.current();
		TextView count = (TextView) screen.findViewById(R.id.tvCommentCount);
		// The counter is compared as text, and the seeded photo comment makes it 1.
		phone.runUntil("one comment", 30, () -> count.getText().toString().equals("1")
				&& listed(screen, R.id.lv).contains("Batagornya renyah, sausnya pedas"));

		// Opens the comment entry before the empty send is tried.
		screen.findViewById(R.id.vgbtn_comment).performClick();
		screen.findViewById(R.id.btnSend).performClick();
		assertEquals(screen.getString(R.string.warning_empty_comment), ShadowToast.getTextOfLatestToast());
		((EmoEditText) screen.findViewById(R.id.etComment)).setText("Mantap");
		screen.findViewById(R.id.btnSend).performClick();
		// After sending, the counter must read 2 and the new text must be in the list.
		phone.runUntil("my comment confirmed", 30, () -> count.getText().toString().equals("2")
				&& listed(screen, R.id.lv).contains("Mantap"));
	}

	@Test
	public void reportPhotoOpensFullSizeAndIsSavedToTheGallery() throws Exception {
		Map_Pin_Act pinScreen = openPinFromHome("Jalan berlubang di Jl. Ganesa");
		tapRow(pinScreen.findViewById(R.id.btn_photo));
		phone.runUntilScreen(Map_PinPhotoList_Act.class, 30);
		GridView grid = (GridView) phone.current().findViewById(R.id.gv);
		// The report's seed has two photos, unlike the single PKL photo.
		phone.runUntil("two photos", 30, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		grid.performItemClick(grid, 0, grid.getAdapter().getItemId(0));
		phone.runUntilScreen(ViewPhoto_Act.class, 30);
		ViewPhoto_Act screen = (ViewPhoto_Act) phone.current();
		Button save = (Button) screen.findViewById(R.id.button);
		phone.runUntil("the full photo", 30, () -> save.isEnabled());

		save.performClick();
		phone.runUntil("saved", 10, () -> dialogShows(screen.getString(R.string.warningSaveImageSuccess)));
		// Exactly one file must be in the gallery folder under external storage.
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "SwaKita/SwaKita_Images").list().length);
	}

	/** Taps the comment's row of the pin screen's list and the item of the menu that opens. */
	private void commentMenu(Map_Pin_Act screen, String comment, String item) {
		ListView list = (ListView) screen.findViewById(R.id.lv);
		// The row is the header count plus the comment's index in the newline-joined list; with
		// one header and the comment second, the row is 1 + 1 = 2.
		int row = list.getHeaderViewsCount() + Arrays.asList(comments(screen).split("\n")).indexOf(comment);
		// Selecting the row scrolls it into view, so the step can lay out its child view.
		list.setSelection(row);
		phone.step();
		// Child views are indexed from the first visible position, hence the subtraction.
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
		phone.step();
		// The menu item is then picked by its text in the dialog that opened.
		tapText(item);
	}

	/** Taps a ListButton, whose row inside takes the taps. */
	private static void tapRow(View listButton) {
		((ViewGroup) listButton).getChildAt(0).performClick();
	}

	private static boolean dialogShows(String text) {
		// True only while a shown dialog is still showing and holds this exact text.
		return dialog(text) != null;
	}

	/** The showing dialog that shows the text, null when none does. */
	private static Dialog dialog(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) return d;
		return null;
	}

	@Test
	public void likeListsShowWhoLikedAPinAndAComment() throws Exception {
		Map_Pin_Act screen = openPinFromHome("Jalan berlubang di Jl. Ganesa");
		phone.runUntil("the comments", 30, () -> comments(screen).contains("Kemarin ada motor jatuh di sini"));
		tapRow(screen.findViewById(R.id.btnListLike));
		phone.runUntilScreen(Like_Page_Act.class, 30);
		phone.runUntil("who liked the pin", 30, () -> phone.screen().contains("Joko Susanto"));
		phone.back();
		phone.runUntilScreen(Map_Pin_Act.class, 10);

		// A comment's menu (a tap opens it): like it, then who liked it.
		commentMenu(screen, "Kemarin ada motor jatuh di sini", screen.getString(R.string.menu_like));
		// A liked comment stores status 2, and its count must then read 2.
		phone.runUntil("the comment liked", 30, () -> comment("Kemarin ada motor jatuh di sini").LIKE_STATUS == 2);
		assertEquals(2, comment("Kemarin ada motor jatuh di sini").LIKE_COUNT);
		commentMenu(screen, "Kemarin ada motor jatuh di sini", screen.getString(R.string.menu_open_like_dislike_list));
		phone.runUntilScreen(Like_Page_Act.class, 30);
		phone.runUntil("who liked the comment", 30, () -> phone.screen().contains("Sari Puspita") && phone.screen().contains("Siti Aminah"));
	}

	/** The titles of the home feed's posts, in its order. */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		Cursor posts = ((CursorAdapter) list.getAdapter()).getCursor();
		// Walks the adapter's cursor until moveToPosition fails, which moves that cursor; a null
		// cursor gives an empty list, so waits can poll before the feed loads.
		for (int i = 0; posts != null && posts.moveToPosition(i); i++) titles.add(posts.getString(posts.getColumnIndex("Title")));
		return titles;
	}

	/** From Home, taps the post with this title and waits for its detail. */
	private Map_Pin_Act openPinFromHome(String title) throws Exception {
		phone = Phone.registeredOnHome();
		ListView list = (ListView) phone.current().findViewById(R.id.listView);
		// The wait ensures the title is in the cursor, which the search loop below needs in order
		// to stop.
		phone.runUntil(title, 30, () -> titles(list).contains(title));
		Cursor posts = ((CursorAdapter) list.getAdapter()).getCursor();
		for (posts.moveToFirst(); !title.equals(posts.getString(posts.getColumnIndex("Title"))); ) posts.moveToNext();
		// The cursor position of the matching row is used as the list position.
		list.performItemClick(list, posts.getPosition(), 0);
		phone.runUntilScreen(Map_Pin_Act.class, 30);
		phone.runUntil(title, 30, () -> phone.screen().contains(title));
		return (Map_Pin_Act) phone.current();
	}

	/** The comments the pin screen's list holds. */
	private static String comments(Map_Pin_Act screen) {
		return listed(screen, R.id.lv);
	}

	/** The Content column of the rows a screen's list holds. */
	private static String listed(Activity screen, int id) {
		ListView list = (ListView) screen.findViewById(id);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Cursor c = (Cursor) list.getAdapter().getItem(i);
			// getItem gives the cursor moved to row i; null items are skipped, and each Content
			// value ends with a newline, so commentMenu can split the text back into rows.
			if (c != null) sb.append(c.getString(c.getColumnIndex("Content"))).append('\n');
		}
		return sb.toString();
	}

	private Pin pin(int serverId) {
		// Looks the pin up by its server id, the id the seed data uses.
		return new DBAccess(phone.app).query_byServerID(Pin.class, DBProvider.getUri(new Tbl_Pin()), serverId);
	}

	private PinComment comment(String text) {
		// Matches Content exactly; if rows repeat the text, only the first is returned.
		return new DBAccess(phone.app).query_first(PinComment.class, DBProvider.getUri(new Tbl_PinComment()), "Content = ?",
				new String[] {text}, null);
	}

	/** Taps the row of the open dialog that shows the text. */
	private void tapText(String text) {
		// Climbs from the matching text to the first view with a click listener, or to a row whose
		// parent is an AdapterView; list rows are clicked through the list with their position,
		// other views with performClick.
		View row = find(dialog(text).getWindow().getDecorView(), text);
		while (!row.hasOnClickListeners() && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
		if (row.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			list.performItemClick(row, list.getPositionForView(row), 0);
		} else row.performClick();
		// A step after the tap lets its effects run before the caller checks them.
		phone.step();
	}

	private static View find(View v, String text) {
		// Depth-first search in child order for a TextView with exactly this text; the first match
		// is returned, or null when none holds it.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}
}
