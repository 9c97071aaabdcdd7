// Stands in for the app's main API functions of the home feed, map browsing, a pin's detail, comments, likes and photos (jobs 10, 11, 15-19).
package stub.server;

/**
 * Each method is a main API function (State) with a lower-case first letter, taking the session and the Data
 * text and returning {Code, Text}, as ApiServer dispatches them.
 */
class PinApi {
	private final StandInServer server;

	PinApi(StandInServer server) {
		this.server = server;
	}
}
