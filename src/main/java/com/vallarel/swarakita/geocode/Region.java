/*
 * A rectangle given by its northeast and southwest corner locations, used for the bounds and
 * viewport of a geometry.
 */
package com.vallarel.swarakita.geocode;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name = "bounds")
public class Region {
	@Element(name = "northeast", required = false)
	public Location northeast;
	
	@Element(name = "southwest", required = false)
	public Location southwest;
}
