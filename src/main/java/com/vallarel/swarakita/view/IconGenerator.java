/*
 * Renders a label bitmap: an optional icon, then text, on a white rounded rectangle. The
 * constructor sets the text size and colours once, and makeIcon measures the text and the icon to
 * size the bitmap before drawing into it, so each call returns a new bitmap sized to its content.
 */
package com.vallarel.swarakita.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.vallarel.swarakitashared.R;

/**
 * Draws map marker icons (MapMarker): a text label on a rounded white background, optionally
 * led by an icon.
 */
public class IconGenerator
{
    private Context mContext;
    private float mDensity;
    private Paint mTextPaint;
    private Paint mBgPaint;

    public IconGenerator(Context context) {
        mContext = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mDensity = dm.density;

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // scaledDensity follows the user's font size setting, so the text grows with it, while
        // padding and corner radius use density and do not.
        mTextPaint.setTextSize(14 * dm.scaledDensity);
        mTextPaint.setColor(context.getResources().getColor(R.color.text_black_prim));

        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(Color.WHITE);
    }

    /**
     * style is a drawable resource drawn left of the text (the pin-summary icons), or 0 for the
     * text alone (circle names). Both are centred vertically in the label.
     */
    public Bitmap makeIcon(int style, String text) {
        int padding = (int) (6 * mDensity);
        Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
        int textWidth = (int) Math.ceil(mTextPaint.measureText(text));
        int textHeight = fm.descent - fm.ascent;

        Drawable icon = null;
        int iconWidth = 0;
        int iconHeight = 0;
        if (style != 0) {
            icon = mContext.getResources().getDrawable(style);
            iconWidth = icon.getIntrinsicWidth();
            iconHeight = icon.getIntrinsicHeight();
        }

        // Example at density 2: padding 12, a 40 px icon and 100 px of text give 12 + 52 + 100 +
        // 12 = 176 px wide, and with text 38 px high the height is 40 + 24 = 64.
        int width = padding + (icon != null ? iconWidth + padding : 0) + textWidth + padding;
        int height = Math.max(iconHeight, textHeight) + 2 * padding;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float radius = 4 * mDensity;
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, mBgPaint);

        int x = padding;
        if (icon != null) {
            int top = (height - iconHeight) / 2;
            icon.setBounds(x, top, x + iconWidth, top + iconHeight);
            icon.draw(canvas);
            x += iconWidth + padding;
        }
        // The baseline sits so that ascent..descent is centred in the label.
        canvas.drawText(text, x, (height - textHeight) / 2 - fm.ascent, mTextPaint);

        return bitmap;
    }
}
