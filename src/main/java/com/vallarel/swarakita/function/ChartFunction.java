/*
 * Configures a pie chart in one call: a hole, center text, slice data, legend position and an
 * entry animation.
 */
package com.vallarel.swarakita.function;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;

import java.util.ArrayList;

public class ChartFunction {
	
	public static void setPieChart(PieChart pieChart, int[] colorList, String centerText, ArrayList<Entry> entries, 
			ArrayList<String> quartersComponent, Legend.LegendPosition legendPosition, boolean enabledDrawYValues) {
        
		pieChart.setDescription(""); 
        pieChart.setHoleRadius(60f);
        pieChart.setTransparentCircleRadius(60f);
        pieChart.setCenterText(centerText);
        pieChart.setCenterTextSize(18f);
        pieChart.setDrawXValues(false);
        // Slices are labeled as percentages of the total instead of raw entry values.
        pieChart.setUsePercentValues(true);
        
        // add data
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(5f);
        dataSet.setColors(colorList);
        // quartersComponent supplies the x labels, matched to entries by index, so both lists
        // should be the same length.
        PieData chartData = new PieData(quartersComponent, dataSet);
        pieChart.setData(chartData);
        
        // customize legends
        Legend legend = pieChart.getLegend();
        // The legend shows the x labels in the given position, since the chart hides them on the
        // slices.
        legend.setPosition(legendPosition);
        pieChart.setDrawYValues(false);
        
        // Animates both axes over 900 ms each as the chart appears.
        pieChart.animateXY(900, 900);
	
	}
	
}
