/*
 * Loads a profile image file off the UI thread, or a fallback drawable, and renders it into a
 * round, optionally bordered bitmap sized to the view's layout params. setImagePath stores the
 * path and fallback and cancels any running load. It then starts a ProfilePictureTask, whose
 * onPostExecute sets the result as the image unless the task was cancelled. Border width and color
 * come from XML attributes, read in init.
 */
package com.vallarel.swarakita.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallarel.swarakita.function.ScreenUtils;
import com.vallarel.swarakitashared.R;

import java.io.File;

public class ProfilePicture extends ImageView {
	
	private int mBackgroundColor = Color.BLACK;
	private int mCornerRadius = 4;
	/**
	 * Given in dp and converted to pixels when drawing; 0 means no border is drawn.
	 */
	private int mBorderWidth = 0;
	private int mBorderColor = Color.RED;
	private int mDefImageResId;
	private String mImagePath;
	private AsyncTask<String, Integer, Bitmap> loader;
	
	public ProfilePicture(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	public ProfilePicture(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ProfilePicture(Context context) {
		super(context);
	}
	
	private void init(Context context, AttributeSet attrs) {
		// Only the two- and three-argument constructors call this, so a view built with the
		// context alone keeps the field defaults.
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProfilePicture, 0, 0);
		try {
			mCornerRadius = ta.getInteger(R.styleable.ProfilePicture_cornerRadius, mCornerRadius);
			mBorderWidth = ta.getInteger(R.styleable.ProfilePicture_borderWidth, mBorderWidth);
			mBorderColor = ta.getColor(R.styleable.ProfilePicture_borderColor, mBorderColor);
		} finally {
			ta.recycle();
		}
	}
	
	public void setImagePath(String folder, String filename, int defImageResId) {
		setImagePath(folder + File.separator + filename, defImageResId);
	}
	
	public void setImagePath(String filepath, int defImageResId) {
		mImagePath = filepath;
		mDefImageResId = defImageResId;
		// Cancelling the previous task means a slower, older load cannot overwrite the newer
		// path's result.
		if (loader != null) {
			loader.cancel(true);
		}
		loader = new ProfilePictureTask(this);
		loader.execute("");
	}
	
	class ProfilePictureTask extends AsyncTask<String, Integer, Bitmap> {

		public ProfilePictureTask(ImageView iv) {
			
		}
		
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bmp;
			Bitmap dest;
			// The layout params must hold fixed positive pixel sizes, because they set the output
			// bitmap size and divide the sample ratios below.
			int viewWidth = getLayoutParams().width;
			int viewHeight = getLayoutParams().height;
			int borderWidth = (int) ScreenUtils.dp_to_pixel(getContext(), mBorderWidth);
			int roundPx = viewWidth/2;
			
			// load image
			File imgFile = new File(mImagePath);
			if (imgFile.isFile()) {
				BitmapFactory.Options bop = new BitmapFactory.Options();
				bop.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(mImagePath, bop);
				// Sets the subsample factor to the smaller of the two size ratios, so the decoded
				// image is not smaller than the view on either side. For example, an 800x600 file
				// in a 200x200 view gives a factor of min(4, 3) = 3. The decoder may round this
				// down to a power of two.
				int hcrop = bop.outHeight / viewHeight;
				int wcrop = bop.outWidth / viewWidth;
				bop.inSampleSize = Math.min(wcrop, hcrop);
				bop.inJustDecodeBounds = false;
				
				if (isCancelled()) return null;
				bmp = BitmapFactory.decodeFile(mImagePath, bop);
				
				// If the file exists but does not decode, the fallback drawable is used and the
				// file is deleted.
				if (bmp == null) {
					bmp = BitmapFactory.decodeResource(getContext().getResources(), mDefImageResId);
					imgFile.delete();
				}
			} else {
				if (isCancelled()) return null;
				bmp = BitmapFactory.decodeResource(getContext().getResources(), mDefImageResId);
			}
			
			// scale image to match view
			int rw = viewWidth;
			int rh = viewHeight;
			float wr = (float) rw / bmp.getWidth();
			float hr = (float) rh / bmp.getHeight();
			// Scales by the larger ratio so the image covers the whole view. For example, a
			// 266x200 bitmap in a 200x200 view gives wr 0.75 and hr 1.0, so rh becomes 200 and rw
			// becomes 266.
			if (wr >= hr) {
				rw = viewWidth;
				rh = (int) (bmp.getHeight() * wr);
			} else {
				rh = viewHeight;
				rw = (int) (bmp.getWidth() * hr);
			}
			if (isCancelled()) return null;
			bmp = Bitmap.createScaledBitmap(bmp, rw, rh, false);
			
			// crop image inside circle
			dest = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			RectF rectF = new RectF(0, 0, viewWidth, viewHeight);
			
			Canvas canvas = new Canvas(dest);
			canvas.drawARGB(0, 0, 0, 0);
			
			// Centres the oversized image. A negative offset, here (200 - 266) / 2 = -33, crops it
			// evenly on both sides.
			int x = (viewWidth - rw) / 2;
			int y = (viewHeight - rh) / 2;

			if (isCancelled()) return null;
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(mBackgroundColor);
			paint.setStyle(Paint.Style.FILL);
			// Fills the mask shape. The radius of twice roundPx makes the fill the inscribed
			// circle in a square view.
			canvas.drawRoundRect(rectF, roundPx*2, roundPx*2, paint);
			
			if (isCancelled()) return null;
			paint = new Paint();
			paint.setAntiAlias(true);
			// SRC_ATOP draws the photo only where the mask has pixels, so the corners stay
			// transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
			
			canvas.drawBitmap(bmp, x, y, paint);
			
			// draw border
			if (isCancelled()) return null;
			if (borderWidth != 0) {
				paint = new Paint();
				paint.setAntiAlias(true);
				paint.setColor(mBorderColor);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(borderWidth);
				
				int halfBorder = borderWidth/2;
				// Insets the stroke rectangle by half the stroke width so the border stays inside
				// the bitmap. For example, an 8 px stroke is inset by 4 px.
				rectF = new RectF(halfBorder, halfBorder, viewWidth - halfBorder, viewHeight - halfBorder);
				canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			}
			
			if (isCancelled()) return null;
			return dest;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			// The isCancelled check stops a superseded task from replacing a newer image.
			if (result != null && !isCancelled()) {
				setImageBitmap(result);
			}
		}
		
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
}
