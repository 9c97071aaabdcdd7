// Stands in for the server's side of notifications: what happens to a user's things reaches the users it concerns through their devices' outboxes (StandInServer.deliver, which pushes NEWOUTBOX).
package stub.server;

import static stub.server.ApiServer.metres;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The areas call these where they store something; each event goes, as the outbox entry of the
 * function the app's CtrlRcv_Connector.manageOutbox routes it by, to every device signed in to an
 * account it concerns, never to its own author. A new TID, so the app takes it as someone else's.
 */
public class NotifServer {
	private final StandInServer server;

	NotifServer(StandInServer server) {
		this.server = server;
	}

	/**
	 * A comment (PinCommentData) on a stored pin: to the pin's author.
	 */
	public void notifyPinComment(JSONObject comment) throws JSONException {
		synchronized (server) {
			JSONObject pin = server.pins.get(comment.getInt("PinId"));
			if (pin != null)
				deliver(server.accounts.get(pin.getInt("ProfileId")), "AddPinComment", comment);
		}
	}

	/**
	 * A new pin (PinData): to every account with a circle (CircleData) that holds its place.
	 */
	public void notifyNewPin(JSONObject pin) throws JSONException {
		synchronized (server) {
			for (StandInServer.Account account : server.accounts.values()) {
				for (JSONObject circle : account.circles) {
					if (metres(circle.getDouble("LocLat"), circle.getDouble("LocLng"), pin.getDouble("LocLat"),
							pin.getDouble("LocLng")) < circle.getInt("Radius")) {
						deliver(account, "AddNewPin", pin);
						break;
					}
				}
			}
		}
	}

	/**
	 * A reply (CitizenLetterCommentData) to a citizen letter: stored with the letter's comments, and to the
	 * letter's author.
	 */
	public void notifyLetterReply(int letterAuthorId, JSONObject comment) throws JSONException {
		synchronized (server) {
			server.area(LetterApi.class).addReply(comment);
			deliver(server.accounts.get(letterAuthorId), "CommentCitizenLetter", comment);
		}
	}

	/**
	 * A new topic (GovTopicData; TopicType 1 an announcement) of an institution: stored with the topics, and to
	 * its followers.
	 */
	public void notifyAnnouncement(JSONObject topic) throws JSONException {
		synchronized (server) {
			server.area(GovApi.class).topics.add(topic);
			for (StandInServer.Account account : server.accounts.values()) {
				if (account.followed.contains(topic.getInt("GovInstituteId")))
					deliver(account, "CreateGovTopic", topic);
			}
		}
	}

	private void deliver(StandInServer.Account account, String state, JSONObject data) throws JSONException {
		if (account == null || account.id == data.getInt("ProfileId"))
			return;
		for (StandInServer.Session session : new ArrayList<StandInServer.Session>(server.sessions.values())) {
			if (session.account == account)
				server.deliver(session.token, state, UUID.randomUUID().toString(), data.toString());
		}
	}
}
