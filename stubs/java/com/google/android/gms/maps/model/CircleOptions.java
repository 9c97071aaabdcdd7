// Stand-in for Google Play services maps (not served by any registry here): builder for GoogleMap.addCircle (defaults as the real one:
// black 10 px stroke, transparent fill).
package com.google.android.gms.maps.model;

public final class CircleOptions {
	private LatLng mCenter;
	private double mRadius = 0;
	private int mFillColor = 0x00000000;
	private int mStrokeColor = 0xff000000;
	private float mStrokeWidth = 10f;

	public CircleOptions center(LatLng center) {
		mCenter = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		mRadius = radius;
		return this;
	}

	public CircleOptions fillColor(int color) {
		mFillColor = color;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		mStrokeColor = color;
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		mStrokeWidth = width;
		return this;
	}

	public LatLng getCenter() {
		return mCenter;
	}

	public double getRadius() {
		return mRadius;
	}

	public int getFillColor() {
		return mFillColor;
	}

	public int getStrokeColor() {
		return mStrokeColor;
	}

	public float getStrokeWidth() {
		return mStrokeWidth;
	}
}
