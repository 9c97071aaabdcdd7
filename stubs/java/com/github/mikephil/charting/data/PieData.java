// Stand-in for MPAndroidChart 1.x (not served by any registry here): slice labels (x values) plus one data set.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieData {
	private ArrayList<String> mXVals;
	private PieDataSet mDataSet;

	public PieData(ArrayList<String> xVals, PieDataSet dataSet) {
		mXVals = xVals;
		mDataSet = dataSet;
	}

	public ArrayList<String> getXVals() {
		return mXVals;
	}

	public PieDataSet getDataSet() {
		return mDataSet;
	}
}
