/*
 * Linear split container whose children with ids top and bottom each get zero height and weight 1,
 * so they share space equally when both are visible. The bottom pane starts hidden and is switched
 * by showBottom and hideBottom without animation.
 */
package com.vallarel.swarakita.warga.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vallarel.swarakita.warga.R;

public class TwoPaneEmoLayout extends LinearLayout {
	private View top = null;
	private View bottom = null;
	
	private static final int ANIM_DURATION = 500;
	
	public TwoPaneEmoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setDividerDrawable(null);
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		
		top = findViewById(R.id.top);
		bottom = findViewById(R.id.bottom);
		
		if (top != null) {
			LinearLayout.LayoutParams o = (LayoutParams) top.getLayoutParams();
				o.height = 0;
				o.weight = 1.0f;
		}
		
		if(bottom != null) {
			LinearLayout.LayoutParams p = (LayoutParams) bottom.getLayoutParams();
			p.height = 0;
			p.weight = 1.0f;
			
			hideBottom();
		}
	}
	
	public View getTopView(){
		return top;
	}
	
	public View getBottomView(){
		return bottom;
	}
	
	private void resetWidget(View v, int height) {
		LinearLayout.LayoutParams p = (LayoutParams) v.getLayoutParams();
		p.height = height;
		p.weight = 0.0f;
	}
	
	//Tanpa Animation
	public void showBottom() {
		bottom.setVisibility(View.VISIBLE);
	}
	
	//Tanpa Animation
	public void hideBottom() {
		bottom.setVisibility(View.GONE);
	}
	
	public boolean isBottomShown() {
		// Compares laid-out heights, so the answer reflects the last layout pass: top fills the
		// whole layout only while bottom takes no space.
		return top.getHeight() < getHeight();
	}
}
