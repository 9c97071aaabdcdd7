// Stand-in for Google Play services maps (not served by any registry here): a circle kept in its GoogleMap's list.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Circle {
	private final GoogleMap mMap;
	private LatLng mCenter;
	private double mRadius;
	private int mFillColor;
	private int mStrokeColor;
	private float mStrokeWidth;

	/** Made by GoogleMap.addCircle. */
	public Circle(GoogleMap map, CircleOptions options) {
		mMap = map;
		mCenter = options.getCenter();
		mRadius = options.getRadius();
		mFillColor = options.getFillColor();
		mStrokeColor = options.getStrokeColor();
		mStrokeWidth = options.getStrokeWidth();
	}

	public LatLng getCenter() {
		return mCenter;
	}

	/**
	 * Setters here only store the value, while Play services redraws the circle on the map.
	 */
	public void setCenter(LatLng center) {
		mCenter = center;
	}

	public double getRadius() {
		return mRadius;
	}

	public void setRadius(double radius) {
		mRadius = radius;
	}

	public int getFillColor() {
		return mFillColor;
	}

	public void setFillColor(int color) {
		mFillColor = color;
	}

	public int getStrokeColor() {
		return mStrokeColor;
	}

	public void setStrokeColor(int color) {
		mStrokeColor = color;
	}

	public float getStrokeWidth() {
		return mStrokeWidth;
	}

	public void setStrokeWidth(float width) {
		mStrokeWidth = width;
	}

	public void remove() {
		mMap.removeCircle(this);
	}
}
