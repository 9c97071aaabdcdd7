// Stand-in for Google Play services maps (not served by any registry here): holds the resource id or bitmap it was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Exposes its source, unlike the opaque Play services descriptor.
 */
public final class BitmapDescriptor {
	private final int mResourceId;
	private final Bitmap mBitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		mResourceId = resourceId;
		mBitmap = bitmap;
	}

	/** 0 when made from a bitmap. */
	public int getResourceId() {
		return mResourceId;
	}

	/** null when made from a resource. */
	public Bitmap getBitmap() {
		return mBitmap;
	}
}
