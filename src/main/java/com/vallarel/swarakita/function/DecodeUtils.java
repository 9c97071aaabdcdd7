/*
 * Decodes an image through the content resolver in two passes: the first reads only its size, and
 * the second decodes it with a sample size chosen from that size. The stream is opened twice
 * because the first pass uses it up.
 */
package com.vallarel.swarakita.function;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Decodes images downsampled, so a large photo does not have to be loaded at full size.
 */
public class DecodeUtils {
	
	/**
	 * Decodes the image at uri (file:// or content://) with the smallest power-of-two sample size
	 * that fits it inside maxW x maxH. Example: 4000x3000 into 1280x1280 samples by 4, a 1000x750
	 * decode. Returns null when the uri cannot be opened or decoded.
	 */
	public static Bitmap decode(Context context, Uri uri, int maxW, int maxH) {
		ContentResolver cr = context.getContentResolver();
		Bitmap r = null;
		
		try {
			// first pass reads only the bounds
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			InputStream is = cr.openInputStream(uri);
			BitmapFactory.decodeStream(is, null, opts);
			is.close();
			
			// When the stream is not a decodable image, BitmapFactory leaves the sizes at -1, so
			// nothing is decoded.
			if (opts.outWidth <= 0 || opts.outHeight <= 0)
				return null;
			
			int sample = 1;
			// Integer division, so a side equal to the limit already fits: a 2048-pixel side with
			// a 2048 limit keeps sample 1.
			while (opts.outWidth / sample > maxW || opts.outHeight / sample > maxH) {
				sample *= 2;
			}
			
			opts.inSampleSize = sample;
			opts.inJustDecodeBounds = false;
			is = cr.openInputStream(uri);
			r = BitmapFactory.decodeStream(is, null, opts);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		return r;
	}
}
