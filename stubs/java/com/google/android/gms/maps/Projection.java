// Stand-in for Google Play services maps (not served by any registry here): a snapshot of the visible region for the camera at the time
// GoogleMap.getProjection() was called.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Holds no screen-point conversions, unlike the Play services Projection.
 */
public final class Projection {
	private final VisibleRegion mVisibleRegion;

	Projection(VisibleRegion visibleRegion) {
		mVisibleRegion = visibleRegion;
	}

	public VisibleRegion getVisibleRegion() {
		return mVisibleRegion;
	}
}
