/*
 * Static helpers that turn a platform Location into the maps LatLng type and measure the distance
 * between two locations.
 */
package com.vallarel.swarakita.function;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Conversions between android.location.Location and map coordinates.
 */
public class LocationUtil {
	
	public static LatLng toLatLng(Location loc) {
		return new LatLng(loc.getLatitude(), loc.getLongitude());
	}
	
	/**
	 * Distance in metres between two locations (WGS84 ellipsoid, altitude ignored).
	 */
	public static float distance(Location from, Location to) {
		return from.distanceTo(to);
	}
}
