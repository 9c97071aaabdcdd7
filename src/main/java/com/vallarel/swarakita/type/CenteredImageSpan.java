/*
 * Changes how an ImageSpan is measured and drawn. getSize widens the line's font metrics evenly
 * when the image is taller than the text, and draw places the image so that its middle meets the
 * middle of the text.
 */
package com.vallarel.swarakita.type;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan that puts the image in the middle of the text height instead of on the baseline. A
 * line holding an image taller than the text grows by the same amount above and below.
 */
public class CenteredImageSpan extends ImageSpan {

	public CenteredImageSpan(Drawable drawable, int verticalAlignment) {
		super(drawable, verticalAlignment);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Rect rect = getDrawable().getBounds();
		if (fm != null) {
			Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
			// Example: a 40 px image with text ascent -30 and descent 8, which is 38 px, gives
			// extra 1, so ascent becomes -31 and descent 9.
			int extra = Math.max(0, rect.height() - (pfm.descent - pfm.ascent)) / 2;
			fm.ascent = pfm.ascent - extra;
			fm.top = Math.min(pfm.top, fm.ascent);
			fm.descent = pfm.descent + extra;
			fm.bottom = Math.max(pfm.bottom, fm.descent);
		}
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
			int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Middle of the text: halfway between ascent and descent around the baseline y.
		int transY = y + (fm.ascent + fm.descent) / 2 - drawable.getBounds().height() / 2;
		canvas.save();
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
