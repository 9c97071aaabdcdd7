/*
 * Top-level geocoding reply: the results list and the status string, both optional in the JSON.
 */
package com.vallarel.swarakita.geocode;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

import java.util.List;

@Root(name = "GeocodeResponse")
public class GeocodeResponse {
	@Element(name = "results", required = false)
	public List<Result> result;

	@Element(name = "status", required = false)
	public String status;
}
