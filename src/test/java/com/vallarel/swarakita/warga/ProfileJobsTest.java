/*
 * Robolectric tests that drive the profile screen, its rankings page, another user's profile
 * dialog and the settings screen through a Phone harness. Results are checked in four places: on
 * screen, in the intents collected in phone.outside, in the local outbox table and in private
 * fields of phone.server read by reflection. Each test builds its own Phone and tearDown shuts it
 * down. The helpers find views on the current activity or inside a showing dialog fragment. Steps
 * that reach the server are awaited with phone.runUntil polling a condition, while purely local
 * reactions need only phone.step().
 */
package com.vallarel.swarakita.warga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.tables.Tbl_Svc_Outbox;
import com.vallarel.swarakita.dialog.DialogFragmentWarning;
import com.vallarel.swarakita.dialog.Dlg_TitleTable;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.view.TabPager;
import com.vallarel.swarakita.view.ListButton;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.dialog.Dlg_Profile;
import com.vallarel.swarakita.warga.dialog.Dlg_SecQuestion_Change;
import com.vallarel.swarakita.warga.dialog.Dlg_SecQuestion_Login;
import com.vallarel.swarakita.warga.dialog.Dlg_TitleProgress;
import com.vallarel.swarakita.warga.dialog.Dlg_ViewRanking;
import com.vallarel.swarakita.warga.dialog.PF_Prf_AnonymousEdit;
import com.vallarel.swarakita.warga.dialog.PF_Prf_VallarelEdit;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SharedPrefAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** The profile and its edits, rankings and titles, another user's profile, settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	/**
	 * Set by openProfile or by the test itself, and read by every helper that touches the screen.
	 */
	private Phone phone;

	@After
	public void tearDown() throws Exception {
		// Null when a test failed before it created its phone, so there is nothing to shut down.
		if (phone != null) phone.shutdown();
	}

	@Test
	public void profileCopiesThePinAsksForTheMailAndSavesBothProfiles() throws Exception {
		openProfile();
		// The PIN comes from the server's loggable account, so the label is compared with what the
		// server holds: upper-cased on screen, but exact on the clipboard below.
		String pin = (String) field(myAccount(), "pin");
		assertEquals(pin.toUpperCase(), text(R.id.tv_pin));

		tap(view(R.id.btn_pinCopy));
		ClipboardManager clip = (ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(pin, clip.getPrimaryClip().getItemAt(0).getText().toString());

		// The e-mail is not verified yet: the request goes to the account server, the button waits meanwhile.
		tap(view(R.id.btn_emailVal));
		assertTrue(phone.screen(), phone.screen().contains(phone.app.getString(R.string.prf_emailValidate_info)));
		// Both conditions matter: the RequestVerificationEmail row leaving the outbox shows the
		// request was answered, and the re-enabled button shows the screen handled that answer.
		phone.runUntil("verification mail requested", 30,
				() -> !queued("RequestVerificationEmail") && view(R.id.btn_emailVal).isEnabled());
		// Closing the result warning with button1 leaves the profile screen in front for the next
		// taps.
		tap(in(shown(DialogFragmentWarning.class), R.id.button1));

		tap(view(R.id.btn_editAnonymous));
		// Lets the fragment transaction run, so the edit dialog is showing before shown() searches
		// for it.
		phone.step();
		PF_Prf_AnonymousEdit anonymous = shown(PF_Prf_AnonymousEdit.class);
		((TextView) in(anonymous, R.id.et_anonymous)).setText("Warga Dago");
		tap(in(anonymous, R.id.pf_done));
		// The save counts as finished only when the server field has changed, the outbox is empty
		// of this function and the label is refreshed.
		phone.runUntil("anonymous name saved", 30, () -> "Warga Dago".equals(field(myAccount(), "anonymousName"))
				&& !queued("EditAnonymousProfile") && text(R.id.tv_anonymous).equals("Warga Dago"));

		tap(view(R.id.btn_editVallarel));
		phone.step();
		PF_Prf_VallarelEdit account = shown(PF_Prf_VallarelEdit.class);
		// An empty first name is refused with its warning and the dialog stays.
		((TextView) in(account, R.id.et_firstName)).setText("");
		tap(in(account, R.id.pf_done));
		phone.step();
		assertEquals(View.VISIBLE, in(account, R.id.tv_firstWarning).getVisibility());
		assertNotNull(shown(PF_Prf_VallarelEdit.class));
		((TextView) in(account, R.id.et_firstName)).setText("Siti");
		((TextView) in(account, R.id.et_lastName)).setText("Rahmawati");
		// With a new picture: saved, the dialog closes without asking about unsaved changes.
		tap(in(account, R.id.tv_photoVallarel));
		// The picture is supplied for the current activity, so this save changes both the name and
		// the photo.
		phone.takePhoto(phone.current());
		tap(in(account, R.id.pf_done));
		// EditSkyProfile is the server function name this edit queues in the outbox.
		phone.runUntil("account name saved", 30, () -> "Rahmawati".equals(field(myAccount(), "lastName"))
				&& !queued("EditSkyProfile") && text(R.id.tv_vallarel).equals("Siti Rahmawati"));
		// No warning is left open, so a completed save does not raise the unsaved-changes
		// question.
		assertNull(shown(DialogFragmentWarning.class));

		// Only the last name changed, then closed: asked before the change is lost.
		tap(view(R.id.btn_editVallarel));
		phone.step();
		account = shown(PF_Prf_VallarelEdit.class);
		((TextView) in(account, R.id.et_lastName)).setText("Aminah");
		// Closing rather than saving, with an edited field, is what raises the question checked
		// next.
		tap(in(account, R.id.pf_close));
		phone.step();
		assertTrue(phone.screen(), phone.screen().contains(phone.app.getString(R.string.prf_edit_warningclose)));
		tap(in(shown(DialogFragmentWarning.class), R.id.button2));
		phone.step();

		// A session the server has ended: the edit it refuses stays queued and its button keeps waiting.
		((Map<?, ?>) field(phone.server, "sessions")).clear();
		tap(view(R.id.btn_editVallarel));
		phone.step();
		account = shown(PF_Prf_VallarelEdit.class);
		((TextView) in(account, R.id.et_firstName)).setText("Sri");
		tap(in(account, R.id.pf_done));
		// A fixed wait of about five seconds, stepping every 50 ms, rather than runUntil: the
		// checks below are about state that must persist, not a change to wait for.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) phone.step();
		// The refused edit stays queued, the server keeps the first name saved earlier and the
		// edit's progress bar is still shown.
		assertTrue(queued("EditSkyProfile"));
		assertEquals("Siti", field(myAccount(), "firstName"));
		assertEquals(View.VISIBLE, view(R.id.pb_editVallarel).getVisibility());
	}

	@Test
	public void securityQuestionChangesAfterTheAnswerIsCheckedAgain() throws Exception {
		openProfile();
		tap(view(R.id.btn_editVallarel));
		phone.step();
		tap(in(shown(PF_Prf_VallarelEdit.class), R.id.btn_secQuestion));
		phone.step();
		Dlg_SecQuestion_Login login = shown(Dlg_SecQuestion_Login.class);
		String question = (String) field(myAccount(), "question");
		// Waits until the dialog shows the same question the server account holds and its next
		// button is enabled.
		phone.runUntil("question fetched", 30, () -> ((TextView) in(login, R.id.tv_question)).getText().toString()
				.equals(question) && in(login, R.id.btn_next).isEnabled());

		// A wrong answer is refused with its warning.
		((TextView) in(login, R.id.et_answer)).setText("Anjing");
		tap(in(login, R.id.btn_next));
		// The refusal appears only as a toast, so the latest toast text is polled.
		phone.runUntil("wrong answer refused", 30, () -> phone.app.getString(R.string.warningInvalidAnswer)
				.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertNull(shown(Dlg_SecQuestion_Change.class));

		((TextView) in(login, R.id.et_answer)).setText(" Kucing ");
		tap(in(login, R.id.btn_next));
		phone.runUntil("change dialog", 30, () -> shown(Dlg_SecQuestion_Change.class) != null);
		Dlg_SecQuestion_Change change = shown(Dlg_SecQuestion_Change.class);
		// An empty answer is refused with its warning.
		tap(in(change, R.id.btn_change));
		assertEquals(View.VISIBLE, in(change, R.id.tv_answerEmptyWarning).getVisibility());

		// Read before the change so spinner position 1 can be matched to the question text the
		// server ends up storing.
		String[] questions = phone.app.getResources().getStringArray(R.array.securityQuestion);
		((Spinner) in(change, R.id.spn_question)).setSelection(1);
		((TextView) in(change, R.id.et_answer)).setText("Bandung");
		tap(in(change, R.id.btn_change));
		// Waits for both the server's new answer and the confirmation text on screen.
		phone.runUntil("question changed", 30, () -> "Bandung".equals(field(myAccount(), "answer"))
				&& phone.screen().contains(phone.app.getString(R.string.dlg_secquestion_qa_changed)));
		assertEquals(questions[1], field(myAccount(), "question"));
	}

	@Test
	public void rankingsListTheServersLeadersAndTitlesShowTheProgress() throws Exception {
		openProfile();
		((TabPager) view(R.id.tabPager)).moveToPage(1);
		phone.step();

		tap(view(R.id.btn_mostReport));
		phone.step();
		Dlg_ViewRanking reports = shown(Dlg_ViewRanking.class);
		ListView list = (ListView) in(reports, R.id.listView);
		// The list fills once the ranking request is answered, with three rows here.
		phone.runUntil("most reports", 30, () -> list.getCount() == 3);
		// Rows read as index, name, count and unit joined by spaces; see row().
		assertEquals("1. Rina Wulandari 14 " + phone.app.getString(R.string.laporan), row(list, 0));
		assertEquals("2. Agus Pratama 9 " + phone.app.getString(R.string.laporan), row(list, 1));
		// Budi's count adds the reports that other areas' data files give him.
		assertTrue(row(list, 2).startsWith("3. Budi Santoso "));
		reports.dismiss();
		phone.step();

		// Credible reports are the reports not found broken: Agus leads.
		tap(view(R.id.btn_mostCredible));
		phone.step();
		ListView credible = (ListView) in(shown(Dlg_ViewRanking.class), R.id.listView);
		// Both the count and the top row are awaited, because the list can refresh after its first
		// rows arrive.
		phone.runUntil("most credible", 30, () -> credible.getCount() == 3
				&& row(credible, 0).startsWith("1. Agus Pratama 9"));
		assertTrue(row(credible, 1).startsWith("2. Rina Wulandari 8"));
		shown(Dlg_ViewRanking.class).dismiss();
		phone.step();

		tap(view(R.id.btn_aboutRank));
		phone.step();
		assertNotNull(shown(Dlg_TitleTable.class));
		shown(Dlg_TitleTable.class).dismiss();
		phone.step();
		tap(view(R.id.btn_detailRank));
		phone.step();
		Dlg_TitleProgress progress = shown(Dlg_TitleProgress.class);
		// This phone's user has made no reports in this test, so the progress dialog counts zero
		// pins.
		assertEquals("0 pin", ((TextView) in(progress, R.id.thumbReport)).getText().toString());
	}

	@Test
	public void accountPhotoStillShowsAfterTheRankingsBringTheProfileAgain() throws Exception {
		openProfile();
		// A report of this citizen's, so that the most-reports ranking lists him and brings his profile.
		Pin report = new Pin();
		report.TYPE = 1;
		report.CATEGORY_ID = 201;
		report.RATE = 1;
		report.TITLE = "Sampah menumpuk di Jl. Dago";
		report.DESCRIPTION = "Belum diangkut seminggu";
		CtrlView_Map.addPin(phone.app, 1, report, null);

		tap(view(R.id.btn_editVallarel));
		phone.step();
		PF_Prf_VallarelEdit account = shown(PF_Prf_VallarelEdit.class);
		tap(in(account, R.id.tv_photoVallarel));
		phone.takePhoto(phone.current());
		tap(in(account, R.id.pf_done));
		// The limit is larger than elsewhere because two uploads must leave the outbox.
		phone.runUntil("the photo uploaded", 60, () -> !queued("UpdateProfilePicture") && !queued("AddNewPin"));

		((TabPager) view(R.id.tabPager)).moveToPage(1);
		phone.step();
		tap(view(R.id.btn_mostReport));
		phone.step();
		ListView list = (ListView) in(shown(Dlg_ViewRanking.class), R.id.listView);
		// Four rows, one more than the three the ranking lists without this report, show that this
		// phone's user is now ranked.
		phone.runUntil("this citizen ranked", 30, () -> list.getCount() == 4);
		// The ranking brings this profile again; the stored picture must still equal the server's
		// and keep its .jpg name instead of being lost in that refresh.
		String photo = GeneralFunction.getMyProfile(phone.app).PROFILE_PICTURE;
		assertEquals(field(myAccount(), "picture"), photo);
		assertTrue(photo, photo.endsWith(".jpg"));
	}

	@Test
	public void anotherUsersProfileOpensChatHisInstitutionAndTheHelpdesk() throws Exception {
		// A ranked official's profile and his history come with the ranking.
		openProfile();
		((TabPager) view(R.id.tabPager)).moveToPage(1);
		phone.step();
		tap(view(R.id.btn_mostReport));
		DBAccess dba = new DBAccess(phone.app);
		// Waits for the ranking to store the history row whose _id is 701.
		phone.runUntil("official's history stored", 30, () -> !dba.query_isEmpty(
				DBProvider.getUri(new com.vallarel.swarakita.db.tables.Tbl_UserProfile_History()), "_id = ?",
				new String[] {"701"}));
		shown(Dlg_ViewRanking.class).dismiss();
		phone.step();

		FragmentActivity screen = (FragmentActivity) phone.current();
		// Opens the profile dialog for user 701 directly through Ctrl_Page on the current screen's
		// fragment manager.
		Ctrl_Page.dlg_profile(screen.getSupportFragmentManager(), 701);
		phone.step();
		Dlg_Profile profile = shown(Dlg_Profile.class);
		assertTrue(phone.screen(), phone.screen().contains("Budi Santoso"));
		assertTrue(phone.screen(), phone.screen().contains("Camat"));

		// Without the chat app, its store page.
		tap(in(profile, R.id.btn_chat));
		phone.step();
		DialogFragmentWarning install = shown(DialogFragmentWarning.class);
		// Accepting the install offer launches the store page intent, read back through last().
		tap(in(install, R.id.button1));
		phone.step();
		assertEquals("market://details?id=com.vallarel.sirklet", last().getDataString());

		PackageInfo sirklet = new PackageInfo();
		sirklet.packageName = "com.vallarel.sirklet";
		// Registering the package with the shadow package manager makes the same button launch the
		// chat screen instead of the warning.
		shadowOf(phone.app.getPackageManager()).installPackage(sirklet);
		tap(in(profile, R.id.btn_chat));
		phone.step();
		assertEquals("com.vallarel.sirklet.ChatRoom_Single_Act", last().getComponent().getClassName());
		assertEquals(501, last().getIntExtra("chatID1", 0));
		assertEquals("Budi Santoso", last().getStringExtra("chatFullname"));

		tap(in(profile, R.id.btn_gov));
		// The institution button opens a new screen that carries the institution id as an intent
		// extra.
		phone.runUntilScreen(Gov_Trc_Act.class, 30);
		assertEquals(3, phone.current().getIntent().getIntExtra(Ctrl_Page.INTENT_KEY_GOV_ID, 0));
		// Finishing that screen returns to the profile screen for the drawer step below.
		phone.current().finish();
		phone.runUntilScreen(Prf_Act.class, 30);

		// Drawer positions are one past the tab constants, here as in every drawer tap in these
		// tests.
		phone.drawerItem(SK_Act.TAB_HELPDESK + 1);
		assertEquals(5336, last().getIntExtra("chatID1", 0));
	}

	@Test
	public void settingsStoreTheFontSizeAndOpenTutorialStoreAndWebsite() throws Exception {
		phone = Phone.registeredOnHome();
		phone.drawerItem(SK_Act.TAB_SETTING + 1);
		phone.runUntilScreen(SK_Setting_Act.class, 30);
		// The label shows the app version prefixed with "v. ".
		assertEquals("v. " + GeneralFunction.getAppVersion(phone.app, false), text(R.id.tv_version));
		assertTrue(((RadioButton) view(R.id.radioFontM)).isChecked());
		// The medium text size is kept as the baseline for the comparisons after switching sizes.
		float medium = ((TextView) view(R.id.tv_version)).getTextSize();

		tap(view(R.id.btn_update));
		phone.step();
		assertEquals("market://details?id=com.vallarel.swarakita.warga", last().getDataString());
		tap(view(R.id.btn_website));
		phone.step();
		assertEquals(Intent.ACTION_VIEW, last().getAction());
		assertEquals("http://vendor.example/app-info", last().getDataString());
		tap(view(R.id.btn_tutorial));
		phone.runUntilScreen(SK_Tutorial_Act.class, 30);
		// Opened from the settings, its last page's button ("Selesai") leads back there.
		phone.finishTutorial();
		phone.runUntilScreen(SK_Setting_Act.class, 30);

		// Choosing a size returns to Home, which must then use the large theme.
		tap(view(R.id.radioFontL));
		phone.runUntilScreen(Home_Act.class, 30);
		// The choice is stored under key sz in preference file File3.
		assertEquals("Large", SharedPrefAccess.getFromXML(phone.app, "File3", "sz"));
		assertEquals(R.style.themeDefaultLarge, themeOf(phone.current()));
		// Plain text, such as the version line, takes the size too.
		phone.drawerItem(SK_Act.TAB_SETTING + 1);
		phone.runUntilScreen(SK_Setting_Act.class, 30);
		assertTrue(((TextView) view(R.id.tv_version)).getTextSize() > medium);
		// The small size must come out below the same medium baseline.
		tap(view(R.id.radioFontS));
		phone.runUntilScreen(Home_Act.class, 30);
		phone.drawerItem(SK_Act.TAB_SETTING + 1);
		phone.runUntilScreen(SK_Setting_Act.class, 30);
		assertTrue(((TextView) view(R.id.tv_version)).getTextSize() < medium);
	}

	// ---- helpers ----

	/** A registered phone on Home opens its profile from the drawer. */
	private void openProfile() throws Exception {
		phone = Phone.registeredOnHome();
		phone.drawerItem(SK_Act.TAB_PRF + 1);
		phone.runUntilScreen(Prf_Act.class, 30);
	}

	/** Taps a view as a finger does: a ListButton takes its taps on its inner row. */
	private void tap(View v) {
		(v instanceof ListButton ? ((ViewGroup) v).getChildAt(0) : v).performClick();
	}

	/**
	 * Looks only on the current activity, so views inside dialogs need in() instead.
	 */
	private View view(int id) {
		return phone.current().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private Intent last() {
		// The most recent intent sent out of the app; this throws if none has been recorded yet.
		return phone.outside.get(phone.outside.size() - 1);
	}

	/**
	 * True while a row for this server function waits in the outbox table, that is, before the
	 * server has accepted it.
	 */
	private boolean queued(String serverFunction) {
		return !new DBAccess(phone.app).query_isEmpty(DBProvider.getUri(new Tbl_Svc_Outbox()), "ServerFunction = ?",
				new String[] {serverFunction});
	}

	/** The dialog fragment of this class showing on the current screen (also inside its fragments), or null. */
	private <T extends DialogFragment> T shown(Class<T> c) {
		return shown(((FragmentActivity) phone.current()).getSupportFragmentManager(), c);
	}

	@SuppressWarnings("unchecked")
	private static <T extends DialogFragment> T shown(FragmentManager fm, Class<T> c) {
		// getFragments can give null when the manager has never held a fragment.
		if (fm.getFragments() == null) return null;
		for (Fragment f : fm.getFragments()) {
			// Skips empty slots that can remain in the list after fragments are removed.
			if (f == null) continue;
			// A dialog fragment counts only when it is added and its dialog is showing, so a
			// dismissed one still held by the manager is passed over.
			if (c.isInstance(f) && f.isAdded() && ((DialogFragment) f).getDialog() != null
					&& ((DialogFragment) f).getDialog().isShowing())
				return (T) f;
			// Depth-first search into each fragment's child manager, returning the first match
			// found.
			T inner = shown(f.getChildFragmentManager(), c);
			if (inner != null) return inner;
		}
		return null;
	}

	private static View in(DialogFragment d, int id) {
		// Searches the dialog's window, which holds the whole dialog layout.
		return d.getDialog().findViewById(id);
	}

	private static String row(ListView list, int position) {
		// Builds a fresh row from the adapter instead of reading laid-out children, so rows are
		// readable before the list draws them; for example the fields 1., a name, 14 and the unit
		// string join to "1. <name> 14 <unit>".
		ViewGroup v = (ViewGroup) list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(R.id.tvIndex)).getText() + " "
				+ ((TextView) v.findViewById(R.id.tvUsername)).getText() + " "
				+ ((TextView) v.findViewById(R.id.tvCount)).getText() + " "
				+ ((TextView) v.findViewById(R.id.tvUnit)).getText();
	}

	private static int themeOf(Object activity) throws Exception {
		// getThemeResId is looked up by name and invoked through reflection.
		return (Integer) android.view.ContextThemeWrapper.class.getMethod("getThemeResId").invoke(activity);
	}

	/** The stand-in's account of this phone, the one that can log in (read from its package-private state). */
	private Object myAccount() {
		// Returns the first account with a non-null pin field, or null when none has one.
		for (Object account : ((Map<?, ?>) field(phone.server, "accounts")).values()) {
			if (field(account, "pin") != null) return account;
		}
		return null;
	}

	private static Object field(Object o, String name) {
		try {
			// getDeclaredField sees only fields declared on the object's own class; failures are
			// rethrown unchecked so the helper fits inside runUntil lambdas.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
