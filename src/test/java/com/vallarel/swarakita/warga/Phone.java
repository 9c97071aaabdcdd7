package com.vallarel.swarakita.warga;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.loginregister.LG_Connector;
import com.vallarel.swarakita.warga.core.connection.Connector;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.data.connection.ConnectionConstraint;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.StandInServer;

/**
 * The phone's part, for the start and the tests: a SIM, an IMEI and a last known location, the stand-in servers
 * on this machine, and Android's part of what the app asks for (the activities it starts and SK_Service).
 */
public class Phone {
	public static final String SIM = "8962100000000000011";
	public static final String IMEI = "356938035643809";

	public final Application app = RuntimeEnvironment.getApplication();
	public final StandInServer server;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<String, Service> services = new HashMap<>();

	public Phone(boolean withSim) throws Exception {
		resetAppStatics();
		server = StandInServer.start();
		System.setProperty(ConnectionConstraint.SERVER_SETTING, server.baseUrl());
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimSerialNumber(withSim ? SIM : null);
		shadowOf(tm).setDeviceId(IMEI);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(-6.8915);
		here.setLongitude(107.6107);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// A registered connectivity receiver gets the current state at once, as Android's sticky broadcast gives it.
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Launches SK_Main as the launcher does. */
	public Phone launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(app, SK_Main.class));
		open(intent);
		return this;
	}

	/** A new phone, launched, registered through the register screen and past the tutorial: on Home. */
	public static Phone registeredOnHome() throws Exception {
		Phone phone = new Phone(true).launch();
		phone.runUntilScreen(Act_Register.class, 30);
		phone.register("Siti", "Aminah", "siti@example.com", "Kucing");
		phone.runUntilScreen(SK_Tutorial_Act.class, 60);
		phone.finishTutorial();
		phone.runUntilScreen(Home_Act.class, 30);
		return phone;
	}

	/** Fills the register screen and taps its sign-up item (the options menu, behind the phone's menu key). */
	public void register(String first, String last, String email, String answer) {
		Act_Register register = (Act_Register) current();
		((TextView) register.findViewById(R.id.et_first)).setText(first);
		((TextView) register.findViewById(R.id.et_last)).setText(last);
		((TextView) register.findViewById(R.id.et_email)).setText(email);
		((TextView) register.findViewById(R.id.et_answer)).setText(answer);
		menuItem(register, 1);
	}

	/** Taps the item of a logged-off screen's options menu. */
	public void menuItem(Act_LoggedOff screen, int id) {
		screen.supportInvalidateOptionsMenu();
		step();
		screen.vToolbar.getMenu().performIdentifierAction(id, 0);
		step();
	}

	/** Pages to the tutorial's last page and taps its button ("Saya mengerti" the first time). */
	public void finishTutorial() {
		SK_Tutorial_Act tutorial = (SK_Tutorial_Act) current();
		ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		step();
		tutorial.findViewById(R.id.next).performClick();
		step();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the phone until the condition holds, or fails after the given seconds of real time. */
	public void runUntil(String what, int seconds, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		try {
			while (true) {
				step();
				if (condition.call()) return;
				if (System.currentTimeMillis() > end)
					throw new AssertionError("not reached in " + seconds + " s: " + what + "; screen: " + screen());
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void runUntilScreen(Class<? extends Activity> screen, int seconds) {
		runUntil(screen.getSimpleName(), seconds, () -> screen.isInstance(current()));
	}

	/** One turn: the main thread's due work, the clock a little on, then whatever the app asked of Android. */
	public void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) open(next);
		while ((next = shadowOf(app).getNextStartedService()) != null) startService(next);
		while (!stack.isEmpty() && current().isFinishing()) {
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			done.pause().stop().destroy();
			if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
		}
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (!stack.isEmpty()) {
				ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
				top.pause().stop();
			}
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
				for (ActivityController<? extends Activity> a : stack) a.destroy();
				stack.clear();
			}
			stack.add(Robolectric.buildActivity(c, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		String name = intent.getComponent().getClassName();
		try {
			Service s = services.get(name);
			if (s == null) {
				s = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().get();
				services.put(name, s);
			}
			s.onStartCommand(intent, 0, 1);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The screen's activity and the texts that show on it and on its open dialog. */
	public String screen() {
		StringBuilder sb = new StringBuilder(current() == null ? "(none)" : current().getClass().getSimpleName());
		if (current() != null) texts(current().getWindow().getDecorView(), sb);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			sb.append("\n  [dialog]");
			texts(d.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	public String texts() {
		return screen();
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) sb.append("\n  ").append(t.toString().trim());
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
	}

	public void shutdown() throws Exception {
		NotifConnector.getInstance(app).onDisconnect(false);
		server.stop();
		System.clearProperty(ConnectionConstraint.SERVER_SETTING);
	}

	/** Robolectric keeps one class loader for all tests: the app's statics start each test as a new process has them. */
	private static void resetAppStatics() {
		try {
			set(NotifConnector.class, "_instance", null);
			set(Connector.class, "_instance", null);
			set(LG_Connector.class, "_instance", null);
			set(GeneralFunction.class, "myPID", -1);
			set(GeneralFunction.class, "myLatestPHID", -1);
			set(GeneralFunction.class, "myPIN", null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		NotifConnector.IS_CONNECTING = false;
		NotifConnector.lastSentTime = null;
		ConnectionConstraint.WEBSOCKET_URL = "";
		SK_Application.IS_GETTING_OUTBOX = false;
		Act_FrontPage.LANG = Act_FrontPage.LANG_EN;
	}

	private static void set(Class<?> c, String field, Object value) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}
}
