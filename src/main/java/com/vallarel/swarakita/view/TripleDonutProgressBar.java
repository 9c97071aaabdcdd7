/*
 * Compound view of three donut progress bars, each with a colour swatch and text legend, inflated
 * from one layout. setAttrs finds the child views by building id names with suffixes 1 to 3, then
 * setProgressBar sets each bar's maximum, style, animated progress and legend text from the
 * matching list entry.
 */
package com.vallarel.swarakita.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarel.swarakita.type.DonutProgressBarObject;
import com.vallarel.swarakitashared.R;

import java.util.ArrayList;

public class TripleDonutProgressBar extends LinearLayout {
	View view;
	private int COUNT = 3;

	private LinearLayout[] layoutLegend;
	private ImageView[] ivLegend;
	private TextView[] tvLegend;
	private DonutProgressBar[] pb;

	public TripleDonutProgressBar(Context context) {
		super(context);
		setAttrs();
	}

	public TripleDonutProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttrs();
	}

	public TripleDonutProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAttrs();
	}

	private void setAttrs() {
		view = inflate(getContext(), R.layout.triple_donut_progressbar, this);

		pb = new DonutProgressBar[COUNT];
		layoutLegend = new LinearLayout[COUNT];
		ivLegend = new ImageView[COUNT];
		tvLegend = new TextView[COUNT];

		for (int i=0; i<COUNT; i++) {
			// Ids are looked up by name at run time, so the layout must define pb1 to pb3,
			// layoutLegend1 to 3, ivLegend1 to 3 and tvLegend1 to 3; each bar's own text is hidden
			// because the legend shows the value.
			pb[i] = (DonutProgressBar) view.findViewById(this.getResources().getIdentifier("pb" + (i+1), "id", getContext().getPackageName()));
			pb[i].setTextVisibility(GONE);
			layoutLegend[i] = (LinearLayout) view.findViewById(this.getResources().getIdentifier("layoutLegend" + (i+1), "id", getContext().getPackageName()));
			ivLegend[i] = (ImageView) view.findViewById(this.getResources().getIdentifier("ivLegend" + (i+1), "id", getContext().getPackageName()));
			tvLegend[i] = (TextView) view.findViewById(this.getResources().getIdentifier("tvLegend" + (i+1), "id", getContext().getPackageName()));
		}
	}

	/**
	 * Reads the first three entries of obj, so the list needs at least three. An order of -1 means
	 * the entry's own style is used, otherwise the order picks the style, and the swatch colour
	 * follows the same choice. A count of 5 out of 20 gives formatDecimal(25.0) followed by " %
	 * (5)"; a total of 0 shows "-" instead of a percentage.
	 */
	public void setProgressBar(ArrayList<DonutProgressBarObject> obj, int totalCount) {
		for (int i=0; i<COUNT; i++) {
			pb[i].setMax(totalCount);
			if(obj.get(i).getOrder()==-1) {
				pb[i].setStyle(obj.get(i).getStyle());
				ivLegend[i].setBackgroundColor(pb[i].getStyleColor(obj.get(i).getStyle()));
			} else {
				pb[i].setStyle(obj.get(i).getOrder());
				ivLegend[i].setBackgroundColor(pb[i].getStyleColor(obj.get(i).getOrder()));
			}
			pb[i].setProgressAnimate(obj.get(i).getCount());

			String perc;
			if(totalCount == 0)
				perc = "-";
			else
				perc = pb[i].formatDecimal(((double)(obj.get(i).getCount()*100)/(double)totalCount));

			tvLegend[i].setText(perc+" % ("+obj.get(i).getCount()+")");
		}
	}

	public void setLegendVisibility(int visibility) {
		for (int i=0; i<COUNT; i++) {
			layoutLegend[i].setVisibility(visibility);
		}
	}
}
