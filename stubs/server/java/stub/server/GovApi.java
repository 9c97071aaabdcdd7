// Stands in for the app's main API functions of government institutions, their topics, staff and UKM (jobs 25-30).
package stub.server;

/**
 * Each method is a main API function (State) with a lower-case first letter, taking the session and the Data
 * text and returning {Code, Text}, as ApiServer dispatches them.
 */
class GovApi {
	private final StandInServer server;

	GovApi(StandInServer server) {
		this.server = server;
	}
}
