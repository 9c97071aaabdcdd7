/*
 * Shows up to ten pictures in a horizontal scroller, using slots declared in the scrollimages
 * layout as vg1..vg10, pic1..pic10 and pb1..pb10, which are found by name. The setImages overloads
 * fill one slot per picture file under SK_Application.PATH_PICTURE and hide the rest. They set a
 * counter such as "3 Foto", show a progress spinner where the status is 1, and, when clickable,
 * open Ctrl_Page.open_viewPhoto on tap. A single picture fills the width; several pictures share
 * the strip's height.
 */
package com.vallarel.swarakita.warga.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.swarakita.view.ScalePicture;
import com.vallarel.swarakita.warga.Ctrl_Page;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.function.SK_Application;

import java.security.InvalidParameterException;
import java.util.ArrayList;

public class ScrollImages extends LinearLayout {
	
	/**
	 * Only this many slots exist, and pictures beyond it are counted but not shown: 12 names
	 * display "12 Foto" with 10 images.
	 */
	private final static int MAX_PIC = 10;
	
	private HorizontalScrollView vHSV;
	private ViewGroup[] vVG;
	private ScalePicture[] vImage;
	private ProgressBar[] vProgress;
	private TextView vCounter;
	
	private boolean mClickable = true;
	private int mPicCount;

	public ScrollImages(Context context) {
		super(context);
		init();
	}
	
	public ScrollImages(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ScrollImages(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void init() {
		View view = View.inflate(getContext(), R.layout.scrollimages, null);
		
		vHSV = (HorizontalScrollView) view.findViewById(R.id.hsv);
		vVG = new ViewGroup[MAX_PIC];
		vImage = new ScalePicture[MAX_PIC];
		vProgress = new ProgressBar[MAX_PIC];
		for (int i = 0; i < MAX_PIC; i++) {
			// Every one of the ten ids must exist in the layout, or findViewById returns null and
			// the setVisibility calls throw.
			vVG[i] = (ViewGroup) view.findViewById(getResources().getIdentifier("vg"+(i+1), "id", getContext().getPackageName()));
			vVG[i].setVisibility(View.GONE);
			vImage[i] = (ScalePicture) view.findViewById(getResources().getIdentifier("pic"+(i+1), "id", getContext().getPackageName()));
			vProgress[i] = (ProgressBar) view.findViewById(getResources().getIdentifier("pb"+(i+1), "id", getContext().getPackageName()));
			vProgress[i].setVisibility(View.GONE);
		}
		
		vCounter = (TextView) view.findViewById(R.id.tvCount);
		addView(view);
	}
	
	@Override
	public void setClickable(boolean arg) {
		// mClickable is read only inside setImages, so it must be set before setImages to affect
		// tap handling.
		mClickable = arg;
		super.setClickable(arg);
	};
	
	public void setImages(ArrayList<String> pics, ArrayList<Integer> OBStatus, final String serverFunction){
		this.setImages(pics, OBStatus, serverFunction, "");
	}
	
	public void setImages(ArrayList<String> pics, ArrayList<Integer> OBStatus, final String serverFunction, String additionalText){
		// Each picture needs a matching status, so lists of different lengths are rejected before
		// any view is changed.
		if (pics.size() != OBStatus.size()) {
			throw new InvalidParameterException("All Array paramaters must have same length.");
		}
		
		mPicCount = pics.size();
		invalidate();
		if (mPicCount > 0) {
			vCounter.setVisibility(View.VISIBLE);
			// With 3 pictures and additionalText "" the counter reads "3 Foto".
			vCounter.setText(mPicCount+" Foto"+additionalText);
		} else {
			vCounter.setVisibility(View.GONE);
		}
		
		for (int i = 0; i < MAX_PIC; i++) {
			if (i < pics.size()) {
				// A lone picture takes the full width, and fillViewport stretches the scroller
				// content to match.
				if (i == 0 && mPicCount == 1){
					ViewGroup.LayoutParams params = vImage[i].getLayoutParams();
					params.width = LayoutParams.MATCH_PARENT;
					params.height = LayoutParams.WRAP_CONTENT;
					vImage[i].setLayoutParams(params);
					vHSV.setFillViewport(true);
				} else {
					ViewGroup.LayoutParams params = vImage[i].getLayoutParams();
					// Uses this view's own layout height so every thumbnail shares the strip
					// height; this view must already have layout params.
					params.height = getLayoutParams().height;
					params.width = LayoutParams.WRAP_CONTENT;
					vImage[i].setLayoutParams(params);
					vHSV.setFillViewport(false);
				}
				vVG[i].setVisibility(View.VISIBLE);
				vImage[i].setImagePath(SK_Application.PATH_PICTURE +"/"+pics.get(i), R.drawable.def_pic);
				// A final copy is needed so the click listener captures this slot's name rather
				// than the loop variable.
				final String picName = pics.get(i);
				if (mClickable) {
					vImage[i].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Ctrl_Page.open_viewPhoto(getContext(), picName, serverFunction);
						}
					});
				}
				// Only status 1 shows the spinner; any other value hides it, and a null element
				// throws when unboxed.
				if (OBStatus.get(i) == 1) {
					vProgress[i].setVisibility(View.VISIBLE);
				} else {
					vProgress[i].setVisibility(View.GONE);
				}
			} else{
				vVG[i].setVisibility(View.GONE);
				vVG[i].setOnClickListener(null);
			}
		}
	}
	
	/**
	 * Variant for a single picture name: the counter shows pictureCount, but only the first slot
	 * is filled, always at full width.
	 */
	public void setImages(int pictureCount, String pics, int OBStatus, final String serverFunction, String additionalText){
		mPicCount = pictureCount;
		invalidate();
		if (mPicCount > 0) {
			vCounter.setVisibility(View.VISIBLE);
			vCounter.setText(mPicCount+" Foto"+additionalText);
		} else {
			vCounter.setVisibility(View.GONE);
		}
		
		for (int i = 0; i < MAX_PIC; i++) {
			if (i < 1) {
				ViewGroup.LayoutParams params = vImage[i].getLayoutParams();
				params.width = LayoutParams.MATCH_PARENT;
				params.height = LayoutParams.WRAP_CONTENT;
				vImage[i].setLayoutParams(params);
				vHSV.setFillViewport(true);
				
				vVG[i].setVisibility(View.VISIBLE);
				vImage[i].setImagePath(SK_Application.PATH_PICTURE +"/"+pics, R.drawable.def_pic);
				final String picName = pics;
				if (mClickable) {
					vImage[i].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Ctrl_Page.open_viewPhoto(getContext(), picName, serverFunction);
						}
					});
				}
				if (OBStatus == 1) {
					vProgress[i].setVisibility(View.VISIBLE);
				} else {
					vProgress[i].setVisibility(View.GONE);
				}
			} else{
				vVG[i].setVisibility(View.GONE);
				vVG[i].setOnClickListener(null);
			}
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * setImages resets the counter's visibility, so this must be called after setImages for the
	 * change to last.
	 */
	public void setTextCounterVisibility(int visibility) {
		vCounter.setVisibility(visibility);
	}

}
