/*
 * Builds the profile pager from two parallel lists, tab titles and fragment classes, whose entries
 * are matched by index. A page listener records the current page in curPage. That value decides
 * both when notifications are marked read and whether a successful activity result is forwarded to
 * the edit fragment.
 */
package com.vallarel.swarakita.warga;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;

import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.view.TabPager;

import java.util.ArrayList;

/**
 * Profile screen with three tabs: edit at page 0, ranking at page 1 and diamonds at page 2.
 */
public class Prf_Act extends SK_Act {

	private View view;
	private TabPager tabPager;
	private ArrayList<String> tabTitle;
	private ArrayList<Class<? extends Fragment>> tabFrag;
	
	/**
	 * Starts at 0, so until the first page change the listener treats the edit tab as the page
	 * being shown.
	 */
	private int curPage;
	
	@Override
    public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	    view = getLayoutInflater().inflate(R.layout.prf_act, null);
	    tabPager = (TabPager) view.findViewById(R.id.tabPager);
	    
		tabTitle = new ArrayList<String>();
		tabTitle.add(getString(R.string.tab_prf_edit));
		tabTitle.add(getString(R.string.tab_prf_ranking));
		tabTitle.add(getString(R.string.tab_prf_diamond));
		
		tabFrag = new ArrayList<Class<? extends Fragment>>();
		tabFrag.add(Prf_Edit_Frag.class);
		tabFrag.add(Prf_Rank_Frag.class);
		tabFrag.add(Prf_Diamond_Frag.class);
		
		tabPager.setAdapter(1, this, tabTitle, null, tabFrag);
		
		tabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {		
			@Override
			public void onPageSelected(int position) {
				// leaving the edit tab marks its notifications as read
				if(curPage == 0 && position != 0) {
					Ctrl_Notif.setNotifToRead(view.getContext(), 4);
				}
				// Stored after the check so that the test sees the page being left: moving from 0
				// to 2 marks notifications read, moving from 1 to 2 does not.
				curPage = position;
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}	
		});
		
		super.setContentView(view);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returns true so the menu is shown, whatever the superclass returned.
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// The cast holds only while Prf_Edit_Frag stays first in tabFrag, so reordering the
			// tab lists must keep it at index 0.
			if(curPage == 0) {
				((Prf_Edit_Frag) tabPager.getChild(curPage)).onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
}
