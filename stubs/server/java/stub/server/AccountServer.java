// Stands in for the app's account server: POST /account/<Endpoint> with a JSON body, reply HTTP 200 {"Code","Text"}; GET /account/logo.
package stub.server;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Each endpoint is the method of the same name with a lower-case first letter, taking the request
 * body and returning {Code, Text}. Codes as LG_CtrlRcv and the screens read them: 10 done;
 * VerifyDevice 11 opens the PIN page, 9 the register page, 12 offers the update, 22 refuses the
 * version; 16 no session; 18 e-mail not validated; 19 no account for the PIN; 20 wrong answer or
 * unreadable request.
 */
class AccountServer {
	private final StandInServer server;
	/** The addresses RequestVerificationEmail sent a mail to, in order. */
	final List<String> mails = new ArrayList<String>();

	AccountServer(StandInServer server) {
		this.server = server;
	}

	MiniHttp.Response handle(MiniHttp.Request request) throws Exception {
		String endpoint = request.path.substring("/account/".length());
		if (request.method.equals("GET") && endpoint.equals("logo")) {
			// Act_FrontPage shows the page only when its title is "VALLAREL".
			return MiniHttp.Response.text(200, "text/html; charset=UTF-8",
					"<html><head><title>VALLAREL</title></head><body><h1>SwaraKita</h1></body></html>");
		}
		if (!request.method.equals("POST") || endpoint.length() == 0)
			return new MiniHttp.Response(404);

		Method method;
		try {
			method = getClass().getDeclaredMethod(
					Character.toLowerCase(endpoint.charAt(0)) + endpoint.substring(1), JSONObject.class);
		} catch (NoSuchMethodException e) {
			return new MiniHttp.Response(404);
		}
		String[] reply;
		try {
			reply = (String[]) method.invoke(this, new JSONObject(new String(request.body, StandardCharsets.UTF_8)));
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
			reply = reply("20", "");
		}
		JSONObject body = new JSONObject();
		body.put("Code", reply[0]);
		body.put("Text", reply[1]);
		return MiniHttp.Response.text(200, "application/json; charset=UTF-8", body.toString());
	}

	private static String[] reply(String code, String text) {
		return new String[] {code, text};
	}

	/**
	 * RequestData. An App version ("SKU_1.0") below the data file's minimum gives 22, below its
	 * latest 12 with Text = the update message. A device bound to an account gets a new session: 10
	 * with Text = 2 filler characters + Base64(token) (48) + Base64(app-wide AES(K2 text)). A known
	 * handset with another SIM gives 11, anything else 9.
	 */
	String[] verifyDevice(JSONObject body) throws Exception {
		JSONObject versions = server.data.getJSONObject("appVersion");
		String version = body.optString("App").replaceFirst("^SKU_", "");
		if (compareVersions(version, versions.getString("minimum")) < 0)
			return reply("22", "");
		if (compareVersions(version, versions.getString("latest")) < 0)
			return reply("12", versions.getString("updateText"));
		String device = StandInServer.device(body);
		StandInServer.Account account = server.devices.get(device);
		if (account != null) {
			StandInServer.Session session = server.newSession(device, account);
			return reply("10", "10" + Crypto.base64(session.token.getBytes(StandardCharsets.UTF_8))
					+ Crypto.encrypt(Crypto.APP_KEY, session.key));
		}
		// The app sends VerifyDevice with an empty PIN. A handset (IMEI) that was bound to an account
		// and now comes with another SIM is known: 11, its owner enters the PIN. Anything else: 9.
		for (String known : server.devices.keySet())
			if (known.endsWith(body.optString("DeviceNo")))
				return reply("11", "");
		return reply("9", "");
	}

	/**
	 * RegisterData (Question and Answer under the app-wide key). A new account with a new PIN, the
	 * device bound to it; 10 with Text = the PIN (the client does not read it).
	 */
	String[] register(JSONObject body) throws Exception {
		JSONObject info = body.getJSONObject("DeviceInfo");
		StandInServer.Account account = server.newAccount();
		account.firstName = body.optString("FirstName");
		account.lastName = body.optString("LastName");
		account.email = body.optString("Email");
		account.question = Crypto.decrypt(Crypto.APP_KEY, body.getString("Question"));
		account.answer = Crypto.decrypt(Crypto.APP_KEY, body.getString("Answer"));
		// "SKU_1.0" gives "SKU".
		account.appList = info.optString("App").split("_")[0];
		server.devices.put(StandInServer.device(info), account);
		return reply("10", account.pin);
	}

	/**
	 * RequestData with the typed PIN: 10 with Text = Base64(app-wide AES(question)), else 19.
	 */
	String[] validatePin(JSONObject body) throws Exception {
		StandInServer.Account account = server.accountByPin(body.optString("PIN"));
		if (account == null)
			return reply("19", "");
		return reply("10", Crypto.encrypt(Crypto.APP_KEY, account.question));
	}

	/**
	 * DeviceLoginData (Question and Password under the app-wide key). The account's question and
	 * answer (trimmed, case ignored) bind the device to the account: 10; else 20, 19 for an unknown
	 * PIN.
	 */
	String[] deviceLogin(JSONObject body) throws Exception {
		JSONObject info = body.getJSONObject("DeviceInfo");
		StandInServer.Account account = server.accountByPin(info.optString("PIN"));
		if (account == null)
			return reply("19", "");
		String question = Crypto.decrypt(Crypto.APP_KEY, body.getString("Question"));
		String answer = Crypto.decrypt(Crypto.APP_KEY, body.getString("Password"));
		if (!question.equals(account.question) || !answer.trim().equalsIgnoreCase(account.answer.trim()))
			return reply("20", "");
		server.devices.put(StandInServer.device(info), account);
		return reply("10", "");
	}

	/**
	 * RequestData with Token: 10 with Text = SkyProfileData JSON {Id, FirstName, LastName, Email,
	 * Pin, Picture, IsEmailVerified, AppList} of the session's (else the device's) account; 16.
	 */
	String[] getProfile(JSONObject body) throws Exception {
		StandInServer.Account account = account(body);
		if (account == null)
			return reply("16", "");
		JSONObject profile = new JSONObject();
		profile.put("Id", account.id);
		profile.put("FirstName", account.firstName);
		profile.put("LastName", account.lastName);
		profile.put("Email", account.email);
		profile.put("Pin", account.pin);
		profile.put("Picture", account.picture);
		profile.put("IsEmailVerified", account.emailVerified);
		profile.put("AppList", account.appList);
		return reply("10", profile.toString());
	}

	/**
	 * RequestData with the PIN: 10 with Text = the account's e-mail (shown in the "sent to"
	 * message), 18 while that e-mail is not validated, 19 for an unknown PIN.
	 */
	String[] forgotPassword(JSONObject body) {
		StandInServer.Account account = server.accountByPin(body.optString("PIN"));
		if (account == null)
			return reply("19", "");
		if (!account.emailVerified)
			return reply("18", "");
		return reply("10", account.email);
	}

	/**
	 * RegisterData with DeviceInfo.Token, Question and Answer under the session's K2: 10, 16.
	 */
	String[] changePassword(JSONObject body) throws Exception {
		StandInServer.Session session = server.session(body.getJSONObject("DeviceInfo").optString("Token"));
		if (session == null)
			return reply("16", "");
		session.account.question = Crypto.decrypt(Crypto.key(session.key), body.getString("Question"));
		session.account.answer = Crypto.decrypt(Crypto.key(session.key), body.getString("Answer"));
		return reply("10", "");
	}

	/**
	 * RegisterData with DeviceInfo.Token and the names and e-mail; a changed e-mail is no longer
	 * verified: 10, 16.
	 */
	String[] editProfile(JSONObject body) throws Exception {
		StandInServer.Session session = server.session(body.getJSONObject("DeviceInfo").optString("Token"));
		if (session == null)
			return reply("16", "");
		StandInServer.Account account = session.account;
		account.firstName = body.optString("FirstName", account.firstName);
		account.lastName = body.optString("LastName", account.lastName);
		String email = body.optString("Email", account.email);
		if (!email.equals(account.email))
			account.emailVerified = false;
		account.email = email;
		return reply("10", "");
	}

	/**
	 * RequestData with Token: the address the mail goes to is kept in mails; 10 with Text = that
	 * address, 16.
	 */
	String[] requestVerificationEmail(JSONObject body) {
		StandInServer.Account account = account(body);
		if (account == null)
			return reply("16", "");
		mails.add(account.email);
		return reply("10", account.email);
	}

	/**
	 * {"Text": "<sim> <device> [lat:.. log:.. alt:..]"}: stored; 10.
	 */
	String[] logDevice(JSONObject body) {
		server.deviceLogs.add(body.optString("Text"));
		return reply("10", "");
	}

	/**
	 * Negative, 0 or positive as version a ("1.2") is below, at or above b, number by number.
	 */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int difference = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (difference != 0)
				return difference;
		}
		return 0;
	}

	private StandInServer.Account account(JSONObject requestData) {
		StandInServer.Session session = server.session(requestData.optString("Token", null));
		if (session != null)
			return session.account;
		return server.devices.get(StandInServer.device(requestData));
	}
}
