/*
 * A latitude and longitude pair read by the app's JSON serializer from the keys lat and lng, both
 * of which are marked required.
 */
package com.vallarel.swarakita.geocode;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

/**
 * A point in degrees, used for a result's location and for the corners of a Region.
 */
@Root(name = "location")
public class Location {
	@Element(name = "lat", required = true)
	public double lat;
	
	@Element(name = "lng", required = true)
	public double lng;
}
