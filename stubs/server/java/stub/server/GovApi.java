// Stands in for the app's main API functions of government institutions, their topics, staff and UKM.
package stub.server;

import static stub.server.ApiServer.NEWEST_FIRST;
import static stub.server.ApiServer.byId;
import static stub.server.ApiServer.page;
import static stub.server.ApiServer.stamp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Each method is a main API function (State) with a lower-case first letter, taking the session and the Data
 * text and returning {Code, Text}, as ApiServer dispatches them. Topics, an official's comment, staff
 * figures and pins (UKM, a report, a review) come from stub/server/gov.json; what users send is stored here.
 */
class GovApi {
	private final StandInServer server;
	/** The staff figures of gov.json (NIP, WealthList) by profile id. */
	private final JSONArray staff;
	/** GovTopicData as stored: the data file's topics and those NotifServer pushes. */
	final List<JSONObject> topics = new ArrayList<JSONObject>();
	/** GovTopicCommentData: comments (PostType 1), likes (2) and dislikes (4) on topics; ids from 1000 on. */
	private final List<JSONObject> comments = new ArrayList<JSONObject>();
	/** GovTopicCommentLikeData: likes (2) and dislikes (4) on topic comments. */
	private final List<JSONObject> commentLikes = new ArrayList<JSONObject>();
	/** RepostData the users sent. */
	private int nextId = 1000;

	GovApi(StandInServer server) throws IOException, JSONException {
		this.server = server;
		JSONObject gov = new JSONObject(StandInServer.read("stub/server/gov.json"));
		staff = gov.getJSONArray("staff");
		JSONArray t = gov.getJSONArray("topics");
		for (int i = 0; i < t.length(); i++)
			topics.add(t.getJSONObject(i));
		JSONArray c = gov.getJSONArray("comments");
		for (int i = 0; i < c.length(); i++)
			comments.add(c.getJSONObject(i));
		for (String key : new String[] {"ukm", "reports"}) {
			JSONArray pins = gov.getJSONArray(key);
			for (int i = 0; i < pins.length(); i++)
				server.pins.put(pins.getJSONObject(i).getInt("Id"), pins.getJSONObject(i));
		}
	}

	// ---- institutions ----

	/**
	 * Data = an institution id: GovInstData with its report, review and UKM counts; 19 for an unknown id.
	 */
	String[] getGovInstDetail(StandInServer.Session session, String data) throws JSONException {
		JSONObject institution = server.institution(Integer.parseInt(data));
		if (institution == null)
			return ApiServer.reply("19", "");
		return ApiServer.ok(detail(institution, session.account).toString());
	}

	/**
	 * Data = an institution id: its sub-institutions, a list of GovInstData.
	 */
	String[] getSubGovList(StandInServer.Session session, String data) throws JSONException {
		int id = Integer.parseInt(data);
		JSONArray found = new JSONArray();
		JSONArray all = server.institutions();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("ParentGovId") == id)
				found.put(detail(all.getJSONObject(i), session.account));
		}
		return ApiServer.ok(found.toString());
	}

	/**
	 * Data = FollowGovInstData {GovInstituteId, IsFollowing}: the account follows or stops following it; the
	 * same object back. 19 for an unknown institution.
	 */
	String[] followGovInst(StandInServer.Session session, String data) throws JSONException {
		JSONObject follow = new JSONObject(data);
		int id = follow.getInt("GovInstituteId");
		if (server.institution(id) == null)
			return ApiServer.reply("19", data);
		if (follow.optBoolean("IsFollowing"))
			session.account.followed.add(id);
		else
			session.account.followed.remove(id);
		return ApiServer.ok(follow.toString());
	}

	/**
	 * Data = GetPagingData {GovInstId}: the accounts that follow it, one page of ProfileData.
	 */
	String[] getGovInstFollowers(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (StandInServer.Account account : server.accounts.values()) {
			if (account.followed.contains(paging.getInt("GovInstId")))
				found.add(profile(session, account));
		}
		return ApiServer.ok(page(found, paging));
	}

	/**
	 * Data = GetGovInstCatSummaryData {GovInstId, PinType}: per category id of the pins of that type in the
	 * institution and under it, their counts (Rate 3 red, 2 yellow; complete, complete and broken).
	 */
	String[] getGovInstCatSummary(StandInServer.Session session, String data) throws JSONException {
		JSONObject request = new JSONObject(data);
		JSONObject institution = server.institution(request.getInt("GovInstId"));
		if (institution == null)
			return ApiServer.reply("19", "");
		Set<Integer> cats = new TreeSet<Integer>();
		for (JSONObject pin : server.pins.values()) {
			if (pin.optInt("Type") == request.getInt("PinType")
					&& server.under(pin.optInt("GovInstituteId"), institution.getInt("Id")))
				cats.add(pin.optInt("CategoryId"));
		}
		JSONArray summaries = new JSONArray();
		for (int cat : cats) {
			int count = 0, red = 0, yellow = 0, redComplete = 0, yellowComplete = 0, redBroken = 0, yellowBroken = 0;
			for (JSONObject pin : server.pins.values()) {
				if (pin.optInt("Type") != request.getInt("PinType") || pin.optInt("CategoryId") != cat
						|| !server.under(pin.optInt("GovInstituteId"), institution.getInt("Id")))
					continue;
				count++;
				boolean isRed = pin.optInt("Rate") == 3;
				if (isRed) red++;
				else if (pin.optInt("Rate") == 2) yellow++;
				if (pin.optBoolean("IsComplete") && !pin.optBoolean("Is_Complete_Broken")) {
					if (isRed) redComplete++;
					else yellowComplete++;
				}
				if (pin.optBoolean("IsComplete") && pin.optBoolean("Is_Complete_Broken")) {
					if (isRed) redBroken++;
					else yellowBroken++;
				}
			}
			JSONObject summary = new JSONObject();
			summary.put("Id", institution.getInt("Id"));
			summary.put("CatId", cat);
			summary.put("ReportCount", count);
			summary.put("ReportRedCount", red);
			summary.put("ReportYellowCount", yellow);
			summary.put("ReportRedCompleteCount", redComplete);
			summary.put("ReportYellowCompleteCount", yellowComplete);
			summary.put("ReportRedCompleteBrokenCount", redBroken);
			summary.put("ReportYellowCompleteBrokenCount", yellowBroken);
			summaries.put(summary);
		}
		return ApiServer.ok(summaries.toString());
	}

	/**
	 * Data = GetPagingData {GovInstId}: the officials whose current post is there, one page of ProfileData
	 * with their NIP and wealth figures.
	 */
	String[] getGovUserList(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (StandInServer.Account account : server.accounts.values()) {
			if (account.history == null || account.history.getInt("InstituteId") != paging.getInt("GovInstId"))
				continue;
			JSONObject profile = profile(session, account);
			for (int i = 0; i < staff.length(); i++) {
				if (staff.getJSONObject(i).getInt("ProfileId") == account.id) {
					profile.put("NIP", staff.getJSONObject(i).getString("NIP"));
					profile.put("WealthList", staff.getJSONObject(i).getJSONArray("WealthList"));
				}
			}
			found.add(profile);
		}
		return ApiServer.ok(page(found, paging));
	}

	/**
	 * Data = GetPagingData {GovInstId}: the UKM pins (Type 3) it supports, newest first, one page of PinData.
	 */
	String[] getGovUKMList(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject pin : server.pins.values()) {
			if (pin.optInt("Type") == 3 && pin.optInt("GovInstituteId") == paging.getInt("GovInstId"))
				found.add(pin);
		}
		Collections.sort(found, NEWEST_FIRST);
		return ApiServer.ok(page(found, paging));
	}

	// ---- topics ----

	/**
	 * Data = GetPagingData {GetGovTopicData {GovInstId, TopicType}}: the topics of that type of the
	 * institution, or of every institution the account follows when GovInstId is 0, newest first, one page.
	 */
	String[] getGovTopicList(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		JSONObject filter = paging.getJSONObject("GetGovTopicData");
		int instId = filter.optInt("GovInstId");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject topic : topics) {
			int of = topic.getInt("GovInstituteId");
			if (topic.getInt("TopicType") == filter.optInt("TopicType")
					&& (instId == 0 ? session.account.followed.contains(of) : of == instId))
				found.add(topic(topic, session.account));
		}
		Collections.sort(found, NEWEST_FIRST);
		return ApiServer.ok(page(found, paging));
	}

	/**
	 * Data = a topic id: its GovTopicData; 19 for an unknown id.
	 */
	String[] getGovTopicDetail(StandInServer.Session session, String data) throws JSONException {
		JSONObject topic = byId(topics, Integer.parseInt(data));
		if (topic == null)
			return ApiServer.reply("19", "");
		return ApiServer.ok(topic(topic, session.account).toString());
	}

	/**
	 * Data = GetPagingData {GetGovTopicComment {GovTopicId, GovTopicCommentType}}: type 1 the comments, type 6
	 * the likes and dislikes of the topic, oldest first, one page of GovTopicCommentData.
	 */
	String[] getGovTopicCommentList(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		JSONObject filter = paging.getJSONObject("GetGovTopicComment");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject comment : comments) {
			int type = comment.getInt("PostType");
			if (comment.getInt("GovTopicId") == filter.getInt("GovTopicId")
					&& (filter.optInt("GovTopicCommentType") == 6 ? type == 2 || type == 4 : type == 1))
				found.add(comment(comment, session.account));
		}
		return ApiServer.ok(page(found, paging));
	}

	/**
	 * Data = a topic comment id: its GovTopicCommentData; 19 for an unknown id.
	 */
	String[] getGovTopicCommentDetail(StandInServer.Session session, String data) throws JSONException {
		JSONObject comment = byId(comments, Integer.parseInt(data));
		if (comment == null)
			return ApiServer.reply("19", "");
		return ApiServer.ok(comment(comment, session.account).toString());
	}

	/**
	 * Data = GovTopicCommentData {GovTopicId, Comment, PostType, ...} of the account: stored with its id and
	 * date; the stored comment comes through the outbox (state AddGovTopicComment, the request's TID). 19 for
	 * an unknown topic, 20 for an empty comment or a second like or dislike.
	 */
	String[] addGovTopicComment(StandInServer.Session session, String data) throws JSONException {
		JSONObject comment = new JSONObject(data);
		if (byId(topics, comment.getInt("GovTopicId")) == null)
			return ApiServer.reply("19", "");
		int type = comment.optInt("PostType");
		if (type == 1 ? comment.optString("Comment").trim().isEmpty()
				: mine(comments, "GovTopicId", comment.getInt("GovTopicId"), session.account, -1) != null)
			return ApiServer.reply("20", "");
		stamp(comment, nextId++, session);
		comments.add(comment);
		server.deliver(session.token, "AddGovTopicComment", server.tid, comment(comment, session.account).toString());
		return ApiServer.ok("");
	}

	/**
	 * Data = GovTopicCommentData {GovTopicId, PostType}: the account's like (2) or dislike (4) of the topic
	 * is removed; the same object back. 19 when there is none.
	 */
	String[] removeGovTopicComment(StandInServer.Session session, String data) throws JSONException {
		JSONObject request = new JSONObject(data);
		JSONObject comment = mine(comments, "GovTopicId", request.getInt("GovTopicId"), session.account,
				request.optInt("PostType"));
		if (comment == null)
			return ApiServer.reply("19", "");
		comments.remove(comment);
		request.put("ProfileId", session.account.id);
		return ApiServer.ok(request.toString());
	}

	/**
	 * Data = GovTopicCommentLikeData {GovTopicCommentId, PostType, ...}: the account's like (2) or dislike
	 * (4) of a topic comment, stored with its id and date and sent back. 19 for an unknown comment, 20 for
	 * a second one or one on the account's own comment.
	 */
	String[] addGovTopicCommentResponse(StandInServer.Session session, String data) throws JSONException {
		JSONObject like = new JSONObject(data);
		JSONObject comment = byId(comments, like.getInt("GovTopicCommentId"));
		if (comment == null)
			return ApiServer.reply("19", "");
		if (comment.getInt("ProfileId") == session.account.id
				|| mine(commentLikes, "GovTopicCommentId", comment.getInt("Id"), session.account, -1) != null)
			return ApiServer.reply("20", "");
		stamp(like, nextId++, session);
		commentLikes.add(like);
		return ApiServer.ok(like.toString());
	}

	/**
	 * Data = GovTopicCommentLikeData {GovTopicCommentId, PostType}: the account's like or dislike of the
	 * comment is removed; the same object back. 19 when there is none.
	 */
	String[] removeGovTopicCommentResponse(StandInServer.Session session, String data) throws JSONException {
		JSONObject request = new JSONObject(data);
		JSONObject like = mine(commentLikes, "GovTopicCommentId", request.getInt("GovTopicCommentId"),
				session.account, request.optInt("PostType"));
		if (like == null)
			return ApiServer.reply("19", "");
		commentLikes.remove(like);
		request.put("ProfileId", session.account.id);
		return ApiServer.ok(request.toString());
	}

	/**
	 * Data = GetPagingData {GetGovTopicCommentLike {GovTopicCommentId}}: the likes and dislikes of the
	 * comment, one page of GovTopicCommentLikeData.
	 */
	String[] getGovTopicCommentLikeList(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		int id = paging.getJSONObject("GetGovTopicCommentLike").getInt("GovTopicCommentId");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject like : commentLikes) {
			if (like.getInt("GovTopicCommentId") == id)
				found.add(like);
		}
		return ApiServer.ok(page(found, paging));
	}

	// ---- helpers ----

	/** GovInstData as the search gives it, with the counts of its pins: reports by rate, reviews, UKM. */
	private JSONObject detail(JSONObject institution, StandInServer.Account me) throws JSONException {
		JSONObject gov = server.api.govInst(institution, me);
		int[] reports = new int[4];
		int complete = 0, completeBroken = 0, reviews = 0, ukm = 0;
		for (JSONObject pin : server.pins.values()) {
			if (!server.under(pin.optInt("GovInstituteId"), institution.getInt("Id")))
				continue;
			int type = pin.optInt("Type");
			if (type == 1 && pin.optBoolean("IsComplete")) {
				if (pin.optBoolean("Is_Complete_Broken")) completeBroken++;
				else complete++;
			} else if (type == 1 && pin.optInt("Rate") >= 1 && pin.optInt("Rate") <= 3)
				reports[pin.optInt("Rate")]++;
			else if (type == 2) reviews++;
			else if (type == 3) ukm++;
		}
		gov.put("ReportCount1", reports[1]);
		gov.put("ReportCount2", reports[2]);
		gov.put("ReportCount3", reports[3]);
		gov.put("ReportCountCompleteUnbroken", complete);
		gov.put("ReportCountCompleteBroken", completeBroken);
		gov.put("ReviewCount", reviews);
		gov.put("UKMCount", ukm);
		return gov;
	}

	/** A topic with its counts and the account's own like (2) or dislike (4) as LikeStatus. */
	private JSONObject topic(JSONObject stored, StandInServer.Account me) throws JSONException {
		JSONObject topic = new JSONObject(stored.toString());
		int likes = 0, dislikes = 0, count = 0, status = 0;
		for (JSONObject comment : comments) {
			if (comment.getInt("GovTopicId") != stored.getInt("Id"))
				continue;
			int type = comment.getInt("PostType");
			if (type == 2) likes++;
			else if (type == 4) dislikes++;
			else count++;
			if (type != 1 && comment.getInt("ProfileId") == me.id) status = type;
		}
		topic.put("LikeCount", likes);
		topic.put("DislikeCount", dislikes);
		topic.put("CommentCount", count);
		topic.put("LikeStatus", status);
		topic.put("LastUpdatedDate", topic.getString("CreatedDate"));
		return topic;
	}

	/** A topic comment with its like and dislike counts and the account's own response as LikeStatus. */
	private JSONObject comment(JSONObject stored, StandInServer.Account me) throws JSONException {
		JSONObject comment = new JSONObject(stored.toString());
		int likes = 0, dislikes = 0, status = 0;
		for (JSONObject like : commentLikes) {
			if (like.getInt("GovTopicCommentId") != stored.getInt("Id"))
				continue;
			if (like.getInt("PostType") == 2) likes++;
			else dislikes++;
			if (like.getInt("ProfileId") == me.id) status = like.getInt("PostType");
		}
		comment.put("LikeCount", likes);
		comment.put("DislikeCount", dislikes);
		comment.put("LikeStatus", status);
		return comment;
	}

	/** The account's like or dislike (postType -1: either) in the list on the given parent. */
	private static JSONObject mine(List<JSONObject> list, String parentKey, int parent, StandInServer.Account me,
			int postType) throws JSONException {
		for (JSONObject item : list) {
			int type = item.getInt("PostType");
			if (item.getInt(parentKey) == parent && item.getInt("ProfileId") == me.id && type != 1
					&& (postType == -1 || type == postType))
				return item;
		}
		return null;
	}

	private JSONObject profile(StandInServer.Session session, StandInServer.Account account) throws JSONException {
		return new JSONObject(server.api.getProfile(session, "" + account.id)[1]);
	}

}
