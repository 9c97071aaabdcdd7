// Stand-in for MPAndroidChart 1.x (not served by any registry here): the chart legend (1.x kept it in .utils); keeps its position.
package com.github.mikephil.charting.utils;

public class Legend {
	public enum LegendPosition {
		RIGHT_OF_CHART, RIGHT_OF_CHART_CENTER, RIGHT_OF_CHART_INSIDE, BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER, PIECHART_CENTER
	}

	private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;

	public void setPosition(LegendPosition position) {
		mPosition = position;
	}

	public LegendPosition getPosition() {
		return mPosition;
	}
}
