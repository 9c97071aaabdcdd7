/*
 * Drives the app's logged-off flows on a simulated handset built by Phone: the launch, the SIM
 * gate, registration, login by PIN and security answer, and the first sync that ends on Home. Each
 * test stores its Phone in the field before working, so tearDown can shut it down whether the test
 * passes or fails. Progress comes only from runUntil and runUntilScreen, which step the main
 * looper until a condition holds or a limit of real seconds runs out. The login tests share
 * knownHandsetAtItsQuestion, which seeds an account for this IMEI and walks the front page to
 * Act_Login.
 */
package com.vallarel.swarakita.warga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallarel.swarakita.db.tables.Tbl_Config;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.SharedPrefAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the device gate, register, PIN login and the first sync. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Stays null if the Phone constructor throws, which is why tearDown checks it.
	 */
	private Phone phone;

	@After
	public void tearDown() throws Exception {
		// shutdown stops the phone's server and quits the app's worker loopers, which would
		// otherwise live on into the next test in Robolectric's shared process.
		if (phone != null) phone.shutdown();
	}

	@Test
	public void newPhoneRegistersThenSyncsToTheTutorialAndHome() throws Exception {
		phone = new Phone(true).launch();
		// With a SIM and no account on the server, the launch moves from SK_Main to the register
		// screen.
		phone.runUntilScreen(Act_Register.class, 30);
		Act_Register register = (Act_Register) phone.current();

		// An empty name is refused with its warning.
		phone.menuItem(register, 1);
		// Item id 1 is the same sign-up action that register() taps after filling the fields.
		assertEquals(View.VISIBLE, register.findViewById(R.id.tv_firstWarning).getVisibility());

		// First name, last name, e-mail, then the security answer; registration gets a longer 60 s
		// limit before the tutorial must appear.
		phone.register("Siti", "Aminah", "siti@example.com", "Kucing");
		phone.runUntilScreen(SK_Tutorial_Act.class, 60);
		// A successful registration must have written both entries K1 and K2 of preference file
		// File2.
		assertFalse(SharedPrefAccess.getFromXML(phone.app, "File2", "K1").isEmpty());
		assertFalse(SharedPrefAccess.getFromXML(phone.app, "File2", "K2").isEmpty());

		SK_Tutorial_Act tutorial = (SK_Tutorial_Act) phone.current();
		ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
		// Seven pages, so index 6 is the last; the step lets the page change be handled before the
		// button's label is read.
		assertEquals(7, pager.getAdapter().getCount());
		pager.setCurrentItem(6);
		phone.step();
		Button next = (Button) tutorial.findViewById(R.id.next);
		assertEquals(tutorial.getString(R.string.saya_mengerti), next.getText().toString());
		next.performClick();
		// Tapping the button on the last page leaves the tutorial for Home.
		phone.runUntilScreen(Home_Act.class, 30);
		// The first sync ends with Resync -1, which sends the next starts straight to Home.
		phone.runUntil("Resync -1", 30, () -> !new DBAccess(phone.app)
				.query_isEmpty(DBProvider.getUri(new Tbl_Config()), "Resync = ?", new String[] {"-1"}));
		// Started again by each screen, the service listens for connectivity once.
		assertEquals(1, connectivityReceivers());

		// A pin's link, tapped in another app, reaches SK_Main, which opens Home and then the pin.
		phone.app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("swarakita://swakita.pin/1"))
				.setClass(phone.app, SK_Main.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// The intent targets SK_Main itself with NEW_TASK, as a link opened from another app does;
		// the wait passes only once the pin screen is in front and shows the pin's text.
		phone.runUntil("the linked pin", 30, () -> phone.current() instanceof Map_Pin_Act
				&& phone.screen().contains("Jalan berlubang di Jl. Ganesa"));
	}

	@Test
	public void drawerHeaderSwitchesThePostingIdentity() throws Exception {
		// registeredOnHome runs the same register-and-tutorial path as the first test and returns
		// on Home.
		phone = Phone.registeredOnHome();
		Home_Act home = (Home_Act) phone.current();
		home.findViewById(R.id.sk_layoutCur).performClick();
		// Tapping the current-identity header must reveal the radio group before either choice can
		// be made.
		assertEquals(View.VISIBLE, home.findViewById(R.id.sk_radioGroup).getVisibility());

		home.findViewById(R.id.sk_rb_anonymous).performClick();
		// Each choice writes AccountActive in File3 and renames the header: "2" with the anonymous
		// name, "1" with the registered full name.
		assertEquals("2", SharedPrefAccess.getFromXML(phone.app, "File3", "AccountActive"));
		assertEquals("Anonymous", ((TextView) home.findViewById(R.id.sk_usernameCur)).getText().toString());

		home.findViewById(R.id.sk_rb_sirklet).performClick();
		assertEquals("1", SharedPrefAccess.getFromXML(phone.app, "File3", "AccountActive"));
		assertEquals("Siti Aminah", ((TextView) home.findViewById(R.id.sk_usernameCur)).getText().toString());
	}

	/**
	 * The question the server keeps for the seeded account; the English screen must show it as the
	 * first entry of R.array.securityQuestion.
	 */
	private static final String QUESTION = "Siapa nama ibu kandung Anda?";

	/** A handset that was registered with another SIM: the front page, the PIN, the question, then the answer. */
	private Act_Login knownHandsetAtItsQuestion(boolean emailValidated) throws Exception {
		// Assigned to the field before seeding, so tearDown still runs if the walk below fails.
		phone = new Phone(true);
		// The account carries another SIM than Phone.SIM but this handset's IMEI; addAccount
		// returns the account's PIN, and emailValidated decides what the forgot-answer tests get.
		String pin = phone.server.addAccount("Budi", "budi@example.com", emailValidated, QUESTION, "Sari", "8962100000000000999", Phone.IMEI);
		// With an account for this IMEI the launch ends on the front page, where a new handset
		// reached the register screen.
		phone.launch().runUntilScreen(Act_FrontPage.class, 30);
		Act_FrontPage front = (Act_FrontPage) phone.current();
		// The phone starts the logged-off screens in English.
		assertEquals("Log in", ((TextView) front.findViewById(R.id.btn_login)).getText().toString());
		TextView et_pin = (TextView) front.findViewById(R.id.et_pin);

		// A wrong PIN first: the front page must answer with the invalid-PIN toast and stay in
		// front.
		et_pin.setText("ZZZZ9999");
		front.findViewById(R.id.btn_login).performClick();
		phone.runUntil("the invalid PIN warning", 20,
				() -> front.getString(R.string.warningInvalidPin).equals(ShadowToast.getTextOfLatestToast()));

		// The real PIN then moves on to the question screen, which is returned.
		et_pin.setText(pin);
		front.findViewById(R.id.btn_login).performClick();
		phone.runUntilScreen(Act_Login.class, 20);
		return (Act_Login) phone.current();
	}

	@Test
	public void knownHandsetLogsInWithPinAndAnswer() throws Exception {
		Act_Login login = knownHandsetAtItsQuestion(true);
		// The question comes from the server encrypted; the English screen shows its English twin.
		assertEquals(login.getResources().getStringArray(R.array.securityQuestion)[0],
				((TextView) login.findViewById(R.id.tv_questionContent)).getText().toString());
		((TextView) login.findViewById(R.id.et_answer)).setText("sari");
		// The typed answer differs from the stored one only in letter case, and login still has to
		// go on to the tutorial.
		login.findViewById(R.id.btn_login).performClick();
		phone.runUntilScreen(SK_Tutorial_Act.class, 60);
		// finishTutorial pages to the end and taps the button, as the first test does by hand.
		phone.finishTutorial();
		phone.runUntilScreen(Home_Act.class, 30);
	}

	@Test
	public void threeWrongAnswersBlockTheAnswerFor15Minutes() throws Exception {
		Act_Login login = knownHandsetAtItsQuestion(true);
		// Each wait requires the failed counter to equal the attempt number, so every wrong answer
		// is counted before the next one is typed.
		for (int i = 1; i <= 3; i++) {
			((TextView) login.findViewById(R.id.et_answer)).setText("salah" + i);
			login.findViewById(R.id.btn_login).performClick();
			final int failed = i;
			phone.runUntil("failed answer " + i, 20,
					() -> com.vallarel.loginregister.LG_Function.getFailedCounter(phone.app, false) == failed);
		}
		// After the third failure the login button is disabled and the answer field hidden.
		phone.runUntil("the block", 10, () -> !login.findViewById(R.id.btn_login).isEnabled());
		assertEquals(login.getString(R.string.login_blocked), ((TextView) login.findViewById(R.id.tv_warning)).getText().toString());
		assertEquals(View.INVISIBLE, login.findViewById(R.id.et_answer).getVisibility());
		// The remaining block time is in seconds; the check allows up to a minute to have passed,
		// so 841 to 900 are accepted.
		long remain = com.vallarel.loginregister.LG_Function.getRemainBlockedTime(phone.app, false);
		assertTrue("remaining " + remain, remain > 14 * 60 && remain <= 15 * 60);
	}

	@Test
	public void forgotAnswerShowsTheAccountsEmail() throws Exception {
		Act_Login login = knownHandsetAtItsQuestion(true);
		login.findViewById(R.id.btn_forgot).performClick();
		// With a validated e-mail, forgot-answer shows a dialog holding the account's e-mail
		// address.
		phone.runUntil("the e-mail dialog", 20, () -> phone.screen().contains("budi@example.com"));
	}

	@Test
	public void forgotAnswerOfAnUnvalidatedEmailIsRefused() throws Exception {
		Act_Login login = knownHandsetAtItsQuestion(false);
		login.findViewById(R.id.btn_forgot).performClick();
		// With an unvalidated e-mail, the forgot-answer tap ends in this toast instead.
		String warning = login.getString(R.string.warningSendEmailFailed_notvalid);
		phone.runUntil("the warning", 20, () -> warning.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void anOlderVersionIsOfferedTheUpdate() throws Exception {
		phone = new Phone(true);
		// The installed versionName is lowered before launch, so the check at start offers the
		// update and the app stays on SK_Main.
		shadowOf(phone.app.getPackageManager()).getInternalMutablePackageInfo(phone.app.getPackageName()).versionName = "0.9";
		phone.launch().runUntil("the update dialog", 30, () -> phone.screen().contains(phone.app.getString(R.string.update)));
		assertTrue(phone.current() instanceof SK_Main);
	}

	@Test
	public void withoutSimTheWarningShowsAndNothingStarts() throws Exception {
		// No SIM serial is set, so the launch must stop at the simNotSupported warning.
		phone = new Phone(false).launch();
		phone.runUntil("the SIM warning", 10, () -> phone.screen().contains(phone.app.getString(R.string.simNotSupported)));
		// Turned with the warning open: the new screen shows it again.
		phone.rotate();
		phone.runUntil("the SIM warning again", 10, () -> phone.screen().contains(phone.app.getString(R.string.simNotSupported)));
		assertTrue(phone.current() instanceof SK_Main);
		assertEquals(null, org.robolectric.Shadows.shadowOf(phone.app).peekNextStartedService());
	}

	/** The app's registered receivers of connectivity changes. */
	private int connectivityReceivers() {
		// Every registration Robolectric records is counted, so a receiver registered twice would
		// give 2 and fail the single-receiver assertion.
		int receivers = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(phone.app).getRegisteredReceivers())
			if (wrapper.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) receivers++;
		return receivers;
	}
}
