/*
 * Top level of a venue search response; note that the "response" key maps to the field named
 * result.
 */
package com.vallarel.swarakita.foursquare;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "VenueResponse")
public class VenueResponse {
	@Element(name = "meta", required = false)
	public Meta meta;
	@Element(name = "response", required = false)
	public Response result;
}
