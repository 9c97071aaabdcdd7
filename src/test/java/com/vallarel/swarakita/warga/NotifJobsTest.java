/*
 * Drives the app end to end under Robolectric against an in-process HTTP server (phone.server). It
 * checks how server pushes become stored alerts and system notifications, and how the toolbar
 * badge and the notification list open the pin or announcement an alert refers to. It also checks
 * how the background service's outbox queue behaves offline, after a failed send, when the task is
 * removed and on boot. Each test starts from setUp's registered phone with its push socket
 * connected. It changes the server's private state through field(), triggers a push or a UI
 * action, then waits with phone.runUntil until the database, the server's outbox for this phone or
 * the current screen shows the expected result.
 */
package com.vallarel.swarakita.warga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.vallarel.swarakita.data.connection.SK_Thread;
import com.vallarel.swarakita.db.model.Alert;
import com.vallarel.swarakita.db.model.CitizenLetterComment;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.model.PinPicture;
import com.vallarel.swarakita.db.model.Svc_OutboxTemp;
import com.vallarel.swarakita.db.model.TopicComment;
import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_Alert;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.db.tables.Tbl_TopicComment;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.view.NotifView;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Prf;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.data.connection.ConnectionConstraint;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.service.SK_Service;
import com.vallarel.swarakita.warga.support.Sound;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.FileServer;

/** The notification list, system notifications, the background service, the server's outbox. */
@RunWith(RobolectricTestRunner.class)
public class NotifJobsTest {
	/** An official of the stand-in's data file, Camat of institution 3, who posts and comments. */
	private static final int BUDI = 501, BUDI_HISTORY = 701, INSTITUTION = 3;
	/** Another citizen's phone. */
	private static final String RINA_SIM = "8962100000000000099", RINA_IMEI = "356938035643899";

	/**
	 * A new Phone is built in every setUp and shut down in tearDown, so each test starts from a
	 * freshly registered phone.
	 */
	private Phone phone;

	@Before
	public void setUp() throws Exception {
		// A new process: the first notification rings.
		Field lastSound = Sound.class.getDeclaredField("LAST_PLAY_SOUND");
		// LAST_PLAY_SOUND is a static field reached with getDeclaredField, so it must be made
		// accessible, and being static it keeps its value from one test to the next unless it is
		// set here.
		lastSound.setAccessible(true);
		lastSound.set(null, "");
		phone = Phone.registeredOnHome();
		// Every test depends on the push socket: server pushes through phone.server.notif only
		// arrive live once NotifConnector reports isConnected.
		phone.runUntil("push socket open", 60, () -> NotifConnector.getInstance(phone.app).isConnected);
	}

	@After
	public void tearDown() throws Exception {
		// JUnit runs @After even when @Before throws, so phone may still be null here; the check
		// keeps a second exception from hiding the first.
		if (phone != null) phone.shutdown();
	}

	@Test
	public void anotherAccountsPinInMyCircleRingsAndItsTapOpensThePin() throws Exception {
		// Rina, on a phone of her own, reports inside my circle through the main API as her app does.
		myCircle();
		// The new account gets its own SIM and IMEI, so its requests come from a device other than
		// this phone.
		phone.server.addAccount("Rina", "rina@example.com", true, "Q", "A", RINA_SIM, RINA_IMEI);
		// accounts is a TreeMap, so lastEntry is the entry with the highest key, which this test
		// takes as the account just added.
		TreeMap<Integer, Object> accounts = field(phone.server, "accounts");
		JSONObject history = field(accounts.lastEntry().getValue(), "history");
		// VerifyDevice is posted without a Token header; the reply's Text field carries the
		// session data for that device.
		String verified = post("/account/VerifyDevice", null, new JSONObject().put("SIMNo", RINA_SIM).put("DeviceNo", RINA_IMEI).put("App", "SKU_1.0")).getString("Text");
		// The Token is the Base64 decoding of characters 2 to 49 of that Text; the pin is sent
		// with Id 0 and the new account's history Id, so this phone receives it as another
		// account's report.
		post("/api/DoActivity", new String(Base64.getDecoder().decode(verified.substring(2, 50)), StandardCharsets.UTF_8),
				new JSONObject().put("TID", "rina-1").put("State", "AddNewPin").put("Data", pin(0).put("ProfileHistoryId", history.getInt("Id")).toString()));
		ShadowNotificationManager notifications = rang();
		Notification n = notifications.getAllNotifications().get(0);
		// The notification text is the author's profile name followed by the notif_addReport
		// string.
		assertEquals("Rina " + phone.app.getString(R.string.notif_addReport), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("android.resource://" + phone.app.getPackageName() + "/" + R.raw.notif_warga, n.sound.toString());
		// Index 1 of the vibrate pattern is the first vibration length, 250.
		assertEquals(250, n.vibrate[1]);
		// The server's outbox for this phone empties only after the phone has fetched the pushed
		// entry.
		phone.runUntil("outbox entry deleted", 30, () -> outbox().isEmpty());

		// Sending the content intent stands for the user tapping the notification.
		n.contentIntent.send();
		phone.runUntilScreen(Map_Pin_Act.class, 30);
		// The pin is looked up by its title because it was posted with Id 0; its local ID is then
		// compared with the intent extra.
		Pin pin = new DBAccess(phone.app).query_first(Pin.class, DBProvider.getUri(new Tbl_Pin()), "Title = ?", new String[] {"Jalan berlubang"}, null);
		// The screen receives the local row ID under "pinID"; the default 0 would fail the
		// comparison if the extra were missing.
		assertEquals(pin.ID, phone.current().getIntent().getIntExtra("pinID", 0));
	}

	@Test
	public void replyToMyLetterWhileTheSocketWasDownIsFetchedAfterTheReconnect() throws Exception {
		// With the socket dropped, the reply cannot be delivered live, so it waits as one entry in
		// the server's outbox for this phone.
		NotifConnector.getInstance(phone.app).onDisconnect(false);
		phone.server.notif.notifyLetterReply(GeneralFunction.getMyPID(phone.app), new JSONObject().put("Id", 60)
				.put("CitizenLetterId", 40).put("Comment", "Sudah kami tindak lanjuti").put("ProfileId", BUDI)
				.put("ProfileHistoryId", BUDI_HISTORY).put("CreatedDate", "2026-12-14 11:00:00").put("Disposition", ""));
		assertEquals(1, outbox().size());

		// The longer wait covers the reconnect, the fetch of the waiting entry and the server
		// deleting it.
		phone.runUntil("reply fetched and deleted", 90, () -> outbox().isEmpty());
		DBAccess dba = new DBAccess(phone.app);
		CitizenLetterComment reply = dba.query_byServerID(CitizenLetterComment.class, DBProvider.getUri(new Tbl_CitizenLetterComment()), 60);
		assertEquals("Sudah kami tindak lanjuti", reply.CONTENT);
		// The reply's alert uses ApplicationTypeId 10, and its ReferenceId is the local ID of the
		// comment row, not the server Id 60.
		assertNotNull(dba.query_first(Alert.class, DBProvider.getUri(new Tbl_Alert()), "ApplicationTypeId = ? AND ReferenceId = ?",
				new String[] {"10", "" + reply.ID}, null));
	}

	@Test
	public void theBadgeTellsOfANewAlertAndTheListOpensItsPin() throws Exception {
		ShadowNotificationManager notifications = newPinInMyCircle(pin(81));
		Home_Act home = (Home_Act) phone.current();
		// Rebuilding the options menu lets the badge read the new alert; step then runs the queued
		// rebuild.
		home.supportInvalidateOptionsMenu();
		phone.step();
		NotifView badge = (NotifView) MenuItemCompat.getActionView(home.vToolbar.getMenu().findItem(R.id.action_recent));
		assertEquals(View.VISIBLE, badge.findViewById(com.vallarel.swarakitashared.R.id.iv_notif).getVisibility());

		// Clicking the badge opens Notif_Act, the list of stored alerts.
		badge.performClick();
		phone.runUntilScreen(Notif_Act.class, 30);
		ListView list = (ListView) phone.current().findViewById(R.id.listView);
		// The list is filled asynchronously, so the test waits for its single row before clicking.
		phone.runUntil("alert listed", 30, () -> list.getAdapter().getCount() == 1);
		assertTrue(phone.screen(), phone.screen().contains("Budi Santoso"));

		// The row's view is built fresh for position 0 and passed with that position's item id, as
		// a real tap would pass them.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
		phone.runUntilScreen(Map_Pin_Act.class, 30);
		assertEquals(new DBAccess(phone.app).query_byServerID(Pin.class, DBProvider.getUri(new Tbl_Pin()), 81).ID,
				phone.current().getIntent().getIntExtra("pinID", 0));
		// Opening the alert from the list also clears the system notification, leaving none.
		assertEquals(0, notifications.size());
	}

	@Test
	public void anAnnouncementOfAFollowedInstitutionIsAlertedWithItsTextCutAt50() throws Exception {
		Set<Integer> followed = field(me(), "followed");
		// The announcement only reaches this phone once its institution is in the server account's
		// followed set.
		followed.add(INSTITUTION);
		String text = "Kerja bakti membersihkan saluran air di seluruh RW pada hari Minggu pagi";
		phone.server.notif.notifyAnnouncement(topic(90, 1, "Kerja bakti", text));

		DBAccess dba = new DBAccess(phone.app);
		// Announcements are stored as alerts with ApplicationTypeId 4.
		phone.runUntil("announcement alert", 30, () -> !dba.query_isEmpty(DBProvider.getUri(new Tbl_Alert()), "ApplicationTypeId = 4", null));
		// The 72-character text is cut to its first 50 characters, ending at "seluruh RW".
		assertEquals(text.substring(0, 50), dba.query_first(Alert.class, DBProvider.getUri(new Tbl_Alert()), "ApplicationTypeId = 4", null, null).ALERT_MESSAGE);
		phone.runUntil("outbox entry deleted", 30, () -> outbox().isEmpty());

		// The server keeps what it pushed: opened from the alert, the announcement takes a comment that stays.
		Ctrl_Page.open_notif(phone.current());
		phone.runUntilScreen(Notif_Act.class, 30);
		ListView list = (ListView) phone.current().findViewById(R.id.listView);
		phone.runUntil("alert listed", 30, () -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
		phone.runUntilScreen(Gov_Anc_Detail_Act.class, 30);
		((EditText) phone.current().findViewById(R.id.etComment)).setText("Saya ikut");
		phone.current().findViewById(R.id.btnSend).performClick();
		// ServerId > 0 shows that the server accepted the comment and returned its id.
		phone.runUntil("the comment kept", 30, () -> !dba.query_isEmpty(DBProvider.getUri(new Tbl_TopicComment()),
				"Content = ? AND ServerId > 0", new String[] {"Saya ikut"}));
		// The extra steps let any reload that follows the send run; the comment row must still be
		// present afterwards.
		for (int i = 0; i < 8; i++) phone.step();
		assertNotNull(dba.query_first(TopicComment.class, DBProvider.getUri(new Tbl_TopicComment()), "Content = ?", new String[] {"Saya ikut"}, null));
	}

	@Test
	public void leavingTheListRemovesOldReadAlertsOnceThereAreMoreThan100() throws Exception {
		DBAccess dba = new DBAccess(phone.app);
		// 101 rows: number 101 is dated now, all others are old; number 100 has FLAG 1 and the
		// rest FLAG 2.
		for (int i = 1; i <= 101; i++) {
			Alert alert = new Alert();
			alert.APPLICATION_TYPE_ID = 1;
			alert.REFERENCE_ID = i;
			alert.ALERT_DATE = i == 101 ? DateTime.getCurrentDateandTime() : "2026-01-01 10:00:00";
			alert.FLAG = i == 100 ? 1 : 2;
			dba.insert(DBProvider.getUri(new Tbl_Alert()), alert);
		}
		Ctrl_Page.open_notif(phone.current());
		phone.runUntilScreen(Notif_Act.class, 30);
		Notif_Act list = (Notif_Act) phone.current();
		// Position TAB_HOME + 1 in the drawer is the item that leads back to Home_Act, so the list
		// screen is left.
		list.vDrawerList.performItemClick(null, list.TAB_HOME + 1, 0);
		phone.runUntilScreen(Home_Act.class, 30);
		// With 101 rows, over 100, leaving the list deletes the 99 old FLAG-2 rows and keeps
		// number 101 (recent) and number 100 (FLAG 1): 2 remain.
		assertEquals(2, dba.query_count(DBProvider.getUri(new Tbl_Alert())));
		assertNotNull(dba.query_first(Alert.class, DBProvider.getUri(new Tbl_Alert()), "flag = 1", null, null));
	}

	@Test
	public void theDataOfAPinsPictureComesFromTheFileServiceThroughTheQueue() throws Exception {
		// The file record goes straight into the file server's map under id "57"; objectRelationId
		// 82 ties it to pin 82, and its description JSON carries the picture's title.
		FileServer.StoredFile photo = new FileServer.StoredFile();
		photo.id = "57";
		photo.fileType = ".jpg";
		photo.objectStateName = "AddNewPin";
		photo.objectRelationId = 82;
		photo.profileId = BUDI;
		photo.description = new JSONObject().put("Title", "Lubang di depan pasar").put("Type", 0).put("Price", 0).toString();
		photo.createdOn = "2026-12-14 10:00:00";
		photo.bytes = new byte[] {1, 2, 3};
		// received equals the length of the 3 bytes.
		photo.received = 3;
		Map<String, FileServer.StoredFile> files = field(field(phone.server, "files"), "files");
		files.put(photo.id, photo);
		// The pin's PictureList names the file as its id plus fileType, "57.jpg".
		newPinInMyCircle(pin(82).put("PictureList", new JSONArray().put("57.jpg")));

		DBAccess dba = new DBAccess(phone.app);
		// The title exists only in the file record's description, so a PinPicture row with it
		// shows the data came through the file service.
		phone.runUntil("picture data", 30, () -> dba.query_first(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()),
				"PinPictureTitle = ?", new String[] {"Lubang di depan pasar"}, null) != null);
		assertEquals("57.jpg", dba.query_first(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()), null, null, null).PIN_PICTURE);
	}

	@Test
	public void theServiceHoldsTheQueueWhileOfflineSendsItWhenOnlineAndComesBack() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The home feed's reads (its posts' authors and institutions) go first.
		phone.runUntil("the start's reads done", 60, () -> new DBAccess(phone.app).query_isEmpty(
				DBProvider.getUri(new Tbl_Svc_OutboxTemp()), null, null));
		// The active network is kept so it can be restored after the offline phase.
		NetworkInfo network = cm.getActiveNetworkInfo();
		goOffline(cm);
		NotifConnector.getInstance(phone.app).onDisconnect(false);
		// Queues a read of the BUDI profile while there is no network.
		CtrlView_Prf.getProfile(phone.app, BUDI);
		DBAccess dba = new DBAccess(phone.app);
		// 140 steps make 35 s, so each step advances 250 ms.
		for (int i = 0; i < 140; i++) phone.step(); // 35 s: more than one connection check
		assertFalse(NotifConnector.getInstance(phone.app).isConnected);
		Svc_OutboxTemp queued = dba.query_first(Svc_OutboxTemp.class, DBProvider.getUri(new Tbl_Svc_OutboxTemp()), null, null, null);
		assertEquals("GetProfile", queued.SERVER_FUNCTION);
		// SendingStatus 1 is the same value the failed-send test waits for when its read goes back
		// to pending.
		assertEquals(1, queued.SENDING_STATUS);

		shadowOf(cm).setActiveNetworkInfo(network);
		// Restoring the network alone is not enough: the connectivity broadcast is what the app
		// reacts to.
		phone.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Both must hold: the GetProfile row has left the outbox and the profile row has been
		// stored.
		phone.runUntil("the queued read sent", 30, () -> dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()),
				"ServerFunction = ?", new String[] {"GetProfile"}) && dba.query_byID(UserProfile.class, DBProvider.getUri(new Tbl_UserProfile()), BUDI) != null);
		assertTrue(NotifConnector.getInstance(phone.app).isConnected);

		// Swiped away: an alarm starts the service again a second later.
		service().onTaskRemoved(new Intent());
		// onTaskRemoved schedules an alarm; it must be ELAPSED_REALTIME and target SK_Service.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) phone.app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
		assertEquals(SK_Service.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// On boot.
		SK_Main.ServiceIntent = null;
		phone.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper delivers the boot broadcast and the service start it causes.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SK_Service.class.getName(), shadowOf(phone.app).getNextStartedService().getComponent().getClassName());
		assertEquals(SK_Service.class.getName(), SK_Main.ServiceIntent.getComponent().getClassName());
	}

	@Test
	public void aFailedSendGoesBackToPendingAndIsSentAgainWhenTheConnectionReturns() throws Exception {
		// The network cuts every request off before it is answered.
		ServerSocket cut = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		AtomicInteger tries = new AtomicInteger();
		Thread cutter = new Thread(() -> {
			try {
				while (true) {
					// Each connection is closed as soon as it is accepted, so a request gets no
					// answer; tries counts these attempts.
					cut.accept().close();
					tries.incrementAndGet();
				}
			} catch (IOException e) {
				// closed
			}
		});
		// As a daemon, the thread does not keep the JVM alive, and it ends itself when cut.close()
		// makes accept throw.
		cutter.setDaemon(true);
		cutter.start();
		// The old API address is kept so the real server can be restored below.
		String api = System.getProperty(ConnectionConstraint.SERVER_SETTING);
		System.setProperty(ConnectionConstraint.SERVER_SETTING, "http://127.0.0.1:" + cut.getLocalPort());
		CtrlView_Prf.getProfile(phone.app, BUDI);
		phone.runUntil("the read tried", 30, () -> tries.get() > 0);
		// Dropping the socket as well means the later reconnect is what triggers the resend.
		NotifConnector.getInstance(phone.app).onDisconnect(false); // and the socket drops
		for (int i = 0; i < 8; i++) phone.step();
		DBAccess dba = new DBAccess(phone.app);
		// The failed read must be back in the outbox as the row for BUDI with SendingStatus 1.
		phone.runUntil("the failed read pending", 30, () -> dba.query_first(Svc_OutboxTemp.class,
				DBProvider.getUri(new Tbl_Svc_OutboxTemp()), "ReferenceId = ? AND SendingStatus = 1", new String[] {"" + BUDI}, null) != null);
		// Nothing was stored from the cut-off attempt.
		assertNull(dba.query_byID(UserProfile.class, DBProvider.getUri(new Tbl_UserProfile()), BUDI));

		// The real address is restored before the socket closes, so the resend goes to the working
		// server.
		System.setProperty(ConnectionConstraint.SERVER_SETTING, api);
		cut.close();
		phone.runUntil("sent again after the reconnect", 60, () -> dba.query_byID(UserProfile.class, DBProvider.getUri(new Tbl_UserProfile()), BUDI) != null);
		assertEquals("Budi Santoso", dba.query_byID(UserProfile.class, DBProvider.getUri(new Tbl_UserProfile()), BUDI).PROFILE_NAME);
	}

	@Test
	public void aDrawerTapClearsProfilesNothingRefersTo() throws Exception {
		// Fetching the BUDI profile stores a profile that no other row refers to.
		CtrlView_Prf.getProfile(phone.app, BUDI);
		DBAccess dba = new DBAccess(phone.app);
		phone.runUntil("Budi's profile fetched", 30, () -> dba.query_byID(UserProfile.class, DBProvider.getUri(new Tbl_UserProfile()), BUDI) != null);

		Home_Act home = (Home_Act) phone.current();
		// The drawer tap clears profiles that no row refers to; this phone's own profile must
		// stay.
		home.vDrawerList.performItemClick(null, home.TAB_HOME + 1, 0);
		phone.runUntil("Budi's profile removed", 30, () -> dba.query_byID(UserProfile.class, DBProvider.getUri(new Tbl_UserProfile()), BUDI) == null);
		assertNotNull(dba.query_byID(UserProfile.class, DBProvider.getUri(new Tbl_UserProfile()), GeneralFunction.getMyPID(phone.app)));
	}

	/**
	 * No network. Android's native wait for work ignores a Java interrupt, but Robolectric's wakes the thread, which
	 * then calls SK_Thread.interrupt itself and races the service's own call: the connection thread is kept busy
	 * while the service stops it, so the interrupt finds it as Android's would.
	 */
	private void goOffline(ConnectivityManager cm) throws Exception {
		// connThread is private to the service, so it is read through field().
		SK_Thread connThread = field(service(), "connThread");
		AtomicInteger busy = new AtomicInteger();
		// The posted task marks busy as 1 and then spins until busy changes, which keeps the
		// connection thread occupied.
		connThread.post(() -> {
			busy.set(1);
			while (busy.get() == 1) Thread.onSpinWait();
		});
		while (busy.get() == 0) Thread.onSpinWait();
		shadowOf(cm).setActiveNetworkInfo(null);
		phone.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// One step lets the service handle the broadcast and stop the thread while it is still
		// occupied.
		phone.step();
		// Setting busy to 2 ends the spinning task.
		busy.set(2);
	}

	private SK_Service service() throws Exception {
		// The phone keeps its started services in a map keyed by class name.
		Map<String, Service> services = field(phone, "services");
		return (SK_Service) services.get(SK_Service.class.getName());
	}

	/** Budi reports inside the circle the stand-in keeps for this phone's account; returns once the phone rang. */
	private ShadowNotificationManager newPinInMyCircle(JSONObject pin) throws Exception {
		// The pin at -6.8930, 107.6120 lies about 0.0015° of latitude and 0.0013° of longitude
		// from the circle's centre, roughly 220 m, well inside its 1000 m radius.
		myCircle();
		// The new pin is in the server's store too: the pin's screen asks for its detail.
		Map<Integer, JSONObject> pins = field(phone.server, "pins");
		// Keyed by the pin's Id, so the detail request made from the pin's screen finds it.
		pins.put(pin.getInt("Id"), pin);
		phone.server.notif.notifyNewPin(pin);
		return rang();
	}

	/** A circle of this phone's account around its spot, as the stand-in keeps them. */
	private void myCircle() throws Exception {
		List<JSONObject> circles = field(me(), "circles");
		// The circle belongs to this phone's profile, with its centre and a 1000 m radius.
		circles.add(new JSONObject().put("Id", 1).put("ProfileId", GeneralFunction.getMyPID(phone.app)).put("Name", "Rumah")
				.put("LocLat", -6.8915).put("LocLng", 107.6107).put("Radius", 1000));
	}

	/** Returns once the phone rang. */
	private ShadowNotificationManager rang() {
		ShadowNotificationManager notifications = shadowOf((NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE));
		// The wait needs exactly one notification; a second one in the same test would keep it
		// waiting until it times out.
		phone.runUntil("system notification", 60, () -> notifications.size() == 1);
		return notifications;
	}

	/** A request to the stand-in as another phone's app sends it (with its session's Token for the main API). */
	private JSONObject post(String path, String token, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(phone.server.baseUrl() + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		// The Token header is set only for main API calls; VerifyDevice is sent without one.
		if (token != null) c.setRequestProperty("Token", token);
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		// The whole response body is parsed as one JSON object; HttpURLConnection throws on an
		// error status instead of returning a body.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** A report of Budi's in the phone's neighbourhood, as the stand-in stores pins (the app's PinData). */
	private JSONObject pin(int id) throws Exception {
		// The same title is used for every pin, so the first test finds its pin by "Jalan
		// berlubang".
		return new JSONObject().put("Id", id).put("Type", 1).put("CategoryId", 100).put("Title", "Jalan berlubang")
				.put("Description", "Lubang besar di depan pasar").put("ProfileId", BUDI).put("ProfileHistoryId", BUDI_HISTORY)
				.put("LocLat", -6.8930).put("LocLng", 107.6120).put("LocationName", "Pasar Simpang")
				.put("LocationDetail", "Jl. Ir. H. Juanda").put("GovInstituteId", 0).put("Regional", "")
				.put("CreatedDate", "2026-12-14 10:00:00").put("ExpiredDate", "2027-12-14 10:00:00").put("Rate", 3);
	}

	private JSONObject topic(int id, int type, String title, String description) throws Exception {
		// GovInstituteId is INSTITUTION, the id the announcement test adds to the followed set.
		return new JSONObject().put("Id", id).put("TopicType", type).put("Title", title).put("Description", description)
				.put("GovInstituteId", INSTITUTION).put("ProfileId", BUDI).put("ProfileHistoryId", BUDI_HISTORY)
				.put("CreatedDate", "2026-12-14 10:00:00").put("LastUpdatedDate", "2026-12-14 10:00:00").put("Visibility", 1);
	}

	/** The stand-in's account of this phone. */
	private Object me() throws Exception {
		Map<Integer, Object> accounts = field(phone.server, "accounts");
		// The server keys accounts by profile id, the value getMyPID gives for this phone.
		return accounts.get(GeneralFunction.getMyPID(phone.app));
	}

	/** The entries waiting in the stand-in's outbox of this phone. */
	private List<Object> outbox() throws Exception {
		Map<String, List<Object>> outboxes = field(phone.server, "outboxes");
		// The server keys outboxes by SIM number followed by IMEI.
		return outboxes.get(Phone.SIM + Phone.IMEI);
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws Exception {
		// getDeclaredField only searches the object's own runtime class, not its superclasses; the
		// unchecked cast fails only where the caller assigns the result.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}

