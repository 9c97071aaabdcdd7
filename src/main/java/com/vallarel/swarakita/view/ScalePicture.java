/*
 * Shows a picture decoded from a file path on a background task, or a fallback drawable resource
 * when the file is missing or can't be decoded, then optionally resizes it to the layout size and
 * blurs it. setImagePath copies the path, fallback id and scale-up flag into a ScalePictureObject,
 * cancels any earlier load and starts a ScalePictureTask. The task reads the layout params,
 * context and blur flag straight from this view and hands the bitmap back in onPostExecute.
 * Separately, onMeasure stretches a bitmap narrower or shorter than the measured view up to the
 * view's width or height.
 */
package com.vallarel.swarakita.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallarel.swarakita.function.ScreenUtils;
import com.vallarel.swarakitashared.R;

import java.io.File;
import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public class ScalePicture extends ImageView {
	private int mDefImageResId;
	private String mImagePath;
	private boolean isBlur = false;
    private boolean isScaleUp = false;
    private boolean isImageLoaded = false;

	public ScalePicture(Context context) {
		super(context);
	}
	public ScalePicture(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	public ScalePicture(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	/**
	 * Only the two constructors that receive attributes call this, so a view built from code alone
	 * starts with scale-up off until setScaleUp is called.
	 */
	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScalePicture, 0, 0);

        try {
        	isScaleUp = a.getBoolean(R.styleable.ScalePicture_scaleUp, false);
        } finally {
        	// Recycling in finally returns the typed array even if reading the attribute throws.
        	a.recycle();
        }
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		Drawable drw = this.getDrawable();
		if(drw != null) {
			// Only bitmap drawables are resized here; any other drawable keeps the default
			// measurement.
			if(!(drw instanceof BitmapDrawable)) {
				return;
			}
			BitmapDrawable bdrw = (BitmapDrawable) drw;
			Bitmap bmp = bdrw.getBitmap();
			
			// Width wins: a 200x100 bitmap in a 400-wide view gets scale 2 and becomes 400x200,
			// keeping the aspect ratio with the height truncated to int; the height test runs only
			// when the bitmap is at least as wide as the view.
			if(bmp.getWidth() < this.getWidth()) {
				float scale = (float)this.getWidth() / bmp.getWidth();

				int imgWidth = this.getWidth();
				int imgHeight = (int)((float)bmp.getHeight() * scale);
				
				// If the enlarged copy does not fit in memory the error is printed and the
				// original bitmap stays.
				try {
					Bitmap bitmap = Bitmap.createScaledBitmap(bmp, imgWidth, imgHeight, false);
					this.setImageBitmap(bitmap);
				} catch (OutOfMemoryError e){
					e.printStackTrace();					
				}
			} else if(bmp.getHeight() < this.getHeight()) {
				float scale = (float)this.getHeight() / bmp.getHeight();
				
				int imgHeight = this.getHeight();
				int imgWidth = (int)((float)bmp.getWidth() * scale);				
				try {
					Bitmap bitmap = Bitmap.createScaledBitmap(bmp, imgWidth, imgHeight, false);
					this.setImageBitmap(bitmap);
				} catch (OutOfMemoryError e){
					e.printStackTrace();											
				}				
			}
		}
	}

	public void setImagePath(String path, String filename, int defImageResId) {
		this.setImagePath(path + File.separator + filename, defImageResId);
	}

    /**
     * The last started load, kept so a newer setImagePath can cancel it before it overwrites the
     * newer image.
     */
    private AsyncTask<ScalePictureObject, Integer, Bitmap> loader;
    public void setImagePath(String path, int defImageResId) {
		this.mImagePath = path;
		this.mDefImageResId = defImageResId;

        if(loader != null) {
            loader.cancel(true);
        }

        // Scale-up is copied now, so changing it later doesn't affect this load; the blur flag, by
        // contrast, is read when the task runs.
        ScalePictureObject obj = new ScalePictureObject(mImagePath, mDefImageResId, isScaleUp, isImageLoaded);
        loader = new ScalePictureTask(this);
        loader.execute(obj);
	}

    private class ScalePictureTask extends AsyncTask<ScalePictureObject, Integer, Bitmap> {
        /**
         * A weak reference lets the pending task not hold the view alive; onPostExecute skips the
         * update once the view is gone.
         */
        private WeakReference<ImageView> ref;
        public ScalePictureTask(ImageView imgView) {
            ref = new WeakReference<ImageView>(imgView);
        }
        @Override
        protected Bitmap doInBackground(ScalePictureObject... params) {
            Point screen = ScreenUtils.getScreenSize(getContext());

            // Layout param sizes are used, not measured sizes; MATCH_PARENT and WRAP_CONTENT are
            // negative, so they count as no size and can send the decode to the screen-size
            // branch.
            int requiredWidth = getLayoutParams().width;
            int currentActual = getLayoutParams().height;

            int reqWidth = 0;
            int reqHeight = 0;

            Bitmap bmp_base;
            ScalePictureObject obj = params[0];
            File file = new File(obj.getImagePath());

            if(file.exists()) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(obj.getImagePath(), opts);

                // Integer ratios against the layout size, taking the smaller one: a 2000x1000
                // image for 500x400 gives width 4 and height 2, so inSampleSize 2.
                if(requiredWidth > 0 || currentActual > 0) {
                    // a side without a positive size gives no ratio and the other side decides
                    int heightRatio = currentActual > 0 ? opts.outHeight / currentActual : 0;
                    int widthRatio = requiredWidth > 0 ? opts.outWidth / requiredWidth : 0;

                    if(heightRatio <= 0)
                        opts.inSampleSize = widthRatio;
                    else if(widthRatio <= 0)
                        opts.inSampleSize = heightRatio;
                    else
                        opts.inSampleSize = Math.min(widthRatio, heightRatio);
                } else {
                    // With no positive layout size the image is shrunk toward the screen:
                    // 4000x3000 on a 1080x1920 screen gives ratios 3 and 1, so inSampleSize 3; a
                    // result of 0 or 1 decodes at full size.
                    int heightRatio = opts.outHeight / screen.y;
                    int widthRatio = opts.outWidth / screen.x;

                    opts.inSampleSize = Math.max(widthRatio, heightRatio);
                }

                opts.inJustDecodeBounds = false;
                if(isCancelled())
                    return null;

                bmp_base = BitmapFactory.decodeFile(obj.getImagePath(), opts);

                // A file that exists but fails to decode is replaced by the fallback resource and
                // deleted, so later loads of that path go straight to the fallback branch.
                if(bmp_base == null) {
                    bmp_base = BitmapFactory.decodeResource(getContext().getResources(), obj.getDefImageResId());
                    file.delete();
                }
            } else {
                if(isCancelled())
                    return null;

                bmp_base = BitmapFactory.decodeResource(getContext().getResources(), obj.getDefImageResId());
            }

            // Resizes in either direction so the side with the larger ratio matches: a 100x50
            // bitmap for 300x300 gives width ratio 3 and height ratio 6, so 600x300. A
            // non-positive side gives a negative ratio and is never picked while the other side is
            // positive.
            if(obj.isScaleUp() && (requiredWidth > 0 || currentActual > 0)) {
                float ratioSize = currentActual / (float) bmp_base.getHeight();
                float ratioWidth = requiredWidth / (float) bmp_base.getWidth();

                if(ratioWidth >= ratioSize) {
                    reqWidth = requiredWidth;
                    reqHeight = bmp_base.getHeight()*requiredWidth/bmp_base.getWidth();
                } else {
                    reqHeight = currentActual;
                    reqWidth = bmp_base.getWidth()*currentActual/bmp_base.getHeight();
                }
            }

            // Both stay zero unless the step above ran, or an integer product rounded down to
            // zero; then the bitmap is kept as decoded.
            if(reqWidth != 0 && reqHeight != 0) {
                if(isCancelled())
                    return null;

                bmp_base = Bitmap.createScaledBitmap(bmp_base, reqWidth, reqHeight, false);
            }

            if (isBlur) {
                bmp_base = filter_blur(bmp_base);
            }

            // A cancelled load yields null, which onPostExecute ignores.
            return isCancelled()? null : bmp_base;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Sets the bitmap only when one was produced, the view is still reachable and the task
            // wasn't cancelled.
            if(result != null)
                if(ref != null)
                    if(ref.get() != null)
                        if(!isCancelled())
                            ref.get().setImageBitmap(result);
        }
	}

	/**
	 * Read by the loading task as it runs, so it affects only loads still running or started
	 * later; the image already shown isn't blurred again.
	 */
	public void setBlur(boolean visible) {
		isBlur = visible;
	}

    /**
     * Takes effect on the next setImagePath; invalidate only redraws the current drawable.
     */
    public void setScaleUp(boolean scaleItUp) {
        isScaleUp = scaleItUp;
        invalidate();
    }

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * Blurs with radius 16 through the RenderScript intrinsic, writing the result back into the
	 * given bitmap and returning that same object.
	 */
	public Bitmap filter_blur(Bitmap photo) {
		RenderScript rs = RenderScript.create(getContext());

		final Allocation input = Allocation.createFromBitmap(rs, photo , Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
		final Allocation output = Allocation.createTyped(rs, input.getType());

		final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		script.setRadius(16f);
		script.setInput(input);
		script.forEach(output);

		output.copyTo(photo);

		return photo;
	}
}
