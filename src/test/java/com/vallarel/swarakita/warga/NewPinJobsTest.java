package com.vallarel.swarakita.warga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.vallarel.swarakita.cropimage.NewCropImage;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.model.PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_PinPicture;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.dialog.Dlg_AfterChooseCategory;
import com.vallarel.swarakita.warga.dialog.Dlg_Category;
import com.vallarel.swarakita.warga.view.ClosableImageHSV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

import stub.server.FileServer;

/** Jobs 12-14, 20, 21 and 44: new report and review pins with photos, marking a spot, circles of interest, my reports and image picking. */
@RunWith(RobolectricTestRunner.class)
public class NewPinJobsTest {
	private static final double LAT = -6.8915, LNG = 107.6107;
	private Phone phone;

	@After
	public void tearDown() throws Exception {
		if (phone != null) phone.shutdown();
	}

	@Test
	public void reportPinWithACameraPhotoIsAddedThroughTheOutboxAndItsPictureUploaded() throws Exception {
		phone = Phone.registeredOnHome();
		longPressOnMap(com.vallarel.swarakitashared.R.id.lyt_report);
		phone.runUntilScreen(Map_ReportNew_Act.class, 30);
		Map_ReportNew_Act report = (Map_ReportNew_Act) phone.current();

		((TextView) report.findViewById(R.id.et_title)).setText("Bus ngebut");
		((TextView) report.findViewById(R.id.et_desc)).setText("Bus melaju kencang di halte");
		report.findViewById(R.id.btn_choose_cat).performClick();
		phone.step();
		chooseCategory(report, 701);
		Dlg_AfterChooseCategory tips = fragment(report, Dlg_AfterChooseCategory.class);
		tips.getView().findViewById(R.id.btnLanjut).performClick();
		phone.step();
		assertTrue(((TextView) report.findViewById(R.id.et_hashtag)).getText().toString().contains("#busway"));
		report.findViewById(R.id.vg_3).performClick();
		takePhoto(report, 0);
		assertEquals(1, ((ClosableImageHSV) report.findViewById(R.id.hsv)).getPhotoNamelist().size());

		report.findViewById(R.id.btn_report).performClick();
		phone.runUntilScreen(Map_Act.class, 10);
		DBAccess db = new DBAccess(phone.app);
		phone.runUntil("the pin confirmed and its picture uploaded", 60, () -> {
			List<PinPicture> pictures = db.query_all(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()));
			return pictures.size() == 1 && pictures.get(0).OUTBOX_STATUS == 0;
		});
		Pin pin = db.query_all(Pin.class, DBProvider.getUri(new Tbl_Pin())).get(0);
		assertEquals(0, pin.OUTBOX_STATUS);
		assertTrue(pin.SERVER_ID > 0);
		String picture = db.query_all(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture())).get(0).PIN_PICTURE;
		FileServer.StoredFile file = phone.server.file(picture.substring(0, picture.indexOf('.')));
		assertTrue(file.isComplete());
		assertEquals(pin.SERVER_ID, file.objectRelationId);
	}

	// ---- helpers: the user's taps ----

	private Map_Act openMap() {
		Ctrl_Page.open_map(phone.current());
		phone.runUntilScreen(Map_Act.class, 30);
		return (Map_Act) phone.current();
	}

	/** Long-presses the map at the phone's spot and taps a row of the popup. */
	private Map_Act longPressOnMap(int row) {
		Map_Act map = openMap();
		GoogleMap google = ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMap();
		google.performLongClick(new LatLng(LAT, LNG));
		phone.step();
		shadowOf(phone.app).getLatestPopupWindow().getContentView().findViewById(row).performClick();
		phone.step();
		return map;
	}

	/** Taps a category of the open Dlg_Category. */
	private void chooseCategory(FragmentActivity act, int id) throws Exception {
		Dlg_Category dlg = fragment(act, Dlg_Category.class);
		Field f = Dlg_Category.class.getDeclaredField("adp");
		f.setAccessible(true);
		android.widget.BaseAdapter adp = (android.widget.BaseAdapter) f.get(dlg);
		for (int i = 0; i < adp.getCount(); i++) {
			if (((com.vallarel.swarakita.db.model.Category) adp.getItem(i)).ID == id) {
				adp.getView(i, null, null).performClick();
				phone.step();
				return;
			}
		}
		throw new AssertionError("no category " + id);
	}

	/** A ListButton takes its taps on its inner view. */
	private void tap(android.view.View listButton) {
		((android.view.ViewGroup) listButton).getChildAt(0).performClick();
		phone.step();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T fragment(FragmentActivity act, Class<T> type) {
		for (Fragment f : act.getSupportFragmentManager().getFragments())
			if (type.isInstance(f)) return (T) f;
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** Taps the photo button, then the chooser's item (0 camera, 1 gallery); with the camera, saves the crop. */
	private void takePhoto(FragmentActivity act, int item) {
		tap(((ClosableImageHSV) act.findViewById(R.id.hsv)).getAddPhotoView());
		phone.step();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(chooser).clickOnItem(item);
		phone.runUntilScreen(NewCropImage.class, 10);
		phone.current().findViewById(com.vallarel.swarakitashared.R.id.btn_crop_save).performClick();
		phone.runUntil("back from the crop", 10, () -> phone.current() == act);
	}

}
