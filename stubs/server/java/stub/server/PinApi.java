// Stands in for the app's main API functions of the home feed, map browsing, a pin's detail, comments, likes and photos.
package stub.server;

import static stub.server.ApiServer.NEWEST_FIRST;
import static stub.server.ApiServer.byId;
import static stub.server.ApiServer.ints;
import static stub.server.ApiServer.page;
import static stub.server.ApiServer.pageOf;
import static stub.server.ApiServer.stamp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each method is a main API function (State) with a lower-case first letter, taking the session and the Data
 * text and returning {Code, Text}, as ApiServer dispatches them.
 * <p>
 * Seeds from stub/server/pinapi.json: the pins' authors, the pins (with pictures made here and stored in the
 * file service), their comments and likes (PinCommentData, Type 1 comment, 2 like, 4 dislike), likes of
 * comments, closing statements (one a pin, its Id the pin's id) with their likes and picture comments. A
 * pin's counts are kept in the stored pin; LikeStatus and isFavorite are the caller's. Writes the app takes
 * through the server's outbox answer 10 with an empty Text at once and deliver their result.
 */
class PinApi {
	private final StandInServer server;
	private final List<JSONObject> comments = new ArrayList<JSONObject>();
	private final List<JSONObject> commentLikes = new ArrayList<JSONObject>();
	private final List<JSONObject> closingStatements = new ArrayList<JSONObject>();
	private final List<JSONObject> closingStatementLikes = new ArrayList<JSONObject>();
	private final List<JSONObject> pictureComments = new ArrayList<JSONObject>();
	private int nextId = 100;

	PinApi(StandInServer server) throws IOException, JSONException {
		this.server = server;
		JSONObject seed = new JSONObject(StandInServer.read("stub/server/pinapi.json"));
		JSONArray authors = seed.getJSONArray("authors");
		for (int i = 0; i < authors.length(); i++)
			server.addProfile(authors.getJSONObject(i));
		JSONArray pins = seed.getJSONArray("pins");
		for (int i = 0; i < pins.length(); i++)
			server.pins.put(pins.getJSONObject(i).getInt("Id"), pins.getJSONObject(i));
		add(comments, seed.getJSONArray("comments"));
		add(commentLikes, seed.getJSONArray("commentLikes"));
		add(closingStatements, seed.getJSONArray("closingStatements"));
		add(closingStatementLikes, seed.getJSONArray("closingStatementLikes"));
		for (JSONObject statement : closingStatements)
			statement.put("Id", statement.getInt("PinId"));
		for (JSONObject comment : comments)
			countLikes(comment);

		// The pictures: small JPEGs of one colour in the file service, PictureList = "<fileId>.jpg".
		Color[] colours = {Color.GRAY, Color.DARK_GRAY, Color.ORANGE, Color.GREEN, Color.BLUE, Color.RED};
		int c = 0;
		for (JSONObject pin : server.pins.values()) {
			count(pin);
			JSONArray names = new JSONArray();
			JSONArray pictures = pin.optJSONArray("Pictures");
			for (int i = 0; pictures != null && i < pictures.length(); i++)
				names.put(server.files.seed(String.valueOf(9001 + c), "AddNewPin", pin, pictures.getString(i), colours[c++ % colours.length]));
			pin.put("PictureList", names);
			// The BPOM picture is one of them, by its index.
			if (pin.has("BPOMPicture"))
				pin.put("BPOM", names.getString(pin.getInt("BPOMPicture")));
		}
		JSONArray seeded = seed.getJSONArray("pictureComments");
		for (int i = 0; i < seeded.length(); i++) {
			JSONObject comment = seeded.getJSONObject(i);
			String name = server.pins.get(comment.getInt("PinId")).getJSONArray("PictureList").getString(comment.getInt("Picture"));
			comment.put("PinPictureId", name.split("\\.")[0]);
			pictureComments.add(comment);
		}
	}

	// ---- home feed and map ----

	/**
	 * Data = GetPagingData {PageIndex, PageSize, BrowseAllPostData {IsAllPost, PinType, GovTopicType,
	 * IsIncludeCitizenLetter, IsIncludePTSPLetter}}: the pins of those types (every pin when IsAllPost and no
	 * type is given), the topics of those types of the institutions the account follows, and when asked their
	 * citizen and PTSP letters, newest first, one page: a list of PostData {Type (1 pin, 2 topic, 3 citizen
	 * letter, 4 PTSP letter), Object = its JSON text}.
	 */
	String[] browseAllPost(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		JSONObject filter = paging.getJSONObject("BrowseAllPostData");
		List<Integer> types = ints(filter.optJSONArray("PinType"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject pin : server.pins.values()) {
			if (types.contains(pin.getInt("Type")) || (filter.optBoolean("IsAllPost") && types.isEmpty()))
				found.add(post(1, mine(pin, session)));
		}
		GovApi gov = server.area(GovApi.class);
		LetterApi letters = server.area(LetterApi.class);
		for (int type : ints(filter.optJSONArray("GovTopicType")))
			posts(found, 2, gov.getGovTopicList(session, all(new JSONObject().put("GetGovTopicData",
					new JSONObject().put("TopicType", type)))));
		for (int id : session.account.followed) {
			if (filter.optBoolean("IsIncludeCitizenLetter"))
				posts(found, 3, letters.getCitizenLetter(session, all(new JSONObject().put("GetCitizenLetterData",
						new JSONObject().put("GovInstId", id)))));
			if (filter.optBoolean("IsIncludePTSPLetter"))
				posts(found, 4, letters.searchPTSPLetter(session, all(new JSONObject().put("GovInstId", id)
						.put("SearchPTSPLetterData", new JSONObject()))));
		}
		Collections.sort(found, NEWEST_FIRST);
		JSONArray posts = new JSONArray();
		for (JSONObject post : pageOf(found, paging))
			posts.put(new JSONObject().put("Type", post.get("Type")).put("Object", post.get("Object").toString()));
		return ApiServer.ok(posts.toString());
	}

	/**
	 * Data = GetPagingData {PageIndex, PageSize, BrowsePin {NE_Lat, NE_Lng, SW_Lat, SW_Lng, IsIncludeReview,
	 * IsIncludeUKM, IsIncludeComplete, PinCategoryId, PinRates}}: the pins inside the bounds, reports of the
	 * given rates (all when none is given) and categories (all when none), completed reports, reviews and PKL
	 * only when asked, in id order, one page: a list of PinData.
	 */
	String[] browsePin(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		JSONObject filter = paging.getJSONObject("BrowsePin");
		List<Integer> rates = ints(filter.optJSONArray("PinRates"));
		List<Integer> categories = ints(filter.optJSONArray("PinCategoryId"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject pin : server.pins.values()) {
			int type = pin.getInt("Type");
			boolean shown = type == 2 ? filter.optBoolean("IsIncludeReview")
					: type == 3 ? filter.optBoolean("IsIncludeUKM")
					: pin.optBoolean("IsComplete") ? filter.optBoolean("IsIncludeComplete")
					: rates.isEmpty() || rates.contains(pin.optInt("Rate"));
			if (shown && inside(pin.getDouble("LocLat"), pin.getDouble("LocLng"), filter)
					&& (categories.isEmpty() || categories.contains(pin.getInt("CategoryId"))))
				found.add(mine(pin, session));
		}
		return ApiServer.ok(page(found, paging));
	}

	/**
	 * Data = GetPagingData {BrowsePinSummary {RegionLevel, NE_Lat, NE_Lng, SW_Lat, SW_Lng}}: for each
	 * institution of that level whose office is inside the bounds and that has pins in its area, a
	 * PinSummaryData with its place and the counts of its pins by kind.
	 */
	String[] browsePinSummary(StandInServer.Session session, String data) throws JSONException {
		JSONObject filter = new JSONObject(data).getJSONObject("BrowsePinSummary");
		int level = filter.optInt("RegionLevel");
		JSONArray summaries = new JSONArray();
		JSONArray all = server.institutions();
		for (int i = 0; i < all.length(); i++) {
			JSONObject gov = all.getJSONObject(i);
			if (gov.getInt("RegionLevel") != level || !inside(gov.getDouble("LocLat"), gov.getDouble("LocLng"), filter))
				continue;
			int[] counts = new int[7];
			for (JSONObject pin : server.pins.values()) {
				if (!server.under(pin.getInt("GovInstituteId"), gov.getInt("Id")))
					continue;
				if (pin.getInt("Type") == 2) counts[4]++;
				else if (pin.getInt("Type") == 3) counts[3]++;
				else if (pin.optBoolean("IsComplete")) counts[pin.optBoolean("Is_Complete_Broken") ? 5 : 6]++;
				else if (pin.optInt("Rate") >= 1 && pin.optInt("Rate") <= 3) counts[pin.getInt("Rate") - 1]++;
			}
			if (counts[0] + counts[1] + counts[2] + counts[3] + counts[4] + counts[5] + counts[6] == 0)
				continue;
			JSONObject summary = new JSONObject();
			summary.put("Loc_Lat", gov.getDouble("LocLat"));
			summary.put("Loc_Lng", gov.getDouble("LocLng"));
			summary.put("Loc_name", gov.getString("Name"));
			summary.put("RegionLevel", level);
			summary.put("GovInstId", gov.getInt("Id"));
			String[] keys = {"Total_Report1", "Total_Report2", "Total_Report3", "Total_UKM", "Total_Review",
					"Total_ReportCompleteBroken", "Total_ReportCompleteUnbroken"};
			for (int k = 0; k < keys.length; k++)
				summary.put(keys[k], counts[k]);
			summaries.put(summary);
		}
		return ApiServer.ok(summaries.toString());
	}

	// ---- a pin ----

	/**
	 * Data = a pin id: PinData as the caller sees it; 19 for an unknown pin.
	 */
	String[] getPinDetail(StandInServer.Session session, String data) throws JSONException {
		JSONObject pin = server.pins.get(Integer.parseInt(data));
		return pin == null ? ApiServer.reply("19", "") : ApiServer.ok(mine(pin, session).toString());
	}

	/**
	 * Data = GetPagingData {PageIndex, PageSize, PinComments {PinId, PostType}}: the pin's comments of that
	 * type (6: its likes and dislikes), oldest first, one page: a list of PinCommentData.
	 */
	String[] getPinCommentList(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		JSONObject filter = paging.getJSONObject("PinComments");
		int type = filter.optInt("PostType");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject comment : comments) {
			int t = comment.getInt("Type");
			if (comment.getInt("PinId") == filter.optInt("PinId") && (t == type || (type == 6 && (t == 2 || t == 4))))
				found.add(withStatus(comment, session));
		}
		return ApiServer.ok(page(found, paging));
	}

	/**
	 * Data = PinCommentData {PinId, Type (1 comment, 2 like, 4 dislike), Comment, IsAnonymous,
	 * ProfileHistoryId}: stored for the caller, with a new Id and the server's CreatedDate, and delivered
	 * as the result; a like or dislike replaces the caller's earlier one. 19 for an unknown pin.
	 */
	String[] addPinComment(StandInServer.Session session, String data) throws JSONException {
		JSONObject comment = new JSONObject(data);
		if (!server.pins.containsKey(comment.optInt("PinId")))
			return ApiServer.reply("19", "");
		if (comment.optInt("Type") != 1)
			removeReaction(session.account.id, comment.getInt("PinId"));
		stamp(comment, nextId++, session);
		comment.put("LikeCount", 0);
		comment.put("DislikeCount", 0);
		comments.add(comment);
		count(server.pins.get(comment.getInt("PinId")));
		server.notif.notifyPinComment(comment);
		return delivered(session, "AddPinComment", comment);
	}

	/**
	 * Data = PinCommentData {PinId, Type 2 or 4}: the caller's like or dislike of the pin is removed and
	 * {PinId, Type, ProfileId} delivered.
	 */
	String[] removePinComment(StandInServer.Session session, String data) throws JSONException {
		JSONObject request = new JSONObject(data);
		JSONObject removed = removeReaction(session.account.id, request.optInt("PinId"));
		if (removed == null || removed.getInt("Type") != request.optInt("Type"))
			return ApiServer.reply("19", "");
		return delivered(session, "RemovePinComment", removed);
	}

	/**
	 * Data = PinCommentLikeData {PinCommentId, IsLike, IsAnonymous, ProfileHistoryId}: the caller's like or
	 * dislike of a comment, stored (replacing an earlier one) with a new Id and delivered; 19 for an unknown
	 * comment.
	 */
	String[] addPinCommentResponse(StandInServer.Session session, String data) throws JSONException {
		JSONObject like = new JSONObject(data);
		JSONObject comment = byId(comments, like.optInt("PinCommentId"));
		if (comment == null)
			return ApiServer.reply("19", "");
		commentLikes.remove(like(commentLikes, "PinCommentId", comment.getInt("Id"), session.account.id));
		stamp(like, nextId++, session);
		commentLikes.add(like);
		countLikes(comment);
		return delivered(session, "AddPinCommentResponse", like);
	}

	/**
	 * Data = PinCommentLikeData {PinCommentId, IsLike}: the caller's like or dislike of the comment is
	 * removed and delivered; 19 when there is none of that kind.
	 */
	String[] removePinCommentResponse(StandInServer.Session session, String data) throws JSONException {
		JSONObject request = new JSONObject(data);
		JSONObject like = like(commentLikes, "PinCommentId", request.optInt("PinCommentId"), session.account.id);
		if (like == null || like.getBoolean("IsLike") != request.optBoolean("IsLike"))
			return ApiServer.reply("19", "");
		commentLikes.remove(like);
		countLikes(byId(comments, like.getInt("PinCommentId")));
		return delivered(session, "RemovePinCommentResponse", like);
	}

	/**
	 * Data = GetPagingData {PageIndex, PageSize, PinComment_Comments {PinCommentId}}: who liked or disliked
	 * the comment, one page: a list of PinCommentLikeData.
	 */
	String[] getPinCommentLikeList(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		int id = paging.getJSONObject("PinComment_Comments").optInt("PinCommentId");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject like : commentLikes) {
			if (like.getInt("PinCommentId") == id)
				found.add(like);
		}
		return ApiServer.ok(page(found, paging));
	}

	/**
	 * Data = a pin id: the pin becomes one of the caller's favourites; Text = the pin id. 19 for an
	 * unknown pin.
	 */
	String[] addPinToFav(StandInServer.Session session, String data) {
		if (!server.pins.containsKey(Integer.parseInt(data)))
			return ApiServer.reply("19", "");
		session.account.favorites.add(Integer.parseInt(data));
		return ApiServer.ok(data);
	}

	/**
	 * Data = a pin id: no longer a favourite of the caller; Text = the pin id. 19 when it was none.
	 */
	String[] removeFavPin(StandInServer.Session session, String data) {
		return session.account.favorites.remove(Integer.parseInt(data)) ? ApiServer.ok(data) : ApiServer.reply("19", "");
	}

	/**
	 * Data = a pin id (its closing statement has the same id): PinClosingStatementData with its counts and
	 * the caller's LikeStatus; 19 when the pin has none.
	 */
	String[] getPinClosingStatement(StandInServer.Session session, String data) throws JSONException {
		JSONObject statement = byId(closingStatements, Integer.parseInt(data));
		if (statement == null)
			return ApiServer.reply("19", "");
		JSONObject reply = new JSONObject(statement.toString());
		int likes = 0;
		int dislikes = 0;
		for (JSONObject like : closingStatementLikes) {
			if (like.getInt("ClosingStatementId") != statement.getInt("Id"))
				continue;
			if (like.getBoolean("IsLike")) likes++;
			else dislikes++;
			if (like.getInt("ProfileId") == session.account.id)
				reply.put("LikeStatus", like.getBoolean("IsLike") ? 2 : 4);
		}
		reply.put("LikeCount", likes);
		reply.put("DislikeCount", dislikes);
		return ApiServer.ok(reply.toString());
	}

	/**
	 * Data = GetPagingData {PageIndex, PageSize, ClosingStatementId}: who liked or disliked it, one page:
	 * a list of PinClosingStatementLikeData.
	 */
	String[] getClosingStatementLike(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject like : closingStatementLikes) {
			if (like.getInt("ClosingStatementId") == paging.optInt("ClosingStatementId"))
				found.add(like);
		}
		return ApiServer.ok(page(found, paging));
	}

	/**
	 * Data = PinClosingStatementLikeData {ClosingStatementId, IsLike, IsAnonymous, ProfileHistoryId}: the
	 * caller's like or dislike, stored (replacing an earlier one) with a new Id: Text = the stored like.
	 * 19 for an unknown statement.
	 */
	String[] addPinClosingStatementLikeDislike(StandInServer.Session session, String data) throws JSONException {
		JSONObject like = new JSONObject(data);
		if (byId(closingStatements, like.optInt("ClosingStatementId")) == null)
			return ApiServer.reply("19", "");
		closingStatementLikes.remove(like(closingStatementLikes, "ClosingStatementId", like.getInt("ClosingStatementId"), session.account.id));
		stamp(like, nextId++, session);
		closingStatementLikes.add(like);
		return ApiServer.ok(like.toString());
	}

	/**
	 * Data = PinClosingStatementLikeData {ClosingStatementId, IsLike}: the caller's like or dislike of that
	 * kind is removed: Text = the removed like. 19 when there is none.
	 */
	String[] removePinClosingStatementLikeDislike(StandInServer.Session session, String data) throws JSONException {
		JSONObject request = new JSONObject(data);
		JSONObject like = like(closingStatementLikes, "ClosingStatementId", request.optInt("ClosingStatementId"), session.account.id);
		if (like == null || like.getBoolean("IsLike") != request.optBoolean("IsLike"))
			return ApiServer.reply("19", "");
		closingStatementLikes.remove(like);
		return ApiServer.ok(like.toString());
	}

	// ---- pictures ----

	/**
	 * Data = PinPictureCommentData {PinPictureId (file id), Comment, IsAnonymous, ProfileHistoryId}: stored
	 * with a new Id and delivered; 19 for a file the file service does not hold.
	 */
	String[] commentPinPicture(StandInServer.Session session, String data) throws JSONException {
		JSONObject comment = new JSONObject(data);
		if (server.file(comment.optString("PinPictureId")) == null)
			return ApiServer.reply("19", "");
		stamp(comment, nextId++, session);
		pictureComments.add(comment);
		return delivered(session, "CommentPinPicture", comment);
	}

	/**
	 * Data = GetPagingData {PageIndex, PageSize, GetPinPictureCommentData {FileId}}: the picture's comments,
	 * oldest first, one page: a list of PinPictureCommentData.
	 */
	String[] getPinPictureCommentList(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		List<JSONObject> found = pictureComments(paging.getJSONObject("GetPinPictureCommentData").optString("FileId"));
		return ApiServer.ok(page(found, paging));
	}

	/**
	 * Data = a quoted file id: the number of its comments, as digits.
	 */
	String[] getPinPictureCommentCount(StandInServer.Session session, String data) throws JSONException {
		return ApiServer.ok(String.valueOf(pictureComments((String) new JSONTokener(data).nextValue()).size()));
	}

	// ---- helpers ----

	/** A post of the home feed: its Type and object, with the object's CreatedDate to sort by. */
	private static JSONObject post(int type, JSONObject object) throws JSONException {
		return new JSONObject().put("Type", type).put("Object", object).put("CreatedDate", object.getString("CreatedDate"));
	}

	/** The rows of another area's list reply, as posts of that type. */
	private static void posts(List<JSONObject> posts, int type, String[] reply) throws JSONException {
		JSONArray rows = new JSONArray(reply[1]);
		for (int i = 0; i < rows.length(); i++)
			posts.add(post(type, rows.getJSONObject(i)));
	}

	/** The paging data text asking another area's list function for all its rows. */
	private static String all(JSONObject request) throws JSONException {
		return request.put("PageSize", Integer.MAX_VALUE).toString();
	}

	private List<JSONObject> pictureComments(String fileId) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject comment : pictureComments) {
			if (comment.getString("PinPictureId").equals(fileId))
				found.add(comment);
		}
		return found;
	}

	/**
	 * 10 with an empty Text now; the result follows through the caller's outbox under the request's TID.
	 */
	private String[] delivered(StandInServer.Session session, String state, JSONObject result) {
		server.deliver(session.token, state, server.tid, result.toString());
		return ApiServer.ok("");
	}

	/**
	 * A copy of the stored pin with the caller's LikeStatus (2 liked, 4 disliked, 0) and isFavorite.
	 */
	private JSONObject mine(JSONObject pin, StandInServer.Session session) throws JSONException {
		JSONObject copy = new JSONObject(pin.toString());
		copy.remove("Pictures");
		copy.put("LikeStatus", 0);
		for (JSONObject comment : comments) {
			if (comment.getInt("PinId") == pin.getInt("Id") && comment.getInt("ProfileId") == session.account.id
					&& comment.getInt("Type") != 1)
				copy.put("LikeStatus", comment.getInt("Type"));
		}
		copy.put("isFavorite", session.account.favorites.contains(pin.getInt("Id")));
		return copy;
	}

	/**
	 * A copy of a pin comment with the caller's LikeStatus of it.
	 */
	private JSONObject withStatus(JSONObject comment, StandInServer.Session session) throws JSONException {
		JSONObject mine = like(commentLikes, "PinCommentId", comment.getInt("Id"), session.account.id);
		return new JSONObject(comment.toString()).put("LikeStatus", mine == null ? 0 : mine.getBoolean("IsLike") ? 2 : 4);
	}

	private JSONObject removeReaction(int profileId, int pinId) throws JSONException {
		for (JSONObject comment : comments) {
			if (comment.getInt("PinId") == pinId && comment.getInt("ProfileId") == profileId && comment.getInt("Type") != 1) {
				comments.remove(comment);
				count(server.pins.get(pinId));
				return comment;
			}
		}
		return null;
	}

	/**
	 * The stored pin's CommentCount, LikeCount and DislikeCount from its comments.
	 */
	private void count(JSONObject pin) throws JSONException {
		int[] counts = new int[5];
		for (JSONObject comment : comments) {
			if (comment.getInt("PinId") == pin.getInt("Id"))
				counts[comment.getInt("Type")]++;
		}
		pin.put("CommentCount", counts[1]);
		pin.put("LikeCount", counts[2]);
		pin.put("DislikeCount", counts[4]);
	}

	private void countLikes(JSONObject comment) throws JSONException {
		int likes = 0;
		int dislikes = 0;
		for (JSONObject like : commentLikes) {
			if (like.getInt("PinCommentId") != comment.getInt("Id")) continue;
			if (like.getBoolean("IsLike")) likes++;
			else dislikes++;
		}
		comment.put("LikeCount", likes);
		comment.put("DislikeCount", dislikes);
	}

	private static JSONObject like(List<JSONObject> likes, String key, int id, int profileId) throws JSONException {
		for (JSONObject like : likes) {
			if (like.getInt(key) == id && like.getInt("ProfileId") == profileId)
				return like;
		}
		return null;
	}

	private static boolean inside(double lat, double lng, JSONObject bounds) {
		return lat <= bounds.optDouble("NE_Lat") && lat >= bounds.optDouble("SW_Lat")
				&& lng <= bounds.optDouble("NE_Lng") && lng >= bounds.optDouble("SW_Lng");
	}

	private static void add(List<JSONObject> list, JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++)
			list.add(array.getJSONObject(i));
	}
}
