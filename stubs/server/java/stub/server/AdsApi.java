// Stands in for the app's main API functions of sponsored ads and diamonds.
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

/**
 * Each method is a main API function (State) with a lower-case first letter, taking the session and the Data
 * text and returning {Code, Text}, as ApiServer dispatches them. The ads come from stub/server/ads.json; each
 * ad's image (a plain block of its Color, made here) is put into the file service on the first GetAds as a
 * file of ObjectStateName "Ads", which is fetched with the session's authentication code.
 */
class AdsApi {
	private final StandInServer server;
	private final JSONArray ads;
	/** File id of each ad's image, by ad id. */
	private final Map<Integer, String> images = new HashMap<Integer, String>();
	/** Ads each account has opened (ClickAds), by account id. */
	private final Map<Integer, Set<Integer>> clicked = new HashMap<Integer, Set<Integer>>();
	/** Ads each account has claimed, by account id. */
	private final Map<Integer, Set<Integer>> claimed = new HashMap<Integer, Set<Integer>>();

	AdsApi(StandInServer server) throws JSONException {
		this.server = server;
		Scanner in = new Scanner(AdsApi.class.getClassLoader().getResourceAsStream("stub/server/ads.json"), "UTF-8");
		ads = new JSONObject(in.useDelimiter("\\A").next()).getJSONArray("ads");
		in.close();
	}

	/**
	 * Data = AdsRequest {AdSize, AdPriority}: of the ads of that size, with a priority at least AdPriority and
	 * showing now, the first this account has not claimed (else the first): AdsData {Id, AdType, Size,
	 * Description, Priority, StartShow, EndShow, FileUrl (the image's file URL, or the video key for AdType 2),
	 * ThumbnailUrl, IsClaimed, ClaimableDiamond}; 19 when none fits.
	 */
	String[] getAds(StandInServer.Session session, String data) throws JSONException, IOException {
		JSONObject request = new JSONObject(data);
		String now = StandInServer.now();
		JSONObject chosen = null;
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			if (ad.getInt("Size") != request.optInt("AdSize") || ad.getInt("Priority") < request.optInt("AdPriority")
					|| ad.getString("StartShow").compareTo(now) > 0 || ad.getString("EndShow").compareTo(now) < 0)
				continue;
			if (chosen == null || isClaimed(chosen, session) && !isClaimed(ad, session))
				chosen = ad;
		}
		if (chosen == null)
			return ApiServer.reply("19", "");
		int id = chosen.getInt("Id");
		if (!images.containsKey(id))
			images.put(id, server.files.store("Ads", ".png", FileServer.picture(Color.decode(chosen.getString("Color")), 64, 32, "png")).id);
		String imageUrl = server.baseUrl() + "/files/" + images.get(id);
		JSONObject reply = new JSONObject();
		for (String key : new String[] {"Id", "AdType", "Size", "Description", "Priority", "StartShow", "EndShow",
				"ClaimableDiamond"})
			reply.put(key, chosen.get(key));
		reply.put("FileUrl", chosen.getInt("AdType") == 2 ? chosen.getString("Video") : imageUrl);
		reply.put("ThumbnailUrl", imageUrl);
		reply.put("IsClaimed", isClaimed(chosen, session));
		return ApiServer.ok(reply.toString());
	}

	/**
	 * Data = an ad id: the account has opened the ad; 19 for an unknown ad.
	 */
	String[] clickAds(StandInServer.Session session, String data) throws JSONException {
		int id = Integer.parseInt(data);
		if (ad(id) == null)
			return ApiServer.reply("19", "");
		of(clicked, session).add(id);
		return ApiServer.ok("");
	}

	/**
	 * Data = an ad id: ClaimDiamondData {Result, AdId, ProfileDiamonds}; Result is true when the account
	 * opened the ad and had not claimed it, and its ClaimableDiamond then adds to the account's diamonds; 19
	 * for an unknown ad.
	 */
	String[] claimAds(StandInServer.Session session, String data) throws JSONException {
		int id = Integer.parseInt(data);
		if (ad(id) == null)
			return ApiServer.reply("19", "");
		boolean result = of(clicked, session).contains(id) && of(claimed, session).add(id);
		JSONObject reply = new JSONObject();
		reply.put("Result", result);
		reply.put("AdId", id);
		reply.put("ProfileDiamonds", diamonds(session));
		return ApiServer.ok(reply.toString());
	}

	/**
	 * The account's diamonds, the ClaimableDiamond of each ad it claimed, as bare digits.
	 */
	String[] getMyDiamondData(StandInServer.Session session, String data) throws JSONException {
		return ApiServer.ok(String.valueOf(diamonds(session)));
	}

	private int diamonds(StandInServer.Session session) throws JSONException {
		int sum = 0;
		for (int id : of(claimed, session))
			sum += ad(id).getInt("ClaimableDiamond");
		return sum;
	}

	private JSONObject ad(int id) throws JSONException {
		for (int i = 0; i < ads.length(); i++) {
			if (ads.getJSONObject(i).getInt("Id") == id)
				return ads.getJSONObject(i);
		}
		return null;
	}

	private boolean isClaimed(JSONObject ad, StandInServer.Session session) throws JSONException {
		return of(claimed, session).contains(ad.getInt("Id"));
	}

	private static Set<Integer> of(Map<Integer, Set<Integer>> byAccount, StandInServer.Session session) {
		Set<Integer> set = byAccount.get(session.account.id);
		if (set == null) {
			set = new HashSet<Integer>();
			byAccount.put(session.account.id, set);
		}
		return set;
	}
}
