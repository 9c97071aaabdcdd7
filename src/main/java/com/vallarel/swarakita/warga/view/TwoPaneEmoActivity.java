/*
 * Base activity that switches between an emoticon panel, shown in the bottom pane of a
 * TwoPaneEmoLayout, and the soft keyboard for an EmoEditText. registerViews must be called first:
 * it stores the three views and wires the touch and click handlers, and onBackPressed reads root
 * from it. Opening the panel hides the views array and closing it shows them again.
 */
package com.vallarel.swarakita.warga.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.SK_Act;

public abstract class TwoPaneEmoActivity extends SK_Act {
	private TwoPaneEmoLayout root;
	private EmoEditText emoEditText;
	private ImageButton emoButton;
	private boolean isValid;
	
	private View[] views;
	
	@SuppressLint("NewApi")
	public boolean registerViews(TwoPaneEmoLayout root, EmoEditText emoEditText, ImageButton emoButton) {
		this.root = root;
		this.emoEditText = emoEditText;
		this.emoButton = emoButton;
		
		if((root != null && emoEditText != null && emoButton != null)) {
			this.isValid = true;
			
			// Returning false lets the edit text still handle the touch itself, so the cursor
			// moves while the keyboard replaces the panel.
			emoEditText.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					InputMethodManager imm = (InputMethodManager) arg0.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.showSoftInput(TwoPaneEmoActivity.this.emoEditText, InputMethodManager.SHOW_IMPLICIT);
				    hideEmo();
				    hideViews();
					return false;
				}
			});
			
			emoButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(TwoPaneEmoActivity.this.emoEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				    TwoPaneEmoActivity.this.emoEditText.requestFocus();
				    
					// Each opening puts a fresh FragmentEmotion into the bottom container; a
					// second press while the panel is shown closes it instead.
					if(!TwoPaneEmoActivity.this.root.isBottomShown()){
						FragmentEmotion fe = FragmentEmotion.newInstance(TwoPaneEmoActivity.this.root, TwoPaneEmoActivity.this.emoEditText);
						
						getSupportFragmentManager().beginTransaction().replace(R.id.bottom, fe).commit();
						
						showEmo();
					}
					else hideEmo();
				}
			});
		}
		
		return isValid;
	}
	
	@SuppressLint("NewApi")
	@Override 
	public void onConfigurationChanged(Configuration newConfig) { 
		super.onConfigurationChanged(newConfig);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// Back closes the panel first, then restores hidden views, and only then falls through to
		// the default behaviour.
		if(root.isBottomShown()) hideEmo();
		else
		if(!isViewsShown()) showViews();
		else super.onBackPressed();
	}
	
	public void showEmo(){
		root.showBottom();
		hideViews();
	}
	
	public void hideEmo(){
		root.hideBottom();
		showViews();
	}
	
	public boolean isViewsShown(){
		// A null array counts as shown; otherwise any non-null entry that is GONE makes this
		// false, which lets back restore them.
		if(views != null) for(int idx = 0; idx < views.length; idx++) if(views[idx] != null && views[idx].getVisibility() == View.GONE) return false;
		
		return true;
	}
	
	public void showViews(){
		if(views != null) for(int idx = 0; idx < views.length; idx++) views[idx].setVisibility(View.VISIBLE);
	}
	
	public void hideViews(){
		if(views != null) for(int idx = 0; idx < views.length; idx++) views[idx].setVisibility(View.GONE);
	}
}
