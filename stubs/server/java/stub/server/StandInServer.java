// Stands in for the app's servers (account server, main API, push socket, file service) on 127.0.0.1, keeping everything in memory.
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

/**
 * One HTTP port serves /account/ (AccountServer), /api/ (ApiServer) and /files (FileServer); the
 * push socket (PushServer) has a port of its own. Every reply is computed from what was received
 * and from stub/server/data.json. Requests are handled one at a time.
 */
public class StandInServer implements MiniHttp.Handler {

	static class Account {
		int id;
		String firstName = "";
		String lastName = "";
		String email = "";
		String question = "";
		String answer = "";
		/**
		 * null for the officials of the data file, who cannot log in.
		 */
		String pin;
		String appList = "";
		String picture = "";
		String anonymousName = "";
		String pictureAnonymous = "";
		boolean emailVerified;
		boolean verified;
		/**
		 * ProfileHistoryData: an official's from the data file, a citizen's with no institute.
		 */
		JSONObject history;
		List<String> accessRights = new ArrayList<String>();
		Set<Integer> followed = new TreeSet<Integer>();
		/** The ids of the pins the account starred. */
		Set<Integer> favorites = new TreeSet<Integer>();
		List<JSONObject> circles = new ArrayList<JSONObject>();
	}

	static class Session {
		/**
		 * What the client sends as Token: the Base64-decoded K1, a UUID string.
		 */
		String token;
		/**
		 * SIMNo + DeviceNo.
		 */
		String device;
		Account account;
		/**
		 * K2: Base64 of 32 random bytes.
		 */
		String key;
		String authCode;
	}

	static class OutboxEntry {
		int id;
		String state;
		String tid;
		String data;
		String createdTime;
		int toProfileId;
	}

	private static final String PIN_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	final JSONObject data;
	final TreeMap<Integer, Account> accounts = new TreeMap<Integer, Account>();
	final Map<String, Account> devices = new HashMap<String, Account>();
	final Map<String, Session> sessions = new HashMap<String, Session>();
	final Map<String, List<OutboxEntry>> outboxes = new HashMap<String, List<OutboxEntry>>();
	final List<String> deviceLogs = new ArrayList<String>();
	private int nextOutboxId = 1;

	final AccountServer account = new AccountServer(this);
	final FileServer files = new FileServer(this);
	/** Pins (reports, reviews, PKL) by server id, as the JSON of the app's pin data bean; shared by the areas. */
	final Map<Integer, JSONObject> pins = new TreeMap<Integer, JSONObject>();
	final PlaceServer places = new PlaceServer();
	/** The TID of the main API request being answered, for results that go through the outbox. */
	String tid;
	/** The pushes that concern a user: the areas call it where they store something. */
	public final NotifServer notif = new NotifServer(this);
	final ApiServer api = new ApiServer(this);
	/** The main API's functions, by area: each a class whose methods are named after the functions. */
	final Object[] apiHandlers = {api, new PinApi(this), new NewPinApi(this), new SearchApi(this), new GovApi(this),
			new LetterApi(this), new ProfileApi(this), new AdsApi(this)};
	PushServer push;
	private MiniHttp http;

	private StandInServer() throws IOException, JSONException {
		data = new JSONObject(read("stub/server/data.json"));
		JSONArray profiles = data.getJSONArray("profiles");
		for (int i = 0; i < profiles.length(); i++) {
			JSONObject profile = profiles.getJSONObject(i);
			Account official = addProfile(profile);
			official.verified = profile.getBoolean("IsVerified");
			official.accessRights = strings(profile.getJSONArray("AccessRights"));
		}
	}

	/**
	 * A data file's profile {Id, FirstName, LastName, History when it has one}, who cannot log in.
	 */
	Account addProfile(JSONObject profile) throws JSONException {
		Account account = new Account();
		account.id = profile.getInt("Id");
		account.firstName = profile.getString("FirstName");
		account.lastName = profile.getString("LastName");
		JSONObject history = profile.optJSONObject("History");
		account.history = history == null ? null : history.put("ProfileId", account.id);
		accounts.put(account.id, account);
		return account;
	}

	/**
	 * Binds 127.0.0.1 on free ports.
	 */
	public static StandInServer start() throws Exception {
		StandInServer server = new StandInServer();
		server.push = PushServer.start(server);
		server.http = new MiniHttp(server);
		return server;
	}

	/**
	 * The value for the app's "swarakita.server" setting, "http://127.0.0.1:PORT".
	 */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.port();
	}

	public void stop() throws IOException, InterruptedException {
		http.stop();
		push.stop(1000);
	}

	/**
	 * Stores an outbox entry for the token's device (ResponseState = state, ResponseCode = tid,
	 * ResponseData = the JSON text) and sends NEWOUTBOX over the device's socket when it is open.
	 */
	public synchronized void deliver(String token, String state, String tid, String responseDataJson) {
		Session session = sessions.get(token);
		if (session == null)
			throw new IllegalArgumentException("no session for token " + token);
		OutboxEntry entry = new OutboxEntry();
		entry.id = nextOutboxId++;
		entry.state = state;
		entry.tid = tid;
		entry.data = responseDataJson;
		entry.createdTime = now();
		entry.toProfileId = session.account.id;
		outbox(session.device).add(entry);
		push.notifyOutbox(token, entry.id);
	}

	/**
	 * A file the file service holds, null when there is none with this id.
	 */
	public synchronized FileServer.StoredFile file(String id) {
		return files.find(id);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = start();
		System.out.println(server.baseUrl());
		System.out.flush();
		Thread.currentThread().join();
	}

	@Override
	public synchronized MiniHttp.Response handle(MiniHttp.Request request) throws Exception {
		if (request.path.startsWith("/account/"))
			return account.handle(request);
		if (request.path.startsWith("/api/"))
			return api.handle(request);
		if (request.path.equals("/files") || request.path.startsWith("/files/"))
			return files.handle(request);
		// Google's geocoding and Foursquare's venue search answer on hosts of their own; here both
		// share this port with the app's functions and ask for no key or credentials.
		if (request.path.startsWith("/geocode/") || request.path.startsWith("/venues/"))
			return places.handle(request);
		return new MiniHttp.Response(404);
	}

	// ---- state shared by the servers ----

	synchronized Session session(String token) {
		return token == null ? null : sessions.get(token);
	}

	/**
	 * A new session for a device bound to an account; the device's earlier session ends.
	 */
	Session newSession(String device, Account account) {
		Iterator<Session> it = sessions.values().iterator();
		while (it.hasNext()) {
			if (it.next().device.equals(device))
				it.remove();
		}
		Session session = new Session();
		session.token = UUID.randomUUID().toString();
		session.device = device;
		session.account = account;
		session.key = Crypto.newKeyText();
		sessions.put(session.token, session);
		return session;
	}

	/**
	 * A new citizen account with its own PIN and the data file's citizen access rights.
	 */
	Account newAccount() throws JSONException {
		Account account = new Account();
		account.id = accounts.isEmpty() ? 1 : accounts.lastKey() + 1;
		do {
			StringBuilder pin = new StringBuilder();
			for (int i = 0; i < 8; i++)
				pin.append(PIN_CHARS.charAt(RANDOM.nextInt(PIN_CHARS.length())));
			account.pin = pin.toString();
		} while (accountByPin(account.pin) != null);
		account.accessRights = strings(data.getJSONArray("citizenAccessRights"));
		// A citizen's profile history names no institute; the app files its pins under its id.
		account.history = new JSONObject(data.getJSONObject("citizenHistory").toString()).put("Id", 1000 + account.id)
				.put("ProfileId", account.id);
		accounts.put(account.id, account);
		return account;
	}

	/**
	 * An account registered earlier on the handset `imei` with the SIM `sim`, as Register leaves it, its e-mail
	 * validated or not; its PIN.
	 */
	public synchronized String addAccount(String firstName, String email, boolean emailValidated, String question,
			String answer, String sim, String imei) throws JSONException {
		Account account = newAccount();
		account.firstName = firstName;
		account.email = email;
		account.emailVerified = emailValidated;
		account.question = question;
		account.answer = answer;
		account.appList = "SKU";
		devices.put(sim + imei, account);
		return account.pin;
	}

	Account accountByPin(String pin) {
		for (Account account : accounts.values()) {
			if (account.pin != null && account.pin.equalsIgnoreCase(pin))
				return account;
		}
		return null;
	}

	List<OutboxEntry> outbox(String device) {
		List<OutboxEntry> outbox = outboxes.get(device);
		if (outbox == null) {
			outbox = new ArrayList<OutboxEntry>();
			outboxes.put(device, outbox);
		}
		return outbox;
	}

	/** The main API's area of that class. */
	<T> T area(Class<T> type) {
		for (Object handler : apiHandlers) {
			if (type.isInstance(handler))
				return type.cast(handler);
		}
		return null;
	}

	JSONArray institutions() throws JSONException {
		return data.getJSONArray("institutions");
	}

	JSONObject institution(int id) throws JSONException {
		JSONArray all = institutions();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("Id") == id)
				return all.getJSONObject(i);
		}
		return null;
	}

	/**
	 * Whether the institution id is ancestor or lies below it.
	 */
	boolean under(int id, int ancestor) throws JSONException {
		for (JSONObject at = institution(id); at != null; at = institution(at.getInt("ParentGovId"))) {
			if (at.getInt("Id") == ancestor)
				return true;
		}
		return false;
	}

	/**
	 * The device key of a RequestData: SIMNo + DeviceNo.
	 */
	static String device(JSONObject requestData) {
		return requestData.optString("SIMNo") + requestData.optString("DeviceNo");
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" in GMT+07:00, as the app reads dates.
	 */
	static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT+07:00"));
		return format.format(new Date());
	}

	private static List<String> strings(JSONArray array) throws JSONException {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.getString(i));
		return list;
	}

	/** A data file that the stand-in ships, from the class path. */
	static String read(String resource) throws IOException {
		InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(resource);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer))
			out.write(buffer, 0, n);
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
