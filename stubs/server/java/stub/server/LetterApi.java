// Stands in for the app's main API functions of citizen letters and PTSP letters (jobs 31-34).
package stub.server;

/**
 * Each method is a main API function (State) with a lower-case first letter, taking the session and the Data
 * text and returning {Code, Text}, as ApiServer dispatches them.
 */
class LetterApi {
	private final StandInServer server;

	LetterApi(StandInServer server) {
		this.server = server;
	}
}
