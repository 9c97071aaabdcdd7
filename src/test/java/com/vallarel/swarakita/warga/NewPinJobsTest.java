/*
 * Robolectric tests of the map's new-pin flows: a long-press at a fixed spot opens a popup whose
 * row picks a report, review, marked spot, circle of interest or change of location, and the
 * helpers fill the forms through real views, dialogs, the category list and the photo chooser.
 * After a send, confirmed and circleSynced poll the local database until the outbox has cleared
 * the row and the server id is set. The tests then check pictures on phone.server, summary
 * markers, lists rebuilt from the server after local copies are removed, and the warnings shown
 * for missing input. Every test starts from Phone.registeredOnHome, and tearDown shuts the phone
 * down.
 */
package com.vallarel.swarakita.warga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.vallarel.swarakita.browseFile.Act_GalleryFolder;
import com.vallarel.swarakita.browseFile.Act_GalleryTop;
import com.vallarel.swarakita.cropimage.NewCropImage;
import com.vallarel.swarakita.db.model.Circle;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.model.PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_Circle;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_PinPicture;
import com.vallarel.swarakita.dialog.Dialog_DayChooser;
import com.vallarel.swarakita.dialog.DialogFragmentWarning;
import com.vallarel.swarakita.dialog.Dialog_TimeChooser;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Remover;
import com.vallarel.swarakita.warga.dialog.Dlg_CoI;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.dialog.Dlg_AfterChooseCategory;
import com.vallarel.swarakita.warga.dialog.Dlg_Category;
import com.vallarel.swarakita.warga.view.ClosableImageHSV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import stub.server.FileServer;

/** New report and review pins with photos, marking a spot, circles of interest, my reports and image picking. */
@RunWith(RobolectricTestRunner.class)
public class NewPinJobsTest {
	/**
	 * Every long-press on the map uses this point; the change-location test moves LAT up by 0.05
	 * to put a report out of the marked spot's range.
	 */
	private static final double LAT = -6.8915, LNG = 107.6107;
	private Phone phone;

	@After
	public void tearDown() throws Exception {
		if (phone != null) phone.shutdown();
	}

	@Test
	public void reportPinWithACameraPhotoIsAddedThroughTheOutboxAndItsPictureUploaded() throws Exception {
		phone = Phone.registeredOnHome();
		// lyt_report and the other popup rows come from the shared library's R, not the app's R.
		longPressOnMap(com.vallarel.swarakitashared.R.id.lyt_report);
		phone.runUntilScreen(Map_ReportNew_Act.class, 30);
		Map_ReportNew_Act report = (Map_ReportNew_Act) phone.current();

		((TextView) report.findViewById(R.id.et_title)).setText("Bus ngebut");
		((TextView) report.findViewById(R.id.et_desc)).setText("Bus melaju kencang di halte");
		report.findViewById(R.id.btn_choose_cat).performClick();
		phone.step();
		// Choosing category 701 opens Dlg_AfterChooseCategory; continuing there fills et_hashtag,
		// which must then hold #busway.
		chooseCategory(report, 701);
		Dlg_AfterChooseCategory tips = fragment(report, Dlg_AfterChooseCategory.class);
		tips.getView().findViewById(R.id.btnLanjut).performClick();
		phone.step();
		assertTrue(((TextView) report.findViewById(R.id.et_hashtag)).getText().toString().contains("#busway"));
		report.findViewById(R.id.vg_3).performClick();
		takePhoto(report, 0);
		// One camera photo gives exactly one name in the strip.
		assertEquals(1, ((ClosableImageHSV) report.findViewById(R.id.hsv)).getPhotoNamelist().size());

		report.findViewById(R.id.btn_report).performClick();
		phone.runUntilScreen(Map_Act.class, 10);
		DBAccess db = new DBAccess(phone.app);
		// The single picture row reaching OUTBOX_STATUS 0 is the wait condition; the pin's own
		// state is asserted afterwards.
		phone.runUntil("the pin confirmed and its picture uploaded", 60, () -> {
			List<PinPicture> pictures = db.query_all(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()));
			return pictures.size() == 1 && pictures.get(0).OUTBOX_STATUS == 0;
		});
		Pin pin = db.query_all(Pin.class, DBProvider.getUri(new Tbl_Pin())).get(0);
		assertEquals(0, pin.OUTBOX_STATUS);
		assertTrue(pin.SERVER_ID > 0);
		String picture = db.query_all(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture())).get(0).PIN_PICTURE;
		// phone.server stores the file under the name before its first '.', so "abc.jpg" is looked
		// up as "abc".
		FileServer.StoredFile file = phone.server.file(picture.substring(0, picture.indexOf('.')));
		assertTrue(file.isComplete());
		// The uploaded file must point at the pin's server id, not its local ID.
		assertEquals(pin.SERVER_ID, file.objectRelationId);

		// Filed under its kelurahan, it counts in its district's summary: Coblong's, beside the seeded rate-3 report.
		GoogleMap map = ((MapFragment) phone.current().getFragmentManager().findFragmentById(R.id.map)).getMap();
		// At zoom 13 the test expects summary markers; the wait wants one titled ending in "
		// Coblong" whose first three ';'-separated numbers add up to 2, for example "1;0;1" gives
		// 2: the new report and the seeded one.
		map.moveCamera(CameraUpdateFactory.zoomTo(13));
		phone.runUntil("Coblong's summary counts it", 30, () -> map.getMarkers().stream().anyMatch(m -> String.valueOf(m.getTitle()).endsWith(" Coblong")
				&& Arrays.stream(m.getSnippet().split(";")).limit(3).mapToInt(Integer::parseInt).sum() == 2));
	}


	@Test
	public void reviewPinWithPricesHoursDaysAndRouteIsAddedAsType2() throws Exception {
		phone = Phone.registeredOnHome();
		longPressOnMap(com.vallarel.swarakitashared.R.id.lyt_review);
		phone.runUntilScreen(Map_ReviewNew_Act.class, 30);
		Map_ReviewNew_Act review = (Map_ReviewNew_Act) phone.current();
		// Category 0 picks the first one listed, whatever its id.
		fill(review, "Warung Bu Tini", 0);
		((TextView) review.findViewById(R.id.et_route)).setText("Masuk gang kedua");
		((TextView) review.findViewById(R.id.et_price_from)).setText("10000");
		((TextView) review.findViewById(R.id.et_price_to)).setText("50000");
		review.findViewById(R.id.lyt_workingTime).performClick();
		phone.step();
		Dialog_TimeChooser hours = fragment(review, Dialog_TimeChooser.class);
		((CheckBox) hours.getView().findViewById(com.vallarel.swarakitashared.R.id.cb_24jam)).setChecked(true);
		// With cb_24jam checked, confirming must store the OPENING_TIME_24_HOUR and
		// CLOSING_TIME_24_HOUR constants checked below.
		hours.getView().findViewById(com.vallarel.swarakitashared.R.id.btn).performClick();
		phone.step();
		review.findViewById(R.id.lyt_workingDay).performClick();
		phone.step();
		Dialog_DayChooser days = fragment(review, Dialog_DayChooser.class);
		((CheckBox) days.getView().findViewById(com.vallarel.swarakitashared.R.id.cb_1)).setChecked(true);
		((CheckBox) days.getView().findViewById(com.vallarel.swarakitashared.R.id.cb_3)).setChecked(true);
		// Days 1 and 3 checked are expected as "1;3;", each chosen day followed by ';'.
		days.getView().findViewById(com.vallarel.swarakitashared.R.id.btn).performClick();
		phone.step();

		review.findViewById(R.id.btn_report).performClick();
		Pin pin = confirmed("Warung Bu Tini");
		// A pin made through the review form is stored with TYPE 2.
		assertEquals(2, pin.TYPE);
		// Prices are compared with a delta of 0, so the stored values must be exactly the typed
		// ones.
		assertEquals(10000, pin.PRICE_FROM, 0);
		assertEquals(50000, pin.PRICE_TO, 0);
		assertEquals(Dialog_TimeChooser.OPENING_TIME_24_HOUR, pin.OPENING_TIME);
		assertEquals(Dialog_TimeChooser.CLOSING_TIME_24_HOUR, pin.CLOSING_TIME);
		assertEquals("1;3;", pin.OPERATIONAL_DAY);
		assertEquals("Masuk gang kedua", pin.ROUTE);
	}

	@Test
	public void markedSpotListsThePinsWithinItsRadius() throws Exception {
		phone = Phone.registeredOnHome();
		newPin(com.vallarel.swarakitashared.R.id.lyt_report, "Lampu jalan mati");
		// The spot is marked at the same point as the new pin, so that pin is inside its radius.
		Map_Act map = longPressOnMap(com.vallarel.swarakitashared.R.id.lyt_mark);
		map.findViewById(R.id.btn_mark_list).performClick();
		phone.runUntilScreen(Map_MarkList_Act.class, 10);
		phone.runUntil("the pin in the list", 30, () -> phone.screen().contains("Lampu jalan mati"));
	}

	@Test
	public void myReportsShowTheReportsAndReviewsIMadeAsTheServerKeepsThem() throws Exception {
		phone = Phone.registeredOnHome();
		Pin report = newPin(com.vallarel.swarakitashared.R.id.lyt_report, "Sampah menumpuk");
		Pin review = newPin(com.vallarel.swarakitashared.R.id.lyt_review, "Bakso Pak Min");
		// The phone loses its local copies; the list comes back from the server.
		Ctrl_Remover.remove_pin_force(phone.app, report.ID);
		Ctrl_Remover.remove_pin_force(phone.app, review.ID);
		Ctrl_Page.open_mrp(phone.current());
		phone.runUntilScreen(Mrp_Act.class, 10);
		ListView list = (ListView) phone.current().findViewById(R.id.listView);
		// Both pins must arrive before order is checked.
		phone.runUntil("both pins listed", 30, () -> list.getAdapter().getCount() == 2);
		// The review, sent second, is expected at position 0, ahead of the earlier report.
		assertEquals("Bakso Pak Min", title(list, 0));
		assertEquals("Sampah menumpuk", title(list, 1));
	}

	@Test
	public void circleOfInterestIsCreatedListedRenamedShowsItsPinsAndIsRemoved() throws Exception {
		phone = Phone.registeredOnHome();
		Pin pin = newPin(com.vallarel.swarakitashared.R.id.lyt_report, "Jalan amblas");
		Map_Act map = longPressOnMap(com.vallarel.swarakitashared.R.id.lyt_coi);
		// Confirming the new circle at the long-pressed point opens Dlg_CoI for its name and
		// detail.
		map.findViewById(R.id.btn_newCoI_ok).performClick();
		phone.step();
		Dlg_CoI dlg = fragment(map, Dlg_CoI.class);
		((TextView) dlg.getView().findViewById(R.id.et_name)).setText("Sekitar rumah");
		((TextView) dlg.getView().findViewById(R.id.et_detail)).setText("Dekat kampus");
		dlg.getView().findViewById(R.id.btn_save).performClick();
		// The returned row is the one the server confirmed, with its TOTAL_REPORT filled in.
		Circle circle = circleSynced("Sekitar rumah");
		// The new report is one of the reports the server finds inside the circle.
		assertTrue(circle.TOTAL_REPORT >= 1);

		map.finish();
		Ctrl_Page.open_coi(phone.current());
		phone.runUntilScreen(CoI_Act.class, 10);
		CoI_Act coi = (CoI_Act) phone.current();
		// btn_switchView shows the list form so lv's rows can be used.
		coi.findViewById(R.id.btn_switchView).performClick();
		phone.runUntil("the circle listed", 10, () -> phone.screen().contains("Sekitar rumah"));
		ListView list = (ListView) coi.findViewById(R.id.lv);
		// The context menu on the first row opens Dlg_CoI again, this time to rename.
		list.showContextMenuForChild(list.getChildAt(0));
		phone.step();
		Dlg_CoI rename = fragment(coi, Dlg_CoI.class);
		((TextView) rename.getView().findViewById(R.id.et_name)).setText("Sekitar kos");
		rename.getView().findViewById(R.id.btn_save).performClick();
		// The new name is sent through the outbox like the creation, so it is waited on the same
		// way.
		circleSynced("Sekitar kos");
		phone.runUntil("the new name listed", 10, () -> phone.screen().contains("Sekitar kos"));

		// The pins inside come from the server.
		Ctrl_Remover.remove_pin_force(phone.app, pin.ID);
		// The pin was removed locally first, so "Jalan amblas" inside the circle must come from
		// the server.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		phone.runUntilScreen(CoI_View_Act.class, 10);
		phone.current().findViewById(R.id.btn_switchView).performClick();
		phone.runUntil("the pin inside listed", 30, () -> phone.screen().contains("Jalan amblas"));
		phone.current().onBackPressed();
		phone.runUntilScreen(CoI_Act.class, 10);

		// btn_unpin asks for confirmation through a DialogFragmentWarning, whose yes button is
		// found by its text.
		list.getChildAt(0).findViewById(R.id.btn_unpin).performClick();
		phone.step();
		clickButton(fragment(coi, DialogFragmentWarning.class).getDialog().getWindow().getDecorView(),
				coi.getString(R.string.coi_unpin_dlg_yes));
		DBAccess db = new DBAccess(phone.app);
		// Removal counts as done only when no Circle row is left in the local database.
		phone.runUntil("the circle removed", 30, () -> db.query_all(Circle.class, DBProvider.getUri(new Tbl_Circle())).isEmpty());
		phone.runUntil("the list empty", 10, () -> !phone.screen().contains("Sekitar kos"));
	}

	/**
	 * Native graphics gives bitmaps real pixels, which the corner-pixel comparison at the end
	 * needs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photosArePickedFromTheCameraAndFromTheGalleryAndCropped() throws Exception {
		phone = Phone.registeredOnHome();
		longPressOnMap(com.vallarel.swarakitashared.R.id.lyt_report);
		phone.runUntilScreen(Map_ReportNew_Act.class, 30);
		Map_ReportNew_Act report = (Map_ReportNew_Act) phone.current();
		// The camera photo goes in first; it is the one image the gallery then offers.
		takePhoto(report, 0);

		// The gallery lists the folders holding images (the camera's DCIM), then the folder's images.
		tap(((ClosableImageHSV) report.findViewById(R.id.hsv)).getAddPhotoView());
		// Item 1 of the chooser is the gallery; item 0 is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		phone.runUntilScreen(Act_GalleryTop.class, 10);
		GridView folders = (GridView) phone.current().findViewById(com.vallarel.swarakitashared.R.id.gv_child);
		// DCIM, where the camera photo was saved, is the first folder listed.
		assertEquals("DCIM", ((File) folders.getAdapter().getItem(0)).getName());
		folders.performItemClick(null, 0, 0);
		phone.runUntilScreen(Act_GalleryFolder.class, 10);
		GridView images = (GridView) phone.current().findViewById(com.vallarel.swarakitashared.R.id.gv_child);
		// Exactly one image is expected: the camera photo taken above.
		assertEquals(1, images.getAdapter().getCount());
		images.performItemClick(null, 0, 0);
		phone.runUntilScreen(NewCropImage.class, 10);
		phone.current().findViewById(com.vallarel.swarakitashared.R.id.btn_crop_save).performClick();
		phone.runUntil("back from the crop", 10, () -> phone.current() == report);

		List<String> photos = ((ClosableImageHSV) report.findViewById(R.id.hsv)).getPhotoNamelist();
		// Two photos: the camera one and the cropped gallery one.
		assertEquals(2, photos.size());
		for (String photo : photos) {
			// Each photo name must exist with some content in both SK_Application.PATH_EXT_PICTURE
			// and SK_Application.PATH_PICTURE.
			assertTrue(photo, new File(SK_Application.PATH_EXT_PICTURE, photo).length() > 0);
			assertTrue(photo, new File(SK_Application.PATH_PICTURE, photo).length() > 0);
		}
		// The strip shows the photo (a gradient), not the one-colour def_pic.
		ImageView first = (ImageView) report.findViewById(R.id.hsv).findViewById(R.id.pic1).findViewById(R.id.fixPicture1);
		// Equal corner pixels would mean a one-colour picture; a gradient gives different values
		// at opposite corners.
		phone.runUntil("the photo in the strip", 10, () -> {
			Bitmap shown = ((BitmapDrawable) first.getDrawable()).getBitmap();
			return shown.getPixel(0, 0) != shown.getPixel(shown.getWidth() - 1, shown.getHeight() - 1);
		});
	}

	@Test
	public void formsAndTheCircleDialogRefuseMissingInputWithTheirWarnings() throws Exception {
		phone = Phone.registeredOnHome();
		longPressOnMap(com.vallarel.swarakitashared.R.id.lyt_report);
		phone.runUntilScreen(Map_ReportNew_Act.class, 30);
		Map_ReportNew_Act report = (Map_ReportNew_Act) phone.current();
		// A single click must raise all three complaints: field errors on title and description
		// and a toast for the missing category.
		report.findViewById(R.id.btn_report).performClick();
		assertEquals(report.getString(R.string.newreport_error_title), error(report, R.id.et_title));
		assertEquals(report.getString(R.string.newreport_error_desc), error(report, R.id.et_desc));
		assertEquals(report.getString(R.string.newreport_error_category), ShadowToast.getTextOfLatestToast());
		// Backing out of the form asks for confirmation; yes must return to Map_Act.
		report.onBackPressed();
		phone.step();
		clickButton(fragment(report, DialogFragmentWarning.class).getDialog().getWindow().getDecorView(),
				report.getString(R.string.yes));
		phone.runUntilScreen(Map_Act.class, 10);

		longPressOnMap(com.vallarel.swarakitashared.R.id.lyt_review);
		phone.runUntilScreen(Map_ReviewNew_Act.class, 30);
		Map_ReviewNew_Act review = (Map_ReviewNew_Act) phone.current();
		((TextView) review.findViewById(R.id.et_title)).setText("Sate Madura");
		((TextView) review.findViewById(R.id.et_desc)).setText("Enak");
		review.findViewById(R.id.btn_report).performClick();
		// Title and description are filled, so only the missing category is reported.
		assertEquals(review.getString(R.string.newreview_error_category), ShadowToast.getTextOfLatestToast());
		review.findViewById(R.id.btn_choose_cat).performClick();
		phone.step();
		chooseCategory(review, 0);
		((TextView) review.findViewById(R.id.et_price_to)).setText("5000");
		// A top price without a bottom price is flagged on et_price_from.
		review.findViewById(R.id.btn_report).performClick();
		assertEquals(review.getString(R.string.newreview_error_pricefrom_empty), error(review, R.id.et_price_from));
		((TextView) review.findViewById(R.id.et_price_from)).setText("10000");
		// 10000 from and 5000 to is an inverted range, flagged on et_price_to.
		review.findViewById(R.id.btn_report).performClick();
		assertEquals(review.getString(R.string.newreview_error_price_range), error(review, R.id.et_price_to));
		// None of the refused sends may leave a Pin row behind.
		assertTrue(new DBAccess(phone.app).query_all(Pin.class, DBProvider.getUri(new Tbl_Pin())).isEmpty());
		review.finish();
		phone.step();

		Map_Act map = longPressOnMap(com.vallarel.swarakitashared.R.id.lyt_coi);
		map.findViewById(R.id.btn_newCoI_ok).performClick();
		phone.step();
		Dlg_CoI dlg = fragment(map, Dlg_CoI.class);
		((TextView) dlg.getView().findViewById(R.id.et_name)).setText("");
		// An empty name keeps the dialog open with an error on et_name, and no Circle row is
		// created.
		dlg.getView().findViewById(R.id.btn_save).performClick();
		assertEquals(map.getString(R.string.coi_rename_error_name),
				((TextView) dlg.getView().findViewById(R.id.et_name)).getError().toString());
		assertTrue(new DBAccess(phone.app).query_all(Circle.class, DBProvider.getUri(new Tbl_Circle())).isEmpty());
	}

	@Test
	public void aReportMovedAwayWithChangeLocationIsLeftOutOfTheMarkedSpotsList() throws Exception {
		phone = Phone.registeredOnHome();
		newPin(com.vallarel.swarakitashared.R.id.lyt_report, "Got dekat");
		longPressOnMap(com.vallarel.swarakitashared.R.id.lyt_report);
		phone.runUntilScreen(Map_ReportNew_Act.class, 30);
		Map_ReportNew_Act report = (Map_ReportNew_Act) phone.current();
		// btnChangeLoc is a ListButton, so tap presses its inner view.
		tap(report.findViewById(R.id.btnChangeLoc));
		phone.runUntilScreen(Map_ChangeLocation_Act.class, 10);
		// The long-press on the change-location map at LAT + 0.05 with row lyt_changeloc sends the
		// new point back to the same form.
		longPress(phone.current(), LAT + 0.05, LNG, com.vallarel.swarakitashared.R.id.lyt_changeloc);
		phone.runUntilScreen(Map_ReportNew_Act.class, 10);
		// The same report instance is filled, since it becomes current again after the location
		// change.
		fill(report, "Got jauh", 0);
		report.findViewById(R.id.btn_report).performClick();
		// The stored latitude must be the moved one, within 1e-9.
		assertEquals(LAT + 0.05, confirmed("Got jauh").LOC_LAT, 1e-9);

		Map_Act map = longPressOnMap(com.vallarel.swarakitashared.R.id.lyt_mark);
		map.findViewById(R.id.btn_mark_list).performClick();
		phone.runUntilScreen(Map_MarkList_Act.class, 10);
		phone.runUntil("the near pin listed", 30, () -> phone.screen().contains("Got dekat"));
		// No wait: once the near pin is listed, the far pin's absence can be checked directly.
		assertFalse(phone.screen().contains("Got jauh"));
	}

	// ---- helpers: the user's taps ----

	/** Long-presses the map, fills the new report (lyt_report) or review (lyt_review) form and sends it. */
	private Pin newPin(int row, String title) throws Exception {
		longPressOnMap(row);
		// Either form class passes, since the popup row decides which form opens.
		phone.runUntil("the new pin form", 30,
				() -> phone.current() instanceof Map_ReportNew_Act || phone.current() instanceof Map_ReviewNew_Act);
		FragmentActivity form = (FragmentActivity) phone.current();
		fill(form, title, 0);
		form.findViewById(R.id.btn_report).performClick();
		return confirmed(title);
	}

	/** Title, description and a category (0: the first one listed). */
	private void fill(FragmentActivity form, String title, int category) throws Exception {
		((TextView) form.findViewById(R.id.et_title)).setText(title);
		((TextView) form.findViewById(R.id.et_desc)).setText(title + ", lihat sendiri");
		// The category dialog must be open before chooseCategory looks it up, hence the step.
		form.findViewById(R.id.btn_choose_cat).performClick();
		phone.step();
		chooseCategory(form, category);
	}

	/** Waits until the server has confirmed the local circle of this name. */
	private Circle circleSynced(String name) {
		DBAccess db = new DBAccess(phone.app);
		// A one-element array lets the lambda keep the last queried row, since a lambda cannot
		// assign a local variable.
		Circle[] circle = new Circle[1];
		phone.runUntil("circle " + name + " confirmed by the server", 30, () -> {
			circle[0] = db.query_first(Circle.class, DBProvider.getUri(new Tbl_Circle()), "Name=?", new String[] {name}, null);
			// Confirmation needs both a cleared outbox and a server id above 0.
			return circle[0] != null && circle[0].OUTBOX_STATUS == 0 && circle[0].SERVER_ID > 0;
		});
		return circle[0];
	}

	private static String error(android.app.Activity act, int id) {
		CharSequence error = ((TextView) act.findViewById(id)).getError();
		// null when the field shows no error, so assertEquals against a message fails plainly.
		return error == null ? null : error.toString();
	}

	private static String title(ListView list, int position) {
		android.database.Cursor row = (android.database.Cursor) list.getAdapter().getItem(position);
		// The row's "title" column is read from the cursor item at that adapter position.
		return row.getString(row.getColumnIndex("title"));
	}

	/**
	 * Depth-first search of the view tree; the return ends only the current branch, so every
	 * Button with this text is clicked.
	 */
	private static void clickButton(android.view.View v, String text) {
		if (v instanceof android.widget.Button && text.contentEquals(((TextView) v).getText())) {
			v.performClick();
			return;
		}
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				clickButton(((android.view.ViewGroup) v).getChildAt(i), text);
	}

	/** Waits until the server has confirmed the local pin of this title. */
	private Pin confirmed(String title) {
		DBAccess db = new DBAccess(phone.app);
		Pin[] pin = new Pin[1];
		phone.runUntil("pin " + title + " confirmed by the server", 60, () -> {
			pin[0] = db.query_first(Pin.class, DBProvider.getUri(new Tbl_Pin()), "Title=?", new String[] {title}, null);
			return pin[0] != null && pin[0].OUTBOX_STATUS == 0 && pin[0].SERVER_ID > 0;
		});
		return pin[0];
	}

	private Map_Act openMap() {
		// A map already on screen is reused rather than opened again.
		if (phone.current() instanceof Map_Act) return (Map_Act) phone.current();
		Ctrl_Page.open_map(phone.current());
		phone.runUntilScreen(Map_Act.class, 30);
		return (Map_Act) phone.current();
	}

	/** Long-presses the map at the phone's spot and taps a row of the popup. */
	private Map_Act longPressOnMap(int row) {
		Map_Act map = openMap();
		longPress(map, LAT, LNG, row);
		return map;
	}

	private void longPress(android.app.Activity screen, double lat, double lng, int row) {
		// The map fragment is found through the framework fragment manager, not the support one.
		GoogleMap google = ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMap();
		google.performLongClick(new LatLng(lat, lng));
		phone.step();
		// The popup from the long-press is the latest popup window; the row id picks which action
		// runs.
		shadowOf(phone.app).getLatestPopupWindow().getContentView().findViewById(row).performClick();
		phone.step();
	}

	/** Taps a category of the open Dlg_Category. */
	private void chooseCategory(FragmentActivity act, int id) throws Exception {
		Dlg_Category dlg = fragment(act, Dlg_Category.class);
		// Reads Dlg_Category's private adp field by reflection, so renaming that field breaks this
		// helper with NoSuchFieldException.
		Field f = Dlg_Category.class.getDeclaredField("adp");
		f.setAccessible(true);
		android.widget.BaseAdapter adp = (android.widget.BaseAdapter) f.get(dlg);
		for (int i = 0; i < adp.getCount(); i++) {
			// id 0 matches the first row; any other id matches the Category with that ID.
			if (id == 0 || ((com.vallarel.swarakita.db.model.Category) adp.getItem(i)).ID == id) {
				// The row is built fresh by getView and clicked, the same tap a user makes on it.
				adp.getView(i, null, null).performClick();
				phone.step();
				return;
			}
		}
		// Reached only when no row's Category has the id.
		throw new AssertionError("no category " + id);
	}

	/** A ListButton takes its taps on its inner view. */
	private void tap(android.view.View listButton) {
		((android.view.ViewGroup) listButton).getChildAt(0).performClick();
		// step lets the tap's work run before the caller looks at the result.
		phone.step();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T fragment(FragmentActivity act, Class<T> type) {
		// Returns the first support fragment of the type; dialogs shown as fragments are found
		// here too.
		for (Fragment f : act.getSupportFragmentManager().getFragments())
			if (type.isInstance(f)) return (T) f;
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** Taps the photo button, then the chooser's item (0 camera, 1 gallery); with the camera, saves the crop. */
	private void takePhoto(FragmentActivity act, int item) {
		// Both chooser items must lead to NewCropImage within the wait, and the calling activity
		// must be current again after the save.
		tap(((ClosableImageHSV) act.findViewById(R.id.hsv)).getAddPhotoView());
		phone.step();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(chooser).clickOnItem(item);
		phone.runUntilScreen(NewCropImage.class, 10);
		phone.current().findViewById(com.vallarel.swarakitashared.R.id.btn_crop_save).performClick();
		// Compared by identity, so the same activity instance must come back, not a new one.
		phone.runUntil("back from the crop", 10, () -> phone.current() == act);
	}

}
