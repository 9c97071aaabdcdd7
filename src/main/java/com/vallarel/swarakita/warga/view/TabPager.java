/*
 * Combines a row of tab headers with a ViewPager of fragments and keeps the two in step.
 * onFinishInflate inflates the tab_pager layout and wires the pager listener, so it must run
 * before setAdapter. setAdapter builds one TabPagerHeader per fragment, in either a weighted fixed
 * row or a horizontally scrollable row, and installs a TabPageAdapter. Header clicks and pager
 * swipes both go through moveToPage, which tracks curActivePage, disables the active header and
 * re-enables the previous one, and in scrollable mode scrolls the strip until the active tab is
 * fully visible. Page events are also forwarded to any listener set through
 * setOnPageChangeListener.
 */
package com.vallarel.swarakita.warga.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.vallarel.swarakita.warga.R;

import java.util.ArrayList;

public class TabPager extends LinearLayout {
	public static final int HEADER_FIX = 1;
	public static final int HEADER_SCROLLABLE = 2;

	private LayoutInflater inflater;
	private View view;
	private ViewPager tabPage;
	private LinearLayout tabHeaderLinear, tabHeaderScroll, arr_btn_tabHeader[];
	private TabPageAdapter adp_tabPage;
	private ViewPager.OnPageChangeListener opc;
	/**
	 * headerMode holds the mode passed to the last setAdapter call; curActivePage indexes
	 * arr_btn_tabHeader, and the header at that index is the disabled one.
	 */
	private int headerMode,
	curActivePage = 0;
	
	public TabPager(Context context) {
		super(context);		
	}
	
	public TabPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TabPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.tab_pager, null, false);
        
        tabHeaderLinear = (LinearLayout) view.findViewById(R.id.tabHeaderLinear);
        tabHeaderScroll = (LinearLayout) view.findViewById(R.id.tabHeaderScroll);
        tabPage = (ViewPager) view.findViewById(R.id.viewPager);
        tabPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				if(opc != null){
					opc.onPageSelected(position);
				}
				
				// Passes false because the pager has already moved; when the move began from a
				// header click, moveToPage has already updated curActivePage, so this call finds
				// pos equal to it and does nothing.
				moveToPage(position, false);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				if(opc != null){
					opc.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				if(opc != null){
					opc.onPageScrollStateChanged(state);
				}
			}
        });
        
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view, params);
	}
	
	public void setAdapter(int inHeaderMode, FragmentActivity act, ArrayList<String> arr_title, ArrayList<String> arr_icon, ArrayList<Class<? extends Fragment>> arrFrag){
		// One empty Bundle per title, so no fragment gets arguments; the list is sized by the
		// titles, not by arrFrag.
		ArrayList<Bundle> arrArgs = new ArrayList<Bundle>();
		for(int idx = 0; idx < arr_title.size(); idx++){
			arrArgs.add(new Bundle());
		}
		
		setAdapter(inHeaderMode, act, arr_title, arr_icon, arrFrag, arrArgs);
	}
	
	public void setAdapter(int inHeaderMode, FragmentActivity act, ArrayList<String> arr_title, ArrayList<String> arr_icon, ArrayList<Class<? extends Fragment>> arrFrag, ArrayList<Bundle> arrArgs){
		TabPagerHeader tabHeader;
		int pageNum = arrFrag.size();
		
		headerMode = inHeaderMode;
		if(headerMode == HEADER_FIX){
			tabHeaderLinear.removeAllViews();
			
			tabHeaderLinear.setVisibility(View.VISIBLE);
			tabHeaderScroll.setVisibility(View.GONE);
		}
		else
		if(headerMode == HEADER_SCROLLABLE){
			tabHeaderScroll.removeAllViews();
			
			tabHeaderLinear.setVisibility(View.GONE);
			tabHeaderScroll.setVisibility(View.VISIBLE);
		}
		
		curActivePage = 0;
		// Headers are rebuilt from scratch on each call, one per fragment, so arr_title must hold
		// at least arrFrag.size() entries.
		arr_btn_tabHeader = new LinearLayout[pageNum];
		for(int idx = 0; idx < pageNum; idx++){
			tabHeader = new TabPagerHeader(getContext());
			
			String lIcon = null;
			// The icon list may be null or shorter than the fragment list; missing entries stay
			// null, which hides the icon in that header.
			if(arr_icon != null && arr_icon.size() > idx) lIcon=arr_icon.get(idx);
			
			tabHeader.setContent(lIcon, arr_title.get(idx));
			
			if(headerMode == HEADER_FIX){
				tabHeaderLinear.addView(tabHeader);
				// Zero width with weight 1 splits the row equally, so three tabs each take a third
				// of the width.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				lp.weight = 1f;
				lp.width = 0;
				
				tabHeader.setLayoutParams(lp);
			}
			else
			if(headerMode == HEADER_SCROLLABLE){
				tabHeaderScroll.addView(tabHeader);
			}
			
			arr_btn_tabHeader[idx] = tabHeader;
			
			// curActivePage is reset to 0 above, matching the pager's first page after a new
			// adapter, so that index starts disabled.
			if(idx == curActivePage){
				arr_btn_tabHeader[idx].setEnabled(false);
			}
			
			final int temp_pos = idx;
			arr_btn_tabHeader[idx].setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					moveToPage(temp_pos, true);
				}
			});
		}
		
		adp_tabPage = new TabPageAdapter(act.getSupportFragmentManager(), arrFrag, arrArgs);
		tabPage.setAdapter(adp_tabPage);
	}
	
	public void setNotifVisibility(int index, int visibility){
		((TabPagerHeader) arr_btn_tabHeader[index]).setNotifVisibility(visibility);
	}
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener){
		opc = listener;
	}
	
	public void moveToPage(int pos){
		this.moveToPage(pos, true);
	}
	
	public void moveToPage(int pos, boolean isCallViewPage){
		if(pos != curActivePage){
			arr_btn_tabHeader[curActivePage].setEnabled(true);
			// curActivePage is updated before setCurrentItem, so the onPageSelected callback that
			// the pager fires re-enters moveToPage with an equal index and returns at once.
			curActivePage = pos;
			
			if(isCallViewPage){
				tabPage.setCurrentItem(pos, true);
			}
			
			arr_btn_tabHeader[curActivePage].setEnabled(false);
			
			if(headerMode == HEADER_SCROLLABLE){
	            HorizontalScrollView scroll = (HorizontalScrollView) view.findViewById(R.id.hsv);

	            Rect childBounds = new Rect();
	            tabHeaderScroll.getChildAt(pos).getHitRect(childBounds);

	            Rect scrollBounds = new Rect(scroll.getScrollX(), scroll.getScrollY(), scroll.getScrollX() + scroll.getWidth(), scroll.getScrollY() + scroll.getHeight());

	            // Example: with scrollX 100 and width 300 the visible range is 100 to 400. A tab
	            // spanning 50 to 150 scrolls to 50. A tab spanning 350 to 450 scrolls to 450 - 300
	            // = 150, which lines its right edge up with the view's right edge. A tab already
	            // inside leaves the strip where it is.
	            if(childBounds.left < scrollBounds.left){
	                scroll.smoothScrollTo(childBounds.left, 0);
	            }
	            else
	            if(childBounds.right > scrollBounds.right){
	                scroll.smoothScrollTo((childBounds.right - scrollBounds.width()), 0);
	            }				
			}
		}
	}
	
	public int getActivePage(){
		return curActivePage;
	}
	
	public void setOffscreenPageLimit(int offset){
		tabPage.setOffscreenPageLimit(offset);
	}
	
	public Fragment getChild(int pos){
		return adp_tabPage.getChild(pos);
	}
}
