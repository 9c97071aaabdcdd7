/*
 * Pairs a place name with three LatLng points; toString yields only the name.
 */
package com.vallarel.swarakita.warga;

import com.google.android.gms.maps.model.LatLng;

class SuggestionPlace {
	String name;
	LatLng ne, loc, sw;

	@Override
	public String toString() {
		return name;
	}
}
