/*
 * Maps one address component from the geocoding JSON through the serializer annotations. All three
 * fields are optional, and the type list getter creates an empty list when none was set.
 */
package com.vallarel.swarakita.geocode;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

import java.util.ArrayList;
import java.util.List;

@Root(name = "AddressComponent")
public class AddressComponent {
	@Element(name = "long_name", required = false)
	public String longName;
	public String getLongName() {
		return longName;
	}
	public void setLongName(String value) {
		longName = value;
	}
	@Element(name = "short_name", required = false)
	public String shortName;
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String value) {
		shortName = value;
	}
	@Element(name = "types", required = false)
	public List<String> type;
	public List<String> getType() {
		// Never returns null: a missing list is replaced by a new empty one, which is kept in the
		// field.
		if (type == null) {
			type = new ArrayList<String>();
		}
		return this.type;
	}
	
}
