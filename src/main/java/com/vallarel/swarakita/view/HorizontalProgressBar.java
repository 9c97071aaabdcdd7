/*
 * A horizontal progress bar that loads its drawable from the h_pb_ resources by number and can
 * animate progress changes. Its animator is created in setAttrs, which only the constructors
 * taking attributes call.
 */
package com.vallarel.swarakita.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

public class HorizontalProgressBar extends ProgressBar {
	private ObjectAnimator animation;

	public HorizontalProgressBar(Context context) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setAttrs(attrs);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setAttrs(attrs);
	}

	private void setAttrs(AttributeSet attrs) {
		setIndeterminate(false);
		setStyle(0);

		// The animator targets the "progress" property, so each run sets progress on every frame
		// over 4000 ms.
		animation = ObjectAnimator.ofInt(this, "progress", new int[] { 0, getProgress() });
		animation.setDuration(4000);
		animation.setInterpolator(new DecelerateInterpolator());
	}

	/* ************
	 * BAR Style **************
	 */
	// Numerical value, as well as drawable name for bar style
	public void setStyle(int order) {
		// Only the last digit is used, so order 13 loads h_pb_3.
		int numOrder = order % 10;
		Drawable d = getResources().getDrawable(
				getResources().getIdentifier("drawable/h_pb_" + numOrder, null, getContext().getPackageName()));
		setProgressDrawable(d);
	}

	@Override
	public synchronized void setProgress(int progress, boolean animate) {
		// Progress moves only through the animator here, from the current value to the new one;
		// with animate false this call leaves progress unchanged. A running animation is cancelled
		// first, so two runs never drive the property at once.
		if (animate) {
			if (animation.isRunning())
				animation.cancel();
			animation.setIntValues(getProgress(), progress);
			animation.start();
		}
	}

	@Override
	public synchronized void setMax(int max) {
		super.setMax(max);
		// Secondary progress is held at the maximum, so the secondary layer fills the whole track.
		setSecondaryProgress(max);
	}
}
