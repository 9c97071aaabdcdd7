package com.vallarel.swarakita.warga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.CitizenLetter;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetter;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 31-34: citizen letters and PTSP letters to an institution. */
@RunWith(RobolectricTestRunner.class)
public class LetterJobsTest {
	private static final int KOTA_BANDUNG = 2;
	private Phone phone;

	@After
	public void tearDown() throws Exception {
		if (phone != null) phone.shutdown();
	}

	@Test
	public void citizenWritesALetterToTheInstitution() throws Exception {
		phone = Phone.registeredOnHome();
		Ctrl_Page.open_Gov_Trc_CitizenLetter(phone.current(), KOTA_BANDUNG);
		phone.runUntilScreen(Gov_Trc_Act.class, 30);
		tab(Gov_Trc_CitizenLetter_Frag.class).getView().findViewById(R.id.btnAdd).performClick();
		phone.runUntilScreen(Gov_CitizenLetter_New_Act.class, 30);
		Gov_CitizenLetter_New_Act write = (Gov_CitizenLetter_New_Act) phone.current();

		// An empty letter is refused with its warning.
		write.findViewById(R.id.btnSend).performClick();
		assertEquals(write.getString(R.string.warningEmptyCitizenLetter), ShadowToast.getTextOfLatestToast());

		((TextView) write.findViewById(R.id.etContent)).setText("Lampu jalan di Jl. Dago mati");
		write.findViewById(R.id.btnSend).performClick();
		phone.runUntilScreen(Gov_Trc_Act.class, 30);
		DBAccess dba = new DBAccess(phone.app);
		phone.runUntil("the letter confirmed through the outbox", 60, () -> {
			CitizenLetter letter = dba.query_first(CitizenLetter.class, DBProvider.getUri(new Tbl_CitizenLetter()), null, null, null);
			return letter != null && letter.SERVER_ID == 1 && letter.OUTBOX_STATUS == 0;
		});
		phone.runUntil("the letter in the list", 30, () -> phone.screen().contains("Lampu jalan di Jl. Dago mati"));
	}

	private Fragment tab(Class<? extends Fragment> type) {
		for (Fragment f : ((Gov_Trc_Act) phone.current()).getSupportFragmentManager().getFragments())
			if (type.isInstance(f)) return f;
		throw new AssertionError("no tab " + type.getSimpleName() + " on " + phone.screen());
	}
}
