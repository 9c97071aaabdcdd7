/*
 * Shows a rank title derived from the user's report, review and broken-report totals, plus five
 * list buttons that open ranking dialogs through Ctrl_Page. The profile is read once when the view
 * is created, so the title does not follow later profile changes until the view is rebuilt.
 */
package com.vallarel.swarakita.warga;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.view.ListButton;
import com.vallarel.swarakita.view.UserTitle;
import com.vallarel.swarakita.warga.function.GeneralFunction;

public class Prf_Rank_Frag extends Fragment implements View.OnClickListener {
	
	private View view;
	private ListButton btn_detailRank, btn_aboutRank, btn_mostReport, btn_mostReview, btn_mostCredible;
	private UserTitle userTitle;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    view = inflater.inflate(R.layout.prf_rank_frag, null);
	    
	    userTitle = (UserTitle) view.findViewById(R.id.userTitle);
	    btn_detailRank = (ListButton) view.findViewById(R.id.btn_detailRank);
		btn_detailRank.setText(R.string.detail_ranking_saya);
	    btn_aboutRank = (ListButton) view.findViewById(R.id.btn_aboutRank);
		btn_aboutRank.setText(R.string.tentang_ranking);
	    btn_mostReport = (ListButton) view.findViewById(R.id.btn_mostReport);
		btn_mostReport.setText(R.string.pengguna_dengan_laporan_terbanyak);
	    btn_mostReview = (ListButton) view.findViewById(R.id.btn_mostReview);
		btn_mostReview.setText(R.string.pengguna_dengan_ulasan_terbanyak);
	    btn_mostCredible = (ListButton) view.findViewById(R.id.btn_mostCredible);
		btn_mostCredible.setText(R.string.pengguna_dengan_laporan_paling_kredibel);
	    
	    // Read here only; no observer refreshes the title afterwards.
	    UserProfile myData = GeneralFunction.getMyProfile(getActivity());
	  	// Click listeners are attached only when a profile exists; without one the buttons show
	  	// their labels but ignore taps.
	  	if(myData != null) {
	  		userTitle.setDetailTitle(myData.TOTAL_REPORT, myData.TOTAL_REVIEW, myData.TOTAL_BROKEN_REPORT);
	  		
	  		btn_detailRank.setOnClickListener(this);
	  		btn_aboutRank.setOnClickListener(this);
	  		btn_mostReport.setOnClickListener(this);
	  		btn_mostReview.setOnClickListener(this);
	  		btn_mostCredible.setOnClickListener(this);
		}
	    return view;
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by the clicked view; the three most-active buttons share
		// dlg_viewRanking and differ only in the argument: 1 for most reports, 2 for most reviews
		// and 3 for most credible.
		if(v.equals(btn_detailRank)) {
			Ctrl_Page.dlg_title_progress(getFragmentManager());
			
		}else if(v.equals(btn_aboutRank)) {
			Ctrl_Page.dlg_title_table(getFragmentManager());
			
		}else if(v.equals(btn_mostReport)) {
			Ctrl_Page.dlg_viewRanking(getFragmentManager(), 1);
			
		}else if(v.equals(btn_mostReview)) {
			Ctrl_Page.dlg_viewRanking(getFragmentManager(), 2);
			
		}else if(v.equals(btn_mostCredible)) {
			Ctrl_Page.dlg_viewRanking(getFragmentManager(), 3);
			
		}
	}
	
}
