// Stands in for the app's main API functions of profile, rankings and other users (jobs 35-37).
package stub.server;

/**
 * Each method is a main API function (State) with a lower-case first letter, taking the session and the Data
 * text and returning {Code, Text}, as ApiServer dispatches them.
 */
class ProfileApi {
	private final StandInServer server;

	ProfileApi(StandInServer server) {
		this.server = server;
	}
}
