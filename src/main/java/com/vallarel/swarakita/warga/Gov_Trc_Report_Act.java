/*
 * Hosts four tabs of Gov_Trc_Report_Frag that differ only in their "Type" bundle value, and on
 * each tab change sends a pin search for the institute from the intent extras through
 * CtrlView_Gov.getPinByRate. Tabs 0 to 2 request incomplete pins with rate 1, 2 and 3; tab 3
 * requests complete pins across all three rates. searchReport1 is also called directly in
 * onCreate, so the first tab's data is requested without a page change.
 */
package com.vallarel.swarakita.warga;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;

import com.vallarel.swarakita.data.map.SearchPin;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.view.TabPager;

import java.util.ArrayList;

public class Gov_Trc_Report_Act extends SK_Act {

	/**
	 * Values 1 to 4 are put in the tab bundles as "Type", in tab order.
	 */
	public final static int PAGE_REPORT_1 = 1;
	public final static int PAGE_REPORT_2 = 2;
	public final static int PAGE_REPORT_3 = 3;
	public final static int PAGE_REPORT_COMPLETE = 4;

	private View view;
	private ArrayList<String> tabTitle;
	private ArrayList<Class<? extends Fragment>> tabFrag;
	private ArrayList<Bundle> tabBundle;

	private TabPager tabPager;
	/**
	 * Stays -1 when the intent has no extras or no GovId key.
	 */
	private int mGovId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.gov_trc_report_act, null);

		// Init.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			mGovId = b.getInt("GovId", -1);
		}

		tabPager = (TabPager) view.findViewById(R.id.tabPager);

		tabTitle = new ArrayList<String>();
		tabTitle.add(getString(R.string.laporan_baik));
		tabTitle.add(getString(R.string.laporan_hatihati));
		tabTitle.add(getString(R.string.laporan_buruk));
		tabTitle.add(getString(R.string.laporan_selesai));

		tabFrag = new ArrayList<Class<? extends Fragment>>();
		tabFrag.add(Gov_Trc_Report_Frag.class);
		tabFrag.add(Gov_Trc_Report_Frag.class);
		tabFrag.add(Gov_Trc_Report_Frag.class);
		tabFrag.add(Gov_Trc_Report_Frag.class);

		tabBundle = new ArrayList<Bundle>();
		// Runs i = 1..4, so tab n (0-based) gets Type n+1.
		for (int i = PAGE_REPORT_1; i <= PAGE_REPORT_COMPLETE; i++) {
			Bundle b1 = new Bundle();
			b1.putInt("Type", i);
			tabBundle.add(b1);
		}

		tabPager.setAdapter(2, this, tabTitle, null,
				tabFrag, tabBundle);
		tabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int indx) {
				// Tab index to rate: 0 gives rate 1, 1 gives rate 2, 2 gives rate 3, all with
				// IsComplete false.
				if (indx == 0) {
					searchReport1();
				} else if (indx == 1) {
					// Same fields as searchReport1 except that rate 2 is requested.
					SearchPin sp = new SearchPin();
					sp.GovInstId = mGovId;
					sp.IsAllCategory = true;
					sp.Name = "";
					sp.IsIncludeCompleteFilter = true;
					sp.PinType = 1;
					sp.IsComplete = false;
					ArrayList<Integer> pinRate = new ArrayList<Integer>();
					pinRate.add(2);
					sp.PinRate = pinRate;
					CtrlView_Gov.getPinByRate(view.getContext(), sp, 0);
				} else if (indx == 2) {
					SearchPin sp = new SearchPin();
					sp.GovInstId = mGovId;
					sp.IsAllCategory = true;
					sp.Name = "";
					sp.IsIncludeCompleteFilter = true;
					sp.PinType = 1;
					sp.IsComplete = false;
					ArrayList<Integer> pinRate = new ArrayList<Integer>();
					pinRate.add(3);
					sp.PinRate = pinRate;
					CtrlView_Gov.getPinByRate(view.getContext(), sp, 0);
				} else if (indx == 3) {
					// The completed tab sets IsComplete true and asks for rates 1, 2 and 3
					// together.
					SearchPin sp = new SearchPin();
					sp.GovInstId = mGovId;
					sp.IsAllCategory = true;
					sp.Name = "";
					sp.IsIncludeCompleteFilter = true;
					sp.PinType = 1;
					sp.IsComplete = true;
					ArrayList<Integer> pinRate = new ArrayList<Integer>();
					pinRate.add(1);
					pinRate.add(2);
					pinRate.add(3);
					sp.PinRate = pinRate;
					CtrlView_Gov.getPinByRate(view.getContext(), sp, 0);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		// Fills the first tab at start, because that tab is showing without any page change.
		searchReport1();

		super.setContentView(view);
	}

	/**
	 * Requests page 0 of incomplete pins with rate 1 for mGovId, the same search tab 0 triggers
	 * when selected.
	 */
	private void searchReport1() {
		SearchPin sp = new SearchPin();
		sp.GovInstId = mGovId;
		sp.IsAllCategory = true;
		sp.Name = "";
		sp.IsIncludeCompleteFilter = true;
		sp.PinType = 1;
		sp.IsComplete = false;
		ArrayList<Integer> pinRate = new ArrayList<Integer>();
		pinRate.add(1);
		sp.PinRate = pinRate;
		CtrlView_Gov.getPinByRate(view.getContext(), sp, 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the menu built by the superclass be shown.
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
