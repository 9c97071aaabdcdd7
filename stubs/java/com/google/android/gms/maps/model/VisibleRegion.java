// Stand-in for Google Play services maps (not served by any registry here): the part of the map the view shows.
package com.google.android.gms.maps.model;

/**
 * No corner points, unlike Play services.
 */
public final class VisibleRegion {
	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLngBounds latLngBounds) {
		this.latLngBounds = latLngBounds;
	}
}
