package com.vallarel.swarakita.warga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallarel.swarakita.warga.function.SharedPrefAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1-9: the start, the device gate, register, PIN login and the first sync. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private Phone phone;

	@After
	public void tearDown() throws Exception {
		if (phone != null) phone.shutdown();
	}

	@Test
	public void newPhoneRegistersThenSyncsToTheTutorialAndHome() throws Exception {
		phone = new Phone(true).launch();
		phone.runUntilScreen(Act_Register.class, 30);
		Act_Register register = (Act_Register) phone.current();

		// An empty name is refused with its warning.
		phone.menuItem(register, 1);
		assertEquals(View.VISIBLE, register.findViewById(R.id.tv_firstWarning).getVisibility());

		phone.register("Siti", "Aminah", "siti@example.com", "Kucing");
		phone.runUntilScreen(SK_Tutorial_Act.class, 60);
		assertFalse(SharedPrefAccess.getFromXML(phone.app, "File2", "K1").isEmpty());
		assertFalse(SharedPrefAccess.getFromXML(phone.app, "File2", "K2").isEmpty());

		SK_Tutorial_Act tutorial = (SK_Tutorial_Act) phone.current();
		ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
		assertEquals(7, pager.getAdapter().getCount());
		pager.setCurrentItem(6);
		phone.step();
		Button next = (Button) tutorial.findViewById(R.id.next);
		assertEquals(tutorial.getString(R.string.saya_mengerti), next.getText().toString());
		next.performClick();
		phone.runUntilScreen(Home_Act.class, 30);
		assertTrue(phone.screen(), phone.current() instanceof Home_Act);
	}
}
