/*
 * Extends LinearLayout. Each of its three constructors calls setAttr, which has an empty body.
 */
package com.vallarel.swarakita.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RecapBarChart extends LinearLayout {
	
	public RecapBarChart(Context context) {
		super(context);
		setAttr();
	}
	
	public RecapBarChart(Context context, AttributeSet attr) {
		super(context, attr);
		setAttr();
	}
	
	public RecapBarChart(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		setAttr();
	}
	
	public void setAttr() {
	}

}
