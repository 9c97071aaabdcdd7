// Stands in for the app's main API functions of new report and review pins, circles of interest and my reports.
package stub.server;

import static stub.server.ApiServer.ints;
import static stub.server.ApiServer.metres;
import static stub.server.ApiServer.page;
import static stub.server.ApiServer.stamp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each method is a main API function (State) with a lower-case first letter, taking the session and the Data
 * text and returning {Code, Text}, as ApiServer dispatches them.
 */
class NewPinApi {
	private final StandInServer server;
	/** The reposts received (RepostData with the sender's ProfileId), in order. */
	final List<JSONObject> reposts = new ArrayList<JSONObject>();

	NewPinApi(StandInServer server) {
		this.server = server;
	}

	/**
	 * Data = PinData: the pin is stored with a new Id, the caller's ProfileId, CreatedDate now, filed under the
	 * institution its spot belongs to (GovInstituteId, Regional), no pictures (the file service adds them) and
	 * no counts yet; the reply is a bare 10, the stored pin (PinData) comes through the outbox as AddNewPin
	 * under the request's TID, and to the owners of the circles that hold it.
	 */
	String[] addNewPin(StandInServer.Session session, String data) throws JSONException {
		JSONObject pin = new JSONObject(data);
		stamp(pin, server.pins.isEmpty() ? 1 : Collections.max(server.pins.keySet()) + 1, session);
		JSONObject gov = institutionAt(pin.getDouble("LocLat"), pin.getDouble("LocLng"));
		pin.put("GovInstituteId", gov.getInt("Id"));
		pin.put("Regional", server.api.govInst(gov, session.account).getString("Regional"));
		pin.put("PictureList", new JSONArray());
		for (String count : new String[] {"CommentCount", "JournalCommentCount", "LikeCount", "DislikeCount", "LikeStatus"})
			pin.put(count, 0);
		server.pins.put(pin.getInt("Id"), pin);
		server.deliver(session.token, "AddNewPin", server.tid, pin.toString());
		server.notif.notifyNewPin(pin);
		return ApiServer.ok("");
	}

	/**
	 * The institution of the lowest region level (the highest RegionLevel) whose office is nearest the spot.
	 */
	private JSONObject institutionAt(double lat, double lng) throws JSONException {
		JSONObject nearest = null;
		JSONArray all = server.institutions();
		for (int i = 0; i < all.length(); i++) {
			JSONObject gov = all.getJSONObject(i);
			int level = nearest == null ? -1 : nearest.getInt("RegionLevel");
			if (gov.getInt("RegionLevel") > level || gov.getInt("RegionLevel") == level
					&& metres(lat, lng, gov.getDouble("LocLat"), gov.getDouble("LocLng"))
					< metres(lat, lng, nearest.getDouble("LocLat"), nearest.getDouble("LocLng")))
				nearest = gov;
		}
		return nearest;
	}

	/**
	 * Data = GetPagingData {PageIndex, PageSize}: the caller's pins, newest first, one page: a list of PinData.
	 */
	String[] getMyPinList(StandInServer.Session session, String data) throws JSONException {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject pin : server.pins.values()) {
			if (pin.getInt("ProfileId") == session.account.id)
				mine.add(0, pin);
		}
		return ApiServer.ok(page(mine, new JSONObject(data)));
	}

	/**
	 * Data = GetPagingData {PageIndex, PageSize, BrowsePinRadius {Lat, Lng, Radius (m), IsIncludeReview,
	 * IsIncludeUKM, IsIncludeComplete, IsCoordinateOnly (every type), PinCategoryId, PinRates}}: the pins within
	 * Radius that the filter lets through, in id order, one page: a list of PinData.
	 */
	String[] browsePinRadius(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		JSONObject filter = paging.getJSONObject("BrowsePinRadius");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject pin : within(filter.getDouble("Lat"), filter.getDouble("Lng"), filter.getInt("Radius"))) {
			if (filter.optBoolean("IsCoordinateOnly") || passes(pin, filter))
				found.add(pin);
		}
		return ApiServer.ok(page(found, paging));
	}

	/**
	 * Data = CircleData {Name, Detail, LocLat, LocLng, Radius (m)}: stored for the caller with a new Id and the
	 * counts of the pins inside; the reply is the stored CircleData.
	 */
	String[] addCircle(StandInServer.Session session, String data) throws JSONException {
		JSONObject circle = new JSONObject(data);
		int id = 0;
		for (StandInServer.Account account : server.accounts.values()) {
			for (JSONObject c : account.circles)
				id = Math.max(id, c.getInt("Id"));
		}
		circle.put("Id", id + 1);
		circle.put("ProfileId", session.account.id);
		int[] counts = new int[4];
		for (JSONObject pin : within(circle.getDouble("LocLat"), circle.getDouble("LocLng"), circle.getInt("Radius")))
			counts[Math.min(pin.optInt("Type"), 3)]++;
		circle.put("ReportCount", counts[1]);
		circle.put("ReviewCount", counts[2]);
		circle.put("UKMCount", counts[3]);
		session.account.circles.add(circle);
		return ApiServer.ok(circle.toString());
	}

	/**
	 * Data = CircleData {Id, Name, Detail}: the caller's circle takes the new name and detail; the reply is the
	 * stored CircleData, 19 when the caller has no such circle.
	 */
	String[] editCircle(StandInServer.Session session, String data) throws JSONException {
		JSONObject change = new JSONObject(data);
		JSONObject circle = circle(session, change.getInt("Id"));
		if (circle == null)
			return ApiServer.reply("19", "");
		circle.put("Name", change.optString("Name"));
		circle.put("Detail", change.optString("Detail"));
		return ApiServer.ok(circle.toString());
	}

	/**
	 * Data = a circle id: the caller's circle is removed; the reply is its id, 19 when there is none.
	 */
	String[] removeCircle(StandInServer.Session session, String data) throws JSONException {
		JSONObject circle = circle(session, Integer.parseInt(data));
		if (circle == null)
			return ApiServer.reply("19", "");
		session.account.circles.remove(circle);
		return ApiServer.ok(data);
	}

	/**
	 * Data = GetPagingData {PageIndex, PageSize, PinListInCircle {CircleId}}: the pins inside the caller's
	 * circle, newest first, one page: a list of PinData; 19 when the caller has no such circle.
	 */
	String[] getPinListByCircleId(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		JSONObject circle = circle(session, paging.getJSONObject("PinListInCircle").getInt("CircleId"));
		if (circle == null)
			return ApiServer.reply("19", "");
		List<JSONObject> inside = within(circle.getDouble("LocLat"), circle.getDouble("LocLng"), circle.getInt("Radius"));
		Collections.reverse(inside);
		return ApiServer.ok(page(inside, paging));
	}

	/**
	 * Data = RepostData {Id, Type (1 topic, 2 report, 3 review, 4 closed case), ArgumentAttrs}: kept in reposts
	 * with the sender's ProfileId; 10 (Sirklet, where the repost goes, has no stand-in), 19 for an unknown pin.
	 */
	String[] repostToSirklet(StandInServer.Session session, String data) throws JSONException {
		JSONObject repost = new JSONObject(data);
		if (repost.getInt("Type") != 1 && !server.pins.containsKey(repost.getInt("Id")))
			return ApiServer.reply("19", "");
		reposts.add(repost.put("ProfileId", session.account.id));
		return ApiServer.ok("");
	}

	private JSONObject circle(StandInServer.Session session, int id) throws JSONException {
		for (JSONObject circle : session.account.circles) {
			if (circle.getInt("Id") == id)
				return circle;
		}
		return null;
	}

	/**
	 * The stored pins no further than the radius (m) from the point, in id order.
	 */
	private List<JSONObject> within(double lat, double lng, int radius) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject pin : server.pins.values()) {
			if (metres(lat, lng, pin.getDouble("LocLat"), pin.getDouble("LocLng")) <= radius)
				found.add(pin);
		}
		return found;
	}

	/**
	 * Reviews and UKM pins by their include flags, completed reports by IsIncludeComplete, open reports by
	 * PinRates (all when absent); PinCategoryId, when given, limits every type.
	 */
	private static boolean passes(JSONObject pin, JSONObject filter) throws JSONException {
		List<Integer> categories = ints(filter.optJSONArray("PinCategoryId"));
		if (!categories.isEmpty() && !categories.contains(pin.optInt("CategoryId")))
			return false;
		switch (pin.optInt("Type")) {
		case 1:
			if (pin.optBoolean("IsComplete"))
				return filter.optBoolean("IsIncludeComplete");
			List<Integer> rates = ints(filter.optJSONArray("PinRates"));
			return rates.isEmpty() || rates.contains(pin.optInt("Rate"));
		case 2:
			return filter.optBoolean("IsIncludeReview");
		default:
			return filter.optBoolean("IsIncludeUKM");
		}
	}
}
