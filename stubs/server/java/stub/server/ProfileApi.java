// Stands in for the app's main API functions of profile, rankings and other users.
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method is a main API function (State) with a lower-case first letter, taking the session and the Data
 * text and returning {Code, Text}, as ApiServer dispatches them. stub/server/profile.json ships citizens who
 * cannot log in and the reports, reviews and broken reports some profiles posted before; a profile's totals are
 * those plus its pins the server holds.
 */
class ProfileApi {
	/** Ranking lists hold at most this many profiles. */
	private static final int RANK_SIZE = 10;

	/** Earlier totals by profile id: {reports, reviews, broken reports}. */
	private static final Map<Integer, int[]> earlier = new HashMap<Integer, int[]>();

	private final StandInServer server;

	ProfileApi(StandInServer server) {
		this.server = server;
		try {
			JSONObject shipped = new JSONObject(StandInServer.read("stub/server/profile.json"));
			JSONArray citizens = shipped.getJSONArray("citizens");
			for (int i = 0; i < citizens.length(); i++)
				server.addProfile(citizens.getJSONObject(i));
			JSONArray posts = shipped.getJSONArray("earlierPosts");
			for (int i = 0; i < posts.length(); i++) {
				JSONObject post = posts.getJSONObject(i);
				earlier.put(post.getInt("ProfileId"), new int[] {post.getInt("Reports"), post.getInt("Reviews"),
						post.getInt("BrokenReports")});
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Data = ProfileData {Id, AnonymousName}: the caller's anonymous name is stored; 10, 18 for another
	 * profile's id.
	 */
	String[] editAnonymousProfile(StandInServer.Session session, String data) throws JSONException {
		JSONObject profile = new JSONObject(data);
		if (profile.getInt("Id") != session.account.id)
			return ApiServer.reply("18", "");
		session.account.anonymousName = profile.optString("AnonymousName");
		return ApiServer.ok("");
	}

	/**
	 * Data = the list type: 1 most reports, 2 most reviews, 3 most credible (reports not broken). The profiles
	 * with a value above 0, highest first (ties by id), at most RANK_SIZE: a list of RankData {Rank, Value,
	 * ProfileData}; 20 for another type.
	 */
	String[] getRankings(StandInServer.Session session, String data) throws JSONException {
		final int type = Integer.parseInt(data.trim());
		if (type < 1 || type > 3)
			return ApiServer.reply("20", "");
		final Map<Integer, Integer> values = new HashMap<Integer, Integer>();
		List<StandInServer.Account> ranked = new ArrayList<StandInServer.Account>();
		for (StandInServer.Account account : server.accounts.values()) {
			int[] totals = totals(server, account.id);
			int value = type == 1 ? totals[0] : type == 2 ? totals[1] : totals[0] - totals[2];
			if (value > 0) {
				values.put(account.id, value);
				ranked.add(account);
			}
		}
		Collections.sort(ranked, new Comparator<StandInServer.Account>() {
			@Override
			public int compare(StandInServer.Account a, StandInServer.Account b) {
				int byValue = values.get(b.id) - values.get(a.id);
				return byValue != 0 ? byValue : a.id - b.id;
			}
		});
		JSONArray list = new JSONArray();
		for (int i = 0; i < Math.min(RANK_SIZE, ranked.size()); i++) {
			StandInServer.Account account = ranked.get(i);
			JSONObject rank = new JSONObject();
			rank.put("Rank", i + 1);
			rank.put("Value", values.get(account.id));
			rank.put("ProfileData", new JSONObject(server.api.getProfile(session, "" + account.id)[1]));
			list.put(rank);
		}
		return ApiServer.ok(list.toString());
	}

	/**
	 * A ProfileData's TotalReport, TotalReview and TotalBrokenReport for the account.
	 */
	static void putTotals(StandInServer server, StandInServer.Account account, JSONObject profile)
			throws JSONException {
		int[] totals = totals(server, account.id);
		profile.put("TotalReport", totals[0]);
		profile.put("TotalReview", totals[1]);
		profile.put("TotalBrokenReport", totals[2]);
	}

	/**
	 * {reports, reviews, broken reports} of a profile: its earlier totals and its pins of Type 1 and 2.
	 */
	private static int[] totals(StandInServer server, int profileId) {
		int[] totals = earlier.containsKey(profileId) ? earlier.get(profileId).clone() : new int[3];
		for (JSONObject pin : server.pins.values()) {
			if (pin.optInt("ProfileId") != profileId)
				continue;
			if (pin.optInt("Type") == 1) {
				totals[0]++;
				if (pin.optBoolean("IsBroken"))
					totals[2]++;
			} else if (pin.optInt("Type") == 2) {
				totals[1]++;
			}
		}
		return totals;
	}

}
