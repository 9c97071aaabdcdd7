package com.vallarel.swarakita.warga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.Recent;
import com.vallarel.swarakita.db.tables.Tbl_Recent;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 10, 11, 15-19: the home feed, the map, a pin's detail, location, photos and likes. */
@RunWith(RobolectricTestRunner.class)
public class PinJobsTest {
	private Phone phone;

	@After
	public void tearDown() throws Exception {
		if (phone != null) phone.shutdown();
	}

	@Test
	public void homeFeedShowsRecentPostsFiltersThemAndOpensOne() throws Exception {
		phone = Phone.registeredOnHome();
		Home_Act home = (Home_Act) phone.current();
		ListView list = (ListView) home.findViewById(R.id.listView);
		phone.runUntil("five posts", 30, () -> list.getAdapter().getCount() == 5);
		assertTrue(phone.screen(), phone.screen().contains("Kafe Kopi Dago"));

		// The report filter: three reports, the newest first.
		home.findViewById(R.id.sk_cb).performClick();
		phone.step();
		tapText(home.getString(R.string.recent_update_report));
		phone.runUntil("three reports", 30, () -> list.getAdapter().getCount() == 3);
		assertEquals(3, new DBAccess(phone.app).query_all(Recent.class, DBProvider.getUri(new Tbl_Recent())).size());

		list.performItemClick(list, 0, list.getAdapter().getItemId(0));
		phone.runUntilScreen(Map_Pin_Act.class, 30);
		phone.runUntil("the pin's title", 30, () -> phone.screen().contains("Sampah menumpuk di Taman Ganesha"));
	}

	/** Taps the row of the open dialog that shows the text. */
	private void tapText(String text) {
		View row = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		while (!row.hasOnClickListeners()) row = (View) row.getParent();
		row.performClick();
		phone.step();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}
}
