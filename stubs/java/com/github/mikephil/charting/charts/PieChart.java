// Stand-in for MPAndroidChart 1.x (not served by any registry here): a plain view that keeps its data and settings; draws no
// chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.utils.Legend;

public class PieChart extends View {
	private final Legend mLegend = new Legend();
	private PieData mData;
	private String mDescription = "Description";
	private String mCenterText;
	private float mCenterTextSize;
	private float mHoleRadius = 50f;
	private float mTransparentCircleRadius = 55f;
	private boolean mDrawXValues = true;
	private boolean mDrawYValues = true;
	private boolean mUsePercentValues;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the data and schedules a redraw; the library also works out the slice values
	 * from it, which this stub never does.
	 */
	public void setData(PieData data) {
		mData = data;
		invalidate();
	}

	public PieData getData() {
		return mData;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setDescription(String desc) {
		mDescription = desc;
	}

	public void setCenterText(String text) {
		mCenterText = text;
	}

	public String getCenterText() {
		return mCenterText;
	}

	public void setCenterTextSize(float size) {
		mCenterTextSize = size;
	}

	public void setHoleRadius(float percent) {
		mHoleRadius = percent;
	}

	public void setTransparentCircleRadius(float percent) {
		mTransparentCircleRadius = percent;
	}

	public void setDrawXValues(boolean enabled) {
		mDrawXValues = enabled;
	}

	public void setDrawYValues(boolean enabled) {
		mDrawYValues = enabled;
	}

	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
	}

	public boolean isUsePercentValuesEnabled() {
		return mUsePercentValues;
	}

	/** No animation here: the chart is simply redrawn. */
	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}
}
