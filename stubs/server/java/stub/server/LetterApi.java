// Stands in for the app's main API functions of citizen letters and PTSP letters.
package stub.server;

import static stub.server.ApiServer.page;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each method is a main API function (State) with a lower-case first letter, taking the session and the Data
 * text and returning {Code, Text}, as ApiServer dispatches them.
 * Letters and comments are kept as the JSON of the app's beans (CitizenLetterData, CitizenLetterCommentData,
 * PTSPLetterData, PTSPCommentData) by server id. A write answers 10 at once and sends its result through the
 * sender's outbox (and to the letter's writer when someone else comments). stub/server/letter.json ships
 * profiles (who cannot log in) and their letters and comments; a PTSP official (IsPTSP) of the institution
 * answers each new PTSP letter with the shipped receipt text. A letter's or PTSP comment's Pictures / Picture, when
 * read, are the complete uploads the file service holds for it (the shipped letters' pictures are stored there too).
 */
class LetterApi {
	private final StandInServer server;
	private final JSONObject data;
	private final TreeMap<Integer, JSONObject> citizenLetters = new TreeMap<Integer, JSONObject>();
	private final TreeMap<Integer, JSONObject> citizenComments = new TreeMap<Integer, JSONObject>();
	private final TreeMap<Integer, JSONObject> ptspLetters = new TreeMap<Integer, JSONObject>();
	private final TreeMap<Integer, JSONObject> ptspComments = new TreeMap<Integer, JSONObject>();

	LetterApi(StandInServer server) throws IOException, JSONException {
		this.server = server;
		data = new JSONObject(StandInServer.read("stub/server/letter.json"));
		JSONArray profiles = data.getJSONArray("profiles");
		for (int i = 0; i < profiles.length(); i++)
			server.addProfile(profiles.getJSONObject(i));
		load("citizenLetters", citizenLetters);
		int id = 9101;
		for (JSONObject letter : citizenLetters.values()) {
			JSONArray titles = letter.getJSONArray("Pictures");
			for (int i = 0; i < titles.length(); i++)
				server.files.seed(String.valueOf(id++), "AddCitizenLetter", letter, titles.getString(i), Color.ORANGE);
			pictured(letter, "Pictures", "AddCitizenLetter");
		}
		load("citizenLetterComments", citizenComments);
		load("ptspLetters", ptspLetters);
		load("ptspComments", ptspComments);
	}

	// ---- citizen letters ----

	/**
	 * Data = GetPagingData {PageIndex, PageSize, GetCitizenLetterData {GovInstId, Visibility}}: the institution's
	 * letters, newest first, one page: a list of CitizenLetterData.
	 */
	String[] getCitizenLetter(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		int govId = paging.getJSONObject("GetCitizenLetterData").getInt("GovInstId");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject letter : citizenLetters.values()) {
			if (letter.getInt("GovInstituteId") == govId)
				found.add(0, pictured(letter, "Pictures", "AddCitizenLetter"));
		}
		return ok(page(found, paging));
	}

	/**
	 * Data = a letter id: CitizenLetterData; 19 for an unknown id.
	 */
	String[] getCitizenLetterDetail(StandInServer.Session session, String data) throws JSONException {
		JSONObject letter = citizenLetters.get(Integer.parseInt(data));
		return letter == null ? ApiServer.reply("19", "") : ok(pictured(letter, "Pictures", "AddCitizenLetter").toString());
	}

	/**
	 * Data = CitizenLetterData {GovInstituteId, Description, IsAnonymous, Visibility, ...}: stored with a new Id,
	 * the writer's ids and CreatedDate = LastUpdatedDate = now; the letter goes to the sender's outbox.
	 * 19 for an unknown institution.
	 */
	String[] addCitizenLetter(StandInServer.Session session, String data) throws JSONException {
		JSONObject in = new JSONObject(data);
		if (server.institution(in.getInt("GovInstituteId")) == null)
			return ApiServer.reply("19", "");
		JSONObject letter = written(session.account, in, citizenLetters);
		letter.put("GovInstituteId", in.getInt("GovInstituteId"));
		letter.put("Description", in.getString("Description"));
		letter.put("Visibility", in.optInt("Visibility"));
		letter.put("IsDisposition", false);
		letter.put("TotalComment", 0);
		letter.put("LastUpdatedDate", letter.getString("CreatedDate"));
		letter.put("Pictures", new JSONArray());
		server.deliver(session.token, "AddCitizenLetter", server.tid, letter.toString());
		return ok("");
	}

	/**
	 * Data = CitizenLetterCommentData {CitizenLetterId, Comment, IsAnonymous, Disposition, ...}: stored with a new
	 * Id; the letter's TotalComment and LastUpdatedDate follow. The comment goes to the sender's outbox and to
	 * the letter writer's. 19 for an unknown letter.
	 */
	String[] commentCitizenLetter(StandInServer.Session session, String data) throws JSONException {
		JSONObject in = new JSONObject(data);
		JSONObject letter = citizenLetters.get(in.getInt("CitizenLetterId"));
		if (letter == null)
			return ApiServer.reply("19", "");
		JSONObject comment = written(session.account, in, citizenComments);
		comment.put("CitizenLetterId", letter.getInt("Id"));
		comment.put("Comment", in.getString("Comment"));
		comment.put("Disposition", in.optString("Disposition"));
		letter.put("TotalComment", letter.getInt("TotalComment") + 1);
		letter.put("LastUpdatedDate", comment.getString("CreatedDate"));
		deliver(session, letter.getInt("ProfileId"), "CommentCitizenLetter", comment);
		return ok("");
	}

	/**
	 * Data = GetPagingData {CitizenLetterId, PageIndex, PageSize}: the letter's comments, newest first, one page:
	 * a list of CitizenLetterCommentData.
	 */
	String[] getCitizenLetterComment(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		return ok(page(commentsOf(citizenComments, "CitizenLetterId", paging.getInt("CitizenLetterId")), paging));
	}

	// ---- PTSP letters ----

	/**
	 * Data = GetPagingData {GovInstId, PageIndex, PageSize, SearchPTSPLetterData {Keyword, IsMyLetterOnly}}: the
	 * institution's letters this account may read whose Content holds the keyword (case ignored), only its own
	 * when IsMyLetterOnly, newest first, one page: a list of PTSPLetterData.
	 */
	String[] searchPTSPLetter(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		JSONObject search = paging.getJSONObject("SearchPTSPLetterData");
		String keyword = search.optString("Keyword").trim().toLowerCase();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject letter : ptspLetters.values()) {
			boolean mine = letter.getInt("ProfileId") == session.account.id;
			if (letter.getInt("GovInstId") == paging.getInt("GovInstId") && mayRead(session, letter)
					&& (mine || !search.optBoolean("IsMyLetterOnly"))
					&& letter.getString("Content").toLowerCase().contains(keyword))
				found.add(0, pictured(letter, "Picture", "CreatePTSPLetter"));
		}
		return ok(page(found, paging));
	}

	/**
	 * Data = a letter id: PTSPLetterData; 19 for an unknown id, 18 for a PTSP-only letter of someone else.
	 */
	String[] getPTSPDetail(StandInServer.Session session, String data) throws JSONException {
		JSONObject letter = ptspLetters.get(Integer.parseInt(data));
		if (letter == null)
			return ApiServer.reply("19", "");
		return mayRead(session, letter) ? ok(pictured(letter, "Picture", "CreatePTSPLetter").toString()) : ApiServer.reply("18", "");
	}

	/**
	 * Data = PTSPLetterData {GovInstId, Content, IsAnonymous, Visibility (0 all, 1 PTSP only), ...}: stored with
	 * a new Id, the writer's ids and CreatedDate = now; the letter goes to the sender's outbox, then the
	 * institution's PTSP desk answers it with the receipt text. 19 for an unknown institution.
	 */
	String[] createPTSPLetter(StandInServer.Session session, String data) throws JSONException {
		JSONObject in = new JSONObject(data);
		if (server.institution(in.getInt("GovInstId")) == null)
			return ApiServer.reply("19", "");
		JSONObject letter = written(session.account, in, ptspLetters);
		letter.put("GovInstId", in.getInt("GovInstId"));
		letter.put("Content", in.getString("Content"));
		letter.put("Visibility", in.optInt("Visibility"));
		letter.put("CommentCount", 0);
		letter.put("Picture", new JSONArray());
		server.deliver(session.token, "CreatePTSPLetter", server.tid, letter.toString());

		for (StandInServer.Account desk : server.accounts.values()) {
			if (desk.history != null && desk.history.optBoolean("IsPTSP")
					&& desk.history.getInt("InstituteId") == letter.getInt("GovInstId")) {
				JSONObject receipt = new JSONObject().put("PTSPLetterId", letter.getInt("Id"))
						.put("Comment", this.data.getString("ptspReceipt")).put("IsAnonymous", false);
				deliver(null, letter.getInt("ProfileId"), "AddPTSPComment", addComment(desk, receipt, letter));
			}
		}
		return ok("");
	}

	/**
	 * Data = PTSPCommentData {PTSPLetterId, Comment, IsAnonymous, ...}: stored with a new Id and HelpStatus 0;
	 * the letter's CommentCount follows. The comment goes to the sender's outbox and to the letter writer's.
	 * 19 for an unknown letter, 18 for a PTSP-only letter of someone else.
	 */
	String[] addPTSPComment(StandInServer.Session session, String data) throws JSONException {
		JSONObject in = new JSONObject(data);
		JSONObject letter = ptspLetters.get(in.getInt("PTSPLetterId"));
		if (letter == null)
			return ApiServer.reply("19", "");
		if (!mayRead(session, letter))
			return ApiServer.reply("18", "");
		JSONObject comment = addComment(session.account, in, letter);
		deliver(session, letter.getInt("ProfileId"), "AddPTSPComment", comment);
		return ok("");
	}

	/**
	 * Data = GetPagingData {PTSPLetterId, PageIndex, PageSize}: the letter's comments, newest first, one page: a
	 * list of PTSPCommentData.
	 */
	String[] getPTSPComment(StandInServer.Session session, String data) throws JSONException {
		JSONObject paging = new JSONObject(data);
		List<JSONObject> comments = commentsOf(ptspComments, "PTSPLetterId", paging.getInt("PTSPLetterId"));
		for (JSONObject comment : comments)
			pictured(comment, "Picture", "AddPTSPComment");
		return ok(page(comments, paging));
	}

	/**
	 * Data = VotePTSPCommentData {PTSPCommentId, VoteType 1-3}: the letter's writer rates an answer; the comment's
	 * HelpStatus = VoteType and the data comes back. 19 for an unknown comment, 18 when the caller did not write
	 * the letter, 20 for another vote.
	 */
	String[] votePTSPComment(StandInServer.Session session, String data) throws JSONException {
		JSONObject in = new JSONObject(data);
		JSONObject comment = ptspComments.get(in.getInt("PTSPCommentId"));
		if (comment == null)
			return ApiServer.reply("19", "");
		if (ptspLetters.get(comment.getInt("PTSPLetterId")).getInt("ProfileId") != session.account.id)
			return ApiServer.reply("18", "");
		if (in.getInt("VoteType") < 1 || in.getInt("VoteType") > 3)
			return ApiServer.reply("20", "");
		comment.put("HelpStatus", in.getInt("VoteType"));
		return ok(in.toString());
	}

	// ---- helpers ----

	private JSONObject addComment(StandInServer.Account writer, JSONObject in, JSONObject letter) throws JSONException {
		JSONObject comment = written(writer, in, ptspComments);
		comment.put("PTSPLetterId", letter.getInt("Id"));
		comment.put("Comment", in.getString("Comment"));
		comment.put("HelpStatus", 0);
		comment.put("Picture", new JSONArray());
		letter.put("CommentCount", letter.getInt("CommentCount") + 1);
		return comment;
	}

	/**
	 * A new entry of the store under the next id, with this writer, IsAnonymous as sent and
	 * CreatedDate = now.
	 */
	private JSONObject written(StandInServer.Account writer, JSONObject in, TreeMap<Integer, JSONObject> store)
			throws JSONException {
		JSONObject entry = new JSONObject();
		int id = store.isEmpty() ? 1 : store.lastKey() + 1;
		entry.put("Id", id);
		entry.put("ProfileId", writer.id);
		entry.put("ProfileHistoryId", writer.history == null ? 0 : writer.history.getInt("Id"));
		entry.put("IsAnonymous", in.optBoolean("IsAnonymous"));
		entry.put("CreatedDate", StandInServer.now());
		store.put(id, entry);
		return entry;
	}

	/**
	 * A PTSP-only letter is read by its writer and the PTSP officials of its institution.
	 */
	private boolean mayRead(StandInServer.Session session, JSONObject letter) throws JSONException {
		JSONObject history = session.account.history;
		return letter.getInt("Visibility") == 0 || letter.getInt("ProfileId") == session.account.id
				|| history != null && history.optBoolean("IsPTSP") && history.getInt("InstituteId") == letter.getInt("GovInstId");
	}

	/**
	 * The entry to the sender's outbox with the request's TID (none when sender is null), and to the outbox of
	 * every device of the letter's writer when that is someone else, without TID.
	 */
	private void deliver(StandInServer.Session sender, int writerId, String state, JSONObject entry) {
		if (sender != null)
			server.deliver(sender.token, state, server.tid, entry.toString());
		for (StandInServer.Session session : new ArrayList<StandInServer.Session>(server.sessions.values())) {
			if (session.account.id == writerId && (sender == null || session.account != sender.account))
				server.deliver(session.token, state, null, entry.toString());
		}
	}

	/**
	 * A reply to a citizen letter that NotifServer pushes: stored as it comes; the letter's TotalComment and
	 * LastUpdatedDate follow when the letter is here.
	 */
	void addReply(JSONObject comment) throws JSONException {
		citizenComments.put(comment.getInt("Id"), comment);
		JSONObject letter = citizenLetters.get(comment.getInt("CitizenLetterId"));
		if (letter != null) {
			letter.put("TotalComment", letter.getInt("TotalComment") + 1);
			letter.put("LastUpdatedDate", comment.getString("CreatedDate"));
		}
	}

	private void load(String key, Map<Integer, JSONObject> store) throws JSONException {
		JSONArray entries = data.getJSONArray(key);
		for (int i = 0; i < entries.length(); i++)
			store.put(entries.getJSONObject(i).getInt("Id"), entries.getJSONObject(i));
	}

	/**
	 * The entry with its pictures (key): the complete uploads of this ObjectStateName for its Id.
	 */
	private JSONObject pictured(JSONObject entry, String key, String objectStateName) throws JSONException {
		return entry.put(key, server.files.names(objectStateName, entry.getInt("Id")));
	}

	private static List<JSONObject> commentsOf(Map<Integer, JSONObject> store, String key, int letterId)
			throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject comment : store.values()) {
			if (comment.getInt(key) == letterId)
				found.add(0, comment);
		}
		return found;
	}

	private static String[] ok(String text) {
		return ApiServer.ok(text);
	}

}
