// Stands in for the app's main API: POST /api/DoActivity {"Data","State","TID"} with a Token header, reply HTTP 200 {"TID","Code","Text"}.
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Each function (State) is the method of the same name with a lower-case first letter, taking the
 * session and the Data text (JSON text of the client's object, null when absent) and returning
 * {Code, Text}; adding a function is adding such a method. An unknown Token gives 16, a function
 * not written here 17, an unreadable Data 20.
 */
class ApiServer {
	private final StandInServer server;

	ApiServer(StandInServer server) {
		this.server = server;
	}

	MiniHttp.Response handle(MiniHttp.Request request) throws Exception {
		if (!request.method.equals("POST") || !request.path.equals("/api/DoActivity"))
			return new MiniHttp.Response(404);
		JSONObject params = new JSONObject(request.text());
		StandInServer.Session session = server.session(request.header("Token"));
		server.tid = params.optString("TID");
		String[] reply = session == null ? reply("16", "")
				: call(params.optString("State"), session, params.optString("Data", null));
		JSONObject body = new JSONObject();
		body.put("TID", params.opt("TID"));
		body.put("Code", reply[0]);
		body.put("Text", reply[1]);
		return MiniHttp.Response.text(200, "application/json; charset=UTF-8", body.toString());
	}

	private String[] call(String function, StandInServer.Session session, String data) {
		Method method = null;
		Object handler = null;
		String name = Character.toLowerCase(function.charAt(0)) + function.substring(1);
		for (Object h : server.apiHandlers) {
			try {
				method = h.getClass().getDeclaredMethod(name, StandInServer.Session.class, String.class);
				handler = h;
				break;
			} catch (NoSuchMethodException e) {
				// the next area's handler
			}
		}
		if (method == null) {
			System.err.println("stand-in main API: no function " + function);
			return reply("17", "");
		}
		try {
			method.setAccessible(true);
			return (String[]) method.invoke(handler, session, data);
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
			return reply("20", "");
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	static String[] reply(String code, String text) {
		return new String[] {code, text};
	}

	static String[] ok(String text) {
		return reply("10", text);
	}

	/**
	 * A JSON string literal as the client reads it: the text between the first and last character.
	 */
	static String quoted(String text) {
		return "\"" + text + "\"";
	}

	/**
	 * One page (PageIndex, PageSize of the paging data) of the list.
	 */
	static List<JSONObject> pageOf(List<JSONObject> all, JSONObject paging) {
		int from = Math.min(paging.optInt("PageIndex") * paging.optInt("PageSize"), all.size());
		return all.subList(from, Math.min(from + paging.optInt("PageSize"), all.size()));
	}

	/**
	 * One page of the list as a JSON array text.
	 */
	static String page(List<JSONObject> all, JSONObject paging) {
		return new JSONArray(pageOf(all, paging)).toString();
	}

	/**
	 * The item whose Id is id, null when there is none.
	 */
	static JSONObject byId(List<JSONObject> list, int id) throws JSONException {
		for (JSONObject item : list) {
			if (item.getInt("Id") == id)
				return item;
		}
		return null;
	}

	/**
	 * A new row of the account's: its Id, the account as ProfileId and now as CreatedDate.
	 */
	static void stamp(JSONObject row, int id, StandInServer.Session session) throws JSONException {
		row.put("Id", id);
		row.put("ProfileId", session.account.id);
		row.put("CreatedDate", StandInServer.now());
	}

	/**
	 * The numbers of the array, none for null.
	 */
	static List<Integer> ints(JSONArray array) throws JSONException {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; array != null && i < array.length(); i++)
			list.add(array.getInt(i));
		return list;
	}

	/** Newest CreatedDate first. */
	static final Comparator<JSONObject> NEWEST_FIRST = new Comparator<JSONObject>() {
		@Override
		public int compare(JSONObject a, JSONObject b) {
			return b.optString("CreatedDate").compareTo(a.optString("CreatedDate"));
		}
	};

	/**
	 * Great-circle distance in metres, as Android's Location.distanceTo gives it to a few metres.
	 */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---- session ----

	/**
	 * Data "": the push socket's URL as a quoted string.
	 */
	String[] getNotifUri(StandInServer.Session session, String data) {
		return ok(quoted(server.push.url()));
	}

	/**
	 * Data = a quoted UUID: the ids of this device's outbox entries not yet deleted, "[3,7]".
	 */
	String[] getUnsentOutbox(StandInServer.Session session, String data) {
		JSONArray ids = new JSONArray();
		for (StandInServer.OutboxEntry entry : server.outbox(session.device))
			ids.put(entry.id);
		return ok(ids.toString());
	}

	/**
	 * Data = the outbox id: OutboxData {Id, ResponseState, ResponseCode, ResponseData, CreatedTime,
	 * ToProfileId}; 19 when this device has no such entry.
	 */
	String[] getOutbox(StandInServer.Session session, String data) throws JSONException {
		StandInServer.OutboxEntry entry = outboxEntry(session, Integer.parseInt(data));
		if (entry == null)
			return reply("19", "");
		JSONObject outbox = new JSONObject();
		outbox.put("Id", entry.id);
		outbox.put("ResponseState", entry.state);
		outbox.put("ResponseCode", entry.tid);
		outbox.put("ResponseData", entry.data);
		outbox.put("CreatedTime", entry.createdTime);
		outbox.put("ToProfileId", entry.toProfileId);
		return ok(outbox.toString());
	}

	/**
	 * Data = the outbox id: the entry is removed; 19 when this device has no such entry.
	 */
	String[] deleteOutbox(StandInServer.Session session, String data) {
		StandInServer.OutboxEntry entry = outboxEntry(session, Integer.parseInt(data));
		if (entry == null)
			return reply("19", "");
		server.outbox(session.device).remove(entry);
		return ok("");
	}

	/**
	 * Data = a quoted token (the client's KT): 10 when it is a session of this device, else 20.
	 */
	String[] verifyPublicKey(StandInServer.Session session, String data) throws JSONException {
		StandInServer.Session pending = server.session((String) new JSONTokener(data).nextValue());
		if (pending == null || !pending.device.equals(session.device))
			return reply("20", "");
		return ok("");
	}

	/**
	 * Data "": the session's authentication code (made on the first request) as a quoted string.
	 */
	String[] getAuthenticationCode(StandInServer.Session session, String data) {
		if (session.authCode == null)
			session.authCode = UUID.randomUUID().toString().replace("-", "");
		return ok(quoted(session.authCode));
	}

	private StandInServer.OutboxEntry outboxEntry(StandInServer.Session session, int id) {
		for (StandInServer.OutboxEntry entry : server.outbox(session.device)) {
			if (entry.id == id)
				return entry;
		}
		return null;
	}

	// ---- profile ----

	/**
	 * Data = a profile id: ProfileData {Id, FullName, AnonymousName, Picture, PictureAnonymous,
	 * Status, IsVerified, LastProfileHistoryId, AccessRights, and for the caller's own account Email
	 * and Pin}; 19 for an unknown id.
	 */
	String[] getProfile(StandInServer.Session session, String data) throws JSONException {
		StandInServer.Account account = server.accounts.get(Integer.parseInt(data));
		if (account == null)
			return reply("19", "");
		JSONObject profile = new JSONObject();
		profile.put("Id", account.id);
		profile.put("FullName", (account.firstName + " " + account.lastName).trim());
		profile.put("AnonymousName", account.anonymousName);
		profile.put("Picture", account.picture);
		profile.put("PictureAnonymous", account.pictureAnonymous);
		profile.put("Status", 1);
		profile.put("IsVerified", account.verified);
		profile.put("LastProfileHistoryId", account.history == null ? 0 : account.history.getInt("Id"));
		profile.put("AccessRights", new JSONArray(account.accessRights));
		ProfileApi.putTotals(server, account, profile); // TotalReport, TotalReview, TotalBrokenReport
		if (account == session.account) {
			profile.put("Email", account.email);
			profile.put("Pin", account.pin);
		}
		return ok(profile.toString());
	}

	/**
	 * Data = a profile history id: ProfileHistoryData {Id, ProfileId, InstituteId, Position,
	 * ViewSort, IsPTSP, YearPosition, PejabatType}; 19 for an unknown id.
	 */
	String[] getProfileHistory(StandInServer.Session session, String data) throws JSONException {
		int id = Integer.parseInt(data);
		for (StandInServer.Account account : server.accounts.values()) {
			if (account.history != null && account.history.getInt("Id") == id)
				return ok(account.history.toString());
		}
		return reply("19", "");
	}

	/**
	 * Data "": the account's access rights, ["A","B"].
	 */
	String[] getAccessRight(StandInServer.Session session, String data) {
		return ok(new JSONArray(session.account.accessRights).toString());
	}

	/**
	 * Data "": the account's circles, a list of CircleData.
	 */
	String[] getMyCircleList(StandInServer.Session session, String data) {
		return ok(new JSONArray(session.account.circles).toString());
	}

	// ---- government ----

	/**
	 * Data = GetPagingData {PageIndex, PageSize, GetGovInstData {GovInstName, IsFollowed}}: the
	 * institutions whose name holds GovInstName (case ignored), only those this account follows when
	 * IsFollowed, in id order, one page: a list of GovInstData.
	 */
	String[] searchGov(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		JSONObject filter = paging.getJSONObject("GetGovInstData");
		String name = filter.optString("GovInstName").toLowerCase();
		boolean followedOnly = filter.optBoolean("IsFollowed");

		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = server.institutions();
		for (int i = 0; i < all.length(); i++) {
			JSONObject institution = all.getJSONObject(i);
			if (institution.getString("Name").toLowerCase().contains(name)
					&& (!followedOnly || session.account.followed.contains(institution.getInt("Id"))))
				found.add(govInst(institution, session.account));
		}
		int from = Math.min(paging.optInt("PageIndex") * paging.optInt("PageSize"), found.size());
		int to = Math.min(from + paging.optInt("PageSize"), found.size());
		return ok(new JSONArray(found.subList(from, to)).toString());
	}

	/**
	 * GovInstData of a data-file institution as the account sees it: the stored fields, Regional =
	 * the parent's name ("" for a province), SubGovCount, FollowerCount, IsFollowed.
	 */
	JSONObject govInst(JSONObject institution, StandInServer.Account me) throws JSONException {
		int id = institution.getInt("Id");
		JSONObject gov = new JSONObject();
		for (String key : new String[] {"Id", "Name", "ParentGovId", "RegionLevel", "Address", "PhoneNumber",
				"Description", "Visi", "Misi", "LocLat", "LocLng"})
			gov.put(key, institution.get(key));
		JSONObject parent = server.institution(institution.getInt("ParentGovId"));
		gov.put("Regional", parent == null ? "" : parent.getString("Name"));

		int children = 0;
		JSONArray all = server.institutions();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("ParentGovId") == id)
				children++;
		}
		gov.put("SubGovCount", children);

		int followers = 0;
		for (StandInServer.Account account : server.accounts.values()) {
			if (account.followed.contains(id))
				followers++;
		}
		gov.put("FollowerCount", followers);
		gov.put("IsFollowed", me.followed.contains(id));
		gov.put("Picture", "");
		gov.put("GovOrgPicture", "");
		return gov;
	}
}
