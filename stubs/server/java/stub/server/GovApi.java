// Stands in for the app's main API functions of government institutions, their topics, staff and UKM (jobs 25-30).
package stub.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method is a main API function (State) with a lower-case first letter, taking the session and the Data
 * text and returning {Code, Text}, as ApiServer dispatches them.
 */
class GovApi {
	private final StandInServer server;

	GovApi(StandInServer server) {
		this.server = server;
	}

	/**
	 * Data = an institution id: its GovInstData as the caller sees it; 19 for an unknown id, 20 for 0 (a
	 * citizen's profile history, which has no institution).
	 */
	String[] getGovInstDetail(StandInServer.Session session, String data) throws JSONException {
		int id = Integer.parseInt(data);
		JSONObject institution = server.institution(id);
		if (institution == null)
			return ApiServer.reply(id == 0 ? "20" : "19", "");
		return ApiServer.ok(server.api.govInst(institution, session.account).toString());
	}
}
