/*
 * Draws a horizontal-style progress bar whose drawable is picked by name from the d_pb_ resources,
 * with a percentage drawn over its center. The style comes from the barColor attribute or from
 * setStyle: a number is cut to its last digit, and a string is appended as it is. getStyleColor
 * resolves the matching chart_color_ colors the same way. setMax records a zero maximum as isNaN,
 * which makes onDraw show "-" instead of a percentage. The view is measured with its width spec on
 * both axes, so it is laid out square.
 */
package com.vallarel.swarakita.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.vallarel.swarakitashared.R;

import java.text.DecimalFormat;

/**
 * Bar styles map to drawables and colors by order (d_pb_N, chart_color_N).
 */
public class DonutProgressBar extends ProgressBar {
	public static final String	STYLE_COMPLETE					= "complete";
	public static final String	STYLE_COMPLETE_NOT_BROKEN			= "complete_not_broken";
	
	private ObjectAnimator						animation;

	private int	textVisibility;
	/**
	 * Opaque black default; setAttrs replaces it with text_black_prim, but the one-argument
	 * constructor keeps it.
	 */
	private int	textColor	= 0XFF000000;
	
	/**
	 * True while the last maximum given to setMax was 0; the bar then runs on a max of 1 and the
	 * text shows "-".
	 */
	boolean isNaN = false;

	public DonutProgressBar(Context context) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
	}

	public DonutProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setAttrs(attrs);
	}

	public DonutProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setAttrs(attrs);
	}

	private void setAttrs(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DonutProgressBar, 0, 0);
			// barColor defaults to 0, which selects d_pb_0.
			setStyle(a.getInt(R.styleable.DonutProgressBar_barColor, 0));
			a.recycle();
		}
		setIndeterminate(false);
		
		textColor = getContext().getResources().getColor(R.color.text_black_prim);

		// Runs progress from 0 to the value held at construction, over 4000 ms on a decelerating
		// curve.
		animation = ObjectAnimator.ofInt(this, "progress", new int[] { 0, getProgress() });
		animation.setDuration(4000);
		animation.setInterpolator(new DecelerateInterpolator());
	}

	/* ************
	 * BAR Style **************
	 */
	// Numerical value, aswell as drawable name for bar style
	public void setStyle(int order) {
		// Keeps only the last digit of a positive order, so 23 becomes 3 and loads d_pb_3. Orders
		// of 9 or less, negatives included, pass through unchanged.
		if (order > 9)
			for (; order > 9; )
				order = order % 10;
		Drawable d = getResources().getDrawable(
				getResources().getIdentifier("drawable/d_pb_" + order, null, getContext().getPackageName()));
		setProgressDrawable(d);
	}

	// Based on style string
	public void setStyle(String style) {
		// The string is used verbatim, so STYLE_COMPLETE loads d_pb_complete.
		Drawable d = getResources().getDrawable(getResources().getIdentifier("drawable/d_pb_" + style, null, getContext().getPackageName()));
		setProgressDrawable(d);
	}

	public int getStyleColor(int order) {
		if (order > 9)
			for (; order > 9; )
				order = order % 10;
		int color = getResources().getColor(getResources().getIdentifier("color/chart_color_" + order, null, getContext().getPackageName()));
		return color;
	}

	public int getStyleColor(String style) {
		// Unlike the numeric variant, this passes the resource type separately, so "complete"
		// resolves chart_color_complete of type color.
		int color = getResources().getColor(getResources().getIdentifier("chart_color_" + style, "color", getContext().getPackageName()));
		return color;
	}

	public void setProgressAnimate(int progress) {
		setProgress(progress);
	}
	
	@Override
	public synchronized void setMax(int max) {
		// A zero maximum cannot express a ratio, so it is flagged and replaced by 1 below.
		if (max == 0)
			isNaN = true;
		else
			isNaN = false;
		
		if (isNaN) {
			super.setMax(1);
			// Secondary progress is set to the full maximum, so the drawable's secondary layer
			// always fills the whole track.
			setSecondaryProgress(1);
		} else {
			super.setMax(max);
			setSecondaryProgress(max);
		}
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// textVisibility starts at 0, which equals View.VISIBLE, so the percentage is drawn until
		// setTextVisibility is given another value.
		if (textVisibility == VISIBLE) {
			Paint textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setColor(textColor);
			// Text size scales with width; a 270 px wide bar uses 30 px text.
			textPaint.setTextSize(getWidth() / 9);
			textPaint.setShadowLayer(2f, 2f, 2f, getResources().getColor(android.R.color.white));
			textPaint.setFakeBoldText(true);

			Rect bounds = new Rect();

			String text = "-";
			if (!isNaN) {
				// Progress 1 of max 3 gives 33.333..., which is formatted as "33.33 %".
				text = formatDecimal(((double)(getProgress() * 100)) / getMax());
				text += " %";
			}
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			// Bounds are measured relative to the baseline, so subtracting their center from the
			// view's center centers the text both ways.
			int x = (getWidth() / 2) - bounds.centerX();
			int y = (getHeight() / 2) - bounds.centerY();
			canvas.drawText(text, x, y, textPaint);
		}
	}
	
	public String formatDecimal(double input) {
		// "##0.##" keeps up to two decimals and drops trailing zeros, so 50.0 prints as "50".
		final DecimalFormat df2 = new DecimalFormat("##0.##");
		return df2.format(input);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is passed for the height too, so the view is measured square.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	public void setTextVisibility(int visibility) {
		this.textVisibility = visibility;
	}

	public int getTextColor() {
		return textColor;
	}

	public synchronized void setTextColor(int textColor) {
		this.textColor = textColor;
		postInvalidate();
	}

}
