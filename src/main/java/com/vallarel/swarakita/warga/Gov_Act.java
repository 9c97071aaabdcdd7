package com.vallarel.swarakita.warga;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;

import com.vallarel.swarakita.db.tables.Tbl_Alert;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.view.TabPager;

import java.util.ArrayList;

public class Gov_Act extends SK_Act {
	private int curPage = 0;
	private TabPager tabPager;
	private ArrayList<String> tabTitle;
	private ArrayList<Class<? extends Fragment>> tabFrag; // for fragment pager
															// usage only
	private View view;
	
	
	private ContentObserver obs;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initialize view
		view = this.getLayoutInflater().inflate(R.layout.gov_act, null);

		// initialize container
		tabPager = (TabPager) view.findViewById(R.id.tabPager);

		// initialize tab title and the fragment
		tabTitle = new ArrayList<String>();
		tabTitle.add(this.getString(R.string.tab_kelurahan_pengumumanlurah));
		tabTitle.add(this.getString(R.string.tab_kelurahan_pencarian));
		tabTitle.add(this.getString(R.string.tab_kelurahan_mengikuti));
		tabFrag = new ArrayList<Class<? extends Fragment>>();
		tabFrag.add(Gov_Anc_Frag.class);
		tabFrag.add(Gov_Search_Frag.class);
		tabFrag.add(Gov_Flw_Frag.class);

		// initialize pager
		tabPager.setAdapter(1, this, tabTitle, null, tabFrag);
		
		// leaving the first tab marks its notifications as read
		tabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pos) {
				if (curPage == 0 && pos != 0) {
					
					Ctrl_Notif.setNotifToRead(view.getContext(), 4);
				}

				curPage = pos;
			}

		});

		// set layout view
		super.setContentView(view);

		// refresh the tab notification markers when alerts change
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				refreshNotif();
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();

		// refresh now and register observer for later alert changes
		refreshNotif();
		getContentResolver().unregisterContentObserver(obs);
		getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_Alert()), false, obs);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		getContentResolver().unregisterContentObserver(obs);
	}
	
	public void refreshNotif() {
		// ----------------- Pengumuman Lurah ----------------------------------
		String sql;
		
		// there is only one notification check, so only one query needed
		sql = "SELECT Alert._id "+
			  "FROM InstituteTopic,Alert,GovInstituteFollow "+
			  "WHERE Alert.ApplicationTypeId = 4 "+
			  "AND Alert.flag = 1 "+
			  "AND Alert.ReferenceId=InstituteTopic._id "+
			  "AND InstituteTopic.GovInstituteId=GovInstituteFollow.GovInstituteId "+
			  "AND GovInstituteFollow.ProfileId="+GeneralFunction.getMyPID(this)+
			  " LIMIT 1";
		
		Cursor cursor = dba.rawQuery(sql);
		
		if (cursor != null && cursor.moveToFirst()) {
			cursor.close();
			tabPager.setNotifVisibility(0, View.VISIBLE);
		}
		else {
			if (cursor != null) {
				cursor.close();
			}
			tabPager.setNotifVisibility(0, View.GONE);
		}
				
		// ----------------- Mengikuti Lurah ----------------------------------
		// get the notification for the similar type
		String listOfNotifId = GeneralFunction.convertArrayToString(new int[] {14,13,12});	// Alert id for this tab
			
		sql = "SELECT Alert._id "+
			  "FROM InstituteTopic,Alert,GovInstituteFollow "+
			  "WHERE Alert.ApplicationTypeId IN "+listOfNotifId+" "+
			  "AND Alert.flag = 1 "+
			  "AND Alert.ReferenceId=InstituteTopic._id "+
			  "AND InstituteTopic.GovInstituteId=GovInstituteFollow.GovInstituteId "+
			  "AND GovInstituteFollow.ProfileId="+GeneralFunction.getMyPID(this)+
			  " LIMIT 1";

		cursor = dba.rawQuery(sql);
		
		if (cursor != null && cursor.moveToFirst()) {
			cursor.close();
			tabPager.setNotifVisibility(2, View.VISIBLE);
		}
		else {
			if (cursor != null) {
				cursor.close();
			}
			
			// check personal
			sql = "SELECT Alert._id "+
				  "FROM Alert,CitizenLetter,GovInstituteFollow "+
				  "WHERE (Alert.ApplicationTypeId=3 OR Alert.ApplicationTypeId=10) "+
				  "AND Alert.flag=1 "+
				  "AND Alert.ReferenceId=CitizenLetter._id "+
				  "AND CitizenLetter.GovInstituteId = GovInstituteFollow.GovInstituteId "+
				  "AND GovInstituteFollow.ProfileId="+GeneralFunction.getMyPID(this)+
				  " LIMIT 1";
				
			cursor = dba.rawQuery(sql);
			
			if (cursor != null && cursor.moveToFirst()) {
				tabPager.setNotifVisibility(2, View.VISIBLE);
			}
			else {
				tabPager.setNotifVisibility(2, View.GONE);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		return true;
	}
}
