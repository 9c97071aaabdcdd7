// Stands in for the app's main API functions of search of reports, reviews, PKL / UKM and areas (jobs 22-24).
package stub.server;

/**
 * Each method is a main API function (State) with a lower-case first letter, taking the session and the Data
 * text and returning {Code, Text}, as ApiServer dispatches them.
 */
class SearchApi {
	private final StandInServer server;

	SearchApi(StandInServer server) {
		this.server = server;
	}
}
