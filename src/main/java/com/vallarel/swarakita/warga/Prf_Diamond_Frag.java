/*
 * Shows the diamond count from the first row of the local diamonds table, and asks for fresh data
 * each time the view is created. It redraws whenever the table's URI reports a change, but only
 * between onResume and onStop, when the observer is registered.
 */
package com.vallarel.swarakita.warga;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.DiamondsModel;
import com.vallarel.swarakita.db.tables.Tbl_Diamonds;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Others;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Prf_Diamond_Frag extends Fragment {
	
	private View view;
	private DBAccess dba;
	private TextView tv_diamond;
	
	private ContentObserver obs;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.prf_diamond_frag, null);
		
		dba = new DBAccess(view.getContext());
		tv_diamond = (TextView) view.findViewById(R.id.tv_diamond);
		
		// The Handler is built on the thread running onCreateView, and isAdded skips redraws once
		// the fragment is detached.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				if(isAdded()) {
					refreshView();
				}
			}
		};
		
		CtrlSend_Others.getMyDiamondData(view.getContext());
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshView();
		
		// Unregistering first keeps repeated resumes from stacking registrations of the same
		// observer.
		view.getContext().getContentResolver().unregisterContentObserver(obs);
		view.getContext().getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_Diamonds()), false, obs);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		view.getContext().getContentResolver().unregisterContentObserver(obs);
	}
	
	private void refreshView() {
		DiamondsModel diam = dba.query_first(DiamondsModel.class, DBProvider.getUri(new Tbl_Diamonds()), null, null, null);
		// With no row the text reads "N/A"; a stored count of 0 shows "0".
		if(diam != null) {
			tv_diamond.setText(diam.COUNT+"");
		} else {
			tv_diamond.setText("N/A");
		}
	}
	
}
