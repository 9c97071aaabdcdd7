package com.vallarel.swarakita.warga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.view.View;
import android.widget.ListView;

import com.vallarel.swarakita.db.model.Alert;
import com.vallarel.swarakita.db.model.CitizenLetterComment;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.tables.Tbl_Alert;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetterComment;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.view.NotifView;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.support.Sound;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Jobs 38, 39, 41, 42: the notification list, system notifications, the background service, the server's outbox. */
@RunWith(RobolectricTestRunner.class)
public class NotifJobsTest {
	/** An official of the stand-in's data file, Camat of institution 3, who posts and comments. */
	private static final int BUDI = 501, BUDI_HISTORY = 701, INSTITUTION = 3;

	private Phone phone;

	@Before
	public void setUp() throws Exception {
		// A new process: the first notification rings.
		Field lastSound = Sound.class.getDeclaredField("LAST_PLAY_SOUND");
		lastSound.setAccessible(true);
		lastSound.set(null, "");
		phone = Phone.registeredOnHome();
		phone.runUntil("push socket open", 60, () -> NotifConnector.getInstance(phone.app).isConnected);
	}

	@After
	public void tearDown() throws Exception {
		if (phone != null) phone.shutdown();
	}

	@Test
	public void newPinInMyCircleRingsAndItsTapOpensThePin() throws Exception {
		ShadowNotificationManager notifications = newPinInMyCircle(80);
		Notification n = notifications.getAllNotifications().get(0);
		assertEquals("Budi Santoso " + phone.app.getString(R.string.notif_addReport), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull(n.sound);
		assertEquals(250, n.vibrate[1]);
		phone.runUntil("outbox entry deleted", 30, () -> outbox().isEmpty());

		n.contentIntent.send();
		phone.runUntilScreen(Map_Pin_Act.class, 30);
		Pin pin = new DBAccess(phone.app).query_byServerID(Pin.class, DBProvider.getUri(new Tbl_Pin()), 80);
		assertEquals(pin.ID, phone.current().getIntent().getIntExtra("pinID", 0));
	}

	@Test
	public void replyToMyLetterWhileTheSocketWasDownIsFetchedAfterTheReconnect() throws Exception {
		NotifConnector.getInstance(phone.app).onDisconnect(false);
		phone.server.notif.notifyLetterReply(GeneralFunction.getMyPID(phone.app), new JSONObject().put("Id", 60)
				.put("CitizenLetterId", 40).put("Comment", "Sudah kami tindak lanjuti").put("ProfileId", BUDI)
				.put("ProfileHistoryId", BUDI_HISTORY).put("CreatedDate", "2026-12-14 11:00:00").put("Disposition", ""));
		assertEquals(1, outbox().size());

		phone.runUntil("reply fetched and deleted", 90, () -> outbox().isEmpty());
		DBAccess dba = new DBAccess(phone.app);
		CitizenLetterComment reply = dba.query_byServerID(CitizenLetterComment.class, DBProvider.getUri(new Tbl_CitizenLetterComment()), 60);
		assertEquals("Sudah kami tindak lanjuti", reply.CONTENT);
		assertNotNull(dba.query_first(Alert.class, DBProvider.getUri(new Tbl_Alert()), "ApplicationTypeId = ? AND ReferenceId = ?",
				new String[] {"10", "" + reply.ID}, null));
	}

	@Test
	public void theBadgeTellsOfANewAlertAndTheListOpensItsPin() throws Exception {
		ShadowNotificationManager notifications = newPinInMyCircle(81);
		Home_Act home = (Home_Act) phone.current();
		home.supportInvalidateOptionsMenu();
		phone.step();
		NotifView badge = (NotifView) MenuItemCompat.getActionView(home.vToolbar.getMenu().findItem(R.id.action_recent));
		assertEquals(View.VISIBLE, badge.findViewById(com.vallarel.swarakitashared.R.id.iv_notif).getVisibility());

		badge.performClick();
		phone.runUntilScreen(Notif_Act.class, 30);
		ListView list = (ListView) phone.current().findViewById(R.id.listView);
		phone.runUntil("alert listed", 30, () -> list.getAdapter().getCount() == 1);
		assertTrue(phone.screen(), phone.screen().contains("Budi Santoso"));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
		phone.runUntilScreen(Map_Pin_Act.class, 30);
		assertEquals(new DBAccess(phone.app).query_byServerID(Pin.class, DBProvider.getUri(new Tbl_Pin()), 81).ID,
				phone.current().getIntent().getIntExtra("pinID", 0));
		assertEquals(0, notifications.size());
	}

	/** Budi reports inside the circle the stand-in keeps for this phone's account; returns once the phone rang. */
	private ShadowNotificationManager newPinInMyCircle(int pinId) throws Exception {
		List<JSONObject> circles = field(me(), "circles");
		circles.add(new JSONObject().put("Id", 1).put("ProfileId", GeneralFunction.getMyPID(phone.app)).put("Name", "Rumah")
				.put("LocLat", -6.8915).put("LocLng", 107.6107).put("Radius", 1000));
		phone.server.notif.notifyNewPin(pin(pinId, -6.8930, 107.6120));
		ShadowNotificationManager notifications = shadowOf((NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE));
		phone.runUntil("system notification", 60, () -> notifications.size() == 1);
		return notifications;
	}

	/** A report of Budi's at the place given, as the stand-in stores pins (the app's PinData). */
	private JSONObject pin(int id, double lat, double lng) throws Exception {
		return new JSONObject().put("Id", id).put("Type", 1).put("CategoryId", 100).put("Title", "Jalan berlubang")
				.put("Description", "Lubang besar di depan pasar").put("ProfileId", BUDI).put("ProfileHistoryId", BUDI_HISTORY)
				.put("LocLat", lat).put("LocLng", lng).put("LocationName", "Pasar Simpang").put("LocationDetail", "Jl. Ir. H. Juanda").put("GovInstituteId", 0).put("Regional", "")
				.put("CreatedDate", "2026-12-14 10:00:00").put("ExpiredDate", "2027-12-14 10:00:00").put("Rate", 3);
	}

	private JSONObject topic(int id, int type, String title, String description) throws Exception {
		return new JSONObject().put("Id", id).put("TopicType", type).put("Title", title).put("Description", description)
				.put("GovInstituteId", INSTITUTION).put("ProfileId", BUDI).put("ProfileHistoryId", BUDI_HISTORY)
				.put("CreatedDate", "2026-12-14 10:00:00").put("LastUpdatedDate", "2026-12-14 10:00:00").put("Visibility", 1);
	}

	private void dump(String table) {
		android.database.Cursor c = new DBAccess(phone.app).rawQuery("SELECT * FROM " + table);
		System.out.println("== " + table);
		while (c.moveToNext()) { StringBuilder sb = new StringBuilder(); for (int i = 0; i < c.getColumnCount(); i++) sb.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' '); System.out.println(sb); }
		c.close();
	}

	/** The stand-in's account of this phone. */
	private Object me() throws Exception {
		Map<Integer, Object> accounts = field(phone.server, "accounts");
		return accounts.get(GeneralFunction.getMyPID(phone.app));
	}

	/** The entries waiting in the stand-in's outbox of this phone. */
	private List<Object> outbox() throws Exception {
		Map<String, List<Object>> outboxes = field(phone.server, "outboxes");
		return outboxes.get(Phone.SIM + Phone.IMEI);
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}
