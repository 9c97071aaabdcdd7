/*
 * Hosts a nine-tab pager of fragments for one government institute, whose id and start page come
 * from the launching intent's extras. The institute row is read from the local database to fill
 * the action-bar title and header picture. The adapter builds each tab's fragment by reflection
 * from a class array kept in step with a title array. Each page selection then asks CtrlView_Gov
 * for that tab's data, and the static CURR_LOADER records which tab last asked. When the
 * notification connection is down, the matching table URI is notified instead, so observers of
 * that table reload from local data.
 */
package com.vallarel.swarakita.warga;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.view.Menu;
import android.view.View;

import com.calsatec.newsstand.ScrollTabHolder;
import com.calsatec.newsstand.ScrollTabHolderFragment;
import com.vallarel.swarakita.db.model.GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_CitizenLetter;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_InstituteTopic;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetter;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.SK_Application;

public class Gov_Trc_Act extends Parallax_Act implements View.OnClickListener{
	/**
	 * Tab indexes must match the order of mTitle and mFrag in the adapter: UKM sits at 5 and blog
	 * at 8, the last slot, although blog is declared first.
	 */
	public static final int TAB_TERRACE = 0, TAB_BIODATA = 1, TAB_ANC = 2, 
			TAB_CITIZENLETTER = 3, TAB_PTSPLETTER = 4,
			TAB_BLOG = 8, TAB_UKM_BINAAN = 5,
			TAB_DOCUMENTATION = 6, TAB_SUCCESSSTORY = 7;
	/**
	 * Static, so one value is shared by every instance of this screen. onPageSelected sets it to
	 * 11–18 for tabs 1–8 and leaves it unchanged for tab 0.
	 */
	public static int CURR_LOADER = 0;
	
	/**
	 * Both default to 0 when the intent carries no extras, because Bundle.getInt returns 0 for a
	 * missing key.
	 */
	private int mGovId = 0, mPage = 0;
	private GovInstitute mGov;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPagerAdapter = new GovTrcPagerAdapter(getSupportFragmentManager());
		mPagerAdapter.setTabHolderScrollingContent(this);
		mViewPager.setAdapter(mPagerAdapter);
		
		// Bind the tabs to the ViewPager
		mPagerSlidingTabStrip.setViewPager(mViewPager);
		mPagerSlidingTabStrip.setBackgroundColor(getResources().getColor(R.color.primary));
		
		// GovId and GovTrcPage are the extra keys a caller must supply; without them the screen
		// opens on tab 0 with institute id 0.
		Bundle b = getIntent().getExtras();
		if(b != null){
			mGovId = b.getInt("GovId");
			mPage = b.getInt("GovTrcPage");
			
			// A null result leaves the title and header picture unset and the header not
			// clickable, but mGovId is still used for the requests below.
			mGov = dba.query_byID(GovInstitute.class, DBProvider.getUri(new Tbl_GovInstitute()), mGovId);
			if(mGov != null){
				getSupportActionBar().setTitle(mGov.NAME);
				mHeaderPicture.setImagePath(SK_Application.PATH_PICTURE, mGov.PICTURE, R.drawable.def_gov);
				mHeaderPicture.setOnClickListener(this);
			}
		}
		// Tab 0 is already showing at start, so its detail request is made here. For any other
		// page, moving the pager there leaves the fetch to that page's branch in onPageSelected.
		if (mPage == 0) CtrlView_Gov.getGovInstituteDetail(view.getContext(), mGovId);
		else mViewPager.setCurrentItem(mPage);
	}

	public class GovTrcPagerAdapter extends PagerAdapter {
		/**
		 * getCount uses this array's length and getItem indexes mFrag by the same position, so
		 * both arrays must keep the same length and order.
		 */
		private final String mTitle[] = {getString(R.string.tab_kelurahan_teras), getString(R.string.tab_kelurahan_biodata), 
				getString(R.string.tab_kelurahan_pengumuman), getString(R.string.tab_kelurahan_suratwarga), 
				getString(R.string.tab_kelurahan_ptsp), getString(R.string.tab_kelurahan_pkl), getString(R.string.tab_kelurahan_dokumentasi), 
				getString(R.string.tab_kelurahan_kisahsukses), getString(R.string.tab_kelurahan_blog)};
		
		/**
		 * Every class listed here must extend ScrollTabHolderFragment and have a public
		 * no-argument constructor, or getItem's cast or newInstance fails.
		 */
		private final Class mFrag[] = {Gov_Trc_Frag.class, Gov_Trc_Biodata_Frag.class, Gov_Trc_Anc_Frag.class, 
				Gov_Trc_CitizenLetter_Frag.class, Gov_Trc_PTSP_Frag.class, Gov_Trc_Ukm_Frag.class,  Gov_Trc_Documentation_Frag.class,
				Gov_Trc_SuccessStory_Frag.class, Gov_Trc_Blog_Frag.class};
		
		public GovTrcPagerAdapter(FragmentManager fm) {
			super(fm);
			
		}

		@Override
		public CharSequence getPageTitle(int position) {
	        return mTitle[position];
	    }
		
		@Override
		public int getCount() {
			return mTitle.length;
		}

		@Override
		public Fragment getItem(int position) {
			ScrollTabHolderFragment frag = null;
			try {
				// newInstance calls the no-argument constructor. An instantiation or access
				// failure is only printed, and getItem then returns null.
				frag = (ScrollTabHolderFragment) mFrag[position].newInstance();
				frag.setFragPosition(position);
				storeItem(position, frag);
				// Registering the fragment by position lets the scroll-tab machinery reach it
				// through getScrollTabHolders.
				mScrollTabHolders.put(position, frag);
				if (null != mListener)
					frag.setScrollTabHolder(mListener);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return frag;
		}

		@Override
		public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
			return mScrollTabHolders;
		}
	}
	
	/**
	 * Passes true so the pager animates a smooth scroll to the target tab.
	 */
	protected void moveToPage(int position) {
		mViewPager.setCurrentItem(position, true);
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		
		// Each branch requests fresh data for the selected tab. The four topic tabs share
		// getGovTopicList and differ only in the type argument: 1 for announcements, 2 for
		// documentation, 3 for success stories and 4 for blog.
		if (position == 0){
			CtrlView_Gov.getGovInstituteDetail(view.getContext(), mGovId);
			// When offline, no server reply will arrive to trigger a reload, so notifyChange on
			// the table URI makes observers re-query what is stored locally.
			if (!NotifConnector.getInstance(this).isConnected)
				getContentResolver().notifyChange(DBProvider.getUri(new Tbl_GovInstitute()), null);
		}
		else if (position == 1){
			CURR_LOADER = 11;
			CtrlView_Gov.getGovUserList(view.getContext(), mGovId, 0);
			if (!NotifConnector.getInstance(this).isConnected)
				getContentResolver().notifyChange(DBProvider.getUri(new Tbl_UserProfile_History()), null);
		}
		else if (position == 8){
			CURR_LOADER = 12;
			CtrlView_Gov.getGovTopicList(view.getContext(), mGovId, 4, false, false, 0);
			if (!NotifConnector.getInstance(this).isConnected)
				getContentResolver().notifyChange(DBProvider.getUri(new Tbl_InstituteTopic()), null);
		}
		else if (position == 2){
			CURR_LOADER = 13;
			CtrlView_Gov.getGovTopicList(view.getContext(), mGovId, 1, false, false, 0);
			if (!NotifConnector.getInstance(this).isConnected)
				getContentResolver().notifyChange(DBProvider.getUri(new Tbl_InstituteTopic()), null);
		}
		else if (position == 3){
			CURR_LOADER = 14;
			CtrlView_Gov.getCitizenLetter(view.getContext(), mGovId, 0);
			if (!NotifConnector.getInstance(this).isConnected)
				getContentResolver().notifyChange(DBProvider.getUri(new Tbl_CitizenLetter()), null);
		}
		else if (position == 4){
			CURR_LOADER = 15;
			CtrlView_Gov.searchPTSPLetter(view.getContext(), "", false, mGovId, 0);
			if (!NotifConnector.getInstance(this).isConnected)
				getContentResolver().notifyChange(DBProvider.getUri(new Tbl_PTSPLetter()), null);
		}
		else if (position == 7){
			CURR_LOADER = 16;
			CtrlView_Gov.getGovTopicList(view.getContext(), mGovId, 3, false, false, 0);
			if (!NotifConnector.getInstance(this).isConnected)
				getContentResolver().notifyChange(DBProvider.getUri(new Tbl_InstituteTopic()), null);
		}
		else if (position == 6){
			CURR_LOADER = 17;
			CtrlView_Gov.getGovTopicList(view.getContext(), mGovId, 2, false, false, 0);
			if (!NotifConnector.getInstance(this).isConnected)
				getContentResolver().notifyChange(DBProvider.getUri(new Tbl_InstituteTopic()), null);
		}
		else if (position == 5){
			CURR_LOADER = 18;
			CtrlView_Gov.getGovUKMList(view.getContext(), mGovId, 0);
			if (!NotifConnector.getInstance(this).isConnected)
				getContentResolver().notifyChange(DBProvider.getUri(new Tbl_Pin()), null);
		}
		
		// Runs after the data request for every position, including positions with no branch
		// above.
		mPagerAdapter.onPageChanged(position);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// Returning true keeps the options menu filled by the superclass shown.
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mHeaderPicture)){
			// Opens the photo viewer only when a picture name is set and not empty; otherwise the
			// tap does nothing.
			if (mGov != null && mGov.PICTURE != null && !mGov.PICTURE.equalsIgnoreCase(""))
				Ctrl_Page.open_viewPhoto(view.getContext(), mGov.PICTURE, "EditGovInst");
		}
	}

}
