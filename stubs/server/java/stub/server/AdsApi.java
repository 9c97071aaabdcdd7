// Stands in for the app's main API functions of sponsored ads and diamonds (job 43).
package stub.server;

/**
 * Each method is a main API function (State) with a lower-case first letter, taking the session and the Data
 * text and returning {Code, Text}, as ApiServer dispatches them.
 */
class AdsApi {
	private final StandInServer server;

	AdsApi(StandInServer server) {
		this.server = server;
	}
}
