/*
 * Holds the venue list; null when the response has no venues key.
 */
package com.vallarel.swarakita.foursquare;

import com.vallarel.swarakita.JSONSerializer.Element;

import java.util.List;

public class Response {
	@Element(name = "venues", required = false)
	public List<Venue> venues;
}
