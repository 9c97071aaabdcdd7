package com.vallarel.swarakita.warga;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.loginregister.LG_Connector;
import com.vallarel.swarakita.cropimage.NewCropImage;
import com.vallarel.swarakita.data.connection.SK_Thread;
import com.vallarel.swarakita.warga.core.connection.Connector;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.data.connection.ConnectionConstraint;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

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
	/** The intents the app started for other apps (a store page, a web page, another app's screen), in order. */
	public final List<Intent> outside = new ArrayList<>();
	/** The activities started for a result, with the request and the activity that made it. */
	private final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<>();
	private final Map<Activity, Activity> callers = new HashMap<>();
	private final Map<Intent, ShadowActivity.IntentForResult> asked = new HashMap<>();

	public Phone(boolean withSim) throws Exception {
		resetAppStatics();
		// An Indonesian phone: the app writes its local time and shows the server's (GMT+7) in it.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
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
		Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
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

	/** The Back key on the current screen; Android's running task holds this phone's screens. */
	public void back() {
		runningTask();
		current().onBackPressed();
		step();
	}

	/** From the image chooser the screen opened: the camera, then the crop's save, back on the screen. */
	public void takePhoto(Activity screen) {
		step();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		runUntilScreen(NewCropImage.class, 10);
		current().findViewById(com.vallarel.swarakitashared.R.id.btn_crop_save).performClick();
		runUntil("back from the crop", 10, () -> current() == screen);
	}

	/** Taps an entry of an SK_Act screen's drawer list (its header is position 0, SK_Act.TAB_* + 1 the entries). */
	public void drawerItem(int position) {
		ListView list = (ListView) current().findViewById(R.id.drawer_list);
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		step();
	}

	/** The phone turned: Android recreates the current screen from its saved state. */
	public void rotate() {
		stack.get(stack.size() - 1).recreate();
		step();
	}

	/** Home, then back to the app from the recent apps: the screen in front is stopped and started again. */
	public void homeAndBack() {
		stack.get(stack.size() - 1).pause().stop();
		step();
		stack.get(stack.size() - 1).restart().resume();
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
					throw new AssertionError("not reached in " + seconds + " s: " + what + "; services: " + services.keySet() + "; screen: " + screen());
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
		for (List<Intent> started; !(started = started()).isEmpty(); ) for (Intent intent : started) open(intent);
		Intent next;
		while ((next = shadowOf(app).getNextStartedService()) != null) startService(next);
		while (!stack.isEmpty() && current().isFinishing()) {
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			done.pause().stop().destroy();
			returnResult(done.get());
			if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
		}
		runningTask();
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) {
		Activity caller = current();
		ShadowActivity.IntentForResult request = forResult(intent);
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
			camera(request);
			return;
		}
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
			outside.add(intent);
			return;
		}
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
			if (request != null) {
				requests.put(current(), request);
				callers.put(current(), caller);
			}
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

	/** ActivityManager's running task: the app's activities, as SK_Act's Back counts them. */
	private void runningTask() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.numActivities = stack.size();
		task.topActivity = current() == null ? null : current().getComponentName();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/**
	 * The activities the app started since the last look, in the order it started them (Robolectric hands the latest
	 * first), each with its record of a request taken off Robolectric's too.
	 */
	private List<Intent> started() {
		List<Intent> started = new ArrayList<>();
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
			started.add(0, next);
			ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
			if (request != null && request.intent == next) asked.put(next, request);
		}
		return started;
	}

	/** The request under which the app started this intent; null for none. */
	private ShadowActivity.IntentForResult forResult(Intent intent) {
		ShadowActivity.IntentForResult request = asked.remove(intent);
		return request != null && request.requestCode >= 0 ? request : null;
	}

	/** Android hands a finished activity's result to the activity that started it for one. */
	private void returnResult(Activity done) {
		ShadowActivity.IntentForResult request = requests.remove(done);
		Activity caller = callers.remove(done);
		if (request != null && caller != null && !caller.isDestroyed())
			shadowOf(caller).callOnActivityResult(request.requestCode, shadowOf(done).getResultCode(),
					shadowOf(done).getResultIntent());
	}

	/** The camera app: takes a small JPEG photo, writes it at EXTRA_OUTPUT and answers RESULT_OK. */
	private void camera(ShadowActivity.IntentForResult request) {
		File photo = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 48; y++) image.setRGB(x, y, new Color(x * 4, y * 5, 128).getRGB());
		try {
			if (!ImageIO.write(image, "jpg", photo)) throw new IOException("no JPEG writer");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
		top.pause().stop();
		shadowOf(top.get()).callOnActivityResult(request.requestCode, Activity.RESULT_OK, new Intent());
		top.restart().resume();
	}

	/** The media store's images: every image file on the phone's external storage, newest first. */
	public static class MediaStoreImages extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			List<File> images = new ArrayList<>();
			collect(Environment.getExternalStorageDirectory(), images);
			images.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
			for (File image : images) cursor.addRow(new Object[] {image.getPath()});
			return cursor;
		}

		private static void collect(File dir, List<File> images) {
			File[] files = dir.listFiles();
			if (files == null) return;
			for (File f : files) {
				if (f.isDirectory()) collect(f, images);
				else if (f.getName().matches("(?i).*\\.(jpe?g|png|gif|bmp)")) images.add(f);
			}
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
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
		// The app's worker loopers would outlive the test (Robolectric keeps one process for all tests): they end
		// here, by quitting their loopers (SK_Thread.interrupt posts from the looper, which Robolectric's paused
		// looper cannot take when it is interrupted).
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof SK_Thread) {
				Field f = SK_Thread.class.getDeclaredField("mHandler");
				f.setAccessible(true);
				Handler h = (Handler) f.get(t);
				if (h != null) h.getLooper().quit();
				t.join(2000);
			}
		}
		set(Connector.class, "threadData", null);
		set(LG_Connector.class, "threadData", null);
		server.stop();
		System.clearProperty(ConnectionConstraint.SERVER_SETTING);
	}

	/** Robolectric keeps one class loader for all tests: the app's statics start each test as a new process has them. */
	private static void resetAppStatics() {
		try {
			set(NotifConnector.class, "_instance", null);
			set(Connector.class, "_instance", null);
			set(LG_Connector.class, "_instance", null);
			set(com.vallarel.swarakita.warga.function.GeneralFunction.class, "myPID", -1);
			set(com.vallarel.swarakita.warga.function.GeneralFunction.class, "myLatestPHID", -1);
			set(com.vallarel.swarakita.warga.function.GeneralFunction.class, "myPIN", null);
			set(SK_Act.class, "current_class", null);
			set(SK_Act.class, "act", null);
			set(SK_Act.class, "deletingUnusedDataDate", "");
			set(Act_LoggedOff.class, "current_class", null);
			set(SK_Main.class, "act", null);
			set(SK_Main.class, "isActive", false);
			set(SK_Main.class, "msgContent", "");
			set(SK_Main.class, "isOpenSKUpdate", false);
			set(SK_Main.class, "isOpenDialog", false);
			set(SK_Main.class, "dialogFragmentWarning", null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		NotifConnector.IS_CONNECTING = false;
		com.vallarel.swarakita.warga.function.SK_Application.IS_GETTING_OUTBOX = false;
		NotifConnector.lastSentTime = null;
		ConnectionConstraint.WEBSOCKET_URL = "";
		Act_FrontPage.LANG = Act_FrontPage.LANG_EN;
	}

	private static void set(Class<?> c, String field, Object value) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}
}
