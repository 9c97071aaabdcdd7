// Stand-in for MPAndroidChart 1.x (not served by any registry here): the slices of a pie chart with their colours and spacing.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieDataSet {
	private ArrayList<Entry> mYVals;
	private String mLabel;
	private int[] mColors;
	private float mSliceSpace = 0f;

	public PieDataSet(ArrayList<Entry> yVals, String label) {
		mYVals = yVals;
		mLabel = label;
	}

	public ArrayList<Entry> getYVals() {
		return mYVals;
	}

	public String getLabel() {
		return mLabel;
	}

	public void setColors(int[] colors) {
		mColors = colors;
	}

	public int[] getColors() {
		return mColors;
	}

	public void setSliceSpace(float degrees) {
		mSliceSpace = degrees;
	}

	public float getSliceSpace() {
		return mSliceSpace;
	}
}
