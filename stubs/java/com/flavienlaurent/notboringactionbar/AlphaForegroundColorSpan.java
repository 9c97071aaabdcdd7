// Stand-in for AlphaForegroundColorSpan from the "NotBoringActionBar" sample (not served by any registry here): a
// ForegroundColorSpan whose colour's alpha can be changed.
package com.flavienlaurent.notboringactionbar;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class AlphaForegroundColorSpan extends ForegroundColorSpan {
	private float mAlpha;

	public AlphaForegroundColorSpan(int color) {
		super(color);
		mAlpha = Color.alpha(color) / 255f;
	}

	/** alpha from 0 (clear) to 1 (opaque). */
	public void setAlpha(float alpha) {
		mAlpha = alpha;
	}

	public float getAlpha() {
		return mAlpha;
	}

	@Override
	public int getForegroundColor() {
		int color = super.getForegroundColor();
		return Color.argb((int) (mAlpha * 255), Color.red(color), Color.green(color), Color.blue(color));
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(getForegroundColor());
	}
}
