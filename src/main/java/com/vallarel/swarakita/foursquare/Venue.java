/*
 * One venue from a search result, with its id, name and location.
 */
package com.vallarel.swarakita.foursquare;

import com.vallarel.swarakita.JSONSerializer.Element;

public class Venue {
	@Element(name = "id", required = false)
	public String id;
	@Element(name = "name", required = false)
	public String name;
	@Element(name = "location", required = false)
	public Location location;
	
	public String getFormattedAddress(){
		// Joins the non-null address lines with ", ": ["Jl. A", null, "Bandung"] gives "Jl. A,
		// Bandung", and an empty or all-null list gives null.
		String res = null;
		if (location == null || location.formattedAddress == null) return null;
		for(String str : location.formattedAddress)  { 
			if (str != null){ 
				if (res == null) res = str;
				else res = res + ", " + str;
	        } 
		} 
		return res;
	}
	
}
