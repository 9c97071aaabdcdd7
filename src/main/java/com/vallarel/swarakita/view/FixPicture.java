/*
 * Loads an image file into the view on a background task, cropped and scaled to a target size. A
 * resource picture shows while loading and is used in place of a file that cannot be read. Each
 * loadImage call cancels the previous task, and AsyncTask does not deliver results of cancelled
 * tasks, so an earlier slow load cannot overwrite a newer one. The task checks for cancellation
 * between its decode steps and hands the bitmap to the view only through a weak reference.
 */
package com.vallarel.swarakita.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Date;

public class FixPicture extends ImageView {

	private ImageLoader loaderTask;

	public FixPicture(Context context) {
		super(context);
	}

	public FixPicture(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixPicture(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void loadImage(String filename, String filepath, int defPic, int dstWidthInPixel, int dstHeightInPixel) {
		// The default picture fills only an empty view; an image from an earlier load stays until
		// the new one arrives.
		if (getDrawable() == null)
			setImageResource(defPic);

		if (loaderTask != null)
			loaderTask.cancel(true);

		LoaderOption option = new LoaderOption();
		option.filepath = filepath;
		option.filename = filename;
		option.defPic = defPic;
		option.dstWidth = dstWidthInPixel;
		option.dstHeight = dstHeightInPixel;
		loaderTask = new ImageLoader(this);
		loaderTask.execute(option);
		System.gc();
	}

	class ImageLoader extends AsyncTask<LoaderOption, Integer, Bitmap> {

		private WeakReference<ImageView> imageViewReference;

		public ImageLoader(ImageView imageView) {
			// Use a WeakReference to ensure the ImageView can be garbage
			// collected
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(LoaderOption... params) {
			BitmapFactory.Options filesize = new BitmapFactory.Options();
			filesize.inJustDecodeBounds = true;
	
			BitmapFactory.decodeFile(params[0].filepath + File.separator + params[0].filename, filesize);
			// A bounds-only decode first reads the file's size. A 1200 px wide file with a 300 px
			// target gives a sample size of 4, so the real decode reads a quarter-width bitmap. A
			// width smaller than the target gives 0, which BitmapFactory treats as 1.
			filesize.inSampleSize = filesize.outWidth / params[0].dstWidth;
			filesize.inJustDecodeBounds = false;
			filesize.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap r = null;
			
			if (isCancelled())
				return null;
			
			try {
				File file = new File(params[0].filepath, params[0].filename);
				InputStream fis = getContext().getContentResolver().openInputStream(Uri.fromFile(file));
				// Touching the modification time marks the file as recently used each time it is
				// loaded.
				file.setLastModified(new Date().getTime());
				r = BitmapFactory.decodeStream(fis, null, filesize);
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (isCancelled())
				return null;
			 
			// A missing or undecodable file falls back to the default resource, which also goes
			// through the crop and scale below.
			if (r == null) r = BitmapFactory.decodeResource(getContext().getResources(),
					params[0].defPic);
			
			 try {
				 int dstW = r.getWidth(), dstH = r.getHeight();
				 
				 // Compares aspect ratios by cross-multiplying and keeps the top-left part that
				 // has the target's proportions. A 400x800 bitmap for a 200x200 target is taller,
				 // so dstH becomes 200*400/200 = 400, and a 400x400 square is cut before scaling
				 // to 200x200.
				 if (r.getWidth() * params[0].dstHeight < r.getHeight() * params[0].dstWidth)
					 dstH = params[0].dstHeight * r.getWidth() / params[0].dstWidth;
				 else
					 dstW = params[0].dstWidth * r.getHeight() / params[0].dstHeight;
				 
				 r = Bitmap.createBitmap(r, 0, 0, dstW, dstH);
				 
				 if (isCancelled())
					 return null;
				 
				 Bitmap pastR = r;
				 r = Bitmap.createScaledBitmap(r, params[0].dstWidth, params[0].dstHeight, false);
				 // createScaledBitmap can return the same bitmap when the size already matches, so
				 // the source is recycled only when a new bitmap was made.
				 if (r != pastR)
					 pastR.recycle();
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
			 
			 if (isCancelled())
				 return null;
			  
			 return r; 
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			
			ImageView imageView = imageViewReference.get();
			// The view may have been collected, or the load may have failed; in either case the
			// current drawable stays.
			if (result != null && imageView != null)
				imageView.setImageBitmap(result);
		}
	}

	private class LoaderOption {
		public String filepath;
		public String filename;
		public int defPic;
		public int dstWidth;
		public int dstHeight;
	}
}
