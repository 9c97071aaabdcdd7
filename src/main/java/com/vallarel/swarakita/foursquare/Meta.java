/*
 * Holds the response status code; stays 0 when the key is absent.
 */
package com.vallarel.swarakita.foursquare;

import com.vallarel.swarakita.JSONSerializer.Element;

public class Meta {
	@Element(name = "code", required = false)
	public int code;
}
