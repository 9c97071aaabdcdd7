// Stands in for the app's main API functions of new report and review pins, circles of interest and my reports (jobs 12-14, 20, 21).
package stub.server;

/**
 * Each method is a main API function (State) with a lower-case first letter, taking the session and the Data
 * text and returning {Code, Text}, as ApiServer dispatches them.
 */
class NewPinApi {
	private final StandInServer server;

	NewPinApi(StandInServer server) {
		this.server = server;
	}
}
