// Stand-in for Google Play services maps (not served by any registry here): keeps the two flags the app sets.
package com.google.android.gms.maps;

/**
 * Flags are only stored; Play services shows or hides the controls.
 */
public final class UiSettings {
	private boolean mMyLocationButtonEnabled = true;
	private boolean mZoomControlsEnabled = true;

	UiSettings() {}

	public void setMyLocationButtonEnabled(boolean enabled) {
		mMyLocationButtonEnabled = enabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return mMyLocationButtonEnabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		mZoomControlsEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return mZoomControlsEnabled;
	}
}
