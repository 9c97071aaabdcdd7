/*
 * Extends HLV with a remembered selected index, passes it on to a FragmentEmotion.SubHeaderAdapter
 * when that is the adapter, and scrolls so the selected item comes into view.
 */
package com.vallarel.swarakita.warga.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public class HorizontalListView extends HLV {
	
	int mSelected = -1;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	};
	
	public void setSelectedItem(int position) {
		// Out-of-range positions are ignored, leaving the previous selection unchanged.
		if (position >= 0 && position < mAdapter.getCount()) {
			mSelected = position;
			
			try{
				// A different adapter type makes the cast throw, which is swallowed, so only
				// SubHeaderAdapter gets told about the selection.
				FragmentEmotion.SubHeaderAdapter adp = (FragmentEmotion.SubHeaderAdapter) this.getAdapter();
				adp.setSelected(position);
			}catch(Exception e){}
			
			// Widths come from the first child, so items are treated as equal width; with width 80
			// and position 3, scrollTo(240) aligns item 3 with the left edge.
			if (getChildCount() > 0 && position <= getFirstVisiblePosition()) {
				Rect bound1 = new Rect();
				getChildAt(0).getHitRect(bound1);
				int width = bound1.right - bound1.left;
				this.scrollTo(position * width);
			} else if (getChildCount() > 0 && position >= getLastVisiblePosition()) {
				Rect bound1 = new Rect();
				getChildAt(0).getHitRect(bound1);
				int width = bound1.right - bound1.left;
				Rect scrollBounds = new Rect(
						getScrollX(), getScrollY(),
						getScrollX()+getWidth(), getScrollY()+getHeight());
				// Aligns the item's right edge with the view's right edge: position 9, width 80,
				// view width 400 gives 10*80-400 = 400.
				this.scrollTo((position+1) * width - scrollBounds.width());
			}
		}
	}
	
	@Override
	public int getSelectedItemPosition() {
		return mSelected;
	}
	

}
