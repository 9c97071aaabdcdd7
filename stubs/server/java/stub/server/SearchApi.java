// Stands in for the app's main API functions of search of reports, reviews, PKL / UKM and areas.
package stub.server;

import static stub.server.ApiServer.ints;
import static stub.server.ApiServer.page;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each method is a main API function (State) with a lower-case first letter, taking the session and the Data
 * text and returning {Code, Text}, as ApiServer dispatches them. Pins are searched in the shared store; the PKL
 * areas and the pins this area needs come from stub/server/search.json.
 */
class SearchApi {
	private static final Pattern HASHTAG = Pattern.compile("#\\w+");

	private final StandInServer server;
	/** PKL areas (PKLAreaData without PKLCount) by id. */
	private final Map<Integer, JSONObject> areas = new TreeMap<Integer, JSONObject>();

	SearchApi(StandInServer server) {
		this.server = server;
		try {
			JSONObject data = new JSONObject(StandInServer.read("stub/server/search.json"));
			JSONArray list = data.getJSONArray("areas");
			for (int i = 0; i < list.length(); i++)
				areas.put(list.getJSONObject(i).getInt("Id"), list.getJSONObject(i));
			list = data.getJSONArray("pins");
			for (int i = 0; i < list.length(); i++)
				server.pins.putIfAbsent(list.getJSONObject(i).getInt("Id"), list.getJSONObject(i));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Data = GetPagingData {PageIndex, PageSize, SearchPin {Name, PinType, FilterType, Loc_Lat, Loc_Lng,
	 * IsAllCategory, PinCategoryId, PinRate, RegionalKeyword, OperationalDay, WorkingTime, PriceFrom, PriceTo,
	 * GovInstId}}: the pins of PinType (4: every type) in the chosen categories (all when IsAllCategory) and rates (a 0 or
	 * none: any), whose title or description holds Name (a "#tag" as a whole hashtag), whose regional or place
	 * holds RegionalKeyword, open on each day of OperationalDay ("1;3;") at WorkingTime ("HH:mm"), with a price
	 * range meeting PriceFrom..PriceTo (0: open end), in the institution GovInstId or under it (0: anywhere); FilterType 1 newest first, 2 most liked first, 3 nearest
	 * first; one page, a list of PinData.
	 */
	String[] searchPin(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		final JSONObject search = paging.getJSONObject("SearchPin");
		int type = search.optInt("PinType");
		List<Integer> cats = ints(search.optJSONArray("PinCategoryId"));
		List<Integer> rates = ints(search.optJSONArray("PinRate"));
		String name = search.optString("Name").trim().toLowerCase();
		String regional = search.optString("RegionalKeyword").trim().toLowerCase();
		String time = search.optString("WorkingTime");
		double priceFrom = search.optDouble("PriceFrom", 0);
		double priceTo = search.optDouble("PriceTo", 0);

		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject pin : server.pins.values()) {
			if ((type != 4 && pin.optInt("Type") != type)
					|| (!search.optBoolean("IsAllCategory") && !cats.contains(pin.optInt("CategoryId")))
					|| (!rates.isEmpty() && !rates.contains(0) && !rates.contains(pin.optInt("Rate")))
					|| (search.optInt("GovInstId") != 0
							&& !server.under(pin.optInt("GovInstituteId"), search.optInt("GovInstId")))
					|| !holds(pin, name)
					|| !(pin.optString("Regional") + " " + pin.optString("LocationName")).toLowerCase().contains(regional)
					|| !Arrays.asList(pin.optString("OperationalDay").split(";"))
							.containsAll(days(search.optString("OperationalDay")))
					|| (time.length() > 0 && (time.compareTo(pin.optString("OpeningTime")) < 0
							|| time.compareTo(pin.optString("ClosingTime")) >= 0))
					|| (priceFrom > 0 && pin.optDouble("PriceTo", 0) < priceFrom)
					|| (priceTo > 0 && pin.optDouble("PriceFrom", 0) > priceTo))
				continue;
			found.add(pin);
		}
		sort(found, search.optInt("FilterType"), search.optDouble("Loc_Lat"), search.optDouble("Loc_Lng"));
		return ApiServer.ok(page(found, paging));
	}

	/**
	 * Data = GetPagingData {PageIndex, PageSize, GetMyFavoritePinData {CatId}}: the account's favourite pins
	 * in the categories CatId, newest first, one page: a list of PinData.
	 */
	String[] getMyFavoritePin(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		List<Integer> cats = ints(paging.getJSONObject("GetMyFavoritePinData").optJSONArray("CatId"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject pin : server.pins.values()) {
			if (session.account.favorites.contains(pin.getInt("Id")) && cats.contains(pin.optInt("CategoryId")))
				found.add(pin);
		}
		sort(found, 1, 0, 0);
		return ApiServer.ok(page(found, paging));
	}

	/**
	 * Data = GetHashtagSuggestionData {Keyword "#ab", MaxSize}: the hashtags of the stored pins that start with
	 * Keyword (case ignored), the most used first, at most MaxSize: a list of strings "#abc".
	 */
	String[] getHashtagSuggestion(StandInServer.Session session, String data) throws JSONException {
		JSONObject request = new JSONObject(data);
		String keyword = request.optString("Keyword").toLowerCase();
		final Map<String, Integer> uses = new HashMap<String, Integer>();
		for (JSONObject pin : server.pins.values()) {
			Matcher m = HASHTAG.matcher(pin.optString("Title") + " " + pin.optString("Description"));
			while (m.find()) {
				String tag = m.group().toLowerCase();
				if (tag.startsWith(keyword))
					uses.put(tag, uses.containsKey(tag) ? uses.get(tag) + 1 : 1);
			}
		}
		List<String> tags = new ArrayList<String>(uses.keySet());
		Collections.sort(tags, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return uses.get(a).equals(uses.get(b)) ? a.compareTo(b) : uses.get(b) - uses.get(a);
			}
		});
		return ApiServer.ok(new JSONArray(tags.subList(0, Math.min(request.optInt("MaxSize"), tags.size()))).toString());
	}

	/**
	 * Data = GetPagingData {PageIndex, PageSize, SearchPKLAreaData {Keyword}}: the areas whose title or place
	 * holds Keyword (case ignored), in id order, one page: a list of PKLAreaData.
	 */
	String[] searchPKLArea(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		String keyword = paging.getJSONObject("SearchPKLAreaData").optString("Keyword").trim().toLowerCase();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject area : areas.values()) {
			if ((area.getString("Title") + " " + area.getString("LocationName")).toLowerCase().contains(keyword))
				found.add(area(area));
		}
		return ApiServer.ok(page(found, paging));
	}

	/**
	 * Data = an area id: its PKLAreaData; 19 for an unknown id.
	 */
	String[] getPKLAreaDetail(StandInServer.Session session, String data) throws JSONException {
		JSONObject area = areas.get(Integer.parseInt(data.trim()));
		if (area == null)
			return ApiServer.reply("19", "");
		return ApiServer.ok(area(area).toString());
	}

	/**
	 * Data = GetPagingData {PageIndex, PageSize, GetPinListByPKLAreaData {PKLAreaId, Keyword}}: the pins of the
	 * area whose title or description holds Keyword, newest first, one page: a list of PinData.
	 */
	String[] getPinListByPKLArea(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		JSONObject request = paging.getJSONObject("GetPinListByPKLAreaData");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject pin : server.pins.values()) {
			if (pin.optInt("PKLAreaId") == request.optInt("PKLAreaId")
					&& holds(pin, request.optString("Keyword").trim().toLowerCase()))
				found.add(pin);
		}
		sort(found, 1, 0, 0);
		return ApiServer.ok(page(found, paging));
	}

	/** An area with PKLCount, the number of stored pins in it. */
	private JSONObject area(JSONObject area) throws JSONException {
		int count = 0;
		for (JSONObject pin : server.pins.values()) {
			if (pin.optInt("PKLAreaId") == area.getInt("Id"))
				count++;
		}
		return new JSONObject(area.toString()).put("PKLCount", count);
	}

	/** Whether the pin's title or description holds the lower-case keyword; a "#tag" only as a whole hashtag. */
	private static boolean holds(JSONObject pin, String keyword) {
		String text = (pin.optString("Title") + " " + pin.optString("Description")).toLowerCase();
		if (!keyword.startsWith("#"))
			return text.contains(keyword);
		Matcher m = HASHTAG.matcher(text);
		while (m.find()) {
			if (m.group().equals(keyword))
				return true;
		}
		return false;
	}

	/** Filter 1 newest first, 2 most liked first, 3 nearest to (lat, lng) first. */
	private static void sort(List<JSONObject> pins, final int filterType, final double lat, final double lng) {
		Collections.sort(pins, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				if (filterType == 2)
					return b.optInt("LikeCount") - a.optInt("LikeCount");
				if (filterType == 3)
					return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
				return b.optString("CreatedDate").compareTo(a.optString("CreatedDate"));
			}
		});
	}

	private static double distance(JSONObject pin, double lat, double lng) {
		return Math.hypot(pin.optDouble("LocLat") - lat, pin.optDouble("LocLng") - lng);
	}

	private static List<String> days(String days) {
		List<String> list = new ArrayList<String>();
		for (String day : days.split(";")) {
			if (day.length() > 0)
				list.add(day);
		}
		return list;
	}

}
