/*
 * Holds the geometry of one result. Only location_type is marked required; bounds, location and
 * viewport may be absent.
 */
package com.vallarel.swarakita.geocode;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "geometry")
public class Geometry {
	@Element(name = "bounds", required = false)
	public Region bounds;

	@Element(name = "location", required = false)
	public Location location;

	@Element(name = "location_type", required = true)
	public String locationType;

	@Element(name = "viewport", required = false)
	public Region viewport;

}
