/*
 * Location of a venue, filled by JSONSerializer from keys of the same names; every key is
 * optional, so missing numbers stay 0.0 and missing objects stay null.
 */
package com.vallarel.swarakita.foursquare;

import com.vallarel.swarakita.JSONSerializer.Element;

import java.util.List;

public class Location {
	@Element(name = "lat", required = false)
	public double lat;
	@Element(name = "lng", required = false)
	public double lng;
	@Element(name = "city", required = false)
	public String city;
	@Element(name = "state", required = false)
	public String state;
	@Element(name = "country", required = false)
	public String country;
	@Element(name = "formattedAddress", required = false)
	public List<String> formattedAddress;
	
}
