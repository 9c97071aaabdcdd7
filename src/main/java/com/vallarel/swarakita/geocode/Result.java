/*
 * One geocoding result mapped from JSON; only formatted_address is marked required.
 */
package com.vallarel.swarakita.geocode;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

import java.util.List;

@Root(name = "results")
public class Result {
	@Element(name = "address_components", required = false)
	public List<AddressComponent> addressComponent;

	@Element(name = "formatted_address", required = true)
	public String formattedAddress;

	@Element(name = "geometry", required = false)
	public Geometry geometry;
	
	@Element(name = "types", required = false)
	public List<String> type;
	
	@Override
	public String toString() {
		// Returns the first comma-separated part of the formatted address, trimmed: "Main St 1,
		// City, Country" gives "Main St 1".
		String r = "";
		String[] comps = formattedAddress.split(",");
		if(comps.length>0){
			r += comps[0].trim();
		}
		return r;
	}
}
