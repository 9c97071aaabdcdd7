// Stands in for the place search web services the map reaches through the address setting: /geocode/json (GoogleGeocode) and /venues/search (FoursquareVenue), answering from the places of stub/server/placeserver.json.
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Forward geocoding and venue search match the query against each place's name and address (case
 * ignored); reverse geocoding gives the place nearest to latlng. Replies are the JSON shapes the
 * app's GeocodeResponse and VenueResponse read.
 */
class PlaceServer {
	private final JSONArray places;

	PlaceServer() throws IOException, JSONException {
		places = new JSONObject(StandInServer.read("stub/server/placeserver.json")).getJSONArray("places");
	}

	MiniHttp.Response handle(MiniHttp.Request request) throws Exception {
		JSONObject reply = new JSONObject();
		JSONArray found = new JSONArray();
		if (request.path.equals("/geocode/json")) {
			// Unlike Google's reverse geocoding, which can return several results or ZERO_RESULTS,
			// latlng here always gives the single nearest place with status OK, however far away
			// it lies, and no key is needed.
			if (request.param("latlng") != null) {
				String[] latlng = URLDecoder.decode(request.param("latlng"), "UTF-8").split(",");
				JSONObject nearest = nearest(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1]));
				found.put(geocodeResult(nearest));
			} else {
				for (JSONObject place : matching(request.param("address")))
					found.put(geocodeResult(place));
			}
			reply.put("status", found.length() == 0 ? "ZERO_RESULTS" : "OK");
			reply.put("results", found);
		} else if (request.path.equals("/venues/search")) {
			// Foursquare's venue search needs credentials and ll or near, and ranks venues by
			// location. Here only query is read and matched as text, and the meta code is always
			// 200.
			for (JSONObject place : matching(request.param("query")))
				found.put(venue(place));
			reply.put("meta", new JSONObject().put("code", 200));
			reply.put("response", new JSONObject().put("venues", found));
		} else {
			return new MiniHttp.Response(404);
		}
		return MiniHttp.Response.text(200, "application/json; charset=UTF-8", reply.toString());
	}

	private List<JSONObject> matching(String query) throws Exception {
		String text = URLDecoder.decode(query == null ? "" : query, "UTF-8").toLowerCase();
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < places.length(); i++) {
			JSONObject place = places.getJSONObject(i);
			if ((place.getString("name") + " " + place.getString("address")).toLowerCase().contains(text))
				list.add(place);
		}
		return list;
	}

	private JSONObject nearest(double lat, double lng) throws JSONException {
		JSONObject best = null;
		double bestDistance = Double.MAX_VALUE;
		for (int i = 0; i < places.length(); i++) {
			JSONObject place = places.getJSONObject(i);
			double d = Math.hypot(place.getDouble("lat") - lat, place.getDouble("lng") - lng);
			if (d < bestDistance) {
				bestDistance = d;
				best = place;
			}
		}
		return best;
	}

	private static JSONObject geocodeResult(JSONObject place) throws JSONException {
		double lat = place.getDouble("lat");
		double lng = place.getDouble("lng");
		double span = place.getDouble("span");
		JSONObject viewport = new JSONObject();
		viewport.put("northeast", point(lat + span, lng + span));
		viewport.put("southwest", point(lat - span, lng - span));
		JSONObject geometry = new JSONObject();
		geometry.put("location", point(lat, lng));
		// Google reports the precision it reached, but here the location type is always
		// APPROXIMATE.
		geometry.put("location_type", "APPROXIMATE");
		geometry.put("viewport", viewport);
		JSONObject component = new JSONObject();
		component.put("long_name", place.getString("name"));
		component.put("short_name", place.getString("name"));
		component.put("types", new JSONArray().put("point_of_interest"));
		JSONObject result = new JSONObject();
		result.put("formatted_address", place.getString("name") + ", " + place.getString("address"));
		result.put("address_components", new JSONArray().put(component));
		result.put("geometry", geometry);
		result.put("types", new JSONArray().put("point_of_interest"));
		return result;
	}

	private static JSONObject venue(JSONObject place) throws JSONException {
		JSONObject location = point(place.getDouble("lat"), place.getDouble("lng"));
		// These are fixed for every venue, whereas Foursquare gives each venue its own city, state
		// and country.
		location.put("city", "Kota Bandung");
		location.put("state", "Jawa Barat");
		location.put("country", "Indonesia");
		location.put("formattedAddress", new JSONArray().put(place.getString("address")));
		JSONObject venue = new JSONObject();
		venue.put("id", "v" + Math.abs(place.getString("name").hashCode()));
		venue.put("name", place.getString("name"));
		venue.put("location", location);
		return venue;
	}

	private static JSONObject point(double lat, double lng) throws JSONException {
		return new JSONObject().put("lat", lat).put("lng", lng);
	}
}
