/*
 * Lets the user choose a rectangle of a picture and saves that part as a JPEG. onCreate decodes
 * the picture no larger than MAX_DECODE_SIZE and passes it, with the optional ratio, to the nested
 * CropImageView. That view keeps the rectangle in bitmap pixels and maps it to the screen through
 * one matrix, turning touches back into bitmap units. On Save, saveCrop cuts that rectangle from
 * the same bitmap, scales it down when needed and writes the file before the result is set.
 */
package com.vallarel.swarakita.cropimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vallarel.swarakita.function.DecodeUtils;
import com.vallarel.swarakita.function.ScreenUtils;
import com.vallarel.swarakitashared.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crop screen. Extras: "image-path" (the picture), "imageSave-path" (where the crop is written as
 * JPEG), "resize-width" (the crop is scaled down to this width when wider) and optionally
 * "aspectX"/"aspectY" (float) to lock the crop rectangle to that ratio. Save ends with RESULT_OK,
 * Cancel, Back or an unreadable picture with RESULT_CANCELED.
 */
public class NewCropImage extends Activity implements View.OnClickListener {
	
	// the picture is decoded no larger than this, which keeps it drawable and in memory
	private static final int MAX_DECODE_SIZE = 2048;
	
	/**
	 * Both are read from the intent in onCreate; getInt gives 0 when resize-width is missing, and
	 * 0 turns resizing off.
	 */
	private String mSavePath;
	private int mResizeWidth;
	
	/**
	 * The crop is cut from this downsampled bitmap, so a picture wider or taller than 2048 pixels
	 * is saved at reduced resolution.
	 */
	private Bitmap mBitmap;
	private CropImageView mImageView;
	private View btn_save, btn_cancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);
		
		Bundle extras = getIntent().getExtras();
		String imagePath = null;
		// getFloat gives 0 for a missing extra, so unless both ratio extras are set, the rectangle
		// is free.
		float aspectX = 0, aspectY = 0;
		if (extras != null) {
			imagePath = extras.getString("image-path");
			mSavePath = extras.getString("imageSave-path");
			mResizeWidth = extras.getInt("resize-width");
			aspectX = extras.getFloat("aspectX");
			aspectY = extras.getFloat("aspectY");
		}
		
		if (imagePath != null) {
			mBitmap = DecodeUtils.decode(this, Uri.fromFile(new File(imagePath)), MAX_DECODE_SIZE, MAX_DECODE_SIZE);
		}
		
		// Finishing here, before the buttons get their listeners, means saveCrop never runs
		// without a bitmap and a save path.
		if (mBitmap == null || mSavePath == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		
		mImageView = (CropImageView) findViewById(R.id.cropimage_view);
		// Example: aspectX 4 and aspectY 3 lock the rectangle to a ratio of 1.333; 0 or a negative
		// value in either one leaves it free.
		mImageView.setImage(mBitmap, (aspectX > 0 && aspectY > 0) ? aspectX / aspectY : 0);
		
		btn_save = findViewById(R.id.btn_crop_save);
		btn_cancel = findViewById(R.id.btn_crop_cancel);
		btn_save.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(btn_save)) {
			if (saveCrop()) {
				setResult(RESULT_OK);
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
		} else if (v.equals(btn_cancel)) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
	
	/**
	 * Writes the chosen rectangle, scaled down to resize-width when wider, as JPEG to
	 * imageSave-path. Returns false when it could not be written.
	 */
	private boolean saveCrop() {
		boolean r = false;
		
		try {
			Rect crop = mImageView.getCropRect();
			// Example: a rectangle from 300 to 700 across and 50 to 450 down gives a 400x400
			// bitmap of those pixels, and mBitmap is left whole.
			Bitmap cropped = Bitmap.createBitmap(mBitmap, crop.left, crop.top, crop.width(), crop.height());
			
			if (mResizeWidth > 0 && cropped.getWidth() > mResizeWidth) {
				// Integer maths keeps the ratio: a 1500x1000 crop at resize-width 600 becomes
				// 600x400, and Math.max keeps a very flat crop at least 1 pixel high.
				int h = Math.max(1, cropped.getHeight() * mResizeWidth / cropped.getWidth());
				cropped = Bitmap.createScaledBitmap(cropped, mResizeWidth, h, true);
			}
			
			FileOutputStream out = new FileOutputStream(mSavePath);
			r = cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		return r;
	}
	
	/**
	 * Shows the picture fitted and centred, with a crop rectangle over it. Dragging inside the
	 * rectangle moves it; dragging near an edge or a corner resizes it. The rectangle stays inside
	 * the picture and, when an aspect ratio is set, keeps that ratio.
	 */
	public static class CropImageView extends View {
		/**
		 * Bit flags combined in mEdges, so dragging a corner sets two of them, for example
		 * EDGE_LEFT | EDGE_TOP = 3.
		 */
		private static final int EDGE_LEFT = 1, EDGE_TOP = 2, EDGE_RIGHT = 4, EDGE_BOTTOM = 8;
		
		private Bitmap mBitmap;
		// width / height, 0 = free
		private float mAspect;
		
		// crop rectangle in bitmap pixels
		private final RectF mCrop = new RectF();
		
		// bitmap -> view
		private final Matrix mMatrix = new Matrix();
		/**
		 * View pixels per bitmap pixel, set by updateMatrix; touch movements are divided by it to
		 * get bitmap pixels.
		 */
		private float mScale = 1;
		
		private final float mTouchSlop;
		private final float mMinSize;
		
		private boolean mMoving;
		private int mEdges;
		private float mLastX, mLastY;
		
		private final Paint mDimPaint = new Paint();
		private final Paint mLinePaint = new Paint();
		private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		
		public CropImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
			mTouchSlop = ScreenUtils.dp_to_pixel(context, 24);
			mMinSize = ScreenUtils.dp_to_pixel(context, 48);
			
			mDimPaint.setColor(0x99000000);
			mDimPaint.setStyle(Paint.Style.FILL);
			
			mLinePaint.setColor(Color.WHITE);
			mLinePaint.setStyle(Paint.Style.STROKE);
			mLinePaint.setStrokeWidth(ScreenUtils.dp_to_pixel(context, 2));
			mLinePaint.setAntiAlias(true);
		}
		
		/**
		 * The first rectangle is the largest one of the ratio that covers 80% of the picture's
		 * width and height, centred.
		 */
		public void setImage(Bitmap bmp, float aspect) {
			mBitmap = bmp;
			mAspect = aspect;
			
			float bw = bmp.getWidth(), bh = bmp.getHeight();
			// Example: a 1000x500 picture with ratio 1 starts at 800x400, which is wider than 1,
			// so the width shrinks to 400 and the rectangle spans 300 to 700 across and 50 to 450
			// down.
			float w = bw * 0.8f, h = bh * 0.8f;
			if (mAspect > 0) {
				if (w / h > mAspect) {
					w = h * mAspect;
				} else {
					h = w / mAspect;
				}
			}
			mCrop.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
			
			updateMatrix();
			invalidate();
		}
		
		/**
		 * The crop rectangle in pixels of the bitmap given to setImage.
		 */
		public Rect getCropRect() {
			Rect r = new Rect(Math.round(mCrop.left), Math.round(mCrop.top), Math.round(mCrop.right), Math.round(mCrop.bottom));
			// intersect keeps the rounded rectangle inside the bitmap, which Bitmap.createBitmap
			// in saveCrop requires.
			r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			return r;
		}
		
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// The matrix depends on the view's size, so it is rebuilt here; a setImage call made
			// before the first layout finds a zero size and returns early from updateMatrix.
			updateMatrix();
		}
		
		private void updateMatrix() {
			if (mBitmap == null || getWidth() == 0 || getHeight() == 0)
				return;
			
			// fitted inside the padding, which leaves room for the handles at the picture's border
			float aw = getWidth() - getPaddingLeft() - getPaddingRight();
			float ah = getHeight() - getPaddingTop() - getPaddingBottom();
			float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
			// The smaller scale fits the whole picture. Example: a 2000x1000 picture in a
			// 1000x1000 area gets scale 0.5, is drawn 1000x500 and is moved down by 250 to centre
			// it.
			mScale = Math.min(aw / bw, ah / bh);
			mMatrix.setScale(mScale, mScale);
			mMatrix.postTranslate(getPaddingLeft() + (aw - bw * mScale) / 2, getPaddingTop() + (ah - bh * mScale) / 2);
		}
		
		private RectF viewRect(RectF bitmapRect) {
			RectF r = new RectF();
			mMatrix.mapRect(r, bitmapRect);
			return r;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (mBitmap == null)
				return;
			
			canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
			
			// dim the picture outside the rectangle
			RectF pic = viewRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()));
			RectF crop = viewRect(mCrop);
			// Full-width bands above and below the rectangle, then bands left and right only
			// between its top and bottom, so no area is dimmed twice.
			canvas.drawRect(pic.left, pic.top, pic.right, crop.top, mDimPaint);
			canvas.drawRect(pic.left, crop.bottom, pic.right, pic.bottom, mDimPaint);
			canvas.drawRect(pic.left, crop.top, crop.left, crop.bottom, mDimPaint);
			canvas.drawRect(crop.right, crop.top, pic.right, crop.bottom, mDimPaint);
			
			canvas.drawRect(crop, mLinePaint);
			
			// corner handles
			float hs = mTouchSlop / 3;
			canvas.drawRect(crop.left - hs, crop.top - hs, crop.left + hs, crop.top + hs, mLinePaint);
			canvas.drawRect(crop.right - hs, crop.top - hs, crop.right + hs, crop.top + hs, mLinePaint);
			canvas.drawRect(crop.left - hs, crop.bottom - hs, crop.left + hs, crop.bottom + hs, mLinePaint);
			canvas.drawRect(crop.right - hs, crop.bottom - hs, crop.right + hs, crop.bottom + hs, mLinePaint);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (mBitmap == null)
				return false;
			
			float x = event.getX(), y = event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					RectF crop = viewRect(mCrop);
					mEdges = 0;
					// An edge can be grabbed only within the rectangle's extent plus mTouchSlop,
					// so a touch level with the left edge but far above the rectangle does not
					// grab it.
					boolean nearV = y > crop.top - mTouchSlop && y < crop.bottom + mTouchSlop;
					boolean nearH = x > crop.left - mTouchSlop && x < crop.right + mTouchSlop;
					// on a small rectangle both sides can be in reach: the nearer one wins
					if (nearV && Math.abs(x - crop.left) < mTouchSlop
							&& Math.abs(x - crop.left) <= Math.abs(x - crop.right)) {
						mEdges |= EDGE_LEFT;
					} else if (nearV && Math.abs(x - crop.right) < mTouchSlop) {
						mEdges |= EDGE_RIGHT;
					}
					if (nearH && Math.abs(y - crop.top) < mTouchSlop
							&& Math.abs(y - crop.top) <= Math.abs(y - crop.bottom)) {
						mEdges |= EDGE_TOP;
					} else if (nearH && Math.abs(y - crop.bottom) < mTouchSlop) {
						mEdges |= EDGE_BOTTOM;
					}
					// A touch near no edge moves the rectangle only if it lands inside it;
					// otherwise false is returned and the view gets no further events of that
					// gesture.
					mMoving = mEdges == 0 && crop.contains(x, y);
					mLastX = x;
					mLastY = y;
					return mMoving || mEdges != 0;
					
				case MotionEvent.ACTION_MOVE:
					// Touches are in view pixels, and dividing by mScale gives bitmap pixels, so a
					// 30 px drag at scale 0.5 moves the rectangle 60 bitmap pixels.
					float dx = (x - mLastX) / mScale;
					float dy = (y - mLastY) / mScale;
					if (mMoving) {
						move(dx, dy);
					} else if (mEdges != 0) {
						grow(dx, dy);
					}
					// The last point is updated even when grow rejects the change, so a rejected
					// step is dropped and not applied later.
					mLastX = x;
					mLastY = y;
					invalidate();
					return true;
					
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mMoving = false;
					mEdges = 0;
					return true;
			}
			return false;
		}
		
		private void move(float dx, float dy) {
			mCrop.offset(dx, dy);
			
			float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
			// Moving keeps the size, and grow never lets the rectangle grow larger than the
			// picture, so one shift per side is enough to bring it back inside.
			if (mCrop.left < 0) mCrop.offset(-mCrop.left, 0);
			if (mCrop.right > bw) mCrop.offset(bw - mCrop.right, 0);
			if (mCrop.top < 0) mCrop.offset(0, -mCrop.top);
			if (mCrop.bottom > bh) mCrop.offset(0, bh - mCrop.bottom);
		}
		
		/**
		 * Moves the dragged edges. With a ratio the width leads, unless only the top or bottom edge
		 * is dragged; the other side follows from the opposite edge, or about the centre. A change
		 * that would leave the picture or go below the minimum size is dropped (free ratio: the
		 * edges stop at the picture's border).
		 */
		private void grow(float dx, float dy) {
			float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
			RectF r = new RectF(mCrop);
			
			if ((mEdges & EDGE_LEFT) != 0) r.left += dx;
			if ((mEdges & EDGE_RIGHT) != 0) r.right += dx;
			if ((mEdges & EDGE_TOP) != 0) r.top += dy;
			if ((mEdges & EDGE_BOTTOM) != 0) r.bottom += dy;
			
			if (mAspect > 0) {
				if ((mEdges & (EDGE_LEFT | EDGE_RIGHT)) != 0) {
					float h = r.width() / mAspect;
					if ((mEdges & EDGE_TOP) != 0) {
						r.top = r.bottom - h;
					} else if ((mEdges & EDGE_BOTTOM) != 0) {
						r.bottom = r.top + h;
					} else {
						float cy = r.centerY();
						r.top = cy - h / 2;
						r.bottom = cy + h / 2;
					}
				} else {
					float w = r.height() * mAspect;
					float cx = r.centerX();
					r.left = cx - w / 2;
					r.right = cx + w / 2;
				}
			} else {
				r.left = Math.max(0, r.left);
				r.top = Math.max(0, r.top);
				r.right = Math.min(bw, r.right);
				r.bottom = Math.min(bh, r.bottom);
			}
			
			// 48 dp converted to bitmap pixels, but never more than the picture's shorter side, so
			// a tiny picture can still be cropped; at density 1 and scale 0.5 it is 96.
			float min = Math.min(mMinSize / mScale, Math.min(bw, bh));
			// With a ratio set, the edges are not clamped first, so a drag past the picture is
			// rejected whole and the ratio stays exact.
			if (r.left < 0 || r.top < 0 || r.right > bw || r.bottom > bh || r.width() < min || r.height() < min)
				return;
			
			mCrop.set(r);
		}
	}
}
