// Stand-in for Google Play services maps (not served by any registry here): a marker kept in its GoogleMap's list; its info window is
// made by the map's InfoWindowAdapter.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * The setters only store values and nothing is drawn, while Play services moves or redraws the
 * marker on the map.
 */
public final class Marker {
	private final GoogleMap mMap;
	private LatLng mPosition;
	private String mTitle;
	private String mSnippet;
	private BitmapDescriptor mIcon;
	private float mAnchorU = 0.5f;
	private float mAnchorV = 1f;

	/** Made by GoogleMap.addMarker. */
	public Marker(GoogleMap map, MarkerOptions options) {
		mMap = map;
		mPosition = options.getPosition();
		mIcon = options.getIcon();
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public void setPosition(LatLng position) {
		mPosition = position;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public void setSnippet(String snippet) {
		mSnippet = snippet;
	}

	public BitmapDescriptor getIcon() {
		return mIcon;
	}

	public void setIcon(BitmapDescriptor icon) {
		mIcon = icon;
	}

	public void setAnchor(float anchorU, float anchorV) {
		mAnchorU = anchorU;
		mAnchorV = anchorV;
	}

	public void showInfoWindow() {
		mMap.showInfoWindow(this);
	}

	public boolean isInfoWindowShown() {
		return mMap.getInfoWindowMarker() == this;
	}

	public void remove() {
		mMap.removeMarker(this);
	}
}
